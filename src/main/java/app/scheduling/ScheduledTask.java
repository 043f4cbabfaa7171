package app.scheduling;

/**
 * A unit of work that the scheduler runs.
 */
public interface ScheduledTask {

    void run();

    // Runs the task now, on the calling thread
    static void runTask(ScheduledTask task) {
        task.run();
    }
}
