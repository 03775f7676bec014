package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    /**
     * This must be assigned before buildCvnList runs, or reading the lateinit property throws.
     */
    private lateinit var anCheCheckResultBean: AnCheCheckResultBean

    // Builds one semicolon-separated string from the CVN fields of the check result bean.
    private fun buildCvnList(): String {
        var cvnList = ""
        // TextUtils.isEmpty is also true for null, so null fields are skipped like empty ones. The
        // output order is fixed: fdjcalcvn first, then cvn1 through cvn9.
        if (!TextUtils.isEmpty(anCheCheckResultBean.getFdjcalcvn())) {
            cvnList += anCheCheckResultBean.getFdjcalcvn()
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn1())) {
            // A separator is added only once cvnList holds something, so skipped fields leave no
            // leading or doubled ";". Example: empty fdjcalcvn, cvn1 "A", cvn2 empty and cvn3 "B"
            // give "A;B".
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn1() else "$cvnList;${anCheCheckResultBean.getCvn1()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn2())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn2() else "$cvnList;${anCheCheckResultBean.getCvn2()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn3())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn3() else "$cvnList;${anCheCheckResultBean.getCvn3()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn4())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn4() else "$cvnList;${anCheCheckResultBean.getCvn4()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn5())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn5() else "$cvnList;${anCheCheckResultBean.getCvn5()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn6())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn6() else "$cvnList;${anCheCheckResultBean.getCvn6()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn7())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn7() else "$cvnList;${anCheCheckResultBean.getCvn7()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn8())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn8() else "$cvnList;${anCheCheckResultBean.getCvn8()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn9())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn9() else "$cvnList;${anCheCheckResultBean.getCvn9()}"
        }
        // This is the empty string when every field is null or empty.
        return cvnList
    }

}
