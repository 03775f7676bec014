/*
 * Runs the phone scanning main screen. On creation it starts a foreground service, attaches the
 * navigation map and reads the stored login; with no login or an expired token it opens the login
 * screen and finishes. With a valid login it stores the device serial and token, builds three tab
 * fragments and lets the tab group swap them into the fragment container. It then asks the
 * presenter to validate the phone and bind its services. The presenter reports back through the
 * view callbacks here: unread counts, update dialogs and APK install.
 */
package com.jallalor.mds.scanphone

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner

import badge.core.provider.SharedFileProvider
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.google.zxing.R
import com.jallalor.mds.C90Application
import com.jallalor.mds.base.ScanBaseActivity
import com.jallalor.mds.base.ScanBaseFragment
import com.jallalor.mds.hjg.databinding.ActivityScanPhoneMainBinding
import com.jallalor.mds.scanphone.adapter.ScanPreferences
import com.jallalor.mds.scanphone.fragment.SpGetOrderFragment
import com.jallalor.mds.scanphone.fragment.SpMainFragment
import com.jallalor.mds.scanphone.fragment.SpMeFragment
import com.jallalor.mds.scanphone.obdannual.ApkAriaDownloadDialog
import com.jallalor.mds.scanphone.obdannual.ScanCallback
import com.jallalor.mds.sdk.common.AppConfig
import com.jallalor.mds.sdk.common.helper.AppPreferences
import com.jallalor.mds.sdk.common.helper.DeviceUtils
import com.jallalor.mds.sdk.module.ModuleManager
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils
import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo
import com.jallalor.mds.utils.view.ViewUtils
import com.leaf.library.StatusBarUtil
import com.xuexiang.xupdate.u6116u8fb3u85a1u715cu68a0u7dd2u8d62

import java.io.File

class ScanPhoneMainActivity : ScanBaseActivity() , IScanPhoneView , ScanCallback{

    /**
     * Set first in onCreate; every view method below reads it, so none may run before onCreate.
     */
    private lateinit var binding: ActivityScanPhoneMainBinding
    /**
     * Created only on the valid-login path, which is why onDeviceInfoAvailable and onDestroy check
     * isInitialized first.
     */
    private lateinit var presenter: ScanPhonePresenter
    /**
     * Matched in onRequestPermissionsResult so results from other requests are ignored.
     */
    private val permissionRequestCode = 1
    /**
     * Checked by hasAllPermissions and requested together as one batch.
     */
    private val permissions =
        arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

    /**
     * Null until registerNaviReceiver runs at the end of onCreate; released in onDestroy.
     */
    private var navReceiver: BroadcastReceiver? = null
    /**
     * Index order is relied on by the tab listener: 0 is SpGetOrderFragment, 1 is SpMainFragment,
     * 2 is SpMeFragment. The list stays empty when login fails.
     */
    private val fragments: MutableList<ScanBaseFragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityScanPhoneMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        DeviceUtils.init(application)
        ModuleManager.getInstance(this).setModuleLabel(mSharedFileUtils)

        // 启动前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // startForegroundService exists only from API 26, so older devices fall back to
            // startService.
            startForegroundService(Intent(this, ForegroundService::class.java))
        } else {
            startService(Intent(this, ForegroundService::class.java))
        }
        // The attached map is paused and resumed in onPause and onResume.
        val mapManager = BaiduNaviManagerFactory.getMapManager()
        mapManager.attach(binding.mapView)

        StatusBarUtil.setColor(this, ResourcesCompat.getColor(resources, R.color.white, null))
        StatusBarUtil.瘄绗忎肂(this)

        val loginInfo = MMKVUtils.getSpLoginInfo()
        if (loginInfo == null) {
            navigateToLogin()

        } else {
            val timestamp = System.currentTimeMillis()


            // Saved before the expiry check, so the default device is stored even when the session
            // has expired.
            MMKVUtils.saveSpDefaultDevice(loginInfo.defaultDevice)

            // Compares current milliseconds with the stored expiry, e.g. expiry 1000 and now 1001
            // sends the user to login, while equal values keep the session.
            if (timestamp>loginInfo.tokenExpiryTime.toLong()){

                navigateToLogin()

            }else{

                if (!::presenter.isInitialized) {
                    presenter = ScanPhonePresenter(this)
                }

                // Clearing first keeps the list at exactly three entries.
                fragments.clear()
                val args = Bundle()
                // Only SpMainFragment receives this origin type argument.
                args.putInt("fragment_from_Type", 2)

                // Both serials come from the same field and become null when initializeInfo is
                // missing.
                DeviceUtils.deviceSn = loginInfo.initializeInfo?.sn
                DeviceUtils.reportSn = loginInfo.initializeInfo?.sn
                MMKVUtils.saveScanPhoneToken(loginInfo.token)

                // 创建 Fragment 实例并添加到列表中
                fragments.add(createFragment(SpGetOrderFragment::class.java, null))
                fragments.add(createFragment(SpMainFragment::class.java, args))
                fragments.add(createFragment(SpMeFragment::class.java, null))


                // 设置 RadioGroup 的选中项改变监听器
                binding.tabGroup.isClickable = true
                // Registered before the check at the end of this block, so that initial check
                // fires the listener and shows the first tab.
                binding.tabGroup.setOnCheckedChangeListener { group, checkedId ->
                    // 根据选中的 Tab，显示相应的 Fragment
                    val fragmentToShow = when (checkedId) {
                        // Any unknown id falls back to the first fragment.
                        binding.tab1.id -> fragments[0]
                        binding.tab2.id -> fragments[1]
                        binding.tab3.id -> fragments[2]
                        else -> fragments[0]
                    }

                    // replace removes whatever fragment currently occupies the container and puts
                    // the chosen one in its place.
                    mFragmentManager.beginTransaction()
                        .show(fragmentToShow)
                        .replace(getFragmentContainerId(), fragmentToShow)
                        .commit()

                    // The tag joins the class name with a counter, e.g. "SpMainFragment3" after
                    // three tab switches.
                    val fragmentTag =
                        fragmentToShow::class.java.simpleName + fragmentCounter.incrementAndGet()
                    mFragmentManager.beginTransaction().addToBackStack(fragmentTag)


                }
                val phone = loginInfo.phone
                // Runs only after the presenter and fragments exist.
                presenter.validatePhone(phone)
                presenter.bindFeedbackService()
                presenter.bindHeartbeatService()

                binding.tabGroup.check(binding.tab1.id)
            }
        }

        // Both calls run on every path, including after navigateToLogin has finished the activity.
        requestRequiredPermissions()
        registerNaviReceiver()
    }

    /**
     * Configures the device only when a default device is stored and the presenter was created.
     */
    override fun onDeviceInfoAvailable() {

        MMKVUtils.getSpDefaultDevice()?.let {

            if (::presenter.isInitialized) {
                val dataTransferService = C90Application.getInstance().dataTransferService
                presenter.configureDevice(dataTransferService, it)
            }
        }
    }

    private fun requestRequiredPermissions() {
        // 检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasAllPermissions()) {
            requestPermissions(permissions, permissionRequestCode)
        }
    }

    private fun registerNaviReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.navi.ready")
        // 注册一个广播接收器来监听导航准备就绪的消息
        navReceiver = object : BroadcastReceiver() {
            // On the "com.navi.ready" broadcast the stored scan preferences are cleared and the
            // address is read back.
            override fun onReceive(context: Context, intent: Intent) {
                ScanPreferences.getPreferences().clearPreferences()
                ScanPreferences.getPreferences().address
            }
        }
        registerReceiver(navReceiver, filter)
    }
    /**
     * 检查是否已授予所有必需的权限
     */
    private fun hasAllPermissions(): Boolean {
        val packageManager = packageManager
        for (permission in permissions) {
            // Checks each permission against this app's package and stops at the first one not
            // granted.
            if (packageManager.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED) {
                return false // 如果任何一个权限未被授予，则返回 false
            }
        }
        return true // 所有权限均已授予，返回 true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A single denied result shows one toast and stops the loop.
        if (requestCode == permissionRequestCode) {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // 如果有任何一个权限未被授予，则显示错误消息并返回
                    Toast.makeText(
                        applicationContext,
                        "缺少导航基本的权限,请授权!",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the service environment label every time the screen returns.
        updateServiceEnvView(false)
        val mapManager = BaiduNaviManagerFactory.getMapManager()
        mapManager.onResume()
        hideBluetoothConnectStateView()

        // With a stored default device it binds data transfer, loads the message count and checks
        // for updates; without one it only runs the encrypted version check.
        if (MMKVUtils.getSpDefaultDevice() != null){
            val userName = AppConfig.userName
            presenter.bindDataTransferService()
            presenter.getMessageCount()
            presenter.checkUpdate()
        }else{
            presenter.checkApkVersionOnEncrypt()
        }
    }

    /**
     * 切换到登录页面
     */
    private fun navigateToLogin() {
        startActivity(ScanPhoneLoginActivity::class.java)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        val  mapManager = BaiduNaviManagerFactory.getMapManager()
        mapManager.onPause()
    }

    override fun showMessageCount(count: Int) {
        // Positive counts are stored, while zero or negative counts clear the unread value.
        if (count > 0){
            SharedFileProvider.setMessageUnreadCount(context,count)
        }else{
            SharedFileProvider.clearMessageUnreadCount(context)
        }
    }

    override fun showApkUpdate(resultCode: Int, apkUpdateInfo: ApkUpdateInfo?) {
        // A null update info shows nothing; otherwise the dialog receives the info and result
        // code.
        if (apkUpdateInfo != null){
            apkAriaDownloadDialog = ApkAriaDownloadDialog()
            val args = Bundle()
            args.putParcelable("ds_apk_update_info", apkUpdateInfo)
            args.putInt("result_code",resultCode)
            apkAriaDownloadDialog.setArguments(args)
            // Owner is this activity, which receives the dialog's callbacks through ScanCallback
            // such as installApkFile.
            apkAriaDownloadDialog.setOwner(this)
            apkAriaDownloadDialog.show(supportFragmentManager,"apk_download")
        }
    }

    /**
     * Assigned anew on each showApkUpdate call.
     */
    private lateinit var apkAriaDownloadDialog: ApkAriaDownloadDialog
    fun setServiceEnvText(text: String){
        binding.serviceEnvTv.text = text
    }

    fun setServiceEnvColor(color: Int){
        binding.serviceEnvTv.setBackgroundColor(color)
    }
    override fun installApkFile(apkUpdateInfo: ApkUpdateInfo?) {
        // Installs from the file path stored in MMKV, not from the apkUpdateInfo argument.
        u6116u8fb3u85a1u715cu68a0u7dd2u8d62.滀皥椋嬴姷饭阽哏貊冲(this, File(MMKVUtils.getDsApkFilePath()))
    }
    fun setTabGroupVisibility(visibility: Int){
        binding.tabGroup.visibility = visibility
    }
    fun setMapVisibility(visibility: Int){
        binding.mapView.visibility = visibility
    }
    fun updateServiceEnvView(visible: Boolean){
        val view = binding.serviceEnvTv
        ViewUtils.setVisible(view, visible)
    }
    override fun serverErr(msg: String?) {
        TODO("Not yet implemented")
    }

    override fun loginOut(msg: String?) {
        TODO("Not yet implemented")
    }

    /**
     * Both lifecycle owners return the activity, so anything observing them follows the activity
     * lifecycle.
     */
    override fun getLifecycleOwner(): LifecycleOwner = this


    override fun getViewLifecycleOwner(): LifecycleOwner = this
    override fun getContext(): Context {
        return context
    }

    override fun getSharedFileUtils(): AppPreferences {
        return this.mSharedFileUtils
    }

    fun onScanStateChanged(isConnected: Boolean) {

    }

    override fun onDestroy() {
        // Services are unbound only if the presenter was created; GPS info is cleared and the
        // foreground service stopped before super.onDestroy.
        if (::presenter.isInitialized) {
            presenter.unbindAllServices()
        }
        unregisterReceiver(navReceiver)
        MMKVUtils.clearDsGpsInfo()
        stopService(Intent(this, ForegroundService::class.java))
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {}
    override fun initData() {}

    override fun getFragmentContainerId(): Int {
        // The tab listener's transactions place fragments into this container.
        return binding.fragmentContainer.id
    }


}
