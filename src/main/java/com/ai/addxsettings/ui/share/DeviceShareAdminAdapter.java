/*
 * Binds shared-user rows showing user name and account, with one of two row styles chosen once per
 * adapter from AppFuntionHelper.isKIWIBIT(). A private delegate supplies both the row layout and
 * any extra per-row styling. The swipe_right child is registered for clicks so the host's
 * item-child listener can act on it.
 */
package com.ai.addxsettings.ui.share;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.belvovia.common.utils.DensityUtils;
import com.ai.addx.model.DeviceShareInfo;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxsettings.R;

import java.util.List;

public class DeviceShareAdminAdapter extends BaseQuickAdapter {
    private ItemDelegate delegate;

    public DeviceShareAdminAdapter(@Nullable List data) {
        // The delegate is an inner class that needs this instance, so it cannot be built before
        // super runs. A dummy layout id is passed here, and mLayoutResId is overwritten right
        // after.
        super(0, data);
        delegate = AppFuntionHelper.isKIWIBIT() ? new CardStyleDelegate() : new PlainStyleDelegate();
        mLayoutResId = delegate.getLayoutId();
    }

    @Override
    protected final void convert(BaseViewHolder view, Object object) {
        DeviceShareInfo.ShareUserInfo shareUserInfo = (DeviceShareInfo.ShareUserInfo) object;
        view.setText(R.id.tv_user_name, shareUserInfo.getUserName());
        view.setText(R.id.tv_user_email, shareUserInfo.getUserAccount());
        // Styling runs after the text is set and may replace layout params that the XML defined.
        delegate.applyCustomStyling(view, shareUserInfo);
        view.addOnClickListener(R.id.swipe_right);
    }

    private interface ItemDelegate {
        int getLayoutId();
        void applyCustomStyling(BaseViewHolder holder, DeviceShareInfo.ShareUserInfo data);
    }

    private final class PlainStyleDelegate implements ItemDelegate {
        @Override
        public int getLayoutId() {
            return R.layout.item_shared_device;
        }

        @Override
        public void applyCustomStyling(BaseViewHolder holder, DeviceShareInfo.ShareUserInfo data) {
            //default layout
        }
    }

    private final class CardStyleDelegate implements ItemDelegate {
        @Override
        public int getLayoutId() {
            return R.layout.item_shared_device_b;
        }

        @Override
        public void applyCustomStyling(BaseViewHolder holder, DeviceShareInfo.ShareUserInfo data) {
            View v = holder.getView(R.id.card_root);
            if (v != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
                lp.leftMargin = DensityUtils.dp2px(16f);
                lp.rightMargin = DensityUtils.dp2px(16f);
                lp.bottomMargin = DensityUtils.dp2px(16f);
                v.setLayoutParams(lp);
            }
        }
    }
}
