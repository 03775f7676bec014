/*
 * Drives MdsFramDownLoadDlg against a local FixedReplyServer that answers only paths starting with
 * /menu.zip? and replies null to everything else. runDownload passes the zip name, URL and target
 * folder as extras, then pumps the main looper until the activity finishes or a deadline passes.
 * Each test then checks the result code, the extracted files and what was left behind.
 */
package com.jallalor.mds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jallalor.mds.FixedReplyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 下载框：下载压缩包、解压到目标目录并删除压缩包；服务器出错时不关闭并返回失败（1002）；压缩包里指向目录外的条目不解压。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MdsFramDownLoadDlgTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FixedReplyServer server;

    @Before
    public void setUp() throws Exception {
        // The match needs a query string after /menu.zip, so the dialog's request must carry one;
        // the archive holds one normal entry and one whose name climbs out of the target with ../.
        server = new FixedReplyServer(request -> request.startsWith("/menu.zip?")
                ? FixedReplyServer.zip("menu/brand.xml", "<menu/>", "../escape.txt", "bad") : null);
    }

    @After
    public void tearDown() {
        // Closed after every test; setUp starts a new server for the next one.
        server.close();
    }

    private Activity runDownload(String url, File target, long waitMs) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MdsFramDownLoadDlg.class);
        intent.putExtra("Zipname", "menu.zip");
        intent.putExtra("DownloadUrl", url);
        intent.putExtra("targetpath", target.getPath());
        ActivityController<MdsFramDownLoadDlg> controller = Robolectric.buildActivity(MdsFramDownLoadDlg.class, intent).setup();
        Activity activity = controller.get();
        // Wall-clock deadline, because the download runs on real threads: the loop sleeps 20 ms
        // between idles and stops early once finish() has been called.
        long end = System.currentTimeMillis() + waitMs;
        while (System.currentTimeMillis() < end && !activity.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the loop runs work that was posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void downloadsUnzipsIntoTargetAndFinishesOk() throws Exception {
        File target = new File(tmp.getRoot(), "Diag");
        Activity activity = runDownload(server.url("/menu.zip"), target, 10000);
        assertTrue(activity.isFinishing());
        assertEquals(MdsFramDownLoadDlg.RESULT_DOWNLOAD_OK, shadowOf(activity).getResultCode());
        assertEquals("<menu/>", new String(Files.readAllBytes(new File(target, "menu/brand.xml").toPath()), StandardCharsets.UTF_8));
        // The archive itself must be gone from the target after extraction.
        assertFalse(new File(target, "menu.zip").exists());
        // escape.txt would land in the temp root, one level above Diag, if the ../ entry had been
        // extracted.
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
    }

    @Test
    public void serverErrorStaysOpenWithFailedResult() throws Exception {
        File target = new File(tmp.getRoot(), "Diag2");
        // No reply matches /missing.zip; since the dialog must stay open, the loop runs the full 2
        // seconds before the checks.
        Activity activity = runDownload(server.url("/missing.zip"), target, 2000);
        assertFalse(activity.isFinishing());
        assertEquals(MdsFramDownLoadDlg.RESULT_DOWNLOAD_FAILED, shadowOf(activity).getResultCode());
        assertFalse(new File(target, "menu.zip").exists());
    }
}
