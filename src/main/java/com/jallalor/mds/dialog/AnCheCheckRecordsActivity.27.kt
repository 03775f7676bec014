package com.jallalor.mds.dialog

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.jallalor.mds.hjg.R.id
import com.jallalor.mds.hjgc.R
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView
import com.jallalor.mds.sdk.widget.LoadingDialog
import com.jallalor.mds.view.VerticalTextView

/**
 * Activity shown as a dialog with a records pane and a QR code pane; it also receives the
 * data-loading callbacks.
 */
class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    private val anCheQrCodeMode = 0

    /**
     * Holds the message from showDataLoadFinish; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cachedCalids: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A touch outside the window finishes the activity.
        setFinishOnTouchOutside(true)
        setContentView(R.layout.activity_an_che_check_records_layout)
        postCloseReport()
        findViewById<ImageView>(id.ivClose).setOnClickListener(this)
        findViewById<VerticalTextView>(id.vtGetRecords).setOnClickListener(this)
        findViewById<VerticalTextView>(id.vtGetQRCode).setOnClickListener(this)
        loadCheckRecords()
    }

    override fun showDataLoading() {
        LoadingDialog.show(
            this, "正在加载数据，请稍后...", false, false,
            null
        )
    }

    override fun showDataLoadFinish(dataMessage: String?) {
        LoadingDialog.dismiss()
        // The loading dialog is dismissed first, so a null message throws NullPointerException
        // after the dialog is gone.
        cachedCalids = dataMessage!!
    }

    // Switches between the records pane and the QR code pane and highlights the active tab.
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.ivClose -> {
                finish()
            }

            R.id.vtGetRecords -> {
                // Each tab shows one pane and hides the other. Until a tab is tapped, visibility
                // comes from the layout.
                findViewById<RelativeLayout>(id.rlObdReport).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(id.rlObdQRCode).setVisibility(View.GONE)
                (findViewById<VerticalTextView>(id.vtGetRecords)).setBackground(
                    getDrawable(
                        R.color.an_che_button_color
                    )
                )
                (findViewById<VerticalTextView>(id.vtGetQRCode)).setBackground(
                    getDrawable(
                        com.google.zxing.R.color.white
                    )
                )
            }

            R.id.vtGetQRCode -> {
                findViewById<RelativeLayout>(id.rlObdReport).setVisibility(View.GONE)
                findViewById<RelativeLayout>(id.rlObdQRCode).setVisibility(View.VISIBLE)
                (findViewById<VerticalTextView>(id.vtGetRecords)).setBackground(
                    getDrawable(
                        com.google.zxing.R.color.white
                    )
                )
                (findViewById<VerticalTextView>(id.vtGetQRCode)).setBackground(
                    getDrawable(
                        R.color.an_che_button_color
                    )
                )
                // This runs on every tap of the QR tab, not only the first.
                showQrCode()
            }
        }
    }
}
