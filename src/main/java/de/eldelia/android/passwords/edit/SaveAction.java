/*
 * Menu action on the edit screen that runs its save(), which validates the fields, stores the
 * record and closes the screen; label and icon come from resource ids.
 */
package de.eldelia.android.passwords.edit;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.passwords.R;

public class SaveAction extends AAction<EditRecordActivity> {

	// --- business methods ---

	public SaveAction(EditRecordActivity context) {
		super(context);
	}

	@Override
	protected void onRun() {
		context.save();
	}

	@Override
	public int getLabelResId() {
		return R.string.done;
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_done;
	}

}
