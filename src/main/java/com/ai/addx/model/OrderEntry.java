/*
 * Reports a finished store purchase to the cloud: which product and subscription group, the trade
 * number and purchase token, where the user came from and the devices the plan covers. It extends
 * BaseEntry.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;
import java.util.List;

/** A store purchase that the cloud is told about. */
public class OrderEntry extends BaseEntry {
    /**
     * An int like ProductBean.productId, so a product's id can be copied over unchanged.
     */
    private int productId;
    /**
     * Matches the String subscriptionGroupId on ProductBean and PayMarketDiscountResponse.Data.
     */
    private String subscriptionGroupId;
    /**
     * The same trade number that PayResultAlipayEntry and PayResultWeChatPayEntry carry.
     */
    private String outTradeNo;
    /**
     * A String kept exactly as given.
     */
    private String purchaseToken;
    /** Where the user came from to the pay page (0 unknown). */
    private int guidanceSource;
    /**
     * Null unless set; an empty list and a null list are not the same request here.
     */
    private List<String> tierDeviceList;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getSubscriptionGroupId() {
        return subscriptionGroupId;
    }

    public void setSubscriptionGroupId(String subscriptionGroupId) {
        this.subscriptionGroupId = subscriptionGroupId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public int getGuidanceSource() {
        return guidanceSource;
    }

    public void setGuidanceSource(int guidanceSource) {
        this.guidanceSource = guidanceSource;
    }

    public List<String> getTierDeviceList() {
        return tierDeviceList;
    }

    public void setTierDeviceList(List<String> tierDeviceList) {
        this.tierDeviceList = tierDeviceList;
    }
}
