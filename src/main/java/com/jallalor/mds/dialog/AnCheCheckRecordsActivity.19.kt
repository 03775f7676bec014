package com.jallalor.mds.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import cn.leo.messenger.u6116u8fb3u85a1u715cu68a0u7dd2u8d62

import com.jallalor.mds.hjg.R.id
import com.jallalor.mds.hjgc.R
import com.jallalor.mds.sdk.common.AppConfig
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView
import com.jallalor.mds.view.QrCodeUtil

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {

    private fun showQrCode() {
        val logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        Bitmap.createBitmap(resources.getDimensionPixelOffset(R.dimen.x280),
                resources.getDimensionPixelOffset(R.dimen.x280), Bitmap.Config.ARGB_8888)
        val bitmap = QrCodeUtil.createQrCode(AppConfig.OBD_SHORT_LINK_URL + cachedCalids, logo)
        // If no QR code is produced, the image view keeps its previous image.
        if (null != bitmap) {
            findViewById<ImageView>(id.ivQRCode).setImageBitmap(bitmap)
        }
    }
    private fun postCloseReport() {
        u6116u8fb3u85a1u715cu68a0u7dd2u8d62.賍螠稺抬郺譈见覿蚞迻鸵沘("close_report") {
            finishSelf(this, it)
        }
    }

    private var cachedCalids: String? = null

    /**
     * 排放项目
     */
    private fun checkEmissionItems(emissionItem: String?) {
        // A null or empty string leaves every box as it is, which also makes the `!!` on the next
        // line safe.
        if (!TextUtils.isEmpty(emissionItem)) {
            // Each token must match a label exactly. Spaces around a token, or an unknown label,
            // match no branch and are skipped.
            val emissionItems = emissionItem!!.split(";")
            emissionItems.forEach {
                // Boxes are only ever set to checked, never cleared, so earlier state stays.
                when (it) {
                    "废气再循环(EGR)" -> {
                        findViewById<CheckBox>(id.cbEGR).isChecked = true
                    }
                    "氧传感器加热器" -> {
                        findViewById<CheckBox>(id.cbOSHeater).isChecked = true
                    }
                    "DOC" -> {
                        findViewById<CheckBox>(id.cbDOC).isChecked = true
                    }
                    "DPF" -> {
                        findViewById<CheckBox>(id.cbDPF).isChecked = true
                    }
                    "POC" -> {
                        findViewById<CheckBox>(id.cbPOC).isChecked = true
                    }
                    "SCR" -> {
                        findViewById<CheckBox>(id.cbSCR).isChecked = true
                    }
                    "催化器" -> {
                        findViewById<CheckBox>(id.cbCDevice).isChecked = true
                    }
                    "废气再循环(EGR)/可变气门VVT" -> {
                        findViewById<CheckBox>(id.cbGasolineEGR).isChecked = true
                    }
                    "氧传感器" -> {
                        findViewById<CheckBox>(id.cbOSensors).isChecked = true
                    }
                }
            }
        }
    }
}
