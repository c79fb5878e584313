/*
 * A screen for setting a new master password, typed into two masked, mandatory fields. The button
 * validates both fields, and the second must equal the first. The Db is then re-encrypted under
 * the new password, a toast confirms it, and the screen closes.
 */
package de.eldelia.android.passwords.changemaster;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.Android;
import de.eldelia.android.ilarkesto.view.LayoutBuilder;
import de.eldelia.android.ilarkesto.view.Views;
import de.eldelia.android.ilarkesto.view.fieldset.AField;
import de.eldelia.android.ilarkesto.view.fieldset.ATextField;
import de.eldelia.android.ilarkesto.view.fieldset.FieldsetUtil;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;

import ilarkesto.core.base.Utl;

public class ChangeMasterPasswordActivity extends AActivity<PasswordsApp> {

	private PasswordField passwordField;
	private PasswordRepeatField passwordRepeatField;

	@Override
	protected void onStart() {
		super.onStart();
		// changeMasterPassword throws while the Db is locked, so the screen closes instead of
		// offering a change it cannot make.
		if (getApp().db.get().isLocked()) finish();
	}

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		// Both fields are created before the views and the action, since the action's validation
		// and the repeat check read them.
		passwordField = new PasswordField();
		passwordRepeatField = new PasswordRepeatField();

		LayoutBuilder page = LayoutBuilder.page(context);
		LayoutBuilder panels = page.createPanelsGroup();
		panels.createPanel().setContent(
			Views.vertical(
				context,
				createFieldView(passwordField, R.string.change_master_password_new_password),
				createFieldView(passwordRepeatField, R.string.change_master_password_new_password_repeat)));
		panels.add(Views.buttonGreen(new ChangeAction()));
		return page.getView();
	}

	private View createFieldView(AField field, int descriptionResId) {
		// The field needs its context before it can build its value view.
		field.setContext(context);
		TextView tvInfo = Views.text(context, descriptionResId);
		View fieldView = field.createValueView();
		return Views.vertical(context, tvInfo, fieldView);
	}

	class ChangeAction extends AAction<ChangeMasterPasswordActivity> {

		public ChangeAction() {
			super(ChangeMasterPasswordActivity.this);
		}

		@Override
		public int getLabelResId() {
			return R.string.change_master_password;
		}

		@Override
		protected void onRun() {
			// Stops when either field is invalid, so changeMasterPassword only ever sees a
			// confirmed, non-empty value.
			if (!FieldsetUtil.validate(passwordField, passwordRepeatField)) return;

			getApp().db.get().changeMasterPassword(passwordField.getValue());
			showToastLong(R.string.change_master_password_changed);
			finish();
		}
	}

	// --- fields ---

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

	class PasswordRepeatField extends ATextField {

		@Override
		protected boolean isPassword() {
			return true;
		}

		@Override
		protected boolean isMandatory() {
			return true;
		}

		@Override
		protected String validate(Context c, String value) {
			// Runs the base checks first, such as the mandatory one, and only then compares the
			// value with the first field.
			String ret = super.validate(c, value);
			if (ret != null) return ret;
			if (!Utl.equals(value, passwordField.getValue()))
				return Android.text(c, R.string.change_master_password_err_not_same);
			return null;
		}

	}

	class DataField extends ATextField {

		@Override
		protected boolean isMandatory() {
			return true;
		}

		@Override
		protected int getLines() {
			return 4;
		}

	}

}
