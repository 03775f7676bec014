package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener,
    IOBDChangeDataToQRCodeView {

    /**
     * Must be assigned before qt2CalIds runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jbtCheckResultBean: JBTCheckResultBean

    // Joins the non-empty QT2 CAL IDs of the check result into one semicolon-separated string.
    private fun qt2CalIds(): String {
        // Stays "" when every ID is null or empty, so the result is an empty string, never null.
        var qt2CALID = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID)) {
            qt2CALID = jbtCheckResultBean.qt2CALID
        }

        // Checking whether the accumulated string is still empty puts a semicolon only between
        // kept IDs, never leading or trailing. Example: base ID empty, ID1 "A", ID2 null, ID3 "B"
        // gives "A;B".
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID1)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID1
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID1
            }
        }

        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID2)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID2
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID2
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID3)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID3
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID3
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID4)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID4
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID4
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID5)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID5
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID5
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID6)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID6
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID6
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID7)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID7
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID7
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID8)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID8
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID8
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID9)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID9
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID9
            }
        }
        // IDs appear in a fixed order, the base ID first and then 1 through 9, so reordering these
        // blocks changes the result.
        return qt2CALID
    }
}
