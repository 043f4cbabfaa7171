package com.ai.addxbase;

import kotlin.Pair;

/**
 * Sensitive words detector interface
 */
public interface ViolationChecker {

    /**
     * 监测输入内容是否存在非法词汇。
     *
     * @param content 待监测内容
     * @return first 为 true 时表示输入内容存在非法词汇
     */
    Pair<Boolean, Pair<Integer, String>> isViolated(String content);
}
