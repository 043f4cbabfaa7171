package com.google.common.collect;

import java.util.Iterator;

/**
 * An iterator that can look at its next element without taking it (used to merge sorted sources).
 */
public interface PeekingIterator<E> extends Iterator<E> {
    // The element next() would return, left in place
    E peek();
}
