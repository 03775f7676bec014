package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    //核对安车的数据检测结果
    private lateinit var jbtCheckResultBean: JBTCheckResultBean

    //拼接qt3CVN的
    private fun joinQt3CVN(): String{
        // Joins the non-empty CVN fields in field order, separated by ";". TextUtils.isEmpty
        // treats null as empty, so null fields are skipped too. If every field is empty, this
        // returns "".
        var strQt3CVN = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CVN)){
            strQt3CVN = jbtCheckResultBean.qt3CVN
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qtcvn1)){
            if (TextUtils.isEmpty(strQt3CVN)){
                strQt3CVN = jbtCheckResultBean.qt3CVN1
            }else{
                strQt3CVN = "$strQt3CVN;${jbtCheckResultBean.qt3CVN1}"
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CVN2)){
            // The ";" goes in only when something is already collected. This keeps a leading ";"
            // or an empty entry from ever being added by the join itself. The same rule holds for
            // each block below.
            if (TextUtils.isEmpty(strQt3CVN)){
                strQt3CVN = jbtCheckResultBean.qt3CVN2
            }else{
                strQt3CVN = "$strQt3CVN;${jbtCheckResultBean.qt3CVN2}"
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CVN3)){
            if (TextUtils.isEmpty(strQt3CVN)){
                strQt3CVN = jbtCheckResultBean.qt3CVN3
            }else{
                strQt3CVN = "$strQt3CVN;${jbtCheckResultBean.qt3CVN3}"
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CVN4)){
            if (TextUtils.isEmpty(strQt3CVN)){
                strQt3CVN = jbtCheckResultBean.qt3CVN4
            }else{
                strQt3CVN = "$strQt3CVN;${jbtCheckResultBean.qt3CVN4}"
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CVN5)){
            if (TextUtils.isEmpty(strQt3CVN)){
                strQt3CVN = jbtCheckResultBean.qt3CVN5
            }else{
                strQt3CVN = "$strQt3CVN;${jbtCheckResultBean.qt3CVN5}"
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CVN6)){
            if (TextUtils.isEmpty(strQt3CVN)){
                strQt3CVN = jbtCheckResultBean.qt3CVN6
            }else{
                strQt3CVN = "$strQt3CVN;${jbtCheckResultBean.qt3CVN6}"
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CVN7)){
            if (TextUtils.isEmpty(strQt3CVN)){
                strQt3CVN = jbtCheckResultBean.qt3CVN7
            }else{
                strQt3CVN = "$strQt3CVN;${jbtCheckResultBean.qt3CVN7}"
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CVN8)){
            if (TextUtils.isEmpty(strQt3CVN)){
                strQt3CVN = jbtCheckResultBean.qt3CVN8
            }else{
                strQt3CVN = "$strQt3CVN;${jbtCheckResultBean.qt3CVN8}"
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CVN9)){
            if (TextUtils.isEmpty(strQt3CVN)){
                strQt3CVN = jbtCheckResultBean.qt3CVN9
            }else{
                strQt3CVN = "$strQt3CVN;${jbtCheckResultBean.qt3CVN9}"
            }
        }
        // Example: qt3CVN = "A", qt3CVN3 = "C", and every other field empty gives "A;C".
        return strQt3CVN
    }

}
