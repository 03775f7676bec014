/*
 * Covers the confirm button of ScanSnBarCodeActivity in one pass. The same page first gets blank
 * input, which must keep it open, then padded digits, which must close it with the trimmed code.
 */
package com.jallalor.mds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jallalor.mds.hjgc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 扫描序列号：空内容不返回；有内容时以结果码 207 和 "result" 返回（添加设备等页面按此读取）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScanSnBarCodeActivityTest {

    @Test
    public void returnsTrimmedCodeWith207AndIgnoresEmptyInput() {
        ScanSnBarCodeActivity activity = Robolectric.buildActivity(ScanSnBarCodeActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.etScanSnCode);
        // Whitespace only counts as empty, so this first click must leave the activity running.
        edit.setText("   ");
        activity.findViewById(R.id.btScanSnConfirm).performClick();
        assertFalse(activity.isFinishing());

        // The same page is reused; the surrounding spaces must be trimmed before the code is
        // handed back.
        edit.setText(" 980000123456 ");
        activity.findViewById(R.id.btScanSnConfirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(207, shadowOf(activity).getResultCode());
        assertEquals("980000123456", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
