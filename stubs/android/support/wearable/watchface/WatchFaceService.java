/*
 * Stand-in for WatchFaceService of the Wear support library (com.google.android.support:wearable),
 * which no registry here serves: only the members that this project calls. The engine keeps what
 * its host reports (visibility, ambient mode) and the style it is given.
 */
package android.support.wearable.watchface;

import android.app.NotificationManager;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;

public abstract class WatchFaceService extends WallpaperService {
    public static final int INTERRUPTION_FILTER_NONE = NotificationManager.INTERRUPTION_FILTER_NONE;
    public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";

    public class Engine extends WallpaperService.Engine {
        private boolean _visible;
        private boolean _ambient;
        private WatchFaceStyle _style;

        /**
         * The style is only kept here; the library's engine passes it on to the system.
         */
        public void setWatchFaceStyle(WatchFaceStyle style) {
            _style = style;
        }

        @Override
        public boolean isVisible() {
            return _visible;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            _visible = visible;
        }

        public boolean isInAmbientMode() {
            return _ambient;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            _ambient = inAmbientMode;
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }
    }
}
