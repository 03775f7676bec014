/*
 * Tests the confirm dialog built by DialogHelper5.ConfirmDialogBuilder. Both styles of button
 * setter are covered: setYesButton and setNoButton with create(), and setPositiveButton and
 * setNegativeButton with build(). Each style must drive the btn_yes and btn_no views. One listener
 * records the which value it receives, so clicking yes must give BUTTON_POSITIVE and clicking no
 * must give BUTTON_NEGATIVE.
 */
package com.jallalor.mds.dialog2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import com.jallalor.mds.hjgc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogHelper5Test {

    @Test
    public void yesAndNoButtonsReportTheirChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts at 0, which is neither BUTTON_POSITIVE (-1) nor BUTTON_NEGATIVE (-2), so a
        // callback that never fires fails the check.
        final int[] which = {0};
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                which[0] = w;
            }
        };
        DialogHelper5 dialog = new DialogHelper5.ConfirmDialogBuilder(activity)
                .setTitle("title").setMessage("message")
                .setYesButton("ok", listener).setNoButton("cancel", listener).create();
        dialog.show();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        // A second click on the same dialog must still reach the listener and overwrite the stored
        // value.
        dialog.findViewById(R.id.btn_no).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, which[0]);
    }

    @Test
    public void buttonWithoutTextIsHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No no-button text is given, so btn_no is expected to be GONE.
        DialogHelper5 dialog = new DialogHelper5.ConfirmDialogBuilder(activity)
                .setMessage("only yes").setYesButton("ok", null).create();
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_no).getVisibility());
    }

    @Test
    public void alertStyleButtonNamesFillTheSameButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] which = {0};
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(activity);
        builder.setMessage("msg");
        builder.setPositiveButton("ok", (d, w) -> which[0] = w);
        builder.setNegativeButton("cancel", (d, w) -> which[0] = w);
        // Clicks in the opposite order to the first test, so each button's own value overwrites
        // the other's.
        DialogHelper5 dialog = builder.build();
        dialog.show();
        dialog.findViewById(R.id.btn_no).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, which[0]);
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
    }
}
