/*
 * The application object gives the rest of the app lazily created config and Db instances and
 * names HomeActivity as the home screen. When asked to release memory while not in the foreground,
 * it releases the held Db and logs that the data is now locked. A Db built afterwards starts with
 * no master password and no records, so it reports itself locked.
 */
package de.eldelia.android.passwords;

import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.AApp;
import de.eldelia.android.ilarkesto.Android;
import de.eldelia.android.passwords.config.PasswordsConfig;
import de.eldelia.android.passwords.home.HomeActivity;

import ilarkesto.core.base.Lazy;

public class PasswordsApp extends AApp {

	public static PasswordsApp get() {
		return getPasswordsApp();
	}

	public Lazy<PasswordsConfig> config = new Lazy<PasswordsConfig>() {

		@Override
		protected PasswordsConfig create() {
			return new PasswordsConfig(context);
		}

	};

	public Lazy<Db> db = new Lazy<Db>() {

		@Override
		protected Db create() {
			return new Db();
		}

	};

	@Override
	public Class<? extends AActivity<? extends AApp>> getHomeActivity() {
		return HomeActivity.class;
	}

	public static PasswordsApp getPasswordsApp() {
		return (PasswordsApp) AApp.get();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	protected void onReleaseMemoryRequested() {
		super.onReleaseMemoryRequested();
		if (!Android.isAppRunningInForeground(context)) {
			db.release();
			log.info("db released, data locked");
		}
	}

	@Override
	protected void updateSync() {}

	@Override
	protected String getAnalyticsTrackingId() {
		return null;
	}

}
