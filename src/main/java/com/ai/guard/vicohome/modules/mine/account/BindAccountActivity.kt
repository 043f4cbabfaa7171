/*
 * Collects a new phone number or e-mail address to bind to the signed-in account, then requests a
 * verification code for it. The two intent extras set by start decide, in initData, the field's
 * labels, input type and length limit. Typing enables the continue button, and tapping it runs
 * submitAccount, which checks the text and then asks AccountViewModel for a code. The view model's
 * registerCodeResult, observed in initData, feeds onBindResult, which either opens the code screen
 * or shows the error. mViewModel is assigned in initData before the click listener is set.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher

import com.a4x.tracker_core.PageTrackNode
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.ValidationUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.AccountManager
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.viewmodel.AccountViewModel

import kotlinx.android.synthetic.main.activity_bind_other_account.*

class BindAccountActivity : BaseToolBarActivity(), TextWatcher {
    // Read from the intent in initData. It picks the phone or e-mail wording, input rules and
    // validation, and the verification type passed on after success.
    private var isPhoneNumber = false
    private lateinit var mViewModel: AccountViewModel
    // Only chooses which title and hint strings are shown; nothing else reads it.
    private var isRebind: Boolean = false

    // The Nothing? return type allows only null, so no toolbar title is ever supplied.
    override fun getToolBarTitle(): Nothing? {
        return null
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_bind_other_account
    }

    @SuppressLint("WrongConstant")
    override fun initData() {
        Tracker.setTrackNode(this, PageTrackNode(this,"spmB" to "change_email_input_new_emai_page"))
        with(GlobalSwap) { activity.pvTrack() }
        isPhoneNumber = intent.getBooleanExtra(EXTRA_IS_PHONE_NUMBER, false)
        isRebind = intent.getBooleanExtra(EXTRA_IS_REBIND, false)
        mViewModel = ViewModelUtils.get(AccountViewModel::class.java, this)
        // Each answer to a code request from the view model is routed to onBindResult, with this
        // activity as the observing owner.
        mViewModel.registerCodeResult.observe(this) { result -> onBindResult(this, result) }
        if (isPhoneNumber) {
            account_title.text = getString(
                if (isRebind) R.string.input_phone_number_new else R.string.input_phone_number_simple
            )
            account_container.hint = getString(
                if (isRebind) R.string.input_phone_number_new else R.string.input_phone_number_simple
            )
            content.text = getString(R.string.input_phone_number_you_bind)
            account.inputType = InputType.TYPE_CLASS_NUMBER
            // Limits phone input to 11 characters; the e-mail branch sets no length filter.
            account.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        } else {
            account_title.text = getString(if (isRebind) R.string.input_email_new else R.string.email)
            account_container.hint = getString(if (isRebind) R.string.input_email_new else R.string.email)
            content.text = getString(R.string.input_email_send)
            account.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        // The activity itself is the watcher, and of its three callbacks only afterTextChanged
        // does anything.
        account.addTextChangedListener(this)
        Tracker.setTrackNode(tv_continue, TrackNode("spmC" to "action_area", "spmD" to "continue_btn"))
        tv_continue.setOnClickListener { submitAccount(this) }


    }

    override fun isTranslucentStatusPage(): Boolean {
        return false
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    // Clears any earlier validation or server error on each edit. Text made only of spaces still
    // enables continue, because trimming happens only in submitAccount, where "   " becomes empty
    // and fails validation.
    override fun afterTextChanged(s: Editable) {
        account_container.error = null
        tv_continue.isEnabled = !TextUtils.isEmpty(s.toString())
    }

    companion object {
        private const val EXTRA_IS_PHONE_NUMBER = "is_phone_number"
        private const val EXTRA_IS_REBIND = "is_rebind"

        /**
         * A missing extra reads as false in initData, so without extras the screen opens in its
         * e-mail, first-bind form.
         */
        fun start(context: Context, isPhoneNumber: Boolean, isRebind: Boolean) {
            val i = Intent(context, BindAccountActivity::class.java)
            i.putExtra(EXTRA_IS_PHONE_NUMBER, isPhoneNumber)
            i.putExtra(EXTRA_IS_REBIND, isRebind)
            context.startActivity(i)
        }

        /** The answer to the code request: on success the code screen opens, else the field or a toast shows why. */
        @JvmStatic
        fun onBindResult(activity: BindAccountActivity, result: AccountResultData) { with(activity) {
                // The click event carries the server response code and is sent before the branch,
                // so every outcome is tracked.
                with(GlobalSwap) { tv_continue.clkTrack("code" to result.responseCode) }
                when (result.state) {
                    // Field-level failures show the server's message under the input.
                    AccountViewModel.State.WRONG_TEXT_ACCOUNT,
                    AccountViewModel.State.WRONG_TEXT_WORD
                        -> {
                        account_container.error = result.displayMsg
                    }
                    AccountViewModel.State.SUCCESS -> {
                        // verification type: 5 for a phone number, 4 for an e-mail address
                        val type = if (isPhoneNumber) 5 else 4
                        // The account is read from the field again and trimmed, so it matches what
                        // was submitted unless the text was edited in the meantime.
                        VerificationCodeActivity.toVerificationCodeActivity(this, type, account.text.toString().trim())
                    }
                    AccountViewModel.State.ERROR -> {
                        ToastUtils.showShort(R.string.error_no_net)
                    }
                    AccountViewModel.State.WRONG_TOAST -> {
                        ToastUtils.showShort(result.displayMsg)
                    }
                    AccountViewModel.State.WRONG_DIALOG -> {
                        // This state shows a fixed string on the field and ignores displayMsg.
                        account_container.error = getString(R.string.account_had_been_bind)
                    }
                    else -> {
                        // Any other state gets the same no-network toast as ERROR.
                        ToastUtils.showShort(R.string.error_no_net)
                    }
                }
        } }

        /** Checks the typed account and asks for a code for it. */
        @JvmStatic
        fun submitAccount(activity: BindAccountActivity) { with(activity) {
                val account = account.text.toString().trim()
                // && binds tighter than ||, so this rejects phone mode with an invalid number, or
                // e-mail mode with an invalid address.
                if (isPhoneNumber && !ValidationUtils.checkPhoneNumber(account) || !isPhoneNumber && !ValidationUtils.checkEmail(account)) {
                    val res = if (isPhoneNumber) R.string.phone_number_invalid_tips else R.string.email_invalid_tips
                    account_container.error = getString(res)
                    return
                }
                // When no user is loaded, the same-account check is skipped and the request goes
                // ahead.
                AccountManager.getInstance().user?.let {
                    if (isPhoneNumber) {
                        // Because the input was trimmed, typing " 123 " is caught when the stored
                        // phone is "123".
                        if (account == it.phone) {
                            account_container.error = getString(R.string.same_phone)
                            return
                        }
                    } else {
                        if (account == it.email) {
                            account_container.error = getString(R.string.same_email)
                            return
                        }
                    }

                }
                // No result is returned here; it arrives later through registerCodeResult and is
                // handled by onBindResult.
                mViewModel.getVCodeForPhoneEmail(account, this)
        } }
    }
}
