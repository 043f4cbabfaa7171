/*
 * Handles two kinds of UI events from four untyped fields. On a bottom-dialog item click, the
 * chosen title is compared with two stored strings. It then either opens an event player for the
 * bird's image trace or asks the fragment's view model to mark the bird as a mistake. On a check
 * change in a container of checkable rows, the chosen row is checked and tinted and every other
 * row is cleared. The selected page's product list is then published to the presenter.
 */
package com.ai.guard.vicohome.modules.birds

import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.a4x.a4xlibrary.ui.LibraryEventPlayActivity
import com.a4x.payment.R
import com.ai.addx.model.request.BirdMarkMistakeEntry
import com.ai.addx.model.response.BirdInfo
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer
import com.google.android.material.checkbox.MaterialCheckBox
import app.payment.sim4g.ProductViewsPresenter

/**
 * One class serves two unrelated callbacks (its third role, a FlutterBoost channel reply, belongs
 * to that library's internals, which no jar here holds). The constructor used fixes what the four fields
 * hold, and only the matching callback may run, because each one casts the fields to its own
 * types.
 */
class BirdsDialogCallback: CommonBottomDialog.ItemClickListener, CheckLinearLayoutContainer.OnCheckChangeListener {
    /**
     * The names match the first constructor; under the second constructor these hold the
     * container, presenter, page list and context.
     */
    private val firstContent: Any?
    private val secondContent: Any?
    private val birdInfo: Any?
    private val birdsFragment: Any?

    constructor(first: String, second: BirdInfo, third: BirdsFragment, fourth: String) {
        this.firstContent = first
        this.birdInfo = second
        this.birdsFragment = third
        this.secondContent = fourth
    }

    constructor(
        container: CheckLinearLayoutContainer,
        presenter: ProductViewsPresenter,
        pageInfoList: List<*>,
        ctx: Context
    ) {
        this.firstContent = container
        this.secondContent = presenter
        this.birdInfo = pageInfoList
        this.birdsFragment = ctx
    }

    override fun onItemClick(position: Int, title: String) {
        val firstMsg = firstContent as String
        val birdInfo = birdInfo as BirdInfo
        val birdsFragment = birdsFragment as BirdsFragment
        val secondMsg = secondContent as String

        // Titles match by equality, so a title equal to neither string does nothing, and if both
        // strings are equal only this branch runs.
        if (title == firstMsg) {
            // Playback needs both the valid flag and a non-null trace id, and this check is what
            // lets the !! below hold.
            if (birdInfo.imgSrcValid && birdInfo.imgSrcTraceId != null) {
                // A fragment with no context skips playback silently, with no toast.
                birdsFragment.context?.let {
                    val event = LibraryEventPlayActivity.buildBirdTabPlayEvent(
                        it,
                        arrayListOf(birdInfo.imgSrcTraceId!!))
                    birdsFragment.startActivity(event)
                }
            } else {
                ToastUtils.showShort(birdsFragment.getString(com.ai.guard.vicohome.R.string.bird_toast_no_record))
            }
        } else if (title == secondMsg) {
            val birdMarkMistakeEntry = BirdMarkMistakeEntry()
            birdMarkMistakeEntry.birdStdName = birdInfo.birdStdName
            // The mistake entry names only the standard bird name, with an empty trace id and
            // deleteEventInfo set to false.
            birdMarkMistakeEntry.traceId = ""
            birdMarkMistakeEntry.deleteEventInfo = false
            birdsFragment.birdsViewModel.markAsMistake(birdMarkMistakeEntry)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onChange(index: Int, checkedView: View) {
        val container = firstContent as CheckLinearLayoutContainer
        val presenter = secondContent as ProductViewsPresenter
        val pageInfoList = this.birdInfo as List<*>
        val ctx = birdsFragment as Context
        // checkedView must hold an mc_item_check view, or the assignment below fails on null.
        val checkBox = checkedView.findViewById<MaterialCheckBox>(R.id.mc_item_check)
        checkBox.isChecked = true
        checkBox.buttonTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                ctx, R.color.theme_color
            )
        )
        // index is taken as the position of the checked row among the container's children, so
        // every other child is cleared and loses its tint.
        for (i in 0 until container.childCount) {
            if (i == index) {
                continue
            }
            val checkBox = container.getChildAt(i).findViewById<MaterialCheckBox>(R.id.mc_item_check)
            checkBox.isChecked = false
            checkBox.buttonTintList = null
        }

        // Each page entry must be a Pair whose first element is a product list or null. With
        // pageInfoList [(null, x)] and index 0, an empty list is published. An index past the
        // list's end throws.
        val products = (pageInfoList[index] as Pair<*, *>).first as List<*>?
        (presenter.selectedProductList as MutableLiveData<List<*>>).value = products ?: emptyList<Any>()
    }
}
