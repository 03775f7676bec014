/*
 * Shows one OBD data stream as a tile with a title, an image and one or two dashboard gauges, and
 * reports the tile's settings to a listener when it is tapped. initLayout must run right after
 * construction, because it inflates one of three layouts by style and binds the child views that
 * every setter uses. setDataStreamData then fills in the title, image and unit. setRange and the
 * setDashBoardValue methods drive the gauges. A tap on the background view sends the current
 * title, image name, style, name, range and unit to the registered DataStreamCallback.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.StoragePaths;

import java.io.File;

public class ObdTsDataStreamView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private ImageView mainImage;
    private String imagePath;
    /**
     * Holds the unit that setDataStreamData last received as a non-empty value; the click callback
     * reports it.
     */
    private String unit;
    //3: 2 dash;
    // 2: engine;
    // 其他：单个仪表
    private int viewStyle = 1;

    /**
     * Holds the range last passed to setRange, so that a tap can report it.
     */
    private int maxValue;
    private int minValue;

    private String strName;

    private TextView nameView1;
    private TextView nameView2;
    private DashboardView dashboardView;
    private DashboardView dashboardView2;
    /**
     * setDataStreamData overwrites this with its strName argument as well.
     */
    private String dataStreamNameEn;

    public ObdTsDataStreamView(Context context) {
        this(context, null);
    }

    public DashboardView getDashboardView() {
        return dashboardView;
    }

    public String getDataStreamNameEn() {
        return dataStreamNameEn;
    }

    /**
     * Returns the stored integer minimum widened to float.
     */
    public float getMin() {
        return minValue;
    }

    public String getStrName() {
        return strName;
    }

    public String getUnit() {
        return unit;
    }

    public int getView_Style() {
        return this.viewStyle;
    }

    @Override
    public void onClick(View v) {
        // With no registered callback a tap does nothing; the name is read from the title view, so
        // it matches the last title set.
        if (callback != null) {
            callback.onValuesChanged(titleView.getText().toString(), imagePath, viewStyle, strName, maxValue, minValue, unit);
        }
    }

    /**
     * Receives a snapshot of the tile's display settings each time the tile is tapped.
     */
    public interface DataStreamCallback {
        void onValuesChanged(String name, String image, int viewStyle, String strName, int max, int min, String unit);
    }

    private DataStreamCallback callback;

    public void setCallBack(DataStreamCallback callback) {
        this.callback = callback;
    }

    public void setDashBoardValue(Float values) {
        // dashboardView is assigned only in initLayout, so this must not be called before it.
        this.dashboardView.setRealTimeValue(values);
    }

    public void setDashBoardValue2(Float values) {
        // dashboardView2 is bound only for style 3, and unlike setUnit2 this method has no null
        // check, so call it only for the two-dial layout.
        this.dashboardView2.setRealTimeValue(values);
    }

    public void setDataStreamNameEn(String dataStreamNameEn) {
        this.dataStreamNameEn = dataStreamNameEn;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public void setUnit(String unit) {
        // Changes only the gauge header; the stored unit that the click callback reports stays the
        // same.
        this.dashboardView.setHeaderText(unit);
    }

    public void setUnit2(String unit) {
        if (dashboardView2 != null) {
            this.dashboardView2.setHeaderText(unit);
        }
    }

    /**
     * The stream name is always "Front_oxygen" here; the two name views are bound only for styles
     * 2 and 3.
     */
    public void setDisplayInfo(String title, String imgPath, String unit, String strName1, String strName2) {
        setDataStreamData(title, "Front_oxygen", imgPath, unit);
        this.nameView1.setText(strName1);
        this.nameView2.setText(strName2);
    }

    /**
     * Stores the range so a tap can report it, and applies the same range to the second dial when
     * one exists.
     */
    public void setRange(int max, int min) {
        maxValue = max;
        minValue = min;
        dashboardView.setMax(max);
        dashboardView.setMin(min);

        if (dashboardView2 != null) {
            dashboardView2.setMax(max);
            dashboardView2.setMin(min);
        }
    }

    public ObdTsDataStreamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObdTsDataStreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Inflates into this view itself, so call it once, before any setter.
     */
    public void initLayout(int viewStyle) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.viewStyle = viewStyle;
        switch (viewStyle) {
            case 3:
                inflater.inflate(R.layout.item_obdts_two_dash, this);
                nameView1 = findViewById(R.id.tv_data_stream_name_1);
                nameView2 = findViewById(R.id.tv_data_stream_name_2);
                dashboardView = findViewById(R.id.dashboard_view);
                dashboardView2 = findViewById(R.id.dashboard_view_2);
                break;
            case 2:
                inflater.inflate(R.layout.item_obdts_engine, this);
                nameView1 = findViewById(R.id.tv_data_stream_name_1);
                // The value text views are only looked up into locals and are not kept.
                TextView textView2 = findViewById(R.id.tv_data_stream_value_1);
                nameView2 = findViewById(R.id.tv_data_stream_name_2);
                TextView textView4 = findViewById(R.id.tv_data_stream_value_2);
                break;
            case 1:
            default:
                inflater.inflate(R.layout.item_obdts_data_normal, this);
                break;
        }
        // All three layouts must provide these ids, because they are looked up whatever the style.
        titleView = findViewById(R.id.tv_obdts_titele);
        mainImage = findViewById(R.id.iv_obdts_main);
        // Looked up again after the switch so that the single-dial layout also gets its gauge; for
        // style 3 this repeats the earlier lookup.
        dashboardView = findViewById(R.id.dashboard_view);

        // The layout's background view, not this view, receives the clicks.
        findViewById(R.id.bg_dataSteram).setOnClickListener(this);
    }

    public void setDataStreamData(String title, String strName, String displayImg, String unit) {
        try {
            // Image names are resolved under the menu path; for example "a.png" becomes menuPath +
            // "DIAGNOSIS/OBDII" + separator + "a.png".
            String imgPath = StoragePaths.menuPath + "DIAGNOSIS/OBDII";

            titleView.setText(title);
            // Both name fields receive the same value.
            dataStreamNameEn = strName;
            this.strName = strName;

            if (!TextUtils.isEmpty(displayImg)) {
                Glide.with(context).load(imgPath + File.separator + displayImg).into(mainImage);
            } else {
                // An empty or null image name shows the car_auto drawable instead.
                Glide.with(context).load(R.drawable.car_auto).into(mainImage);
            }
            imagePath = displayImg;

            // An empty unit keeps the previous unit and gauge headers.
            if (!TextUtils.isEmpty(unit)) {
                this.unit = unit;
                this.dashboardView.setHeaderText(unit);
                if (this.dashboardView2 != null)
                    this.dashboardView2.setHeaderText(unit);
            }


        } catch (Exception e) {
            // Any failure is only logged, and fields assigned before the failure keep their new
            // values.
            e.printStackTrace();
        }
    }

}
