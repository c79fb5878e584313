/*
 * Plugs password records into the generic searcher: the candidates are the records of the app's
 * current database, and each query token is checked against a record's name, login and notes.
 */
package de.eldelia.android.passwords.search;

import de.eldelia.android.ilarkesto.search.ASearcher;
import de.eldelia.android.passwords.Db;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.Record;

import java.util.Collection;

public class RecordSearcher extends ASearcher<Record> {

	@Override
	protected Collection<Record> getPotentialItems() {
		Db db = PasswordsApp.get().db.get();
		return db.getRecords();
	}

	@Override
	protected boolean isItemMatchingQueryToken(String queryToken, Record item) {
		return isValueMatchingQueryToken(queryToken, item.getName(), item.getLogin(), item.getNotes());
	}

}
