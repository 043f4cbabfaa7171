/*
 * Packs a call with four captured values into a Runnable, so a caller can queue it on an executor
 * or handler. The kind code, fixed at construction, picks one of six calls. Each case casts
 * target, argument, detail and handler to the types its call expects, so a mismatched pairing of
 * kind and values shows up as a ClassCastException only when run executes. Case 4 and the default
 * case reach non-public library code through reflection and wrap any reflective failure in an
 * IllegalStateException.
 */
package androidx.camera.core.processing;

import android.transition.ChangeBounds;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.ai.addxbase.SDCardManager;
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView;
import com.ai.guard.vicohome.weiget.view.MultiMediaContainerView;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.BufferedDiskCache;

import com.facebook.imagepipeline.image.EncodedImage;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import java.util.List;

public final class FourArgumentRunnable implements Runnable {
    /**
     * Selects the call that run makes: values 0 through 4 pick a case, and any other value falls
     * to the default event-scheduling call.
     */
    public final int kind;
    /**
     * These fields are held as plain Objects so one class can serve every case; their real types
     * depend on kind.
     */
    public final Object target;
    public final Object argument;
    public final Object detail;
    public final Object handler;

    public FourArgumentRunnable(Object target, Object argument, Object detail, Object handler, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.detail = detail;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ShaderProvider shaderProvider = (ShaderProvider) this.detail;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.handler;
                // The completer is passed on unchanged, and the processor routine receives it
                // together with the requested dynamic range and the shader provider.
                DefaultSurfaceProcessor.dzees_1765941990_o00Oo00o((DefaultSurfaceProcessor) this.target, (DynamicRange) this.argument, shaderProvider, completer);
                return;
            case 1:
                String number = (String) this.detail;
                com.ai.addxbase.ResponseCallback<String> resultCallback = (com.ai.addxbase.ResponseCallback<String>) this.handler;
                // In this case argument and detail are both Strings; fetchFiles receives argument
                // in its second position and detail in its third.
                SDCardManager.fetchFiles((SDCardManager) this.target, (String) this.argument, number, resultCallback);
                return;
            case 2:
                ChangeBounds changeBounds = (ChangeBounds) this.detail;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.handler;
                LiveAddxVideoView.animateLayout((LiveAddxVideoView) this.target, (LinearLayout) this.argument, changeBounds, layoutParams);
                return;
            case 3:
                MultiMediaContainerView multiMediaContainerView = (MultiMediaContainerView) this.detail;
                View.OnClickListener onClickListener = (View.OnClickListener) this.handler;
                // Unlike the other cases, this call's first parameter is the List held in target,
                // and the container view comes from detail rather than target.
                MultiMediaContainerView.populateContainer((List) this.target, (Boolean) this.argument, multiMediaContainerView, onClickListener);
                return;
            case 4:
                // Here argument is the BufferedDiskCache and target fills the Object parameter.
                // The types array must match this order exactly, or getDeclaredConstructor throws
                // NoSuchMethodException, which is rethrown as IllegalStateException.
                CacheKey imageCacheKey = (CacheKey) this.detail;
                EncodedImage encodedImage = (EncodedImage) this.handler;
                // Target is passed without a cast, so only this call decides what type it accepts.
                // Fresco's disk cache write task (BufferedDiskCache.put) is a package-private class.
                runLibraryTask("com.facebook.imagepipeline.cache.BufferedDiskCache$4",
                        new Class<?>[]{BufferedDiskCache.class, Object.class, CacheKey.class, EncodedImage.class},
                        (BufferedDiskCache) this.argument, this.target, imageCacheKey, encodedImage);
                return;
            default:
                TransportScheduleCallback scheduleCallback = (TransportScheduleCallback) this.detail;
                EventInternal event = (EventInternal) this.handler;
                // The event scheduler's task (DefaultScheduler.schedule) is private to the library.
                try {
                    // The method is looked up again on every run rather than cached. Its name and
                    // parameter types must match the method DefaultScheduler declares, or the
                    // lookup fails.
                    java.lang.reflect.Method task = DefaultScheduler.class.getDeclaredMethod("lambda$schedule$1",
                            TransportContext.class, TransportScheduleCallback.class, EventInternal.class);
                    // Without setAccessible, invoke would throw IllegalAccessException on a
                    // private method.
                    task.setAccessible(true);
                    task.invoke((DefaultScheduler) this.target, (TransportContext) this.argument, scheduleCallback, event);
                } catch (ReflectiveOperationException e) {
                    // Any lookup, access or invocation failure becomes an unchecked
                    // IllegalStateException, so run keeps the plain Runnable signature. This
                    // includes an exception thrown inside the task itself, which arrives wrapped
                    // as an InvocationTargetException.
                    throw new IllegalStateException(e);
                }
                return;
        }
    }

    // Builds and runs a library's own (non-public) task class
    private static void runLibraryTask(String className, Class<?>[] types, Object... args) {
        try {
            // Resolves the class by name through the caller's class loader and finds the
            // constructor whose parameter types equal types. It then builds the instance from args
            // in that same order; the instance must implement Runnable, or the cast throws
            // ClassCastException.
            java.lang.reflect.Constructor<?> c = Class.forName(className).getDeclaredConstructor(types);
            // This lets a non-public constructor be called from outside its package.
            c.setAccessible(true);
            ((Runnable) c.newInstance(args)).run();
        } catch (ReflectiveOperationException e) {
            // Checked reflection failures become unchecked here, matching how the default case in
            // run handles them.
            throw new IllegalStateException(e);
        }
    }
}
