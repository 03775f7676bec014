/*
 * Shows one stored OBD check record on a two-pane screen: a filled-in record table and a QR code.
 * onCreate inflates the layout and calls loadCheckRecords, which takes a CheckRecord from the
 * intent and picks a parser by build flavor. AnChe flavors parse JSON into checkResultBean and run
 * refreshRecordView; the JBT and fallback flavors parse into checkResultBean2 and run fillContent;
 * the new-energy flavor parses XML into newEnergyResultBean and runs fillResultData. The many join
 * helpers each turn one bean's numbered fields into a ';'-separated text for the
 * vehicle-information box. The AnChe, JBT and fallback branches also start an
 * OBDChangeDataToQRCodePresenter with this activity as its view; showDataLoadFinish keeps the
 * presenter's message in cachedCalids, and showQrCode appends it to a base link when the QR tab is
 * tapped.
 */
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
import android.text.TextUtils
import android.annotation.SuppressLint
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.jallalor.mds.view.AutoSplitTextView
import com.jallalor.mds.hjg.BuildConfig
import com.jallalor.mds.sdk.callback.XmlUtils
import com.jallalor.mds.sdk.common.helper.ToastUtils
import com.jallalor.mds.sdk.obdproject.obdpresenter.OBDChangeDataToQRCodePresenter
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import cn.leo.messenger.u6116u8fb3u85a1u715cu68a0u7dd2u8d62
import com.jallalor.mds.hjg.R.id
import com.jallalor.mds.hjgc.R
import com.jallalor.mds.sdk.common.AppConfig
import com.jallalor.mds.view.QrCodeUtil
import com.jallalor.mds.hjg.R as HjgR
import android.os.Build
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.jallalor.mds.sdk.widget.LoadingDialog
import com.jallalor.mds.view.VerticalTextView

@Guarded
class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    private var checkRecord: CheckRecord? = null
    /**
     * Assigned only in loadCheckRecords from the "check_records" intent extra. It supplies both
     * the stored result text (checkResultsJson) and wvin. Reading it before that call throws,
     * because it is lateinit.
     */
    private lateinit var checkRecordsTable: CheckRecord

    //检测结果的bean
    private lateinit var checkResultBean: AnCheCheckResultBean
    /**
     * Starts as a default-constructed instance. It is replaced only in the new-energy flavor
     * branch of loadCheckRecords, and fillResultData reads it through its resultBean.
     */
    private var newEnergyResultBean = NewEnergyResultDataBean()

    // 保存检测的结果
    private lateinit var checkResultBean2: JBTCheckResultBean

    // The record screens read the two results under these names.
    private val anCheCheckResultBean: AnCheCheckResultBean get() = checkResultBean
    /**
     * Both aliases read lateinit fields, so reading one before loadCheckRecords assigns its bean
     * throws UninitializedPropertyAccessException. A run assigns at most one of the two beans, so
     * helpers built on anCheCheckResultBean belong to refreshRecordView, and helpers built on
     * jbtCheckResultBean belong to fillContent. They must not be mixed.
     */
    private val jbtCheckResultBean: JBTCheckResultBean get() = checkResultBean2

    /**
     * 是否是合格
     */
    private var checkState: Int = 0
    /**
     * The VIN stored with the record, set in loadCheckRecords before any fill method runs. Each
     * fill method compares it with the parsed bean's vin, and an empty value is shown as 未传送.
     */
    private var wvin: String = ""
    /**
     * Passed as the mode argument of startChangeDataToQRCode only in the AnChe flavor branch. The
     * other presenter branches pass checkState instead.
     */
    private val anCheQrCodeMode = 1
    private var resultInfo = ""
    /**
     * Suffix that showQrCode appends to AppConfig.obdShortLinkUrl. It stays "" until
     * showDataLoadFinish stores the presenter's message, so a QR code built before then encodes
     * the base link alone.
     */
    private var cachedCalids: String? = ""

    var viewCache: MutableMap<Int?, View?> = LinkedHashMap()

    init {
        // Runs once per instance at construction, which is before onCreate and before any view of
        // this screen exists.
        ColorProvider.forClass(AnCheCheckRecordsActivity::class.java).register()
    }


    // Joins the non-empty qt2CVN values of the check result into one semicolon-separated string.
    private fun joinQt2CVN(): String {
        // Reads checkResultBean2 through jbtCheckResultBean and feeds the 其他2控制单元cvn part of
        // fillContent. TextUtils.isEmpty treats null and "" alike, so absent fields are skipped
        // without leaving an empty slot. For example, qt2CVN "", qt2CVN1 "A", qt2CVN2 null and
        // qt2CVN3 "B" give "A;B". A value made only of spaces counts as non-empty and is kept.
        var qt2CVN = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN)) {
            qt2CVN = jbtCheckResultBean.qt2CVN
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN1)) {
            // The first non-empty value starts the string with no separator, and only later values
            // get a leading ';'. The result therefore never starts or ends with ';'.
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN1
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN1
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN2)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN2
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN2
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN3)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN3
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN3
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN4)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN4
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN4
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN5)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN5
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN5
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN6)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN6
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN6
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN7)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN7
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN7
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN8)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN8
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN8
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CVN9)) {
            qt2CVN = if (TextUtils.isEmpty(qt2CVN)) {
                jbtCheckResultBean.qt2CVN9
            } else {
                qt2CVN + ";" + jbtCheckResultBean.qt2CVN9
            }
        }
        // Returns "" when all ten fields are empty. fillContent then leaves out the label as well.
        return qt2CVN
    }


    // Joins the non-empty hcccalid values of the check result, separated by ';'.
    private fun joinHcccalid(): String {
        // Reads only the five fields hcccalid through hcccalid4 of the AnChe bean.
        // refreshRecordView wraps a non-empty result as 后处理控制单元calid:…;.
        var cal = ""
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccalid)) {
            cal = anCheCheckResultBean.hcccalid
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccalid1)) {
            cal = if (TextUtils.isEmpty(cal)) {
                anCheCheckResultBean.hcccalid1
            } else {
                cal + ";" + anCheCheckResultBean.hcccalid1
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccalid2)) {
            cal = if (TextUtils.isEmpty(cal)) {
                anCheCheckResultBean.hcccalid2
            } else {
                cal + ";" + anCheCheckResultBean.hcccalid2
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccalid3)) {
            cal = if (TextUtils.isEmpty(cal)) {
                anCheCheckResultBean.hcccalid3
            } else {
                cal + ";" + anCheCheckResultBean.hcccalid3
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccalid4)) {
            cal = if (TextUtils.isEmpty(cal)) {
                anCheCheckResultBean.hcccalid4
            } else {
                cal + ";" + anCheCheckResultBean.hcccalid4
            }
        }
        // Example: hcccalid "X", hcccalid1 "" and hcccalid2 "Y" give "X;Y", which
        // refreshRecordView shows as 后处理控制单元calid:X;Y;.
        return cal
    }


    // Joins the non-empty QT2 CAL IDs of the check result into one semicolon-separated string.
    private fun qt2CalIds(): String {
        // Reads the JBT bean and supplies the 其他2控制单元calid part of fillContent. The AnChe
        // counterpart is joinQt2CALIDs.
        var qt2CALID = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID)) {
            qt2CALID = jbtCheckResultBean.qt2CALID
        }

        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID1)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID1
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID1
            }
        }

        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID2)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID2
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID2
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID3)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID3
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID3
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID4)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID4
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID4
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID5)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID5
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID5
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID6)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID6
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID6
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID7)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID7
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID7
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID8)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID8
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID8
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2CALID9)) {
            qt2CALID = if (TextUtils.isEmpty(qt2CALID)) {
                jbtCheckResultBean.qt2CALID9
            } else {
                qt2CALID + ";" + jbtCheckResultBean.qt2CALID9
            }
        }
        // Empty when qt2CALID through qt2CALID9 are all null or "". In that case fillContent adds
        // neither the label nor the value.
        return qt2CALID
    }

    /**
     * 获取所有的CalID
     */

    private val allCalids: String
        get() {
            // This is a getter, so the text is rebuilt from checkResultBean2 on every read.
            // fillContent reads it once into engineCalid. fdjcalid comes first, then calid1 to
            // calid9 in field order.
            var calids = ""
            if (!TextUtils.isEmpty(checkResultBean2.fdjcalid)) {
                calids = checkResultBean2.fdjcalid
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid1)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid1
                } else {
                    // The += form has the same effect as the if-expression form in the sibling
                    // helpers. For example, fdjcalid "E1" and calid1 "E2" give "E1;E2".
                    calids += ";" + checkResultBean2.calid1
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid2)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid2
                } else {
                    calids += ";" + checkResultBean2.calid2
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid3)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid3
                } else {
                    calids += ";" + checkResultBean2.calid3
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid4)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid4
                } else {
                    calids += ";" + checkResultBean2.calid4
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid5)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid5
                } else {
                    calids += ";" + checkResultBean2.calid5
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid6)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid6
                } else {
                    calids += ";" + checkResultBean2.calid6
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid7)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid7
                } else {
                    calids += ";" + checkResultBean2.calid7
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid8)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid8
                } else {
                    calids += ";" + checkResultBean2.calid8
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid9)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid9
                } else {
                    calids += ";" + checkResultBean2.calid9
                }
            }
            // Reading this property before checkResultBean2 is assigned throws, because that field
            // is lateinit.
            return calids
        }

    /**
     * 刷新检查结果数据
     */
    @SuppressLint("SetTextI18n", "CheckResult")
    private fun refreshRecordView() {
        // Called only from the AnChe branch of loadCheckRecords, after checkResultBean is parsed;
        // every value here comes from anCheCheckResultBean. A detModel of "2" gives the title
        // suffix _注册登记. Any other value, null included, gives _在用车.
        findViewById<TextView>(R.id.tvTitle).text = (
                "OBD检查记录表" +
                        if (anCheCheckResultBean.detModel == "2") "_注册登记" else "_在用车"
                )

        //车辆信息
        if (anCheCheckResultBean.obdTable == "0") {
            // An obdTable of "0" shows the gasoline table. Any other value, including null, shows
            // the diesel table.
            findViewById<LinearLayout>(R.id.llGasolineOBD).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llDieselOBD).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llGasolineOBD).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llDieselOBD).visibility = View.VISIBLE
        }

        // A null vin is shown as empty text.
        findViewById<TextView>(R.id.tvVIN).text =
            anCheCheckResultBean.vin ?: ""

        // String concatenation turns a null hphm or kssj into the visible text "null".
        findViewById<TextView>(R.id.tv_car_number).text = "车牌：" + anCheCheckResultBean.hphm
        findViewById<TextView>(R.id.tv_save_time).text = "时间：" + anCheCheckResultBean.kssj

        // The WVIN row has three outcomes. An empty wvin shows 未传送. A blank bean vin shows wvin
        // alone. Otherwise wvin is followed by a match mark.
        if (TextUtils.isEmpty(wvin)) {
            findViewById<TextView>(R.id.tvWVIN).text = "未传送"
        } else {
            // Because of trim(), a vin made only of spaces counts as empty, so such a record shows
            // wvin with no match mark.
            if (TextUtils.isEmpty(anCheCheckResultBean.vin?.trim()?.toString())) {
                findViewById<TextView>(R.id.tvWVIN).text = wvin
            } else {
                // Both sides are upper-cased and only wvin is trimmed, so the check is
                // case-insensitive equality. For example, vin "abc123" with wvin " ABC123 " prints
                // " ABC123 (一致)", because the display keeps the untrimmed wvin. This line is reached
                // only when both values are non-empty.
                if (anCheCheckResultBean.vin?.uppercase()!!.equals(wvin!!.trim().toString().uppercase())) {
                    findViewById<TextView>(R.id.tvWVIN).text = "$wvin(一致)"
                } else {
                    findViewById<TextView>(R.id.tvWVIN).text = "$wvin(不一致)"
                }
            }
        }

        // The builder collects the vehicle-information text in a fixed order: engine calid and
        // cvn, then 后处理 calid and cvn, then 其他, 其他2 and 其他3 calid and cvn.
        val stringBuilder = StringBuilder()

        // 发动机控制单元calid
        val listCalId = joinCalids()
        // Each label is appended only when its list is non-empty, while the list itself is
        // appended either way, which adds nothing when it is "". The engine, 其他, 其他2 and 其他3 parts
        // get no closing ';'. For example, calid "A" and cvn "C" produce
        // 发动机控制单元calid:A发动机控制单元cvn:C. The two 后处理 parts below are wrapped as label:value;.
        if (!TextUtils.isEmpty(listCalId)) {
            stringBuilder.append("发动机控制单元calid:")
        }
        stringBuilder.append(listCalId)
        //发动机控制单元cvn
        val listCvn = buildCvnList()
        if (!TextUtils.isEmpty(listCvn)) {
            stringBuilder.append("发动机控制单元cvn:")
        }
        stringBuilder.append(listCvn)

        // joinHcccalid reads only hcccalid through hcccalid4, and a non-empty result is wrapped
        // with its label and a closing ';'.
        var hcccalId = joinHcccalid()
        if (!TextUtils.isEmpty(hcccalId)) {
            hcccalId = "后处理控制单元calid:$hcccalId;"
        }
        stringBuilder.append(hcccalId)

        // joinHcccvn2 likewise covers only hcccvn through hcccvn4, unlike the ten-field joinHcccvn
        // used by fillContent.
        var hcccvn = joinHcccvn2()
        if (!TextUtils.isEmpty(hcccvn)) {
            hcccvn = "后处理控制单元cvn:$hcccvn;"
        }
        stringBuilder.append(hcccvn)

        //其他控制单元calid
        val listQtCalid = getQtcalids()
        if (!TextUtils.isEmpty(listQtCalid)) {
            stringBuilder.append("其他控制单元calid:")
        }
        stringBuilder.append(listQtCalid)
        //其他控制单元cvn
        val listQtCvn = getQTCVN()
        if (!TextUtils.isEmpty(listQtCvn)) {
            stringBuilder.append("其他控制单元cvn:")
        }
        stringBuilder.append(listQtCvn)
        //其他2控制单元calid
        val listQt2Calid = joinQt2CALIDs()
        if (!TextUtils.isEmpty(listQt2Calid)) {
            stringBuilder.append("其他2控制单元calid:")
        }
        stringBuilder.append(listQt2Calid)
        //其他2控制单元cvn
        val listQt2Cvn = joinQt2CVNs()
        if (!TextUtils.isEmpty(listQt2Cvn)) {
            stringBuilder.append("其他2控制单元cvn:")
        }
        stringBuilder.append(listQt2Cvn)
        // 其他3控制单元 CALID
        val listQt3Calid = getQt3CALID()
        // getQt3CALID and joinQt3CvnValues read checkResultBean directly, which is the same object
        // as anCheCheckResultBean.
        if (!TextUtils.isEmpty(listQt3Calid)) {
            stringBuilder.append("其他3控制单元calid:")
        }
        stringBuilder.append(listQt3Calid)
        // 其他3控制单元 CVN
        val listQt3Cvn = joinQt3CvnValues()
        if (!TextUtils.isEmpty(listQt3Cvn)) {
            stringBuilder.append("其他3控制单元cvn:")
        }
        stringBuilder.append(listQt3Cvn)
        // The whole joined text goes to the AutoSplitTextView at once. A record with no IDs at all
        // sets an empty string.
        findViewById<AutoSplitTextView>(R.id.tvCarInformation)
            .text = stringBuilder.toString()

        //OBD信息
        //OBD系统故障指示器
        when {
            // Checkboxes are only ever ticked here, never cleared. A value other than 合格 or 不合格,
            // or null, leaves both boxes as the layout defines them.
            anCheCheckResultBean.obdxtgzzsq == "合格" -> {
                findViewById<CheckBox>(R.id.cbOBDQualified).isChecked = true
            }
            anCheCheckResultBean.obdxtgzzsq == "不合格" -> {
                findViewById<CheckBox>(R.id.cbOBDNoQualified).isChecked = true
            }
        }
        //通讯结果
        when {
            // txjg must match the exact text 通讯成功 or 通讯失败. The next line passes txyy to
            // showCheckState whatever txjg says, so a reason text ticks its box even next to 通讯成功.
            anCheCheckResultBean.txjg == "通讯成功" -> {
                findViewById<CheckBox>(R.id.cbCommunicationSucceeded).isChecked = true

            }
            anCheCheckResultBean.txjg == "通讯失败" -> {
                findViewById<CheckBox>(R.id.cbCommunicationFailed).isChecked = true
            }
        }
        showCheckState(anCheCheckResultBean.txyy)
        //OBD故障指示灯情况
        when {
            // Only the exact texts 有 and 无 tick a fault-indicator box; any other value leaves both
            // unticked.
            anCheCheckResultBean.obdxtgzzsqbj == "有" -> {
                findViewById<CheckBox>(R.id.cbOBDFaultIndicatorOn)
                    .isChecked = true

            }
            anCheCheckResultBean.obdxtgzzsqbj == "无" -> {
                findViewById<CheckBox>(R.id.cbOBDFaultIndicatorOff)
                    .isChecked = true
            }
        }
        //故障码
        findViewById<TextView>(R.id.tvFaultCodes).text =
            anCheCheckResultBean.gzdm
        //就绪状态
        if (anCheCheckResultBean.jxzt == "有") {
            // jxzt follows the same 有/无 rule. A missing value ticks neither ready-state box.
            findViewById<CheckBox>(R.id.cbReadyStateHave).isChecked = true
        } else if (anCheCheckResultBean.jxzt == "无") {
            findViewById<CheckBox>(R.id.cbReadyStateNoHave).isChecked = true
        }

        // jxwwcxm holds the unfinished items as one ';'-separated text, which checkEmissionItems
        // matches item by item against fixed names.
        checkEmissionItems(anCheCheckResultBean.jxwwcxm)

        //里程
        findViewById<TextView>(R.id.tvMileage).text =
            anCheCheckResultBean.milxslc
        //是否复检
        //检测合格/不合格
        if (anCheCheckResultBean.jcjg == "合格") {
            // A passing result ticks both the pass box and the no-retest box. For a record marked
            // 复检, the pass box is then unticked and the retest-pass box ticked, so exactly one of
            // the two pass boxes ends up checked.
            findViewById<CheckBox>(R.id.cbCheckQualified).isChecked = true
            findViewById<CheckBox>(R.id.cbNoHaveRetest).isChecked = true

            if (anCheCheckResultBean.obddet == "复检") {
                findViewById<CheckBox>(R.id.cbRetestQualified).isChecked = true

                findViewById<CheckBox>(R.id.cbCheckQualified).isChecked = false
            }
        } else if (anCheCheckResultBean.jcjg == "不合格") {
            // A failing result also fills tvCheckContent with redetterm. Example: jcjg 不合格 with
            // obddet 复检 ends with cbHaveRetest and cbRetestNoQualified ticked and
            // cbCheckNoQualified unticked. A jcjg other than 合格 or 不合格 ticks none of these boxes.
            findViewById<CheckBox>(R.id.cbCheckNoQualified).isChecked = true
            findViewById<CheckBox>(R.id.cbHaveRetest).isChecked = true
            findViewById<TextView>(R.id.tvCheckContent).text =
                anCheCheckResultBean.redetterm

            if (anCheCheckResultBean.obddet == "复检") {
                findViewById<CheckBox>(R.id.cbRetestNoQualified).isChecked = true

                findViewById<CheckBox>(R.id.cbCheckNoQualified).isChecked = false
            }

        }

    }


    // 组织calid
    private fun joinCalids(): String {
        // AnChe counterpart of allCalids, reading fdjcalid and then calid1 through calid9 of
        // checkResultBean. refreshRecordView appends the result after the 发动机控制单元calid: label.
        // Example: an empty fdjcalid with calid1 "C1" and calid4 "C4" gives "C1;C4".
        var calids = ""
        if (!TextUtils.isEmpty(anCheCheckResultBean.fdjcalid)) {
            calids = anCheCheckResultBean.fdjcalid
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid1)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid1
            }else {
                calids + ";" + anCheCheckResultBean.calid1
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid2)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid2
            }else {
                calids + ";" + anCheCheckResultBean.calid2
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid3)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid3
            }else {
                calids + ";" + anCheCheckResultBean.calid3
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid4)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid4
            }else {
                calids + ";" + anCheCheckResultBean.calid4
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid5)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid5
            }else {
                calids + ";" + anCheCheckResultBean.calid5
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid6)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid6
            }else {
                calids + ";" + anCheCheckResultBean.calid6
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid7)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid7
            }else {
                calids + ";" + anCheCheckResultBean.calid7
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid8)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid8
            }else {
                calids + ";" + anCheCheckResultBean.calid8
            }
        }

        if (!TextUtils.isEmpty(anCheCheckResultBean.calid9)) {
            calids = if (TextUtils.isEmpty(calids)) {
                anCheCheckResultBean.calid9
            }else {
                calids + ";" + anCheCheckResultBean.calid9
            }
        }

        // An all-empty bean yields "", which also keeps refreshRecordView from adding the engine
        // calid label.
        return calids
    }

    //上一级传来的数据

    //检测类型

    //hjg检测结果
    //AnChe检测结果
    //anche二维码模式
    //新能源
    //检测记录表

    /**
     * 检测数据二维码
     * */
    private fun loadCheckRecords() {
        // The "check_records" extra must be present and be a CheckRecord. A missing extra makes
        // the cast to the non-null type throw, and any other type throws ClassCastException;
        // either happens before any view is filled.
        checkRecordsTable = intent.getSerializableExtra("check_records") as CheckRecord

        //是否将VIN码隐藏
        val isInvisibleVin = intent.getBooleanExtra("invisible_wv_vin", false)
        //数据库中的数据
        val recordDataStr = checkRecordsTable.checkResultsJson
        // wvin must be set here, before the branches below, because each fill method compares it
        // with the parsed vin.
        wvin = checkRecordsTable.getwVin()

        // The build flavor decides both the format of checkResultsJson and the bean it becomes.
        // These five flavors parse JSON into the AnChe bean. Two JBT flavors and the new-energy
        // flavor parse XML. Every other flavor parses JSON into the JBT bean.
        if (BuildConfig.FLAVOR == "IMS_ANCHE" || BuildConfig.FLAVOR == "IMS_ANCHE_D92"
                || BuildConfig.FLAVOR == "IMS_JBTLO_D91"
                || BuildConfig.FLAVOR == "IMS_JBTLO_D92"
                || BuildConfig.FLAVOR == "IMS_ANCHE_D93") {
            // The bean has to be assigned before refreshRecordView, whose helpers all read it.
            // This branch has no try/catch, so any exception from parsing, filling or starting the
            // presenter leaves loadCheckRecords.
            checkResultBean = GsonUtils.fromJson(recordDataStr, AnCheCheckResultBean::class.java)

            refreshRecordView()

            //生成二维码
            val presenter = OBDChangeDataToQRCodePresenter()
            // The presenter starts only after the table is filled. It gets this activity both as
            // context and as its IOBDChangeDataToQRCodeView, with anCheQrCodeMode (1) as the mode.
            presenter.startChangeDataToQRCode(this, wvin, anCheQrCodeMode, checkResultBean, this)
        }  else if (BuildConfig.FLAVOR == "IMS_JBTOBD_D911"
                || BuildConfig.FLAVOR == "IMS_JBTOBDD911_PHONE") {
            // The try covers parsing, fillContent and the presenter start alike. A failure in any
            // of them shows the same "xml to bean 异常" toast and skips the steps after it.
            try {
                checkResultBean2 = XmlUtils.toBean(recordDataStr, JBTCheckResultBean::class.java)
                fillContent()
                //生成二维码
                val presenter = OBDChangeDataToQRCodePresenter()
                // checkState is passed as the mode. It is never reassigned in this class, so the
                // value here is its initial 0.
                presenter.startChangeDataToQRCode(this, wvin, checkState, checkResultBean2, this)
            } catch (e: java.lang.Exception) {
                ToastUtils.showToast(this, "xml to bean 异常", 0)
            }

        } else if (BuildConfig.FLAVOR == "IMS_NEWENERGY_D91") {
            // The new-energy branch fills the table from newEnergyResultBean and starts no
            // presenter. cachedCalids therefore stays "", and the QR pane encodes the base link
            // alone.
            try {
                newEnergyResultBean = XmlUtils.toBean(recordDataStr, NewEnergyResultDataBean::class.java)
                fillResultData()
            } catch (e: java.lang.Exception) {
                ToastUtils.showToast(this, "xml to bean 异常", 0)
            }

        } else {
            // Fallback for every other flavor: JSON goes into the JBT bean with no try/catch,
            // followed by the same fill and presenter steps as the JBT XML branch.
            checkResultBean2 = GsonUtils.fromJson<JBTCheckResultBean>(recordDataStr, JBTCheckResultBean::class.java)
            fillContent()
            val presenter = OBDChangeDataToQRCodePresenter()
            presenter.startChangeDataToQRCode(this, wvin, checkState, checkResultBean2, this)
        }

        // Runs after every branch, including after a caught parse failure, so the WVIN row is
        // hidden whenever the extra is true.
        if (isInvisibleVin) {
            findViewById<LinearLayout>(R.id.llWVin).visibility = View.GONE
        }
    }

    //核对安车的数据检测结果

    //拼接qt3CVN的
    private fun joinQt3CVN(): String{
        // Reads the JBT bean and fills the 其他3控制单元cvn part of fillContent; the AnChe version is
        // joinQt3CvnValues. Example: qt3CVN "P" and qt3CVN5 "Q", with all others empty, give
        // "P;Q".
        var strQt3CVN = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CVN)){
            strQt3CVN = jbtCheckResultBean.qt3CVN
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CVN1)){
            if (TextUtils.isEmpty(strQt3CVN)){
                strQt3CVN = jbtCheckResultBean.qt3CVN1
            }else{
                strQt3CVN = "$strQt3CVN;${jbtCheckResultBean.qt3CVN1}"
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CVN2)){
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
        return strQt3CVN
    }


    // Joins the engine CVN and the non-empty CVN 1..9 values, separated by ';'
    private fun joinCvns(): String {
        // JBT counterpart of buildCvnList, used by fillContent for the 发动机控制单元cvn part. Each
        // Java-style getter is called twice per field, once for the test and once for the value,
        // so both calls are expected to return the same text.
        var strCvns = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.getFdjcalcvn())) {
            strCvns = jbtCheckResultBean.getFdjcalcvn()
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn1())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn1()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn1()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn2())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn2()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn2()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn3())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn3()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn3()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn4())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn4()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn4()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn5())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn5()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn5()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn6())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn6()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn6()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn7())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn7()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn7()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn8())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn8()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn8()
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.getCvn9())) {
            strCvns = if (TextUtils.isEmpty(strCvns)) {
                jbtCheckResultBean.getCvn9()
            } else {
                "$strCvns;" + jbtCheckResultBean.getCvn9()
            }
        }
        return strCvns
    }


    // Joins the non-empty qt3 CAL IDs of the check result with ';'.
    private fun getQt3CALID(): String {
        // Reads checkResultBean for refreshRecordView. The getters return nullable text, so the !!
        // after each emptiness test relies on the second call returning the same non-null value as
        // the first. The append branches need no !!, because concatenation accepts the value as
        // is.
        var qt3CALID = ""
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID())) {
            qt3CALID = checkResultBean.getQt3CALID()!!
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID1())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID1()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID1()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID2())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID2()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID2()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID3())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID3()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID3()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID4())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID4()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID4()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID5())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID5()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID5()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID6())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID6()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID6()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID7())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID7()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID7()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID8())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID8()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID8()
            }
        }
        if (!TextUtils.isEmpty(checkResultBean.getQt3CALID9())) {
            if (TextUtils.isEmpty(qt3CALID)) {
                qt3CALID = checkResultBean.getQt3CALID9()!!
            } else {
                qt3CALID += ";" + checkResultBean.getQt3CALID9()
            }
        }
        // Example: qt3CALID null, qt3CALID1 "M" and qt3CALID2 "N" give "M;N".
        return qt3CALID
    }


    // Joins the non-empty hcccalid fields of the result bean with ';'.
    private fun joinHcccalids(): String {

        // JBT version of joinHcccalid, but it covers all ten fields from hcccalid through
        // hcccalid9. fillContent wraps a non-empty result as 后处理控制单元calid:…;. The if statements
        // have no braces, so each guards only the single assignment below it.
        var hcccalids = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid))
            hcccalids = jbtCheckResultBean.hcccalid

        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid1))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid1
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid1
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid2))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid2
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid2
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid3))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid3
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid3
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid4))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid4
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid4
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid5))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid5
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid5
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid6))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid6
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid6
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid7))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid7
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid7
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid8))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid8
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid8
            }
        if (!TextUtils.isEmpty(jbtCheckResultBean.hcccalid9))
            hcccalids = if (TextUtils.isEmpty(hcccalids)) {
                jbtCheckResultBean.hcccalid9
            } else {
                hcccalids + ";" + jbtCheckResultBean.hcccalid9
            }

        return hcccalids
    }

    
    // Joins the qt2CALID values of the check result bean into one semicolon-separated string.
    private fun joinQt2CALIDs(): String {
        // Reads the AnChe bean for refreshRecordView; the JBT counterpart is qt2CalIds. resultCode
        // only grows: each non-empty field either starts it or is appended after ';'.
        var resultCode = ""
        
        // 处理qt2CALID
        if(!TextUtils.isEmpty(anCheCheckResultBean.qt2CALID)){
            resultCode = anCheCheckResultBean.qt2CALID
        }
        
        // 处理qt2CALID1
        if(!TextUtils.isEmpty(anCheCheckResultBean.qt2CALID1)){
            resultCode = if(TextUtils.isEmpty(resultCode)){
                anCheCheckResultBean.qt2CALID1
            }else{
                "${resultCode};${anCheCheckResultBean.qt2CALID1}"
            }
        }
        
        // 处理qt2CALID2
        if(!TextUtils.isEmpty(anCheCheckResultBean.qt2CALID2)){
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
        
        // Example: qt2CALID "A" and qt2CALID9 "Z" give "A;Z". All fields empty give "".
        return resultCode
    }


    /** Joins the non-empty qtcvn..qtcvn9 values with ';'. */
    private fun buildQtcvn():String{
        // Reads the JBT bean and supplies the 其他控制单元cvn part in fillContent; the AnChe version is
        // getQTCVN.
        var qtcvn = ""
        if(!TextUtils.isEmpty(jbtCheckResultBean.qtcvn)){
            qtcvn = jbtCheckResultBean.qtcvn
        }
        if(!TextUtils.isEmpty(jbtCheckResultBean.qtcvn1)){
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
        return qtcvn
    }

    /**
     * Reads checkResultBean, the AnChe bean, for the 其他3控制单元cvn part of refreshRecordView; the JBT
     * version is joinQt3CVN. The result is seeded with qt3CVN, or "" when that is empty, and then
     * extended by qt3CVN1 through qt3CVN9 in order.
     */
    private fun  joinQt3CvnValues():String{
        //多个qtcvn使用分号连接
        var qt3CVN: String = if (!TextUtils.isEmpty(checkResultBean.qt3CVN)) {
            checkResultBean.qt3CVN
        } else {
            ""
        }
        if (!TextUtils.isEmpty(checkResultBean.qt3CVN1)) {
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


    // Joins the non-empty QTCVN values of the check result bean into one semicolon-separated string.
    private fun getQTCVN(): String {
        // Reads checkResultBean for the 其他控制单元cvn part of refreshRecordView. Every step reassigns
        // qtcvn from an if-expression whose else branch keeps the current value, so an empty field
        // leaves it unchanged.
        var qtcvn: String
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn)) {
            checkResultBean.qtcvn
        } else {
            ""
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn1)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn1
            } else {
                "$qtcvn;${checkResultBean.qtcvn1}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn2)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn2
            } else {
                "$qtcvn;${checkResultBean.qtcvn2}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn3)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn3
            } else {
                "$qtcvn;${checkResultBean.qtcvn3}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn4)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn4
            } else {
                "$qtcvn;${checkResultBean.qtcvn4}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn5)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn5
            } else {
                "$qtcvn;${checkResultBean.qtcvn5}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn6)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn6
            } else {
                "$qtcvn;${checkResultBean.qtcvn6}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn7)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn7
            } else {
                "$qtcvn;${checkResultBean.qtcvn7}"
            }
        } else {
            qtcvn
        }
        qtcvn = if (!TextUtils.isEmpty(checkResultBean.qtcvn8)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn8
            } else {
                "$qtcvn;${checkResultBean.qtcvn8}"
            }
        } else {
            qtcvn
        }
        // The last field is folded straight into the return value instead of into qtcvn. Example:
        // qtcvn "A" and qtcvn9 "B", with all others empty, return "A;B".
        return if (!TextUtils.isEmpty(checkResultBean.qtcvn9)) {
            if (TextUtils.isEmpty(qtcvn)) {
                checkResultBean.qtcvn9
            } else {
                "$qtcvn;${checkResultBean.qtcvn9}"
            }
        } else {
            qtcvn
        }
    }


    /** Joins the non-empty CAL IDs of the check result with ';'. */
    private fun buildQt3CalIds2(): String {
        // JBT version of getQt3CALID, used for the 其他3控制单元calid part of fillContent. It reads
        // properties directly and needs no !!.
        var tmpQt3CalIds: String = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID)) {
            tmpQt3CalIds = jbtCheckResultBean.qt3CALID
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID1)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID1
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID1
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID2)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID2
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID2
            }
        }

        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID3)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID3
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID3
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID4)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID4
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID4
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID5)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID5
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID5
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID6)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID6
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID6
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID7)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID7
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID7
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID8)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID8
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID8
            }
        }
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3CALID9)) {
            if (TextUtils.isEmpty(tmpQt3CalIds)) {
                tmpQt3CalIds = jbtCheckResultBean.qt3CALID9
            } else {
                tmpQt3CalIds+=";" + jbtCheckResultBean.qt3CALID9
            }
        }
        // The trailing semicolon is only a Kotlin statement terminator and is not part of the
        // returned text.
        return tmpQt3CalIds;
    }



    // Joins the non-empty qtcalid..qtcalid9 values with ';'
    private fun getQtcalids(): String {
        // Reads the AnChe bean for the 其他控制单元calid part of refreshRecordView; the JBT counterpart
        // is joinQtcalids2. Example: an empty qtcalid with qtcalid2 "K" gives "K".
        var qtcalids = ""
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid)) {
            qtcalids = anCheCheckResultBean.qtcalid
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid1)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid1
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid1
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid2)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid2
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid2
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid3)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid3
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid3
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid4)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid4
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid4
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid5)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid5
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid5
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid6)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid6
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid6
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid7)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid7
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid7
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid8)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid8
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid8
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid9)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid9
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid9
            }
        }

        return qtcalids
    }

    /**
     * Builds the QR image shown in the QR pane. onClick calls it on each tap of the QR tab, so it
     * always encodes the cachedCalids value current at that moment.
     */
    private fun showQrCode() {
        // The launcher icon is decoded and passed to QrCodeUtil.createQrCode as the logo.
        val logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        Bitmap.createBitmap(resources.getDimensionPixelOffset(R.dimen.x280),
                resources.getDimensionPixelOffset(R.dimen.x280), Bitmap.Config.ARGB_8888)
        // The QR content is the base link followed by cachedCalids. After showDataLoadFinish it
        // carries the presenter's message; before that, the suffix is "".
        val bitmap = QrCodeUtil.createQrCode(AppConfig.obdShortLinkUrl + cachedCalids, logo)
        // When no bitmap comes back, the ImageView keeps whatever it showed before.
        if (null != bitmap) {
            findViewById<ImageView>(id.ivQRCode).setImageBitmap(bitmap)
        }
    }
    /**
     * Called from onCreate before the record is loaded. It passes the key "close_report" and a
     * callback to the imported messenger class, and the callback hands this activity and the
     * Bundle it receives to finishSelf.
     */
    private fun postCloseReport() {
        u6116u8fb3u85a1u715cu68a0u7dd2u8d62.賍螠稺抬郺譈见覿蚞迻鸵沘("close_report") {
            finishSelf(this, it)
        }
    }

    // Closes the report screen when the "close_report" message arrives.
    private fun finishSelf(activity: Activity, bundle: Bundle?) {
        // The isFinishing test turns a repeated message, or one arriving after the close button
        // was used, into a no-op.
        if (!activity.isFinishing) {
            activity.finish()
        }
    }


    /**
     * 排放项目
     */
    private fun checkEmissionItems(emissionItem: String?) {
        // Called by refreshRecordView and fillContent with the jxwwcxm text. A null or "" value
        // ticks nothing.
        if (!TextUtils.isEmpty(emissionItem)) {
            // split keeps every piece, including the empty ones produced by ";;" or a trailing
            // ';', and those match no case. Matching is exact and case-sensitive, so " DPF" with a
            // space, or "dpf", is ignored. Example: "DOC;SCR;EGR" ticks cbDOC and cbSCR and skips
            // "EGR".
            val emissionItems = emissionItem!!.split(";")
            emissionItems.forEach {
                // Whole-string comparison keeps "废气再循环(EGR)" (cbEGR) apart from
                // "废气再循环(EGR)/可变气门VVT" (cbGasolineEGR). A repeated item ticks the same box again
                // with no other effect.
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


    /**
     * Joins the non-empty qtcalid..qtcalid9 values of the check result bean with ';'.
     */
    private fun joinQtcalids2(): String {
        // Reads checkResultBean2 directly and supplies the 其他控制单元calid part of fillContent, which
        // wraps a non-empty result as 其他控制单元calid:…;.
        var str: String = ""
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid)) {
            str = checkResultBean2.qtcalid
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid1)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid1
            } else {
                str += ";" + checkResultBean2.qtcalid1
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid2)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid2
            } else {
                str += ";" + checkResultBean2.qtcalid2
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid3)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid3
            } else {
                str += ";" + checkResultBean2.qtcalid3
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid4)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid4
            } else {
                str += ";" + checkResultBean2.qtcalid4
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid5)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid5
            } else {
                str += ";" + checkResultBean2.qtcalid5
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid6)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid6
            } else {
                str += ";" + checkResultBean2.qtcalid6
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid7)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid7
            } else {
                str += ";" + checkResultBean2.qtcalid7
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid8)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid8
            } else {
                str += ";" + checkResultBean2.qtcalid8
            }
        }
        if (!TextUtils.isEmpty(checkResultBean2.qtcalid9)) {
            if (TextUtils.isEmpty(str)) {
                str = checkResultBean2.qtcalid9
            } else {
                str += ";" + checkResultBean2.qtcalid9
            }
        }
        return str
    }


    // Joins the non-empty hcccvn values of the check result bean into one semicolon-separated string.
    private fun joinHcccvn(): String {
        // Joins hcccvn through hcccvn9 of the JBT bean for fillContent. The empty then-branches
        // only invert the test, so a field is used exactly when it is non-empty. The AnChe
        // counterpart, joinHcccvn2, covers only five fields.
        var joinHcccvn = ""
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn)) {
        } else {
            joinHcccvn = jbtCheckResultBean.hcccvn
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn1)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn1
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn1
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn2)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn2
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn2
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn3)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn3
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn3
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn4)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn4
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn4
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn5)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn5
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn5
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn6)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn6
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn6
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn7)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn7
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn7
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn8)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn8
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn8
            }
        }
        if (TextUtils.isEmpty(jbtCheckResultBean.hcccvn9)) {
        } else {
            if (TextUtils.isEmpty(joinHcccvn)) {
                joinHcccvn = jbtCheckResultBean.hcccvn9
            } else {
                joinHcccvn += ";" + jbtCheckResultBean.hcccvn9
            }
        }
        return joinHcccvn
    }


    // Joins the non-empty qt2CVN values of the check result bean with ';'.
    private fun joinQt2CVNs(): String {
        // AnChe counterpart of joinQt2CVN, reading anCheCheckResultBean for the 其他2控制单元cvn part of
        // refreshRecordView. Example: qt2CVN1 "V1" and qt2CVN3 "V3" give "V1;V3".
        var qt2CVN = ""
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN)) {
            qt2CVN = anCheCheckResultBean.qt2CVN
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN1)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN1
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN1
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN2)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN2
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN2
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN3)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN3
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN3
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN4)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN4
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN4
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN5)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN5
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN5
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN6)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN6
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN6
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN7)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN7
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN7
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN8)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN8
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN8
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qt2CVN9)) {
            if (TextUtils.isEmpty(qt2CVN)) {
                qt2CVN = anCheCheckResultBean.qt2CVN9
            } else {
                qt2CVN = qt2CVN + ";" + anCheCheckResultBean.qt2CVN9
            }
        }
        return qt2CVN
    }


    // Builds one semicolon-separated string from the CVN fields of the check result bean.
    private fun buildCvnList(): String {
        // AnChe counterpart of joinCvns for the 发动机控制单元cvn part of refreshRecordView. fdjcalcvn
        // leads, followed by cvn1 through cvn9.
        var cvnList = ""
        if (!TextUtils.isEmpty(anCheCheckResultBean.getFdjcalcvn())) {
            // += onto "" gives the same result as a plain assignment, so fdjcalcvn starts the list
            // when present.
            cvnList += anCheCheckResultBean.getFdjcalcvn()
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn1())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn1() else "$cvnList;${anCheCheckResultBean.getCvn1()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn2())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn2() else "$cvnList;${anCheCheckResultBean.getCvn2()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn3())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn3() else "$cvnList;${anCheCheckResultBean.getCvn3()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn4())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn4() else "$cvnList;${anCheCheckResultBean.getCvn4()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn5())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn5() else "$cvnList;${anCheCheckResultBean.getCvn5()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn6())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn6() else "$cvnList;${anCheCheckResultBean.getCvn6()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn7())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn7() else "$cvnList;${anCheCheckResultBean.getCvn7()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn8())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn8() else "$cvnList;${anCheCheckResultBean.getCvn8()}"
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.getCvn9())) {
            cvnList = if (TextUtils.isEmpty(cvnList)) anCheCheckResultBean.getCvn9() else "$cvnList;${anCheCheckResultBean.getCvn9()}"
        }
        return cvnList
    }

    /**
     * Fills the table for the new-energy flavor from newEnergyResultBean.resultBean, whose fields
     * use "1"/"0" codes instead of the texts read by the other two fill methods. It is the only
     * fill method that hides plate and time, always shows the gasoline table and leaves the
     * vehicle-information text empty.
     */
    @SuppressLint("SetTextI18n")
    private fun fillResultData() {
        // The title comes from a string resource, with no register or in-use suffix.
        findViewById<TextView>(id.tvTitle).text = getString(R.string.str_obd_check_record_table)
        // Reads the bean parsed in loadCheckRecords.
        val mDataBean = newEnergyResultBean
        val dataBean = mDataBean.resultBean
        findViewById<LinearLayout>(id.llGasolineOBD).visibility = View.VISIBLE
        findViewById<LinearLayout>(id.llDieselOBD).visibility = View.GONE
        findViewById<TextView>(id.tvVIN).text = dataBean.vin ?: ""
        //车牌号
        findViewById<TextView>(id.tv_car_number).visibility = View.GONE
        findViewById<TextView>(id.tv_save_time).visibility = View.GONE
        //车辆VIN码
        if (!TextUtils.isEmpty(wvin)) {
            // Same three-way WVIN rule as the other fill methods. equals with ignoreCase false
            // still matches regardless of case, because both sides were upper-cased first. The
            // bean vin is not trimmed, though, so vin " ABC" against wvin "abc" counts as 不一致.
            if (TextUtils.isEmpty(dataBean.vin?.trim())) {
                findViewById<TextView>(id.tvWVIN).text = wvin
            } else if (dataBean.vin?.uppercase().equals(wvin!!.trim().uppercase(), false)) {
                findViewById<TextView>(id.tvWVIN).text = wvin + "(一致)"
            } else {
                findViewById<TextView>(id.tvWVIN).text = wvin + "(不一致)"
            }
        } else {
            findViewById<TextView>(id.tvWVIN).text = "未传送"
        }
        findViewById<AutoSplitTextView>(id.tvCarInformation).text = ""
        // An obdmillamp of "1" ticks the qualified box and "0" the unqualified one; any other
        // value ticks neither.
        if (dataBean.obdmillamp == "1") {
            findViewById<CheckBox>(id.cbOBDQualified).isChecked = true
        } else if (dataBean.obdmillamp == "0") {
            findViewById<CheckBox>(id.cbOBDNoQualified).isChecked = true
        }
        // Any commsituation other than "1", null included, ticks the communication-failed box. The
        // same code then goes to showCheckState, whose "2", "3" and "4" cases tick the matching
        // reason.
        if (dataBean.commsituation == "1") {
            findViewById<CheckBox>(id.cbCommunicationSucceeded).isChecked = true
        } else {
            findViewById<CheckBox>(id.cbCommunicationFailed).isChecked = true
        }
        showCheckState(dataBean.commsituation)
        // obdmilbj follows the same "1"/"0" rule for the fault-indicator boxes.
        if (dataBean.obdmilbj == "1") {
            findViewById<CheckBox>(id.cbOBDFaultIndicatorOn).isChecked = true
        } else if (dataBean.obdmilbj == "0") {
            findViewById<CheckBox>(id.cbOBDFaultIndicatorOff).isChecked = true
        }
        //排放检测结果
        if (dataBean.testresult == "1") {
            // testresult and recheck play the roles of jcjg and obddet in the other fill methods.
            // A testresult of "1" is a pass, and recheck "1" moves the tick from the first-test
            // box to the retest box.
            findViewById<CheckBox>(id.cbCheckQualified).isChecked = true
            findViewById<CheckBox>(id.cbNoHaveRetest).isChecked = true
            //复检结果
            if (dataBean.recheck == "1") {
                findViewById<CheckBox>(id.cbRetestQualified).isChecked = true
                findViewById<CheckBox>(id.cbCheckQualified).isChecked = false
            }
        } else if (dataBean.testresult == "0") {
            // On a fail, recheckitem fills tvCheckContent. A testresult other than "1" or "0"
            // ticks none of the result boxes.
            findViewById<CheckBox>(id.cbCheckNoQualified).isChecked = true
            findViewById<CheckBox>(id.cbHaveRetest).isChecked = true
            findViewById<TextView>(id.tvCheckContent).run {
                text = dataBean.recheckitem
            }
            //复检结果
            if (dataBean.recheck == "1") {
                findViewById<CheckBox>(id.cbRetestNoQualified).isChecked = true
                findViewById<CheckBox>(id.cbCheckNoQualified).isChecked = false
            }
        }
    }

    private lateinit var newEnergyResultDataBean: NewEnergyResultDataBean



    /**
     * 将 hcccvn、hcccvn1 … hcccvn4 中非空的值用 ';' 连接
     */
    private fun joinHcccvn2(): String {
        // Reads anCheCheckResultBean for the 后处理控制单元cvn part of refreshRecordView. Example: hcccvn
        // "", hcccvn1 "H1" and hcccvn4 "H4" give "H1;H4".
        var hcccvn = ""
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccvn)) hcccvn = anCheCheckResultBean.hcccvn
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccvn1))
            hcccvn = if (TextUtils.isEmpty(hcccvn)) anCheCheckResultBean.hcccvn1 else "$hcccvn;${anCheCheckResultBean.hcccvn1}"
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccvn2))
            hcccvn = if (TextUtils.isEmpty(hcccvn)) anCheCheckResultBean.hcccvn2 else "$hcccvn;${anCheCheckResultBean.hcccvn2}"
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccvn3))
            hcccvn = if (TextUtils.isEmpty(hcccvn)) anCheCheckResultBean.hcccvn3 else "$hcccvn;${anCheCheckResultBean.hcccvn3}"
        if (!TextUtils.isEmpty(anCheCheckResultBean.hcccvn4))
            hcccvn = if (TextUtils.isEmpty(hcccvn)) anCheCheckResultBean.hcccvn4 else "$hcccvn;${anCheCheckResultBean.hcccvn4}"
        return hcccvn
    }

    /**
     * 显示检测状态
     * 支持【OBD接口损坏、未找到车、连接不上车】三种状态显示
     * @param obdStatus 状态文字，或 "2"：接口损坏，"3"：接口找不到车，"4"：找到车，连接不到
     */
    private fun showCheckState(obdStatus: String?){
        // Callers pass either the txyy text (AnChe, JBT) or the commsituation code (new energy).
        // The when stops at the first match: the three string resources are compared first, then
        // the codes. A text and its code tick the same box, so "3" and the an_che_str_obd_no_find
        // text both tick cbInterfaceNoFind. Null or any other value ticks nothing.
        when {
            obdStatus == getString(R.string.an_che_str_obd_corruption) -> {
                findViewById<CheckBox>(HjgR.id.cbInterfaceCorruption).isChecked = true
            }
            obdStatus == getString(R.string.an_che_str_obd_no_find) -> {
                findViewById<CheckBox>(HjgR.id.cbInterfaceNoFind).isChecked = true
            }
            obdStatus == getString(R.string.an_che_str_after_connection) -> {
                findViewById<CheckBox>(HjgR.id.cbCantCommunication).isChecked = true
            }
            obdStatus == "2" -> {
                findViewById<CheckBox>(HjgR.id.cbInterfaceCorruption).isChecked = true
            }
            obdStatus == "3" -> {
                findViewById<CheckBox>(HjgR.id.cbInterfaceNoFind).isChecked = true
            }
            obdStatus == "4" -> {
                findViewById<CheckBox>(HjgR.id.cbCantCommunication).isChecked = true
            }
        }
    }

    private var index: Int = 0
    /**
     * Fills the table from checkResultBean2 for the JBT flavors and the fallback branch, called
     * from loadCheckRecords right after parsing. It mirrors refreshRecordView, but it adds three
     * moduleID parts and wraps each non-empty ID part as label:value;, then ticks the same
     * checkboxes from the same text values.
     */
    private fun fillContent() {
        // A detModel of "2" selects the register title; every title suffix here also carries
        // (不做判定依据).
        val isRegister = jbtCheckResultBean.detModel == "2"
        findViewById<TextView>(R.id.tvTitle).text =
            "OBD检查记录表" + (if (isRegister) "_注册登记（不做判定依据）" else "_在用车（不做判定依据）")
        // 加载OBD表
        if (jbtCheckResultBean.obdTable == "0") {
            findViewById<LinearLayout>(R.id.llGasolineOBD).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llDieselOBD).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llGasolineOBD).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llDieselOBD).visibility = View.VISIBLE
        }
        // 表格自填项
        findViewById<TextView>(R.id.tvVIN).text = jbtCheckResultBean.vin ?: ""
        // The string templates print a null hphm or kssj as "null".
        findViewById<TextView>(R.id.tv_car_number).text = """车牌：${jbtCheckResultBean.hphm}"""
        findViewById<TextView>(R.id.tv_save_time).text = """时间：${jbtCheckResultBean.kssj}"""

        // 编辑后的WVIN码Edit
        if (TextUtils.isEmpty(wvin)) {
            // Same three outcomes as in refreshRecordView, written as one if-else chain. wvin is a
            // non-null String here, so no !! is needed.
            findViewById<TextView>(R.id.tvWVIN).text = "未传送"
        } else if (TextUtils.isEmpty(jbtCheckResultBean.vin?.trim())) {
            findViewById<TextView>(R.id.tvWVIN).text = wvin
        } else if (jbtCheckResultBean.vin?.uppercase().equals(wvin.trim().uppercase())) {
            findViewById<TextView>(R.id.tvWVIN).text = "${wvin}(一致)"
        } else {
            findViewById<TextView>(R.id.tvWVIN).text = "${wvin}(不一致)"
        }
        // 车辆信息 begin
        var engineCalid = allCalids
        // Each part is built as label:value; only when its list is non-empty, and stays ""
        // otherwise. Example: allCalids "A;B" and an empty joinCvns give 发动机控制单元calid:A;B;
        // followed directly by the next part.
        if (!TextUtils.isEmpty(engineCalid)) {
            engineCalid = "发动机控制单元calid:$engineCalid;"
        }
        var engineCvn = joinCvns()
        if (!TextUtils.isEmpty(engineCvn)) {
            engineCvn = "发动机控制单元cvn:$engineCvn;"
        }
        var engineID = ""
        // The ENGModuleID and SCRModuleID parts end with ';'. The 其他, 其他2 and 其他3 moduleID parts
        // below do not, so the next label follows such a part directly.
        if (!TextUtils.isEmpty(jbtCheckResultBean.ENGModuleID)) {
            engineID = "发动机系统moduleID:${jbtCheckResultBean.ENGModuleID};"
        }

        var hcccalid = joinHcccalids()
        if (!TextUtils.isEmpty(hcccalid)) {
            hcccalid = "后处理控制单元calid:$hcccalid;"
        }

        var hcccvn = joinHcccvn()
        if (!TextUtils.isEmpty(hcccvn)) {
            hcccvn = "后处理控制单元cvn:$hcccvn;"
        }
        var hcccID = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.SCRModuleID)) {
            hcccID = "后处理控制单元moduleID:${jbtCheckResultBean.SCRModuleID};"
        }
        var otherCalid = joinQtcalids2()
        if (!TextUtils.isEmpty(otherCalid)) {
            otherCalid = "其他控制单元calid:$otherCalid;"
        }
        var other1Cvn = buildQtcvn()
        if (!TextUtils.isEmpty(other1Cvn)) {
            other1Cvn = "其他控制单元cvn:$other1Cvn;"
        }
        var other1ID = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.qtModuleID)) {
            other1ID = "其他控制单元moduleID:${jbtCheckResultBean.qtModuleID}"
        }
        var other2Calid = qt2CalIds()
        if (!TextUtils.isEmpty(other2Calid)) {
            other2Calid = "其他2控制单元calid:$other2Calid;"
        }
        var other2Cvn = joinQt2CVN()
        if (!TextUtils.isEmpty(other2Cvn)) {
            other2Cvn = "其他2控制单元cvn:$other2Cvn;"
        }

        var other2ID = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt2ModuleID)) {
            other2ID = "其他2控制单元moduleID:${jbtCheckResultBean.qt2ModuleID}"
        }
        var other3Calid = buildQt3CalIds2()
        if (!TextUtils.isEmpty(other3Calid)) {
            other3Calid = "其他3控制单元calid:$other3Calid;"
        }
        var other3Cvn = joinQt3CVN()
        if (!TextUtils.isEmpty(other3Cvn)) {
            other3Cvn = "其他3控制单元cvn:$other3Cvn;"
        }
        var other3ID = ""
        if (!TextUtils.isEmpty(jbtCheckResultBean.qt3ModuleID)) {
            other3ID = "其他3控制单元moduleID:${jbtCheckResultBean.qt3ModuleID}"
        }
        // The concatenation fixes the display order: engine, 后处理, 其他, 其他2 and 其他3, each as calid,
        // cvn and moduleID. An all-empty bean sets "".
        findViewById<AutoSplitTextView>(R.id.tvCarInformation).text =
            engineCalid + engineCvn + engineID + hcccalid + hcccvn + hcccID + otherCalid + other1Cvn + other1ID + other2Calid + other2Cvn + other2ID + other3Calid + other3Cvn + other3ID
        // end
        // OBD系统工作状态
        if (jbtCheckResultBean.obdxtgzzsq == "合格") {
            findViewById<CheckBox>(R.id.cbOBDQualified).isChecked = true
        } else if (jbtCheckResultBean.obdxtgzzsq == "不合格") {
            findViewById<CheckBox>(R.id.cbOBDNoQualified).isChecked = true
        }

        // 读取OBD数据通讯状况
        if (jbtCheckResultBean.txjg == "通讯成功") {
            findViewById<CheckBox>(R.id.cbCommunicationSucceeded).isChecked = true
        } else if (jbtCheckResultBean.txjg == "通讯失败") {
            findViewById<CheckBox>(R.id.cbCommunicationFailed).isChecked = true
        }
        // txyy goes to showCheckState whatever txjg says, so a reason text ticks its box even when
        // txjg is 通讯成功.
        showCheckState(jbtCheckResultBean.txyy)


        // OBD系统故障报警
        if (jbtCheckResultBean.obdxtgzzsqbj == "有") {
            findViewById<CheckBox>(R.id.cbOBDFaultIndicatorOn).isChecked = true
        } else if (jbtCheckResultBean.obdxtgzzsqbj == "无") {
            findViewById<CheckBox>(R.id.cbOBDFaultIndicatorOff).isChecked = true
        }

        // 故障代码
        findViewById<TextView>(R.id.tvFaultCodes).text = jbtCheckResultBean.gzdm

        // 就绪状态
        if (jbtCheckResultBean.jxzt == "有") {
            findViewById<CheckBox>(R.id.cbReadyStateHave).isChecked = true
        } else if (jbtCheckResultBean.jxzt == "无") {
            findViewById<CheckBox>(R.id.cbReadyStateNoHave).isChecked = true
        }
        // 未完成项目
        checkEmissionItems(jbtCheckResultBean.jxwwcxm)

        // 仅D93配置（本配置为IMS_HJG_PHONE）
        if ("IMS_HJG_PHONE" == "IMS_JBTOBD_D93" || "IMS_D93" == "IMS_HJG_PHONE") {
            if (jbtCheckResultBean.obdTable == "1") {
                findViewById<TextView>(R.id.tvOtherInfoContent).text =
                    "MIL灯点亮后行驶里程(km)\n尿素喷射量(L/h)\n氮氧化合物浓度(ppm)"
                findViewById<TextView>(R.id.tvMileage).text =
                    jbtCheckResultBean.milxslc + "\n" + jbtCheckResultBean.nspsl + "\n" + jbtCheckResultBean.nox
            } else {
                findViewById<TextView>(R.id.tvMileage).text = jbtCheckResultBean.milxslc
            }
        } else {
            findViewById<TextView>(R.id.tvMileage).text = jbtCheckResultBean.milxslc
        }

        // 检测结果&复检检测结果
        if (jbtCheckResultBean.jcjg == "合格") {
            // Same pass and retest rules as in refreshRecordView, applied to the JBT bean's jcjg,
            // obddet and redetterm.
            findViewById<CheckBox>(R.id.cbCheckQualified).isChecked = true
            findViewById<CheckBox>(R.id.cbNoHaveRetest).isChecked = true
            if (jbtCheckResultBean.obddet == "复检") {
                findViewById<CheckBox>(R.id.cbRetestQualified).isChecked = true
                findViewById<CheckBox>(R.id.cbCheckQualified).isChecked = false
            }
        } else if (jbtCheckResultBean.jcjg == "不合格") {
            findViewById<CheckBox>(R.id.cbCheckNoQualified).isChecked = true
            findViewById<CheckBox>(R.id.cbHaveRetest).isChecked = true
            findViewById<TextView>(R.id.tvCheckContent).text = jbtCheckResultBean.redetterm
            if (jbtCheckResultBean.obddet == "复检") {
                findViewById<CheckBox>(R.id.cbRetestNoQualified).isChecked = true
                findViewById<CheckBox>(R.id.cbCheckNoQualified).isChecked = false
            }
        }
    }


    // 本页布局里的控件都存在：按 SDK 的平台类型（非空）取
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id) as T

    /**
     * Sets up the screen in a fixed order: super.onCreate, finish-on-outside-touch, inflation, the
     * close_report callback, the three click listeners, and finally loadCheckRecords, which needs
     * the inflated views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this set, a touch outside the window bounds finishes the activity.
        setFinishOnTouchOutside(true)
        // Must come before every findViewById call below and in loadCheckRecords, since those look
        // up views in this layout.
        setContentView(R.layout.activity_an_che_check_records_layout)
        postCloseReport()
        // All three views share onClick, which switches on the view id.
        findViewById<ImageView>(id.ivClose).setOnClickListener(this)
        findViewById<VerticalTextView>(id.vtGetRecords).setOnClickListener(this)
        findViewById<VerticalTextView>(id.vtGetQRCode).setOnClickListener(this)
        loadCheckRecords()
    }

    /**
     * Part of IOBDChangeDataToQRCodeView. It shows a LoadingDialog with a fixed message, which
     * showDataLoadFinish dismisses.
     */
    override fun showDataLoading() {
        LoadingDialog.show(
            this, "正在加载数据，请稍后...", false, false,
            null
        )
    }

    /**
     * Part of IOBDChangeDataToQRCodeView. It dismisses the loading dialog and keeps the message as
     * cachedCalids, which the next showQrCode call encodes.
     */
    override fun showDataLoadFinish(dataMessage: String?) {
        LoadingDialog.dismiss()
        // !! throws NullPointerException for a null message, after the dialog has already been
        // dismissed.
        cachedCalids = dataMessage!!
    }

    // Switches between the records pane and the QR code pane and highlights the active tab.
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun onClick(v: View) {
        // ivClose finishes the screen directly. The two tabs swap the visibility of rlObdReport
        // and rlObdQRCode and swap their backgrounds between an_che_button_color and white.
        when (v.getId()) {
            R.id.ivClose -> {
                finish()
            }

            // Context.getDrawable(int) needs API 21, hence the RequiresApi on onClick; given a
            // color resource, it returns a plain color drawable.
            R.id.vtGetRecords -> {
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

            // The QR tab rebuilds the QR bitmap on every tap, so it picks up a cachedCalids value
            // that arrived after the previous tap.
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
                showQrCode()
            }
        }
    }
}
