// Stand-in for the de.eldelia.android.ilarkesto library: opens the system search of the app.
package de.eldelia.android.ilarkesto.search;

import android.app.Activity;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.R;

public class SearchAction extends AAction<Activity> {

	public SearchAction(Activity context) {
		super(context);
	}

	@Override
	protected void onRun() {
		context.onSearchRequested();
	}

	@Override
	public int getLabelResId() {
		return R.string.search;
	}

	@Override
	public int getIconResId() {
		return android.R.drawable.ic_menu_search;
	}

}
