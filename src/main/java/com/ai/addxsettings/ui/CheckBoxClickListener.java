/*
 * Checks the held MaterialCheckBox on a click and never unchecks it; an already checked box
 * reports no change, so no change listener fires.
 */
package com.ai.addxsettings.ui;

import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
    final MaterialCheckBox checkBox;

    CheckBoxClickListener(MaterialCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(true);
    }
}
