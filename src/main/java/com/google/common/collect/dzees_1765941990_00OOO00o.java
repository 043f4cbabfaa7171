package com.google.common.collect;

import java.util.Iterator;

/**
 * An iterator that can look at its next element without taking it (used to merge sorted sources).
 */
public interface dzees_1765941990_00OOO00o<E> extends Iterator<E> {
    // The element next() would return, left in place
    E peek();
}
