/*
 * Holds two LiveData streams for a device's AI detection settings, and both are filled from
 * callbacks of the shared DeviceAICore instance. queryAiEventInfo fetches the event config and
 * posts one Triple for each item whose event object is person, vehicle, pet or package. If the
 * query fails, it posts null instead. updateEventObjectSwitch posts LOADING for one event object,
 * then ERROR or SUCCESS for that same object. onCleared releases the core when this ViewModel is
 * destroyed.
 */
package com.ai.addxsettings.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ai.addx.model.request.SwitchAiEventEntry
import com.ai.addx.model.response.AiEventResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.RxViewModel.State
import com.ai.addxbase.mvvm.RxViewModel.State.ERROR
import com.ai.addxbase.mvvm.RxViewModel.State.LOADING
import com.ai.addxbase.mvvm.RxViewModel.State.SUCCESS
import com.ai.settingcore.DeviceAICore

class AiViewModel(application: Application) : RxViewModel(application) {

    /**
     * The Triple holds the event object name, the serial number and its checked flag. A null value
     * means the query failed.
     */
    var mDetectionData = MutableLiveData<Triple<String, String, Boolean>?>()

    /**
     * Pairs each state with its event object, so observers can tell which switch the state belongs
     * to.
     */
    var mSwitchData = MutableLiveData<Pair<String, State>>()

    override fun onCleared() {
        super.onCleared()
        DeviceAICore.getInstance().cleared()
    }

    fun queryAiEventInfo(serialNumber: String) {
        DeviceAICore.getInstance()
            .getAnalysisEventConfig(serialNumber, object : ResultCallback3<List<AiEventResponse.EventItem>> {

                override fun onError(code: Int, msg: String?) {
                    mDetectionData.value = null
                }

                override fun onSuccess(
                    code: Int,
                    msg: String,
                    data: List<AiEventResponse.EventItem>?,
                ) {
                    // Each recognized item overwrites the value in turn. For example, the items
                    // [person true, face false, pet false] post (person, sn, true) and then (pet,
                    // sn, false). The face item is skipped, because return@forEach acts as a
                    // continue. A null list posts nothing.
                    data?.forEach {
                        when (it.eventObject) {
                            "person" -> {
                                mDetectionData.value = Triple("person", serialNumber, it.checked)
                            }

                            "vehicle" -> {
                                mDetectionData.value = Triple("vehicle", serialNumber, it.checked)
                            }

                            "pet" -> {
                                mDetectionData.value = Triple("pet", serialNumber, it.checked)
                            }

                            "package" -> {
                                mDetectionData.value = Triple("package", serialNumber, it.checked)
                            }

                            else -> return@forEach

                        }

                    }
                }

            })
    }

    /**
     * The same serial string is passed both as the call's target and inside the request entry.
     */
    fun updateEventObjectSwitch(serialNumbers: String, switch: Boolean, eventObject: String) {
        mSwitchData.value = Pair(eventObject, LOADING)
        val entry = SwitchAiEventEntry(serialNumbers, switch, eventObject)
        DeviceAICore.getInstance()
            .updateAnalysisEventConfig(serialNumbers, entry, object : ResultCallback3<BaseResponse> {
                override fun onError(code: Int, msg: String?) {
                    mSwitchData.value = Pair(eventObject, ERROR)
                }

                override fun onSuccess(
                    code: Int,
                    msg: String,
                    data: BaseResponse?,
                ) {
                    // A success callback with a negative code still counts as a failure. So code
                    // -1 posts ERROR, while code 0 posts SUCCESS.
                    if (code < 0) {
                        mSwitchData.value = Pair(eventObject, ERROR)
                    } else {
                        mSwitchData.value = Pair(eventObject, SUCCESS)
                    }
                }

            })
    }
}
