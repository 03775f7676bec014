package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {

    private lateinit var checkResultBean: AnCheCheckResultBean


    /**
     * Builds one ";"-separated string from the CVN fields, taken in field order. A field adds a
     * separator only when text is already collected, so there is never a leading, trailing or
     * doubled ";". For example, "A", then an empty field, then "B" gives "A;B". If every field is
     * empty, the result is "".
     */
    private fun  joinQt3CvnValues():String{
        //多个qtcvn使用分号连接
        var qt3CVN: String = if (!TextUtils.isEmpty(checkResultBean.qt3CVN)) {
            checkResultBean.qt3CVN
        } else {
            ""
        }
        if (!TextUtils.isEmpty(checkResultBean.qtcvn1)) {
            qt3CVN = if (TextUtils.isEmpty(qt3CVN)) {
                checkResultBean.qt3CVN1
            } else {
                qt3CVN + ";" + checkResultBean.qt3CVN1
            }

        }
        if (!TextUtils.isEmpty(checkResultBean.qt3CVN2)) {
            qt3CVN = if (TextUtils.isEmpty(qt3CVN)) {
                checkResultBean.qt3CVN2
            } else {
                qt3CVN + ";" + checkResultBean.qt3CVN2
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.qt3CVN3)) {
            qt3CVN = if (TextUtils.isEmpty(qt3CVN)) {
                checkResultBean.qt3CVN3
            } else {
                qt3CVN + ";" + checkResultBean.qt3CVN3
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.qt3CVN4)) {
            qt3CVN = if (TextUtils.isEmpty(qt3CVN)) {
                checkResultBean.qt3CVN4
            } else {
                qt3CVN + ";" + checkResultBean.qt3CVN4
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.qt3CVN5)) {
            qt3CVN = if (TextUtils.isEmpty(qt3CVN)) {
                checkResultBean.qt3CVN5
            } else {
                qt3CVN + ";" + checkResultBean.qt3CVN5
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.qt3CVN6)) {
            qt3CVN = if (TextUtils.isEmpty(qt3CVN)) {
                checkResultBean.qt3CVN6
            } else {
                qt3CVN + ";" + checkResultBean.qt3CVN6
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.qt3CVN7)) {
            qt3CVN = if (TextUtils.isEmpty(qt3CVN)) {
                checkResultBean.qt3CVN7
            } else {
                qt3CVN + ";" + checkResultBean.qt3CVN7
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.qt3CVN8)) {
            qt3CVN = if (TextUtils.isEmpty(qt3CVN)) {
                checkResultBean.qt3CVN8
            } else {
                qt3CVN + ";" + checkResultBean.qt3CVN8
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.qt3CVN9)) {
            qt3CVN = if (TextUtils.isEmpty(qt3CVN)) {
                checkResultBean.qt3CVN9
            } else {
                qt3CVN + ";" + checkResultBean.qt3CVN9
            }
        }
        return qt3CVN
    }
}
