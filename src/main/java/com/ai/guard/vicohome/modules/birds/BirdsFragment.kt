/*
 * Shows a paged list of bird species cards, or in its place an embedded free-trial payment page,
 * depending on a reminder flag from BirdsViewModel. Every refresh goes through refreshPage, which
 * asks for the VIP product. The vipReminderLiveData observer then either mounts
 * PaymentFreeFragment or requests device data and the first list page. The birdsListLiveData
 * observer replaces or appends rows, sets the empty and error state, and adds a count title. Card
 * taps are mapped to a BirdInfo inside a row and either open its records or show a bottom dialog.
 */
package com.ai.guard.vicohome.modules.birds

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.fragment.PaymentFreeFragment
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.a4x.tracker_core.TrackNodeFactory
import com.belvovia.common.utils.NetworkUtil
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.RecordFilterParams
import com.ai.addx.model.response.BirdInfo
import com.ai.addx.model.response.BirdsListResponse
import com.ai.addx.model.response.BirdsListResponse.BirdsListItem
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.birds.adapter.BirdsListAdapter
import com.ai.guard.vicohome.weiget.view.CustomLoadMoreView
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import com.alibaba.fastjson.JSON
import com.blankj.rxbus.RxBus
import com.handmark.pulltorefresh.library.PullToRefreshBase
import ui.popup.BottomItemInfo
import java.util.ArrayList

class BirdsFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener {

    lateinit var birdsViewModel: BirdsViewModel
    /**
     * Set to false on the first onVisible, so that call does not refresh again right after
     * onViewCreated has already done so.
     */
    var isFirstVisible = true

    lateinit var birdsAdapter: BirdsListAdapter
    lateinit var emptyTextView: TextView
    lateinit var emptyImage: ImageView
    lateinit var llErrorRetry: ViewGroup
    lateinit var birdsNoDeviceTip: TextView
    lateinit var birdListTitle: TextView
    lateinit var birdsInfo: RelativeLayout
    lateinit var birdBuyVip: FrameLayout
    /**
     * Holds the total from the last successful list response. A failed page load reuses it, so the
     * title item keeps the last known species count.
     */
    private var lastBirdsTotal = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_birds
    }

    fun initEmptyView() {
        val emptyView: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_record_empty_page, view as ViewGroup, false)
        emptyImage = emptyView.findViewById(R.id.iv_error_icon)
        emptyTextView = emptyView.findViewById(R.id.tv_error_tips)
        llErrorRetry = emptyView.findViewById(R.id.ll_error_retry)
        llErrorRetry.setOnClickListener {
            refreshPage()
        }
        // Starts in the plain "no data" state, not the failure state, until a load reports
        // otherwise.
        refreshEmpty(false)
        birdsAdapter.emptyView = emptyView
    }

    fun initListener() {
        birdsViewModel.vipReminderLiveData.observe(viewLifecycleOwner) {
            val state = it.first
            val response = it.second
            // A reminder is shown only on success with shouldReminder true; a failed request falls
            // through to the list branch.
            val shouldReminder =
                state == RxViewModel.State.SUCCESS && response.data?.shouldReminder == true
            if (shouldReminder) {
                birdBuyVip.visibility = View.VISIBLE
                birdsInfo.visibility = View.GONE
                // Removes any earlier payment fragment before adding a new one, so repeated
                // refreshes never stack copies under the same tag.
                removeVipPage()
                val transaction = childFragmentManager.beginTransaction()
                val paymentFreeFragment = PaymentFreeFragment(response.data!!, 8)
                transaction.add(R.id.bird_buy_vip, paymentFreeFragment, PaymentFreeFragment::class.java.name)
                Tracker.setTrackNode(this, TrackNodeFactory.TrackNode("spmB" to "free_trial_guide_page"))
                transaction.commit()
            } else {
                Tracker.setTrackNode(this, TrackNodeFactory.TrackNode("spmB" to "birds_tab_page"))
                removeVipPage()
                birdBuyVip.visibility = View.GONE
                birdsInfo.visibility = View.VISIBLE
                // Loads device data and the first page; the true argument marks a fresh first-page
                // request, in contrast to the false used for pull-up paging.
                birdsViewModel.getBirdsDeviceData()
                birdsViewModel.getBirdsData(true)
            }
            // Closes the dialog that refreshPage may have opened, in both branches.
            dismissLoadingDialog()
        }

        birdsViewModel.birdsTabLiveData.observe(viewLifecycleOwner) {
            if (it.first == RxViewModel.State.SUCCESS) {
                val data = it.second
                val serials = data.data?.deviceSerialNumbers
                // The no-device tip shows only on success with a null or empty serial list; any
                // failure hides it like the non-empty case.
                if (serials.isNullOrEmpty()) {
                    birdsNoDeviceTip.visibility = View.VISIBLE
                    return@observe
                }
            }
            birdsNoDeviceTip.visibility = View.GONE
        }

        birdsViewModel.birdsListLiveData.observe(viewLifecycleOwner) {
            var error = false
            // Starts from the previous total, so a failure does not reset the count shown in the
            // title item.
            var total = lastBirdsTotal
            val bList = ArrayList<BirdsListItem>()
            if (it.first == RxViewModel.State.SUCCESS) {
                val response: BirdsListResponse = it.second as BirdsListResponse
                if (response.data != null) {
                    bList.addAll(response.data!!.buildPageData())
                }
                // A response without data counts as total 0 and also overwrites the remembered
                // total.
                total = response.data?.total ?: 0
                lastBirdsTotal = total
                val page = response.data?.page
                // Page 1 replaces the adapter contents; any other page, or a missing page number,
                // appends. For example, page 1 with 5 rows calls setNewData, then page 2 with 3
                // rows calls addData, giving 8 rows.
                if (response.data != null && page != null && page == 1) {
                    Tracker.postTrack(
                        View(context),
                        SpmEventType.EXP,
                        mapOf("spmB" to "birds_tab_page", "spmC" to "species_collect_amount", "amount" to total)
                    )

                    // An empty first page puts the empty view back into the "no data" wording, in
                    // case an earlier failure left it showing retry.
                    if (bList.isEmpty()) {
                        refreshEmpty(false)
                    }
                    birdsAdapter.setNewData(bList as List<Any>)
                } else {
                    birdsAdapter.addData(bList)
                }
            } else {
                // On failure the second value is the page number that was requested, not a
                // response.
                val page = it.second as Int
                // Only a failed first page clears the list and shows the failure state; a failed
                // later page keeps the rows already loaded.
                if (page == 1) {
                    //有空布局的情况
                    birdsAdapter.setNewData(null)
                    refreshEmpty(true)
                    error = true
                }
            }

            // Ends both the adapter's load-more spinner and the pull-to-refresh indicator,
            // whatever the outcome.
            birdsAdapter.loadMoreComplete()
            requireView().findViewById<CustomerRecycleView>(R.id.birds_list)
                .onRefreshComplete()

            // With rows present, the count goes into the list as a title item and the static title
            // is hidden. The static title shows only for an empty list that did not fail.
            if (birdsAdapter.data != null && birdsAdapter.data.isNotEmpty()) {
                birdListTitle.visibility = View.GONE
                birdsAdapter.addTitleItem(total)
            } else if (error) {
                birdListTitle.visibility = View.GONE
            } else {
                birdListTitle.visibility = View.VISIBLE
            }
            dismissLoadingDialog()
        }

        birdsViewModel.mistakeLiveData.observe(viewLifecycleOwner) {
            // Success with true reloads the whole page; success with false, or any failure, shows
            // the error toast.
            if (it.first == RxViewModel.State.SUCCESS && it.second!!) {
                refreshPage()
            } else {
                ToastUtils.showShort(R.string.other_error_with_code)
            }
        }

        // Any post of this event from elsewhere in the app reloads the tab, using the same path as
        // pull-down refresh.
        RxBus.getDefault().subscribe(
            this,
            "EVENT_REFRESH_BIRD_TAB",
            object : RxBus.Callback<String>() {
                override fun onEvent(t: String) {
                    refreshPage()
                }
            }
        )
    }

    fun clickBird(birdsInfo: BirdInfo, position: Int) {
        Tracker.postTrack(
            View(context),
            SpmEventType.CLK,
            mapOf(
                "spmB" to "birds_tab_page",
                "spmC" to "bird_species_card",
                "visit" to birdsInfo.visitedTimes.toString(),
                "species" to birdsInfo.birdStdName
            )
        )

        // Clearing the new-visit mark happens before the record checks, so even expired or
        // recordless cards lose the mark and report the visit.
        if (birdsInfo.neverViewed) {
            birdsViewModel.birdsVisitById(birdsInfo)
            birdsInfo.neverViewed = false
            birdsAdapter.notifyItemChanged(position)
        }
        // A missType of 1 or 2 stops here with its own toast, and no navigation happens.
        if (birdsInfo.missType == 1) {
            ToastUtils.showShort(R.string.bird_toast_record_expired)
            return
        }
        if (birdsInfo.missType == 2) {
            ToastUtils.showShort(R.string.bird_toast_no_record)
            return
        }
        // A card without a last trace id is treated the same as missType 2.
        if (birdsInfo.lastTraceId.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.bird_toast_no_record)
        } else {
            // One app variant opens a Flutter page with the card serialized to JSON. The other
            // switches to the library through an event, then posts a filter holding the bird name,
            // last video time and standard name.
            if (AppFuntionHelper.isKIWIBIT()) {
                GlobalSwap.openFlutterPage("birdDetailListPage", "birdJsonData" to JSON.toJSONString(birdsInfo))
            } else {
                RxBus.getDefault().post("", "EVENT_OPEN_LIBRARY")
                val recordFilterParams = RecordFilterParams()
                recordFilterParams.birdName = birdsInfo.birdName ?: ""
                recordFilterParams.dateMilli = birdsInfo.lastVideoTime ?: 0L
                recordFilterParams.objectNames.addAll(listOf(birdsInfo.birdStdName))
                RxBus.getDefault().post(recordFilterParams, "FILTER_RECORD_OBJECT_NAMES")
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row at this position is asserted non-null and cast to BirdsListItem; each card row
        // holds several BirdInfo entries.
        val multiItem = birdsAdapter.getItem(position)!!
        multiItem as BirdsListItem
        val size = multiItem.birdsItem.size
        var index = 0
        when (view.id) {
            R.id.bird_item_first, R.id.bird_extra_actions_first -> index = 0
            // Maps the tapped slot to an index in the row. With 2 items, the second slot gives 0
            // and the third gives 1; otherwise slots give 0, 1 and 2. For example, size 3 and a
            // tap on the third slot gives index 2.
            R.id.bird_item_second, R.id.bird_extra_actions_second -> index = if (size == 2) 0 else 1
            R.id.bird_item_third, R.id.bird_extra_actions_third -> index = if (size == 2) 1 else 2
        }
        val birdsInfo = multiItem.birdsItem[index] as BirdInfo
        when (view.id) {
            R.id.bird_item_first, R.id.bird_item_second, R.id.bird_item_third -> {
                clickBird(birdsInfo, position)
            }
            R.id.bird_extra_actions_first, R.id.bird_extra_actions_second, R.id.bird_extra_actions_third -> {
                // The dialog is built only while the fragment still has a context.
                context?.let {
                    val gotoVideo = getString(R.string.bird_tab_go_to_video)
                    val mistake = getString(R.string.bird_tab_mark_misrecognized)
                    CommonBottomDialog.Builder(it)
                        .addBottomItems(
                            listOf(
                                BottomItemInfo(R.drawable.ic_photo_video, gotoVideo, needBold = true),
                                BottomItemInfo(R.drawable.ic_question, mistake)
                            )
                        )
                        .itemClick(
                            BirdsDialogCallback(
                                gotoVideo,
                                birdsInfo,
                                this,
                                mistake
                            )
                        )
                        .show()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        birdsViewModel = ViewModelUtils.get(BirdsViewModel::class.java, this)
        // BOTH enables pull-down for a full refresh and pull-up for the next page.
        requireView().findViewById<CustomerRecycleView>(R.id.birds_list).mode =
            PullToRefreshBase.Mode.BOTH
        val rlView = requireView().findViewById<CustomerRecycleView>(R.id.birds_list)
            .refreshableView as RecyclerView
        rlView.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<CustomerRecycleView>(R.id.birds_list)
            .setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
                override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                    refreshPage()
                }

                override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                    // The false argument asks the view model for the following page instead of the
                    // first.
                    birdsViewModel.getBirdsData(false)
                }
            })
        birdsAdapter = BirdsListAdapter()
        // Lets the empty view show together with headers.
        birdsAdapter.setHeaderAndEmpty(true)
        birdsAdapter.setLoadMoreView(CustomLoadMoreView())
        birdsAdapter.setEnableLoadMore(true)
        birdsAdapter.setOnItemChildClickListener(this)
        // Must run after birdsAdapter is created, because it assigns the adapter's empty view.
        initEmptyView()
        rlView.adapter = birdsAdapter
        initListener()
        birdsNoDeviceTip = view.findViewById(R.id.view_birds_no_device_tip)
        birdListTitle = view.findViewById(R.id.bird_list_title)
        birdListTitle.visibility = View.GONE
        birdsInfo = view.findViewById(R.id.birds_info)
        birdBuyVip = view.findViewById(R.id.bird_buy_vip)
        // First load of the tab; onVisible skips its first call because of this.
        refreshPage()
    }

    /**
     * Being offline wins over isFailed. Connected and failed gives the failure text with retry;
     * connected and not failed gives the no-birds text without retry; offline gives the no-network
     * text and icon with retry.
     */
    fun refreshEmpty(isFailed: Boolean) {
        val netStatus = NetworkUtil.isConnected(context?.applicationContext)
        emptyImage.setImageResource(
            if (netStatus) R.mipmap.error_record_list_empty
            else R.mipmap.error_network_unavailable
        )
        var res = if (isFailed) R.string.failed_information else R.string.bird_tab_null_desc
        llErrorRetry.visibility = View.GONE
        if (!netStatus) {
            res = R.string.error_no_net
            llErrorRetry.visibility = View.VISIBLE
        } else if (isFailed) {
            llErrorRetry.visibility = View.VISIBLE
        }
        emptyTextView.setText(res)
    }

    fun refreshPage() {
        // The loading dialog appears only while the page is visible, but the request is sent
        // either way.
        if (this.isPageVisible) {
            showLoadingDialog()
        }
        // The list is never fetched directly here; its observer fetches it only after the reminder
        // check fails or reports no reminder.
        birdsViewModel.getVipProduct()
    }

    override fun onVisible() {
        super.onVisible()
        Tracker.postTrack(View(context), SpmEventType.PV, mapOf("spmB" to "birds_tab_page"))
        if (isFirstVisible) {
            isFirstVisible = false
            return
        }
        refreshPage()
    }

    fun removeVipPage() {
        // Looked up by the same class-name tag used when the fragment was added, so it finds only
        // that payment page.
        val fragment = childFragmentManager
            .findFragmentByTag(
                PaymentFreeFragment::class.java.name
            )
        fragment?.let {
            val beginTransaction = childFragmentManager.beginTransaction()
            beginTransaction.remove(fragment)
            beginTransaction.commit()
        }
    }
}
