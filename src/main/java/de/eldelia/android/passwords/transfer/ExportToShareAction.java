/*
 * Exports the database as text, encrypted or not as set at construction, and hands it to
 * Android.sendText with a selection prompt and the export data label. It then closes the calling
 * activity.
 */
package de.eldelia.android.passwords.transfer;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.Android;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;

public class ExportToShareAction extends AAction<AActivity<PasswordsApp>> {

	private boolean encrypted;

	public ExportToShareAction(AActivity<PasswordsApp> context, boolean encrypted) {
		super(context);
		this.encrypted = encrypted;
	}

	@Override
	protected void onRun() {
		String data = context.getApp().db.get().export(encrypted);
		Android.sendText(context, Android.text(context, R.string.export_to_share_select), data,
			Android.text(context, R.string.export_data_label));
		// The export screen is closed right after the text is handed over; it does not wait for
		// the share to finish.
		context.finish();
	}

	@Override
	public int getLabelResId() {
		return R.string.export_to_share;
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_share;
	}

}
