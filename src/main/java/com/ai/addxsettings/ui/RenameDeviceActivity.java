/*
 * Edits a device's name through one of two interchangeable view setups chosen at creation time: an
 * in-layout save button or a toolbar save button. Every edit updates newName with the trimmed text
 * and sets changed, which drives whether save is enabled and whether leaving asks for
 * confirmation. saveName either renames the device locally over the AP connection and broadcasts
 * the new name on RxBus before finishing, or sends updateDeviceName on an IO thread and delivers
 * the result on the main thread to RenameResultSubscriber. Update results from the view model are
 * observed separately by RenameResultObserver.
 */
package com.ai.addxsettings.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.belvovia.common.utils.SpanUtils;
import com.belvovia.common.utils.TextLengthUtils;
import com.ai.addx.model.request.DeviceNameEntry;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.bluetooth.APDeviceManager;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.addxsettings.utils.DeviceAttributes;
import com.ai.addxsettings.view.ClearEditText;
import com.base.resmodule.view.CommonEditText;
import com.blankj.rxbus.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更改设备名界面
 */
public class RenameDeviceActivity extends BaseDeviceConfigActivity implements TextWatcher {
    public static final int DEFAULT_REQUEST_CODE = 0;


    /**
     * Taken from the "DEVICE_NAME" extra and compared against each edit to decide whether anything
     * changed.
     */
    private String originalName;
    /**
     * The trimmed text from the most recent afterTextChanged call. This is the value saveName and
     * notifyRenameAndFinish send out.
     */
    private String newName;
    private DeviceNameView deviceNameView;

    /**
     * True only when the trimmed text is non-empty and differs from originalName.
     */
    private boolean changed;

    @Override
    public String getToolBarTitle() {
        return null;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate because getLayoutId2 dereferences deviceNameView and must
        // find it set if the base class requests the layout during its onCreate.
        if (AppFuntionHelper.isKIWIBIT()) {
            deviceNameView = new CommonEditTextView();
        } else {
            deviceNameView = new ClearEditTextView();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final int getLayoutId2() {
        return deviceNameView.getLayoutId();
    }


    @Override
    public final void updateUi() {

    }

    @Override
    protected final void initData() {
        originalName = getIntent().getStringExtra("DEVICE_NAME");
        getMyToolBar().setTitle(GlobalSwap.INSTANCE.resConfig(R.string.device_name).configByDevice(DeviceAttributes.getINSTANCE().getModelCategory()));
        deviceNameView.initView();
        deviceNameView.setText(originalName);
        // The hint uses the same device-specific string as the title, with its first letter
        // uppercased.
        deviceNameView.setHint(SpanUtils.upperFirstLetter(GlobalSwap.INSTANCE.resConfig(R.string.device_name).configByDevice(DeviceAttributes.getINSTANCE().getModelCategory())));
        deviceNameView.requestFocus();
        // Save starts disabled because the field initially holds the unchanged original name.
        deviceNameView.setSaveEnabled(false);

    }

    @Override
    protected final void onPrepare() {
        deviceNameView.addTextChangedListener(this);
        getMyToolBar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar save goes straight to saveName without checking changed.
                saveName(RenameDeviceActivity.this, null);
            }
        }).setOnLeftClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With unsaved edits a confirm dialog appears, and it is not
                        // auto-dismissed on "yes" so the confirm listener decides when to close
                        // it. Without edits the screen simply finishes.
                        if (changed) {
                            CommonCornerDialog commonCornerDialog = new CommonCornerDialog(RenameDeviceActivity.this);
                            commonCornerDialog.setMessage(R.string.change_not_save);
                            commonCornerDialog.setDismissAfterRightClick(false);
                            commonCornerDialog.setRightClickListener(new RenameConfirmListener(RenameDeviceActivity.this, commonCornerDialog));
                            commonCornerDialog.setLeftClickListener(new RenameCloseListener(RenameDeviceActivity.this));
                            commonCornerDialog.setRightText(R.string.yes);
                            commonCornerDialog.setLeftText(R.string.no);
                            commonCornerDialog.show();
                        } else {
                            finish();
                        }

                    }
                }
        );
        getDeviceConfigViewModel().getUpdateAttributesData().observe(this, new RenameResultObserver());


    }


    /**
     * Performs the same dismiss, broadcast and finish steps as the AP branch of saveName, posting
     * newName under the "RENAME_DEVICE" tag.
     */
    static void notifyRenameAndFinish(RenameDeviceActivity activity2, CommonCornerDialog commonCornerDialog) {
        if (commonCornerDialog != null) commonCornerDialog.dismiss();
        RxBus.getDefault().post(activity2.newName, "RENAME_DEVICE");
        activity2.finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // For example, with original "Door", typing "Door " trims to "Door" and gives
        // changed=false, a blank field gives false, and "Garage" gives true.
        String s2 = s.toString().trim();
        boolean equals = TextUtils.equals(originalName, s2);
        changed = !TextUtils.isEmpty(s2) && !equals;
        newName = s2;
        deviceNameView.setSaveEnabled(changed);
    }


    /**
     * Hides which layout and which save control are in use, so the activity code works the same
     * with either implementation.
     */
    private interface DeviceNameView {
        void initView();

        void setText(String s2);

        void setHint(String s);

        void addTextChangedListener(TextWatcher textWatcher);

        void requestFocus();

        void setSaveEnabled(boolean enabled);

        int getLayoutId();

        String getText();
    }

    private final class CommonEditTextView implements DeviceNameView {
        private CommonEditText editText;
        private TextView saveView;


        @Override
        public void initView() {
            editText = findViewById(R.id.text_input_edit_text_rename);
            saveView = findViewById(R.id.tv_save);
            // If either view is missing from the layout, no save click listener is attached.
            if (editText == null || saveView == null) return;
            // The enabled color is set once here. Later setSaveEnabled calls only toggle enabled
            // state and leave the color as it is.
            saveView.setTextColor(getResources().getColor(R.color.button_enable_text));
            editText.setContentTitleBackground(R.color.surfaceContainerLowest);
            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveName(RenameDeviceActivity.this, null);
                }
            });


        }

        @Override
        public void setText(String s2) {
            if (editText != null) editText.setText(s2);
        }

        @Override
        public void setHint(String s) {
            if (editText != null) editText.setHint(s);
        }

        @Override
        public void addTextChangedListener(TextWatcher textWatcher) {
            if (editText != null) editText.addTextChangedListener(textWatcher);
        }

        @Override
        public void requestFocus() {
            if (editText != null) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        }

        @Override
        public void setSaveEnabled(boolean enabled2) {
            if (saveView != null) {
                saveView.setEnabled(enabled2);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_rename_device_b;
        }

        @Override
        public String getText() {
            return editText != null ? editText.getText().toString() : "";
        }

    }

    private final class ClearEditTextView implements DeviceNameView {
        private ClearEditText editText;
        private TextView saveView;

        /**
         * The save control is the toolbar's right text view, which starts disabled with the faded
         * color. Emoji input is blocked on the field.
         */
        public void initView() {
            editText = findViewById(R.id.et_rename);
            if (editText != null) TextLengthUtils.disableEmoji(editText);
            saveView = getMyToolBar().getRightTextView();
            saveView.setText(R.string.save);
            int color = getResources().getColor(R.color.theme_color_a30);
            saveView.setTextColor(color);
            saveView.setEnabled(false);
        }

        @Override
        public void setText(String s2) {
            if (editText != null) editText.setText(s2);
        }

        @Override
        public void setHint(String s) {
            if (editText != null) editText.setHint(s);
        }

        @Override
        public void addTextChangedListener(TextWatcher textWatcher) {
            if (editText != null) editText.addTextChangedListener(textWatcher);
        }

        @Override
        public void requestFocus() {
            if (editText != null) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        }

        @Override
        public void setSaveEnabled(boolean enabled2) {
            // Full theme color when save is allowed and the faded variant otherwise, so the color
            // always matches the enabled state.
            int colorRes;
            if (enabled2) {
                colorRes = R.color.theme_color;
            } else {
                colorRes = R.color.theme_color_a30;
            }
            int color = getResources().getColor(colorRes);
            saveView.setTextColor(color);
            saveView.setEnabled(enabled2);
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_rename_device;
        }

        @Override
        public String getText() {
            return editText != null ? editText.getText().toString() : "";
        }
    }

    static void saveName(RenameDeviceActivity activity, CommonCornerDialog commonCornerDialog) {
        // When connected over AP, the name is stored locally through APDeviceManager, keyed by
        // getSN, with no network call. Otherwise a server request is built, keyed by
        // getSerialNumber.
        if (APDeviceManager.getINSTANCE().getApConn()) {
            APDeviceManager.getINSTANCE().updateLocalApDeviceName(DeviceAttributes.getINSTANCE().getSN(), activity.newName);
            if (commonCornerDialog != null) commonCornerDialog.dismiss();
            RxBus.getDefault().post(activity.newName, "RENAME_DEVICE");
            activity.finish();
        } else {
            DeviceNameEntry entry = new DeviceNameEntry();
            entry.setSerialNumber(DeviceAttributes.getINSTANCE().getSerialNumber());
            entry.setDeviceName(activity.newName);
            // The loading dialog is shown before the request starts. The subscription is added to
            // the activity's subscriptions collection.
            activity.showLoadingDialog();
            Subscription subscription = ApiClient.getInstance().updateDeviceName(entry)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RenameResultSubscriber(activity, commonCornerDialog));
            activity.subscriptions.add(subscription);
        }
    }


}
