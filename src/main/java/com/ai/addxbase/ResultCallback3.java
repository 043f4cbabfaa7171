package com.ai.addxbase;

/**
 * The callback that the cores hand their results to (same shape as ResponseCallback).
 */
public interface ResultCallback3<T> extends ResponseCallback<T> {
}
