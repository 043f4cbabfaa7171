package com.ai.addxbind.devicebind.ui

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.bumptech.glide.Glide

/**
 * After binding a doorbell: offers the install guide for a battery or a wired doorbell, or going
 * straight on (the toolbar's skip). The guide's web page returns here, and the bind then goes on.
 */
class DeviceInstallGuaideActivity : BaseToolBarActivity() {

    override fun getToolBarTitle(): String = ""

    override fun getLayoutId(): Int = R.layout.activity_guide_install

    override fun initData() {
        (intent.getSerializableExtra("DEVICE_BEAN") as? DeviceBean)?.icon?.let {
            Glide.with(this).load(it).into(findViewById<ImageView>(R.id.icon))
        }
        findViewById<TextView>(R.id.doorbell_battery).setOnClickListener(GuideActivityClickListener(this, 1))
        findViewById<TextView>(R.id.doorbell_line).setOnClickListener(GuideActivityClickListener(this, 2))
        myToolBar.setRightText(getString(R.string.skip))
        myToolBar.setOnRightClickListener(GuideActivityClickListener(this, 0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            ChatInfoHelper.onBindGuideSuccess(this, intent)
        }
    }
}
