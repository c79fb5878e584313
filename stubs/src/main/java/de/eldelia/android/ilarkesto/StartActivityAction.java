// Stand-in for the de.eldelia.android.ilarkesto library: an action that opens a screen.
package de.eldelia.android.ilarkesto;

import android.content.Context;

public class StartActivityAction extends AAction<Context> {

	private final Class<?> activityClass;
	private final int labelResId;
	private int iconResId;

	public StartActivityAction(Context context, Class<?> activityClass, int labelResId) {
		super(context);
		this.activityClass = activityClass;
		this.labelResId = labelResId;
	}

	public StartActivityAction setIconResId(int iconResId) {
		this.iconResId = iconResId;
		return this;
	}

	@Override
	protected void onRun() {
		Android.startActivity(context, activityClass);
	}

	@Override
	public int getLabelResId() {
		return labelResId;
	}

	@Override
	public int getIconResId() {
		return iconResId;
	}

}
