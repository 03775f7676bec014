/*
 * Sends a verification code request and runs a 60 second countdown on the send button. Each of the
 * three public entry points adds one purpose field and calls send, which reads the account from
 * the view, fills the form, starts the countdown and posts. Each failure callback calls
 * stopCountdown, which cancels the timer and restores the button's saved label. A "0000" reply
 * leaves the countdown running, which blocks resending until it ends.
 */
package com.jallalor.mds.sdk.mvp.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;
import com.jallalor.mds.sdk.mvp.view.AuthResultView;
import com.jallalor.mds.sdk.mvp.view.CodeView;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取验证码：手机号（或邮箱）取自页面，发送后按钮倒计时 60 秒，失败时恢复按钮
 */
public class CancelAccountPresenterImpl extends BasePresenter implements CancelAccountPresenter {
    private static final int COUNTDOWN_SECONDS = 60;

    private final AuthResultView view;
    /**
     * Non-null only while a countdown is running.
     */
    private CountDownTimer timer;
    /**
     * Button label captured when a countdown starts and restored by stopCountdown; it stays null
     * until a button has been found.
     */
    private CharSequence sendText;
    /**
     * Seconds left; reset to 60 whenever the countdown stops.
     */
    private int countdown = COUNTDOWN_SECONDS;

    public CancelAccountPresenterImpl(AuthResultView view) {
        super(view.getActivity());
        this.view = view;
    }

    @Override
    public void getIdentifyCode(String url, String customerNo, String type, String extra) {
        Map<String, Object> form = new HashMap<>();
        // Only this key sets this variant apart from the other two.
        form.put("type", type);
        send(url, customerNo, form, extra);
    }

    @Override
    public void requestIdentifyCode(String url, String customerNo, String source, String extra) {
        Map<String, Object> form = new HashMap<>();
        form.put("source", source);
        send(url, customerNo, form, extra);
    }

    @Override
    public void sendIdentifyCode(String url, String customerNo, int serviceNo, String extra) {
        Map<String, Object> form = new HashMap<>();
        // Sent as an integer, unlike the string values used by the other variants.
        form.put("serviceno", serviceNo);
        send(url, customerNo, form, extra);
    }

    @Override
    public int getCountdown() {
        return countdown;
    }

    /**
     * Prefers getPhoneNumber and asks CodeView only when that returns null; an empty string is
     * returned as is, and send then stops.
     */
    private String account() {
        String account = view.getPhoneNumber();
        if (account == null && view instanceof CodeView) {
            account = ((CodeView) view).getPhone();
        }
        return account;
    }

    /**
     * Same fallback as account(): the CodeView button is used only when getCodeButton returns
     * null.
     */
    private Button button() {
        Button button = view.getCodeButton();
        if (button == null && view instanceof CodeView) {
            button = ((CodeView) view).getSendCodeButton();
        }
        return button;
    }

    private void send(String url, String customerNo, Map<String, Object> form, String extra) {
        String account = account();
        // With no account there is no request and no countdown, so the button stays usable.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        form.put("customerno", customerNo);
        // Code type 2 sends the account under "email"; any other value sends it under "tel".
        form.put(view.getCodeType() == 2 ? "email" : "tel", account);
        if (!TextUtils.isEmpty(extra)) {
            form.put("hardwarecode", extra);
        }
        // Started before posting, so the button is locked while the request is in flight.
        startCountdown();
        mOkHttpRequest.post(url, form, new SimpleOkHttpCallback<IdentifyCode>(view.getActivity()) {
            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                // An expired login frees the button, then reports the expiry and asks the user to
                // log in again.
                stopCountdown();
                view.onLoginExpired();
                view.loginAgain();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                stopCountdown();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                stopCountdown();
            }

            @Override
            public void onSuccess(Response response, IdentifyCode identifyCode) {
                // Any result other than "0000" counts as a failure: the button is freed and the
                // code is passed to HttpRespondCode.
                if (!"0000".equals(identifyCode.getResultcode())) {
                    stopCountdown();
                    HttpRespondCode.handleRespond(mContext, identifyCode.getResultcode());
                } else {
                    view.onIdentifyCodeReceived(identifyCode);
                    view.onIdentifyCodeSuccess(identifyCode);
                }
                // Called for both outcomes, after the success or failure handling.
                view.onIdentifyCodeResult(identifyCode);
            }
        });
    }

    private void startCountdown() {
        // Stops any running timer first and restores the label, so sendText below captures the
        // original label rather than a countdown label such as "42s".
        stopCountdown();
        final Button button = button();
        if (button != null) {
            sendText = button.getText();
            button.setEnabled(false);
        }
        timer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: with 42,700 ms left this gives 42, and the button
                // shows "42s".
                countdown = (int) (millisUntilFinished / 1000);
                if (button != null) {
                    button.setText(countdown + "s");
                }
            }

            @Override
            public void onFinish() {
                // On expiry the same reset as for a failure runs, which re-enables the button.
                stopCountdown();
            }
        };
        timer.start();
    }

    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Reset even when no timer ran, so getCountdown reads 60 while idle.
        countdown = COUNTDOWN_SECONDS;
        Button button = button();
        // Without a captured label the button is left untouched, since there is no text to
        // restore.
        if (button != null && sendText != null) {
            button.setText(sendText);
            button.setEnabled(true);
        }
    }
}
