/*
 * Exercises the connected bases through small subclasses that record each config handed to
 * updateUiForConfig. Configs are put and read with ConfigWatchFaceUtil through this test's client,
 * and the main looper is idled after each call so that the result callbacks run. The face engine
 * and the config activity must hand on a stored config filled with the default colour and write
 * that filled config back. After that they follow puts at their own path only until they are
 * hidden or stopped, and a UI hidden or stopped before it connects gets nothing. The listener
 * service merges message keys into the config stored at its path.
 */
package com.rentefen.mobile.corewatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.rentefen.mobile.common.utils.ConfigWatchFaceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The connected bases, subclassed as a watch face, its config screen and its listener do. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedBasesTest {
    /**
     * Each base gets its own path, so a put for one never reaches another.
     */
    private static final String FACE = "/test/face", SCREEN = "/test/screen", MESSAGES = "/test/messages";

    /**
     * Fills the colour only when it is absent, so a stored colour survives and a missing one
     * becomes 7.
     */
    private static void fillDefaults(DataMap config) {
        if (!config.containsKey("colour")) {
            config.putInt("colour", 7);
        }
    }

    public static class ConfigFaceService extends ConnectedWatchFaceService {
        final List<DataMap> configs = new ArrayList<>();

        @Override
        public Engine onCreateEngine() {
            return new ConnectedWatchFaceEngine(FACE, 333, 60000) {
                protected void setupDefaultsForMissingConfigFields(DataMap config) { fillDefaults(config); }
                // Records each delivered config in order; the assertions index into this list.
                protected void updateUiForConfig(DataMap config) { configs.add(config); }
                protected void onCanvasCreated(Canvas canvas) {}
                protected void onAmbientChanged() {}
                protected void onMuteChanged() {}
                protected void onVisible() {}
                protected void onInvisible() {}
                protected void drawLive(Canvas canvas) {}
                protected void drawAmbient(Canvas canvas) {}
            };
        }
    }

    public static class ConfigActivity extends ConnectedWatchFaceActivity {
        final List<DataMap> configs = new ArrayList<>();

        public ConfigActivity() {
            super(SCREEN);
        }

        protected void setupDefaultsForMissingConfigFields(DataMap config) { fillDefaults(config); }
        protected void updateUiForConfig(DataMap config) { configs.add(config); }
    }

    public static class ConfigListenerService extends ConnectedWatchFaceConfigListenerService {
        public ConfigListenerService() {
            super(MESSAGES);
        }
    }

    private final GoogleApiClient _client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DataMap config(String key, int value) {
        DataMap config = new DataMap();
        config.putInt(key, value);
        return config;
    }

    private void put(String path, DataMap config) {
        ConfigWatchFaceUtil.putConfigDataItem(_client, path, config);
        idle();
    }

    /**
     * A lambda can't assign a local, so the fetched map goes into a one-slot array; it stays null
     * unless idling runs the callback.
     */
    private DataMap stored(String path) {
        DataMap[] config = new DataMap[1];
        ConfigWatchFaceUtil.fetchConfigDataMap(_client, path, fetched -> config[0] = fetched);
        idle();
        return config[0];
    }

    /** The first config handed on is filled and stored; then puts at path reach it until stop. */
    private void assertFilledThenFollowsPathUntil(Runnable stop, String path, List<DataMap> configs) {
        // The first delivery carries 7 from fillDefaults, and the stored 7 shows that the filled
        // config was written back.
        assertEquals(7, configs.get(0).getInt("colour"));
        assertEquals(7, stored(path).getInt("colour"));
        int seen = configs.size();
        put(path, config("colour", 9));
        assertEquals(seen + 1, configs.size());
        assertEquals(9, configs.get(seen).getInt("colour"));
        // A put at another path must deliver nothing; the final size check, still seen + 1, covers
        // both this put and the one after stop.
        put("/test/other", config("colour", 5));
        stop.run();
        put(path, config("colour", 3));
        assertEquals(seen + 1, configs.size());
    }

    @Test
    public void aShownFaceFillsItsConfigAndFollowsItsPathUntilHidden() {
        // Stored before the face exists, so the first config must hold this size of 2 beside the
        // filled colour 7; the defaults are merged in, not put in place of what is stored.
        put(FACE, config("size", 2));
        ConfigFaceService service = Robolectric.setupService(ConfigFaceService.class);
        CoreWatchFaceService.CoreWatchFaceEngine engine = (CoreWatchFaceService.CoreWatchFaceEngine) service.onCreateEngine();
        engine.onCreate(mock(SurfaceHolder.class));
        engine.onVisibilityChanged(true);
        // Hidden before the looper runs, so the connection completes while the face is hidden and
        // no config may be handed on.
        engine.onVisibilityChanged(false);
        idle();
        assertTrue("hidden while connecting", service.configs.isEmpty());
        engine.onVisibilityChanged(true);
        idle();
        assertEquals(2, service.configs.get(0).getInt("size"));
        assertFilledThenFollowsPathUntil(() -> engine.onVisibilityChanged(false), FACE, service.configs);
    }

    @Test
    public void theConfigScreenFillsItsConfigAndFollowsItsPathFromStartToStop() {
        // Created, started and stopped before idling, so the activity is already stopped when the
        // connection completes.
        ActivityController<ConfigActivity> controller = Robolectric.buildActivity(ConfigActivity.class).create().start().stop();
        idle();
        assertTrue("stopped while connecting", controller.get().configs.isEmpty());
        // restart() takes the stopped activity through onRestart and onStart, so it starts
        // following its path again.
        controller.restart();
        idle();
        assertFilledThenFollowsPathUntil(controller::stop, SCREEN, controller.get().configs);
    }

    /**
     * A mocked message whose payload is the bytes of a DataMap, as a config message carries its
     * keys.
     */
    private static MessageEvent message(String path, DataMap keys) {
        MessageEvent message = mock(MessageEvent.class);
        when(message.getPath()).thenReturn(path);
        when(message.getData()).thenReturn(keys.toByteArray());
        return message;
    }

    @Test
    public void aConfigMessageAtItsPathMergesItsKeysIntoTheStoredConfig() throws Exception {
        DataMap config = config("colour", 7);
        config.putInt("size", 2);
        put(MESSAGES, config);
        ConfigListenerService listener = Robolectric.setupService(ConfigListenerService.class);

        // Colour 9 replaces 7 while the stored size of 2 stays, so the keys are merged, not put in
        // place of the whole config.
        listener.onMessageReceived(message(MESSAGES, config("colour", 9)));
        idle();
        assertEquals(9, stored(MESSAGES).getInt("colour"));
        assertEquals(2, stored(MESSAGES).getInt("size"));

        listener.onMessageReceived(message("/test/elsewhere", config("colour", 5)));
        idle();
        assertEquals(9, stored(MESSAGES).getInt("colour"));
        // Nothing was written at the other path; fetchConfigDataMap hands over an empty map when
        // no item exists there.
        assertFalse(stored("/test/elsewhere").containsKey("colour"));

        listener.onDestroy();
        // The client field is private, so reflection reads it to check that onDestroy disconnected
        // it.
        Field client = ConnectedWatchFaceConfigListenerService.class.getDeclaredField("_googleApiClient");
        client.setAccessible(true);
        assertFalse("connected after destroy", ((GoogleApiClient) client.get(listener)).isConnected());
    }
}
