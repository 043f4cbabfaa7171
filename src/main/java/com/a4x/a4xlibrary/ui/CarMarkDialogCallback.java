/*
 * Turns the choices made in the car mark card into car mark updates through the fragment's view
 * model, and closes the fragment's car mark dialog on push and on clear.
 */
package com.a4x.a4xlibrary.ui;

import com.ai.addx.model.request.UpdateCarMarkEntry;
import com.ai.addxsettings.ui.aiassistant.CarMarkViewModel;
import com.ai.addxsettings.ui.aiassistant.view.CarMarkCard;

import java.util.ArrayList;

final class CarMarkDialogCallback implements CarMarkCard.Callback {
    final LibraryFragment fragment;

    CarMarkDialogCallback(LibraryFragment libraryFragment) {
        fragment = libraryFragment;
    }

    @Override
    public void pushed(ArrayList<String> list) {
        LibraryFragment libraryFragment = this.fragment;
        libraryFragment.carMarkDialog.dismiss();
        // A null or empty list sends nothing, though the dialog has already been closed.
        if (list != null && !list.isEmpty()) {
            libraryFragment.carMarkViewModel.updatePushedCarMark(list);
        }
    }

    @Override
    public void unknown(ArrayList<String> list) {
        if (list != null && !list.isEmpty()) {
            // The listed label ids are sent for deletion; the dialog stays open.
            UpdateCarMarkEntry entry = new UpdateCarMarkEntry();
            entry.setDeleteLabelIds(list);
            this.fragment.carMarkViewModel.updateCarMarks(entry, CarMarkViewModel.UpdateCarMarkType.DELETE_LABEL);
        }
    }

    // 已知晓
    @Override
    public void known(ArrayList<String> list) {
        if (list != null && !list.isEmpty()) {
            // Works like unknown, but the ids are sent as marks rather than deletions.
            UpdateCarMarkEntry entry = new UpdateCarMarkEntry();
            entry.setMarkLabelIds(list);
            this.fragment.carMarkViewModel.updateCarMarks(entry, CarMarkViewModel.UpdateCarMarkType.MARK);
        }
    }

    @Override
    public void clear() {
        LibraryFragment libraryFragment = this.fragment;
        libraryFragment.carMarkDialog.dismiss();
    }
}
