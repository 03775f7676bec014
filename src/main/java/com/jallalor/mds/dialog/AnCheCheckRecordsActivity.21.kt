package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {


    /**
     * Must be assigned before joinHcccvn runs, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jbtCheckResultBean: JBTCheckResultBean

    // Joins the non-empty hcccvn values of the check result bean into one semicolon-separated string.
    private fun joinHcccvn(): String {
        var joinHcccvn = ""
        // TextUtils.isEmpty is true for both null and "", so either case skips the field and adds
        // no separator.
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn)) {
        } else {
            joinHcccvn = jbtCheckResultBean.hcccvn
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn1)) {
        } else {
            // This tests the accumulated string, not the field's position, so empty earlier fields
            // leave no leading ";". For example, hcccvn="", hcccvn1="A" and hcccvn2="B" give
            // "A;B".
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn1
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn1
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn2)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn2
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn2
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn3)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn3
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn3
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn4)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn4
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn4
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn5)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn5
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn5
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn6)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn6
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn6
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn7)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn7
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn7
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn8)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn8
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn8
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn9)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn9
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn9
            }
        }
        // Values keep the order hcccvn, hcccvn1 through hcccvn9. If all ten are empty, the result
        // is "".
        return joinHcccvn
    }

}
