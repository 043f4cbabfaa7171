/*
 * Handles the two buttons of the APN settings screen, chosen by the action code: 0 opens a help
 * article, and any other value validates the entered APN, MCC and MNC and then continues binding.
 * Validation shows or hides the APN error text, but MCC and MNC have no error text, so leaving
 * either empty makes the click do nothing. Where the values go next depends on the global bind
 * type.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ai.addxbase.ADDXBind
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindPageController
import com.ai.webpage.WebViewManager

class ApnSettingClickListener(private val activity: ApnSettingActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                WebViewManager.getInstance().showArticles(activity, 34247780955161L)
            }
            else -> {
                with(activity) {
                    // The APN must be non-empty and use only letters, digits, dots, underscores
                    // and hyphens; for example "internet.apn" passes, while "my apn" fails on the
                    // space.
                    if (findViewById<EditText>(R.id.et_apn).text.toString()
                            .isNotEmpty() && Regex("^[a-zA-Z0-9._-]*$").matches(findViewById<EditText>(R.id.et_apn).text.toString())
                    ) {
                        findViewById<TextView>(R.id.tv_apn_error).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_apn_error).visibility = View.VISIBLE
                        return
                    }
                    if (findViewById<EditText>(R.id.et_mcc).text.toString()
                            .isNotEmpty() && findViewById<EditText>(R.id.et_mnc).text.toString()
                            .isNotEmpty()) {
                        when (ADDXBind.bindType) {
                            ADDXBind.BindType.SIM4G -> {
                                // Without a stored bind model the click stops here, after the APN
                                // error text has already been hidden.
                                val model = BindPageController.get().mBindModel ?: return
                                model.apn = findViewById<EditText>(R.id.et_apn).text.toString()
                                model.mcc = findViewById<EditText>(R.id.et_mcc).text.toString()
                                model.mnc = findViewById<EditText>(R.id.et_mnc).text.toString()
                                // apnv is set to 1 together with the three fields before the 4G
                                // bind flow starts.
                                model.apnv = 1
                                BindHelper.jumpTo4GBindFlow(this, model)
                            }
                            ADDXBind.BindType.SIM4G_QR -> {
                                // The QR path gets the raw field values as arguments instead of
                                // having them written into the bind model.
                                AddDeviceQRCodeActivity.startWithApn(this, 1,
                                        findViewById<EditText>(R.id.et_apn).text.toString(),
                                        findViewById<EditText>(R.id.et_mcc).text.toString(),
                                        findViewById<EditText>(R.id.et_mnc).text.toString())
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

}
