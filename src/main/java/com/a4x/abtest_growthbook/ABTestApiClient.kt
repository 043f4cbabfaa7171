package com.a4x.abtest_growthbook

import com.ai.addx.model.request.BaseEntry
import com.ai.addxbase.util.NodeUtils
import com.ai.addxnet.ApiClient
import com.belvovia.common.utils.Utils
import rx.Observable

/**
 * Asks the app's API host for the user's A/B bucket attributes.
 */
class ABTestApiClient private constructor() {

    /**
     * The entry gets the usual app and user fields before it is sent.
     */
    fun getBucketParam(entry: BaseEntry): Observable<BucketResponseModel> {
        ApiClient.getInstance().wrapBaseEntry(entry)
        return ApiClient.getInstance()
            .getRetrofit(NodeUtils.getBaseUrl(Utils.getApp()))
            .create(UserTagApi::class.java)
            .getBucketParam(entry)
    }

    companion object {
        val sInstance: ABTestApiClient by lazy { ABTestApiClient() }
    }
}
