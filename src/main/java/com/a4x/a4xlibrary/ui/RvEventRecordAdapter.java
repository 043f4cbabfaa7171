/*
 * Binds library record rows for a RecyclerView in two layouts: item type 1 is an event clip with
 * thumbnail, time, duration, mark flag, summary and AI tags, and item type 2 is an SD-card review
 * entry with only time and timeline styling. Callers set three pieces of shared state: the playing
 * position, the edit-mode checkbox flag and an optional marked-id string. Each later bind reads
 * them, so rows change only when they are rebound. After the type-specific branch, every row gets
 * its selection checkbox state and click, and bird-detected rows get a share button whose
 * visibility follows edit mode.
 */
package com.a4x.a4xlibrary.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.LibraryRecordSubCategoryInfo;
import com.a4x.a4xlibrary.model.response.RecordBean;
import com.a4x.a4xlibrary.utils.FilterDeviceUtils;
import com.a4x.a4xlibrary.utils.LibraryUtils;
import com.a4x.paymentcore.track.PaymentTrack;
import com.a4x.tracker_core.SpmEventType;
import com.a4x.tracker_core.Tracker;
import com.belvovia.common.ui.FlowLayout;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.SpanUtils;
import com.ai.addxbase.adapter.base.BaseMultiItemQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.TimeUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.base.resmodule.view.GlideRectTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class RvEventRecordAdapter extends BaseMultiItemQuickAdapter<RecordBean, BaseViewHolder> {
    /**
     * Adapter position of the row drawn as playing, matched against each holder's position during
     * bind. As an int field it starts at 0, so the first row is highlighted until isplay sets
     * another value.
     */
    private int isPlay;
    private boolean showCheckbox;
    /**
     * Text holding marked trace ids. When non-null it replaces each record's own marked flag, and
     * it is tested with String.contains on the trace id.
     */
    private String isMarkList;

    public String getIsMarkList() {
        return isMarkList;
    }

    public void setIsMarkList(String isMarkList) {
        this.isMarkList = isMarkList;
    }

    /**
     * Registers the two layouts that getItemType on each RecordBean selects between: 1 for event
     * records and 2 for SD review entries.
     */
    public RvEventRecordAdapter(List<RecordBean> data) {
        super(data);
        addItemType(1, R.layout.item_event_record);
        addItemType(2, R.layout.item_event_sd_review);
    }

    @Override
    protected final void convert(BaseViewHolder helper, RecordBean item) {

        // Time zone offset, not used further
        if (item.getDst() != 0) {
            long dstNs = item.getDst() < 0 ? item.getDst() : item.getDst();
        } else if (item.getTimeZone() != 0) {
            long timeZoneNs = item.getTimeZone() < 0 ? item.getTimeZone() : item.getTimeZone();
        }

        switch (item.getItemType()) {
            case 1:
                // Cloud libraries pass true for question_reply and others pass false. Setting it
                // on every bind keeps a recycled holder from carrying the previous row's state.
                if (LibraryUtils.getIsLibraryCloud()) {
                    helper.setGone(R.id.question_reply, true);
                } else {
                    helper.setGone(R.id.question_reply, false);
                }

                ImageView itemImage = helper.getView(R.id.item_thumb);
                // KIWIBIT builds use a rounded drawable placeholder and others a plain color. Both
                // round the thumbnail corners with the radius 12 passed to GlideRectTransform.
                if (AppFuntionHelper.isKIWIBIT()) {
                    RequestBuilder<Drawable> placeholder = Glide.with(mContext)
                            .load(item.getImageUrl())
                            .transform(new GlideRectTransform(mContext, 12))
                            .placeholder(R.drawable.kb_rectangle_background_r12);
                    placeholder.into(itemImage);
                } else {
                    RequestBuilder<Drawable> placeholder12 = Glide.with(mContext)
                            .load(item.getImageUrl())
                            .transform(new GlideRectTransform(mContext, 12))
                            .placeholder(R.color.eee);
                    placeholder12.into(itemImage);
                }

                // The timestamp is in seconds and is multiplied by 1000 for the formatter, which
                // also follows the device 12/24-hour setting. A value of 0 is treated as no time
                // and shows dashes.
                if (item.getTimestamp() == 0) {
                    helper.setText(R.id.item_time, "--:--:--");
                } else {
                    String timeStr = TimeUtils.formatHourMinuteSecondFriendly(item.getTimestamp() * 1000L, TimeUtils.is24HourFormat(mContext), null);
                    LogUtils.d(TAG, "----->timeStr:" + timeStr);
                    helper.setText(R.id.item_time, timeStr);
                }

                // The period is truncated to whole seconds, then split: 125 gives 2 minutes and 5
                // seconds, shown as 02:05. A value of -1 marks an unknown duration and shows -:-
                // instead.
                int videoTotalTime = (int) item.getPeriod();
                int minutes = videoTotalTime / 60;
                int seconds = videoTotalTime % 60;
                if (videoTotalTime == -1) {
                    helper.setText(R.id.tv_duration, String.format(Locale.getDefault(), "-:-"));
                } else {
                    helper.setText(R.id.tv_duration, String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
                }
                ImageView tagHeader = helper.getView(R.id.item_flag);
                // With no marked-id string, the record's own marked flag of 1 decides. Otherwise
                // the flag follows whether the string contains this trace id. Clearing the
                // drawable in the last branch stops a recycled row from showing a stale flag.
                if (isMarkList == null && item.getMarked() == 1) {
                    tagHeader.setImageResource(R.mipmap.library_marked);
                } else if (isMarkList != null && isMarkList.contains(String.valueOf(item.getTraceId()))) {
                    tagHeader.setImageResource(R.mipmap.library_marked);
                } else {
                    tagHeader.setImageDrawable(null);
                }
                // <editor-fold defaultstate="collapsed" desc="tags">

                // Summary
                String summaryDescription = item.getSummaryDescription();
                // A non-empty summary changes which container receives tags and where the summary
                // is drawn, and it triggers a one-time exposure event below.
                boolean isHasSummary = !TextUtils.isEmpty(summaryDescription);

                FlowLayout tagRoot;
                // Playing row: the play icon is hidden, the time and timeline dot turn to the
                // selected colors, and a looping Lottie animation runs except for type 2 records.
                // The tag container is tag_root when a summary exists, else tag_root_isplay.
                if (helper.getPosition() == isPlay) {
                    helper.setVisible(R.id.item_play, false);
                    tagRoot = isHasSummary ? helper.getView(R.id.tag_root) : helper.getView(R.id.tag_root_isplay);
                    helper.setGone(R.id.tag_root, isHasSummary);
                    helper.setGone(R.id.tag_root_isplay, true);
                    helper.setTextColor(R.id.item_time, mContext.getResources().getColor(R.color.bnav_text_selected));
                    helper.setBackgroundRes(R.id.iv_round, com.a4x.a4xlibrary.R.drawable.a4x_shape_green_circle);
                    helper.setBackgroundColor(R.id.view_line, mContext.getResources().getColor(R.color.theme_color));
                    helper.setVisible(R.id.la_playing, item.getType() != 2);
                    LottieAnimationView animationView = helper.getView(R.id.la_playing);
                    animationView.loop(true);
                    animationView.playAnimation();
                } else {
                    // Non-playing row: tags go into tag_root and the styling returns to gray. On
                    // KIWIBIT, tag_root_isplay is set visible only when the list size equals this
                    // holder's position and tag_root currently reports GONE.
                    if (AppFuntionHelper.isKIWIBIT()) {
                        if (getData().size() == helper.getPosition() && helper.getView(R.id.tag_root).getVisibility() == View.GONE) {
                            helper.setVisible(R.id.tag_root_isplay, true);
                        } else {
                            helper.setGone(R.id.tag_root_isplay, false);
                        }
                        helper.setGone(R.id.tag_root, true);
                    } else {
                        helper.setGone(R.id.tag_root, true);
                        helper.setGone(R.id.tag_root_isplay, false);

                    }
                    // Type 2 records get no play icon here. Further down they also get no
                    // duration, and a license image instead.
                    helper.setVisible(R.id.item_play, item.getType() != 2);
                    tagRoot = helper.getView(R.id.tag_root);
                    if (AppFuntionHelper.isKIWIBIT()) {
                        helper.setTextColor(R.id.item_time, mContext.getResources().getColor(R.color.backgroundOpposite));
                    } else
                        helper.setTextColor(R.id.item_time, mContext.getResources().getColor(R.color.black));
                    helper.setBackgroundRes(R.id.iv_round, com.a4x.a4xlibrary.R.drawable.a4x_shape_gray_circle);
                    helper.setBackgroundColor(R.id.view_line, mContext.getResources().getColor(R.color.common_gray_press));
                    // The animation view is set gone so a recycled holder that was the playing row
                    // stops showing it.
                    helper.setGone(R.id.la_playing, false);
                }

                String tags = item.getTags();
                // The container is cleared before refilling because a recycled holder still
                // carries the previous record's tag views.
                tagRoot.removeAllViews();
                if (isHasSummary) {
                    // On the playing row the summary goes into tag_root_isplay while tags still go
                    // into tag_root, so both show at once. Elsewhere the summary and tags share
                    // tag_root.
                    ViewGroup tagView = helper.getPosition() == isPlay ? (ViewGroup) helper.getView(R.id.tag_root_isplay) : tagRoot;
                    tagView.removeAllViews();
                    FilterDeviceUtils.findTagWithIconUrl("short_summary", tagView, summaryDescription,
                            "", "", null);
                    // The posted flag is stored on the row view, so as holders are reused the
                    // summary exposure is sent at most once per view object, not once per record.
                    // A throwaway View carries the event, with the map first passed through
                    // PaymentTrack's getPayCommon.
                    if (!Objects.equals(helper.itemView.getTag(R.id.short_summary_track_posted), true)) {
                        helper.itemView.setTag(R.id.short_summary_track_posted, true);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("spmB", "library_player_page");
                        map.put("spmC", "media_module");
                        map.put("spmD", "summary_info");
                        PaymentTrack.Companion.get().getPayCommon(map);
                        Tracker.postTrack(new View(tagView.getContext()), SpmEventType.EXP, map);
                    }
                }
                if (!TextUtils.isEmpty(tags)) {
                    LogUtils.i(TAG, tags);
                    try {
                        // Tags and eventInfoList are matched by index: the i-th tag name pairs
                        // with the i-th event text, and tags with empty text are skipped. An index
                        // beyond eventInfoList, or any other exception, is caught and printed,
                        // which ends tag drawing for this row.
                        String[] split = tags.split(",");
                        for (int i1 = 0; i1 < split.length; i1++) {
                            if (item.eventInfoList != null && !SpanUtils.isEmpty(item.eventInfoList.get(i1))) {

                                LogUtils.i(TAG, split[i1] + item.eventInfoList.get(i1));
                                // 使用findTagWithIconUrl，显示鸟图标
                                String title = split[i1];
                                String content = item.eventInfoList.get(i1);
                                String traceId = item.getTraceId();
                                String itemIconUrl = "";
                                String updateSpeciesNames = "";
                                AiBirdClickListener birdClickListener = null;
                                // Bird handling applies when the tag is a substring of "bird" and
                                // the record's AI event list contains "bird". When present, the
                                // first subcategory entry supplies the icon URL and replaces the
                                // shown text with its object name.
                                if ("bird".contains(title) && isBirdDetected(item)) {
                                    String tmpUpdateSpeciesNames = "";
                                    String tmpItemIconUrl = "";
                                    String tmpSpeciesName = "";
                                    if (item.getSubcategoryInfoList() != null && !item.getSubcategoryInfoList().isEmpty()) {
                                        LibraryRecordSubCategoryInfo libraryRecordSubCategoryInfo = item.getSubcategoryInfoList().get(0);
                                        itemIconUrl = libraryRecordSubCategoryInfo.getUrl();
                                        tmpItemIconUrl = libraryRecordSubCategoryInfo.getUrl();
                                        updateSpeciesNames = libraryRecordSubCategoryInfo.getObjectName();
                                        tmpUpdateSpeciesNames = libraryRecordSubCategoryInfo.getBirdStdName();
                                        tmpSpeciesName = libraryRecordSubCategoryInfo.getObjectName();
                                        content = updateSpeciesNames;
                                    }
                                    // A click handler is attached only when the admin id equals
                                    // the user id (cloud feedback) or a standard bird name exists.
                                    // Otherwise the bird tag is display-only.
                                    boolean isCloudFeedback = Integer.valueOf(item.getAdminId()).equals(item.getUserId());
                                    boolean isEnable = isCloudFeedback || !tmpUpdateSpeciesNames.isEmpty();
                                    if (isEnable) {
                                        birdClickListener = new AiBirdClickListener(tagRoot, tmpSpeciesName, traceId,
                                                isCloudFeedback, tmpUpdateSpeciesNames, tmpItemIconUrl);
                                    }
                                }
                                // Non-bird tags reach here with an empty icon URL, an empty
                                // species name and no listener.
                                FilterDeviceUtils.findTagWithIconUrl(title, tagRoot, content, itemIconUrl, updateSpeciesNames, birdClickListener);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Hides only the tag container picked above, unless it holds the summary. A
                    // summary already placed in the other container stays visible.
                    if (!isHasSummary || helper.getPosition() == isPlay) {
                        tagRoot.setVisibility(View.GONE);
                    }
                }
                // </editor-fold>

                helper.addOnClickListener(R.id.question_reply);

                // Bird records show a share button and post an exposure carrying track node 5 on
                // every bind, while other records hide it. Edit mode below may hide it again.
                if (isBirdDetected(item)) {
                    ImageView shareView = helper.getView(R.id.cb_library_video_share);
                    shareView.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.cb_library_video_share);
                    shareView.setTag(R.id.tag_track_node, new TrackPageNode(5));
                    Tracker.postTrack(shareView, SpmEventType.EXP, new HashMap<>());
                } else {
                    helper.setVisible(R.id.cb_library_video_share, false);
                }
                // The license image and the duration are mutually exclusive: type 2 shows the
                // license image, and every other type shows the duration.
                helper.addOnClickListener(R.id.item_thumb);
                helper.setVisible(R.id.item_license_img, item.getType() == 2);
                helper.setVisible(R.id.tv_duration, item.getType() != 2);
                if (AppFuntionHelper.isKIWIBIT()) {
                    helper.addOnClickListener(R.id.item_share);

                }
                break;
            case 2:

                //sd review
                if (item.getTimestamp() == 0) {
                    helper.setText(R.id.item_time, "--:--:--");
                } else {
                    String timeStr = TimeUtils.formatHourMinuteSecondFriendly(item.getTimestamp() * 1000L, TimeUtils.is24HourFormat(mContext), null);
                    helper.setText(R.id.item_time, timeStr);
                }
                // SD review rows use the same playing and idle colors for the time, line and dot,
                // with no tags, animation or thumbnail.
                if (helper.getPosition() == isPlay) {
                    helper.setTextColor(R.id.item_time, mContext.getResources().getColor(R.color.bnav_text_selected));
                    helper.setBackgroundColor(R.id.view_line, mContext.getResources().getColor(R.color.theme_color));
                    helper.setBackgroundRes(R.id.iv_round, com.a4x.a4xlibrary.R.drawable.a4x_shape_green_circle);
                } else {
                    helper.setTextColor(R.id.item_time, mContext.getResources().getColor(R.color.black));
                    helper.setBackgroundColor(R.id.view_line, mContext.getResources().getColor(R.color.common_gray_press));
                    helper.setBackgroundRes(R.id.iv_round, com.a4x.a4xlibrary.R.drawable.a4x_shape_gray_circle);
                }
                break;

        }

        // Checkbox visibility is applied after the switch for both item types. On non-KIWIBIT
        // builds, a bird record's share button is hidden in edit mode and shown otherwise, which
        // replaces what case 1 set.
        if (AppFuntionHelper.isKIWIBIT()) {
            if (isShowCheckbox()) {
                helper.setGone(R.id.cb_library_record, true);
            } else
                helper.setGone(R.id.cb_library_record, false);

        } else {
            if (isShowCheckbox()) {
                helper.setVisible(R.id.cb_library_record, true);
                if (isBirdDetected(item)){
                    helper.setVisible(R.id.cb_library_video_share, false);
                }
            } else {
                helper.setVisible(R.id.cb_library_record, false);
                if (isBirdDetected(item)){
                    helper.setVisible(R.id.cb_library_video_share, true);
                }
            }
        }
        // The checked state is reapplied from the record on each bind so a recycled row does not
        // keep another record's selection. The checkbox is then registered as a child click.
        helper.setChecked(R.id.cb_library_record, item.isSelect());
        helper.addOnClickListener(R.id.cb_library_record);
    }

    /**
     * True only when the AI event list is non-null and contains "bird". It drives both the bird
     * tag handling and the share-button visibility.
     */
    private static boolean isBirdDetected(RecordBean item) {
        return item.getDeviceAiEventList() != null && item.getDeviceAiEventList().contains("bird");
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public void setShowCheckbox(boolean isEdit) {
        this.showCheckbox = isEdit;
    }

    public int getIsPlay() {
        return isPlay;
    }

    /**
     * Only stores the position and refreshes no row itself. The highlight moves once the affected
     * rows are rebound.
     */
    public void isplay(int position) {
        this.isPlay = position;
    }

    public void scrollTo(int mItemClickPosition) {
        getRecyclerView().scrollToPosition(mItemClickPosition);
    }
}
