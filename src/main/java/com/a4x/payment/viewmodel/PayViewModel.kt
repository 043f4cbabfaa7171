/*
 * Decides whether a VIP tier reminder should show and stores the account's pay type in
 * AppPreferences. It also builds the free-trial 4G product lists by turning server-recommended
 * products into ProductList entries, asking Google for their prices and publishing the result.
 * Both flows report through LiveData fields that observers read. The companion helpers convert
 * server products, check that the recommended and monthly lists match, copy Google prices onto
 * matching products and tag each product with a billing cycle.
 */
package com.a4x.payment.viewmodel

import app.settings.AppPreferences
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.a4x.payment.utils.PaymentUIHelper
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.GoogleProduct
import com.pay.paymentcore.PayApiClient
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.PayProduct
import com.pay.paymentcore.ResultCallback
import com.a4x.paymentcore.model.response.PayTypeResponse
import com.a4x.paymentcore.model.response.ProductCycleDuration
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.model.response.TierListResponseV4
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxnet.ApiClient
import kotlinx.coroutines.launch

class PayViewModel(application: Application) : RxViewModel(application) {

    /**
     * Gets null when the reminder request fails, returns a nonzero result or has no data, so
     * observers must handle a null value.
     */
    var mVipTierReminder: MutableLiveData<ShouldReminderResponse.ShouldReminderData> =
        MutableLiveData()

    /**
     * Runs in viewModelScope, so the request is dropped once the ViewModel is cleared. The pay
     * type is saved from the reminder when one is due; otherwise it comes from a second
     * fetchPayType request.
     */
    fun checkVipTierReminder() {
        viewModelScope.launch {
            val shouldPayResponse: ShouldReminderResponse? = GlobalSwap.await(
                ApiClient.getInstance().checkVipTierReminder(
                    BaseEntry()
                )
            )

            if (shouldPayResponse == null || shouldPayResponse.result != 0 || shouldPayResponse.data == null) {
                mVipTierReminder.postValue(null)
            } else {
                // When a reminder is due, its own payType is saved, or -1 if it is absent, and the
                // second request below is skipped.
                if (shouldPayResponse.data?.shouldReminder == true) {
                    AppPreferences.getInstance(MyApp.instance).setPayTypeInfo(
                        shouldPayResponse.data?.payType ?: -1
                    )
                }
                mVipTierReminder.postValue(shouldPayResponse.data)
            }

            //查询支付方式
            if (shouldPayResponse?.data?.shouldReminder != true) {
                // Runs when the reminder failed or shouldReminder is false or null. The LiveData
                // has already been posted, so observers can react before this preference is
                // written; a null response stores -1.
                val response: PayTypeResponse? = GlobalSwap.await(
                    PayApiClient
                        .sInstance
                        .fetchPayType(
                            BaseEntry()
                        )
                )
                AppPreferences.getInstance(MyApp.instance).setPayTypeInfo(
                    response?.data?.payType ?: -1
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Compares only the single-device products, those with maxDeviceNum == 1. A missing monthly
     * price counts as 0 micros. The result is written only onto the long-cycle product, and
     * cycleMonth is 12 for yearly or 6 for half-year plans.
     */
    private fun caculteDiscount(
        yearCommendProductABList: List<ProductList>?,
        monthProductABList: List<ProductList>?,
        cycleMonth: Float
    ) {
        val yearProductSlot =
            yearCommendProductABList?.firstOrNull { it.maxDeviceNum == 1 }
        val monthProductSlot =
            monthProductABList?.firstOrNull { it.maxDeviceNum == 1 }

        // Without a single-device long-cycle product, no savings percentage is set.
        if (yearProductSlot != null) {
            val yearProductPriceMicro = yearProductSlot.priceMicro ?: 0L
            val monthProductPriceMicro = monthProductSlot?.priceMicro ?: 0L
            yearProductSlot.savePercentOfMontly =
                PaymentUIHelper.calculateSavingsPercentage(yearProductPriceMicro, monthProductPriceMicro, cycleMonth)
        }
    }

    /**
     * Written with value rather than postValue, so these writes must happen on the main thread.
     */
    var mFreeTrail4GProductsData: MutableLiveData<PayResult> = MutableLiveData()

    /**
     * Every monthly product is queued for the Google query. The yearly list wins when it is
     * non-empty, and the half-year list is used only when the yearly one is null or empty, so at
     * most one long-cycle list is filled. Each server product adds one PayProduct to
     * googleQueryList, in list order.
     */
    fun query4GFreeTrialProducts(
        context: AppCompatActivity,
        monthlyProductsFromServer: List<ShouldReminderResponse.RecommendProduct>?,
        yearProductsFromServer: List<ShouldReminderResponse.RecommendProduct>?,
        halfYearProductsFromServer: List<ShouldReminderResponse.RecommendProduct>?
    ) {
        val googleQueryList = ArrayList<PayProduct>()
        val monthlyProducts: ArrayList<ProductList> = arrayListOf()
        val yearProducts: ArrayList<ProductList> = arrayListOf()
        val halfYearProducts: ArrayList<ProductList> = arrayListOf()
        monthlyProductsFromServer?.forEach {
            addProductToList(it, googleQueryList, null, monthlyProducts)
        }
        when {
            !yearProductsFromServer.isNullOrEmpty() -> {
                yearProductsFromServer.forEach {
                    addProductToList(it, googleQueryList, null, yearProducts)
                }
                // A mismatch fails before Google is queried, so no prices are fetched.
                if(!checkData(yearProducts, monthlyProducts)){
                    mFreeTrail4GProductsData.value = PayResult.FACTORY.failed("yearProductsFromServer data check failed")
                    return
                }
            }
            !halfYearProductsFromServer.isNullOrEmpty() -> {
                halfYearProductsFromServer.forEach {
                    addProductToList(it, googleQueryList, null, halfYearProducts)
                }
                if(!checkData(halfYearProducts, monthlyProducts)){
                    mFreeTrail4GProductsData.value = PayResult.FACTORY.failed("halfYearProductsFromServer data check failed")
                    return
                }
            }
        }

        // 问谷歌 拿数据
        PayManager.get()
            .queryGoogleProductList(context, googleQueryList, 1,  object : ResultCallback<List<GoogleProduct>> {
                // A success carrying no products is reported as a failure, the same as an
                // unsuccessful response.
                override fun onResult(resultCode: ApiResponse<List<GoogleProduct>>) {
                    if (resultCode.isSuccess) {
                        val googleProductsData = resultCode.data as List<GoogleProduct>?
                        if (googleProductsData.isNullOrEmpty()) {
                            mFreeTrail4GProductsData.value = PayResult.FACTORY.failed()
                        } else {
                            // Products with no Google entry for their productId keep their price
                            // fields unset but still get a cycle type.
                            monthlyProducts.forEach {
                                it.copyDataFromGoogle(googleProductsData)
                                it.buildCycleType(ProductCycleDuration.Monthly)
                            }
                            when {
                                yearProducts.isNotEmpty() -> {
                                    yearProducts.forEach {
                                        it.copyDataFromGoogle(googleProductsData)
                                        it.buildCycleType(ProductCycleDuration.Yearly)
                                    }
                                    // With 12 months, the yearly single-device price is set
                                    // against the monthly single-device price.
                                    caculteDiscount(yearProducts, monthlyProducts, 12.0f)
                                }
                                halfYearProducts.isNotEmpty() -> {
                                    halfYearProducts.forEach {
                                        it.copyDataFromGoogle(googleProductsData)
                                        it.buildCycleType(ProductCycleDuration.HalfYearly)
                                    }
                                    caculteDiscount(halfYearProducts, monthlyProducts, 6.0f)
                                }
                            }

                            //只返回一个年或者半年产品
                            val result = when {
                                // Returns either the yearly or the half-year list, never both, and
                                // null when both are empty.
                                yearProducts.isNotEmpty() -> {
                                    yearProducts
                                }
                                halfYearProducts.isNotEmpty() -> {
                                    halfYearProducts
                                }
                                else -> {
                                    null
                                }
                            }
                            mFreeTrail4GProductsData.value =
                                PayResult.FACTORY.success(monthlyProducts, result)
                        }
                    } else {
                        mFreeTrail4GProductsData.value = PayResult.FACTORY.failed()
                    }
                }
            })
    }

    companion object {
        /**
         * Matches on the productId string and copies only the first hit. A null list or no match
         * leaves currency and prices unchanged.
         */
        fun ProductList.copyDataFromGoogle(googleProductsData: List<GoogleProduct>?) {
            if (googleProductsData != null) {
                googleProductsData.firstOrNull { it.productId == productId.toString() }
                    ?.let { match ->
                        currency = match.unit
                        currentPrice = match.price
                        priceMicro = match.priceMicro
                    }
            }
        }


        /**
         * Returns true only when monthResult is non-null, both lists have the same size and each
         * has a single-device entry. For example, two yearly and two monthly products, each list
         * with one maxDeviceNum == 1, pass; three yearly against two monthly fail.
         */
        fun checkData(commendProductABList: List<ProductList>, monthResult: List<ProductList>?): Boolean {
            val commendSingle = commendProductABList.firstOrNull { it.maxDeviceNum == 1 }
            val monthlySingle = monthResult?.firstOrNull { it.maxDeviceNum == 1 }
            return !(monthResult == null || commendProductABList.size != monthResult.size || commendSingle == null || monthlySingle == null)
        }


        /**
         * deviceNum and maxDeviceNum both come from the server's maxDeviceNum. extraList may be
         * null and then receives nothing, while partList always receives the same ProductList
         * instance.
         */
        fun addProductToList(
            productFromServer: ShouldReminderResponse.RecommendProduct,
            googleQueryList: MutableList<PayProduct>,
            extraList: MutableList<ProductList>?,
            partList: MutableList<ProductList>
        ) {
            googleQueryList.add(
                PayProduct.createGoogleSubscribe(
                    productFromServer.subscriptionGroupId,
                    productFromServer.productId.toString()
                )
            )
            val product = ProductList()
            product.productId = productFromServer.productId
            product.deviceNum = productFromServer.maxDeviceNum
            product.maxDeviceNum = productFromServer.maxDeviceNum
            product.subscriptionGroupId = productFromServer.subscriptionGroupId

            extraList?.add(product)
            partList.add(product)
        }

        /**
         * Tags the monthly and yearly lists of both tierV2List and tierV1List. Nothing happens if
         * data or tierList is null, and no half-year list is tagged here.
         */
        fun generateBillingCycleIfNeed(result: ApiResponse<TierListResponseV4.DataBean>) {
            result.data?.let {
                it.tierList?.let { _ ->
                    monthlyCycle(it.tierList?.tierV2List?.monthlyProductList)
                    monthlyCycle(it.tierList?.tierV1List?.monthlyProductList)

                    yearlyCycle(it.tierList?.tierV2List?.yearlyProductList)
                    yearlyCycle(it.tierList?.tierV1List?.yearlyProductList)
                }
            }
        }

        /**
         * Stores the enum's cycleDuration, overwriting any earlier value, so the last call decides
         * the cycle.
         */
        fun ProductList.buildCycleType(cycleType: ProductCycleDuration) {
            localBillingCycleDuration = cycleType.cycleDuration
        }

        fun monthlyCycle(monthlyProductList: List<ProductList>?) {
            monthlyProductList?.forEach {
                it.buildCycleType(ProductCycleDuration.Monthly)
            }
        }

        fun yearlyCycle(yearlyProductList: List<ProductList>?) {
            yearlyProductList?.forEach {
                it.buildCycleType(ProductCycleDuration.Yearly)
            }
        }

        fun halfYearCycle(halfYearProductList: List<ProductList>?) {
            halfYearProductList?.forEach {
                it.buildCycleType(ProductCycleDuration.HalfYearly)
            }
        }

        /**
         * A deviceNum of 0 counts as unlimited; a null product gives false because null never
         * equals 0.
         */
        fun isUnlimited(productList: ProductList?) = productList?.deviceNum == 0


    }
}
