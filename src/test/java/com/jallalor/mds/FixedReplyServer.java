/*
 * Runs a loopback HTTP server that answers every request, whatever its method or path, through the
 * reply function passed to the constructor. Each request is also logged as one decoded line in
 * requests. Tests reach the server through url, or by making it the JVM HTTP proxy with asProxy.
 * close puts back the proxy settings and stops the server, and zip builds archive bodies for
 * replies.
 */
package com.jallalor.mds;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 测试用的本机固定应答服务器，给平台替身不算的应答（厂家的下载、价格、固件等，或别的服务器）。
 * 每个请求记为 "路径?查询串 请求体"（解码后），交给 reply 得出应答（String 或 byte[]，null 为 404）。
 */
public class FixedReplyServer implements AutoCloseable {
    /**
     * The server's handler thread appends here while the test thread reads, so a copy-on-write
     * list lets both run without locking.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * This status is sent with every non-null reply. A null reply always gets 404, whatever this
     * field holds.
     */
    public volatile int status = 200;
    private final HttpServer server;
    private String[] proxy;

    public FixedReplyServer(Function<String, Object> reply) throws IOException {
        // Port 0 lets the system choose a free port; url and asProxy read the chosen port back
        // from the address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Query and body are joined before decoding, so both are decoded. For example, GET
            // /a?x=1%2B1 becomes "/a?x=1+1", and a POST body k=v appends " k=v". The "?" is added
            // even when there is no query.
            String request = exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(
                    (query == null ? "" : query) + (body.isEmpty() ? "" : " " + body), "UTF-8");
            requests.add(request);
            Object r = reply.apply(request);
            byte[] out = r instanceof byte[] ? (byte[]) r : r == null ? new byte[0] : r.toString().getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer to send no body. That happens for a 404 and also for
            // an empty reply.
            exchange.sendResponseHeaders(r == null ? 404 : status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /** 一个 zip 包（下载的菜单、数据库包等）：依次给出条目名与其文本 */
    public static byte[] zip(String... nameAndText) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
            // Arguments come in name, text pairs. An odd count throws
            // ArrayIndexOutOfBoundsException when the missing text is read.
            for (int i = 0; i < nameAndText.length; i += 2) {
                zos.putNextEntry(new ZipEntry(nameAndText[i]));
                zos.write(nameAndText[i + 1].getBytes(StandardCharsets.UTF_8));
                zos.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** 本机地址，加上 path */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** 把 JVM 的 http 代理设置指向它（关闭时还原） */
    public FixedReplyServer asProxy() {
        proxy = new String[]{System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort")};
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    @Override
    public void close() {
        if (proxy != null) {
            for (int i = 0; i < 2; i++) {
                String key = i == 0 ? "http.proxyHost" : "http.proxyPort";
                // A property that was unset before is cleared instead, because System.setProperty
                // rejects a null value.
                if (proxy[i] == null) System.clearProperty(key); else System.setProperty(key, proxy[i]);
            }
        }
        server.stop(0);
    }
}
