package com.jallalor.mds.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.PlatformJobsTest;
import com.jallalor.mds.activity.ApplyForCancelAccountActivity;
import com.jallalor.mds.activity.AuthUserActivity;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.activity.register.RegisterPhoneActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

/**
 * Account jobs as a user does them: log in, open a personal screen, send a change. The platform is its stand-in
 * (PlatformServer, reached through the JVM proxy setting): each test registers a new user with it, reads the codes
 * it "texts" and checks the change by what it answers afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    PlatformJobsTest user;
    AppPreferences prefs;

    @Before
    public void registerAUser() throws Exception {
        user = PlatformJobsTest.newUser();
        prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication(), "shared_file");
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The platform has answered every call the app made (a code request shows nothing on the page); waitFor then hands the answers to the page. */
    static boolean answered() {
        Dispatcher calls = JbtOkHttp.getInstance().getOkHttpClient().dispatcher();
        return calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in on the login screen with the account the platform knows. */
    void logIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.etLoginAccount, "user" + user.phone);
        type(login, R.id.etLoginPassword, user.password);
        prefs.setGuid("");
        login.findViewById(R.id.btLogin).performClick();
        waitFor(() -> !prefs.getGuid().isEmpty());
    }

    @Test
    public void loginStoresTheUserWhereThePersonalScreensReadIt() throws Exception {
        logIn();
        Activity name = Robolectric.buildActivity(ChangeUserNameActivity.class).setup().get();
        assertEquals("user" + user.phone, text(name, R.id.tv_username));
    }

    /** The new phone is stored once the code texted to it and the login password are right. */
    @Test
    public void aPhoneChangeIsStoredForTheUser() throws Exception {
        logIn();
        Activity phone = Robolectric.buildActivity(ChangeTelPhoneActivity.class).setup().get();
        String newPhone = "136" + user.phone.substring(3);
        type(phone, R.id.edit_newphone, newPhone);
        phone.findViewById(R.id.btn_getCode).performClick();
        type(phone, R.id.et_yanzheng2, PlatformJobsTest.smsCode(newPhone));
        waitFor(AccountJobsTest::answered); // the code's answer reaches the page before the confirm
        type(phone, R.id.edit_password, user.password);
        phone.findViewById(R.id.confirm_button).performClick();
        waitFor(phone::isFinishing); // 改成功后页面关闭
        user.login("user" + user.phone, user.password);
        assertEquals(newPhone, user.loggedIn.getTelno());
    }

    /** A confirmation that differs from the new password is refused on the page; the old password stays. */
    @Test
    public void aMismatchedPasswordConfirmationIsRefused() throws Exception {
        logIn();
        Activity change = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
        type(change, R.id.input_old_password, user.password);
        type(change, R.id.input_new_password, "secret02");
        type(change, R.id.input_confirm_password, "secret03");
        ShadowToast.reset();
        change.findViewById(R.id.submit_password).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(change.getString(R.string.toast_newpwd_confirmpwd_different), ShadowToast.getTextOfLatestToast());
        user.login("user" + user.phone, user.password);
        assertNotNull(user.loggedIn);
    }

    @Test
    public void aCancelledAccountCanNoLongerLogIn() throws Exception {
        logIn();
        Activity cancel = Robolectric.buildActivity(ApplyForCancelAccountActivity.class).setup().get();
        assertEquals(user.phone, text(cancel, R.id.tv_phone));
        type(cancel, R.id.et_verify_code, "123456");
        type(cancel, R.id.et_password, user.password);
        cancel.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> Shadows.shadowOf(cancel).peekNextStartedActivity() != null); // cancelled: the page sends the user to login
        user.login("user" + user.phone, user.password);
        assertEquals("0003", user.loginFailure);
    }

    /** The code can be asked for as soon as the phone is typed, before any code is; with it and the password typed twice the phone is registered. */
    @Test
    public void registerAsksForTheCodeFirst() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        assertEquals("我已阅读并同意用户协议 和 隐私政策", ((android.widget.TextView) register.findViewById(R.id.AgreeCheckBox_phone)).getText().toString());
        View send = register.findViewById(R.id.code_btn);
        String phone = "137" + user.phone.substring(3);
        type(register, R.id.phone_edit, phone);
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals(6, PlatformJobsTest.smsCode(phone).length());
        type(register, R.id.code_edit, PlatformJobsTest.smsCode(phone));
        type(register, R.id.password_edit, "secret07");
        type(register, R.id.secondary_password_edit, "secret08");
        ((android.widget.CheckBox) register.findViewById(R.id.AgreeCheckBox_phone)).setChecked(true);
        register.findViewById(R.id.submit_btn).performClick();
        assertEquals(register.getString(R.string.toast_newpwd_confirmpwd_different), ShadowToast.getTextOfLatestToast());
        type(register, R.id.secondary_password_edit, "secret07");
        register.findViewById(R.id.submit_btn).performClick();
        waitFor(register::isFinishing); // registered: the page hands the account to login
        user.login(phone, "secret07");
        assertEquals(phone, user.loggedIn.getTelno());
    }

    /** The account check page asks the platform for a code for the account; with it and the password it goes on to login. */
    @Test
    public void accountCheckAsksForACode() throws Exception {
        Activity auth = Robolectric.buildActivity(AuthUserActivity.class,
                new Intent().putExtra("username", "user" + user.phone)).setup().get();
        String registered = PlatformJobsTest.smsCode(user.phone);
        auth.findViewById(R.id.btGetCheckCode).performClick();
        waitFor(AccountJobsTest::answered);
        String code = PlatformJobsTest.smsCode(user.phone);
        assertTrue(!code.equals(registered));
        type(auth, R.id.etCheckCode, code);
        type(auth, R.id.etNewPwd, user.password);
        type(auth, R.id.etComfirmPwd, user.password);
        auth.findViewById(R.id.btConfirm).performClick();
        waitFor(() -> Shadows.shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new e-mail with the code sent to it is stored for the user (phone screens' e-mail page). */
    @Test
    public void anEmailChangeIsStoredForTheUser() throws Exception {
        logIn();
        Activity page = Robolectric.buildActivity(com.jallalor.mds.novel.ChangeEmailActivity.class).setup().get();
        String email = "u" + user.phone + "@example.com";
        type(page, R.id.etEMailNew, email);
        page.findViewById(R.id.btGetCheckCode).performClick();
        type(page, R.id.etCheckCode, PlatformJobsTest.smsCode(email));
        waitFor(AccountJobsTest::answered); // the code's answer reaches the page before the confirm
        page.findViewById(R.id.bnConfirm).performClick();
        waitFor(page::isFinishing);
        user.login("user" + user.phone, user.password);
        assertEquals(email, user.loggedIn.getEmail());
    }

    /** Forgotten password by user name: the code goes to that user's phone, and the new password logs in. */
    @Test
    public void aPasswordIsResetByUserName() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.layout_forget_password).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.etUserName, "user" + user.phone);
        login.findViewById(R.id.btGetCheckCode).performClick();
        waitFor(AccountJobsTest::answered);
        type(login, R.id.etCheckCode, PlatformJobsTest.smsCode(user.phone));
        type(login, R.id.etNewPwd, "newpass02");
        type(login, R.id.etComfirmPwd, "newpass02");
        login.findViewById(R.id.btConfirm).performClick();
        waitFor(() -> login.getString(R.string.RESPONSE_SET_PWS_SUCCESS).equals(ShadowToast.getTextOfLatestToast()));
        user.login("user" + user.phone, "newpass02");
        assertNotNull(user.loggedIn);
    }

    /** The register help page is a shipped asset. */
    @Test
    public void theRegisterHelpPageIsShipped() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        register.findViewById(R.id.main_titlebar_right_icon_layout).performClick();
        Intent help = Shadows.shadowOf(register).getNextStartedActivity();
        assertEquals(1002, help.getIntExtra("ExplainInfo", 0));
        Activity page = Robolectric.buildActivity(com.jallalor.mds.dialog.AgreeMentActivity.class, help).setup().get();
        String url = Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_agreement)).getLastLoadedUrl();
        try (InputStream asset = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertNotNull(asset);
        }
    }
}
