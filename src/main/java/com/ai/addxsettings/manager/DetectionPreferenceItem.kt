/*
 * Builds the detection-preference section: a title, a description built from the device category,
 * and one radio row with a person icon for each "detectPersonAi" choice found in the attribute's
 * options. A row starts checked when the current value contains that choice. onItemClicked flips
 * the pending selection based on the row's checked state. execute then sends the selection to the
 * activity's view model as a one-element list, so the activity must be a
 * MotionDetectionV1Activity.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.a4x.a4xlibrary.ui.MultiClickListener
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.MotionDetectionV1Activity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getRadioWithIconUI
import com.ai.addxsettings.utils.getDescribeText
import com.ai.addxsettings.utils.getTitleTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse
import com.ai.settingcore.model.response.DeviceAttributesResponse.Modifiable
import com.alibaba.fastjson.JSON

class DetectionPreferenceItem(private val modifiable: Modifiable) : ActivityUiTask {
    private var selectedValue: String = ""
    var mItem: CommonChooseItemView? = null

    companion object {
        @JvmStatic
        fun onItemClicked(
            preferManager: DetectionPreferenceItem,
            view: CommonChooseItemView,
            preferValue: String,
            activity: Activity,
        ) {
            // The checked state is read as it stands: a checked row clears the selection to an
            // empty string, and an unchecked one selects preferValue; for example, an unchecked
            // row with "detectPersonAi" leads to listOf("detectPersonAi") being sent.
            preferManager.selectedValue = if (view.isChecked) "" else preferValue
            preferManager.execute(activity)
        }
    }

    override fun execute(activity: Activity) {
        (activity as MotionDetectionV1Activity).deviceConfigViewModel.updateAttributes(modifiable.name, listOf(selectedValue))
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val group = LinearLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
        }
        group.addView(getTitleTextUI(activity, activity.getString(R.string.detection_preference)))

        val category = DeviceUtil.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory)

        val textDescribe = GlobalSwap
            .resConfig(R.string.detection_preference_subtext)
            .append(category)
            .configWith(category)
        group.addView(getDescribeText(activity, textDescribe, false, false))

        modifiable.options?.forEach { item ->
            val leastAndMost = JSON.parseObject(item.toString(), DeviceAttributesResponse.leastAndMost::class.java)
            leastAndMost?.checkables?.forEach { checkable ->
                if (checkable == "detectPersonAi") {
                    // If several choices match, mItem keeps only the last row created.
                    this.mItem = getRadioWithIconUI(activity, parent)?.apply {
                        setIcon(R.mipmap.library_person)
                        setContentText(activity.getString(R.string.pirAi_options_detectPersonAi))
                        setContentTextSizePX(activity.resources.getDimension(R.dimen.sp_13))
                        // 判断是否选中
                        if (modifiable.value.toString().contains(checkable)) {
                            setChecked(true)
                        }
                        setOnClickListener(MultiClickListener(this@DetectionPreferenceItem, this, checkable, activity, 3))
                    }
                    group.addView(this.mItem)
                }
            }
        }
        return group
    }
}
