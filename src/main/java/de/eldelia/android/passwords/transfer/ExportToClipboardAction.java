/*
 * Exports the database as text, encrypted or not as set at construction, and copies it to the
 * clipboard under the export data label. It then checks the copy and closes the calling activity.
 */
package de.eldelia.android.passwords.transfer;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.Android;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;

public class ExportToClipboardAction extends AAction<AActivity<PasswordsApp>> {

	private boolean encrypted;

	public ExportToClipboardAction(AActivity<PasswordsApp> context, boolean encrypted) {
		super(context);
		this.encrypted = encrypted;
	}

	@Override
	protected void onRun() {
		String data = context.getApp().db.get().export(encrypted);
		Android.copyToClipboard(context, Android.text(context, R.string.export_data_label), data);
		// Reads the clipboard back and compares it with the exported text; the toast shows the
		// done message only if they are equal, otherwise it shows "ERROR".
		CharSequence sFromClipboard = Android.readFromClipboard(context);
		boolean ok = data.equals(sFromClipboard);
		String message = ok ? Android.text(context, R.string.copy_to_clipboard_done) : "ERROR";
		context.showToastLong(message);
		// Closes the export screen whether the copy succeeded or not.
		context.finish();
	}

	@Override
	public int getLabelResId() {
		return R.string.export_to_clipboard;
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_clipboard;
	}
}
