package com.rentefen.mobile.corewatchface.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Decodes the drawable at its own pixel size, not scaled to the screen density.
     */
    public static Bitmap loadImage(int id, Resources res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With no scaling, pixel coordinates within the image hold the same on any density.
        options.inScaled = false;
        return BitmapFactory.decodeResource(res, id, options);
    }
}
