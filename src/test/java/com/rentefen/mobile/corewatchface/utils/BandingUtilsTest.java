/*
 * Checks getBandingLevel, which maps a device model name to a banding level and falls back to the
 * given default.
 */
package com.rentefen.mobile.corewatchface.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BandingUtilsTest {

    @Test
    public void knownModelsInAnyCaseGetTheirLevelAndOthersTheDefault() {
        // Case doesn't matter: upper-case and lower-case names both match, and a known model
        // ignores the default that is passed.
        assertEquals(BandingUtils.BandingLevel.HIGH, BandingUtils.getBandingLevel("G WATCH", BandingUtils.BandingLevel.NONE));
        assertEquals(BandingUtils.BandingLevel.LOW, BandingUtils.getBandingLevel("smartwatch 3", BandingUtils.BandingLevel.HIGH));
        assertEquals(BandingUtils.BandingLevel.NONE, BandingUtils.getBandingLevel("Moto 360", BandingUtils.BandingLevel.HIGH));
        assertEquals(BandingUtils.BandingLevel.NONE, BandingUtils.getBandingLevel("Gear Live", BandingUtils.BandingLevel.LOW));
        // A model that isn't known returns the default, here LOW.
        assertEquals(BandingUtils.BandingLevel.LOW, BandingUtils.getBandingLevel("Pixel Watch", BandingUtils.BandingLevel.LOW));
    }
}
