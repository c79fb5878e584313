// Stand-in for the de.eldelia.android.ilarkesto library: settings kept in the default
// SharedPreferences, where the preferences screen stores them.
package de.eldelia.android.ilarkesto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigStore {

	private final SharedPreferences preferences;

	public ConfigStore(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public abstract class ABooleanConf {

		protected abstract int getTitleResId();

		protected abstract int getSummaryResId();

		String getKey() {
			return getClass().getSimpleName();
		}

		public boolean isTrue() {
			return preferences.getBoolean(getKey(), false);
		}

	}

}
