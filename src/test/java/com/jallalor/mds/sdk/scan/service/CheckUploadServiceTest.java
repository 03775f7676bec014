/*
 * Tests the cached diagnosis-report upload against a local FixedReplyServer that serves as the
 * HTTP proxy. The first test binds the real services, starts PhoneHomeActivity, and saves one
 * report. It then runs checkAndUpload once with the server failing and once with it succeeding,
 * and counts the files left in the upload folder. The other two tests use CacheUploadData directly
 * to check how plain and encrypted saves coexist, and that only a file that cannot be read is
 * dropped.
 */
package com.jallalor.mds.sdk.scan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.novel.PhoneHomeActivity;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.presenter.CacheUploadData;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * 诊断报告补传：首页绑定的 CheckUploadService 缓存页面交来的报告，检查时连同首页的登录凭证（guid）上传到平台，
 * 成功后删除；平台出错时报告留着。平台是本机的固定应答服务器（要它出错），经 JVM 代理设置到达。
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUploadServiceTest {
    private FixedReplyServer server;

    @Before
    public void setUp() throws Exception {
        // Every request gets the same JSON body. The status is changed later through
        // server.status, and asProxy routes the app's HTTP traffic to this server.
        server = new FixedReplyServer(request -> "{\"result\":\"10000\",\"resultcode\":\"0001\"}").asProxy();
    }

    @After
    public void tearDown() {
        // Closes the server and any loading dialogs left open, so later tests start without them.
        server.close();
        LoadingDialog.dismissAll();
    }

    /**
     * Polls up to 100 times at 20 ms (about two seconds) until the upload folder holds a file. A
     * result expected to be empty therefore takes the full wait.
     */
    private static File[] cached(CheckUploadService service) throws InterruptedException {
        File dir = new File(StoragePaths.TOP_PATH + "IMS_HJG_PHONE_DIAGNOSIS_UPLOAD");
        for (int i = 0; i < 100 && (dir.listFiles() == null || dir.listFiles().length == 0); i++) {
            Thread.sleep(20);
        }
        return dir.listFiles();
    }

    @Test
    public void theHomesServiceUploadsCachedReportsWithTheGuid() throws Exception {
        C90Application app = C90Application.getInstance();
        // Gives each service a real binder from a created instance, so the bindService calls made
        // by the home activity connect without a running service.
        for (Class<? extends Service> cls : Arrays.asList(DataTransferService.class, FeedbackService.class, CheckUploadService.class)) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls),
                    Robolectric.buildService(cls).create().get().onBind(new Intent()));
        }
        AppPreferences prefs = AppPreferences.getInstance(app, "shared_file");
        assertTrue(StoragePaths.initialize(app, prefs, "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE"));
        // The guid is stored before the home activity starts, and the request body later must
        // contain guid-77.
        prefs.setGuid("guid-77");
        Robolectric.buildActivity(PhoneHomeActivity.class).setup();
        // Lets queued main-thread work, such as the service connections, run before the bound
        // CheckUploadService is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CheckUploadService service = app.getCheckUploadService();

        ScanResult report = new ScanResult();
        report.setBrand("BYD");
        service.saveReport(report);
        assertEquals(1, cached(service).length);

        // A 500 reply must leave the cached report in place.
        server.status = 500;
        service.checkAndUpload();
        assertEquals(1, cached(service).length);

        server.status = 200;
        service.checkAndUpload();
        assertEquals(0, cached(service).length);
        String body = server.requests.get(server.requests.size() - 1);
        // The last request body must carry the guid, the upload method name and a data parameter.
        assertTrue(body, body.contains("guid=guid-77") && body.contains("method=ds.diagnose.upload") && body.contains("data="));
    }

    // 一份报告按不加密存下（两参数的重载）之后，交给线程池存的报告照常加密存储
    @Test
    public void aPlainSaveLeavesTheReportsSavedLaterEncrypted() throws Exception {
        C90Application app = C90Application.getInstance();
        assertTrue(StoragePaths.initialize(app, AppPreferences.getInstance(app, "shared_file"), "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE"));
        CacheUploadData cache = new CacheUploadData(null);
        cache.setProjectName("PLAIN_SAVE");
        // The false argument of the two-argument overload stores this report as plain text.
        cache.saveReport("{\"brand\":\"PLAIN\"}", false);
        ScanResult report = new ScanResult();
        report.setBrand("BYD");
        // The single-argument save runs on a thread pool, so the loop below waits up to about two
        // seconds for the second file.
        cache.saveReport(report);
        File dir = new File(cache.getUploadFilePath(null));
        for (int i = 0; i < 100 && dir.listFiles().length < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, dir.listFiles().length);
        for (File file : dir.listFiles()) {
            String stored = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
            // Each file is either the plain one or, once encrypted, no longer shows the brand text
            // in clear.
            assertTrue(stored, stored.contains("PLAIN") || !stored.contains("BYD"));
        }
    }

    // 一份缓存文件解不开：只删掉它，其他待上传的报告留着
    @Test
    public void aReportThatCannotBeReadIsDroppedAlone() throws Exception {
        C90Application app = C90Application.getInstance();
        assertTrue(StoragePaths.initialize(app, AppPreferences.getInstance(app, "shared_file"), "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE"));
        CacheUploadData cache = new CacheUploadData(null);
        cache.setProjectName("BAD_FILE");
        cache.saveReport("{\"brand\":\"BYD\"}");
        File dir = new File(cache.getUploadFilePath(null));
        // A plain JSON file written under the .ds name stands for a cached report that cannot be
        // decrypted.
        java.nio.file.Files.write(new File(dir, "bad.ds").toPath(), "{\"brand\":\"PLAIN\"}".getBytes("UTF-8"));
        // loadReport returns null for it and deletes only that file, so the report saved just
        // before is the one left.
        assertEquals(null, cache.loadReport("bad.ds"));
        assertEquals(1, dir.listFiles().length);
        assertTrue(!new File(dir, "bad.ds").exists());
    }
}
