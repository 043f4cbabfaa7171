/*
 * Builds a bottom tab bar from a type-to-fragment map and switches the visible fragment when a tab
 * is picked. onCreate adds every fragment to one container, inflates one equal-width tab per type
 * and then selects the home type, so all fragments are attached but only one is shown.
 * setTabSelection keeps tab highlight, fragment visibility, status bar color and the base class's
 * current type in step. Tabs can later be added or removed by type, and removing the selected one
 * falls back to home.
 */
package com.ai.theme

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.internal.runner.SharedHelpers
import com.ai.addx.themeMain.R
import com.ai.addxsettings.ui.fragment.ActionClickListener
import hometab.BaseTabHolder
import com.ai.theme.view.ImageTextView
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.StatusBarUtils
import com.blankj.rxbus.RxBus

/**
 * Main screen holder that builds the bottom tabs and switches their fragments.
 */
class ThemeMainTabHolder : BaseTabHolder() {
    /**
     * Must be a FragmentActivity, because the fragment and status bar code casts it to
     * FragmentActivity or Activity; any method used before onCreate throws, since these fields are
     * lateinit.
     */
    private lateinit var context: Context
    private lateinit var binding: View
    /**
     * Holds the caller's own map rather than a copy, so onDestroy clears the caller's map too.
     */
    private lateinit var spportTypes: LinkedHashMap<Int, Fragment>
    /**
     * Maps each type to its inflated tab view; setTabSelection and the tab add and remove methods
     * depend on it.
     */
    private lateinit var mSportMap: HashMap<Int, View>

    /**
     * The layout must contain fragment_container, bottom_container, tv_download, tv_delete and
     * edit_panel, since other methods look these up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.main_layout
    }

    override fun onCreate(
        context: Context,
        content: View,
        spportTypes: LinkedHashMap<Int, Fragment>
    ) {
        binding = content
        this.context = context
        this.spportTypes = spportTypes
        mSportMap = HashMap()
        // Tabs are appended in the map's insertion order, so the order of the LinkedHashMap
        // decides the left-to-right order of the tabs.
        spportTypes.forEach { entry ->
            val type = entry.key
            addFragment(R.id.fragment_container, entry.value)

            val tabView = inflateView(type)
            // The tab must be in mSportMap before setTabSelection runs below, because that method
            // walks mSportMap to set each tab's selected state.
            mSportMap[type] = tabView
            // Zero width with weight 1 gives every tab an equal share of the bar; for example,
            // four tabs each get a quarter.
            val lp =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            val container: LinearLayout = content.findViewById(R.id.bottom_container)
            container.addView(tabView, lp)

            val colorText =
                tabView.findViewById<ImageTextView>(R.id.mian_text)
            colorText?.setOnClickListener(ActionClickListener(14, this, entry))

        }

        // home tab
        setTabSelection(11111001)

        // Both toolbar buttons use the same listener class and differ only by the second argument,
        // 0 or 1.
        content.findViewById<TextView>(R.id.tv_download).setOnClickListener(ToolbarClickListener(this, 0))
        content.findViewById<TextView>(R.id.tv_delete).setOnClickListener(ToolbarClickListener(this, 1))
    }


    override fun onDestroy() {
        spportTypes.clear()
        mSportMap.clear()
    }

    fun addFragment(@IdRes res: Int, fragment: Fragment) {
        // Skipping fragments that are already added avoids adding the same instance twice.
        if (fragment.isAdded) {
            return
        }

        val activity = context as FragmentActivity
        val manager = activity.supportFragmentManager
        val transaction = manager.beginTransaction()
        // The tag is the class name, so two fragments of the same class get the same tag.
        transaction.add(res, fragment, fragment.javaClass.name)
        // The commit runs right away, so the fragment is already in the manager when the
        // setTabSelection call in onCreate hides it.
        transaction.commitNowAllowingStateLoss()
    }


    /**
     * Returns null when no type is current or the current type has no fragment.
     */
    override fun getCurrentFragment(): Fragment? {
        return spportTypes[getCurrentType()]
    }

    override fun getFragment(type: Int): Fragment? {
        return spportTypes[type]
    }

    override fun addFragmentByType(type: Int) {
        super.addFragmentByType(type)
        val fragment = spportTypes[type]
        if (fragment == null || fragment.isAdded) return
        val activity = context as FragmentActivity
        val manager = activity.supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.add(R.id.fragment_container, fragment, fragment.javaClass.name)
        transaction.commitNowAllowingStateLoss()
        // Re-selects the current type, so a fragment added in the background is hidden again; for
        // example, with 11111001 current, adding 11111004 keeps 11111001 shown. The new type is
        // used only when there is no current type.
        setTabSelection(getCurrentType() ?: type)
    }

    /**
     * With an index missing from spportTypes, no tab stays highlighted and the fragments are not
     * changed, but the status bar and event steps still run.
     */
    override fun setTabSelection(index: Int) {
        setCurrentType(index)
        mSportMap.forEach {
            it.value.findViewById<ImageTextView>(R.id.mian_text).setSelected(index == it.key, true)
        }

        val target = spportTypes[index]
        if (target != null) {
            val activity = context as FragmentActivity
            val fragmentManager = activity.supportFragmentManager
            val ft = fragmentManager.beginTransaction()
            val fragments: List<Fragment> = fragmentManager.fragments
            // Hides every fragment the manager holds, not only the ones in spportTypes.
            for (fragment in fragments) {
                if (fragment == target) {
                    continue
                }
                ft.hide(fragment)
            }
            ft.show(target)
            // Unlike addFragment, this commit is queued and runs later, not right away.
            ft.commitAllowingStateLoss()
        }

        LogUtils.d("ThemeDeviceSettingsHolder", "setTabSelection-----:${index}")
        // A type outside these five leaves the status bar color unchanged.
        when (index) {
            // home tab
            11111001 -> {
                StatusBarUtils.setStatusBarColor(context as Activity, 0xFFF6F7F9.toInt())
            }

            // gallery tab
            11111002 -> {
                StatusBarUtils.setStatusBarColor(context as Activity, 0xFFF7F7F7.toInt())
            }

            // mine tab
            11111003 -> {
                StatusBarUtils.setStatusBarColor(context as Activity, 0xFFF7F7F7.toInt())
            }

            // explore tab
            11111004 -> {
                StatusBarUtils.setStatusBarColor(context as Activity, 0xFFFFFFFF.toInt())
            }

            // bird tab
            11111005 -> {
                StatusBarUtils.setStatusBarColor(context as Activity, 0xFFF6F7F9.toInt())
            }
        }

        // leaving the gallery tab
        if (index != 11111002) {
            SharedHelpers.postEmptyEvent(RxBus.getDefault(), "EVENT_BACK_CLOUD")
        }
        super.setTabSelection(index)
    }

    /**
     * isVisible is passed directly to View.visibility, so callers pass View.VISIBLE, INVISIBLE or
     * GONE; nothing happens if the 11111003 tab is absent.
     */
    override fun setMainRedPointVisible(isVisible: Int) {
        // the red point sits on the mine tab
        mSportMap[11111003]?.findViewById<ImageView>(R.id.red_point)?.visibility = isVisible
    }

    /**
     * Editable slides the panel to translationY 0; otherwise it moves 60dp down. The 80ms
     * animation starts from the panel's current position.
     */
    override fun setLibraryEditOptionsAnim(editable: Boolean) {
        val animator = ObjectAnimator.ofFloat(
            binding.findViewById<RelativeLayout>(
                R.id.edit_panel
            ), "translationY",
            (if (editable) 0 else DensityUtils.dp2px(60f)).toFloat()
        )
        animator.duration = 80
        animator.start()
    }

    /**
     * Does nothing if the type already has a tab. This adds only the tab, not a fragment, and uses
     * a different click listener from the tabs built in onCreate. Index is the child position in
     * the bar, and -1 appends.
     */
    override fun addBottomTabByType(type: Int, index: Int) {
        val tabView = mSportMap[type]
        if (tabView != null) return

        val view = inflateView(type)
        mSportMap[type] = view
        val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        view.layoutParams = lp
        binding.findViewById<LinearLayout>(R.id.bottom_container).addView(view, index)

        val colorText = view.findViewById<ImageTextView>(R.id.mian_text)
        colorText?.setOnClickListener(TabOrDialogClickListener(this, type, 0))
    }

    /**
     * Removes only the tab. The fragment stays in spportTypes and in the fragment manager.
     */
    override fun removeBottomTabByType(type: Int) {
        val tabView = mSportMap[type]

        if (tabView != null) {
            binding.findViewById<LinearLayout>(R.id.bottom_container).removeView(tabView)
        }
        mSportMap.remove(type)
        val cType = getCurrentType()
        if (cType != null && cType == type) {
            // back to the home tab
            setTabSelection(11111001)
        }
    }


    /**
     * The null root means XML layout params are not applied, so callers set LinearLayout params
     * themselves.
     */
    @SuppressLint("InflateParams")
    fun inflateView(type: Int): View {
        val tabView =
            LayoutInflater.from(context).inflate(R.layout.main_item_tab_view, null, false)
        when (type) {
            11111001 -> {
                tabView.findViewById<ImageTextView>(R.id.mian_text).text =
                    context.getString(R.string.home)
                tabView.findViewById<ImageTextView>(R.id.mian_text)
                    .setDrawable(R.drawable.bnav_device)
            }

            11111002 -> {
                tabView.findViewById<ImageTextView>(R.id.mian_text).text =
                    context.getString(R.string.gallery)
                tabView.findViewById<ImageTextView>(R.id.mian_text)
                    .setDrawable(R.drawable.bnav_library)
            }

            11111003 -> {
                tabView.findViewById<ImageTextView>(R.id.mian_text).text =
                    context.getString(R.string.mine)
                tabView.findViewById<ImageTextView>(R.id.mian_text)
                    .setDrawable(R.drawable.bnav_mine)
            }

            11111004 -> {
                tabView.findViewById<ImageTextView>(R.id.mian_text).text =
                    context.getString(R.string.explore)
                tabView.findViewById<ImageTextView>(R.id.mian_text)
                    .setDrawable(R.mipmap.explore)
            }

            11111005 -> {
                tabView.findViewById<ImageTextView>(R.id.mian_text).text =
                    context.getString(R.string.bird_tab)
                tabView.findViewById<ImageTextView>(R.id.mian_text)
                    .setDrawable(R.drawable.bnav_birds)
            }

            else -> {
                tabView.findViewById<ImageTextView>(R.id.mian_text)
                    .text = "xxx"
                tabView.findViewById<ImageTextView>(R.id.mian_text)
                    .setDrawable(R.mipmap.explore)
            }
        }
        return tabView
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
