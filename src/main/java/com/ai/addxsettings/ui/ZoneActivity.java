/*
 * Shows and edits the activity zones of one camera, named by the serial number in the launch
 * intent. The device is fetched first through CameraViewModel. Once it arrives, onDeviceLoaded
 * sets up the video view, starts live playback 400 ms later and requests the zones through
 * ZoneViewModel. Each zone list result is rebuilt into the rows held in zoneItems and drawn on the
 * video view. Adding or tapping a zone opens the video view full screen in edit mode. Add, update
 * and delete requests report back through LiveData handlers; on success they reload the list and
 * leave the editor. The static helpers take the activity as an explicit parameter instead of using
 * this.
 */
package com.ai.addxsettings.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a4x.paymentcore.track.PaymentTracker;
import com.a4x.player.BitmapCallback;
import com.belvovia.common.utils.ActivityLauncher;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.DrawableUtils;
import com.belvovia.common.utils.ViewModelUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.ZoneBean;
import com.ai.addx.model.request.ZoneGetEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.mvvm.CameraViewModel;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxsettings.R;
import com.ai.addxsettings.adapter.ZoneAdapter;
import com.ai.addxsettings.manager.DeviceSettingHelper;
import com.ai.addxsettings.utils.ZoneUtils;
import com.ai.addxsettings.viewmodel.ZoneViewModel;
import com.ai.addxvideo.addxvideoplay.AddxBaseVideoView;
import com.ai.addxvideo.addxvideoplay.ZoneAddxVideoView;
import com.ai.addxvideo.addxvideoplay.view.ZoneView;
import com.alibaba.fastjson.JSON;
import com.blankj.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

import rx.Subscription;

/**
 * Handles the retry and purchase clicks itself, as well as taps on list rows and on a row's child
 * views.
 */
public class ZoneActivity extends BaseToolBarActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Stays null until onDeviceLoaded assigns it. refreshVipState and loadZones return early while
     * it is null. The static server helpers read its serialNumber without a check, so they rely on
     * the device having loaded.
     */
    private DeviceBean device;

    ZoneAddxVideoView videoView;
    private FrameLayout addButton;
    private TextView buyOrSettingsText;
    private RecyclerView recyclerView;
    ZoneAdapter adapter;
    /**
     * This is the list handed to ZoneAdapter. onZoneListResult clears and refills it in place and
     * then calls notifyDataSetChanged, rather than creating a new list.
     */
    private ArrayList<ZoneMultiItem.ZoneItem> zoneItems;

    /**
     * Replaced in full on every successful list load. updateZoneOnServer searches it by id to
     * carry a zone's record, alarm and push flags into the update request.
     */
    private ArrayList<ZoneBean> zoneBeans;        //服务器上获取的zone数据
    private CameraViewModel cameraViewModel;
    private ZoneViewModel zoneViewModel;
    Subscription subscription;
    private LinearLayout failedPage;
    private ImageView retryButton;
    private LinearLayout buyRoot;

    @Override
    protected final int getLayoutId2() {
        return R.layout.zone_activity;
    }


    @Override
    public String getToolBarTitle() {
        if (isKiwibit) {
            return getString(R.string.b_detection_area);
        }
        return getString(R.string.activity_zones);
    }


    @Override
    protected final void initData() {
        PaymentTracker.payAZPVTrack(this);
        zoneItems = new ArrayList<>();
        zoneBeans = new ArrayList<>();

        // The view models are obtained before onPrepare, which observes their LiveData.
        zoneViewModel = ViewModelUtils.get(ZoneViewModel.class, this);
        cameraViewModel = ViewModelUtils.get(CameraViewModel.class, this);

        buyRoot = findViewById(R.id.go_buy_root);
        PaymentTracker.payAZSPMCTrack(buyRoot);
        buyOrSettingsText = findViewById(R.id.go_buy_or_settings);
        findViewById(R.id.rl_parent).setVisibility(View.VISIBLE);
        videoView = findViewById(R.id.live_wetrtc_zone);
        failedPage = findViewById(R.id.ll_failed_page);
        addButton = findViewById(R.id.add_btn);
        retryButton = findViewById(R.id.iv_retry);

        // The adapter is built around the still-empty list; rows appear only after the first
        // successful zone load.
        adapter = new ZoneAdapter(zoneItems);
        recyclerView = findViewById(R.id.rv_zone);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        String serialNumber = intent.getStringExtra("DEVICE_SERIAL_NO");
        if(TextUtils.isEmpty(serialNumber)){
            finish();
        }

        // This dialog stays up until onDeviceLoaded fails, or until the zone request started from
        // onDeviceLoaded reaches a state other than LOADING.
        showLoadingDialog();
        cameraViewModel.getSingleDevice(serialNumber);
    }

    /**
     * Called from onResume, so the add entry and purchase area are re-evaluated after returning
     * from the pay page. A VIP device hides the purchase area and exposes adding: through the
     * floating button when isKiwibit, otherwise through the toolbar's right icon. A non-VIP device
     * shows the purchase area.
     */
    private void refreshVipState(){
        if(device == null){
            return;
        }
        boolean vip = DeviceSettingHelper.Companion.isDeviceVip(device);
        if(vip){
            buyRoot.setVisibility(View.GONE);
            if(isKiwibit){
                addButton.setVisibility(View.VISIBLE);
            } else {
                getMyToolBar().setRightDrawable(createAddDrawable()).setRightShowDrawable(true);
            }
        } else {
            if(isKiwibit){
                addButton.setVisibility(View.GONE);
            }
            buyRoot.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds the dimmed add icon. Without isKiwibit it is tinted theme_color_a30, which
     * onZoneListResult uses for error states and for the three-zone limit. Below the limit it
     * swaps in a backgroundOpposite tint instead.
     */
    private Drawable createAddDrawable() {
        if (isKiwibit) {
            return DrawableUtils.tintDrawable(getContext(), R.mipmap.add_device_no_bg,
                    R.color.backgroundOpposite_30);
        } else {
            return DrawableUtils.tintDrawable(getContext(), R.mipmap.add_device_no_bg,
                    R.color.theme_color_a30);
        }
    }


    /**
     * Counts only rows that carry a zone, types 1 and 3, so the empty-list row (type 0) and the
     * separator (type 2) are excluded. Example: two normal zones and one flagged zone give rows
     * [1, 1, 2, 3] and a count of 3.
     */
    private int countZones(){
        int count =0;
        for(ZoneMultiItem.ZoneItem item: zoneItems){
            if (item.getItemType() == 1 || item.getItemType() == 3) {
                count++;
            }
        }
        return count;
    }

    /**
     * Grabs a full-scale frame from the player and attaches the same bitmap to every zone row. It
     * then posts SettingsActionRunnable with argument 0 onto the video view's queue. A null bitmap
     * or an error leaves the rows unchanged.
     */
    protected final void takeScreenshot() {
        videoView.getIAddxPlayer().screenShot(1.0, new BitmapCallback() {
            @Override
            public void onSuccess(int biz, Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                for (ZoneMultiItem.ZoneItem zoneItem : zoneItems) {
                    if (zoneItem.getItemType() == 3 || zoneItem.getItemType() == 1) {
                        zoneItem.setBitmap(bitmap);
                    }
                }
                videoView.post(new SettingsActionRunnable(ZoneActivity.this, 0));
            }

            @Override
            public void onError(int biz, String msg) {
            }
        });
    }


    @Override
    protected final void onPrepare() {
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        retryButton.setOnClickListener(this);
        buyOrSettingsText.setOnClickListener(this);
        // With isKiwibit the toolbar is restyled and adding goes through the floating button.
        // Otherwise the toolbar's right icon handles adding.
        if(isKiwibit){
            getMyToolBar()
                    .setBgColor(ContextCompat.getColor(getContext(), R.color.surfaceContainerLowest))
                    .setTitleColor(getResources().getColor(R.color.backgroundOpposite))
                    .getLeftImageView().setImageDrawable(DrawableUtils.tintDrawable(this,R.mipmap.ic_arrow_black, R.color.backgroundOpposite));
            addButton.setOnClickListener(addZoneClickListener);
        } else {
            getMyToolBar().setOnRightClickListener(addZoneClickListener);
        }

        // Each result stream goes to a static handler that receives this activity explicitly. The
        // delete, update and add handlers all end in a list reload on success.
        zoneViewModel.deleteLiveData.observe(this, pair -> onZoneOpResultA(this, pair));
        zoneViewModel.updateLiveData.observe(this, pair -> onZoneOpResultB(this, pair));
        zoneViewModel.activityZonesLiveData.observe(this, triple -> onZoneListResult(this, triple));
        zoneViewModel.addLiveData.observe(this, pair -> onZoneOpResultC(this, pair));
        // The device result is what starts playback and the first zone load; nothing else calls
        // loadZones before it.
        cameraViewModel.getMSingleDeviceData().observe(this, pair -> onDeviceLoaded(this, pair));
        // Lets other screens stop this player through the bus. The registration is removed in
        // onDestroy.
        RxBus.getDefault().subscribe(this, "event_stop_all_player", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String info) {
                stopPlayer();
            }
        });
    }

    /**
     * Acts only while playing or preparing. The stop type is set before stopPlay so the player can
     * tell why playback ended.
     */
    public void stopPlayer() {
        if (videoView.isPlaying() || videoView.isPrepareing()) {
            Object[] os = {"doorbell_stop----stopPlay"};
            LogUtils.d(tag, os);
            videoView.setMStopType("doorbell_stop");
            videoView.stopPlay();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen zone editing, and only closes the screen when the video is
        // not full screen.
        if (exitFullScreen()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Posted with a 400 ms delay from onDeviceLoaded and removed in onDestroy, so a pending start
     * cannot run after the activity is destroyed.
     */
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            videoView.startPlay();
        }
    };
    /**
     * Read once when the activity is created; every layout and toolbar branch depends on it.
     */
    private boolean isKiwibit = AppFuntionHelper.isKIWIBIT();

    /**
     * Requests the zones for the loaded device; the answer arrives in onZoneListResult. The failed
     * page is hidden first (INVISIBLE keeps its layout space) so a retry clears the error view. An
     * error result shows it again.
     */
    private void loadZones(){
        if(device == null){
            return;
        }
        failedPage.setVisibility(View.INVISIBLE);
        ZoneGetEntry entry = new ZoneGetEntry();
        entry.setSerialNumber(device.serialNumber);
        zoneViewModel.getActivityZones(entry);
    }

    private boolean exitFullScreen() {
        if (videoView.getMIsFullScreen()) {
            videoView.backToNormal();
            return true;
        }
        return false;
    }



    /**
     * Creates a default zone and opens it in the editor. Nothing is sent to the server until the
     * editor reports the result.
     */
    private View.OnClickListener addZoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int count = countZones();
            // The limit counts flagged zones too, so three zones of any kind block adding.
            if(count >= 3){
                ToastUtils.showShort(R.string.toast_add_zone_total_3);
                return;
            }
            // When the last load failed the zone count is unknown, so adding is ignored until a
            // retry succeeds.
            if(failedPage.getVisibility() == View.VISIBLE){
                return;
            }
            ZoneView.Zone newZone = new ZoneView.Zone();
            // Names the zone after its position. With one existing zone, count is 1, so the name
            // gets "2" and the second colour set below is used.
            newZone.setZoneName(getString(R.string.zone_with_args, String.valueOf(count+1)));
            int borderColor = ContextCompat.getColor(getContext(), R.color.zone_border_color_1);
            int fillColor = ContextCompat.getColor(getContext(), R.color.zone_fill_color_1);
            if(count == 1){
                borderColor = ContextCompat.getColor(getContext(), R.color.zone_border_color_2);
                fillColor = ContextCompat.getColor(getContext(), R.color.zone_fill_color_2);
            } else if(count == 2){
                borderColor = ContextCompat.getColor(getContext(), R.color.zone_border_color_3);
                fillColor = ContextCompat.getColor(getContext(), R.color.zone_fill_color_3);
            }

            newZone.setZoneBorderColor(borderColor);
            newZone.setZoneFillColor(fillColor);
            // Eight points trace a square between 0.2 and 0.8 on both axes. They run down the x =
            // 0.2 side, along y = 0.8 and up the x = 0.8 side, then return through (0.5, 0.2),
            // covering the four corners and the four edge midpoints.
            ZoneView.ZonePoint[] points = new ZoneView.ZonePoint[8];
            for (int i = 0; i < 8; i++) {
                points[i] = new ZoneView.ZonePoint();
            }
            points[0].set(0.2f, 0.2f);
            points[1].set(0.2f, 0.5f);
            points[2].set(0.2f, 0.8f);
            points[3].set(0.5f, 0.8f);
            points[4].set(0.8f, 0.8f);
            points[5].set(0.8f, 0.5f);
            points[6].set(0.8f, 0.2f);
            points[7].set(0.5f, 0.2f);
            newZone.setZonePoints(points);
            editZone(ZoneActivity.this, newZone);
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_retry) {
            loadZones();
        } else if (view.getId() == R.id.go_buy_or_settings) {
            PaymentTracker.payAZSPMDTrack(view);
            Intent intent = DeviceSettingHelper.Companion.buildPayPageIntent(view, this);
            if (ActivityLauncher.canStartActivity(this, intent)) {
                startActivity(intent);
            }
        }
    }

    /**
     * Switches the video view to full screen before handing it the zone, so editing always happens
     * in the full-screen view. Nothing happens if the view is null.
     */
    static void editZone(ZoneActivity activity, ZoneView.Zone zone) {
        AddxBaseVideoView addxBaseVideoView = activity.videoView;
        if (addxBaseVideoView != null) {
            addxBaseVideoView.startFullScreen(false);
            activity.videoView.setEditZone(zone);
        }
    }


    /**
     * Sends an edited zone whose id matches an entry in zoneBeans; if none matches, nothing is
     * sent. Name, id and vertices come from the edited zone, and the three flags come from the
     * stored bean. Vertices are flattened to "x,y,x,y,…". Example: points (0.2, 0.2) and (0.2,
     * 0.5) become "0.2,0.2,0.2,0.5".
     */
    static void updateZoneOnServer(ZoneActivity activity,ZoneView.Zone zone) {
        ZoneBean zoneBean = null;
        for (int i = 0; i < activity.zoneBeans.size(); i++) {
            ZoneBean zoneBeanTemp = activity.zoneBeans.get(i);
            if (zoneBeanTemp.getId() == zone.getZoneId()) {
                zoneBean = zoneBeanTemp;
                break;
            }
        }
        if (zoneBean != null) {
            ZoneBean zoneBean1 = new ZoneBean();
            zoneBean1.setSerialNumber(activity.device.serialNumber);
            zoneBean1.setZoneName(zone.getZoneName());
            zoneBean1.setNeedRecord(zoneBean.getNeedRecord());
            zoneBean1.setId(zone.getZoneId());
            zoneBean1.setNeedAlarm(zoneBean.getNeedAlarm());
            zoneBean1.setNeedPush(zoneBean.getNeedPush());
            ZoneView.ZonePoint[] points = zone.getZonePoints();
            StringBuilder builder1 = new StringBuilder();
            int index = 0;
            for (ZoneView.ZonePoint point : points) {
                // A comma goes before every pair except the first, so the string has neither a
                // leading nor a trailing comma.
                if (index != 0) {
                    builder1.append(",");
                }
                index++;
                builder1.append(point.x);
                builder1.append(",");
                builder1.append(point.y);
            }
            zoneBean1.setVertices(builder1.toString());
            LogUtils.e("entry", JSON.toJSONString(zoneBean1));
            activity.zoneViewModel.updateActivityZone(zoneBean1);
        }
    }

    /**
     * Builds a request with no id, with record and push set to 1 and alarm left unset. Vertices
     * use the same "x,y,x,y" format as updateZoneOnServer. The result comes back through
     * addLiveData to onZoneOpResultC.
     */
    static void addZoneToServer(ZoneActivity activity,ZoneView.Zone zone) {
        ZoneBean zoneBean = new ZoneBean();
        zoneBean.setSerialNumber(activity.device.serialNumber);
        zoneBean.setZoneName(zone.getZoneName());
        zoneBean.setNeedRecord(1);
        zoneBean.setNeedPush(1);
        ZoneView.ZonePoint[] points = zone.getZonePoints();
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (ZoneView.ZonePoint point : points) {
            if (index != 0) {
                builder.append(",");
            }
            index++;
            builder.append(point.x);
            builder.append(",");
            builder.append(point.y);
        }
        zoneBean.setVertices(builder.toString());
        activity.zoneViewModel.addActivityZone(zoneBean);
    }


    /**
     * item点击事件
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object[] os = {"onItemClick----"};
        LogUtils.d(tag, os);
        // The position indexes zoneItems directly, so it must match the rows the adapter is
        // showing.
        ZoneMultiItem.ZoneItem zoneItem = zoneItems.get(position);
        // Only normal zones (type 1) open the editor on a row tap. Flagged zones can only be
        // deleted, through their child view.
        if (zoneItem.getItemType() == 1) {
            ZoneView.Zone zone = (ZoneView.Zone) zoneItem.getData();
            if (zone != null) {
                editZone(this, zone);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object[] os = {"onItemChildClick----"};
        LogUtils.d(tag, os);
        ZoneMultiItem.ZoneItem zoneItem = zoneItems.get(position);
        // A flagged zone's child view deletes it straight away, with no confirmation dialog. The
        // outcome arrives in onZoneOpResultA.
        if (zoneItem.getItemType() == 3) {
            Object[] os2 = {"onItemChildClick----deleteZoneFormServer--"};
            LogUtils.d(tag, os2);
            ZoneView.Zone zone = (ZoneView.Zone) zoneItem.getData();
            int id = zone.getZoneId();
            ZoneBean zoneBean = new ZoneBean();
            zoneBean.setId(id);
            zoneBean.setSerialNumber(device.serialNumber);
            zoneViewModel.deleteActivityZone(zoneBean);
        }
    }


    /**
     * LOADING shows the dialog and every other state dismisses it. Both NET_ERROR and ERROR show
     * the failed page and take away the add entry: the button is hidden when isKiwibit, otherwise
     * the icon is dimmed. ERROR picks its toast from the result code, and any code other than
     * -2001 and -2002 is formatted into a generic message. SUCCESS rebuilds every row from the
     * server beans.
     */
    public static void onZoneListResult(ZoneActivity activity,Triple<RxViewModel.State, List<ZoneBean>, Integer> triple) {

        List<ZoneBean> beans = triple.getSecond();
        RxViewModel.State state = triple.getFirst();
        int result = triple.getThird();

        if (state == RxViewModel.State.LOADING) {
            activity.showLoadingDialog();
        } else {
            activity.dismissLoadingDialog();
        }
        boolean isKiwibit = activity.isKiwibit;
        if (state == RxViewModel.State.NET_ERROR) {
            ToastUtils.showShort(R.string.network_low);
            activity.failedPage.setVisibility(View.VISIBLE);
            if (isKiwibit) {
                activity.addButton.setVisibility(View.GONE);
            } else {
                activity.getMyToolBar().setRightDrawable(activity.createAddDrawable());
            }
        } else if (state == RxViewModel.State.ERROR) {
            activity.failedPage.setVisibility(View.VISIBLE);
            if (isKiwibit) {
                activity.addButton.setVisibility(View.GONE);
            } else {
                activity.getMyToolBar().setRightDrawable(activity.createAddDrawable());
            }
            if (result == -2001) {
                ToastUtils.showShort(R.string.error_2002);
            } else if (result == -2002) {
                ToastUtils.showShort(GlobalSwap.instance.resConfig(R.string.device_no_access).configDevice());
            } else {
                ToastUtils.showShort(activity.getString(R.string.other_error_with_code, result));
            }
        } else if (state == RxViewModel.State.SUCCESS) {
            // The old beans are always cleared, so a successful result with a null list leaves no
            // zones.
            activity.zoneBeans.clear();
            if (beans != null) {
                activity.zoneBeans.addAll(beans);
            }
            activity.failedPage.setVisibility(View.INVISIBLE);
            activity.zoneItems.clear();
            ArrayList<ZoneView.Zone> zones = new ArrayList<>();
            ArrayList<ZoneView.Zone> badZones = new ArrayList<>();
            for (ZoneBean zoneBean : activity.zoneBeans) {
                ZoneView.Zone zone = ZoneUtils.parseZone(zoneBean);
                // Colour follows the bean's index in the server order, not its row position.
                // Flagged zones therefore keep the colour of their place in the server list.
                ZoneUtils.setZoneColor(activity.getContext(),zone,activity.zoneBeans.indexOf(zoneBean));
                if (ZoneUtils.checkZoneIsBad(zoneBean)) {
                    badZones.add(zone);
                } else {
                    zones.add(zone);
                }
            }
            // Rows are ordered as all type 1 zones, then a single type 2 row, then the type 3
            // zones. The type 2 row appears only when there is at least one zone that
            // ZoneUtils.checkZoneIsBad flags.
            if (!zones.isEmpty()) {
                for (ZoneView.Zone zone : zones) {
                    activity.zoneItems.add(new ZoneMultiItem.ZoneItem(1, zone));
                }
            }
            if (!badZones.isEmpty()) {
                activity.zoneItems.add(new ZoneMultiItem.ZoneItem(2, null));
                for (ZoneView.Zone zone : badZones) {
                    activity.zoneItems.add(new ZoneMultiItem.ZoneItem(3, zone));
                }
            }
            // A lone type 0 row stands in for an empty list, so the adapter never shows zero rows.
            if (activity.zoneItems.isEmpty()) {
                activity.zoneItems.add(new ZoneMultiItem.ZoneItem(0, null));
            }
            activity.adapter.notifyDataSetChanged();
            ArrayList<ZoneView.Zone> allZones = new ArrayList<>();
            allZones.addAll(zones);
            allZones.addAll(badZones);
            // The player receives normal zones first and flagged zones last, the same order as the
            // rows.
            activity.videoView.setZones(allZones);
            // At three zones the add entry is hidden or dimmed. Below that only the toolbar icon
            // is brightened; when isKiwibit, the button's visibility is left as refreshVipState
            // set it.
            if(activity.countZones() >= 3){
                if (isKiwibit) {
                    activity.addButton.setVisibility(View.GONE);
                } else {
                    activity.getMyToolBar().setRightDrawable(activity.createAddDrawable());
                }
            } else {
                if(!isKiwibit){
                    activity.getMyToolBar().setRightDrawable(DrawableUtils.tintDrawable(activity.getContext(),R.mipmap.add_device_no_bg, R.color.backgroundOpposite));
                }
            }
            // Broadcasts the number of beans, flagged ones included, under
            // "EVENT_ADD_ACTIVITY_ZONE".
            RxBus.getDefault().post(activity.zoneBeans.size(), "EVENT_ADD_ACTIVITY_ZONE");

        }
    }


    @Override
    protected final void onPause() {
        super.onPause();
        if (videoView != null) {
            // The play state is saved before stopping, because onResume restarts playback only
            // when the saved state says it was playing or preparing.
            if (videoView.isPlaying() || videoView.isPrepareing()) {
                videoView.savePlayState();
                videoView.stopPlay();
            }
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Re-checks VIP state on every return, for example after leaving the pay page.
        refreshVipState();
        if (videoView != null) {
            if (videoView.savePlayStatePlayingOrPrepareing()) {
                videoView.startPlay();
            }
        }
    }


    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Removes a start still pending from onDeviceLoaded, so the player is not started after
        // destroy.
        mainHandler.removeCallbacks(playRunnable);
        RxBus.getDefault().unregister(this);
    }


    public static void onDeleteConfirmed(ZoneActivity activity, CommonCornerDialog dialog, ZoneView.Zone zone) {
        // The dialog is closed before branching, so it goes away in both cases.
        dialog.dismiss();
        // zone not yet saved on the server: just leave the editor
        if (zone.getZoneId() == -1000) {
            activity.exitFullScreen();
        } else {
            int id = zone.getZoneId();
            ZoneBean zoneBean = new ZoneBean();
            zoneBean.setId(id);
            zoneBean.setSerialNumber(activity.device.serialNumber);
            // The deletion result goes to onZoneOpResultA, which reloads the list and leaves full
            // screen.
            activity.zoneViewModel.deleteActivityZone(zoneBean);
        }
    }

    /**
     * Handles delete results. Success reloads the zones and leaves the editor, while errors keep
     * the editor open so the user can try again. A result of -2002 gets the device-access message.
     */
    public static void onZoneOpResultA(ZoneActivity activity, Pair<RxViewModel.State, BaseResponse> pair) {
        BaseResponse response = pair.second;
        RxViewModel.State state = pair.first;
        if (state == RxViewModel.State.LOADING) {
            activity.showLoadingDialog();
        } else {
            activity.dismissLoadingDialog();
        }
        if (state == RxViewModel.State.NET_ERROR) {
            ToastUtils.showShort(R.string.network_low);
        } else if (state == RxViewModel.State.ERROR) {
            if (response.getResult() == -2002) {
                ToastUtils.showShort(GlobalSwap.instance.resConfig(R.string.device_no_access).configDevice());
            } else {
                ToastUtils.showShort(R.string.failed_to_delete_and_try);
            }
        } else if (state == RxViewModel.State.SUCCESS) {
            activity.loadZones();
            activity.exitFullScreen();
        }
    }

    /**
     * Handles update results. Its body is the same as onZoneOpResultA, so a successful edit also
     * reloads the list and closes the editor.
     */
    public static void onZoneOpResultB(ZoneActivity activity, Pair<RxViewModel.State, BaseResponse> pair) {
        BaseResponse response = pair.second;
        RxViewModel.State state = pair.first;
        if (state == RxViewModel.State.LOADING) {
            activity.showLoadingDialog();
        } else {
            activity.dismissLoadingDialog();
        }
        if (state == RxViewModel.State.NET_ERROR) {
            ToastUtils.showShort(R.string.network_low);
        } else if (state == RxViewModel.State.ERROR) {
            if (response.getResult() == -2002) {
                ToastUtils.showShort(GlobalSwap.instance.resConfig(R.string.device_no_access).configDevice());
            } else {
                ToastUtils.showShort(R.string.failed_to_delete_and_try);
            }
        } else if (state == RxViewModel.State.SUCCESS) {
            activity.loadZones();
            activity.exitFullScreen();
        }
    }


    /**
     * Handles add results the same way. After a successful add, the reload is what gives the new
     * zone its server id in zoneBeans.
     */
    public static void onZoneOpResultC(ZoneActivity activity, Pair<RxViewModel.State, BaseResponse> pair) {
        BaseResponse response = pair.second;
        RxViewModel.State state = pair.first;
        if (state == RxViewModel.State.LOADING) {
            activity.showLoadingDialog();
        } else {
            activity.dismissLoadingDialog();
        }
        if (state == RxViewModel.State.NET_ERROR) {
            ToastUtils.showShort(R.string.network_low);
        } else if (state == RxViewModel.State.ERROR) {
            if (response.getResult() == -2002) {
                ToastUtils.showShort(GlobalSwap.instance.resConfig(R.string.device_no_access).configDevice());
            } else {
                ToastUtils.showShort(R.string.failed_to_delete_and_try);
            }
        } else if (state == RxViewModel.State.SUCCESS) {
            activity.loadZones();
            activity.exitFullScreen();
        }
    }

    public static void onDeviceLoaded(ZoneActivity activity, kotlin.Pair<Boolean, DeviceBean> pair) {
        // The device is stored even when the request failed, so it may be null afterwards; later
        // calls that check device then do nothing.
        activity.device = pair.getSecond();
        if (pair.getFirst() && activity.device != null) {
            activity.refreshVipState();
            if(activity.videoView != null){
                // The player is set up with the init and zone-operation callbacks before playback
                // is scheduled, so the delayed startPlay acts on an initialised view.
                activity.videoView.init(activity, activity.device, new ZoneInitCallback(activity));
                activity.videoView.setZoneOperaCallback(new ZoneOperaListener(activity));
            }
            // Playback starts 400 ms later while the zone request goes out at once; the two run
            // independently.
            activity.mainHandler.postDelayed(activity.playRunnable, 400);
            activity.loadZones();
        } else {
            // Failure ends the loading dialog shown in initData, because no zone request follows
            // to dismiss it.
            activity.dismissLoadingDialog();
            ToastUtils.showShort(R.string.network_low);
        }
    }
}
