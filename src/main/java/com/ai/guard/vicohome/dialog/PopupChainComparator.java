/*
 * Compares map entries whose values are PopupDialogChain by priority, with b passed before a so
 * the order is reversed; T must be Map.Entry or the casts throw.
 */
package com.ai.guard.vicohome.dialog;

import dzees_1765941990_oOOOo0O.dzees_1765941990_0oOOoOO;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders popup chain entries by descending priority.
 */
public final class PopupChainComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return dzees_1765941990_0oOOoOO.compareValues(
                ((PopupDialogChain) ((Map.Entry) b).getValue()).getPriority(),
                ((PopupDialogChain) ((Map.Entry) a).getValue()).getPriority());
    }
}
