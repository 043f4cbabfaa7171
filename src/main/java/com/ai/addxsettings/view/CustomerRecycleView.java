package com.ai.addxsettings.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of the settings screens (see com.ai.a4xstandarddesign).
 */
public class CustomerRecycleView extends com.ai.a4xstandarddesign.CustomerRecycleView {

    public CustomerRecycleView(Context context) {
        super(context);
    }

    public CustomerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
