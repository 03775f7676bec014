/*
 * Walks the app on a phone-sized screen from the splash through the privacy dialog, the home tabs
 * and a car entry, then into the login form. Each control is pressed with a real down/up touch
 * sent from the window root. touch checks that the view is shown, has a size and lies on screen,
 * then uses reached to confirm the up event landed on it or a child. find maps shown text to the
 * nearest clickable view. Every press ends with idle, so posted work settles before the next step.
 */
package com.jallalor.mds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.activity.SplashActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PhoneHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 手机屏（360×740 dp）上从启动页一路点进去：同意隐私协议、首页的页签与车型、登录页。每个要点的控件有大小、在屏内，
 * 点它的中心时触摸落到它身上（被盖住、挤成 0 像素或落在屏外的控件点不到）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest {

    @Test
    public void eachWayInFromTheStartIsReachedByTouch() throws Exception {
        StartAppTest.bindServices();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // Idling after the splash is built lets it show the privacy dialog, which is searched
        // here.
        touch(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), splash.getString(R.string.str_privacy_info_agree)));
        // Agreeing only records a started activity, so the test builds the home activity itself
        // from that intent.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(PhoneHomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(PhoneHomeActivity.class, next).setup().get();
        // Polls up to 50 times, with 100 ms of real sleep plus main-looper idling each time, until
        // the car entry shows. If it never does, withText fails below.
        for (int i = 0; i < 50 && find(home.getWindow().getDecorView(), "DEMO CAR") == null; i++) {
            Thread.sleep(100);
            idle();
        }
        // 底部页签：升级页签切过去，再回诊断页签点车型
        RadioButton update = home.findViewById(R.id.rbUpdate);
        touch(update);
        assertTrue(update.isChecked());
        RadioButton diagnosis = home.findViewById(R.id.rbDiagnosis);
        touch(diagnosis);
        assertTrue(diagnosis.isChecked());
        // Counting the dialogs first lets the assertion tell a newly shown dialog from earlier
        // ones.
        int dialogs = ShadowDialog.getShownDialogs().size();
        touch(withText(home.getWindow().getDecorView(), "DEMO CAR"));
        assertTrue("DEMO CAR opens its program or asks first",
                Shadows.shadowOf(home).getNextStartedActivity() != null || ShadowDialog.getShownDialogs().size() > dialogs);
        // 未登录时“我的”页签打开登录页：填账号、密码，点登录
        touch(home.findViewById(R.id.rbProfile));
        next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        idle();
        for (int id : new int[]{R.id.etLoginAccount, R.id.etLoginPassword}) {
            EditText input = login.findViewById(id);
            touch(input);
            assertTrue(input.hasFocus());
            // Each field gets "walker" plus its own resource id, so the account and password
            // values differ.
            input.setText("walker" + id);
        }
        touch(login.findViewById(R.id.btLogin));
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** 控件在屏内、有大小，点它的中心：触摸经窗口分发，由它（或它里面的子控件）接住 */
    static void touch(View view) {
        assertNotNull(view);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        String name = describe(view);
        assertTrue(name + " is shown", view.isShown());
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        // The whole view rectangle must lie inside the root. For example, a view at x 300 with
        // width 100 on a root 360 pixels wide ends at 400 and fails.
        assertTrue(name + " lies on the screen", screen.contains(new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())));
        // For example, a view at (20,100) sized 80×40 is pressed at (60,120).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down. reached matches on that exact time to tell
        // this press from older touches.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(name + " is reached by a touch at its centre", reached(view, now + 50));
        idle();
    }

    /** 该次抬起落到了控件（或它里面的子控件）的 onTouchEvent */
    private static boolean reached(View view, long upTime) {
        // Robolectric keeps the last event a view's onTouchEvent saw. A match on both time and
        // ACTION_UP shows this press reached it.
        MotionEvent last = Shadows.shadowOf(view).getLastTouchEvent();
        if (last != null && last.getEventTime() == upTime && last.getActionMasked() == MotionEvent.ACTION_UP) {
            return true;
        }
        // Children are searched depth first, so a touch taken by any child, such as the text
        // inside a list row, counts for the view.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (reached(((ViewGroup) view).getChildAt(i), upTime)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String describe(View view) {
        // Builds labels such as "RadioButton rbUpdate 'text'" for assertion messages. A view with
        // no id gets an empty id part.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + " " + id + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "");
    }

    static View withText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    /** 显示该文字的可见控件；它不能点时取接住点击的上层（如列表项） */
    static View find(View root, String text) {
        List<View> all = new ArrayList<>();
        StartAppTest.all(root, all);
        for (View v : all) {
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                View target = v;
                // Climbs to the first clickable ancestor. The loop stops at the root, whose parent
                // is not a View, and then the text view itself is returned.
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                return target.isClickable() ? target : v;
            }
        }
        return null;
    }
}
