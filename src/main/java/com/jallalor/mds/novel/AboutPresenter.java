/*
 * Drives an about screen hosted by a BaseActivity. The constructor finds its views under the given
 * anchor view and routes their taps to onClick. It also builds a clickable agreement text from
 * three spans and shows the installed version name. onClick dials the number in aboutText, opens
 * JinbenTengActivity with the URL in jbtText, starts an update check, or opens AgreeMentActivity.
 * As the ApkUpdateView, it gives ApkUpdatePresenter the activity, a loading dialog and the
 * preferences, and gets the result back in checkApkUpdateResult. The stored app language decides
 * whether the agreement text is shown.
 */
package com.jallalor.mds.novel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.activity.JinbenTengActivity;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.dialog.AgreeMentActivity;
import com.jallalor.mds.dialog.UpdatePopupDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.apkupdate.presenter.ApkUpdatePresenter;
import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.SpannableUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.widget.LoadingDialog;

public class AboutPresenter implements View.OnClickListener, ApkUpdateView{
    private BaseActivity activity;
    private TextView versionText;
    private TextView newVersionText;
    private ImageView photoView;
    private TextView aboutText;
    private LinearLayout aboutLayout;
    private LinearLayout jbtAboutLayout;
    private TextView jbtText;
    private LinearLayout checkUpdateLayout;
    private TextView agreementText;
    /**
     * Holds the app language read by isChineseLanguage and is handed to the update presenter
     * through getSharedFileUtils.
     */
    private AppPreferences sharedFile;
    /**
     * Starts empty, so versionText shows an empty string if the package lookup below fails.
     */
    private String versionName = "";

    /**
     * Views are looked up at once, so anchorView must already hold the inflated layout with every
     * id used in initViews, or the listener calls below fail on null.
     */
    public AboutPresenter(BaseActivity activity, View anchorView, AppPreferences sharedFile) {
        this.activity = activity;
        this.sharedFile = sharedFile;
        initViews(anchorView);
    }

    private void initViews(View anchorView) {
        versionText = anchorView.findViewById(R.id.tv_isupdate);
        newVersionText = anchorView.findViewById(R.id.tv_isNew);
        photoView = anchorView.findViewById(R.id.ivPhoto);
        aboutText = anchorView.findViewById(R.id.tv_about);
        aboutLayout = anchorView.findViewById(R.id.linear_about);
        jbtAboutLayout = anchorView.findViewById(R.id.linear_about_jbt);
        jbtText = anchorView.findViewById(R.id.tvAboutJbt);
        checkUpdateLayout = anchorView.findViewById(R.id.linear_checkupdate);
        agreementText = anchorView.findViewById(R.id.tvAgreement);

        // Six views share this object as listener; onClick tells them apart by id, and ids with no
        // case in its switch do nothing.
        versionText.setOnClickListener(this);
        photoView.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        jbtAboutLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        photoView.setImageResource(R.mipmap.ic_launcher);
        // The agreement text is three clickable parts appended in this order: user agreement, then
        // "、" plus policy, then connector text plus third-party rule. Each part opens
        // AgreeMentActivity with its own ExplainInfo code (1001, 1004, 1005) and its title under
        // "server_or_help".
        String userText = getActivity().getString(R.string.str_privacy_user_agreement);
        SpannableUtils.SpanClickListener userListener = new SpannableUtils.SpanClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("ExplainInfo",1001);
                bundle.putString("server_or_help",getActivity().getString(R.string.str_privacy_user_agreement));
                intent.putExtras(bundle);
                activity.startActivity(intent, AgreeMentActivity.class);
            }
        };
        // The whole user-agreement string is passed both as the text and as the span target.
        SpannableString spannableUserText = SpannableUtils.createClickableSpan(userText,
                userText,
                true,
                activity.getResources().getColor(R.color.jbt_color),
                userListener);
        String policyText = getActivity().getString(R.string.str_privacy_info_policy);
        // The leading "、" separates the policy from the user-agreement part before it in the
        // combined text.
        String policyTxt = new StringBuilder().append("、").append(getActivity().getString(R.string.str_privacy_info_policy)).toString();
        SpannableString spannablePolicyText = SpannableUtils.createClickableSpan(policyTxt,
                policyText,
                true,
                activity.getResources().getColor(R.color.jbt_color),
                new SpannableUtils.SpanClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("ExplainInfo",1004);
                        bundle.putString("server_or_help",getActivity().getString(R.string.str_privacy_info_policy));
                        intent.putExtras(bundle);
                        activity.startActivity(intent, AgreeMentActivity.class);
                    }
                });
        // The connector string is put in front of the rule name, and only the rule name is passed
        // as the span target.
        String thirdRule = new StringBuilder().append(getActivity().getString(R.string.str_privacy_info_and_char)).append(getActivity().getString(R.string.str_privacy_third_sdk_rule)).toString();
        SpannableString spannableRuleText = SpannableUtils.createClickableSpan(thirdRule,
                getActivity().getString(R.string.str_privacy_third_sdk_rule),
                true,
                activity.getResources().getColor(R.color.jbt_color),
                new SpannableUtils.SpanClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("ExplainInfo",1005);
                        bundle.putString("server_or_help",getActivity().getString(R.string.str_privacy_third_sdk_rule));
                        intent.putExtras(bundle);
                        activity.startActivity(intent, AgreeMentActivity.class);
                    }
                });
        // setText must come first and the two appends after it, because that fixes the order of
        // the parts. LinkMovementMethod is needed for taps on ClickableSpans to reach their
        // listeners.
        agreementText.setText(spannableUserText);
        agreementText.append(spannablePolicyText);
        agreementText.append(spannableRuleText);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is shown only when the stored language id is simplified Chinese; for every
        // other language it is GONE.
        if(!isChineseLanguage()) {
            agreementText.setVisibility(View.GONE);
        } else {
            agreementText.setVisibility(View.VISIBLE);
        }
        // Reads the versionName of this app's own package. On NameNotFoundException the field
        // keeps its empty default.
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.fillInStackTrace();
        }
        versionText.setText(versionName);
    }

    @Override
    public void checkApkUpdateResult(boolean hasNewVersion, CheckApkUpdateBean response) {
        LoadingDialog.dismiss();
        if (hasNewVersion) {
            //有更新时跳转到新版本发布信息的页面
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("update_bean", response);
            intent.putExtras(bundle);
            intent.setClass(activity, UpdatePopupDialog.class);
            activity.startActivity(intent);
        } else {
            newVersionText.setText("(" + activity.getResources().getString(R.string.no_new_ims_c90) + ")");
            ToastUtils.showToast(activity, R.string.update_no, 0);
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Dialog getHttpRequestProgress() {
        return LoadingDialog.show(activity, R.string.update_checking, false, false, null);
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return sharedFile;
    }

    @Override
    public void loginAgain() {
        activity.gotoLoginActivity();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_about: {
                try {
                    // A dial intent is sent only when the device reports a phone type other than
                    // NONE. The number is aboutText's text after "tel:", and ACTION_DIAL only
                    // opens the dialer without placing a call. Any exception is caught and
                    // ignored, so the tap then does nothing.
                    TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + aboutText.getText()
                                .toString());
                        intent.setData(data);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
            break;
            case R.id.linear_about_jbt:
                // jbtText's current text is used as the URL; when it is empty the method returns
                // and nothing opens.
                String url = jbtText.getText().toString();
                if(TextUtils.isEmpty(url))
                    return;
                Intent intent = new Intent(activity,JinbenTengActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("urlplace",url);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case R.id.linear_checkupdate: {
                // Each tap creates a new ApkUpdatePresenter with this object as its view, passing
                // the configured servlet URL, the service number and two fixed string arguments.
                new ApkUpdatePresenter(this).checkApkUpdate(AppConfig.clientServletUrl,
                        "018024",
                        AppConfig.apkUpdateServiceNo,
                        "0");
            }
            break;
            case R.id.tvAgreement:
                // A tap on one of the links is handled by that link's own span.
                if (agreementText.hasSelection())
                    break;
                // A tap outside the links opens AgreeMentActivity with no extras, unlike the
                // spans, which each pass ExplainInfo and a title.
                Intent intent1 = new Intent();
                intent1.setClass(activity, AgreeMentActivity.class);
                activity.startActivity(intent1);
                break;
        }
    }
    /* 判断当前语言是否是中文
     * return true 语言是中文
     *        false 非中文语言
     */
    public boolean isChineseLanguage() {
        // Compares the stored language id with the id of AppLanguage.CHINESE_SIMPLE.
        return sharedFile.getAppLanguage() == AppLanguage.CHINESE_SIMPLE.getLanguageId();
    }
}
