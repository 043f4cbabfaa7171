/*
 * Describes the plans on sale. data holds a DataBean with a main and an additional list of
 * TierBean, plus a recommended product id. Each TierBean carries a plan's ids, names, type, end
 * time and flags, its free product, three product lists, description rows and two device lists. A
 * few methods derive answers from those fields: whether the plan is a bird plan from tierType,
 * whether a free product exists or is still open from freeProduct and birdReceive, and the id of
 * the free product held in localFreeProductBean.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.CommonProductBean;
import com.ai.addx.model.JsonBean;
import com.ai.addx.model.PaySupportDevice;
import com.ai.addx.model.PaymentServiceResponse;
import com.ai.addx.model.ProductBean;
import com.ai.addx.model.SubProductBean;
import com.ai.addx.model.UpgradeProductBean;
import java.util.List;

/** The plans on sale, with their products. */
public class TierListResponseV2 extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        /**
         * Both lists are null until set and use the same TierBean type, so code reading plans can
         * handle either list alike.
         */
        private List<TierBean> list;
        private List<TierBean> additionalList;
        /**
         * An Integer, null when unset. Comparing it with an int product id unboxes it and throws
         * on null, so check for null or compare with equals.
         */
        private Integer commendProductId;

        public List<TierBean> getList() {
            return list;
        }

        public void setList(List<TierBean> list) {
            this.list = list;
        }

        public List<TierBean> getAdditionalList() {
            return additionalList;
        }

        public void setAdditionalList(List<TierBean> additionalList) {
            this.additionalList = additionalList;
        }

        public Integer getCommendProductId() {
            return commendProductId;
        }

        public void setCommendProductId(Integer commendProductId) {
            this.commendProductId = commendProductId;
        }

        public static class TierBean implements JsonBean {
            /**
             * id and tierId are separate Integer fields with no link between them here, and both
             * are null until set.
             */
            private Integer id;
            private Integer tierId;
            private String tierUid;
            private String tierName;
            private String tierNameKey;
            private String subhead;
            /** 1 cloud plans, 2 bird plans. */
            private Integer tierType;
            /**
             * A Long that is null when unset, so arithmetic on it needs a null check first.
             */
            private Long endTime;
            /**
             * vip and birdReceive are primitive booleans, false when unset. birdReceive feeds both
             * birdFreeItemExit and birdReceived below.
             */
            private boolean vip;
            private boolean birdReceive;
            /**
             * Kept apart from freeProduct and localFreeProductBean, and nothing here checks that
             * it names a product in any of the lists.
             */
            private Integer defaultProductId;
            private ProductBean freeProduct;
            /**
             * commomProductList, subProductList and upgradeProductList hold different bean types,
             * so each is read with its own accessor. All three are null until set.
             */
            private List<CommonProductBean> commomProductList;
            private List<SubProductBean> subProductList;
            private List<UpgradeProductBean> upgradeProductList;
            private List<TierDescribeListBean> tierDescribeList;
            /**
             * activeDeviceList and supportDeviceList share the PaySupportDevice type and are set
             * independently.
             */
            private List<PaySupportDevice> activeDeviceList;
            private List<PaySupportDevice> supportDeviceList;
            private List<PaymentServiceResponse.AdditionVip> additionList;
            /** The recommended free product (set by the app). */
            private ProductBean localFreeProductBean;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getTierId() {
                return tierId;
            }

            public void setTierId(Integer tierId) {
                this.tierId = tierId;
            }

            public String getTierUid() {
                return tierUid;
            }

            public void setTierUid(String tierUid) {
                this.tierUid = tierUid;
            }

            public String getTierName() {
                return tierName;
            }

            public void setTierName(String tierName) {
                this.tierName = tierName;
            }

            public String getTierNameKey() {
                return tierNameKey;
            }

            public void setTierNameKey(String tierNameKey) {
                this.tierNameKey = tierNameKey;
            }

            public String getSubhead() {
                return subhead;
            }

            public void setSubhead(String subhead) {
                this.subhead = subhead;
            }

            public Integer getTierType() {
                return tierType;
            }

            public void setTierType(Integer tierType) {
                this.tierType = tierType;
            }

            public Long getEndTime() {
                return endTime;
            }

            public void setEndTime(Long endTime) {
                this.endTime = endTime;
            }

            public boolean getVip() {
                return vip;
            }

            public void setVip(boolean vip) {
                this.vip = vip;
            }

            public boolean getBirdReceive() {
                return birdReceive;
            }

            public void setBirdReceive(boolean birdReceive) {
                this.birdReceive = birdReceive;
            }

            public Integer getDefaultProductId() {
                return defaultProductId;
            }

            public void setDefaultProductId(Integer defaultProductId) {
                this.defaultProductId = defaultProductId;
            }

            public ProductBean getFreeProduct() {
                return freeProduct;
            }

            public void setFreeProduct(ProductBean freeProduct) {
                this.freeProduct = freeProduct;
            }

            public List<CommonProductBean> getCommomProductList() {
                return commomProductList;
            }

            public void setCommomProductList(List<CommonProductBean> commomProductList) {
                this.commomProductList = commomProductList;
            }

            public List<SubProductBean> getSubProductList() {
                return subProductList;
            }

            public void setSubProductList(List<SubProductBean> subProductList) {
                this.subProductList = subProductList;
            }

            public List<UpgradeProductBean> getUpgradeProductList() {
                return upgradeProductList;
            }

            public void setUpgradeProductList(List<UpgradeProductBean> upgradeProductList) {
                this.upgradeProductList = upgradeProductList;
            }

            public List<TierDescribeListBean> getTierDescribeList() {
                return tierDescribeList;
            }

            public void setTierDescribeList(List<TierDescribeListBean> tierDescribeList) {
                this.tierDescribeList = tierDescribeList;
            }

            public List<PaySupportDevice> getActiveDeviceList() {
                return activeDeviceList;
            }

            public void setActiveDeviceList(List<PaySupportDevice> activeDeviceList) {
                this.activeDeviceList = activeDeviceList;
            }

            public List<PaySupportDevice> getSupportDeviceList() {
                return supportDeviceList;
            }

            public void setSupportDeviceList(List<PaySupportDevice> supportDeviceList) {
                this.supportDeviceList = supportDeviceList;
            }

            public List<PaymentServiceResponse.AdditionVip> getAdditionList() {
                return additionList;
            }

            public void setAdditionList(List<PaymentServiceResponse.AdditionVip> additionList) {
                this.additionList = additionList;
            }

            public ProductBean getLocalFreeProductBean() {
                return localFreeProductBean;
            }

            public void setLocalFreeProductBean(ProductBean localFreeProductBean) {
                this.localFreeProductBean = localFreeProductBean;
            }

            /**
             * Returns null when no local free product is set, and otherwise that product's id.
             * Example: with localFreeProductBean holding a ProductBean whose getProductId gives 7,
             * this returns 7. After setLocalFreeProductBean(null), it returns null.
             */
            public Integer getLocalFreeProductId() {
                return localFreeProductBean == null ? null : localFreeProductBean.getProductId();
            }
            
            /**
             * True only when tierType is non-null and equals 2. The null check comes first because
             * tierType == 2 unboxes the Integer and would throw on null. Example: tierType 2 gives
             * true, while 1 or null gives false.
             */
            public boolean currentBirdType() {
                return tierType != null && tierType == 2;
            }
            
            /** The plan offers a free product. */
            public boolean haveFreeProduct() {
                // Depends only on freeProduct being non-null, not on birdReceive, so it stays true
                // after the free product is taken.
                return freeProduct != null;
            }
            
            /** The free bird plan can be had (a free product exists and was not taken). */
            public boolean birdFreeItemExit() {
                // Example: freeProduct set and birdReceive false gives true. Once birdReceive
                // becomes true it gives false, while haveFreeProduct still gives true. With
                // freeProduct null it gives false whatever birdReceive is.
                return freeProduct != null && !birdReceive;
            }
            
            /**
             * Returns the same value as getBirdReceive under a second name.
             */
            public boolean birdReceived() {
                return birdReceive;
            }

            /**
             * One description row of a plan, with a title, text, url and icon, all Strings that
             * are null until set.
             */
            public static class TierDescribeListBean implements JsonBean {
                private String title;
                private String describe;
                private String url;
                private String icon;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDescribe() {
                    return describe;
                }

                public void setDescribe(String describe) {
                    this.describe = describe;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }
        }
    }
}
