/*
 * Exercises two diagnosis screens under Robolectric. The first test writes a one-system Main.xml
 * with two functions, each a single dialog step, opens ChooseFunctionActivity on it, and answers
 * each dialog while polling the shared AnalysePresenter to see when the run ends. The second
 * builds a UiShowData with one two-column row by hand and checks that ShowChargingPortDataActivity
 * lists it.
 */
package com.jallalor.mds.activity.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.jallalor.mds.activity.ChooseFunctionActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.ShowChargingPortDataActivity;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.ui.model.ControlGroup;
import com.jallalor.mds.sdk.ui.model.RowGroup;
import com.jallalor.mds.sdk.ui.model.TextAreaControl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * 诊断程序步骤的提示框（DialogTask 的值：结果码、标题、答案、正文…）与诊断列表框的子类
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyseStepTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Up to 3000 rounds of a 20 ms real sleep plus 500 ms of main looper time; the final assert
     * fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aStepDialogShowsItsTextAndItsChoicesAnswerTheStep() throws Exception {
        File system = tmp.newFolder("SYS");
        // MAIN_MENU lists two entries whose function attributes point at F_ASK and F_SAVE. Their
        // dialogs differ only in type (1 and 3) and text, which decides the button labels checked
        // below.
        Files.write(new File(system, "Main.xml").toPath(), ("<Main><menu ID=\"MAIN_MENU\" caption=\"M\">"
                + "<menu ID=\"A\" caption=\"Ask\" function=\"F_ASK\"/><menu ID=\"S\" caption=\"Save\" function=\"F_SAVE\"/></menu>"
                + "<function ID=\"F_ASK\"><dialog label=\"ask\" type=\"1\" result_code=\"0\" title=\"Question\" content=\"Continue?\"/></function>"
                + "<function ID=\"F_SAVE\"><dialog label=\"save\" type=\"3\" result_code=\"0\" title=\"Question\" content=\"Save it?\"/></function>"
                + "</Main>").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseFunctionActivity.class);
        intent.putExtra("SystemPath", system.getPath());
        // ProgramPath is the temporary root, the parent of the SYS system folder.
        intent.putExtra("ProgramPath", tmp.getRoot().getPath());
        IntentTitleLeader leader = new IntentTitleLeader();
        leader.setMapLeader(new HashMap<>());
        intent.putExtra("titleleader", leader);
        ChooseFunctionActivity functions = Robolectric.buildActivity(ChooseFunctionActivity.class, intent).setup().get();
        ListView list = functions.findViewById(R.id.listView);
        // Two rows means both MAIN_MENU entries have loaded.
        waitFor(() -> list.getAdapter().getCount() == 2);
        AnalysePresenter presenter = AnalysePresenter.getInstance();

        // 类型 1：正文为值 3，是/否；“否”交给等待中的步骤，功能结束
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Continue?", shadowOf(ask).getMessage().toString());
        assertEquals(functions.getString(R.string.yes), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(functions.getString(R.string.no), ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Gives the run time to reach its wait for an answer; the presenter stays busy until the
        // dialog is answered.
        Thread.sleep(300);
        assertTrue(presenter.isBusy());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !presenter.isBusy());

        // 类型 3：确定/取消
        Thread.sleep(450);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Requires a dialog other than the first one, so the old dialog is not mistaken for the
        // new one.
        waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save it?", shadowOf(save).getMessage().toString());
        assertEquals(functions.getString(R.string.ok), save.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(functions.getString(R.string.cancel), save.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !presenter.isBusy());
        // Confirming the type 3 dialog ends the function but leaves the function screen open.
        assertFalse(functions.isFinishing());
    }

    @Test
    public void aListDialogSubclassShowsTheRowsItWasOpenedWith() throws Exception {
        // The first column carries the caption shown in the list; the second carries the ID that
        // the value frame is matched against.
        TextAreaControl name = new TextAreaControl();
        name.setCaption("Battery voltage");
        TextAreaControl value = new TextAreaControl();
        value.setID("CurrentBatteryVoltageBattery");
        RowGroup row = new RowGroup();
        row.getColumnInfoList().add(new ControlGroup());
        row.getColumnInfoList().get(0).getVectorCtrl().add(name);
        row.getColumnInfoList().add(new ControlGroup());
        row.getColumnInfoList().get(1).getVectorCtrl().add(value);
        UiShowData data = new UiShowData();
        // One row, so the list should show exactly one entry.
        data.setRowInfo(new java.util.Vector<>(java.util.Collections.singletonList(row)));
        // 充电口数据：值 0 为结果帧，数据项 12.6 写到 ID 为 CurrentBatteryVoltageBattery 的行
        data.setVectorValue(new java.util.Vector<>(java.util.Collections.singletonList(
                "00010000000500000031322E36001D00000043757272656E7442617474657279566F6C746167654261747465727900")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowChargingPortDataActivity.class);
        intent.putExtra("UIShowData", data);
        ShowChargingPortDataActivity activity = Robolectric.buildActivity(ShowChargingPortDataActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lvMdsList);
        assertEquals(1, list.getAdapter().getCount());
        // The list item is the caption from the row's first column.
        assertEquals("Battery voltage", list.getAdapter().getItem(0));
    }
}
