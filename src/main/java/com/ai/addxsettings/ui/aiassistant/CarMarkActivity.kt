/*
 * Shows the user's vehicle labels in a three-column grid with two sections, marked labels first
 * and unmarked ones after. In edit mode the user picks up to four labels to delete or merge.
 * Loading is a chain of observers: initListeners asks for the device list, and a group item whose
 * eventObject is "vehicle" triggers queryCarMarks. mCarLabel then delivers the labels, which are
 * regrouped into the adapter. A finished delete or merge leaves edit mode and queries again. The
 * activity and its inner adapter share mIsEditing and the adapter's mSelectedMap, so toolbar, back
 * key, buttons and cell clicks all act on one selection. Any error state hides the grid and shows
 * a lazily inflated error view.
 */
package com.ai.addxsettings.ui.aiassistant

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SpanUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.request.CarReIdBean
import com.ai.addx.model.request.ItemTypes
import com.ai.addx.model.request.UpdateCarMarkEntry
import com.ai.addx.model.response.AiEventResponse
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.CameraViewModel
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.ai.webpage.WebViewManager
import com.facebook.drawee.view.SimpleDraweeView

class CarMarkActivity : BaseToolBarActivity() {


    companion object CarMarkConstants {
        /**
         * Used both as the request code passed to startActivityForResult and as the result code
         * checked in onActivityResult; only the result code is compared.
         */
        val RET_CODE = 2001
        /**
         * Intent extra keys for CarMarkDetailActivity: LABEL_EXTRA carries the tapped bean,
         * IS_MARK the labelIds currently held in mSelectedMap.
         */
        val LABEL_EXTRA = "LABEL_EXTRA"
        val IS_MARK = "IS_MARK"

        /**
         * A car cell's tap (as the adapter's own cell listener does): in edit mode it selects or
         * deselects the label, at most four, renumbering the rest; otherwise it opens the detail.
         */
        fun onCarMarkItemClick(activity: CarMarkActivity, adapter: CarMarkAdapter, position: Int) {
            val bean = adapter.mCarMarkList!![position]
            if (activity.mIsEditing) {
                if (adapter.mSelectedMap.size >= 4 && !adapter.mSelectedMap.containsKey(bean)) {
                    ToastUtils.showShort(R.string.select_4vehicle)
                    return
                }
                if (adapter.mSelectedMap.containsKey(bean)) {
                    adapter.mSelectedMap.remove(bean)
                    var mapIndex = 1
                    adapter.mSelectedMap.entries.forEach {
                        it.setValue(mapIndex)
                        mapIndex += 1
                    }
                } else {
                    adapter.mSelectedMap.put(bean, adapter.mSelectedMap.size + 1)
                }
                adapter.notifyDataSetChanged()
            } else {
                val intent = Intent(activity, CarMarkDetailActivity::class.java)
                intent.putExtra(LABEL_EXTRA, bean)
                val markList = ArrayList<String?>()
                adapter.mSelectedMap.keys.forEach { markList.add(it.labelId) }
                intent.putExtra(IS_MARK, markList)
                activity.startActivityForResult(intent, RET_CODE)
            }
        }
    }

    private lateinit var mCameraViewModel: CameraViewModel
    private lateinit var mCarMarkViewModel: CarMarkViewModel

    private var carMarkAdapter: CarMarkAdapter? = null
    /**
     * Read by the adapter to choose between selecting a cell and opening its detail page, and to
     * show or hide the numbered badge; every path that leaves edit mode resets it together with
     * the bottom bar and selection.
     */
    var mIsEditing: Boolean = false
    /**
     * Holds the view inflated from the vs_error stub, so the stub is inflated at most once.
     */
    private var errorView: View? = null
    private val tag: String = "CarMarkActivity"
    override fun getLayoutId2(): Int {
        return R.layout.activity_car_mark
    }

    override fun initData() {
        mCameraViewModel = ViewModelUtils.get(CameraViewModel::class.java, this)
        mCarMarkViewModel = ViewModelUtils.get(CarMarkViewModel::class.java, this)
        // Entering edit mode shows the bottom delete/merge bar and gives the grid a 100dp bottom
        // margin while the bar is visible; leaving restores margin 0 and the Edit text.
        myToolBar.setOnRightClickListener(View.OnClickListener {
            if (mIsEditing) { // 返回
                myToolBar.setRightText(R.string.edit)
                findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container).visibility = View.GONE
                mIsEditing = false
                // The selection is cleared on entry too, because a fresh load pre-fills
                // mSelectedMap with every marked label; without this, edit mode would open with
                // those already selected, possibly more than the four allowed.
                carMarkAdapter?.mSelectedMap?.clear()
                val layoutParams =
                    findViewById<RecyclerView>(R.id.gl_known_container).layoutParams as ConstraintLayout.LayoutParams
                layoutParams?.bottomMargin = 0
                carMarkAdapter?.notifyDataSetChanged()

            } else {
                myToolBar.setRightText(R.string.cancel)
                findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container).visibility = View.VISIBLE
                mIsEditing = true
                carMarkAdapter?.mSelectedMap?.clear()

                val layoutParams =
                    findViewById<RecyclerView>(R.id.gl_known_container).layoutParams as ConstraintLayout.LayoutParams
                layoutParams?.bottomMargin = DensityUtils.dp2px(100F)
                carMarkAdapter?.notifyDataSetChanged()
            }
        })

        // TAB and NO_DATA rows span all 3 columns, so they act as full-width headers or
        // placeholders, while each car cell takes one column.
        val manager = GridLayoutManager(activity, 3)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Before data arrives carMarkAdapter is null, the view type is null and the lookup
                // falls back to span 1.
                val viewType = carMarkAdapter?.getItemViewType(position)
                return if (viewType == ItemTypes.TAB || viewType == ItemTypes.NO_DATA) {
                    3
                } else {
                    1
                }
            }
        }
        findViewById<RecyclerView>(R.id.gl_known_container).layoutManager = manager
        // The dialog stays up across the whole query chain and is dismissed by whichever observer
        // reaches a final state.
        showLoadingDialog()
    }

    override fun initListeners() {
        // Starts the loading chain; its answer arrives through listDeviceLiveData observed in
        // onPrepare.
        mCameraViewModel.listDevice()
    }

    override fun onPrepare() {
        findViewById<AppCompatTextView>(R.id.tv_delete_label).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_merge_label).setOnClickListener(this)


        // Which AI objects the cameras look for: the marks are queried when one looks for vehicles
        mCarMarkViewModel.mCarMarkSupport.observe(this, Observer {
            val response = it as Pair<RxViewModel.State?, Any?>
            when (response.first) {
                RxViewModel.State.SUCCESS -> {
                    // Set when any item in any group has eventObject "vehicle"; one such item in
                    // one of several groups is enough to query the marks, otherwise the
                    // not-supported screen is shown.
                    var isFinded: Boolean = false
                    (response.second as List<AiEventResponse.EventObject>).forEach { group ->
                        group.list?.forEach { obj ->
                            if (obj.eventObject == "vehicle") {
                                isFinded = true
                            }
                        }
                    }
                    if (isFinded) {
                        mCarMarkViewModel.queryCarMarks()
                    } else {
                        showNoSupportError()
                        dismissLoadingDialog()
                    }
                }
                RxViewModel.State.NET_ERROR -> {
                    showNetError()
                    dismissLoadingDialog()
                }
                else -> {
                    dismissLoadingDialog()
                }
            }
        })
        // The user's cameras: here the first value is an int code: 0 carries the list, 1 means a
        // network error, and anything else only dismisses the dialog.
        mCameraViewModel.listDeviceLiveData.observe(this, Observer {
            val response = it as Pair<Int?, Any?>
            when (response.first) {
                0 -> {
                    // A null or empty list means no camera to work with, so the no-device screen
                    // replaces the grid.
                    if (response.second == null || (response.second as List<*>).size == 0 || (response.second as List<*>).size <= 0) {
                        showNoHasDeviceError()
                        dismissLoadingDialog()
                        return@Observer
                    }
                    // The loading dialog is deliberately left showing while the next query runs.
                    mCarMarkViewModel.queryEventObjectSwitch()
                }
                1 -> {
                    showNetError()
                    dismissLoadingDialog()
                }
                else -> {
                    dismissLoadingDialog()
                }
            }
        })
        mCarMarkViewModel.mCarLabel.observe(this, Observer {
            val response = it as Pair<RxViewModel.State?, Any?>
            when (response.first) {
                RxViewModel.State.LOADING -> {
                    showLoadingDialog()
                }
                RxViewModel.State.SUCCESS -> {
                    // An empty result shows the no-data screen and never builds an adapter.
                    if (response.second == null || (response.second as ArrayList<CarReIdBean>).size == 0) {
                        showNoDataError()
                        dismissLoadingDialog()
                        return@Observer
                    }
                    var marks = (response.second as ArrayList<CarReIdBean>)
                    myToolBar.setRightText(R.string.edit)
                    val markedList = ArrayList<CarReIdBean>()
                    val noMarkedList = ArrayList<CarReIdBean>()
                    var otherIndex: Int = 0
                    var existIndex: Int = 0
                    // Each bean gets a 1-based position within its own section. Example: marked,
                    // unmarked, marked, unmarked, unmarked gives marked indexes 1,2 and unmarked
                    // indexes 1,2,3. onBindViewHolder uses this to find the third column.
                    marks.forEach { e ->
                        if (e.marked) {
                            existIndex += 1
                            e.categoryIndex = existIndex
                            markedList.add(e)
                        } else {
                            otherIndex += 1
                            e.categoryIndex = otherIndex
                            noMarkedList.add(e)
                        }
                    }
                    // The displayed list is rebuilt as: a Known header, the marked beans or a
                    // placeholder, an Other header, the unmarked beans or a placeholder, so it
                    // always has at least four rows.
                    marks = ArrayList<CarReIdBean>()

                    marks.add(CarReIdBean().apply {
                        type = ItemTypes.TAB
                        textName = getString(R.string.known_vehicle)
                    })
                    if (markedList.size > 0) {
                        marks.addAll(markedList)
                    } else {
                        marks.add(CarReIdBean().apply {
                            type = ItemTypes.NO_DATA
                            textName = getString(R.string.mark_first)
                        })
                    }
                    marks.add(CarReIdBean().apply {
                        type = ItemTypes.TAB
                        textName = getString(R.string.other)
                    })
                    if (noMarkedList.size > 0) {
                        marks.addAll(noMarkedList)
                    } else {
                        marks.add(CarReIdBean().apply {
                            type = ItemTypes.NO_DATA
                            textName = getString(R.string.No_new_gallery)
                        })
                    }

                    // A new adapter is made on every load, so any earlier selection is dropped.
                    carMarkAdapter = CarMarkAdapter(marks)
                    var selectIndex: Int = 1
                    // Pre-selects the marked labels, numbered 1.. in list order; outside edit mode
                    // this map is what the detail page receives as IS_MARK.
                    markedList?.forEach { bean ->
                        carMarkAdapter?.mSelectedMap?.put(bean, selectIndex)
                        selectIndex = selectIndex + 1
                    }
                    findViewById<RecyclerView>(R.id.gl_known_container).adapter = carMarkAdapter
                    dismissLoadingDialog()
                }
                RxViewModel.State.NET_ERROR -> {
                    showNetError()
                    dismissLoadingDialog()
                }
                // ERROR only closes the dialog and keeps whatever grid or error screen is already
                // shown.
                RxViewModel.State.ERROR -> {
                    dismissLoadingDialog()
                }
                else -> {}
            }
        })
        mCarMarkViewModel.mUpdateCarMarkType.observe(this, Observer {
            val response = it as Pair<RxViewModel.State?, Any?>
            when (response.first) {
                RxViewModel.State.LOADING -> {
                    showLoadingDialog()
                }
                RxViewModel.State.SUCCESS -> {
                    // On both SUCCESS and ERROR the second value is a TypedArgument, which says
                    // whether a merge or a delete finished.
                    val typedArgument = response.second as CarMarkViewModel.TypedArgument
                    when (typedArgument.mUpdateCarMarkType) {
                        CarMarkViewModel.UpdateCarMarkType.MERGE -> {
                            refreshMergeLabels()
                        }
                        CarMarkViewModel.UpdateCarMarkType.DELETE_LABEL -> {
                            refreshDeleteLabels()
                        }
                        else -> {}
                    }
                    dismissLoadingDialog()
                    // Re-querying posts to mCarLabel again, which replaces the adapter with the
                    // server's new state.
                    mCarMarkViewModel.queryCarMarks()
                }
                // A network failure during an update only closes the dialog; no toast is shown and
                // edit mode is kept.
                RxViewModel.State.NET_ERROR -> {
                    dismissLoadingDialog()
                }
                RxViewModel.State.ERROR -> {
                    val typedArgument = response.second as CarMarkViewModel.TypedArgument
                    when (typedArgument.mUpdateCarMarkType) {
                        CarMarkViewModel.UpdateCarMarkType.MERGE -> {
                            ToastUtils.showShort(R.string.merged_failed)
                        }
                        CarMarkViewModel.UpdateCarMarkType.DELETE_LABEL -> {
                            ToastUtils.showShort(R.string.failed_to_delete_and_try)
                        }
                        else -> {
                        }
                    }
                    dismissLoadingDialog()
                }
                else -> {
                }
            }
        })

    }

    /**
     * Shared by every error screen: it clears the toolbar's right text, hides the grid container
     * and shows the error view. ViewStub.inflate may run only once, which is why the inflated view
     * is cached in errorView.
     */
    private fun showErrorLayout() {
        LogUtils.d(tag, "inflateBaseError---------")
        myToolBar.setRightText("")
        findViewById<ConstraintLayout>(R.id.cl_car_mark_container).visibility = View.GONE
        if (null == errorView) {
            val errorViewStub = findViewById<ViewStub>(R.id.vs_error)
            errorView = errorViewStub.inflate()
        }
        errorView?.visibility = View.VISIBLE
    }

    /**
     * Same steps as leaving edit mode from the toolbar, plus a success toast; run only after the
     * server confirms the delete.
     */
    fun refreshDeleteLabels() {
        ToastUtils.showShort(R.string.deleted_successfully)
        myToolBar.setRightText(R.string.edit)
        findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container).visibility = View.GONE
        mIsEditing = false
        carMarkAdapter?.mSelectedMap?.clear()
        val layoutParams =
            findViewById<RecyclerView>(R.id.gl_known_container).layoutParams as ConstraintLayout.LayoutParams
        layoutParams?.bottomMargin = 0

        carMarkAdapter?.notifyDataSetChanged()
    }

    /**
     * Identical to refreshDeleteLabels except for the toast text.
     */
    fun refreshMergeLabels() {
        ToastUtils.showShort(R.string.merged_successfully)
        myToolBar.setRightText(R.string.edit)
        findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container).visibility = View.GONE
        mIsEditing = false
        carMarkAdapter?.mSelectedMap?.clear()
        val layoutParams =
            findViewById<RecyclerView>(R.id.gl_known_container).layoutParams as ConstraintLayout.LayoutParams
        layoutParams?.bottomMargin = 0
        carMarkAdapter?.notifyDataSetChanged()
    }

    /**
     * Each show*Error method only changes the icon and description inside the shared error view.
     */
    fun showNetError() {
        showErrorLayout()
        errorView?.findViewById<AppCompatImageView>(R.id.iv_err_icon)
            ?.setImageResource(R.mipmap.error_network_unavailable)
        errorView?.findViewById<AppCompatTextView>(R.id.iv_err_desc)?.text =
            getString(R.string.error_no_net)
    }

    fun showNoDataError() {
        showErrorLayout()
        errorView?.findViewById<AppCompatImageView>(R.id.iv_err_icon)
            ?.setImageResource(R.mipmap.carmark_no_data)
        errorView?.findViewById<AppCompatTextView>(R.id.iv_err_desc)?.text =
            getString(R.string.car_reid_describ)
    }

    @SuppressLint("CutPasteId")
    fun showNoSupportError() {
        showErrorLayout()
        errorView?.findViewById<AppCompatImageView>(R.id.iv_err_icon)
            ?.setImageResource(R.mipmap.car_mark_nosuport)

        // LinkMovementMethod is what lets a clickable span inside a TextView receive taps; without
        // it the link text would not react.
        errorView?.findViewById<AppCompatTextView>(R.id.iv_err_desc)?.movementMethod =
            LinkMovementMethod.getInstance()

        // The tappable part of the message calls toJumpLearnMore.
        errorView?.findViewById<AppCompatTextView>(R.id.iv_err_desc)?.setText(
            SpanUtils.getSingleSpan(
                getString(R.string.not_support_vehicle_marking),
                getString(R.string.tap_to_know),
                -15432476,
                View.OnClickListener { toJumpLearnMore(it) }
            )
        )
    }

    fun showNoHasDeviceError() {
        showErrorLayout()
        errorView?.findViewById<AppCompatImageView>(R.id.iv_err_icon)
            ?.setImageResource(R.mipmap.car_mark_no_find_camera)
        errorView?.findViewById<AppCompatTextView>(R.id.iv_err_desc)?.text =
            getString(R.string.add_camera_first)
    }

    /**
     * Opens a fixed help article through WebViewManager; the clicked view is not read.
     */
    fun toJumpLearnMore(view: View) {
        WebViewManager.getInstance().showArticles(this,4409754919577L)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_delete_label -> {
                // A null adapter counts as zero selected, which gives the no-selection toast.
                val selectCount = carMarkAdapter?.mSelectedMap?.size ?: 0
                if (selectCount > 0) {
                    // The request is sent only when the dialog's OK is pressed. It collects every
                    // selected labelId, so each selected bean must have a non-null labelId.
                    val commonCornerDialog = CommonCornerDialog(this).setLeftText(R.string.cancel)
                        .setRightText(R.string.ok).setRightClickListener(
                            View.OnClickListener {
                                val labelIds = ArrayList<String>()
                                carMarkAdapter?.mSelectedMap?.keys?.forEach {
                                    labelIds.add(it.labelId!!)
                                }
                                val carMarkParam = UpdateCarMarkEntry()
                                carMarkParam.deleteLabelIds = labelIds
                                mCarMarkViewModel.updateCarMarks(
                                    carMarkParam,
                                    CarMarkViewModel.UpdateCarMarkType.DELETE_LABEL
                                )
                            })
                    // One selected label uses the singular title, two to four use the plural.
                    if (selectCount == 1) {
                        commonCornerDialog.setTitleText(R.string.delete_vehicle)
                    } else {
                        commonCornerDialog.setTitleText(R.string.delete_vehicles)
                    }

                    commonCornerDialog.show()
                } else {
                    ToastUtils.showShort(R.string.no_item_selected)
                }
            }
            R.id.tv_merge_label -> {
                mergeLabel()
            }
        }
    }

    /** Bottom-bar options: 0 deletes the selected labels, 2 merges them, 3 leaves the screen. */
    fun onOptionZeroClick() {
        onClick(findViewById<AppCompatTextView>(R.id.tv_delete_label))
    }

    fun onOptionTwoClick() {
        mergeLabel()
    }

    fun onOptionThreeClick() {
        onBackPressed()
    }

    fun mergeLabel() {
        // A single selected label has nothing to merge into, so no request is sent; the code only
        // reports success and leaves edit mode. The adapter must exist here, and zero selected
        // falls through to the toast below.
        if (carMarkAdapter?.mSelectedMap?.size!! == 1) {
            // 如果当前选择只有一个车辆，就直接提示融合成功，并退出编辑模式
            ToastUtils.showShort(R.string.merged_successfully)
            myToolBar.setRightText(R.string.edit)
            findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container).visibility = View.GONE
            mIsEditing = false
            carMarkAdapter?.mSelectedMap?.clear()
            val layoutParams =
                findViewById<RecyclerView>(R.id.gl_known_container).layoutParams as ConstraintLayout.LayoutParams
            layoutParams?.bottomMargin = 0
            carMarkAdapter?.notifyDataSetChanged()
            return
        }
        // Sums image counts across the selection; for example labels with 8, 7 and 6 images give
        // 21. Above 20, the dialog swaps its title and adds a warning message. Each selected bean
        // must have a non-null images list.
        var imageCount: Int = 0
        carMarkAdapter?.mSelectedMap?.entries?.forEach { bean ->
            imageCount = imageCount + bean.key.images?.size!!
        }
        // Cover images go to the dialog in selection order, and each must be non-null.
        val iconUrls = ArrayList<String>()
        if ((carMarkAdapter?.mSelectedMap?.size ?: 0) > 0) {
            carMarkAdapter?.mSelectedMap?.keys?.forEach {
                iconUrls.add(it.coverImageUrl!!)
            }
            val commonCornerDialog =
                CarMarkLabelDialog(this).setCars(iconUrls).setTitleText(R.string.same_one_vehicle)
                    .setLeftText(R.string.cancel).setRightText(R.string.ok).setRightClickListener(
                        View.OnClickListener {
                            val mergeIds = ArrayList<UpdateCarMarkEntry.CarMarkMerge>()
                            // The merge target is the first label selected, since LinkedHashMap
                            // keeps insertion order. Selecting A, B, C sends (B to A) and (C to
                            // A).
                            var moveToLable: String? =
                                carMarkAdapter?.mSelectedMap?.keys?.elementAtOrNull(0)?.labelId
                            carMarkAdapter?.mSelectedMap?.keys?.forEach {
                                // Comparing labelIds keeps the target from being merged into
                                // itself.
                                if (moveToLable != it.labelId) {
                                    mergeIds.add(
                                        UpdateCarMarkEntry.CarMarkMerge(
                                            it.labelId,
                                            moveToLable
                                        )
                                    )
                                }
                            }
                            val carMarkParam = UpdateCarMarkEntry()
                            carMarkParam.merges = mergeIds
                            mCarMarkViewModel.updateCarMarks(
                                carMarkParam,
                                CarMarkViewModel.UpdateCarMarkType.MERGE
                            )
                        })
            if (imageCount > 20) {
                commonCornerDialog.setTitleText(R.string.merge_vehicles)
                commonCornerDialog.setMessage(R.string.merge_tips)
            }
            commonCornerDialog.show()
        } else {
            ToastUtils.showShort(R.string.no_item_selected)
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.familiar_vehicle)
    }
    /**
     * Only the RET_CODE result from the detail page causes a reload; any other result code changes
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RET_CODE) {
            showLoadingDialog()
            mCarMarkViewModel.queryCarMarks()
        }
    }

    /**
     * While editing, Back leaves edit mode the same way the toolbar Cancel does, instead of
     * closing the screen.
     */
    override fun onBackPressed() {
        if (mIsEditing) {
            myToolBar.setRightText(R.string.edit)
            findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container).visibility = View.GONE
            mIsEditing = false
            carMarkAdapter?.mSelectedMap?.clear()
            val layoutParams =
                findViewById<RecyclerView>(R.id.gl_known_container).layoutParams as ConstraintLayout.LayoutParams
            layoutParams?.bottomMargin = 0

            carMarkAdapter?.notifyDataSetChanged()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Shows a flat list in which header and placeholder rows are mixed with car cells; a row's
     * view type is simply its bean's type.
     */
    inner class CarMarkAdapter(carMarkList: ArrayList<CarReIdBean>) :
        RecyclerView.Adapter<CarMarkLabelViewHolder>() {

        var mCarMarkList: ArrayList<CarReIdBean>? = carMarkList

        /**
         * Maps each selected bean to its 1-based badge number. Insertion order keeps the numbers
         * in selection order and fixes the merge target.
         */
        var mSelectedMap: LinkedHashMap<CarReIdBean, Int> = LinkedHashMap<CarReIdBean, Int>()

        override fun onBindViewHolder(holder: CarMarkLabelViewHolder, i: Int) {
            if (getItemViewType(i) != ItemTypes.TAB && getItemViewType(i) != ItemTypes.NO_DATA) {
                // A categoryIndex that divides by 3 marks the third column, because every section
                // starts on a new full-width row; only those cells get no right padding.
                if ((mCarMarkList!![i].categoryIndex % 3 == 0)) {
                    holder.carView?.findViewById<SimpleDraweeView>(R.id.sdv_image)
                        ?.setPadding(0, DensityUtils.dp2px(4F), 0, 0)
                } else {
                    holder.carView?.findViewById<SimpleDraweeView>(R.id.sdv_image)
                        ?.setPadding(0, DensityUtils.dp2px(4F), DensityUtils.dp2px(4F), 0)
                }
                holder.carView?.setOnClickListener {
                    if (mIsEditing) {
                        // When four are already selected, a new pick is rejected with a toast, but
                        // a selected cell can still be tapped to deselect it.
                        if (mSelectedMap.size >= 4) {
                            if (!mSelectedMap.containsKey(mCarMarkList!![i])) {
                                ToastUtils.showShort(R.string.select_4vehicle)
                                return@setOnClickListener
                            }
                        }
                        // After a removal the rest are renumbered in order. For example
                        // {A=1,B=2,C=3} minus B becomes {A=1,C=2}. A new pick takes size+1.
                        if (mSelectedMap.containsKey(mCarMarkList!![i])) {
                            mSelectedMap.remove(mCarMarkList!![i])
                            var mapIndex: Int = 1
                            mSelectedMap.entries.forEach {
                                it.setValue(mapIndex)
                                mapIndex += 1
                            }
                        } else {
                            mSelectedMap.put(mCarMarkList!![i], mSelectedMap.size + 1)
                        }
                        // The whole list is refreshed because removing one label can change the
                        // badge number of every other selected cell.
                        notifyDataSetChanged()
                    } else { // 跳转到车辆详情
                        // Outside edit mode a tap opens the detail page. IS_MARK receives whatever
                        // mSelectedMap holds: the marked labels after a fresh load, or nothing
                        // once edit mode has been left.
                        val intent = Intent(this@CarMarkActivity, CarMarkDetailActivity::class.java)
                        intent.putExtra(LABEL_EXTRA, mCarMarkList!![i])
                        val markList = ArrayList<String?>()
                        mSelectedMap.keys.forEach { markList.add(it.labelId) }
                        intent.putExtra(IS_MARK, markList)
                        this@CarMarkActivity.startActivityForResult(intent, RET_CODE)
                    }
                }
                // Cells without a cover URL load no image and get no badge update.
                if (!TextUtils.isEmpty(mCarMarkList!![i].coverImageUrl)) {
                    NetImageLoader.loadNetImageToView(
                        holder.carView?.findViewById<SimpleDraweeView>(R.id.sdv_image),
                        mCarMarkList!![i].coverImageUrl
                    )
                    setFocus(holder.carView?.findViewById<AppCompatTextView>(R.id.tv_focus), i)
                }
            } else {
                // Header and placeholder rows are the plain TextViews made in onCreateViewHolder.
                // A TAB row is left-aligned with 16dp start and 12dp vertical padding; a NO_DATA
                // row is centered and 100dp tall.
                with(holder.carView as TextView) {
                    text = mCarMarkList!![i].textName
                    textSize = 16F
                    setTextColor(Color.parseColor("#333333"))
                    if (getItemViewType(i) == ItemTypes.TAB) {
                        var startPadding = activity?.resources?.getDimension(R.dimen.dp_16)?.toInt()
                        setPadding(startPadding!!, DensityUtils.dp2px(12F), 0, DensityUtils.dp2px(12F))
                        width = GridLayoutManager.LayoutParams.MATCH_PARENT
                        gravity = Gravity.LEFT
                    } else {
                        setPadding(0, 0, 0, 0)
                        width = GridLayoutManager.LayoutParams.MATCH_PARENT
                        gravity = Gravity.CENTER
                        height = DensityUtils.dp2px(100F)
                    }

                }
            }
        }

        override fun getItemCount(): Int {
            // The constructor always sets the list, so the non-null assertion holds unless
            // mCarMarkList is later set to null.
            return mCarMarkList?.size!!
        }

        /**
         * The parameter i is the view type from getItemViewType, not a position.
         */
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): CarMarkLabelViewHolder {
            return if (i == ItemTypes.TAB || i == ItemTypes.NO_DATA) {
                CarMarkLabelViewHolder(TextView(activity))
            } else {
                CarMarkLabelViewHolder(
                    View.inflate(
                        activity,
                        R.layout.inflater_car_mark_label,
                        null
                    )
                )
            }
        }

        override fun getItemViewType(position: Int): Int {
            return mCarMarkList!![position].type
        }

        /**
         * In edit mode the badge shows a filled circle with the selection number, or an empty
         * outlined circle when the cell is not selected. Outside edit mode the badge is INVISIBLE,
         * so it still takes space and the cell size does not change.
         */
        fun setFocus(view: AppCompatTextView?, i: Int) {
            if (mIsEditing) {
                view?.visibility = View.VISIBLE

                if (mSelectedMap.containsKey(mCarMarkList!![i])) {
                    view?.setBackgroundResource(R.drawable.bg_circle_fill_themecolor)
                    view?.text = mSelectedMap[mCarMarkList!![i]].toString()
                } else {
                    view?.setBackgroundResource(R.drawable.bg_circle_fill_white_stoke_themecolor)
                    view?.text = ""
                }
            } else {
                view?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Keeps the row's root view; car cells look up their image and badge views inside it on each
     * bind.
     */
    class CarMarkLabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var carView: View? = view
    }
}
