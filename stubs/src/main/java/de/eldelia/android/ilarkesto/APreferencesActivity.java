// Stand-in for the de.eldelia.android.ilarkesto library: a settings screen with a checkbox for each
// added setting.
package de.eldelia.android.ilarkesto;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

public abstract class APreferencesActivity<C extends ConfigStore, A extends AApp> extends PreferenceActivity {

	protected abstract C getConfig();

	protected abstract void initPreferences(C config);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(this));
		initPreferences(getConfig());
	}

	@SuppressWarnings("unchecked")
	public A getApp() {
		return (A) getApplication();
	}

	protected void addPreference(ConfigStore.ABooleanConf conf) {
		CheckBoxPreference preference = new CheckBoxPreference(this);
		preference.setKey(conf.getKey());
		preference.setTitle(conf.getTitleResId());
		preference.setSummary(conf.getSummaryResId());
		preference.setDefaultValue(false);
		getPreferenceScreen().addPreference(preference);
	}

}
