package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    /**
     * Must be assigned before joinQt2CALIDs runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var anCheCheckResultBean: AnCheCheckResultBean
    
    // Joins the qt2CALID values of the check result bean into one semicolon-separated string.
    private fun joinQt2CALIDs(): String {
        // Starts empty, so the method returns "" when every checked field is null or empty.
        var resultCode = ""
        
        // 处理qt2CALID
        if(!TextUtils.isEmpty(anCheCheckResultBean.qt2CALID)){
            resultCode = anCheCheckResultBean.qt2CALID
        }
        
        // 处理qt2CALID1（以qtcvn1是否为空判断）
        if(!TextUtils.isEmpty(anCheCheckResultBean.qtcvn1)){
            resultCode = if(TextUtils.isEmpty(resultCode)){
                anCheCheckResultBean.qt2CALID1
            }else{
                "${resultCode};${anCheCheckResultBean.qt2CALID1}"
            }
        }
        
        // 处理qt2CALID2
        if(!TextUtils.isEmpty(anCheCheckResultBean.qt2CALID2)){
            // The empty test keeps the first value from getting a leading ";"; fields that are
            // null or empty add no segment at all.
            resultCode = if(TextUtils.isEmpty(resultCode)){
                anCheCheckResultBean.qt2CALID2
            }else{
                "${resultCode};${anCheCheckResultBean.qt2CALID2}"
            }
        }
        
        // 处理qt2CALID3
        if(!TextUtils.isEmpty(anCheCheckResultBean.qt2CALID3)){
            resultCode = if(TextUtils.isEmpty(resultCode)){
                anCheCheckResultBean.qt2CALID3
            }else{
                "${resultCode};${anCheCheckResultBean.qt2CALID3}"
            }
        }
        
        // 处理qt2CALID4
        if(!TextUtils.isEmpty(anCheCheckResultBean.qt2CALID4)){
            resultCode = if(TextUtils.isEmpty(resultCode)){
                anCheCheckResultBean.qt2CALID4
            }else{
                "${resultCode};${anCheCheckResultBean.qt2CALID4}"
            }
        }
        
        // 处理qt2CALID5
        if(!TextUtils.isEmpty(anCheCheckResultBean.qt2CALID5)){
            resultCode = if(TextUtils.isEmpty(resultCode)){
                anCheCheckResultBean.qt2CALID5
            }else{
                "${resultCode};${anCheCheckResultBean.qt2CALID5}"
            }
        }
        
        // 处理qt2CALID6
        if(!TextUtils.isEmpty(anCheCheckResultBean.qt2CALID6)){
            resultCode = if(TextUtils.isEmpty(resultCode)){
                anCheCheckResultBean.qt2CALID6
            }else{
                "${resultCode};${anCheCheckResultBean.qt2CALID6}"
            }
        }
        
        // 处理qt2CALID7
        if(!TextUtils.isEmpty(anCheCheckResultBean.qt2CALID7)){
            resultCode = if(TextUtils.isEmpty(resultCode)){
                anCheCheckResultBean.qt2CALID7
            }else{
                "${resultCode};${anCheCheckResultBean.qt2CALID7}"
            }
        }
        
        // 处理qt2CALID8
        if(!TextUtils.isEmpty(anCheCheckResultBean.qt2CALID8)){
            resultCode = if(TextUtils.isEmpty(resultCode)){
                anCheCheckResultBean.qt2CALID8
            }else{
                "${resultCode};${anCheCheckResultBean.qt2CALID8}"
            }
        }
        
        // 处理qt2CALID9
        if(!TextUtils.isEmpty(anCheCheckResultBean.qt2CALID9)){
            resultCode = if(TextUtils.isEmpty(resultCode)){
                anCheCheckResultBean.qt2CALID9
            }else{
                "${resultCode};${anCheCheckResultBean.qt2CALID9}"
            }
        }
        
        // Values keep the fixed field order from qt2CALID through qt2CALID9. For example, qt2CALID
        // = "A", qt2CALID3 = "B", qt2CALID9 = "C" and the rest empty gives "A;B;C".
        return resultCode
    }
}
