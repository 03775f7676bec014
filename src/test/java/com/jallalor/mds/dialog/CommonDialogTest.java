package com.jallalor.mds.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogTest {

    @Test
    public void builtDialogShowsOnItsPageAndButtonListenerCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        final boolean[] dismissed = {false};
        CommonDialog.ConfirmDialogBuilder builder = new CommonDialog.ConfirmDialogBuilder(activity);
        builder.setTitle("提示");
        builder.setMessage("是否结束检测？");
        builder.setPositiveButton("结束", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", null);
        CommonDialog dialog = builder.build();
        dialog.setDismissListener(() -> dismissed[0] = true);
        dialog.setOwnerActivity(activity);
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        dialog.onButtonClick(true);
        ShadowLooper.idleMainLooper();
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
        assertTrue(dismissed[0]);
    }

    @Test
    public void newInstanceReportsConfirmAndCancelUnderEitherName() {
        CommonDialog dialog = CommonDialog.newInstance("msg", "title", 1);
        final List<String> calls = new ArrayList<>();
        dialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onRightClick() {
                calls.add("right");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.onButtonClick(true);
        dialog.onButtonClick(false);
        assertEquals("[right, cancel]", calls.toString());
    }
}
