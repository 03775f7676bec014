/*
 * Collects a handwritten signature in a popup and returns it as a Base64 string. On confirm, an
 * empty pad shows a toast and leaves the popup open. A drawn pad is turned into a bitmap,
 * compressed to JPEG at quality 50 and Base64-encoded. The result goes to
 * ValueSelectListener.onValueSelected, and then the popup is dismissed. The clear button wipes the
 * pad so the user can sign again. As with the other popups, the host activity is dimmed to alpha
 * 0.5 when the popup is built and set back to 1.0 on dismiss, so the context must be an Activity.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;

import java.io.ByteArrayOutputStream;

public class SignaturePopupWindow extends PopupWindow {
    private View contentView;
    private SignaturePad signaturePad;
    private Button confirmButton;
    private ValueSelectListener callback;

    public SignaturePopupWindow(Context context, ValueSelectListener callback) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.layout_hua_yan_role_signature_popupwindow,null);

        confirmButton =  contentView.findViewById(R.id.btConfirm);
        signaturePad = contentView.findViewById(R.id.signeArea);

        this.callback = callback;

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationFade);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(),""));
        setWindowAlpha(0.5f,context);
        // Restores full opacity on every dismiss, including the one after a confirmed signature.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f,context);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String encodedImage = "";
                // An empty pad stops here, so the callback never receives an empty string from
                // this path.
                if (signaturePad.isEmpty())
                    ToastUtils.showToast(context,"请输入检测人员电子签名", Toast.LENGTH_SHORT);
                else{
                    if( !signaturePad.isEmpty()){
                        Bitmap bmp = signaturePad.getSignatureBitmap();
                        encodedImage = encodeBitmap(bmp);
                    }
                    // The callback runs while the popup is still showing. The dismiss that follows
                    // then triggers the opacity restore.
                    callback.onValueSelected(encodedImage);
                    dismiss();
                }
            }
        });
        contentView.findViewById(R.id.btSigneClear).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing only resets the pad. Nothing is sent to the callback.
                        signaturePad.clear();
                    }
                });
    }
    private String encodeBitmap(Bitmap bmp){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 50 trades image detail for a shorter encoded string.
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        // Base64.DEFAULT wraps its output with line breaks, so the returned string can span
        // several lines.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    private void setWindowAlpha(float alpha,Context context){
        // The cast throws ClassCastException for a context that is not an Activity, so this popup
        // has to be built with one.
        Activity activity=(Activity) context;
        WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
        lp.alpha=alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
