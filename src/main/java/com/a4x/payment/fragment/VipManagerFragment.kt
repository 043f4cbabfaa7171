/*
 * Shows the user's devices grouped by plan tier in one flattened RecyclerView list, lets them move
 * devices between tiers in edit mode, and saves the new order to the server. When sourceFrom is 0
 * the groups come from the server; otherwise they come from a serialized response in the
 * arguments. showDeviceList turns the groups into header, device and footer rows and attaches
 * DeviceDragCallback, which reads editMode, adapter and sourceFrom from this fragment. The
 * toolbar's right button enters edit mode and, on the next tap, calls updatePosition, which
 * rebuilds per-tier serial lists from the current row order.
 */
package com.a4x.payment.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.a4x.payment.FragmentCloseListener
import com.a4x.payment.R
import com.a4x.payment.fragment.adapter.VipManagerAdapter
import com.pay.paymentcore.PayApiClient
import com.a4x.paymentcore.model.response.VipServiceResponse
import com.belvovia.common.utils.StatusBarUtils
import com.ai.addx.model.PaySupportDevice
import com.ai.addx.model.VimManagerBean
import com.ai.addx.model.VipPositionManagerData
import com.ai.addx.model.request.BaseEntry
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxnet.ApiClient
import com.base.resmodule.view.MyToolBar
import com.blankj.rxbus.RxBus
import kotlinx.android.synthetic.main.fragment_vip_manager.*
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VipManagerFragment : SwipeDismissFragment() {
    /**
     * Read by DeviceDragCallback to allow long-press drag; only toggleEditMode changes it.
     */
    var editMode = false
    /**
     * showDeviceList replaces this with a new adapter, and the drag callback reads the property on
     * each event, so it sees the current adapter.
     */
    var adapter: VipManagerAdapter = VipManagerAdapter(ArrayList())

    private val callback = DeviceDragCallback(this)
    /**
     * 0 means data is fetched from the server; any other value uses source_data.
     * DeviceDragCallback's support rules also branch on it.
     */
    val sourceFrom by lazy {
        arguments?.getInt("source_from", 0) ?: 0
    }
    /**
     * Builds two groups from the passed response: the active plan tier with its devices, and an
     * out-of-plan group with tierId -1 and maxDeviceNum 0 holding both not-in-tier lists. The
     * second sets customSupportAllDevice, so doNotSupport accepts any device dropped there. The
     * value is null when no response was passed.
     */
    private val sourceData: ArrayList<VimManagerBean>? by lazy {
        val bean = arguments?.getSerializable("source_data") as? VipServiceResponse.DataBean
            ?: return@lazy null
        val bean1 = VimManagerBean().apply {
            tierId = bean.serviceActiveDevice?.tierId
            tierName = bean.serviceActiveDevice?.tierNameKey?.let {
                GlobalSwap.stringValue(
                    it, requireActivity()
                )
            }
            tierNameKey = bean.serviceActiveDevice?.tierNameKey
            maxDeviceNum = bean.serviceActiveDevice?.maxDeviceNum
            activeDeviceList = bean.serviceActiveDevice?.activeDeviceList
        }
        val bean2 = VimManagerBean().apply {
            tierId = -1
            tierName = bean.outOfPlanKey?.let {
                GlobalSwap.stringValue(
                    it, requireActivity()
                )
            }
            maxDeviceNum = 0
            activeDeviceList = ArrayList<PaySupportDevice>().apply {
                addAll(bean.notInTierDeviceList ?: emptyList())
                addAll(bean.notInTierDeviceThirdPartyList ?: emptyList())
            }
            customSupportAllDevice = true
        }
        arrayListOf(bean1, bean2)

    }



    override fun getLayoutId(): Int {
        return R.layout.fragment_vip_manager
    }

    override fun onBackPressed(): Boolean {
        // Back is always consumed, so an unsaved edit can be confirmed before leaving.
        confirmExit()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StatusBarUtils.setCommonUI(requireActivity(), false)
    }

    override fun onDismiss() {
        // Tells a host activity that implements FragmentCloseListener that this page closed, and
        // posts REFRESH_DEVICE_LIST on RxBus so listeners can reload their device lists.
        super.onDismiss()
        requireActivity().supportFragmentManager.findFragmentByTag(VipServiceOldActivity::class.java.name)
        (requireActivity() as? FragmentCloseListener)?.onFragmentClosed(
            VipManagerFragment::class.java.name
        )
        RxBus.getDefault().post(Any(), "REFRESH_DEVICE_LIST")
    }

    @SuppressLint("InflateParams", "StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (toolbar as MyToolBar).setTitle(R.string.device_manager).setOnLeftClickListener {
            confirmExit()

        }.setLeftDrawable(R.mipmap.ic_arrow_black).setRightText(R.string.edit)
            .setOnRightClickListener {
                if (!editMode) {
                    toggleEditMode()
                } else {
                    updatePosition(false)
                }
            }
            .setStatusBarColorWhenFullScreen(requireActivity(), true).setBackgroundColor(
                if (AppFuntionHelper.supportDayNightMode()) GlobalSwap.colorInt(R.color.surfaceContainerLowest)
                else Color.WHITE
            )
        (toolbar as MyToolBar).rightTextView.visibility = View.VISIBLE
        loadDataAndSetToUI()
    }

    internal fun confirmExit() {
        // Outside edit mode the page closes at once; in edit mode, the dialog's right button
        // closes without saving and the left one does nothing further.
        if (!editMode) {
            onDismiss()
        } else {
            CommonCornerDialog(requireActivity()).setMessage(R.string.change_not_save)
                .setLeftClickListener { }.setRightClickListener {
                    onDismiss()
                }.show()
        }
    }

    /** The toolbar's right button: the first tap enters edit mode, the next saves the order. */
    internal fun onEditOrSaveClick() {
        if (!editMode) {
            toggleEditMode()
        } else {
            updatePosition(false)
        }
    }

    private fun toggleEditMode() {
        // Also switches the toolbar label and the adapter's display; updatePosition calls this
        // after a successful save to leave edit mode.
        editMode = !editMode
        (toolbar as MyToolBar).setRightText(if (editMode) R.string.done else R.string.edit)
        adapter.setEditMode(editMode)
    }

    internal fun loadDataAndSetToUI() {
        // A null server response is handled like an empty list: showDeviceList shows the error
        // view.
        if (sourceFrom == 0) {
            lifecycleScope.launch {
                showLoadingDialog()
                val globalResponse = async(DispatcherProvider.worker()) {
                    GlobalSwap.await(
                        PayApiClient.sInstance.queryVipDevicePosition(
                            BaseEntry()
                        )
                    )
                }
                showDeviceList(globalResponse.await()?.data)
                dismissLoadingDialog()
            }

        } else {
            showDeviceList(sourceData)
        }
    }

    /**
     * Flattens the groups into rows: each group becomes a header (viewType 1 for the first, 3 for
     * the rest) followed by its devices, and one footer (viewType 2) follows the last group.
     * Groups [A, B] and [C] give [h1, A, B, h3, C, footer], the layout that DeviceDragCallback and
     * updatePosition depend on.
     */
    private fun showDeviceList(list: List<VimManagerBean>?) {
        if (!list.isNullOrEmpty()) {
            vip_manager_list.visibility = View.VISIBLE
            ll_error_container.visibility = View.GONE
            val dataList = ArrayList<PaySupportDevice>()
            val sContainerSize = list.size
            list.forEachIndexed { index, data ->
                val device = PaySupportDevice().apply {
                    groupData = data
                    viewType = if (index == 0) {
                        1
                    } else {
                        3
                    }
                }
                dataList.add(device)
                // A group without devices gets an empty list, so its activeDeviceList is never
                // null afterwards.
                if (data.activeDeviceList == null) {
                    data.activeDeviceList = ArrayList()
                }
                data.activeDeviceList?.forEach {
                    dataList.add(it)
                }
                if (index == sContainerSize - 1) {
                    val footerDevice = PaySupportDevice().apply {
                        viewType = 2
                    }
                    dataList.add(footerDevice)
                }
            }
            (toolbar as MyToolBar).rightTextView.visibility = View.VISIBLE
            vip_manager_list.layoutManager = LinearLayoutManager(context)
            adapter = VipManagerAdapter(dataList)
            vip_manager_list.adapter = adapter
            // A new ItemTouchHelper with the shared callback is attached each time a non-empty
            // list is shown.
            val mItemTouchHelper = ItemTouchHelper(callback)
            mItemTouchHelper.attachToRecyclerView(vip_manager_list)
        } else {
            ll_error_container.visibility = View.VISIBLE
            vip_manager_list.visibility = View.GONE
            // Retry repeats the whole load, including the server request when sourceFrom is 0.
            ll_error_retry.setOnClickListener {
                loadDataAndSetToUI()
            }
        }
    }

    /**
     * Sends one DeviceOrder per header, keyed by tierId; a null tierId becomes 0, and a repeated
     * tierId keeps only the last group. Each header starts a fresh snList that its DeviceOrder
     * holds by reference, so later device rows land in that header's order, and a device without a
     * serial number is sent as "-". For [h1 tier 5, A, B, h3 tier -1, C, footer], the request
     * lists 5 → [A, B] and -1 → [C].
     */
    internal fun updatePosition(isInQuit: Boolean) {
        lifecycleScope.launch {
            showLoadingDialog()
            val map = HashMap<Int, VipPositionManagerData.DeviceOrder>()
            var snList = ArrayList<String>()
            adapter.data.forEach { bean ->
                if (bean.viewType == 2) return@forEach
                if (bean.viewType == 1 || bean.viewType == 3) {
                    snList = ArrayList()
                    val tierId = bean.groupData?.tierId ?: 0
                    val deviceOrder = VipPositionManagerData.DeviceOrder().apply {
                        this.tierId = bean.groupData?.tierId ?: 0
                        activeDeviceSnList = snList
                    }
                    map[tierId] = deviceOrder
                } else if (bean.viewType == 0) {
                    snList.add(bean.serialNumber ?: "-")
                }
            }
            val resp = withContext(DispatcherProvider.worker()) {
                GlobalSwap.await(
                    ApiClient.getInstance().updateVipDevicePosition(VipPositionManagerData().apply {
                        list = map.values.toList()
                    })
                )
            }
            dismissLoadingDialog()
            // Result 0 leaves edit mode and, when isInQuit is set, closes the page. -2006 shows a
            // reminder dialog and any other result shows a toast; both stay in edit mode.
            if (resp?.result == 0) {
                toggleEditMode()
                ToastUtils.showShort(R.string.setup_success)
                if (isInQuit) {
                    onDismiss()
                }
            } else if (resp?.result == -2006) {
                CommonCornerDialog(requireActivity()).setTitleText(R.string.device_selection_reminder_title)
                    .setMessage(R.string.device_selection_reminder_descr)
                    .setConfirmText(R.string.close_btn).show()
            } else {
                ToastUtils.showShort(R.string.open_fail_retry)
            }
        }
    }


    companion object {
        /**
         * from becomes source_from, and a non-null source becomes source_data. With the default of
         * 0, the page loads from the server and ignores source.
         */
        fun start(context: BaseActivity, from: Int = 0, source: VipServiceResponse.DataBean? = null) {
            val intent = VipManagerFragment().apply {
                arguments = Bundle().apply {
                    putInt("source_from", from)
                    source?.run {
                        putSerializable("source_data", source)
                    }
                }
            }
            context.jumpToPage(intent)
        }
    }
}
