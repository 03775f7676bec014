package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.jallalor.mds.hjg.R
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView
import com.jallalor.mds.view.AutoSplitTextView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    private lateinit var jbtCheckResultBean: JBTCheckResultBean
    private var index: Int = 0
    private var wvin: String = ""
    private var cachedCalids: String? = ""
    /**
     * jbtCheckResultBean is lateinit, so it must be assigned before this runs, or the first access
     * throws UninitializedPropertyAccessException.
     */
    private fun fillContent() {
        // Only detModel "2" gives the registration title. Every other value, including null, falls
        // back to the in-use title.
        val isRegister = jbtCheckResultBean.detModel == "2"
        findViewById<TextView>(R.id.tvTitle).text =
            "OBD检查记录表" + (if (isRegister) "_注册登记（不做判定依据）" else "_在用车（不做判定依据）")
        // 加载OBD表
        if (jbtCheckResultBean.obdTable == "0") {
            findViewById<LinearLayout>(R.id.llGasolineOBD).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llDieselOBD).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llGasolineOBD).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llDieselOBD).visibility = View.VISIBLE
        }
        // 表格自填项
        findViewById<TextView>(R.id.tvVIN).text = jbtCheckResultBean.vin ?: ""
        findViewById<TextView>(R.id.tv_car_number).text = """车牌：${jbtCheckResultBean.hphm}"""
        findViewById<TextView>(R.id.tv_save_time).text = """时间：${jbtCheckResultBean.kssj}"""

        // 编辑后的WVIN码Edit
        if (TextUtils.isEmpty(wvin)) {
            // An empty wvin is checked first, so it shows as not sent even when vin is present.
            findViewById<TextView>(R.id.tvWVIN).text = "未传送"
        } else if (TextUtils.isEmpty(jbtCheckResultBean.vin?.trim())) {
            // With a blank vin there is nothing to compare against, so wvin is shown without a
            // match mark.
            findViewById<TextView>(R.id.tvWVIN).text = wvin
        } else if (jbtCheckResultBean.vin?.toUpperCase().equals(wvin.trim().toUpperCase())) {
            findViewById<TextView>(R.id.tvWVIN).text = "${wvin}(一致)"
        } else {
            findViewById<TextView>(R.id.tvWVIN).text = "${wvin}(不一致)"
        }
        // 车辆信息 begin
        var engineCalid = getAllCalids()
        // Each part is labelled only when it is non-empty, so a missing value adds nothing to the
        // joined text instead of a bare label.
        if (!TextUtils.isEmpty(engineCalid)) {
            engineCalid = "发动机控制单元calid:$engineCalid;"
        }
        var engineCvn = joinCvns()
        if (!TextUtils.isEmpty(engineCvn)) {
            engineCvn = "发动机控制单元cvn:$engineCvn;"
        }
        var engineID = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.ENGModuleID)) {
            engineID = "发动机系统moduleID:${jbtCheckResultBean.ENGModuleID};"
        }

        var hcccalid = joinHcccalids()
        if (!TextUtils.isEmpty(hcccalid)) {
            hcccalid = "后处理控制单元calid:$hcccalid;"
        }

        var hcccvn = joinHcccvn()
        if (!TextUtils.isEmpty(hcccvn)) {
            hcccvn = "后处理控制单元cvn:$hcccvn;"
        }
        var hcccID = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.SCRModuleID)) {
            hcccID = "后处理控制单元moduleID:${jbtCheckResultBean.SCRModuleID};"
        }
        var otherCalid = joinQtcalids2()
        if (!TextUtils.isEmpty(otherCalid)) {
            otherCalid = "其他控制单元calid:$otherCalid;"
        }
        var other1Cvn = buildQtcvn()
        if (!TextUtils.isEmpty(other1Cvn)) {
            other1Cvn = "其他控制单元cvn:$other1Cvn;"
        }
        var other1ID = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.qtModuleID)) {
            other1ID = "其他控制单元moduleID:${jbtCheckResultBean.qtModuleID}"
        }
        var other2Calid = joinQt2CalIds()
        if (!TextUtils.isEmpty(other2Calid)) {
            other2Calid = "其他2控制单元calid:$other2Calid;"
        }
        var other2Cvn = joinQt2CVN()
        if (!TextUtils.isEmpty(other2Cvn)) {
            other2Cvn = "其他2控制单元cvn:$other2Cvn;"
        }

        var other2ID = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2ModuleID)) {
            other2ID = "其他2控制单元moduleID:${jbtCheckResultBean.qt2ModuleID}"
        }
        var other3Calid = buildQt3CalIds2()
        if (!TextUtils.isEmpty(other3Calid)) {
            other3Calid = "其他3控制单元calid:$other3Calid;"
        }
        var other3Cvn = joinQt3CVN()
        if (!TextUtils.isEmpty(other3Cvn)) {
            other3Cvn = "其他3控制单元cvn:$other3Cvn;"
        }
        var other3ID = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3ModuleID)) {
            other3ID = "其他3控制单元moduleID:${jbtCheckResultBean.qt3ModuleID}"
        }
        findViewById<AutoSplitTextView>(R.id.tvCarInformation).text =
            engineCalid + engineCvn + engineID + hcccalid + hcccvn + hcccID + otherCalid + other1Cvn + other1ID + other2Calid + other2Cvn + other2ID + other3Calid + other3Cvn + other3ID
        // end
        // OBD系统工作状态
        if (jbtCheckResultBean.obdxtgzzsq == "合格") {
            // Boxes are only ever set to checked here. Any value other than these two strings
            // leaves both boxes unchecked.
            findViewById<CheckBox>(R.id.cbOBDQualified).isChecked = true
        } else if (jbtCheckResultBean.obdxtgzzsq == "不合格") {
            findViewById<CheckBox>(R.id.cbOBDNoQualified).isChecked = true
        }

        // 读取OBD数据通讯状况
        if (jbtCheckResultBean.txjg == "通讯成功") {
            findViewById<CheckBox>(R.id.cbCommunicationSucceeded).isChecked = true
        } else if (jbtCheckResultBean.txjg == "通讯失败") {
            findViewById<CheckBox>(R.id.cbCommunicationFailed).isChecked = true
        }
        showCheckState(jbtCheckResultBean.txyy)


        // OBD系统故障报警
        if (jbtCheckResultBean.obdxtgzzsqbj == "有") {
            findViewById<CheckBox>(R.id.cbOBDFaultIndicatorOn).isChecked = true
        } else if (jbtCheckResultBean.obdxtgzzsqbj == "无") {
            findViewById<CheckBox>(R.id.cbOBDFaultIndicatorOff).isChecked = true
        }

        // 故障代码
        findViewById<TextView>(R.id.tvFaultCodes).text = jbtCheckResultBean.gzdm

        // 就绪状态
        if (jbtCheckResultBean.jxzt == "有") {
            findViewById<CheckBox>(R.id.cbReadyStateHave).isChecked = true
        } else if (jbtCheckResultBean.jxzt == "无") {
            findViewById<CheckBox>(R.id.cbReadyStateNoHave).isChecked = true
        }
        // 未完成项目
        checkEmissionItems(jbtCheckResultBean.jxwwcxm)

        // 仅D93配置（本配置为IMS_HJG_PHONE）
        if ("IMS_HJG_PHONE" == "IMS_JBTOBD_D93" || "IMS_D93" == "IMS_HJG_PHONE") {
            if (jbtCheckResultBean.obdTable == "1") {
                findViewById<TextView>(R.id.tvOtherInfoContent).text =
                    "MIL灯点亮后行驶里程(km)\n尿素喷射量(L/h)\n氮氧化合物浓度(ppm)"
                findViewById<TextView>(R.id.tvMileage).text =
                    jbtCheckResultBean.milxslc + "\n" + jbtCheckResultBean.nspsl + "\n" + jbtCheckResultBean.nox
            } else {
                findViewById<TextView>(R.id.tvMileage).text = jbtCheckResultBean.milxslc
            }
        } else {
            findViewById<TextView>(R.id.tvMileage).text = jbtCheckResultBean.milxslc
        }

        // 检测结果&复检检测结果
        if (jbtCheckResultBean.jcjg == "合格") {
            // A qualified result also marks that no retest is needed.
            findViewById<CheckBox>(R.id.cbCheckQualified).isChecked = true
            findViewById<CheckBox>(R.id.cbNoHaveRetest).isChecked = true
            // For a retest, the mark moves from the first-check box to the retest box, so only one
            // result box stays checked.
            if (jbtCheckResultBean.obddet == "复检") {
                findViewById<CheckBox>(R.id.cbRetestQualified).isChecked = true
                findViewById<CheckBox>(R.id.cbCheckQualified).isChecked = false
            }
        } else if (jbtCheckResultBean.jcjg == "不合格") {
            findViewById<CheckBox>(R.id.cbCheckNoQualified).isChecked = true
            findViewById<CheckBox>(R.id.cbHaveRetest).isChecked = true
            // The retest items text is filled only for a failed result.
            findViewById<TextView>(R.id.tvCheckContent).text = jbtCheckResultBean.redetterm
            if (jbtCheckResultBean.obddet == "复检") {
                findViewById<CheckBox>(R.id.cbRetestNoQualified).isChecked = true
                findViewById<CheckBox>(R.id.cbCheckNoQualified).isChecked = false
            }
        }
    }


}
