/*
 * Exercises JiMaiTboxFillingDataStep against a local FixedReplyServer whose reply each test sets
 * beforehand. A step gets type, parameter and ecu params: the parameter is a hex-encoded reply
 * frame built by frameHex, and the type picks the request path. process returns at once; the test
 * then waits until the handler records a message. It then checks the recorded request path and
 * body, the message list and the static serverReturnData. setUp sets serverReturnData to a marker
 * so a test can tell whether the step wrote it.
 */
package com.jallalor.mds.sdk.jimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.sdk.config.ConfigXmlParser;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * TBOX 灌装：诊断流程给出的参数决定请求哪个吉麦接口，服务器应答整理后放在 serverReturnData，并发出消息 18。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JiMaiTboxFillingDataStepTest {

    private FixedReplyServer server;
    /**
     * Read by the server's reply function on each request; each test sets it before running the
     * step.
     */
    private volatile String reply;
    /**
     * Collects msg.what of each message the step sends; run polls until it is non-empty and tests
     * compare it to a single 18.
     */
    private final List<Integer> messages = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() throws IOException {
        JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication(), false);
        server = new FixedReplyServer(request -> reply);
        // Sends the step's HTTP calls to the local server, which is why every recorded path begins
        // with /jimai.
        JiMaiHttpUtils.baseUrl = server.url("/jimai");
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        JiMaiTboxFillingDataStep.serverReturnData = "unset";
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The newest recorded request; tests read it as path and query, a space, then the body,
     * splitting on the first '?' and the first space.
     */
    private String last() {
        return server.requests.get(server.requests.size() - 1);
    }

    /** 协议回复帧：类型、1 个数据项（ID 字段、以 0 结尾的文本值），长度均为 4 字节小端 */
    private static String frameHex(String text) {
        // For text ab the bytes are 01, 01 00 00 00, 01 00 00 00, 01, 03 00 00 00, 61 62 00,
        // giving the string 0101000000010000000103000000616200; the value length counts the added
        // terminating zero.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        writeInt(out, 1);
        writeInt(out, 1);
        out.write(0x01);
        byte[] value = (text + "\0").getBytes(StandardCharsets.UTF_8);
        writeInt(out, value.length);
        out.write(value, 0, value.length);
        StringBuilder sb = new StringBuilder();
        for (byte b : out.toByteArray()) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Writes v as four bytes, least significant first; 300 becomes 2C 01 00 00.
     */
    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
        out.write((v >> 16) & 0xFF);
        out.write((v >> 24) & 0xFF);
    }

    private static ParamInfo param(String key, String value) {
        ParamInfo info = new ParamInfo();
        info.setStrKey(key);
        info.setValue(value);
        return info;
    }

    /**
     * Returns what process returns synchronously, not the outcome of the request. The loop stops
     * at the first recorded message or after 100 rounds of 20 ms. The main looper is idled each
     * round because Robolectric delivers messages posted to it only when it is idled.
     */
    private int run(String kind, String parameterHex) throws InterruptedException {
        JiMaiTboxFillingDataStep step = new JiMaiTboxFillingDataStep();
        step.setParamInfo(Arrays.asList(param("type", kind), param("parameter", parameterHex), param("ecu", "TBOX")));
        int result = step.process(handler, null, RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            TimeUnit.MILLISECONDS.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void certificateRequestKeepsOnlyTheJsonAndReturnsTheThreeCertificateFields() throws Exception {
        reply = "{\"code\":\"0\",\"result\":{\"tlsSignCert\":\"S1\",\"tlsCertChain\":\"C1\",\"cn\":\"N1\"}}";
        // The frame text is a JSON object followed by tail; the body assertion below shows only
        // the object reaches the server.
        assertEquals(0, run("certificate", frameHex("{\"vin\":\"LJM123\"}tail")));
        assertEquals("/jimai/cert/bootstrapp-batch", last().substring(0, last().indexOf("?")));
        assertEquals("{\"vin\":\"LJM123\"}", last().substring(last().indexOf(" ") + 1));
        assertEquals(Arrays.asList(18), messages);
        // Only the three certificate fields from result are kept, without the outer code.
        assertEquals("{\"tlsSignCert\":\"S1\",\"tlsCertChain\":\"C1\",\"cn\":\"N1\"}", JiMaiTboxFillingDataStep.serverReturnData);
    }

    // 证书链按常见文本格式带换行：整理后的 serverReturnData 仍是 JSON，换行写成 \n
    @Test
    public void certificateChainWithLineBreaksStaysJson() throws Exception {
        // Inside the Java literal, \\n is a backslash-n in the JSON reply, which decodes to a line
        // break; the expected output writes it back as the escape.
        reply = "{\"result\":{\"tlsSignCert\":\"S1\",\"tlsCertChain\":\"-----BEGIN CERTIFICATE-----\\nMIIB+/a=\\n-----END CERTIFICATE-----\",\"cn\":\"N1\"}}";
        run("certificate", frameHex("{\"vin\":\"LJM123\"}"));
        assertEquals("{\"tlsSignCert\":\"S1\",\"tlsCertChain\":\"-----BEGIN CERTIFICATE-----\\nMIIB+/a=\\n-----END CERTIFICATE-----\",\"cn\":\"N1\"}",
                JiMaiTboxFillingDataStep.serverReturnData);
    }

    @Test
    public void seedKeyMissingFieldsBecomeEmptyStrings() throws Exception {
        reply = "{\"result\":{\"otaSignData\":\"ab\"}}";
        assertEquals(0, run("seedkey", frameHex("{\"sn\":\"1\"}")));
        assertEquals("/jimai/kms/kms-ota-key-get", last().substring(0, last().indexOf("?")));
        // Fields missing from result come back as empty strings, in the order otaEncKey,
        // otaSignData, vin.
        assertEquals("{\"otaEncKey\":\"\",\"otaSignData\":\"ab\",\"vin\":\"\"}", JiMaiTboxFillingDataStep.serverReturnData);
    }

    @Test
    public void ecuSaveReturnsTheWholeResultObject() throws Exception {
        reply = "{\"result\":{\"status\":\"ok\",\"count\":2}}";
        // The type cncertificate maps to /ecu/save. Only containment is checked, so the field
        // order of the returned object is left open.
        assertEquals(0, run("cncertificate", frameHex("{\"ecu\":\"x\"}")));
        assertEquals("/jimai/ecu/save", last().substring(0, last().indexOf("?")));
        assertTrue(JiMaiTboxFillingDataStep.serverReturnData.contains("\"status\":\"ok\""));
    }

    @Test
    public void seedKeyWithUnparsableParameterSendsNothing() throws Exception {
        // A single byte that the step cannot parse makes process return -1 synchronously. No
        // request is recorded, so no polling is needed.
        assertEquals(-1, new JiMaiTboxFillingDataStep() {
            {
                setParamInfo(Arrays.asList(param("type", "seedkey"), param("parameter", "00"), param("ecu", "TBOX")));
            }
        }.process(handler, null, RuntimeEnvironment.getApplication()));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void serverErrorClearsTheReturnDataAndStillReports18() throws Exception {
        // With HTTP 500 and an empty body, the step still sends 18. serverReturnData becomes the
        // empty string, replacing the marker from setUp.
        server.status = 500;
        reply = "";
        run("seedkey", frameHex("{\"sn\":\"1\"}"));
        assertEquals(Arrays.asList(18), messages);
        assertEquals("", JiMaiTboxFillingDataStep.serverReturnData);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // 诊断配置里的 T-BOX 灌装步骤由配置解析生成，随功能运行向服务器取种子密钥
    @Test
    public void tboxStepInAConfigRunsWithItsFunction() throws Exception {
        // Writes a one-entry tab-separated string table and a Main.xml with one function. The
        // function's jimai_tbox_filling_data element carries the same params that run sets by
        // hand. The parser must read the folder before FunctionList can find ID_TBOX.
        File dir = folder.getRoot();
        java.nio.file.Files.write(new File(dir, "StrTable.txt").toPath(), "STR_MAIN\t主菜单\tMain\n".getBytes(StandardCharsets.UTF_8));
        java.nio.file.Files.write(new File(dir, "Main.xml").toPath(), ("<Main><function ID=\"ID_TBOX\">"
                + "<jimai_tbox_filling_data label=\"t\" function=\"tbox\"><param key=\"type\" value=\"seedkey\"/>"
                + "<param key=\"parameter\" value=\"" + frameHex("{\"sn\":\"7\"}") + "\"/><param key=\"ecu\" value=\"TBOX\"/>"
                + "</jimai_tbox_filling_data></function></Main>").getBytes(StandardCharsets.UTF_8));
        new ConfigXmlParser(LanguageSetting.loadStrTable(dir.getPath(), "StrTable.txt", false)).parse(dir.getPath(), null);
        reply = "{\"result\":{\"otaEncKey\":\"K\",\"otaSignData\":\"S\",\"vin\":\"V\"}}";

        AnalysePresenter.getInstance().attach(RuntimeEnvironment.getApplication());
        AnalysePresenter.getInstance().startFunction(FunctionList.GetFunctionUnitById("ID_TBOX"));
        // Polls on serverReturnData leaving the marker, since this path does not go through the
        // test's handler or its message list.
        for (int i = 0; i < 100 && "unset".equals(JiMaiTboxFillingDataStep.serverReturnData); i++) {
            TimeUnit.MILLISECONDS.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("/jimai/kms/kms-ota-key-get", last().substring(0, last().indexOf("?")));
        assertEquals("{\"sn\":\"7\"}", last().substring(last().indexOf(" ") + 1));
        assertEquals("{\"otaEncKey\":\"K\",\"otaSignData\":\"S\",\"vin\":\"V\"}", JiMaiTboxFillingDataStep.serverReturnData);
    }
}
