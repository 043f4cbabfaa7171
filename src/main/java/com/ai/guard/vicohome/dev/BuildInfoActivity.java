/*
 * Shows a developer screen listing build properties. initView loads key/value pairs from the
 * build.conf asset, adds the API host and the package name, and inflates one key/value row per
 * property into ll_container. An IOException from opening or reading the asset only prints a stack
 * trace, and no rows are added.
 */
package com.ai.guard.vicohome.dev;

import com.ai.guard.vicohome.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.NodeUtils;
import com.ai.guard.vicohome.MyApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class BuildInfoActivity extends BaseToolBarActivity {

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_dev_build_info;
    }

    @Override
    protected final void initView() {
        ViewGroup container = findViewById(R.id.ll_container);
        Properties properties = new Properties();
        try {
            try (InputStream in = getContext().getAssets().open("build.conf")) {
                properties.load(in);
            }
            // put replaces existing values, so these entries overwrite any apiHost or package keys
            // read from build.conf.
            properties.put("apiHost", NodeUtils.getApiHost(MyApp.getInstance().getApplicationContext()));
            properties.put("package", getPackageName());
            // Properties gives no defined key order, so the rows need not follow the order of
            // lines in the file.
            Enumeration<?> propertyNames = properties.propertyNames();
            while (propertyNames.hasMoreElements()) {
                String key = (String) propertyNames.nextElement();
                String value = (String) properties.getProperty(key);
                // Each row is inflated without a parent and then appended, so rows stack in
                // iteration order.
                View view = View.inflate(getContext(), R.layout.item_build_info, null);
                TextView tvKey = view.findViewById(R.id.tv_key);
                TextView tvValue = view.findViewById(R.id.tv_value);
                tvKey.setText(key);
                tvValue.setText(value);
                container.addView(view);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.app_build_info);
    }
}
