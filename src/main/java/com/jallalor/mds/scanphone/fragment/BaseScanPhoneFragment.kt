/*
 * Gives the scan-phone fragments a shared base that forwards UI changes to their host activity.
 * Each helper checks the host's type and acts only when it is ScanPhoneMainActivity or
 * ScanPhoneLoginActivity, doing nothing for any other host. The logout and server-error handlers
 * run the same teardown in the same order: dialogs, then widget state, then a toast. Logout also
 * clears the stored login info. The status bar is styled each time the fragment's view is created.
 */
package com.jallalor.mds.scanphone.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.zxing.R
import com.jallalor.mds.base.ScanBaseFragment
import com.jallalor.mds.hjg.databinding.TitleBarBinding
import com.jallalor.mds.scanphone.ScanPhoneLoginActivity
import com.jallalor.mds.scanphone.ScanPhoneMainActivity
import com.jallalor.mds.sdk.common.helper.ToastUtils
import com.leaf.library.StatusBarUtil
import com.zackratos.ultimatebarx.ultimatebarx.u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2.u554eu8c6cu954eu8e9a

abstract class BaseScanPhoneFragment : ScanBaseFragment() {
    /**
     * Subclasses must assign this before reading it, because reading a lateinit property before it
     * is set throws.
     */
    protected lateinit var topBarBinding: TitleBarBinding

    /**
     * Runs the same steps as serverErr, then clears the stored login info as the last step.
     */
    open fun loginOut(msg: String?) {
        cleanupDialogs()
        clearWidgetState()
        showToast(msg)
        clearLoginInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base fragment's own view setup, so a recreated view gets the status bar
        // styling again.
        setupStatusBar()
    }

    open fun serverErr(msg: String?) {
        cleanupDialogs()
        clearWidgetState()
        showToast(msg)
    }

    fun showToast(msg: String?) {
        // A null message shows nothing, and requireContext throws if the fragment is detached.
        msg?.let { ToastUtils.show(this.requireContext(), it) }
    }

    /**
     * 设置加载状态
     */
    protected fun setLoadingState(isLoading: Boolean) {
        // The main activity shows loading through its service-environment view, and the login
        // activity through its own loading state.
        val activity = getHostActivity()
        if (activity is ScanPhoneMainActivity) {
            activity.updateServiceEnvView(isLoading)
        } else if (activity is ScanPhoneLoginActivity) {
            activity.setLoadingState(isLoading)
        }
    }

    /**
     * On both hosts the value is passed as the service-environment color, not used as an icon.
     */
    protected fun setTitleRes(iconResId: Int) {
        val activity = getHostActivity()
        if (activity is ScanPhoneMainActivity) {
            activity.setServiceEnvColor(iconResId)
        } else if (activity is ScanPhoneLoginActivity) {
            activity.setServiceEnvColor(iconResId)
        }
    }

    protected fun setTitleText(text: String) {
        val activity = getHostActivity()
        if (activity is ScanPhoneMainActivity) {
            activity.setServiceEnvText(text)
        } else if (activity is ScanPhoneLoginActivity) {
            activity.setServiceEnvText(text)
        }
    }

    protected fun setViewVisibility(view: View, visibility: Int) {
        view.visibility = visibility
    }

    fun showBottomNav() {
        val activity = getHostActivity()
        // Only the main activity has a tab group, so on the login host or with no host this does
        // nothing.
        if(activity != null){
            if(activity is ScanPhoneMainActivity){
                activity.setTabGroupVisibility(View.VISIBLE)
            }
        }
    }

    fun hideBottomNav() {
        val activity = getHostActivity()
        if(activity != null){
            if(activity is ScanPhoneMainActivity){
                activity.setTabGroupVisibility(View.GONE)
            }
        }
    }

    fun showMainTab() {
        // Reads the fragment's own activity instead of getHostActivity, and does nothing with no
        // activity or another host type.
        val activity = this.activity
        if (activity != null && activity is ScanPhoneMainActivity) {
            activity.setMapVisibility(View.VISIBLE)
        }
    }

    fun hideMainTab() {
        val activity = this.activity
        if (activity != null && activity is ScanPhoneMainActivity) {
            activity.setMapVisibility(View.GONE)
        }
    }

    /**
     * 设置状态栏
     */
    open fun setupStatusBar() {
        // 1.沉浸式状态栏
        u554eu8c6cu954eu8e9a.捁媎誨藍卬奾纜摻撃罜璺狻(this).apply {
            賍螠稺抬郺譈见覿蚞迻鸵沘(true)
            啎豬镎躚(false)
            愖辳薡煜梠緒赢(R.color.white)
            apply()
        }
        // This step sits behind a host check because requireActivity throws when no activity is
        // attached.
        if (getHostActivity() != null) {
            StatusBarUtil.谝伟雖萰螑覒謰醠霆醉(
                this.requireActivity(),
                ResourcesCompat.getColor(
                    this.resources,
                    R.color.white, null
                )
            )
            StatusBarUtil.瘄绗忎肂(this.requireActivity())
        }
    }

    /**
     * Zero is the only success code: 0 gives true, while 200 or -1 gives false.
     */
    protected fun isSuccessCode(resultCode: Int): Boolean {
        return resultCode == 0
    }
}
