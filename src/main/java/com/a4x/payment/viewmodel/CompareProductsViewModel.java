/*
 * Holds two product lists, a base set and a comparison set, for side-by-side display. The setters
 * store the given list instances as they are, so later changes by the caller show through the
 * getters.
 */
package com.a4x.payment.viewmodel;

import com.a4x.paymentcore.model.response.ProductList;

import java.util.List;

public final class CompareProductsViewModel {
    private List<ProductList> baseProducts;
    private List<ProductList> compairProducts;

    public final List<ProductList> getBaseProducts() {
        return baseProducts;
    }

    public final List<ProductList> getCompairProducts() {
        return compairProducts;
    }

    public final void setBaseProducts(List<ProductList> list) {
        baseProducts = list;
    }

    public final void setCompairProducts(List<ProductList> list) {
        compairProducts = list;
    }
}
