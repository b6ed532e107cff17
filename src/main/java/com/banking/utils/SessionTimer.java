package com.banking.utils;

import com.banking.listeners.SessionTimeoutListener;
import com.ifs.banking.fiid3958.R;

import java.util.Timer;

/**
 * Utility class for tracking user idle time.
 */
public final class SessionTimer {
    /** Default time that can elapse when there is no user activity. */
    public static final int sessionTimeOutMillis = AppUtils.getInteger(R.integer.session_time_out) * 1000 * 60;
    /**
     * Both timeouts are configured in minutes and converted to milliseconds; for example, 15
     * becomes 900000.
     */
    public static final int mfaSessionTimeOutMillis = AppUtils.getInteger(R.integer.mfa_session_time_out) * 1000 * 60;
    private static SessionTimer instance;

    /** Interval between time-runs-out checks. */
    final int checkIntervalMillis = 30000;

    /** Listener to notify when the session must timeout. */
    public SessionTimeoutListener timeoutListener;

    /** The number of milliseconds the session has been idle since the last reset. */
    public long idleMillis = 0;
    /** The number of milliseconds that have passed. */
    public long totalMillis;
    /** Timer to check how much time has passed. */
    private Timer timer = null;
    /** Maximum time allowed to elapse between user inactivity to fire an onTimeout() event. */
    public int timeoutMillis = sessionTimeOutMillis;

    /**
     * Singleton private constructor.
     */
    private SessionTimer() {
    }

    /**
     * Lazily creates the single instance on first call.
     */
    public static SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

    /**
     * Resets the time that has been idle since the last reset to 0.
     */
    public synchronized void resetIdleTimer() {
        idleMillis = 0;
    }

    /**
     * Creates a timer if one hasn't been created and starts it.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // The task runs once, not repeatedly. SessionTimerTask restarts the timer after each
            // check, so checks repeat every 30 seconds until a timeout fires.
            timer.schedule(new SessionTimerTask(this), checkIntervalMillis);
        }
    }

    /**
     * Stops currently running timer and starts a new one.
     */
    public synchronized void restartTimer() {
        // Cancel first, because startTimer does nothing while a timer reference exists.
        stopTimer();
        startTimer();
    }

    /**
     * Stops currently running timer and sets the timer reference to null.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Resets the milliseconds that have been elapsed to 0.
     */
    public void resetElapsed() {
        // Clears both counters, unlike resetIdleTimer, which clears only idleMillis.
        totalMillis = 0;
        idleMillis = 0;
    }
}
