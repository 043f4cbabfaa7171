/*
 * Keeps one shared instance that adds a contact-us item to a container and opens the feedback
 * screens. It builds intents that pass the chosen Question and a source tag, and the serial number
 * when present, to the feedback form or the device selection screen.
 */
package com.ai.feedbackui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import com.a4x.a4xvideoanalysis.OnClickDispatcher
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.feedbackcore.Question
import com.ai.feedbackui.ui.FeedbackActivity
import com.ai.feedbackui.ui.SelectionDeviceActivity

import java.util.ArrayList

import kotlin.LazyThreadSafetyMode

class FeedbackUI {

    companion object {
        /**
         * This is created on first access, and SYNCHRONIZED makes concurrent first calls share one
         * instance.
         */
        private val mInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FeedbackUI()
        }

        @JvmStatic
        fun getInstance(): FeedbackUI =  mInstance
    }

    fun attachContactUsService(container : ViewGroup?, from : String){
        // Nothing is inflated unless isKIWIBIT() is true, and a null container returns early.
        if (AppFuntionHelper.isKIWIBIT()){
            val context = container?.context ?: return

            // With attachToRoot true, inflate returns the container itself, so the click listener
            // is set on the container rather than on the inflated item.
            LayoutInflater.from(context).inflate(R.layout.item_feedback_service, container, true)
                            .setOnClickListener(OnClickDispatcher(from, 9, context, this))
        }
    }

    fun openFeedbackPage(c:Activity,source: String,question : Question,sn : String?){
        val intent = Intent(c, FeedbackActivity::class.java)
        intent.putExtra("FROM",source)
        intent.putExtra("SELECTTION_QUESTION",question)
        // Null or empty serial numbers leave USERSN out entirely instead of sending an empty
        // string.
        if (!sn.isNullOrEmpty()) {
            intent.putExtra("USERSN",sn)
        }
        c.startActivity(intent)
    }

    fun toFeedbackActivity(context: Context, sn:String?, question: Question? = null, source:String) {
        val intent = Intent(context, FeedbackActivity::class.java)
        if (!sn.isNullOrEmpty()) intent.putExtra("USERSN",sn)
        intent.putExtra("FROM",source)
        // Unlike openFeedbackPage, question may be null here and is put as a null extra.
        intent.putExtra("SELECTTION_QUESTION",question)

        context.startActivity(intent)
    }

    fun toFeedbackSelectDevice(context: Context, dataSourceBeanList: ArrayList<DeviceBean>, question: Question) {
        val intent = Intent(context, SelectionDeviceActivity::class.java)
        // An empty list is not put, so the selection screen receives no DEVICE_BEAN_LIST extra.
        if (!dataSourceBeanList.isNullOrEmpty()) intent.putExtra("DEVICE_BEAN_LIST",dataSourceBeanList)
        intent.putExtra("SELECTTION_QUESTION",question)
        context.startActivity(intent)
        LogUtils.d("FeedbackUI", "toFeedbackSelectDevice")
    }

    fun toQuestionScanOrSelectDeviceActivity(context: Context, checkPosition: Question, src: String? = null) {
        // Every device from DeviceManager is offered for selection.
        val deviceBeanList = DeviceManager.getInstance().getAll() as ArrayList<DeviceBean>
        toFeedbackSelectDevice(context, deviceBeanList, checkPosition)
    }
}
