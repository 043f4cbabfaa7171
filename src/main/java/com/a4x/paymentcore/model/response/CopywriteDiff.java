package com.a4x.paymentcore.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

public class CopywriteDiff implements JsonBean {
    private Integer storageDayCount;
    private List<DiffBean> diffList;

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
