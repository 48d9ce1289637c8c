package com.rentefen.mobile.corewatchface.animation.ui;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the frames of one sprite sheet once, one frame a draw, each drawn over the whole canvas.
 */
public class SpriteSheetAnimation {
    /**
     * Frames are scaled to the canvas size, and filtering smooths that scaling.
     */
    private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<Rect> _frames = new ArrayList<>();
    private Bitmap _sheet;
    private int _frame;
    private boolean _animating;

    /**
     * Takes the sheet and its frame rectangles, in play order, from the frame xml:
     * &lt;frames&gt;&lt;frame x="0" y="0" w="64" h="64" /&gt;...&lt;/frames&gt;, in the sheet's pixels.
     */
    public void setSpriteSheet(String id, Bitmap sheet, XmlResourceParser frames) {
        _sheet = sheet;
        _frames.clear();
        // A new sheet stops any running animation; _frame is reset only by startAnimation.
        _animating = false;
        try {
            // Reading starts from the current event, so a parser already inside the document is
            // read from there.
            for (int event = frames.getEventType(); event != XmlPullParser.END_DOCUMENT; event = frames.next()) {
                if (event == XmlPullParser.START_TAG && "frame".equals(frames.getName())) {
                    int x = getInt(frames, "x");
                    int y = getInt(frames, "y");
                    // Rect takes right and bottom, so x="0" y="0" w="64" h="64" gives (0, 0, 64,
                    // 64).
                    _frames.add(new Rect(x, y, x + getInt(frames, "w"), y + getInt(frames, "h")));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A missing attribute makes parseInt throw NumberFormatException, which is not caught
            // here but still closes the parser.
            throw new IllegalArgumentException("Unreadable frames of sprite sheet " + id, e);
        } finally {
            // The parser is closed on every path, so each parser serves one call only.
            frames.close();
        }
    }

    private static int getInt(XmlResourceParser parser, String name) {
        return Integer.parseInt(parser.getAttributeValue(null, name));
    }

    public void startAnimation() {
        _frame = 0;
        _animating = true;
    }

    public boolean isAnimating() {
        return _animating;
    }

    /**
     * With no frames this is -1.
     */
    public int getEndFrame() {
        return _frames.size() - 1;
    }

    /**
     * Draws the current frame and moves one frame on; the animation ends with its last frame.
     */
    public void draw(Canvas canvas) {
        // Needs at least one frame, since an empty list throws here.
        drawFrame(canvas, _frame);
        // Once the end frame is reached, _frame stays there and later draws repeat it.
        if (_frame < getEndFrame()) {
            _frame++;
        } else {
            _animating = false;
        }
    }

    public void drawFrame(Canvas canvas, int frame) {
        // The source rectangle is stretched over the whole canvas whatever its aspect.
        canvas.drawBitmap(_sheet, _frames.get(frame), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), _paint);
    }
}
