/*
 * Drives the battery pack scan screen and its car registration screen under Robolectric. The scan
 * screen opens registration for a result and passes it a car name built from the title map.
 * Registration checks the plate and VIN, upper-cases them and returns them as extras. The second
 * test feeds that result back to the scan screen and checks that its start button then no longer
 * asks for registration.
 */
package com.jallalor.mds.shfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
        // Entry 0 is the function title. Entries 1 and 2 make up the car name, and entry 3 does
        // not appear in it.
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        titleLeader.getMapLeader().put(0, "电池包检测");
        titleLeader.getMapLeader().put(1, "BYD==1");
        titleLeader.getMapLeader().put(2, "Han");
        titleLeader.getMapLeader().put(3, "BMS");
        Intent start = new Intent().putExtra("titleleader", titleLeader).putExtra("systemPath", "BMS")
                .putExtra("programPath", "/diag/China/NewEnergy/").putExtra("systemName", "BMS");
        // setup runs the lifecycle up to resumed, and by then the scan screen has already asked
        // for the car.
        ShfdBatteryScanModeActivity scan = Robolectric.buildActivity(ShfdBatteryScanModeActivity.class, start).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(ShfdInputCarInfoActivity.class.getName(), ask.intent.getComponent().getClassName());
        // 5001 is the request code the scan screen uses for this registration.
        assertEquals(5001, ask.requestCode);

        ShfdInputCarInfoActivity info = Robolectric.buildActivity(ShfdInputCarInfoActivity.class, ask.intent).setup().get();
        // The car name is the part of entry 1 before == joined to entry 2 by a space.
        assertEquals("BYD Han", ((EditText) info.findViewById(R.id.etCarName)).getText().toString());
        ((EditText) info.findViewById(R.id.etPlateArea)).setText("沪");
        ((EditText) info.findViewById(R.id.etPlateIndex)).setText("A");
        ((EditText) info.findViewById(R.id.etPlateNum)).setText("d1234");
        ((EditText) info.findViewById(R.id.etVinNumber)).setText("1M8GDM9AXKP04278O");
        // This VIN ends in the letter O instead of a digit, so confirming shows the VIN error
        // toast. The main looper is idled so that the toast exists before it is read.
        info.findViewById(R.id.btConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("VIN码校验错误，请确认VIN码是否与车辆相符!", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.etVinNumber)).setText("1m8gdm9axkp042788");
        // The same VIN in lower case, with 8 as its last character, is accepted.
        info.findViewById(R.id.btConfirm).performClick();

        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        Intent back = shadowOf(info).getResultIntent();
        // The VIN and the plate number come back upper-cased, from the lower-case text that was
        // typed.
        assertEquals("1M8GDM9AXKP042788", back.getStringExtra("carVin"));
        assertEquals("D1234", back.getStringExtra("plateNum"));
        assertEquals("BYD Han", back.getStringExtra("carInfo"));
    }

    // 可见的车牌键盘上按一个键
    private static void tapKey(ViewGroup keyboards, String key) {
        // Only visible keyboards are searched, because the loop condition checks visibility before
        // each button; the first button whose text equals key is clicked.
        for (int i = 0; i < keyboards.getChildCount(); i++) {
            ViewGroup keyboard = (ViewGroup) keyboards.getChildAt(i);
            for (int k = 0; keyboard.getVisibility() == View.VISIBLE && k < keyboard.getChildCount(); k++) {
                Button button = (Button) keyboard.getChildAt(k);
                if (key.equals(button.getText().toString())) {
                    button.performClick();
                    return;
                }
            }
        }
        // Reaching this point means that no visible keyboard offered the key at this stage of the
        // input.
        throw new AssertionError("no visible key " + key);
    }

    // 登记页用车牌键盘输入车牌、填里程：检测页拿到全部信息后"开始"直接检测，不再要求登记
    @Test
    public void plateKeyboardsAndMileageLetTheScanStart() {
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        titleLeader.getMapLeader().put(0, "电池包检测");
        titleLeader.getMapLeader().put(1, "BYD==1");
        titleLeader.getMapLeader().put(2, "Han");
        Intent start = new Intent().putExtra("titleleader", titleLeader).putExtra("systemPath", "BMS")
                .putExtra("programPath", "/diag/China/NewEnergy/").putExtra("systemName", "BMS");
        ShfdBatteryScanModeActivity scan = Robolectric.buildActivity(ShfdBatteryScanModeActivity.class, start).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(scan).getNextStartedActivityForResult();
        ShfdInputCarInfoActivity info = Robolectric.buildActivity(ShfdInputCarInfoActivity.class, ask.intent).setup().get();
        ViewGroup keyboards = info.findViewById(R.id.llKeyboardView);
        // With focus on the region field, the first key fills the region and the second fills the
        // index; the rest goes into the plate number, which gives D12.
        info.findViewById(R.id.etPlateArea).requestFocus();
        tapKey(keyboards, "沪");
        tapKey(keyboards, "A");
        tapKey(keyboards, "D");
        tapKey(keyboards, "1");
        tapKey(keyboards, "2");
        assertEquals("D12", ((EditText) info.findViewById(R.id.etPlateNum)).getText().toString());
        ((EditText) info.findViewById(R.id.etMileage)).setText("12000");
        ((EditText) info.findViewById(R.id.etVinNumber)).setText("1M8GDM9AXKP042788");
        info.findViewById(R.id.btConfirm).performClick();
        Intent back = shadowOf(info).getResultIntent();
        assertEquals("沪", back.getStringExtra("plateArea"));
        assertEquals("A", back.getStringExtra("plateIndex"));
        assertEquals("12000", back.getStringExtra("carMileage"));

        // Delivers the registration result as if it came back from the started screen, then lets
        // 200 ms of posted work run.
        shadowOf(scan).receiveResult(ask.intent, Activity.RESULT_OK, back);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // With the plate, mileage and VIN present, the next started activity, if there is one,
        // must not be the registration screen again.
        scan.findViewById(R.id.btStopDetector).performClick();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertNotEquals(ShfdInputCarInfoActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
