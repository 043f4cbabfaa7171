/*
 * Implements an androidx Observer that feeds four fragment result handlers, chosen by the type
 * fixed at construction. onChanged casts the emitted value to what that handler expects: type 0
 * takes a Triple, type 2 a RemovedInfo, and type 1 and any other value a Pair.
 */
package com.a4x.a4xlibrary.ui;

import record.stats.RemovedInfo;
import android.util.Pair;

import androidx.lifecycle.Observer;

import kotlin.Triple;

public final class LibraryFragmentObserver implements Observer {
    public final int type;

    public final LibraryFragment fragment;

    public LibraryFragmentObserver(LibraryFragment libraryFragment, int type) {
        this.type = type;
        this.fragment = libraryFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The casts are unchecked, so the observed value must match the type code or a
        // ClassCastException is thrown.
        switch (this.type) {
            case 0:
                LibraryFragment.onFilterRecordResult(this.fragment, (Triple) obj);
                return;
            case 1:
                LibraryFragment.onLibraryStatusResult(this.fragment, (Pair) obj);
                return;
            case 2:
                LibraryFragment.onDeleteVideoResult(this.fragment, (RemovedInfo) obj);
                return;
            default:
                LibraryFragment.onDeviceListResult(this.fragment, (Pair) obj);
                return;
        }
    }
}
