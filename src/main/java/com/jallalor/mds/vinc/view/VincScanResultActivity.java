/*
 * Shows the VIN results passed under "VIN_RESULT" and saves them as a scan record. onCreate binds
 * the views, then initScanData reads the intent, counts entries that have a VIN, and checks
 * whether those VINs agree. Unless "SHOW_RESULT" is true, it stores a VincRecord, then fills the
 * RecyclerView and the summary lines.
 */
package com.jallalor.mds.vinc.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.R;
import com.jallalor.mds.sdk.common.util.LinkSpanUtil;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vinc.DBVincRecordsManager;
import com.jallalor.mds.sdk.vinc.VincRecord;
import com.jallalor.mds.sdk.vinc.VincResult;
import com.jallalor.mds.sdk.widget.ResultItemDecoration;
import com.jallalor.mds.ui.adapter.VincResultAdapter;

import java.util.List;

public class VincScanResultActivity extends VincBaseActivity {

    private RecyclerView resultList;
    private TextView countText;
    private TextView summaryText;

    private VincResultAdapter resultAdapter;
    private List<VincResult> vinResults;
    @Override
    public void prepareTitle() {
        title = getString(R.string.app_vin_result_title);
    }


    /**
     * 保存扫描结果
     *
     * @param vin        vin码
     * @param vehicleNo  车牌号
     * @param resultState        检测状态 （true:正常  false:故障码）
     */
    private void saveRecord(List<VincResult> vinResults,String vin, String vehicleNo, boolean resultState) {

        // The record is stamped with the current time, marked as not uploaded, and keeps the whole
        // result list as JSON for later display.
        VincRecord entity = new VincRecord();
        entity.setCheckTime(System.currentTimeMillis());
        entity.setCarNum(vehicleNo);
        entity.setVin(vin);
        entity.setResultState( resultState);
        entity.setUploadState(false);
        entity.setResultJson(GsonUtils.toJsonStr(vinResults));

        try{
            // Insert failures are printed and swallowed, so the screen still shows results when
            // saving fails.
            DBVincRecordsManager.getInstance().insertRecordData(entity);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void showSummary(int count, boolean resultState){
        // Spaces are added around the count so highlight marks exactly that piece; a count of 3
        // becomes " 3 ", set in the theme colour.
        String valueCount=" "+count+" ";
        SpannableString countStr = LinkSpanUtil.highlight(
                String.format(getResources().getString(R.string.app_vin_counter), valueCount),
                valueCount, true, getResources().getColor(R.color.theme_color), null);
        countText.setText(countStr);
        Drawable drawable;
        String inserVal = getResources().getString(R.string.app_diag_result_summary);
        SpannableString sumStr;
        // True means every VIN found agreed: the "fixed" text in the theme colour with the normal
        // icon; false shows the "fault" text in colour b0 with the error icon.
        if(resultState){
            String valueFixed=getString(R.string.app_vin_result_status_fixed);
            sumStr=LinkSpanUtil.highlight(
                    String.format(inserVal, valueFixed),
                    valueFixed, true, getResources().getColor(R.color.theme_color), null);
            drawable = getResources().getDrawable(R.drawable.ic_items_normal);
        }else{
            String valueFault=getString(R.string.app_vin_result_status_fault);
            sumStr=LinkSpanUtil.highlight(
                    String.format(inserVal, valueFault),
                    valueFault, true, getResources().getColor(R.color.b0), null);
            drawable = getResources().getDrawable(R.drawable.ic_codes_err);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first or the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        summaryText.setText(sumStr);
        summaryText.setCompoundDrawables(drawable, null, null, null);
    }

    private void initScanData() {
        boolean showResult =false;
        Intent intent=getIntent();
        if(intent!=null) {
            vinResults = intent.getParcelableArrayListExtra("VIN_RESULT");
            // A "SHOW_RESULT" of true suppresses saving below; the scan screen never sets it, so a
            // fresh scan is always saved.
            showResult=intent.getBooleanExtra("SHOW_RESULT",false);
        }

        int count=0;
        boolean resultFlag=true;
        String vin="";
        if(vinResults!=null&&vinResults.size()>0){

            // Starts from the first entry's VIN, normally the OBD one; if that is "", the first
            // non-empty VIN is not compared with anything.
            vin=vinResults.get(0).getVin();
            // Counts non-empty VINs and clears resultFlag when one differs from the last non-empty
            // VIN; for "A", "", "A", "B" the count is 3, the flag is false and vin ends as "B",
            // the value saved.
            for (VincResult addVincResult : vinResults) {
                if(!TextUtils.isEmpty(addVincResult.getVin())){
                    count++;
                    if(!TextUtils.isEmpty(vin)&&!vin.equals(addVincResult.getVin())){
                        resultFlag=false;
                    }
                    vin=addVincResult.getVin();
                }
            }


        }
        if(!showResult) {
            // The saved VIN is the last non-empty one, and the car number is left empty.
            saveRecord(vinResults, vin, "", resultFlag);
        }
        resultAdapter = new VincResultAdapter(this, vinResults, R.layout.vinc_item_result);
        resultList.setAdapter(resultAdapter);
        showSummary(count,resultFlag);


    }

    private void initView() {
        resultList = (RecyclerView) findViewById(R.id.rl_vins_list);
        TextView btnBackWork = (TextView) findViewById(R.id.btn_vins_finish);
        countText = (TextView) findViewById(R.id.tv_result_counter);
        summaryText = (TextView) findViewById(R.id.tv_result_summary);

        resultList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        resultList.addItemDecoration(new ResultItemDecoration(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initScanData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vinc_activity_result;
    }
}
