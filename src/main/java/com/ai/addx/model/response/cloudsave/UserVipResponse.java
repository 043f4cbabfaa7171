/*
 * Describes the user's plans as one object built up by inheritance: the data is a VipInfo, which
 * extends VipPlan, which extends Data, so a single VipInfo carries the per-key VipStatus map and
 * tierReceive from Data, the current plan's fields from VipPlan, and its own SubTier lists.
 * AdditionalTierInfo wraps one more SubTier list; UserInfo is not used by the other types in this
 * file.
 */
package com.ai.addx.model.response.cloudsave;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;
import java.util.HashMap;

/** The user's plans. */
public class UserVipResponse extends BaseResponse {
    private VipInfo data;

    public VipInfo getData() {
        return data;
    }

    public void setData(VipInfo data) {
        this.data = data;
    }

    /** Per plan kind ("0" cloud, "1" 4G) the state of the user's plan. */
    public static class Data implements JsonBean {
        /**
         * Starts as an empty HashMap, so a new object returns a usable map; setTierDeviceInfoMap
         * replaces it whole, and passing null makes the getter return null.
         */
        private HashMap<String, VipStatus> tierDeviceInfoMap = new HashMap<>();
        /** The free plan was claimed. */
        private Boolean tierReceive;

        /**
         * Returns the live map, not a copy, so entries put through it change this object.
         */
        public HashMap<String, VipStatus> getTierDeviceInfoMap() {
            return tierDeviceInfoMap;
        }

        public void setTierDeviceInfoMap(HashMap<String, VipStatus> tierDeviceInfoMap) {
            this.tierDeviceInfoMap = tierDeviceInfoMap;
        }

        public Boolean getTierReceive() {
            return tierReceive;
        }

        public void setTierReceive(Boolean tierReceive) {
            this.tierReceive = tierReceive;
        }
    }

    /** The current plan; endTime epoch seconds. */
    public static class VipPlan extends Data {
        /**
         * Primitive fields, so an unset vip reads false, tierId 0 and endTime 0, which cannot be
         * told apart from values actually sent as those.
         */
        private boolean vip;
        private int tierId;
        private String tierName;
        private String tierNameKey;
        private long endTime;

        public boolean getVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public int getTierId() {
            return tierId;
        }

        public void setTierId(int tierId) {
            this.tierId = tierId;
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

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * The type actually held as data; through its parents it also exposes every Data and VipPlan
     * accessor.
     */
    public static class VipInfo extends VipPlan {
        /** The plans the user holds beside the current one, each with its period. */
        private java.util.List<SubTier> subTierList;

        /**
         * Returns the stored list itself, which may be null when no entries were set.
         */
        public java.util.List<SubTier> getSubTierList() {
            return subTierList;
        }

        public void setSubTierList(java.util.List<SubTier> subTierList) {
            this.subTierList = subTierList;
        }

        /** The add-on plans (e.g. bird AI) of the user. */
        private AdditionalTierInfo additionalTierInfo;

        /**
         * May be null; callers reach running add-ons as getAdditionalTierInfo().getActiveList()
         * and must check both steps.
         */
        public AdditionalTierInfo getAdditionalTierInfo() {
            return additionalTierInfo;
        }

        public void setAdditionalTierInfo(AdditionalTierInfo additionalTierInfo) {
            this.additionalTierInfo = additionalTierInfo;
        }
    }

    /** The user's add-on plans; activeList holds those running now. */
    public static class AdditionalTierInfo implements JsonBean {
        /**
         * Same SubTier type as subTierList, so an entry here and one there look alike; only the
         * list they sit in tells them apart.
         */
        private java.util.List<SubTier> activeList;

        public java.util.List<SubTier> getActiveList() {
            return activeList;
        }

        public void setActiveList(java.util.List<SubTier> activeList) {
            this.activeList = activeList;
        }
    }

    /** One plan of the user and the dates it runs from and to. */
    public static class SubTier implements JsonBean {
        private String tierName;
        /**
         * Start and end stay as strings; nothing here parses them, so comparing dates needs the
         * caller to parse them first.
         */
        private String tierDateStart;
        private String tierDateEnd;

        public String getTierName() {
            return tierName;
        }

        public void setTierName(String tierName) {
            this.tierName = tierName;
        }

        public String getTierDateStart() {
            return tierDateStart;
        }

        public void setTierDateStart(String tierDateStart) {
            this.tierDateStart = tierDateStart;
        }

        public String getTierDateEnd() {
            return tierDateEnd;
        }

        public void setTierDateEnd(String tierDateEnd) {
            this.tierDateEnd = tierDateEnd;
        }
    }

    /**
     * A user id with a vip flag, both primitive, so an unset user reads id 0 and vip false.
     */
    public static class UserInfo implements JsonBean {
        private int userId;
        private boolean vip;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public boolean getVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }
    }

    public static class VipStatus implements JsonBean {
        /**
         * hasVip is primitive and reads false when unset, while hasDevice and hasReceive are boxed
         * and can be null, so those two need a null check before use as booleans.
         */
        private boolean hasVip;
        /** See SubscriptionState. */
        private String subscriptionState;
        private Boolean hasDevice;
        private Boolean hasReceive;

        public boolean getHasVip() {
            return hasVip;
        }

        public void setHasVip(boolean hasVip) {
            this.hasVip = hasVip;
        }

        public String getSubscriptionState() {
            return subscriptionState;
        }

        public void setSubscriptionState(String subscriptionState) {
            this.subscriptionState = subscriptionState;
        }

        public Boolean getHasDevice() {
            return hasDevice;
        }

        public void setHasDevice(Boolean hasDevice) {
            this.hasDevice = hasDevice;
        }

        public Boolean getHasReceive() {
            return hasReceive;
        }

        public void setHasReceive(Boolean hasReceive) {
            this.hasReceive = hasReceive;
        }

        /** The plan's name key, shown on the subscription warning banners. */
        private String tierNameKey;

        public String getTierNameKey() {
            return tierNameKey;
        }

        public void setTierNameKey(String tierNameKey) {
            this.tierNameKey = tierNameKey;
        }
    }
}
