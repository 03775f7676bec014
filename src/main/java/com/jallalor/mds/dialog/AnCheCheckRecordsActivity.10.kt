package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

/**
 *
@ClassName:   AnCheCheckRecordsActivity
 *
@Description: 安车检测报告列表界面
 */
class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {

    /**
     * Must be assigned before joinCvns runs; reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jbtCheckResultBean: JBTCheckResultBean

    // Joins the engine CVN and the non-empty CVN 1..9 values, separated by ';'
    private fun joinCvns(): String {
        // Stays empty if every field is null or empty, so the result is then "".
        var strCvns = ""
        // TextUtils.isEmpty treats null as empty, so null fields are skipped like empty ones.
        if (!TextUtils.isEmpty(jbtCheckResultBean.getFdjcalcvn())) {
            strCvns = jbtCheckResultBean.getFdjcalcvn()
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn1())) {
            // The first non-empty value starts the string, so it never begins with ';'. Skipped
            // fields leave no empty slot: engine "A", cvn1 "", cvn2 "B" gives "A;B", and a
            // position in the result does not map back to a field number.
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn1()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn1()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn2())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn2()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn2()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn3())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn3()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn3()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn4())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn4()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn4()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn5())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn5()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn5()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn6())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn6()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn6()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn7())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn7()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn7()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn8())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn8()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn8()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn9())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn9()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn9()
            }
        }
        // Order is always engine value first, then cvn1 through cvn9.
        return strCvns
    }

}
