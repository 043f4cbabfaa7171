/*
 * A toolbar screen whose one action opens CarMarkActivity when the car_mark view is tapped.
 * onPrepare attaches that listener, the layout and title come from resources, and initData does
 * nothing.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxsettings.R
import kotlinx.android.synthetic.main.activity_ai_assistant.*

class AiAssistantActivity : BaseToolBarActivity() {
    companion object {
        /** Touched by ViewClickDispatcher when it routes a click here. */
        const val CLASS_INIT = 0
        const val defaultCode = 0
    }

    fun clickCarMark(v: View) {
        val intent = Intent(context, CarMarkActivity::class.java)
        context.startActivity(intent)
    }

    override fun onPrepare() {
        // The listener passes the tapped view through to clickCarMark, which ignores it and starts
        // CarMarkActivity.
        car_mark.setOnClickListener { clickCarMark(it) }
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_ai_assistant
    }

    override fun initData() {

    }

    override fun getToolBarTitle(): String {
        return getString(R.string.Smart_assistant)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
