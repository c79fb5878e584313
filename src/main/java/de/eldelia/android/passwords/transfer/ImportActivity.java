/*
 * Import screen where the user pastes exported data or loads it from a file into a mandatory text
 * field, enters a password and starts the import, which the database performs. Choosing a file
 * launches a chooser whose result comes back through onActivityResult; the file's content is then
 * read as UTF-8 and put into the data field. Import failures become field errors: a wrong or
 * missing password marks the password field, and unparsable data marks the data field. On success
 * a dialog shows the total, imported, updated and skipped counts and closes the screen when
 * dismissed. The screen closes at start when the database is locked.
 */
package de.eldelia.android.passwords.transfer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.Android;
import de.eldelia.android.ilarkesto.view.LayoutBuilder;
import de.eldelia.android.ilarkesto.view.Views;
import de.eldelia.android.ilarkesto.view.fieldset.AField;
import de.eldelia.android.ilarkesto.view.fieldset.ATextField;
import de.eldelia.android.ilarkesto.view.fieldset.FieldsetUtil;
import de.eldelia.android.passwords.Db;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;

import ilarkesto.base.Crypt;
import ilarkesto.core.base.Str;
import ilarkesto.io.IO;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImportActivity extends AActivity<PasswordsApp> {

	/**
	 * Request code passed to the file chooser and matched again in onActivityResult.
	 */
	private static final int RC_SELECT_FILE = 1;

	/**
	 * Created in createContentView and used later by loadFile and ImportAction, so they exist only
	 * once the content view has been built.
	 */
	private DataField dataField;
	private PasswordField passwordField;

	@Override
	protected void onStart() {
		super.onStart();
		if (getApp().db.get().isLocked()) finish();
	}

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		passwordField = new PasswordField();
		dataField = new DataField();

		LayoutBuilder page = LayoutBuilder.page(context);
		LayoutBuilder panels = page.createPanelsGroup();

		View importField = createFieldView(dataField, R.string.import_data_info);
		Button fileButton = Views.buttonGrey(new SelectFileAction());
		panels.createPanel(R.string.import_data).setContent(Views.vertical(context, importField, fileButton));

		panels.createPanel(R.string.import_password).setContent(
			createFieldView(passwordField, R.string.import_password_info));

		panels.add(Views.buttonGreen(new ImportAction()));

		return page.getView();
	}

	private View createFieldView(AField field, int descriptionResId) {
		// The field gets the activity context before it builds its value view.
		field.setContext(context);
		TextView tvInfo = Views.text(context, descriptionResId);
		View fieldView = field.createValueView();
		return Views.vertical(context, tvInfo, fieldView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the file-chooser request is handled; other request codes are ignored.
		switch (requestCode) {
		case RC_SELECT_FILE:
			// A cancelled chooser leaves the data field as it was.
			if (resultCode == RESULT_OK) {
				loadFile(data);
			}
		}
	}

	private void loadFile(Intent data) {
		Uri uri = data.getData();
		InputStream inputStream;
		try {
			// If the chosen content cannot be opened, an error dialog shows the formatted
			// exception and the data field stays unchanged.
			inputStream = getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException ex) {
			Android.showAlertDialog("ERROR", Views.text(context, Str.formatException(ex)));
			return;
		}
		// The whole stream is read into one string and then closed.
		String s = IO.readToString(inputStream, "UTF-8");
		IO.closeQuiet(inputStream);
		// Replaces any text already typed or pasted into the field.
		dataField.setValue(s);
	}

	class DataField extends ATextField {

		@Override
		protected int getLines() {
			// The data field is shown with four lines.
			return 4;
		}

		@Override
		protected boolean isMandatory() {
			return true;
		}
	}

	class ImportAction extends AAction<ImportActivity> {

		public ImportAction() {
			super(ImportActivity.this);
		}

		@Override
		protected void onRun() {
			// Both fields are validated first; if either fails, nothing is imported.
			if (!FieldsetUtil.validate(dataField, passwordField)) return;

			Db.ImportResult result;
			try {
				result = context.getApp().db.get()
					.importRecords(dataField.getValue(), passwordField.getValue());
			} catch (Crypt.DecryptionFailedException ex) {
				log.info(ex);
				passwordField.setError(Android.text(context, R.string.wrong_password));
				passwordField.requestFocus();
				return;
			} catch (Db.PasswordRequiredException ex) {
				log.info(ex);
				passwordField.setError(Android.text(context, R.string.validation_err_mandatory));
				passwordField.requestFocus();
				return;
			} catch (Db.ParsingFailedException ex) {
				log.warn(ex);
				dataField.setError(Android.text(context, R.string.import_parsing_failed));
				dataField.requestFocus();
				return;
			}

			// The result string is filled with total, imported, updated and skipped, in that
			// order.
			TextView tvResult = Views.text(
				context,
				Android.text(context, R.string.import_result, result.total, result.imported,
					result.updated, result.skipped));
			Android.showAlertDialog(Android.text(context, R.string.import_done),
				Views.frameWrap(tvResult, 20), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing the result dialog closes the import screen.
						ImportActivity.this.finish();
					}

				});
		}

		@Override
		public int getLabelResId() {
			return R.string.import_start;
		}

	}

	class PasswordField extends ATextField {

		@Override
		protected boolean isPassword() {
			return true;
		}

	}

	class SelectFileAction extends AAction<ImportActivity> {

		public SelectFileAction() {
			super(ImportActivity.this);
		}

		@Override
		protected void onRun() {
			Android.startFileChooser(context, RC_SELECT_FILE, "*/*");
		}

		@Override
		public int getLabelResId() {
			return R.string.import_select_file;
		}
	}

}
