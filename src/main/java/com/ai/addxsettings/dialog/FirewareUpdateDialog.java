/*
 * Shows a full-screen firmware update prompt with the version, size, description and a tip line.
 * The layout depends on AppFuntionHelper.isKIWIBIT(). initView looks up the text and button views.
 * After that, initListener, setOnUpdateClickListener and setDialog can use those fields; called
 * earlier, they would dereference null. The later button closes the dialog through onClick, while
 * the update button does only what the caller sets.
 */
package com.ai.addxsettings.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvovia.common.ui.BaseDialog;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxsettings.R;

public class FirewareUpdateDialog extends BaseDialog implements View.OnClickListener{

    private TextView sizeText;
    private TextView descriptionText;
    private TextView otaText;
    private TextView versionText;
    private View updateButton;
    private View laterButton;

    public FirewareUpdateDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        if (AppFuntionHelper.isKIWIBIT()) {
            return R.layout.b_dialog_fireware_update;
        }
        return R.layout.dialog_fireware_update;
    }

    @Override
    public void initListener() {
        // Only the later button routes to this class's onClick. The update button's listener comes
        // from setOnUpdateClickListener.
        laterButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        descriptionText = findViewById(R.id.tv_fireware_description);
        sizeText = findViewById(R.id.tv_fireware_size);
        versionText = findViewById(R.id.tv_fireware_version_name);
        otaText = findViewById(R.id.tv_dialog_ota);
        updateButton = findViewById(R.id.btn_update);
        laterButton = findViewById(R.id.btn_later);
    }

    public void setOnUpdateClickListener(View.OnClickListener onClickListener) {
        // Replaces any listener already on the update button; the dialog adds no dismiss of its
        // own to it.
        updateButton.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {
        // The id check keeps dismiss tied to the later button, even if this listener is attached
        // to other views.
        if (v.getId() == R.id.btn_later) {
            dismiss();
        }
    }

    /**
     * @param isForceUpdate 是否是强制升级
     * */
    public void setDialog(String version, String size, String description, boolean isForceUpdate) {
        descriptionText.setText(description);
        versionText.setText(version);
        // A forced update takes away the later button, so the user has no way to postpone from
        // this dialog.
        if (AppFuntionHelper.isKIWIBIT()) {
            if (isForceUpdate) {
                // In the KIWIBIT layout, GONE removes the button's space, and otaText is not
                // changed on this branch.
                laterButton.setVisibility(View.GONE);
            } else {
                laterButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (isForceUpdate) {
                // INVISIBLE hides the button but keeps its space in the layout, unlike GONE in the
                // KIWIBIT branch.
                laterButton.setVisibility(View.INVISIBLE);
                otaText.setText(R.string.fireware_need_force_update_tips);
            } else {
                laterButton.setVisibility(View.VISIBLE);
                // The tip string is formatted with version as its argument.
                otaText.setText(getContext().getString(R.string.fireware_need_update_tips, version));
            }
        }
        sizeText.setText(size);
    }
}
