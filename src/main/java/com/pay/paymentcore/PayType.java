/*
 * Payment channels a purchase can use; getEntries returns an EnumEntries list built once from
 * values().
 */
package com.pay.paymentcore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 平台标识：易区分渠道，如：谷歌、微信等
 */
public enum PayType {

    Google,
    Ali,
    WeChat,
    thirdPay,
    card_pay;

    private static final EnumEntries<PayType> ENTRIES = EnumEntriesKt.enumEntries(values());

    // 获取所有枚举值
    public static EnumEntries<PayType> getEntries() {
        return ENTRIES;
    }
}
