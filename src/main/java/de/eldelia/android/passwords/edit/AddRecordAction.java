/*
 * Menu action for creating a record: running it opens EditRecordActivity without a record id
 * extra, so that screen builds a new Record; label and icon come from resource ids.
 */
package de.eldelia.android.passwords.edit;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.Android;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;

public class AddRecordAction extends AAction<AActivity<PasswordsApp>> {

	// --- business methods ---

	public AddRecordAction(AActivity<PasswordsApp> context) {
		super(context);
	}

	@Override
	protected void onRun() {
		Android.startActivity(context, EditRecordActivity.class);
	}

	@Override
	public int getLabelResId() {
		return R.string.add_record;
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_add;
	}

}
