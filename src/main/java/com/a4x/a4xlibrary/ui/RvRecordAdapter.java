/*
 * Binds RecordEventBean items to two row layouts supplied by the theme: type 1 for record rows and
 * type 2 for SD review rows. Record rows load a thumbnail through Glide into a StartTimeTarget.
 * ThumbLoadListener compares the position tag saved on the ImageView with the position it was
 * created for, so a bitmap that arrives after the view was reused is dropped. onViewRecycled
 * clears pending loads and images from recycled holders. The showCheckbox flag is read on each
 * bind, and getItemId derives ids from each item's content.
 */
package com.a4x.a4xlibrary.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.RecordEventBean;
import com.a4x.a4xlibrary.ui.ThumbTargets.StartTimeTarget;
import com.a4x.a4xlibrary.utils.FilterDeviceUtils;
import com.belvovia.common.ui.FlowLayout;
import com.belvovia.common.utils.DateUtils;
import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.adapter.base.BaseMultiItemQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.theme.ThemeLibraryViewBase;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RvRecordAdapter extends BaseMultiItemQuickAdapter<RecordEventBean, BaseViewHolder> {
    /**
     * Only rows bound after a change pick up the new value; rows already on screen keep their
     * checkbox state until they are rebound.
     */
    private boolean showCheckbox;

    /**
     * convert binds nothing for item types other than these two registered values.
     */
    public RvRecordAdapter(@Nullable List<RecordEventBean> data, ThemeLibraryViewBase themeLibraryViewBase) {
        super(data);
        addItemType(1, themeLibraryViewBase.getRecordItemView());
        addItemType(2, themeLibraryViewBase.getSDReviewItemView());
    }

    @Override
    protected final void convert(final BaseViewHolder helper, final RecordEventBean item) {
        if (item.getDst() != 0) {
            if (item.getDst() < 0) {
                item.getDst();
            } else {
                item.getDst();
            }
        } else if (item.getTimeZone() != 0) {
            if (item.getTimeZone() < 0) {
                item.getTimeZone();
            } else {
                item.getTimeZone();
            }
        }
        // Start and end times are in seconds, so they are multiplied by 1000 to get milliseconds.
        // The format follows the device's 12 or 24 hour setting.
        boolean is24HourFormat = TimeUtils.is24HourFormat(mContext);
        String startTime = TimeUtils.formatHourMinuteSecondFriendly(item.getStartTime() * 1000L, is24HourFormat, null);
        String endTime = TimeUtils.formatHourMinuteSecondFriendly(item.getEndTime() * 1000L, is24HourFormat, null);
        LogUtils.d(TAG, "----->starttime:" + startTime + "-----endtime:" + endTime);
        switch (item.getItemType()) {
            case 1:
                final ImageView ivThumb = helper.getView(R.id.item_thumb);
                ImageView ivMagicPix = helper.getView(R.id.iv_magicpix);

                // The adapter position is stored on the ImageView under its own tag, so
                // ThumbLoadListener can detect that the view was bound to another row before the
                // bitmap arrived.
                final int pos = helper.getPosition();
                ivThumb.setTag(R.id.tag_dynamic_list_thumb, pos);
                Glide.with(mContext)
                        .asBitmap()
                        .load(item.getImageUrl())
                        .addListener(new ThumbLoadListener(item, ivThumb, pos))
                        .into(new StartTimeTarget(item, ivThumb, ivMagicPix));

                // A count of exactly 2 uses the single-shadow background and a time range, and any
                // count above 2 uses the second shadow drawable. A count of 0 or 1 clears the
                // background and shows only the start time.
                if (item.getLibraryCount() == 2) {
                    ivThumb.setPadding(0, 0, 0, DensityUtils.dp2px(8.0F));
                    ivThumb.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_library_shadow));
                    helper.setText(R.id.item_time, startTime + "-" + endTime);
                } else if (item.getLibraryCount() >= 2) {
                    ivThumb.setPadding(0, 0, 0, DensityUtils.dp2px(8.0F));
                    ivThumb.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_library_shadow_2));
                    helper.setText(R.id.item_time, startTime + "-" + endTime);
                } else {
                    ivThumb.setBackground(null);
                    helper.setText(R.id.item_time, startTime);

                }

                // The period is in seconds and is split into minutes and seconds, so 125 becomes
                // 02:05. A value of -1 means unknown and shows a placeholder. %02d sets only a
                // minimum width, so 6000 seconds shows as 100:00.
                int period1 = (int) item.getPeriod();
                int min = period1 / 60;
                int sec = period1 % 60;
                if (period1 == -1) {
                    Locale.getDefault();
                    helper.setText(R.id.tv_duration, "-:-");
                } else {
                    helper.setText(R.id.tv_duration, String.format(Locale.getDefault(), "%02d:%02d", min, sec));
                }
                helper.setText(R.id.item_device_name, item.getDeviceName());
                ImageView flagImageView = helper.getView(R.id.item_flag);

                // Marked takes precedence over missing. When neither is set, the flag image is
                // cleared so a reused row does not keep an old icon.
                if (item.getMarked() == 1) {
                    flagImageView.setImageResource(R.mipmap.library_marked);
                } else if (item.getMissing() == 0) {
                    flagImageView.setImageDrawable(null);
                } else {
                    if (AppFuntionHelper.isKIWIBIT()) {
                        flagImageView.setImageResource(R.mipmap.kb_library_missing);
                    } else {
                        flagImageView.setImageResource(R.mipmap.library_missing);
                    }
                }

                LinkedHashMap<String, Integer> tagMap = item.getTags();
                FlowLayout flowLayout = helper.getView(R.id.tag_root);
                //避免复用
                flowLayout.removeAllViews();
                // Tags with a positive count are added in map insertion order, and zero or
                // negative counts are skipped. When a fifth positive tag is reached, an "other"
                // tag is added instead and the loop stops, so at most five tags appear. A null
                // count fails on unboxing, and the catch keeps the tags already added.
                if (tagMap != null) {
                    try {
                        int count = 0;
                        for (Map.Entry<String, Integer> entry : tagMap.entrySet()) {
                            String key = entry.getKey();
                            Integer value = entry.getValue();
                            if (value > 0) {
                                if (count == 4) {
                                    //其他
                                    FilterDeviceUtils.findTag("other", flowLayout);
                                    break;
                                }
                                FilterDeviceUtils.findTag(key, flowLayout);
                                count++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // KIWIBIT builds toggle the checkbox with setGone, while other builds use
                // setVisible.
                if (AppFuntionHelper.isKIWIBIT()) {
                    helper.setGone(R.id.cb_library_record, !isShowCheckbox());
                } else {
                    helper.setVisible(R.id.cb_library_record, isShowCheckbox());
                }
                // Both the checked and the selected state mirror item.isSelect. Registering the
                // child click sends checkbox taps to the adapter's child-click listener, not to
                // the row click.
                helper.setChecked(R.id.cb_library_record, item.isSelect());
                helper.getView(R.id.cb_library_record).setSelected(item.isSelect());
                helper.addOnClickListener(R.id.cb_library_record);
                // Media type 2 shows the license image and hides the play icon and duration. Every
                // other media type does the reverse.
                helper.setVisible(R.id.item_license_img, item.getMediaType() == 2);
                helper.setVisible(R.id.item_play, item.getMediaType() != 2);
                helper.setVisible(R.id.tv_duration, item.getMediaType() != 2);
                break;
            case 2:
                // SD review rows show a range for any count above 1, unlike record rows, which use
                // different backgrounds for 2 and for more than 2.
                if (item.getLibraryCount() > 1) {
                    helper.setText(R.id.item_time, startTime + "-" + endTime);
                } else {
                    helper.setText(R.id.item_time, startTime);
                }
                helper.setText(R.id.item_device_name, item.getDeviceName());
                break;
        }

    }

    @Override
    public long getItemId(int position) {
        // The id falls back from trace ids, to image URL, to start and end time, each hashed to an
        // int and widened to long. A null item gives -1. For example, with no trace ids or URL,
        // start 100 and end 160 give the hash of "100_160".
        RecordEventBean item = getItem(position);
        if (item == null) {
            return -1;
        }
        // Any Throwable from getTraceIds is swallowed, so the URL and time fallbacks still apply.
        try {
            String key = item.getTraceIds();
            if (!TextUtils.isEmpty(key)) {
                return key.hashCode();
            }
        } catch (Throwable ignore) {
        }

        String url = item.getImageUrl();
        if (!TextUtils.isEmpty(url)) {
            return url.hashCode();
        }

        return (item.getStartTime() + "_" + item.getEndTime()).hashCode();
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public void scrollTo(int position) {
        // scrollToPosition jumps to the position without a smooth scroll animation.
        this.getRecyclerView().scrollToPosition(position);
    }


    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // Clears any Glide target stored under the item_thumb tag and any load bound to the view
        // itself, then empties the image and hides the magic pix badge. This way a reused holder
        // never flashes the previous thumbnail. Any exception here is swallowed, so
        // super.onViewRecycled still runs.
        try {
            final ImageView ivThumb = holder.getView(R.id.item_thumb);
            Object tagThumb = ivThumb.getTag(R.id.item_thumb);
            if (tagThumb instanceof Target) {
                Glide.with(ivThumb).clear((Target<?>) tagThumb);
                ivThumb.setTag(R.id.item_thumb, null);
            }
            Glide.with(ivThumb).clear(ivThumb);
            ivThumb.setImageDrawable(null);
            ((ImageView) holder.getView(R.id.iv_magicpix)).setVisibility(View.GONE);
        } catch (Throwable ignore) {
        }
        super.onViewRecycled(holder);
    }

    /**
     * 缩略图加载监听
     */
    private final class ThumbLoadListener implements RequestListener<Bitmap> {
        /**
         * These values are captured at bind time; pos is the position that the view's tag must
         * still equal when the bitmap arrives.
         */
        final RecordEventBean bean;
        final int pos;
        final ImageView view;

        ThumbLoadListener(RecordEventBean bean, ImageView view, int pos) {
            this.bean = bean;
            this.view = view;
            this.pos = pos;

        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            // Failures are logged only for StartTimeTarget loads. Returning false lets Glide go on
            // to notify the target of the failure as usual.
            if (target instanceof StartTimeTarget) {
                LogUtils.e(TAG, "图片地址：" + bean.getImageUrl() +
                        "----开始时间：" + ((StartTimeTarget) target).getStartTime() +
                        "----结束时间：" + DateUtils.getCurrentDateFormat() +
                        "----GlideException：" + e.getMessage());
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            // Loads into other target types pass through to their target unchanged.
            if (!(target instanceof StartTimeTarget)) {
                return false;
            }

            Integer tag = (Integer) view.getTag(R.id.tag_dynamic_list_thumb);
            // Returning true tells Glide the resource was handled, so the target never receives
            // it. For example, a view bound at position 3 and then rebound at 10 ignores the late
            // bitmap for 3.
            if (tag == null || tag != pos) {
                //当前加载的图片和复用后的imageView不匹配,停止加载图片
                return true;
            }
            return false;
        }
    }
}
