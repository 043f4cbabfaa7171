// Stand-in for FlutterBoost (the pub package flutter_boost, which no registry serves): the fragment of a Flutter route, showing a plain container naming the route.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FlutterBoostFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return RouteContainer.create(requireContext(), getUrl(), null, true);
    }

    /** The route shown. */
    public String getUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(RouteContainer.EXTRA_URL);
    }

    /** What the system back press does on this route: Dart would pop it; here it does nothing. */
    public void onBackPressed() {
    }

    /** A task deferred until the route's container is ready: runs it (the container is plain here). */
    public static void dzees_1765941990_o00OOooO(FlutterBoostFragment fragment, Runnable task) {
        task.run();
    }

    /** Builds a FlutterBoostFragment (sub)class showing a route on the cached engine. */
    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterBoostFragment> fragmentClass;
        private String url;

        public CachedEngineFragmentBuilder(Class<? extends FlutterBoostFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public CachedEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterBoostFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(RouteContainer.EXTRA_URL, url);
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate FlutterBoostFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }
}
