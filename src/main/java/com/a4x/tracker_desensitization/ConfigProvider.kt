/*
 * Loads the desensitization rule set from a JSON asset once, then builds two rule lists from it,
 * sorts them by priority and caches them. getKeyRules and getValueRules each call getConfig on
 * first use, so only getConfig reads and parses the asset. They then convert the raw parsed rules
 * into their runtime types and sort them. The three cache fields are object-wide state. Each is
 * filled lazily on its first successful call and returned unchanged after that.
 */
package com.a4x.tracker_desensitization

import android.content.Context
import com.belvovia.common.utils.LogUtils
import com.alibaba.fastjson.JSON
import java.io.IOException

/**
 * Configuration provider for desensitization rules.
 * Loads configuration from JSON file in assets.
 */
object ConfigProvider {
    
    /**
     * Stays null until a load succeeds, so after a failed read or parse the next getConfig call
     * tries the asset again.
     */
    private var cachedConfig: DesensitizationRuleSet? = null
    /**
     * Filled on the first getKeyRules call and kept afterwards, even if it was built from the
     * default fallback config.
     */
    private var cachedKeyRules: List<DesensitizationKeyRule>? = null
    private var cachedValueRules: List<RegexRule>? = null
    
    /**
     * Load desensitization configuration from assets.
     * The configuration is cached after first load.
     *
     * @param context Application context
     * @return DesensitizationRuleSet containing all rules
     */
    fun getConfig(context: Context): DesensitizationRuleSet {
        if (cachedConfig == null) {
            // IOException is caught before the broader Exception, so an unreadable asset is logged
            // separately from a parse failure; both give null and leave the cache empty.
            cachedConfig = try {
                // use closes the reader once the whole file has been read into one string.
                val jsonString = context.assets
                    .open("tracker_desensitization_rules.json")
                    .bufferedReader()
                    .use { it.readText() }
                JSON.parseObject(jsonString, DesensitizationRuleSet::class.java).also {
                    LogUtils.d("DesensitizationConfig", "Successfully loaded desensitization config: version=${it.version}")
                }
            } catch (e: IOException) {
                LogUtils.e("DesensitizationConfig", "Failed to load desensitization config from assets", e)
                null
            } catch (e: Exception) {
                LogUtils.e("DesensitizationConfig", "Failed to parse desensitization config", e)
                null
            }
        }
        // When loading failed, a new default DesensitizationRuleSet is built on every call and is
        // not cached.
        return cachedConfig ?: DesensitizationRuleSet()
    }
    
    /**
     * Get all key-based desensitization rules, sorted by priority(ascending order).
     *
     * @param context Application context
     * @return List of DesensitizationKeyRule sorted by priority
     */
    fun getKeyRules(context: Context): List<DesensitizationKeyRule> {
        if (cachedKeyRules == null) {
            val allRules = getConfig(context).keyBasedRules
            // sortedWith is stable, so rules with equal priority keep their JSON order; for
            // example, priorities 3, 1, 2 come out as 1, 2, 3.
            cachedKeyRules = allRules.map { keyBasedRule ->
                DesensitizationKeyRule.fromKeyBasedRule(keyBasedRule)
            }.sortedWith(KeyRuleComparator())
            LogUtils.d("DesensitizationConfig", "Loaded ${cachedKeyRules?.size} key rules, sorted by priority")
        }
        // cachedKeyRules was assigned just above, so the empty-list branch only satisfies
        // nullability.
        return cachedKeyRules ?: emptyList()
    }
    
    /**
     * Get all Value-based desensitization rules(regex rules) which is sorted by priority.
     *
     * @param context Application context
     * @return List of RegexRule  sorted by priority
     */
    fun getValueRules(context: Context): List<RegexRule> {
        if (cachedValueRules == null) {
            val allRules = getConfig(context).valueBasedRules
            // Each raw rule goes through RegexRule.fromValueBasedRule, then the list is sorted by
            // priority the same stable way as the key rules.
            cachedValueRules = allRules.map { valueRule  ->
                RegexRule.fromValueBasedRule(valueRule)
            }.sortedWith(ValueRuleComparator())
            LogUtils.d("DesensitizationConfig", "Loaded ${cachedValueRules?.size} value rules, sorted by priority")
        }
        return cachedValueRules ?: emptyList()
    }

    /**
     * compareValues on priority puts smaller numbers first, so lower priority values come earlier
     * in both lists.
     */
    private class KeyRuleComparator : Comparator<DesensitizationKeyRule> {
        override fun compare(o1: DesensitizationKeyRule, o2: DesensitizationKeyRule): Int =
            compareValues(o1.priority, o2.priority)
    }
    private class ValueRuleComparator : Comparator<RegexRule> {
        override fun compare(o1: RegexRule, o2: RegexRule): Int =
            compareValues(o1.priority, o2.priority)
    }
}
