/*
 * Loads and updates a device's audio settings through ApiClient and publishes each step as
 * LiveData. A read posts LOADING, then SUCCESS with the device audio block or ERROR. The four
 * public update methods send the full set of audio values through one private request and differ
 * only in a key string. That key tags every posted state, so a screen can tell which control a
 * result belongs to. Requests run on the IO scheduler and are registered with addSubscription.
 */
package com.ai.addxsettings.viewmodel

import android.app.Application
import android.util.Pair

import androidx.lifecycle.MutableLiveData

import com.ai.addx.model.request.SerialNumberEntry
import com.ai.addx.model.request.UpdateVoiceReiceverEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.VoiceReiceverResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VoiceSettingViewModel(application: Application) :
    RxViewModel(application) {

    /**
     * Holds the latest read state. Data is null for LOADING and ERROR, and may also be null on
     * SUCCESS when the response carries no audio block.
     */
    val deviceReceiverVoiceLiveData = MutableLiveData<Pair<State, VoiceReiceverResponse.DeviceAudio?>>()

    fun getDeviceReceiverVoice(serialNumber: String) {
        deviceReceiverVoiceLiveData.postValue(Pair(State.LOADING, null))

        val entry = SerialNumberEntry()
        entry.serialNumber = serialNumber

        // Unlike the update request, this chain sets no observeOn. postValue is used so the
        // LiveData update is valid from whichever thread delivers the result.
        addSubscription(ApiClient.getInstance()
            .queryDeviceAudio(entry)
            .subscribeOn(Schedulers.io())
            .subscribe(object : HttpSubscriber<VoiceReiceverResponse>() {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    deviceReceiverVoiceLiveData.postValue(
                        Pair(
                            State.ERROR, null
                        )
                    )
                }

                override fun doOnNext(t: VoiceReiceverResponse) {
                    // A negative result code in the body counts as failure even though the HTTP
                    // call itself completed.
                    if (t.result < 0) {
                        deviceReceiverVoiceLiveData.postValue(
                            Pair(
                                State.ERROR, null
                            )
                        )
                    } else {
                        deviceReceiverVoiceLiveData.postValue(
                            Pair(
                                State.SUCCESS, t.data?.deviceAudio
                            )
                        )
                    }
                }
            }))
    }

    /**
     * Pairs the key naming the requested change with its state. On SUCCESS the StateData carries
     * the sent volume or ring key; on LOADING and ERROR it carries null.
     */
    val updateVoiceReceiverResultData = MutableLiveData<Pair<String, StateData>>()

    /**
     * Every call sends all four audio values in one DeviceAudio, so each update also carries the
     * fields it is not changing, and callers pass the current values for those.
     */
    private fun updateVoiceReceiver(
        key: String,
        serialNumber: String,
        liveAudioToggleOn: Boolean,
        recordingAudioToggleOn: Boolean,
        liveSpeakerVolume: Int,
        doorBellRingKey: Int
    ) {
        // LOADING goes out before the request, so an observer can show progress for this key.
        updateVoiceReceiverResultData.postValue(Pair(key, StateData(State.LOADING, null)))

        val entry = UpdateVoiceReiceverEntry()
        entry.serialNumber = serialNumber
        entry.deviceAudio = VoiceReiceverResponse.DeviceAudio().also {
            it.liveAudioToggleOn = liveAudioToggleOn
            it.recordingAudioToggleOn = recordingAudioToggleOn
            it.liveSpeakerVolume = liveSpeakerVolume
            it.doorBellRingKey = doorBellRingKey
        }

        addSubscription(ApiClient.getInstance()
            .updateDeviceAudio(entry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResponse>() {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    updateVoiceReceiverResultData.postValue(Pair(key, StateData(State.ERROR, null)))
                }

                override fun doOnNext(baseResponse: BaseResponse) {
                    if (baseResponse.result < 0) {
                        updateVoiceReceiverResultData.postValue(
                            Pair(key, StateData(State.ERROR, null))
                        )
                    } else {
                        // A volume update reports the new volume, every other update the ring key.
                        when(key) {
                            "KEY_SETUP_COMMUNICATION_VOICE_SIZE" -> updateVoiceReceiverResultData.postValue(
                                Pair(key, StateData(State.SUCCESS, liveSpeakerVolume))
                            )
                            else -> {
                                // For example, updateDoorBellRingKey(sn, true, false, 5, 2) posts
                                // (KEY_DOOR_BELL_RING_KEY, SUCCESS with 2). The live and record
                                // receiver keys also report the ring key, not their toggles.
                                updateVoiceReceiverResultData.postValue(Pair(key, StateData(State.SUCCESS, doorBellRingKey)))
                            }
                        }
                    }
                }
            }))

    }

    /**
     * The four public update methods take identical arguments and differ only in the key they pass
     * to updateVoiceReceiver. Only updateCommunication's key makes a success report the volume.
     */
    fun updateLiveRecerver(
        serialNumber: String,
        liveAudioToggleOn: Boolean,
        recordingAudioToggleOn: Boolean,
        liveSpeakerVolume: Int,
        doorBellRingKey: Int
    ) {
        updateVoiceReceiver(
            "KEY_LIVE_RECEIVER_VOICE",
            serialNumber,
            liveAudioToggleOn,
            recordingAudioToggleOn,
            liveSpeakerVolume,
            doorBellRingKey
        )
    }

    fun updateRecordRecerver(
        serialNumber: String,
        liveAudioToggleOn: Boolean,
        recordingAudioToggleOn: Boolean,
        liveSpeakerVolume: Int,
        doorBellRingKey: Int
    ) {
        updateVoiceReceiver(
            "KEY_RECORD_RECEIVER_VOICE",
            serialNumber,
            liveAudioToggleOn,
            recordingAudioToggleOn,
            liveSpeakerVolume,
            doorBellRingKey
        )
    }

    fun updateDoorBellRingKey(
        serialNumber: String,
        liveAudioToggleOn: Boolean,
        recordingAudioToggleOn: Boolean,
        liveSpeakerVolume: Int,
        doorBellRingKey: Int
    ) {
        updateVoiceReceiver(
            "KEY_DOOR_BELL_RING_KEY",
            serialNumber,
            liveAudioToggleOn,
            recordingAudioToggleOn,
            liveSpeakerVolume,
            doorBellRingKey
        )
    }

    fun updateCommunication(
        serialNumber: String,
        liveAudioToggleOn: Boolean,
        recordingAudioToggleOn: Boolean,
        liveSpeakerVolume: Int,
        doorBellRingKey: Int
    ) {
        updateVoiceReceiver(
            "KEY_SETUP_COMMUNICATION_VOICE_SIZE",
            serialNumber,
            liveAudioToggleOn,
            recordingAudioToggleOn,
            liveSpeakerVolume,
            doorBellRingKey
        )
    }

}
