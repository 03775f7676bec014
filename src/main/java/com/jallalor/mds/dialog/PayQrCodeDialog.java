/*
 * Full-screen dialog showing yearly VIP prices and a payment QR code, closed by a countdown or a
 * cancel tap. onCreateView binds the views, fills prices and QR from the arguments in
 * bindArguments, then arms the countdown. QR entries come from the "PAY_CREATE_INFO" argument; if
 * it is missing or has no codes, a JSON list cached in preferences is used instead, and a toast is
 * shown when that cache is empty. Both the countdown finishing and the cancel tap notify the
 * dismiss listener with 0 before dismissing. The countdown is paused and resumed with the
 * fragment.
 */
package com.jallalor.mds.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.DsAllFeesInfo;
import com.jallalor.mds.sdk.scan.bean.QrCodeInfo;
import com.jallalor.mds.sdk.scan.bean.RspDsPayCreateInfo;
import com.jallalor.mds.sdk.callback.FastClickGuard;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.dialog2.BaseDialogFragment;
import com.jallalor.mds.view.progressBar.TextProgressView;

import java.util.List;

/**
 * pay QrCodeDialog
 */
public class PayQrCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Optional; set through setDismissListener, and only called on countdown end or cancel, not on
     * other dismissals.
     */
    private DismissListener dismissListener3;
    private ImageView qrCodeView;
    private TextProgressView countdownView;
    private TextView oldPrice;
    private TextView nowPrice;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_join_member_3th_layout, container, false);
        contentView.findViewById(R.id.scan_type_detail_dialog_content_bg).setOnClickListener(this);
        countdownView = contentView.findViewById(R.id.dialog_cross_v);
        countdownView.setOnClickListener(this);
        qrCodeView = contentView.findViewById(R.id.join_member_qr_code_iv);
        oldPrice = contentView.findViewById(R.id.tv_vip_price_old);
        nowPrice = contentView.findViewById(R.id.tv_vip_price_now);
        bindArguments();
        setupCountdown();
        return contentView;
    }

    /**
     * Fallback QR source: parses the cached JSON into QrCodeInfo objects and shows them like
     * server-provided ones.
     */
    private void loadCachedQrCodes() {
        String cachedJson = sharedPrefs.getQrCodeListJson();
        if (!TextUtils.isEmpty(cachedJson)) {
            List<QrCodeInfo> cachedList = GsonUtils.jsonToArrayList(cachedJson, QrCodeInfo.class);
            showQrCodes(cachedList);
        } else {
            ToastUtils.showToast(getContext(), "未加载到二维码信息，请检查网络");
        }
    }

    /**
     * Only entries whose target is "wxapp" are shown; with several such entries each is loaded
     * into the same ImageView in list order.
     */
    private void showQrCodes(List<QrCodeInfo> qrCodeInfos) {
        if(qrCodeInfos != null && qrCodeInfos.size() > 0) {
            for (QrCodeInfo qrInfo : qrCodeInfos) {
                if (qrInfo != null && "wxapp".equals(qrInfo.getTarget())) {
                    loadQrImage(qrCodeView, R.drawable.wx_jbt_icon, qrInfo);
                }
            }
        }
    }

    private void bindArguments() {
        // Without arguments nothing is bound: prices keep their layout text and no QR code is
        // loaded or looked up in the cache.
        if (getArguments() == null)
            return;
        DsAllFeesInfo allFees = (DsAllFeesInfo) getArguments().getSerializable("ds_vip_fee");
        if (allFees != null) {
            // String concatenation turns the fee values into text as they are, with no extra
            // formatting.
            oldPrice.setText("" + allFees.getOriginYearVipFee());
            nowPrice.setText("" + allFees.getYearVipFee());
        } else {
            // No fee argument shows both prices as "0.00".
            oldPrice.setText("0.00");
            nowPrice.setText("0.00");
        }
        RspDsPayCreateInfo payInfo = getArguments().getParcelable("PAY_CREATE_INFO");
        if (payInfo != null) {
            List<QrCodeInfo> qrcodes = payInfo.getQrcodes();
            if (qrcodes != null && qrcodes.size() > 0) {
                showQrCodes(qrcodes);
            } else {
                loadCachedQrCodes();
            }
        } else {
            loadCachedQrCodes();
        }
    }

    /**
     * The progress callback is ignored; only the finish event matters, and it behaves exactly like
     * the cancel tap.
     */
    private void setupCountdown() {
        countdownView.setCountdownProgressListener(new TextProgressView.CountdownListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFinished() {
                if (dismissListener3 != null) {
                    dismissListener3.onDismiss(0);
                }
                PayQrCodeDialog.this.dismiss();
            }
        });
    }

    /**
     * Loads the entry's data with Glide only for types "url" or "local"; other types leave the
     * image unchanged. defaultResId is not applied.
     */
    private void loadQrImage(ImageView imageView, int defaultResId, QrCodeInfo qrCodeInfo) {
        if (imageView != null && qrCodeInfo != null) {
            if ((TextUtils.equals(qrCodeInfo.getType(), "url") ||
                    TextUtils.equals(qrCodeInfo.getType(), "local"))) {
                // Skipped when the fragment is not attached, since Glide needs a context.
                if (this.getContext() != null) {
                    Glide.with(getContext()).load(qrCodeInfo.getData()).into(imageView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, so one tap cannot fire onDismiss twice.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.scan_type_detail_dialog_content_bg:
                // A tap on the content background calls skip on the countdown view.
                countdownView.skip();
                break;
            case R.id.dialog_cross_v://取消
                if (dismissListener3 != null) {
                    dismissListener3.onDismiss(0);
                }
                PayQrCodeDialog.this.dismiss();
                break;
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener3 = listener;
    }

    /**
     * Pausing the countdown here keeps time from running out while the dialog is not in the
     * foreground; onResume continues it.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Null checks cover lifecycle calls that happen before onCreateView has bound the view.
        if (countdownView != null) {
            countdownView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countdownView != null) {
            countdownView.resume();
        }
    }
}
