/*
 * Builds a form popup with three text fields and submit/cancel buttons, and remembers what was
 * entered in a SharedPreferences file named by prefName. The private constructor creates the
 * vertical layout and the three fields, and prefills only the first one from key "wgjc". Each
 * public constructor then labels and prefills the other two fields, one for place and lat/long,
 * the other for fuel and quality, and adds the buttons. On submit, each field is trimmed, stored
 * under its key and handed to the caller's listener.
 */
package com.jallalor.mds.obdpopupwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jallalor.mds.common.ResultCallback;

/**
 * 车辆外观检验信息填写并提交的弹窗，上次填写的内容存在 prefName 指定的文件里。
 */
public class CarInfoUploadPopupWindow extends PopupWindow {

    /** 提交外检结果、经营场所和经纬度 */
    public interface OnSubmitListener {
        void onSubmitSuccess(String wgjc, String businessPlaceSelected, String businessLatitudeAndLongitude);

        void dismissUploadDialog();
    }

    /**
     * Must be opened before any field is added, because addField reads the saved text from it.
     */
    private final SharedPreferences prefs;
    private final EditText etFirst;
    private final EditText etSecond;
    private final EditText etThird;

    /**
     * this(...) runs first, so the fields exist before their hints and saved values are set and
     * before the buttons are added below them.
     */
    public CarInfoUploadPopupWindow(Context context, int obdType, OnSubmitListener listener, String prefName) {
        this(context, prefName);
        etSecond.setHint("经营场所");
        etThird.setHint("经纬度");
        etSecond.setText(prefs.getString("place", ""));
        etThird.setText(prefs.getString("latlng", ""));
        // The three values are saved in argument order (wgjc, place, latlng) before
        // onSubmitSuccess runs; submit does not dismiss the popup itself, so closing it is left to
        // the listener.
        addButtons(context, () -> listener.onSubmitSuccess(save("wgjc", etFirst), save("place", etSecond),
                save("latlng", etThird)), listener::dismissUploadDialog);
    }

    public CarInfoUploadPopupWindow(Context context, int obdType, ResultCallback callback, String prefName) {
        this(context, prefName);
        etSecond.setHint("燃料");
        etThird.setHint("品质");
        etSecond.setText(prefs.getString("fuel", ""));
        etThird.setText(prefs.getString("quality", ""));
        // Same flow as the other constructor, but the values are stored under fuel and quality and
        // go to onSubmitResult; cancel calls dismissCarInfoPopup.
        addButtons(context, () -> callback.onSubmitResult(save("wgjc", etFirst), save("fuel", etSecond),
                save("quality", etThird)), callback::dismissCarInfoPopup);
    }

    private CarInfoUploadPopupWindow(Context context, String prefName) {
        // The root LinearLayout is created inline because the content view must be handed to super
        // before any field is assigned; the popup spans the full width, wraps its height and takes
        // focus.
        super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        etFirst = addField(context, root, "外检结果", "wgjc");
        // An empty hint and a null key mean nothing saved is read here; the public constructors
        // fill these two fields afterwards.
        etSecond = addField(context, root, "", null);
        etThird = addField(context, root, "", null);
    }

    /**
     * Each call appends one EditText to the end of root, so the order of the calls is the order on
     * screen.
     */
    private EditText addField(Context context, LinearLayout root, String hint, String key) {
        EditText et = new EditText(context);
        et.setHint(hint);
        if (key != null) {
            et.setText(prefs.getString(key, ""));
        }
        root.addView(et);
        return et;
    }

    private String save(String key, EditText et) {
        // Trims before storing, so "  A1 " is both saved and returned as "A1"; apply writes in the
        // background without blocking the click.
        String value = et.getText().toString().trim();
        prefs.edit().putString(key, value).apply();
        return value;
    }

    /**
     * Called after the fields exist, so the buttons sit below them, with submit above cancel.
     */
    private void addButtons(Context context, Runnable submit, Runnable cancel) {
        LinearLayout root = (LinearLayout) getContentView();
        Button btSubmit = new Button(context);
        btSubmit.setText("提交");
        btSubmit.setOnClickListener(v -> submit.run());
        Button btCancel = new Button(context);
        btCancel.setText("取消");
        btCancel.setOnClickListener(v -> cancel.run());
        root.addView(btSubmit);
        root.addView(btCancel);
    }
}
