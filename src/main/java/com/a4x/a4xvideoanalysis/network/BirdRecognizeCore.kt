/*
 * Fetches bird-recognition data for a trace id from the backend and enriches each BirdModel with
 * Wikipedia text and a thumbnail. buildBirdItemRequest fills a model in one of two ways: through
 * an iNaturalist taxon lookup, or through the backend's list of similar names. It then asks
 * Wikipedia for an intro extract and a 300-pixel image. Blocking HTTP calls go through request and
 * run on the worker dispatcher, while listener results are delivered on the main thread.
 * Callback-style methods return an ApiRequestHandle whose cancel stops the coroutine job or Rx
 * subscription, and the edit and mark-mistake calls report success only as a boolean.
 */
package com.a4x.a4xvideoanalysis.network

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ActivityLauncher
import com.belvovia.common.utils.ResultCallback
import com.ai.addx.model.request.AiBirdSearchEntry
import com.ai.addx.model.request.AiBirdUploadEntry
import com.ai.addx.model.request.BirdMarkMistakeEntry
import com.ai.addx.model.request.EditBirdNameEntry
import com.ai.addx.model.request.TraceIdEntry
import com.ai.addx.model.response.AiBaseResponse
import com.ai.addx.model.response.AiBirdSearchResponse
import com.ai.addx.model.response.AiBirdSimilarResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.BirdModel
import com.ai.addx.model.response.BirdSearchedModel
import com.ai.addxbase.ApiCancel
import com.ai.addxbase.ApiRequestHandle
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.ResultCallback3
import com.ai.addxnet.ApiClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * BirdRecognizeCore 负责鸟类识别相关的接口请求
 * 它提供了获取鸟类详情、图标以及识别结果反馈的功能，详情和图标来自 Wikipedia
 */
class BirdRecognizeCore private constructor() {
    
    /**
     * BirdRecognizeCore的单例实例
     * 使用懒加载和同步来确保线程安全的单例实现
     */
    companion object {
        // 懒加载且线程安全的单例实例
        private val instanceLazy: Lazy<BirdRecognizeCore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BirdRecognizeCore() }
        /**
         * 获取BirdRecognizeCore的单一实例
         * 如果实例不存在，则创建一个新的实例
         * @return BirdRecognizeCore实例
         */
        @JvmStatic
        fun getInstance(): BirdRecognizeCore {
            return instanceLazy.value
        }
    }
    
    /**
     * Returns the response's data only when the reply is an AiBirdSimilarResponse with result 0.
     * Any other type, a null reply or a non-zero result yields null, which buildBirdItemRequest
     * treats like an empty list.
     */
    private suspend fun requestBirdNameLocal(traceId: String): Any? {
        //查询接口
        val birdNames = BaseCoreSwap.await(
            ApiClient.getInstance()
                .querySimilarBird(TraceIdEntry(traceId))
        )
        if (birdNames is AiBirdSimilarResponse && birdNames.result == 0) {
            return birdNames.data
        }
        return null
    }
    /**
     * 获取鸟类的详细信息并填充到传入的BirdModel中
     * @param birdItem 包含基本鸟类信息的BirdModel对象
     * @param needWikiDetail 是否需要请求Wikipedia详情
     * @return 处理过的BirdModel
     */
    suspend  fun buildBirdItemRequest(birdItem: BirdModel, needWikiDetail:Boolean = true): BirdModel = withContext(DispatcherProvider.worker()) {
        // A non-empty inaturalistId goes through the iNaturalist taxa endpoint, and anything else
        // falls back to the similar-name list for traceId. Both paths end with the same icon
        // lookup below.
        if (birdItem.inaturalistId != null && birdItem.inaturalistId!!.isNotEmpty()) {
            //根据key获取鸟的id
            val birdId: String? = birdItem.inaturalistId
            if (birdId != null && !birdId.isEmpty()) {
                //根据id去获取详情
                val url = String.format(
                    System.getProperty("acmecam.inaturalist.url", "https://api.inaturalist.org") + "/v1/taxa/%s",
                    birdId
                )
                // The taxa URL comes from the acmecam.inaturalist.url property with the id filled
                // into its single %s. request blocks, which this method allows because it runs on
                // the worker dispatcher.
                val response = request(url)
                try {
                    // Only the first taxon in results is used. A missing field or an unparseable
                    // response throws and lands in the catch, which logs and leaves the wiki
                    // fields unchanged; the icon lookup still runs.
                    val result: JSONArray = JSON.parseObject(response).getJSONArray("results")
                    val taxon: JSONObject = JSON.parseObject(result[0].toString())
                    //获取鸟的常用名
                    val preferred_common_name: String = taxon.getString("preferred_common_name")
                    //从wiki地址中截取词条名
                    birdItem.wiki_name = (taxon.getString("wikipedia_url").substring(taxon.getString("wikipedia_url").indexOf("wiki/") + 5))


                    // The article title is cut from wikipedia_url after the 5 characters of
                    // "wiki/", so a path ending in wiki/Blue_jay gives Blue_jay. With
                    // needWikiDetail false no Wikipedia text is fetched and taskBirdDetail stays
                    // null.
                    val taskBirdDetail = if (needWikiDetail) async {
                        requestBirdDetail(
                            taxon.getString("wikipedia_url")
                                .substring(taxon.getString("wikipedia_url").indexOf("wiki/") + 5),
                            preferred_common_name
                        )
                    } else null

                    // The deferred is awaited at once, so the fields below are set only after the
                    // detail request finishes.
                    val wikiDetail = taskBirdDetail?.await()
                    birdItem.wiki_detail = (wikiDetail)
                    // A null detail prints as "null" in the template, so a common name Blue Jay
                    // with needWikiDetail false gives "Blue Jay:null". This keeps wikiBirdDesc
                    // non-empty on this path, which lets the model pass the filter in getBirdInfo.
                    birdItem.wikiBirdDesc = "$preferred_common_name:$wikiDetail"
                } catch (e: Exception) {
                    LogUtils.e(
                        "NetworkRequest",
                        "requestBirdDetailId failed  :$birdId parse exception"
                    )
                }
            }
        } else {
            // A null traceId is sent as an empty string. If the data is not a List, the as? cast
            // yields null, the branch is skipped and the model keeps its earlier wiki fields.
            val value =
                requestBirdNameLocal(birdItem.traceId ?: "") as? List<Map<String, String>>
            if (!value.isNullOrEmpty()) {
                var wikiDetail: String? = null
                var enName: String? = null
                // Candidates are tried in server order, one blocking Wikipedia request each,
                // stopping at the first non-empty extract. If none succeeds, the fields come from
                // the last candidate with a null or empty detail.
                for (item in value) {
                    wikiDetail = requestBirdDetail(
                        item["enName"] ?: "",
                        item["cnName"] ?: ""
                    )
                    // enName holds the candidate's cnName, which becomes wiki_name and so the
                    // title used for the icon.
                    enName = item["cnName"]
                    if (!wikiDetail.isNullOrEmpty()) {
                        break
                    }
                }
                birdItem.wiki_name = (enName)
                birdItem.wiki_detail = (wikiDetail)
                birdItem.wikiBirdDesc = wikiDetail
            }
        }
        // wiki_name is searched first; only when it is null does the lookup use name, or name_en
        // when name is null. When all are null or empty, no request is made and wiki_birdIcon
        // becomes null.
        val imgUrl: String? = requestBirdIcon(
            birdItem.wiki_name,
            birdItem.name ?: birdItem.name_en
        )
        birdItem.wiki_birdIcon = (imgUrl)
        birdItem
    }

    /**
     * 从Wikipedia获取鸟类详细信息
     * @param name 鸟类的名称
     * @param cnName 备用名称，在英文Wikipedia中查询
     * @return 包含鸟类信息的字符串
     */
    private fun requestBirdDetail(name: String?, cnName: String?): String? {

        // lang fills %1$s in the host from wikipedia(), name fills titles, and the third argument
        // fills the tail after redirects=.
        val lang = getWikiLanguage()
        // With a saved language "tw", lang is "zh" and the tail is "&variant=zh-tw", so the URL
        // ends titles=<name>&redirects=&variant=zh-tw. Languages other than tw and zh get an empty
        // tail.
        var url: String = String.format(wikipedia() + "/w/api.php?format=json&action=query&prop=extracts&exlimit=max&explaintext&exintro&titles=%2\$s&redirects=%3\$s",  lang, name,
            if (LanguageUtils.getSupportLocalBySaveLocal().language  == "tw") "&variant=zh-tw" else (if (LanguageUtils.getSupportLocalBySaveLocal().language == "zh") "&variant=zh-cn" else "")
        )
        val result: String? = request(url)
        try{
            val page = parseFirstPage(result)
            val extract = page?.getString("extract")
            if (extract != null) return extract
            //请求英文版wiki
            if (cnName == null || cnName.isEmpty()) return null
            // The retry queries English Wikipedia by cnName without a variant. An absent or empty
            // cnName ends the lookup with null and no log line.
            url = String.format(wikipedia() + "/w/api.php?format=json&action=query&prop=extracts&exlimit=max&explaintext&exintro&titles=%2\$s&redirects=%3\$s",  "en", cnName, "")
            val enPage = parseFirstPage(request(url))
            // When an English page exists, its extract is returned even if null, without logging.
            // Only a missing page or a parse exception reaches the log below, which shows the
            // first response.
            if (enPage != null) return enPage.getString("extract")
        }catch (e:Exception){
            // 解析失败时在下面统一记录日志
        }
        LogUtils.e("NetworkRequest", "requestBirdDetail failed : [[[["
                + name + "]]]]  url:" + result
        )

        return null
    }
    
    /**
     * 根据鸟类名称从Wikipedia获取鸟类图标
     * @param name 鸟类的名称，在英文Wikipedia中查询
     * @param cnName 备用名称，在当前语言的Wikipedia中查询
     * @return 包含鸟类图标图片URL的字符串
     */
    private fun requestBirdIcon(name: String?, cnName: String?): String? {
        var url: String? = null
        if (!name.isNullOrEmpty()||!cnName.isNullOrEmpty()) {
            // name is searched on English Wikipedia. cnName is used only when name is null, and
            // then in the current language's Wikipedia.
            if (name != null)
                url = String.format(wikipedia() + "/w/api.php?format=json&action=query&prop=pageimages&pithumbsize=300&exlimit=max&explaintext&exintro&titles=%2\$s&redirects=", "en", name)
            else
                url = String.format(wikipedia() + "/w/api.php?format=json&action=query&prop=pageimages&pithumbsize=300&exlimit=max&explaintext&exintro&titles=%2\$s&redirects=", getWikiLanguage(), cnName)
            LogUtils.d("NetworkRequest", "bird icon url = $url")

            val result: String? = request(url)
            try{
                val page = parseFirstPage(result)
                // A page without a thumbnail makes getJSONObject return null and getString throw,
                // so the catch leads to the log line and a null result.
                if (page != null) return page.getJSONObject("thumbnail").getString("source")
            }catch (e:Exception){
                // 解析失败时在下面统一记录日志
            }
            LogUtils.e("NetworkRequest", "requestBirdIcon failed : [[[["
                    + cnName + "]]]]  url:" + result
            )
        }
        return null
    }
    
    /**
     * 解析来自Wikipedia API的响应并提取第一页的JSONObject
     * @param response Wikipedia的API响应
     * @return 包含第一页信息的JSONObject，如果解析失败则返回null
     */
    private fun parseFirstPage(response: String?): JSONObject? {
        // Wikipedia keys pages by page id, so the first entry of the pages object is taken as the
        // queried page. An empty response, a missing query or pages object, or any parse error
        // gives null.
        if (response == null || response.isEmpty()) return null
        return try {
            val pages = JSON.parseObject(response).getJSONObject("query").getJSONObject("pages")
            for (entry in pages.entries) {
                return JSON.parseObject(entry.value.toString())
            }
            null
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * 从URL发送网络请求并获取响应
     * @param url API请求的URL
     * @return 包含API响应的字符串
     */
     fun request(url: String): String? {
        // Fetches synchronously and logs both the URL and the body; the callers here invoke it
        // from the worker dispatcher.
        val responseStr = ResultCallback.getInstance().requestSync(url)
        LogUtils.d("NetworkRequest", "url $url   \n  result = $responseStr")
        return responseStr
    }

 
    /**
     * Posts the outcome to the main dispatcher inside scope, so a cancelled scope drops it. Code 0
     * calls onSuccess with an empty message; any other code calls onError with that code and a
     * null message. A null listener receives nothing.
     */
    private fun callback(scope: CoroutineScope, code: Int, result: List<BirdModel>?, listener: ResultCallback3<List<BirdModel>?>?) {
        scope.launch(DispatcherProvider.main()) {
            listener?.apply {
                when (code) {
                    0 -> onSuccess(0, "", result)
                    else -> onError(code, null)
                }
            }
        }
    }

    fun getWikiCurrentBirdInfo(birdItem: BirdModel, listener: ResultCallback3<BirdModel?>): ApiRequestHandle {
        // MainScope is not bound to any lifecycle. The job ends on completion or through the
        // returned ApiRequestHandle's cancel.
        val job = MainScope().launch(DispatcherProvider.worker()) {
            try {
                // needWikiDetail stays at its default of true here. Any exception is reported on
                // the main thread as onError with -1 and the exception's message.
                val birdInfo = buildBirdItemRequest(birdItem)
                LogUtils.d("NetworkRequest", "getWikiCurrentBirdInfo result \n ${JSON.toJSONString(birdInfo)}")
                withContext(Dispatchers.Main) {
                    listener.onSuccess(0, "", birdInfo)
                }
            } catch (e: Exception) {
                LogUtils.e("NetworkRequest", "getWikiCurrentBirdInfo error ${e.message}")
                withContext(Dispatchers.Main) {
                    listener.onError(-1, e.message)
                }
            }
        }
        
        return ApiRequestHandle(object : ApiCancel {
            override fun cancel() {
                job.cancel()
            }
        })
    }

    /**
     * needWikiDetail defaults to false here, so only models without an inaturalistId get Wikipedia
     * text.
     */
    fun getBirdInfo(traceId: String, listener: ResultCallback3<List<BirdModel>?>, needWikiDetail: Boolean = false): ApiRequestHandle {
        val job = MainScope().launch(DispatcherProvider.worker()) {
            try {
                val birdList = mutableListOf<BirdModel>()
                
                // 获取鸟类基本信息
                val birdRequestList = withContext(DispatcherProvider.worker()) {
                    val response = BaseCoreSwap.await(
                        ApiClient.getInstance().queryAiBirdItemByTraceId(TraceIdEntry(traceId))
                    )
                    // A null response or a non-zero result makes the list null, which is reported
                    // as code -10_000_000 just below.
                    if (response != null && response.result == 0) response.data else null
                }
                
                LogUtils.d("NetworkRequest", "queryAiBirdItemByTraceId : ${birdRequestList?.size}")
                
                if (birdRequestList == null) {
                    callback(this, -10_000_000, null, listener)
                    return@launch
                }
                
                // 并行处理鸟类信息
                birdRequestList.map { request ->
                    async { buildBirdItemRequest(request, needWikiDetail) }
                }.forEach { deferred ->
                    val result = deferred.await()
                    // Models are enriched concurrently but awaited in request order, so birdList
                    // keeps the server's order. Models with an empty or null wikiBirdDesc are
                    // dropped, so three records with one missing description deliver two; an empty
                    // list still counts as success.
                    if (result != null && !result.wikiBirdDesc.isNullOrEmpty()) {
                        birdList.add(result)
                    }
                }
                
                LogUtils.d("NetworkRequest", "bird list result \n ${JSON.toJSONString(birdList)}")
                callback(this, 0, birdList, listener)
            } catch (e: Exception) {
                // Any exception while fetching or enriching is reported with the same code as a
                // missing list.
                callback(this, -10_000_000, null, listener)
            }
        }

        return ApiRequestHandle(object : ApiCancel {
            override fun cancel() {
                job.cancel()
            }
        })
    }
 
    //查看wiki百科
    fun toWikiBrower(context: Context, title: String) {
        // The current Wikipedia language fills the host and title follows /wiki/; the page opens
        // through an ACTION_VIEW intent.
        val intent = Intent(Intent.ACTION_VIEW)
        val url: String =
            String.format(wikipedia() + "/wiki/%2\$s", getWikiLanguage(), title)
        intent.setData(Uri.parse(url))
        ActivityLauncher.startActivity(context, intent)
    }

    /**
     * The address of Wikipedia with the language as %1$s; the setting acmecam.wikipedia.url points it elsewhere
     * (as acmecam.inaturalist.url does iNaturalist's).
     */
    private fun wikipedia(): String = System.getProperty("acmecam.wikipedia.url", "https://%1\$s.wikipedia.org")!!

    /**
     * "tw" maps to the "zh" subdomain, with the variant chosen in requestBirdDetail. "iw", Java's
     * legacy code for Hebrew, maps to "he", and other codes pass through unchanged.
     */
    private fun getWikiLanguage(): String {
        return when (LanguageUtils.getSupportLocalBySaveLocal().language) {
            "tw" -> "zh"
            "iw" -> "he"
            else -> LanguageUtils.getSupportLocalBySaveLocal().language
        }
    }

    /**
     * Runs on the Rx io scheduler and reports on the main thread. A null response or a non-zero
     * result is routed through onFailure, so callBack sees onError with -1 in every failure case.
     */
    fun fuzzySearchBirdName(inputName: String, limit: Int, callBack: ResultCallback3<List<BirdSearchedModel>?>): ApiRequestHandle {
        val subscription = ApiClient.getInstance()
            .querySearchBird(AiBirdSearchEntry(inputName, limit))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestCallback<AiBirdSearchResponse?>() {
                override fun onSuccess(response: AiBirdSearchResponse?) {
                    if (response == null || response.result != 0) {
                        onFailure(RequestException())
                        return
                    }
                    callBack.onSuccess(0, "", response.data)
                }

                override fun onFailure(t: RequestException?) {
                    callBack.onError(-1, t?.message)
                }
            })
        
        return ApiRequestHandle(object : ApiCancel {
            override fun cancel() {
                subscription.unsubscribe()
            }
        })
    }

    /**
     * Wraps the callback form above: any error resumes with null instead of throwing, and
     * cancelling the coroutine unsubscribes the Rx request through the returned handle.
     */
    suspend fun fuzzySearchBirdName(inputName: String, limit: Int): List<BirdSearchedModel>? = suspendCancellableCoroutine { continuation ->
        val apiResult = fuzzySearchBirdName(inputName, limit, object : ResultCallback3<List<BirdSearchedModel>?> {
            override fun onSuccess(code: Int, msg: String, value: List<BirdSearchedModel>?) {
                continuation.resumeWith(Result.success(value))
            }

            override fun onError(code: Int, msg: String?) {
                continuation.resumeWith(Result.success(null))
            }
        })
        continuation.invokeOnCancellation {
            apiResult.apiCancel.cancel()
        }
    }
    
    /**
     * Returns true only when the reply is a BaseResponse with result 0. A null reply or any other
     * type gives false.
     */
    suspend fun editBirdName(traceId: String, correctedStdName: String, originalStdName: String,
                          notBird: Boolean = false, unknownBird: Boolean = false): Boolean {
        val requestBody = EditBirdNameEntry().apply {
            this.correctedStdName = correctedStdName
            this.traceId = traceId
            this.originalStdName = originalStdName
            this.notBird = notBird
            this.unknownBird = unknownBird
        }
        val response = BaseCoreSwap.await(ApiClient.getInstance().editBirdName(requestBody))
        if (response is BaseResponse) {
            return response.result == 0
        }
        return false
    }


    /**
     * Uses the same success rule as editBirdName: true only for a BaseResponse with result 0.
     */
    suspend fun birdTabMarkAsMistake(birdStdName: String?, traceId: String, deleteEventInfo: Boolean): Boolean {
        val requestBody = BirdMarkMistakeEntry().apply {
            this.birdStdName = birdStdName
            this.traceId = traceId
            this.deleteEventInfo = deleteEventInfo
        }
        val response = BaseCoreSwap.await(ApiClient.getInstance().markAsMistake(requestBody))

        if (response is BaseResponse) {
          return response.result == 0

        }
        return false
    }



    /**
     * Uploads the user's chosen name for traceId with the same threading and error routing as the
     * search. A success carries no value, so onSuccess receives null.
     */
    fun commitBirdName(traceId: String, inputName: String, selectStdName: String, possibleStdName: String, callBack: ResultCallback3<Any?>): ApiRequestHandle {
        val subscription = ApiClient.getInstance()
            .uploadBirdFeedback(AiBirdUploadEntry(traceId, inputName, selectStdName, possibleStdName))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestCallback<com.ai.addx.model.response.BaseResponse?>() {
                override fun onSuccess(response: com.ai.addx.model.response.BaseResponse?) {
                    if (response == null || response.result != 0) {
                        onFailure(RequestException())
                        return
                    }
                    callBack.onSuccess(0, "", null)
                }
                
                override fun onFailure(t: RequestException?) {
                    callBack.onError(-1, t?.message)
                }
            })
        
        return ApiRequestHandle(object : ApiCancel {
            override fun cancel() {
                subscription.unsubscribe()
            }
        })
    }
}
