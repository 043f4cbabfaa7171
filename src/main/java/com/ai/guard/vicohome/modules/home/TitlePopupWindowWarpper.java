/*
 * Shows a drop-down popup that lists SelectableItem entries under an anchor view and tracks one
 * selected position. The constructor inflates the content and sets up a focusable popup that
 * dismisses on outside touches. The RecyclerView, divider and adapter are only built on the first
 * show, so calling setItems before then just stores the list. Each setItems and each show caps the
 * height at five rows when there are more than five items. Clicks go through HomeEventListener
 * into handleItemClick, which moves the selection flag and then notifies the ItemClickListener.
 */
package com.ai.guard.vicohome.modules.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.view.BasePopupWindow;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.MyDividerItemDecoration;
import com.google.android.gms.internal.mlkit_vision_barcode.StringHelpers;

import java.util.ArrayList;
import java.util.List;

/***
 * HomeScreen的下拉列表
 * */
public class TitlePopupWindowWarpper<T extends SelectableItem> implements View.OnTouchListener {
    private View contentView;
    private BasePopupWindow popupWindow;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private Context context;
    /**
     * Never null after construction or setItems. setItems swaps the list and also pushes it to the
     * adapter once the adapter exists.
     */
    private List<T> items;
    private ItemClickListener itemClickListener;
    /**
     * Starts at 0 and is changed only by handleItemClick. It is not read from the items'
     * isSelected flags, so a new list from setItems keeps the old index.
     */
    private int selectedPosition;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public TitlePopupWindowWarpper(Context context) {
        this.context = context;
        items = new ArrayList<>();

        // 初始化 contentView
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_home, null, false);

        // 初始化 popupWindow
        popupWindow = new BasePopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置 popupWindow 动画
        popupWindow.setAnimationStyle(R.style.popup_window_ver);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // PopupWindow needs a background drawable for outside-touch dismissal to work on older
        // Android releases; a transparent one keeps it invisible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Touches on the content area that no child consumes reach onTouch, which dismisses the
        // popup.
        contentView.setOnTouchListener(this);
    }

    /**
     * 根据列表项数量动态设置PopupWindow高度
     * 超过5个项目时显示5个项目的高度，否则WRAP_CONTENT
     */
    private void updateListHeight() {
        if (popupWindow == null || items == null) {
            return;
        }
        try {
            int popupHeight;
            // For example, if app_item_height resolves to 48px, seven items give a 240px popup
            // that scrolls, while five items give a popup that wraps its content.
            if (items.size() > 5) {
                // 超过5个项目，设置为5个项目的高度
                popupHeight = context.getResources().getDimensionPixelSize(R.dimen.app_item_height) * 5;
            } else {
                // 项目数量较少，使用WRAP_CONTENT
                popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // 设置PopupWindow高度
            popupWindow.setHeight(popupHeight);
            // 同时更新RecyclerView高度（如果已创建）
            if (recyclerView != null) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // A view that is not yet attached may have no LayoutParams, so a fresh set is made
                // before the height is applied.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                }
                layoutParams.height = popupHeight;
                recyclerView.setLayoutParams(layoutParams);
            }
            String heightDesc = (popupHeight == ViewGroup.LayoutParams.WRAP_CONTENT) ?
                    "WRAP_CONTENT" : String.valueOf(popupHeight);
            LogUtils.d("TitlePopupWindowWarpper", "设置高度: " + heightDesc + "px, 项目数: " + items.size());
        } catch (Exception e) {
            // Errors such as a missing dimension resource are logged and not thrown, so a failed
            // resize never breaks show or setItems.
            LogUtils.e("TitlePopupWindowWarpper",
                    StringHelpers.appendException(e, new StringBuilder("更新高度异常: ")));
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public int getSelectedId() {
        // Returns -1 when the index is past the end, for example index 3 after setItems with two
        // items. An empty list also gives -1, because 0 < 0 is false.
        if (items != null && selectedPosition < items.size()) {
            return items.get(selectedPosition).getId();
        }
        return -1;
    }

    public T getSelectedItem() {
        // Uses the same bounds check as getSelectedId and returns null where that returns -1.
        if (items != null && selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    public int getSelectedPos() {
        return selectedPosition;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dismiss();
        // Returning false leaves the event unconsumed after the popup has been dismissed.
        return false;
    }

    public void setItems(List<T> items) {
        if (items == null) {
            // A null argument becomes an empty list, so items and the adapter data are never null.
            items = new ArrayList<T>();
        }
        this.items = items;
        // Before the first show there is no adapter yet; show builds the adapter from the stored
        // list.
        if (adapter != null) {
            adapter.setNewData(items);
        }
        // 更新列表项数据后重新设置高度
        updateListHeight();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void show(View anchor) {
        if (popupWindow != null) {
            // The list UI is built only once; later shows just resize the popup and show it again.
            if (recyclerView == null) {
                recyclerView = contentView.findViewById(R.id.recycle_view_base_popup_window);
                // Skips adding a divider if the inflated RecyclerView already has a decoration.
                if (recyclerView.getItemDecorationCount() == 0) {
                    MyDividerItemDecoration itemDecoration = new MyDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                    Drawable divider = AppCompatResources.getDrawable(context, R.drawable.divider_horizontal);
                    if (divider != null) {
                        itemDecoration.setDrawable(divider);
                    }
                    itemDecoration.setShowLast(false);
                    recyclerView.addItemDecoration(itemDecoration);
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setBackground(context.getResources().getDrawable(R.drawable.bottom_round_white));
                // 初始化 adapter
                adapter = new LocationAdapter(R.layout.item_home_location, items);
                recyclerView.setAdapter(adapter);
                // Item clicks reach handleItemClick through HomeEventListener, with this wrapper
                // as the target.
                adapter.setOnItemClickListener(new HomeEventListener(this));
                
                // 投递到 RecyclerView 的消息队列中，稍后再执行
                recyclerView.post(new CallbackRunnable(this, 1));
            }
            
            // 每次显示前更新高度
            updateListHeight();
            // The resize is repeated here because an earlier setItems call made before the
            // RecyclerView existed could only size the popup itself.
            popupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * Binds one row: the name, an optional icon, and a background that shows the selected flag,
     * with rounded bottom corners only on the last row.
     */
    private final class LocationAdapter extends BaseQuickAdapter<T, BaseViewHolder> {
        LocationAdapter(int layoutResId, @Nullable List<T> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            TextView tvLocationName = helper.getView(R.id.tv_location_name);
            ImageView ivHomeManageIcon = helper.getView(R.id.iv_item_icon);
            tvLocationName.setText(item.getDisplayName());
            
            // 获取 TextView 的 LayoutParams
            RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) tvLocationName.getLayoutParams();
            
            // 清除相关位置规则，重新设置
            textLayoutParams.removeRule(RelativeLayout.END_OF);
            // Both rules are cleared first because rows are recycled, so a row that once had an
            // icon may now be bound to an item without one, and the reverse.
            textLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            
            // 检查是否需要显示图标
            int iconResId = item.getIconResId();
            if (iconResId != 0) {
                // 有图标：显示图标，文字在图标后面
                ivHomeManageIcon.setImageResource(iconResId);
                ivHomeManageIcon.setVisibility(View.VISIBLE);
                textLayoutParams.addRule(RelativeLayout.END_OF, R.id.iv_item_icon);
                // An anchor of 0 leaves ALIGN_PARENT_START unset, so only END_OF the icon places
                // the text.
                textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
                textLayoutParams.setMarginStart(0);
            } else {
                // 无图标：隐藏图标，文字居左
                ivHomeManageIcon.setVisibility(View.GONE);
                textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                textLayoutParams.addRule(RelativeLayout.END_OF, 0);
                // Without an icon, the text gets its own start margin and is aligned to the
                // parent's start.
                textLayoutParams.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.dp_16));
            }
            
            // 重新设置 LayoutParams
            tvLocationName.setLayoutParams(textLayoutParams);
            
            // Only the last position uses the bottom-rounded drawables, for example position 3
            // when there are four items; the selected row gets the theme tint in either case.
            if (helper.getAdapterPosition() == this.mData.size() - 1) {
                helper.itemView.setBackgroundResource(
                        item.isSelected() ?
                                R.drawable.bottom_round_theme_alpha_5
                                : R.drawable.bottom_round_white
                );
            } else {
                helper.itemView.setBackgroundResource(item.isSelected() ? R.color.theme_color_a5 : R.color.white);
            }
        }
    }

    /**
     * Static entry point that lets code outside the instance run the private resize.
     */
    public static void invokeUpdateListHeight(TitlePopupWindowWarpper wrapper) {
        wrapper.updateListHeight();
    }

    public static void handleItemClick(TitlePopupWindowWarpper wrapper, int position) {
        LogUtils.d("**** handleItemClick: " + position);
        // If the stored index no longer fits the list, for example 4 after the list shrank to
        // three items, it is first replaced by the clicked position, so the unselect and the
        // select below hit the same row.
        if (wrapper.selectedPosition > wrapper.items.size() - 1) {
            wrapper.selectedPosition = position;
        }
        ((SelectableItem) wrapper.items.get(wrapper.selectedPosition)).setSelect(false);
        ((SelectableItem) wrapper.items.get(position)).setSelect(true);
        // The old row and the new row are both redrawn so the previous highlight clears; when they
        // are the same row, that row is notified twice.
        wrapper.adapter.notifyItemChanged(wrapper.selectedPosition);
        wrapper.adapter.notifyItemChanged(position);
        wrapper.selectedPosition = position;
        LogUtils.d("**** selectedPos: " + wrapper.selectedPosition);
        if (wrapper.itemClickListener != null) {
            // The listener gets the new position only after the flags and the adapter have been
            // updated.
            wrapper.itemClickListener.onItemClick(wrapper.selectedPosition);
        }
    }
}
