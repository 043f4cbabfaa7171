/*
 * Backs a ViewPager with one page per recorded event, where each page holds a video player set up
 * from the event and its camera's device data, plus a list that supports loading more. Pages are
 * inflated on first request in instantiateItem and cached in a views list that starts with one
 * null slot per event, so both lists share indexes. removeViewByPos shrinks both lists together,
 * and getItemPosition makes the pager rebuild its pages after a data change. expLayout posts an
 * exposure event at most once per video event key for the life of the adapter.
 */
package com.a4x.a4xlibrary.ui;

import library.sdcardreview.LibraryLoadMoreView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.RecordEventBean;
import com.a4x.a4xlibrary.videoview.VideoPlayer;
import com.a4x.a4xlibrary.view.WrapContentLinearLayoutManager;
import com.a4x.paymentcore.track.PaymentTrack;
import com.a4x.tracker_core.SpmEventType;
import com.a4x.tracker_core.Tracker;
import com.belvovia.common.utils.LogUtils;
import com.ai.a4xstandarddesign.CustomerRecycleView;
import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.DeviceManager;
import com.ai.addxvideo.addxvideoplay.addxplayer.LiveManagerInstance;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LibraryViewPagerAdapter extends PagerAdapter {
    /**
     * Handed to every page's player builder, so one listener receives the playback events of all
     * pages.
     */
    VideoAllCallBack callback;
    private List<RecordEventBean> recordEvents;
    private boolean fromSdCard;
    private LibraryEventPlayActivity activity;
    /**
     * Page cache indexed like recordEvents; a slot stays null until its page has been fully set
     * up.
     */
    private ArrayList views;
    /**
     * Video event keys that have already been reported by expLayout.
     */
    private ArrayList exposedEventKeys = new ArrayList();

    /**
     * Views is filled with nulls so that getCount reports every event before any page exists, and
     * so that views.set in instantiateItem has a slot to write to; an empty event list gives zero
     * pages.
     */
    public LibraryViewPagerAdapter(boolean fromSdCard, LibraryEventPlayActivity activity, List<RecordEventBean> recordEvents, VideoAllCallBack callback) {
        this.recordEvents = recordEvents;
        this.views = new ArrayList(recordEvents.size());
        for (int i = 0; i < recordEvents.size(); i++) {
            views.add(null);
        }
        this.activity = activity;
        this.callback = callback;
        this.fromSdCard = fromSdCard;
        exposedEventKeys.clear();
    }

    public static void resolveFullButton(LibraryViewPagerAdapter libraryViewPagerAdapter, VideoPlayer player) {
        libraryViewPagerAdapter.activity.resolveFullBtn(player);
    }

    /**
     * For SD card events the serial is the second "_@_" segment of the video event key, e.g.
     * "a_@_b_@_c" gives "b", and a key without the separator is returned whole; cloud events use
     * the bean's serial number directly.
     */
    private String getEventKey(RecordEventBean bean) {
        String SerialNumber;
        if (fromSdCard) {
            SerialNumber = bean.getVideoEventKey();
            String[] strings = SerialNumber.split("_@_");
            if (strings.length > 1) {
                SerialNumber = strings[1];
            }
        } else {
            SerialNumber = bean.getSerialNumber();
        }
        LogUtils.i("LibraryViewPagerAdapter", "getSerialNumber------->:" + SerialNumber + "isFromSD----->" + fromSdCard);
        return SerialNumber;
    }

    /**
     * Only detaches the page from the container; the views cache still holds it, so
     * instantiateItem reuses it instead of inflating again.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object ooject) {
        container.removeView((View) ooject);
    }

    /**
     * Position indexes recordEvents directly. A null view or an event key that was already
     * reported posts nothing.
     */
    public void expLayout(View v, int position, boolean isLastVisibleView) {
        if (v == null) {
            return;
        }
        RecordEventBean deviceBean = recordEvents.get(position);
        if(exposedEventKeys.contains(deviceBean.getVideoEventKey())){
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("spmB", "library_player_page");
        data.put("spmC", "media_module");
        // Media type 2 is reported as "image" and every other value as "video".
        data.put("media_type", "" + (deviceBean.getMediaType() == 2 ? "image" : "video"));
        data.put("storage_type", "" + (fromSdCard ? "sd_card" : "cloud"));
        // An entry with a library count above one is reported as merged.
        data.put("is_merged_events", deviceBean.getLibraryCount() > 1);
        data.put("is_summary_shown", isLastVisibleView);
        PaymentTrack.Companion.get().getPayCommon(data);
        Tracker.postTrack(v, SpmEventType.EXP, data);
        // The key is recorded after posting, so calling again for the same event, even from
        // another position, adds no duplicate exposure.
        exposedEventKeys.add(deviceBean.getVideoEventKey());
    }

    @Override
    public int getCount() {
        // The count comes from the cache size, which tracks recordEvents through the constructor
        // and removeViewByPos.
        return views.size();
    }

    /**
     * Returns null both when the position is past the end and when that page has not been built
     * yet.
     */
    public View getViewByPos(int position) {
        if (views.size() > position)
            return (View) views.get(position);
        else
            return null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = null;
        // A page that was built before is reused as is, keeping its player and listeners.
        if (views.size() > position && views.get(position) != null) {
            view = (View) views.get(position);
        } else {
            int layoutId = R.layout.item_library_play;
            LibraryEventPlayActivity mContext = activity;
            view = View.inflate(mContext, layoutId, null);

            // If there is no event at this position, a bare inflated layout is shown and not
            // cached, so the next request inflates again.
            if (recordEvents != null && !recordEvents.isEmpty() && recordEvents.get(position) != null) {
                final CustomerRecycleView customerRecycleView = view.findViewById(R.id.item_library_morevideo);
                customerRecycleView.setMode(PullToRefreshBase.Mode.DISABLED);
                customerRecycleView.getLoadingLayoutProxy().setRefreshingLabel(null);
                final RvEventRecordAdapter libraryEventAdapter = new RvEventRecordAdapter(new ArrayList<>());
                libraryEventAdapter.isplay(0);
                // 加载更多的view
                LibraryLoadMoreView loadMoreView = new LibraryLoadMoreView();
                libraryEventAdapter.setLoadMoreView(loadMoreView);
                libraryEventAdapter.setOnItemClickListener(mContext);
                libraryEventAdapter.setOnItemChildClickListener(mContext);
                RecyclerView recyclerView = (RecyclerView) customerRecycleView.getRefreshableView();
                recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
                recyclerView.setAdapter(libraryEventAdapter);
                libraryEventAdapter.setUpFetchEnable(true);
                recyclerView.addOnScrollListener(new LoadMoreScrollListener(loadMoreView));
                libraryEventAdapter.setShowCheckbox(false);
                libraryEventAdapter.setEnableLoadMore(true);
                VideoPlayer player = view.findViewById(R.id.video_player);
                player.loadCoverImage(recordEvents.get(position).getImageUrl(), R.mipmap.video_blue);

                String videoUrl = recordEvents.get(position).getVideoUrl();
                String deviceName = recordEvents.get(position).getDeviceName();
                // Magic pix is offered only when the event supports it and the app-wide setting
                // allows it.
                boolean isShowMagicPix = recordEvents.get(position).isSupportMagicPix() && AppContextHolder.getInstance().isShowVideoMagicPix();

                LogUtils.i("LibraryViewPagerAdapter", "videoUrl------->:" + videoUrl + "====position:+" + position+"isShowMagicPix---------->"+isShowMagicPix);
                GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
                String serialNumber = getEventKey(recordEvents.get(position));
                // The device lookup can return null, and then the model and firmware values stay
                // empty strings.
                DeviceBean deviceBean = DeviceManager.getInstance().get(serialNumber);
                String cameraModel = "";
                String deriveModel = "";
                String cameraFirmWare = "";
                if (deviceBean!= null) {
                    cameraModel = deviceBean.getDisplayModelNo();
                    deriveModel = deviceBean.getModelNo();
                    cameraFirmWare = deviceBean.getFirmwareVersionString();
                }

                // Mode 2 marks SD card playback and 0 cloud playback. The play tag and play
                // position carry the page index so the player can be told apart from the other
                // pages.
                builder.setIsSupportMagicPix(isShowMagicPix)
                        .setIsEnableMagicPix(recordEvents.get(position).isMagicPixEnable())
                        .setUrlType(recordEvents.get(position).getMediaType())
                        .setUrl(videoUrl)
                        .setVideoTitle(deviceName)
                        .setIsTouchWigetFull(false)
                        .setDismissControlTime(5000)
                        .setCacheWithPlay(false)
                        .setIsTouchWiget(false)
                        .setRotateViewAuto(true)
                        .setStartAfterPrepared(true)
                        .setPlayTag("LibraryViewPagerAdapter-" + position)
                        .setShowFullAnimation(false)
                        .setEnlargeImageRes(R.mipmap.full_screen)
                        .setShrinkImageRes(R.mipmap.scale_srceen)
                        .setLockLand(true)
                        .setNeedShowWifiTip(false)
                        .setPlayPosition(position)
                        .setRtcSessionId(LiveManagerInstance.getInstance().getRtcSessionId(getEventKey( recordEvents.get(position))))
                        .setBxSn("")
                        .setCameraSn((getEventKey(recordEvents.get(position))))
                        .setCameraModel(cameraModel)
                        .setCameraDeriveModel(deriveModel)
                        .setCameraFirmwareVersion(cameraFirmWare)
                        .setTraceId(recordEvents.get(position).getTraceIds())
                        .setMode(fromSdCard ? 2 : 0)
                        .setVideoAllCallBack(callback).build(player);

                // The full-screen button is routed through ActionClickListener with this adapter,
                // which can reach the activity's resolveFullBtn through resolveFullButton.
                player.getBackButton().setVisibility(View.GONE);
                player.getFullscreenButton().setOnClickListener(new ActionClickListener(player, 2, this));
                // Caching happens only after full setup, so a page built without an event is never
                // reused.
                views.set(position, view);
            }

        }
        container.addView(view);
        return view;
    }

    public boolean removeViewByPos(int position) {
        // Removal is by index, so later entries shift down one position. The event list is kept
        // the same length as the views list.
        if (position < 0 || position >= views.size()) {
            return false;
        }
        views.remove(position);
        // An event is removed only while recordEvents is longer than views. For example, with 5 of
        // each, removing index 2 leaves 4 views and 5 events, so event 2 is dropped too. An event
        // list that was already shorter is left unchanged.
        if (recordEvents != null && recordEvents.size() > views.size()) {
            recordEvents.remove(position);
        }
        return true;
    }

    /**
     * Every page is reported as changed, so after notifyDataSetChanged the pager destroys and
     * re-creates all pages. This matters because removeViewByPos shifts every later index.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * instantiateItem returns the page view itself as the key object, so identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
