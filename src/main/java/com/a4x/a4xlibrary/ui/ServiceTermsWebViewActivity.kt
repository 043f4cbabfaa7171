package com.a4x.a4xlibrary.ui

import android.app.Activity
import android.os.Bundle
import com.a4x.a4xlibrary.R
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager

/**
 * Opens the service terms page named by the "web_type" extra (IConstant.TYPE_SUPPORT_PRIVACY: the
 * privacy policy) in the app's web page screen, and closes itself.
 */
class ServiceTermsWebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (intent.getIntExtra("web_type", 0)) {
            IConstant.TYPE_SUPPORT_PRIVACY -> WebViewActivity.start(
                this,
                AppUrlManager.getInstance().privacyPolicy,
                getString(R.string.privacy_policy)
            )
        }
        finish()
    }
}
