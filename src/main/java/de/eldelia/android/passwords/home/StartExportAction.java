/*
 * Provides a menu entry that opens ExportActivity and is hidden while the database is locked.
 */
package de.eldelia.android.passwords.home;

import android.content.Context;

import de.eldelia.android.ilarkesto.StartActivityAction;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;
import de.eldelia.android.passwords.transfer.ExportActivity;

public class StartExportAction extends StartActivityAction {

	public StartExportAction(Context context) {
		super(context, ExportActivity.class, R.string.export);

	}

	@Override
	public boolean isVisible() {
		// Reads the database through the PasswordsApp.get() app singleton rather than through the
		// context.
		return !PasswordsApp.get().db.get().isLocked();
	}
}
