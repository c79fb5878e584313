/*
 * Builds the export screen from two panels, encrypted and unencrypted, each holding an info text
 * and three buttons that export the database to a file, to a share target or to the clipboard. The
 * panel's encrypted flag is passed into each of its actions, so every button exports in that
 * panel's mode when it runs. The screen closes at start when the database is locked.
 */
package de.eldelia.android.passwords.transfer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.view.LayoutBuilder;
import de.eldelia.android.ilarkesto.view.Views;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;

public class ExportActivity extends AActivity<PasswordsApp> {

	@Override
	protected void onStart() {
		super.onStart();
		// Done in onStart so the screen also closes when it is shown again after the database was
		// locked.
		if (getApp().db.get().isLocked()) finish();
	}

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		LayoutBuilder page = LayoutBuilder.page(context);
		LayoutBuilder panels = page.createPanelsGroup();

		panels.createPanel(R.string.export_encrypted).setContent(createExportView(true));

		panels.createPanel(R.string.export_unencrypted).setContent(createExportView(false));

		return page.getView();
	}

	private View createExportView(boolean encrypted) {
		TextView tvInfo;
		if (encrypted) {
			tvInfo = Views.text(context, R.string.export_encrypted_info);
		} else {
			// The unencrypted panel shows a warning instead of the info text and colours it red.
			tvInfo = Views.text(context, R.string.export_unencrypted_warning);
			tvInfo.setTextColor(Color.RED);
		}
		Button btnFile = Views.buttonGreen(new ExportToFileAction(context, encrypted));
		Button btnShare = Views.buttonGreen(new ExportToShareAction(context, encrypted));
		Button btnClipboard = Views.buttonGreen(new ExportToClipboardAction(context, encrypted));
		// Info text first, then the file, share and clipboard buttons, stacked vertically.
		return Views.vertical(context, 20, tvInfo, btnFile, btnShare, btnClipboard);
	}

}
