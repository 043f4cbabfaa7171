/*
 * Comparator whose ordering rule is fixed by the kind given to the constructor, so one instance
 * sorts a single kind of element.
 */
package com.belvovia.common.utils

import java.io.File
import java.util.Comparator

/**
 * Compares by [kind]: 0 files newest first, 1 integers, 2 files by path with nulls last,
 * 3 files by name with nulls last, otherwise doubles.
 */
class SortComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        when (kind) {
            // The arguments are swapped so a later modification time sorts first; times 200 and
            // 100 give -1.
            0 -> return (o2 as File).lastModified().compareTo((o1 as File).lastModified())
            1 -> {
                val val1 = o1 as Int?
                val val2 = o2 as Int?
                return when {
                    // Two nulls compare equal here, before the null checks below.
                    val1 == val2 -> 0
                    // A single null ranks after every integer.
                    val1 == null -> 1
                    val2 == null -> -1
                    // Both values are non-null here; 7 against 3 returns 1.
                    val1!! > val2!! -> 1
                    else -> -1
                }
            }
            2 -> {
                // Non-null files compare by abstract pathname through File.compareTo, whose case
                // rule follows the platform.
                return when {
                    o1 == null && o2 == null -> 0
                    o1 == null -> 1
                    o2 == null -> -1
                    else -> (o1 as File).compareTo(o2 as File)
                }
            }
            3 -> {
                return when {
                    o1 == null && o2 == null -> 0
                    o1 == null -> 1
                    o2 == null -> -1
                    else -> {
                        val file1 = o1 as File
                        val file2 = o2 as File
                        // Names compare with String.compareTo, so case matters; "B.txt" sorts
                        // before "a.txt".
                        file1!!.getName().compareTo(file2!!.getName())
                    }
                }
            }
            else -> {
                val val1 = o1 as Double
                val val2 = o2 as Double
                return val1.compareTo(val2)
            }
        }
    }
}
