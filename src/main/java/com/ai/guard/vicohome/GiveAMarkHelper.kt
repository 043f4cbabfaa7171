/*
 * Runs an in-app rating prompt. A bottom-sheet dialog shows a row of stars, and the star count is
 * sent to the server. The server's answer either closes the dialog and starts the Google Play
 * review flow, or switches the same dialog to a feedback page. That page has a remark field,
 * choice items and picked images or videos. Display is gated by shared singleton state: canShowNow
 * must be turned on before checkGiveAmarkShow asks DialogManager to show anything, and
 * isDialogShowing blocks a second dialog until the dismiss listener runs reportRatingEjected. A
 * per-dialog Uri list is handed to the click listeners and the picker callback, which add and
 * remove media and refresh the picture panel.
 */
package com.ai.guard.vicohome

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.transition.TransitionManager

import com.a4x.a4xvideoanalysis.OnClickDispatcher
import com.a4x.payment.activity.ViewClickDispatcher
import com.belvovia.common.CommonUtils
import com.belvovia.common.utils.FileUriUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.ScoreResponse
import com.ai.addx.model.request.GiveAMarkInfoEntry
import com.ai.addx.model.request.ReportGiveAmarkEntry
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.addxsettings.ui.fragment.ActionClickListener
import com.ai.feedbackcore.FeedbackCore
import com.ai.feedbackcore.FeedbackHelper
import com.ai.feedbackcore.FeedbackRequest
import com.ai.feedbackcore.Question
import com.base.resmodule.view.GlideRectTransform
import com.bumptech.glide.Glide
import com.google.android.play.core.review.ReviewManagerFactory

import java.lang.ref.WeakReference

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object GiveAMarkHelper {
    private val TAG = "GiveAMarkHelper"
    // 是否有对话框在显示，会每次创建新dialog， 和dialogRef 配合保证只会有一个对话框
    private var isDialogShowing = false
    /**
     * Display gate written by setPrepardShown and by mCanShowNow; while false, checkGiveAmarkShow
     * returns before doing anything except remembering a non-null id.
     */
    private var canShowNow = false
    /**
     * Held weakly so this singleton does not keep the dialog (and its activity) reachable;
     * hideDialog dismisses through it if it is still alive.
     */
    private var dialogRef: WeakReference<Dialog>? = null
    /**
     * Last non-null id given to checkGiveAmarkShow, kept so a later call with a null id can still
     * show the prompt for it.
     */
    private var pendingId:Long? = null

    interface ResultListener {
        fun onCompleteListener()

        fun onErrorListener()
    }

    /**
     * Asks the Play In-App Review API for a review flow; what happens when the request completes
     * is left to the callback object attached below.
     */
    private fun directGiveAmarkToGooglePlay(activity: Activity, listener: ResultListener?) {
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        @Suppress("UNCHECKED_CAST")
        request.addOnCompleteListener (androidx.camera.core.processing.ThreeValueCallback(manager, activity, listener) as com.google.android.gms.tasks.OnCompleteListener<com.google.android.play.core.review.ReviewInfo>)
    }

    /**
     * Shows the feedback page; switchPage treats every id other than loading_page this way.
     */
    fun setToFeedbackPage(dialog: Dialog) {
        switchPage(dialog, R.id.feedback_page)
    }

    /**
     * Precondition: pendingId must be non-null, which checkGiveAmarkShow checks before calling
     * this.
     */
    fun showRatingDialogPending(activity: BaseActivity){
        showRatingDialog(activity, pendingId!!)
    }

    // 不用PendingId
    fun showRatingDialogWithId(activity: BaseActivity, id:Long){
        showRatingDialog(activity, id)
    }


    /**
     * Builds the dialog, then wires all views. The order matters: isDialogShowing is set first,
     * and the dismiss listener that clears it is attached right after show(), so any dismissal
     * reports the id and frees the slot for the next dialog.
     */
    private fun showRatingDialog(activity: BaseActivity, id:Long) {
        isDialogShowing = true
        val dialog = CustomLayoutDialog.Builder(activity)
                .fullScrren(true)
                .layout(R.layout.dialog_giveamark_star)
                .layoutToBottom()
                .setInterruptBack()
                .anim(R.style.bottom_menu_animation)
                .click(R.id.tv_commit, object : CustomLayoutDialog.OnDialogClickListener {
                    override fun onClick(v: View, dialog: Dialog) {
                        giveAMarkToService(activity, dialog, id)
                    }
                }).click(R.id.tv_nocommit, object: CustomLayoutDialog.OnDialogClickListener {
                    override fun onClick(v: View, dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
                .show()
        dialog.setOnDismissListener { reportRatingEjected(id) }
        dialogRef = WeakReference(dialog)

        val starContainer = dialog.findViewById<LinearLayout>(R.id.ll_star_container)
        val btnCommit = dialog.findViewById<TextView>(R.id.tv_commit)
        // Every child of the star row is cast to ImageView and starts with a Boolean false tag;
        // countSelectedStars later counts the children tagged true.
        for (i in 0 until starContainer.childCount){
            val child = starContainer.getChildAt(i)
            (child as ImageView).apply{
                this.tag = false // false 表示未选中
                this.setOnClickListener(ActionClickListener(7, btnCommit, starContainer))
            }
        }
        // One list per dialog, shared by the picture listeners, the picker callback and
        // submitFeedback, so attachments stay with this dialog only.
        val uris: ArrayList<Uri> = ArrayList<Uri>()
        dialog.findViewById<View>(R.id.feedback_cancel).setOnClickListener(
            ViewClickDispatcher(dialog, 22))
        dialog.findViewById<View>(R.id.pic_normal).setOnClickListener(ListDialogClickListener(activity,
            dialog, uris, 0))

        dialog.findViewById<View>(R.id.pic_add_item).setOnClickListener(ListDialogClickListener(activity,
            dialog, uris, 1))

        val submit = dialog.findViewById<View>(R.id.feedback_submit).apply {
            this.setOnClickListener(ListDialogClickListener(activity, dialog, uris))
        }
        dialog.findViewById<TextView>(R.id.remark_text).apply {
            this.addTextChangedListener(NonEmptyTextWatcher(submit))
        }
        val feedbackPage = dialog.findViewById<ViewGroup>(R.id.feedback_page)
        // Only CommonChooseItemView children get the listener; any other views on the feedback
        // page are left untouched.
        for (i in 0 until feedbackPage.childCount){
            val child = feedbackPage.getChildAt(i)
            if (child is CommonChooseItemView){
                child.setOnClickListener(
                    ActionClickListener(6, child, dialog))
            }
        }

    }

    /**
     * The removed view's tag holds the Uri set in onMediaPicked, so removing by tag keeps the list
     * and the visible thumbnails in step.
     */
    fun removePicture(container: LinearLayout, uris: ArrayList<Uri>, dialog: CustomLayoutDialog, v: View) {
        container.removeView(v)
        uris.remove(v.tag)
        updatePicturePanel(uris, container, dialog)
        LogUtils.d(TAG, "imageUris size ${uris.size}")
    }

    /**
     * Worked example: with 0 Uris the placeholder shows and the container hides. With 1 to 3, the
     * container and add tile both show. At 4 or more, the add tile becomes INVISIBLE, so it still
     * keeps its space in the layout.
     */
    private fun updatePicturePanel(uris: ArrayList<Uri>, container: LinearLayout, dialog: CustomLayoutDialog) {
        container.findViewById<View>(R.id.pic_add_item).visibility = if (uris.size >= 4) View.INVISIBLE else View.VISIBLE
        dialog.findViewById<View>(R.id.pic_normal).visibility = if (uris.size <= 0) View.VISIBLE else View.INVISIBLE
        container.visibility = if (uris.size <= 0) View.INVISIBLE else View.VISIBLE
    }

    fun onPickMediaClicked(activity: BaseActivity, dialog: CustomLayoutDialog, uris: ArrayList<Uri>) {
        startMediaPicker(activity, dialog, uris)
    }

    /**
     * Runs from the dismiss listener, so every way the dialog closes (cancel, a failed score, a
     * satisfied score) reports the id as shown. The HTTP response is ignored, while DialogManager
     * is told right away and the local state is cleared.
     */
    fun reportRatingEjected(id: Long){
        val reportgiveamark = ReportGiveAmarkEntry().apply {
            this.isEject = true
            // Long.toInt keeps only the low 32 bits, so ids outside the Int range are sent
            // wrapped.
            this.id = id.toInt()
        }
        ApiClient.getInstance().giveAMarkReport(reportgiveamark).subscribeOn(Schedulers.io()).subscribe(
            IgnoreResponseSubscriber()
        )
        DialogManager.reportDialogDealed(DialogManager.DialogType.PLAYSTORE_RATING)
        dialogRef = null
        isDialogShowing = false
    }

    fun onPickMediaRequested(activity: BaseActivity,  dialog: CustomLayoutDialog, uris: ArrayList<Uri>){
        startMediaPicker(activity, dialog, uris)
    }

    fun submitFeedback(activity: BaseActivity, dialog: CustomLayoutDialog, uris: ArrayList<Uri>){
        // The loading page is shown before the request is built; FeedbackCallback gets the dialog
        // to react when the commit finishes.
        switchPage(dialog, R.id.loading_page)
        val edit = dialog.findViewById<EditText>(R.id.remark_text)
        val build = FeedbackRequest.Builder().setFrom("score").setQuestion(Question.OTHERS)
                .setTextContent(edit.text.trim().toString())
                .setAttachment(ArrayList())
                .setAttachment(uris)
                .setAppendTags(listOf("review", "${countSelectedStars(dialog)}star"))
        val feedbackPage = dialog.findViewById<ViewGroup>(R.id.feedback_page)
        // Question starts as OTHERS, and each checked item overrides it, so if several are checked
        // the last one in child order wins. The item's tag string is what Question.parse receives.
        for (i in 0 until feedbackPage.childCount){
            val child = feedbackPage.getChildAt(i)
            if (child is CommonChooseItemView){
                if (child.isChecked) {
                    val question = Question.parse(child.tag.toString())
                    build.setQuestion(question)
                    LogUtils.d(
                        TAG, "upload question :" + question.valueString
                    )
                }
            }
        }
        FeedbackCore.Service.getInstance().commitFeedback(build.build(), FeedbackCallback(dialog))
    }

    private fun startMediaPicker(activity: BaseActivity, dialog: CustomLayoutDialog, uris: ArrayList<Uri>) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // The picker gets a wildcard type here and both types through EXTRA_MIME_TYPES, so
        // images and videos can be picked together.
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*", "image/*"))
        // The result arrives through a lambda, and the dialog and list are captured so the picked
        // file lands in the same dialog that launched the picker.
        CommonUtils.newInstance(activity).startActivityForResult(intent) {
            onMediaPicked(uris, dialog, activity, it)
        }
    }

    /**
     * Nothing changes when the picker returns no intent or no Uri, or when the Uri cannot be
     * turned into a file; the list and panel stay as they were.
     */
    fun onMediaPicked(uris: ArrayList<*>, dialog: CustomLayoutDialog, c: BaseActivity, it: CommonUtils.ActionResult?) {
        @Suppress("UNCHECKED_CAST")
        val uris = uris as ArrayList<Uri>
        val data = it?.intent
        if (data != null) {
            val uri = data.data
            if (uri != null) {
                val file = FileUriUtils.uri2File(uri)
                if (file != null) {
                    val mimeType = FeedbackHelper.getMimeType(file.name)
                    // videos are limited to 20 MB
                    if (mimeType.contains("video") && file.length() > 20971520L) {
                        ToastUtils.showShort(R.string.video_max_below_20m)
                    } else {
                        // The Uri is added before updatePicturePanel runs, so the panel visibility
                        // already counts the new item.
                        uris.add(uri)
                        val container =
                            dialog.findViewById<LinearLayout>(R.id.pic_container)
                        updatePicturePanel(uris, container, dialog)
                        val item = LayoutInflater.from(c)
                            .inflate(
                                R.layout.dialog_giveamark_picture_item,
                                null,
                                false
                            )
                        // Zero width with weight 1.0 makes the thumbnails share the row width
                        // equally, each 56 dp high.
                        item.setLayoutParams(
                            LinearLayout.LayoutParams(
                                0,
                                GlobalSwap.dp(56f),
                                1.0f
                            )
                        )
                        val imageView =
                            item.findViewById<ImageView>(R.id.picture)
                        Glide.with(c)
                            .load(uri)
                            .transform(GlideRectTransform(c, 8))
                            .into(imageView)
                        item.tag = uri
                        item.setOnClickListener(
                            OnClickDispatcher(
                                container,
                                10,
                                uris,
                                dialog
                            )
                        )
                        // Inserting at childCount - 1 puts the new thumbnail before the
                        // container's current last child, so that child stays at the end.
                        container.addView(item, container.childCount - 1)
                    }
                } else {
                    return
                }
            }
        }
    }

    /**
     * Flow: a non-null id is stored first, even when the gates below then return, so it is not
     * lost. If a dialog is already showing, or display is not yet allowed, nothing more happens.
     * Otherwise DialogManager either runs the show now or queues it for PLAYSTORE_RATING. A null
     * id falls back to pendingId, and returns if none was ever stored.
     */
    fun checkGiveAmarkShow(activity: BaseActivity, id:Long?){
        LogUtils.d(TAG, "checkGiveAmarkShow id = $id")
        id?.let{
            pendingId = it
        }
        if (isDialogShowing){ // 是否有对话框展示
            return
        }
        if (!canShowNow){ // 准备展示
            return
        }
        if (id == null){
            if (pendingId == null){
                return
            }
            DialogManager.listenerDialogOrRunIfCanShow(DialogManager.DialogType.PLAYSTORE_RATING) {
                showRatingDialogPending(activity)
            }
        }else{
            // check whether we can show dialog
            DialogManager.listenerDialogOrRunIfCanShow(DialogManager.DialogType.PLAYSTORE_RATING) {
                showRatingDialogWithId(activity, id)
            }
        }
    }

    var mCanShowNow: Boolean
        get() = canShowNow
        set(value) {
            canShowNow = value
        }


    /**
     * Only tags that are Boolean true count, so a star whose tag was never set or is false adds
     * nothing.
     */
    private fun countSelectedStars(dialog: Dialog): Int {
        val startContainer = dialog.findViewById<ViewGroup>(R.id.ll_star_container)
        var selectedCount = 0
        for (i in 0 until startContainer.childCount) {
            val iv = startContainer.getChildAt(i)
            if (iv.tag is Boolean && iv.tag == true) {
                selectedCount++
            }
        }
        return selectedCount
    }

    /**
     * The score is the number of selected stars, e.g. 4. The dialog moves to the loading page
     * before the request, and the result is handled on the main thread by ScoreCheckSubscriber.
     */
    fun giveAMarkToService(activity: BaseActivity, dialog: Dialog, id:Long) {
        LogUtils.d(TAG, "giveAMarkToService---")
        val giveamarkinfo = GiveAMarkInfoEntry().apply {
            this.id = id.toInt()
            this.score = countSelectedStars(dialog)
        }
        switchPage(dialog, R.id.loading_page)
        ApiClient.getInstance().giveAMarkInfo(giveamarkinfo).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ScoreCheckSubscriber(dialog, activity))
    }

    /**
     * beginDelayedTransition must come before the visibility changes so they animate inside root.
     */
    private fun switchPage(dialog: Dialog, pageId: Int) {
        val root = dialog.findViewById<ViewGroup>(R.id.root)
        TransitionManager.beginDelayedTransition(
            root
        )
        val loadingView = dialog.findViewById<ViewGroup>(R.id.loading_page)
        val feedbackView = dialog.findViewById<ViewGroup>(R.id.feedback_page)
        val normalView = dialog.findViewById<ViewGroup>(R.id.normal_page)
        // Going to loading hides normal_page if it is visible, otherwise feedback_page. This
        // covers both callers: the star page (giveAMarkToService) and the feedback page
        // (submitFeedback).
        if (pageId == loadingView.id) {
            if (normalView.visibility == View.VISIBLE) {
                normalView.visibility = View.INVISIBLE
            } else {
                feedbackView.visibility = View.INVISIBLE
            }
            loadingView.visibility = View.VISIBLE
        } else {
            loadingView.visibility = View.INVISIBLE
            normalView.visibility = View.INVISIBLE
            feedbackView.visibility = View.VISIBLE
        }
    }

    fun hideDialog() {
        // Dismissing fires the dismiss listener, so this also reports the prompt and resets the
        // showing state; it does nothing if the reference was cleared or collected.
        dialogRef?.get()?.dismiss()
    }

    fun setPrepardShown(shown: Boolean) {
        LogUtils.d("GiveAMarkHelper", "setPrepardShown $shown")
        canShowNow = shown
    }

    /**
     * Three outcomes. A request error or a non-zero result dismisses with a failure toast. Result
     * 0 with satisfied true dismisses and opens the Play review flow. Result 0 with satisfied
     * false or missing data moves to the feedback page.
     */
    class ScoreCheckSubscriber(private val dialog: Dialog, private val activity: BaseActivity):
        HttpSubscriber<ScoreResponse>() {
        override fun onError(e: Throwable) {
            dialog.dismiss()
            ToastUtils.showShort(R.string.review_window_fail_toast)
        }

        override fun doOnNext(response: ScoreResponse) {
            if (response.result != 0){
                dialog.dismiss()
                ToastUtils.showShort(R.string.review_window_fail_toast)
            }else{
                val data = response.data
                val score = data?.satisfied?: false
                if (score) {
                    dialog.dismiss()
                    directGiveAmarkToGooglePlay(activity, null)
                } else {
                    setToFeedbackPage(dialog)
                }
            }
        }
    }

}
