/*
 * Checks what the watch face draws by reading pixels of its 400 by 400 screen through a 320 by 320
 * design grid scaled by 1.25. Each test shows the face at a fixed local time and idles the main
 * looper so that redraws run. Live mode must play the hour's sheet under the seconds ring, time
 * and date; ambient mode draws over a gradient, and low-bit ambient over black.
 */
package com.google.creativelabs.unpetitmonde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.SurfaceHolder;

import com.rentefen.mobile.corewatchface.CoreWatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KurtWatchFaceServiceTest {
    /**
     * The colour expected where the sheet shows in live mode; ambient mode must not show it at the
     * top.
     */
    private static final int NOON = 0xFF2E7D32;
    /**
     * The radius of the seconds ring in design units, 137.5 screen pixels.
     */
    private static final double RING = 110;

    private final Bitmap _screen = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);

    /** Shows the face at 13:00:30 local time, as its host would, and lets it draw once. */
    private CoreWatchFaceService.CoreWatchFaceEngine show(boolean lowBitAmbient) {
        // GregorianCalendar builds the instant in the default zone, which the face also reads, so
        // the local hour is 13 in any zone.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2026, 11, 12, 13, 0, 30).getTimeInMillis());
        CoreWatchFaceService.CoreWatchFaceEngine engine = Robolectric.setupService(KurtWatchFaceService.class).onCreateEngine();
        SurfaceHolder holder = mock(SurfaceHolder.class);
        when(holder.lockCanvas()).thenAnswer(call -> new Canvas(_screen));
        engine.onCreate(holder);
        Bundle properties = new Bundle();
        properties.putBoolean("low_bit_ambient", lowBitAmbient);
        engine.onPropertiesChanged(properties);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    /** The colour at a point of the 320 by 320 design space. */
    private int at(double x, double y) {
        // The screen is 1.25 times the design grid: (160, 30) reads pixel (200, 37) after
        // truncation.
        return _screen.getPixel((int) (x * 1.25), (int) (y * 1.25));
    }

    /** The colour on the seconds ring at a drawn angle, 0 at the top and clockwise. */
    private int onRing(double degree) {
        // Subtracting 90 puts 0 degrees at the top: 0 gives (160, 50), and 180 gives (160, 270),
        // the 30-second point.
        double radians = Math.toRadians(degree - 90);
        return at(160 + Math.cos(radians) * RING, 160 + Math.sin(radians) * RING);
    }

    private static boolean white(int color) {
        return Color.red(color) > 200 && Color.green(color) > 200 && Color.blue(color) > 200;
    }

    private int whiteAlong(int y, int fromX, int toX) {
        int count = 0;
        for (int x = fromX; x < toX; x++) {
            count += white(at(x, y)) ? 1 : 0;
        }
        return count;
    }

    /** One row of screen pixels across the time. */
    private int[] timeRow() {
        int[] row = new int[320];
        // Reads screen pixels x 40 to 359 on screen row 200, which is design row 160, the centre.
        _screen.getPixels(row, 0, 320, 40, 200, 320, 1);
        return row;
    }

    @Test
    public void liveModePlaysTheSheetOfTheHourOnceUnderCrossSecondsTimeAndDate() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        show(false);
        // The first frame of the noon sheet leaves the top clear; the seconds dot stands at 30 s.
        assertTrue(white(at(160, 30)));
        // At 30 seconds the dot stands at 180 degrees, the bottom of the ring: 160 + 110 = 270.
        assertTrue(white(at(160, 270)));

        // The sheet plays on to its end frame and rests there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Each 333 ms step is one live redraw; the top keeps the sheet's colour, so the animation
        // stays on its end frame and does not restart.
        for (int draw = 0; draw < 4; draw++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(333));
            assertEquals(NOON, at(160, 30));
        }
        assertTrue(white(at(160, 50)));
        // Passed seconds are ticked; the mask cuts the ring at the upper right.
        assertTrue(white(onRing(140)));
        // After about 35 seconds, 40 degrees (about 6.7 s) and 140 degrees (about 23.3 s) have
        // both passed, so only the mask explains why they differ.
        assertEquals(NOON, onRing(40));
        // More than 40 white points on design row 170 show that the time is drawn; the shorter
        // span on row 240 checks the date.
        assertTrue(whiteAlong(170, 20, 300) > 40);
        assertTrue(whiteAlong(240, 110, 210) > 5);

        // The time follows the phone's 12 or 24 hour setting.
        int[] time24 = timeRow();
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(333));
        // At 13:00 a 12-hour clock shows 1 instead of 13, so the row must change after one redraw.
        assertFalse(Arrays.equals(time24, timeRow()));
    }

    @Test
    public void ambientModeDrawsTimeAndDateOverTheGradient() {
        CoreWatchFaceService.CoreWatchFaceEngine engine = show(false);
        engine.onAmbientModeChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Color.BLACK, _screen.getPixel(200, 0));
        // The top is black and the bottom is red above 0x28, so the gradient runs down from black.
        assertTrue(Color.red(_screen.getPixel(200, 399)) > 0x28);
        assertNotEquals(NOON, at(160, 30));
        assertTrue(whiteAlong(170, 20, 300) > 40);
        assertTrue(whiteAlong(240, 110, 210) > 5);
    }

    @Test
    public void lowBitAmbientModeDrawsOverPlainBlack() {
        CoreWatchFaceService.CoreWatchFaceEngine engine = show(true);
        engine.onAmbientModeChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        // Low-bit ambient gets no gradient, so even the bottom row is black.
        assertEquals(Color.BLACK, _screen.getPixel(200, 399));
        assertTrue(whiteAlong(170, 20, 300) > 40);
    }
}
