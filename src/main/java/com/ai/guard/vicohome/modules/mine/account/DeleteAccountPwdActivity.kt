/*
 * Guards the deletion flow with a password check. The continue button is enabled while the field
 * has text. Pressing it checks the password locally with PasswordUtils before asking the server
 * through AccountViewModel.verifyPassword. The verifyPasswordResult observer, added in onPrepare,
 * shows an inline error for wrong-password states, a toast for ERROR, and opens
 * DeleteAccountConfirmActivity on SUCCESS. mViewModel is assigned in initData and read in
 * onPrepare, so initData has to run first.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.PasswordUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.viewmodel.AccountViewModel
import com.ai.guard.vicohome.viewmodel.AccountViewModel.State
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class DeleteAccountPwdActivity() : BaseToolBarActivity(), TextWatcher, Parcelable {

    /**
     * The parcel is ignored and the call goes to the no-argument constructor; writeToParcel writes
     * nothing, so there is nothing to read back.
     */
    constructor(parcel: Parcel) : this()

    override fun getLayoutId(): Int = R.layout.activity_delete_account_password

    override fun getToolBarTitle(): String? = null

    override fun initData() {
        Tracker.setTrackNode(this, TrackNodeFactory.PageTrackNode(this,"spmB" to "delete_account_input_pwd_page"))
        with(GlobalSwap) { activity.pvTrack() }
        Tracker.setTrackNode(findViewById<TextView>(R.id.tv_continue),
            TrackNodeFactory.TrackNode("spmC" to "action_area","spmD" to "continue_btn"))
        mViewModel = ViewModelUtils.get(AccountViewModel::class.java, this)
        // The activity itself is the TextWatcher; of its three callbacks, only afterTextChanged
        // does any work.
        findViewById<TextInputEditText>(R.id.text_input_edit_text_password).addTextChangedListener(this)
    }

    private lateinit var mViewModel: AccountViewModel

    override fun onPrepare() {
        mViewModel.verifyPasswordResult.observe(this) { onPasswordResult(this, it) }

        findViewById<TextView>(R.id.tv_continue).setOnClickListener { onContinueClicked(this) }
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Every edit clears an earlier password error, so a message from the last attempt never
        // stays on screen after the text changes.
        findViewById<TextInputLayout>(R.id.text_input_layout_password).error = null
        findViewById<TextView>(R.id.tv_continue).isEnabled = s.toString().isNotEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeleteAccountPwdActivity> {
            override fun createFromParcel(parcel: Parcel) = DeleteAccountPwdActivity(parcel)
            override fun newArray(size: Int) = arrayOfNulls<DeleteAccountPwdActivity>(size)
        }

        /** The answer to the password check: on success the confirm page opens. */
        @JvmStatic
        fun onPasswordResult(activity: DeleteAccountPwdActivity, it: AccountResultData) { with(activity) {
                when (it.state) {
                    // Both wrong-password states show the same inline pwd_error on the password
                    // layout instead of a toast.
                    State.WRONG_TEXT_WORD,
                    State.WRONG_TOAST -> {
                        findViewById<TextInputLayout>(R.id.text_input_layout_password).error = getString(R.string.pwd_error)
                    }
                    // ERROR is reported as a network problem, and the typed password stays in the
                    // field.
                    State.ERROR -> ToastUtils.showShort(R.string.error_no_net)
                    State.SUCCESS -> {
                        // The confirm page opens only when the activity still has an intent.
                        if (intent != null) {
                            jumpToActivity(DeleteAccountConfirmActivity::class.java)
                        }
                    }
                    else -> {}
                }
                // Tracking runs after the state handling, so the response code is reported for
                // every state, including unhandled ones.
                with(GlobalSwap) { findViewById<TextView>(R.id.tv_continue).clkTrack("code" to it.responseCode) }
        } }

        /** Checks the typed password locally, then asks the server. */
        @JvmStatic
        fun onContinueClicked(activity: DeleteAccountPwdActivity) { with(activity) {
                // The old error is cleared first, so a stale message does not stay when the new
                // input passes.
                findViewById<TextInputLayout>(R.id.text_input_layout_password).error = null
                // The server is asked only when the text is non-null and
                // PasswordUtils.checkPassword accepts it. Otherwise the same pwd_error as a server
                // rejection appears, and no request is made.
                if (findViewById<TextInputEditText>(R.id.text_input_edit_text_password).text != null
                    && PasswordUtils.checkPassword(findViewById<TextInputEditText>(R.id.text_input_edit_text_password).text.toString())) {
                    mViewModel.verifyPassword(findViewById<TextInputEditText>(R.id.text_input_edit_text_password).text.toString())
                } else {
                    findViewById<TextInputLayout>(R.id.text_input_layout_password).error = getString(R.string.pwd_error)
                }
        } }
    }
}
