/*
 * Shows one record as read-only fields and offers menu actions to edit it, toggle its favorite
 * flag and delete it. The record is chosen by the id that start puts into the intent.
 * createContentView looks the record up and stores it in a field, and the menu and both inner
 * actions read that field. When no record is found, the screen closes and the menu gets no record
 * actions. The password is shown or masked according to the hide-passwords setting, and an extra
 * line tells how many other records share the password.
 */
package de.eldelia.android.passwords.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.ADialogAction;
import de.eldelia.android.ilarkesto.Android;
import de.eldelia.android.ilarkesto.view.Views;
import de.eldelia.android.ilarkesto.view.fieldset.FieldsetView;
import de.eldelia.android.passwords.Db;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;
import de.eldelia.android.passwords.Record;
import de.eldelia.android.passwords.edit.EditRecordAction;

/**
 * Shows one record; its menu edits it, marks it as favorite or deletes it.
 */
public class ViewRecordActivity extends AActivity<PasswordsApp> {

	/**
	 * start writes the id under this key and createContentView reads it back, so both sides must
	 * use this same key.
	 */
	private static final String EXTRA_RECORD_ID = "RECORD_ID";

	/**
	 * Set by each content build. It is null when the id matched no record, and the menu then skips
	 * the record actions.
	 */
	private Record record;

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		Db db = getApp().db.get();
		// Looked up on every build: while locked, or once deleted, none is found and the screen
		// closes.
		record = db.getRecordById(getIntent().getStringExtra(EXTRA_RECORD_ID));
		if (record == null) {
			finish();
			return new View(context);
		}

		FieldsetView fs = new FieldsetView(context);
		fs.addOutputField(Android.text(context, R.string.record_name_long), record.getName());
		fs.addOutputField(Android.text(context, R.string.record_login_long), record.getLogin());
		// The setting is read on each build, so switching it shows once the screen is rebuilt, as
		// the settings test checks after coming back.
		boolean hide = getApp().config.get().hidePasswords.isTrue();
		fs.addOutputField(Android.text(context, R.string.record_password), hide ? "********" : record.getPassword());
		// Counts the other records that use the same password, leaving this one out by id. With
		// Bank and Shop both on "pin", Bank shows a count of 1; with no sharing the line is left
		// out.
		int useCount = db.getPasswordUseCount(record.getPassword(), record.getId());
		if (useCount > 0) fs.addOutputField(null, Android.text(context, R.string.password_use_count, useCount));
		fs.addOutputField(Android.text(context, R.string.record_notes), record.getNotes());
		return Views.frameMatchWrap(Views.scroller(fs), 20);
	}

	@Override
	protected void onCreateMenuActions() {
		super.onCreateMenuActions();
		// Without a record there is nothing to edit, favor or delete.
		if (record == null) return;
		createMenuAction(new EditRecordAction(context, record.getId()), 10, true);
		createMenuAction(new FavoriteAction(), 20, false);
		createMenuAction(new DeleteAction(), 30, false);
	}

	/**
	 * The id is only passed along and is looked up when the content is built, so an id with no
	 * record closes the new screen at once.
	 */
	public static void start(Context context, String recordId) {
		Intent intent = new Intent(context, ViewRecordActivity.class);
		intent.putExtra(EXTRA_RECORD_ID, recordId);
		context.startActivity(intent);
	}

	class FavoriteAction extends AAction<ViewRecordActivity> {

		public FavoriteAction() {
			super(ViewRecordActivity.this);
		}

		@Override
		protected void onRun() {
			// Flips the flag on the shared record object and saves it. Invalidating the menu makes
			// getLabelResId be read again, so the item switches between add and remove.
			getApp().db.get().save(record.setFavorite(!record.isFavorite()));
			invalidateOptionsMenu();
		}

		@Override
		public int getLabelResId() {
			return record.isFavorite() ? R.string.favorite_remove : R.string.favorite_add;
		}

	}

	class DeleteAction extends ADialogAction<ViewRecordActivity> {

		public DeleteAction() {
			super(ViewRecordActivity.this);
		}

		@Override
		protected void onBuildDialog(AlertDialog.Builder dialogBuilder) {
			dialogBuilder.setMessage(R.string.delete_record_warning);
			dialogBuilder.setPositiveButton(R.string.delete_record, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletes by id, then closes the screen because its record is gone. The cancel
					// button has no listener, so it only dismisses the dialog.
					getApp().db.get().deleteRecord(record.getId());
					finish();
				}
			});
			dialogBuilder.setNegativeButton(R.string.cancel, null);
		}

		@Override
		public int getLabelResId() {
			return R.string.delete_record;
		}

	}

}
