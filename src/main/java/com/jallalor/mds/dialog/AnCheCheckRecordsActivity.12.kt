package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    /**
     * Must be assigned before joinHcccalids runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jbtCheckResultBean: JBTCheckResultBean

    // Joins the non-empty hcccalid fields of the result bean with ';'.
    private fun joinHcccalids(): String {

        // Starts empty, so when every field is null or empty the result is "" rather than null.
        var hcccalids = ""
        // TextUtils.isEmpty treats null and "" alike, so null fields are skipped too.
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid))
            hcccalids = jbtCheckResultBean.hcccalid

        // Blocks run in fixed order (hcccalid, then hcccalid1 to hcccalid9); reordering them
        // changes the output order.
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid1))
            // The empty check keeps a leading ';' out when earlier fields were empty, e.g.
            // hcccalid="", hcccalid1="A", hcccalid2="B" gives "A;B".
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid1
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid1
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid2))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid2
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid2
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid3))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid3
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid3
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid4))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid4
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid4
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid5))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid5
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid5
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid6))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid6
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid6
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid7))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid7
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid7
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid8))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid8
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid8
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid9))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid9
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid9
            }

        // Duplicates are kept: "A" in two fields appears twice.
        return hcccalids
    }

}
