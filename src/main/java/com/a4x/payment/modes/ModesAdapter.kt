/*
 * Shows scene modes as tappable tiles. updateItems replaces the whole list and redraws it, and
 * onBindViewHolder hands each item to the holder. bind then sets the icon, label colour and size,
 * loading spinner and settings button from the item's state. The adapter-wide itemEnabled flag
 * combines with each item's isLoading to decide whether the tile and its settings button respond,
 * and taps are passed to the two callbacks with the bound item.
 */
package com.a4x.payment.modes

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.R

/**
 * RecyclerView 适配器，用于显示场景模式项目。
 */
class ModesAdapter(
    unselectedBackground: Drawable?,
    private val unselectedColor: Int,
    private val unselectedTextSize: Float,
    selectedBackground: Drawable?,
    private val selectedColor: Int,
    private val selectedTextSize: Float,
    normalTextSize: Int,
    private val onModeClick: (ModeItemBean) -> Unit,
    private val onSettingClick: (ModeItemBean) -> Unit,
) : RecyclerView.Adapter<ModesAdapter.ModeViewHolder>() {
    
    /**
     * The adapter's own list (the shared click listener reads it too). updateItems refills it rather than
     * keeping the caller's list.
     */
    val items = mutableListOf<ModeItemBean>()

    /** What a tap on a mode tile does. */
    val onItemClick: (ModeItemBean) -> Unit get() = onModeClick
    
    /**
     * Changing the flag rebinds every row so all tiles pick up the new enabled state. Setting the
     * same value does nothing.
     */
    var itemEnabled = true
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
        if (field != value) {
            field = value
            notifyDataSetChanged()
        }
    }
    
    inner class ModeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.sceneIcon)
        private val nameView: TextView = itemView.findViewById(R.id.sceneName)
        private val settingsView: ImageView = itemView.findViewById(R.id.settingIcon)
        private val loadingView: ProgressBar = itemView.findViewById(R.id.loadingIndicator)
        
        fun bind(item: ModeItemBean) {
            // If setting the mode icon throws, the tile shows the normal settings icon instead.
            try {
                if (item.selected){
                    iconView.setImageResource(item.selectedIcon)
                } else {
                    iconView.setImageResource(item.icon)
                }
            } catch (_: Exception) {
                iconView.setImageResource(R.mipmap.mode_settings_normal)
            }

            nameView.setText(nameView.context.getString(item.name))
            nameView.setTextColor(if (item.selected) selectedColor else unselectedColor)
            // The Float overload of TextView.setTextSize reads the value in sp.
            nameView.setTextSize(if (item.selected) selectedTextSize else unselectedTextSize)
            // A loading item is disabled even when itemEnabled is true, and the focusable and
            // clickable flags below follow this enabled state.
            itemView.isEnabled = itemEnabled && !item.isLoading
            itemView.isSelected = item.selected

            itemView.isFocusable = itemView.isEnabled
            itemView.isClickable = itemView.isEnabled
            itemView.setOnClickListener {
                // The listener uses the item captured at bind time. Taps are ignored while the
                // tile is disabled or when the holder no longer has an adapter position.
                if (itemView.isEnabled && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onModeClick(item)
                }
            }

            loadingView.visibility = if (item.isLoading) View.VISIBLE else View.GONE


            val imageRes = if (item.selected) R.mipmap.mode_settings_selected else R.mipmap.mode_settings_normal
            settingsView.setImageResource(imageRes)
            // The settings button is hidden while the item is loading and for modes whose
            // hasSettings is false.
            settingsView.visibility = if (item.hasSettings && !item.isLoading) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Uses the same rule as the tile itself, so the settings button stops responding while
            // loading or when the adapter is disabled.
            settingsView.isEnabled = itemEnabled && !item.isLoading
            settingsView.setOnClickListener {
                if (settingsView.isEnabled) {
                    onSettingClick(item)
                }
            }
        }
    }


    
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<ModeItemBean>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scene_mode, parent, false)
        return ModeViewHolder(view)
    }

    override fun onBindViewHolder(holder: ModeViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }
}
