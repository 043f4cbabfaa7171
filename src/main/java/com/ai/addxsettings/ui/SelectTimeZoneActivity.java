/*
 * Shows a searchable time zone list, grouped under letter headers with a side index bar, and saves
 * the chosen zone as the device's "timeZone" attribute. initData loads every zone, builds the
 * grouped rows, marks the row whose key matches the id from the intent and gives the header
 * letters to the side bar. onPrepare then wires up search, the side bar and the update observer.
 * Save sends the selected row through selectTimeZone, and onUpdateState reacts to the request's
 * progress, posting the new id and closing on success. selectedTimeZoneId is the shared state that
 * every step reads to decide which row is marked.
 */
package com.ai.addxsettings.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.DrawableUtils;
import com.belvovia.common.utils.SpanUtils;
import com.ai.addx.model.MultiItemTimeZone;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxsettings.R;
import com.ai.addxsettings.adapter.SelectTimeZoneAdapter;
import com.ai.addxsettings.ui.TimeZoneData.TimeZoneBean;
import com.ai.addxsettings.view.MyWaveBar;
import com.blankj.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeZoneActivity extends BaseDeviceConfigActivity {

    private EditText searchEditText;
    /**
     * Letters of the header rows in list order, as given to the side bar; filled once in initData
     * and not rebuilt when a search filters the list.
     */
    private ArrayList indexItems;
    private RecyclerView timeZoneRecyclerView;
    /**
     * Full unfiltered zone list; search always filters from this, so clearing the query brings
     * back every zone.
     */
    private List<TimeZoneBean> allTimeZones;
    private ImageView searchIcon;
    private MyWaveBar sideBar;
    private SelectTimeZoneAdapter adapter;
    public static final int ZERO_VALUE = 0;
    /**
     * Key of the zone to mark: first the intent's "TIME_ZONE_ID" extra, then the key last sent for
     * saving.
     */
    private String selectedTimeZoneId;

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_select_time_zone;
    }

    @Override
    protected final void initData() {
        getMyToolBar().setTitle(R.string.time_zone).setRightText(R.string.save).setRightShowDrawable(false)
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first row flagged selected is saved; if no row is flagged,
                        // nothing is sent and the list is only redrawn.
                        if (adapter!=null){
                            List<MultiItemTimeZone> datas=adapter.getData();
                            for (MultiItemTimeZone data:datas){
                                Object zoneBean=data.getData();
                                if (zoneBean instanceof TimeZoneBean&&data.isSelected()){
                                    selectTimeZone((TimeZoneBean) zoneBean);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

        Intent intent = getIntent();
        selectedTimeZoneId = intent.getStringExtra("TIME_ZONE_ID");
        searchEditText = findViewById(R.id.search_time_zone);
        searchIcon = findViewById(R.id.search_icon);

        int colorStart = getResources().getColor(R.color.black_alpha_5);

        Drawable drawable = DrawableUtils.getRectGraientDrawble(DensityUtils.dp2px(1.0F),
                colorStart, colorStart, DensityUtils.dp2px(96.0F));
        searchEditText.setBackground(drawable);
        timeZoneRecyclerView = findViewById(R.id.rv_time_zone);
        timeZoneRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (AppFuntionHelper.isKIWIBIT()) {
            timeZoneRecyclerView.setBackgroundResource(R.drawable.b_bg_gray_radius_ripple);
        }
        timeZoneRecyclerView.setHasFixedSize(true);
        sideBar = findViewById(R.id.side_bar);

        allTimeZones = TimeZoneData.getTimeZone();
        ArrayList<MultiItemTimeZone> listDatas = buildGroupedItems(allTimeZones);

        adapter = new SelectTimeZoneAdapter(listDatas);
        indexItems = new ArrayList();
        // Type 2 rows hold a TimeZoneBean and type 1 rows hold the header letter string, so the
        // casts follow the type; the key match here is case-sensitive.
        for (MultiItemTimeZone data : listDatas) {
            if (data.getItemType() == 2) {
                TimeZoneBean timeZone = (TimeZoneBean) data.getData();
                if (timeZone.getKey().equals(selectedTimeZoneId)) {
                    data.setSelected(true);
                }
            } else {
                indexItems.add((String) data.getData());
            }

        }
        sideBar.setIndexItems(indexItems);
        timeZoneRecyclerView.setAdapter(adapter);
    }

    /**
     * Turns zones into display rows, inserting a type 1 header before the first zone of each new
     * uppercase first letter. A letter is compared only with the previous zone's, so the input
     * must be ordered by first letter to get one header per letter. Example: keys "Africa/Cairo",
     * "america/Lima", "Europe/Paris" give header "A", Cairo, Lima, header "E", Paris.
     */
    private static ArrayList<MultiItemTimeZone> buildGroupedItems(List<TimeZoneBean> datas) {
        ArrayList<MultiItemTimeZone> groupedItems = new ArrayList<>();
        String lastFirstLetter = "";
        for (int i = 0; i < datas.size(); i++) {
            TimeZoneBean timeZone = datas.get(i);
            // Zones with an empty key are dropped, which also keeps substring(0, 1) from failing.
            if (SpanUtils.isEmpty(timeZone.getKey())) {
                continue;
            }
            // 获取当前项的首字母
            String firstLetter = timeZone.getKey().substring(0, 1).toUpperCase();

            if (firstLetter.equals(lastFirstLetter)) {
                groupedItems.add(new MultiItemTimeZone(2, timeZone));
            } else {
                lastFirstLetter = firstLetter;
                groupedItems.add(new MultiItemTimeZone(1, firstLetter));
                groupedItems.add(new MultiItemTimeZone(2, timeZone));
            }
        }
        return groupedItems;
    }

    /**
     * Hides the soft keyboard when a press starts outside the focused EditText, judged against its
     * bounds from getLocationInWindow; a press inside keeps it open. The event is always passed on
     * to super, so the list and buttons still receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获取触屏动作
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            //判断当前获取焦点的view是否为EditText
            if (v instanceof EditText) {
                //获取当前的EditText相对于屏幕绘图缓存位图的区域
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                // The comparisons are strict, so a press exactly on an edge counts as outside.
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                    //若当前点击区域在获取焦点的EditText的区域内，则不需要隐藏键盘
                } else {
                    //点击区域不在获取焦点的EditText内，则需要隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.time_zone);
    }

    /**
     * Re-marks the rows so that only those whose key equals selectedTimeZoneId, ignoring case, are
     * selected; header rows always end up unselected. Called after a save request ends, to bring
     * the list back in line with the id.
     */
    @Override
    public final void updateUi() {
        if (adapter != null) {
            List<MultiItemTimeZone> datas = adapter.getData();
            for (MultiItemTimeZone data : datas) {
                Object object = data.getData();
                if (object instanceof TimeZoneBean && ((TimeZoneBean) object).getKey().equalsIgnoreCase(selectedTimeZoneId)) {
                    data.setSelected(true);
                } else {
                    data.setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the progress of the "timeZone" update; the Pair's second element is the state.
     * Errors show a toast and redraw the selection, and loading shows the dialog. Success posts
     * the saved id on RxBus under "RESET_DEVICE_TIMEZONE" and then finishes. Any other state is
     * ignored.
     */
    public static void onUpdateState(SelectTimeZoneActivity activity, Pair invoke) {
        RxViewModel.State state = (RxViewModel.State) invoke.second;
        switch (state) {
            case NET_ERROR:
            case ERROR:
                com.ai.addxbase.util.ToastUtils.showShort(R.string.network_error);
                activity.dismissLoadingDialog();
                activity.updateUi();
                break;
            case LOADING:
                activity.showLoadingDialog();
                break;
            case SUCCESS:
                activity.dismissLoadingDialog();
                RxBus.getDefault().post(activity.selectedTimeZoneId, "RESET_DEVICE_TIMEZONE");
                activity.updateUi();
                activity.finish();
        }
    }

    @Override
    protected final void onPrepare() {
        // Must run after initData, since the adapter, views and allTimeZones used here are created
        // there.
        adapter.setOnItemClickListener(new TimeZoneItemClickListener());
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(searchEditText.getText())) {
                    searchEditText.setText("");
                }
            }
        });
        // Picking a letter on the side bar jumps the list to the matching header.
        sideBar.setOnSelectIndexItemListener(item -> scrollToLetter(item));

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query shows the side bar and the search icon. Any text hides the side
                // bar and swaps the icon for the close image, whose click handler above clears the
                // text.
                if (SpanUtils.isEmpty(s)) {
                    sideBar.setVisibility(View.VISIBLE);
                    searchIcon.setImageResource(R.mipmap.search_icon);
                } else {
                    sideBar.setVisibility(View.INVISIBLE);
                    searchIcon.setImageResource(R.mipmap.close_round);
                }
                ArrayList<TimeZoneBean> timeZones = new ArrayList<>();
                for (TimeZoneBean timeZone : allTimeZones) {
                    // Spaces are removed and both sides are lowercased before a substring test on
                    // the key, so "ber lin" matches "Europe/Berlin".
                    if (timeZone.getKey().toLowerCase().contains(s.toString().replace(" ", "").toLowerCase())) {
                        timeZones.add(timeZone);
                    }
                }
                ArrayList<MultiItemTimeZone> arrayList = buildGroupedItems(timeZones);
                for (MultiItemTimeZone data : arrayList) {
                    if (data.getItemType() == 2) {
                        TimeZoneBean timeZone = (TimeZoneBean) data.getData();
                        if (timeZone.getKey().equals(selectedTimeZoneId)) {
                            data.setSelected(true);
                        }
                    }

                }

                // Replaces the adapter rows with the filtered groups, so scrollToLetter and the
                // save click work on the current list.
                adapter.setNewData(arrayList);
                adapter.notifyDataSetChanged();
            }
        });
        getDeviceConfigViewModel().getUpdateAttributesData().observe(this,
                pair -> SelectTimeZoneActivity.onUpdateState(this, pair));
    }

    /**
     * The id is stored before the request, so onUpdateState and updateUi mark this zone once the
     * request ends.
     */
    private void selectTimeZone(TimeZoneBean timeZoneBean) {
        selectedTimeZoneId = timeZoneBean.getKey();
        getDeviceConfigViewModel().updateAttributes("timeZone", timeZoneBean.getKey());
    }

    /**
     * Scrolls so that the header row for the letter sits at the top. It finds the first type 1 row
     * whose text equals the letter among the adapter's current rows.
     */
    private void scrollToLetter(String letter) {
        RecyclerView.LayoutManager layoutManager = timeZoneRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager tempManager = (LinearLayoutManager) layoutManager;
            List<MultiItemTimeZone> datas = adapter.getData();
            // Stays -1 when no header carries the letter.
            int index = -1;
            for (int i = 0; i < datas.size(); i++) {
                MultiItemTimeZone data = datas.get(i);
                if (data.getItemType() == 1 && letter.equals((String) data.getData())) {
                    index = i;
                    break;
                }
            }
            tempManager.scrollToPositionWithOffset(index, 0);
        }
    }

    /** Clears the search box; afterTextChanged then restores the full list. */
    static void clearSearchText(SelectTimeZoneActivity activity) {
        if (!TextUtils.isEmpty(activity.searchEditText.getText())) {
            activity.searchEditText.setText("");
        }
    }
}
