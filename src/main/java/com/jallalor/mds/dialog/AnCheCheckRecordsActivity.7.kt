package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {

    /**
     * Must be assigned before joinCalids runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var anCheCheckResultBean: AnCheCheckResultBean

    // 组织calid
    private fun joinCalids(): String {
        // Joins fdjcalid, then calid1 to calid9 in that order, with ";" between them. Null or
        // empty fields are skipped, so there is no leading, trailing or doubled ";". If every
        // field is empty, the result is "". For example, fdjcalid empty, calid1 "A" and calid3 "B"
        // give "A;B".
        var calids = ""
        if (!TextUtils.isEmpty(anCheCheckResultBean.fdjcalid)) {
            calids = anCheCheckResultBean.fdjcalid
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid1)) {
            // The separator is added only once calids already holds a value. This keeps a ";" from
            // appearing before the first non-empty field.
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid1
            }else {
                calids + ";" + anCheCheckResultBean.calid1
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid2)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid2
            }else {
                calids + ";" + anCheCheckResultBean.calid2
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid3)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid3
            }else {
                calids + ";" + anCheCheckResultBean.calid3
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid4)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid4
            }else {
                calids + ";" + anCheCheckResultBean.calid4
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid5)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid5
            }else {
                calids + ";" + anCheCheckResultBean.calid5
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid6)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid6
            }else {
                calids + ";" + anCheCheckResultBean.calid6
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid7)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid7
            }else {
                calids + ";" + anCheCheckResultBean.calid7
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid8)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid8
            }else {
                calids + ";" + anCheCheckResultBean.calid8
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid9)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid9
            }else {
                calids + ";" + anCheCheckResultBean.calid9
            }
        }

        return calids
    }
}
