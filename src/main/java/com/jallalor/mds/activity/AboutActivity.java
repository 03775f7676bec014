/*
 * About screen that shows the app logo, the installed version name, contact rows and links to the
 * user agreement and privacy policy. initView binds every view, sets click handling and fills the
 * version label, and onCreate then sets the title bar and phone-number color and creates the
 * update presenter. Taps on the rows all go to onClick, which dispatches on view id to open the
 * website page, a mail composer or the dialer, or to start an update check. The presenter reports
 * that check back through checkApkUpdateResult and gets its loading dialog from
 * getHttpRequestProgress.
 */
package com.jallalor.mds.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.dialog.AgreeMentActivity;
import com.jallalor.mds.dialog.UpdatePopupDialog;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.util.LinkSpanUtil;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.update.presenter.ApkUpdatePresenter;
import com.jallalor.mds.sdk.update.view.ApkUpdateCallback;
import com.jallalor.mds.sdk.widget.LoadingDialog;

/**
 * 此页面是关于界面
 */
public class AboutActivity extends ActivityBase implements View.OnClickListener, ApkUpdateCallback {
    /**
     * View references are bound once in initView and then read by onCreate, onClick and
     * checkApkUpdateResult.
     */
    private ImageView logoImage;
    private TextView versionText;
    private TextView updateResultText;
    private TextView websiteUrlText;
    private LinearLayout websiteLayout;
    private LinearLayout emailLayout;
    private TextView emailText;
    private TextView phoneText;
    private LinearLayout phoneLayout;
    private LinearLayout serviceLayout;
    /**
     * Starts empty so that, if the package lookup in initView fails, the version label shows empty
     * text instead of null.
     */
    private String versionName = "";
    private TextView agreementText;
    private TextView firstLabel;
    private TextView secondLabel;

    /**
     * Created at the end of onCreate; only the online-service branch of onClick calls it.
     */
    private ApkUpdatePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the lines below because they use phoneText and logoImage, which are only
        // bound inside initView.
        initView();
        mTitleBar.setTitleText(getResources().getString(R.string.about_red));
        //设置左边的返回按钮
        mTitleBar.setLeftIcon(R.drawable.ic_back_white_tilte);
        mLead.setVisibility(View.GONE);
        logoImage.setImageResource(R.drawable.logo_img);
        // The number is drawn in the active red only when the device reports a phone radio (phone
        // type not NONE), the same test onClick uses before dialing. Any exception is only
        // printed, and the color stays unchanged.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                phoneText.setTextColor(getResources().getColor(R.color.appBgRed));
            } else {
                phoneText.setTextColor(getResources().getColor(R.color.tab_lessen));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        presenter = new ApkUpdatePresenter(this);

    }

    private void initView() {
        logoImage = (ImageView) findViewById(R.id.about_logo_image);
        versionText = (TextView) findViewById(R.id.about_version_text);
        updateResultText = (TextView) findViewById(R.id.update_result_text);
        websiteUrlText = (TextView) findViewById(R.id.url_text);
        websiteLayout = (LinearLayout) findViewById(R.id.about_website_linrarylayout);
        emailLayout = (LinearLayout) findViewById(R.id.about_email_linrarylayout);
        emailText = (TextView) findViewById(R.id.email_text);
        phoneText = (TextView) findViewById(R.id.about_phone_text);
        phoneLayout = (LinearLayout) findViewById(R.id.about_phone_layout);
        serviceLayout = (LinearLayout) findViewById(R.id.about_online_service_linrarylayout);
        firstLabel = (TextView) findViewById(R.id.firstLabel);
        secondLabel = (TextView) findViewById(R.id.secondLabel);


        agreementText = (TextView) findViewById(R.id.about_agreement_text);
        TextView firstText = (TextView) findViewById(R.id.about_agreement_first_text);
        // The agreement line is visible only when isChineseLanguage returns true; its spans are
        // still built below in either case.
        if (isChineseLanguage()) {
            agreementText.setVisibility(View.VISIBLE);
        } else {
            agreementText.setVisibility(View.GONE);
        }
        // All six views share this activity as listener, so onClick must tell them apart by view
        // id.
        versionText.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);

        // The whole text is the clickable part here. A tap opens AgreeMentActivity with
        // ExplainInfo 1001 and the bracketed title under server_or_help.
        SpannableString spannableString = LinkSpanUtil.buildClickableText("《用户协议》", "《用户协议》",
                true, getResources().getColor(R.color.appBgRed), new LinkSpanUtil.ClickListener() {
                    @Override
                    public void onSpanClick() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("ExplainInfo", 1001);
                        bundle.putString("server_or_help", "《用户协议》");
                        intent.putExtras(bundle);
                        startActivity(intent, AgreeMentActivity.class);
                    }
                });

        // Only the bracketed part is clickable, so the leading "和" stays plain text. This link
        // passes ExplainInfo 1004 and its own title.
        SpannableString spannableStringPrivacy = LinkSpanUtil.buildClickableText("和《隐私政策》", "《隐私政策》",
                true, getResources().getColor(R.color.appBgRed), new LinkSpanUtil.ClickListener() {
                    @Override
                    public void onSpanClick() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("ExplainInfo", 1004);
                        bundle.putString("server_or_help", "《隐私政策》");
                        intent.putExtras(bundle);
                        startActivity(intent, AgreeMentActivity.class);
                    }
                });
        // setText followed by append joins both spans into one line. LinkMovementMethod is
        // required, or the clickable spans never receive taps.
        agreementText.setText(spannableString);
        agreementText.append(spannableStringPrivacy);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        // Reads the version name of this app's own package. On NameNotFoundException, versionName
        // keeps its empty default.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            // 当前版本名
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.fillInStackTrace();
        }
        versionText.setText(versionName);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.about_website_linrarylayout: {// 网址
                // A network type of 0 counts as offline, so only a toast is shown and nothing
                // opens.
                if (AppUtils.getNetworkType(context) == 0) {
                    ToastUtils.show(context, getResources()
                            .getString(R.string.homepage_nonetwork), Toast.LENGTH_SHORT);
                } else {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Whatever text the website label shows is passed as the URL under the key
                    // urlplace.
                    bundle.putString("urlplace", websiteUrlText.getText()
                            .toString());
                    intent.putExtras(bundle);
                    startActivity(intent, JinbenTengActivity.class);
                }
            }
            break;

            case R.id.about_email_linrarylayout:// E-mail
            {
                // The address comes straight from the email label. ACTION_SENDTO with a mailto URI
                // lets a mail app open a draft to it.
                Uri uri = Uri.parse("mailto:" + emailText.getText());
                intent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(intent);
            }
            break;
            case R.id.about_online_service_linrarylayout:// 在线客服
                // When the device is offline this branch only shows a toast. Otherwise it starts
                // an update check with UPDATE_URL, the fixed code "018024", UPDATE_TYPE and "0",
                // and the result arrives in checkApkUpdateResult.
                if (AppUtils.getNetworkType(context) == 0) {
                    ToastUtils.show(context, getResources()
                            .getString(R.string.homepage_nonetwork), Toast.LENGTH_SHORT);
                } else {
                    presenter.checkApkUpdate(ApiConstants.UPDATE_URL, "018024", ApiConstants.UPDATE_TYPE, "0");
                }
                break;
            case R.id.about_phone_layout: {// 客服电话
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                    // Only devices with a phone type get the dial intent. ACTION_DIAL opens the
                    // dialer with the number filled in and places no call. On other devices the
                    // tap does nothing, and any exception is ignored.
                    if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneText.getText().toString()));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                }


            }
            break;
            // The title bar's left icon acts as the back button.
            case R.id.titleBar_leftIcon:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void checkApkUpdateResult(boolean isNewVersion, CheckApkUpdateBean checkUpdate) {
        // A newer version opens UpdatePopupDialog, passing the whole bean as a Serializable under
        // update_bean. Otherwise the result label shows the is-new-version text in parentheses,
        // and a toast confirms it.
        if (isNewVersion) {
            Intent intent2 = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("update_bean", checkUpdate);
            intent2.putExtras(bundle);
            intent2.setClass(context, UpdatePopupDialog.class);
            startActivity(intent2);
        } else {
            updateResultText.setText("(" + getResources().getString(R.string.is_new_version) + ")");
            ToastUtils.showToast(context, R.string.current_is_newest_version, Toast.LENGTH_SHORT);

        }

    }

    @Override
    public Dialog getHttpRequestProgress() {
        // Supplies the loading dialog shown during the update request, with the
        // request_check_update message; the two false flags and the null are passed through
        // unchanged.
        return LoadingDialog.createLoadingDialog(getActivity(), getString(R.string.request_check_update), false, false, null);
    }
}
