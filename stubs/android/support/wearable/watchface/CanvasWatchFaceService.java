/*
 * Stand-in for CanvasWatchFaceService of the Wear support library (com.google.android.support:wearable),
 * which no registry here serves: only the members that this project calls. invalidate() schedules one
 * draw on the main looper into the canvas of the surface that onCreate was given.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    public class Engine extends WatchFaceService.Engine {
        private final Handler _handler = new Handler(Looper.getMainLooper());
        private SurfaceHolder _holder;
        private boolean _drawPending;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            _holder = holder;
        }

        public void invalidate() {
            if (!_drawPending) {
                _drawPending = true;
                _handler.post(this::draw);
            }
        }

        private void draw() {
            _drawPending = false;
            Canvas canvas = _holder.lockCanvas();
            try {
                onDraw(canvas);
            } finally {
                _holder.unlockCanvasAndPost(canvas);
            }
        }

        /**
         * Takes no bounds here, unlike the library's onDraw(Canvas, Rect).
         */
        public void onDraw(Canvas canvas) {
        }
    }
}
