/*
 * Main-thread runnable that reports the owning sign task as failed, app not found, but only when a
 * listener is set.
 */
package com.lf.mm.control.task;

final class AppNotFoundRunnable implements Runnable {
  private SignTask owner;

  AppNotFoundRunnable(SignTask owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.listener != null) {
      owner.listener.onTaskFailed(owner.task, "应用没找到");
    }
  }
}
