/*
 * Action that opens the edit screen for one record by passing the id, kept from construction, to
 * EditRecordActivity.start(); a null id makes that screen create a new record instead.
 */
package de.eldelia.android.passwords.edit;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.passwords.R;

public class EditRecordAction extends AAction<AActivity> {

	// --- dependencies ---

	private String recordId;

	// --- business methods ---

	public EditRecordAction(AActivity context, String recordId) {
		super(context);
		this.recordId = recordId;
	}

	@Override
	protected void onRun() {
		EditRecordActivity.start(context, recordId);
	}

	@Override
	public int getLabelResId() {
		return R.string.edit_record;
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_edit;
	}

}
