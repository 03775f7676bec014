package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.NewEnergyResultDataBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    private lateinit var newEnergyResultBean: NewEnergyResultDataBean
    /**
     * Must be assigned before getQTCVN runs, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var checkResultBean: AnCheCheckResultBean

    // Joins the non-empty QTCVN values of the check result bean into one semicolon-separated string.
    private fun getQTCVN(): String {
        var qtcvn: String
        // A null or empty first value seeds an empty accumulator, so the join below never starts
        // with a separator.
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn)) {
            checkResultBean.qtcvn
        } else {
            ""
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn1)) {
            // The separator is added only once something has been collected, and empty fields are
            // skipped, so neither a leading ";" nor ";;" appears. For example, qtcvn="A",
            // qtcvn1="", qtcvn2="B" gives "A;B".
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn1
            } else {
                "$qtcvn;${checkResultBean.qtcvn1}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn2)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn2
            } else {
                "$qtcvn;${checkResultBean.qtcvn2}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn3)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn3
            } else {
                "$qtcvn;${checkResultBean.qtcvn3}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn4)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn4
            } else {
                "$qtcvn;${checkResultBean.qtcvn4}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn5)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn5
            } else {
                "$qtcvn;${checkResultBean.qtcvn5}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn6)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn6
            } else {
                "$qtcvn;${checkResultBean.qtcvn6}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn7)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn7
            } else {
                "$qtcvn;${checkResultBean.qtcvn7}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn8)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn8
            } else {
                "$qtcvn;${checkResultBean.qtcvn8}"
            }
        } else {
            qtcvn
        }
        // Output keeps field order qtcvn, qtcvn1 … qtcvn9. If every field is null or empty, the
        // result is "".
        return if (!TextUtils.isEmpty(checkResultBean.qtcvn9)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn9
            } else {
                "$qtcvn;${checkResultBean.qtcvn9}"
            }
        } else {
            qtcvn
        }
    }

}
