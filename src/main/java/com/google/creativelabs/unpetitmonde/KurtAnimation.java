/*
 * Describes one time-of-day sprite-sheet animation as an id, a bitmap resource, an XML frame
 * resource and an hour window. The watch face engine uses shouldBeActive to pick the entry for the
 * current hour. It uses isSame to skip reloading when the chosen id has not changed. It calls
 * setAnimationSpriteSheet to load the bitmap and frame data into a shared SpriteSheetAnimation.
 */
package com.google.creativelabs.unpetitmonde;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.text.format.Time;

import com.rentefen.mobile.corewatchface.animation.ui.SpriteSheetAnimation;
import com.rentefen.mobile.corewatchface.utils.BitmapUtils;

public class KurtAnimation {
    private String _id;
    private int _drawableId, _xmlId, _startTime, _endTime;

    // --------------------------------------------------------------------------------------------
    // Constructor.
    // --------------------------------------------------------------------------------------------
    public KurtAnimation ( String id, int drawableId, int xmlId, int startTime, int endTime )
    {
        _id = id;
        _drawableId = drawableId;
        _xmlId = xmlId;
        _startTime = startTime;
        _endTime = endTime;
    }

    // --------------------------------------------------------------------------------------------
    // Returns true whether animation should be shown on time moment.
    // --------------------------------------------------------------------------------------------
    public boolean shouldBeActive ( Time time )
    {
        // The window is half-open: with start 5 and end 11, hours 5 to 10 are active and hour 11
        // is not, so windows sharing a boundary never overlap.
        return time.hour >= _startTime && time.hour < _endTime;
    }

    // --------------------------------------------------------------------------------------------
    // Method which creates SpriteSheet for animation and sets it.
    // --------------------------------------------------------------------------------------------
    public void setAnimationSpriteSheet ( SpriteSheetAnimation spriteSheet, Resources res )
    {
        // The bitmap is decoded on each call; the engine calls this only when the chosen
        // animation's id changes.
        Bitmap bitmap = BitmapUtils.loadImage(_drawableId, res);
        XmlResourceParser rawFrames = res.getXml(_xmlId);
        spriteSheet.setSpriteSheet(_id, bitmap, rawFrames);
    }

    public String getId ()
    {
        return _id;
    }

    public boolean isSame ( KurtAnimation animation )
    {
        // Compares ids only, so two entries with the same id but different hours count as the
        // same; a null argument gives false.
        return animation != null ? _id.equals(animation.getId()) : false;
    }
}
