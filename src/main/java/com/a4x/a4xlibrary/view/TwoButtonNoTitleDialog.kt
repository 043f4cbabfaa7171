/*
 * Builds a two-button message dialog with no title, whose text and click handlers are set through
 * chained setters that each return the same dialog. initView looks up the four views from the
 * layout given by getLayoutRes, so the setters and getLayout only work after it has run. Each
 * click listener is wrapped in a ButtonClickProxy tagged with an index derived from DEFAULT_INDEX.
 */
package com.a4x.a4xlibrary.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.a4x.a4xlibrary.R
import com.belvovia.common.ui.BaseDialog
import library.sdcardreview.ButtonClickProxy

/**
 * Dialog without title, with a message and 2 buttons
 *
 */
class TwoButtonNoTitleDialog constructor(context: Context) : BaseDialog(context) {
    /**
     * These views are lateinit, so reading any of them before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tv_cancel: TextView
    private lateinit var tv_confirm: TextView
    private lateinit var tv_message: TextView
    private lateinit var ll_layout: LinearLayout

    override fun getLayoutRes(): Int {
        return R.layout.dialog_two_button_no_title;
    }

    override fun initView() {
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_message = findViewById(R.id.tv_message);
        ll_layout = findViewById(R.id.ll_layout)
    }

    override fun initListener() {
    }

    fun setBtnCancelText(btnStr: String): TwoButtonNoTitleDialog {
        tv_cancel.text = btnStr;
        return this;
    }

    fun setBtnConfirmText(btnStr: String): TwoButtonNoTitleDialog {
        tv_confirm.text = btnStr;
        return this;
    }

    fun setMessage(msg: String): TwoButtonNoTitleDialog {
        tv_message.text = msg;
        return this;
    }

    /**
     * The cancel button is tagged with DEFAULT_INDEX (0) and the confirm button with DEFAULT_INDEX
     * + 1 (1), so the two buttons never share an index; calling this again replaces the earlier
     * listener.
     */
    fun setOnButtonCancelClickedListener(onClickListener: View.OnClickListener): TwoButtonNoTitleDialog {
        tv_cancel.setOnClickListener(
                ButtonClickProxy(
                        DEFAULT_INDEX,
                        onClickListener
                )
        );
        return this;
    }

    fun setOnButtonConfirmClickedListener(onClickListener: View.OnClickListener): TwoButtonNoTitleDialog {
        tv_confirm.setOnClickListener(
                ButtonClickProxy(
                        DEFAULT_INDEX + 1,
                        onClickListener
                )
        );
        return this;
    }

    fun getLayout(): View {
        return ll_layout
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    override fun isFullDialog(): Boolean {
        return false
    }

}
