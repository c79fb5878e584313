/*
 * Serves as the app's start screen, and its content depends on the database's state. onStart sends
 * the user to InitializeActivity and closes this screen when the database is not initialized.
 * createContentView shows a master-password prompt while the database is locked; otherwise it
 * shows a record count with action buttons, a favorites panel and the version line. UnlockAction
 * reads the passwordField that createUnlockView builds and unlocks the database in the background.
 * On a wrong password it clears the field and shows an error, and on success it restarts this
 * activity. Menu entries are only created while the database is unlocked.
 */
package de.eldelia.android.passwords.home;

import android.os.Bundle;
import android.view.View;

import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.AAsyncAction;
import de.eldelia.android.ilarkesto.Android;
import de.eldelia.android.ilarkesto.StartActivityAction;
import de.eldelia.android.ilarkesto.search.SearchAction;
import de.eldelia.android.ilarkesto.view.LayoutBuilder;
import de.eldelia.android.ilarkesto.view.Views;
import de.eldelia.android.ilarkesto.view.fieldset.ATextField;
import de.eldelia.android.passwords.Db;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;
import de.eldelia.android.passwords.Record;
import de.eldelia.android.passwords.changemaster.ChangeMasterPasswordActivity;
import de.eldelia.android.passwords.config.PasswordsPreferencesActivity;
import de.eldelia.android.passwords.edit.AddRecordAction;
import de.eldelia.android.passwords.lock.InitializeActivity;
import de.eldelia.android.passwords.lock.LockAction;
import de.eldelia.android.passwords.view.RecordlistActivity;

import ilarkesto.base.Crypt;
import ilarkesto.core.base.OperationObserver;

import java.util.List;

public class HomeActivity extends AActivity<PasswordsApp> {

	/**
	 * Assigned only when the unlock view is built, so it stays null while the database is
	 * unlocked; UnlockAction relies on it being set.
	 */
	private PasswordField passwordField;

	@Override
	protected void onStart() {
		super.onStart();
		Db db = getApp().db.get();
		// A database that is not initialized has no master password yet. Finishing first keeps
		// this screen off the back stack behind the setup screen.
		if (!db.isInitialized()) {
			finish();
			Android.startActivity(context, InitializeActivity.class);
		}
	}

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		Db db = getApp().db.get();

		View content;
		// While the database is locked, only the password prompt is built, and no record data is
		// read.
		if (db.isLocked()) {
			content = createUnlockView();
		} else {
			LayoutBuilder lb = LayoutBuilder.page(context);
			LayoutBuilder panels = lb.createPanelsGroup();
			// The panel title is the record count formatted into recordslist_count, for example 3
			// records giving the text for 3.
			panels.createPanel(
					Android.text(context, R.string.recordslist_count,
							getApp().db.get().getRecords().size())).setContent(
					createButtonsForAll());

			// favorites
			List<Record> favorites = db.getFavoriteRecords();
			// With no favorites the panel is left out entirely, so the no_favorites fallback in
			// createButtonList is never reached from here.
			if (!favorites.isEmpty())
				panels.createPanel(R.string.favorites).setContent(
						createButtonList(favorites));

			// version
			panels.add(Views.textAppVersionInfo(context, R.string.app_name));
			content = lb.getView();
		}
		return content;
	}

	private View createButtonsForAll() {
		LayoutBuilder lb = new LayoutBuilder(context);
		lb.setSpacing(20);
		// add new.
		lb.add(Views.buttonGreen(new AddRecordAction(context)));

		// The list and search buttons only appear once at least one record exists; the add button
		// is always present.
		if (!getApp().db.get().getRecords().isEmpty()) {
			lb.add(Views.buttonGreen(new StartActivityAction(context,
					RecordlistActivity.class, R.string.recordslist)
					.setIconResId(R.drawable.ic_action_record_list)));

			// search
			lb.add(Views.buttonGreen(new SearchAction(context)));
		}

		return lb.getView();
	}

	private View createButtonList(List<Record> records) {
		if (!records.isEmpty()) {
			LayoutBuilder lb = new LayoutBuilder(context);
			lb.setSpacing(20);

			// Each favorite fills the next slot of a four-way split, in list order.
			LayoutBuilder.Split split = lb.splitInFourForPanels();
			for (Record record : records)
				split.nextSlot().add(
						Views.buttonBlue(new ViewRecordAction(context, record)));

			return lb.getView();
		}
		return Views.text(context, R.string.no_favorites);
	}

	@Override
	protected void onCreateMenuActions() {
		super.onCreateMenuActions();
		// When the database is locked, none of these entries are created, so the menu holds only
		// whatever the superclass adds.
		if (!getApp().db.get().isLocked()) {
			createMenuAction(new SearchAction(this), 90, true);
			createMenuAction(new LockAction(context), 100, true);
			createMenuAction(new StartActivityAction(context,
					ChangeMasterPasswordActivity.class,
					R.string.change_master_password), 180, false);
			createMenuAction(new StartActivityAction(context,
					PasswordsPreferencesActivity.class, R.string.preferences),
					200, false);
			createMenuAction(new StartExportAction(context), 300, false);
			createMenuAction(new StartImportAction(context), 301, false);
			createMenuAction(new ResetAction(context), 500, false);
		}
	}

	private View createUnlockView() {
		// One instance serves both as the button's action and as the field's editor-action
		// listener, so the keyboard action and a tap on the button unlock the same way.
		UnlockAction unlockAction = new UnlockAction();

		passwordField = new PasswordField();
		passwordField.setContext(context);
		passwordField.setOnEditorActionListener(unlockAction);

		LayoutBuilder lb = LayoutBuilder.page(context);
		LayoutBuilder panels = lb.createPanelsGroup();

		panels.createPanel(R.string.master_password).setContent(
				passwordField.createValueView());

		panels.add(Views.buttonGreen(unlockAction));
		panels.add(Views.text(context, R.string.unlock_info));

		return lb.getView();
	}

	class UnlockAction extends AAsyncAction<HomeActivity, String, Db> {

		public UnlockAction() {
			super(HomeActivity.this);
		}

		@Override
		protected String prepareForBackground() {
			// The field is mandatory, so an empty entry fails validation and null is returned
			// instead of a password.
			if (!passwordField.validate())
				return null;
			return passwordField.getValue();
		}

		@Override
		protected boolean isBackgroundAllowedWithNullParameter() {
			// Returning false pairs with the null from a failed validation above and marks null as
			// no valid background parameter.
			return false;
		}

		@Override
		protected Db onRunBackground(OperationObserver observer, String password) {
			// A wrong password surfaces as DecryptionFailedException from unlock; it is logged and
			// mapped to null, which onPostBackground reports as a wrong password.
			Db db = HomeActivity.this.getApp().db.get();
			try {
				db.unlock(password);
				return db;
			} catch (Crypt.DecryptionFailedException ex) {
				log.warn(ex);
				return null;
			}
		}

		@Override
		protected void onPostBackground(Db result) {
			// Null means decryption failed. The entry is cleared so the user retypes the password
			// rather than editing the wrong one.
			if (result == null) {
				passwordField.setValue(null);
				passwordField.setError(Android.text(context,
						R.string.wrong_password));
			} else if (!result.isLocked()) {
				// Restarts only if the database actually reports itself unlocked; otherwise
				// nothing changes on screen.
				HomeActivity.this.restart();
			}
		}

		@Override
		protected int getDialogMessageResId() {
			return R.string.decrypting;
		}

		@Override
		public int getLabelResId() {
			return R.string.unlock;
		}

		@Override
		public int getIconResId() {
			return R.drawable.ic_action_unlock;
		}
	}

	/**
	 * Masked and mandatory, so validate rejects an empty master password.
	 */
	class PasswordField extends ATextField {

		@Override
		protected boolean isPassword() {
			return true;
		}

		@Override
		protected boolean isMandatory() {
			return true;
		}

	}

}
