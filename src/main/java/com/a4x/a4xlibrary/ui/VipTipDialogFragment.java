package com.a4x.a4xlibrary.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.a4x.a4xlibrary.R;
import com.a4x.payment.PayOprationHelper;

/**
 * Tells the user why a recording is limited on a camera without a plan (the licence banner of the
 * player) and offers the plans page.
 */
public class VipTipDialogFragment extends DialogFragment {
    /** The tip of the licence banner: the recording is limited without a plan. */
    public static final int LEAK8_ALERT = 8;

    public static VipTipDialogFragment newInstance(int type) {
        VipTipDialogFragment fragment = new VipTipDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.library_vip_tip_title)
                .setMessage(R.string.library_vip_tip_message)
                .setPositiveButton(R.string.library_vip_tip_plans,
                        (dialog, which) -> PayOprationHelper.openPayPage(requireActivity(), null))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
