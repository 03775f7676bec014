package com.jallalor.mds.dialog

import android.app.Activity
import android.view.View
import com.jallalor.mds.sdk.nmobd.CheckRecord
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.NewEnergyResultDataBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView
import java.util.LinkedHashMap

import shield.Guarded
import shield.internal.util.ColorProvider

@Guarded
class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    private var checkRecord: CheckRecord? = null

    //检测结果的bean
    private var checkResultBean: AnCheCheckResultBean? = null
    private var newEnergyResultBean: NewEnergyResultDataBean? = null

    // 保存检测的结果
    private var checkResultBean2: JBTCheckResultBean? = null

    /**
     * 是否是合格
     */
    private var checkState = 0

    /**
     * LinkedHashMap keeps entries in insertion order, and the declared type admits null keys and
     * values.
     */
    var viewCache: MutableMap<Int?, View?> = LinkedHashMap()

    /**
     * Runs on every construction, before onCreate or any other lifecycle callback, so registration
     * repeats for each new instance.
     */
    init {
        ColorProvider.forClass(AnCheCheckRecordsActivity::class.java).register()
    }

    private var wvin = ""

    private val anCheQrCodeMode = 1
    private var resultInfo = ""

}
