package com.ai.addxavlinkage.ui

import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.settings.AppPreferences
import com.ai.addxavlinkage.viewmodel.AccountViewModel
import com.ai.addxbase.AccountManager
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.ToastUtils
import com.belvovia.common.utils.ViewModelUtils
import com.example.addxavlinkage.R

/**
 * The sign-in of an OAuth account-linking request (a voice assistant asking to reach the user's
 * cameras). The request's URI (client_id, redirect_uri, scope, state) was saved by the deep link
 * in AppPreferences.authorization; on Allow the account signs in for that client and the
 * assistant's redirect (with the code) is opened. Either way the saved request is cleared.
 */
class AuthorizationActivity : BaseActivity() {

    companion object {
        /** Read by the click dispatchers so that this class is loaded before they call it. */
        const val CLASS_INIT = 0
    }

    private lateinit var accountViewModel: AccountViewModel
    private lateinit var emailView: EditText
    private lateinit var passwordView: EditText
    private var request: Uri? = null

    override fun createContentView(): View {
        val padding = (24 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(this).apply { setText(R.string.authorization_request_title) })
        emailView = EditText(this).apply {
            inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
            setText(AccountManager.getInstance().user?.email)
        }
        root.addView(emailView)
        passwordView = EditText(this).apply {
            inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }
        root.addView(passwordView)
        root.addView(Button(this).apply {
            setText(R.string.allow)
            setOnClickListener { allow() }
        })
        root.addView(Button(this).apply {
            setText(R.string.cancel)
            setOnClickListener { back() }
        })
        return root
    }

    override fun initViews() {
        request = AppPreferences.getInstance(this).authorization.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
        if (request == null) {
            finish()
            return
        }
        accountViewModel = ViewModelUtils.get(AccountViewModel::class.java, this)
        accountViewModel.authResult.observe(this, Observer {
            dismissLoadingDialog()
            if (it.first == AccountViewModel.State.SUCCESS && !it.second.isNullOrEmpty()) {
                AppPreferences.getInstance(this).setAuthorization(null)
                var redirect = Uri.parse(it.second)
                val state = request?.getQueryParameter("state")
                if (!state.isNullOrEmpty() && redirect.getQueryParameter("state") == null) {
                    redirect = redirect.buildUpon().appendQueryParameter("state", state).build()
                }
                startActivity(Intent(Intent.ACTION_VIEW, redirect))
                finish()
            } else {
                ToastUtils.showShort(R.string.error_no_net)
            }
        })
    }

    private fun allow() {
        val uri = request ?: return
        showLoadingDialog()
        accountViewModel.authorization(
            emailView.text.toString().trim(),
            passwordView.text.toString(),
            uri.getQueryParameter("client_id"),
            uri.getQueryParameter("redirect_uri"),
            uri.getQueryParameter("scope")
        )
    }

    /** Declines: the request is dropped and the page closes. */
    fun back() {
        AppPreferences.getInstance(this).setAuthorization(null)
        finish()
    }
}
