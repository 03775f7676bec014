/*
 * Tests the battery pack screens under Robolectric by building activities from Bundles shaped like
 * the ones the function chooser sends. The list screen must pass its function element and program
 * path on to the scan screen. Without a title path it must still close on back. The scan screen
 * must show a timeout dialog for a UiShowData of type 4 that has no values.
 */
package com.jallalor.mds.twoHand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.model.IntentTitleLeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 电池包检测：功能页打开电池包列表，选"自动扫描"带着同样的功能、路径进入电池包扫描页。
 */
@RunWith(RobolectricTestRunner.class)
public class TwoHandScreensTest {

    @Test
    public void autoScanEntryOpensTheScanScreenWithTheSameFunction() {
        // Title path entries are keyed by level; the scan screen joins them with ">" and drops the
        // "==" in entry 1, which gives the path text checked at the end.
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        titleLeader.getMapLeader().put(0, "电池包检测");
        titleLeader.getMapLeader().put(1, "BYD==1");
        TreeElement function = new TreeElement();
        function.setStrID("F01");
        function.setStrCaption("电池包数据");
        function.setStrData("FUNCTION_DATASTREAM");
        // ChooseFunctionActivity 打开电池包列表时给出的内容
        Bundle bundle = new Bundle();
        bundle.putSerializable("titleleader", titleLeader);
        bundle.putSerializable("myTreeElement", function);
        bundle.putSerializable("vehicleinfo", "BYD");
        bundle.putString("ProgramPath", "/diag/China/NewEnergy/BATTERYPACK/");
        bundle.putString("QuitFuntion", "QUIT");
        BatteryPackListActivity list = Robolectric.buildActivity(BatteryPackListActivity.class, new Intent().putExtras(bundle)).setup().get();
        ListView entries = list.findViewById(R.id.listView);
        // The list holds two entries, and item 0 is the automatic scan entry.
        assertEquals(2, entries.getAdapter().getCount());

        shadowOf(entries).performItemClick(0);
        // The scan intent must carry the same TreeElement and ProgramPath, which are read back
        // here by ID and path.
        Intent scan = shadowOf(list).getNextStartedActivity();
        assertEquals(BatteryPackScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("F01", ((TreeElement) scan.getSerializableExtra("myTreeElement")).getStrID());
        assertEquals("/diag/China/NewEnergy/BATTERYPACK/", scan.getStringExtra("ProgramPath"));

        BatteryPackScanActivity scanner = Robolectric.buildActivity(BatteryPackScanActivity.class, scan).setup().get();
        // Building the scan screen from that intent shows that the title path survived the
        // hand-off.
        assertEquals("电池包检测>BYD1", ((TextView) scanner.findViewById(R.id.tvCbPath)).getText().toString());
    }

    /** 没带路径（titleleader）打开电池包列表，按返回键照常关闭 */
    @Test
    public void backWithoutTitlePathClosesTheList() {
        // Leaves out titleleader, myTreeElement and vehicleinfo, so the list starts with only a
        // program path and a quit function.
        Bundle bundle = new Bundle();
        bundle.putString("ProgramPath", "/diag/China/NewEnergy/BATTERYPACK/");
        bundle.putString("QuitFuntion", "QUIT");
        ActivityController<BatteryPackListActivity> controller =
                Robolectric.buildActivity(BatteryPackListActivity.class, new Intent().putExtras(bundle)).setup();
        // Back must finish the screen; the controller is destroyed afterwards to complete its
        // lifecycle.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    /** uitype 4（超时）没有 vector 值时照样弹出超时对话框 */
    @Test
    public void timeoutWithoutValuesShowsTheTimeoutDialog() {
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        titleLeader.getMapLeader().put(0, "电池包检测");
        Bundle bundle = new Bundle();
        bundle.putSerializable("titleleader", titleLeader);
        TreeElement function = new TreeElement();
        function.setStrID("F01");
        function.setStrData("FUNCTION_DATASTREAM");
        bundle.putSerializable("myTreeElement", function);
        bundle.putString("ProgramPath", "/diag/China/NewEnergy/BATTERYPACK/");
        bundle.putString("QuitFuntion", "QUIT");
        ActivityController<BatteryPackScanActivity> controller =
                Robolectric.buildActivity(BatteryPackScanActivity.class, new Intent().putExtras(bundle)).setup();
        // Type 4 with a null vector is the edge case: the dialog must show even though there are
        // no values to put in it.
        UiShowData timeout = new UiShowData();
        timeout.setType(4);
        timeout.setVectorValue(null);
        // Called directly with index 0 rather than through the diagnosis flow.
        controller.get().showDialogMsg(timeout, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.destroy();
    }
}
