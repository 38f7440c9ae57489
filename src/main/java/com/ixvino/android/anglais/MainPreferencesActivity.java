package com.ixvino.android.anglais;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen; its preferences are stored in the default shared preferences.
 */
public class MainPreferencesActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
