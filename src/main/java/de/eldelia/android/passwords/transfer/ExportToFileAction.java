/*
 * Writes the database export to a dated JSON file in the downloads directory once the
 * write-storage permission is granted. A dialog then shows the file's path and a button that opens
 * the containing folder. The dir field links the two steps: writeFile stores the file's parent
 * folder, and the inner OpenDownloadsAction reads it when clicked, so that button depends on a
 * file having been written first. Dismissing the dialog closes the calling activity.
 */
package de.eldelia.android.passwords.transfer;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.APermissionRequest;
import de.eldelia.android.ilarkesto.Android;
import de.eldelia.android.ilarkesto.view.Views;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;

import ilarkesto.core.time.Date;
import ilarkesto.io.IO;

import java.io.File;

public class ExportToFileAction extends AAction<AActivity<PasswordsApp>> {

	/**
	 * Folder of the last written export; set in writeFile and read by OpenDownloadsAction.
	 */
	private File dir;
	private boolean encrypted;

	public ExportToFileAction(AActivity<PasswordsApp> context, boolean encrypted) {
		super(context);
		this.encrypted = encrypted;
	}

	@Override
	protected void onRun() {
		// writeFile is reached only through onPermissionGranted, so nothing is exported unless the
		// permission is granted.
		new APermissionRequest(context) {

			@Override
			protected String getPermission() {
				return Manifest.permission.WRITE_EXTERNAL_STORAGE;
			}

			@Override
			protected void onPermissionGranted() {
				ExportToFileAction.this.writeFile();
			}
		}.run();
	}

	protected void writeFile() {
		String data = context.getApp().db.get().export(encrypted);
		// The name is built from today's date; an encrypted export gets ".encrypted" appended,
		// which gives "passwords_<date>.json.encrypted".
		String filename = "passwords_" + Date.today().formatYearMonthDay() + ".json";
		if (encrypted) filename += ".encrypted";
		// The path is built by joining the downloads directory path and the filename with "/".
		File file = new File(Android.getDownloadsDir(context).getPath() + "/" + filename);
		IO.writeFile(file, data, "UTF-8");
		// Stored before the dialog appears, so the open-folder button in it has a folder to use.
		dir = file.getParentFile();

		Android.showAlertDialog(Android.text(context, R.string.export_to_file_done),
			Views.frameWrap(createDialogContent(file), 20), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					context.finish();
				}
			});
	}

	private View createDialogContent(File file) {
		TextView path = Views.text(context, file.getAbsolutePath());
		Button openButton = Views.buttonGreen(new OpenDownloadsAction());
		return Views.vertical(context, path, Views.verticalSpacer(context), openButton);
	}

	@Override
	public int getLabelResId() {
		return R.string.export_to_file;
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_download;
	}

	/**
	 * Takes the outer action's activity as its context and opens the folder stored in the outer
	 * dir field.
	 */
	class OpenDownloadsAction extends AAction<AActivity> {

		public OpenDownloadsAction() {
			super(ExportToFileAction.this.context);
		}

		@Override
		protected void onRun() {
			Android.startFileBrowser(context, ExportToFileAction.this.dir);
		}

		@Override
		public int getLabelResId() {
			return R.string.export_to_file_open_folder;
		}

	}

}
