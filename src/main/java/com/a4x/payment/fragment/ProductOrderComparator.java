/*
 * Sorts ProductBean items ascending by getOrder() using Kotlin compareValues, which puts a null
 * order before any non-null one.
 */
package com.a4x.payment.fragment;

import com.ai.addx.model.ProductBean;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ProductOrderComparator<T> implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((ProductBean) a).getOrder(), ((ProductBean) b).getOrder());
    }
}
