/*
 * Groups a storage day count, a list of DiffBean rows, the plan kind and a subscribed flag. The
 * getters return the stored objects as they are, and the setters store values without checks.
 */
package com.a4x.paymentcore.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

public class CopywriteDiff implements JsonBean {
    private Integer storageDayCount;
    private List<DiffBean> diffList;
    /** "lite", "basic" ... : the user's plan kind, for the free column's header. */
    private String vipType;
    /**
     * Boxed, so getIsSubscribed returns null, not false, when the value was never set, and
     * unboxing it then throws NullPointerException.
     */
    private Boolean isSubscribed;

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public Boolean getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(Boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public Integer getStorageDayCount() {
        return storageDayCount;
    }

    public void setStorageDayCount(Integer storageDayCount) {
        this.storageDayCount = storageDayCount;
    }

    public List<DiffBean> getDiffList() {
        return diffList;
    }

    public void setDiffList(List<DiffBean> diffList) {
        this.diffList = diffList;
    }
}
