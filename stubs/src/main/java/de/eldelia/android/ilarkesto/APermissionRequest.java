// Stand-in for the de.eldelia.android.ilarkesto library: asks for a runtime permission and goes on
// once it is granted.
package de.eldelia.android.ilarkesto;

import android.content.pm.PackageManager;

public abstract class APermissionRequest {

	private final AActivity<?> activity;

	public APermissionRequest(AActivity<?> activity) {
		this.activity = activity;
	}

	protected abstract String getPermission();

	protected abstract void onPermissionGranted();

	public void run() {
		if (activity.checkSelfPermission(getPermission()) == PackageManager.PERMISSION_GRANTED) {
			onPermissionGranted();
			return;
		}
		activity.permissionRequest = this;
		activity.requestPermissions(new String[] { getPermission() }, 1);
	}

}
