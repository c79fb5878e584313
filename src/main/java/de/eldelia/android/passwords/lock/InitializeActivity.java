/*
 * Sets up a new database by asking for the master password twice. InitializeAction first validates
 * both fields, which are masked and mandatory. Matching values initialize the database and replace
 * this screen with HomeActivity. A mismatch clears the second field and shows an error.
 */
package de.eldelia.android.passwords.lock;

import android.os.Bundle;
import android.view.View;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.Android;
import de.eldelia.android.ilarkesto.view.LayoutBuilder;
import de.eldelia.android.ilarkesto.view.Views;
import de.eldelia.android.ilarkesto.view.fieldset.ATextField;
import de.eldelia.android.ilarkesto.view.fieldset.FieldsetUtil;
import de.eldelia.android.ilarkesto.view.fieldset.FieldsetView;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;
import de.eldelia.android.passwords.home.HomeActivity;

public class InitializeActivity extends AActivity<PasswordsApp> {

	/**
	 * The first field is the original entry and the second is the repeat; the repeat flag only
	 * switches each field's label.
	 */
	private PasswordField password1;
	private PasswordField password2;

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		password1 = new PasswordField(false);
		password2 = new PasswordField(true);

		FieldsetView fieldset = new FieldsetView(context);
		fieldset.addOutputField(null,
				Android.text(context, R.string.master_password_info));
		fieldset.addField(password1);
		fieldset.addField(password2);

		LayoutBuilder lb = LayoutBuilder.page(context);
		LayoutBuilder panels = lb.createPanelsGroup();
		panels.createPanel(R.string.master_password).setContent(fieldset);
		panels.add(Views.buttonGreen(new InitializeAction()));

		return lb.getView();
	}

	class InitializeAction extends AAction<InitializeActivity> {

		public InitializeAction() {
			super(InitializeActivity.this);
		}

		@Override
		protected void onRun() {
			// Both fields are mandatory, so an empty entry in either one stops the action here.
			if (!FieldsetUtil.validate(password1, password2))
				return;

			String value1 = password1.getValue();
			String value2 = password2.getValue();

			// On a mismatch only the repeat field is cleared, so the user retypes just the
			// confirmation; for example, entering abc then abd keeps abc and blanks the second
			// field.
			if (!value1.equals(value2)) {
				password2.setValue(null);
				password2.setError(Android.text(context,
						R.string.password_repeat_fail));
				return;
			}

			// Both values are equal by this point, so value1 is the confirmed master password.
			InitializeActivity.this.getApp().db.get().initialize(value1);

			// Finishing before HomeActivity starts keeps the setup screen off the back stack.
			InitializeActivity.this.finish();
			Android.startActivity(context, HomeActivity.class);
		}

		@Override
		public int getLabelResId() {
			return R.string.apply;
		}

	}

	class PasswordField extends ATextField {

		private boolean repeat;

		public PasswordField(boolean repeat) {
			this.repeat = repeat;
		}

		@Override
		protected boolean isPassword() {
			return true;
		}

		@Override
		protected boolean isMandatory() {
			return true;
		}

		@Override
		public String getLabelText() {
			int id = repeat ? R.string.password_repeat
					: R.string.password_input;
			return Android.text(context, id);
		}

	}
}
