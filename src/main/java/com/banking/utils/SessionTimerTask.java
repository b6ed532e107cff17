package com.banking.utils;

import java.util.TimerTask;

/**
 * Timer task that fires the onTimeout() event when no user activity has occurred for the duration specified.
 */
final class SessionTimerTask extends TimerTask {
    /** Reference to the SessionTimer. */
    final SessionTimer owner;

    /**
     * Constructor.
     * @param owner SessionTimer that spawned this task.
     */
    SessionTimerTask(SessionTimer owner) {
        this.owner = owner;
    }

    /**
     * Executed on the timer elapsed.
     */
    @Override
    public final void run() {
        // Each check adds 30000 ms, so a 900000 ms timeout fires on the 32nd check. After firing,
        // no new timer is scheduled.
        if (owner.idleMillis > owner.timeoutMillis) {
            owner.idleMillis = 0;
            if (owner.timeoutListener != null) {
                owner.timeoutListener.onTimeout();
            }
        } else {
            // Under the lock resetIdleTimer takes, so a reset on the UI thread is not lost.
            synchronized (owner) {
                owner.idleMillis += owner.checkIntervalMillis;
            }
            owner.restartTimer();
        }
    }
}
