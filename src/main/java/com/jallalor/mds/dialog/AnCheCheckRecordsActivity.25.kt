package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import com.jallalor.mds.hjgc.R
import com.jallalor.mds.hjg.R as HjgR
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    /**
     * Must be assigned before joinHcccvn2 runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var anCheCheckResultBean: AnCheCheckResultBean

    private var checkState: Int = 0

    /**
     * 将 hcccvn、hcccvn1 … hcccvn4 中非空的值用 ';' 连接
     */
    private fun joinHcccvn2(): String {
        // Null and empty fields are skipped, so five empty fields give "". The order is always
        // hcccvn, then 1 to 4, e.g. hcccvn1 "A" and hcccvn3 "B" give "A;B".
        var hcccvn = ""
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccvn)) hcccvn = anCheCheckResultBean.hcccvn
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccvn1))
            // The separator goes only between values, so the result never starts or ends with ';'.
            hcccvn = if (TextUtils.isEmpty(hcccvn)) anCheCheckResultBean.hcccvn1 else "$hcccvn;${anCheCheckResultBean.hcccvn1}"
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccvn2))
            hcccvn = if (TextUtils.isEmpty(hcccvn)) anCheCheckResultBean.hcccvn2 else "$hcccvn;${anCheCheckResultBean.hcccvn2}"
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccvn3))
            hcccvn = if (TextUtils.isEmpty(hcccvn)) anCheCheckResultBean.hcccvn3 else "$hcccvn;${anCheCheckResultBean.hcccvn3}"
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccvn4))
            hcccvn = if (TextUtils.isEmpty(hcccvn)) anCheCheckResultBean.hcccvn4 else "$hcccvn;${anCheCheckResultBean.hcccvn4}"
        return hcccvn
    }

    /**
     * 显示检测状态
     * 支持【OBD接口损坏、未找到车、连接不上车】三种状态显示
     * @param obdStatus 状态文字，或 "2"：接口损坏，"3"：接口找不到车，"4"：找到车，连接不到
     */
    private fun showCheckState(obdStatus: String?){
        // This only checks one box and never clears the others. Null or an unmatched value changes
        // nothing. Localized text and its numeric code reach the same box.
        when {
            obdStatus == getString(R.string.an_che_str_obd_corruption) -> {
                findViewById<CheckBox>(HjgR.id.cbInterfaceCorruption).isChecked = true
            }
            obdStatus == getString(R.string.an_che_str_obd_no_find) -> {
                findViewById<CheckBox>(HjgR.id.cbInterfaceNoFind).isChecked = true
            }
            obdStatus == getString(R.string.an_che_str_after_connection) -> {
                findViewById<CheckBox>(HjgR.id.cbCantCommunication).isChecked = true
            }
            obdStatus == "2" -> {
                findViewById<CheckBox>(HjgR.id.cbInterfaceCorruption).isChecked = true
            }
            obdStatus == "3" -> {
                findViewById<CheckBox>(HjgR.id.cbInterfaceNoFind).isChecked = true
            }
            obdStatus == "4" -> {
                findViewById<CheckBox>(HjgR.id.cbCantCommunication).isChecked = true
            }
        }
    }
}
