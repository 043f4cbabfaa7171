/*
 * Loads a device's motion-detection event preferences from the settings API and toggles single
 * event types back to it. getMotionDetectionData publishes the fetched list through
 * motionPreferences and keeps an editable copy in motionEntries. updateMotionPreference edits that
 * copy and sends it with the switch request, so the full list is sent only after a valid fetch has
 * run. Each event type has its own LiveData that carries loading, success or error for its switch
 * and is looked up through motionDataMap. The all-other-motion entry is kept checked only while no
 * other type is checked.
 */
package com.ai.addxsettings.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.AiEventEntry
import com.ai.addx.model.request.SwitchAiEventEntry
import com.ai.addx.model.response.AiEventResponse
import com.ai.addxbase.DeviceEventTags
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.Resource
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxsettings.utils.SettingsHelper
import com.ai.settingcore.DeviceSettingApiClient
import kotlinx.coroutines.launch

class MotionDetectionViewModel(application: Application) : RxViewModel(application) {
    private val motionPreferencesData = MutableLiveData<List<AiEventResponse.EventItem>>()
    val motionPreferences: LiveData<List<AiEventResponse.EventItem>>
        get() = motionPreferencesData
    /**
     * Copy of the last valid fetched list, null until one arrives. updateRequestEventList changes
     * its items in place, and it is attached as the request list.
     */
    private var motionEntries: List<SwitchAiEventEntry.SwitchAiEventItem>? = null

    val birdData = MutableLiveData<Resource<Boolean>>()
    val nuisanceAnimalData = MutableLiveData<Resource<Boolean>>()
    val vehicleData = MutableLiveData<Resource<Boolean>>()
    val personData = MutableLiveData<Resource<Boolean>>()
    val petData = MutableLiveData<Resource<Boolean>>()
    val packageData = MutableLiveData<Resource<Boolean>>()

    /**
     * Keys are the event type strings. A motionType missing from this map makes
     * updateMotionPreference return without sending a request or changing any state.
     */
    val motionDataMap =
        mapOf(
            EVENT_TYPE_BIRD to birdData,
            EVENT_TYPE_NUISANCE_ANIMALS to nuisanceAnimalData,
            EVENT_TYPE_VEHICLE to vehicleData,
            EVENT_TYPE_PERSON to personData,
            EVENT_TYPE_PET to petData,
            EVENT_TYPE_PACKAGE to packageData
        )

    fun getMotionDetectionData(serialNumber: String) {
        viewModelScope.launch {
            val aiEventEntry =
                AiEventEntry(false, listOf(serialNumber), SettingsHelper.mergeBirdNotification())

            val aiEventResponse = GlobalSwap
                .await(DeviceSettingApiClient.sInstance.queryAiEventInfo(aiEventEntry))

            // Only the first element of data is read. If its list is null, nothing is published.
            if (aiEventResponse != null && aiEventResponse.result >= 0 && aiEventResponse.data != null && aiEventResponse.data.isNotEmpty()) {
                val aiEventData = aiEventResponse.data?.get(0)
                aiEventData?.list?.also { aiEventItems ->
                    if (!checkMotionDetectionDataValid(aiEventItems)) {
                        motionPreferencesData.value = emptyList()
                    } else {
                        motionEntries = mapResponseToEntry(aiEventItems)
                        motionPreferencesData.value = aiEventItems
                    }
                }
            } else {
                LogUtils.e(TAG, "getMotionDetectionData error")
                motionPreferencesData.value = emptyList()
            }
        }
    }

    /**
     * For example, null, [] and [all_other_motion] give false, while [person, all_other_motion]
     * gives true.
     */
    fun checkMotionDetectionDataValid(aiEventItems: List<AiEventResponse.EventItem>?): Boolean {
        return if (aiEventItems.isNullOrEmpty()) {
            false
        } else if (aiEventItems.size == 1 && aiEventItems[0].eventObject == EVENT_TYPE_ALL) {
            false
        } else {
            true
        }
    }

    fun mapResponseToEntry(beanList: List<AiEventResponse.EventItem>): List<SwitchAiEventEntry.SwitchAiEventItem> {
        val result = ArrayList<SwitchAiEventEntry.SwitchAiEventItem>(beanList.size)
        for (item in beanList) {
            val entry = SwitchAiEventEntry.SwitchAiEventItem(item.checked, item.eventObject)
            result.add(entry)
        }
        return result
    }

    fun updateMotionPreference(
        serialNumber: String,
        @DeviceEventTags motionType: String,
        checked: Boolean
    ) {
        val liveData = motionDataMap[motionType] ?: return
        viewModelScope.launch {
            liveData.value = Resource.loading()

            val switchAiEventEntry = SwitchAiEventEntry(serialNumber, checked, motionType)
            // The cached items are edited before the request is sent. If no valid fetch has
            // happened yet, the request carries only the serial number, the flag and the type.
            val localMotionEntries = motionEntries
            if (localMotionEntries != null) {
                updateRequestEventList(motionType, checked)
                switchAiEventEntry.list = localMotionEntries
            }

            val result =
                GlobalSwap
                    .await(DeviceSettingApiClient.sInstance.updateEventObjectSwitch(switchAiEventEntry))
            if (result != null && result.result >= 0) {
                liveData.value = Resource.success(checked)
            } else {
                // On a null or failed result, the cached item is set to the opposite of checked so
                // the list matches the state before the toggle. The all-other entry is recomputed
                // to match.
                fallbackRequestEventList(motionType, checked)
                liveData.value = Resource.error(null)
            }
        }
    }

    fun fallbackRequestEventList(@DeviceEventTags motionType: String, checked: Boolean) {
        updateRequestEventList(motionType, !checked)
    }

    fun updateRequestEventList(@DeviceEventTags motionType: String, checked: Boolean) {
        // Update request entry for update.
        val localMotionEntries = motionEntries
        if (localMotionEntries != null) {
            // others ends true if any non-catch-all item is checked after the change. For example,
            // with person on and pet being turned off, others is true and all_other_motion is
            // unchecked. Turning off the last checked type makes others false, so all_other_motion
            // becomes checked.
            var others = false
            var all: SwitchAiEventEntry.SwitchAiEventItem? = null
            for (item in localMotionEntries) {
                if (EVENT_TYPE_ALL == item.eventObject) {
                    all = item
                    continue
                }

                if (motionType == item.eventObject) {
                    item.checked = checked
                    others = others || checked
                } else {
                    others = others or item.checked
                }
            }
            all?.checked = !others
        }
    }

    companion object {
        private const val EVENT_TYPE_BIRD = "bird"
        private const val EVENT_TYPE_NUISANCE_ANIMALS = "nuisance_animal"
        private const val EVENT_TYPE_VEHICLE = "vehicle"
        private const val EVENT_TYPE_PERSON = "person"
        private const val EVENT_TYPE_PET = "pet"
        private const val EVENT_TYPE_PACKAGE = "package"
        /**
         * The catch-all entry is not in motionDataMap, so it can't be toggled directly. It only
         * changes through updateRequestEventList.
         */
        private const val EVENT_TYPE_ALL = "all_other_motion"
    }
}
