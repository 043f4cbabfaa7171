/*
 * Mutable state for one payment flow: the order entry, the chosen product, a purchase record kept
 * as Object, and a list of integers for tier devices.
 */
package com.pay.paymentcore;

import com.ai.addx.model.OrderEntry;

import java.util.List;

/**
 * 用于存储上下文信息
 */
public final class PayContext {
    private OrderEntry orderEntry;
    private PayProduct product;
    /**
     * Typed as Object, so whoever reads it must cast it to the type the writer stored.
     */
    private Object purchase;
    private List<Integer> tierDeviceList;

    public final OrderEntry getOrderEntry() {
        return orderEntry;
    }

    public final void setOrderEntry(OrderEntry orderEntry) {
        this.orderEntry = orderEntry;
    }

    public final PayProduct getProduct() {
        return product;
    }

    /**
     * Despite the parameter name this sets product; setPurchase is the separate setter for the
     * purchase field.
     */
    public final void setProduct(PayProduct purchase) {
        product = purchase;
    }

    public final Object getPurchase() {
        return purchase;
    }

    public final void setPurchase(Object purchase) {
        this.purchase = purchase;
    }

    public final List<Integer> getTierDeviceList() {
        return tierDeviceList;
    }

    public final void setTierDeviceList(List<Integer> list) {
        tierDeviceList = list;
    }
}
