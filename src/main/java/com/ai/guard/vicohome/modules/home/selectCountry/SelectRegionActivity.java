/*
 * Lets the user pick a country from a list fetched through AccountViewModel and returns the choice
 * to the caller as a Locale extra. initData finds the views, applies one of two styles, starts the
 * fetch and logs a page event. onPrepare observes the fetch result and wires the search box and
 * the letter side bar. Every refresh of the list runs buildGroupedList, which sorts rows and
 * inserts header rows, then showGroupedList, which turns headers into a position-to-letter map,
 * rebuilds the item decoration and updates the side bar. Tapping a country row resolves a Locale,
 * sets RESULT_OK and finishes.
 */
package com.ai.guard.vicohome.modules.home.selectCountry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.common.utils.KeyboardUtils;
import com.belvovia.common.utils.PinyinUtils;
import com.belvovia.common.utils.GradientUtils;
import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.SpanUtils;
import com.belvovia.common.utils.DrawableUtils;
import com.belvovia.common.utils.ViewModelUtils;
import com.ai.addx.model.MultiItemCountrySelect;
import com.ai.addx.model.response.CountryListResponse;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.feedbackui.FeedbackUI;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.list.adapter.GroupItemDecoration;
import com.ai.guard.vicohome.list.adapter.RvCountryAdapter;
import com.ai.guard.vicohome.modules.mine.account.TrackingHelper;
import com.ai.guard.vicohome.utils.CountrySort;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;
import com.ai.guard.vicohome.weiget.view.MyWaveBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SelectRegionActivity extends BaseToolBarActivity {

    private RecyclerView countryRecycler;
    private RvCountryAdapter adapter;
    private EditText searchEditText;
    private ImageView searchIcon;
    private MyWaveBar sideBar;
    /**
     * Group letters in display order, cleared and refilled by each showGroupedList call and handed
     * to the side bar; a raw list that holds Strings.
     */
    private ArrayList indexItems;
    private AccountViewModel accountViewModel;
    private String vicooLanguage;
    /**
     * Full, unfiltered list from the last successful fetch; null before any success or after an
     * error, and then typing in the search box only toggles side bar visibility.
     */
    private List<CountryListResponse.CountryItem> countryList;
    /**
     * Code passed in by the caller; country rows whose code equals it are marked selected.
     */
    private String selectedCountryCode;
    /**
     * Read once when the activity is constructed; it picks between the two styling branches in
     * initData.
     */
    private boolean isKiwibit = AppFuntionHelper.isKIWIBIT();

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_select_country;
    }

    /**
     * Defaults the source to "other", which initData maps to an empty contact-us page name.
     */
    public static void toSelectRegionActivityForResult(Activity activity, String countryCode) {
        toSelectRegionActivityForResult(activity, countryCode, "other");
    }

    public static void toSelectRegionActivityForResult(Activity activity, String countryCode, String pageActionFrom) {
        Intent intent = new Intent(activity, SelectRegionActivity.class);
        intent.putExtra("extra_country_code", countryCode);
        intent.putExtra("PAGE_ACTION_FROM", pageActionFrom);
        // Request code 3 is what the caller's onActivityResult sees; a successful result carries
        // the chosen Locale under "LOCALE".
        activity.startActivityForResult(intent, 3);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // On each press, if an EditText has focus and the touch lands outside its window bounds,
        // the soft keyboard is hidden; the event still reaches super, so the tap is handled as
        // usual. The bounds test is strict, so a touch exactly on an edge counts as outside.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();

                // Empty branch: a touch inside the focused field leaves the keyboard open.
                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                } else {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected final void initData() {
        // Only "sign in" and "sign up" map to contact-us page names; any other value, including
        // null, leaves the name empty.
        String action = getIntent().getStringExtra("PAGE_ACTION_FROM");
        String contactUsPage = "";
        if (action != null) {
            if (action.equals("sign in")) {
                contactUsPage = "sign_in_select_country";
            } else if (action.equals("sign up")) {
                contactUsPage = "register_select_country";
            }
        }
        FeedbackUI.getInstance().attachContactUsService(findViewById(R.id.feedback_attach_root), contactUsPage);
        selectedCountryCode = getIntent().getStringExtra("extra_country_code");
        vicooLanguage = LanguageUtils.getVicooSupportLanguage();
        searchEditText = findViewById(R.id.search_country);
        searchIcon = findViewById(R.id.search_icon);
        // 24dp in pixels, used in the first style branch as the radius of the list background's
        // first four corner values, the last four being 0.
        float corner = 24;
        corner = DensityUtils.dp2px(corner);
        countryRecycler = findViewById(R.id.rv_country);
        countryRecycler.setLayoutManager(new LinearLayoutManager(this));
        if (isKiwibit) {
            searchIcon.setImageDrawable(DrawableUtils.tintDrawable(getContext(), R.mipmap.search_icon_1, R.color.outLine));
            int bgColor = getResources().getColor(R.color.backgroundWhite);
            searchEditText.setBackground(GradientUtils.getRectGraientDrawble(0, bgColor, bgColor, DensityUtils.dp2px(40)));
            countryRecycler.setBackground(GradientUtils.getRectGraientDrawble(0, bgColor, bgColor,
                    new float[]{corner, corner, corner, corner, 0, 0, 0, 0}));
        } else {
            searchIcon.setImageDrawable(DrawableUtils.tintDrawable(getContext(), R.mipmap.search_icon, R.color.theme_color));
            int grayAlpha5 = getResources().getColor(R.color.black_alpha_5);
            searchEditText.setBackground(GradientUtils.getRectGraientDrawble(DensityUtils.dp2px(1), grayAlpha5, grayAlpha5, DensityUtils.dp2px(96)));
            countryRecycler.setHasFixedSize(true);
        }

        sideBar = findViewById(R.id.side_bar);

        accountViewModel = ViewModelUtils.get(AccountViewModel.class, this);
        // The dialog is closed by the countryListState observer for every state it emits.
        showLoadingDialog();
        accountViewModel.getCountryList();
        indexItems = new ArrayList<>();

        // The event's "from" property is the source string when non-empty, otherwise "other".
        boolean fromBrand = action != null && !action.isEmpty();
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("from", fromBrand ? action : "other");
        TrackingHelper.instance.trackBase(false, "select_country_page", null, null, properties);
    }

    @Override
    protected final void onPrepare() {
        accountViewModel.countryListState.observe(this, t -> {
            dismissLoadingDialog();
            // SUCCESS stores the list and shows it fully grouped; ERROR shows a toast and clears
            // countryList so later searches do nothing; other states only close the dialog.
            switch (t.first) {
                case SUCCESS: {
                    countryList = t.second;
                    ArrayList items = buildGroupedList(vicooLanguage, countryList);
                    showGroupedList(items);
                }
                break;
                case ERROR: {
                    ToastUtils.showShort(R.string.network_low);
                    countryList = null;
                }
                break;
                default:
                    break;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The side bar is hidden while the query has text and shown again when it is
                // cleared.
                if (!SpanUtils.isEmpty(s)) {
                    sideBar.setVisibility(View.INVISIBLE);
                } else {
                    sideBar.setVisibility(View.VISIBLE);
                }

                if (countryList == null || countryList.isEmpty()) return;

                ArrayList<CountryListResponse.CountryItem> filterResult = new ArrayList<>();
                for (CountryListResponse.CountryItem item : countryList) {
                    String countryName = item.getName();
                    // Spaces are removed and case is lowered on both sides, then the query is
                    // matched as a substring of the name or its replaceUnicode form. Example: "new
                    // z" becomes "newz" and matches "New Zealand" as "newzealand"; an empty query
                    // matches every row, so clearing the box restores the full list.
                    countryName = countryName.replace(" ", "").toLowerCase();
                    // Recomputed for each item, though it gives the same value on every pass.
                    String input = s.toString().replace(" ", "").toLowerCase();
                    String countryNamePinyinLowerCase = SpanUtils.replaceUnicode(countryName).toLowerCase();
                    if (countryName.contains(input) || countryNamePinyinLowerCase.contains(input)) {
                        filterResult.add(item);
                    }
                }

                ArrayList items = buildGroupedList(vicooLanguage, filterResult);
                showGroupedList(items);
            }
        });

        sideBar.setOnSelectIndexItemListener(new MyWaveBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) countryRecycler.getLayoutManager();
                if (layoutManager != null) {
                    // The letter is looked up among the current adapter rows, so a filtered list
                    // scrolls within its own groups.
                    int groupPosition = findGroupPosition(SelectRegionActivity.this, index);
                    layoutManager.scrollToPositionWithOffset(groupPosition, 0);
                }
            }
        });
    }

    /**
     * Linear scan for the first adapter row whose group equals the letter; returns its index, or
     * -1 when there is no adapter, no rows or no match. Header rows never reach the adapter, so
     * the index points at the first country of that letter.
     */
    static int findGroupPosition(SelectRegionActivity activity, String group) {
        if (activity.adapter == null) return -1;
        if (activity.adapter.getItemCount() <= 0) return -1;
        List<MultiItemCountrySelect> data = activity.adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (group.equals(data.get(i).getGroup())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int kbStatusBarBackgroundColor() {
        return R.color.backgroundGray;
    }

    @Override
    public String getToolBarTitle() {
        // Null title: the toolbar shows no text here.
        return null;
    }

    private ArrayList buildGroupedList(String vicooLanguage, List<CountryListResponse.CountryItem> countryList) {
        ArrayList<MultiItemCountrySelect> items = new ArrayList<>();
        String group = "";
        // A new header starts only when a row's key differs from the previous row's, so rows
        // sharing a key must sit together after this sort to get one header per letter.
        List<CountryListResponse.CountryItem> usSortedCountryList = CountrySort.Companion.usSort(countryList);
        for (int i = 0; i < usSortedCountryList.size(); i++) {
            CountryListResponse.CountryItem item = usSortedCountryList.get(i);
            // Rows with an empty name get no key and are left out.
            if (SpanUtils.isEmpty(item.getName())) continue;

            // 拼音
            String itemGroup = "";
            // Group key: for Chinese, the pinyin first letter of the name; for Japanese, the first
            // character of the country code (code "JP" gives "J"); otherwise the first character
            // of the name after replaceUnicode, uppercased ("Brazil" gives "B").
            if (vicooLanguage.equals(Locale.CHINA.getLanguage())) {
                itemGroup = PinyinUtils.getPinyinFirstLetter(item.getName()).toUpperCase();
            } else if (vicooLanguage.equals(Locale.JAPAN.getLanguage())) {
                itemGroup = item.getCode().substring(0, 1).toUpperCase();
            } else {
                itemGroup = item.getName().substring(0, 1);
                itemGroup = SpanUtils.replaceUnicode(itemGroup).toUpperCase();
            }
            // Type 2 is a country row and type 1 a header row holding the group string; a header
            // goes in front of the first country of each new key.
            if (itemGroup.equals(group)) {
                items.add(new MultiItemCountrySelect(2, item));
            } else {
                MultiItemCountrySelect data = new MultiItemCountrySelect(2, item);
                items.add(new MultiItemCountrySelect(1, itemGroup));
                items.add(data);
                group = itemGroup;
                // showGroupedList checks every country row against selectedCountryCode again, so
                // the final selection does not rest on this check.
                if (item.getCode().equals(selectedCountryCode)) {
                    data.setSelected(true);
                }
            }
        }
        return items;
    }

    private void showGroupedList(ArrayList items) {
        // Only country rows go into data; each header becomes an entry in groups keyed by the
        // index of the next country row. Example: [H"A", Albania, Algeria, H"B", Brazil] gives
        // data [Albania, Algeria, Brazil], groups {0:"A", 2:"B"} and indexItems ["A","B"].
        ArrayList<MultiItemCountrySelect> data = new ArrayList<>();
        HashMap<Integer, String> groups = new HashMap<>();
        indexItems.clear();
        String group = "";
        for (int i = 0; i < items.size(); i++) {
            MultiItemCountrySelect item = (MultiItemCountrySelect) items.get(i);
            if (item.getItemType() == 2) {
                CountryListResponse.CountryItem countryItem = (CountryListResponse.CountryItem) item.getData();
                if (countryItem.getCode().equals(selectedCountryCode)) {
                    item.setSelected(true);
                }
                data.add(item);
            } else {
                group = (String) item.getData();
                groups.put(data.size(), group);
                indexItems.add(group);
            }
            // Each row is tagged with the current letter, which findGroupPosition later searches
            // for.
            item.setGroup(group);
        }
        // When no countries remain, the decoration is removed and the adapter is emptied, then
        // this returns before touching the side bar.
        if (data.size() <= 0) {
            if (countryRecycler.getItemDecorationCount() > 0) {
                countryRecycler.removeItemDecorationAt(0);
            }
            if (adapter != null) {
                adapter.setNewData(data);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // At most one decoration is kept: the old one is removed before a new one is built from
        // this groups map and data, otherwise header drawings would stack.
        if (countryRecycler.getItemDecorationCount() > 0) {
            countryRecycler.removeItemDecorationAt(0);
        }
        countryRecycler.addItemDecoration(new GroupItemDecoration(groups, data, this));
        // The adapter and its click listener are created once; later calls only swap the data.
        if (adapter == null) {
            adapter = new RvCountryAdapter(data);
            countryRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter, view, position) -> {
                SelectRegionActivity.this.countryItemClick(adapter, position);
            });
        } else {
            adapter.setNewData(data);
            adapter.notifyDataSetChanged();
        }
        // The side bar receives the letters of the list just shown, filtered or not.
        sideBar.setIndexItems(indexItems);
    }

    /** A country row's click, for merged listeners (MultiListener). */
    public static void onCountryItemClick(SelectRegionActivity activity, BaseQuickAdapter adapter, int position) {
        activity.countryItemClick(adapter, position);
    }

    /**
     * position indexes the adapter's data; header-type rows are ignored and the screen stays open.
     */
    private void countryItemClick(BaseQuickAdapter adapter, int position) {
        List<MultiItemCountrySelect> list = ((RvCountryAdapter) adapter).getData();
        Intent intent = new Intent();
        MultiItemCountrySelect item = list.get(position);
        if (item.getItemType() != 1) {
            CountryListResponse.CountryItem countryItem = (CountryListResponse.CountryItem) item.getData();
            // Takes the first available locale whose country equals the code, ignoring case, so
            // the order of getAvailableLocales decides the language when several share a country;
            // with no match, a Locale is built from vicooLanguage and the code.
            Locale[] availableLocales = Locale.getAvailableLocales();
            Locale matchedLocale = null;
            for (Locale locale : availableLocales) {
                if (locale.getCountry().equalsIgnoreCase(countryItem.getCode())) {
                    matchedLocale = locale;
                    break;
                }
            }
            if (matchedLocale == null) {
                matchedLocale = new Locale(vicooLanguage, countryItem.getCode());
                for (Locale locale : availableLocales) {
                    locale.toString();
                }
            }
            // Locale is Serializable, so it travels in the result Intent as is.
            intent.putExtra("LOCALE", matchedLocale);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in every onResume.
        KeyboardUtils.unregisterSoftInputChangedListener(this);
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        KeyboardUtils.registerSoftInputChangedListener(this, new SoftInputListener());
    }

    /**
     * Passed to KeyboardUtils on each resume; the callback ignores the reported height.
     */
    static final class SoftInputListener implements KeyboardUtils.OnSoftInputChangedListener {
        public SoftInputListener() {
        }

        @Override
        public void onSoftInputChanged(int height) {
        }
    }
}
