/*
 * Keeps an in-memory cache of scene mode lists per home, plus the currently selected home, and
 * wraps the backend mode calls as RxJava Observables. listHomeModes returns a cached HomeModesData
 * when one exists; otherwise it fetches all homes and SceneModesResponseObserver stores the
 * matching home in both homeModesList and selectedHomeModes. refreshHomeModes drops that entry
 * before subscribing again. switchMode and modifyModeSetting send write requests, and checkAttrs
 * reads a mode's settings to decide whether to raise an alert. The private forwarders turn a
 * non-zero result code into onError, and init must run before getInstance.
 */
package com.a4x.paymentcore.feature

import android.annotation.SuppressLint
import android.content.Context
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.AttributesEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxnet.HttpSubscriber
import com.ai.settingcore.model.response.DeviceAttributesResponse
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Scene Modes Manager
 * Manages security modes and home modes list
 * Keeps the modes and the currently selected modes in a temporary cache
 */
class SceneModesManager private constructor(context: Context) {
    /**
     * SupervisorJob keeps one failed clear job from cancelling the others; destroy cancels this
     * scope, after which the clear methods' launches never run their bodies.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Cache for scene lists: <HomeId, SelectedModes>
     */
    val homeModesList = ConcurrentHashMap<Int, HomeModesData>()

    /**
     * Cache for currently selected scenes
     */
    var selectedHomeModes: HomeModesData? = null

    /**
     * Holds one process-wide manager; the StaticFieldLeak warning is suppressed because init
     * stores only the application context.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: SceneModesManager? = null

        /**
         * Throws until init has run at least once, so callers must not reach the manager before
         * startup initialisation.
         */
        fun getInstance(): SceneModesManager {
            return instance ?: throw IllegalStateException("SceneModesManager must be initialized first")
        }

        /**
         * Synchronized so two concurrent init calls cannot both replace the instance; a repeat
         * call cancels the old manager's scope (dropping its pending clear jobs) and starts with
         * empty caches.
         */
        @Synchronized
        fun init(context: Context) {
            instance?.destroy()
            // The application context lives as long as the process, so the static field does not
            // pin an Activity.
            instance = SceneModesManager(context.applicationContext)
        }
    }

    /**
     * Clear all caches
     */
    suspend fun clearCache() = withContext(Dispatchers.IO) {
        // Unlike clearUserCache, this suspends until both caches are empty, so code after the call
        // sees the cleared state.
        homeModesList.clear()
        selectedHomeModes = null
    }

    /**
     * Clear cache for specified home
     */
    fun clearHomeCache(homeId: Int, clearSelectedIfMatch: Boolean  = true) {
        // The removal runs later on the IO scope, so a listHomeModes subscribed right after this
        // returns can still get the old cached entry.
        scope.launch(Dispatchers.IO) {
            // Clear cache for specified home
            homeModesList.remove(homeId)
            
            // If cleared home is the currently selected one, clear selectedHomeModes
            if (clearSelectedIfMatch) {
                // Example: with selected homeId 5, clearHomeCache(5) nulls the selection,
                // clearHomeCache(7) keeps it, and clearSelectedIfMatch = false keeps it in both
                // cases.
                if (selectedHomeModes?.homeId == homeId) {
                    selectedHomeModes = null
                }
            }
            
            LogUtils.d("SceneModesManager", "Home cache cleared for homeId: $homeId")
        }
    }

    /**
     * Clear Mode settings cache for specified mode
     * No mode settings are cached yet, so this only logs
     */
    fun clearModeCache(modeId: Int) {
        scope.launch(Dispatchers.IO) {
            LogUtils.d("SceneModesManager", "Mode settings cache cleared for modeId: $modeId")
        }
    }

    /**
     * Clear user-related cache
     */
    fun clearUserCache() {
        // Fire-and-forget version of clearCache; nothing waits for it, and it does nothing once
        // destroy has cancelled the scope.
        scope.launch(Dispatchers.IO) {
            // Clear current user's home modes list
            homeModesList.clear()
            
            // Clear selected modes
            selectedHomeModes = null
            
            LogUtils.d("SceneModesManager", "User cache cleared successfully")
        }
    }

    /**
     * Cancel coroutine scope
     * Call this when the manager is no longer needed
     */
    fun destroy() {
        scope.cancel()
    }

    /**
     * Check if the list of Settings contains any of the attributes of the mode
     */
    fun checkAttrs(
        homeId: Int?,
        securityModeId: Int?,
        modifiable: List<AttributesEntry.Attribute>,
        showAlertCallback: () -> Unit
    ) {
        LogUtils.d("SceneModesManager", "checkAttrs invoked with homeId >>>> $homeId, securityModeId >>>> $securityModeId")
        // Any missing input returns before a request is made, so showAlertCallback is not invoked.
        if (homeId == null || securityModeId == null || modifiable.isEmpty()) {
            LogUtils.e("SceneModesManager", "homeId or securityModeId or modifiable list is empty")
            return
        }
        // Subscribes at once and keeps no Subscription, so the caller cannot cancel the request;
        // the callback runs on the main thread because of observeOn.
        Observable.create(SecurityModeSettingsOnSubscribe(homeId, securityModeId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<ModeSettingsResponse>() {
                override fun onError(e: Throwable?) {
                    LogUtils.e("SceneModesManager", "Error getting security mode settings", e)
                }

                override fun doOnNext(response: ModeSettingsResponse?) {
                    // Non-zero codes already arrive as onError from ModeSettingsResponseForwarder,
                    // so this branch mainly handles successful responses.
                    if (response?.result == 0) {
                        val modifiableAttributes = response.data?.modifiableAttributes
                        val cameraDataList = response.data?.cameraList
                        val modifiableMap = LinkedHashMap<String, DeviceAttributesResponse.Modifiable>()

                        // Attributes are keyed by name, so a later entry with the same name
                        // replaces an earlier one but keeps its original position in the
                        // LinkedHashMap.
                        modifiableAttributes?.forEach {
                            if (it.name != null) {
                                modifiableMap[it.name!!] = it
                            }
                        }

                        // Camera attributes go in after the mode-level ones and win on name
                        // clashes: mode a,b plus camera b,c gives a,b,c, with b taken from the
                        // camera.
                        cameraDataList?.forEach {
                            it.modifiableAttributes?.forEach { modifiableAttr ->
                                if (modifiableAttr.name != null) {
                                    modifiableMap[modifiableAttr.name!!] = modifiableAttr
                                }
                            }
                        }

                        // Convert Modifiable to AttributesEntry.Attribute
                        val newList = ArrayList<AttributesEntry.Attribute>(modifiableMap.values.size)
                        // Only name and value are copied into the request-side Attribute type used
                        // for the comparison.
                        modifiableMap.values.forEach {
                            val attribute = AttributesEntry.Attribute()
                            attribute.name = it.name
                            attribute.value = it.value
                            newList.add(attribute)
                        }

                        // Empty when both lists are null or empty, or when every entry has a null
                        // name.
                        if (newList.isEmpty()){
                            LogUtils.d("SceneModesManager", "currentModeSettings can not match the Modifiable")
                            return
                        }

                        // Alert if any attribute of the mode is in the modifiable list
                        for (attrs in newList) {
                            val attribute = attrs
                            val modifiableAttrs =
                                ArrayList(modifiable.mapNotNull { it.name }).contains(attribute.name)
                            if (modifiableAttrs) {
                                showAlertCallback.invoke()
                                return
                            }
                        }
                        LogUtils.d("SceneModesManager", "currentModeSettings can not match the Modifiable")
                    } else {
                        LogUtils.e("SceneModesManager", "Failed to get security mode settings: ${response?.result}")
                    }
                }
            })
    }

    /**
     * Request the list of home states and queue the current selected state
     * If cache exists, return the cache; otherwise send request and cache response
     */
    fun listHomeModes(homeId: Int?): Observable<SceneModesResponse> {
        // Only subscribeOn is set: a cache hit emits on the io thread running call, so callers
        // needing the main thread add observeOn as refreshHomeModes does.
        return Observable.create(HomeModesOnSubscribe(this, homeId))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Refresh Home modes cache, get data from API
     */
    fun refreshHomeModes(homeId: Int): Observable<SceneModesResponse> {
        // Clear cache first
        homeModesList.remove(homeId)
        // The cache is cleared when refreshHomeModes is called, not when the returned Observable
        // is subscribed.
        if (selectedHomeModes?.homeId == homeId) {
            selectedHomeModes = null
        }
        // Re-fetch data using the original listHomeModes method
        return listHomeModes(homeId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Request to change the mode of the target home
     */
    fun switchMode(homeId: Int?, modeId: Int?): Observable<BaseResponse> {
        // Nothing is sent until subscription; null IDs surface as onError from
        // ModeRequestOnSubscribe.
        return Observable.create(ModeRequestOnSubscribe(homeId, modeId))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Modify the mode settings of Home
     */
    fun modifyModeSetting(homeId: Int?, modeId: Int?, name: String?, modifiableList: List<AttributesEntry.Attribute>): Observable<BaseResponse> {
        return Observable.create(ModifyModeSettingOnSubscribe(homeId, modeId, name, modifiableList))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Validates the IDs and then forwards the modeSetting call's outcome to the outer subscriber.
     */
    private class ModifyModeSettingOnSubscribe(
        private val homeId: Int?,
        private val modeId: Int?,
        private val name: String?,
        private val modifiable: List<AttributesEntry.Attribute>
    ) : Observable.OnSubscribe<BaseResponse> {
        override fun call(subscriber: Subscriber<in BaseResponse>) {
            // Exceptions thrown while building the request are reported through onError instead of
            // escaping call.
            try {
                if (homeId == null || modeId == null) {
                    subscriber.onError(IllegalArgumentException("Home ID or security mode ID cannot be empty"))
                    return
                }

                // Result code 0 becomes onNext plus onCompleted, and any other code becomes
                // onError, through BaseResponseForwarder.
                addxHttpHelper.get()
                    .modeSetting(homeId, modeId, name, modifiable)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(BaseResponseForwarder(subscriber))
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }

    private class ModeRequestOnSubscribe(
        private val homeId: Int?,
        private val securityModeId: Int?
    ) : Observable.OnSubscribe<BaseResponse> {
        override fun call(subscriber: Subscriber<in BaseResponse>) {
            if (homeId == null || securityModeId == null) {
                subscriber.onError(IllegalArgumentException("Home ID or mode ID cannot be empty"))
                return
            }

            // BaseResponseObserver filters result codes the same way BaseResponseForwarder does.
            addxHttpHelper.get()
                .switchHomeMode(homeId, securityModeId)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(BaseResponseObserver(subscriber))
        }
    }

    private class HomeModesOnSubscribe(
        private val manager: SceneModesManager,
        private val homeId: Int?
    ) : Observable.OnSubscribe<SceneModesResponse> {
        /**
         * Serves the cache first; only a miss with a non-null homeId reaches the network.
         */
        override fun call(subscriber: Subscriber<in SceneModesResponse>) {
            // Check if cache exists
            val cachedData = if (homeId != null) manager.homeModesList[homeId] else null
            // A null homeId skips the lookup and ends in the IllegalArgumentException below.
            if (cachedData != null) {
                // If cache exists, process and return it
                cachedData.processSelectedMode()
                
                // If this home is not currently selected, update as currently selected
                if (manager.selectedHomeModes?.homeId != homeId) {
                    // A cache hit also makes this home the selected one, which keeps
                    // selectedHomeModes consistent with the last home listed.
                    manager.selectedHomeModes = cachedData
                }
                
                // Create a simulated SceneModesResponse to maintain data structure consistency
                val mockResponse = SceneModesResponse().apply {
                    // The cache path emits only this home, while the network path passes on the
                    // full server list.
                    result = 0
                    data = listOf(cachedData)
                }
                subscriber.onNext(mockResponse)
                subscriber.onCompleted()
                return
            }

            // Send request and cache response (homeId as key)
            if (homeId == null) {
                subscriber.onError(IllegalArgumentException("Home ID cannot be empty"))
                return
            }

            // Fetches modes for all homes; SceneModesResponseObserver picks out the requested one.
            addxHttpHelper.get()
                .allHomeModes
                .compose(SchedulerUtils.ioToMain())
                .subscribe(SceneModesResponseObserver(manager, homeId, subscriber))
        }
    }

    /**
     * Request to get the settings of a specific mode of home
     */
    private class SecurityModeSettingsOnSubscribe(
        private val homeId: Int?,
        private val securityModeId: Int?
    ) : Observable.OnSubscribe<ModeSettingsResponse> {
        override fun call(subscriber: Subscriber<in ModeSettingsResponse>) {
            if (homeId == null || securityModeId == null) {
                subscriber.onError(IllegalArgumentException("Home ID or security mode ID cannot be empty"))
                return
            }

            addxHttpHelper.get()
                .securityModeSettings(homeId, securityModeId)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(ModeSettingsResponseForwarder(subscriber))
        }
    }

    /**
     * Passes a result-0 response on once and completes; other codes, including a null response
     * (message "Request failed: null"), become onError.
     */
    private class ModeSettingsResponseForwarder(
        private val subscriber: Subscriber<in ModeSettingsResponse>
    ) : HttpSubscriber<ModeSettingsResponse>() {
        override fun onError(e: Throwable?) {
            // A null error is replaced so the downstream subscriber always gets a non-null
            // Throwable.
            subscriber.onError(e ?: Exception("Unknown error"))
        }

        override fun doOnNext(response: ModeSettingsResponse?) {
            if (response?.result == 0) {
                subscriber.onNext(response)
                subscriber.onCompleted()
            } else {
                subscriber.onError(Exception("Request failed: ${response?.result}"))
            }
        }
    }

    private class BaseResponseObserver(
        private val subscriber: Subscriber<in BaseResponse>
    ) : HttpSubscriber<BaseResponse>() {
        override fun onError(e: Throwable?) {
            subscriber.onError(e ?: Exception("Unknown error"))
        }

        override fun doOnNext(response: BaseResponse?) {
            if (response?.result == 0) {
                subscriber.onNext(response)
                subscriber.onCompleted()
            } else {
                subscriber.onError(Exception("Request failed: ${response?.result}"))
            }
        }
    }

    /**
     * Updates the manager's caches from a network response before passing the response on.
     */
    private class SceneModesResponseObserver(
        private val manager: SceneModesManager,
        private val homeId: Int?,
        private val subscriber: Subscriber<in SceneModesResponse>
    ) : HttpSubscriber<SceneModesResponse>() {
        override fun onError(e: Throwable?) {
            subscriber.onError(e ?: Exception("Unknown error"))
        }

        override fun doOnNext(response: SceneModesResponse?) {
            if (response?.result == 0) {
                // Clear current selected home information
                manager.selectedHomeModes = null
                
                // Process received data
                if (homeId != null) {
                    // find takes the first entry with a matching homeId if the list has
                    // duplicates.
                    val selectedHome = response.data?.find { it.homeId == homeId }
                    
                    if (selectedHome != null) {
                        selectedHome.processSelectedMode()
                        manager.homeModesList[homeId] = selectedHome
                        manager.selectedHomeModes = selectedHome
                    } else {
                        // The subscriber still receives the response below, so a missing home
                        // shows up only in the log.
                        LogUtils.e("SceneModesManager", "No data found for homeId: $homeId")
                    }
                }
                
                // Emits the whole response, not just the selected home, so the data list may hold
                // other homes.
                subscriber.onNext(response)
                subscriber.onCompleted()
            } else {
                subscriber.onError(Exception("Request failed: ${response?.result}"))
            }
        }
    }

    /**
     * Same success and failure handling as BaseResponseObserver; used by modifyModeSetting.
     */
    private class BaseResponseForwarder(
        private val subscriber: Subscriber<in BaseResponse>
    ) : HttpSubscriber<BaseResponse>() {
        override fun onError(e: Throwable?) {
            subscriber.onError(e ?: Exception("Unknown error"))
        }

        override fun doOnNext(response: BaseResponse?) {
            if (response?.result == 0) {
                subscriber.onNext(response)
                subscriber.onCompleted()
            } else {
                subscriber.onError(Exception("Request failed: ${response?.result}"))
            }
        }
    }
}
