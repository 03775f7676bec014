/*
 * Tests the phone TPMS page under Robolectric. Tire lists and Message objects posted on the
 * default EventBus change what its activation RecyclerView shows and whether a tapped row gets
 * selected. A second test starts the app and reads a tapped tire from the TPMS tool. Each test
 * keeps its ActivityController in a field so the page is torn down after the test.
 */
package com.jallalor.mds.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.StartAppTest;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TireBean;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TpActivationBean;
import com.jallalor.mds.tpms.phone.PhoneTirePressureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import standin.tpms.TpmsStandIn;

/**
 * 胎压激活页：胎压流程经 EventBus 送来的轮胎列表和"忙"标志在页面上生效。
 */
@RunWith(RobolectricTestRunner.class)
public class TpActivationScreenTest {
    /** 胎压页把读胎的 presenter 登记在 EventBus 上；测试结束时关掉它，如同用户离开，后面的测试不再收到它 */
    private ActivityController<PhoneTirePressureActivity> controller;

    /**
     * Runs the full pause, stop and destroy sequence only when a test built the page.
     */
    @After
    public void leaveThePage() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Builds one activation row for the given position, ID and pressure, with empty temperature
     * and frequency; hasId is true only for a non-empty ID, so ("FR", "", "") yields a row without
     * an ID.
     */
    private static TpActivationBean tire(String position, String id, String pressure) {
        TireBean tire = new TireBean();
        tire.setWZ(position);
        tire.setID(id);
        tire.setQY(pressure);
        tire.setWD("");
        tire.setPL("");
        TpActivationBean bean = new TpActivationBean();
        bean.setTireBean(tire);
        bean.setHasId(!id.isEmpty());
        return bean;
    }

    /**
     * Posts synchronously, then drains the main looper so main-thread subscribers and list redraws
     * run before the caller asserts.
     */
    private static void post(Object event) {
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tireListUpdatesAndTheBusyFlagReachTheActivationList() {
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        titleLeader.getMapLeader().put(0, "TPMS");
        // The page is started with a titleleader extra holding entry 0 and with a BasePath.
        Intent start = new Intent().putExtra("titleleader", titleLeader).putExtra("BasePath", "/diag/");
        controller = Robolectric.buildActivity(PhoneTirePressureActivity.class, start).setup();
        PhoneTirePressureActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.tp_activation_recycler_view);

        ArrayList<TpActivationBean> read = new ArrayList<>();
        read.add(tire("FL", "1A2B3C4D", "230"));
        read.add(tire("FR", "", ""));
        post(read);
        // The posted list becomes the rows: two beans give two items, and row 0 shows the first
        // ID.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1A2B3C4D", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tp_id)).getText().toString());

        // A Message with code 100007 and obj true; after it arrives, a tap on row 1 must leave
        // that row unselected.
        Message busy = new Message();
        busy.what = 100007;
        busy.obj = true;
        post(busy);
        list.getChildAt(1).performClick();
        // The selection flag is read from the posted bean, so this check relies on the adapter
        // keeping the same instances it was handed.
        assertFalse(read.get(1).isSelectTag());

        // The same code with obj false lifts the block, and the next tap then selects row 1.
        Message idle = new Message();
        idle.what = 100007;
        idle.obj = false;
        post(idle);
        list.getChildAt(1).performClick();
        assertTrue(read.get(1).isSelectTag());
    }

    /** 从应用启动进入手机版胎压：点右后轮，从内置串口的模拟胎压工具读出它的 ID、压力、温度（不显示频率） */
    @Test
    public void aTappedTireIsReadFromTheTpmsTool() throws Exception {
        StartAppTest.enterHome();
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        titleLeader.getMapLeader().put(0, "TPMS");
        // Uses the diagnosis program path from StoragePaths as BasePath, unlike the "/diag/" value
        // used when only events are posted.
        Intent start = new Intent().putExtra("titleleader", titleLeader).putExtra("BasePath", StoragePaths.diagnosisProgramPath);
        controller = Robolectric.buildActivity(PhoneTirePressureActivity.class, start).setup();
        PhoneTirePressureActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.tp_activation_recycler_view);
        // Row 2 is the tire whose ID is expected to match TpmsStandIn.IDS[2].
        list.getChildAt(2).performClick();
        // Polls up to 100 times, sleeping 20 ms and draining the looper each time, until the ID
        // text is no longer empty.
        for (int t = 0; t < 100 && ((TextView) list.getChildAt(2).findViewById(R.id.tv_tp_id)).getText().length() == 0; t++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View tire = list.getChildAt(2);
        assertEquals(TpmsStandIn.IDS[2], ((TextView) tire.findViewById(R.id.tv_tp_id)).getText().toString());
        // Pressure and temperature are checked only as lower bounds, 228 and 25, not as exact
        // values.
        assertTrue(Integer.parseInt(((TextView) tire.findViewById(R.id.tv_tp_pressure)).getText().toString()) >= 228);
        assertTrue(Integer.parseInt(((TextView) tire.findViewById(R.id.tv_tp_temperature)).getText().toString()) >= 25);
        assertEquals(View.GONE, tire.findViewById(R.id.tv_tp_frequency).getVisibility());
    }
}
