/*
 * Keeps the user's VIP state and shares it with the rest of the app. The suspend query, the Rx
 * query and the lifecycle-bound query all pass the server response through handleVipResponse. That
 * handler writes the tier flags to AppPreferences, stores the VipInfo in cacheVipInfo and tells
 * the registered listeners. isUserVip and isUserVip4G read AppPreferences rather than the cached
 * object, so they return the last stored flags even before any query in this process has
 * succeeded.
 */
package com.ai.addxbase

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.settings.AppPreferences
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.response.cloudsave.UserVipResponse
import com.ai.addxnet.ApiClient
import com.ai.addxbase.contentprovider.MyApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.CancellationException

/**
 * AccountVipManager 账号会员管理
 */
class AccountVipManager private constructor() {
    companion object {
        /**
         * A synchronized lazy builds exactly one instance even when get is first called from
         * several threads.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AccountVipManager()
        }

        @JvmStatic
        fun get(): AccountVipManager {
            return instanceLazy
        }
    }

    private val scope: CoroutineScope = MainScope()
    private val vipChangeListeners: ArrayList<VipChangeListener> = ArrayList<VipChangeListener>()

    var cacheVipInfo: UserVipResponse.VipInfo? = null
        private set


    /**
     * Only a non-negative result with non-null data counts as success. Tier key "0" sets the
     * standard VIP flag and key "1" sets the 4G flag, and a missing tier stores false. Listeners
     * run after cacheVipInfo is set, so they can read it. On failure the method returns null and
     * leaves the earlier cache and preferences as they were.
     */
    private fun handleVipResponse(response: UserVipResponse?): UserVipResponse.VipInfo? {
        if (response != null && response.getResult() >= 0) {
            val vipInfo = response.data
            if (vipInfo != null) {
                AppPreferences.getInstance(MyApp.getInstance()).setIsUserVip(vipInfo.tierDeviceInfoMap?.get("0")?.hasVip ?: false)
                AppPreferences.getInstance(MyApp.getInstance()).setIs4GUserVip(vipInfo.tierDeviceInfoMap?.get("1")?.hasVip ?: false)
                AppPreferences.getInstance(MyApp.getInstance()).setIsUserVipTierReceive(vipInfo.tierReceive)
                cacheVipInfo = vipInfo
                vipChangeListeners.forEach {
                    it.onChange(vipInfo)
                }
                return vipInfo
            }
        }
        return null
    }

    /**
     * A listener that is already registered is not added again. When existNotify is true the
     * listener gets the cached info at once, but only if a query has already succeeded.
     */
    fun addVipChangeListener(listener: VipChangeListener, existNotify: Boolean = false) {
        if (!vipChangeListeners.contains(listener)) {
            vipChangeListeners.add(listener)
        }
        val currentVipInfo = cacheVipInfo
        if (currentVipInfo != null && existNotify) {
            listener.onChange(currentVipInfo)
        }
    }

    fun removeVipChangeListener(listener: VipChangeListener?) {
        vipChangeListeners.remove(listener)
    }


    val isUserVip: Boolean
        get() {
            val vip = AppPreferences.getInstance(MyApp.getInstance()).isUserVip()
            LogUtils.df("DeviceSettingHelper", "vipUserOrDevice %s", vip)
            return vip
        }

    val isUserVip4G: Boolean
        get() = AppPreferences.getInstance(MyApp.getInstance()).isUser4GVip()


    interface VipChangeListener {
        fun onChange(info: UserVipResponse.VipInfo)
    }

    /**
     * Suspends until the request completes, then applies the same side effects as the other query
     * paths.
     */
    suspend fun queryVipInfo(): UserVipResponse.VipInfo? {
        val api = ApiClient.getInstance().getUserVipInfo(BaseEntry())
        val response: UserVipResponse? = BaseCoreSwap.await(api)
        return handleVipResponse(response)
    }

    fun queryVipInfoAsync(): Cancelable {
        var observable = ApiClient.getInstance()
            .getUserVipInfo(BaseEntry())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The empty error handler ignores failures, so the cache, the preferences and the
        // listeners stay unchanged.
        val subscribe = observable.subscribe({ handleVipResponse(it) }, { })

        return object : Cancelable {
            override fun cancel() {
                subscribe.unsubscribe()
            }
        }
    }

    /**
     * With a null activity no request is made, and cancel does nothing. Otherwise the job is also
     * cancelled when the activity's lifecycle is destroyed, and the callback then never runs.
     */
    fun queryVipInfoAutoCancel(
        activity: AppCompatActivity?,
        listener: VipQueryCallback? = null
    ): Cancelable {
        val lifecycleJob: Job? = activity?.lifecycleScope?.launch {
            val vipInfo = queryVipInfo()
            listener?.onResult(vipInfo)
        }

        return object : Cancelable {
            override fun cancel() {
                lifecycleJob?.cancel(CancellationException("query vip cancel by user"))
            }
        }
    }

    interface Cancelable {
        fun cancel()
    }

    interface VipQueryCallback {
        fun onResult(info: UserVipResponse.VipInfo?)
    }

}
