package app.work;

/**
 * Runs background work; failures of a task go to its Listener.
 */
public final class TaskDispatcher {

    private TaskDispatcher() {
    }

    /** Gets what a task threw. */
    public interface Listener {
        void handle(Throwable throwable);
    }
}
