// Stand-in for the de.eldelia.android.ilarkesto library: a screen built from code, with actions as
// its menu.
package de.eldelia.android.ilarkesto;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

public abstract class AActivity<A extends AApp> extends Activity {

	protected AActivity<A> context = this;

	private Menu menu;
	APermissionRequest permissionRequest;

	protected abstract View createContentView(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createContentView(savedInstanceState));
	}

	/**
	 * Coming back to the screen builds it anew, so it shows the current data.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		setContentView(createContentView(null));
		invalidateOptionsMenu();
	}

	@SuppressWarnings("unchecked")
	public A getApp() {
		return (A) getApplication();
	}

	public void restart() {
		finish();
		startActivity(getIntent());
	}

	public void showToastLong(int messageResId) {
		showToastLong(getText(messageResId));
	}

	public void showToastLong(CharSequence message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void showToastShort(int messageResId) {
		Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		onCreateMenuActions();
		return super.onCreateOptionsMenu(menu);
	}

	protected void onCreateMenuActions() {}

	protected void createMenuAction(final AAction action, int order, boolean showAsAction) {
		if (!action.isVisible()) return;
		MenuItem item = menu.add(Menu.NONE, order, order, action.getLabel());
		if (action.getIconResId() != 0) item.setIcon(action.getIconResId());
		item.setShowAsAction(showAsAction ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				action.run();
				return true;
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		APermissionRequest request = permissionRequest;
		permissionRequest = null;
		if (request != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			request.onPermissionGranted();
	}

}
