package com.rentefen.mobile.corewatchface.animation.ui;

import android.text.format.DateUtils;
import android.text.format.Time;

/**
 * Allows one update per period of local time, read from the given Time at each call.
 */
public class UpdateThrottler {

    public enum UpdateFrequency {
        HOUR(DateUtils.HOUR_IN_MILLIS);

        private final long _millis;

        UpdateFrequency(long millis) {
            _millis = millis;
        }
    }

    private final Time _time;
    private final UpdateFrequency _frequency;
    /**
     * No real period equals Long.MIN_VALUE, so the first call always returns true.
     */
    private long _lastPeriod = Long.MIN_VALUE;

    public UpdateThrottler(Time time, UpdateFrequency frequency) {
        _time = time;
        _frequency = frequency;
    }

    /**
     * True on the first call in each period of the Time, false on the others.
     */
    public boolean shouldUpdate() {
        // gmtoff is in seconds; with +05:30 it adds 19,800,000 ms, so hours start at half past in
        // UTC.
        long localMillis = _time.toMillis(false) + _time.gmtoff * DateUtils.SECOND_IN_MILLIS;
        // floorDiv keeps times before the epoch in the right period.
        long period = Math.floorDiv(localMillis, _frequency._millis);
        if (period == _lastPeriod) {
            return false;
        }
        _lastPeriod = period;
        return true;
    }

    /**
     * Makes the next shouldUpdate() true.
     */
    public void reset() {
        _lastPeriod = Long.MIN_VALUE;
    }
}
