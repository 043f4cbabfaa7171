/*
 * Compares two ProductBean values by getOrder() in ascending order; non-ProductBean elements fail
 * the cast with ClassCastException.
 */
package com.a4x.payment.fragment;

import com.ai.addx.model.ProductBean;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ProductOrderSorter<T> implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((ProductBean) a).getOrder(), ((ProductBean) b).getOrder());
    }
}
