/*
 * Provides an abstract canvas watch face engine that handles redraw timing, timekeeping and device
 * state for subclasses. While the face is visible, a Handler message loop redraws at the live or
 * ambient frame rate, aligned to multiples of the interval, and onTimeTick adds a redraw on each
 * system tick. A time zone receiver is registered only while visible and keeps the shared Time
 * object in the current zone. Ambient, mute, low-bit, burn-in and inset state are cached in
 * fields, and subclass hooks run on each change and on each draw.
 */
package com.rentefen.mobile.corewatchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.text.format.Time;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.rentefen.mobile.corewatchface.utils.BandingUtils;

import java.util.TimeZone;

public class CoreWatchFaceService extends CanvasWatchFaceService {

	public CoreWatchFaceService() {
	}

	public abstract class CoreWatchFaceEngine extends Engine {

		/**
		 * The only message code this handler uses; removing by it cancels any pending timed
		 * redraw.
		 */
		private static final int UPDATE_TIME = 0;

		/**
		 * Interval in milliseconds between timed redraws, starting at 0 and switched between
		 * _liveFrameRate and _ambientFrameRate by setFrameRate.
		 */
		private long _frameRate;
		private long _liveFrameRate;
		private long _ambientFrameRate;

		/**
		 * Set on the first onDraw so onCanvasCreated runs once per engine, before any drawLive or
		 * drawAmbient.
		 */
		private boolean _canvasCreated;
		private boolean _registeredTimeZoneReceiver;

		protected boolean _lowBitAmbient;
		protected boolean _burnIn;
		protected boolean _mute;
		protected boolean _isRound;

		protected int _chin;
		protected Time _time;
		protected BandingUtils.BandingLevel _bandingLevel;

		protected CoreWatchFaceEngine(long liveFrameRate, long ambientFrameRate) {
			super();

			_liveFrameRate = liveFrameRate;
			_ambientFrameRate = ambientFrameRate;

			// The starting rate follows the mode at construction, and since _frameRate starts at
			// 0, any nonzero rate gets stored.
			setFrameRate( isInAmbientMode() ? _ambientFrameRate : _liveFrameRate );
		}

		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);

			_time = new Time();
			_bandingLevel = BandingUtils.getBandingLevel(Build.MODEL, BandingUtils.BandingLevel.NONE);
		}

		protected abstract void onCanvasCreated(Canvas canvas);
		protected abstract void onAmbientChanged();
		protected abstract void onMuteChanged();
		protected abstract void onVisible();
		protected abstract void onInvisible();

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// Refreshed before each draw so drawLive and drawAmbient read the current time.
			_time.setToNow();

			if(!_canvasCreated) {
				_canvasCreated = true;
				onCanvasCreated(canvas);
			}

			if(isInAmbientMode()) {
				drawAmbient(canvas);
			} else {
				drawLive(canvas);
			}
		}

		protected abstract void drawLive(Canvas canvas);
		protected abstract void drawAmbient(Canvas canvas);

		@Override
		public void onTimeTick() {
			super.onTimeTick();
			this.invalidate();
		}

		@Override
		public void onPropertiesChanged(Bundle properties) {
			super.onPropertiesChanged(properties);

			_lowBitAmbient = properties.getBoolean(WatchFaceService.PROPERTY_LOW_BIT_AMBIENT, false);
			_burnIn = properties.getBoolean(WatchFaceService.PROPERTY_BURN_IN_PROTECTION, false);
		}

		@Override
		public void onAmbientModeChanged(boolean inAmbientMode) {
			super.onAmbientModeChanged(inAmbientMode);

			onAmbientChanged();

			if(this.isVisible()) {
				// Removing before sending keeps at most one UPDATE_TIME pending, so the delayed
				// redraw chain never runs twice over.
				_updateTimeHandler.removeMessages(UPDATE_TIME);
				_updateTimeHandler.sendEmptyMessage(UPDATE_TIME);
			}

			setFrameRate( inAmbientMode ? _ambientFrameRate : _liveFrameRate );

			invalidate();
		}

		@Override
		public void onApplyWindowInsets(WindowInsets insets) {
			super.onApplyWindowInsets(insets);

			_isRound = insets.isRound();
			_chin = insets.getSystemWindowInsetBottom();
		}

		@Override
		public void onInterruptionFilterChanged(int newInterruptionFilter) {
			super.onInterruptionFilterChanged(newInterruptionFilter);

			// Only INTERRUPTION_FILTER_NONE counts as muted, and onMuteChanged and the redraw run
			// only when the value actually flips.
			boolean isMuted = (newInterruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE);

			if(_mute != isMuted) {
				_mute = isMuted;

				onMuteChanged();
				invalidate();
			}
		}

		private void setFrameRate(long frameRate) {
			// An unchanged rate does nothing, while a changed rate restarts the chain at once when
			// visible instead of waiting out the old interval.
			if(frameRate != _frameRate) {
				_frameRate = frameRate;

				if(isVisible()) {
					_updateTimeHandler.removeMessages(UPDATE_TIME);
					_updateTimeHandler.sendEmptyMessage(UPDATE_TIME);
				}
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);

			if(visible) {
				registerReceiver();

				// Resetting to the default zone picks up a zone change made while the face was
				// invisible and the receiver was unregistered.
				_time.clear(TimeZone.getDefault().getID());
				_time.setToNow();

				_updateTimeHandler.sendEmptyMessage(UPDATE_TIME);
				onVisible();

			} else {

				onInvisible();

				_updateTimeHandler.removeMessages(UPDATE_TIME);
				unregisterReceiver();
			}
		}

		private final Handler _updateTimeHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch(message.what) {
					case UPDATE_TIME:

						invalidate();

						if(isVisible()) {
							// schedule the next redraw aligned to the frame interval
							long timeMs = System.currentTimeMillis();
							// For example, with _frameRate 1000 and time 12345 ms, 12345 % 1000 is
							// 345, so delayMs is 655 and the next redraw lands at 13000.
							long delayMs = _frameRate - timeMs % _frameRate;
							_updateTimeHandler.sendEmptyMessageDelayed(UPDATE_TIME, delayMs);
						}
						break;
				}

			}
		};

		private final BroadcastReceiver _timeZoneReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				_time.clear(intent.getStringExtra("time-zone"));
				_time.setToNow();
			}
		};

		private void registerReceiver() {
			// A receiver that is already registered is unregistered first, so it is never
			// registered twice.
			if(_registeredTimeZoneReceiver) {
				CoreWatchFaceService.this.unregisterReceiver(_timeZoneReceiver);
			}

			_registeredTimeZoneReceiver = true;

			IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);

			CoreWatchFaceService.this.registerReceiver(_timeZoneReceiver, filter);
		}

		private void unregisterReceiver() {
			// The flag means a second call while already unregistered does nothing.
			if(_registeredTimeZoneReceiver) {
				_registeredTimeZoneReceiver = false;
				CoreWatchFaceService.this.unregisterReceiver(_timeZoneReceiver);
			}

		}
	}
}
