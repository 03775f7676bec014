/*
 * Robolectric tests of OBDMainActivity. The first test saves the address of a local loopback
 * ServerSocket in the preferences, opens the screen, and accepts the connection the screen makes.
 * It then waits for AnCheSocket to report connected, checks that the platform icon is fully
 * opaque, and switches the bottom tab to check the title. The second test destroys the screen and
 * expects no bound service connections to remain. Both tests make the two bound services answer
 * with real binders and close the AnCheSocket singleton at the end.
 */
package com.jallalor.mds.obdproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Collections;

/**
 * OBD 检测主页：打开即连接设置里的检测平台，连上后平台图标点亮；底部标签切换页面与标题。
 */
@RunWith(RobolectricTestRunner.class)
public class ObdMainScreensTest {

    /** 绑定的服务以自己的 binder 应答，和设备上一样 */
    private static void answerBinds(Application app, Class<? extends Service> type) {
        // The service is created for real and its onBind result is registered for this exact
        // intent, so the screen's bindService call receives it.
        IBinder binder = Robolectric.buildService(type).create().get().onBind(new Intent(app, type));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type), binder);
    }

    @Test
    public void mainScreenConnectsToTheConfiguredPlatform() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        answerBinds(app, DataTransferService.class);
        answerBinds(app, FeedbackService.class);
        // Port 0 picks a free port, with a backlog of 1 and only the loopback address;
        // try-with-resources closes it even when an assert fails.
        try (ServerSocket platform = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept gives up after 5 s with a timeout exception, so a screen that never connects
            // fails the test instead of hanging.
            platform.setSoTimeout(5000);
            AppPreferences prefs = AppPreferences.getInstance(app, "shared_file");
            prefs.setAnjieSocketAddr("127.0.0.1");
            // The screen reads its target from these two preferences, so they must be set before
            // the activity is built.
            prefs.setAnjieSocketPort(platform.getLocalPort());

            OBDMainActivity main = Robolectric.buildActivity(OBDMainActivity.class).setup().get();
            try (Socket accepted = platform.accept()) {
                assertNotNull(accepted);
                // Polls for up to 50 × 20 ms, about one second, without asserting; the icon check
                // below is what decides the result.
                for (int i = 0; i < 50 && AnCheSocket.getInstance().getConnectState() != AnCheSocket.ANCHE_SOCKET_CONNECTED; i++) {
                    Thread.sleep(20);
                }
                // 200 ms of looper time lets the connected-state update posted to the main thread
                // reach the icon.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                // An alpha of 255 means the icon is fully opaque.
                assertEquals(255, ((ImageView) main.findViewById(R.id.iv_connect_icon)).getImageAlpha());

                ((RadioButton) main.findViewById(R.id.rb_main_menu)).setChecked(true);
                // Runs the tab change listener, which sets the title.
                shadowOf(Looper.getMainLooper()).idle();
                TextView title = main.findViewById(R.id.main_titlebar_text);
                assertEquals(main.getString(R.string.tab_menu), title.getText().toString());
                // AnCheSocket is a singleton, so its connection is closed here or it would carry
                // over into other tests.
                AnCheSocket.getInstance().closeSocket();
            }
        }
    }

    // 主页销毁（如旋转）时解绑它绑定的两个服务
    @Test
    public void destroyedMainScreenUnbindsItsServices() {
        Application app = RuntimeEnvironment.getApplication();
        answerBinds(app, DataTransferService.class);
        answerBinds(app, FeedbackService.class);
        ActivityController<OBDMainActivity> main = Robolectric.buildActivity(OBDMainActivity.class).setup();
        // Lets the bind requests made during setup complete before the lifecycle is wound down.
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop().destroy();
        AnCheSocket.getInstance().closeSocket();
        // Checked after destroy, and an empty list means every connection the screen opened was
        // unbound.
        assertEquals(Collections.emptyList(), shadowOf(app).getBoundServiceConnections());
    }
}
