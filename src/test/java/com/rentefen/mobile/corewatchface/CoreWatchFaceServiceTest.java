/*
 * Checks the redraw schedule and host-reported state of the core engine, using a
 * KurtWatchFaceService engine whose surface counts each lockCanvas call as a draw. Tests idle the
 * main looper for set spans of simulated time and compare draws and delays; the state checks read
 * the engine's package-private fields directly.
 */
package com.rentefen.mobile.corewatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.watchface.WatchFaceService;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.creativelabs.unpetitmonde.KurtWatchFaceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CoreWatchFaceServiceTest {
    /**
     * Counts lockCanvas calls since the last reset, one per draw.
     */
    private final AtomicInteger _draws = new AtomicInteger();
    private KurtWatchFaceService _service;
    private CoreWatchFaceService.CoreWatchFaceEngine _engine;

    @Before
    public void createEngine() {
        _service = Robolectric.setupService(KurtWatchFaceService.class);
        _engine = _service.onCreateEngine();
        SurfaceHolder holder = mock(SurfaceHolder.class);
        when(holder.lockCanvas()).thenAnswer(call -> {
            _draws.incrementAndGet();
            // A fresh bitmap each time; only the count matters here.
            return new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        });
        _engine.onCreate(holder);
        // With empty properties, neither low-bit ambient nor burn-in protection is set.
        _engine.onPropertiesChanged(new Bundle());
    }

    private int drawsIn(Duration duration) {
        _draws.set(0);
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        return _draws.get();
    }

    /** How far ahead the next redraw is scheduled; lets it fall due and checks that it draws once. */
    private long nextRedrawDelay() {
        // The next task's time minus uptime now is how long until that task falls due; idling
        // exactly that long runs it, and it must draw once.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertEquals(1, drawsIn(Duration.ofMillis(delay)));
        return delay;
    }

    @Test
    public void redrawsEvery333MillisecondsLiveAndEveryMinuteInAmbientWhileVisible() {
        _engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        for (int redraw = 0; redraw < 3; redraw++) {
            long delay = nextRedrawDelay();
            assertTrue("live delay: " + delay, delay > 0 && delay <= 333);
        }

        _engine.onAmbientModeChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The delay runs to the next whole minute of the real clock.
        long delay = nextRedrawDelay();
        // Real wall-clock time plus the delay should land in the first second of a minute: at
        // 12:34:20.250 the delay is about 39750 ms, and the sum mod 60000 is near 0.
        assertTrue("ambient delay: " + delay, (System.currentTimeMillis() + delay) % 60000 < 1000);

        _engine.onVisibilityChanged(false);
        // While hidden the face schedules nothing, so three minutes pass without a draw.
        assertEquals(0, drawsIn(Duration.ofMinutes(3)));
        _engine.onTimeTick();
        // A time tick draws at once even while the face is hidden; a zero idle runs only tasks
        // that are already due.
        assertEquals(1, drawsIn(Duration.ZERO));
    }

    @Test
    public void keepsWhatTheHostReports() {
        _engine.onVisibilityChanged(true);
        // The broadcast carries the new zone as an extra, and the engine must copy it into its
        // Time.
        _service.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asia/Tokyo", _engine._time.timezone);

        _engine.onInterruptionFilterChanged(WatchFaceService.INTERRUPTION_FILTER_NONE);
        assertTrue(_engine._mute);
        // Any filter other than NONE clears mute; NONE minus one serves as such a value.
        _engine.onInterruptionFilterChanged(WatchFaceService.INTERRUPTION_FILTER_NONE - 1);
        assertFalse(_engine._mute);

        Bundle properties = new Bundle();
        properties.putBoolean("low_bit_ambient", true);
        properties.putBoolean("burn_in_protection", true);
        _engine.onPropertiesChanged(properties);
        assertTrue(_engine._lowBitAmbient && _engine._burnIn);

        // A bottom system inset of 30 pixels on a round screen becomes a chin of 30.
        _engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(true).setSystemWindowInsets(Insets.of(0, 0, 0, 30)).build());
        assertTrue(_engine._isRound);
        assertEquals(30, _engine._chin);
    }
}
