/*
 * Search results screen for records: it closes itself when the database is locked, searches with
 * RecordSearcher, and opens the record view by id both for a direct open and for a tapped list
 * item.
 */
package de.eldelia.android.passwords.search;

import de.eldelia.android.ilarkesto.search.ASearchableActivity;
import de.eldelia.android.ilarkesto.search.ASearcher;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.Record;
import de.eldelia.android.passwords.view.ViewRecordActivity;

public class SearchableActivity extends ASearchableActivity<Record, PasswordsApp> {

	@Override
	protected void onStart() {
		super.onStart();
		// Checked in onStart rather than only at creation, so coming back to this screen after the
		// database was locked closes it instead of showing records.
		if (getApp().db.get().isLocked()) finish();
	}

	@Override
	protected ASearcher<Record> getSearcher() {
		return new RecordSearcher();
	}

	@Override
	protected void directOpen(String identifier) {
		ViewRecordActivity.start(context, identifier);
	}

	@Override
	public void onListItemClick(Record item) {
		ViewRecordActivity.start(context, item.getId());
	}

	@Override
	protected CharSequence getItemTitle(Record item) {
		// List rows show the record's toString text.
		return item.toString();
	}
}
