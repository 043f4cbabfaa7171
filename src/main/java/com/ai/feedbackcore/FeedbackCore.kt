package com.ai.feedbackcore

import android.net.Uri
import android.text.TextUtils
import app.settings.AppPreferences
import com.ai.addx.model.request.ZendeskTicketUpdateEntry
import com.ai.addx.model.request.ZendeskTokenEntry
import com.ai.addxbase.AccountManager
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.EnvConfig
import com.ai.addxnet.ApiClient
import com.ai.webpage.WebViewManager
import com.belvovia.common.utils.LogUtils
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import zendesk.core.AnonymousIdentity
import zendesk.core.JwtIdentity
import zendesk.core.Zendesk
import zendesk.support.CommentsResponse
import zendesk.support.CreateRequest
import zendesk.support.Request
import zendesk.support.RequestProvider
import zendesk.support.Support
import zendesk.support.UploadProvider
import zendesk.support.UploadResponse
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Support tickets through Zendesk: sets the SDK up with the account's Zendesk host (saved from the
 * node info), signs the user in with a JWT from the app's server, submits tickets with their
 * attachments and reads back the user's requests and comments. Results reach the callbacks on the
 * main thread; each call hands back an action that cancels it.
 */
class FeedbackCore {

    companion object Service {
        private const val TAG = "FeedbackCore"

        /** The server's answer for an e-mail that has no account. */
        const val CODE_NOT_REGISTERED = -8203

        // One an application: a new application (the process started again) gets a new one, with none of the
        // old one's sign-ins in progress (a sign-in cut off with the old process would hold authMutex)
        private var instance: FeedbackCore? = null
        private var instanceFor: Any? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FeedbackCore {
            if (instance == null || instanceFor !== MyApp.getInstance()) {
                instance = FeedbackCoreFactory()
                instanceFor = MyApp.getInstance()
            }
            return instance!!
        }
    }

    private val scope: CoroutineScope = MainScopeProvider()

    // One sign-in at a time; later callers reuse its identity.
    private val authMutex = Mutex()

    // The session that the Zendesk user was signed in for (null: anonymous), and the application that the SDK
    // was set up in: a new application (the process started again) sets it up again
    @Volatile
    private var jwtIdentityFor: String? = null

    @Volatile
    private var initializedFor: Any? = null

    fun initZendeskWithAuth(needJwtAuth: Boolean, callback: ResultCallback3<String>): () -> Unit {
        val job = scope.launch { initZendeskWithAuthJob(needJwtAuth, callback) }
        return CancelInitJobAction(job)
    }

    /** Sets Zendesk and its Support SDK up once, with an anonymous user until the JWT sign-in. */
    suspend fun ensureZendeskInitialized() {
        val context = MyApp.getInstance()
        if (Zendesk.INSTANCE.isInitialized && Support.INSTANCE.provider() != null && initializedFor === context) {
            return
        }
        val preferences = AppPreferences.getInstance(context)
        Zendesk.INSTANCE.init(context, preferences.zendeskUrl, preferences.zendeskAppid, preferences.zendeskClientid)
        Support.INSTANCE.init(Zendesk.INSTANCE)
        initializedFor = context
        jwtIdentityFor = null
        Zendesk.INSTANCE.setIdentity(AnonymousIdentity())
    }

    /**
     * Asks the app's server for the user's Zendesk token and signs in with it. A user signed in
     * before is kept unless forceRefresh.
     */
    suspend fun ensureJwtIdentitySet(forceRefresh: Boolean): JwtAuthState = authMutex.withLock {
        ensureZendeskInitialized()
        val user = AccountManager.getInstance().user
        // Another account signed in since is signed in to Zendesk again
        val session = user?.token?.token
        if (jwtIdentityFor != null && jwtIdentityFor == session && !forceRefresh) {
            return@withLock JwtAuthState.Success
        }
        val entry = ZendeskTokenEntry().apply {
            email = user?.email
            name = user?.name
        }
        val response = withContext(Dispatchers.IO) {
            ApiClient.getInstance().getZendeskToken(entry).toBlocking().first()
        }
        val token = response?.data?.token
        when {
            response == null -> JwtAuthState.Failed
            response.result == CODE_NOT_REGISTERED -> JwtAuthState.NotRegistered
            response.result != 0 || TextUtils.isEmpty(token) -> {
                LogUtils.w(TAG, "zendesk token failed, result ${response.result}")
                JwtAuthState.Failed
            }
            else -> {
                Zendesk.INSTANCE.setIdentity(JwtIdentity(token))
                jwtIdentityFor = session
                JwtAuthState.Success
            }
        }
    }

    fun <T> callbackSuccess(callback: ResultCallback3<T>, msg: String) {
        callback.onSuccess(0, msg, null)
    }

    fun <T> callbackError(callback: ResultCallback3<T>, code: Int, msg: String) {
        callback.onError(code, msg)
    }

    /**
     * Submits the ticket: the user's text with contact and camera, tagged with env, topic,
     * platform, source and the extra tags, with the phone, app and camera details that support
     * reads; the picked files go up first.
     */
    fun <T> commitFeedback(request: FeedbackRequest, callback: ResultCallback3<T>): () -> Unit {
        val job = scope.launch {
            try {
                if (!signIn(callback)) return@launch
                val support = Support.INSTANCE.provider() ?: throw IOException("Zendesk support not initialized")
                val tokens = uploadAttachments(support.uploadProvider(), request.attachments)
                val createRequest = buildCreateRequest(request, tokens)
                val created = suspendCancellableCoroutine<Request> { cont ->
                    support.requestProvider().createRequest(createRequest, continuationCallback(cont))
                }
                // The app's server fills the ticket's custom fields (tenant, user, cameras) that support reads
                val fields = ZendeskTicketUpdateEntry().apply {
                    ticketId = created.id.toString()
                    customFields = FeedbackHelper.collectFeedbackData().customFields
                }
                val update = withContext(Dispatchers.IO) {
                    ApiClient.getInstance().updateZendeskTicket(fields).toBlocking().first()
                }
                if (update.result != 0) LogUtils.w(TAG, "ticket fields not set, result ${update.result}")
                callbackSuccess(callback, "success")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogUtils.e(TAG, "commitFeedback failed", e)
                callbackError(callback, -1, "commitFeedback failed: ${e.message}")
            }
        }
        return CancelCommitJobAction(job)
    }

    /** The user's requests with the comments of each. */
    fun getFeedbackListWithDetails(callback: ResultCallback3<RequestCommentsBundle>): () -> Unit =
        launchForResult(ResultCallbackAdapter(callback)) {
            val provider = requestProvider()
            commentsForRequests(allRequests(provider), this@FeedbackCore, provider)
        }

    /** The user's requests, newest update first. */
    fun getFeedbackList(callback: ResultCallback3<List<Request>>): () -> Unit =
        launchForResult(RequestListCallbackAdapter(callback)) {
            allRequests(requestProvider()).sortedWith(UpdatedAtDescListComparator())
        }

    /** Null when the request can't be read. */
    suspend fun getCommentsAsync(requestProvider: RequestProvider, requestId: Long): CommentsResponse? =
        suspendCancellableCoroutine { cont ->
            requestProvider.getComments(requestId, object : ZendeskCallback<CommentsResponse>() {
                override fun onSuccess(result: CommentsResponse?) {
                    if (cont.isActive) cont.resume(result)
                }

                override fun onError(error: ErrorResponse?) {
                    LogUtils.w(TAG, "getComments $requestId: ${error?.reason}")
                    if (cont.isActive) cont.resume(null)
                }
            })
        }

    /**
     * The help-centre address of an article in the user's language, once Zendesk is set up; null
     * when the account has no Zendesk host.
     */
    fun buildZendeskUrlSync(articleId: Long, callback: (String?) -> Unit): () -> Unit {
        val job = scope.launch {
            val url = try {
                ensureZendeskInitialized()
                if (TextUtils.isEmpty(AppPreferences.getInstance(MyApp.getInstance()).zendeskUrl)) null
                else WebViewManager.getInstance().loadArticleUrl(articleId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogUtils.e(TAG, "buildZendeskUrl failed", e)
                null
            }
            callback(url)
        }
        return CancelInitJobAction(job)
    }

    private fun launchForResult(callback: ResultCallback3<Any?>, block: suspend CoroutineScope.() -> Any?): () -> Unit {
        val job = scope.launch {
            try {
                if (!signIn(callback)) return@launch
                val result = coroutineScope { block() }
                callback.onSuccess(0, "success", result)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogUtils.e(TAG, "request list failed", e)
                callbackError(callback, -1, "${e.message}")
            }
        }
        return CancelInitJobAction(job)
    }

    /** False (and the callback told) when the user can't be signed in. */
    private suspend fun <T> signIn(callback: ResultCallback3<T>): Boolean {
        return when (ensureJwtIdentitySet(false)) {
            JwtAuthState.Success -> true
            JwtAuthState.NotRegistered -> {
                callbackError(callback, CODE_NOT_REGISTERED, "Account not registered")
                false
            }
            JwtAuthState.Failed -> {
                callbackError(callback, -1, "JWT authentication failed")
                false
            }
        }
    }

    private fun requestProvider(): RequestProvider =
        Support.INSTANCE.provider()?.requestProvider() ?: throw IOException("Zendesk support not initialized")

    private suspend fun allRequests(provider: RequestProvider): List<Request> =
        suspendCancellableCoroutine { cont ->
            provider.getAllRequests(continuationCallback(cont))
        }

    private fun <R> continuationCallback(cont: kotlinx.coroutines.CancellableContinuation<R>) =
        object : ZendeskCallback<R>() {
            override fun onSuccess(result: R) {
                if (cont.isActive) cont.resume(result)
            }

            override fun onError(error: ErrorResponse?) {
                if (cont.isActive) cont.resumeWithException(IOException("${error?.status} ${error?.reason}"))
            }
        }

    /** Copies each picked file to the cache, uploads it and answers the upload tokens. */
    private suspend fun uploadAttachments(uploadProvider: UploadProvider, uris: List<Uri>): List<String> {
        val tokens = ArrayList<String>()
        val context = MyApp.getInstance()
        for ((index, uri) in uris.withIndex()) {
            val fileName = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.contains('.') }
                ?: "attachment_$index" + extensionOf(context.contentResolver.getType(uri))
            val file = withContext(Dispatchers.IO) {
                val copy = File(context.cacheDir, "feedback_$index" + "_" + fileName)
                context.contentResolver.openInputStream(uri)?.use { input ->
                    copy.outputStream().use { input.copyTo(it) }
                } ?: throw IOException("Can't read $uri")
                copy
            }
            val response = suspendCancellableCoroutine<UploadResponse> { cont ->
                uploadProvider.uploadAttachment(fileName, file, FeedbackHelper.getMimeType(fileName), continuationCallback(cont))
            }
            tokens.add(response.token)
        }
        return tokens
    }

    private fun extensionOf(mimeType: String?): String = when {
        mimeType == null -> ""
        mimeType.startsWith("video/") -> ".mp4"
        mimeType == "image/png" -> ".png"
        else -> ".jpg"
    }

    private fun buildCreateRequest(request: FeedbackRequest, attachmentTokens: List<String>): CreateRequest {
        val tags = ArrayList<String>()
        tags.add(EnvConfig.getInstance().getEnv())
        tags.add(request.question.valueString)
        tags.add("Android")
        request.from?.let { tags.add(it) }
        tags.addAll(request.appendTags)
        val description = StringBuilder(request.textContent)
            .append("\n\nEmail:").append(request.emailAddress)
            .append("\nUser_SN:").append(request.userSN)
            .append("\n\n").append(FeedbackHelper.userInfo)
            .append(FeedbackHelper.phoneInfo)
            .append("\n").append(FeedbackHelper.deviceInfo)
            .toString()
        return CreateRequest().apply {
            setSubject("[Android][${request.question.valueString}] " + request.textContent.take(50))
            setDescription(description)
            setTags(tags)
            setAttachments(attachmentTokens)
        }
    }
}
