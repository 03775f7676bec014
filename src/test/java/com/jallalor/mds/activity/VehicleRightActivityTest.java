/*
 * Drives the vehicle menu screen end to end under Robolectric. Each test builds a small program
 * tree in a temporary folder and opens the diagnosis screen on it. It clicks the brand to capture
 * the intent that starts VehicleRightActivity, builds the activity from that intent, and then
 * clicks through the menu lists the activity stacks in its container. Outcomes are read from
 * started intents, toasts, the latest dialog or popup, and static state such as AnalysePresenter,
 * HexConverter.frameMap and ApiConstants; tests that change that state restore it in finally
 * blocks.
 */
package com.jallalor.mds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.feedback.FeedbackActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.a0.a.DeviceStatusRequester;
import com.jallalor.mds.sdk.callback.AttributeParserTest;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.t.VinRequestHelper;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.vci.BluetoothVciManager;
import com.jallalor.mds.widget.MessageDialog2;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * 车型菜单：由诊断页打开，显示车型程序的菜单；选系统时先查登录，有 NoBluetooth 标记时直接加载 VCICfg.xml；
 * 车型未授权时提示（重试/问题反馈）；VCI 激活状态与增值服务订单经平台接口回到界面。
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleRightActivityTest {
    /**
     * Gives each test a fresh folder that is deleted afterwards, so program trees never carry over
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Argument 1 fills both name and caption, 2 the path, 3 the flag, and 4 ends the tag: "/>" for
     * a leaf or ">" for an entry that encloses children. For example, item("ABS", "ABS", "0",
     * "/>") yields <vehicle name="ABS" caption="ABS" path="ABS" flag="0" vw_key=""/>.
     */
    private static final String ITEM = "<vehicle name=\"%1$s\" caption=\"%1$s\" path=\"%2$s\" flag=\"%3$s\" vw_key=\"\"%4$s";

    private static String item(String name, String path, String flag, String tail) {
        return String.format(ITEM, name, path, flag, tail);
    }

    /**
     * Parent folders are created first, so nested paths such as BRAND/CAR/Menu.xml can be written
     * in one call.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** 诊断程序根目录：一级菜单 BRAND，品牌页里的车型 CAR；CAR 目录下是车型程序（系统 ENGINE，快速模式分组 FAST 下的 ABS） */
    private File programRoot() throws Exception {
        // newFolder throws if the folder already exists, so programRoot can run only once per
        // test.
        File root = tmp.newFolder("Diagnosis");
        write(new File(root, "Menu.xml"), "<Menu><group name=\"G\">" + item("BRAND", "BRAND", "0", "/>") + "</group></Menu>");
        write(new File(root, "BRAND/Menu.xml"), "<Menu><group name=\"G\">" + item("CAR", "CAR", "0", "/>") + "</group></Menu>");
        // FAST is written with flag 1 and left open with ">", so ABS sits inside it until the
        // closing </vehicle>. The top level of CAR therefore has two entries, which
        // openFromDiagnosis waits for.
        write(new File(root, "BRAND/CAR/Menu.xml"), "<Menu><group name=\"G\">" + item("ENGINE", "ENG", "0", "/>")
                + item("FAST", "FST", "1", ">") + item("ABS", "ABS", "0", "/>") + "</vehicle></group></Menu>");
        return root;
    }

    /**
     * Up to 3000 rounds, each sleeping 20 ms of real time and then advancing the paused main
     * looper by 600 ms, so delayed and posted UI work gets to run. The final assert fails the test
     * if the condition never held, after roughly a minute at most.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The last child of fl_menu_container is taken as the menu level currently on top. Null before
     * any level is added lets waitFor conditions poll safely.
     */
    private static ListView topList(VehicleRightActivity activity) {
        ViewGroup container = activity.findViewById(R.id.fl_menu_container);
        if (container.getChildCount() == 0) {
            return null;
        }
        return container.getChildAt(container.getChildCount() - 1).findViewById(R.id.slv_vehicle_right);
    }

    private static void click(ListView list, int position) {
        // getView with a null convertView builds a fresh row, and the same value is passed as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String caption(ListView list, int position) {
        // Requires each adapter row to be a TextView itself; any other row layout throws
        // ClassCastException here.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /** 诊断页点选品牌页中的车型，按它给的附加数据打开车型菜单 */
    private VehicleRightActivity openFromDiagnosis(File root) throws Exception {
        // Menu and program path both point at the temporary root, and titleLeader carries one
        // title at key 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnosisActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("FunctionName", "DIAG");
        bundle.putString("LoadMenuXmlPath", root.getPath());
        bundle.putString("DiagnosisProgramPath", root.getPath());
        IntentTitleLeader leader = new IntentTitleLeader();
        Map<Integer, String> map = new HashMap<>();
        map.put(0, "DIAG");
        leader.setMapLeader(map);
        leader.setTitleString("DIAG");
        bundle.putSerializable("titleLeader", leader);
        intent.putExtras(bundle);
        // The root Menu.xml holds only BRAND, so the list is ready when it shows exactly one
        // entry.
        DiagnosisActivity diagnosis = Robolectric.buildActivity(DiagnosisActivity.class, intent).setup().get();
        waitFor(() -> {
            ListView list = diagnosis.findViewById(R.id.lvSimpleList);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListView brands = diagnosis.findViewById(R.id.lvSimpleList);
        click(brands, 0);
        waitFor(() -> shadowOf(diagnosis).peekNextStartedActivity() != null);
        // Robolectric records started activities without launching them, so the intent is taken
        // here and replayed into a new activity below.
        Intent next = shadowOf(diagnosis).getNextStartedActivity();
        assertEquals(VehicleRightActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CAR", ((VehicleMenu) next.getSerializableExtra("vehicle_menu")).getName());
        VehicleRightActivity activity = Robolectric.buildActivity(VehicleRightActivity.class, next).setup().get();
        // Two entries means the CAR menu (ENGINE and FAST) has loaded.
        waitFor(() -> topList(activity) != null && topList(activity).getAdapter().getCount() == 2);
        return activity;
    }

    @Test
    public void opensFromDiagnosisShowsTheMenuAndAsksForLoginBeforeASystem() throws Exception {
        VehicleRightActivity activity = openFromDiagnosis(programRoot());
        ListView list = topList(activity);
        assertEquals("ENGINE", caption(list, 0));
        assertEquals("FAST", caption(list, 1));

        // 未登录：选系统打开登录页（LOGIN_FROM 5）
        click(list, 0);
        // Read without waiting, so the login redirect must happen synchronously in the click.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(5, login.getIntExtra("LOGIN_FROM", 0));
    }

    /**
     * One protocol plus an activate block whose file_load_path F1 names the function folder the
     * tests create beside the config.
     */
    private static final String VCI_CFG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VCICfg>"
            + "<protocol ID=\"P1\" template_number=\"1\"><baud>500</baud></protocol>"
            + "<activate file_load_path=\"F1\" quit_function=\"QUIT\"><send_value label=\"v\" value=\"x\"/></activate>"
            + "</VCICfg>";

    @Test
    public void withNoBluetoothMarkerASystemRunsThroughItsVciConfig() throws Exception {
        File root = programRoot();
        File brand = new File(root, "BRAND/CAR");
        // Only the marker's presence is set up; it has no content.
        write(new File(brand, "NoBluetooth"), "");
        write(new File(brand, "FST/ABS/VCICfg.xml"), VCI_CFG);
        // F1 is created as a folder because the SystemPath checked below resolves to it.
        new File(brand, "FST/ABS/F1").mkdirs();
        VehicleRightActivity activity = openFromDiagnosis(root);

        // ENGINE 没有 VCICfg.xml：加载失败的提示
        click(topList(activity), 0);
        String failed = activity.getString(R.string.load_vci_config_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        // FAST 为快速模式分组，其下 ABS 加载配置后直接打开功能目录 F1 的功能列表
        click(topList(activity), 1);
        // After FAST is clicked, a new level holding only ABS is on top.
        assertEquals("ABS", caption(topList(activity), 0));
        click(topList(activity), 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent functions = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseFunctionActivity.class.getName(), functions.getComponent().getClassName());
        // SystemPath is the config's file_load_path F1 under the ABS folder.
        assertEquals(new File(brand, "FST/ABS/F1"), new File(functions.getStringExtra("SystemPath")));

        // 激活失败且配置中的功能都已试过：提示框的“问题反馈”打开反馈页
        UiShowData result = new UiShowData();
        result.setVectorValue(Arrays.asList("false", "false"));
        activity.notifyActiveResult(result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is handled as a plain Dialog, so its button is located by its text.
        View feedback = find(dialog.getWindow().getDecorView(), activity.getString(R.string.problem_feedback));
        feedback.performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Choosing feedback also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    /** 激活结果只带一个值 "true"：同样打开所选系统的功能列表 */
    @Test
    public void anActiveResultWithASingleValueOpensTheFunctions() throws Exception {
        File root = programRoot();
        File brand = new File(root, "BRAND/CAR");
        write(new File(brand, "NoBluetooth"), "");
        write(new File(brand, "FST/ABS/VCICfg.xml"), VCI_CFG);
        new File(brand, "FST/ABS/F1").mkdirs();
        VehicleRightActivity activity = openFromDiagnosis(root);
        click(topList(activity), 1);
        click(topList(activity), 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Drains the intent started by the ABS click, so the one read below comes from
        // notifyActiveResult.
        shadowOf(activity).getNextStartedActivity();

        UiShowData result = new UiShowData();
        result.setVectorValue(Arrays.asList("true"));
        activity.notifyActiveResult(result);
        Intent functions = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseFunctionActivity.class.getName(), functions.getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first TextView, Buttons included, whose text matches
     * exactly, or null if none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 普通系统：加载 VCI 配置后结束当前会话并运行配置的激活功能，运行完关闭“加载配置”的等待框 */
    @Test
    public void aSystemRunsItsActivationAfterItsVciConfigLoads() throws Exception {
        File root = programRoot();
        File brand = new File(root, "BRAND/CAR");
        write(new File(brand, "NoBluetooth"), "");
        // Unlike the earlier test, ENGINE has a config here, so it loads instead of failing.
        write(new File(brand, "ENG/VCICfg.xml"), VCI_CFG);
        new File(brand, "ENG/F1").mkdirs();
        VehicleRightActivity activity = openFromDiagnosis(root);
        click(topList(activity), 0);
        String loading = activity.getString(R.string.loading_vci_config);
        // Waits until the latest dialog contains the loading text; it is then captured so its
        // closing can be awaited.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), loading) != null);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // A presenter that is no longer busy means the activation run has ended.
        assertFalse(AnalysePresenter.getInstance().isBusy());
    }

    /** 程序下发的动态菜单（json_data 的 dynamic_menu）：当前系统目录下的这个菜单文件列出来 */
    @Test
    public void aProgramsDynamicMenuListsItsItems() throws Exception {
        File root = programRoot();
        File brand = new File(root, "BRAND/CAR");
        write(new File(brand, "NoBluetooth"), "");
        write(new File(brand, "FST/ABS/VCICfg.xml"), VCI_CFG);
        new File(brand, "FST/ABS/F1").mkdirs();
        // The dynamic menu file sits in the ABS folder, and dynamicPath names it relative to that
        // folder.
        write(new File(brand, "FST/ABS/DynamicMenu.xml"), "<Menu><group name=\"G\">" + item("D1", "D1", "0", "/>")
                + item("D2", "D2", "0", "/>") + item("D3", "D3", "0", "/>") + "</group></Menu>");
        VehicleRightActivity activity = openFromDiagnosis(root);
        click(topList(activity), 1);
        click(topList(activity), 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // frameMap is static and is filled before notifyActiveResult so the result handling finds
        // the json_data frame. It is cleared in finally so later tests never see it.
        HexConverter.frameMap.put("json_data", AttributeParserTest.vector(AttributeParserTest.frame("",
                "{\"function\":\"dynamic_menu\",\"data\":{\"dynamicPath\":\"DynamicMenu.xml\"}}")));
        try {
            // An empty result carries no values, which leaves the json_data frame to decide what
            // happens.
            activity.notifyActiveResult(new UiShowData());
            // Three rows means D1 to D3 were listed on a new top level.
            waitFor(() -> topList(activity).getAdapter().getCount() == 3);
            assertEquals("D2", caption(topList(activity), 1));
        } finally {
            HexConverter.frameMap.clear();
        }
    }

    @Test
    public void vehicleWithoutAuthorisationIsRefusedAndTheDialogRetriesOrOpensFeedback() throws Exception {
        // 授权库只由程序自己写入；这里没有授权记录，检查必然拒绝。设备状态检查从 retryDeviceCheck 进入
        VehicleRightActivity activity = openFromDiagnosis(programRoot());
        // With no authorisation record, the check refuses every time.
        activity.retryDeviceCheck();
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.str_vehicle_not_author_for_vci), shadowOf(refusal).getMessage().toString());

        // The positive button retries the check, and it is refused again.
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // The retry builds a new dialog rather than reshowing the first one.
        assertNotSame(refusal, again);
        assertTrue(again.isShowing());

        // The negative button on the second refusal opens feedback.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceStatusAndValueAddedOrderAnswerTheScreen() throws Exception {
        // Paths starting with /device/status? get result 10000 with no data; every other path gets
        // a value-added order whose buyTitle is checked on the popup.
        FixedReplyServer server = new FixedReplyServer(request -> request.startsWith("/device/status?") ? "{\"result\":\"10000\"}"
                : "{\"result\":\"10000\",\"data\":{\"buyTitle\":\"Unlock BRAND\",\"orderNumber\":\"N1\",\"price\":30}}");
        // The first status call gets HTTP 500 so the error branch runs first.
        server.status = 500;
        // Same list the server appends to, so it grows as requests arrive.
        List<String> asked = server.requests;
        // Both URLs are static fields, so they are saved here and restored in finally; DEVICE_URL
        // is set separately because it does not follow BASE_URL by itself.
        String baseUrl = ApiConstants.BASE_URL;
        String deviceUrl = ApiConstants.DEVICE_URL;
        ApiConstants.BASE_URL = server.url("");
        ApiConstants.DEVICE_URL = ApiConstants.BASE_URL + "/device";
        String sn = "980000000001";
        try {
            VehicleRightActivity activity = openFromDiagnosis(programRoot());
            // The serial is set on the VCI manager singleton and reset to null in finally.
            BluetoothVciManager.getInstance().setVciSn(sn);

            // 服务器出错：结果码 11111，提示注册信息无效
            new DeviceStatusRequester(activity).requestStatus("018024", sn, "u1");
            // Waits until the server has recorded a request and a MessageDialog2 is showing.
            waitFor(() -> !asked.isEmpty() && ShadowDialog.getLatestDialog() instanceof MessageDialog2);
            assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    activity.getString(R.string.invalid_register_info)));
            assertTrue(asked.get(0).startsWith("/device/status?"));
            // The serial travels as the vcisn query parameter.
            assertTrue(asked.get(0).contains("vcisn=" + sn));

            // 10000：VCI 记为已激活
            server.status = 200;
            new DeviceStatusRequester(activity).requestStatus("018024", sn, "u1");
            // Activation is stored in the shared file keyed by serial, which the poll reads back.
            waitFor(() -> activity.getSharedFileUtils().isVciActive(sn));

            // 增值服务订单信息交给购买弹窗
            new VinRequestHelper(activity).requestVin("018024", "u1", "5", "0", "0", "0", "5");
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertNotNull(find(popup.getContentView(), "Unlock BRAND"));
            // The order request is the last one the server saw.
            assertTrue(asked.get(asked.size() - 1).startsWith("/order/valueAdded?"));
        } finally {
            BluetoothVciManager.getInstance().setVciSn(null);
            ApiConstants.BASE_URL = baseUrl;
            ApiConstants.DEVICE_URL = deviceUrl;
            server.close();
        }
    }
}
