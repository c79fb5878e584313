/*
 * Offers a menu action that asks for confirmation before resetting the app's database. Only the
 * positive button calls reset and then restarts the hosting activity. The negative button has no
 * listener, so it just dismisses the dialog.
 */
package de.eldelia.android.passwords.home;

import android.app.AlertDialog;
import android.content.DialogInterface;

import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.ADialogAction;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;

public class ResetAction extends ADialogAction<AActivity<PasswordsApp>> {

	public ResetAction(AActivity<PasswordsApp> context) {
		super(context);
	}

	@Override
	protected void onBuildDialog(AlertDialog.Builder dialogBuilder) {
		dialogBuilder.setMessage(R.string.reset_warning);
		dialogBuilder.setPositiveButton(R.string.reset_delete,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The reset happens before the restart, so the restarted activity sees the
						// reset database.
						context.getApp().db.get().reset();
						context.restart();
					}
				});
		dialogBuilder.setNegativeButton(R.string.cancel, null);
	}

	@Override
	public int getLabelResId() {
		return R.string.reset;
	}

}
