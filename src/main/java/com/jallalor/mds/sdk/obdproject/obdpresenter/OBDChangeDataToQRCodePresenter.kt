/*
 * Converts one OBD inspection record, either a JBTCheckResultBean or an AnCheCheckResultBean, into
 * a URL-encoded QR code content string and hands it to an IOBDChangeDataToQRCodeView. A caller
 * invokes one of the startChangeDataToQRCode overloads, which stores the context, VIN override,
 * type and record in fields and starts a new Thread running this object. run then picks
 * transformationData or anCheTransformationData by currentType. Each of those calls a family of
 * private getters that turn the record's text fields into integer codes, bitmasks and fallback
 * strings, fills a DiagnoseResultBean, and stores the QrCodeContentCreator output in tJbtQRCodeStr
 * or tAnCheQRCodeStr. Progress reaches the view through mHandler messages, so the view callbacks
 * run on the Looper thread that created the presenter, not on the worker thread.
 */
package com.jallalor.mds.sdk.obdproject.obdpresenter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.jallalor.mds.sdk.R
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.nmobd.NMCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView
import qrcode.content.creator.result.DiagnoseResultBean
import qrcode.content.creator.result.QrCodeContentCreator
import java.net.URLEncoder
import java.text.SimpleDateFormat

/**
 * The same instance holds the configuration and is the body of the worker thread.
 * startChangeDataToQRCode writes the fields, run reads them on the new thread, and mHandler reads
 * the result strings afterwards.
 */
class OBDChangeDataToQRCodePresenter : Runnable {
    private val TAG = OBDChangeDataToQRCodePresenter::class.simpleName
    private var context: Context? = null
    private var wVin = ""
    private var iObdChangeDataToQRCodeView: IOBDChangeDataToQRCodeView? = null
    private var jbtCheckResultBean: JBTCheckResultBean? = null
    private var anCheCheckResultBean: AnCheCheckResultBean? = null
    private var nmCheckResultBean: NMCheckResultBean? = null
    /**
     * Selects both the conversion path in run and the result string shown on LOADING_OVER; it is
     * compared with JBT_RESULT_BEAN (0) and AN_CHE_RESULT_BEAN (1). Any other value,
     * NEW_ENERGY_RESULT_BEAN included, converts nothing and shows no result.
     */
    private var currentType = 0
    private var JBT_RESULT_BEAN = 0
    private val AN_CHE_RESULT_BEAN = 1
    private val NEW_ENERGY_RESULT_BEAN = 2
    /**
     * Latest encoded result, one field per record type. Each stays "" until a conversion succeeds.
     * Nothing resets it at the start of a run, so it keeps its previous value if a later
     * conversion throws.
     */
    private var tJbtQRCodeStr = ""
    private var tAnCheQRCodeStr = ""
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the presenter; that thread must have a Looper, and it is where showDataLoading
     * and showDataLoadFinish run. On LOADING_OVER it reads the string for the current type, which
     * the worker thread wrote before sending the message.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                LOADING_START->iObdChangeDataToQRCodeView!!.showDataLoading()
                LOADING_OVER->{
                    if(currentType == JBT_RESULT_BEAN){
                        iObdChangeDataToQRCodeView!!.showDataLoadFinish(tJbtQRCodeStr)
                    }else if (currentType == AN_CHE_RESULT_BEAN){
                        iObdChangeDataToQRCodeView!!.showDataLoadFinish(tAnCheQRCodeStr)
                    }
                }
            }
        }
    }

    /**
     * Returns 2 whenever obddet is "复检", whatever jcjg holds. Otherwise jcjg "合格" gives 1, "不合格"
     * gives 0, and any other value, including null or empty, gives 2.
     */
    private fun getCheckResult(): Int {
        val i: Int
        i = if (jbtCheckResultBean!!.obddet == "复检") {
            2
        } else if (jbtCheckResultBean!!.jcjg == "合格") {
            1
        } else if (jbtCheckResultBean!!.jcjg == "不合格") {
            0
        } else {
            2
        }
        return i
    }

    /**
     * Starts from txjg: 1 for "通讯成功" and 0 for anything else. txyy then overrides that value when
     * it equals one of three localized resource strings, giving 2, 3 or 4 in the order checked.
     * For example, txjg "通讯成功" with txyy equal to an_che_str_obd_no_find yields 3.
     */
    private fun getCommunicate(): Int {
        var i = if (jbtCheckResultBean!!.txjg == "通讯成功") {
            1
        } else if (jbtCheckResultBean!!.txjg == "通讯失败") {
            0
        } else {
            0
        }
        if (jbtCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_obd_corruption)) {
            i = 2
        } else if (jbtCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_obd_no_find)) {
            i = 3
        } else if (jbtCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_after_connection)) {
            i = 4
        }
        return i
    }

    /**
     * Maps obdxtgzzsqbj to 1 for "有", 0 for "无" and 2 for any other value.
     */
    private fun getErrorLightUp(): Int {
        return if (jbtCheckResultBean!!.obdxtgzzsqbj == "有") {
            1
        } else if (jbtCheckResultBean!!.obdxtgzzsqbj == "无") {
            0
        } else {
            2
        }
    }

    /**
     * Same three-way mapping as getErrorLightUp, but applied to obdxtgzzsq, with "合格" as 1 and
     * "不合格" as 0.
     */
    private fun getMalfunctionIndicator(): Int {
        return if (jbtCheckResultBean!!.obdxtgzzsq == "合格") {
            1
        } else if (jbtCheckResultBean!!.obdxtgzzsq == "不合格") {
            0
        } else {
            2
        }
    }

    /**
     * Returns 0x0f, all four low bits set, in two cases: obdxtgzzsq is "不合格" while txjg is neither
     * known communication value, or txyy matches one of the three communication-problem resource
     * strings. Otherwise the result is a bitmask built from the semicolon-separated jxwwcxm list.
     */
    private fun getDieselReadyStatus(): Int {
        if (jbtCheckResultBean!!.obdxtgzzsq == "不合格" && (jbtCheckResultBean!!.txjg != "通讯成功") && (jbtCheckResultBean!!.txjg != "通讯失败")) {
            return 0x0f
        } else if (jbtCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_obd_corruption)) {
            return 0x0f
        } else if (jbtCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_obd_no_find)) {
            return 0x0f
        } else if (jbtCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_after_connection)) {
            return 0x0f
        }
        var reSult = 0
        // Each known item ORs in its own bit and unknown items are ignored, so order and
        // duplicates do not matter. For example, "SCR;DPF" gives 0x01 | 0x04 = 0x05. "POC" ORs
        // 0x00 and leaves the value unchanged. An empty or null list yields 0.
        if (!TextUtils.isEmpty(jbtCheckResultBean!!.jxwwcxm)) {
            val stringList = jbtCheckResultBean!!.jxwwcxm.split(";")
            for (str in stringList) {
                when (str) {
                    "SCR" -> {
                        reSult = reSult or 0x01
                    }
                    "DOC" -> {
                        reSult = reSult or 0x02
                    }
                    "DPF" -> {
                        reSult = reSult or 0x04
                    }
                    "POC" -> {
                        reSult = reSult or 0x00
                    }
                    "废气再循环(EGR)" -> {
                        reSult = reSult or 0x08

                    }
                }
            }
        }
        return reSult
    }

    /**
     * Applies the same early 0x0f rules as getDieselReadyStatus but matches a different set of
     * item names; for example, "催化器;氧传感器" gives 0x01 | 0x02 = 0x03. Both getters read the same
     * jxwwcxm field, and each counts only the names it knows.
     */
    private fun getGasReadyStatus(): Int {
        if (jbtCheckResultBean!!.obdxtgzzsq == "不合格" && (jbtCheckResultBean!!.txjg != "通讯成功") && (jbtCheckResultBean!!.txjg != "通讯失败")) {
            return 0x0f
        } else if (jbtCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_obd_corruption)) {
            return 0x0f
        } else if (jbtCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_obd_no_find)) {
            return 0x0f
        } else if (jbtCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_after_connection)) {
            return 0x0f
        }
        var reSult = 0
        if (!TextUtils.isEmpty(jbtCheckResultBean!!.jxwwcxm)) {
            val stringList = jbtCheckResultBean!!.jxwwcxm.split(";")
            for (str in stringList) {
                when (str) {
                    "催化器" -> {
                        reSult = reSult or 0x01
                    }
                    "氧传感器" -> {
                        reSult = reSult or 0x02
                    }
                    "氧传感器加热器" -> {
                        reSult = reSult or 0x04
                    }
                    "废气再循环(EGR)/可变气门VVT" -> {
                        reSult = reSult or 0x08
                    }
                }
            }
        }
        return reSult
    }

    /**
     * Only an obdTable of exactly "0" gives 0; every other value, null or empty included, gives 1.
     */
    private fun getFuelType(): Int {
        return if (jbtCheckResultBean!!.obdTable == "0") {
            0
        } else {
            1
        }
    }

    /**
     * Returns 1 only when jcjg is "不合格"; "合格" and every other value give 0. Unlike getCheckResult,
     * this never looks at obddet.
     */
    private fun getIsNeedReCheck(): Int {
        val res: Int
        res = if (jbtCheckResultBean!!.jcjg == "合格") {
            0
        } else if (jbtCheckResultBean!!.jcjg == "不合格") {
            1
        } else {
            0
        }
        return res
    }

    /**
     * Falls back to the literal "0000000" when hphm is null or empty, whereas getAnCheLicensePlate
     * falls back to "".
     */
    private fun getLicensePlate(): String {
        val str: String
        str = if (TextUtils.isEmpty(jbtCheckResultBean!!.hphm)) {
            "0000000"
        } else {
            jbtCheckResultBean!!.hphm
        }
        return str
    }

    /**
     * Parse failures such as "12.5" or "abc" are caught and logged and leave the mileage at 0. A
     * null or empty milxslc also gives 0.
     */
    private fun getMileage(): Int {
        var result = 0
        if (!TextUtils.isEmpty(jbtCheckResultBean?.milxslc)) {
            try {
                result = jbtCheckResultBean!!.milxslc.toInt()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Builds a bitmask from the space-separated redetterm by comparing each token with localized
     * resource strings, so matches depend on the device language. Each matched token sets one bit
     * from 0x01 to 0x80, skipping 0x04, and tokens that match nothing are ignored.
     */
    private fun getRecheckContent(): Int {
        var reSult = 0
        if (!TextUtils.isEmpty(jbtCheckResultBean!!.redetterm)) {
            val stringList = jbtCheckResultBean!!.redetterm.split(" ")
            for (str in stringList) {
                if (str == context?.getString(R.string.an_che_str_communication_failed)) {
                    reSult = reSult or 0x01
                }
                else if (str == context?.getString(R.string.str_obd_malfunction_indicator_unqualified)) {
                    reSult = reSult or 0x02
                } else if (str == context?.getString(R.string.an_che_str_obd_no_find)) {
                    reSult = reSult or 0x08
                } else if (str == context?.getString(R.string.an_che_str_obd_corruption)) {
                    reSult = reSult or 0x10
                } else if (str == context?.getString(R.string.an_che_str_after_connection)) {
                    reSult = reSult or 0x20
                } else if (str == context?.getString(R.string.str_obd_system_indicator_illuminated)) {
                    reSult = reSult or 0x40
                } else if (str == context?.getString(R.string.str_permanent_fault_code_for_vi)) {
                    reSult = reSult or 0x80
                }
            }
        }
        // Bit 0x04 is set separately: unless detModel is "2", a jxwwcxm list with more than three
        // semicolon-separated pieces sets it. "A;B;C;D" splits into four pieces and sets it, and
        // so does "A;B;C;", whose fourth piece is empty.
        if(jbtCheckResultBean!!.detModel != "2"){
            if(!TextUtils.isEmpty(jbtCheckResultBean!!.jxwwcxm)){
                val split = jbtCheckResultBean!!.jxwwcxm.split(";")
                if(split.size >3){
                    reSult = reSult or 0x04
                }
            }
        }
        return reSult
    }

    /**
     * Reports a recheck outcome only when obddet is "复检": then jcjg "合格" gives 1, "不合格" gives 0
     * and other values give 2. Every record that is not a recheck gives 2.
     */
    private fun getRecheckResult(): Int {
        var i: Int
        i = if (jbtCheckResultBean!!.obddet == "复检") {
            if (jbtCheckResultBean!!.jcjg == "合格") {
                1
            } else if (jbtCheckResultBean!!.jcjg == "不合格") {
                0
            } else {
                2
            }
        } else {
            2
        }
        return i
    }

    /**
     * Falls back to a fixed string of twelve zeros when vcinumber is null or empty; the AnChe
     * counterpart falls back to "".
     */
    private fun getVciSn(): String {
        val result: String

        result = if (!TextUtils.isEmpty(jbtCheckResultBean!!.vcinumber)) {
            jbtCheckResultBean!!.vcinumber
        } else {
            "000000000000"
        }
        return result
    }

    /**
     * Passes countryAndActivatePath through unchanged, or "0" when it is null or empty.
     */
    private fun getCountryAndActivatePath(): String {
        val result: String

        result = if (!TextUtils.isEmpty(jbtCheckResultBean!!.countryAndActivatePath)) {
            jbtCheckResultBean!!.countryAndActivatePath
        } else {
            "0"
        }
        return result
    }

    /**
     * Pairs each semicolon-separated fault code with the status at the same index, as
     * "code-0status", or writes "code-" when dtcStatus is empty. size is one less than the piece
     * count, so the last piece is never used; after a trailing semicolon that piece is the empty
     * one. At most ten entries are produced.
     */
    private fun getDtcCode(): List<String> {
        val list = arrayListOf<String>()
        val dtcCode = jbtCheckResultBean!!.faultCodeNumber
        val dtcStatus = jbtCheckResultBean!!.dtcStatus
        if (!TextUtils.isEmpty(dtcCode)) {
            val splitDtcCode = dtcCode.split(";")
            var size = splitDtcCode.size - 1
            if (size > 10) {
                size = 10
            }
            var index = 0
            // For example, faultCodeNumber "P0101;P0300;" and dtcStatus "8;9;" each split into
            // three pieces, size becomes 2, and the result is ["P0101-08", "P0300-09"]. An empty
            // code piece before the limit ends the loop early.
            if (TextUtils.isEmpty(dtcStatus)) {
                while (index < size) {
                    if (TextUtils.isEmpty(splitDtcCode[index])) {
                        break
                    }
                    list.add(splitDtcCode[index] + "-")
                    index++
                }
            } else {
                val splitDtcStatus = dtcStatus.split(";")
                while (index < size) {
                    if (TextUtils.isEmpty(splitDtcCode[index])) {
                        break
                    }
                    list.add(splitDtcCode[index] + "-" + "0" + splitDtcStatus[index])
                    index++
                }

            }
        }
        return list
    }
    /**
     * Same "0" fallback as getCountryAndActivatePath, applied to the AnChe record.
     */
    private fun getAnCheCountryAndActivatePath(): String {
        val result: String

        result = if (!TextUtils.isEmpty(anCheCheckResultBean!!.countryAndActivatePath)) {
            anCheCheckResultBean!!.countryAndActivatePath
        } else {
            "0"
        }
        return result
    }

    /**
     * Unlike getLicensePlate, an empty hphm yields an empty string here.
     */
    private fun getAnCheLicensePlate(): String {
        val str: String
        str = if (TextUtils.isEmpty(anCheCheckResultBean!!.hphm)) {
            ""
        } else {
            anCheCheckResultBean!!.hphm
        }
        return str
    }
    /**
     * Uses the record's kssj start time, parsed in the device's default time zone, whereas the JBT
     * path stamps the current clock. An unparsable kssj gives 0.
     */
    private fun getAnCheTime():Long{
        val time: String = anCheCheckResultBean!!.kssj
        //将字符串转换为时间戳
        return date2TimeStamp(time,"yyyy-MM-dd HH:mm:ss")
    }
    /**
     * The wVin passed to startChangeDataToQRCode takes precedence over the record's trimmed vin.
     * When both are empty, a fixed string of zeros is used.
     */
    private fun getAnCheVin():String{
        return if (!TextUtils.isEmpty(wVin)) {
            wVin
        } else if (!TextUtils.isEmpty(anCheCheckResultBean?.vin?.trim())) {
            anCheCheckResultBean!!.vin.trim()
        } else {
            "00000000000000000"
        }
    }

    /**
     * Returns epoch milliseconds, or 0 when the text does not match the pattern; the exception is
     * logged, not rethrown. A new SimpleDateFormat is created on each call.
     */
    private fun date2TimeStamp(date_str: String, format: String): Long {
        return try {
            val sdf = SimpleDateFormat(format)
            sdf.parse(date_str).time
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Same mapping as getMalfunctionIndicator, read from the AnChe record.
     */
    private fun getAnCheMalfunctionIndicator(): Int {
        return if (anCheCheckResultBean!!.obdxtgzzsq == "合格") {
            1
        } else if (anCheCheckResultBean!!.obdxtgzzsq == "不合格") {
            0
        } else {
            2
        }
    }

    /**
     * Same rule as getFuelType: only "0" gives 0.
     */
    private fun getAnCheFuelType(): Int {
        return if (anCheCheckResultBean!!.obdTable == "0") {
            0
        } else {
            1
        }
    }

    /**
     * Same precedence as getCheckResult: obddet "复检" forces 2 before jcjg is checked.
     */
    private fun getAnCheCheckResultStr(): Int {
        val i: Int
        i = if (anCheCheckResultBean!!.obddet == "复检") {
            2
        } else if (anCheCheckResultBean!!.jcjg == "合格") {
            1
        } else if (anCheCheckResultBean!!.jcjg == "不合格") {
            0
        } else {
            2
        }
        return i
    }
    /**
     * Same base value from txjg and the same txyy overrides to 2, 3 or 4 as getCommunicate.
     */
    private fun getAnCheCommunicate(): Int {
        var i = if (anCheCheckResultBean!!.txjg == "通讯成功") {
            1
        } else if (anCheCheckResultBean!!.txjg == "通讯失败") {
            0
        } else {
            0
        }
        if (anCheCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_obd_corruption)) {
            i = 2
        } else if (anCheCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_obd_no_find)) {
            i = 3
        } else if (anCheCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_after_connection)) {
            i = 4
        }
        return i
    }
    /**
     * Same "有"/"无"/other mapping to 1/0/2 as getErrorLightUp.
     */
    private fun getAnCheErrorLightUp(): Int {
        return if (anCheCheckResultBean!!.obdxtgzzsqbj == "有") {
            1
        } else if (anCheCheckResultBean!!.obdxtgzzsqbj == "无") {
            0
        } else {
            2
        }
    }

    /**
     * Unlike getMileage, this parse has no try block. A non-numeric milxslc throws
     * NumberFormatException out of anCheTransformationData; run's catch logs it and still sends
     * LOADING_OVER, and tAnCheQRCodeStr keeps its previous value.
     */
    private fun getAnCheMileage(): Int {
        var result = 0
        if(anCheCheckResultBean?.milxslc?.isNotEmpty() == true) {
            result = anCheCheckResultBean!!.milxslc.toInt()
        }
        return result
    }

    /**
     * Same 0x0f rules and item bits as getDieselReadyStatus, read from the AnChe record.
     */
    private fun getAnCheDieselReadyStatus(): Int {
        if (anCheCheckResultBean!!.obdxtgzzsq == "不合格" && (anCheCheckResultBean!!.txjg != "通讯成功") && (anCheCheckResultBean!!.txjg != "通讯失败")) {
            return 0x0f
        } else if (anCheCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_obd_corruption)) {
            return 0x0f
        } else if (anCheCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_obd_no_find)) {
            return 0x0f
        } else if (anCheCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_after_connection)) {
            return 0x0f
        }
        var reSult = 0
        if (!TextUtils.isEmpty(anCheCheckResultBean!!.jxwwcxm)) {
            val stringList = anCheCheckResultBean!!.jxwwcxm.split(";")
            for (str in stringList) {
                when (str) {
                    "SCR" -> {
                        reSult = reSult or 0x01
                    }
                    "DOC" -> {
                        reSult = reSult or 0x02
                    }
                    "DPF" -> {
                        reSult = reSult or 0x04
                    }
                    "POC" -> {
                        reSult = reSult or 0x00
                    }
                    "废气再循环(EGR)" -> {
                        reSult = reSult or 0x08

                    }
                }
            }
        }
        return reSult
    }
    /**
     * Same 0x0f rules and item bits as getGasReadyStatus, read from the AnChe record.
     */
    private fun getAnCheGasReadyStatus(): Int {
        if (anCheCheckResultBean!!.obdxtgzzsq == "不合格" && (anCheCheckResultBean!!.txjg != "通讯成功") && (anCheCheckResultBean!!.txjg != "通讯失败")) {
            return 0x0f
        } else if (anCheCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_obd_corruption)) {
            return 0x0f
        } else if (anCheCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_obd_no_find)) {
            return 0x0f
        } else if (anCheCheckResultBean!!.txyy == context?.getString(R.string.an_che_str_after_connection)) {
            return 0x0f
        }
        var reSult = 0
        if (!TextUtils.isEmpty(anCheCheckResultBean!!.jxwwcxm)) {
            val stringList = anCheCheckResultBean!!.jxwwcxm.split(";")
            for (str in stringList) {
                when (str) {
                    "催化器" -> {
                        reSult = reSult or 0x01
                    }
                    "氧传感器" -> {
                        reSult = reSult or 0x02
                    }
                    "氧传感器加热器" -> {
                        reSult = reSult or 0x04
                    }
                    "废气再循环(EGR)/可变气门VVT" -> {
                        reSult = reSult or 0x08
                    }
                }
            }
        }
        return reSult
    }

    /**
     * Same rule as getIsNeedReCheck: only "不合格" gives 1.
     */
    private fun getAnCheIsNeedReCheck(): Int {
        val res: Int
        res = if (anCheCheckResultBean!!.jcjg == "合格") {
            0
        } else if (anCheCheckResultBean!!.jcjg == "不合格") {
            1
        } else {
            0
        }
        return res
    }
    /**
     * Same token bits and the same 0x04 rule on jxwwcxm as getRecheckContent.
     */
    private fun getAnCheRecheckContent(): Int {
        var reSult = 0
        if (!TextUtils.isEmpty(anCheCheckResultBean!!.redetterm)) {
            val stringList = anCheCheckResultBean!!.redetterm.split(" ")
            for (str in stringList) {
                if (str == context?.getString(R.string.an_che_str_communication_failed)) {
                    reSult = reSult or 0x01
                }
                else if (str == context?.getString(R.string.str_obd_malfunction_indicator_unqualified)) {
                    reSult = reSult or 0x02
                } else if (str == context?.getString(R.string.an_che_str_obd_no_find)) {
                    reSult = reSult or 0x08
                } else if (str == context?.getString(R.string.an_che_str_obd_corruption)) {
                    reSult = reSult or 0x10
                } else if (str == context?.getString(R.string.an_che_str_after_connection)) {
                    reSult = reSult or 0x20
                } else if (str == context?.getString(R.string.str_obd_system_indicator_illuminated)) {
                    reSult = reSult or 0x40
                } else if (str == context?.getString(R.string.str_permanent_fault_code_for_vi)) {
                    reSult = reSult or 0x80
                }
            }
        }
        if(anCheCheckResultBean!!.detModel != "2"){
            if(!TextUtils.isEmpty(anCheCheckResultBean!!.jxwwcxm)){
                val split = anCheCheckResultBean!!.jxwwcxm.split(";")
                if(split.size >3){
                    reSult = reSult or 0x04
                }
            }
        }
        return reSult
    }
    /**
     * Same as getRecheckResult: a value other than 2 comes only from a "复检" record.
     */
    private fun getAnCheRecheckResult(): Int {
        var i: Int
        i = if (anCheCheckResultBean!!.obddet == "复检") {
            if (anCheCheckResultBean!!.jcjg == "合格") {
                1
            } else if (anCheCheckResultBean!!.jcjg == "不合格") {
                0
            } else {
                2
            }
        } else {
            2
        }
        return i
    }
    /**
     * An empty vcinumber yields "" rather than the zero string used by getVciSn.
     */
    private fun getAnCheVciSn():String{
        return if (!TextUtils.isEmpty(anCheCheckResultBean!!.vcinumber)) {
            anCheCheckResultBean!!.vcinumber
        } else {
            ""
        }
    }
    /**
     * Fills a DiagnoseResultBean from the AnChe record in the order shown and stores the creator's
     * output, URL-encoded as UTF-8, in tAnCheQRCodeStr. Exceptions from the getters propagate to
     * run; only content creation and encoding are caught here.
     */
    private fun anCheTransformationData() {
        val diagnoseResultBean = DiagnoseResultBean()
        //时间戳
        diagnoseResultBean.time = getAnCheTime()
        //VIN 码
        diagnoseResultBean.setVin(getAnCheVin())
        //燃油类型
        diagnoseResultBean.setFuelType(getAnCheFuelType())
        // 故障指示灯状态 正常/故障
        diagnoseResultBean.setMalfunctionIndicator(getAnCheMalfunctionIndicator())
        //通讯状态
        diagnoseResultBean.setCommunicate(getAnCheCommunicate())
        // OBD 系统故障指示灯
        diagnoseResultBean.setErrorLightUp(getAnCheErrorLightUp())
        // 汽油车就绪状态
        diagnoseResultBean.setGasReadyStatus(getAnCheGasReadyStatus())
        // 柴油车就绪状态
        diagnoseResultBean.setDieselReadyStatus(getAnCheDieselReadyStatus())
        //里程数
        diagnoseResultBean.setMileage(getAnCheMileage())
        //外检状态
        diagnoseResultBean.setCheckResult(getAnCheCheckResultStr())
        //是否需要复检
        diagnoseResultBean.setNeedReCheck(getAnCheIsNeedReCheck())
        //复检结果
        diagnoseResultBean.setRecheckResult(getAnCheRecheckResult())
        //复检的检测项目
        diagnoseResultBean.setRecheckContent(getAnCheRecheckContent())
        //vciSn
        diagnoseResultBean.setVciSn(getAnCheVciSn())
        diagnoseResultBean.setCountryAndActivatePath(getAnCheCountryAndActivatePath())
        diagnoseResultBean.setLicensePlate(getAnCheLicensePlate())
        diagnoseResultBean.setDtcCode(getAnCheDtcCode())
        // Encoding runs after creation, so the view receives percent-encoded text. If creation
        // throws, tAnCheQRCodeStr keeps its previous value.
        try {
            tAnCheQRCodeStr = QrCodeContentCreator.createQrcodeContent(diagnoseResultBean)
            tAnCheQRCodeStr = URLEncoder.encode(tAnCheQRCodeStr, "UTF-8")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same indexing, ten-entry limit and dropped last piece as getDtcCode, read from the AnChe
     * record.
     */
    private fun getAnCheDtcCode(): List<String> {
        val list = arrayListOf<String>()
        val dtcCode = anCheCheckResultBean!!.faultCodeNumber
        val dtcStatus = anCheCheckResultBean!!.dtcStatus
        if (!TextUtils.isEmpty(dtcCode)) {
            val splitDtcCode = dtcCode.split(";")
            var size = splitDtcCode.size - 1
            if (size > 10) {
                size = 10
            }
            var index = 0
            if (TextUtils.isEmpty(dtcStatus)) {
                while (index < size) {
                    if (TextUtils.isEmpty(splitDtcCode[index])) {
                        break
                    }
                    list.add(splitDtcCode[index] + "-")
                    index++
                }
            } else {
                val splitDtcStatus = dtcStatus.split(";")
                while (index < size) {
                    if (TextUtils.isEmpty(splitDtcCode[index])) {
                        break
                    }
                    list.add(splitDtcCode[index] + "-" + "0" + splitDtcStatus[index])
                    index++
                }

            }
        }
        return list
    }


    /**
     * Wall-clock time in milliseconds at the moment of conversion, not a time taken from the
     * record.
     */
    private fun getTimeStr(): Long {
       return System.currentTimeMillis()
    }

    /**
     * Same precedence as getAnCheVin: wVin first, then the JBT record's trimmed vin, then a zero
     * string.
     */
    private fun getVinStr(): String {
        return if (!TextUtils.isEmpty(wVin)) {
            wVin
        } else if (!TextUtils.isEmpty(jbtCheckResultBean?.vin?.trim())) {
            jbtCheckResultBean!!.vin.trim()
        } else {
            "00000000000000000"
        }

    }



    /**
     * JBT counterpart of anCheTransformationData. It differs in its time source and in the
     * fallback strings for plate and VCI serial.
     */
    private fun transformationData() {
        val diagnoseResultBean = DiagnoseResultBean()
        //时间戳
        diagnoseResultBean.time = getTimeStr()
        //VIN 码
        diagnoseResultBean.setVin(getVinStr())
        //燃油类型
        diagnoseResultBean.setFuelType(getFuelType())
        // 故障指示灯状态 正常/故障
        diagnoseResultBean.setMalfunctionIndicator(getMalfunctionIndicator())
        //通讯状态
        diagnoseResultBean.setCommunicate(getCommunicate())
        // OBD 系统故障指示灯
        diagnoseResultBean.setErrorLightUp(getErrorLightUp())
        // 汽油车就绪状态
        diagnoseResultBean.setGasReadyStatus(getGasReadyStatus())
        // 柴油车就绪状态
        diagnoseResultBean.setDieselReadyStatus(getDieselReadyStatus())
        //里程数
        diagnoseResultBean.setMileage(getMileage())
        //外检状态
        diagnoseResultBean.setCheckResult(getCheckResult())
        //是否需要复检
        diagnoseResultBean.setNeedReCheck(getIsNeedReCheck())
        //复检结果
        diagnoseResultBean.setRecheckResult(getRecheckResult())
        //复检的检测项目
        diagnoseResultBean.setRecheckContent(getRecheckContent())
        //vciSn
        diagnoseResultBean.setVciSn(getVciSn())
        diagnoseResultBean.setCountryAndActivatePath(getCountryAndActivatePath())
        diagnoseResultBean.setLicensePlate(getLicensePlate())
        diagnoseResultBean.setDtcCode(getDtcCode())
        try {
            " diagnoseResult: " + diagnoseResultBean
            // Same create-then-encode order as the AnChe path; if creation throws, tJbtQRCodeStr
            // keeps whatever value it held before.
            tJbtQRCodeStr = QrCodeContentCreator.createQrcodeContent(diagnoseResultBean)
            tJbtQRCodeStr = URLEncoder.encode(tJbtQRCodeStr, "UTF-8")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        val s = "tJbtQRCodeStr:$tJbtQRCodeStr    diagnoseResult: $diagnoseResultBean"

    }

    /**
     * Sends LOADING_START first and LOADING_OVER last, whether conversion succeeds or throws, so
     * the view does not stay in the loading state. Both messages are queued to mHandler and
     * handled on its Looper in the order sent.
     */
    override fun run() {
        mHandler.sendEmptyMessage(LOADING_START)
        try {
            if (currentType == JBT_RESULT_BEAN) {
                transformationData()
            } else if (currentType == AN_CHE_RESULT_BEAN) {
                anCheTransformationData()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            mHandler.sendEmptyMessage(LOADING_OVER)
            return
        }
        mHandler.sendEmptyMessage(LOADING_OVER)
    }

    /**
     * Each call overwrites the shared fields and starts a new thread; overlapping calls share the
     * same fields. This overload leaves anCheCheckResultBean as it was, and run reads this record
     * only when currentType is 0.
     */
    fun startChangeDataToQRCode(
        context: Context?,
        wVin: String,
        currentType: Int,
        jbtCheckResultBean: JBTCheckResultBean?,
        iObdChangeDataToQRCodeView: IOBDChangeDataToQRCodeView?
    ) {
        this.context = context
        this.wVin = wVin
        this.currentType = currentType
        this.jbtCheckResultBean = jbtCheckResultBean
        this.iObdChangeDataToQRCodeView = iObdChangeDataToQRCodeView
        Thread(this).start()
    }

    /**
     * AnChe overload. run reads the record stored here only when currentType is 1.
     */
    fun startChangeDataToQRCode(
        context: Context?,
        wVin: String,
        currentType: Int,
        anCheCheckResultBean: AnCheCheckResultBean?,
        iObdChangeDataToQRCodeView: IOBDChangeDataToQRCodeView?
    ) {
        this.context = context
        this.wVin = wVin
        this.currentType = currentType
        this.anCheCheckResultBean = anCheCheckResultBean
        this.iObdChangeDataToQRCodeView = iObdChangeDataToQRCodeView
        Thread(this).start()
    }
    
    /**
     * Converts a decimal string to lowercase hex and left-pads it with zeros to two digits when
     * num is 1 or four digits when num is 2; other values of num leave it unpadded. For example,
     * "10" with num 2 gives "000a" and "255" with num 1 gives "ff". Non-numeric input throws
     * NumberFormatException.
     */
    private fun changeToHexString(str:String,num:Int):String {
        //或取16进制字符串
        var ret = ""
        val theValue = str.toInt()
        val tempStr = Integer.toHexString(theValue)
        ret = tempStr
        when (num) {
            1 ->{
                if (tempStr.length < 2){
                    ret = "0$ret"
                }
            }
            2 -> {
                if (tempStr.length < 4) {
                    for (i in 0 until 4 - tempStr.length){
                        ret = "0$ret"
                    }
                }
            }
        }

        return ret
    }

    /**
     * Message codes sent by run and matched in mHandler.handleMessage.
     */
    companion object {
        private const val LOADING_START = 0
        private const val LOADING_OVER = 2
    }
    
}
