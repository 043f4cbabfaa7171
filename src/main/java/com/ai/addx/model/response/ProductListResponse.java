/*
 * Holds a list of ProductBean in data, replaced whole by the setter and null until set.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.ProductBean;
import java.util.List;

public class ProductListResponse extends BaseResponse {
    private List<ProductBean> data;

    public List<ProductBean> getData() {
        return data;
    }

    public void setData(List<ProductBean> data) {
        this.data = data;
    }
}
