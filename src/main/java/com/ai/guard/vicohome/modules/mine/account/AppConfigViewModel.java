/*
 * Fetches app-level configuration from the backend and publishes each result to its own LiveData
 * as a pair of State and payload, so screens observe results instead of receiving callbacks. Each
 * network query runs on the io scheduler and is registered through addSubscription. Results are
 * posted with postValue because the callbacks run off the main thread. The AI capability flow
 * chains queryAiCapability, testAiCapability, reportAiCapability and updateAiCapability, and a
 * shared AtomicBoolean lets only one of the test result or a one-second timeout be uploaded.
 * Status mark and extension results live in LiveData that a SmartPushPlusDataHandler is built
 * with, alongside the card LiveData.
 */
package com.ai.guard.vicohome.modules.mine.account;

import app.lightness.LightnessAdjuster;
import app.settings.AppPreferences;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.a4x.ai.callback.FeaturePerformanceTestCallback;
import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.MagicPixBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.ExtensionEntry;
import com.ai.addx.model.request.StatusMarkEntry;
import com.ai.addx.model.request.TestUserEntry;
import com.ai.addx.model.request.UpdateAiCapabilityEntry;
import com.ai.addx.model.response.AccountLinkedResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.BirdsTabResponse;
import com.ai.addx.model.response.ExtensionResponse;
import com.ai.addx.model.response.GetLastAppResponse;
import com.ai.addx.model.response.GiveAMarkResponse;
import com.ai.addx.model.response.StatusMarkResponse;
import com.ai.addx.model.response.TestUserResponse;
import com.ai.addxbase.MagicPixManager;
import com.ai.addxbase.ResultCallback;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.guard.vicohome.MyApp;

import cache.CacheManager;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.schedulers.Schedulers;

public class AppConfigViewModel extends RxViewModel {

    public static boolean testInProgress = false;
    /** A version check has answered in this process; the landing screen asks only once. */
    public static boolean hasCheckedNewVersion = false;
    /** The user cancelled the update dialog. */
    public static boolean isCancelled = false;
    /** The update dialog was dismissed. */
    public static boolean appUpdateDialogDismissed = false;
    /** Once the user has put the update off, home skips the version check for this process. */
    public static boolean ignoreUpdate = false;
    /**
     * Holds LOADING while the request is in flight, then SUCCESS with the full response, ERROR
     * with null for a negative result code, or NET_ERROR with null on failure.
     */
    public MutableLiveData<Pair<State,GetLastAppResponse>> appVersionData = new MutableLiveData<>();
    /**
     * Set only by checkShowAlexa; the payload is null when the linked platform list is empty, even
     * though the state is SUCCESS.
     */
    public MutableLiveData<Pair<State,AccountLinkedResponse.DataBean>> accountLinkedData = new MutableLiveData<>();
    public MutableLiveData<Pair<State,GiveAMarkResponse>> giveAMarkData = new MutableLiveData<>();
    public MutableLiveData<Pair<State,BirdsTabResponse>> birdsTabLiveData = new MutableLiveData<>();
    public MutableLiveData<Pair<State,TestUserResponse>> testUserData = new MutableLiveData<>();
    public MutableLiveData<Pair<State,BaseResponse>> setTestUserData = new MutableLiveData<>();
    /**
     * Written by queryStatusMark; SUCCESS only when the result code is exactly 0, otherwise ERROR
     * with null.
     */
    public MutableLiveData<Pair<State, StatusMarkResponse>> statusMarkData;
    public MutableLiveData<Pair<State, ExtensionResponse>> extensionData;
    public MediatorLiveData<Boolean> showSmartPushPlusCard;
    private SmartPushPlusDataHandler subscriptionDispatcher;

    /**
     * Reports how queryAiCapability ended: SUCCESS after a success callback, including non-zero
     * codes, or ERROR from onError.
     */
    public MutableLiveData<State> aiCapabilityState = new MutableLiveData<>();

    private MutableLiveData<Boolean> isSetAlertNotificationToScreen = new MutableLiveData<>();

    public AppConfigViewModel(Application application) {
        super(application);
        statusMarkData = new MutableLiveData<>();
        extensionData = new MutableLiveData<>();
        showSmartPushPlusCard = new MediatorLiveData<>();
        // The handler is built with the same three instances this class posts to and exposes, so
        // all three must exist before this line.
        subscriptionDispatcher = new SmartPushPlusDataHandler(statusMarkData,extensionData,showSmartPushPlusCard);
    }


    public void checkAppNewVersion(){
        if (isCancelled || appUpdateDialogDismissed) {
            ignoreUpdate = true;
        }
        appVersionData.postValue(new Pair(State.LOADING,null));
        BaseEntry baseEntry = new BaseEntry();
        addSubscription(ApiClient
                .getInstance()
                .getLastApp(baseEntry)
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<GetLastAppResponse>() {

                    @Override
                    public void onError(Throwable ex) {
                        appVersionData.postValue(new Pair(State.NET_ERROR,null));
                    }

                    @Override
                    public void doOnNext(GetLastAppResponse response) {
                        // A negative code is an error, so any code of 0 or above counts as
                        // success; for example 1 posts SUCCESS here, while birdsTabData would post
                        // ERROR for the same code.
                        if (response.getResult() < 0) {
                            appVersionData.postValue(new Pair(State.ERROR,null));
                        } else {
                            GetLastAppResponse.DataBean data = response.getData();
                            // The version data is cached before posting, so anything reading the
                            // cache after observing SUCCESS finds it.
                            CacheManager
                                    .getInstance(true)
                                    .put("CACHE_APP_LAST_VERSION", data);
                            hasCheckedNewVersion = true;
                            appVersionData.postValue(new Pair(State.SUCCESS,response));
                        }
                    }
                }));
    }

    /**
     * Unlike checkAppNewVersion, no LOADING state is posted first; observers only see the final
     * outcome.
     */
    public void checkGiveAMarkQuery(){
        BaseEntry baseEntry = new BaseEntry();
        addSubscription(ApiClient
                .getInstance()
                .giveAMarkQuery(baseEntry)
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<GiveAMarkResponse>() {
                    @Override
                    public void onError(Throwable ex) {
                        giveAMarkData.postValue(new Pair(State.NET_ERROR,null));
                    }

                    @Override
                    public void doOnNext(GiveAMarkResponse response) {
                        if (response.getResult() < 0) {
                            giveAMarkData.postValue(new Pair(State.ERROR,null));
                        } else {
                            giveAMarkData.postValue(new Pair(State.SUCCESS,response));
                        }
                    }
                }));
    }

    public void checkShowAlexa(){
        addSubscription(ApiClient
                .getInstance()
                .accountlinkedplatforms(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<AccountLinkedResponse>() {
                    @Override
                    public void onError(Throwable ex) {
                        // Only the base handling runs on failure; accountLinkedData is not
                        // updated, so observers keep their previous value.
                        super.onError(ex);
                    }

                    @Override
                    public void doOnNext(AccountLinkedResponse response) {
                        AccountLinkedResponse.DataBean data = null;
                        // Both branches post SUCCESS; an empty list leaves data null, so observers
                        // must read a null payload as no linked platforms.
                        if(response.getData().getList().size()>0){
                            data = response.getData();
                            accountLinkedData.postValue(new Pair(State.SUCCESS,data));
                        }else{
                            accountLinkedData.postValue(new Pair(State.SUCCESS,data));

                        }
                    }
                }));
    }


    public void birdsTabData(){
        addSubscription(ApiClient.getInstance()
                .birdTab(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<BirdsTabResponse>() {

                    @Override
                    public void onError(Throwable ex) {
                        birdsTabLiveData.postValue(new Pair(State.NET_ERROR,null));
                    }

                    @Override
                    public void doOnNext(BirdsTabResponse response) {
                        // Only a result of exactly 0 is success here; any other code, negative or
                        // positive, posts ERROR.
                        if(response.getResult() == 0){
                            birdsTabLiveData.postValue(new Pair(State.SUCCESS,response));
                        }else{
                            birdsTabLiveData.postValue(new Pair(State.ERROR,null));
                        }
                    }
                }));
    }

    /**
     * Network failures and non-zero codes both post ERROR with null, so observers cannot tell them
     * apart.
     */
    public void getTestUserStatus(){
        addSubscription(ApiClient.getInstance()
                .getTestUserStatus(new TestUserEntry())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<TestUserResponse>() {
                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        testUserData.postValue(new Pair(State.ERROR, null));
                    }

                    @Override
                    public void doOnNext(TestUserResponse response) {
                        LogUtils.d("testUser", "testUser----------> " + response.toString());
                        if(response.getResult() == 0){
                            testUserData.postValue(new Pair(State.SUCCESS, response));
                        }else{
                            testUserData.postValue(new Pair(State.ERROR, null));
                        }
                    }
                }));
    }

    public void setTestUser(){
        TestUserEntry entry = new TestUserEntry();
        // This method always sends the flag as true; it has no way to send false.
        entry.setFlag(true);
        addSubscription(ApiClient.getInstance()
                .setTestUser(entry)
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        setTestUserData.postValue(new Pair(State.ERROR, null));
                    }

                    @Override
                    public void doOnNext(BaseResponse response) {
                        LogUtils.d("testUser", "testUser----------> " + response.toString());
                        if(response.getResult() == 0){
                            setTestUserData.postValue(new Pair(State.SUCCESS, response));
                        }else{
                            setTestUserData.postValue(new Pair(State.ERROR, null));
                        }
                    }
                }));
    }

    /**
     * The entry must carry a MagicPixBean, since its image is read for the log before the request
     * is made. The server's answer is only logged by UpdateAiCapabilityCallback; nothing is posted
     * to LiveData.
     */
    public void updateAiCapability(UpdateAiCapabilityEntry entry) {
        LogUtils.d("testAiCapability", "updateAiCapability---------->" + entry.getMagicPix().getImage());
        addSubscription(ApiClient.getInstance()
                .updateAiCapability(entry)
                .subscribeOn(Schedulers.io())
                .subscribe(new UpdateAiCapabilityCallback()));
    }

    /**
     * Guards the single upload of the capability result: whichever of the test callback or the
     * timeout first flips it from false to true sends its value, and the later one is dropped.
     * This class never resets it, so each view model instance uploads at most once.
     */
    AtomicBoolean aiCapabilityReported = new AtomicBoolean();
    /**
     * Only starts the fallback timer on the main looper; the test itself is started by
     * testAiCapability just before this is called. If no test result has claimed the flag within
     * 1000 ms, "timeout" is uploaded as the image level.
     */
    public void reportAiCapability() {
        Log.d("testAiCapability", "reportAiCapability---------->");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (aiCapabilityReported.compareAndSet(false, true)) {
                    LogUtils.d("reportAiCapability", "reportAiCapability---------->timeout");
                    updateAiCapability("timeout");
                }
            }
        }, 1000L);

    }

    /**
     * Asks MagicPixManager for the stored image and video levels, saves them to preferences, and
     * then decides whether to run a one-time performance test or to initialise LightnessAdjuster.
     */
    public void queryAiCapability() {
        MagicPixManager.Companion.getSInstance().queryAiCapability(new ResultCallback<MagicPixBean>() {
            @Override
            public void doOnSuccess(int code, @NonNull String msg, MagicPixBean magicPix) {
                if (code == 0) {
                    if (magicPix!= null) {
                        boolean isX86Abi = false;
                        // Any supported ABI containing x86, for example x86_64, marks the device
                        // as x86 and ends the scan.
                        for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
                            LogUtils.d("testAiCapability", "------->" + Build.SUPPORTED_ABIS[i]);
                            if (Build.SUPPORTED_ABIS[i].contains("x86")){
                                isX86Abi = true;
                                break;
                            }
                        }
                        if (isX86Abi) {
                            magicPix.setVideo("none");
                            magicPix.setImage("none");
                        }
                        // Saved before the x86 early return, so x86 devices still store "none" for
                        // both levels.
                        AppPreferences.getInstance(MyApp.getInstance()).setMagicPixLevel(magicPix);
                        // x86 设备不做性能测试
                        if(isX86Abi) {
                            // Returning here also skips the SUCCESS post at the end, so
                            // aiCapabilityState is not updated for x86 devices.
                            return;
                        }
                        // The preference is set before the test starts, so the test runs at most
                        // once for as long as the preference stays set, even if the levels remain
                        // unknown. Example: image "unknown", video "strong", preference false runs
                        // the test and never reaches the init branch.
                        if (("unknown".equals(magicPix.getImage()) || "unknown".equals(magicPix.getVideo())) && !AppPreferences.getInstance(MyApp.getInstance()).getMagicPixUpdateAi()) {
                            AppPreferences.getInstance(MyApp.getInstance()).setMagicPixUpdateAi(true);
                            testAiCapability();
                            reportAiCapability();
                        } else if ("strong".equals(magicPix.getImage())
                                || "weak".equals(magicPix.getImage())
                        || "strong".equals(magicPix.getVideo())
                                || "weak".equals(magicPix.getVideo())) {
                            // Initialisation happens only when at least one level is strong or
                            // weak; "none", empty or other values skip it.
                            LightnessAdjuster.init(MyApp.getInstance().getAssets());
                        }
                    } else {
                        // Without a bean, empty strings for both levels are stored.
                        MagicPixBean emptyMagicPix = new MagicPixBean();
                        emptyMagicPix.setVideo("");
                        emptyMagicPix.setImage("");
                        AppPreferences.getInstance(MyApp.getInstance()).setMagicPixLevel(emptyMagicPix);

                    }
                }
                // Posted for every success callback, including non-zero codes where nothing was
                // stored.
                aiCapabilityState.postValue(State.SUCCESS);
            }

            @Override
            public void logoutWhenError(int code) {
            }

            @Override
            public void onError(int code, @NonNull String msg) {
                aiCapabilityState.postValue(State.ERROR);
            }
        });
    }

    public void testAiCapability() {
        // The result arrives asynchronously and is uploaded only if the one-second timeout has not
        // already claimed aiCapabilityReported.
        LightnessAdjuster.bleScanHelper.runTest(MyApp.getInstance().getAssets(), new FeaturePerformanceTestCallback() {
            @Override
            public void onTestMagicPixResult(String result) {
                LogUtils.d("testAiCapability","testAiCapability---------->" + result);
                if (aiCapabilityReported.compareAndSet(false, true)) {
                    updateAiCapability(result);
                }

            }
        });
    }

    /**
     * Wraps a raw result string into a request: the result goes into the image level only, with no
     * video level, together with Build.MODEL and the version from LightnessAdjuster.getVersion.
     */
    public void updateAiCapability(String result) {
        UpdateAiCapabilityEntry entry = new UpdateAiCapabilityEntry();
        MagicPixBean magicPix = new MagicPixBean();
        magicPix.setImage(result);
        entry.setMagicPix(magicPix);
        entry.setDeviceCode(Build.MODEL);
        entry.setA4xAiLibVersion(LightnessAdjuster.getVersion());
        updateAiCapability(entry);
    }

    /**
     * Keys are sent in the order given; called with no arguments, it requests an empty key list.
     */
    public void queryStatusMark(String... keys) {
        StatusMarkEntry entry = new StatusMarkEntry();
        entry.setStatusKeys(Arrays.asList(keys));
        addSubscription(ApiClient.getInstance()
                .getStatusMark(entry)
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<StatusMarkResponse>() {

                    // These two queries override doOnError rather than onError, and they log the
                    // throwable as well as posting ERROR with null.
                    @Override
                    public void doOnError(Throwable throwable) {
                        statusMarkData.postValue(new Pair(State.ERROR, null));
                        LogUtils.e("StatusMark request error", throwable);
                    }

                    @Override
                    public void doOnNext(StatusMarkResponse response) {
                        if (response.getResult() == 0) {
                            statusMarkData.postValue(new Pair(State.SUCCESS, response));
                        } else {
                            statusMarkData.postValue(new Pair(State.ERROR, null));
                        }
                    }
                }));
    }

    public void queryExtension(String extensionName){
        ExtensionEntry entry = new ExtensionEntry();
        entry.setExtensionName(extensionName);
        addSubscription(ApiClient.getInstance()
                .queryAbTest(entry)
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<ExtensionResponse>() {

                    @Override
                    public void doOnError(Throwable throwable) {
                        extensionData.postValue(new Pair(State.ERROR, null));
                        LogUtils.e("Extension request error", throwable);
                    }

                    @Override
                    public void doOnNext(ExtensionResponse response) {
                        if (response.getResult() == 0) {
                            extensionData.postValue(new Pair(State.SUCCESS, response));
                        } else {
                            extensionData.postValue(new Pair(State.ERROR, null));
                        }
                    }
                }));

    }

    /**
     * These getters return the same instances as the public fields, typed as LiveData.
     */
    public LiveData<Pair<State, StatusMarkResponse>> getStatusMarkData() {
        return statusMarkData;
    }

    public LiveData<Pair<State,ExtensionResponse>> getExtensionData() {
        return extensionData;
    }

    public LiveData<Boolean> getShowSmartPushPlusCard() {
        return showSmartPushPlusCard;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (subscriptionDispatcher != null) {
            subscriptionDispatcher.clearSubscriptions();
        }
        MagicPixManager.Companion.getSInstance().cleared();
    }
}
