/*
 * Shows one diagnostic data stream as one or two dashboard gauges with a title and an icon.
 * setupFromIntent reads the stream's name, style, range, unit and icon name from the launching
 * intent. It then shows one of three layouts and sets up the gauges in it, and loads the icon from
 * local storage. After that, EventBus messages with what codes 10002 and 10003 carry JSON holding
 * value and unit, which update the primary and second gauges on the main thread. Those handlers
 * rely on the gauge fields that setupFromIntent assigns during initView.
 */
package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.view.DashboardView;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OBDTSDataDetailActivity extends BaseActivity {

    private String dataStreamName;
    private TextView titleView;

    //图标
    private ImageView iconView;

    //样式 2：发动机 3:双表 其他:通用
    private int viewStyle;

    //通用
    private LinearLayout normalLayout;
    /**
     * The gauge inside whichever layout viewStyle selected; it is assigned in every branch of
     * setupFromIntent.
     */
    private DashboardView primaryDashboard;

    //双表
    private LinearLayout twoDashLayout;

    /**
     * Assigned only when viewStyle is 3; in the other styles it stays null.
     */
    private DashboardView secondDashboard;

    //发动机
    private LinearLayout engineLayout;

    //图标文件名
    private String iconName;

    /**
     * Read with getInt, so it is 0 when the extra is missing; it also picks the primary gauge's
     * size.
     */
    private int maxValue;
    private int minValue;
    private String dataUnit;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_obdts_data_detail);
        // Must run after setContentView, because it looks up the views of the layout set just
        // above.
        setupFromIntent();
    }

    @Override
    public void initData() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = false,priority = 1000)
    public void onEvent(Message msgEvent) {
        super.onEvent(msgEvent);
        switch (msgEvent.what) {
            //主表数据
            case 10002:
                try {
                    // The message object's toString must be a JSON object, and value and unit must
                    // be JSON strings. Any other type makes the cast throw, and the catch skips
                    // the rest of this update.
                    Map map = GsonUtils.fromJson(msgEvent.obj.toString(), Map.class);
                    setPrimaryValue(((String) map.get("value")));

                    setPrimaryHeader(((String) map.get("unit")));


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            //副表数据
            case 10003:
                try {
                    Map map = GsonUtils.fromJson(msgEvent.obj.toString(), Map.class);
                    // With a style other than 3 there is no second gauge, so these calls throw and
                    // the catch below swallows the error.
                    setSecondValue(((String) map.get("value")));
                    setSecondHeader((String) map.get("unit"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the bar title again on every resume from the name read in setupFromIntent;
        // mTitleView comes from BaseActivity.
        mTitleView.setTitle(dataStreamName,0);
    }

    public void setPrimaryValue(String strVal){
        try {
            // Null or empty strings are skipped, so the gauge keeps its last value. A string that
            // is not a number, such as "abc", throws and is caught, while "12.5" sets the gauge to
            // 12.5f.
            if (!TextUtils.isEmpty(strVal)){
                float decimal = Float.parseFloat(strVal);
                this.primaryDashboard.setRealTimeValue(decimal);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void setSecondHeader(String str){
        this.secondDashboard.setHeaderText(str);
    }

    public void setPrimaryHeader(String str){
        this.primaryDashboard.setHeaderText(str);
    }

    public void setupFromIntent(){
        Intent intent = getIntent();

        // getExtras is used without a null check, so the activity must be started with extras.
        dataStreamName = intent.getExtras().getString("data_stream_name","");
        viewStyle = intent.getExtras().getInt("view_style");
        intent.getExtras().getString("data_stream_name_en","");
        iconName = intent.getExtras().getString("icon_name","");
        maxValue = intent.getExtras().getInt("max_value");
        minValue = intent.getExtras().getInt("min_value");
        dataUnit = intent.getExtras().getString("data_unit","");
        normalLayout = (LinearLayout)findViewById(R.id.rrl_view_normal);
        twoDashLayout = (LinearLayout)findViewById(R.id.rrl_tow_dashview);
        engineLayout = (LinearLayout)findViewById(R.id.rrl_view_engine);


        // Each branch makes one layout visible and leaves the other two INVISIBLE, which keeps
        // their space in the layout.
        if (viewStyle==2){
            normalLayout.setVisibility(View.INVISIBLE);
            twoDashLayout.setVisibility(View.INVISIBLE);
            engineLayout.setVisibility(View.VISIBLE);

            iconView = (ImageView) findViewById(R.id.iv_obdts_engine);

            primaryDashboard = (DashboardView) findViewById(R.id.dashboard_engine);
            primaryDashboard.setBig(true);
            primaryDashboard.setMax(maxValue);
            primaryDashboard.setMin(minValue);

            primaryDashboard.setHeaderText(dataUnit);

        }else if (viewStyle==3){
            normalLayout.setVisibility(View.INVISIBLE);
            twoDashLayout.setVisibility(View.VISIBLE);
            engineLayout.setVisibility(View.INVISIBLE);

            iconView = (ImageView) findViewById(R.id.iv_obdts_two);
            primaryDashboard = (DashboardView) findViewById(R.id.dashboard_view);
            secondDashboard = (DashboardView)findViewById(R.id.dashboard_view_2);

            primaryDashboard.setBig(true);
            primaryDashboard.setSize(3);

            primaryDashboard.setMax(maxValue);
            primaryDashboard.setMin(minValue);
            primaryDashboard.setHeaderText(dataUnit);

            secondDashboard.setBig(true);
            secondDashboard.setSize(3);
            secondDashboard.setMax(maxValue);
            secondDashboard.setMin(minValue);
            secondDashboard.setHeaderText(dataUnit);

        }else{
            normalLayout.setVisibility(View.VISIBLE);
            twoDashLayout.setVisibility(View.INVISIBLE);
            engineLayout.setVisibility(View.INVISIBLE);

            iconView = (ImageView) findViewById(R.id.tv_obdts_icon);
            primaryDashboard = (DashboardView) findViewById(R.id.tv_obdts_dashboard);
            primaryDashboard.setBig(true);

            primaryDashboard.setMax(maxValue);
            primaryDashboard.setMin(minValue);
            primaryDashboard.setHeaderText(dataUnit);
        }

        // The checks run in order, so a larger max ends with a smaller size. With max 1500 the
        // size becomes 3, and with max 20000 it is set to 3 and then overridden to 2. With max
        // 1000 or less the branch's own size stays, which is 3 for style 3 and unchanged
        // otherwise.
        if (maxValue>1000){
            primaryDashboard.setSize(3);
        }

        if (maxValue>10000) {
            primaryDashboard.setSize(2);
        }

        titleView = (TextView) findViewById(R.id.tv_data_stream_title);
        titleView.setText(dataStreamName);

        try {
            // The icon is looked up as a file named iconName under menuPath plus DIAGNOSIS/OBDII.
            // If no such file exists, only a log line is written and the image view keeps its
            // layout default.
            String iconDir = StoragePaths.menuPath + "DIAGNOSIS/OBDII";
            File file = new File(iconDir+ File.separator + iconName);
            if (file.exists()) {
                Glide.with(this)
                        .load(file)
                        .into(iconView);
            }else{
                LogUtils.log("TAG","icon not exists");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void setSecondValue(String strVal){
        try {
            if (!TextUtils.isEmpty(strVal)){
                float decimal = Float.parseFloat(strVal);
                this.secondDashboard.setRealTimeValue(decimal);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
