/*
 * Resolves a model name to one of four device constants by matching it, ignoring case, against a
 * name table whose positions index into values().
 */
package com.rentefen.mobile.corewatchface.utils;

import android.util.Log;

enum Device {
    SAMSUNG_GALAXY_GEAR_LIVE,
    SONY_SMART_WATCH_3,
    LG_G_WATCH,
    MOTOROLA_MOTO_360;

    public static Device getDevice(final String modelName) {
        Device device = null;
        // Names are matched case-insensitively; their order follows the enum constants
        final String[] deviceNames = {"Gear Live","SmartWatch 3","G Watch","Moto 360"};
        // A null modelName throws NullPointerException here.
        final String deviceName = modelName.toLowerCase();
        for( int i=0; i< deviceNames.length; i++) {
            final String name = deviceNames[i].toLowerCase();
            if(name.equals(deviceName)) {
                // Position i selects the constant, so "moto 360" matches index 3 and yields
                // MOTOROLA_MOTO_360; no match leaves device null.
                device = Device.values()[i];
                break;
            }
        }
        if( device == null ) {
            Log.i("MM", "Couldn't find: " + deviceName);
        }
        return device;
    }
};
