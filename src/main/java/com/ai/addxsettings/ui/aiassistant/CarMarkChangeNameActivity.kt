/*
 * Edits a vehicle label and returns it to the caller. initData reads the current name from the
 * CHANGE_NAME extra and prefills the field with it, or with the known_vehicle text when none is
 * given. A text watcher enables Done only while the trimmed input is non-empty and differs from
 * the original name. save() returns the trimmed text under CHANGE_NAME with the result code
 * CHANGE_NAME_CODE.
 */
package com.ai.addxsettings.ui.aiassistant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.disableEmoji
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxsettings.R
import kotlinx.android.synthetic.main.activity_car_mark_change_name.*

class CarMarkChangeNameActivity : BaseToolBarActivity() {
    companion object {
        const val defaultCode = 0

        /**
         * Opens the editor for [labelName]; the new name comes back under
         * CarMarkDetailActivity.CHANGE_NAME with the result code CHANGE_NAME_CODE.
         */
        fun newIntent(context: Context, labelName: String?, caller: Activity): Intent? =
            Intent(context, CarMarkChangeNameActivity::class.java)
                .putExtra(CarMarkDetailActivity.CHANGE_NAME, labelName)
    }

    // The name as received, or null. The watcher compares the trimmed input against it to decide
    // whether Done counts as a change.
    var mLabelName: String? = null

    override fun getLayoutId(): Int = R.layout.activity_car_mark_change_name

    override fun initData() {
        // Done is wired before its starting state is set, and it stays inert while
        // setSaveEnabled(false) has disabled the view.
        myToolBar.setRightText(R.string.done).setOnRightClickListener { save() }
        mLabelName = intent.getStringExtra(CarMarkDetailActivity.CHANGE_NAME)
        // With no name passed, Done starts enabled, so the prefilled default text can be saved
        // unchanged. With a name, Done starts disabled until the text differs.
        if (TextUtils.isEmpty(mLabelName)) {
            setSaveEnabled(true)
        } else {
            setSaveEnabled(false)
        }

        val initString = if (!TextUtils.isEmpty(mLabelName)) {
            mLabelName
        } else {
            getString(R.string.known_vehicle)
        }
        text_input_edi_text__change_name.setText(initString)
        if (!TextUtils.isEmpty(mLabelName)) {
            // Puts the cursor after the prefilled name. The !! holds here because isEmpty just
            // returned false, so the name is not null.
            text_input_edi_text__change_name.setSelection(mLabelName?.length!!)
        }

        text_input_edi_text__change_name.disableEmoji()
        text_input_edi_text__change_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                LogUtils.d("d", "text_input_edi_text__change_name----afterTextChanged")
                // Compare against the trimmed input so surrounding spaces do not count as a change
                val len = text_input_edi_text__change_name.text.toString().trim().length
                // Example with the original name "Car": " Car " trims to "Car" and disables Done,
                // "Car2" enables it, and "   " trims to length 0 and disables it.
                if (len > 0) {
                    if (mLabelName != text_input_edi_text__change_name.text.toString().trim()) {
                        setSaveEnabled(true)
                    } else {
                        setSaveEnabled(false)
                    }
                } else {
                    setSaveEnabled(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        // Called with a limit of 12 and an empty last argument.
        lengthFilter(this, text_input_edi_text__change_name, 12, "")
        text_input_edi_text__change_name.requestFocus()
    }

    // Text color, enabled state and background change together, so Done never looks clickable
    // while it is disabled, or the other way round.
    private fun setSaveEnabled(enabled: Boolean) {
        val color = if (enabled) {
            resources.getColor(R.color.white)
        } else {
            Color.parseColor("#333333")
        }
        myToolBar.rightTextView.setTextColor(color)
        myToolBar.rightTextView.isEnabled = enabled

        if (enabled) {
            myToolBar.rightTextView.setBackgroundResource(com.ai.addxbase.R.drawable.bg_fill_themecolor_corners_8)
        } else {
            myToolBar.rightTextView.setBackgroundResource(R.drawable.bg_fill_f4f4f4_corners_8)

        }
    }

    fun save() {
        val intent = Intent()
        // The trimmed text is returned, matching the change check.
        intent.putExtra(CarMarkDetailActivity.CHANGE_NAME,
            text_input_edi_text__change_name.text.toString().trim())
        // The caller gets CHANGE_NAME_CODE rather than RESULT_OK, so it must test for this code to
        // read the new name.
        setResult(CarMarkDetailActivity.CHANGE_NAME_CODE, intent)
        finish()
    }

    override fun getToolBarTitle(): String {
        return "${getString(R.string.vehicle_name)}"
    }

}
