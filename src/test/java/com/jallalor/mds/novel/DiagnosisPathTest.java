/*
 * Walks the diagnosis screens over menu and program files written into the storage paths during
 * the test. It follows the brand list into vehicle menus, the function list into the DTC search,
 * and the Mtb vehicle menu, which asks the platform for enabled functions. setUp answers binds to
 * three app services with real instances, and initialises StoragePaths, whose menu and program
 * directories receive the written XML. tearDown dismisses any loading dialog a test left open, so
 * the next test's isShowing checks start false.
 */
package com.jallalor.mds.novel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.activity.diagnosis.FunctionListActivity;
import com.jallalor.mds.activity.diagnosis.SearchDtcActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.config.ConfigXmlParser;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.scan.service.CheckUploadService;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sort.WaveSideBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 诊断的路径：品牌列表 → 车型菜单 → 功能列表（故障码查询、功能退出），以及 Mtb 车型菜单。
 * 程序文件为编造的明文文件（无字符串表，标题即 ID）。
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisPathTest {
    private C90Application app;

    @Before
    public void setUp() {
        app = C90Application.getInstance();
        // For each service class, the shadow application answers a bind to that intent with the
        // binder of a newly created service. Activities that bind these services therefore get a
        // connection.
        for (Class<? extends Service> cls : Arrays.asList(DataTransferService.class, FeedbackService.class, CheckUploadService.class)) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls),
                    Robolectric.buildService(cls).create().get().onBind(new Intent()));
        }
        AppPreferences prefs = AppPreferences.getInstance(app, "shared_file");
        // initialize must succeed before the tests read menuPath and diagnosisProgramPath.
        assertTrue(StoragePaths.initialize(app, prefs, "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE"));
    }

    @After
    public void tearDown() {
        LoadingDialog.dismissAll();
    }

    private static void write(File file, String text) throws Exception {
        // Creates any missing parent directories, then overwrites the file with UTF-8 text.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds a one-group menu in which each id is the name, caption and path. The caption shown in
     * lists therefore equals the id, and the path names a directory of the same name. For example,
     * vehicles("ALFA_ENGINE") gives one vehicle ALFA_ENGINE with version V1.0 and flag 0.
     */
    private static String vehicles(String... ids) {
        StringBuilder sb = new StringBuilder("<Menu><group name=\"G\">");
        for (String id : ids) {
            sb.append("<vehicle name=\"").append(id).append("\" caption=\"").append(id).append("\" path=\"").append(id)
                    .append("\" version=\"V1.0\" flag=\"0\"/>");
        }
        return sb.append("</group></Menu>").toString();
    }

    /**
     * Polls at most 3000 times. Each round sleeps 20 ms of real time and advances the looper 600
     * ms. It then asserts the condition, so a timeout fails the test right here.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * True when the view is visible and is a TextView containing the text, or when any visible
     * descendant matches. A hidden group is not searched, so everything under it counts as not
     * shown.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the name text of a child row. The index is the row's place among the views on screen,
     * which need not be the adapter position.
     */
    private static String caption(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvCBName)).getText().toString();
    }

    /**
     * The title is stored both under key 0 in the leader map and as the title string.
     */
    private static IntentTitleLeader leader(String title) {
        IntentTitleLeader leader = new IntentTitleLeader();
        leader.setMapLeader(new HashMap<>(Collections.singletonMap(0, title)));
        leader.setTitleString(title);
        return leader;
    }

    @Test
    public void eachBrandOpensItsOwnVehicleMenuFromASortedIndexedList() throws Exception {
        // 首页分组 DEMO：菜单在菜单目录，程序在诊断程序目录（PhoneMainFragment.openDiagnosis 给的路径）
        String[] brands = {"ZETA", "BRAVO", "ALFA", "MIKE", "DELTA", "KILO", "HOTEL", "ECHO", "GOLF", "INDIA", "JULIET", "LIMA"};
        // Twelve brands go into the DEMO menu, but only ALFA and ZETA get program menus below.
        write(new File(StoragePaths.menuPath, "DEMO/Menu.xml"), vehicles(brands));
        File programs = new File(StoragePaths.diagnosisProgramPath, "DEMO");
        write(new File(programs, "ALFA/Menu.xml"), vehicles("ALFA_ENGINE"));
        write(new File(programs, "ZETA/Menu.xml"), vehicles("ZETA_ABS", "ZETA_SRS"));
        Bundle extras = new Bundle();
        extras.putString("FunctionName", "DEMO");
        extras.putString("LoadMenuXmlPath", StoragePaths.menuPath + "DEMO" + File.separator);
        extras.putString("DiagnosisProgramPath", programs.getPath() + File.separator);
        extras.putString("BaseDiagnosisProgramPath", programs.getPath() + File.separator);
        extras.putSerializable("titleLeader", leader("DEMO"));
        ActivityController<DiagnosisBrandNewActivity> controller = Robolectric.buildActivity(DiagnosisBrandNewActivity.class,
                new Intent(app, DiagnosisBrandNewActivity.class).putExtras(extras)).setup();
        DiagnosisBrandNewActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rvBrandList);
        // The list loads asynchronously; it is complete once it has one child per brand.
        waitFor(() -> list.getChildCount() == brands.length);
        assertFalse(LoadingDialog.isShowing());

        // 按字母排序，右侧索引为各品牌的首字母
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < brands.length; i++) {
            shown.add(caption(list, i));
        }
        List<String> sorted = new ArrayList<>(Arrays.asList(brands));
        Collections.sort(sorted);
        // Sorting the plain uppercase names gives ALFA, BRAVO, DELTA, ECHO and so on, which the
        // list must match.
        assertEquals(sorted, shown);
        WaveSideBar index = activity.findViewById(R.id.sideBar);
        // One index letter per distinct first letter, in order. The twelve brands have twelve
        // different initials, and C and F are absent.
        assertArrayEquals(new String[]{"A", "B", "D", "E", "G", "H", "I", "J", "K", "L", "M", "Z"}, index.getIndexItems());
        // 点索引的 “Z”（索引项竖直居中排列，每项高 min(18dp, 栏高/项数)）：列表滚到 ZETA（末项，滚到底时整行在最下）
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // Before the tap the last brand is not fully visible, so the scroll check below cannot
        // pass by chance.
        assertTrue(rows.findLastCompletelyVisibleItemPosition() < brands.length - 1);
        // For example, at density 1 with a 600 px bar the height is min(18, 50) = 18 px.
        float itemHeight = Math.min(18 * activity.getResources().getDisplayMetrics().density, index.getHeight() / 12f);
        float x = index.getWidth() - 1;
        // With twelve items centred, the bar's centre falls between indices 5 and 6. Z is index
        // 11, whose middle is (11 - 5.5) = 5.5 item heights below the centre. x is the bar's last
        // pixel column.
        float y = index.getHeight() / 2f + 5.5f * itemHeight;
        long now = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Scrolling to the last item leaves it as the last completely visible row.
        assertEquals(brands.length - 1, rows.findLastCompletelyVisibleItemPosition());

        // 每个品牌打开自己目录下的车型菜单，没有留下加载框
        for (String brand : Arrays.asList("ALFA", "ZETA")) {
            list.getChildAt(sorted.indexOf(brand)).performClick();
            // The click starts the next screen asynchronously. Peeking does not consume the
            // intent, so the line after can take it.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(VehicleRightActivity.class.getName(), next.getComponent().getClassName());
            // The brand list is paused while its menu runs and resumed after the menu is
            // destroyed, as when navigating there and back.
            controller.pause();
            ActivityController<VehicleRightActivity> menu = Robolectric.buildActivity(VehicleRightActivity.class, next).setup();
            RecyclerView systems = menu.get().findViewById(R.id.rvList);
            waitFor(() -> systems.getAdapter() != null && systems.getAdapter().getItemCount() > 0);
            View decor = menu.get().getWindow().getDecorView();
            // Each brand's menu must show only the vehicles from its own program directory.
            if (brand.equals("ALFA")) {
                assertTrue(shows(decor, "ALFA_ENGINE") && !shows(decor, "ZETA_ABS"));
            } else {
                assertTrue(shows(decor, "ZETA_ABS") && shows(decor, "ZETA_SRS") && !shows(decor, "ALFA_ENGINE"));
            }
            assertFalse(LoadingDialog.isShowing());
            menu.pause().stop().destroy();
            controller.resume();
        }
    }

    /** 编造的系统配置：功能列表中一项清故障码（功能）、一项故障码查询；配置中一条故障码 */
    private ActivityController<FunctionListActivity> openFunctionList() throws Exception {
        File system = new File(StoragePaths.diagnosisProgramPath, "DEMO/ALFA/ENGINE");
        // Under MAIN, CLEAR points at function F_CLEAR, and SEARCH points at F_SEARCH with type
        // search_dtc. One dtc entry, P0101, carries the description text.
        write(new File(system, "Main.xml"), "<Main><menu ID=\"MAIN\" caption=\"MAIN\">"
                + "<menu ID=\"CLEAR\" caption=\"CLEAR_DTC\" function=\"F_CLEAR\"/>"
                + "<menu ID=\"SEARCH\" caption=\"SEARCH_DTC\" function=\"F_SEARCH\" type=\"search_dtc\"/></menu>"
                + "<function ID=\"F_CLEAR\"></function>"
                + "<dtc ID=\"P0101\" code=\"P0101\">Mass air flow circuit range</dtc></Main>");
        // ChooseFunctionPresenter 读系统配置时做的解析
        new ConfigXmlParser(null).parse(system.getPath(), null);
        UiShowData data = new UiShowData();
        data.setLabel("MAIN");
        // The function list reads the MAIN menu from this path; the label selects which menu.
        data.setActivePath(system.getPath());
        data.setTitleLeader(leader("ENGINE"));
        Intent intent = new Intent(app, FunctionListActivity.class).putExtra("UIShowData", data);
        ActivityController<FunctionListActivity> functions = Robolectric.buildActivity(FunctionListActivity.class, intent).setup();
        ListView items = functions.get().findViewById(R.id.listView);
        // CLEAR sits at position 0 and SEARCH at position 1, which openSearch clicks.
        assertEquals(2, items.getAdapter().getCount());
        return functions;
    }

    private static void click(ListView list, int position) {
        // performItemClick needs a row view, so the adapter makes one with no recycled view; the
        // position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private SearchDtcActivity openSearch(FunctionListActivity functions) {
        click(functions.findViewById(R.id.listView), 1);
        Intent next = shadowOf(functions).getNextStartedActivity();
        assertEquals(SearchDtcActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchDtcActivity.class, next).setup().get();
    }

    @Test
    public void dtcSearchShowsTheCodesTextAndUndefinedForAnUnknownCode() throws Exception {
        SearchDtcActivity search = openSearch(openFunctionList().get());
        TextView code = search.findViewById(R.id.rtv_dtc_code);
        TextView result = search.findViewById(R.id.tv_dtc_describe);

        code.setText("P0101");
        search.findViewById(R.id.rtv_search_dtc).performClick();
        // The search is done when the loading dialog has gone and some result text is present.
        waitFor(() -> !LoadingDialog.isShowing() && result.getText().length() > 0);
        assertTrue(result.getText().toString(), result.getText().toString().contains("Mass air flow circuit range"));
        assertTrue(result.getText().toString().contains("P0101"));

        // P2999 has no entry in the written configuration.
        code.setText("P2999");
        search.findViewById(R.id.rtv_search_dtc).performClick();
        waitFor(() -> !LoadingDialog.isShowing() && result.getText().length() > 0);
        // 查不到：按补零的码试探后显示“未定义”
        assertTrue(result.getText().toString(), result.getText().toString().contains("P2999") && result.getText().toString().contains("未定义"));
    }

    @Test
    public void mtbVehicleMenuOpensAndAsksForTheBoundFunctions() throws Exception {
        File programs = new File(StoragePaths.diagnosisProgramPath, "MTB/ALFA");
        write(new File(programs, "Menu.xml"), "<Menu><group name=\"G\"><vehicle name=\"ENGINE\" caption=\"ENGINE\" path=\"ENG\" flag=\"0\" vw_key=\"\">"
                + "<vehicle name=\"READ\" caption=\"READ\" path=\"READ\" flag=\"0\" vw_key=\"\"/><vehicle name=\"CODE\" caption=\"CODE\" path=\"CODE\" flag=\"0\" vw_key=\"\"/>"
                + "</vehicle></group></Menu>");
        // Mtb 页按中文标题过滤，车型程序的字符串表为密文
        Files.write(new File(programs, "StrTable.txt").toPath(), CipherUtils.encrypt(
                "ENGINE\tENGINE\tENGINE\nREAD\tREAD\tREAD\nCODE\tCODE\tCODE\n".getBytes(StandardCharsets.UTF_8), AppConfig.aesKey));
        // Every request gets the same reply: result 10000, times 0, and one enabled function,
        // READ.
        FixedReplyServer server = new FixedReplyServer(request ->
                "{\"result\":\"10000\",\"data\":{\"times\":0,\"list\":[{\"functionEn\":\"READ\",\"functionName\":\"READ\"}]}}");
        String baseUrl = AppConfig.apiV2BaseUrl;
        // apiV2BaseUrl is a static field, so it is pointed at the local server here and restored
        // in finally; otherwise other tests would keep the redirected address.
        AppConfig.apiV2BaseUrl = server.url("/v2");
        try {
            Bundle extras = new Bundle();
            extras.putString("DiagnosisProgramPath", programs.getPath() + File.separator);
            // The base program path is the brand directory's parent, the MTB directory.
            extras.putString("BaseDiagnosisProgramPath", programs.getParent() + File.separator);
            extras.putSerializable("titleLeader", leader("ALFA"));
            MtbVehicleRightActivity mtb = Robolectric.buildActivity(MtbVehicleRightActivity.class,
                    new Intent(app, MtbVehicleRightActivity.class).putExtras(extras)).setup().get();
            RecyclerView systems = mtb.findViewById(R.id.rvList);
            // The menu has one top-level vehicle, ENGINE, with children READ and CODE; at first
            // the list shows ENGINE alone.
            waitFor(() -> systems.getAdapter() != null && systems.getAdapter().getItemCount() == 1);

            // 打开系统：先向平台要已开通的功能，次数为 0 时只列出已开通的 READ
            systems.getChildAt(0).performClick();
            // After the click, the same list is expected to hold one row, READ, once the bind-list
            // request has been made.
            waitFor(() -> !server.requests.isEmpty() && systems.getAdapter().getItemCount() == 1 && shows(systems, "READ"));
            // The first request must carry the engine bind-list method name.
            assertTrue(server.requests.get(0), server.requests.get(0).contains("ims.vtms.mtb.engine.bindList"));
            // CODE is missing from the server reply, so it is filtered out.
            assertFalse(shows(systems, "CODE"));
            assertFalse(LoadingDialog.isShowing());
        } finally {
            AppConfig.apiV2BaseUrl = baseUrl;
            server.close();
        }
    }
}
