/*
 * Runs a registration screen that collects a phone number, name, ID number and SMS code, and sends
 * checked input to SpRegisterPresenter. The presenter replies through the ISpRegisterView
 * callbacks. A successful code request starts the shared MyCountDownTimer, whose ticks lock the
 * get-code button. A successful registration either returns the LoginInfo at once or first shows a
 * tip dialog that closes itself after two seconds. The agreement checkbox state is saved through
 * MMKVUtils and restored on each resume, and registering is refused while the box is unchecked.
 */
package com.jallalor.mds.scanphone.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.res.ResourcesCompat
import com.jallalor.mds.hjg.databinding.FragmentRegisterBinding
import com.jallalor.mds.hjg.databinding.TitleBarBinding
import com.jallalor.mds.hjgc.R
import com.jallalor.mds.scanphone.IScanPhoneWebViewActivity
import com.jallalor.mds.scanphone.obdannual.TipDialogFragment
import com.jallalor.mds.sdk.scanPhone.bean.LoginInfo
import com.jallalor.mds.sdk.scanPhone.presenter.SpRegisterPresenter
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils
import com.jallalor.mds.sdk.scanPhone.utils.MyCountDownTimer
import com.jallalor.mds.sdk.scanPhone.view.ISpRegisterView
import com.jallalor.mds.sdk.callback.EditTextHelper
import com.jallalor.mds.sdk.common.helper.PhoneNumberUtils
import com.jallalor.mds.sdk.common.helper.ToastUtils

class RegisterFragment : BaseScanPhoneFragment(), ISpRegisterView, TextWatcher {

    private lateinit var binding: FragmentRegisterBinding
    private lateinit var presenter: SpRegisterPresenter
    private var dialogFragment: TipDialogFragment? = null
    /**
     * Emptied by clearViews, which onDestroyView calls.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Built with no Looper argument, so it uses the Looper of the thread that creates the
     * fragment; it only schedules and cancels dismissRunnable.
     */
    private val handler = Handler()
    /**
     * Held in a field so removeCallbacks can cancel the exact instance that postDelayed queued.
     */
    private val dismissRunnable = Runnable { dismissDialog() }


    override fun initView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentRegisterBinding.inflate(inflater, container, false)

        initTitleBar()
        setupAgreementText()

        // Keeps one presenter for the fragment's lifetime, even when initView runs again for a
        // recreated view.
        if (!::presenter.isInitialized) presenter = SpRegisterPresenter(this)

        // The fragment is the click listener for both buttons; onClick tells them apart by
        // comparing view references.
        binding.registerButton.setOnClickListener(this)
        binding.getCodeButton.setOnClickListener(this)
        // All four fields share this watcher, so any edit re-checks whether the register button is
        // enabled.
        binding.nameEdit.addTextChangedListener(this)
        binding.phoneEdit.addTextChangedListener(this)
        binding.idCardEdit.addTextChangedListener(this)
        binding.codeEdit.addTextChangedListener(this)

        return binding.root
    }

    override fun initData() {
        // No specific data loading for this screen.
    }

    override fun clearViews() {
        viewCache.clear()
    }

    // --- UI Setup ---
    private fun initTitleBar() {
        val titleBarBinding = TitleBarBinding.bind(binding.root)
        // Stored so onClick can match taps on the title bar's backButton.
        topBarBinding = titleBarBinding
        setHeaderTitle(binding.root, "注册")
        loadLeftIcon(binding.root, R.drawable.title_back_icon)
        setBackClickListener(binding.root, this)
    }

    private fun setupAgreementText() {
        // Swallow long clicks on the agreement text
        binding.agreementText.setOnLongClickListener { consumeLongClick(it) }

        // The agreement line is built from plain and clickable pieces, appended to agreementText
        // in order.
        val spannable = SpannableString("注册登录即视为您同意")
        val string1: SpannableString = SpannableString("《用户信息使用授权协议》")

        string1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val activity = hostActivity ?: return
                val intent = Intent(activity, IScanPhoneWebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("URL", "http://docs.example/policy/user_agreement.html")
                bundle.putString("TITLE", "用户信息使用授权协议")
                bundle.putString("result", "Splash")
                intent.putExtras(bundle)
                // Both agreement links use request code 1200 and start from the host activity, so
                // the result goes to the activity, not to this fragment.
                activity.startActivityForResult(intent, 1200)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                // Colour is set only while a host activity exists, because Fragment.resources
                // throws when the fragment is not attached.
                hostActivity?.let { ds.color = ResourcesCompat.getColor(resources, R.color.jbt_new_color, null) }
                ds.clearShadowLayer()
            }
        }, 0, string1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val string2: SpannableString = SpannableString("")
        val string3: SpannableString = SpannableString("《隐私协议》")

        string3.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val activity = hostActivity ?: return
                val intent = Intent(activity, IScanPhoneWebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("URL", "http://docs.example/policy/privacy_policy.html")
                bundle.putString("TITLE", "隐私协议")
                bundle.putString("result", "Splash")
                intent.putExtras(bundle)
                activity.startActivityForResult(intent, 1200)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                hostActivity?.let { ds.color = ResourcesCompat.getColor(resources, R.color.jbt_new_color, null) }
                ds.clearShadowLayer()
            }
        }, 0, string3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.agreementText.apply {
            append(spannable)
            append(string1)
            append(string2)
            append(string3)
            // ClickableSpan only gets taps with LinkMovementMethod set; the transparent highlight
            // hides the tap flash.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = ResourcesCompat.getColor(this@RegisterFragment.resources, R.color.transparent, null)
        }

        binding.agreeCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onPrivacyCheckChanged(buttonView, isChecked)
        }
    }

    // --- Actions ---
    private fun getPhoneNumber(): String {
        return binding.phoneEdit.text.toString().trim()
    }

    private fun requestPhoneCode() {
        EditTextHelper.setupEditText(binding.phoneEdit, context)
        if (checkPhoneNumber(getPhoneNumber())) {
            presenter.getPhoneCode(getPhoneNumber())
        }
    }

    private fun submitRegister() {
        val phone = binding.phoneEdit.text.toString().trim()
        val name = binding.nameEdit.text.toString().trim()
        val idCard = binding.idCardEdit.text.toString().trim()
        val code = binding.codeEdit.text.toString().trim()

        // The checks short-circuit, so only the first failure shows its toast. For example, a
        // blank name stops before the ID and code checks.
        if (checkPhoneNumber(getPhoneNumber()) &&
            checkNotEmpty(name, "请输入真实姓名") &&
            checkNotEmpty(idCard, "请输入真实身份证号码") && checkIdCard(idCard) &&
            checkNotEmpty(code, "请输入验证码")
        ) {
            showAlert("正在注册用户")
            presenter.register(phone, code, idCard, name)
        }
    }

    // --- Validation ---
    private fun checkNotEmpty(field: String?, message: String): Boolean {
        // Text that is only whitespace counts as empty.
        if (field == null || field.trim().isEmpty()) {
            showToast(message)
            return false
        }
        return true
    }

    private fun checkIdCard(idCard: String): Boolean {
        // Only the length is checked, so a 17-character entry is rejected and any 18 characters
        // pass.
        if (idCard.length != 18) {
            showToast("请输入真实身份证号码")
            return false
        }
        return true
    }

    private fun checkPhoneNumber(phoneNumber: String?): Boolean {
        if (phoneNumber.isNullOrEmpty()) {
            showToast("请输入手机号码")
            return false
        }
        // Null and empty are handled first, so PhoneNumberUtils only ever sees a non-empty string.
        if (!PhoneNumberUtils.isValid(phoneNumber)) {
            showToast("请输入正确的手机号码")
            return false
        }
        return true
    }

    // --- Event Handlers ---
    private fun onPrivacyCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        MMKVUtils.saveAgreePrivacyAgreement(isChecked)
    }

    override fun onClick(v: View?) {
        when (v) {
            // topBarBinding is set in initTitleBar, so this comparison needs initView to have run
            // first.
            topBarBinding.backButton -> goBack()
            binding.registerButton -> {
                // onTextChanged enables the button without checking the box, so consent is checked
                // here before submitting.
                if (binding.agreeCheckBox.isChecked) {
                    submitRegister()
                } else {
                    ToastUtils.show(hostActivity, "请先阅读并同意《用户信息使用授权协议》和《隐私协议》")
                }
            }
            binding.getCodeButton -> requestPhoneCode()
        }
    }

    // --- Presenter Callbacks (ISpRegisterView) ---
    override fun getPhoneCodeSuccess() {
        // The timer is a single shared instance; the callback set in onResume turns its ticks into
        // button text.
        MyCountDownTimer.getInstance().start()
    }

    override fun registerAndLoginSuccess(loginInfo: LoginInfo) {
        clearWidgetState()

        // 号码已注册：先弹窗提示，再直接登录
        if (!loginInfo.registeredPrompt.isNullOrEmpty()) {
            dialogFragment = TipDialogFragment()

            // 创建一个新的 Bundle 对象并设置参数
            val args = Bundle().apply {
                putString("content", "该号码已注册，将直接登录")
                putString("button_text", "我知道了")
            }
            dialogFragment?.arguments = args
            dialogFragment?.setOnClickListener { v -> onTipConfirmClick(v) }
            dialogFragment?.show(
                parentFragmentManager,
                "alreadyRegisterDlg"
            )

            // 两秒钟后调用 dismiss
            handler.postDelayed(dismissRunnable, 2000) // 2000 毫秒

            // 设置 onDismiss 事件监听器
            dialogFragment?.setOnDismissListener { dialog ->
                onLoginDialogDismiss(loginInfo, dialog)
            }
            
        } else {
            val resultData = Bundle()
            resultData.putParcelable("login_info", loginInfo)
            // The pending result (RESULT_OK with login_info) must be set before goBack so the
            // caller receives it.
            setPendingArgs(Activity.RESULT_OK, resultData)
            goBack()
        }
    }

    // --- System Callbacks ---
    override fun onResume() {
        super.onResume()
        // Restore the agreement checkbox state
        binding.agreeCheckBox.isChecked = MMKVUtils.getScanPhoneAgreement()

        val timer = MyCountDownTimer.getInstance()
        // The callback is replaced on each resume and points at the current binding. Because the
        // timer is shared, a countdown that started earlier keeps going and shows its remaining
        // seconds.
        timer.setOnTimeCallBack(object : MyCountDownTimer.OnTimeCallBack {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                binding.getCodeButton.isEnabled = false
                // Integer division rounds down, so 59 999 ms shows 59s.
                val seconds = millisUntilFinished / 1000
                binding.getCodeButton.text = "重新获取(${seconds}s)"
            }

            override fun onFinish() {
                binding.getCodeButton.text = "重新获取"
                binding.getCodeButton.isEnabled = true
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A pending auto-dismiss is cancelled only while the dialog is visible; the shared timer
        // is always stopped.
        if (dialogFragment?.isVisible == true) {
            handler.removeCallbacks(dismissRunnable)
            dialogFragment?.dismiss()
        }
        MyCountDownTimer.getInstance().stop()
    }

    // --- TextWatcher ---
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Enable the register button only when all fields are filled in completely.
        val phone = binding.phoneEdit.text.toString()
        val name = binding.nameEdit.text.toString()
        val idCard = binding.idCardEdit.text.toString()
        val code = binding.codeEdit.text.toString()

        // Lengths count the untrimmed text, so a value padded with spaces can enable the button
        // and then fail the trimmed checks in submitRegister. For example, eleven characters with
        // a trailing space enable it here.
        binding.registerButton.isEnabled = phone.trim().isNotEmpty() && phone.length == 11 &&
                name.trim().isNotEmpty() &&
                idCard.trim().isNotEmpty() && idCard.length == 18 &&
                code.trim().isNotEmpty() && code.length == 6
    }

    override fun afterTextChanged(s: Editable?) {
    }

    // --- Helper Methods ---
    private fun consumeLongClick(v: View?): Boolean = true

    // --- 实现弹窗倒计时逻辑 start ---
    private fun dismissDialog() {
        // Moves the dismissal onto the activity's UI thread before closing the dialog.
        requireActivity().runOnUiThread {
            dismissTipDialog()
        }
    }

    private fun dismissTipDialog() {
        dialogFragment?.dismiss()
    }

    private fun onTipConfirmClick(v: View?) {
        // The pending timeout is removed first so it cannot fire again on a dialog that is already
        // closed.
        handler.removeCallbacks(dismissRunnable)
        dialogFragment?.dismiss()
    }

    private fun onLoginDialogDismiss(loginInfo: LoginInfo, dialog: DialogInterface?) {
        // Removing the callback here covers any dismissal path, including one started by the
        // dialog itself.
        handler.removeCallbacks(dismissRunnable)
        val resultData = Bundle()
        resultData.putParcelable("login_info", loginInfo)
        setPendingArgs(Activity.RESULT_OK, resultData)
        goBack()
    }
    // --- 实现弹窗倒计时逻辑 end ---
}
