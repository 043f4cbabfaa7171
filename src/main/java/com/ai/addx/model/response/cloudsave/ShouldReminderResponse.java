/*
 * Holds the answer on whether to remind, and the offers to show with it. The response's data is a
 * ShouldReminderData: flags and string identifiers, plus offers in two shapes, single
 * RecommendProduct entries and RecommendProductDO groups that bundle several product lists with
 * their display settings. Every field is boxed or a reference, so anything not set stays null, and
 * the one piece of logic is RecommendProduct.supportAllCamera, which turns a nullable flag into a
 * plain boolean.
 */
package com.ai.addx.model.response.cloudsave;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;
import java.util.List;

/** Whether to show the pay page now, and what to offer on it. */
public class ShouldReminderResponse extends BaseResponse {
    private ShouldReminderData data;

    public ShouldReminderData getData() {
        return data;
    }

    public void setData(ShouldReminderData data) {
        this.data = data;
    }

    /**
     * Has only fields and accessors; nothing links one field to another, so keeping payType and
     * the offered products consistent is up to whoever fills it.
     */
    public static class ShouldReminderData implements JsonBean {
        /**
         * Three states, true, false or null; unboxing null throws NullPointerException, so test it
         * with Boolean.TRUE.equals rather than using it as a boolean directly.
         */
        private Boolean shouldReminder;
        /** 0 in-app purchase, 1 card. */
        private Integer payType;
        /**
         * slotName, sslotId and queryId are passed through as opaque strings; this class neither
         * parses nor checks them.
         */
        private String slotName;
        private String sslotId;
        private String queryId;
        /**
         * A single product, beside the grouped offers in the two RecommendProductDO fields below.
         */
        private RecommendProduct recommendProduct;
        /**
         * recommendProductDO and recommendProduct4GDO share one type but are separate objects;
         * either can be set or null independently of the other.
         */
        private RecommendProductDO recommendProductDO;
        private RecommendProductDO recommendProduct4GDO;
        /** The pictures of the pay page's carousel. */
        private List<String> rotationChartList;
        /** Set by the app for a marketing offer. */
        private RecommendProduct localMarketProductOld;
        /**
         * Same type as localMarketProductOld but its own slot, so setting one never changes the
         * other.
         */
        private RecommendProduct localMarketProductNew;
        /**
         * Boxed, so it is null when not set rather than 0.
         */
        private Integer localMarketDeviceNum;
        /**
         * Kept as given; nothing here reads or derives these two strings.
         */
        private String preSolutionIdBlack5;
        private String sourceBlack5;
        /** A free licence is waiting to be claimed. */
        private Boolean hasPendingFreeLicense;

        public Boolean getHasPendingFreeLicense() {
            return hasPendingFreeLicense;
        }

        public void setHasPendingFreeLicense(Boolean hasPendingFreeLicense) {
            this.hasPendingFreeLicense = hasPendingFreeLicense;
        }

        public Boolean getShouldReminder() {
            return shouldReminder;
        }

        public void setShouldReminder(Boolean shouldReminder) {
            this.shouldReminder = shouldReminder;
        }

        /**
         * Returns the boxed value, so assigning it to an int when it is null throws
         * NullPointerException.
         */
        public Integer getPayType() {
            return payType;
        }

        public void setPayType(Integer payType) {
            this.payType = payType;
        }

        public String getSlotName() {
            return slotName;
        }

        public void setSlotName(String slotName) {
            this.slotName = slotName;
        }

        public String getSslotId() {
            return sslotId;
        }

        public void setSslotId(String sslotId) {
            this.sslotId = sslotId;
        }

        public String getQueryId() {
            return queryId;
        }

        public void setQueryId(String queryId) {
            this.queryId = queryId;
        }

        public RecommendProduct getRecommendProduct() {
            return recommendProduct;
        }

        public void setRecommendProduct(RecommendProduct recommendProduct) {
            this.recommendProduct = recommendProduct;
        }

        public RecommendProductDO getRecommendProductDO() {
            return recommendProductDO;
        }

        public void setRecommendProductDO(RecommendProductDO recommendProductDO) {
            this.recommendProductDO = recommendProductDO;
        }

        public RecommendProductDO getRecommendProduct4GDO() {
            return recommendProduct4GDO;
        }

        public void setRecommendProduct4GDO(RecommendProductDO recommendProduct4GDO) {
            this.recommendProduct4GDO = recommendProduct4GDO;
        }

        public List<String> getRotationChartList() {
            return rotationChartList;
        }

        /**
         * Stores the caller's list reference without copying, so later changes to that list show
         * through getRotationChartList.
         */
        public void setRotationChartList(List<String> rotationChartList) {
            this.rotationChartList = rotationChartList;
        }

        public RecommendProduct getLocalMarketProductOld() {
            return localMarketProductOld;
        }

        public void setLocalMarketProductOld(RecommendProduct localMarketProductOld) {
            this.localMarketProductOld = localMarketProductOld;
        }

        public RecommendProduct getLocalMarketProductNew() {
            return localMarketProductNew;
        }

        public void setLocalMarketProductNew(RecommendProduct localMarketProductNew) {
            this.localMarketProductNew = localMarketProductNew;
        }

        public Integer getLocalMarketDeviceNum() {
            return localMarketDeviceNum;
        }

        public void setLocalMarketDeviceNum(Integer localMarketDeviceNum) {
            this.localMarketDeviceNum = localMarketDeviceNum;
        }

        public String getPreSolutionIdBlack5() {
            return preSolutionIdBlack5;
        }

        public void setPreSolutionIdBlack5(String preSolutionIdBlack5) {
            this.preSolutionIdBlack5 = preSolutionIdBlack5;
        }

        public String getSourceBlack5() {
            return sourceBlack5;
        }

        public void setSourceBlack5(String sourceBlack5) {
            this.sourceBlack5 = sourceBlack5;
        }
    }

    /**
     * One offered product; productId, maxDeviceNum and month are boxed and may each be null, so
     * arithmetic on them, such as comparing a device count with maxDeviceNum, needs a null check
     * first.
     */
    public static class RecommendProduct implements JsonBean {
        private Integer productId;
        private String subscriptionGroupId;
        private Integer maxDeviceNum;
        private Integer month;
        /**
         * Its own yearFeatureGroup, separate from the field of the same name on
         * RecommendProductDO; the class does not keep the two in step.
         */
        private String yearFeatureGroup;
        /** null or true: the product covers all cameras. */
        private Boolean supportAllCamera;

        public Integer getProductId() {
            return productId;
        }

        public void setProductId(Integer productId) {
            this.productId = productId;
        }

        public String getSubscriptionGroupId() {
            return subscriptionGroupId;
        }

        public void setSubscriptionGroupId(String subscriptionGroupId) {
            this.subscriptionGroupId = subscriptionGroupId;
        }

        public Integer getMaxDeviceNum() {
            return maxDeviceNum;
        }

        public void setMaxDeviceNum(Integer maxDeviceNum) {
            this.maxDeviceNum = maxDeviceNum;
        }

        public Integer getMonth() {
            return month;
        }

        public void setMonth(Integer month) {
            this.month = month;
        }

        public String getYearFeatureGroup() {
            return yearFeatureGroup;
        }

        public void setYearFeatureGroup(String yearFeatureGroup) {
            this.yearFeatureGroup = yearFeatureGroup;
        }

        /**
         * Returns the raw flag, null included, for callers that must tell an unset value from
         * true.
         */
        public Boolean getSupportAllCamera() {
            return supportAllCamera;
        }

        public void setSupportAllCamera(Boolean supportAllCamera) {
            this.supportAllCamera = supportAllCamera;
        }

        /**
         * Treats only an explicit FALSE as not covering all cameras: null gives !false = true,
         * TRUE gives true, and FALSE gives false. Boolean.FALSE.equals is called on the constant
         * so a null field never throws.
         */
        public boolean supportAllCamera() {
            return !Boolean.FALSE.equals(supportAllCamera);
        }
    }

    /**
     * A group of offers: six independent RecommendProduct lists plus the settings for showing
     * them; any list can be null, empty or overlap another, as nothing here filters or merges
     * them.
     */
    public static class RecommendProductDO implements JsonBean {
        /** "subscribe_btn" when the button subscribes. */
        private String buttonFeatureGroup;
        private String yearFeatureGroup;
        /**
         * Nullable Boolean; a null here is neither true nor false until the caller decides how to
         * read it.
         */
        private Boolean tierReceive4G;
        /**
         * Nothing checks that this id matches a productId in any of the lists below; a caller
         * picking the default must handle a miss.
         */
        private Integer defaultSelectedProductId;
        /** Days of free trial, 0 or null for none. */
        private Integer freeTrialDay;
        /**
         * products, purchaseProducts and yearProducts and the three recommendProduct lists are
         * kept apart; which of them to show is left to the caller.
         */
        private List<RecommendProduct> products;
        private List<RecommendProduct> purchaseProducts;
        private List<RecommendProduct> yearProducts;
        private List<RecommendProduct> recommendProductList;
        private List<RecommendProduct> recommendProductYearList;
        private List<RecommendProduct> recommendProductHalfYearList;

        public String getButtonFeatureGroup() {
            return buttonFeatureGroup;
        }

        public void setButtonFeatureGroup(String buttonFeatureGroup) {
            this.buttonFeatureGroup = buttonFeatureGroup;
        }

        public String getYearFeatureGroup() {
            return yearFeatureGroup;
        }

        public void setYearFeatureGroup(String yearFeatureGroup) {
            this.yearFeatureGroup = yearFeatureGroup;
        }

        public Boolean getTierReceive4G() {
            return tierReceive4G;
        }

        public void setTierReceive4G(Boolean tierReceive4G) {
            this.tierReceive4G = tierReceive4G;
        }

        public Integer getDefaultSelectedProductId() {
            return defaultSelectedProductId;
        }

        public void setDefaultSelectedProductId(Integer defaultSelectedProductId) {
            this.defaultSelectedProductId = defaultSelectedProductId;
        }

        public Integer getFreeTrialDay() {
            return freeTrialDay;
        }

        public void setFreeTrialDay(Integer freeTrialDay) {
            this.freeTrialDay = freeTrialDay;
        }

        public List<RecommendProduct> getProducts() {
            return products;
        }

        /**
         * Stores the list reference as given; the same holds for each list setter in this class.
         */
        public void setProducts(List<RecommendProduct> products) {
            this.products = products;
        }

        public List<RecommendProduct> getPurchaseProducts() {
            return purchaseProducts;
        }

        public void setPurchaseProducts(List<RecommendProduct> purchaseProducts) {
            this.purchaseProducts = purchaseProducts;
        }

        public List<RecommendProduct> getYearProducts() {
            return yearProducts;
        }

        public void setYearProducts(List<RecommendProduct> yearProducts) {
            this.yearProducts = yearProducts;
        }

        public List<RecommendProduct> getRecommendProductList() {
            return recommendProductList;
        }

        public void setRecommendProductList(List<RecommendProduct> recommendProductList) {
            this.recommendProductList = recommendProductList;
        }

        public List<RecommendProduct> getRecommendProductYearList() {
            return recommendProductYearList;
        }

        public void setRecommendProductYearList(List<RecommendProduct> recommendProductYearList) {
            this.recommendProductYearList = recommendProductYearList;
        }

        public List<RecommendProduct> getRecommendProductHalfYearList() {
            return recommendProductHalfYearList;
        }

        public void setRecommendProductHalfYearList(List<RecommendProduct> recommendProductHalfYearList) {
            this.recommendProductHalfYearList = recommendProductHalfYearList;
        }
    }
}
