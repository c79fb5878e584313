/*
 * Settings store for the app, built on ConfigStore, holding one boolean option, hidePasswords,
 * whose title and summary texts are given as resource ids.
 */
package de.eldelia.android.passwords.config;

import android.content.Context;

import de.eldelia.android.ilarkesto.ConfigStore;
import de.eldelia.android.passwords.R;

public class PasswordsConfig extends ConfigStore {

	// --- constructor ---

	public PasswordsConfig(Context context) {
		super(context);
	}

	// --- configs ---

	public final HidePasswords hidePasswords = new HidePasswords();

	public class HidePasswords extends ABooleanConf {

		@Override
		protected int getTitleResId() {
			return R.string.config_hide_passwords;
		}

		@Override
		protected int getSummaryResId() {
			return R.string.config_hide_passwords_summyry;
		}

	}

}
