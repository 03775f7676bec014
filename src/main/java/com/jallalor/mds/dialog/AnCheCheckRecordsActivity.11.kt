package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.nmobd.CheckRecordsTable
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener,
    IOBDChangeDataToQRCodeView {

    private lateinit var checkRecordsTable: CheckRecordsTable

    /**
     * Must be assigned before getQt3CALID() runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var checkResultBean: AnCheCheckResultBean

    // Joins the non-empty qt3 CAL IDs of the check result with ';'.
    private fun getQt3CALID(): String {
        // Stays "" when all ten getters return null or empty, so callers must handle an empty
        // result.
        var qt3CALID = ""
        // TextUtils.isEmpty treats null and "" alike, so a missing ID is skipped and never leaves
        // an empty segment like "A;;B".
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID())) {
            qt3CALID = checkResultBean.getQt3CALID()!!
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID1())) {
            // The first non-empty ID starts the string without a separator, so there is never a
            // leading ';'. For example, ID empty, ID1 "A" and ID3 "B" give "A;B".
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID1()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID1()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID2())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID2()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID2()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID3())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID3()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID3()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID4())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID4()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID4()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID5())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID5()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID5()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID6())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID6()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID6()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID7())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID7()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID7()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID8())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID8()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID8()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID9())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID9()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID9()
            }
        }
        // Order is fixed: ID first, then ID1 through ID9.
        return qt3CALID
    }
}
