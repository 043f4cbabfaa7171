/*
 * Exposes GrowthBook feature values to the app through FeatureFlagProvider. The constructor builds
 * and initializes the SDK with attributes that getABAttributes merges and saves. It then requests
 * bucket parameters on an IO thread and hands the result, on the main thread, to a
 * BucketParamSubscriber holding this instance. Each getter asks the SDK for the feature's value
 * and returns it only when it has the expected type.
 */
package com.a4x.abtest_growthbook

import android.util.Log

import com.belvovia.common.utils.AppInfoUtils
import com.ai.addx.model.request.BaseEntry
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.FeatureFlagProvider
import com.ai.addxbase.util.AppUtils
import com.ai.addxnet.ApiClient
import com.sdk.growthbook.GBSDKBuilder
import com.sdk.growthbook.GrowthBookSDK
import com.sdk.growthbook.Network.DefaultGBNetworkClient
import com.sdk.growthbook.model.GBExperiment
import com.sdk.growthbook.model.GBExperimentResult

import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

public class GrowthBookABTest : FeatureFlagProvider {
    /**
     * Every getter returns null while this is null.
     */
    private var growthBook: GrowthBookSDK? = null
    private val trackingCallback: (experiment: GBExperiment, result: GBExperimentResult) -> Unit

    constructor(
        abTestUrl: String,
        apiKey: String,
        trackingCallback: (experiment: GBExperiment, result: GBExperimentResult) -> Unit,
    ) {
        this.trackingCallback = trackingCallback;
        // Calling getABAttributes here also saves the merged attributes, so building an instance
        // overwrites the stored attributes.
        growthBook = GBSDKBuilder(
            apiKey = apiKey,
            hostURL = abTestUrl,
            attributes = getABAttributes(),
            trackingCallback = trackingCallback,
            networkDispatcher = DefaultGBNetworkClient()
        ).setRefreshHandler { isSuccess, statusCode, error ->

        }.initialize()

        Log.i("abtester", "开始网络请求")
        // The request starts only after the SDK is built, so the subscriber sees a ready instance.
        CompositeSubscription().add(
            ABTestApiClient.sInstance.getBucketParam(BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BucketParamSubscriber(this))
        )
    }

    /**
     * Builds a new map on each call, so later edits by callers do not change later defaults.
     */
    private fun getDefaultAttributes(): HashMap<String, Any> {
        var map = HashMap<String, Any>()
        map["userId"] = AccountManager.getInstance().getUserId()
        map["tenantId"] = AppContextHolder.getInstance().getmTenantId()
        map["appName"] = AppInfoUtils.getAppName(AppContextHolder.getInstance().getmContext())
        map["appVersion"] = AppUtils.getAppVersionName()
        map["appType"] = "Android"
        map["countryNo"] = AppContextHolder.getInstance().getCountryNo()
        map["language"] =
            ApiClient.getProtolLanguage(LanguageUtils.getVicooSupportLanguage())

        map["env"] = AppContextHolder.getInstance().getBuildEnv()
        return map
    }

    // Merges the given (or default) attributes with the given (or stored) extra ones and persists the result.
    fun getABAttributes(
        editABTestAttibutes: HashMap<String, Any>? = null,
        tempSp: HashMap<String, Any>? = null
    ): HashMap<String, Any> {
        var map = editABTestAttibutes ?: getDefaultAttributes()
        // Extra attributes are applied last, so they override defaults with the same key. With no
        // extras given, the previously saved attributes are applied again, and current defaults are
        // then applied on top of them.
        map.putAll(tempSp ?: ABTestSharePreferencesManager.sInstance.getAttributes())
        // For example, with stored {"userId":"old","plan":"x"}, the result keeps "plan" as "x" and
        // takes "userId" from the current defaults.
        if (editABTestAttibutes == null && tempSp == null) map.putAll(getDefaultAttributes())
        Log.i("abtester", map.toString())
        // The saved map becomes the stored attributes for the next call made without extras.
        ABTestSharePreferencesManager.sInstance.saveAllAttribute(map)
        return map
    }

    override fun getList(id: String): List<Any?>? {
        val result = growthBook?.feature(id)
        val value = result?.value
        // The cast checks only that the value is a List, so element types are not verified.
        return if (value is List<*>) value as List<Any?> else null
    }

    override fun getMap(id: String): Map<String, Any?>? {
        val result = growthBook?.feature(id)
        val value = result?.value
        return if (value is Map<*, *>) value as Map<String, Any?> else null
    }

    override fun getNumber(id: String): Number? {
        val result = growthBook?.feature(id)
        val value = result?.value
        // Any numeric type passes, such as Int or Double, so callers convert it as needed.
        return if (value is Number) value as Number else null
    }

    override fun getString(id: String): String? {
        val result = growthBook?.feature(id)
        val value = result?.value
        // Unlike the other getters, this turns any non-null value into text, so a numeric value 3
        // gives "3".
        return value?.toString()
    }

    override fun isOn(id: String): Boolean? {
        val result = growthBook?.feature(id)
        val value = result?.value
        // Returns null rather than false when the feature is missing or not a Boolean, so a string
        // "true" gives null.
        return if (value is Boolean) value as Boolean else null
    }

}
