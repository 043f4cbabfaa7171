/*
 * Runs the car-label and notification-setting requests for a settings screen and reports each
 * outcome to the UI through a LiveData field. Every field holds a Pair of a State and a payload.
 * Car-label calls go through CarRecognizeCore and its ResultCallback3 callbacks. Notification and
 * event queries are ApiClient Rx observables that run on the io scheduler, are observed on the
 * main thread, and are registered with addSubscription. A negative result becomes ERROR, a
 * transport failure becomes NET_ERROR, and both show the network_error toast. The methods share no
 * state beyond these fields, so they can be called in any order.
 */
package com.ai.addxsettings.ui.aiassistant

import android.app.Application
import android.util.Pair

import androidx.lifecycle.MutableLiveData

import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.AiEventEntry
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.CarReIdBean
import com.ai.addx.model.request.DeviceVehicleAiModel
import com.ai.addx.model.request.SerialNumberEntry
import com.ai.addx.model.request.UpdateCarLabelEntry
import com.ai.addx.model.request.UpdateCarMarkEntry
import com.ai.addx.model.request.UpdateCarPushedEntry
import com.ai.addx.model.request.UpdateNotifyLabelEntry
import com.ai.addx.model.response.AiEventResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.NotifyLabelResponse
import com.ai.addxbase.CarRecognizeCore
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.RxViewModel.State
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.ai.addxsettings.R

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CarMarkViewModel(application: Application) : RxViewModel(application) {
    /**
     * Filled only by queryEventObjectSwitch, with no LOADING step; SUCCESS carries response.data
     * and both failure states carry null.
     */
    val mCarMarkSupport = MutableLiveData<Pair<State, List<AiEventResponse.EventObject>>>()
    /**
     * Filled by queryCarMarks, which posts LOADING first; SUCCESS passes the callback's list
     * through, so it may still be null.
     */
    val mCarLabel = MutableLiveData<Pair<State, ArrayList<CarReIdBean>?>>()
    /**
     * Every state carries the update type, so an observer can tell which operation finished; the
     * argument is non-null only after a SUCCESS of a type that has a when branch.
     */
    val mUpdateCarMarkType = MutableLiveData<Pair<State, TypedArgument?>>()
    /**
     * SUCCESS echoes back the name that was sent rather than a value from the server.
     */
    val mUpdateCarMarkName = MutableLiveData<Pair<State,String?>>()
    /**
     * True on SUCCESS, false on NET_ERROR, null on ERROR.
     */
    val mUpdatePushedCarMark = MutableLiveData<Pair<State,Boolean?>>()
    /**
     * SUCCESS always carries a non-null list, built fresh in queryNotPushedCarMark.
     */
    val mUnPushLabel = MutableLiveData<Pair<State, ArrayList<CarReIdBean>?>>()
    val mNotifyLabel = MutableLiveData<Pair<State,List<DeviceVehicleAiModel>>?>()
    /**
     * Carries the toggled mark in every state except LOADING, so a row can be matched to its
     * result.
     */
    val mUpdateNotifyLabel = MutableLiveData<Pair<State,String?>>()
    /**
     * Chooses which list field of UpdateCarMarkEntry is echoed back when updateCarMarks succeeds.
     */
    enum class UpdateCarMarkType{
        DELETE_IMAGE,MARK,CANCEL_MARK,MERGE,DELETE_LABEL
    }

    /**
     * On SUCCESS mArg holds the entry field matching mUpdateCarMarkType; on LOADING, ERROR and
     * NET_ERROR it is null.
     */
    class TypedArgument(var mUpdateCarMarkType: UpdateCarMarkType, var mArg: Any?)

    /**
     * Posts LOADING, then exactly one of SUCCESS, ERROR or NET_ERROR once CarRecognizeCore
     * answers.
     */
    fun queryCarMarks() {
        mCarLabel.postValue(Pair(State.LOADING,null))
        CarRecognizeCore.getInstance().getAllCarReidList(object : ResultCallback3<ArrayList<CarReIdBean>>{
            override fun onSuccess(code: Int, message: String, t: ArrayList<CarReIdBean>?) {
                // Only the callback code is checked here: any code of zero or more counts as
                // SUCCESS, even when t is null.
                if (code < 0) {
                    ToastUtils.showShort(R.string.network_error)
                    mCarLabel.postValue(Pair(State.ERROR, null) )
                } else {
                    mCarLabel.postValue(Pair(State.SUCCESS, t) )
                }
            }

            // onError means the request itself failed, so it maps to NET_ERROR rather than ERROR.
            override fun onError(code: Int, message: String?) {
                ToastUtils.showShort(R.string.network_error)
                mCarLabel.postValue(Pair(State.NET_ERROR, null))
            }

        })
    }

    fun queryEventObjectSwitch() {
        val entry = com.ai.addx.model.request.AiEventEntry(true, null)
        // The request runs on the io thread and the result is handled on the main thread;
        // addSubscription hands the subscription to RxViewModel to hold.
        val subscription = ApiClient.getInstance().queryAiEventInfo(entry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: AiEventResponse ->
                if(response.result < 0) {
                    // A negative result field in the body counts as a server-side failure, even
                    // though the HTTP call succeeded.
                    ToastUtils.showShort(R.string.network_error)
                    mCarMarkSupport.postValue(Pair(State.ERROR,null))
                } else {
                    mCarMarkSupport.postValue(Pair(State.SUCCESS,response.data))
                }
            }, { error -> handleCarMarkSupportError(this, error) })
        // Failures thrown in the stream go to handleCarMarkSupportError, which posts NET_ERROR.
        addSubscription(subscription)
    }

    /**
     * Unlike queryCarMarks, no LOADING state is posted before this request.
     */
    fun queryNotPushedCarMark() {
        LogUtils.d("d", "queryNotPushedCarMark========getListDeviceLiveData:")
        val entry = BaseEntry()
        CarRecognizeCore.getInstance().queryNotPushedReId(object : ResultCallback3<ArrayList<CarReIdBean>>{
            override fun onError(code: Int, message: String?) {
                LogUtils.e("CarMarkViewModel", "queryCarMarks failed")
                ToastUtils.showShort(R.string.network_error)
                mUnPushLabel.postValue(Pair(State.NET_ERROR, null))
            }

            override fun onSuccess(code: Int, message: String, t: ArrayList<CarReIdBean>?) {
                if (code < 0) {
                    ToastUtils.showShort(R.string.network_error)
                    mUnPushLabel.postValue(Pair(State.ERROR, null))
                    mUnPushLabel.postValue(Pair(State.ERROR, null))
                } else {
                    // Copies into a new list so that a null t becomes an empty list, not a null
                    // payload.
                    val list = ArrayList<CarReIdBean>()
                    if (t != null) {
                        for (bean in t) {
                            list.add(bean)
                        }
                    }
                    mUnPushLabel.postValue(Pair(State.SUCCESS, list))
                }
            }

        })
    }

    /**
     * Posts LOADING, then fills mNotifyLabel with the device's labels for the given serial number;
     * the serial number is passed on even when null.
     */
    fun queryNotifySetting(serialNumber:String?) {
        mNotifyLabel.postValue(Pair(State.LOADING,null))
        val entry = SerialNumberEntry();
        entry.serialNumber = serialNumber;
        val subscription = ApiClient.getInstance().queryNotifySetting(entry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: NotifyLabelResponse ->
                if(response.result < 0) {
                    ToastUtils.showShort(R.string.network_error)
                    mNotifyLabel.postValue(Pair(State.ERROR,null))
                } else {
                    mNotifyLabel.postValue(Pair(State.SUCCESS,response.data))
                }
            }, { error -> handleNotifyLabelError(this, error) })
        addSubscription(subscription)
    }

    /**
     * On success the name passed in is echoed, so the UI can update without querying the labels
     * again.
     */
    fun updateCarMarkName(id:String,name:String?) {
        val entry = UpdateCarLabelEntry();
        entry.labelId = id;
        entry.labelName = name;
        CarRecognizeCore.getInstance().updateReidCarLabelName(id,name,object : ResultCallback3<BaseResponse?>{
            override fun onError(code: Int, message: String?) {
                LogUtils.e("CarMarkViewModel", "updateCarMarkName failed")
                ToastUtils.showShort(R.string.network_error)
                mUpdateCarMarkName.postValue(Pair(State.NET_ERROR, null))
            }

            override fun onSuccess(code: Int, message: String, t: BaseResponse?) {
                // The outcome here depends on the response's result field, not on the callback
                // code used in queryCarMarks.
                if (t!!.result < 0) {
                    ToastUtils.showShort(R.string.network_error)
                    mUpdateCarMarkName.postValue(Pair(State.ERROR, null) )
                } else {
                    mUpdateCarMarkName.postValue(Pair(State.SUCCESS, name) )
                }
            }

        })
    }

    /**
     * The caller fills only the field of baseEntry that matches updateCarMarkType; that field is
     * what comes back in TypedArgument on success.
     */
    fun updateCarMarks(baseEntry: UpdateCarMarkEntry, updateCarMarkType: UpdateCarMarkType) {
        mUpdateCarMarkType.postValue(Pair(State.LOADING,CarMarkViewModel.TypedArgument(updateCarMarkType, null)))
        CarRecognizeCore.getInstance().updateCarMarks(baseEntry,object : ResultCallback3<BaseResponse?>{
            override fun onError(code: Int, message: String?) {
                LogUtils.e("CarMarkViewModel", "$updateCarMarkType failed")
                ToastUtils.showShort(R.string.network_error)
                mUpdateCarMarkType.postValue(Pair(State.NET_ERROR,CarMarkViewModel.TypedArgument(updateCarMarkType, null)))
            }

            override fun onSuccess(code: Int, message: String, t: BaseResponse?) {
                // Checks run in order: a negative result gives ERROR, then a result of 11 shows
                // five_vehicle_marked and also gives ERROR, and any other result gives SUCCESS.
                if (t!!.result < 0) {
                    ToastUtils.showShort(R.string.network_error)
                    mUpdateCarMarkType.postValue(Pair(State.ERROR,CarMarkViewModel.TypedArgument(updateCarMarkType, null)) )
                } else {
                    if (t!!.result == 11) {
                        ToastUtils.showShort(R.string.five_vehicle_marked)
                        mUpdateCarMarkType.postValue(Pair(State.ERROR,CarMarkViewModel.TypedArgument(updateCarMarkType, null)) )
                    } else {
                        // For example, a MARK update that succeeds posts SUCCESS with
                        // baseEntry.markLabelIds as mArg, and MERGE posts baseEntry.merges.
                        when (updateCarMarkType) {
                            CarMarkViewModel.UpdateCarMarkType.DELETE_LABEL -> {
                                mUpdateCarMarkType.postValue(Pair(State.SUCCESS,CarMarkViewModel.TypedArgument(updateCarMarkType, baseEntry.deleteLabelIds)) )
                            }
                            CarMarkViewModel.UpdateCarMarkType.MARK -> {
                                mUpdateCarMarkType.postValue(Pair(State.SUCCESS,CarMarkViewModel.TypedArgument(updateCarMarkType, baseEntry.markLabelIds)) )
                            }
                            CarMarkViewModel.UpdateCarMarkType.CANCEL_MARK -> {
                                mUpdateCarMarkType.postValue(Pair(State.SUCCESS,CarMarkViewModel.TypedArgument(updateCarMarkType, baseEntry.unmarkLabelIds)) )
                            }
                            CarMarkViewModel.UpdateCarMarkType.DELETE_IMAGE -> {
                                mUpdateCarMarkType.postValue(Pair(State.SUCCESS,CarMarkViewModel.TypedArgument(updateCarMarkType, baseEntry.deleteLabelImages)) )
                            }
                            CarMarkViewModel.UpdateCarMarkType.MERGE -> {
                                mUpdateCarMarkType.postValue(Pair(State.SUCCESS,CarMarkViewModel.TypedArgument(updateCarMarkType, baseEntry.merges)) )
                            }
                            else -> {}
                        }
                    }
                }
            }

        })
    }

    /**
     * Sends a single option per call; for example, mark "a", eventObject "b" and checked true send
     * one NotifyOption with those three values for that serial number.
     */
    fun updateNotifySetting(serialNumber: String?,mark:String,eventObject:String,checked:Boolean) {
        mUpdateNotifyLabel.postValue(Pair(State.LOADING,null))
        val entry = UpdateNotifyLabelEntry();
        entry.serialNumber = serialNumber;
        val options = ArrayList<UpdateNotifyLabelEntry.NotifyOption>();
        val option = UpdateNotifyLabelEntry.NotifyOption();
        option.mark = mark;
        option.eventObject = eventObject;
        option.checked = checked;
        options.add(option);
        entry.options = options;
        // Uses the same io/main-thread pattern as queryNotifySetting, and posts the mark on both
        // success and ERROR.
        val subscription = ApiClient.getInstance().updateNotifySetting(entry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: BaseResponse ->
                if(response.result < 0) {
                    ToastUtils.showShort(R.string.network_error)
                    mUpdateNotifyLabel.postValue(Pair(State.ERROR,mark))
                } else {
                    mUpdateNotifyLabel.postValue(Pair(State.SUCCESS,mark))
                }
            }, { error -> handleUpdateNotifyLabelError(this, mark, error) })
        addSubscription(subscription)
    }

    /**
     * Marks the given label ids as pushed and reports a Boolean outcome through
     * mUpdatePushedCarMark.
     */
    fun updatePushedCarMark(ids:ArrayList<String>) {
        val entry = UpdateCarPushedEntry();
        entry.labelIds = ids;
        CarRecognizeCore.getInstance().updateReidCarLabelPushed(ids,object : ResultCallback3<BaseResponse?>{
            override fun onError(code: Int, message: String?) {
                LogUtils.e("CarMarkViewModel", "updatePushedCarMark failed")
                ToastUtils.showShort(R.string.network_error)
                mUpdatePushedCarMark.postValue(Pair(State.NET_ERROR, false))
            }

            override fun onSuccess(code: Int, message: String, t: BaseResponse?) {
                if (t!!.result < 0) {
                    ToastUtils.showShort(R.string.network_error)
                    mUpdatePushedCarMark.postValue(Pair(State.ERROR, null) )
                } else {
                    mUpdatePushedCarMark.postValue(Pair(State.SUCCESS, true) )
                }
            }

        })
    }
    /**
     * The error handlers take the view model as a parameter because a companion object cannot
     * reach instance fields; each one logs, shows network_error and posts NET_ERROR.
     */
    companion object {
        private fun handleCarMarkSupportError(vm:CarMarkViewModel, error: Throwable) {
            LogUtils.e("CarMarkViewModel", "queryCarMarks failed", error)
            ToastUtils.showShort(R.string.network_error)
            vm.mCarMarkSupport.postValue(Pair(State.NET_ERROR,null))
        }
        private fun handleNotifyLabelError(vm:CarMarkViewModel, error: Throwable) {
            LogUtils.e("CarMarkViewModel", "queryCarMarks failed", error)
            ToastUtils.showShort(R.string.network_error)
            vm.mNotifyLabel.postValue(Pair(State.NET_ERROR,null))
        }
        /**
         * Keeps the mark in the NET_ERROR payload so the observer can undo that one toggle.
         */
        private fun handleUpdateNotifyLabelError(vm:CarMarkViewModel,mark:String, error: Throwable) {
            LogUtils.e("CarMarkViewModel", "queryCarMarks failed", error)
            ToastUtils.showShort(R.string.network_error)
            vm.mUpdateNotifyLabel.postValue(Pair(State.NET_ERROR,mark))
        }
    }
}
