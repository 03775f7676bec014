package com.jallalor.mds.hctpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.model.IntentTitleLeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 胎压检测：输入 17 位 VIN 后进入胎压页；没读到轮胎数据时不保存；历史记录页列出已保存的记录。
 */
@RunWith(RobolectricTestRunner.class)
public class HcTpmsScreensTest {

    @Test
    public void vinLeadsToTirePressureWhoseRecordsAreListed() {
        Application app = RuntimeEnvironment.getApplication();
        // 闪屏的 AdvertisePresenter.uploadFile 做的初始化
        assertTrue(StoragePaths.initialize(app, AppPreferences.getInstance(app, "shared_file"), "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE"));
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        titleLeader.getMapLeader().put(0, "TPMS");
        Intent start = new Intent().putExtra("titleleader", titleLeader).putExtra("BasePath", "/diag/").putExtra("path", "/diag/TPMS/");
        HcTpmsInputVinActivity input = Robolectric.buildActivity(HcTpmsInputVinActivity.class, start).setup().get();
        EditText vin = input.findViewById(R.id.etInputVin);
        View confirm = input.findViewById(R.id.btConfirm);
        vin.setText("LSVAA4182E200000");
        assertFalse(confirm.isEnabled());
        vin.setText("LSVAA4182E2000001");
        confirm.performClick();
        assertTrue(input.isFinishing());
        Intent tire = shadowOf(input).getNextStartedActivity();
        assertEquals(HcTirePressureActivity.class.getName(), tire.getComponent().getClassName());
        assertEquals("LSVAA4182E2000001", tire.getStringExtra("vin_code"));

        HcTirePressureActivity pressure = Robolectric.buildActivity(HcTirePressureActivity.class, tire).setup().get();
        pressure.findViewById(R.id.btn_tp_save).performClick();
        assertEquals(pressure.getString(R.string.str_tp_no_data), ShadowToast.getTextOfLatestToast());

        CheckRecord saved = new CheckRecord();
        saved.setVin("LSVAA4182E2000001");
        saved.setTime("20260102030405");
        saved.setTireData("[{\"WZ\":\"FL\",\"ID\":\"1A2B3C4D\",\"QY\":\"230\",\"WD\":\"25\",\"PL\":\"433\"}]");
        assertTrue(CheckRecordManager.getInstance().addRecord(saved));
        pressure.findViewById(R.id.btn_tp_records).performClick();
        Intent recordsIntent = shadowOf(pressure).getNextStartedActivity();
        HcTpmsRecordsActivity records = Robolectric.buildActivity(HcTpmsRecordsActivity.class, recordsIntent).setup().get();
        RecyclerView list = records.findViewById(R.id.rvCheckRecords);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
