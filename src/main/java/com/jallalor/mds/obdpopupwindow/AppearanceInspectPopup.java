/*
 * Shows a popup checklist of sixteen fixed new-energy vehicle appearance questions in a
 * single-column RecyclerView, along with a mileage field and a pass/fail switch. Building the
 * popup dims the host activity to half alpha, and dismissing it restores full alpha. On submit,
 * the mileage and the switch result become two extra entries after the checklist. The whole list
 * is then passed to the ResultCallback, as JSON when the mode is 1 or as XML with a declaration
 * header otherwise.
 */
package com.jallalor.mds.obdpopupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.ResultCallback;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.AppearanceXmlUtils;
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.CarAppearance;
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.CarAppearanceBean;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class AppearanceInspectPopup extends PopupWindow implements View.OnClickListener {
    private TextView tv_car_title;
    private Button bt_ready_test;
    private Button bt_submit;
    private Button btNo;
    private RecyclerView rv_appearance_test;
    /**
     * This one list instance is given to the adapter and later serialized: indices 0 to 15 are the
     * checklist rows, and 16 and 17 exist only after a submit.
     */
    private List<CarAppearance> list;
    private CarAppearanceAdapter carAppearanceAdapter;
    private LinearLayout llMileage;
    private Switch swCheck;
    private EditText etMileage;
    /**
     * Starts as the fail label and changes only when the switch reports a check change, so a
     * submit without toggling the switch reports fail.
     */
    private String checkResult = "不合格";
    /**
     * A value of 1 selects JSON output; any other value, including the default 0, selects XML.
     */
    private int exportMode = 0;

    /**
     * Receives the list on every submit, but only the XML branch reads it.
     */
    private CarAppearanceBean bean;
    private ResultCallback callback;
    private View view;

    @SuppressLint("UseSparseArrays")
    public AppearanceInspectPopup(Context context, int mode, ResultCallback pCallback) {
        super(context);
        exportMode = mode;
        // Inflated with a null parent, so the layout root's own size attributes are not applied;
        // the popup size is set below instead.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_jbt_visual_test_popupwindow, null);
        callback = pCallback;
        btNo = view.findViewById(R.id.btNo);
        RelativeLayout rlAppearanceInspection = view.findViewById(R.id.rlAppearanceInspection);
        tv_car_title = view.findViewById(R.id.tvCarTitle);
        bt_ready_test = view.findViewById(R.id.btReadyTest);
        bt_submit = view.findViewById(R.id.btSubmit);

        llMileage = view.findViewById(R.id.llMileage);
        etMileage = view.findViewById(R.id.etMileage);
        swCheck = view.findViewById(R.id.swCheck);

        rv_appearance_test = view.findViewById(R.id.rvAppearanceTest);

        bt_ready_test.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

        bean = new CarAppearanceBean();
        list = new ArrayList<>();
        tv_car_title.setText("新能源车外观");

        list.add(new CarAppearance("是", "充电接口是否完好？", "", true));
        list.add(new CarAppearance("是", "电池外观是否完好？", "", true));
        list.add(new CarAppearance("否", "外壳与电平台间电位是否均衡？（否决项目）", "否决项目", false));
        list.add(new CarAppearance("是", "外壳与外壳间电位是否平衡？", "", true));
        list.add(new CarAppearance("是", "直流充电插座绝缘电阻是否正常？（否决项目）", "否决项目", true));
        list.add(new CarAppearance("是", "交流充电插座绝缘电阻是否正常？", "", true));
        list.add(new CarAppearance("否", "有无可能影响安全或引起测试偏差的机械故障？", "", false));
        list.add(new CarAppearance("否", "车辆进、排气系统是否有任何泄漏？", "", false));
        list.add(new CarAppearance("是", "车辆的发动机、变速箱冷却系统等有无明显的液体渗漏？", "", true));
        list.add(new CarAppearance("是", "是否带OBD系统？", "", true));
        list.add(new CarAppearance("是", "轮胎气压是否正常？", "", true));
        list.add(new CarAppearance("是", "轮胎是否干燥、清洁？", "", true));
        list.add(new CarAppearance("是", "是否关闭车上空调、暖风等附属设备？", "", true));
        list.add(new CarAppearance("是", "是否已经中断车辆上可能影响测试正常进行的功能,如：ARS、ESP、EPC牵引力控制或自动制动系统等？", "", true));
        list.add(new CarAppearance("否", "车辆油箱和油品是否异常？", "", false));
        list.add(new CarAppearance("是", "是否适合工况法检测？", "", true));

        carAppearanceAdapter = new CarAppearanceAdapter(context, list);

        // A grid with one span lays the checklist out as a single column.
        rv_appearance_test.setLayoutManager(new GridLayoutManager(context, 1));
        rv_appearance_test.setAdapter(carAppearanceAdapter);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable so the mileage EditText can receive keyboard input.
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.AnimationFade);
        setBackgroundDrawable(null);
        // Dimming happens at construction rather than when the popup is shown; the dismiss
        // listener below undoes it.
        setWindowAlpha(0.5f, context);
        setOnDismissListener(() -> resetWindowAlpha(context));
        swCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkResult = "合格";
                } else {
                    checkResult = "不合格";
                }
            }
        });
    }

    /**
     * Restores full opacity through the same method that applied the dim.
     */
    private void resetWindowAlpha(Context context) {
        setWindowAlpha(1.0f, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the popup without calling the callback, so no result is produced on this
            // path.
            case R.id.btReadyTest:
                dismiss();
                break;
            case R.id.btSubmit:
                // mileage and result entries are appended on the first submit and replaced on later ones
                if (list.size() < 18) {
                    list.add(new CarAppearance(etMileage.getText().toString(), "里程", "", true));
                    list.add(new CarAppearance(checkResult, "外观检测结果", "", true));
                } else {
                    // Indices 16 and 17 follow the sixteen fixed rows, so a second submit with
                    // mileage 1200 overwrites the earlier pair instead of growing the list to 20.
                    list.set(16, new CarAppearance(etMileage.getText().toString(), "里程", "", true));
                    list.set(17, new CarAppearance(checkResult, "外观检测结果", "", true));
                }
                // The bean must hold the current list before the XML conversion below reads it.
                bean.setItems(list);
                // The submit path does not dismiss the popup; closing it is left to the other
                // button or to the caller.
                if (exportMode == 1) {
                    String result = GsonUtils.toJsonStr(list);
                    callback.onResult(result);
                } else {
                    // The declaration header is prepended here, so the text returned by
                    // AppearanceXmlUtils.toXml is expected to start at the root element.
                    String result = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                            AppearanceXmlUtils.toXml(bean);
                    callback.onResult(result);
                }
                break;
        }
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException;
     * FLAG_DIM_BEHIND is added on every call, including the reset to 1.0.
     */
    public void setWindowAlpha(float bgAlpha, Context context) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The alpha applies to the whole activity window behind the popup, and setAttributes is
        // what makes the change take effect.
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
