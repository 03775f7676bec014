/*
 * Asks the user to agree to privacy terms in either login or registration mode. It builds one
 * sentence from string resources and turns each named document in it into a clickable span. A
 * tapped link reports its text and index to a LinkListener. Agree dismisses the dialog and then
 * notifies the ConfirmListener; disagree only dismisses.
 */
package com.jallalor.mds.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jallalor.mds.base.LinkListener;
import com.jallalor.mds.hjgc.R;

/**
 * <p>Desc:用于登陆注册隐私政策声明提示对话框. </p>
 */
public class PrivacyPolicyDialog extends DialogFragment implements View.OnClickListener {
    private ConfirmListener confirmListener;
    private LinkListener linkListener;
    /**
     * Boxed, but the constructor always assigns it from a primitive, so it is never null and the
     * TRUE default is always overwritten.
     */
    private Boolean        loginMode = Boolean.TRUE;

    public PrivacyPolicyDialog(boolean loginMode) {
        this.loginMode = loginMode;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_agree:
                // The dialog is dismissed before the confirm callback runs; with no listener,
                // agree simply closes it.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
            case R.id.bt_not_agree:
                dismiss();
                break;
            default:
        }
    }

    /**
     * Covers [start, end) with EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not linked.
     * A click passes the link text and its position in the link array to linkListener.
     * updateDrawState does not call super, so the link gets jbt_color with no shadow and no
     * default underline.
     */
    private void applyClickSpan(SpannableString using, int start, int end, final String content, final int position) {
        ClickableSpan clickSpan  = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (linkListener != null) {
                    linkListener.openAgreementPage(content, position);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.jbt_color));
                ds.clearShadowLayer();
            }
        };
        using.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private SpannableString convertLinkContent(String content, String[] jumpString) {
        // Empty content is returned with no spans and the link list is never read.
        if (TextUtils.isEmpty(content)) return new SpannableString(content);
        SpannableString spannableString = new SpannableString(content);
        for (int index = 0; index < jumpString.length; index++) {
            // The span starts at the phrase's last occurrence, so a repeated phrase is linked only
            // once, at its end. Example: in "Read A、B" with phrase "B", lastIndexOf gives 7, and
            // end = 7 + 1 = 8.
            int length = content.lastIndexOf(jumpString[index]) + jumpString[index].length();
            if (length > content.length()) {
                length = content.length() - 1;
            }
            applyClickSpan(spannableString, content.lastIndexOf(jumpString[index]), length, jumpString[index], index);
        }
        return spannableString;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {

        View viewDialog = inflater.inflate(R.layout.dialog_login_privatry_policy, container, false);
        // Centers the dialog window horizontally; vertical placement is left to the style.
        getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        View agreeBt = viewDialog.findViewById(R.id.bt_agree);
        agreeBt.setOnClickListener(this);
        View disagreeBt = viewDialog.findViewById(R.id.bt_not_agree);
        disagreeBt.setOnClickListener(this);
        TextView titleView = viewDialog.findViewById(R.id.tv_tip_title);
        // Both branches build lead + first document + "、" + policy + joining text + third-party
        // rules. Registration mode also replaces the layout's title and uses a different lead
        // sentence and first document.
        if (loginMode) {
            TextView contentView = viewDialog.findViewById(R.id.tv_tip_content);
            String title1 = getContext().getString(R.string.str_login_privacy_info_read_check);
            String userPrivacy = getContext().getString(R.string.str_privacy_user_agreement);
            String privacypolicy = getContext().getString(R.string.str_privacy_info_policy) ;
            String thirdsdk = getString(R.string.str_privacy_third_sdk_rule);
            String content = title1 + (userPrivacy +
                    "、" + privacypolicy + getContext().getString(R.string.str_privacy_info_and_char) + thirdsdk);
            // The array order sets the link indices: 0 for the first document, 1 for the policy
            // and 2 for the third-party rules.
            contentView.setText(convertLinkContent(content, (new String[]{userPrivacy, privacypolicy, thirdsdk})));
            // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            titleView.setText(getContext().getString(R.string.str_regist_privacy_title));
            TextView contentView = viewDialog.findViewById(R.id.tv_tip_content);
            String title1 = getContext().getString(R.string.str_regist_privacy_info_read_check);
            String userPrivacy = getContext().getString(R.string.str_agreement_for_project);
            String privacypolicy = getContext().getString(R.string.str_privacy_info_policy) ;
            String thirdsdk = getString(R.string.str_privacy_third_sdk_rule);
            String content = title1 + (
                    userPrivacy + "、" +privacypolicy + getContext().getString(R.string.str_privacy_info_and_char)
                    + thirdsdk);
            contentView.setText(convertLinkContent(content, (new String[]{userPrivacy, privacypolicy, thirdsdk})));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return viewDialog;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setLinkListener(LinkListener listener) {
        this.linkListener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
