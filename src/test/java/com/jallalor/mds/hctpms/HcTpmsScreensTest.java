/*
 * Drives the tire-pressure screens under Robolectric. The VIN page enables confirm only for a
 * 17-character VIN and starts HcTirePressureActivity with it as vin_code. The pressure page reads
 * tires, saves through CheckRecordManager and opens HcTpmsRecordsActivity, which lists the saved
 * records. Each started intent is taken from the shadow and launched by hand, since Robolectric
 * only records it. The pressure page controller stays in page so @After can pause, stop and
 * destroy it, which takes its presenter off EventBus before later tests run.
 */
package com.jallalor.mds.hctpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.StartAppTest;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.model.IntentTitleLeader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.tpms.TpmsStandIn;

/**
 * 胎压检测：输入 17 位 VIN 后进入胎压页；没读到轮胎数据时不保存；历史记录页列出已保存的记录。
 */
@RunWith(RobolectricTestRunner.class)
public class HcTpmsScreensTest {
    /** 胎压页把读胎的 presenter 登记在 EventBus 上；测试结束时关掉它，如同用户离开，后面的测试不再收到它 */
    private ActivityController<HcTirePressureActivity> page;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void leaveThePage() {
        // JUnit makes a new instance for each test, so page is null in tests that never open the
        // pressure page.
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void vinLeadsToTirePressureWhoseRecordsAreListed() {
        // The storage paths must be set before records can be saved or listed; the assertTrue
        // stops the test if initialisation fails.
        Application app = RuntimeEnvironment.getApplication();
        // 闪屏的 AdvertisePresenter.uploadFile 做的初始化
        assertTrue(StoragePaths.initialize(app, AppPreferences.getInstance(app, "shared_file"), "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE"));
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        titleLeader.getMapLeader().put(0, "TPMS");
        Intent start = new Intent().putExtra("titleleader", titleLeader).putExtra("BasePath", "/diag/").putExtra("path", "/diag/TPMS/");
        HcTpmsInputVinActivity input = Robolectric.buildActivity(HcTpmsInputVinActivity.class, start).setup().get();
        EditText vin = input.findViewById(R.id.etInputVin);
        View confirm = input.findViewById(R.id.btConfirm);
        // The first VIN has 16 characters and leaves confirm disabled; adding a final "1" makes 17
        // and enables it.
        vin.setText("LSVAA4182E200000");
        assertFalse(confirm.isEnabled());
        vin.setText("LSVAA4182E2000001");
        confirm.performClick();
        // The input page finishes itself once it has started the pressure page.
        assertTrue(input.isFinishing());
        Intent tire = shadowOf(input).getNextStartedActivity();
        assertEquals(HcTirePressureActivity.class.getName(), tire.getComponent().getClassName());
        assertEquals("LSVAA4182E2000001", tire.getStringExtra("vin_code"));

        page = Robolectric.buildActivity(HcTirePressureActivity.class, tire).setup();
        HcTirePressureActivity pressure = page.get();
        pressure.findViewById(R.id.btn_tp_save).performClick();
        // No tire has been read yet, so saving is refused with the no-data toast.
        assertEquals(pressure.getString(R.string.str_tp_no_data), ShadowToast.getTextOfLatestToast());

        CheckRecord saved = new CheckRecord();
        saved.setVin("LSVAA4182E2000001");
        saved.setTime("20260102030405");
        saved.setTireData("[{\"WZ\":\"FL\",\"ID\":\"1A2B3C4D\",\"QY\":\"230\",\"WD\":\"25\",\"PL\":\"433\"}]");
        // The record is written directly through the manager, giving the records page exactly one
        // entry to list.
        assertTrue(CheckRecordManager.getInstance().addRecord(saved));
        pressure.findViewById(R.id.btn_tp_records).performClick();
        Intent recordsIntent = shadowOf(pressure).getNextStartedActivity();
        HcTpmsRecordsActivity records = Robolectric.buildActivity(HcTpmsRecordsActivity.class, recordsIntent).setup().get();
        RecyclerView list = records.findViewById(R.id.rvCheckRecords);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** 从应用启动进入胎压检测：依次点左前、右前，从内置串口的模拟胎压工具读出传感器；保存后记录列出读到的值 */
    @Test
    public void tappedTiresAreReadFromTheTpmsToolAndTheSavedRecordListsThem() throws Exception {
        // enterHome runs the app start path, which sets up StoragePaths and the TPMS tool on the
        // built-in serial port that the tire reads come from.
        StartAppTest.enterHome();
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        titleLeader.getMapLeader().put(0, "TPMS");
        Intent start = new Intent().putExtra("titleleader", titleLeader)
                .putExtra("BasePath", StoragePaths.diagnosisProgramPath).putExtra("path", StoragePaths.diagnosisProgramPath);
        HcTpmsInputVinActivity input = Robolectric.buildActivity(HcTpmsInputVinActivity.class, start).setup().get();
        ((EditText) input.findViewById(R.id.etInputVin)).setText("LSVAA4182E2000002");
        input.findViewById(R.id.btConfirm).performClick();
        page = Robolectric.buildActivity(HcTirePressureActivity.class, shadowOf(input).getNextStartedActivity()).setup();
        HcTirePressureActivity pressure = page.get();
        // The idle lets the tire rows be laid out, so getChildAt returns views.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tires = pressure.findViewById(R.id.tp_activation_recycler_view);
        for (int i = 0; i < 2; i++) {
            // Each click starts a read of that tire; the inner loop polls up to 500 times,
            // sleeping 20 ms and idling the looper, until the row shows a sensor ID.
            tires.getChildAt(i).performClick();
            final int row = i;
            for (int t = 0; t < 500 && text(tires.getChildAt(row), R.id.tv_tp_id).isEmpty(); t++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View tire = tires.getChildAt(i);
            // Row i must show IDS[i]; the latest toast is the assertion message, so a read error
            // appears in the failure report.
            assertEquals(ShadowToast.getTextOfLatestToast(), TpmsStandIn.IDS[i], text(tire, R.id.tv_tp_id));
            // Pressure and temperature are checked only against lower bounds, so any reading at or
            // above them passes, while frequency must match exactly.
            assertTrue(Integer.parseInt(text(tire, R.id.tv_tp_pressure)) >= 228);
            assertTrue(Integer.parseInt(text(tire, R.id.tv_tp_temperature)) >= 25);
            assertEquals("433.92", text(tire, R.id.tv_tp_frequency));
        }
        pressure.findViewById(R.id.btn_tp_save).performClick();
        assertEquals(pressure.getString(R.string.str_tp_save_success), ShadowToast.getTextOfLatestToast());
        pressure.findViewById(R.id.btn_tp_records).performClick();
        HcTpmsRecordsActivity records = Robolectric.buildActivity(HcTpmsRecordsActivity.class,
                shadowOf(pressure).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.rvCheckRecords);
        // The newest record is the last item in the list.
        View record = list.getChildAt(list.getAdapter().getItemCount() - 1);
        assertEquals("LSVAA4182E2000002", text(record, R.id.tvVehicleVin));
        RecyclerView read = record.findViewById(R.id.rvTireData);
        // The record lists three rows for the two tires read, and the second tire's ID is in row
        // 2.
        assertEquals(3, read.getAdapter().getItemCount());
        assertEquals(TpmsStandIn.IDS[1], text(read.getChildAt(2), R.id.item_tv_tp_id));
        assertEquals("433.92", text(read.getChildAt(1), R.id.item_tv_tp_mhz));
    }

    /** 历史记录页：一条记录的时间不是 14 位数字时，页面照样打开并列出全部记录 */
    @Test
    public void recordsWithAnOddTimeAreStillListed() throws Exception {
        // The current downloadPath is saved and replaced by a fresh folder, so only the two
        // records added here are listed; the finally block restores it even if an assertion fails.
        String downloadPath = StoragePaths.downloadPath;
        StoragePaths.downloadPath = tmp.newFolder("Download").getPath();
        ActivityController<HcTpmsRecordsActivity> recordsPage = null;
        try {
            CheckRecord odd = new CheckRecord();
            odd.setVin("LSVAA4182E2000003");
            // The time is not 14 digits, yet the page must still open and count this record.
            odd.setTime("2026-01-02");
            odd.setTireData("[]");
            CheckRecord plain = new CheckRecord();
            plain.setVin("LSVAA4182E2000004");
            plain.setTime("20260102030405");
            plain.setTireData("[]");
            assertTrue(CheckRecordManager.getInstance().addRecord(odd));
            assertTrue(CheckRecordManager.getInstance().addRecord(plain));
            recordsPage = Robolectric.buildActivity(HcTpmsRecordsActivity.class).setup();
            RecyclerView list = recordsPage.get().findViewById(R.id.rvCheckRecords);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            if (recordsPage != null) {
                recordsPage.pause().stop().destroy();
            }
            StoragePaths.downloadPath = downloadPath;
        }
    }

    /**
     * Reads the text of the TextView with the given id inside a row view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
