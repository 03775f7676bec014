package com.jallalor.mds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.activity.AddDeviceActivity;
import com.jallalor.mds.activity.order.OrderDetailActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PhoneMainFragment;
import com.jallalor.mds.activity.QdAppDownLoadActivity;
import com.jallalor.mds.sdk.account.presenter.CheckCodeTimer;
import com.jallalor.mds.sdk.account.presenter.LoginPresenter;
import com.jallalor.mds.sdk.account.presenter.RegisterPresenter;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.httpbean.VciRegisterInfo;
import com.jallalor.mds.sxsw.SxswInputBatteryInfoActivity;
import com.jallalor.mds.twoHand.IReportView;
import com.jallalor.mds.twoHand.THReportCreatePresenter;
import com.jallalor.mds.sdk.account.view.CodeLoginView;
import com.jallalor.mds.sdk.account.view.IdentifyCodeView;
import com.jallalor.mds.sdk.account.view.LoginView;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.device.contract.BluetoothVciManager;
import com.jallalor.mds.sdk.device.service.VciRegistrar;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.feedback.BrushLogDBManager;
import com.jallalor.mds.sdk.feedback.BrushLogUpoadPresenter;
import com.jallalor.mds.sdk.feedback.model.BrushLogBean;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.order.OrderDetailVo;
import com.jallalor.mds.sdk.order.OrderPresenter;
import com.jallalor.mds.sdk.order.OrderView;
import com.jallalor.mds.twoHand.ITokenView;
import com.jallalor.mds.twoHand.LoginNewPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * 账号、设备、订单各一项工作，经应用自己的 presenter 发往平台替身（JVM 代理设置指向它），应答由替身按请求与其状态算出。
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {

    private static final List<String> SMS = new java.util.concurrent.CopyOnWriteArrayList<>();
    static { // 替身把发出的验证码打印出来（短信网关的替身）：记下，如用户读短信
        // The swap happens once, when the class loads, and stays for the whole JVM. Only
        // println(String) is captured; every line is still passed on to the real output.
        System.setOut(new java.io.PrintStream(System.out, true) {
            @Override
            public void println(String x) {
                // The prefix is 16 characters long, which matches the offsets smsCode uses.
                if (x != null && x.startsWith("[platform] code ")) SMS.add(x);
                super.println(x);
            }
        });
    }

    /**
     * A plain Activity here only supplies a context and a host for the presenters and dialogs.
     */
    Activity activity;
    private AppPreferences prefs;
    public String phone;
    public final String password = "secret01";
    private String code;
    private String registerResult;
    public LoginBean loggedIn;
    public String loginFailure;
    private List<VciDevice> bound;

    @Before
    public void setUp() throws Exception {
        PlatformServer.useAsProxy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = AppPreferences.getInstance(activity, "shared_file");
        phone = "139" + String.format("%08d", (int) (Math.random() * 1e8));
    }

    /** 别的测试用：经应用的 presenter 向平台替身注册一个新用户（用户名 "user" + 手机号） */
    public static PlatformJobsTest newUser() throws Exception {
        PlatformJobsTest user = new PlatformJobsTest();
        user.setUp();
        user.register("user" + user.phone);
        assertEquals("0000", user.registerResult);
        return user;
    }

    /** 发往 account 的最后一个验证码（等它发出） */
    public static String smsCode(String account) throws InterruptedException {
        String tail = " sent to " + account;
        waitFor(() -> SMS.stream().anyMatch(x -> x.endsWith(tail)));
        return SMS.stream().filter(x -> x.endsWith(tail)).reduce((a, b) -> b).map(x -> x.substring(16, 22)).orElse(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits at most 3000 rounds of 20 ms, about 60 s of real time. Each round idles the main
        // looper so callbacks posted to it run. A timeout returns silently, so callers assert
        // after waiting.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** 注册页的两步：发送验证码，再带验证码注册 */
    void register(String userName) throws InterruptedException {
        // Cleared so the wait below sees only the code from this request, not one from an earlier
        // call.
        code = null;
        new CheckCodeTimer(new IdentifyCodeView() {
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
            public void loginAgain() { }
            public void requestIdentifyCode() { }
            public String getPhone2() { return phone; }
            public void onIdentifyCode(IdentifyCode identifyCode) { code = identifyCode.getTelcode(); }
            public int getServiceNo() { return 0; }
            public Button getSendButton() { return null; }
        }).submit(AppConfig.clientServletUrl, "018024", AppConfig.phoneCodeServiceNo, "");
        waitFor(() -> code != null);
        registerResult = null;
        // Reset so a toast from an earlier step cannot end the wait. A failed registration shows a
        // toast instead of calling onLoginResult.
        ShadowToast.reset();
        new LoginPresenter(new CodeLoginView() {
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
            public void loginAgain() { }
            public String getUserName() { return userName; }
            public String getPassword() { return password; }
            public String getPhone() { return phone; }
            public String getIdentifyCode() { return code; }
            public void onLoginResult(String resultcode, LoginBean bean) { registerResult = resultcode; }
        }).login(AppConfig.clientServletUrl, "018024", AppConfig.phoneRegisterServiceNo, "");
        // Ends on either a result code or a toast. A caller that asserts registerResult after a
        // toast sees null.
        waitFor(() -> registerResult != null || ShadowToast.getLatestToast() != null);
    }

    /** 登录页的用户名密码登录 */
    public void login(String userName, String pwd) throws InterruptedException {
        // Both results are cleared, so the wait ends only on this call's success or failure
        // callback.
        loggedIn = null;
        loginFailure = null;
        new LoginPresenter(activity, new LoginView() {
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
            public void loginAgain() { }
            public Dialog getHttpRequestProgress() { return null; }
            public void loginSuccess(String resultcode, LoginBean loginBean) { loggedIn = loginBean; }
            public void loginFailure(String resultcode) { loginFailure = resultcode; }
            public String getCode() { return ""; }
            public boolean getCheckStatus() { return true; }
            public String getTel() { return ""; }
            public String getPassword() { return pwd; }
            public String getUserName() { return userName; }
            public void showSelectUserList(LoginBean bean) { }
        }).loginWithStoredAccount(AppConfig.clientServletNewUrl, "018024", AppConfig.loginServiceNo, "");
        // After a success, the test below checks that guid, user name and phone have been saved
        // into prefs.
        waitFor(() -> loggedIn != null || loginFailure != null);
    }

    /** 设备弹窗的绑定：按登录保存的 guid 绑定序列号 */
    public void bind(String sn) throws InterruptedException {
        bound = null;
        ShadowToast.reset();
        new VciRegistrar(new BluetoothVciManager() {
            public Activity getActivity() { return activity; }
            public String getVciSn() { return sn; }
            public int getDefaultFlag() { return 0; }
            public void clearSn() { }
            public void loginAgain() { }
            public void onVciListUpdated(List<VciDevice> list) { bound = list; }
            public void onDeviceForbidden() { }
        }).registerVci(AppConfig.clientServletNewUrl, "018024", AppConfig.registerVciServiceNo, prefs.getGuid());
        waitFor(() -> bound != null || ShadowToast.getLatestToast() != null);
    }

    /** 登录后向平台取令牌（LoginActivity 同样做） */
    public void token() throws InterruptedException {
        // A one-element array lets the anonymous callback set a flag the lambda can read.
        // getTokenFailure sets nothing, so a failed token request waits the full timeout.
        final boolean[] token = new boolean[1];
        new LoginNewPresenter(activity, new ITokenView() {
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
            public void loginAgain() { }
            public Dialog getHttpRequestProgress() { return null; }
            public void getTokenSuccess() { token[0] = true; }
            public void getTokenFailure(String msg) { }
        }).getToken(prefs.getGuid());
        waitFor(() -> token[0]);
    }

    @Test
    public void registerWithTheSmsCodeThenTheSameAccountIsAlreadyRegistered() throws Exception {
        String name = "user" + phone;
        register(name);
        assertEquals(6, code.length());
        assertEquals("0000", registerResult);

        // Registering the same name and phone a second time must give a code other than success.
        register(name);
        assertEquals("0053", registerResult);

        phone = phone.replace("139", "138");
        code = "000000";
        ShadowToast.reset();
        new LoginPresenter(new CodeLoginView() {
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
            public void loginAgain() { }
            public String getUserName() { return name + "x"; }
            public String getPassword() { return password; }
            public String getPhone() { return phone; }
            public String getIdentifyCode() { return "1234"; }
            public void onLoginResult(String resultcode, LoginBean bean) { registerResult = resultcode; }
        }).login(AppConfig.clientServletUrl, "018024", AppConfig.phoneRegisterServiceNo, "");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请求失败(0004)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginChecksThePasswordAndStoresTheUser() throws Exception {
        String name = "user" + phone;
        register(name);
        login(name, "wrong01");
        // A wrong password must call loginFailure with "0003" and never loginSuccess.
        assertEquals("0003", loginFailure);
        assertNull(loggedIn);

        login(name, password);
        assertNotNull(loggedIn);
        assertEquals(loggedIn.getGuid(), prefs.getGuid());
        assertEquals(name, prefs.getLoginUserName());
        assertEquals(phone, prefs.getLoginPhone());
        // Nothing is bound yet, so the stored device list is the empty string.
        assertEquals("", prefs.getUserVci());
    }

    @Test
    public void bindTwoSerialsButNotOneBoundToSomeoneElse() throws Exception {
        // Serials are the first 10 digits of the phone plus a two-digit suffix, so each test's
        // serials are unique with it. For example, 13900123000 gives 139001230001 and
        // 139001230002.
        String sn1 = phone.substring(0, 10) + "01", sn2 = phone.substring(0, 10) + "02";
        register("user" + phone);
        login("user" + phone, password);
        bind(sn1);
        bind(sn2);
        assertEquals(2, bound.size());
        // The first serial bound stays first and is the default (isdefault 1); the second is added
        // after it.
        assertEquals(sn1, bound.get(0).getVcisn());
        assertEquals(1, bound.get(0).getIsdefault());
        assertEquals(2, prefs.getVcicount()); // 诊断前的绑定检查读它，不必重新登录
        login("user" + phone, password);
        assertEquals(2, loggedIn.getVcicount());
        assertTrue(prefs.getUserVci().contains(sn2));

        // A second user, built from the same random digits with a new prefix, tries to bind a
        // serial the first user already holds.
        phone = phone.replace("139", "137");
        register("user" + phone);
        login("user" + phone, password);
        bind(sn1);
        // bound stays null because the failure ends the wait with a toast, not a list update.
        assertNull(bound);
        assertEquals("请求失败(0046)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBindOnTheAddDeviceScreenWithItsBoxUncheckedKeepsTheDefault() throws Exception {
        String sn1 = phone.substring(0, 10) + "03", sn2 = phone.substring(0, 10) + "04";
        register("user" + phone);
        login("user" + phone, password);
        bind(sn1);
        // A second login and a token are needed before the screen's own request; the screen's bind
        // request runs on them.
        login("user" + phone, password);
        token();
        AddDeviceActivity screen = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.add_device_sn_et)).setText(sn2);
        // This press binds through the screen's own flow. The wait below polls prefs until the new
        // serial appears in the stored JSON.
        screen.findViewById(R.id.add_device_ok_btn).performClick();
        waitFor(() -> prefs.getUserVci().contains(sn2));
        List<VciDevice> stored = GsonUtils.fromJson(prefs.getUserVci(), new TypeToken<List<VciDevice>>() { }.getType());
        // The earlier serial keeps the default flag and the new one is stored with isdefault 0.
        assertEquals(sn1, stored.get(0).getVcisn());
        assertEquals(1, stored.get(0).getIsdefault());
        assertEquals(0, stored.get(1).getIsdefault());
    }

    @Test
    public void anUnpaidOrderLeavesTheMenuLimits() throws Exception {
        String sn = phone.substring(0, 10) + "05";
        register("user" + phone);
        login("user" + phone, password);
        bind(sn);
        login("user" + phone, password);
        token();
        // 设备应答的限制：该 VCI 的“CAR1”功能需购买
        prefs.setRestrictTypes("[{\"vcisn\":\"" + sn + "\",\"imposeType\":1,\"surplusTime\":0,\"hint\":\"\",\"imposeFunctions\":[\"CAR1\"]}]");
        // The fragment reads the login user from the application. The finally block clears it,
        // even if an assertion fails.
        C90Application.getInstance().setLoginUser(new LoginUser());
        StartAppTest.registerCatalogue();
        try {
            File menus = new File(activity.getFilesDir(), "menu/DEMO");
            menus.mkdirs();
            // A menu with one vehicle, CAR1, is written where the fragment is told to load menus.
            // That is the same name the restriction above lists.
            java.nio.file.Files.write(new File(menus, "Menu.xml").toPath(), ("<Menu><group name=\"G\"><vehicle name=\"CAR1\" caption=\"CAR1\" "
                    + "path=\"CAR1\" flag=\"0\"/></group></Menu>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            java.nio.file.Files.write(new File(menus, "StrTable.txt").toPath(), "CAR1\tCAR1\tCAR1\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            Bundle args = new Bundle();
            args.putString("FunctionName", "DEMO");
            args.putString("LoadMenuXmlPath", menus.getPath() + File.separator);
            args.putString("DiagnosisProgramPath", menus.getPath() + File.separator);
            PhoneMainFragment page = new PhoneMainFragment();
            page.setArguments(args);
            FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow attaches the fragment at once, so its view exists on the next line.
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            RecyclerView list = page.getView().findViewById(R.id.rvSpecilFun);
            for (int i = 0; i < 50 && list.getChildCount() == 0; i++) { // 列表在布局量好后（450 ms）才建
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            }

            // 受限的功能：点它先要购买；买的订单待支付，支付后查询仍是待支付，功能仍受限
            list.getChildAt(0).performClick();
            List<View> views = new java.util.ArrayList<>();
            StartAppTest.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
            String buy = activity.getString(R.string.str_tip_buy_formal);
            views.stream().filter(v -> v instanceof TextView && buy.contentEquals(((TextView) v).getText())).findFirst().get().performClick();
            // The purchase creates an order and shows a pay popup window, which is what this waits
            // for.
            waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
            // 支付弹窗与订单详情页显示同一价格（元）
            List<View> popup = new java.util.ArrayList<>();
            StartAppTest.all(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), popup);
            // The fragment keeps the created order number in a private field, which is read by
            // reflection to open that order's detail screen.
            java.lang.reflect.Field orderNo = PhoneMainFragment.class.getDeclaredField("orderNumber");
            orderNo.setAccessible(true);
            ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class,
                    new Intent().putExtra("OrderNo", (String) orderNo.get(page))).setup();
            waitFor(() -> StartAppTest.describe(detail.get()).contains("待支付"));
            assertTrue(StartAppTest.describe(detail.get()).toString(), StartAppTest.describe(detail.get()).contains("199.00"));
            assertTrue(popup.stream().anyMatch(v -> v instanceof TextView && "¥199.00".contentEquals(((TextView) v).getText())));
            detail.pause().stop().destroy();
            // Called directly in place of returning from a payment app. A loading dialog is the
            // latest one while the order is queried.
            page.onPaymentCheck(); // 支付回来后查订单（支付助手的回调）；查询期间显示加载框
            Dialog before = ShadowDialog.getLatestDialog();
            // The query is done once the loading dialog closes.
            waitFor(() -> !before.isShowing());
            list.getChildAt(0).performClick();
            // Pressing CAR1 again must show a new dialog, so the function is still restricted
            // while the order is unpaid.
            assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            C90Application.getInstance().setLoginUser(null);
        }
    }

    @Test
    public void anOrderIsStoredForTheUserAndShownUnpaid() throws Exception {
        StartAppTest.bindServices(); // 登记厂家套餐与功能：商品名取自其标题
        register("user" + phone);
        login("user" + phone, password);
        bind(phone.substring(0, 10) + "09");
        login("user" + phone, password); // 登录保存绑定列表
        token();

        final OrderDetailVo[] created = new OrderDetailVo[1];
        new OrderPresenter(new OrderView() {
            public Dialog getHttpRequestProgress() { return null; }
            public void onRequestCreateOrderSuccess(OrderDetailVo orderDetail) { created[0] = orderDetail; }
            public void onRequestCreateOrderFail(BaseResponseVo<OrderDetailVo> respond) { }
            public void onRequestPayOrderSuccess(BaseResponseVo<String> respond) { }
            public void onRequestPayOrderFail(BaseResponseVo<String> respond) { }
            public void showBindVciDialog(String message) { }
        }, activity).requestCreateOrder(Collections.singletonList(new OrderPresenter.CreateOrderRequest("F100", 2)));
        waitFor(() -> created[0] != null);
        // The order is tied to the serial bound above, which login saved into prefs.
        assertEquals(phone.substring(0, 10) + "09", created[0].order.sn);
        assertEquals(0, created[0].order.orderStatus);

        Intent intent = new Intent(activity, OrderDetailActivity.class).putExtra("OrderNo", created[0].order.orderNo);
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The detail screen loads the order by number and is expected to show 待支付 for status 0.
        waitFor(() -> StartAppTest.describe(detail).contains("待支付"));
        List<String> screen = StartAppTest.describe(detail);
        assertTrue(screen.toString(), screen.contains("待支付"));
        assertTrue(screen.toString(), screen.contains("DEMO 诊断"));
    }

    /** 车型菜单的首次使用注册查询：绑定了的设备已注册（邮箱注册的用户没有手机号，带默认令牌），未绑定的没有 */
    @Test
    public void aVciBoundToTheUserIsRegistered() throws Exception {
        String sn = phone.substring(0, 10) + "05";
        register("user" + phone);
        login("user" + phone, password);
        bind(sn);
        List<String> results = new java.util.ArrayList<>();
        VciRegisterView view = new VciRegisterView() {
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
            public void loginAgain() { }
            public void onVciRegistered(String resultcode, VciRegisterInfo info) { results.add(resultcode); }
        };
        // The first query uses a bound serial and the phone from login.
        new RegisterPresenter(view).checkRegisterStatus(AppConfig.apiV2BaseUrl, sn, prefs.getLoginPhone());
        // Each query waits for its own result, so results stays in query order for the assertions
        // below.
        waitFor(() -> results.size() == 1);
        // The second uses an unbound serial with the same phone; it must get neither 10000 nor
        // 11111.
        new RegisterPresenter(view).checkRegisterStatus(AppConfig.apiV2BaseUrl, phone.substring(0, 10) + "06", prefs.getLoginPhone());
        waitFor(() -> results.size() == 2);
        // The third uses the bound serial with no phone, the case of an email-registered user. It
        // must still get 10000.
        new RegisterPresenter(view).checkRegisterStatus(AppConfig.apiV2BaseUrl, sn, "");
        waitFor(() -> results.size() == 3);
        assertEquals("10000", results.get(0));
        assertTrue(!"10000".equals(results.get(1)) && !"11111".equals(results.get(1)));
        assertEquals("10000", results.get(2));
    }

    /** 旧的添加设备页：绑定后查询增值服务，平台没有待支付的单，不弹支付窗，页面关闭 */
    @Test
    public void bindingOnTheOlderAddDeviceScreenShowsNoPayPopup() throws Exception {
        register("user" + phone);
        login("user" + phone, password);
        token();
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        // 点序列号框右侧的扫码图标：打开扫码页
        shadowOf(add.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        android.view.View field = add.findViewById(com.jallalor.mds.hjgc.R.id.add_device_sn_et);
        // An ACTION_UP at the field's right edge (x is width - 1, or 0 if the width is 0) and y 1
        // lands on the icon area, which is expected to open the scan screen.
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, Math.max(field.getWidth() - 1, 0), 1, 0));
        assertEquals(com.jallalor.mds.activity.ScanSnBarCodeActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        String sn = phone.substring(0, 10) + "07";
        ((android.widget.EditText) add.findViewById(com.jallalor.mds.hjgc.R.id.add_device_sn_et)).setText(sn);
        add.findViewById(com.jallalor.mds.hjgc.R.id.add_device_ok_btn).performClick();
        // The screen finishes after a bind with no pay popup; the final assertion checks that no
        // popup window was shown.
        waitFor(add::isFinishing);
        assertTrue(add.isFinishing());
        assertTrue(prefs.getVciDevices().contains(sn));
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** 电池包检测：设备的免费次数，每次检测用去一次；SOH 取自为该电池上传的检测报告 */
    @Test
    public void batteryPackChecksUseTheDevicesFreeChecks() throws Exception {
        // The VIN is a fixed 11-character prefix plus phone digits 5 to 10. For example,
        // 13900123000 gives "123000", a 17-character VIN unique to this test.
        String sn = phone.substring(0, 10) + "08", vin = "LSVAU2180N2" + phone.substring(5);
        register("user" + phone);
        login("user" + phone, password);
        token();
        VciDevice vci = new VciDevice();
        vci.setVcisn(sn);
        vci.setIsdefault(1);
        // The device list is written into prefs directly instead of binding, so this test needs no
        // bind request.
        prefs.setUserVci(GsonUtils.toJsonStr(Collections.singletonList(vci)));
        String connected = BluetoothConnectManager.getInstance().getVciSn();
        // The previously connected serial is saved and put back in finally, so later tests see the
        // singleton as before.
        BluetoothConnectManager.getInstance().setVciSn(sn); // 检测时连着的设备
        final boolean[] posted = new boolean[1];
        new THReportCreatePresenter(activity, new IReportView() {
            public void queryReportSuccess(String json) { }
            public void queryReportFailure(String json) { }
            public void postReportSuccess(String json) { posted[0] = true; }
            public void postReportFailure(String json) { }
            public Dialog getHttpRequestProgress() { return null; }
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
            public void loginAgain() { }
        }).uploadReportByJson("{\"manualVin\":\"" + vin + "\",\"batteryInfo\":{\"bmsCheckResult\":{\"socHealth\":\"96\"}}}");
        waitFor(() -> posted[0]);
        try {
            for (int check = 0; check < 2; check++) {
                Intent intent = new Intent(activity, SxswInputBatteryInfoActivity.class)
                        .putExtra(SxswInputBatteryInfoActivity.SXSW_IS_HAVE_BATTERY_TYPE, true)
                        .putExtra(SxswInputBatteryInfoActivity.SXSW_IS_HAVE_SOC, true);
                SxswInputBatteryInfoActivity dialog = Robolectric.buildActivity(SxswInputBatteryInfoActivity.class, intent).setup().get();
                // Confirm is pressed once before the fields are filled and twice after. Only the
                // wait after the last press expects the screen to finish.
                dialog.findViewById(com.jallalor.mds.hjgc.R.id.btConfirm).performClick();
                ((android.widget.TextView) dialog.findViewById(com.jallalor.mds.hjgc.R.id.etVinNumber)).setText(vin);
                ((android.widget.TextView) dialog.findViewById(com.jallalor.mds.hjgc.R.id.etVoltageNumber)).setText("400");
                ((android.widget.TextView) dialog.findViewById(com.jallalor.mds.hjgc.R.id.etManufacturingDate)).setText("2020-05");
                ((android.widget.TextView) dialog.findViewById(com.jallalor.mds.hjgc.R.id.etMileage)).setText("30000");
                dialog.findViewById(com.jallalor.mds.hjgc.R.id.btConfirm).performClick();
                dialog.findViewById(com.jallalor.mds.hjgc.R.id.btConfirm).performClick();
                waitFor(dialog::isFinishing);
                assertTrue(dialog.isFinishing());
                // One free check is used per pass: after the first check 3 remain, and after the
                // second 2.
                assertEquals(3 - check, activity.getSharedPreferences("shared_file", 0).getInt("sxsw_free_count", -1));
            }
        } finally {
            BluetoothConnectManager.getInstance().setVciSn(connected);
        }
    }

    /** 抢单客户端下载页：平台没有可下载的版本，页面说已是最新 */
    @Test
    public void theAppDownloadScreenSaysUpToDate() throws Exception {
        ShadowToast.reset();
        Activity page = Robolectric.buildActivity(QdAppDownLoadActivity.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(com.jallalor.mds.hjgc.R.string.current_is_newest_version), ShadowToast.getTextOfLatestToast());
    }

    /** 抢单客户端下载页：平台的版本与已安装的抢单客户端相同，页面说已是最新 */
    @Test
    public void theAppDownloadScreenSaysUpToDateWhenTheInstalledClientIsTheLatest() throws Exception {
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = com.jallalor.mds.sdk.qd.utils.QdAppUtils.PACKAGE_NAME;
        installed.versionName = "V1.3.0";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        try (FixedReplyServer server = new FixedReplyServer(request -> request.contains("serviceno=qdApk")
                ? "{\"resultcode\":\"0000\",\"version\":\"V1.3.0\",\"path\":\"http://dl.diag-vendor.example/qd.apk\"}" : null).asProxy()) {
            ShadowToast.reset();
            Activity page = Robolectric.buildActivity(QdAppDownLoadActivity.class).setup().get();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            // Checks that the screen really asked this server, so the toast is not caused by a
            // failed request.
            assertTrue(server.requests.stream().anyMatch(q -> q.contains("serviceno=qdApk")));
            assertEquals(page.getString(com.jallalor.mds.hjgc.R.string.current_is_newest_version), ShadowToast.getTextOfLatestToast());
        }
    }

    /** 车智检（合作方，https）登录：平台账号的手机收到验证码，验证后因未绑定 VCI 进入绑定一步 */
    @Test
    public void dlykLoginByTheSmsCodeAsksToBindAVci() throws Exception {
        // Only registration is needed: this login works by the SMS code sent to the registered
        // phone.
        register("user" + phone);
        StartAppTest.bindServices();
        Activity dlyk = Robolectric.buildActivity(com.jallalor.mds.dlyk.DlykLoginActivity.class).setup().get();
        ((android.widget.EditText) dlyk.findViewById(R.id.etPhoneNum)).setText(phone);
        ((android.widget.CheckBox) dlyk.findViewById(R.id.cbAgree2)).setChecked(true);
        dlyk.findViewById(R.id.btGetCode).performClick();
        waitFor(() -> dlyk.findViewById(R.id.loginStep3).getVisibility() == android.view.View.VISIBLE);
        ((android.widget.EditText) dlyk.findViewById(R.id.etInputCode)).setText(smsCode(phone));
        dlyk.findViewById(R.id.btLoginConfirm).performClick();
        // The account has no bound VCI, so a successful code check is expected to show the bind
        // step.
        waitFor(() -> dlyk.findViewById(R.id.bindVciStep).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, dlyk.findViewById(R.id.bindVciStep).getVisibility());
    }

    /** 二手车报告列表（https 报告主机）：列出该用户上传的检测报告；按上传应答的报告 id 查询得到报告地址 */
    @Test
    public void theReportListShowsTheUsersUploadedReport() throws Exception {
        register("user" + phone);
        login("user" + phone, password);
        StartAppTest.bindServices();
        token();
        final String[] posted = new String[1];
        new com.jallalor.mds.twoHand.THReportCreatePresenter(activity, new com.jallalor.mds.twoHand.IReportView() {
            public void queryReportSuccess(String json) { }
            public void queryReportFailure(String json) { }
            // Either callback stores the raw response, which is passed unchanged to QueryReport
            // below.
            public void postReportSuccess(String json) { posted[0] = json; }
            public void postReportFailure(String json) { posted[0] = json; }
            public Dialog getHttpRequestProgress() { return null; }
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
            public void loginAgain() { }
        }).uploadReportByJson("{\"vin\":\"LSVAU2180N2123456\",\"carBrand\":\"DEMO\"}");
        waitFor(() -> posted[0] != null);
        final String[] queried = new String[1];
        new com.jallalor.mds.twoHand.THReportCreatePresenter(activity, new com.jallalor.mds.twoHand.IReportView() {
            public void queryReportSuccess(String json) { queried[0] = json; }
            public void queryReportFailure(String json) { queried[0] = json; }
            public void postReportSuccess(String json) { }
            public void postReportFailure(String json) { }
            public Dialog getHttpRequestProgress() { return null; }
            public Activity getActivity() { return activity; }
            public AppPreferences getSharedFileUtils() { return prefs; }
            public void loginAgain() { }
        }).QueryReport(posted[0]);
        waitFor(() -> queried[0] != null);
        com.jallalor.mds.twoHand.QueryReportBean report = GsonUtils.fromJson(queried[0], com.jallalor.mds.twoHand.QueryReportBean.class);
        assertEquals("ready", report.getStatus());
        // Fetches the report address the query returned and checks the report holds the uploaded
        // VIN.
        try (java.io.InputStream in = new java.net.URL(report.getData()).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("LSVAU2180N2123456"));
        }
        Activity list = Robolectric.buildActivity(com.jallalor.mds.activity.ReportListActivity.class).setup().get();
        // The list screen loads asynchronously, so this waits until the VIN appears in its
        // described views.
        waitFor(() -> StartAppTest.describe(list).toString().contains("LSVAU2180N2123456"));
        assertTrue(StartAppTest.describe(list).toString(), StartAppTest.describe(list).toString().contains("LSVAU2180N2123456"));
    }

    /** 菜单链接页：该链接登记的资料在页面里打开 */
    @Test
    public void aMenuLinkOpensItsRegisteredDocument() throws Exception {
        byte[] pdf = "%PDF-1.4".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        PlatformServer.registerMenuLink("L" + phone, "DEMO 电路图", pdf);
        org.robolectric.android.controller.ActivityController<com.jallalor.mds.novel.MenuLinkActivity> screen = Robolectric.buildActivity(
                com.jallalor.mds.novel.MenuLinkActivity.class, new Intent().putExtra("linkName", "DEMO 电路图").putExtra("linkId", "L" + phone)).setup();
        android.webkit.WebView page = screen.get().findViewById(R.id.pdfView);
        // The page loads the document into the WebView, whose last URL is fetched to compare the
        // bytes exactly.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        try (java.io.InputStream in = new java.net.URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            assertTrue(java.util.Arrays.equals(pdf, in.readAllBytes()));
        }
        screen.pause().stop().destroy();
    }

    /** 套餐详情页载入登记的套餐；按套餐下单，单价取自价目，订单待支付 */
    @Test
    public void comboDetailLoadsAndItsOrderStaysUnpaid() throws Exception {
        register("user" + phone);
        login("user" + phone, password);
        bind(phone.substring(0, 10) + "08");
        // The bound list is copied into the device-list preference; the combo screen and order use
        // that preference.
        prefs.setVciDevices(GsonUtils.toJsonStr(bound));
        StartAppTest.bindServices();
        token();
        Activity combo = Robolectric.buildActivity(com.jallalor.mds.activity.ComboDetailActivity.class,
                new Intent().putExtra("comboId", 1)).setup().get();
        waitFor(() -> StartAppTest.describe(combo).toString().contains("DEMO 诊断"));
        assertTrue(StartAppTest.describe(combo).toString(), StartAppTest.describe(combo).toString().contains("¥40.00"));

        final OrderDetailVo[] created = new OrderDetailVo[1];
        // Held in an array so the callback below, created before the presenter exists, can call it
        // once the detail loads.
        com.jallalor.mds.sdk.mvp.presenter.ComboDetailPresenter[] presenter = new com.jallalor.mds.sdk.mvp.presenter.ComboDetailPresenter[1];
        presenter[0] = new com.jallalor.mds.sdk.mvp.presenter.ComboDetailPresenter(new com.jallalor.mds.sdk.mvp.view.ComboDetailView() {
            // Loading the combo detail starts order creation at once, so one loadComboDetail call
            // runs both requests.
            public void onComboDetailLoaded(com.jallalor.mds.sdk.combo.bean.ComboDetailResponseVo detail) { presenter[0].createOrder(detail); }
            public void onRequestCreateOrderSuccess(OrderDetailVo orderDetail) { created[0] = orderDetail; }
            public void onRequestCreateOrderFail(BaseResponseVo<OrderDetailVo> respond) { }
            public void onRequestPayOrderSuccess(BaseResponseVo<String> respond) { }
            public void onRequestPayOrderFail(BaseResponseVo<String> respond) { }
            public void showBindVciDialog(String message) { }
            public Dialog getHttpRequestProgress() { return null; }
            public void showError(String errorMsg) { }
            public void showNotNetWork() { }
        }, activity);
        presenter[0].loadComboDetail("1");
        waitFor(() -> created[0] != null);
        // The assertions check the created order's amount, its pay-window title, and status 0
        // (unpaid).
        assertEquals(99, created[0].order.orderAmount);
        assertEquals("DEMO 全功能套餐", created[0].getBuyTitle()); // 支付窗的标题
        assertEquals(0, created[0].order.orderStatus);
    }

    /** 刷写记录上传：上传成功后删除发出的记录，请求途中新存的记录留到下次上传 */
    @Test
    public void aFlashRecordSavedDuringTheUploadStaysForTheNextOne() throws Exception {
        // Storage paths must be set up before the flash-record database can open.
        assertTrue(StoragePaths.initialize(activity, prefs, "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE"));
        BrushLogBean sent = new BrushLogBean();
        sent.setVin("LSVAU2180N2123456");
        BrushLogDBManager.getInstance().init().saveBrushLogBean(sent);
        new BrushLogUpoadPresenter(activity).uploadBrushRecord();
        BrushLogBean later = new BrushLogBean();
        later.setVin("LSVAU2180N2654321");
        BrushLogDBManager.getInstance().saveBrushLogBean(later); // 应答要等主线程处理，还没到
        // Waits until the sent record is gone. At that point only the record saved during the
        // request may remain.
        waitFor(() -> !flashRecordVins().contains(sent.getVin()));
        assertEquals(Collections.singletonList(later.getVin()), flashRecordVins());
    }

    private static List<String> flashRecordVins() {
        List<String> vins = new java.util.ArrayList<>();
        // init() is called on each read, so the helper also works when called before any test code
        // opens the database.
        for (BrushLogBean bean : BrushLogDBManager.getInstance().init().getBrushLogBeanList()) {
            vins.add(bean.getVin());
        }
        return vins;
    }
}
