package com.jallalor.mds.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.jallalor.mds.hjg.R.id
import com.jallalor.mds.hjgc.R
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.NewEnergyResultDataBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView
import com.jallalor.mds.view.AutoSplitTextView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    @SuppressLint("SetTextI18n")
    private fun fillResultData() {
        findViewById<TextView>(id.tvTitle).text = getString(R.string.str_obd_check_record_table)
        // Throws UninitializedPropertyAccessException if newEnergyResultDataBean has not been
        // assigned before this runs.
        val mDataBean = newEnergyResultDataBean
        val dataBean = mDataBean.resultBean
        // This record always uses the gasoline layout; the diesel one stays hidden.
        findViewById<LinearLayout>(id.llGasolineOBD).visibility = View.VISIBLE
        findViewById<LinearLayout>(id.llDieselOBD).visibility = View.GONE
        findViewById<TextView>(id.tvVIN).text = dataBean.vin ?: ""
        //车牌号
        findViewById<TextView>(id.tv_car_number).visibility = View.GONE
        findViewById<TextView>(id.tv_save_time).visibility = View.GONE
        //车辆VIN码
        if (!TextUtils.isEmpty(wvin)) {
            // A blank VIN in the result shows wvin with no match suffix.
            if (TextUtils.isEmpty(dataBean.vin?.trim())) {
                findViewById<TextView>(id.tvWVIN).text = wvin
            } else if (dataBean.vin?.toUpperCase().equals(wvin!!.trim().toUpperCase(), false)) {
                findViewById<TextView>(id.tvWVIN).text = wvin + "(一致)"
            } else {
                findViewById<TextView>(id.tvWVIN).text = wvin + "(不一致)"
            }
        } else {
            findViewById<TextView>(id.tvWVIN).text = "未传送"
        }
        findViewById<AutoSplitTextView>(id.tvCarInformation).text = ""
        // Values other than "1" or "0" leave both boxes as they were.
        if (dataBean.obdmillamp == "1") {
            findViewById<CheckBox>(id.cbOBDQualified).isChecked = true
        } else if (dataBean.obdmillamp == "0") {
            findViewById<CheckBox>(id.cbOBDNoQualified).isChecked = true
        }
        // Any value other than "1", including null, counts as a failed communication.
        if (dataBean.commsituation == "1") {
            findViewById<CheckBox>(id.cbCommunicationSucceeded).isChecked = true
        } else {
            findViewById<CheckBox>(id.cbCommunicationFailed).isChecked = true
        }
        showCheckState(dataBean.commsituation)
        if (dataBean.obdmilbj == "1") {
            findViewById<CheckBox>(id.cbOBDFaultIndicatorOn).isChecked = true
        } else if (dataBean.obdmilbj == "0") {
            findViewById<CheckBox>(id.cbOBDFaultIndicatorOff).isChecked = true
        }
        //排放检测结果
        if (dataBean.testresult == "1") {
            findViewById<CheckBox>(id.cbCheckQualified).isChecked = true
            findViewById<CheckBox>(id.cbNoHaveRetest).isChecked = true
            //复检结果
            if (dataBean.recheck == "1") {
                findViewById<CheckBox>(id.cbRetestQualified).isChecked = true
                // A passed recheck replaces the first-test pass mark, so only one result box stays
                // checked.
                findViewById<CheckBox>(id.cbCheckQualified).isChecked = false
            }
        } else if (dataBean.testresult == "0") {
            findViewById<CheckBox>(id.cbCheckNoQualified).isChecked = true
            findViewById<CheckBox>(id.cbHaveRetest).isChecked = true
            findViewById<TextView>(id.tvCheckContent).run {
                text = dataBean.recheckitem
            }
            //复检结果
            if (dataBean.recheck == "1") {
                findViewById<CheckBox>(id.cbRetestNoQualified).isChecked = true
                // A recheck flag moves the mark from the first-test failure to the retest box.
                findViewById<CheckBox>(id.cbCheckNoQualified).isChecked = false
            }
        }
    }

    private lateinit var newEnergyResultDataBean: NewEnergyResultDataBean
    private var wvin: String? = null
    private var checkState = 0
}
