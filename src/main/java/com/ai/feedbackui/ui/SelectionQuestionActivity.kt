package com.ai.feedbackui.ui

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.feedbackcore.Question
import com.ai.feedbackui.FeedbackUI
import com.ai.feedbackui.R
import com.ai.feedbackui.databinding.ItemQuestionBinding

/**
 * First step of a new ticket: the user picks what the problem is about, then goes on to choose
 * the camera (FeedbackUI.toQuestionScanOrSelectDeviceActivity) with that question.
 */
class SelectionQuestionActivity : BaseToolBarActivity() {

    private val questions = Question.values().toList()

    override fun getLayoutId() = R.layout.activity_selection_question

    override fun initView() {
        val list = findViewById<ViewGroup>(R.id.ll_question)
        questions.forEachIndexed { pos, question ->
            val binding = ItemQuestionBinding.inflate(layoutInflater, list, true)
            binding.root.findViewById<TextView>(R.id.question_tv).text = getString(titleOf(question))
            // the last row has no divider
            if (pos == questions.size - 1) binding.line.visibility = android.view.View.GONE
            binding.root.setOnClickListener { confirmDevice(this, pos) }
        }
    }

    override fun getToolBarTitle(): String = getString(R.string.service_center)

    companion object {
        private fun titleOf(question: Question) = when (question) {
            Question.BINDING -> R.string.question_binding
            Question.OTHERS -> R.string.other
        }

        @JvmStatic
        fun toSelectionQuestionActivity(context: Context) {
            val intent = Intent(context, SelectionQuestionActivity::class.java)
            intent.putExtra("FROM", "MY")
            context.startActivity(intent)
        }

        /** The question at pos is taken; a pos outside the list does nothing. */
        @JvmStatic
        fun confirmDevice(activity: SelectionQuestionActivity, pos: Int) {
            val question = activity.questions.getOrNull(pos) ?: return
            FeedbackUI.getInstance().toQuestionScanOrSelectDeviceActivity(activity, question, activity.intent.getStringExtra("FROM"))
            activity.finish()
        }
    }
}
