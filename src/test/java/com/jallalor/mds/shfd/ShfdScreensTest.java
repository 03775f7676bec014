package com.jallalor.mds.shfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.IntentTitleLeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * 电池包检测(上海)：检测页先请用户登记车辆，车型取自菜单路径；登记页校验车牌与 VIN 后把内容交回。
 */
@RunWith(RobolectricTestRunner.class)
public class ShfdScreensTest {

    @Test
    public void scanScreenAsksForTheCarWhichIsCheckedAndReturned() {
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        titleLeader.getMapLeader().put(0, "电池包检测");
        titleLeader.getMapLeader().put(1, "BYD==1");
        titleLeader.getMapLeader().put(2, "Han");
        titleLeader.getMapLeader().put(3, "BMS");
        Intent start = new Intent().putExtra("titleleader", titleLeader).putExtra("systemPath", "BMS")
                .putExtra("programPath", "/diag/China/NewEnergy/").putExtra("systemName", "BMS");
        ShfdBatteryScanModeActivity scan = Robolectric.buildActivity(ShfdBatteryScanModeActivity.class, start).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(ShfdInputCarInfoActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(5001, ask.requestCode);

        ShfdInputCarInfoActivity info = Robolectric.buildActivity(ShfdInputCarInfoActivity.class, ask.intent).setup().get();
        assertEquals("BYD Han", ((EditText) info.findViewById(R.id.etCarName)).getText().toString());
        ((EditText) info.findViewById(R.id.etPlateArea)).setText("沪");
        ((EditText) info.findViewById(R.id.etPlateIndex)).setText("A");
        ((EditText) info.findViewById(R.id.etPlateNum)).setText("d1234");
        ((EditText) info.findViewById(R.id.etVinNumber)).setText("1M8GDM9AXKP04278O");
        info.findViewById(R.id.btConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("VIN码校验错误，请确认VIN码是否与车辆相符!", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.etVinNumber)).setText("1m8gdm9axkp042788");
        info.findViewById(R.id.btConfirm).performClick();

        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        Intent back = shadowOf(info).getResultIntent();
        assertEquals("1M8GDM9AXKP042788", back.getStringExtra("carVin"));
        assertEquals("D1234", back.getStringExtra("plateNum"));
        assertEquals("BYD Han", back.getStringExtra("carInfo"));
    }
}
