/*
 * Runs a Wear watch face that plays an hour-dependent sprite-sheet animation under a time, date
 * and seconds ring. Both drawing modes paint into an off-screen 320x320 bitmap, erase it through a
 * mask with DST_OUT, and draw that bitmap scaled onto the real canvas. onVisible picks the
 * animation for the current hour, reloads the sheet only when its id changes, and starts playback
 * when the hourly throttler allows. drawLive calls onVisible itself on a frame where no animation
 * is loaded yet. Drawing depends on paints and bitmaps built in onCreate and on the size, scale
 * and background paint set in onCanvasCreated.
 */
package com.google.creativelabs.unpetitmonde;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;

import com.rentefen.mobile.corewatchface.CoreWatchFaceService;
import com.rentefen.mobile.corewatchface.animation.ui.SpriteSheetAnimation;
import com.rentefen.mobile.corewatchface.animation.ui.UpdateThrottler;
import com.rentefen.mobile.corewatchface.utils.PaintUtils;

public class KurtWatchFaceService extends CoreWatchFaceService {

    @Override
    public KurtWatchFaceEngine onCreateEngine() {
        return new KurtWatchFaceEngine();
    }

    // --------------------------------------------------------------------------------------------
    // KurtWatchFaceEngine class which implements watch face behavior.
    // --------------------------------------------------------------------------------------------
    private class KurtWatchFaceEngine extends CoreWatchFaceService.CoreWatchFaceEngine {
        /**
         * Radius, in 320-unit content coordinates, of the ring that holds the cross, the seconds
         * ticks and the dot.
         */
        static final float _RADIUS = 110f;
        /**
         * Equals _RADIUS squared (110 × 110).
         */
        static final float _RADIUS_2 = 12100f;
        /**
         * Equals twice _RADIUS_2.
         */
        static final float _RADIUS_4 = 24200f;
        static final float _STROKE_WIDTH = 11f;
        /**
         * Equals _STROKE_WIDTH squared (11 × 11).
         */
        static final float _STROKE_WIDTH_2 = 121f;
        /**
         * The time text's visual centre sits 8 units below the content centre, at y = 168.
         */
        static final float _TIME_OFFSET = 8f;
        /**
         * Radius of the dot marking the current second.
         */
        static final float _DOT_RADIUS = 7f;
        /**
         * The date's visual centre sits 80 units below the content centre, at y = 240.
         */
        static final float _DATE_OFFSET = 80f;

        /**
         * Shared by the cross, ticks, dot and mask pass, so each user sets its own style, stroke
         * and xfermode first.
         */
        Paint _paint;
        Paint _timePaint;
        Paint _datePaint;
        Paint _ambientBackgroundPaint;
        Paint _contentPaint;

        SpriteSheetAnimation _spriteSheetAnimation;
        UpdateThrottler _animationUpdateThrottler;
        KurtAnimation[]  _animations;
        KurtAnimation    _currentAnimation;

        Bitmap _mask;
        Bitmap _contentBitmap;

        Canvas _content;

        int _width, _height;
        int _centerX, _centerY;
        /**
         * Maps 320-unit content coordinates to device pixels.
         */
        float _scale;

        // ----------------------------------------
        // Constructor. Sets the update intervals to 333 ms and one minute.
        // ----------------------------------------
        private KurtWatchFaceEngine () {
            super(333, DateUtils.MINUTE_IN_MILLIS);
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            // The system clock is hidden because the face draws its own time.
            setWatchFaceStyle(new WatchFaceStyle.Builder( KurtWatchFaceService.this )
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setViewProtection(WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                    .setShowSystemUiTime(false)
                    .setStatusBarGravity( Gravity.TOP | Gravity.LEFT )
                    .build()
            );

            _paint = PaintUtils.createFillPaint(Color.WHITE);

            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Cisgender.otf");
            _timePaint = PaintUtils.createTypePaint(type, 131f, Color.WHITE);
            _timePaint.setLetterSpacing(0);

            type = Typeface.createFromAsset(getAssets(), "fonts/Milkrun.ttf");
            _datePaint = PaintUtils.createTypePaint(type, 26.25f, Color.WHITE);
            _datePaint.setLetterSpacing(0);

            // Its opaque areas are later erased from the content bitmap.
            _mask = BitmapFactory.decodeResource( getResources(), R.drawable.mask );

            // The fixed 320x320 buffer matches the logical size set in onCanvasCreated, so all
            // content is laid out in 320-unit coordinates.
            _contentBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
            _content = new Canvas(_contentBitmap);
            _contentPaint = new Paint();
            _contentPaint.setFilterBitmap(true);
            _contentPaint.setAntiAlias(true);

            // Entries are checked in order and together cover hours 0 to 23 without gaps. Night
            // appears twice, with the same id, so passing midnight does not reload the sheet.
            _animations = new KurtAnimation[] {
                new KurtAnimation("night", R.drawable.night, R.xml.night, 0, 5),
                new KurtAnimation("sunrise", R.drawable.sunrise, R.xml.sunrise, 5, 11),
                new KurtAnimation("noon", R.drawable.noon, R.xml.noon, 11, 16),
                new KurtAnimation("sunset", R.drawable.sunset, R.xml.sunset, 16, 20),
                new KurtAnimation("night", R.drawable.night, R.xml.night, 20, 24),
            };

            _spriteSheetAnimation = new SpriteSheetAnimation();
            // Gates, at hourly frequency against _time, whether onVisible restarts playback.
            _animationUpdateThrottler = new UpdateThrottler( _time, UpdateThrottler.UpdateFrequency.HOUR );
        }

        @Override
        protected void onCanvasCreated(Canvas canvas) {
            _width = 320;
            _height = 320;
            // With 320 both centres are 160.
            _centerX = (int) ( _width * 0.5f );
            _centerY = (int) ( _height * 0.5f );
            // A 400-pixel-wide canvas gives a scale of 1.25.
            _scale = (float) canvas.getWidth() / _width;

            // Shared ambient resources.
            _ambientBackgroundPaint = new Paint();
            _ambientBackgroundPaint.setStyle(Paint.Style.FILL);
            _ambientBackgroundPaint.setDither(true);
            // The gradient uses unscaled pixels because drawAmbient paints the background before
            // scaling; below y = 320, CLAMP keeps the dark grey.
            if ( _lowBitAmbient )
            {
                _ambientBackgroundPaint.setColor( Color.BLACK );
            }
            else
            {
                Shader shader = new LinearGradient(
                        0, 0,
                        0, _height,
                        Color.BLACK, 0xFF333333,
                        Shader.TileMode.CLAMP
                );
                _ambientBackgroundPaint.setShader(shader);
            }
        }

        @Override
        protected void onVisible() {
            // Nothing changes while a run is playing, so an hour change during playback is picked
            // up on a later call.
            if ( !_spriteSheetAnimation.isAnimating() ) {
                KurtAnimation anim = getAnimationForTime();
                // On the first call _currentAnimation is null, so isSame returns false and the
                // sheet is loaded.
                if ( anim.isSame( _currentAnimation ) == false ) {
                    _currentAnimation = anim;
                    _currentAnimation.setAnimationSpriteSheet(_spriteSheetAnimation, getResources());
                    _animationUpdateThrottler.reset();
                }
                if ( _animationUpdateThrottler.shouldUpdate() ) {
                    _spriteSheetAnimation.startAnimation();
                }
                invalidate();
            }
        }

        @Override
        protected void onInvisible() {

        }

        @Override
        protected void onAmbientChanged() {
            // Only low-bit screens toggle anti-aliasing, off in ambient and on otherwise. Only
            // _paint is affected; the text paints keep theirs.
            if (_lowBitAmbient) {
                boolean antiAlias = !isInAmbientMode();

                _paint.setAntiAlias(antiAlias);
            }
        }

        @Override
        protected void onMuteChanged() {

        }

        // --------------------------------------------------------------------------------------------
        // Renders watch face in ambient mode.
        // --------------------------------------------------------------------------------------------
        @Override
        protected void drawAmbient( Canvas canvas ) {
            canvas.drawRect( 0, 0, canvas.getWidth(), canvas.getHeight(), _ambientBackgroundPaint );
            canvas.scale( _scale, _scale );

            // Follows the system 24-hour setting: 14:05 formats as "14:05" with %H or "02:05" with
            // %I.
            String hourFormat = DateFormat.is24HourFormat( KurtWatchFaceService.this.getBaseContext() ) ? "%H" : "%I" ;
            String timeString = _time.format( hourFormat + ":%M" );
            // %a is the abbreviated weekday and %e the space-padded day, so a Monday the 5th gives
            // "MON  5".
            String dateString = _time.format("%a %e").toUpperCase();

            // Clear the content canvas.
            _content.drawColor( Color.TRANSPARENT, PorterDuff.Mode.CLEAR );

            // Draw time.
            _content.drawText( timeString, _centerX, getTextCenterToDraw( timeString, _centerY + _TIME_OFFSET, _timePaint ), _timePaint );

            // Draw date.
            _content.drawText(dateString, _centerX, getTextCenterToDraw(dateString, _centerY + _DATE_OFFSET, _datePaint), _datePaint);

            // DST_OUT erases the content wherever the mask has alpha. The xfermode is cleared
            // afterwards because _paint is reused for the ring drawing on the next frame.
            _paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.DST_OUT) );
            _content.drawBitmap( _mask, 0, 0, _paint );
            _paint.setXfermode(null);

            // Drawn after canvas.scale, so the 320-unit bitmap fills the device canvas.
            canvas.drawBitmap( _contentBitmap, 0, 0, _contentPaint );
        }

        // --------------------------------------------------------------------------------------------
        // Renders watch face in live mode.
        // --------------------------------------------------------------------------------------------
        @Override
        protected void drawLive( Canvas canvas ) {
            // The white fill sits under the animation frames.
            canvas.drawColor(Color.WHITE);

            //Ensure animation is started
            if ( _currentAnimation == null ) {
                // Covers a live frame drawn before any onVisible: it loads the current sheet and
                // may start it.
                onVisible();
            }

            // Draw animation.
            if ( _spriteSheetAnimation.isAnimating() ) {
                _spriteSheetAnimation.draw( canvas );
            }
            else {
                // After playback ends, the end frame stays on screen.
                _spriteSheetAnimation.drawFrame( canvas, _spriteSheetAnimation.getEndFrame() );
            }

            // Scaling comes after the sprite drawing, so the animation is drawn unscaled and only
            // the content bitmap is scaled.
            canvas.scale( _scale, _scale );

            int _seconds = Integer.parseInt( _time.format("%S") );
            // Each second is 6 degrees, so 45 s gives 270 degrees and 0 s gives 0.
            float _degree = _seconds * 6f;

            String hourFormat = DateFormat.is24HourFormat( KurtWatchFaceService.this.getBaseContext() ) ? "%H" : "%I" ;
            String timeString = _time.format( hourFormat + ":%M" );
            String dateString = _time.format("%a %e").toUpperCase();

            // Clear the content canvas.
            _content.drawColor( Color.TRANSPARENT, PorterDuff.Mode.CLEAR );

            // Draw cross.
            drawCross( _content );

            // Draw seconds arc and dot.
            _content.rotate( - 90, _centerX, _centerY );
            // The -90 rotation makes angle 0 point to twelve o'clock, because drawPath and
            // drawCircle measure from the positive x axis. The rotation is undone before the text
            // is drawn.
            drawPath( _content, _degree );
            drawCircle( _content, _degree );
            _content.rotate( 90, _centerX, _centerY );

            // Draw time.
            _content.drawText( timeString, _centerX, getTextCenterToDraw( timeString, _centerY + _TIME_OFFSET, _timePaint ), _timePaint );

            // Draw date.
            _content.drawText( dateString, _centerX, getTextCenterToDraw( dateString, _centerY + _DATE_OFFSET, _datePaint ), _datePaint );

            _paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.DST_OUT) );
            _content.drawBitmap( _mask, 0, 0, _paint );
            _paint.setXfermode(null);

            canvas.drawBitmap( _contentBitmap, 0, 0, _contentPaint );
        }

        // --------------------------------------------------------------------------------------------
        // Draws cross as main element.
        // --------------------------------------------------------------------------------------------
        private void drawCross( Canvas canvas ) {
            _paint.setStyle(Paint.Style.STROKE);
            _paint.setStrokeWidth( 1.5f );

            // sqrt(24.5) is about 4.95, so each diagonal half of the X is sqrt(24.5 + 24.5) = 7
            // units long.
            float _bcos = (float) Math.sqrt( 24.5 );
            // With a square 320 content area this is 160 − 110 = 50. drawCross runs before the
            // rotation, so the X sits at the top of the ring.
            float _yOffset = _centerX - _RADIUS;

            canvas.drawLine( _centerX - _bcos, _yOffset - _bcos, _centerX + _bcos, _yOffset + _bcos, _paint );
            canvas.drawLine( _centerX - _bcos, _yOffset + _bcos, _centerX + _bcos, _yOffset - _bcos, _paint );
        }

        // --------------------------------------------------------------------------------------------
        // Draws part of arc which indicates current second.
        // --------------------------------------------------------------------------------------------
        private void drawPath( Canvas canvas, float degree ) {
            _paint.setStyle( Paint.Style.STROKE );
            _paint.setStrokeWidth( 2f );

            // acos(0.995) is about 0.1 rad (about 5.7 degrees), the angular length of each tick.
            // Half of it is subtracted so each tick is centred on its 10-degree mark.
            double _angle = Math.acos( 0.995f );
            float _offset = (float) _angle / 2f;

            // Start from 10 degrees.
            int i = 1;
            // One tick is drawn per 10-degree mark strictly below the current angle. At 270
            // degrees, ceil gives 27, so i runs 1 to 26 and ticks sit at 10 to 260 degrees. Below
            // 10 degrees no tick is drawn.
            while ( i < Math.ceil( degree / 10.0f ) ) {
                // i * 10 is an integer that is then divided as a float, converting degrees to
                // radians.
                float angle = (float) ( i * 10 / 180f * Math.PI ) - _offset;
                float x1 = (float) ( _centerX + Math.cos( angle ) * _RADIUS );
                float y1 = (float) ( _centerX + Math.sin( angle ) * _RADIUS );
                float x2 = (float) ( _centerX + Math.cos( angle + _angle ) * _RADIUS );
                float y2 = (float) ( _centerX + Math.sin( angle + _angle ) * _RADIUS );
                canvas.drawLine( x1, y1, x2, y2, _paint );
                i++;
            }
        }

        // --------------------------------------------------------------------------------------------
        // Draws dot which hands on current second position.
        // --------------------------------------------------------------------------------------------
        private void drawCircle( Canvas canvas, float degree ) {
            _paint.setStyle( Paint.Style.FILL );

            // At 0 degrees, after the caller's rotation, the dot sits at twelve o'clock, just left
            // of the first tick.
            float _angle = degree / 180f * (float) Math.PI;
            float x = (float) ( _centerX + Math.cos( _angle ) * _RADIUS );
            float y = (float) ( _centerX + Math.sin( _angle ) * _RADIUS );
            canvas.drawCircle( x, y, _DOT_RADIUS, _paint );
        }

        // --------------------------------------------------------------------------------------------
        // Allows align vertically text.
        // --------------------------------------------------------------------------------------------
        private float getTextCenterToDraw( String text, float centerY, Paint paint ) {
            Rect rect = new Rect();
            // Only the measured height is used, not the width, because drawText's x alignment
            // comes from the paint.
            paint.getTextBounds( text, 0, text.length(), rect );
            // Shifts the baseline down by 40% of the measured text height, so the glyphs sit
            // roughly centred on the given y.
            return centerY + ( rect.height() * 0.4f );
        }

        // --------------------------------------------------------------------------------------------
        // Returns animation which should be active at this time.
        // --------------------------------------------------------------------------------------------
        private KurtAnimation getAnimationForTime()
        {
            // The first entry whose window contains the hour wins.
            for ( KurtAnimation animation : _animations )
            {
                if ( animation.shouldBeActive( _time ) )
                {
                    return animation;
                }
            }

            // Fallback when no window matches, as for an hour outside 0 to 23.
            return _animations[0];
        }

    }
}
