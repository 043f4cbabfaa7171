/*
 * Asks the user to re-enter their password before binding or rebinding a phone number or email.
 * The start launcher passes two flags that choose the tracking page name, the description text and
 * the destination. Tapping continue validates the password locally with submitPassword, and only a
 * valid one is sent to AccountViewModel.verifyPassword. The view model's verifyPasswordResult is
 * observed and handed to handleResult, which tracks the response code and either opens
 * BindAccountActivity, shows a network toast or marks the password field as wrong. Typing clears
 * the field error and enables continue only for non-empty input.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.a4x.tracker_core.PageTrackNode
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.PasswordUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.viewmodel.AccountViewModel
import kotlinx.android.synthetic.main.activity_verification_password.*

class VerificationPwdActivity : BaseToolBarActivity(), TextWatcher {

    private lateinit var mViewModel: AccountViewModel
    private var isRebind: Boolean = false
    private var isPhoneNumber: Boolean = false

    override fun getLayoutId2(): Int {
        return R.layout.activity_verification_password
    }

    override fun initData() {
        // Both flags default to false when the activity is opened without the start launcher's
        // extras.
        isPhoneNumber = intent.getBooleanExtra("is_phone_number", false)
        isRebind = intent.getBooleanExtra("is_rebind", false)
        mViewModel = ViewModelUtils.get(AccountViewModel::class.java, this)
        Tracker.setTrackNode(this, PageTrackNode(this,
            "spmB" to if (isPhoneNumber) "bind_phone_input_pwd_page" else "change_email_input_pwd_page"))
        with(GlobalSwap) { activity.pvTrack() }
        Tracker.setTrackNode(tv_continue, TrackNode("spmC" to "action_area", "spmD" to "continue_btn"))
        // Each emitted result goes through handleResult, which also does the click tracking for
        // the continue button.
        mViewModel.verifyPasswordResult.observe(this) { handleResult(this, it) }

        tv_continue.setOnClickListener { submitPassword(this) }

        if (null != intent) {
            // A rebind shows the rebind prompt; a first bind or email change shows the generic
            // identity prompt.
            val title = if (isRebind) R.string.verify_user_rebind else R.string.verify_identity_desc_1
            content.text = getString(title)
        }
        password.addTextChangedListener(this)
    }

    override fun getToolBarTitle(): Nothing? {
        return null
    }

    override fun isTranslucentStatusPage(): Boolean {
        return false
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // Any edit clears a previous error so a stale wrong-password message does not stay while
        // the user retypes.
        password_container.error = null
        tv_continue.isEnabled = !TextUtils.isEmpty(s.toString())
    }

    companion object launcher {

        fun start(context: Context, isPhoneNumber: Boolean, isRebind: Boolean) {
            val intent = Intent(context, VerificationPwdActivity::class.java)
            intent.putExtra("is_phone_number", isPhoneNumber)
            intent.putExtra("is_rebind", isRebind)
            context.startActivity(intent)
        }

        @JvmStatic
        fun handleResult(activity: VerificationPwdActivity, result: AccountResultData) {
            // Phone flows also track first_bind, which is 1 for a first binding and 0 for a
            // rebind.
            if (activity.isPhoneNumber) {
                with(GlobalSwap) { activity.tv_continue.clkTrack(
                    "code" to result.responseCode, "first_bind" to if (activity.isRebind) 0 else 1) }
            } else {
                with(GlobalSwap) { activity.tv_continue.clkTrack("code" to result.responseCode) }
            }
            when(result.state) {
                AccountViewModel.State.ERROR -> ToastUtils.showShort(R.string.error_no_net)
                // On success the same two flags are forwarded, so the bind screen keeps phone
                // versus email and first bind versus rebind.
                AccountViewModel.State.SUCCESS -> {
                    if(activity.intent != null){
                        BindAccountActivity.start(activity, activity.isPhoneNumber, activity.isRebind)
                    }
                }
                // Both wrong-password states show the same inline field error instead of a toast.
                AccountViewModel.State.WRONG_TEXT_WORD, AccountViewModel.State.WRONG_TOAST ->
                    activity.password_container.error = activity.getString(R.string.pwd_error)
                else -> {}
            }
        }

        @JvmStatic
        fun submitPassword(activity: VerificationPwdActivity) {
            // The previous error is reset before validating, so a fresh error is set only when
            // this attempt fails.
            activity.password_container.error = ""
            // Passwords that fail the local format check never reach the server and get the same
            // error as a server-side mismatch.
            if (activity.password.text == null || !PasswordUtils.checkPassword(activity.password.text.toString())) {
                activity.password_container.error = activity.getString(R.string.pwd_error)
            } else {
                activity.mViewModel.verifyPassword(activity.password.text.toString())
            }
        }
    }
}
