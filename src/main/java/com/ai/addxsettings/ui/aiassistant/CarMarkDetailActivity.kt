/*
 * Shows one vehicle label from the launching intent as a 3-column grid: a full-width header row,
 * then the label's images. From this screen the user can rename the label, mark or unmark it, and
 * delete selected images. Each action shows a loading dialog and calls CarMarkViewModel. Success
 * results come back through the two observers registered in onPrepare, which update carReIdBean
 * and the adapter. The mIsEditing flag and the adapter's selection map are shared by the back
 * handling, the header binding, the item clicks and the delete button.
 */
package com.ai.addxsettings.ui.aiassistant

import com.ai.addxbase.mvvm.RxViewModel
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.request.CarReIdBean
import com.ai.addx.model.request.ImageBean
import com.ai.addx.model.request.ItemTypes
import com.ai.addx.model.request.UpdateCarMarkEntry
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.facebook.drawee.view.SimpleDraweeView

class CarMarkDetailActivity : BaseToolBarActivity() {
    /**
     * Deserialized from the intent in initData, then changed in place by the refresh methods
     * (marked, labelName), so the header always reflects the latest successful server result.
     */
    var carReIdBean: CarReIdBean? = null
    private var carMarkDescAdapter: CarMarkDescAdapter? = null
    var isMarkLabels: ArrayList<String>? = null
    private lateinit var mCarMarkViewModel: CarMarkViewModel
    /**
     * Read by onBackPressed, by header and item binding, and by the click handlers. Only
     * setEditing and exitEdit change it.
     */
    var mIsEditing = false//增加编辑模式,这个属性只用于界面切换
    override fun getLayoutId(): Int {
        return R.layout.activity_car_mark_detail
    }

    /**
     * Builds a one-entry map from labelId to the image ids. The request is sent only if the user
     * confirms with the right-hand button. The title depends on the count: 1 id uses delete_photo,
     * 3 ids use delete_photos.
     */
    fun deleteImages(imgs: ArrayList<String>) {
        val imageMap = HashMap<String, ArrayList<String>>().apply {
            put(carReIdBean?.labelId!!, imgs)
        }
        val dialog = CommonCornerDialog(this)
        dialog
            .setLeftText(R.string.cancel)
            .setRightText(R.string.ok)
            .setRightClickListener {
                showLoadingDialog()
                mCarMarkViewModel.updateCarMarks(UpdateCarMarkEntry().apply {
                    this.setDeleteLabelImages(imageMap)
                }, CarMarkViewModel.UpdateCarMarkType.DELETE_IMAGE)
            }
        if (imgs.size == 1) {
            dialog.setTitleText(R.string.delete_photo)
        } else {
            dialog.setTitleText(R.string.delete_photos)
        }
        dialog.show()
    }

    /**
     * Called by the observer when DELETE_IMAGE succeeds. The adapter removes whatever is still in
     * its own selection map, not the imageMap argument, so the selection must stay unchanged
     * between confirming and this callback.
     */
    fun refreshDeleteImageUi(imageMap: HashMap<String, ArrayList<String>>) {
        ToastUtils.showShort(R.string.deleted_successfully)
        carMarkDescAdapter?.updateAfterDeleted()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * In edit mode, back only leaves edit mode. Otherwise it sets CarMarkActivity.RET_CODE as the
     * result and closes the screen.
     */
    override fun onBackPressed() {
        if (mIsEditing) {
            carMarkDescAdapter?.exitEdit()
        } else {
            setResult(CarMarkActivity.RET_CODE)
            finish()
        }
    }

    override fun initData() {
        // The toolbar's left button goes through onBackPressed, so it behaves exactly like the
        // back key, including leaving edit mode.
        myToolBar.setOnLeftClickListener {
            onBackPressed()
        }
        // mCarMarkViewModel is lateinit, and every click and observer in this class uses it, so it
        // must be assigned here before any of them run.
        mCarMarkViewModel = ViewModelUtils.get(CarMarkViewModel::class.java, this)

        carReIdBean = intent.getSerializableExtra(CarMarkActivity.LABEL_EXTRA) as CarReIdBean
        isMarkLabels = intent.getStringArrayListExtra(CarMarkActivity.IS_MARK)

        if (carReIdBean != null) {
            // Position 0 is a synthetic ImageBean flagged isTab, which becomes the header. The
            // real images follow at positions 1..n, so 5 images give 6 items.
            val imageBeanList = ArrayList<ImageBean>()
            val tabImageBean = ImageBean()
            tabImageBean.isTab = true
            imageBeanList.add(tabImageBean)
            imageBeanList.addAll(carReIdBean?.images!!)
             carMarkDescAdapter = CarMarkDescAdapter(imageBeanList)
            // The header takes all 3 spans and each image takes 1. With 5 images the rows are:
            // header, then 3 images, then 2 images.
            val layoutManager = GridLayoutManager(this, 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (carMarkDescAdapter?.getItemViewType(position) == ItemTypes.TAB) 3 else 1
                    }
                }
            }
            findViewById<RecyclerView>(R.id.gl_img_container).apply {
                this.layoutManager = layoutManager
                addItemDecoration(
                    CarMarkGridSpacingItemDecoration(
                        3, DensityUtils.dp2px(4f), false
                    )
                )
                adapter = carMarkDescAdapter
            }
        }
    }

    /**
     * Serves two view types, the header and the image cells. It keeps references to the header's
     * views so the activity can update them without a rebind. It also tracks which images the user
     * selected in edit mode.
     */
    inner class CarMarkDescAdapter(var mImageBeanList: ArrayList<ImageBean>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var mTitle: AppCompatTextView? = null
        var mSubTitle: AppCompatTextView? = null
        /**
         * Reassigned every time the header is bound. It is null until the first bind, so
         * updateLabelMark, setEditing and exitEdit only change the header after that.
         */
        var mHead: View? = null//保存起来用以实现编辑模式刷新
        /**
         * Maps each selected ImageBean to its selection number, size+1 at the time it was tapped.
         * Numbers are not renumbered on removal: select A(1), select B(2), unselect A, select C
         * gives C the number 2. The LinkedHashMap keeps tap order, which the delete button uses.
         */
        var mSelectedMap = LinkedHashMap<ImageBean, Int>()

        override fun getItemCount(): Int {
            return mImageBeanList!!.size
        }

        override fun getItemViewType(position: Int): Int {
            // isTab is force-unwrapped, so every ImageBean in the list, including server images,
            // must have a non-null isTab.
            return if (mImageBeanList!![position].isTab!!) ItemTypes.TAB else ItemTypes.DATA
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemViewType = getItemViewType(position)
            if (ItemTypes.TAB == itemViewType) {
                LogUtils.d("", "onBindViewHolderonBindViewHolder------")
                mHead = holder.itemView
                // The header is collapsed by setting it GONE and its height to 0, and restored
                // with WRAP_CONTENT. This matches what setEditing and exitEdit do directly.
                if (mIsEditing){
                    mHead?.visibility=View.GONE
                    mHead?.layoutParams?.height=0
                }else{
                    mHead?.visibility=View.VISIBLE
                    mHead?.layoutParams?.height=ViewGroup.LayoutParams.WRAP_CONTENT
                }
                holder.itemView.findViewById<SimpleDraweeView>(R.id.iv_car_category)
                    .apply {
                        NetImageLoader.loadNetImageToView(this, carReIdBean?.coverImageUrl)
                    }
                mTitle = holder.itemView.findViewById(R.id.tv_title)
                mSubTitle = holder.itemView.findViewById(R.id.tv_subtitle)
                // Renaming is blocked in edit mode. The result comes back to onActivityResult,
                // which matches only the result code CHANGE_NAME_CODE.
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_change_name_contariner)
                    .setOnClickListener {
                        if (!mIsEditing) {
                            startActivityForResult(
                                CarMarkChangeNameActivity.newIntent(
                                    this@CarMarkDetailActivity,
                                    carReIdBean!!.labelName,
                                    this@CarMarkDetailActivity
                                )!!, AppConstant.REQUEST_CODE
                            )
                        }
                    }
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_mark)
                    .setOnClickListener {
                        // Only an explicit false sends a mark request. Both true and null send a
                        // cancel-mark request.
                        if (carReIdBean?.marked == false) {
                            markLabel(arrayListOf(carReIdBean?.labelId!!))
                        } else {
                            cancelMarkLabel(arrayListOf(carReIdBean?.labelId!!))
                        }
                    }
                // Runs on every header bind so the mark button and title match carReIdBean after
                // scrolling or notifyDataSetChanged.
                updateLabelMark()
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_edit)
                    .setOnClickListener {
                        if (!mIsEditing) {
                            setEditing()
                        } else {
                            exitEdit()
                        }
                    }
                // When the list holds only the header, there are no images to edit, so the edit
                // button is hidden.
                if (mImageBeanList?.size == 1) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tv_edit)
                        .visibility = View.GONE
                }
            } else {
                mImageBeanList!![position]?.run {
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.sdv_image)
                        .apply {
                            NetImageLoader.loadNetImageToView(this, url)
                        }

                    // tvFocus and the view from the next lookup are the same R.id.tv_focus view.
                    // tvFocus is captured so the click listener can restyle it.
                    val tvFocus = holder.itemView.findViewById<View>(R.id.tv_focus)
                    holder.itemView.findViewById<AppCompatImageView>(R.id.tv_focus)
                        .apply {
                            setFocus(this, position)
                        }
                    // Taps only toggle selection in edit mode. position is captured at bind time;
                    // after a deletion, notifyDataSetChanged rebinds every cell, so the positions
                    // are refreshed.
                    holder.itemView.setOnClickListener {
                        if (mIsEditing){
                            if (mSelectedMap.containsKey(mImageBeanList!![position])){
                                mSelectedMap.remove(mImageBeanList!![position])
                            }else{
                                mSelectedMap.put(mImageBeanList!![position],mSelectedMap.size+1)
                            }
                            setFocus(tvFocus as AppCompatImageView?, position)
                        }
                    }

                }
            }
        }

        /**
         * Marked: filled theme background, white text, and the title shows labelName, or
         * known_vehicle if it is empty. Unmarked: this also clears labelName in the bean itself,
         * so after re-marking the title shows known_vehicle until the label is renamed. marked!!
         * throws if marked is null.
         */
        fun updateLabelMark() {
            val tvMark = mHead?.findViewById<AppCompatTextView>(R.id.tv_mark)
            if (carReIdBean?.marked!!) {
                tvMark?.background =
                    getDrawable(R.drawable.a4x_shape_rect_theme_half_circle)
                tvMark?.setTextColor(Color.parseColor("#ffffff"))
                mTitle?.run {
                    text = if (carReIdBean?.labelName.isNullOrEmpty()) {
                        getString(R.string.known_vehicle)
                    } else {
                        carReIdBean?.labelName
                    }
                }
                mTitle?.visibility = View.VISIBLE
                mSubTitle?.visibility = View.VISIBLE
            } else {
                carReIdBean?.labelName = ""
                tvMark?.background =
                    getDrawable(R.drawable.bg_fill_f5f6fa_corners_whole)
                tvMark?.setTextColor(Color.parseColor("#333333"))
                mTitle?.text = ""
                mTitle?.visibility = View.GONE
                mSubTitle?.visibility = View.GONE
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            // Both layouts are inflated without a parent, so the layout_ attributes on their root
            // views are not applied, and the RecyclerView supplies the layout params instead.
            return if (viewType == ItemTypes.TAB) {
                object : RecyclerView.ViewHolder(
                    View.inflate(
                        this@CarMarkDetailActivity,
                        R.layout.inflater_carmark_desc_head,
                        null
                    )
                ) {}
            } else {
                object : RecyclerView.ViewHolder(
                    View.inflate(
                        this@CarMarkDetailActivity,
                        R.layout.inflater_car_mark_desc_label,
                        null
                    )
                ) {}
            }
        }

        /**
         * Outside edit mode the marker is INVISIBLE, so it keeps its space and the cells do not
         * shift. In edit mode, a selected image shows a filled circle with a check; an unselected
         * one shows an outlined, empty circle.
         */
        fun setFocus(
            tvFocus: AppCompatImageView?,
            position: Int
        ){
            if (mIsEditing){
                tvFocus?.visibility=View.VISIBLE
                if (mSelectedMap.containsKey(mImageBeanList!![position])){
                    //选中
                    tvFocus?.setBackgroundResource(R.drawable.bg_circle_fill_themecolor)
                    tvFocus?.setImageResource(R.mipmap.carmark_selected)
                }else{
                    tvFocus?.setBackgroundResource(R.drawable.bg_circle_fill_white_stoke_themecolor)
                    tvFocus?.setImageDrawable(null)
                }
            }else{
                tvFocus?.visibility=View.INVISIBLE
            }
        }

        /**
         * The 100dp bottom margin keeps the last grid row above the bottom bar that becomes
         * visible here. mIsEditing is set before notifyDataSetChanged so the rebind shows the
         * focus markers and keeps the header collapsed.
         */
        fun setEditing(){
            findViewById<RecyclerView>(R.id.gl_img_container).apply {
                (layoutParams as ConstraintLayout.LayoutParams).bottomMargin=DensityUtils.dp2px(100f)
            }
            mHead?.visibility=View.GONE
            mHead?.layoutParams?.height=0
            findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container).visibility=View.VISIBLE
            mIsEditing=true
            notifyDataSetChanged()
        }

        /**
         * Mirrors setEditing. The selection map is not cleared here, so images chosen earlier show
         * as selected again the next time edit mode is entered.
         */
        fun exitEdit(){
            findViewById<RecyclerView>(R.id.gl_img_container).apply {
                (layoutParams as ConstraintLayout.LayoutParams).bottomMargin=0
            }
            mHead?.visibility=View.VISIBLE
            mHead?.layoutParams?.height=ViewGroup.LayoutParams.WRAP_CONTENT
            findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container).visibility=View.GONE
            mIsEditing=false
            notifyDataSetChanged()
        }

        /**
         * Removes each selected bean from the list, using ArrayList.remove and therefore equals.
         * It then clears the selection and rebinds. If all 3 of 3 images are deleted, the size
         * drops to 1 (only the header), and edit mode ends.
         */
        fun updateAfterDeleted() {
            for (entry in mSelectedMap.entries) {
                mImageBeanList?.remove(entry.key)
            }
            mSelectedMap.clear()
            notifyDataSetChanged()
            if (mImageBeanList?.size==1){
                exitEdit()
            }
        }
    }

    /**
     * The name the user typed is shown only after the mUpdateCarMarkName observer reports success.
     */
    fun updateLabelName(labelId: String, labelName: String?) {
        showLoadingDialog()
        mCarMarkViewModel.updateCarMarkName(labelId, labelName)
    }

    /**
     * Updates both the bean and the bound title directly, so no rebind is needed for a rename.
     */
    fun refreshUpdateCarMarkNameUi(name: String) {
        carReIdBean?.labelName = name
        carMarkDescAdapter?.mTitle?.text = name
    }

    fun markLabel(labels: ArrayList<String>) {
        showLoadingDialog()
        mCarMarkViewModel.updateCarMarks(UpdateCarMarkEntry().apply {
            this.setMarkLabelIds(labels)
        }, CarMarkViewModel.UpdateCarMarkType.MARK)
    }

    /**
     * Toggles marked rather than setting it. The observer calls this for both MARK and CANCEL_MARK
     * successes, so exactly one success per request keeps the flag in step with the server.
     */
    fun refreshMarkLabelUi(labels: ArrayList<String>) {
        carReIdBean?.marked = !carReIdBean?.marked!!
        carMarkDescAdapter?.updateLabelMark()
    }

    fun cancelMarkLabel(labels: ArrayList<String>) {
        showLoadingDialog()
        mCarMarkViewModel.updateCarMarks(UpdateCarMarkEntry().apply {
            this.setUnmarkLabelIds(labels)
        }, CarMarkViewModel.UpdateCarMarkType.CANCEL_MARK)
    }

    fun refreshUnMarkLabelUi(labels: ArrayList<String>) {
        carReIdBean?.marked = !carReIdBean?.marked!!
        carMarkDescAdapter?.updateLabelMark()
    }

    /**
     * The delete button collects the selected images' ids in tap order, and each id must be
     * non-null. If nothing is selected, it shows a toast instead of the dialog.
     */
    override fun onPrepare() {
        findViewById<AppCompatTextView>(R.id.delete).setOnClickListener {
            val imageUrlList = ArrayList<String>()
            carMarkDescAdapter?.mSelectedMap?.let {
                for (entry in  it) {
                   imageUrlList.add(entry.key.id!!)
                }
            }
            if (imageUrlList.size > 0) {
                deleteImages(imageUrlList)
            } else {
                ToastUtils.showShort(R.string.no_item_selected)
            }
        }
        // Each emission is a pair of state and argument. Only SUCCESS results with a non-null
        // argument are handled; every other state is ignored here.
        mCarMarkViewModel.mUpdateCarMarkType?.observe(this) {
            val arg = it.second
            if (it.first == RxViewModel.State.SUCCESS && arg != null &&
                (arg.mUpdateCarMarkType == CarMarkViewModel.UpdateCarMarkType.MARK ||
                        arg.mUpdateCarMarkType == CarMarkViewModel.UpdateCarMarkType.CANCEL_MARK)
            ) {
                refreshMarkLabelUi(
                    ArrayList(arg.mArg as List<String>)
                )
            } else if (it.first == RxViewModel.State.SUCCESS && arg != null &&
                arg.mUpdateCarMarkType == CarMarkViewModel.UpdateCarMarkType.DELETE_IMAGE
            ) {
                // An empty map is passed because refreshDeleteImageUi takes the images to remove
                // from the adapter's selection.
                refreshDeleteImageUi(HashMap())
            }
        }
        // On SUCCESS, the second value must be the new name; it is force-unwrapped.
        mCarMarkViewModel.mUpdateCarMarkName?.observe(this) {
            if (it.first == RxViewModel.State.SUCCESS) refreshUpdateCarMarkNameUi(
                it.second!!
            )
        }
    }
    /**
     * CHANGE_NAME is the intent extra key for the edited name, and CHANGE_NAME_CODE is the result
     * code that onActivityResult matches.
     */
    companion object {

        val CHANGE_NAME = "CHANGE_NAME"
        val CHANGE_NAME_CODE = 302
    }
    override fun getToolBarTitle(): String = getString(R.string.familiar_vehicle)

    /**
     * Only the result code is checked, not requestCode. A null name from the extra is still passed
     * on to updateLabelName.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == CHANGE_NAME_CODE) {
            val labelName = data?.getStringExtra(CHANGE_NAME)
            updateLabelName(carReIdBean?.labelId!!, labelName)
        }
    }
}
