// Stand-in for the Flutter engine (io.flutter:flutter_embedding, which no registry serves): an engine without a Dart VM that holds plugins and channels.
package io.flutter.embedding.engine;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

/** Like the real engine, it registers the app's plugins through io.flutter.plugins.GeneratedPluginRegistrant when that class exists. */
public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();

    private final PluginRegistry registry = new PluginRegistry() {
        @Override
        public void add(FlutterPlugin plugin) {
            if (plugins.containsKey(plugin.getClass())) return;
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, FlutterEngine.this));
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.containsKey(pluginClass);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.get(pluginClass);
        }

        @Override
        public void removeAll() {
            for (FlutterPlugin plugin : plugins.values()) {
                plugin.onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(context, FlutterEngine.this));
            }
            plugins.clear();
        }
    };

    public FlutterEngine(Context context) {
        this(context, null);
    }

    /** The shell arguments are for the Dart VM, which this engine doesn't have. */
    public FlutterEngine(Context context, String[] shellArgs) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            Method register = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class);
            register.invoke(null, this);
        } catch (ReflectiveOperationException e) {
            // No generated registrant: plugins are added by hand.
        }
    }

    public PluginRegistry getPlugins() {
        return registry;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void destroy() {
        registry.removeAll();
    }
}
