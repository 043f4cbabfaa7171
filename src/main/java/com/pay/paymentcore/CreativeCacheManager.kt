package com.pay.paymentcore

import android.content.Context
import com.ai.addx.model.MarketMultiMediaResponse
import com.ai.addx.model.MarktingRequest
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxnet.ApiClient
import com.belvovia.common.utils.LogUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Downloads the images of the marketing creatives (home banner and popup) into Glide's disk cache
 * ahead of time, so that a creative is shown only once all of its images are on the device.
 */
object CreativeCacheManager {
    /** The same object, for Java callers that read CreativeCacheManager.instance. */
    @JvmField
    val instance: CreativeCacheManager = this

    private val slotNames = listOf("home_promo_banner", "home_promo_popup")

    /** Fetches the current creatives and starts caching their images; returns at once. */
    fun cacheCreative(context: Context) {
        val appContext = context.applicationContext
        MainScope().launch {
            val response = BaseCoreSwap.await(ApiClient.getInstance().getCreativeList(MarktingRequest(slotNames)))
            if (response == null || response.result != 0) {
                LogUtils.d("CreativeCacheManager", "creative list request failed")
                return@launch
            }
            response.data?.solutionInfoList?.forEach { item ->
                imageUrls(item.solution).forEach { url ->
                    Glide.with(appContext).load(url).listener(ImageCacheListener(url)).preload()
                }
            }
        }
    }

    /** True when every image of the solution is already in the disk cache. */
    suspend fun isSolutionCached(solution: MarketMultiMediaResponse.Solution?, context: Context): Boolean {
        if (solution == null) return false
        val appContext = context.applicationContext
        return withContext(Dispatchers.IO) {
            imageUrls(solution).all { url ->
                try {
                    Glide.with(appContext).asFile().load(url).onlyRetrieveFromCache(true).submit().get() != null
                } catch (e: Exception) {
                    false
                }
            }
        }
    }

    private fun imageUrls(solution: MarketMultiMediaResponse.Solution?): List<String> =
        solution?.modules.orEmpty()
            .flatMap { it.moduleData.orEmpty() }
            .flatMap { it.mediaList.orEmpty() }
            .filter { it.mediaType == "image" }
            .flatMap { it.mediaItem.orEmpty() }
            .mapNotNull { it.value }
}
