package com.a4x.tracker_snowplow

import java.util.concurrent.ConcurrentHashMap

/**
 * 实验跟踪数据管理器
 *
 */
object ExperimentTracker {
    /**
     * 线程安全的存储，键为 [ExperimentModel.key]
     */
    private val experimentsByKey: ConcurrentHashMap<String, ExperimentModel> = ConcurrentHashMap()

    /**
     * 添加单条 A/B 跟踪数据
     *
     * @param key 实验唯一标识（参与键）
     * @param variationId 变体 ID
     */
    fun addABTrackData(key: String, variationId: Int) {
        // A later call with the same key replaces the earlier variation.
        experimentsByKey[key] = ExperimentModel(key, variationId)
    }

    /**
     * 重置/清空所有 A/B 跟踪数据
     */
    fun clearTrackData() {
        experimentsByKey.clear()
    }

    /**
     * 获取聚合后的 A/B 跟踪数据，用于上报
     *
     * @return {"experiments":[每条数据 toMap() 的结果, ...]}
     */
    fun getABTrackData(): Map<String, Any?> {
        // ConcurrentHashMap has no ordering, so the list order is unspecified. A read during merge
        // may see only part of the batch.
        val experiments = experimentsByKey.values.map { it.toMap() }
        return mapOf("experiments" to experiments)
    }

    /**
     * 合并一批实验结果到当前缓存
     * - 若输入的 map 中某个 key 已存在，则覆盖对应的数据项
     * - 若不存在，则新增对应的 A/B 跟踪数据项
     *
     * @param experiment 一批实验结果，键为实验标识 key，值为变体 ID
     */
    fun merge(experiment: Map<String, Int>) {
        // Entries are written one by one, not as an atomic batch.
        for ((key, variationId) in experiment) {
            experimentsByKey[key] = ExperimentModel(key, variationId)
        }

    }
}
