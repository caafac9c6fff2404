/*
 * Robolectric tests that link the settings screen to the scanner, and the rate screen to leaving
 * it. The first test turns off both switches in the settings activity, then builds a new scanner
 * that reads them from the default SharedPreferences, and checks that a hold still scrolls but
 * plays no start or end sound and never opens the camera. The rate tests check the "stars" flag in
 * the "PREFS" file: rating or declining writes false, and a GimmeFive started after that finishes
 * at once.
 */
package com.evroren.xscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen that the scanner reads, and the rate screen that leaving the scanner opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndRateTest {
	@Test
	@SuppressWarnings("deprecation")
	public void settingsSwitchedOffSilenceTheScanner() {
		// The device is given a flash, so the null camera below comes from the "flash" setting and
		// not from missing hardware.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		MainActivity scanner = ScannerTest.scanner(new Intent());
		// clickMenuItem calls the activity's options-item handler with the settings item.
		shadowOf(scanner).clickMenuItem(R.id.action_settings);
		Intent intent = shadowOf(scanner).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		ListView list = settings.getListView();
		// The first two rows of the list are taken to be the two check boxes, both checked by
		// default; an item click on a row toggles it.
		for (int i = 0; i < 2; i++) {
			assertTrue(((CheckBoxPreference) list.getAdapter().getItem(i)).isChecked());
			list.performItemClick(null, i, i);
		}
		assertFalse(((CheckBoxPreference) settings.findPreference("sound")).isChecked());
		assertFalse(((CheckBoxPreference) settings.findPreference("flash")).isChecked());

		// The new scanner is created after the switches are saved, so it reads them when it is
		// built.
		View image = ScannerTest.scanner(new Intent()).findViewById(R.id.scan);
		// 500 ms is past the time at which ScannerTest sees a hold start to scroll.
		ScannerTest.hold(image, 400, 500);
		assertTrue(MainActivity.scView.getScrollY() > 0);
		// With "flash" off neither startLED nor stopLED runs, so a lit LED would still be held here.
		assertNull(ReflectionHelpers.getStaticField(Feats.class, "camera"));
		SoundPool sounds = ReflectionHelpers.getField(image, "sp");
		assertTrue(shadowOf(sounds).getResourcePlaybacks(R.raw.beginning).isEmpty());
		assertTrue(shadowOf(sounds).getResourcePlaybacks(R.raw.ending).isEmpty());
	}

	static SharedPreferences stars() {
		// Mode 0 is MODE_PRIVATE, the file that GimmeFive's "stars" flag is checked in.
		return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", 0);
	}

	@Test
	public void leavingScannerAsksForRatingUntilAnswered() {
		ActivityController<MainActivity> scanner = Robolectric.buildActivity(MainActivity.class).setup();
		// Taking the scanner through pause, stop and destroy is how the test leaves it, and that
		// is what starts the rate screen.
		scanner.pause().stop().destroy();
		Intent rate = shadowOf(scanner.get()).getNextStartedActivity();
		assertEquals(GimmeFive.class.getName(), rate.getComponent().getClassName());

		GimmeFive five = Robolectric.buildActivity(GimmeFive.class, rate).setup().get();
		assertTrue(five.findViewById(R.id.rate).isShown());
		assertTrue(five.findViewById(R.id.plus_one_button).isShown());
		five.findViewById(R.id.rate).performClick();
		MenuTest.assertView(shadowOf(five), "market://details?id=com.evroren.xscanner");
		// The default passed here is true, so false proves that the flag was written.
		assertFalse(stars().getBoolean("stars", true));
		// Once answered, the screen closes at once.
		assertTrue(Robolectric.buildActivity(GimmeFive.class).setup().get().isFinishing());
	}

	@Test
	public void declineClearsTheFlagAndCloses() {
		GimmeFive five = Robolectric.buildActivity(GimmeFive.class).setup().get();
		// Nothing has been written to "stars" in this test, so the rate screen stays open.
		assertFalse(five.isFinishing());
		five.findViewById(R.id.dont).performClick();
		// Declining finishes the screen without starting anything.
		assertTrue(five.isFinishing());
		assertFalse(stars().getBoolean("stars", true));
	}
}
