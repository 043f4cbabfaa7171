/*
 * Builds the 4G plan rows inside a payment container for two entry points, a free-trial result and
 * a purchase tier list. Each entry point assembles pairs of a product list and a flag, then hands
 * them to setProductViews. That method adds one row per group with a first item, wires a
 * BirdsDialogCallback as the checked listener and checks one row. The purchase path first chooses
 * the yearly list over the half-yearly one and requires it to be comparable with commendProduct4G.
 * It then writes a savings percent onto that list's single-device item. After the rows are set,
 * both paths attach a tracking node to the container and fire a tracking call.
 */
package app.payment.sim4g

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.a4x.payment.R
import com.a4x.payment.utils.PaymentUIHelper
import com.a4x.payment.viewmodel.PayResult
import com.pay.paymentcore.ApiResponse
import com.a4x.paymentcore.model.response.ProductCycleDuration
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.model.response.TierListResponseV4
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.GlobalSwap
import com.ai.guard.vicohome.modules.birds.BirdsDialogCallback
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer

class ProductViewsPresenter(selectedProductList: MutableLiveData<List<ProductList>>):
    Sim4gProductPage(selectedProductList) {
    override fun freeTrialProductViews(
        context: Context,
        container: ViewGroup,
        data: PayResult,
        removed: Boolean,
        productId: Int?
    ) {

        // Order matters: the compare group is pushed first with flag true and the base group
        // second with false, so the compare group becomes row 0 when both have items.
        val list: MutableList<Pair<List<ProductList>?, Boolean>> = mutableListOf<Pair<List<ProductList>?, Boolean>>()

        val compairProducts = data.data?.compairProducts
        list.add(Pair<List<ProductList>?, Boolean>(compairProducts, true))
        list.add(Pair<List<ProductList>?, Boolean>(data.data?.baseProducts, false))

        setProductViews(
            context, container,
            list, productId
        )

        // The node is set only after the rows are added, so the tracking call below reports on a
        // container that already holds its product views.
        Tracker.setTrackNode(
            container, TrackNodeFactory.TrackNode(
                "spmD" to "product_info", "show_result" to true
            )
        )
        PaymentTracker.payTrack(container)
    }

    override fun purchaseListProductViews(
        context: Context,
        container: ViewGroup,
        data: ApiResponse<TierListResponseV4.DataBean>
    ) {

        // Any non-zero response code leaves the container untouched, with no rows, no listener and
        // no tracking.
        if (data.code != 0) return
        // 检查 yearList 和 HalfYearList
        val baseProductList = data.data?.commendProduct4G
        // The yearly list wins whenever it is non-empty. The half-yearly list is only looked at
        // when the yearly one is null or empty, and the multiplier follows the choice (12f or 6f).
        val cycleList =
            when {
                // 优先处理 yearList
                data.data?.commendProduct4GYearList?.isNotEmpty() == true -> {
                    val list = data.data?.commendProduct4GYearList!!
                    // A failed comparison returns from the whole method, so nothing is shown or
                    // tracked even if the half-yearly list could have been compared.
                    if (!canCompare(list, baseProductList)) return
                    applySavingsPercent(
                        data.data?.commendProduct4GYearList,
                        baseProductList,
                        12f
                    )
                    // This is the same list instance that applySavingsPercent just updated, so the
                    // row built from it carries the new savings value.
                    data.data?.commendProduct4GYearList!!
                }

                // 其次处理 HalfYearList
                data.data?.commendProduct4GHalfYearList?.isNotEmpty() == true -> {
                    val list = data.data?.commendProduct4GHalfYearList!!
                    if (!canCompare(list, baseProductList)) return
                    applySavingsPercent(
                        data.data?.commendProduct4GHalfYearList,
                        baseProductList,
                        6f
                    )
                    data.data?.commendProduct4GHalfYearList!!
                }
                // 如果两个都不符合条件，直接退出
                else -> return
            }

        // 设置商品视图
        setProductViews(
            context, container,
            listOf(Pair(cycleList, true), Pair(baseProductList, false)), null
        )
        Tracker.setTrackNode(
            container,
            TrackNodeFactory.TrackNode("spmC" to "product_offer")
        )
        PaymentTracker.paySPMCTrack(container)
    }

    /**
     * 计算并应用每月节省的百分比
     */
    private fun applySavingsPercent(
        cycleList: List<ProductList>?,
        baseList: List<ProductList>?,
        multiplier: Float
    ) {
        // 查找周期产品和对应的基础产品
        val cycleItem = cycleList?.find { it.maxDeviceNum == 1 }
        // find returns the first match, so any later items with maxDeviceNum 1 are ignored on both
        // sides.
        val baseItem = baseList?.find { it.maxDeviceNum == 1 }

        // 只有在周期产品存在时才计算，基础产品缺失时价格按 0 计
        if (cycleItem != null) {
            val cyclePrice = cycleItem.priceMicro ?: 0L
            val basePrice = baseItem?.priceMicro ?: 0L
            // Only this one item is written. Other items in the cycle list keep whatever
            // savePercentOfMontly they already had.
            cycleItem.savePercentOfMontly =
                PaymentUIHelper.calculateSavingsPercentage(cyclePrice, basePrice, multiplier)
        }
    }

    /**
     * 检查两个产品列表是否满足以下条件：
     * 1. otherList 不为空
     * 2. 两者大小相同
     * 3. 两者中都存在 item.maxDeviceNum == 1 的项
     */
    private fun canCompare(list: List<ProductList>, otherList: List<ProductList>?): Boolean {
        // 查看是否存在 maxDeviceNum 为 1 的项
        val item1 = list.find { it.maxDeviceNum == 1 }
        // For example, a list of 3 with a one-device item against an otherList of 2 gives false on
        // size alone, even though both contain such an item.
        val item2 = otherList?.find { it.maxDeviceNum == 1 }
        // 检查是否满足所有条件
        return otherList != null && list.size == otherList.size && item1 != null && item2 != null
    }

    /**
     * 根据产品列表及其周期信息，动态设置商品视图，并处理选中状态。
     * @param context 当前上下文
     * @param containerView 包含产品视图的容器
     * @param productLists 要展示的产品列表，每项为产品列表及传给 setProductItemInfo 的标记
     * @param selectedProductId 需要选中的产品ID
     */
    private fun setProductViews(
        context: Context,
        containerView: ViewGroup,
        productLists: List<Pair<List<ProductList>?, Boolean>>,
        selectedProductId: Int?
    ) {
        // 获取 4G 套餐数据线性布局容器
        val planData4GLinearLayout =
            GlobalSwap
                .id(R.id.ll_sim4g_plan_data, containerView) as CheckLinearLayoutContainer
        // Rows are appended with addView, so any children already in this layout stay in front of
        // the new ones.
        planData4GLinearLayout.visibility = android.view.View.VISIBLE

        // 遍历产品列表，为每组的首个产品添加视图
        productLists.forEach { product ->
            val cycle = when (product.first?.getOrNull(0)?.localBillingCycleDuration) {
                // The title comes only from the first item's localBillingCycleDuration. A value
                // matching none of the three cycles yields an empty title.
                ProductCycleDuration.Monthly.cycleDuration ->
                    GlobalSwap
                        .string(R.string.monthly_tab_title, context)

                ProductCycleDuration.HalfYearly.cycleDuration ->
                    GlobalSwap
                        .string(R.string.six_month_4g_product_title, context)

                ProductCycleDuration.Yearly.cycleDuration ->
                    GlobalSwap
                        .string(R.string.yealy_tab_title, context)

                else -> ""
            }

            // 获取产品布局视图并添加到容器
            product.first?.getOrNull(0)?.let { cycleList ->
                planData4GLinearLayout.addView(
                    PaymentUIHelper.setProductItemInfo(
                        context, cycleList, product.second, cycle, null
                    )
                )
            } ?: LogUtils.d(Sim4GLogTag.TAG, "setProductItemInfo item is empty")
        }

        // 设置选中变化监听器
        val shownLists = productLists.filter { it.first?.getOrNull(0) != null }
        // The listener receives the same filtered list that the check indices below are based on,
        // so index i refers to the i-th added row.
        planData4GLinearLayout.setOnCheckedChangeListener(
            BirdsDialogCallback(planData4GLinearLayout, this, shownLists, context)
        )

        // 处理选中状态
        if (selectedProductId != null) {
            // 遍历产品列表并选中指定的产品
            val isProductChecked = shownLists.withIndex().find { (_, product) ->
                product.first?.getOrNull(0)?.productId == selectedProductId
            }?.let { (index, _) ->
                planData4GLinearLayout.check(index)
                // The check index counts only the groups that added a view, so it matches the
                // view position.
                true
            } ?: false

            // 如果未找到匹配的产品，默认选中第一个
            if (!isProductChecked) {
                // Falls back to the first added row when the requested product id is not the first
                // item of any shown group.
                planData4GLinearLayout.check(0)
            }
        } else {
            // 如果没有指定，默认选中第一个
            planData4GLinearLayout.check(0)
        }
    }
}
