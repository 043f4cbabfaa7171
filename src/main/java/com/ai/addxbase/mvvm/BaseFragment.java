/*
 * Abstract fragment base that inflates a subclass-supplied layout and logs each lifecycle
 * callback. While its view exists it can recolour the status bar, and it posts a page-view event
 * on resume or unhide when a spmB value is supplied. It opens other pages by adding fragments over
 * the activity's content root, tagged with their class name, which is the same tag getFragment
 * searches for. The pageVisible flag, set on hide and unhide, decides whether network-state
 * callbacks are passed down to child BaseFragments.
 */
package com.ai.addxbase.mvvm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;

import com.a4x.tracker_core.SpmEventType;
import com.a4x.tracker_core.Tracker;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.StatusBarUtils;
import com.ai.addx.model.DeviceBean;
import com.base.resmodule.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class BaseFragment extends Fragment {
    /**
     * Built from the runtime class, so logs show the concrete subclass name rather than
     * BaseFragment.
     */
    public String TAG = getClass().getSimpleName();

    /**
     * Created lazily on the first showLoadingDialog call and reused after that;
     * dismissLoadingDialog does nothing if it was never created or is not showing.
     */
    private LoadingDialog loadingDialog;


    private View rootView;


    public BaseFragment() {
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LogUtils.d(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    /**
     * Layout resource inflated in onCreateView.
     */
    protected abstract int getLayoutId();


    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Needs the fragment to be attached, because requireContext throws otherwise; each call shows
     * and returns the same dialog instance.
     */
    public final LoadingDialog showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(requireContext());
        }
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Null leaves the status bar alone; a non-null colour is applied in onViewCreated and reset to
     * 0 in onDestroyView.
     */
    protected Integer getStatusBarColor() {
        return null;
    }

    /**
     * Null turns page-view tracking off for this fragment.
     */
    protected String getSpmB() {
        return null;
    }

    protected final void openActivity(Class<? extends Activity> clz) {
        startActivity(new Intent(requireContext(), clz));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.d(TAG, "onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtils.d(TAG, "onDestroyView");
        if (getStatusBarColor() != null) {
            // Resets to colour 0 rather than restoring the colour that was in place before
            // onViewCreated.
            StatusBarUtils.setStatusBarColor(requireActivity(), 0);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LogUtils.d(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "onPause");
        super.onPause();
    }


    /**
     * Overrides must return a mutable map, since trackPageView puts "spmB" into whatever map comes
     * back.
     */
    protected Map<String, Object> getPvTrackParams() {
        return new HashMap<>();
    }


    private void trackPageView() {
        String spmB = getSpmB();
        if (spmB != null) {
            Map<String, Object> pvTrackParams = getPvTrackParams();
            pvTrackParams.put("spmB", spmB);
            // A new, unattached View built from the current context is passed as the event's view
            // argument.
            Tracker.postTrack(new View(getContext()), SpmEventType.PV, pvTrackParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        // isVisible holds only when the fragment is added, not hidden and its view is attached to
        // a window and shown, as when the user returns from another activity.
        if (isVisible()) {
            trackPageView();
            onVisibleFragmentResume();
            LogUtils.d(TAG, "onVisibleFragmentResume");
        } else if (getView() != null && getView().getWindowToken() == null && getView().getVisibility() == View.VISIBLE) {
            // view not attached to a window yet: first resume after being added
            trackPageView();
            onFirstAddVisibleResume();
            LogUtils.d(TAG, "onFirstAddVisiableResume");
        } else if (getView() != null && getView().getWindowToken() == null && getView().getVisibility() != View.VISIBLE) {
            LogUtils.d(TAG, "onFirstAddInvisiableResume");
        }
    }


    /**
     * Looks up by the class-name tag that jumpToPage assigns. Returns null when detached, when
     * tClass is null, when no fragment has that tag, or when the match is not a tClass.
     */
    public <T extends BaseFragment> T getFragment(Class<T> tClass) {
        FragmentActivity activityRef = getActivity();
        if (activityRef == null || tClass == null) {
            return null;
        }
        Fragment f = activityRef.getSupportFragmentManager().findFragmentByTag(tClass.getName());
        if (tClass.isInstance(f)) {
            return tClass.cast(f);
        }
        return null;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.d(TAG, "onHiddenChanged");
        super.onHiddenChanged(hidden);
        // pageVisible changes only here, so it stays true until the first hide.
        // Until then the network callbacks below are forwarded.
        pageVisible = !hidden;
        // Unhiding counts as a new page view before onVisible runs; hiding only calls onInvisible.
        if (!hidden) {

            trackPageView();
            onVisible();
        } else {
            onInvisible();

        }

    }


    /**
     * The started activity receives the device under "DEVICE_BEAN" and the flag under
     * "SHOW_LIVE_CHAT".
     */
    public final void jumpToActivity(Class<? extends Activity> clz, DeviceBean device, boolean isShowHelpDialog) {
        Intent i = new Intent(requireContext(), clz);
        i.putExtra("DEVICE_BEAN", device);
        i.putExtra("SHOW_LIVE_CHAT", isShowHelpDialog);
        LogUtils.d(TAG, "jumpToActivity------>" + isShowHelpDialog);
        startActivity(i);
    }

    /**
     * Read by isPageVisible and by the network callbacks below.
     */
    private boolean pageVisible = true;

    protected void onVisible() {

        LogUtils.d(TAG, "onVisible");
    }

    protected void onInvisible() {

        LogUtils.d(TAG, "onInvisible");
    }

    protected void onVisibleFragmentResume() {

        LogUtils.d(TAG, "onVisibleFragmentResume");
    }

    protected void onFirstAddVisibleResume() {

        LogUtils.d(TAG, "onFirstAddVisiableResume");
    }

    /**
     * The same 200 ms Fade object serves as both enter and exit transition.
     */
    public void jumpToPageFade(BaseFragment target) {
        Transition tran = new Fade();
        tran.setDuration(200);
        jumpToPage(target, tran, tran);
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Default page jump: a 200 ms slide from the end edge, used for both enter and exit.
     */
    public void jumpToPage(BaseFragment target) {
        Slide tran = new Slide();
        tran.setSlideEdge(Gravity.END);
        tran.setDuration(200);
        jumpToPage(target, tran, tran);
    }

    /**
     * Adds the target over android.R.id.content instead of replacing, so the current page stays
     * underneath. The back-stack entry is named with the same class-name tag, so Back removes it.
     * Throws if the fragment is detached. commitAllowingStateLoss lets the commit run after state
     * is saved, but then the transaction may not survive a restore.
     */
    public void jumpToPage(BaseFragment target, Object enterTran, Object exitTran) {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final String targetTag = target.getClass().getName();
        final FragmentTransaction trans = fragmentManager.beginTransaction();
        target.setEnterTransition(enterTran);
        target.setExitTransition(exitTran);
        trans.add(android.R.id.content, target, targetTag);
        trans.addToBackStack(targetTag);
        trans.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        LogUtils.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtils.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.d(TAG, "onSaveInstanceState------");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onViewStateRestored------");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onViewCreated " + getStatusBarColor());
        super.onViewCreated(view, savedInstanceState);
        // The same getStatusBarColor result is undone in onDestroyView, so an override should
        // return a stable value.
        if (getStatusBarColor() != null) {
            LogUtils.d(TAG, "onViewCreated  LogUtils.d(TAG, \"onViewCreated\");");
            StatusBarUtils.setStatusBarColor(requireActivity(), getStatusBarColor());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.d(TAG, "setUserVisibleHint" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void onForeground() {
        LogUtils.d(TAG, "test-----onForeground------");
    }

    public void onBackground() {
        LogUtils.d(TAG, "test-----onBackground------");
    }

    /**
     * Hidden pages stop here, so their whole child subtree is skipped; each child then checks its
     * own flag.
     */
    public void onNetworkAvailable() {
        if (!pageVisible) {
            return;
        }
        for (Fragment wideFragment : getChildFragmentManager().getFragments()) {
            if (wideFragment instanceof BaseFragment) {
                ((BaseFragment) wideFragment).onNetworkAvailable();
            }
        }
    }

    public void onMobileUse() {
        if (!pageVisible) {
            return;
        }
        for (Fragment wideFragment : getChildFragmentManager().getFragments()) {
            if (wideFragment instanceof BaseFragment) {
                ((BaseFragment) wideFragment).onMobileUse();
            }
        }
    }

    public void onWifiUse() {
        if (!pageVisible) {
            return;
        }
        for (Fragment wideFragment : getChildFragmentManager().getFragments()) {
            if (wideFragment instanceof BaseFragment) {
                ((BaseFragment) wideFragment).onWifiUse();
            }
        }
    }

    /**
     * Unlike the other network callbacks, this one ignores pageVisible, so every BaseFragment in
     * the tree is told when the network is lost.
     */
    public void onNetworkUnavailable() {
        for (Fragment wideFragment : getChildFragmentManager().getFragments()) {
            if (wideFragment instanceof BaseFragment) {
                ((BaseFragment) wideFragment).onNetworkUnavailable();
            }
        }
    }

    public boolean isPageVisible() {
        return pageVisible;
    }
}
