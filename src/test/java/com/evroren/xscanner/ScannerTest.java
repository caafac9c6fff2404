/*
 * Robolectric tests of the scanner screen: the MImage view, the scroll view around it, the volume
 * keys and the ad log. The helpers build the activity and send synthetic touches at x = 100. Time
 * is simulated: idleFor moves the main looper's clock forward and runs what falls due, so the test
 * can show that a hold has not scrolled after 300 ms but has after 500 ms. Private fields, the
 * view's "sp" and Feats.camera, are read by reflection, so renaming them breaks these tests.
 */
package com.evroren.xscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The scanner screen: its image, the hold that scans, the volume keys and the ads. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
	/**
	 * setup() runs the activity through create, start, resume and visible, so the layout is
	 * measured before any assertion.
	 */
	static MainActivity scanner(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static void touch(View view, int action, float y) {
		// Arguments are down time 0, event time now, the action, x = 100, the given y, and meta
		// state 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	/** Holds a touch at y for the given time, then releases it. */
	static void hold(View view, float y, long millis) {
		touch(view, MotionEvent.ACTION_DOWN, y);
		// Moving the clock fires any delayed work that the press posted within that time, so the
		// press has been held this long when the release is sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		touch(view, MotionEvent.ACTION_UP, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static float scale(MImage image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// MSCALE_Y is the vertical scale entry of the 3x3 matrix; the checks read it as the single
		// scale factor of the image.
		return values[Matrix.MSCALE_Y];
	}

	@Test
	public void showsChosenImageCoveringTheScreen() {
		MainActivity activity = scanner(new Intent().putExtra("image-id", R.drawable.foot));
		MImage image = activity.findViewById(R.id.scan);
		assertEquals(R.drawable.foot, shadowOf(image.getDrawable()).getCreatedFromResId());
		// The 200x400 image is narrower than the 320x470 screen, so its width sets the scale.
		assertEquals(320f / 200, scale(image), 0.001);
		// Scaled by 1.6, the 400-pixel height becomes 640, taller than the 470-pixel view, so the
		// scroll view has room to scroll.
		assertTrue(image.getHeight() > activity.findViewById(R.id.scrollView1).getHeight());
		// A wide image is scaled by its height.
		image.setImageBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
		// A fresh layout recomputes the matrix for the new bitmap: max(320/400, 470/100) =
		// max(0.8, 4.7) = 4.7, so the larger factor is chosen and the image covers the screen.
		image.layout(0, 0, 320, 470);
		assertEquals(470f / 100, scale(image), 0.001);

		image = (MImage) scanner(new Intent()).findViewById(R.id.scan);
		// With no "image-id" extra, the hand image is shown.
		assertEquals(R.drawable.hand, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void manualScrollingIsBlocked() {
		View scroll = scanner(new Intent()).findViewById(R.id.scrollView1);
		touch(scroll, MotionEvent.ACTION_DOWN, 400);
		// The first move past the slop only takes the gesture from the image; the second scrolls.
		touch(scroll, MotionEvent.ACTION_MOVE, 300);
		touch(scroll, MotionEvent.ACTION_MOVE, 100);
		// A scroll of 0 after a drag of 300 pixels shows that the scroll view ignores the user's
		// drags.
		assertEquals(0, scroll.getScrollY());
	}

	@Test
	public void holdScrollsWithSoundsAndFlashUntilRelease() {
		Context app = RuntimeEnvironment.getApplication();
		// The flash feature is set before the activity is built, so this screen sees a device that
		// has a flash.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		MainActivity activity = scanner(new Intent());
		View image = activity.findViewById(R.id.scan);
		View scroll = activity.findViewById(R.id.scrollView1);
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(image, "sp"));

		touch(image, MotionEvent.ACTION_DOWN, 400);
		assertTrue(sounds.wasResourcePlayed(R.raw.beginning));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// 300 ms into the hold, nothing has scrolled and the looping sound has not started; both
		// are checked again at 500 ms.
		assertEquals(0, scroll.getScrollY());
		assertFalse(sounds.wasResourcePlayed(R.raw.scanning));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		int scrolled = scroll.getScrollY();
		assertTrue(scrolled > 0);
		// A loop value of -1 makes SoundPool repeat the sound until it is stopped.
		assertEquals(-1, sounds.getResourcePlaybacks(R.raw.scanning).get(0).loop);
		// Feats.camera is non-null only between startLED and stopLED, so the torch mode read here
		// comes from the lit LED.
		Camera camera = ReflectionHelpers.getStaticField(Feats.class, "camera");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

		touch(image, MotionEvent.ACTION_UP, 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The position is unchanged 200 ms after the release, so scrolling stopped when the finger
		// lifted.
		assertEquals(scrolled, scroll.getScrollY());
		assertTrue(sounds.wasResourcePlayed(R.raw.ending));
		assertTrue(shadowOf(camera).isReleased());

		// A hold in the upper half scrolls back up.
		hold(image, 100, 450);
		assertTrue(scroll.getScrollY() < scrolled);

		// A cancelled hold, as when an ad opens over the screen, stops the scan, LED and sound.
		touch(image, MotionEvent.ACTION_DOWN, 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		camera = ReflectionHelpers.getStaticField(Feats.class, "camera");
		touch(image, MotionEvent.ACTION_CANCEL, 400);
		// Resetting to 0 makes any scrolling that went on after the cancel show up in the check
		// below.
		scroll.scrollTo(0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(0, scroll.getScrollY());
		assertTrue(shadowOf(camera).isReleased());
		// Three endings: one for the first release, one for the upper-half hold and one for the
		// cancel.
		assertEquals(3, sounds.getResourcePlaybacks(R.raw.ending).size());
	}

	@Test
	public void quickReleaseIsAClickAndNoFlashWithoutOne() {
		View image = scanner(new Intent()).findViewById(R.id.scan);
		// A one-element array lets the anonymous listener write the flag; a plain local would have
		// to be effectively final.
		final boolean[] clicked = {false};
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked[0] = true;
			}
		});
		// 100 ms is well below the 300 ms at which no scroll had started yet, so the release
		// counts as a click.
		hold(image, 400, 100);
		assertTrue(clicked[0]);
		assertEquals(0, MainActivity.scView.getScrollY());

		// This device has no flash, so a long hold lights nothing.
		touch(image, MotionEvent.ACTION_DOWN, 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// startLED returns at once when no flash was found, so Feats.camera stays null.
		assertNull(ReflectionHelpers.getStaticField(Feats.class, "camera"));
		touch(image, MotionEvent.ACTION_UP, 400);
	}

	@Test
	public void volumeKeysAdjustMusicStream() {
		MainActivity activity = scanner(new Intent());
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Starting from a known volume of 5 makes each key's single step show as 6 and then 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void bannerIsRequestedAndInterstitialShows() {
		ShadowLog.clear();
		assertNotNull(scanner(new Intent()));
		// The banner request is logged first; the second entry is the interstitial, which reports
		// itself loaded at once and then logs that it would show.
		assertEquals("banner ad requested", ShadowLog.getLogsForTag("Ads").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag("Ads").get(1).msg.endsWith("would show"));
	}
}
