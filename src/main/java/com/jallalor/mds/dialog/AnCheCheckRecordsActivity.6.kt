package com.jallalor.mds.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.jallalor.mds.hjg.R
import com.jallalor.mds.sdk.nmobd.CheckRecord
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.NewEnergyResultDataBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView
import com.jallalor.mds.view.AutoSplitTextView

/**
 * Shows one OBD check record. anCheCheckResultBean must be assigned before refreshRecordView runs,
 * or the lateinit access throws.
 */
class AnCheCheckRecordsActivity : Activity(),
    View.OnClickListener, IOBDChangeDataToQRCodeView {
    private var checkRecordsTable: CheckRecord?=null
    private lateinit var anCheCheckResultBean: AnCheCheckResultBean
    private lateinit var newEnergyResultBean: NewEnergyResultDataBean
    private lateinit var checkResultBean2: JBTCheckResultBean

    private var checkState: Int = 0

    private var wvin: String? = null

    /**
     * 刷新检查结果数据
     */
    @SuppressLint("SetTextI18n", "CheckResult")
    private fun refreshRecordView() {
        // A detModel of "2" means registration. Any other value, including null, gives the in-use
        // title.
        findViewById<TextView>(R.id.tvTitle).text = (
                "OBD检查记录表" +
                        if (anCheCheckResultBean.detModel == "2") "_注册登记" else "_在用车"
                )

        //车辆信息
        if (anCheCheckResultBean.obdTable == "0") {
            // An obdTable of "0" selects the gasoline layout. Any other value, including null,
            // selects the diesel one.
            findViewById<LinearLayout>(R.id.llGasolineOBD).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llDieselOBD).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llGasolineOBD).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llDieselOBD).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tvVIN).text =
            anCheCheckResultBean.vin ?: ""

        findViewById<TextView>(R.id.tv_car_number).text = "车牌：" + anCheCheckResultBean.hphm
        findViewById<TextView>(R.id.tv_save_time).text = "时间：" + anCheCheckResultBean.kssj

        // A null or empty wvin shows as not transmitted (未传送).
        if (TextUtils.isEmpty(wvin)) {
            findViewById<TextView>(R.id.tvWVIN).text = "未传送"
        } else {
            // If the record's VIN is blank, the received wvin is shown without any match verdict.
            if (TextUtils.isEmpty(anCheCheckResultBean.vin?.trim()?.toString())) {
                findViewById<TextView>(R.id.tvWVIN).text = wvin
            } else {
                // Both sides are upper-cased and only wvin is trimmed, so the check is
                // case-insensitive containment. For example, vin "abc123" with wvin " C12 " prints
                // " C12 (一致)", because the display keeps the untrimmed wvin. This line is reached
                // only when both values are non-empty.
                if (anCheCheckResultBean.vin?.toUpperCase()!!.contains(wvin!!.trim().toString().toUpperCase())) {
                    findViewById<TextView>(R.id.tvWVIN).text = "$wvin(一致)"
                } else {
                    findViewById<TextView>(R.id.tvWVIN).text = "$wvin(不一致)"
                }
            }
        }

        val stringBuilder = StringBuilder()

        // 发动机控制单元calid
        val listCalId = joinCalids()
        // A label is added only when its group is non-empty, so groups with no value leave no text
        // behind.
        if (!TextUtils.isEmpty(listCalId)) {
            stringBuilder.append("发动机控制单元calid:")
        }
        stringBuilder.append(listCalId)
        //发动机控制单元cvn
        val listCvn = buildCvnList()
        if (!TextUtils.isEmpty(listCvn)) {
            stringBuilder.append("发动机控制单元cvn:")
        }
        stringBuilder.append(listCvn)

        var hcccalId = joinHcccalid()
        if (!TextUtils.isEmpty(hcccalId)) {
            // Unlike the other groups, this one gets its label and a trailing ";" wrapped around
            // the value. When the value is empty, it adds nothing.
            hcccalId = "后处理控制单元calid:$hcccalId;"
        }
        stringBuilder.append(hcccalId)

        var hcccvn = joinHcccvn2()
        if (!TextUtils.isEmpty(hcccvn)) {
            hcccvn = "后处理控制单元cvn:$hcccvn;"
        }
        stringBuilder.append(hcccvn)

        //其他控制单元calid
        val listQtCalid = joinQtcalids()
        if (!TextUtils.isEmpty(listQtCalid)) {
            stringBuilder.append("其他控制单元calid:")
        }
        stringBuilder.append(listQtCalid)
        //其他控制单元cvn
        val listQtCvn = buildQtcvnSummary()
        if (!TextUtils.isEmpty(listQtCvn)) {
            stringBuilder.append("其他控制单元cvn:")
        }
        stringBuilder.append(listQtCvn)
        //其他2控制单元calid
        val listQt2Calid = joinQt2CALIDs()
        if (!TextUtils.isEmpty(listQt2Calid)) {
            stringBuilder.append("其他2控制单元calid:")
        }
        stringBuilder.append(listQt2Calid)
        //其他2控制单元cvn
        val listQt2Cvn = joinQt2CVNs()
        if (!TextUtils.isEmpty(listQt2Cvn)) {
            stringBuilder.append("其他2控制单元cvn:")
        }
        stringBuilder.append(listQt2Cvn)
        // 其他3控制单元 CALID
        val listQt3Calid = buildQt3CalIds()
        if (!TextUtils.isEmpty(listQt3Calid)) {
            stringBuilder.append("其他3控制单元calid:")
        }
        stringBuilder.append(listQt3Calid)
        // 其他3控制单元 CVN
        val listQt3Cvn = joinQt3CvnValues()
        if (!TextUtils.isEmpty(listQt3Cvn)) {
            stringBuilder.append("其他3控制单元cvn:")
        }
        stringBuilder.append(listQt3Cvn)
        findViewById<AutoSplitTextView>(R.id.tvCarInformation)
            .text = stringBuilder.toString()

        //OBD信息
        //OBD系统故障指示器
        when {
            // Boxes are only ever set to checked. A value other than these two strings leaves both
            // boxes as the layout had them.
            anCheCheckResultBean.obdxtgzzsq == "合格" -> {
                findViewById<CheckBox>(R.id.cbOBDQualified).isChecked = true
            }
            anCheCheckResultBean.obdxtgzzsq == "不合格" -> {
                findViewById<CheckBox>(R.id.cbOBDNoQualified).isChecked = true
            }
        }
        //通讯结果
        when {
            anCheCheckResultBean.txjg == "通讯成功" -> {
                findViewById<CheckBox>(R.id.cbCommunicationSucceeded).isChecked = true

            }
            anCheCheckResultBean.txjg == "通讯失败" -> {
                findViewById<CheckBox>(R.id.cbCommunicationFailed).isChecked = true
            }
        }
        showCheckState(anCheCheckResultBean.txyy)
        //OBD故障指示灯情况
        when {
            anCheCheckResultBean.obdxtgzzsqbj == "有" -> {
                findViewById<CheckBox>(R.id.cbOBDFaultIndicatorOn)
                    .isChecked = true

            }
            anCheCheckResultBean.obdxtgzzsqbj == "无" -> {
                findViewById<CheckBox>(R.id.cbOBDFaultIndicatorOff)
                    .isChecked = true
            }
        }
        //故障码
        findViewById<TextView>(R.id.tvFaultCodes).text =
            anCheCheckResultBean.gzdm
        //就绪状态
        if (anCheCheckResultBean.jxzt == "有") {
            findViewById<CheckBox>(R.id.cbReadyStateHave).isChecked = true
        } else if (anCheCheckResultBean.jxzt == "无") {
            findViewById<CheckBox>(R.id.cbReadyStateNoHave).isChecked = true
        }

        checkEmissionItems(anCheCheckResultBean.jxwwcxm)

        //里程
        findViewById<TextView>(R.id.tvMileage).text =
            anCheCheckResultBean.milxslc
        //是否复检
        //检测合格/不合格
        if (anCheCheckResultBean.jcjg == "合格") {
            findViewById<CheckBox>(R.id.cbCheckQualified).isChecked = true
            findViewById<CheckBox>(R.id.cbNoHaveRetest).isChecked = true

            // On a retest, the tick moves from the first-check box to the retest box, while
            // cbNoHaveRetest stays ticked.
            if (anCheCheckResultBean.obddet == "复检") {
                findViewById<CheckBox>(R.id.cbRetestQualified).isChecked = true

                findViewById<CheckBox>(R.id.cbCheckQualified).isChecked = false
            }
        } else if (anCheCheckResultBean.jcjg == "不合格") {
            findViewById<CheckBox>(R.id.cbCheckNoQualified).isChecked = true
            findViewById<CheckBox>(R.id.cbHaveRetest).isChecked = true
            findViewById<TextView>(R.id.tvCheckContent).text =
                anCheCheckResultBean.redetterm

            // On a retest, the failure tick moves from the first-check box to the retest box.
            if (anCheCheckResultBean.obddet == "复检") {
                findViewById<CheckBox>(R.id.cbRetestNoQualified).isChecked = true

                findViewById<CheckBox>(R.id.cbCheckNoQualified).isChecked = false
            }

        }

    }

}
