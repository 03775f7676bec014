package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {

    /**
     * Must be assigned before joinQt2CVNs runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var anCheCheckResultBean: AnCheCheckResultBean

    // Joins the non-empty qt2CVN values of the check result bean with ';'.
    private fun joinQt2CVNs(): String {
        // Starts empty so a bean with nothing set yields "" rather than null. Each later step adds
        // ';' only when something is already present, so the result never has a leading or doubled
        // separator.
        var qt2CVN = ""
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN)) {
            qt2CVN = anCheCheckResultBean.qt2CVN
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcvn1)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN1
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN1
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so unset slots are skipped without leaving
        // gaps. For example, with only qt2CVN2 = "A" and qt2CVN5 = "B" set, the result is "A;B".
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN2)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN2
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN2
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN3)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN3
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN3
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN4)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN4
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN4
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN5)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN5
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN5
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN6)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN6
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN6
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN7)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN7
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN7
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN8)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN8
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN8
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN9)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN9
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN9
            }
        }
        // The values appear in the fixed field order checked above, not sorted or deduplicated.
        return qt2CVN
    }

}
