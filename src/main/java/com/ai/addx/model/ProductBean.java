/*
 * Describes one product as the pay page shows it: id, type, subscription group, currency, price,
 * length, sort order and a claimed flag from the server, plus three local fields for the page's
 * own state. Price and length are Strings, kept as the server sends them.
 */
package com.ai.addx.model;

/** A product of a plan as the pay page lists it. The local* fields are set by the app. */
public class ProductBean implements JsonBean {
    /**
     * An int, so it goes into OrderEntry.productId unchanged.
     */
    private int productId;
    /**
     * An int that reads 0 when the server leaves it out.
     */
    private int productType;
    private String subscriptionGroupId;
    private String currency;
    /**
     * A String, not a number; it is not parsed here, so it shows as sent, next to currency.
     */
    private String currentPrice;
    /**
     * A String as in PayhistoryBean, not a count of months.
     */
    private String month;
    /**
     * Boxed, so null when absent; sorting on it has to handle null first.
     */
    private Integer order;
    /**
     * Set by the app, not taken from the server.
     */
    private String localCurrentTierUid;
    /**
     * Primitive, so it is false until the app sets it.
     */
    private boolean localCurrentFreeBirdItem;
    /**
     * Read through getLocalCurrentFreeRecommand, a getter in the same style as
     * getLocalCurrentFreeBirdItem.
     */
    private boolean localCurrentFreeRecommand;
    /** The free product was claimed. */
    private Boolean received;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getSubscriptionGroupId() {
        return subscriptionGroupId;
    }

    public void setSubscriptionGroupId(String subscriptionGroupId) {
        this.subscriptionGroupId = subscriptionGroupId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getLocalCurrentTierUid() {
        return localCurrentTierUid;
    }

    public void setLocalCurrentTierUid(String localCurrentTierUid) {
        this.localCurrentTierUid = localCurrentTierUid;
    }

    public boolean getLocalCurrentFreeBirdItem() {
        return localCurrentFreeBirdItem;
    }

    public void setLocalCurrentFreeBirdItem(boolean localCurrentFreeBirdItem) {
        this.localCurrentFreeBirdItem = localCurrentFreeBirdItem;
    }

    public boolean getLocalCurrentFreeRecommand() {
        return localCurrentFreeRecommand;
    }

    public void setLocalCurrentFreeRecommand(boolean localCurrentFreeRecommand) {
        this.localCurrentFreeRecommand = localCurrentFreeRecommand;
    }

    public Boolean getReceived() {
        return received;
    }

    public void setReceived(Boolean received) {
        this.received = received;
    }
}
