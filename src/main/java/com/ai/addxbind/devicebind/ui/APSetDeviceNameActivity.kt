/*
 * Screen where the user enters a device name. The field is prefilled from a configured default
 * string, and a text watcher shows an error while the field is empty. The next button is enabled
 * only when the field has text. onResume repeats the button check. Launcher.start points a
 * caller-built intent at this activity, so the caller's extras arrive here.
 */
package com.ai.addxbind.devicebind.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import kotlinx.android.synthetic.main.activity_ap_set_device_name.*

class APSetDeviceNameActivity : BaseToolBarActivity() {

    private fun updateNextButton() {
        // TextUtils.isEmpty treats null text as empty too, so the button stays disabled in that
        // case.
        tv_next.isEnabled = !TextUtils.isEmpty(et_device_name.text)
    }

    override fun isPaymentFreeActivity(): Boolean {
        return true
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_ap_set_device_name
    }

    @SuppressLint("InflateParams")
    override fun initData() {
        et_device_name.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Recomputed on every edit, so the error message and the button state always
                // follow the current text.
                et_device_name_root.error =
                    if (TextUtils.isEmpty(s)) {
                        getString(R.string.device_name_invalid_tips)
                    } else {
                        ""
                    }
                updateNextButton()
            }
        })
        getMyToolBar().setLeftShowDrawable(false)
        tv_next.setOnClickListener(MultiTargetClickListener(this, 1))
        // The watcher is attached before this call, so filling in the default text already runs it
        // and sets the error and button state.
        et_device_name.setText(
            GlobalSwap.resConfig(R.string.default_device_name).config()
        )
        et_device_name_root.hint =
            GlobalSwap.resConfig(R.string.device_name).configDevice()
    }

    override fun getToolBarTitle(): String? {
        return null
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the button each time the screen resumes, separately from the watcher.
        updateNextButton()
    }

    companion object Launcher {
        fun start(context: Context, intent: Intent) {
            // setClass replaces any component already set on the intent but keeps its extras,
            // which carry the caller's data into this activity.
            intent.setClass(context, APSetDeviceNameActivity::class.java)
            context.startActivity(intent)
        }
    }
}
