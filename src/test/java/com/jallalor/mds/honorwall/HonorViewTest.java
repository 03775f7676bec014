/*
 * Tests HonorView against a hand-built LinearLayout that holds views with the ids HonorView looks
 * up, and against a FixedReplyServer that answers with the reply field. setUp initialises the HTTP
 * client, clears the shared_file preferences, and points HONOR_WALL_URL at the server. open()
 * builds a HonorView, which fetches as it is built, then waits for the request and its callback.
 * The confirm callback counts its calls in confirms, and each test sets reply before calling
 * open().
 */
package com.jallalor.mds.honorwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.R;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

/**
 * 荣誉墙：打开时拉取上榜名单；"不再显示"的选择保存下来，之后荣誉墙整个隐藏。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HonorViewTest {

    private FixedReplyServer server;
    /**
     * volatile because the server thread reads the reply that the test thread sets.
     */
    private volatile String reply;
    private Activity activity;
    private LinearLayout root;
    private int confirms;

    @Before
    public void setUp() throws IOException {
        JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication(), false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The preferences are cleared so that a not-show choice saved by an earlier test cannot
        // hide the wall.
        activity.getSharedPreferences("shared_file", 0).edit().clear().commit();
        server = new FixedReplyServer(request -> reply);
        ApiConstants.HONOR_WALL_URL = server.url("/honorWall");
        // Every view HonorView finds by id is added to root, so no lookup returns null.
        root = new LinearLayout(activity);
        add(new TextView(activity), R.id.id_tv_honor_data);
        add(new CheckBox(activity), R.id.id_cb_not_show);
        add(new Button(activity), R.id.id_modify_bluetooth_bt_ok);
        add(new Button(activity), R.id.id_modify_bluetooth_bt_cancel);
        add(new RecyclerView(activity), R.id.id_honor_list);
        add(new TextView(activity), R.id.id_tv_not_honor_data);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void add(View view, int id) {
        view.setId(id);
        root.addView(view);
    }

    private HonorView open() throws InterruptedException {
        // Records the request count first, waits up to 100 × 20 ms for a new request, then runs
        // ten rounds of sleep and idle so the response reaches the main looper.
        int before = server.requests.size();
        HonorView honorView = new HonorView(activity, root, () -> confirms++);
        for (int i = 0; i < 100 && server.requests.size() == before; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return honorView;
    }

    @Test
    public void fetchedHonoursReplaceTheNoDataText() throws Exception {
        // One returned entry fills the list with one item and hides the no-data text.
        reply = "{\"result\":\"10000\",\"data\":[{\"realname\":\"Wang\",\"content\":\"100 repairs\"}]}";
        open();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.id_tv_not_honor_data).getVisibility());
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.id_honor_list)).getAdapter().getItemCount());
    }

    @Test
    public void notShowingAgainIsRememberedAndConfirmHidesTheWall() throws Exception {
        // An empty data list leaves the no-data text visible.
        reply = "{\"result\":\"10000\",\"data\":[]}";
        open();
        assertEquals(View.VISIBLE, root.findViewById(R.id.id_tv_not_honor_data).getVisibility());
        CheckBox notShow = root.findViewById(R.id.id_cb_not_show);
        notShow.performClick();
        assertTrue(notShow.isChecked());
        // OK with not-show checked hides the whole root and calls the confirm callback once.
        root.findViewById(R.id.id_modify_bluetooth_bt_ok).performClick();
        assertEquals(View.GONE, root.getVisibility());
        assertEquals(1, confirms);

        // root is made visible again, so the second HonorView must hide it through display(); its
        // checkbox comes back checked from the saved choice.
        root.setVisibility(View.VISIBLE);
        HonorView again = open();
        again.display();
        assertEquals(View.GONE, root.getVisibility());
        assertTrue(((CheckBox) root.findViewById(R.id.id_cb_not_show)).isChecked());
    }
}
