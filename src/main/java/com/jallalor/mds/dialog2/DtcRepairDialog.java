/*
 * Plain Dialog that shows a diagnostic trouble code's conditions, reasons and repair
 * recommendations. The constructor sets the layout, sizes the window through UiHelper, stores the
 * context and code, then binds the data. Recommendations are parsed with Gson from a JSON array
 * string and shown through RepairDialogAdapter in a single-column grid. The close button is the
 * only click it handles.
 */
package com.jallalor.mds.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jallalor.mds.adapter.RepairDialogAdapter;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.diagnosis.dtc.Recommendations;
import com.jallalor.mds.utils.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DtcRepairDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView closeView;
    private Dtc dtc;
    private RepairDialogAdapter adapter;
    private RecyclerView recyclerView;
    private TextView conditionsView;
    private TextView reasonsView;

    public DtcRepairDialog(Context context, Dtc dtc) {
        super(context, R.style.dialogStyle);
        setContentView(R.layout.dialog_showdtc_repair);
        UiHelper.sizeDialogToScreen(this, context, 0.81, 0.33);
        this.context = context;
        this.dtc = dtc;
        // Must run after setContentView and after context and dtc are assigned, since it looks up
        // views and reads both fields.
        bindData();
    }

    private void bindData() {
        closeView = (TextView) findViewById(R.id.btn_close_dialog);
        recyclerView = (RecyclerView) findViewById(R.id.repair_dialog_recyclerView);
        conditionsView = (TextView) findViewById(R.id.tv_dialog_conditions);
        reasonsView = (TextView) findViewById(R.id.tv_dialog_reasons);
        closeView.setOnClickListener(this);
        if (dtc != null) {
            // A null or empty field shows a fixed placeholder string instead of a blank line.
            conditionsView.setText(TextUtils.isEmpty(dtc.getConditions())?"无":dtc.getConditions());
            reasonsView.setText(TextUtils.isEmpty(dtc.getReasons())?"无":dtc.getReasons());
            List<Recommendations> recommendations=new ArrayList<>();
            // A null or empty string makes fromJson return null and Arrays.asList throw, and
            // malformed JSON throws inside Gson; both land in the catch, which adds one
            // placeholder recommendation with no image.
            try {
                recommendations.addAll(Arrays.asList(new Gson().fromJson(dtc.getRecommendations(), Recommendations[].class)));
            } catch (Exception e) {
                e.printStackTrace();
                Recommendations rc=new Recommendations();
                rc.setText("无");
                rc.setImg(null);
                recommendations.add(rc);
            }
            adapter = new RepairDialogAdapter(context, recommendations, dtc.getImgParentPath());
            // A span count of 1 lays the recommendations out as a vertical list.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the close button is handled; clicks on other views are ignored.
        switch (v.getId()) {
            case R.id.btn_close_dialog:
                this.dismiss();
                break;

            default:
                break;
        }

    }
}
