/*
 * Drives UpdateThrottler with one Time that is moved between calls, checking that it allows one
 * update per local hour and one more after reset.
 */
package com.rentefen.mobile.corewatchface.animation.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateThrottlerTest {

    @Test
    public void updatesOncePerHourOfTheTimeAndAgainAfterReset() {
        Time time = new Time();
        // Time.set takes second, minute and hour first: 10:00:00 here, then 10:59:59, then
        // 11:00:00.
        time.set(0, 0, 10, 12, 11, 2026);
        UpdateThrottler throttler = new UpdateThrottler(time, UpdateThrottler.UpdateFrequency.HOUR);
        assertTrue(throttler.shouldUpdate());
        time.set(59, 59, 10, 12, 11, 2026);
        assertFalse(throttler.shouldUpdate());
        time.set(0, 0, 11, 12, 11, 2026);
        assertTrue(throttler.shouldUpdate());
        throttler.reset();
        assertTrue(throttler.shouldUpdate());
        // Reset allows a single update; the next call in the same hour is refused again.
        assertFalse(throttler.shouldUpdate());
    }
}
