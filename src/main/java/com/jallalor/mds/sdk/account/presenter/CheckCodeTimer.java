/*
 * Requests a verification code for the account typed into the view and runs a 60-second countdown
 * on the view's send button while the request is in flight. submit starts the countdown before
 * posting. Token errors, HTTP errors, transport failures and non-0000 results all stop it, which
 * resets the counter and restores the button's saved label and enabled state. The countdown field
 * is written by the timer's ticks and read by getCountdown, so callers polling it see the latest
 * tick.
 */
package com.jallalor.mds.sdk.account.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.jallalor.mds.sdk.account.view.IdentifyCodeView;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 获取验证码并在发送按钮上倒计时60秒；getCountdown()返回剩余秒数，空闲时为60
 */
public class CheckCodeTimer extends BasePresenter implements SmsCodePresenter {

    private static final int COUNTDOWN_SECONDS = 60;

    private final IdentifyCodeView view;
    private CountDownTimer timer;
    private CharSequence sendText;
    private int countdown = COUNTDOWN_SECONDS;

    public CheckCodeTimer(IdentifyCodeView view) {
        this.mContext = view.getActivity();
        this.view = view;
    }

    /**
     * 视图getServiceNo()为2时按邮箱发送，否则按手机号发送
     */
    @Override
    public void submit(String url, String customerno, int serviceno, String hardwareCode) {
        // An empty account aborts before anything happens, so there is no requestIdentifyCode
        // call, no countdown and no request.
        String account = view.getPhone2();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        view.requestIdentifyCode();
        Map<String, Object> form = new HashMap<>();
        form.put("customerno", customerno);
        form.put("serviceno", serviceno);
        // The same account text goes under either the email or the tel key, decided by the view's
        // service number.
        form.put(view.getServiceNo() == 2 ? "email" : "tel", account);
        if (!TextUtils.isEmpty(hardwareCode)) {
            form.put("hardwarecode", hardwareCode);
        }
        // The countdown starts before any response arrives, so the button is disabled while the
        // request is pending, and the callbacks below undo this on failure.
        startCountdown();
        mOkHttpRequest.post(url, form, new SimpleOkHttpCallback<IdentifyCode>(view.getActivity()) {
            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                stopCountdown();
                view.loginAgain();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                stopCountdown();
            }

            @Override
            public void onRequestFailure(okhttp3.Request request, java.io.IOException e) {
                super.onRequestFailure(request, e);
                stopCountdown();
            }

            @Override
            public void onSuccess(Response response, IdentifyCode identifyCode) {
                // On a non-0000 result the countdown is stopped and the code is handled, but
                // onIdentifyCode below is still called for both success and failure.
                if (!"0000".equals(identifyCode.getResultcode())) {
                    stopCountdown();
                    HttpRespondCode.handleRespond(mContext, identifyCode.getResultcode());
                }
                view.onIdentifyCode(identifyCode);
            }
        });
    }

    @Override
    public int getCountdown() {
        return countdown;
    }

    private void startCountdown() {
        // Stopping first cancels any timer left from an earlier submit, so two timers never tick
        // against the same counter.
        stopCountdown();
        final Button button = view.getSendButton();
        if (button != null) {
            // The label is saved before it is overwritten with seconds, so stopCountdown can put
            // it back.
            sendText = button.getText();
            button.setEnabled(false);
        }
        timer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, for example 59,990 ms left gives 59, so the first
                // tick usually shows 59s rather than 60s.
                countdown = (int) (millisUntilFinished / 1000);
                if (button != null) {
                    button.setText(countdown + "s");
                }
            }

            @Override
            public void onFinish() {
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
        // The counter is reset even when no timer was running, which keeps getCountdown at 60
        // between requests.
        countdown = COUNTDOWN_SECONDS;
        Button button = view.getSendButton();
        // The button is restored only once a label has been saved, and before the first
        // startCountdown sendText is null, so the button is left as it is.
        if (button != null && sendText != null) {
            button.setText(sendText);
            button.setEnabled(true);
        }
    }
}
