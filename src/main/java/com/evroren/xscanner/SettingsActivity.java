package com.evroren.xscanner;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Its "sound" and "flash" switches are stored in the default SharedPreferences,
 * where MImage reads them.
 */
public class SettingsActivity extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
