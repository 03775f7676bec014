package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    /**
     * joinQt2CVN reads this without a check, so it must be assigned first; reading a lateinit
     * before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var jbtCheckResultBean: JBTCheckResultBean

    // Joins the non-empty qt2CVN values of the check result into one semicolon-separated string.
    private fun joinQt2CVN(): String {
        // Stays empty, and is returned as "", when every field is null or empty.
        var qt2CVN = ""
        // TextUtils.isEmpty is true for null as well as "", so missing fields are skipped.
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN)) {
            qt2CVN = jbtCheckResultBean.qt2CVN
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN1)) {
            // The separator goes in only once something has been collected, so skipped fields
            // leave no leading or doubled semicolons.
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN1
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN1
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN2)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN2
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN2
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN3)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN3
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN3
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN4)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN4
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN4
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN5)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN5
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN5
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN6)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN6
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN6
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN7)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN7
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN7
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN8)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN8
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN8
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN9)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN9
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN9
            }
        }
        // Fields join in order qt2CVN, qt2CVN1 … qt2CVN9. Example: qt2CVN empty, qt2CVN1 = "A",
        // qt2CVN3 = "B" gives "A;B".
        return qt2CVN
    }

}
