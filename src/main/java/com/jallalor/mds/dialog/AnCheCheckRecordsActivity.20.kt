package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {

    /**
     * Must be assigned before joinQtcalids2 runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var checkResultBean2: JBTCheckResultBean

    /**
     * Joins the non-empty qtcalid..qtcalid9 values of the check result bean with ';'.
     */
    private fun joinQtcalids2(): String {
        // Stays empty when all ten values are null or empty, so the result is "" in that case.
        var str: String = ""
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid)) {
            str = checkResultBean2.qtcalid
        }
        // Values are taken in the fixed order qtcalid, qtcalid1 through qtcalid9, and null or
        // empty ones are skipped. Checking whether str is still empty puts ';' only between kept
        // values. For example, with qtcalid empty, qtcalid1 "A" and qtcalid3 "B", the result is
        // "A;B", with no leading or trailing ';'.
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid1)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid1
            } else {
                str += ";" + checkResultBean2.qtcalid1
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid2)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid2
            } else {
                str += ";" + checkResultBean2.qtcalid2
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid3)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid3
            } else {
                str += ";" + checkResultBean2.qtcalid3
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid4)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid4
            } else {
                str += ";" + checkResultBean2.qtcalid4
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid5)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid5
            } else {
                str += ";" + checkResultBean2.qtcalid5
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid6)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid6
            } else {
                str += ";" + checkResultBean2.qtcalid6
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid7)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid7
            } else {
                str += ";" + checkResultBean2.qtcalid7
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid8)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid8
            } else {
                str += ";" + checkResultBean2.qtcalid8
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid9)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid9
            } else {
                str += ";" + checkResultBean2.qtcalid9
            }
        }
        return str
    }
}
