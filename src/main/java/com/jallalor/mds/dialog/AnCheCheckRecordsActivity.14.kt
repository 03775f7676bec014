package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView{

    /**
     * Must be assigned before buildQtcvn runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jbtCheckResultBean: JBTCheckResultBean

    /** Joins the non-empty qtcvn..qtcvn9 values with ';'. */
    private fun buildQtcvn():String{
        // Stays "" when every field is null or empty, so the caller gets "" rather than null.
        var qtcvn = ""
        // TextUtils.isEmpty treats null and "" alike, so a null field is skipped, never written as
        // "null".
        if(!TextUtils.isEmpty(jbtCheckResultBean.qtcvn)){
            qtcvn = jbtCheckResultBean.qtcvn
        }
        if(!TextUtils.isEmpty(jbtCheckResultBean.qtcvn1)){
            // The first non-empty value starts the string with no ';' in front, and a skipped
            // field adds no separator. For example, empty qtcvn, qtcvn1 "A" and qtcvn3 "B" give
            // "A;B".
            if(TextUtils.isEmpty(qtcvn)){
                qtcvn = jbtCheckResultBean.qtcvn1
            }else{
                qtcvn = "$qtcvn;${jbtCheckResultBean.qtcvn1}"
            }
        }
        if(!TextUtils.isEmpty(jbtCheckResultBean.qtcvn2)){
            if(TextUtils.isEmpty(qtcvn)){
                qtcvn = jbtCheckResultBean.qtcvn2
            }else{
                qtcvn = "$qtcvn;${jbtCheckResultBean.qtcvn2}"
            }
        }
        if(!TextUtils.isEmpty(jbtCheckResultBean.qtcvn3)){
            if(TextUtils.isEmpty(qtcvn)){
                qtcvn = jbtCheckResultBean.qtcvn3
            }else{
                qtcvn = "$qtcvn;${jbtCheckResultBean.qtcvn3}"
            }
        }
        if(!TextUtils.isEmpty(jbtCheckResultBean.qtcvn4)){
            if(TextUtils.isEmpty(qtcvn)){
                qtcvn = jbtCheckResultBean.qtcvn4
            }else{
                qtcvn = "$qtcvn;${jbtCheckResultBean.qtcvn4}"
            }
        }
        if(!TextUtils.isEmpty(jbtCheckResultBean.qtcvn5)){
            if(TextUtils.isEmpty(qtcvn)){
                qtcvn = jbtCheckResultBean.qtcvn5
            }else{
                qtcvn = "$qtcvn;${jbtCheckResultBean.qtcvn5}"
            }
        }
        if(!TextUtils.isEmpty(jbtCheckResultBean.qtcvn6)){
            if(TextUtils.isEmpty(qtcvn)){
                qtcvn = jbtCheckResultBean.qtcvn6
            }else{
                qtcvn = "$qtcvn;${jbtCheckResultBean.qtcvn6}"
            }
        }
        if(!TextUtils.isEmpty(jbtCheckResultBean.qtcvn7)){
            if(TextUtils.isEmpty(qtcvn)){
                qtcvn = jbtCheckResultBean.qtcvn7
            }else{
                qtcvn = "$qtcvn;${jbtCheckResultBean.qtcvn7}"
            }
        }
        if(!TextUtils.isEmpty(jbtCheckResultBean.qtcvn8)){
            if(TextUtils.isEmpty(qtcvn)){
                qtcvn = jbtCheckResultBean.qtcvn8
            }else{
                qtcvn = "$qtcvn;${jbtCheckResultBean.qtcvn8}"
            }
        }
        if(!TextUtils.isEmpty(jbtCheckResultBean.qtcvn9)){
            if(TextUtils.isEmpty(qtcvn)){
                qtcvn = jbtCheckResultBean.qtcvn9
            }else{
                qtcvn = "$qtcvn;${jbtCheckResultBean.qtcvn9}"
            }
        }
        // Values keep field order, qtcvn first, then qtcvn1 to qtcvn9.
        return qtcvn
    }
}
