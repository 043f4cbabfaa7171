package linkage

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.ai.addx.model.request.BaseEntry
import com.ai.addxavlinkage.viewmodel.AccountViewModel
import com.belvovia.common.utils.LogUtils

/**
 * Links the account to a voice assistant (Alexa, Google Home) and hands the user to the
 * assistant's app for the account-linking consent ("app-to-app"), or to its web sign-in when the
 * app is not installed.
 */
class LinkHelper private constructor() {

    companion object {
        private const val TAG = "LinkHelper"
        private const val ALEXA_PACKAGE = "com.amazon.dee.app"

        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LinkHelper() }

        @JvmStatic
        fun get(): LinkHelper = instance
    }

    /**
     * Asks the server to start linking platformId; the reply (with the login URLs) arrives on the
     * returned LiveData. extra, when given, supplies the tenant id if tenantId is null.
     */
    fun bindPlatform(tenantId: String?, platformId: String, extra: BaseEntry?, viewModel: AccountViewModel): LiveData<Pair<AccountViewModel.State, String>>? {
        val answer = answerOf(viewModel)
        viewModel.bindPlatform(tenantId ?: extra?.tenantId, platformId)
        return answer
    }

    fun unBind(tenantId: String?, platformId: String, extra: BaseEntry?, viewModel: AccountViewModel): LiveData<Pair<AccountViewModel.State, String>>? {
        val answer = answerOf(viewModel)
        viewModel.unBindPlatform(tenantId ?: extra?.tenantId, platformId)
        return answer
    }

    // The answer to the call about to be made, once: the view model posts bind and unbind answers to one
    // LiveData, which keeps the last one
    private fun answerOf(viewModel: AccountViewModel): LiveData<Pair<AccountViewModel.State, String>> {
        val before = viewModel.platformResult.value
        val answer = MediatorLiveData<Pair<AccountViewModel.State, String>>()
        answer.addSource(viewModel.platformResult) {
            if (it !== before) {
                answer.removeSource(viewModel.platformResult)
                answer.value = it
            }
        }
        return answer
    }

    /** Opens the skill's link page in the Alexa app, or the Login with Amazon page without it. */
    fun openAlexaAppToAppUrl(activity: Activity, alexaAppSkillLinkUrl: String, lwaLoginUrl: String) {
        val inApp = Intent(Intent.ACTION_VIEW, Uri.parse(alexaAppSkillLinkUrl)).setPackage(ALEXA_PACKAGE)
        try {
            activity.startActivity(inApp)
        } catch (e: ActivityNotFoundException) {
            LogUtils.d(TAG, "no Alexa app, opening LWA login")
            openUrl(activity, lwaLoginUrl)
        }
    }

    /** The Google Home link page; Android hands it to the Google app when installed. */
    fun openGoogleHomeAppToAppUrl(activity: Activity, googleDeepLinkUrl: String) {
        openUrl(activity, googleDeepLinkUrl)
    }

    private fun openUrl(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(TAG, "nothing opens $url")
        }
    }
}
