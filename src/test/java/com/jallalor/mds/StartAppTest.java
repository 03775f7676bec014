package com.jallalor.mds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app in Robolectric from the launcher activity (or the activity named by -Dstart=...), follows
 * the activities it starts, and prints the screen it reaches: its visible texts, buttons and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void appStartsFromSplashAndShowsAScreen() throws Exception {
        String name = System.getProperty("start", SplashActivity.class.getName());
        Activity reached = startAndFollow(Class.forName(name).asSubclass(Activity.class));
        List<String> screen = describe(reached);
        System.out.println("Screen reached: " + reached.getClass().getName());
        for (String line : screen) {
            System.out.println("  " + line);
        }
        assertTrue(C90Application.getInstance() != null);
        assertFalse(screen.isEmpty());
    }

    static Activity startAndFollow(Class<? extends Activity> start) {
        Activity activity = Robolectric.buildActivity(start).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                break;
            }
        }
        return activity;
    }

    static List<String> describe(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                out.add("dialog:");
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText() == null ? "" : tv.getText().toString().trim();
            if (view instanceof EditText) {
                out.add("[input] " + (text.isEmpty() && tv.getHint() != null ? tv.getHint() : text));
            } else if (!text.isEmpty()) {
                out.add(view instanceof Button || view.isClickable() ? "[button] " + text : text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
