/*
 * Runs the last step of account deletion. This notice page's continue button is enabled only while
 * the agreement box is checked. Pressing continue opens a confirmation dialog; on confirm, a
 * non-cancelable loading dialog appears and push unregistration starts through AccountViewModel.
 * The logoutResult observer then calls deleteAccount on SUCCESS or ERROR. The deleteAccountResult
 * observer dismisses the loading dialog and shows a toast only for WRONG_TOAST. Because
 * loadingDialog is lateinit and set only in the dialog callback, this order is required.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.SpanUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.viewmodel.AccountViewModel
import com.ai.guard.vicohome.viewmodel.AccountViewModel.State
import com.ai.guard.vicohome.weiget.dialog.LoadingDialog
import com.google.android.material.checkbox.MaterialCheckBox

class DeleteAccountConfirmActivity : BaseToolBarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_delete_account_confirm

    override fun getToolBarTitle(): String = getString(R.string.delete_account)
    /**
     * A new dialog is created on each confirmation and dismissed in onDeleteResult; reading it
     * before any confirmation would throw, since it is lateinit.
     */
    private lateinit var loadingDialog: LoadingDialog

    private lateinit var mViewModel: AccountViewModel

    override fun initData() {
        Tracker.setTrackNode(this, TrackNodeFactory.PageTrackNode(this,"spmB" to "delete_account_page"))
        with(GlobalSwap) { activity.pvTrack() }
        mViewModel = ViewModelUtils.get(AccountViewModel::class.java, this)
        // Both results are observed with this activity as owner, so each handler runs with this
        // page as its receiver.
        mViewModel.deleteAccountResult.observe(this) { onDeleteResult(this, it) }

        mViewModel.logoutResult.observe(this) { onDeleteStateChanged(this, it) }
        val itemFeedbackFaqTxt1 = findViewById<TextView>(R.id.delete_notice_title_4)
        // The KIWIBIT variant of the string is chosen when AppFuntionHelper.isKIWIBIT() is true;
        // in either case the app name fills the format argument.
        itemFeedbackFaqTxt1.text = getString(
            if (AppFuntionHelper.isKIWIBIT()) R.string.b_delete_notice_title_4
            else R.string.delete_notice_title_4
            , getString(R.string.app_name))
        val itemFeedbackFaqTxt2 = findViewById<TextView>(R.id.delete_notice_content_4)
        // LinkMovementMethod lets the clickable span receive taps, and the transparent highlight
        // keeps a tapped link from getting a coloured background.
        itemFeedbackFaqTxt2.movementMethod = LinkMovementMethod.getInstance()
        itemFeedbackFaqTxt2.highlightColor = Color.TRANSPARENT
        itemFeedbackFaqTxt2.text = SpanUtils.getSingleSpan(
            getString(
                if (AppFuntionHelper.isKIWIBIT()) R.string.b_delete_notice_content_4_ios
                else R.string.delete_notice_content_4_ios
                , getString(R.string.app_name)),
            getString(R.string.delete_notice_content_4_ios_link),
            resources.getColor(R.color.theme_color),
            View.OnClickListener {
            }
        )
        // Tapping anywhere in the agreement row toggles the box, which fires the checked listener
        // below, so the continue button state is set in one place.
        findViewById<LinearLayout>(R.id.ll_agreement).setOnClickListener {
            findViewById<MaterialCheckBox>(R.id.cb_agreement).toggle()
        }
        // This is the only place that changes the continue button's enabled state on this page.
        findViewById<MaterialCheckBox>(R.id.cb_agreement).setOnCheckedChangeListener { compoundButton, isChecked ->
            findViewById<TextView>(R.id.tv_continue).isEnabled = isChecked
        }
        Tracker.setTrackNode(findViewById<TextView>(R.id.tv_continue),
            TrackNodeFactory.TrackNode("spmC" to "action_area","spmD" to "continue_btn"))
        findViewById<TextView>(R.id.tv_continue).setOnClickListener { startAccountDeletion(this) }
    }


    companion object {
        /** The answer to the deletion request. */
        @JvmStatic
        fun onDeleteResult(activity: DeleteAccountConfirmActivity, it: AccountResultData) { with(activity) {
                // The continue button's click is tracked with the server's response code, whatever
                // the state is.
                with(GlobalSwap) { findViewById<TextView>(R.id.tv_continue).clkTrack("code" to it.responseCode) }
                loadingDialog.dismiss()
                // Only WRONG_TOAST gives feedback here; SUCCESS and the other states just close
                // the loading dialog.
                when (it.state) {
                    State.WRONG_TOAST -> ToastUtils.showShort(it.displayMsg)
                    else -> {}
                }
        } }

        /** The answer to the push unregistration, which comes first. */
        @JvmStatic
        fun onDeleteStateChanged(activity: DeleteAccountConfirmActivity, it: AccountResultData) { with(activity) {
                // ERROR is grouped with SUCCESS, so a failed push unregistration still goes on to
                // delete the account; any other state leaves the loading dialog showing.
                when (it.state) {
                    State.ERROR ,
                    State.SUCCESS -> {
                        mViewModel.deleteAccount(getContext())
                    }
                    else -> {}
                }
        } }

        /** Asks for confirmation, then unregisters push, which leads to the deletion. */
        @JvmStatic
        fun startAccountDeletion(activity: DeleteAccountConfirmActivity) { with(activity) {
                // On confirmation, push is unregistered first; the logout result then triggers the account deletion
                DeleteAccountDialog {
                    // Cancelable is turned off so the user cannot dismiss the dialog while the
                    // unregister and delete requests are running.
                    loadingDialog = LoadingDialog(getContext())
                    loadingDialog.setCancelable(false)
                    loadingDialog.show()
                    mViewModel.unregisterPush(this)
                }.show(supportFragmentManager, "DeleteAccountDialog")
        } }
    }
}
