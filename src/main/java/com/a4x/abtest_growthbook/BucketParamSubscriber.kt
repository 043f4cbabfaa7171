package com.a4x.abtest_growthbook

import android.util.Log
import rx.Subscriber

/**
 * Stores the bucket attributes of a successful reply, merged over the default attributes, so
 * that GrowthBook targets by them; a failed reply keeps the attributes saved before.
 */
class BucketParamSubscriber(private val abTest: GrowthBookABTest) : Subscriber<BucketResponseModel>() {

    override fun onNext(response: BucketResponseModel?) {
        val data = response?.data
        if (response == null || response.result != 0 || data == null) {
            Log.i("abtester", "no bucket params: ${response?.result} ${response?.msg}")
            return
        }
        abTest.getABAttributes(null, HashMap(data))
    }

    override fun onError(e: Throwable?) {
        Log.w("abtester", "bucket params request failed", e)
    }

    override fun onCompleted() {
    }
}
