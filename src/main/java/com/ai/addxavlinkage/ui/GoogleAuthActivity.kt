/*
 * Builds a plain vertical layout in code, then lets the view model's authResult decide how the
 * activity finishes. Allow checks for a stored sign-in token and asks AccountViewModel for a code,
 * and the observer registered in initViews turns the reply into the result intent. Every failure
 * path, cancel included, finishes with RESULT_OK plus error extras rather than RESULT_CANCELED.
 */
package com.ai.addxavlinkage.ui

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.ai.addxavlinkage.viewmodel.AccountViewModel
import com.ai.addxbase.AccountManager
import com.ai.addxbase.mvvm.BaseActivity
import com.belvovia.common.utils.ViewModelUtils
import com.example.addxavlinkage.R

/**
 * Google Home's account linking through the app ("App Flip"): the Google app starts this page
 * with CLIENT_ID, SCOPE and REDIRECT_URI. Allow signs the current account in for that client and
 * hands the authorization code back as the result; Cancel answers that the user declined.
 */
class GoogleAuthActivity : BaseActivity() {

    companion object {
        /** Allow. */
        @JvmStatic
        fun onPrimaryClick(activity: GoogleAuthActivity) {
            val user = AccountManager.getInstance().user
            val token = user?.token?.token
            // A null user and an empty token both end here, before the loading dialog is shown.
            if (user == null || token.isNullOrEmpty()) {
                activity.finishWithError("ACCOUNT_NOT_SIGNED_IN")
                return
            }
            // Only the authResult observer dismisses this dialog.
            activity.showLoadingDialog()
            // A missing intent extra is passed on as null.
            activity.accountViewModel.authorization(
                user.email, token,
                activity.intent.getStringExtra("CLIENT_ID"),
                activity.intent.getStringExtra("REDIRECT_URI"),
                activity.intent.getStringExtra("SCOPE")
            )
        }

        /** Cancel. */
        @JvmStatic
        fun onSecondaryClick(activity: GoogleAuthActivity) {
            activity.finishWithError("USER_CANCELLED")
        }
    }

    /**
     * Set in initViews; a click handled before that throws UninitializedPropertyAccessException.
     */
    private lateinit var accountViewModel: AccountViewModel

    override fun createContentView(): View {
        // 24 dp in pixels; at density 2.0 this is 48.
        val padding = (24 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(this).apply { setText(R.string.authorization_request_title) })
        root.addView(Button(this).apply {
            setText(R.string.allow)
            setOnClickListener(AuthClickListener(this@GoogleAuthActivity, 0))
        })
        root.addView(Button(this).apply {
            setText(R.string.cancel)
            setOnClickListener(AuthClickListener(this@GoogleAuthActivity, 1))
        })
        return root
    }

    override fun initViews() {
        accountViewModel = ViewModelUtils.get(AccountViewModel::class.java, this)
        accountViewModel.authResult.observe(this, Observer {
            dismissLoadingDialog()
            // the reply is the authorization code
            if (it.first == AccountViewModel.State.SUCCESS && !it.second.isNullOrEmpty()) {
                setResult(Activity.RESULT_OK, Intent().putExtra("AUTHORIZATION_CODE", it.second))
                finish()
            } else {
                // A SUCCESS state with a null or empty code also ends here.
                finishWithError("AUTHORIZATION_FAILED")
            }
        })
    }

    private fun finishWithError(description: String) {
        // The result code is RESULT_OK even for errors, so the failure is carried only by these
        // extras.
        setResult(Activity.RESULT_OK, Intent()
            .putExtra("ERROR_TYPE", 1)
            .putExtra("ERROR_CODE", 1)
            .putExtra("ERROR_DESCRIPTION", description))
        finish()
    }
}
