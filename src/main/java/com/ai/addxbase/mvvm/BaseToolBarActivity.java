/*
 * Abstract activity base that binds the MyToolBar from the subclass layout during initViews3. It
 * sets the bar's title and a back arrow that finishes the activity unless isPaymentFreeActivity is
 * true. It then picks a transparent, white or layout-default background from the isFullScreen and
 * isWhiteBackGround hooks.
 */
package com.ai.addxbase.mvvm;

import android.graphics.Color;
import android.view.View;

import com.ai.addxbase.R;
import com.ai.addxbase.util.AppFuntionHelper;
import com.base.resmodule.view.MyToolBar;

public abstract class BaseToolBarActivity extends BaseActivity {
    private MyToolBar toolBar;

    public abstract String getToolBarTitle();

    /**
     * Final, so every subclass runs setupToolBar at this step; change toolbar behaviour by
     * overriding setupToolBar instead.
     */
    @Override
    protected final void initViews3() {
        setupToolBar();
    }

    protected void setupToolBar() {
        toolBar = findViewById(R.id.my_tool_bar);
        // The layout must contain a view with id my_tool_bar, otherwise the activity fails here.
        if (toolBar == null) {
            throw new RuntimeException("please include layout_my_tool_bar_inflate.xml in your tool bar activity layout");
        }
        toolBar.setTitle(getToolBarTitle()).setLeftDrawable(R.mipmap.ic_arrow_black).setRightShowDrawable(false)
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // When isPaymentFreeActivity is true the back arrow does nothing.
                            if(!isPaymentFreeActivity()){
                                BaseToolBarActivity.this.finish();
                            }
                    }
                });
        // Full screen gives a transparent bar. Otherwise the bar is white when isWhiteBackGround
        // is true or the app is not KIWIBIT; only a KIWIBIT build with both hooks false keeps the
        // layout's own colour.
        if (isFullScreen()) {
            getMyToolBar().setStatusBarColorWhenFullScreen(this, false);
            toolBar.setBgColor(Color.TRANSPARENT);
        }
        else if (isWhiteBackGround() || !AppFuntionHelper.isKIWIBIT()) {
            toolBar.setBgColor(Color.WHITE);
        }
        toolBar.getTitleTextView().setTextColor(getResources().getColor(R.color.toolbar_title_color));
    }

    /**
     * toolBar is null until setupToolBar has run, so call this only after initViews3.
     */
    protected final void centerTitle() {
        toolBar.titleToMiddle();
        toolBar.setBgResource(R.color.white);
    }

    protected boolean isFullScreen() {
        return false;
    }

    /**
     * true gives the bar a white background in every theme.
     */
    protected boolean isWhiteBackGround() {
        return false;
    }

    public MyToolBar getMyToolBar() {
        return toolBar;
    }
}
