/*
 * Binds device list rows to live video player views and keeps a registry of those views. Each view
 * is keyed by its device serial number, with an "issplit_" prefix for split-layout rows. convert
 * either reuses the view registered under a row's key or inflates, initialises and registers a new
 * one, then places it in the row's container. The registry holds weak references, so entries can
 * outlive their views; each bulk operation (stop, save and resume state, full screen, volume,
 * audio toggle) walks the map and skips cleared references. The resume methods read state written
 * earlier by the save methods or by stopOtherPrepraingOrPlayingView, so those calls must come
 * first.
 */
package com.ai.guard.vicohome.modules.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.ScreenUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.DeviceListItem;
import com.ai.addxbase.adapter.base.BaseMultiItemQuickAdapter;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxvideo.addxvideoplay.AddxBaseVideoView;
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView;
import com.ai.addxvideo.addxvideoplay.PlayerDialogHelper;
import com.ai.addxvideo.addxvideoplay.PlayerPrefs;
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap;
import com.ai.addxvideo.addxvideoplay.AddxVideoCallback;
import com.ai.addxvideo.addxvideoplay.ErrorClickListener;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import app.settings.AppPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rows are of two view types taken from each DeviceListItem: type 1 is a normal row and type 3 is
 * a split-layout row, and the type decides both the layout and the registry key.
 */
public class DeviceAdapter extends BaseMultiItemQuickAdapter<DeviceListItem, LiveViewHolder> {

    /**
     * Only read and written through setFullKey and getFullKey here, and it starts as the
     * four-letter string "null", not a null reference.
     */
    private String fullKey = "null";
    /**
     * Stays -1 until setLivingPos is called; the adapter itself only stores and returns it.
     */
    private int livingPos = -1;//播放状态表示

    /**
     * Keyed by serial number, not by play key, so a device's normal and split views share one
     * entry; written by stopOtherPrepraingOrPlayingView and read by resumePlayerView.
     */
    private HashMap<String, Boolean> playStateMap = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    private ErrorClickListener addxViewCallBack;

    /**
     * Only ever switched to true by setApTpye, never back; convert copies it onto every bean it
     * binds.
     */
    private boolean apType = false;

    /**
     * A LinkedHashMap keeps insertion order, so loops that stop at the first match act on the
     * earliest registered view. Entries leave only through removePlayerView or
     * removeAllPlayerView, and convert replaces the reference stored under a key when it inflates
     * a new view.
     */
    public LinkedHashMap<String, WeakReference<AddxBaseVideoView>> weakPlayerViews = new LinkedHashMap<>();
    /**
     * For example, isSplit true with serial "CAM1" gives "issplit_CAM1", while false gives plain
     * "CAM1"; the prefix is what the split-mode save and resume methods test for.
     */
    public static String getPlayKey(boolean isSplit, String sn) {
        return isSplit ? "issplit_" + sn : sn;
    }

    /**
     * Registers layout item_device for view type 1 and split_item_device for view type 3, the two
     * types convert distinguishes.
     */
    public DeviceAdapter(@Nullable List<DeviceListItem> data) {
        super(data);
        addItemType(1, R.layout.item_device);
        addItemType(3, R.layout.split_item_device);
    }

    @Override
    protected final void convert(LiveViewHolder helper, DeviceListItem item) {
        LiveViewHolder liveViewHolder = (LiveViewHolder) helper;
        DeviceBean bean = (DeviceBean) item.getData();
        // Copied on every bind so each bean carries the adapter's current AP mode before its view
        // is refreshed or initialised.
        bean.mApType = getApTpye();

        FrameLayout parent = helper.getView(R.id.rl_parent);
        // A recycled row may still hold another device's player, so the container is emptied
        // before the right view is attached.
        parent.removeAllViews();

        // Using a separate key per view type lets the same device have one player in a normal row
        // and another in a split row.
        String playerKey = helper.getItemViewType() == 3 ? getPlayKey(true, bean.serialNumber) : bean.serialNumber;
        AddxBaseVideoView divView = getVideoView(playerKey);
        LiveAddxVideoView videoView;
        // instanceof is false when nothing is registered under the key or the weak reference has
        // been cleared, and both cases fall through to inflating a fresh view.
        if (divView instanceof LiveAddxVideoView) {
            LiveAddxVideoView tempView = (LiveAddxVideoView) divView;
            tempView.setUiSplit(liveViewHolder.getItemViewType() == 3);
            tempView.refreshVideoViewWhenNotPlayingAndPrepareing(bean);
            videoView = tempView;
            // A view can have only one parent, so it is detached from the row it was last shown
            // in; adding it while still attached elsewhere makes addView throw
            // IllegalStateException.
            if (tempView.getParent() != null) {
                ((ViewGroup) tempView.getParent()).removeView(tempView);
            }
            parent.addView(tempView);
        } else {
            // Inflated with the application-wide context and no parent, because it is attached to
            // the row container by hand below.
            videoView = (LiveAddxVideoView) AddxBaseVideoView.inflate(AppContextHolder.getInstance().getmContext(), R.layout.item_device_default_new, null);

          videoView.setUiSplit(liveViewHolder.getItemViewType() == 3);
          ((LiveAddxVideoView)videoView).init(getRecyclerView().getContext(), bean, addxViewCallBack);

            // Registered before being shown, so later lookups and bulk operations find this view
            // under its play key.
            putWeakPlayer(playerKey, (LiveAddxVideoView) videoView);
            parent.addView(videoView);
        }

    }

    public boolean getApTpye() {
        return apType;
    }

    public int getLivingPos() {
        return livingPos;
    }

    public void setLivingPos(int livingPos) {
        this.livingPos = livingPos;
    }

    /**
     * 设置播放器当前播放的声音
     */
    public void setPlayerViewVoice(String name) {
        LogUtils.d("DeviceAdapter", "setPlayerViewVoice-------sn:" + name);
        // Expects "<serial>#addx#<flag>", e.g. "CAM1#addx#true" splits into serial CAM1 and audio
        // on. Any other number of parts is ignored, and parseBoolean treats every flag other than
        // "true" (any case) as false.
        String[] names = name.split("#addx#");
        if (names.length == 2) {
            String sn = names[0];
            boolean isAudioEnable = Boolean.parseBoolean(names[1]);
            AddxBaseVideoView playerView = null;
            LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
            if (!tempPlayViews.isEmpty()) {
                // The normal-row key is checked first, so when both keys exist only the normal-row
                // view is updated.
                if (tempPlayViews.containsKey(sn)) {
                    playerView = tempPlayViews.get(sn).get();
                } else if (tempPlayViews.containsKey("issplit_" + sn)) {
                    playerView = tempPlayViews.get("issplit_" + sn).get();
                }
                if (playerView != null) {
                    playerView.updateLiveAudioToggleOn(isAudioEnable);
                }
            }
        }
    }

    /**
     * Passes the stop type to every registered view whose reference is still alive.
     */
    public void setStopType(String stopType) {
        LogUtils.d("DeviceAdapter", "setStopType-----------stopType:" + stopType);
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> col = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> playerView : col) {
            AddxBaseVideoView sp = playerView.get();
            if (sp != null) {
                sp.setMStopType(stopType);
            }

        }
    }

    public void setApTpye() {
        this.apType = true;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        int mMAXW = ScreenUtils.getScreenWidth(MyApp.getInstance().getApplicationContext());
        int mMAXH = (mMAXW - DensityUtils.dp2px(15)) / 896 * 512 + DensityUtils.dp2px(8);

        TextView mTextView = new TextView(recyclerView.getContext());
        mTextView.setTextSize(12);
        mTextView.measure(0, 0);
        int mTextViewHight = mTextView.getMeasuredHeight();
        int mNetSpeedH = DensityUtils.dp2px(13);
        int mNetSpeedW = DensityUtils.dp2px(12);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Returns null both when the key was never registered and when its view has been
     * garbage-collected, which convert treats the same way.
     */
    public AddxBaseVideoView getVideoView(String sn) {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        if (tempPlayViews != null && tempPlayViews.containsKey(sn)) {
            WeakReference<AddxBaseVideoView> weakAddxVideoView = tempPlayViews.get(sn);
            return weakAddxVideoView.get();
        }
        return null;
    }

    public void putWeakPlayer(String sn, AddxBaseVideoView playerView) {
        weakPlayerViews.put(sn, new WeakReference<>(playerView));
    }

    /**
     * Linear scan of the adapter's data returning the first bean whose serial matches; every
     * item's data is cast to DeviceBean, so any other data type throws ClassCastException.
     */
    public DeviceBean getDeviceBean(String sn) {
        for (DeviceListItem item : getData()) {
            DeviceBean deviceBean = (DeviceBean) item.getData();
            if(deviceBean.serialNumber.equals(sn)) return deviceBean;
        }
        return null;
    }

    /**
     * Matches on the serial number the view was initialised with rather than on the key, so it
     * returns the first live match in insertion order, whether normal or split.
     */
    public AddxBaseVideoView getVideoViewByBean(DeviceBean bean) {
        if (bean == null) return null;
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> playerView : weakValues) {
            AddxBaseVideoView tempPlayer = playerView.get();
            if (tempPlayer != null && tempPlayer.getDataSourceBean().serialNumber.equals(bean.serialNumber)) {
                return tempPlayer;
            }
        }
        return null;
    }

    public AddxBaseVideoView getVideoViewByBean(String sn) {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> playerView : weakValues) {
            AddxBaseVideoView tempPlayer = playerView.get();
            if (tempPlayer != null && tempPlayer.getDataSourceBean().serialNumber.equals(sn)) {
                return tempPlayer;
            }
        }
        return null;
    }

    /**
     * 获取正在播放的播放器列表
     */
    public List<AddxBaseVideoView> getCurrentPlayingPlayerView() {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        List<AddxBaseVideoView> playingPlayerViewList = new ArrayList<>();
        for (WeakReference<AddxBaseVideoView> playerView : weakValues) {
            AddxBaseVideoView tempPlayer = playerView.get();
            if (tempPlayer != null && tempPlayer.isPlaying()) {
                playingPlayerViewList.add(tempPlayer);
            }
        }
        return playingPlayerViewList;
    }

    /**
     * 是否有正在播放或准备中的播放器
     */
    public boolean hasCurrentPlayingOrPreparingPlayerView() {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> playerView : weakValues) {
            AddxBaseVideoView tempPlayer = playerView.get();
            if (tempPlayer != null && (tempPlayer.isPlaying() || tempPlayer.isPrepareing())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 停止除了此播放器之外的所有准备中和正在播放的播放器
     */
    public void stopOtherPrepraingOrPlayingView(AddxBaseVideoView playerView) {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> tempRefPlayer : weakValues) {
            AddxBaseVideoView tempPlayer = tempRefPlayer.get();
            if (tempPlayer != null) {

                if (tempPlayer != playerView) {
                    if (tempPlayer.isPlaying() || tempPlayer.isPrepareing()) {
                        tempPlayer.stopPlay();
                        playStateMap.put(tempPlayer.getDataSourceBean().serialNumber, false);
                    }
                } else {
                    playStateMap.put(tempPlayer.getDataSourceBean().serialNumber, true);
                }
            }
        }
    }

    /**
     * Unlike stopOtherPrepraingOrPlayingView, this writes nothing to playStateMap, so
     * resumePlayerView keeps its earlier answers.
     */
    public void stopCurrentPreparingOrPlayingPlayerView() {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> tempRefPlayer : weakValues) {
            AddxBaseVideoView tempPlayer = tempRefPlayer.get();
            if (tempPlayer != null && (tempPlayer.isPlaying() || tempPlayer.isPrepareing())) {
                tempPlayer.stopPlay();
            }
        }
    }

    /**
     * Restarts only the views whose saved state was playing or preparing, which is the state
     * recorded by savePlayState in saveAllPlayerState.
     */
    public void resumeAllPlayer() {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> playerView : weakValues) {
            AddxBaseVideoView tempPlayer = playerView.get();
            if (tempPlayer != null) {
                LogUtils.w("DeviceAdapter", "resumeAllPlayer----name:" + tempPlayer.getDataSourceBean().deviceName + "---saveState:" + tempPlayer.savePlayStatePlayingOrPrepareing());
                if (tempPlayer.savePlayStatePlayingOrPrepareing()) {
                    tempPlayer.startPlay();
                }
            }
        }
    }

    /**
     * Same as resumeAllPlayer, but limited to split-row views, identified by the "issplit_" key
     * prefix that getPlayKey adds.
     */
    public void resumePlayerInSplitMode() {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Set<Map.Entry<String, WeakReference<AddxBaseVideoView>>> mapEntries = tempPlayViews.entrySet();
        for (Map.Entry<String, WeakReference<AddxBaseVideoView>> tempEntry : mapEntries) {
            String key = tempEntry.getKey();
            if (key.startsWith("issplit_")) {
                AddxBaseVideoView tempPlayer = tempEntry.getValue().get();
                if (tempPlayer != null) {
                    LogUtils.w("DeviceAdapter", "resumePlayerInSplitMode----name:" + tempPlayer.getDataSourceBean().deviceName + "---saveState:" + tempPlayer.savePlayStatePlayingOrPrepareing());
                    if (tempPlayer.savePlayStatePlayingOrPrepareing()) {
                        tempPlayer.startPlay();
                    }
                }
            }
        }
    }

    /**
     * Starts the view only if playStateMap holds true for its serial; a missing entry or false
     * leaves it as it is.
     */
    public void resumePlayerView(LiveAddxVideoView playerView) {
        Boolean isStartPlay = playStateMap.get(playerView.getDataSourceBean().serialNumber);
        if (isStartPlay != null && isStartPlay) {
            playerView.startPlay();
        }
    }

    /**
     * Stops after the first full-screen view in insertion order, so at most one view is returned
     * to normal per call.
     */
    public void backToNormalVideoView() {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> playerView : weakValues) {
            AddxBaseVideoView tempPlayer = playerView.get();
            if (tempPlayer != null && tempPlayer.getMIsFullScreen()) {
               tempPlayer.backToNormal();
               break;
            }
        }
    }

    public AddxBaseVideoView getFullScreenVideoView() {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> playerView : weakValues) {
            AddxBaseVideoView tempPlayer = playerView.get();
            if (tempPlayer != null && tempPlayer.getMIsFullScreen()) {
                LogUtils.d("DeviceAdapter", tempPlayer.getDataSourceBean().serialNumber + "---------isInFullScreen-------true----");
                return tempPlayer;
            }
        }
        return null;
    }

    /**
     * Acts only when isHover is true and the candidate oo is not already playing. It counts the
     * other views that are playing or preparing. At four or more, it stops the first of them in
     * insertion order and shows a toast, so with exactly four running, oo can start and four
     * remain active. Every path returns true.
     */
    public Boolean toLimitMaxPlayerCount(boolean isHover, AddxVideoCallback oo) {
        if (isHover) {
            if (oo != null && !oo.isPlaying()) {
                List<String> playList = new ArrayList<>();
                LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
                Set<Map.Entry<String, WeakReference<AddxBaseVideoView>>> mapEntries = tempPlayViews.entrySet();
                for (Map.Entry<String, WeakReference<AddxBaseVideoView>> tempEntry : mapEntries) {
                    AddxVideoCallback tempPlayer = tempEntry.getValue().get();
                    // The candidate is skipped so it is neither counted nor stopped.
                    if (tempPlayer == oo) continue;

                    String sn = tempEntry.getKey();
                    if (tempPlayer != null && (tempPlayer.isPlaying() || tempPlayer.isPrepareing())) {
                        playList.add(sn);
                    }
                }
                LogUtils.d("d", "onClickStart-------55:" + playList.size());
                if (playList.size() >= 4) {
                    for (Map.Entry<String, WeakReference<AddxBaseVideoView>> entry : mapEntries) {
                        AddxVideoCallback tempPlayer = entry.getValue().get();
                        if (tempPlayer != oo && tempPlayer != null && (tempPlayer.isPlaying() || tempPlayer.isPrepareing())) {
                            entry.getValue().get().stopPlay();
                            break;
                        }
                    }
                    ToastUtils.showShort(R.string.same_time_play_most);
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Delegates to the first live view whose serial matches the bean; when none is registered,
     * only a log line is written.
     */
    public void refreshVideoViewWhenNotPlayingAndPrepareing(DeviceBean bean) {
        AddxBaseVideoView playerView = getVideoViewByBean(bean);
        if (playerView != null) {
            playerView.refreshVideoViewWhenNotPlayingAndPrepareing(bean);
        } else {
            LogUtils.d("DeviceAdapter", "refreshVideoViewWhenNotPlayingAndPrepareing----this AddxBaseVideoView is null");
        }
    }

    /**
     * Entries that are not LiveAddxVideoView, including cleared references that yield null, are
     * logged and skipped.
     */
    public void refreshAllVideoViewLibraryStatusOnHeader() {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> playerView : weakValues) {
            AddxBaseVideoView tempPlayer = playerView.get();
            if (tempPlayer instanceof LiveAddxVideoView) {
                LiveAddxVideoView liveTempPlayer = (LiveAddxVideoView) tempPlayer;
                liveTempPlayer.refreshVideoViewLibraryStatusOnHeaderUI();
            } else {
                LogUtils.d("DeviceAdapter", "refreshClearAllVideoViewLibraryStatusOnHeader----this AddxBaseVideoView is null");
            }
        }
    }

    /**
     * Looks at preparing state only; a view that is already playing does not count.
     */
    public boolean isHasPrepareingPlayerView() {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> playerView : weakValues) {
            AddxBaseVideoView tempPlayer = playerView.get();
            if (tempPlayer != null && tempPlayer.isPrepareing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolls by the offset minus the dp_120 dimension, e.g. offset 500px with dp_120 at 360px
     * scrolls down 140px; a negative result scrolls up. Nothing happens before the adapter is
     * attached to a RecyclerView.
     */
    public void scrollToTop(int verticalOffset) {
        if (getRecyclerView() != null) {
            getRecyclerView().smoothScrollBy(0, verticalOffset - (int) (mContext.getResources().getDimension(R.dimen.dp_120)));
        }
    }

    /**
     * Shows the data-usage toast and turns off the network-dialog preference once, and only if at
     * least one view is playing or preparing; the break keeps the toast from repeating.
     */
    public void netNoWifiTip(Context context) {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> playerView : weakValues) {
            AddxBaseVideoView tempPlayer = playerView.get();
            if (tempPlayer != null && (tempPlayer.isPlaying() || tempPlayer.isPrepareing())) {
                ToastUtils.showShort(R.string.pay_attention_data);
                AppPreferences.getInstance(context).setShowNetworkDialog(false);
                break;
            }
        }
    }

    /**
     * Hands each registered view, possibly null for a cleared reference, to the helper and stops
     * at the first one for which it returns true.
     */
    public void changeVideoScreen(boolean isOpen, boolean isFullScreen) {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> playerView : weakValues) {
            AddxBaseVideoView tempPlayer = playerView.get();
            if (PlayerDialogHelper.Companion.changeVideoScreen(tempPlayer, isOpen, isFullScreen)) {
                break;
            }
        }
    }

    /**
     * Records each live view's current state so that resumeAllPlayer can later restart the ones
     * that were playing or preparing.
     */
    public void saveAllPlayerState() {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        for (WeakReference<AddxBaseVideoView> playerView : weakValues) {
            AddxBaseVideoView tempPlayer = playerView.get();
            if (tempPlayer != null) {
                tempPlayer.savePlayState();
                LogUtils.d("DeviceAdapter", "saveAllPlayerState---name:" + tempPlayer.getDataSourceBean().deviceName + "---playing or prepare:" + tempPlayer.savePlayStatePlayingOrPrepareing());
            }
        }
    }

    /**
     * Split-row counterpart of saveAllPlayerState, selecting entries by the "issplit_" key prefix
     * as resumePlayerInSplitMode does.
     */
    public void savePlayerStateSplitMode() {
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Set<Map.Entry<String, WeakReference<AddxBaseVideoView>>> mapEntries = tempPlayViews.entrySet();
        for (Map.Entry<String, WeakReference<AddxBaseVideoView>> tempEntry : mapEntries) {
            String key = tempEntry.getKey();
            if (key.startsWith("issplit_")) {
                AddxBaseVideoView tempPlayer = tempEntry.getValue().get();
                if (tempPlayer != null) {
                    tempPlayer.savePlayState();
                    LogUtils.d("DeviceAdapter", "savePlayerStateSplitMode---name:" + tempPlayer.getDataSourceBean().deviceName + "---playing or prepare:" + tempPlayer.savePlayStatePlayingOrPrepareing());
                }
            }
        }
    }

    /**
     * Drops only the references; players are not stopped, and convert inflates fresh views for
     * rows bound afterwards.
     */
    public void removeAllPlayerView() {
        this.weakPlayerViews.clear();
    }

    /**
     * Tries both the split and normal keys for the serial. An entry is removed only while its view
     * is still alive, so an entry whose reference has been cleared stays in the map.
     */
    public void removePlayerView(String sn) {
        List<String> keys = new ArrayList<>();
        keys.add(getPlayKey(true, sn));
        keys.add(getPlayKey(false, sn));
        for (String key : keys) {
            LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
            WeakReference<AddxBaseVideoView> tempView = tempPlayViews.get(key);
            if (tempView != null && tempView.get() != null) {
                tempPlayViews.remove(key);
            }
        }

    }

    public ErrorClickListener getAddxViewCallBack() {
        return addxViewCallBack;
    }

    public void setAddxViewCallBack(ErrorClickListener addxViewCallBack) {
        this.addxViewCallBack = addxViewCallBack;
    }

    public void setFullKey(String fullKey) {
        this.fullKey = fullKey;
    }

    public String getFullKey() {
        return fullKey;
    }

    /**
     * Copies the thumbnail time and URL onto the adapter's own bean for that serial, in place. No
     * adapter notification is sent here, and nothing changes when the bean is null or the serial
     * is not in the list.
     */
    public void setPlayerViewThumbImg(DeviceBean bean) {
        if(bean == null) return;

        DeviceBean deviceBean = getDeviceBean(bean.serialNumber);
        if(deviceBean != null) {
            deviceBean.thumbImgTime = bean.thumbImgTime;
            deviceBean.thumbImgUrl = bean.thumbImgUrl;
        }
    }

    /**
     * 调节播放器声音
     */
    public void adjustVolume(boolean isUp){
        LinkedHashMap<String, WeakReference<AddxBaseVideoView>> tempPlayViews = this.weakPlayerViews;
        Collection<WeakReference<AddxBaseVideoView>> weakValues = tempPlayViews.values();
        boolean hasWebrtcPlayer = false;
        boolean hasNodePlayer = false;
        for (WeakReference<AddxBaseVideoView> weakRef : weakValues) {
            AddxBaseVideoView playerView = weakRef.get();
            if (playerView != null) {
                if (playerView.getIAddxPlayer() instanceof WebrtcPlayerWrap) {
                    if(!hasWebrtcPlayer) {
                        LogUtils.w("DeviceAdapter", "adjustVolume---------raiseCallVolume-----------");
                        hasWebrtcPlayer = true;
                        if (isUp) {
                            PlayerPrefs.raiseCallVolume(AppContextHolder.getInstance().getmContext());
                        } else {
                            PlayerPrefs.lowerCallVolume(AppContextHolder.getInstance().getmContext());
                        }
                    }
                } else {
                    if(!hasNodePlayer) {
                        LogUtils.w("DeviceAdapter", "-adjustVolume--------raiseMusicVolume-----------");
                        hasNodePlayer = true;
                        if (isUp) {
                            PlayerPrefs.raiseMusicVolume(AppContextHolder.getInstance().getmContext());
                        } else {
                            PlayerPrefs.lowerMusicVolume(AppContextHolder.getInstance().getmContext());
                        }
                    }
                }
            }
        }
    }
}
