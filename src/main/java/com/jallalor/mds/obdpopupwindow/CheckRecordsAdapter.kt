/*
 * Binds check records to list rows: each bind fills the VIN, car type, time, plate and fuel text,
 * shows either the OBD or the HJG container, colors an upload-status label and routes the row's
 * buttons and checkbox to the callback object passed in. Two adapter fields shape every bind:
 * viewMode hides the selection checkbox while it equals normalMode, and hjgViewEnabled picks the
 * visible container. The list and row layout go to the base class, and bindViewHolder is the
 * override that fills a row.
 */
package com.jallalor.mds.obdpopupwindow

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.jallalor.mds.base.BaseRecyclerAdapter
import com.jallalor.mds.hjgc.R
import com.jallalor.mds.sdk.nmobd.CheckRecord
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder

class CheckRecordsAdapter(
        mContext: Context,
        private var checkRecordsTableList: List<CheckRecord>,
        private val mICheckRecordsButtonView: BaseRecyclerAdapter
) : BaseRecyclerAdapter2<CheckRecord>(mContext, checkRecordsTableList, R.layout.check_records_list_item_view) {

    /**
     * Only this value hides the checkbox, so any other mode passed to setViewMode shows it.
     */
    private val normalMode = 1
    private var viewMode = normalMode
    private var hjgViewEnabled = false

    override fun bindViewHolder(holder: RecyclerViewHolder, checkRecordsTable: CheckRecord, i: Int) {
        // 车辆识别码
        holder.getTextView(R.id.tvVIN).text = checkRecordsTable.getwVin() ?: ""
        // The same value goes to both VIN views whichever container is visible, so switching
        // containers needs no rebind of text.
        holder.getTextView(R.id.tvVin).text = checkRecordsTable.getwVin() ?: ""
        // 车辆类型
        holder.getTextView(R.id.tvCarType).text = checkRecordsTable.carType ?: ""
        // 检测时间
        holder.getTextView(R.id.tvDetectionTime).text = checkRecordsTable.detectionTime ?: ""
        holder.getTextView(R.id.tvTestTimeValue).text = checkRecordsTable.detectionTime ?: ""
        // 车牌号
        holder.getTextView(R.id.tvLicensePlateNumber).text = checkRecordsTable.licensePlateNumber ?: ""
        // 燃料类型
        if ("IMS_HONGYAN_D92" == "IMS_HJG_PHONE" || "IMS_GB2020_D91" == "IMS_HJG_PHONE" || "IMS_XIAOZHAO_PHONE" == "IMS_HJG_PHONE" || "IMS_BEIJING_D91" == "IMS_HJG_PHONE" || "IMS_KSBJBT" == "IMS_HJG_PHONE" || "IMS_JBTOBD_D93" == "IMS_HJG_PHONE" || "IMS_D93" == "IMS_HJG_PHONE") {
            // If the code has no mapped name, fuelCodeToName returns an empty string and the raw
            // code is shown instead; for example, "B" shows 柴油 and "Z" shows "Z".
            if (TextUtils.isEmpty(fuelCodeToName(checkRecordsTable.fuelType ?: ""))) {
                holder.getTextView(R.id.tvFuelType).text = checkRecordsTable.fuelType ?: ""
            } else {
                holder.getTextView(R.id.tvFuelType).text = fuelCodeToName(checkRecordsTable.fuelType ?: "")
            }
        } else {
            holder.getTextView(R.id.tvFuelType).text = checkRecordsTable.fuelType ?: ""
        }
        if (viewMode == normalMode) {
            holder.getCheckBox(R.id.cbSelect).visibility = View.GONE
        } else {
            holder.getCheckBox(R.id.cbSelect).visibility = View.VISIBLE
            // The checked state comes from the record on every bind, so a recycled checkbox
            // reflects its new record.
            holder.getCheckBox(R.id.cbSelect).isChecked = checkRecordsTable.isSelect
        }
        holder.getButton(R.id.btUpload).visibility = View.GONE
        holder.getTextView(R.id.tvUploadStatus).visibility = View.GONE
        if (hjgViewEnabled) {
            holder.getView(R.id.LlOBDView).visibility = View.GONE
            holder.getView(R.id.RlHJGView).visibility = View.VISIBLE
        } else {
            holder.getView(R.id.LlOBDView).visibility = View.VISIBLE
            holder.getView(R.id.RlHJGView).visibility = View.GONE
        }
        if (checkRecordsTable.isUploadState) {
            // 上传成功
            setColoredText("上传成功", holder.getTextView(R.id.tvUploadStatus), mContext.resources.getColor(R.color.an_che_color_upload_fail))
        } else {
            // 上传失败
            setColoredText("上传失败", holder.getTextView(R.id.tvUploadStatus), mContext.resources.getColor(R.color.red))
        }
        holder.getButton(R.id.btCheckRecords).setOnClickListener { mICheckRecordsButtonView.onRecordClick(checkRecordsTable) }
        holder.getButton(R.id.btCRecords).setOnClickListener { mICheckRecordsButtonView.onRecordClick(checkRecordsTable) }
        // The position is passed, not the record, so the callback must resolve it against its own
        // list.
        holder.getButton(R.id.btUpload).setOnClickListener { mICheckRecordsButtonView.onItemSelected(i) }
        holder.getButton(R.id.btPrintRecords).setOnClickListener { mICheckRecordsButtonView.showReportDialog(checkRecordsTable) }
        holder.getButton(R.id.btPtRecords).setOnClickListener { mICheckRecordsButtonView.showReportDialog(checkRecordsTable) }
        holder.getCheckBox(R.id.cbSelect).setOnCheckedChangeListener { buttonView, b ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            mICheckRecordsButtonView.setItemSelected(i, b)
        }
    }

    fun setViewMode(mode: Int) {
        viewMode = mode
        // Every row is rebound so the checkbox visibility follows the new mode at once.
        notifyDataSetChanged()
    }

    fun setHjgViewEnabled(enabled: Boolean) {
        // No rebind happens here, so the new container choice shows only on rows bound after this
        // call.
        hjgViewEnabled = enabled
    }

    /**
     * 设置带颜色字符串
     */
    private fun setColoredText(text: String, tv: TextView, color: Int) {
        // The span runs from 0 to the text length; for "上传失败" that is 0 to 4, covering the whole
        // label.
        val spannable = SpannableStringBuilder(text)
        val span = ForegroundColorSpan(color)
        spannable.setSpan(span, 0, text.length, // Span 的区域
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)// Span 扩展的方式
        tv.text = spannable
    }

    private fun fuelCodeToName(fuelCode: String): String {
        // Matching is exact and case-sensitive, so "b" or an empty code falls to else and yields
        // an empty string.
        when (fuelCode) {
            "A" -> return "汽油"
            "B" -> return "柴油"
            "C" -> return "电"
            "D" -> return "混合油"
            "E" -> return "天然气"
            "F" -> return "液化石油气"
            "L" -> return "甲醇"
            "M" -> return "乙醇"
            "N" -> return "太阳能"
            "O" -> return "混合动力"
            "P" -> return "氢"
            "Q" -> return "生物燃料"
            "Y" -> return "无"
            else -> return ""
        }
    }
}
