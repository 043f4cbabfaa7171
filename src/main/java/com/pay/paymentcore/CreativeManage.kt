/*
 * Fetches the slot ids from the server and keeps only the slots that the A/B test has given a
 * solution id. It then requests the creatives for those slots, downloads their resource files, and
 * keeps the list both in memory and as persisted JSON. getCreative looks up a slot's solution,
 * reloading the list from the persisted JSON when memory is empty. It returns the solution only
 * when every resource file the solution needs exists on disk, so it yields non-null only after
 * cacheSlots has finished, in this session or an earlier one.
 */
package com.pay.paymentcore

import android.content.Context
import cache.CacheManager
import cache.ResourceLocator
import com.belvovia.common.utils.GsonUtil
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.CreativeEntry
import com.ai.addx.model.response.CreativeResponse
import com.ai.addx.model.response.SlotIdsResponse
import com.ai.addxbase.ABTest
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxnet.ApiClient
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 按广告位拉取、缓存并查找创意
 */
class CreativeManage private constructor(val context: Context) {

    /**
     * The instance is created once, with the context from the first call; contexts passed on later
     * calls are ignored.
     */
    companion object {
        private var instance: CreativeManage? = null
        fun getInstance(context: Context): CreativeManage {
            if (instance == null) {
                instance = CreativeManage(context)
            }
            return instance!!
        }
    }

    /**
     * Stays null until cacheSlots succeeds or getCreative restores it from the persisted JSON.
     */
    private var creativeItems: List<CreativeResponse.CreativeResponseItem>? = null

    /**
     * Reads and writes the same backing list, so assigning it replaces what getCreative searches.
     */
    var creative: List<CreativeResponse.CreativeResponseItem>?
        get() = creativeItems
        set(value) {
            creativeItems = value
        }

    /**
     * 缓存资源
     */
    suspend fun cacheFeature(list: List<CreativeResponse.Config>): List<Pair<String, Boolean>> {
        // Holds one pair per download, in config order. An IMAGES config adds one pair per
        // non-null url, and any other config adds one pair if its value is non-null. For example,
        // IMAGES with two urls plus one other field gives three pairs.
        val featureResult = ArrayList<Pair<String, Boolean>>()
        list.forEach {
            // The IMAGES field carries a list of urls, each cached under the IMAGE type, which is
            // the same type getCreative uses to rebuild the file name.
            if (it.field == CreativeResponse.ConfigFieldKeys.IMAGES) {
                it.values?.forEach { url ->
                    if (url != null) {
                        //创意资源下载保存
                        val result = withContext(Dispatchers.IO) {
                            // Each download is awaited on the IO dispatcher before the next
                            // starts, so files are fetched one after another.
                            ResourceLocator.getInstance(context)
                                .cacheFile(url, CreativeResponse.ConfigFieldKeys.IMAGE)
                        }
                        featureResult.add(result)
                    }
                }
            } else {
                //创意资源下载保存
                if (it.value != null) {
                    // Other fields are cached with their field name as the type, which matches the
                    // getFileName lookup in getCreative.
                    val result: Pair<String, Boolean> = withContext(Dispatchers.IO) {
                        ResourceLocator.getInstance(context)
                            .cacheFile(it.value ?: "", it.field ?: "")
                    }
                    featureResult.add(result)
                }
            }
        }
        return featureResult
    }


    /**
     * Returns at once; the work runs in a new main scope, and network calls switch to IO.
     */
    fun cacheSlots() {
        val slotConfigs: ArrayList<CreativeEntry.CreativeConfig?> = ArrayList<CreativeEntry.CreativeConfig?>()
        val scope = MainScope()
        scope.launch {
            val slotsResponse: SlotIdsResponse? = withContext(Dispatchers.IO) {
                BaseCoreSwap.await(ApiClient.getInstance().querySlotIds(BaseEntry()))
            }

            // 只请求已分配方案的广告位
            if (slotsResponse != null) {
                slotsResponse.data?.forEach {
                    // The A/B string for a slot is its solution id; an empty string means the slot
                    // is not assigned and is skipped.
                    val solutionId: String = ABTest.getInstance().getString(it)
                    LogUtils.d("CreativeManage", "soltId = $it solutionId = $solutionId")
                    if (solutionId.isNotEmpty()) {
                        val config: CreativeEntry.CreativeConfig = CreativeEntry.CreativeConfig()
                        config.slotName = it
                        config.solutionId = solutionId
                        slotConfigs.add(config)
                    }
                }
            }

            // With no assigned slots, no creative request is made and the earlier list stays as it
            // was.
            if (slotConfigs.isEmpty()) {
                return@launch
            }

            val response: CreativeResponse? = withContext(Dispatchers.IO) {
                val entry: CreativeEntry = CreativeEntry()
                entry.config = slotConfigs
                BaseCoreSwap.await(ApiClient.getInstance().getCreative(entry))
            }

            // A null response or a result other than 0 is treated as failure, which leaves the
            // earlier list untouched.
            if (response == null || response.result != 0) {
                LogUtils.d("CreativeManage", "getCreative 数据请求异常")
                return@launch
            }

            val creativeItems = response.data
            if (creativeItems != null) {
                // Files are downloaded before the list is published. The returned pairs are not
                // kept, because getCreative checks the files on disk itself.
                creativeItems.forEach {
                    if (it.solution?.config != null) {
                        cacheFeature(it.solution?.config!!)
                    }
                }
                creative = creativeItems
                val json: String = GsonUtil.toJson(creativeItems)
                // Persisting the JSON lets getCreative rebuild the list when the in-memory copy is
                // null, for example after a restart.
                CacheManager.getInstance(true).put("keyl_cached_critive", json)
                LogUtils.d("CreativeManage", "数据缓存成功----> $json")
            }
        }
    }

    /**
     * Returns null if no item matches the slot, if the solution's config is null, or if any
     * required file is missing.
     */
    fun getCreative(slotId: String): CreativeResponse.Solution? {
        var solution: CreativeResponse.Solution? = null
        var slotSolutionId = ABTest.getInstance().getString(slotId)
        // Only reloads when memory is empty; if nothing was persisted, the list stays null and the
        // result is null.
        if (creativeItems == null) {
            val json = CacheManager.getInstance(true).getString("keyl_cached_critive")
            LogUtils.d("CreativeManage", "cache json = $json")
            if (json != null) {
                creativeItems = GsonUtil.fromJson(
                    json,
                    object : TypeToken<List<CreativeResponse.CreativeResponseItem>?>() {}.type
                )
            }
            LogUtils.d("CreativeManage", "creative-----creative $creativeItems")
        }

        // The loop never breaks, so when several items match the slot, the last one wins. A
        // matching solution id is only logged, not required.
        creativeItems?.forEach { response ->
            if (response.solution != null && response.slotName == slotId) {
                slotSolutionId = ABTest.getInstance().getString(slotId)
                solution = response.solution
                if (slotSolutionId == solution?.solutionId) {
                    LogUtils.d("CreativeManage", "solution 命中")
                }
            }
        }

        // 方案所需的资源文件必须都已缓存到本地
        if (solution != null) {
            if (solution!!.config == null) {
                LogUtils.d("CreativeManage", "config is null")

                return null
            }
            // Any single missing resource rejects the whole solution.
            solution!!.config!!.forEach {
                if (it.field == CreativeResponse.ConfigFieldKeys.IMAGES) {
                    // For images, the url list and every url in it must be non-null, and each
                    // url's file must exist.
                    if (it.values == null) {
                        LogUtils.d("CreativeManage", "images file is not exist")
                        return null
                    }
                    it.values?.forEach {
                        if (it == null) {
                            LogUtils.d("CreativeManage", "url is null")
                            return null
                        }
                        val fileName =
                            ResourceLocator.getInstance(context)
                                .getFileName(it, CreativeResponse.ConfigFieldKeys.IMAGE)
                        if (!File(fileName).exists()) {
                            LogUtils.d("CreativeManage", "image is not exist fileName = $fileName")

                            return null
                        }
                    }
                } else if (it.field == "themeColor"
                    || it.field == "componentColor"
                    || it.field == "labelColor"
                ) {
                    // 颜色配置没有本地文件
                } else {
                    // Every other field needs a non-null value and an existing file at the path
                    // built from that value and the field name.
                    val fileName = ResourceLocator.getInstance(context).getFileName(
                        it.value ?: "", it.field ?: ""
                    )
                    if (File(fileName).exists() && it.value != null) {
                    } else {
                        LogUtils.d("CreativeManage", "file is not exist fileName = $fileName")
                        return null
                    }
                }
            }
        }
        // Reached with null when nothing matched, or with a solution whose files were all found.
        LogUtils.d("CreativeManage", "solution ------> $solution")
        return solution
    }

}
