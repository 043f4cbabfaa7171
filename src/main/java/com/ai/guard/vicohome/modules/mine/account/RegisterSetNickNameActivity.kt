/*
 * Collects a display name as the last sign-up step and sends the registration request. The
 * companion launcher packs the account, verification code, password, verify type and remaining
 * resend seconds into the intent. initData reads back the account, code and password and finds the
 * views, and onPrepare then wires the continue button and a watcher that enables it only for
 * non-blank text. On continue, network and empty-name checks run first. A RegisterEntry is then
 * built and handed to ApiClient with a RegisterNickNameCallback. The page closes itself when a
 * "REGISTER_COMPLETED" event arrives on RxBus.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.password.ContinueButtonStyler
import com.belvovia.common.utils.KeyboardUtils
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.PhoneUtils
import com.ai.addx.model.request.RegisterEntry
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.ai.feedbackui.FeedbackUI
import com.ai.guard.vicohome.R
import com.base.resmodule.view.CommonEditText
import com.blankj.rxbus.RxBus
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import com.kanyun.kace.AndroidExtensionsBase

class RegisterSetNickNameActivity : BaseToolBarActivity(), View.OnClickListener, AndroidExtensions {
    private var nameInput: CommonEditText? = null
    private var continueButton: TextView? = null
    private var verificationCode: String? = null
    private var account: String? = null
    private var password: String? = null

    private val viewCache: AndroidExtensionsImpl = AndroidExtensionsImpl()
    /**
     * Read once at construction; it turns off the translucent status bar and full-screen mode and
     * turns on inline error text for an empty name.
     */
    private var kiwibitMode = AppFuntionHelper.isKIWIBIT()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription is keyed by this activity, so unregister(this) in onDestroy removes it;
        // any payload closes the page.
        RxBus.getDefault().subscribe(this,"REGISTER_COMPLETED", object : RxBus.Callback<Any?>() {
            override fun onEvent(o: Any?) {
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.fixSoftInputLeaks(this)
        RxBus.getDefault().unregister(this)
    }

    override fun getToolBarTitle(): String? {
        return null
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_register_set_nick_name
    }

    override fun initData() {
        FeedbackUI.getInstance().attachContactUsService(findViewById<ViewGroup>(R.id.feedback_attach_root), "register_input_name")
        // Keys must match those written by toRegisterSetNickNameActivity; an absent extra leaves
        // the field null.
        account = intent.getStringExtra("EXTRA_ACCOUNT")
        verificationCode = intent.getStringExtra("EXTRA_VERIFICATION_CODE")
        password = intent.getStringExtra("EXTRA_PASSWORD")

        nameInput = findViewById<CommonEditText>(R.id.text_input_edit_text_register_name)
        continueButton = findViewById<TextView>(R.id.tv_continue)

        // Two page-view events are sent, one with no action area and one tagged
        // "username_action_area".
        trackPageView(this)
        trackPageView(this, actionArea = "username_action_area")
    }

    override fun isTranslucentStatusPage(): Boolean {
        return !kiwibitMode
    }

    override fun isFullScreen(): Boolean {
        return !kiwibitMode
    }

    override fun onPrepare() {
        continueButton?.setOnClickListener(this)
        // The !! relies on initData having already found the name field.
        nameInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            // Runs on every edit, so typing "   " disables the button and " a " enables it, after
            // which the button is restyled.
            override fun afterTextChanged(editable: Editable) {
                continueButton?.isEnabled = checkInputVerification(this@RegisterSetNickNameActivity, editable)
                ContinueButtonStyler.instance.setContinueBtn(continueButton)
            }
        })
    }

    override fun kbStatusBarBackgroundColor(): Int {
        return R.color.backgroundGray
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_continue -> {
                // The keyboard is hidden before either early return, so it also closes when the
                // click is rejected.
                KeyboardUtils.hideSoftInput(this)
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showIconShort(R.string.phone_no_net)
                    return
                }
                // The click path repeats the blank check on its own rather than trusting the
                // button's enabled state.
                if (nameInput?.text == null || TextUtils.isEmpty(nameInput?.text?.trim())) {
                    if (kiwibitMode) nameInput?.setErrorText(
                        BaseCoreSwap.resConfig(R.string.sign_error_username_empty)
                            .configAppName())
                    ToastUtils.showIconShort(R.string.sign_error_username_empty)
                    return
                }
                TrackingHelper.trackBase(true, "sign_up_username_page", "username_action_area", "username_continue_btn", null)

                var registerEntry: RegisterEntry? = RegisterEntry();
                // An account that passes the phone check is sent as a phone number, and anything
                // else is sent as an email.
                if (PhoneUtils.checkPhoneNumber(account)) {
                    registerEntry?.setPhone(account)
                } else {
                    registerEntry?.setEmail(account)
                }
                // The name is sent trimmed, so " Ann " is registered as "Ann".
                registerEntry?.setName(nameInput!!.text.trim())
                registerEntry?.setCode(verificationCode)
                registerEntry?.setSupportFreeLicense(true)

                // verifyVersion is set only when IsVicohome() is true and is otherwise left at the
                // entry's default.
                if (AppFuntionHelper.IsVicohome()) {
                    registerEntry!!.verifyVersion = 1
                }
                // A null or empty password leaves the entry's password unset.
                if (!TextUtils.isEmpty(password)) registerEntry?.setPassword(password)
                ApiClient.getInstance().register(
                    registerEntry,
                    RegisterNickNameCallback(this, context)
                )
            }
        }
    }

    override fun <T : View?> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T {
        // Delegates to the single viewCache instance owned by this activity.
        return viewCache.findViewByIdCached(owner, id, viewClass)
    }

    companion object {
        fun toRegisterSetNickNameActivity(
            context: Context,
            verifyType: Int,
            account: String?,
            password: String?,
            verificationCode: String?
        ) {
            val intent = Intent(context, RegisterSetNickNameActivity::class.java)
            // Integer division truncates the timer's milliseconds to whole seconds, so 45900
            // becomes 45.
            val resendSec =
                VerificationTimers.CodeTimerManager.getInstance().getTimer(account, verifyType) / 1000
            intent.putExtra("EXTRA_VERIFICATION_CODE_RESENT_SEC", resendSec)
            intent.putExtra("EXTRA_VERIFY_TYPE", verifyType)
            intent.putExtra("EXTRA_ACCOUNT", account)
            intent.putExtra("EXTRA_PASSWORD", password)
            intent.putExtra("EXTRA_VERIFICATION_CODE", verificationCode)
            context.startActivity(intent)
        }

        // An input counts as empty when nothing but spaces or control characters is left after trimming
        private fun checkInputVerification(activity: RegisterSetNickNameActivity, vararg editables: Editable): Boolean {
            // Returns false if any given editable is blank, and true when every one has text or
            // none are passed.
            var inputVerification = true
            for (editable in editables) {
                if (TextUtils.isEmpty(editable.toString().trim { it <= ' ' })) {
                    inputVerification = false
                }
            }
            return inputVerification
        }

        private fun trackPageView(activity: RegisterSetNickNameActivity, actionArea: String? = null) {
            // Uses the same page name as the continue click tracked in onClick.
            TrackingHelper.trackBase(false, "sign_up_username_page", actionArea, null, null)
        }
    }
}
