/*
 * Splits ProductList entries into a monthly list and a yearly list, and TierList holds two of
 * these. The getters return the stored lists themselves, so adding to a returned list changes this
 * object.
 */
package com.a4x.paymentcore.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

public class TierV2List implements JsonBean {
    private List<ProductList> monthlyProductList;
    private List<ProductList> yearlyProductList;

    public List<ProductList> getMonthlyProductList() {
        return monthlyProductList;
    }

    public void setMonthlyProductList(List<ProductList> monthlyProductList) {
        this.monthlyProductList = monthlyProductList;
    }

    public List<ProductList> getYearlyProductList() {
        return yearlyProductList;
    }

    public void setYearlyProductList(List<ProductList> yearlyProductList) {
        this.yearlyProductList = yearlyProductList;
    }
}
