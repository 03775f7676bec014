/*
 * Popup for entering the name of the inspecting person, picked from a three-column grid of names
 * or typed in, with an optional hand-drawn signature. The adapter receives this window as its
 * TestPersonListener and calls setPersonName and setSignatureRequired back into it. From
 * construction the host Activity window is set to alpha 0.5, and it is restored to 1.0 on dismiss.
 * Confirming with a non-empty name passes the name and the signature as a Base64 JPEG, or an empty
 * string when nothing was drawn, to the TestPersonCallback.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.common.TestPersonCallback;
import com.jallalor.mds.base.TestPersonListener;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 功能描述：检测人姓名—弹出框
 */
public class TestPersonPopupWindow extends PopupWindow implements TestPersonListener {
    private Button confirmButton;
    // 签名板
    private SignaturePad signaturePad;
    private TestPersonCallback callback;
    private TestPersonAdapter adapter;
    private View contentLayout, popupView;
    private EditText nameEdit;
    private RecyclerView personList;

    public TestPersonPopupWindow(Context context, List<String> personList,
                                 AppPreferences appPreferences, TestPersonCallback callback) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.layout_test_person_popupwindow, null);
        confirmButton = (Button) popupView.findViewById(R.id.btConfirm);
        this.personList = (RecyclerView) popupView.findViewById(R.id.rvName);
        nameEdit = (EditText) popupView.findViewById(R.id.etTestPerson);
        signaturePad = (SignaturePad) popupView.findViewById(R.id.signeArea);
        this.callback = callback;
        adapter = new TestPersonAdapter(context, personList, appPreferences, this);
        contentLayout = popupView.findViewById(R.id.contentView);
        popupView.findViewById(R.id.signeView).setVisibility(View.GONE);

        //设置contentLayout的大小
        ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
        // Fixed content size from dimension resources; the popup itself is WRAP_CONTENT, so it
        // takes this size.
        contentParams.width = context.getResources().getDimensionPixelSize(R.dimen.x1200);
        contentParams.height = context.getResources().getDimensionPixelSize(R.dimen.y560);
        contentLayout.setLayoutParams(contentParams);

        //设置RecyclerView
        this.personList.setLayoutManager(new GridLayoutManager(context, 3));
        this.personList.addItemDecoration(new SpaceItemDecoration(context.getResources().getDimensionPixelOffset(R.dimen.x28)));
        this.personList.setAdapter(adapter);

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the name EditText can take keyboard input.
        setFocusable(true);
        setAnimationStyle(R.style.AnimationFade);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));
        // Dims as soon as the popup is constructed, before it is shown; the context must be an
        // Activity or the cast in setWindowAlpha throws ClassCastException.
        setWindowAlpha(0.5f, context);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭PopupWindow时，恢复背景亮度
                setWindowAlpha(1.0f, context);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is required, the signature is not; the window is not dismissed here.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtils.show(context, "请输入检测人员姓名", Toast.LENGTH_SHORT);
                } else {
                    String encodeImage = "";
                    if (!signaturePad.isEmpty()){
                        //得到签名图片Bitmap
                        Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
                        //bitmap转base64
                        encodeImage = bitmapToBase64(signatureBitmap);
                    }
                    //回调姓名和签名图片的base64码
                    TestPersonPopupWindow.this.callback.onCheckPeopleSelected(nameEdit.getText().toString(), encodeImage);
                }
            }
        });

        popupView.findViewById(R.id.btSigneClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the drawing only; the name box is kept.
                signaturePad.clear();
            }
        });
    }

    //设置背景透明度
    private void setWindowAlpha(float alpha, Context context) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // FLAG_DIM_BEHIND is added on every call, including the restore; alpha sets the
        // transparency of the whole Activity window.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }


    @Override
    public void setPersonName(String personName) {
        // In delete mode a name sent from the adapter is ignored; otherwise it replaces the box
        // text and the cursor moves to its end, so a three-letter name puts the cursor after the
        // third character.
        if (!adapter.getDeleteMode()) {
            nameEdit.setText(personName);
            nameEdit.setSelection(personName.length());
        }
    }

    @Override
    public void setSignatureRequired(String flag) {
        // The flag argument is not read; each call flips the adapter's delete mode, so two calls
        // return it to where it started.
        if (adapter.getDeleteMode()) {
            adapter.setDeleteMode(false);
        } else {
            adapter.setDeleteMode(true);
        }
    }

    //将bitmap转换成base64
    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 50 on a 0 to 100 scale; Base64.DEFAULT wraps output lines at 76
        // characters and ends with a newline.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

}
