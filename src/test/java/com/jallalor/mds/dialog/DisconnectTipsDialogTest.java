/*
 * Tests DisconnectTipsDialog without showing it. The view is built directly from onCreateView,
 * using the application's inflater with no container or saved state, and its two buttons are then
 * clicked. The listener records each callback in order, so the test checks that the left button
 * reports cancel and the right button reports confirm, each exactly once.
 */
package com.jallalor.mds.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.jallalor.mds.hjgc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DisconnectTipsDialogTest {

    /**
     * Inflates the content only: there is no parent and no saved state, and the dialog is never
     * attached to an activity.
     */
    private View open(DisconnectTipsDialog dialog) {
        return dialog.onCreateView(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, null);
    }

    @Test
    public void buttonsReportCancelAndConfirmToListener() {
        final List<String> choices = new ArrayList<>();
        DisconnectTipsDialog dialog = new DisconnectTipsDialog();
        dialog.setActionListener(new DialogActionListener() {
            @Override
            public void onCancel() {
                choices.add("cancel");
            }

            @Override
            public void onConfirm() {
                choices.add("confirm");
            }
        });
        View view = open(dialog);
        view.findViewById(R.id.left_bt_tv).performClick();
        view.findViewById(R.id.right_bt_tv).performClick();
        // A count of exactly two also catches a button that fires its callback twice.
        assertEquals(2, choices.size());
        assertEquals("cancel", choices.get(0));
        assertEquals("confirm", choices.get(1));
    }
}
