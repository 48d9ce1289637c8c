/*
 * Stand-in for WatchFaceStyle of the Wear support library (com.google.android.support:wearable),
 * which no registry here serves: the builder calls that this project makes, kept in a Bundle.
 */
package android.support.wearable.watchface;

import android.app.Service;
import android.os.Bundle;

/**
 * Builder setters only record each value in a Bundle under a key, and the Service passed to the
 * Builder is ignored, whereas the library uses it to name the watch face component.
 */
public class WatchFaceStyle {
    public static final int PEEK_MODE_SHORT = 1;
    public static final int BACKGROUND_VISIBILITY_INTERRUPTIVE = 0;
    public static final int PROTECT_HOTWORD_INDICATOR = 2;

    private final Bundle _values;

    private WatchFaceStyle(Bundle values) {
        _values = values;
    }

    public static class Builder {
        private final Bundle _values = new Bundle();

        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int peekMode) {
            _values.putInt("cardPeekMode", peekMode);
            return this;
        }

        public Builder setBackgroundVisibility(int backgroundVisibility) {
            _values.putInt("backgroundVisibility", backgroundVisibility);
            return this;
        }

        public Builder setViewProtection(int viewProtection) {
            _values.putInt("viewProtection", viewProtection);
            return this;
        }

        public Builder setShowSystemUiTime(boolean showSystemUiTime) {
            _values.putBoolean("showSystemUiTime", showSystemUiTime);
            return this;
        }

        public Builder setStatusBarGravity(int statusBarGravity) {
            _values.putInt("statusBarGravity", statusBarGravity);
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(_values);
        }
    }
}
