// Stand-in for the de.eldelia.android.ilarkesto library: the application object.
package de.eldelia.android.ilarkesto;

import android.app.Application;
import android.content.Context;

import ilarkesto.core.logging.Log;

public abstract class AApp extends Application {

	private static AApp instance;

	public Context context;
	public Log log = Log.get(getClass());

	public static AApp get() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = this;
	}

	public abstract Class<? extends AActivity<? extends AApp>> getHomeActivity();

	protected abstract void updateSync();

	protected abstract String getAnalyticsTrackingId();

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		onReleaseMemoryRequested();
	}

	protected void onReleaseMemoryRequested() {}

}
