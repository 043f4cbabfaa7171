/*
 * Suspending helpers fetch a device's basic info, its user config and its activity zone, each
 * waiting on the ApiClient observable through GlobalSwap.await. The user config helper shares
 * state with DeviceConfigViewModel: after one successful server fetch it serves the cached config
 * instead.
 */
package com.ai.addxsettings.viewmodel

import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.request.ZoneGetEntry
import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addx.model.response.UserConfigResponse
import com.ai.addx.model.response.ZoneGetResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.cacheConfig
import com.ai.addxbase.getCacheConfigOrNull
import com.ai.addxnet.ApiClient

/**
 * 获取单个设备的基本信息
 */
internal suspend fun fetchSingleDevice(sn: String): GetSingleDeviceResponse {
    val observable = ApiClient.getInstance().getSingleDevice(SerialNoEntry(sn))
    return GlobalSwap.await(observable)
}

/**
 * 获取用户配置
 */
internal suspend fun fetchUserConfig(
    sn: String,
    model: DeviceConfigViewModel
): UserConfigResponse? {
    val configInCache = getCacheConfigOrNull(sn)
    // The server is queried when nothing is cached for sn or when the model has not loaded yet, so
    // the first call after entering always checks the server even with a cache present.
    return if (configInCache == null || !model.loadedOnFirstEnter) {
        val observable = ApiClient.getInstance().getUserConfig(SerialNoEntry(sn))
        val response = GlobalSwap.await(observable)
        // Only a non-null response with result 0 sets the flag and refreshes the cache, so a
        // failed first fetch is retried on the next call; a failed response is still returned to
        // the caller.
        if (response != null && response.result == 0) {
            // 第一次进来就需要去拉取数据，以检查是否是最新状态
            model.loadedOnFirstEnter = true
            cacheConfig(response.data)
        }
        response
    } else {
        UserConfigResponse().apply {
            // 不从服务器获取数据了，返回本地缓存
            data = configInCache
        }
    }
}

/**
 * 获取活动区域
 */
internal suspend fun fetchActivityZone(sn: String): ZoneGetResponse {
    val entry = ZoneGetEntry().also {
        it.serialNumber = sn
    }
    val observable = ApiClient.getInstance().getActivityZone(entry)
    return GlobalSwap.await(observable)
}
