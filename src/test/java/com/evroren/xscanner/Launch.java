package com.evroren.xscanner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here: launches the activity that the manifest names as
 * MAIN/LAUNCHER and prints the screen it shows. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		Activity activity = Robolectric.buildActivity(launcher()).setup().get();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	/** The activity that the manifest's MAIN/LAUNCHER entry names, resolved by the package manager. */
	@SuppressWarnings("unchecked")
	static Class<? extends Activity> launcher() throws ClassNotFoundException {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		return (Class<? extends Activity>) Class.forName(RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(main, 0).activityInfo.name);
	}

	static void print(View v, String indent) {
		String id = v.getId() == View.NO_ID ? "" : " id=" + v.getResources().getResourceEntryName(v.getId());
		CharSequence label = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
		System.out.println(indent + v.getClass().getSimpleName() + id
				+ (label == null ? "" : " \"" + label + "\"")
				+ (v.isShown() ? "" : " (hidden)") + " at " + v.getLeft() + "," + v.getTop()
				+ " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
