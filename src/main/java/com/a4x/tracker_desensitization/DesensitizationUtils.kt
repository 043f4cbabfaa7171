/*
 * Masks or hashes sensitive strings according to two kinds of rule. Key rules compare a field name
 * against patterns and then transform the whole value through processValue. Regex rules find spans
 * inside a value, and processMatchedContent rewrites only those spans. Both paths dispatch on
 * processType to the same private maskers for email, IP, generic mask, MAC and hash, or return an
 * empty string for CLEAN. Every masker can use one process-wide concurrent cache keyed by input,
 * type and sorted params, whose entries stay until clearCache runs. Regex errors give "no match"
 * or the original value instead of throwing.
 */
package com.a4x.tracker_desensitization

import android.util.Base64
import com.belvovia.common.utils.LogUtils
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

/**
 * 脱敏工具类
 */
object DesensitizationUtils {
    private const val TAG = "DesensitizationUtils"

    // 缓存，用于存储相同输入值的处理结果
    private val cache = ConcurrentHashMap<String, String>()

    /**
     * 检查 key 值是否匹配指定的脱敏规则
     * @param key 要检查的原始 key 值
     * @param rule 脱敏规则配置
     * @return 如果匹配返回 true，否则返回 false
     */
    fun isKeyMatched(key: String, rule: DesensitizationKeyRule): Boolean {
        // An empty pattern list means the rule never matches, whatever its flags say.
        if (rule.keyPatterns.isEmpty()) return false

        // One hit among the patterns is enough: exactMatch chooses whole-string equality over
        // substring search, and caseSensitive chooses whether case counts. For example, pattern
        // "mail", non-exact and case-insensitive, matches the key "UserEmail".
        return rule.keyPatterns.any { keyPattern ->
            if (rule.exactMatch) {
                if (rule.caseSensitive) key == keyPattern else key.equals(keyPattern, ignoreCase = true)
            } else {
                if (rule.caseSensitive) key.contains(keyPattern) else key.contains(keyPattern, ignoreCase = true)
            }
        }
    }

    /**
     * 检查 value 值是否匹配指定的正则规则
     * @param value 要检查的原始值
     * @param rule 正则脱敏规则配置
     * @return 如果匹配返回 true，否则返回 false
     */
    fun isValueMatched(value: String, rule: RegexRule): Boolean {
        // The pattern is compiled on every call, and find() means a match anywhere in the value is
        // enough, so "\d{3}" matches "ab1234". An invalid pattern is logged and treated as no
        // match.
        return try {
            val pattern = java.util.regex.Pattern.compile(rule.valuePattern)
            val matcher = pattern.matcher(value)
            matcher.find()
        } catch (e: Exception) {
            LogUtils.w(TAG, "Invalid regex pattern: ${rule.valuePattern}", e)
            false
        }
    }

    /**
     * 处理正则匹配到的内容，对其进行脱敏处理
     * @param originalValue 原始值
     * @param rule 正则脱敏规则配置
     * @param useCache 是否使用缓存
     * @return 处理后的值
     */
    fun processMatchedContent(originalValue: String, rule: RegexRule, useCache: Boolean = false): String {
        // The output is rebuilt from left to right: text between matches is copied unchanged, and
        // each match is replaced by the masker for rule.processType. For example, MASK with no
        // params and pattern "\d+" turns "id=42 and 7" into "id=** and *". If anything throws, the
        // original value is returned whole, so a half-built result never escapes.
        return try {
            val pattern = java.util.regex.Pattern.compile(rule.valuePattern)
            val matcher = pattern.matcher(originalValue)
            val stringBuilder = StringBuilder()
            var lastEnd = 0

            // Each find() resumes after the previous match, so replaced spans never overlap.
            while (matcher.find()) {
                // 添加非匹配部分
                stringBuilder.append(originalValue, lastEnd, matcher.start())

                // 获取匹配的内容
                val matchedContent = matcher.group()

                // 根据处理类型处理匹配的内容
                val processedContent = when (rule.processType) {
                    ProcessType.EMAIL -> maskEmail(matchedContent, useCache, rule.params)
                    ProcessType.IP -> maskIp(matchedContent, useCache, rule.params)
                    ProcessType.MASK -> maskValue(matchedContent, useCache, rule.params)
                    ProcessType.HASH -> hashValue(matchedContent, useCache, rule.params)
                    // CLEAN deletes the match, and the text on either side closes up.
                    ProcessType.CLEAN -> ""
                    ProcessType.MACADDRESS -> maskMacAddress(matchedContent, useCache, rule.params)
                }

                stringBuilder.append(processedContent)
                // lastEnd marks where the next unmatched gap starts copying.
                lastEnd = matcher.end()
            }

            // 添加剩余的非匹配部分
            stringBuilder.append(originalValue, lastEnd, originalValue.length)
            stringBuilder.toString()
        } catch (e: Exception) {
            LogUtils.w(TAG, "Error processing matched content with pattern: ${rule.valuePattern}", e)
            originalValue
        }
    }

    /**
     * 处理 key 对应的 value 值，根据规则对其进行脱敏处理
     * @param value key 对应的原始值
     * @param rule 脱敏规则配置
     * @param useCache 是否使用缓存
     * @return 处理后的值
     */
    fun processValue(value: Any?, rule: DesensitizationKeyRule, useCache: Boolean = false): Any? {
        // Null passes through untouched, and any other type is converted with toString, so a
        // non-null input always yields a String.
        if (value == null) return null

        val stringValue = value.toString()

        return when (rule.processType) {
            ProcessType.EMAIL -> maskEmail(stringValue, useCache, rule.params)
            ProcessType.IP -> maskIp(stringValue, useCache, rule.params)
            ProcessType.MASK -> maskValue(stringValue, useCache, rule.params)
            ProcessType.HASH -> hashValue(stringValue, useCache, rule.params)
            // The whole value becomes an empty string rather than null.
            ProcessType.CLEAN -> ""
            ProcessType.MACADDRESS -> maskMacAddress(stringValue, useCache, rule.params)
        }
    }

    /**
     * 生成缓存key
     * @param input 输入值
     * @param type 处理类型
     * @param params 处理参数
     * @return 缓存key
     */
    private fun generateCacheKey(input: String, type: ProcessType, params: Map<String, Any?>): String {
        val paramsString = params.entries
            .sortedBy { it.key }
            .joinToString(",") { "${it.key}=${it.value}" }
        return "$input-$type-$paramsString"
    }

    /**
     * 邮箱地址脱敏
     * @param input 原始邮箱地址
     * @param useCache 是否使用缓存
     * @return 脱敏后的邮箱地址
     */
    private fun maskEmail(input: String, useCache: Boolean, params: Map<String, Any?>): String {
        // Empty input returns before the cache is touched.
        if (input.isEmpty()) return input

        // 生成缓存key
        val cacheKey = if (useCache) generateCacheKey(input, ProcessType.EMAIL, params) else null

        // 如果启用缓存，检查缓存
        if (useCache && cacheKey != null) {
            // A hit returns early and skips both the masking and the store below.
            cache[cacheKey]?.let {
                LogUtils.d(TAG, "Cache hit for EMAIL operation.")
                return it
            }
        }

        val atIndex = input.indexOf('@')
        // Without an '@' the value is treated as plain text: all but the last two characters
        // become '*', so "abcdef" gives "****ef". Here maskChar is not consulted, input of two
        // characters or fewer is returned as it is, and this path returns before the cache store.
        if (atIndex == -1) return if (input.length > 2) "*".repeat(input.length - 2) + input.takeLast(2) else input

        val localPart = input.substring(0, atIndex)
        // Only the first '@' splits the value, and the domain keeps the '@' itself.
        val domain = input.substring(atIndex)

        // 从参数中获取脱敏字符
        val maskChar = (params["maskChar"] as? String)?.firstOrNull() ?: '*'

        val maskedLocal = when {
            localPart.length >= 6 -> {
                // 前两位 + 掩码（中间部分）+ 后两位
                val first = localPart.take(2)
                val last = localPart.takeLast(2)
                val middleLength = localPart.length - 4
                "$first${maskChar.toString().repeat(middleLength)}$last"
            }
            localPart.length > 2 -> {
                // 掩码前面的字符，只保留后面两位
                "${maskChar.toString().repeat(localPart.length - 2)}${localPart.takeLast(2)}"
            }
            else -> {
                // 全部掩码
                maskChar.toString().repeat(localPart.length)
            }
        }

        val result = "$maskedLocal$domain"

        // 如果启用缓存，存入缓存
        if (useCache && cacheKey != null) {
            // Only results that reach this point are stored, so the no-'@' path is never cached.
            cache[cacheKey] = result
            LogUtils.d(TAG, "Cached EMAIL result. CacheSize: ${cache.size}")
        }

        return result
    }

    /**
     * IP 地址脱敏：将 IP 地址中除最后一段或最后一组外的所有部分掩码
     * 支持 IPv4 和 IPv6
     * @param input 原始 IP 地址
     * @param useCache 是否使用缓存
     * @return 脱敏后的 IP 地址
     */
    private fun maskIp(input: String, useCache: Boolean, params: Map<String, Any?>): String {
        if (input.isEmpty()) return input

        // 生成缓存key
        val cacheKey = if (useCache) generateCacheKey(input, ProcessType.IP, params) else null

        // 如果启用缓存，检查缓存
        if (useCache && cacheKey != null) {
            cache[cacheKey]?.let {
                LogUtils.d(TAG, "Cache hit for IP operation.")
                return it
            }
        }

        // Only the first character of maskChar is used, and a missing, empty or non-String value
        // falls back to '*'.
        val maskChar = (params["maskChar"] as? String)?.firstOrNull() ?: '*'

        // IPv4 is tried first with a strict regex. Text with ':' and no '.' is tried as IPv6, and
        // anything else, including IPv6 forms that contain dots, is returned unchanged.
        val result = when {
            // 检测是否为 IPv4 地址
            isValidIPv4(input) -> {
                // IPv4 处理逻辑：将最后一个点后的部分保留，其他部分掩码
                val parts = input.split(".")
                if (parts.size == 4) {
                    val maskedParts = parts.dropLast(1).map { maskChar.toString() }
                    val result = (maskedParts + parts.last()).joinToString(".")
                    result
                } else {
                    input
                }
            }
            // 检测是否为 IPv6 地址
            (input.contains(":") && !input.contains(".")) -> {
                // IPv6 处理逻辑：只保留最后一组，其他组掩码
                val parts = input.split(":")

                // 验证 IPv6 格式是否有效
                val isValidIPv6 = when {
                    // Splitting on "::" counts its occurrences, so "a::b::c" has two and is
                    // rejected. The pieces around a single "::" must be hex groups, with empty
                    // pieces allowed, while text without "::" needs exactly eight hex groups.
                    input.contains("::") -> {
                        // 检查 :: 省略符只出现一次
                        val doubleColonCount = input.split("::").size - 1
                        if (doubleColonCount > 1) false
                        else {
                            // 检查其他部分是否都是十六进制分组
                            input.split("::").all { part ->
                                if (part.isEmpty()) true
                                else part.split(":").all { segment ->
                                    if (segment.isEmpty()) true
                                    else isHexGroup(segment)
                                }
                            }
                        }
                    }
                    else -> {
                        // 检查是否有8组十六进制
                        if (parts.size != 8) false
                        else parts.all { isHexGroup(it) }
                    }
                }

                // Text that fails IPv6 validation is returned unchanged rather than partly masked.
                if (!isValidIPv6) {
                    input
                } else {
                    when {
                        // The part before "::" becomes one mask per group and the part after
                        // keeps only its last group. "fe80:0:1::2:3" gives "*:*:*::*:3", "::1"
                        // stays "::1" and "fe80::" gives "*::".
                        input.contains("::") -> {
                            // 处理使用 :: 省略符的情况
                            val segments = input.split("::")
                            // Any split that does not give exactly two segments returns the input
                            // unchanged.
                            if (segments.size == 2) {
                                val prefix = segments[0]
                                val suffix = segments[1]

                                // 掩码前缀部分
                                val maskedPrefix = if (prefix.isNotEmpty()) {
                                    prefix.split(":").map { maskChar.toString() }.joinToString(":")
                                } else ""

                                // 掩码后缀中除最后一组外的部分，重新组合
                                val maskedSuffix = if (suffix.isNotEmpty()) {
                                    val suffixParts = suffix.split(":")
                                    (suffixParts.dropLast(1).map { maskChar.toString() } + suffixParts.last()).joinToString(":")
                                } else ""
                                if (maskedPrefix.isNotEmpty()) {
                                    "$maskedPrefix::$maskedSuffix"
                                } else {
                                    "::$maskedSuffix"
                                }
                            } else {
                                input
                            }
                        }
                        else -> {
                            // 处理标准格式：掩码前7组，保留最后一组
                            val fullParts = input.split(":")
                            // Validation already required eight groups here, so
                            // "2001:db8:0:0:0:0:0:1" becomes "*:*:*:*:*:*:*:1".
                            if (fullParts.size == 8) {
                                val maskedParts = fullParts.dropLast(1).map { maskChar.toString() }
                                (maskedParts + fullParts.last()).joinToString(":")
                            } else {
                                input
                            }
                        }
                    }
                }
            }
            else -> input
        }

        // 如果启用缓存，存入缓存
        if (useCache && cacheKey != null) {
            // Every path that gets past the cache lookup stores its result, including inputs that
            // were returned unchanged.
            cache[cacheKey] = result
            LogUtils.d(TAG, "Cached IP result. CacheSize: ${cache.size}")
        }

        return result
    }

    /**
     * 通用字符替換方法：掩码除開頭和結尾指定長度外的所有內容
     * @param input 原始值
     * @param useCache 是否使用緩存
     * @return 脱敏後的值
     */
    private fun maskValue(input: String, useCache: Boolean, params: Map<String, Any?>): String {
        if (input.isEmpty()) return input

        // 生成緩存 key
        val cacheKey = if (useCache) generateCacheKey(input, ProcessType.MASK, params) else null

        // 如果啟用緩存，檢查緩存
        if (useCache && cacheKey != null) {
            cache[cacheKey]?.let {
                LogUtils.d(TAG, "Cache hit for MASK operation.")
                return it
            }
        }

        // 從參數中獲取參數
        val keepPrefix = (params["keepPrefix"] as? Number)?.toInt() ?: 0
        // Any Number is accepted and truncated by toInt, so 4.0 works like 4. A missing or
        // non-numeric value keeps nothing.
        val keepSuffix = (params["keepSuffix"] as? Number)?.toInt() ?: 0
        val maskChar = (params["maskChar"] as? String)?.firstOrNull() ?: '*'

        val inputLength = input.length
        // The keep counts are clamped: startKeep never exceeds the length, and endKeep never falls
        // below startKeep, so a prefix and suffix that overlap leave the whole string visible. For
        // example, "13812345678" with keepPrefix 3 and keepSuffix 4 gives "138****5678". Input
        // "abc" with 2 and 2 stays "abc", and with no params every character is masked.
        val startKeep = minOf(keepPrefix, inputLength)
        val endKeep = maxOf(inputLength - keepSuffix, startKeep)

        // 建立結果字串
        val result = buildString {
            // 保留前 keepPrefix 個字元
            append(input.substring(0, startKeep))

            // 掩碼中間部分
            for (i in startKeep until endKeep) {
                // One mask character is written per hidden character, so the output length matches
                // the input length.
                append(maskChar)
            }

            // 保留後 keepSuffix 個字元
            append(input.substring(endKeep))
        }

        // 如果啟用緩存，存入緩存
        if (useCache && cacheKey != null) {
            cache[cacheKey] = result
            LogUtils.d(TAG, "Cached MASK result. CacheSize: ${cache.size}")
        }

        return result
    }

    /**
     * MAC 地址脱敏：将 MAC 地址中前一半的字符替换为指定掩码字符，保留后一半
     * @param input 原始 MAC 地址
     * @param useCache 是否使用缓存
     * @param params 配置参数，支持maskChar参数
     * @return 脱敏后的 MAC 地址
     */
    private fun maskMacAddress(input: String, useCache: Boolean, params: Map<String, Any?>): String {
        if (input.isEmpty()) return input

        // 生成缓存key
        val cacheKey = if (useCache) generateCacheKey(input, ProcessType.MACADDRESS, params) else null

        // 如果启用缓存，检查缓存
        if (useCache && cacheKey != null) {
            cache[cacheKey]?.let {
                LogUtils.d(TAG, "Cache hit for MACADDRESS operation.")
                return it
            }
        }

        // 从参数中获取参数
        val maskChar = (params["maskChar"] as? String)?.firstOrNull() ?: '*'

        // 计算需要掩码的前半部分长度（长度的一半）
        val totalLength = input.length
        // keepLength counts the leading characters that are masked, which is half the length
        // rounded down. "AA:BB:CC:DD:EE:FF" has 17 characters, so eight are masked and the result
        // is "**:**:**:DD:EE:FF". Hyphens are masked like any other character, so "AA-BB" gives
        // "**-BB".
        val keepLength = totalLength / 2
        
        val result = buildString {
            // 掩码前半部分，但保留分隔符（: 或 ：）
            for (i in 0 until keepLength) {
                val char = input[i]
                // Both the ASCII colon and the full-width colon count as separators and stay in
                // place.
                if (char == ':' || char == '：') {
                    append(char) // 保留分隔符
                } else {
                    append(maskChar) // 掩码非分隔符字符
                }
            }
            // 保留后半部分
            append(input.substring(keepLength))
        }

        // 如果启用缓存，存入缓存
        if (useCache && cacheKey != null) {
            cache[cacheKey] = result
            LogUtils.d(TAG, "Cached MACADDRESS result. CacheSize: ${cache.size}")
        }

        return result
    }

    /**
     * 哈希脱敏：使用指定算法对值进行哈希处理
     * @param input 原始值
     * @param useCache 是否使用缓存
     * @param params 哈希参数
     * @return 哈希处理后的值
     */
    private fun hashValue(input: String, useCache: Boolean, params: Map<String, Any?>): String {
        // 从参数中获取哈希算法
        val algorithmParam = (params["algorithm"] as? String) ?: "SHA-256"
        
        // 从参数中获取盐值
        val salt = (params["salt"] as? String) ?: ""
        
        // 验证算法
        var algorithm: HashAlgorithm
        // If fromString throws, a warning is logged and SHA-256 is used instead of failing the
        // call.
        try {
            algorithm = HashAlgorithm.fromString(algorithmParam)
        } catch (e: Exception) {
            LogUtils.w(TAG, "Invalid hash algorithm, using SHA-256 as default", e)
            algorithm = HashAlgorithm.SHA256
        }

        // 生成缓存key
        val cacheKey = if (useCache) generateCacheKey(input, ProcessType.HASH, params) else null

        // 如果启用缓存，检查缓存（缓存key含盐值，不写入日志）
        if (useCache && cacheKey != null) {
            // The key is built from the raw params, salt included, so an unrecognised algorithm
            // name and "SHA-256" get separate entries even though both hash with SHA-256.
            cache[cacheKey]?.let {
                LogUtils.d(TAG, "Cache hit for HASH operation.")
                return it
            }
        }

        // The salt is appended after the input, the text is encoded as UTF-8, and the digest is
        // Base64-encoded without line breaks. SHA-256 gives 44 characters and MD5 gives 24. Equal
        // input, salt and algorithm always give equal output, and empty input is not
        // short-circuited, so it hashes the salt alone.
        return try {
            // 添加盐值
            val saltedInput = input + salt
            
            // 根据算法创建MessageDigest实例
            val md = when (algorithm) {
                HashAlgorithm.MD5 -> MessageDigest.getInstance("MD5")
                HashAlgorithm.SHA256 -> MessageDigest.getInstance("SHA-256")
            }
            
            val hashBytes = md.digest(saltedInput.toByteArray())
            val hashedValue = Base64.encodeToString(hashBytes, Base64.NO_WRAP)

            // 如果启用缓存，存入缓存
            if (useCache && cacheKey != null && hashedValue != input) {
                cache[cacheKey] = hashedValue
                LogUtils.d(TAG, "Cached HASH result. CacheSize: ${cache.size}")
            }
            
            hashedValue
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error hashing value", e)
            // On any failure the unhashed input is returned.
            input
        }
    }

    /**
     * 检查字符串是否为有效的 IPv4 地址
     * @param input 要检查的字符串
     * @return 如果是有效的 IPv4 地址返回 true，否则返回 false
     */
    private fun isValidIPv4(input: String): Boolean {
        // Each octet must be from 0 to 255, and leading zeros such as "001" are accepted, while
        // "256" or a five-part address is rejected.
        val regex = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$"
        return java.util.regex.Pattern.compile(regex).matcher(input).matches()
    }

    /**
     * 检查十六进制字符串是否有效（长度为 1-4 的十六进制字符）
     * @param input 要检查的字符串
     * @return 如果是有效的十六进制字符串返回 true，否则返回 false
     */
    private fun isHexGroup(input: String): Boolean {
        // A group must have one to four characters, and a to f may be upper or lower case.
        if (input.isEmpty() || input.length > 4) return false
        return input.all { char ->
            char.isDigit() || char.lowercaseChar() in 'a'..'f'
        }
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        // No entry is removed anywhere else, so the cache grows with each distinct combination of
        // input, type and params until this is called.
        cache.clear()
        LogUtils.d(TAG, "Desensitization cache cleared")
    }

    /**
     * 获取缓存大小
     * @return 缓存大小
     */
    fun getCacheSize(): Int {
        return cache.size
    }
}
