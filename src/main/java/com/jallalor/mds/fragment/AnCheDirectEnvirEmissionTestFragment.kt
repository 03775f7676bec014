/*
 * Shows a live list of vehicle data stream values during an emission check and leaves for
 * AnCheCheckFinishFragment when the check ends. onCreateView builds the presenter around the
 * shared dataStreamList and starts a read from the UI data held by AnCheSingleton. The presenter
 * fills the list and calls back through IOBDDataStreamAndDTCView. If data exists, a local
 * broadcast receiver forwards "DATA_STREAM_REQUEST" bytes to the presenter. Quitting goes through
 * presenter.onClickQuit, whose OBDQuitSystemSuccess callback unregisters the receiver, clears the
 * singleton's UI data, and either shows a popup or finishes directly.
 */
package com.jallalor.mds.fragment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallalor.mds.adapter.DataStreamAdapter2
import com.jallalor.mds.base.BaseFragment2
import com.jallalor.mds.dialog2.DialogHelper4
import com.jallalor.mds.hjg.BuildConfig
import com.jallalor.mds.hjg.R as HjgR
import com.jallalor.mds.hjgc.R
import com.jallalor.mds.obdpopupwindow.QuestionPopupWindow
import com.jallalor.mds.sdk.LogUtils.UiShowData
import com.jallalor.mds.sdk.common.helper.ClickUtils
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc
import com.jallalor.mds.sdk.model.DataStreamInfo
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton
import com.jallalor.mds.sdk.obdproject.obdpresenter.OBDDataStreamAndDTCPresenter
import com.jallalor.mds.sdk.obdproject.view.IOBDDataStreamAndDTCView
import com.jallalor.mds.sdk.widget.LoadingDialog
import com.jallalor.mds.view.ImageTextButton
import org.greenrobot.eventbus.EventBus

class AnCheDirectEnvirEmissionTestFragment : BaseFragment2(), IOBDDataStreamAndDTCView {
  private var rootView: View? = null
  private var adapter: DataStreamAdapter2? = null
  /**
   * The same list instance is given to both the presenter and the adapter, so rows the presenter
   * writes appear after notifyDataSetChanged; reassigning it would break that link.
   */
  private val dataStreamList: ArrayList<DataStreamInfo> = ArrayList()
  private var dialog: Dialog? = null
  private var faultPopupWindow: QuestionPopupWindow? = null
  private var presenter: OBDDataStreamAndDTCPresenter? = null
  private val socketDataReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      if (intent.action == "DATA_STREAM_REQUEST") {

        // getByteArrayExtra returns null when the extra is missing, and that null is passed on to
        // the presenter unchanged.
        val data = intent.getByteArrayExtra("data")
        // Only some flavors pass the received bytes on; IMS_HENAN_D91 just updates the upload counts
        if ("IMS_JBTOBD" == BuildConfig.FLAVOR || "IMS_JBTOBD_PHONE" == BuildConfig.FLAVOR
            || "IMS_GB2020_D91" == BuildConfig.FLAVOR || "IMS_XIAOZHAO_PHONE" == BuildConfig.FLAVOR
            || "IMS_BEIJING_D91" == BuildConfig.FLAVOR || "IMS_KSBJBT" == BuildConfig.FLAVOR) {
          presenter?.handleReceiveData(data)
        } else if ("IMS_HENAN_D91" == BuildConfig.FLAVOR) {
          presenter?.updateWanGuoUpdateSuccessCount(data)
        }
      }
    }
  }

  /**
   * Uses activity!!, so it must only run while the fragment is attached.
   */
  private fun registerDataReceiver() {
    val manager = LocalBroadcastManager.getInstance(activity!!)
    val filter = IntentFilter()
    filter.addAction("DATA_STREAM_REQUEST")
    manager.registerReceiver(socketDataReceiver, filter)
  }

  /**
   * Every ending path leads here, and is_success is always true, including the no-data-stream
   * case.
   */
  private fun finishWithSuccess() {
    val bundle = Bundle()
    bundle.putBoolean("is_success", true)
    openFragment(createFragment<AnCheCheckFinishFragment>(AnCheCheckFinishFragment::class.java, bundle), false)
  }

  /**
   * The dialog is not cancelable, so the confirm button is the only way out; it opens the finish
   * screen before dismissing.
   */
  private fun showConfirmDialog(title: String, content: String) {
    val builder = DialogHelper4.AlertDialogBuilder(activity)
    builder.setTitle(title)
    builder.setMessage(content)
    builder.setPositiveButton(context!!.getString(R.string.confirm)) { dialogInterface, _ ->
      finishWithSuccess()
      dialogInterface.dismiss()
    }
    dialog = builder.create()
    dialog!!.setOwnerActivity(activity!!)
    dialog!!.setCancelable(false)
    dialog!!.show()
  }

  /**
   * Runs from onCreateView, so the read starts before onViewCreated creates the adapter that the
   * callbacks use through adapter!!.
   */
  private fun initPresenter() {
    presenter = OBDDataStreamAndDTCPresenter(context, dataStreamList, BuildConfig.FLAVOR, sharedFileUtils, this)
    presenter?.directReadDataStream(AnCheSingleton.getInstance().getUiShowData())
  }

  /**
   * With data, the receiver is registered and the list refreshed; without data, the scan protocol
   * is cleared to an empty string and the not-qualified message is shown in the confirm dialog.
   */
  override fun isHaveDataStream(have: Boolean) {
    if (have) {
      registerDataReceiver()
      adapter!!.notifyDataSetChanged()
    } else {
      AnCheSingleton.getInstance().setScanProtocol("")
      val noDataStreamContent = getString(R.string.an_che_str_emission_check_not_qualified)
      showConfirmDialog("提示", noDataStreamContent)
    }
  }

  override fun OBDQuitSystemSuccess(successReason: String?, code: Int) {
    if (socketDataReceiver != null) {
      LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(socketDataReceiver)
    }
    AnCheSingleton.getInstance().setUiShowData(null)
    // Codes 4 and 5 both show the same popup with successReason and wait for the user; any other
    // code posts a Message with what 109 on EventBus and finishes at once.
    when (code) {
      4 -> {
        faultPopupWindow = QuestionPopupWindow(context, successReason, clickListener)
        faultPopupWindow!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
      }
      5 -> {
        faultPopupWindow = QuestionPopupWindow(context, successReason, clickListener)
        faultPopupWindow!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
      }
      else -> {
        val message = Message()
        message.what = 109
        EventBus.getDefault().post(message)

        finishWithSuccess()
      }
    }
  }

  /**
   * Only btFaultLampOn is handled, and it ends the same way as the non-popup branch of
   * OBDQuitSystemSuccess: dismiss, post 109, finish.
   */
  private val clickListener: View.OnClickListener = View.OnClickListener { view ->
    when (view.id) {
      R.id.btFaultLampOn -> {
        faultPopupWindow!!.dismiss()
        val message = Message()
        message.what = 109
        EventBus.getDefault().post(message)

        finishWithSuccess()
      }
    }
  }

  override fun onClick(view: View) {
    // The click is handled only when ClickUtils.checkFastClick, called with 5000, returns 1;
    // otherwise it is dropped.
    if (ClickUtils.checkFastClick(activity, 5000) != 1) {
      return
    }
    when (view.id) {
      R.id.tvFinishCheck -> presenter?.onClickQuit()
    }
  }

  override fun getLayoutId(): Int = R.layout.fragment_anche_emission_test

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    adapter = DataStreamAdapter2(context, dataStreamList)
    rootView!!.findViewById<ImageTextButton>(HjgR.id.tvFinishCheck)!!.setOnClickListener(this)
    rootView!!.findViewById<RecyclerView>(HjgR.id.rvDataStream)!!.layoutManager = LinearLayoutManager(context)
    rootView!!.findViewById<RecyclerView>(HjgR.id.rvDataStream)!!.addItemDecoration(DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL))
    rootView!!.findViewById<RecyclerView>(HjgR.id.rvDataStream)!!.adapter = adapter
    // The upload count label is visible only for these three flavors; updateTextView writes into
    // it.
    if ("IMS_JBTOBD_D911" == BuildConfig.FLAVOR || "IMS_JBTOBDD911_PHONE" == BuildConfig.FLAVOR || "IMS_HENAN_D91" == BuildConfig.FLAVOR) {
      rootView!!.findViewById<TextView>(HjgR.id.tvUpdate)!!.visibility = View.VISIBLE
    }

  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The base class inflates getLayoutId(), and the result is kept because later lookups go
    // through rootView!!.
    rootView = super.onCreateView(inflater, container, savedInstanceState)

    initPresenter()
    return rootView
  }

  /**
   * Repeats the quit cleanup: unregister the receiver, dismiss any loading dialog, and clear the
   * singleton's UI data.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    if (socketDataReceiver != null) {
      LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(socketDataReceiver)
    }
    if (LoadingDialog.isShowing()) {
      LoadingDialog.dismiss()
    }
    AnCheSingleton.getInstance().setUiShowData(null)
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    // Hiding unregisters the receiver; showing the fragment again does not register it here.
    if (hidden && socketDataReceiver != null) {
      LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(socketDataReceiver)
    }
  }

  override fun showDtcInfo(`object`: MutableList<Dtc>?) {}
  /**
   * Called by the presenter after it changes dataStreamList in place.
   */
  override fun updateView() {
    adapter!!.notifyDataSetChanged()
  }

  override fun showOBDDataStreamListMsg(uiShowData: UiShowData?) {}
  override fun showVehcleInfo(`object`: List<Any>?) {}

  override fun onBackPressed(): Boolean {
    return false
  }

  override fun updateTextView(successCount: Int, failCount: Int) {
    // The label reports successCount and failCount as given, in a fixed Chinese sentence.
    rootView!!.findViewById<TextView>(HjgR.id.tvUpdate)!!.text = "上传成功的个数为：" + successCount + "个,上传失败的个数为:" + failCount + "个"
  }
}
