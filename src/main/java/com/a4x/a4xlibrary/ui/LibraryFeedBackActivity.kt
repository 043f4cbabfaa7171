/*
 * Shows a feedback form for one library item. It loads a thumbnail from the launching intent and
 * asks LibraryViewModel for the feedback options tied to a trace id. Those options are listed in a
 * RecyclerView whose rows toggle a checked flag on each FeedbackItem. The nested listener and
 * observer classes each hold the activity and find its views by id, so they all share its
 * feedbackList, editable and expanded state. The tag rows and the submit path only work after
 * FeedBackObserver has assigned feedbackList and created commonAdapter. On submit, the checked
 * codes and the free text are sent through the view model, but only when the agreement box is
 * ticked.
 */
package com.a4x.a4xlibrary.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Pair
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a4x.a4xlibrary.R
import com.a4x.a4xlibrary.viewmodel.LibraryViewModel
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.DrawableUtils
import com.belvovia.common.utils.SpanUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.response.FeedbackItem
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.android.material.checkbox.MaterialCheckBox
import kotlinx.android.synthetic.main.activity_library_feedback.*

class LibraryFeedBackActivity : BaseToolBarActivity() {

    // Assigned only by FeedBackObserver; until the first load arrives it stays null, and
    // onSubmitClick then does nothing at all.
    private var feedbackList: List<FeedbackItem>? = null

    // lateinit, set by FeedBackObserver; switchStatus and MultiClickListener read it, and they can
    // only run from rows this adapter has already bound.
    private lateinit var commonAdapter: CommonAdapter

    // Obtained in initView through ViewModelUtils; every use goes through a safe call, so a
    // missing model silently skips loads and uploads.
    private var viewModel: LibraryViewModel? = null

    /**
     * 初始化时tags列表是否展开状态
     */
    private var expanded = true

    /**
     * 是否为可编辑状态
     */
    var editable = true

    // Read once when the activity is constructed; it picks the alternate toolbar colors in
    // initView and the edit button color in FeedBackObserver.
    private val kiwibitEnabled = AppFuntionHelper.isKIWIBIT()


    override fun getToolBarTitle(): String {
        return getString(R.string.question_reply)
    }


    @SuppressLint("WrongConstant")
    override fun initView() {
        // Only when kiwibitEnabled is true does the toolbar get recolored; otherwise the base
        // activity's toolbar style is kept.
        if (kiwibitEnabled) {
            myToolBar.apply {
                setBgColor(ContextCompat.getColor(this@LibraryFeedBackActivity.context, R.color.surfaceContainerLowest))
                    .setTitleColor(this@LibraryFeedBackActivity.resources.getColor(R.color.backgroundOpposite))
                    .setLeftDrawable(
                        DrawableUtils.tintDrawable(
                            this@LibraryFeedBackActivity,
                            R.mipmap.ic_arrow_black,
                            R.color.backgroundOpposite
                        )
                    )
            }
        }
        // Param 0 of FeedbackClickListener finishes the activity, so the left toolbar button acts
        // as back.
        myToolBar.setOnLeftClickListener(
            FeedbackClickListener(
                this@LibraryFeedBackActivity,
                0
            )
        )

        Tracker.setTrackNode(this, TrackNode("spmB" to "library_feedback_page"))
        GlobalSwap.pvTrack(this)

        // The bottom_area node is attached to submit before expTrack, so the exposure event
        // already carries it.
        Tracker.setTrackNode(
            submit,
            TrackNode("spmC" to "bottom_area")
        )
        GlobalSwap.expTrack(submit)

        Glide.with(this)
            .load(intent.getStringExtra("url_image"))
            .into(icon)
        // These extras are written by start under the same keys; traceId may be null, and
        // serialNumber falls back to an empty string.
        val traceId = intent.getStringExtra("trace_id")
        val serialNumber = intent.getStringExtra("serial_number") ?: ""
        viewModel = ViewModelUtils.get(LibraryViewModel::class.java, this)
        val feedbackType = intent.getStringExtra("feedback_type")

        // Without a trace id no load is requested, so feedbackList stays null, the tag list stays
        // empty and submit has no effect.
        traceId?.let {
            viewModel?.loadFeedbackInfo(serialNumber, traceId, feedbackType)
        }

        // One observer class serves both streams; the int picks the branch in onChanged, and 0 is
        // the one that fills the list.
        viewModel?.mFeedbackData?.observe(this, com.a4x.a4xlibrary.ui.FeedBackObserver(this, 0))
        viewModel?.mUploadFeedbackData?.observe(this, com.a4x.a4xlibrary.ui.FeedBackObserver(this, 1))

        //保存“其他”选项的mood数据
        checkbox.setImageResource(0)
        // When non-empty saved text arrives for the "other" option, it is put in the input and the
        // image switches from the cleared state set just above to the selected icon.
        viewModel?.mFeedBackOtherData?.observe(this, androidx.lifecycle.Observer<String?> { others ->
            if (!SpanUtils.isEmpty(others)) {
                et_feedback.setText(others)
                checkbox.setImageResource(R.mipmap.library_checkbox_selected)
            }
        })

        // Param 1 is the only value BannerClickListener acts on; it forwards to onSubmitClick with
        // the intent's trace id and serial number.
        submit.setOnClickListener(BannerClickListener(this@LibraryFeedBackActivity, traceId, serialNumber, 1))

        // Ticking or unticking the agreement box is what enables or dims the submit button.
        cb_agreement.setOnCheckedChangeListener(FeedbackCheckedListener(this@LibraryFeedBackActivity))
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        // Only the privacy_policy part of the sentence becomes a tappable span in the theme color,
        // opening the terms page via FeedbackClickListener param 1; the LinkMovementMethod set
        // above is what lets that span receive taps.
        tv_agreement.text =
            SpanUtils.getSingleSpan(
                getString(R.string.video_feedback_agree, /*常量*/"Acme Cam"),
                getString(R.string.privacy_policy),
                resources.getColor(R.color.theme_color),
                FeedbackClickListener(
                    this@LibraryFeedBackActivity,
                    1
                )
            )

        //监听输入框，将连续空格/换行符合并为一个
        et_feedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // setText here fires this watcher again, so merging repeats until no pair is left:
            // three spaces become two on the first pass (the regex replaces non-overlapping
            // pairs), then one on the next.
            override fun afterTextChanged(s: Editable?) {
                val content = et_feedback.text
                content?.let {
                    if (content.isNotEmpty()) {
                        if (content.contains(/* 判断连续两个空格，将其转换为1个空格 */"  ") ||
                            content.contains(/* 判断连续两个换行符，将其转换为1个换行符 */"\n\n")
                        ) {
                            val newContent =
                                it.replace(" {2}".toRegex(), " ")
                                    .replace("\n\n", "\n")
                            et_feedback.setText(newContent)
                            // setText resets the cursor, so it is moved to the end; after a merge
                            // in the middle of the text the cursor still lands at the end.
                            et_feedback.setSelection(newContent.length)
                        }
                    }
                }
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /** Submits the form with the trace id and serial number the screen was opened with. */
    fun submitFeedback() {
        onSubmitClick(this, intent.getStringExtra("trace_id"), intent.getStringExtra("serial_number") ?: "", submit)
    }

    companion object {
        /**
         * Every argument may be null; initView reads them back, and only trace_id decides whether
         * feedback data is loaded at all.
         */
        /** The submit button: sends the form for the record with this trace id. */
        @JvmStatic
        fun onFeedbackClick(activity: LibraryFeedBackActivity, traceId: String?, serialNumber: String?, v: View?) {
            onSubmitClick(activity, traceId, serialNumber ?: "", v)
        }

        /** A (options, alreadySubmitted) update of the view model: rebuilds the tag list. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onPairChanged(activity: LibraryFeedBackActivity, pair: Pair<*, *>) {
            FeedBackObserver(activity, 0).onChanged(pair as Pair<List<FeedbackItem>, Boolean>)
        }

        fun start(context: Context, serialNumber: String?, traceId: String?, urlImage: String?, aiTags: String?, feedbackType: String?) {
            context.startActivity(Intent(context, LibraryFeedBackActivity::class.java).apply {
                putExtra("serial_number", serialNumber)
                putExtra("trace_id", traceId)
                putExtra("url_image", urlImage)
                putExtra("ai_tags", aiTags)
                putExtra("feedback_type", feedbackType)
            })
        }

        /**
         * Click handler bound to each tag row by CommonAdapter; only param 0 does anything.
         */
        class MultiClickListener(
            private val activity: LibraryFeedBackActivity,
            private val item: FeedbackItem,
            private val root: View,
            private val cbFeedback: MaterialCheckBox,
            private val param: Int
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                when (param) {
                    0 -> {
                        if (item.code != 0 && !activity.editable) return

                        // Code 0 marks the header row: it toggles between the full and shortened
                        // list instead of being selected.
                        if (item.code == 0) { //tag点击后展开或折叠
                            activity.switchStatus()
                            activity.commonAdapter.notifyDataSetChanged()

                        } else {
                            // Row selection, checkbox and the item's checked flag are flipped
                            // together, so a later rebind from item.checked shows the same state.
                            root.isSelected = !root.isSelected
                            cbFeedback.isChecked = !cbFeedback.isChecked
                            item.checked = !item.checked

                            // Checking a row enables submit, but unchecking one here never
                            // disables it again.
                            if (cbFeedback.isChecked) {
                                activity.findViewById<TextView>(R.id.submit).apply {
                                    alpha = 1f
                                    isEnabled = true
                                }
                            }
                        }

                        //点击其他后底部输入框可输入
                        if (item.code == 101) {
                            // For code 101 the free-text box is enabled only while that row is
                            // selected, whether the click selected or deselected it.
                            activity.findViewById<EditText>(R.id.et_feedback).isEnabled =
                                root.isSelected
                        }
                    }
                }
            }

        }

        class BannerClickListener(
            private val activity: LibraryFeedBackActivity,
            private val traceId: String?,
            private val serialNumber: String,
            private val param: Int
        ) : View.OnClickListener {

            override fun onClick(v: View?) {
                when (param) {
                    1 -> {
                        onSubmitClick(activity, traceId, serialNumber, v)
                    }
                }
            }

        }

        class FeedbackCheckedListener(private val activity: LibraryFeedBackActivity) :
            CompoundButton.OnCheckedChangeListener {

            /**
             * Checked gives full opacity and an enabled button; unchecked dims it to 0.3 alpha and
             * disables it.
             */
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                //提交按钮
                activity.findViewById<TextView>(R.id.submit).apply {
                    alpha = if (isChecked) 1f else 0.3f
                    isEnabled = isChecked
                }
            }

        }

        /**
         * Param picks the action: 0 closes the screen, 1 opens the privacy terms page, 2 switches
         * an already-submitted form back to edit mode.
         */
        class FeedbackClickListener(private val activity: LibraryFeedBackActivity, private val param: Int) :
            View.OnClickListener {

            override fun onClick(v: View?) {
                when (param) {
                    0 -> {
                        activity.finish()
                    }
                    1 -> {
                        Intent(
                            activity,
                            /*常量*/
                            ServiceTermsWebViewActivity::class.java
                        ).apply {
                            putExtra(
                                "web_type",
                                /*常量*/
                                IConstant.TYPE_SUPPORT_PRIVACY
                            )
                        }.also {
                            activity.startActivity(it)
                        }
                    }
                    // Undoes what FeedBackObserver does when the loaded data is marked as already
                    // submitted: the edit button is hidden and submit, the input and the agreement
                    // row come back.
                    2 -> {
                        //进入编辑模式，恢复各数据至可编辑状态
                        activity.apply {
                            editable = true
                            findViewById<RecyclerView>(R.id.question_tags).adapter?.notifyDataSetChanged()
                            //取消编辑按钮可见
                            myToolBar.rightTextView.visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
                            findViewById<EditText>(R.id.et_feedback).isEnabled = editable
                            findViewById<LinearLayout>(R.id.agree_root).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        /**
         * Receives (items, alreadySubmitted) pairs from the view model and rebuilds the tag list
         * on every emission.
         */
        class FeedBackObserver(private val activity: LibraryFeedBackActivity, private val param: Int) :
            androidx.lifecycle.Observer<Pair<List<FeedbackItem>, Boolean>> {
            override fun onChanged(t: Pair<List<FeedbackItem>, Boolean>) {
                when (param) {
                    0 -> {
                        activity.feedbackList = t.first

                        // When the flag is true the form turns read-only: input disabled, submit
                        // and agreement hidden, and an edit button added to the toolbar. When it
                        // is false the default editable layout is left as is.
                        t.second.let {
                            if (it) {
                                activity.editable = !it
                                activity.findViewById<EditText>(R.id.et_feedback).isEnabled = activity.editable
                                activity.findViewById<TextView>(R.id.submit).visibility = View.INVISIBLE
                                activity.findViewById<LinearLayout>(R.id.agree_root).visibility = View.INVISIBLE
                                //配置编辑按钮
                                activity.myToolBar.setRightText(
                                    R.string.edit2,
                                    if (activity.kiwibitEnabled) R.color.backgroundOpposite else R.color.theme_color
                                ).run {
                                    rightTextView.visibility = View.VISIBLE
                                    setOnRightClickListener(FeedbackClickListener(activity, 2))
                                }
                            }
                        }

                        // A fresh adapter is made from the full list each time, while expanded
                        // keeps its current value, so the header arrow follows that flag.
                        activity.findViewById<RecyclerView>(R.id.question_tags)
                            .layoutManager = LinearLayoutManager(activity)
                        activity.commonAdapter = activity.CommonAdapter(activity.feedbackList!!)
                        activity.findViewById<RecyclerView>(R.id.question_tags)
                            .adapter = activity.commonAdapter

                        // With more than three items the heading is formatted with the ai_tags
                        // extra; otherwise the same string is used without an argument.
                        if ((activity.feedbackList?.size ?: 0) > 3) {
                            activity.findViewById<TextView>(R.id.tag_contain).text = activity.getString(
                                R.string.library_feedback,
                                activity.intent.getStringExtra("ai_tags")
                            )
                        } else {
                            activity.findViewById<TextView>(R.id.tag_contain).text =
                                activity.getString(R.string.library_feedback)

                        }
                    }
                }
            }

        }

        /**
         * The order is: track the click, do nothing if there is no list yet, toast if the
         * agreement is unticked, then collect codes. For example, checked items with codes 0, 3
         * and 101 plus text "late" upload codes [3, 101] and "late". If no code is checked and the
         * text is blank, a toast is shown instead. A null traceId skips the upload silently.
         */
        fun onSubmitClick(activity: LibraryFeedBackActivity, traceId: String?, serialNumber: String, v: View?) {
            // Tracking happens before any validation, so attempts rejected by the toasts below are
            // still counted.
            GlobalSwap.clkTrack(v!!, "spmD" to "submit_btn")

            if (activity.feedbackList != null) {
                if (!activity.findViewById<MaterialCheckBox>(R.id.cb_agreement).isChecked) {
                    ToastUtils.showShort(R.string.video_feedback_check)
                } else {
                    val feedbackCodeList = ArrayList<Int>()
                    activity.feedbackList?.forEach {
                        // The header row (code 0) is never sent even if its flag is set.
                        if (it.checked && it.code != 0) {
                            feedbackCodeList.add(it.code)
                        }
                    }
                    if (feedbackCodeList.isEmpty() &&
                        activity.findViewById<EditText>(R.id.et_feedback)
                            .editableText.isNullOrBlank()
                    ) {
                        ToastUtils.showShort(R.string.empty_feedback_toast)
                        return
                    }

                    traceId?.let {
                        activity.viewModel?.uploadFeedbackInfo(
                            serialNumber,
                            it,
                            feedbackCodeList,
                            activity.findViewById<EditText>(R.id.et_feedback).text.toString(),
                            activity.intent.getStringExtra("feedback_type")
                        )
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_library_feedback
    }

    /**
     * tags列表展开、折叠
     */
    fun switchStatus() {
        // Collapsing keeps at most the first four entries; expanding restores the whole list.
        if (expanded) {
            commonAdapter.setNewData(feedbackList?.take(4))
            expanded = false

        } else {
            commonAdapter.setNewData(feedbackList)
            expanded = true
        }
    }

    // Inner class so convert can read the activity's expanded flag and pass the activity to each
    // row's listener.
    inner class CommonAdapter(
        data: List<FeedbackItem>
    ) : BaseQuickAdapter<FeedbackItem, BaseViewHolder>(R.layout.item_library_feedback, data) {

        /**
         * Rows are styled by code. Codes above 100 are indented sub-options: 55px left padding,
         * 12sp text and a checkbox. Code 0 is the header, with an arrow instead of a checkbox.
         * Every other code gets 15px padding, 15sp text and a checkbox. For example, code 101 is
         * drawn as an indented sub-option.
         */
        override fun convert(helper: BaseViewHolder, item: FeedbackItem) {
            helper.itemView.apply {

                val checkbox = findViewById<MaterialCheckBox>(R.id.cb_library_feedback).apply {
                    // Not clickable, so taps reach the row's listener, which flips the checkbox
                    // itself and keeps it in step with the item.
                    isClickable = false
                }

                val tvFeedback = findViewById<TextView>(R.id.tv_library_feedback)

                val ivFeedback = findViewById<ImageView>(R.id.iv_library_feedback)

                when {
                    item.code > 100 -> {
                        setPadding(55, 5, 6, 5)
                        tvFeedback.textSize = 12f
                        checkbox.visibility = View.VISIBLE
                        ivFeedback.visibility = View.GONE
                    }
                    item.code == 0 -> {
                        setPadding(20, 5, 6, 5)
                        tvFeedback.textSize = 15f
                        checkbox.visibility = View.GONE
                        ivFeedback.visibility = View.VISIBLE
                        //箭头默认向上，更改状态后改为向下
                        if (expanded) {
                            ivFeedback.setImageResource(R.mipmap.arrow_top_grey)
                        } else {
                            ivFeedback.setImageResource(R.mipmap.arrow_below_grey)
                        }
                    }
                    else -> {
                        setPadding(15, 5, 6, 5)
                        tvFeedback.textSize = 15f
                        checkbox.visibility = View.VISIBLE
                        ivFeedback.visibility = View.GONE
                    }
                }
                // Views are recycled, so selection and checkbox are reset from item.checked on
                // every bind rather than kept from a previous item.
                isSelected = item.checked
                checkbox.isChecked = item.checked
                tvFeedback.text = item.title

                // A new listener is made on each bind so it holds this row's current item and
                // views.
                setOnClickListener(MultiClickListener(this@LibraryFeedBackActivity, item, this, checkbox, 0))
            }
        }

    }


}
