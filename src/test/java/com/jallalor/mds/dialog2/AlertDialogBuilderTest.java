package com.jallalor.mds.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertDialogBuilderTest {

    private static void buttons(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void buttonCountLimitsButtonsAndChoiceReachesListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] which = {0};
        DialogHelper4.AlertDialogBuilder builder = new DialogHelper4.AlertDialogBuilder(activity);
        builder.setTitle("t");
        builder.setMessage("m");
        builder.setGravity("left");
        builder.setButtonCount(1);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                which[0] = w;
            }
        });
        builder.setNegativeButton("no", null);
        Dialog dialog = builder.create();
        dialog.show();
        List<Button> found = new ArrayList<>();
        buttons(dialog.getWindow().getDecorView(), found);
        assertEquals(1, found.size());
        found.get(0).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
    }

    @Test
    public void buttonWithoutListenerDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new ConfirmDialogBuilder(activity).setMessage("m").setNegativeButton("no", null).create();
        dialog.show();
        List<Button> found = new ArrayList<>();
        buttons(dialog.getWindow().getDecorView(), found);
        found.get(0).performClick();
        assertFalse(dialog.isShowing());
    }
}
