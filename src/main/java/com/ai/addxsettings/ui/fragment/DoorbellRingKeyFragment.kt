/*
 * Lists the doorbell ring tones taken from the "doorBellRing" entry of the shared DeviceAttributes
 * and marks the current one. Each option and the current value are parsed with fastjson into
 * DoorBellRingKey. A tap hands the chosen id to the view model of the hosting
 * DeviceVoiceSettingV1Activity. It also records the 1-based position on that activity's second
 * voice command when that command is a DeviceRingCommand. Pausing the fragment also pauses the
 * shared VideoPlayer2.
 */
package com.ai.addxsettings.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ai.addx.model.response.VoiceReiceverResponse
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxsettings.R
import com.ai.addxsettings.adapter.RingKeyAdapter
import com.ai.addxsettings.manager.DeviceRingCommand
import com.ai.addxsettings.ui.DeviceVoiceSettingV1Activity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxvideo.addxvideoplay.VideoPlayer2
import com.alibaba.fastjson.JSON
import com.base.resmodule.view.MyToolBar
import kotlinx.android.synthetic.main.fragment_doorbell_ringkey.*

class DoorbellRingKeyFragment : SwipeDismissFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_doorbell_ringkey
    }

    // The list is filled in onViewCreated and handed to the adapter by reference, so the adapter
    // shows whatever is added here.
    private val ringKeys: ArrayList<VoiceReiceverResponse.DoorBellRingKey> =
        ArrayList<VoiceReiceverResponse.DoorBellRingKey>()

    private lateinit var mAdapter: RingKeyAdapter

    // Reading this before onViewCreated throws, since mAdapter is lateinit.
    val adapter: RingKeyAdapter
        get() = mAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MyToolBar>(R.id.my_tool_bar).setTitle(R.string.setting_db_tone)
            .setOnLeftClickListener {
                onBackPressed()
            }
            .setLeftDrawable(R.mipmap.ic_arrow_black)
            .let {
                if (!AppFuntionHelper.isKIWIBIT()) {
                    it.setBackgroundColor(Color.WHITE)
                }
            }
        // The list stays empty unless a "doorBellRing" entry is present.
        mAdapter = RingKeyAdapter(R.layout.item_common_check, ringKeys)
        DeviceAttributes.INSTANCE.attributes?.modifiableAttributes?.forEach {
            if (it.name == "doorBellRing") {
                it.options?.forEach {
                    // The !! throws if an option does not parse to a DoorBellRingKey.
                    ringKeys.add(
                        JSON.parseObject(
                            it.toString(),
                            VoiceReiceverResponse.DoorBellRingKey::class.java
                        )!!
                    )
                }
                // A new adapter over the same list replaces the one built above.
                mAdapter = RingKeyAdapter(R.layout.item_common_check, ringKeys)
                // The value is turned into text through the string template before parsing, so the
                // checked id comes from its JSON form.
                val currentKey =
                    JSON.parseObject(
                        "${it.value}",
                        VoiceReiceverResponse.DoorBellRingKey::class.java
                    )
                mAdapter.setCheckKey(currentKey.id)
            }
        }
        ll_device_ringkey.layoutManager = LinearLayoutManager(context)

        ll_device_ringkey.adapter = mAdapter
        mAdapter.setOnCheckChangeListener(object : RingKeyAdapter.OnCheckChangeListener {
            override fun onCheckChange(position: Int) {
                val voiceActivity = activity as DeviceVoiceSettingV1Activity
                voiceActivity.deviceConfigViewModel.updateAttributes(
                    "doorBellRing",
                    mAdapter.data[position].id
                )

                // If there are fewer than two commands, or the second is not a DeviceRingCommand,
                // only the attribute update happens. Otherwise position 0 stores tag 1, position 2
                // stores tag 3.
                voiceActivity.mVoiceInfoCommands.commands.elementAtOrNull(1)?.let {
                    if (it is DeviceRingCommand) {
                        it.item?.tag = position + 1
                    }
                }
            }
        })
    }

    override fun onPause() {
        activity?.let {
            VideoPlayer2.getInstance(it)?.pause()
        }
        super.onPause()
    }
}
