/*
 * Compares map entries whose values are PopupDialogChain by priority, with b passed before a so
 * the order is reversed; T must be Map.Entry or the casts throw.
 */
package com.ai.guard.vicohome.dialog;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders popup chain entries by descending priority.
 */
public final class PopupChainComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return Integer.compare(
                ((PopupDialogChain) ((Map.Entry) b).getValue()).getPriority(),
                ((PopupDialogChain) ((Map.Entry) a).getValue()).getPriority());
    }
}
