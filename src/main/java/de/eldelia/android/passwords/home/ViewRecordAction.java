/*
 * Provides a button action for a single record: its label is the record's toString(), and running
 * it opens ViewRecordActivity.
 */
package de.eldelia.android.passwords.home;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.Record;
import de.eldelia.android.passwords.view.ViewRecordActivity;

public class ViewRecordAction extends AAction<AActivity<PasswordsApp>> {

	private Record record;

	public ViewRecordAction(AActivity<PasswordsApp> context, Record record) {
		super(context);
		this.record = record;
	}

	@Override
	protected void onRun() {
		// Only the record's id is handed over; the viewing screen gets the record from that id.
		ViewRecordActivity.start(context, record.getId());
	}

	@Override
	public CharSequence getLabel() {
		return record.toString();
	}

}
