/*
 * Robolectric tests that drive the body-part menu by clicks and the back key, then read what it
 * started from its shadow. Each click is checked by taking the next intent from the shadow's
 * queue, which empties it, so every check sees only the intent of the click just before it.
 * BUTTONS, click and assertView are package-level and also used by the other tests. After a dialog
 * button is clicked, the main looper must run before any assertion, so that work the dialog posted
 * has taken effect.
 */
package com.evroren.xscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The body-part menu and its exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The order matters: the first five entries pair by index with the images array in
	 * eachButtonOpensItsScreen, and the sixth, the settings button, is checked on its own.
	 */
	static final int[] BUTTONS = {R.id.ImageButtonHand, R.id.imageButtonHand2, R.id.ImageButtonFoot,
			R.id.ImageButtonFoot2, R.id.ImageButtonHead, R.id.ImageButtonSettings};

	@Test
	public void launcherOpensFullScreenWithSixButtons() throws Exception {
		// launcher() resolves the MAIN/LAUNCHER intent through the package manager, so this ties
		// the manifest entry to the menu class.
		assertEquals(SelectpartActivity.class, Launch.launcher());
		Activity menu = Robolectric.setupActivity(SelectpartActivity.class);
		// FLAG_FULLSCREEN is one bit of the window flags, so it is masked out and the other flags
		// are ignored.
		assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		for (int id : BUTTONS) {
			// isShown is true only when the view and each of its ancestors are visible and
			// attached to the window.
			assertTrue(menu.findViewById(id).isShown());
		}
	}

	@Test
	public void eachButtonOpensItsScreen() {
		Activity menu = Robolectric.setupActivity(SelectpartActivity.class);
		int[] images = {R.drawable.hand, R.drawable.hand2, R.drawable.foot, R.drawable.foot2, R.drawable.head};
		// The loop stops at five, so the settings button is left out here.
		for (int i = 0; i < images.length; i++) {
			menu.findViewById(BUTTONS[i]).performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
			// 0 is what getIntExtra returns when "image-id" is missing, and no resource id is 0,
			// so a missing extra fails.
			assertEquals(images[i], started.getIntExtra("image-id", 0));
		}
		menu.findViewById(R.id.ImageButtonSettings).performClick();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backShowsExitDialogWhoseButtonsOpenPagesAndExit() {
		Activity menu = Robolectric.setupActivity(SelectpartActivity.class);
		// true means the menu consumed the back key; the assertions below check that a dialog
		// opened instead of the menu finishing.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(menu.isFinishing());

		// Clearing the log makes the count below include only the "Ads" entries written after the
		// negative click.
		ShadowLog.clear();
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertView(shadowOf(menu), "https://play.google.com/store/apps/developer?id=ExampleDeveloper");
		// Closing the dialog loads an interstitial, which shows once it has loaded.
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertView(shadowOf(menu), "market://details?id=com.evroren.xscanner");
		// The positive button opens the store page but leaves the menu running; only the neutral
		// button below finishes it.
		assertFalse(menu.isFinishing());

		click(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertTrue(menu.isFinishing());
	}

	/**
	 * Runs the main looper after the click, so that work posted during it has run before the
	 * caller asserts.
	 */
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next started intent off the queue, so two calls in a row check two different
	 * starts, and compares the whole URI string exactly.
	 */
	static void assertView(ShadowActivity activity, String url) {
		Intent started = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(url, started.getDataString());
	}

	@Test
	public void plusOneStartsForResultOnlyWhenConnected() {
		Activity menu = Robolectric.setupActivity(SelectpartActivity.class);
		ShadowActivity shadow = shadowOf(menu);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.dismiss();
		// Idling runs the dismissal's posted work, which is what disconnects the client before the
		// clicks below.
		shadowOf(Looper.getMainLooper()).idle();
		// The dismissal disconnected the client, so the first click only reconnects.
		dialog.findViewById(R.id.plus_one_button).performClick();
		// null means nothing was started for a result, because a click made while disconnected
		// only reconnects.
		assertNull(shadow.getNextStartedActivityForResult());

		dialog.findViewById(R.id.plus_one_button).performClick();
		ShadowActivity.IntentForResult plusOne = shadow.getNextStartedActivityForResult();
		assertEquals(MyDialog.PLUS_ONE_REQUEST_CODE, plusOne.requestCode);
		assertEquals("https://market.android.com/details?id=com.evroren.xscanner", plusOne.intent.getDataString());

		// The result re-initialises the button through MyDialog.handleResult, and it still works.
		shadow.receiveResult(plusOne.intent, Activity.RESULT_OK, null);
		dialog.findViewById(R.id.plus_one_button).performClick();
		// Request code 0 differs from PLUS_ONE_REQUEST_CODE, which shows that the button was
		// initialised again after the result.
		assertEquals(0, shadow.getNextStartedActivityForResult().requestCode);
	}
}
