/*
 * Wraps a task so that any Exception it throws is caught and logged under the TimerManager tag
 * with the task's name instead of propagating. Errors are not caught.
 */
package com.a4x.player.internal;

public final class TimerRunnable implements Runnable {
  public final String name;

  public final Runnable task;

  public TimerRunnable(Runnable task, String name) {
    this.task = task;
    this.name = name;
  }

  @Override
  public final void run() {
    Runnable task = this.task;
    try {
      task.run();
    } catch (Exception e) {
      LiveSdkLogger.e("TimerManager", "schedule error, name:" + name + ", error:" + e.getMessage());
    }
  }
}
