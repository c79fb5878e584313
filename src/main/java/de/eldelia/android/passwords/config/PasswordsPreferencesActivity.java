/*
 * Preferences screen that takes the config from the app and lists its hidePasswords option as the
 * only entry.
 */
package de.eldelia.android.passwords.config;

import de.eldelia.android.ilarkesto.APreferencesActivity;
import de.eldelia.android.passwords.PasswordsApp;

public class PasswordsPreferencesActivity extends APreferencesActivity<PasswordsConfig, PasswordsApp> {

	@Override
	protected PasswordsConfig getConfig() {
		return getApp().config.get();
	}

	@Override
	protected void initPreferences(PasswordsConfig c) {
		addPreference(c.hidePasswords);
	}

}
