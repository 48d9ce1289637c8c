/*
 * Maps a watch model name to a banding level by resolving it to a Device, then choosing a fixed
 * level per device; names Device cannot resolve keep the caller's default.
 */
package com.rentefen.mobile.corewatchface.utils;

public class BandingUtils {

    public enum BandingLevel {
        NONE,
        LOW,
        HIGH
    }

    /**
     * For example, "g watch" resolves to LG_G_WATCH and returns HIGH, while an unrecognized name
     * returns defaultLevel unchanged.
     */
    public static BandingLevel getBandingLevel(final String deviceName, final BandingLevel defaultLevel) {
        BandingLevel retLevel = defaultLevel;
        final Device device = Device.getDevice(deviceName);
        if (device != null) {
            switch (device) {
                case MOTOROLA_MOTO_360:
                    retLevel = BandingLevel.NONE;
                    break;
                case LG_G_WATCH:
                    retLevel = BandingLevel.HIGH;
                    break;
                case SAMSUNG_GALAXY_GEAR_LIVE:
                    retLevel = BandingLevel.NONE;
                    break;
                case SONY_SMART_WATCH_3:
                    retLevel = BandingLevel.LOW;
                    break;
            }
        }
        return retLevel;
    }
}
