/*
 * Turns the login screens' input into form posts and handles the server's reply. Two constructors
 * serve two screens. The CodeLoginView one fills loginView for login. The Context one fills view
 * and sharedFiles, which the three other login methods and their shared success path need. On
 * result "0000" those methods call loginSuccess, which saves the account to preferences and stores
 * the VCI authorization rows in the author database. It then picks a default VCI device and, when
 * one is found, clears both interceptors' tokens. Other codes go to HttpRespondCode.handleRespond
 * or back to the view.
 */
package com.jallalor.mds.sdk.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.account.view.CodeLoginView;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.Validator;
import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;
import com.jallalor.mds.sdk.vci.VciDeviceManager;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.httpbean.VciVehicleAuthorBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.authordb.entity.VciAuthItem;
import com.jallalor.mds.sdk.authordb.AuthorDbManager;
import com.jallalor.mds.sdk.account.view.LoginView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * MVP的Presenter层用户码登陆页面逻辑处理
 *
 */
public class LoginPresenter extends BasePresenter implements AccountContract {
    /**
     * Set only by the CodeLoginView constructor; login reads it, so login needs an instance built
     * that way.
     */
    private CodeLoginView loginView;

    /**
     * Context comes from the view's activity; view and sharedFiles stay null with this
     * constructor, so only login can be used on such an instance.
     */
    public LoginPresenter(CodeLoginView loginView) {
        this.mContext = loginView.getActivity();
        this.loginView = loginView;
    }

    /**
     * Checks in this order: code of at least 4 chars, then user name of at least 6 chars that
     * passes Validator.isValid and does not end with '.', then password of at least 6 chars that
     * passes Validator.isValid. The first failure shows a toast and returns with no request sent.
     * The phone is sent without any check.
     */
    @Override
    public void login(String url, String customerno, int serviceno, String hardwareCode) {
        String username = loginView.getUserName();
        final String password = loginView.getPassword();
        String telno = loginView.getPhone();
        String code = loginView.getIdentifyCode();
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            ToastUtils.showToast(mContext, R.string.hint_idendtify_code, 0);
            return;
        }
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast(mContext, R.string.toast_register_usernameNotMatch, 0);
            return;
        }
        if (username.length() < 6) {
            ToastUtils.showToast(mContext, R.string.toast_register_usernameNotMatch, 0);
            return;
        }
        if (!Validator.isValid(username)) {
            ToastUtils.showToast(mContext, R.string.toast_register_usernameNotMatch, 0);
            return;
        }
        // The user name is known to be at least 6 chars here, so taking its last char cannot go
        // out of range.
        if (username.substring(username.length() - 1).equals(".")) {
            ToastUtils.showToast(mContext, R.string.toast_register_endnotpoint, 0);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(mContext, R.string.toast_register_passwordNotMatch, 0);
            return;
        }
        if (password.length() < 6) {
            ToastUtils.showToast(mContext, R.string.toast_register_passwordNotMatch, 0);
            return;
        }
        if (!Validator.isValid(password)) {
            ToastUtils.showToast(mContext, R.string.toast_register_passwordNotMatch, 0);
            return;
        }
        // Capacity 2 is only a sizing hint; the map grows to hold all six or seven fields.
        Map<String, Object> form = new HashMap<>(2);
        form.put("customerno", customerno);
        form.put("telno", telno);
        form.put("username", username);
        form.put("password", password);
        form.put("serviceno", serviceno);
        form.put("code", code);
        // hardwarecode is left out entirely when null or empty rather than sent blank.
        if (!TextUtils.isEmpty(hardwareCode)) {
            form.put("hardwarecode", hardwareCode);
        }
        mOkHttpRequest.post(url, form, new SimpleOkHttpCallback<LoginBean>(loginView.getActivity()) {
            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
                loginView.loginAgain();
            }

            @Override
            public void onSuccess(Response response, LoginBean bean) {
                // Both "0000" and "0053" go to the view with the whole bean, which decides what
                // each means; unlike the other login paths, nothing is saved to preferences here.
                String resultcode = bean.getResultcode();
                if (resultcode.equals("0000")) {
                    loginView.onLoginResult(bean.getResultcode(), bean);
                    return;
                }
                if (resultcode.equals("0053")) {
                    loginView.onLoginResult(bean.getResultcode(), bean);
                    return;
                }
                // Any other code is turned into user feedback by HttpRespondCode, and the view
                // gets no callback.
                HttpRespondCode.handleRespond(mContext, resultcode);
            }
        });
    }


    /**
     * Set only by the Context constructor, together with sharedFiles; loginSuccess and the other
     * three login methods use them.
     */
    private LoginView view;

    private AppPreferences sharedFiles;

    /**
     * The preferences store is taken from the view, so the view must be able to supply it at
     * construction time.
     */
    public LoginPresenter(Context context, LoginView loginView) {
        mContext = context;
        view = loginView;
        sharedFiles = loginView.getSharedFileUtils();
        new LoginUser();
    }

    /**
     * Runs only after a "0000" reply and before the view's loginSuccess callback, so the view sees
     * preferences and database already updated.
     */
    private void loginSuccess(LoginBean logBean) {

        sharedFiles.setGuid(logBean.getGuid());
        sharedFiles.setCipherCode(logBean.getCiphercode());
        sharedFiles.setLoginUser(GsonUtils.toJsonStr(logBean));
        sharedFiles.setLoginUserName(logBean.getUsername());
        sharedFiles.setLoginPassWord(logBean.getPassword());
        // The password-status flag is read from the view when the reply arrives, not when the
        // request was sent.
        sharedFiles.setPasswordStatus(view.getCheckStatus());
        sharedFiles.setLoginDataTime(System.currentTimeMillis());
        // Phone choice: only telno set stores telno; only tel set stores tel; both set and equal
        // stores tel. Anything else stores an empty string, e.g. tel "123" with telno "456", or
        // both empty.
        if (TextUtils.isEmpty(logBean.getTel()) && !TextUtils.isEmpty(logBean.getTelno())) {
            sharedFiles.setLoginPhone(logBean.getTelno());
        } else if (!TextUtils.isEmpty(logBean.getTel()) && TextUtils.isEmpty(logBean.getTelno())) {
            sharedFiles.setLoginPhone(logBean.getTel());
        } else if (!TextUtils.isEmpty(logBean.getTel())
                && (logBean.getTel().equals(logBean.getTelno()))) {
            sharedFiles.setLoginPhone(logBean.getTel());
        } else {
            sharedFiles.setLoginPhone("");
        }

		// The count is saved even when no VCI list is stored below.
		sharedFiles.setVcicount(logBean.getVcicount());
        // VCI rows are written only when the list is non-empty and the count non-zero; getVcilist
        // must not return null, since size() is called on it here and the list is passed on again
        // below.
        if (logBean.getVcilist().size() != 0 && logBean.getVcicount() != 0) {
            sharedFiles.setUserVci(GsonUtils.toJsonStr(logBean.getVcilist()));
            // The database is opened at the user path and the table created before any rows are
            // saved.
            AuthorDbManager.getInstance().openDb(StoragePaths.userPath);
            AuthorDbManager.getInstance().createTable();
            List<VciAuthItem> vciAuthItemLists = new ArrayList<>();
            List<VciVehicleAuthorBean> vciVehicleAuthorBeanList = logBean.getData();
            // Flattens each device's content entries into one row per serial and entry: a device
            // with 3 entries and one with 2 give 5 rows, saved in a single saveAll call.
            for (VciVehicleAuthorBean vciAuthor : vciVehicleAuthorBeanList) {
                String vciSn = vciAuthor.getVcisn();
                List<String> vehicleList = vciAuthor.getContent();
                for (String serialNo : vehicleList) {
                    VciAuthItem vciAuthItem = new VciAuthItem();
                    vciAuthItem.setVcisn(vciSn);
                    vciAuthItem.setContent(serialNo);
                    vciAuthItemLists.add(vciAuthItem);
                }
            }
            AuthorDbManager.getInstance().saveAll(vciAuthItemLists);
        } else {
            // Overwrites any stored VCI list with an empty string when this account has none.
            sharedFiles.setUserVci("");
        }
        // Runs in both branches, so a default device is chosen even when the VCI list was not
        // stored.
        setConnectDefaultDevice(logBean.getVcilist());
    }

    /**
     * 设置默认连接设备
     */
    private void setConnectDefaultDevice(List<VciDevice> list) {

        List<BandVci> vciDevices = new ArrayList<>();
        for (VciDevice vciDevice : list) {
            BandVci userVciDevice = new BandVci();
            userVciDevice.setBluetoothadd(vciDevice.getBluetoothadd());
            userVciDevice.setIsdefault(vciDevice.getIsdefault());
            userVciDevice.setVcisn(vciDevice.getVcisn());
            userVciDevice.setPairingpwd(vciDevice.getPairingpwd());
            vciDevices.add(userVciDevice);
        }
        //拿到默认VCI序列号，并保存在SharedPreferences中
        VciDevice vciDevice = VciDeviceManager.DefaultVciSelector.selectDefault(list);
        // With a default device, its serial becomes both the stored scan-device serial and
        // AppConfig.orderNo, and the tokens of both TokenInterceptor classes are cleared; with
        // none, nothing here changes.
        if (vciDevice != null) {
            sharedFiles.setScanDeviceSn(vciDevice.getVcisn());
            AppConfig.orderNo = vciDevice.getVcisn();
            TokenInterceptor.setToken(null);
            TokenInterceptor.clearToken();
            com.jallalor.mds.sdk.xml.model.callServiceUtils.interceptor.TokenInterceptor.clearToken();
        }
    }

    /**
     * Name and password need only be non-empty and at least 6 chars, with no Validator check;
     * failing either shows a hint toast and sends nothing.
     */
    public void loginWithStoredAccount(String url, String customerno, int serviceno, String hardWareCode) {

        String userName = view.getUserName();
        String password = view.getPassword();
        if (TextUtils.isEmpty(userName) || userName.length() < 6) {
            //请输入用户名
            ToastUtils.showRes(mContext, R.string.hint_register_username, 0);
            return;
        } else if (TextUtils.isEmpty(password) || password.length() < 6) {
            //请输入密码
            ToastUtils.showRes(mContext, R.string.hint_register_password, 0);
            return;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("customerno", customerno);
        params.put("username", userName);
        params.put("password", password);
        params.put("serviceno", serviceno);
        if (!TextUtils.isEmpty(hardWareCode)) {
            params.put("hardwarecode", hardWareCode);
        }
        mOkHttpRequest.post(url, params, new DialogOkhttpCallback<LoginBean>(view.getActivity(),
                view.getHttpRequestProgress()) {
            @Override
            public void onSuccess(Response response, LoginBean logBean) {
                String resultCode = logBean.getResultcode();
                // "0000" saves the login and then notifies the view; "0052" hands the bean to the
                // view to show a user list, saving nothing; any other code shows server feedback
                // and reports failure.
                if (resultCode.equals("0000")) {
                    loginSuccess(logBean);
                    view.loginSuccess(logBean.getResultcode(), logBean);
                } else if (resultCode.equals("0052")) {
                    view.showSelectUserList(logBean);
                } else {
                    HttpRespondCode.handleRespond(mContext, resultCode);
                    view.loginFailure(resultCode);
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                // Skips the toast when no context is held, instead of calling getString on null.
                if (mContext == null) {
                    return;
                }
				//登陆失败,请稍微重试
                ToastUtils.show(mContext, mContext.getString(R.string.str_login_failed_try_again), 0);
            }

            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
                view.loginAgain();
            }
        });
    }

    /**
     * Sends the given credentials with no checks. The outcome is only success or failure: there is
     * no "0052" branch, and a token error gets no loginAgain call.
     */
    public void loginWithCredentials(String url, String customerno, int serviceno,
                                     String hardWareCode, String userName,
                                     String password) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("customerno", customerno);
        params.put("username", userName);
        params.put("password", password);
        params.put("serviceno", serviceno);
        if (!TextUtils.isEmpty(hardWareCode)) {
            params.put("hardwarecode", hardWareCode);
        }
        // Uses mContext as the callback context rather than the view's activity.
        mOkHttpRequest.post(url, params, new DialogOkhttpCallback<LoginBean>(mContext,
                view.getHttpRequestProgress()) {
            @Override
            public void onSuccess(Response response, LoginBean logBean) {
                String resultCode = logBean.getResultcode();
                if (resultCode.equals("0000")) {
                    loginSuccess(logBean);
                    view.loginSuccess(logBean.getResultcode(), logBean);
                } else {
                    HttpRespondCode.handleRespond(mContext, resultCode);
                    view.loginFailure(resultCode);
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
            }

            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
            }
        });
    }

    /**
     * Logs in with phone number and identify code; both must be non-empty, with no length or
     * format check.
     */
    public void loginByTelCode(String url, String customerno, int serviceno, String hardWareCode) {
        String tel = view.getTel();
        String identifyCode = view.getCode();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showRes(mContext, R.string.input_phone_num_is_unvalid, 0);
            return;
        }
        if (TextUtils.isEmpty(identifyCode)) {
            ToastUtils.showRes(mContext, R.string.hint_idendtify_code, 0);
            return;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("customerno", customerno);
        // The phone goes under "tel" here, while login sends it as "telno".
        params.put("tel", tel);
        params.put("code", identifyCode);
        params.put("serviceno", serviceno);
        if (!TextUtils.isEmpty(hardWareCode)) {
            params.put("hardwarecode", hardWareCode);
        }
        mOkHttpRequest.post(url, params, new DialogOkhttpCallback<LoginBean>(view.getActivity(),
                view.getHttpRequestProgress()) {
            @Override
            public void onSuccess(Response response, LoginBean logBean) {

                String resultCode = logBean.getResultcode();
                // Result handling matches loginWithStoredAccount, including the "0052" user-list
                // case.
                if (resultCode.equals("0000")) {
                    loginSuccess(logBean);
                    view.loginSuccess(logBean.getResultcode(), logBean);
                } else if (resultCode.equals("0052")) {
                    view.showSelectUserList(logBean);
                } else {
                    HttpRespondCode.handleRespond(mContext, resultCode);
                    view.loginFailure(resultCode);
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
            }

            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
                view.loginAgain();
            }
        });
    }
}
