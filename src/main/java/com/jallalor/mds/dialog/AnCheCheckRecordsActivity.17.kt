package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {

    /**
     * Must be assigned before buildQt3CalIds2 runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jbtCheckResultBean: JBTCheckResultBean

    /** Joins the non-empty CAL IDs of the check result with ';'. */
    private fun buildQt3CalIds2(): String {
        // Stays empty when all ten fields are null or empty, so callers get "" rather than null.
        var tmpQt3CalIds: String = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID)) {
            tmpQt3CalIds = jbtCheckResultBean.qt3CALID
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID1)) {
            // Testing the string built so far, not the field's position, means the first non-empty
            // ID goes in without a separator. So the result never starts with ';' even when
            // earlier fields are empty. Example: only qt3CALID1="A" and qt3CALID3="B" set gives
            // "A;B".
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID1
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID1
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID2)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID2
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID2
            }
        }

        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID3)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID3
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID3
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID4)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID4
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID4
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID5)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID5
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID5
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID6)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID6
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID6
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID7)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID7
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID7
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID8)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID8
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID8
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID9)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID9
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID9
            }
        }
        // IDs always come in field order, qt3CALID then qt3CALID1 through qt3CALID9; repeated IDs
        // are kept.
        return tmpQt3CalIds;
    }
}
