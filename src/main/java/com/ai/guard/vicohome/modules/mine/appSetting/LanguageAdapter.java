/*
 * Builds the rows of a language picker and tracks which single row is checked. A constructor turns
 * LanguageUtils.supportLocales into LanguageItem rows, keeping only locales whose name string
 * resource exists, then hands the list to the base adapter. convert draws a check mark on the row
 * whose adapter position equals checkedItem.position. A row click changes the selection and
 * reports it to the OnCheckChangeListener; the setCheck methods change it and redraw every row
 * without reporting.
 */
package com.ai.guard.vicohome.modules.mine.appSetting;

import android.view.View;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.AppInfoUtils;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.LanguageUtils;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.google.android.gms.internal.mlkit_vision_barcode.StringHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as its own item click listener in both constructors, so row taps reach
 * onItemClick.
 */
public class LanguageAdapter extends BaseQuickAdapter<LanguageAdapter.LanguageItem, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Backing list handed to the base adapter through setNewData; the setCheck methods search this
     * list, while onItemClick and setCheckPosition index mData.
     */
    private final ArrayList<LanguageItem> items = new ArrayList<>();
    /**
     * Each constructor sets this before returning, so convert and onItemClick read its position
     * without a null check.
     */
    private LanguageItem checkedItem;
    private OnCheckChangeListener checkChangeListener;


    public LanguageAdapter(int layoutResId) {
        super(layoutResId);

        GlobalSwap globalSwap = GlobalSwap.instance;
        // Row 0 is the follow-system entry with a null locale; setCheckLocale(null) and the
        // language lookups rely on that null.
        items.add(new LanguageItem(0, null, globalSwap.resConfig(R.string.app_lang_follow_system).config()));
        for (int i = 0; i < LanguageUtils.supportLocales.size(); i++) {
            Locale supportLocale = LanguageUtils.supportLocales.get(i);
            String lan = supportLocale.getLanguage().toLowerCase();

            // Locale reports the legacy codes for Hebrew and Indonesian
            if (lan.equals("iw")) {
                lan = "he";
            } else if (lan.equals("in")) {
                lan = "id";
            }

            // Example: a locale reporting "iw" looks up com_belvovia_strings_addx_language_he, and
            // if it sits at supportLocales index 2 it is added with position 3, because positions
            // count from 1 past the follow-system row.
            String resourceName = "com_belvovia_strings_addx_language_" + lan;
            String packageName = AppInfoUtils.getAppPackageName(MyApp.getInstance());
            // getIdentifier returns 0 when the app has no string with that name, and such a locale
            // gets no row.
            int resourcs = MyApp.getInstance().getResources().getIdentifier(resourceName, "string", packageName);
            LogUtils.d(TAG, "add language : " + supportLocale.getLanguage() + ",contains:" + (resourcs != 0));
            if (resourcs != 0) {
                items.add(new LanguageItem(i + 1, supportLocale, globalSwap.resConfig(resourcs).config()));
            }
        }
        //set default
        checkedItem = items.get(LanguageSettingActivity.DEFAULT_POSITION);
        setOnItemClickListener(this);
        setNewData(items);
    }

    @Override
    protected final void convert(BaseViewHolder helper, LanguageItem item) {
        // Compares against the row's adapter position, not the item, so the mark appears on the
        // row whose index equals checkedItem.position.
        helper.setVisible(R.id.iv_check, checkedItem.position == helper.getAdapterPosition());
        helper.setText(R.id.tv_language, item.displayName);
    }

    public LanguageItem getmCheckItem() {
        return checkedItem;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicking the row that is already checked changes nothing and sends no callback.
        int oldPosition = checkedItem.position;
        if (position == oldPosition) {
            return;
        }

        checkedItem = mData.get(position);

        // Redraws every row, since both the old and the new row change their check mark.
        notifyDataSetChanged();

        if (checkChangeListener != null) {
            // oldPosition was read before checkedItem was replaced, so the listener gets both the
            // previous and the new selection.
            checkChangeListener.onCheckChange(checkedItem, position, oldPosition);
        }
    }

    /**
     * Matches the language code only, ignoring case and country, and skips the follow-system row;
     * with no match the current selection stays, but rows are still redrawn.
     */
    public void setCheckPositionByLaunguage(String lauguange) {
        for (LanguageItem item : items) {
            if (item.locale != null && item.locale.getLanguage().equalsIgnoreCase(lauguange)) {
                checkedItem = item;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setCheckLocale(Locale locale) {
        List<LanguageItem> list = items;
        // A null locale means follow the system, which selects row 0.
        if (locale == null && list != null && !list.isEmpty()) {
            LogUtils.d(TAG, "getItemByLocale--system default locale");
            checkedItem = list.get(0);
        } else {

            for (LanguageItem l : list) {
                if (l.locale != null) {
                    Locale itemLocale = l.locale;
                    // Locale.equals also compares country, variant and script, so a saved locale
                    // with a country does not match an item without one.
                    if (itemLocale.equals(locale)) {
                        LogUtils.d(TAG, "getItemByLocale--local get locale");
                        checkedItem = l;
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
            // With no exact match the first language row is checked. Example: with rows [follow
            // system, en, fr] and a saved de locale, row 1 (en) is chosen. A list holding only the
            // follow-system row falls back to that row.
            checkedItem = list.size() > 1 ? list.get(1) : list.get(0);
        }
        notifyDataSetChanged();
    }

    public void setCheckPosition(int adapterPosition) {
        // Selects by adapter row index rather than by LanguageItem.position, then redraws all
        // rows.
        checkedItem = mData.get(adapterPosition);
        notifyDataSetChanged();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener l) {
        checkChangeListener = l;
    }

    /**
     * This list has no follow-system row, and position equals the adapter row.
     * supportLanguages must hold lowercase language codes. A null or empty list throws.
     */
    public LanguageAdapter(int layoutResId, List supportLanguages) {
        super(layoutResId);
        if (supportLanguages == null || supportLanguages.size() <= 0) {
            throw new IllegalArgumentException("support languages can not be null");
        }
        for (int i = 0; i < LanguageUtils.supportLocales.size(); i++) {
            Locale supportLocale = LanguageUtils.supportLocales.get(i);
            // Filters by the lowercase code before the iw/in remapping, so supportLanguages is
            // matched against the code that Locale reports.
            if (supportLanguages.contains(supportLocale.getLanguage().toLowerCase())) {
                String lan = supportLocale.getLanguage().toLowerCase();
                // Locale reports the legacy codes for Hebrew and Indonesian
                if (lan.equals("iw")) {
                    lan = "he";
                } else if (lan.equals("in")) {
                    lan = "id";
                }
                int resourcs = MyApp.getInstance().getResources()
                        .getIdentifier(StringHelpers.concat("com_belvovia_strings_addx_language_", lan),
                                "string", AppInfoUtils.getAppPackageName(MyApp.getInstance()));
                if (resourcs != 0) {
                    // Using items.size() as the position keeps positions contiguous when a locale
                    // is skipped for lacking a string resource.
                    items.add(new LanguageItem(items.size(), supportLocale, GlobalSwap.instance.resConfig(resourcs).config()));
                }
            }
        }
        // Starts on the first language that was added.
        checkedItem = items.get(0);
        setOnItemClickListener(this);
        setNewData(items);
    }

    public interface OnCheckChangeListener {
        /**
         * newPosition is the clicked row index; oldPosition is the position field of the
         * previously checked item.
         */
        void onCheckChange(LanguageItem newItem, int newPosition, int oldPosition);
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing adapter; its
     * fields are public and can be changed.
     */
    public final class LanguageItem {

        public int position;
        public Locale locale;
        public String displayName;

        public LanguageItem(int position, Locale locale, String displayName) {
            this.position = position;
            this.locale = locale;
            this.displayName = displayName;
        }
    }
}
