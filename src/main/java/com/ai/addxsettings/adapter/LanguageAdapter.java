/*
 * Builds the list of selectable languages for a RecyclerView and tracks which entry is checked.
 * The list constructor intersects the caller's language codes with LanguageUtils.allLocales and
 * keeps only codes that have a device_language_ string resource, falling back to one English
 * entry. The other constructor pairs LanguageUtils.locales with R.array.language by index. The
 * checked entry lives in mCheckItem, is compared by its position field when rows bind, and changes
 * through clicks or the setCheck methods, each followed by a full refresh.
 */
package com.ai.addxsettings.adapter;

import android.view.View;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.AppInfoUtils;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxsettings.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class LanguageAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Every constructor reads index 0 of this list, so it must end up non-empty, otherwise get(0)
     * throws IndexOutOfBoundsException.
     */
    private final ArrayList<LanguageItem> languageItems;
    private LanguageItem mCheckItem;
    private OnCheckChangeListener onCheckChangeListener;

    public LanguageAdapter(int layoutResId, List locales) {
        super(layoutResId);
        languageItems = new ArrayList<>();
        if (locales != null && locales.size() > 0) {
            // This changes the caller's list: the first "cn" becomes the ISO code "zh" so it can
            // match Locale.getLanguage().
            int indexCn = locales.indexOf("cn");
            if (indexCn >= 0)
                locales.set(indexCn, "zh");
            // Items follow allLocales order, and each item's position is its allLocales index, so
            // positions can skip numbers when locales are filtered out.
            for (int index = 0; index < LanguageUtils.allLocales.size(); index++) {
                Locale locale = LanguageUtils.allLocales.get(index);
                if (locales.contains(locale.getLanguage().toLowerCase())) {
                    final String name = locale.getLanguage().toLowerCase();
                    String mappingName = null;
                    // Resource names use "cn" and "ge" instead of the ISO codes, e.g. allowed
                    // ["cn","de"] becomes ["zh","de"] and looks up device_language_cn and
                    // device_language_ge.
                    if (name.equals("zh")) {
                        mappingName = "cn";
                    } else if (name.equals("de")) {
                        mappingName = "ge";
                    } else {
                        mappingName = name;
                    }

                    String resultLanguage = "device_language_" + mappingName;
                    LogUtils.d(TAG, "resultLanguage = " + resultLanguage);
                    int languageId = MyApp.getInstance().getResources().getIdentifier(resultLanguage, "string", AppInfoUtils.getAppPackageName(MyApp.getInstance()));
                    // getIdentifier returns 0 when no such string exists, so unlabelled languages
                    // are dropped.
                    if (languageId != 0) {
                        languageItems.add((new LanguageItem(index, locale, GlobalSwap.instance.resConfig(languageId).config())));
                    }
                }
            }
        } else {
            initLanguagesWhenNull();
        }
        // This covers a non-empty list with no matches; after the null branch it retries English
        // only if the first attempt added nothing.
        if (languageItems.size() <= 0) {
            initLanguagesWhenNull();
        }
        mCheckItem = languageItems.get(0);
        setOnItemClickListener(this);
        setNewData(languageItems);
    }

    public void initLanguagesWhenNull() {
        int englishId = MyApp.getInstance().getResources().getIdentifier("device_language_en", "string", AppInfoUtils.getAppPackageName(MyApp.getInstance()));
        if (englishId != 0) {
            languageItems.add((new LanguageItem(0, LanguageUtils.deviceLanguageName, GlobalSwap.instance.resConfig(englishId).config())));
        }
    }

    public LanguageAdapter(int layoutResId) {
        super(layoutResId);
        android.content.Context context = MyApp.getInstance();
        // Labels are read by index, so R.array.language needs at least as many entries as
        // LanguageUtils.locales or balLanguages[i] throws.
        String[] balLanguages = context.getResources().getStringArray(R.array.language);
        languageItems = new ArrayList<>();
        for (int i = 0; i < LanguageUtils.locales.size(); i++) {
            languageItems.add(new LanguageItem(i, LanguageUtils.locales.get(i), balLanguages[i]));
        }
        mCheckItem = languageItems.get(0);
        setOnItemClickListener(this);
        setNewData(languageItems);

    }

    @Override
    protected final void convert(BaseViewHolder baseViewHolder, Object o) {
        LanguageItem languageItem = (LanguageItem) o;
        // The check mark matches on the position field, not the adapter index.
        baseViewHolder.setVisible(R.id.iv_check, mCheckItem.position == languageItem.position);
        baseViewHolder.setText(R.id.tv_language, languageItem.name);

    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        LogUtils.d(TAG, "CLICK position = " + position + "    mCheckItem.positioin = " + mCheckItem.position);
        // lastPosition is the old item's position field, while newPosition is the clicked adapter
        // index; with the filtered constructor these can differ in scale.
        int lastPosition = mCheckItem.position;
        mCheckItem = (LanguageItem) mData.get(position);
        notifyDataSetChanged();
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCheckChange(mCheckItem, position, lastPosition);
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public void setCheckPositionByLaunguage(String language) {
        // This matches the language part only, case-insensitively, and takes the first hit; with
        // no hit the check stays put but the list still refreshes.
        for (LanguageItem languageItem : languageItems) {
            if (languageItem.locale.getLanguage().equalsIgnoreCase(language)) {
                mCheckItem = languageItem;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setCheckPosition(int position) {
        mCheckItem = (LanguageItem) mData.get(position);
        notifyDataSetChanged();
    }


    public void setCheckLocale(Locale locale) {
        Iterator iterator = this.languageItems.iterator();

        LanguageItem item;
        while (iterator.hasNext()) {
            item = (LanguageItem) iterator.next();
            // Locale.equals also compares country and variant, so this is stricter than
            // setCheckPositionByLaunguage.
            if (item.locale.equals(locale)) {
                this.mCheckItem = item;
                this.notifyDataSetChanged();
                return;
            }
        }

        // No match: fall back to the second item, or the first if there is only one
        if (this.languageItems.size() > 1) {
            item = (LanguageItem) this.languageItems.get(1);
        } else {
            item = (LanguageItem) this.languageItems.get(0);
        }
        this.mCheckItem = item;
        this.notifyDataSetChanged();
    }

    public LanguageItem getmCheckItem() {
        return mCheckItem;
    }

    public interface OnCheckChangeListener {
        void onCheckChange(LanguageItem languageItem, int newPosition, int lastPosition);
    }

    public final class LanguageItem {
        public int position;
        public Locale locale;

        public String name;


        public LanguageItem(int position, Locale locale, final String name) {
            this.position = position;
            this.locale = locale;
            this.name = name;
        }
    }
}
