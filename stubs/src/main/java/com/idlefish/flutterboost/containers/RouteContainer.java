// Stand-in for FlutterBoost (the pub package flutter_boost, which no registry serves): the plain view that stands where a Flutter route would draw.
package com.idlefish.flutterboost.containers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

final class RouteContainer {
    static final String EXTRA_URL = "url";
    static final String EXTRA_URL_PARAM = "url_param";
    static final String EXTRA_UNIQUE_ID = "unique_id";
    static final String EXTRA_BACKGROUND_MODE = "background_mode";
    static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";

    private RouteContainer() {
    }

    /** A frame with one centred text: "Flutter page: <route>" and its parameters. */
    static View create(Context context, String url, Map<?, ?> params, boolean opaque) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(opaque ? Color.WHITE : Color.TRANSPARENT);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("Flutter page: " + url + (params == null || params.isEmpty() ? "" : "\n" + params));
        frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return frame;
    }
}
