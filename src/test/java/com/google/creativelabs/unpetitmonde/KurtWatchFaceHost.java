/*
 * Runs the watch face once at the machine's current time and saves what it drew. The engine draws
 * into one 400 by 400 bitmap, first for five simulated seconds in live mode and then for a
 * simulated minute in ambient mode. Each state is written out as a PNG, and the time shown is
 * printed.
 */
package com.google.creativelabs.unpetitmonde;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.SurfaceHolder;

import com.rentefen.mobile.corewatchface.CoreWatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the watch face with Robolectric as its Wear OS host, at the machine's time now:
 * mvn test -Dtest=KurtWatchFaceHost. Writes target/watchface/live.png and ambient.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KurtWatchFaceHost {

    @Test
    public void run() throws Exception {
        // Robolectric keeps its own clock, so it is set to the real one for the face to show the
        // time now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        KurtWatchFaceService service = Robolectric.setupService(KurtWatchFaceService.class);
        CoreWatchFaceService.CoreWatchFaceEngine engine = service.onCreateEngine();

        Bitmap screen = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        SurfaceHolder holder = mock(SurfaceHolder.class);
        // Every lock wraps the same bitmap, so each draw lands in screen and the last draw is what
        // gets saved.
        when(holder.lockCanvas()).thenAnswer(call -> new Canvas(screen));
        engine.onCreate(holder);
        engine.onPropertiesChanged(new Bundle());
        engine.onVisibilityChanged(true);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        File live = save(screen, "live.png");
        engine.onAmbientModeChanged(true);
        // A minute of looper time covers the next whole-minute ambient redraw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        File ambient = save(screen, "ambient.png");
        engine.onVisibilityChanged(false);

        Time shown = new Time();
        shown.setToNow();
        System.out.println("Live: " + live + "\nAmbient: " + ambient + "\nTime shown: " + shown.format("%a %e %H:%M %Z"));
    }

    private static File save(Bitmap screen, String name) throws Exception {
        File file = new File("target/watchface", name);
        // The path is relative to the working directory, and its folder is made when it is
        // missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
