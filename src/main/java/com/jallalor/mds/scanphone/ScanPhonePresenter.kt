/*
 * Presenter for the scan-phone screen. It binds a data-transfer service, a feedback service and a
 * heartbeat service, and stores each connected instance on the C90Application singleton so other
 * code can reach it. When the data-transfer service connects, the presenter starts Bluetooth
 * auto-connect using the saved default device and hands the service to AppStateManager. The
 * heartbeat connection reads that stored data-transfer service when it connects, so it gets a
 * non-null service only if the data-transfer connection arrived first. It also passes APK update
 * results and unread message counts to the view, and unbindAllServices tears all three services
 * down.
 */
package com.jallalor.mds.scanphone

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import cn.leo.messenger.u6116u8fb3u85a1u715cu68a0u7dd2u8d62
import com.jallalor.mds.C90Application
import com.jallalor.mds.sdk.base.BasePresenter
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothCompat.AddressCodec
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager
import com.jallalor.mds.sdk.datatransfer.DataTransferService
import com.jallalor.mds.sdk.feedback.FeedbackService
import com.jallalor.mds.sdk.protocol.AppStateManager
import com.jallalor.mds.sdk.scan.service.HeartbeatService
import com.jallalor.mds.sdk.scanPhone.model.SpMessageModel
import com.jallalor.mds.sdk.scanPhone.bean.ScanPhoneVciInfo
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils
import com.jallalor.mds.sdk.vin.DsApkUpdatePresenter
import com.jallalor.mds.sdk.vin.IDsApkUpdateQueryCallback
import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo
import com.jallalor.mds.sdk.vin.update.AdvertiseUpdateManager

class ScanPhonePresenter(private val view: IScanPhoneView) : BasePresenter(), IDsApkUpdateQueryCallback {
    /**
     * Both helpers are tied to the view's lifecycle owner, so their callbacks follow the screen's
     * lifecycle.
     */
    private val messageModel = SpMessageModel(view.getLifecycleOwner())
    private var apkUpdatePresenter: DsApkUpdatePresenter = DsApkUpdatePresenter(view.getLifecycleOwner(), this)

    override fun apkUpdateInfo(type: Int, info: ApkUpdateInfo?) {
        // Only update types 1 and 2 reach the view. Any other type, and any info that comes with
        // it, is dropped.
        if (type == 1 || type == 2) {
            view.showApkUpdate(type, info)
        }
    }

    override fun checkApkUpdateFailure(e: Throwable?) {
    }

    fun checkApkVersionOnEncrypt() {
        apkUpdatePresenter.queryUpdateEncrypt(view.getContext())
    }

    fun validatePhone(phone: String) {
    }

    fun getMessageCount() {
        messageModel.getMessageCount(
            {
                // A null response and a response that is not successful both go to
                // callbackRspFailure. A thrown error takes the separate requestError path below.
                if (it != null && it.isSuccess()) view.showMessageCount(it.data) else callbackRspFailure(it, view)
            },
            { e ->
                requestError(e, view)
            })
    }

    private val dataTransferConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            onDataTransferConnected(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Clearing the singleton field keeps other code from using a service whose process has
            // gone away.
            C90Application.getInstance().dataTransferService = null
        }
    }

    private val feedbackConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val feadBackBinder = service as FeedbackService.FeadBackBinder
            val binder: FeedbackService = feadBackBinder.getService()
            // The diagnose manager is created before the service is published, so anyone reading
            // the singleton sees it ready to use.
            binder.createDiagnoseManager("018024", view.getSharedFileUtils(), "IMS_HJG_PHONE")
            C90Application.getInstance().feedbackService = binder
        }

        override fun onServiceDisconnected(name: ComponentName) {
            C90Application.getInstance().feedbackService = null
        }
    }

    private val heartbeatConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            val heartbeatService = (iBinder as HeartbeatService.StateUploadBinder).getService()
            heartbeatService.setSharedUtilsToStartHeartbeat(view.getSharedFileUtils(),
                "IMS_HJG_PHONE")
            // This reads the singleton at connect time. If the data-transfer service has not
            // connected yet, the heartbeat service gets null here and is not updated later by this
            // class.
            heartbeatService.setBluetoothService(C90Application.getInstance().dataTransferService)
            heartbeatService.setActivity(view.getActivity())
            C90Application.getInstance().setHeartbeatService(heartbeatService)
        }

        // Unlike the other two connections, a lost heartbeat service leaves its singleton
        // reference in place.
        override fun onServiceDisconnected(componentName: ComponentName) {}
    }

    fun onDataTransferConnected(service: IBinder) {
        val localBinder = service as DataTransferService.LocalBinder
        val dataTransferService = localBinder.getService()
        // The service is published before device setup, so code that runs during initDevice and
        // setupProtocol can already reach it through the singleton.
        C90Application.getInstance().dataTransferService = dataTransferService
        initDevice(dataTransferService)
        setupProtocol(dataTransferService)
    }

    private fun initDevice(service: DataTransferService) {
        BluetoothConnectManager.getInstance().setAutoConnectEnable(true)
        view.resetView()
        // The saved default device may be null. In that case configureDevice skips the device
        // fields but still starts auto-connect.
        configureDevice(service, MMKVUtils.getSpDefaultDevice())
    }

    private fun setupProtocol(service: DataTransferService?) {
        val manager = AppStateManager.getInstance()
        manager.init(view.getContext())
        manager.setDataTransferService(service)
    }

    fun checkUpdate() {
        apkUpdatePresenter.queryUpdate(view.getContext())
    }

    /**
     * For example, with dev null and no active connection, nothing is configured, but isIdle
     * becomes true and an auto-connect is scheduled using whatever address was set earlier. With a
     * connection already open, only the device fields change.
     */
    fun configureDevice(dataTransferService: DataTransferService, dev: ScanPhoneVciInfo?) {
        BluetoothConnectManager.getInstance().run {
            if (dev != null) {
                setContext(view.getContext())
                // The stored address is normalized before use, so an address saved in a different
                // format still matches.
                setDefaultAddr(AddressCodec.normalizeAddress(dev.bluetoothAddress))
                setVciName(dev.code)
                setCachedSn(dev.deviceNumber)
                setBandVciList(null)
                setReceiveDataListener(dataTransferService)
            }
            if (!isConnected2) {
                isIdle = true
                scheduleAutoConnect()
            }
        }
    }

    fun bindFeedbackService() {
        val activityIntent = Intent(view.getContext(), FeedbackService::class.java)
        // If the view has no context, nothing is bound and no error is raised. The same applies to
        // the other two bind methods.
        view.getContext()?.bindService(activityIntent, feedbackConnection, Context.BIND_AUTO_CREATE)
    }

    fun bindDataTransferService() {
        val intent = Intent(view.getContext(), DataTransferService::class.java)
        view.getContext()?.bindService(intent, dataTransferConnection, Context.BIND_AUTO_CREATE)
    }

    fun bindHeartbeatService() {
        val heartbeatIntent = Intent(view.getContext(), HeartbeatService::class.java)
        // The heartbeat service receives the app id as an intent extra. The feedback service
        // receives the same id through createDiagnoseManager once it connects.
        heartbeatIntent.putExtra("APPID", "018024")
        view.getContext()?.bindService(heartbeatIntent, heartbeatConnection, Context.BIND_AUTO_CREATE)
    }

    fun unbindAllServices() {
        // Each later step runs in a finally block so it still happens when an earlier one fails.
        try {
            AdvertiseUpdateManager.getInstance().unregisterDownload()
            u6116u8fb3u85a1u715cu68a0u7dd2u8d62.啎豬镎躚("net_status")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Each service is stopped and then unbound. unbindService throws when a connection
                // was never bound, for example when there was no context at bind time, and the
                // catch blocks here only print that error.
                view.getContext()?.stopService(Intent(view.getContext(), DataTransferService::class.java))
                view.getContext()?.unbindService(dataTransferConnection)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    view.getContext()?.stopService(Intent(view.getContext(), FeedbackService::class.java))
                    view.getContext()?.unbindService(feedbackConnection)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        view.getContext()?.stopService(Intent(view.getContext(), HeartbeatService::class.java))
                        view.getContext()?.unbindService(heartbeatConnection)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
