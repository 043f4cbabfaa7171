// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.impl.utils;

import java.util.concurrent.CountDownLatch;

/** Thread helpers. */
public final class Threads {
    private Threads() {
    }

    // Body of runOnMainSync's posted task: runs the task, then releases the waiting thread
    public static void dzees_1765941990_0o00OOoOo(Runnable task, CountDownLatch latch) {
        try {
            task.run();
        } finally {
            latch.countDown();
        }
    }
}
