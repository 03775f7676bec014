/*
 * Android service that finds the KSB server address over UDP. start, run from both bind and start
 * requests, binds a receive socket and starts a thread that parses each datagram as JSON. It then
 * sends one address request by broadcast from a separate thread. A matching reply is saved to
 * preferences and kept in memory for bound clients. stop closes the socket, which ends the receive
 * thread. running, receiveSocket and receiveThread are shared between these methods.
 */
package com.jallalor.mds.sdk.udp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.obdproject.ksb.KsbDataBase;
import com.jallalor.mds.sdk.obdproject.ksb.KsbUdpData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * KSB UDP服务：向设定的广播地址（ksb_udp_broadcast_address）的8001端口请求KSB服务器地址，在8002端口接收服务端返回的JSON；
 * 收到的地址存为安检主页连接的服务器地址（getServerAddress / getServerPort）
 */
public class DealUdpService extends Service {
    private final Gson gson = new Gson();
    private DatagramSocket receiveSocket;
    private Thread receiveThread;
    /**
     * Set only after the socket is bound. A failed bind leaves it false, so the next bind or start
     * request tries again.
     */
    private volatile boolean running = false;
    /** 服务端返回的KSB服务器地址 */
    private volatile KsbUdpData serverAddress;

    public class LocalBinder extends Binder {
        public DealUdpService getService() {
            return DealUdpService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding starts discovery too. Because of the running guard, a later start request on the
        // same instance does not open a second socket.
        start();
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    private synchronized void start() {
        if (running) {
            return;
        }
        // If the receive port is already in use the method logs and returns without starting
        // anything, and no request is broadcast.
        try {
            receiveSocket = new DatagramSocket(KsbDataBase.KSB_C_UPD_PORT_RECEIVE);
        } catch (SocketException e) {
            e.printStackTrace();
            return;
        }
        running = true;
        receiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The 8 KiB buffer is reused for every packet; per standard DatagramSocket
                // behavior, any part of a longer datagram is discarded. Only getLength bytes are
                // decoded as UTF-8.
                byte[] buffer = new byte[8 * 1024];
                while (running) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        receiveSocket.receive(packet);
                        handleReceive(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        // stop closes the socket, so the blocked receive throws and this break
                        // ends the thread. Any other I/O error ends it as well.
                        break;
                    }
                }
            }
        }, "KsbUdpReceive");
        receiveThread.start();
        // The single request is built here and sent from its own thread, so start does no network
        // I/O on the caller's thread.
        final KsbUdpData request = new KsbUdpData();
        request.setType(KsbDataBase.KSB_REQUEST_ADDRESS_TYPE);
        request.setMessage(KsbDataBase.KSB_REQUEST_ADDRESS_NAME);
        new Thread(new Runnable() {
            @Override
            public void run() {
                broadcast(request);
            }
        }, "KsbUdpSend").start();
    }

    private void handleReceive(String json) {
        try {
            KsbUdpData data = gson.fromJson(json, KsbUdpData.class);
            // Replies of other types are ignored. Malformed JSON shows up as a runtime exception
            // from Gson and is logged, so the receive loop keeps running.
            if (data != null && data.getType() == KsbDataBase.KSB_RESPONSE_ADDRESS_TYPE) {
                AppPreferences prefs = AppPreferences.getInstance(this, "shared_file");
                prefs.setAncheSocketAddr(data.getIp());
                prefs.setAncheSocketPort(data.getPort());
                serverAddress = data;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以JSON发往设定的广播地址（R.string.ksb_udp_broadcast_address）的8001端口
     */
    public void broadcast(KsbDataBase data) {
        byte[] bytes = gson.toJson(data).getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            InetAddress broadcast = InetAddress.getByName(getString(R.string.ksb_udp_broadcast_address));
            socket.send(new DatagramPacket(bytes, bytes.length, broadcast, KsbDataBase.KSB_C_UDP_PORT_SEND));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public KsbUdpData getServerAddress() {
        return serverAddress;
    }

    /**
     * 停止接收并关闭端口（获取服务器地址超时时调用）
     */
    public synchronized void stop() {
        // Clearing running before closing the socket makes the receive loop exit instead of
        // retrying. The last server address is kept after stop, and a later bind or start request
        // can run start again.
        running = false;
        if (receiveSocket != null) {
            receiveSocket.close();
            receiveSocket = null;
        }
        receiveThread = null;
    }
}
