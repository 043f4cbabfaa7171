/*
 * Collects a SIM card's APN, MCC and MNC for 4G device binding. Callers open it empty through
 * start or pre-filled through startWithApn, and its extras are read lazily the first time
 * setupViews uses them. Each input field gets an ApnInputWatcher tagged with its field name. The
 * guide link and the next button share ApnSettingClickListener and are told apart by index 0 or 1.
 * The three input-ready flags live here and are reached by other classes through the accessor
 * pairs at the end, using this activity as the handle.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.belvovia.common.utils.SpanUtils
import com.ai.addxbase.AppTask
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.ChatInfoHelper

/**
 * Lets the user enter the APN, MCC and MNC of the SIM card.
 */
class ApnSettingActivity : BaseToolBarActivity() {
    /**
     * Only the value 1 makes setupViews copy the passed APN data into the fields. A missing extra
     * gives 0, as when the page is opened through start, so the fields stay empty.
     */
    private val apnValid: Int by lazy {
        intent.getIntExtra("BIND_SIM4G_APN_V",0)
    }
    /**
     * A missing extra falls back to an empty string, as it does for MCC and MNC below, so the
     * prefill never writes null into a field.
     */
    private val apnName: String by lazy {
        intent.getStringExtra("BIND_SIM4G_APN_NAME")?:""
    }
    private val mccName: String by lazy {
        intent.getStringExtra("BIND_SIM4G_MCC_NAME")?:""
    }
    private val mncName: String by lazy {
        intent.getStringExtra("BIND_SIM4G_MNC_NAME")?:""
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ApnSettingActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The extra keys must match those read by the lazy properties above. isApnVaild must be 1
         * for apn, mcc and mnc to be shown.
         */
        fun startWithApn(context: Context, isApnVaild: Int, apn: String, mcc: String, mnc: String) {
            val intent = Intent()
            intent.putExtra("BIND_SIM4G_APN_V",isApnVaild)
            intent.putExtra("BIND_SIM4G_APN_NAME",apn)
            intent.putExtra("BIND_SIM4G_MCC_NAME",mcc)
            intent.putExtra("BIND_SIM4G_MNC_NAME",mnc)
            intent.setClass(context, ApnSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_apn_setting
    }

    /**
     * These flags start false and change only through the setters below; nothing else in this
     * class writes them.
     */
    private var mccInputOk = false
    private var apnInputOk = false
    private var mncInputOk = false

    override fun getToolBarTitle(): String {
        return getString(R.string.SIM_card_APN_setting_title)
    }

    override fun setupViews() {
        val spannableStringBuilder = SpanUtils
            .getSingleSpanUnderline(
                getString(R.string.SIM_card_APN_setting_guide_msg2),
                getString(R.string.SIM_card_APN_setting_guide_learn_more),
                resources.getColor(R.color.color_35A2EA)
            )
        // The underlined guide text uses ApnSettingClickListener with index 0, while the next
        // button uses index 1.
        this@ApnSettingActivity.findViewById<TextView>(R.id.sim_card_apn_setting_guide_msg2)
            .also {
                it.text = spannableStringBuilder
                it.setOnClickListener(ApnSettingClickListener(this,0))
            }

        this@ApnSettingActivity.findViewById<EditText>(R.id.et_mcc).also {
            it.addTextChangedListener(ApnInputWatcher("MCC",this))
        }
        this@ApnSettingActivity.findViewById<EditText>(R.id.et_mnc).also {
            it.addTextChangedListener(ApnInputWatcher("MNC",this))
        }
        this@ApnSettingActivity.findViewById<EditText>(R.id.et_apn).also {
            it.addTextChangedListener(ApnInputWatcher("APN",this))
        }
        // This runs after the watchers are attached, so each setText passes the prefilled value
        // through its ApnInputWatcher just as typing would.
        if(apnValid == 1) {
            findViewById<EditText>(R.id.et_apn).setText(apnName)
            findViewById<EditText>(R.id.et_mcc).setText(mccName)
            findViewById<EditText>(R.id.et_mnc).setText(mncName)
        }
        this@ApnSettingActivity.findViewById<TextView>(R.id.tv_apn_next).setOnClickListener(
            ApnSettingClickListener(this,1)
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ChatInfoHelper gets the toolbar, this page's tag and an AppTask, and decides itself
        // whether to attach chat info.
        ChatInfoHelper.setChatInfoIfNeed(
            this.myToolBar, "ApnSettingActivity",
            AppTask(3)
        )
    }

    /**
     * These accessor pairs are the only way outside code such as the watchers and listeners can
     * read or change the private flags.
     */
    public fun isApnInputOk(): Boolean {
        return apnInputOk
    }

    fun setApnInputOk(apnInputOk: Boolean) {
        this.apnInputOk = apnInputOk
    }

    fun isMccInputOk(): Boolean {
        return mccInputOk
    }

    fun setMccInputOk(mccInputOk: Boolean) {
        this.mccInputOk = mccInputOk
    }

    fun isMncInputOk(): Boolean {
        return mncInputOk
    }

    fun setMncInputOk(mncInputOk: Boolean) {
        this.mncInputOk = mncInputOk
    }
}
