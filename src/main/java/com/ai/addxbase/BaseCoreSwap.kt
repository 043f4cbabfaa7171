/*
 * Bridges RxJava calls into coroutines and offers shortcuts for pixel conversion, view lookup and
 * string resources. Strings go through ResStringBuilder, which takes its context from
 * Utils.getTopActivityOrAppNew when built, collects format arguments through append calls and
 * formats the resource in build. Lookups that fail yield "-".
 */
package com.ai.addxbase

import android.app.Activity
import android.content.Context
import android.view.View
import com.belvovia.common.utils.AppInfoUtils
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.Utils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.response.BaseResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

object BaseCoreSwap {

    /**
     * Suspends until the first onNext or error. An error resumes with null instead of throwing,
     * and the isActive checks stop a later emission from resuming a second time.
     */
    suspend fun <T : BaseResponse> await(observable: Observable<T>): T? {
        return suspendCancellableCoroutine { continuation ->
            var subscribe: Subscription? = null
            try {
                // Registered before subscribing; the lambda reads subscribe when cancellation
                // happens, so it unsubscribes once the assignment below has run.
                continuation.invokeOnCancellation { subscribe?.unsubscribe() }
                subscribe = observable.subscribeOn(Schedulers.io()).subscribe(object : SubscriberAdapter.OnNextErrorCallback<T>() {
                    override fun doOnError(e: Throwable) {
                        if (continuation.isActive) continuation.resume(null)
                    }

                    override fun doOnNext(t: T) {
                        if (continuation.isActive) continuation.resume(t)
                    }
                })
            } catch (e: Exception) {
                // If subscribing throws, resuming with null keeps the caller from staying
                // suspended.
                subscribe?.unsubscribe()
                if (continuation.isActive) continuation.resume(null)
            }
        }
    }

    fun dp(dp: Float): Int {
        return DensityUtils.dp2px(dp)
    }

    fun <T : View> id(id: Int, view: Activity): T {
        // The !! throws a NullPointerException when no view has this id.
        return view.findViewById<T>(id)!!
    }

    fun string(res: Int): String {
        return resConfig(res).config()
    }

    fun string(res: Int, context: Context): String {
        return try {
            context.resources.getString(res)
        } catch (e: Exception) {
            "-"
        }
    }

    fun DeviceBean.isDoorbell(): Boolean {
        return this.modelCategory == 2
    }

    fun resConfig(res: Int): ResStringBuilder {
        return ResStringBuilder(res)
    }

    class ResStringBuilder(var res: Int) {

        var list: ArrayList<String> = ArrayList()
        /**
         * Captured once at construction; when it is null, every lookup returns "-".
         */
        var context: Context? = Utils.getTopActivityOrAppNew()

        private fun resolveString(res: Int, data: Array<String>?): String {
            return try {
                context?.let {
                    // Arguments fill the format positionally: for "%1$s of %2$s",
                    // append("a").append("b") gives "a of b".
                    data?.let { d -> it.resources.getString(res, *d) } ?: it.resources.getString(res)
                } ?: "-"
            } catch (e: Exception) {
                "-"
            }
        }

        fun append(str: String): ResStringBuilder {
            list.add(str)
            return this
        }

        /**
         * 透传APP名称
         */
        fun appendAppName(): ResStringBuilder {
            return append(AppInfoUtils.getAppName(context))
        }

        fun append(res: Int): ResStringBuilder {
            return append(resolveString(res, null))
        }

        fun build(): String {
            // The arrayOf value only sets the array type. An empty list still passes a non-null
            // empty array, so the resource goes through formatting with no arguments.
            return resolveString(res, list.toArray(arrayOf(String())))
        }

        fun configAppName(): String {
            return appendAppName().build()
        }

        fun configWith(res: Int): String {
            return append(res).build()
        }

        fun configWith(str: String): String {
            return append(str).build()
        }

        /**
         * Ignores appended arguments and returns the resource text unformatted.
         */
        fun config(): String {
            return resolveString(res, null)
        }
    }

}
