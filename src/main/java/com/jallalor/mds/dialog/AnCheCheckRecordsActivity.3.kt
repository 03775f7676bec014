package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    /**
     * Must be assigned before joinHcccalid runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var anCheCheckResultBean: AnCheCheckResultBean

    // Joins the non-empty hcccalid values of the check result, separated by ';'.
    private fun joinHcccalid(): String {
        // Stays "" when all five fields are null or empty, so callers never get null.
        var cal = ""
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccalid)) {
            cal = anCheCheckResultBean.hcccalid
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccalid1)) {
            // The ';' goes in only after an earlier value, so skipped fields leave no leading or
            // doubled separator: only hcccalid1 "A" and hcccalid3 "B" give "A;B".
            cal = if (TextUtils.isEmpty(cal)) {
                anCheCheckResultBean.hcccalid1
            } else {
                cal + ";" + anCheCheckResultBean.hcccalid1
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccalid2)) {
            cal = if (TextUtils.isEmpty(cal)) {
                anCheCheckResultBean.hcccalid2
            } else {
                cal + ";" + anCheCheckResultBean.hcccalid2
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccalid3)) {
            cal = if (TextUtils.isEmpty(cal)) {
                anCheCheckResultBean.hcccalid3
            } else {
                cal + ";" + anCheCheckResultBean.hcccalid3
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccalid4)) {
            cal = if (TextUtils.isEmpty(cal)) {
                anCheCheckResultBean.hcccalid4
            } else {
                cal + ";" + anCheCheckResultBean.hcccalid4
            }
        }
        return cal
    }
}
