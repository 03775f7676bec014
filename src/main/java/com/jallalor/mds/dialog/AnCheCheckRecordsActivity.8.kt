package com.jallalor.mds.dialog

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.jallalor.mds.hjg.BuildConfig
import com.jallalor.mds.hjg.R
import com.jallalor.mds.sdk.callback.XmlUtils
import com.jallalor.mds.sdk.common.helper.ToastUtils
import com.jallalor.mds.sdk.nmobd.CheckRecord
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.NewEnergyResultDataBean
import com.jallalor.mds.sdk.obdproject.obdpresenter.OBDChangeDataToQRCodePresenter
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    //上一级传来的数据
    private var wvin: String= ""

    //检测类型
    private var checkState: Int = 0

    //hjg检测结果
    private lateinit var checkResultBean2: JBTCheckResultBean
    //AnChe检测结果
    private lateinit var checkResultBean: AnCheCheckResultBean
    //anche二维码模式
    private val anCheQrCodeMode = 0
    //新能源
    private var newEnergyResultBean = NewEnergyResultDataBean()
    //检测记录表
    private lateinit var checkRecordsTable : CheckRecord

    /**
     * 检测数据二维码
     * */
    private fun loadCheckRecords() {
        // The extra must be present; casting a missing extra to the non-null CheckRecord throws.
        checkRecordsTable = intent.getSerializableExtra("check_records") as CheckRecord

        //是否将VIN码隐藏
        val isInvisibleVin = intent.getBooleanExtra("invisible_wv_vin", false)
        //数据库中的数据
        val recordDataStr = checkRecordsTable.checkResultsJson
        wvin = checkRecordsTable.getwVin()

        // The build flavor decides the stored format: these AnChe flavors hold JSON for
        // AnCheCheckResultBean, the D911 flavors hold XML, and the new-energy flavor holds XML
        // without a QR code.
        if (BuildConfig.FLAVOR == "IMS_ANCHE" || BuildConfig.FLAVOR == "IMS_ANCHE_D92"
                || BuildConfig.FLAVOR == "IMS_JBTLO_D91"
                || BuildConfig.FLAVOR == "IMS_JBTLO_D92"
                || BuildConfig.FLAVOR == "IMS_ANCHE_D93") {
            checkResultBean = GsonUtils.fromJson(recordDataStr, AnCheCheckResultBean::class.java)

            refreshRecordView()

            //生成二维码
            val presenter = OBDChangeDataToQRCodePresenter()
            // AnChe always uses the fixed mode 0, not checkState.
            presenter.startChangeDataToQRCode(this, wvin, anCheQrCodeMode, checkResultBean, this)
        }  else if (BuildConfig.FLAVOR == "IMS_JBTOBD_D911"
                || BuildConfig.FLAVOR == "IMS_JBTOBDD911_PHONE") {
            // If XML parsing fails, only a toast is shown: no QR code is generated and
            // checkResultBean2 stays uninitialized.
            try {
                checkResultBean2 = XmlUtils.toBean(recordDataStr, JBTCheckResultBean::class.java)
                fillCheckRecord()
                //生成二维码
                val presenter = OBDChangeDataToQRCodePresenter()
                presenter.startChangeDataToQRCode(this, wvin, checkState, checkResultBean2, this)
            } catch (e: java.lang.Exception) {
                ToastUtils.showToast(this, "xml to bean 异常", 0)
            }

        } else if (BuildConfig.FLAVOR == "IMS_NEWENERGY_D91") {
            try {
                newEnergyResultBean = XmlUtils.toBean(recordDataStr, NewEnergyResultDataBean::class.java)
                fillResultData()
            } catch (e: java.lang.Exception) {
                ToastUtils.showToast(this, "xml to bean 异常", 0)
            }

        } else {
            checkResultBean2 = GsonUtils.fromJson<JBTCheckResultBean>(recordDataStr, JBTCheckResultBean::class.java)
            fillCheckRecord()
            val presenter = OBDChangeDataToQRCodePresenter()
            presenter.startChangeDataToQRCode(this, wvin, checkState, checkResultBean2, this)
        }

        // This runs after every branch, including a failed parse, so the VIN row is hidden
        // whenever the caller asks.
        if (isInvisibleVin) {
            findViewById<LinearLayout>(R.id.llWVin).visibility = View.GONE
        }
    }


}
