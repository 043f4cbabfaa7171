// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.ExecutionException;

/** Future helpers. */
public final class Futures {
    private Futures() {
    }

    // nonCancellationPropagating's resolver: the completer follows the future's outcome
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object dzees_1765941990_0o00OOoOo(ListenableFuture<?> future, CallbackToFutureAdapter.Completer completer) {
        future.addListener(() -> {
            try {
                completer.set(future.get());
            } catch (ExecutionException e) {
                completer.setException(e.getCause() == null ? e : e.getCause());
            } catch (InterruptedException | RuntimeException e) {
                if (future.isCancelled()) {
                    completer.setCancelled();
                } else {
                    completer.setException(e);
                }
            }
        }, Runnable::run);
        return "nonCancellationPropagating[" + future + "]";
    }
}
