/*
 * Holds a plan id and a day count as a request body built on BaseEntry. The field names match
 * those in ServiceActiveDevice and VipServiceResponse.DataBean, and each field stays null until
 * set.
 */
package com.a4x.paymentcore.model.request;

import com.ai.addx.model.request.BaseEntry;

/** Sets how many days of recordings a plan keeps. */
public class RollingDayEntry extends BaseEntry {
    private Integer userVipId;
    private Integer rollingDay;

    public Integer getUserVipId() {
        return userVipId;
    }

    public void setUserVipId(Integer userVipId) {
        this.userVipId = userVipId;
    }

    public Integer getRollingDay() {
        return rollingDay;
    }

    public void setRollingDay(Integer rollingDay) {
        this.rollingDay = rollingDay;
    }
}
