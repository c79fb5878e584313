/*
 * Tests record search through the home screen's button, the results screen, the suggestion
 * provider and the searcher itself. The data is two records: Bank, with login anna, password pin
 * and notes Card; and Mail, with no login and notes "bank news". A home-screen subclass notes that
 * a search was requested, and the manifest metadata is checked for the default searchable and the
 * suggestion settings.
 */
package de.eldelia.android.passwords.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import de.eldelia.android.ilarkesto.search.SearchConsumer;
import de.eldelia.android.passwords.AppTest;
import de.eldelia.android.passwords.R;
import de.eldelia.android.passwords.Record;
import de.eldelia.android.passwords.home.HomeActivity;
import de.eldelia.android.passwords.view.ViewRecordActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SearchTest extends AppTest {

	private Record bank;

	@Before
	public void unlock() {
		db().initialize("master");
		bank = new Record("Bank", "anna").setPassword("pin").setNotes("Card");
		db().save(bank);
		db().save(new Record("Mail", null).setNotes("bank news"));
	}

	public static class SearchingHomeActivity extends HomeActivity {

		/**
		 * Set when the search button reaches onSearchRequested; the super call still runs.
		 */
		boolean searchRequested;

		@Override
		public boolean onSearchRequested() {
			searchRequested = true;
			return super.onSearchRequested();
		}

	}

	/**
	 * Collects the names of the found records in the order the searcher reports them.
	 */
	private List<String> search(String query) {
		final List<String> found = new ArrayList<String>();
		new RecordSearcher().search(query, new SearchConsumer<Record>() {

			@Override
			public void onItemFound(Record item) {
				found.add(item.getName());
			}
		});
		return found;
	}

	@Test
	public void searchButtonOpensSystemSearchOfTheApp() throws Exception {
		SearchingHomeActivity home = start(SearchingHomeActivity.class);
		click(home, text(R.string.search));
		assertTrue(home.searchRequested);

		PackageManager pm = app().getPackageManager();
		// The app's default searchable points at SearchableActivity, and its metadata names the
		// suggestion authority and a view action for picked suggestions.
		assertEquals(".search.SearchableActivity", pm.getApplicationInfo(app().getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));
		ActivityInfo info = pm.getActivityInfo(new ComponentName(app(), SearchableActivity.class),
				PackageManager.GET_META_DATA);
		SearchableInfo searchable = SearchableInfo.getActivityMetaData(app(), info, 0);
		assertEquals("de.eldelia.android.passwords.search", searchable.getSuggestAuthority());
		assertEquals(Intent.ACTION_VIEW, searchable.getSuggestIntentAction());
	}

	@Test
	public void searchListsMatchingRecords() throws Exception {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "BANK card");
		Activity results = start(SearchableActivity.class, intent);
		// Matching ignores case and needs every word: BANK hits the name and card hits the notes,
		// so only Bank is listed, shown as "name: login".
		assertEquals(Arrays.asList("Bank: anna"), texts(results).subList(0, 1));
		click(results, "Bank: anna");
		assertEquals(ViewRecordActivity.class, next().getClass());

		intent.putExtra(SearchManager.QUERY, "pin");
		// Passwords are not searched, so the query pin does not list Bank.
		assertFalse(texts(start(SearchableActivity.class, intent)).contains("Bank: anna"));

		db().lock();
		assertTrue(start(SearchableActivity.class, intent).isFinishing());
	}

	@Test
	public void suggestionsNameFoundRecords() {
		// Queries the provider's suggestion path with anna. One row comes back, carrying the name,
		// the login and the record id as intent data.
		Cursor cursor = app().getContentResolver().query(
				Uri.parse("content://de.eldelia.android.passwords.search/" + SearchManager.SUGGEST_URI_PATH_QUERY
						+ "/anna"), null, null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("Bank", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		assertEquals("anna", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)));
		assertEquals(bank.getId(), cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA)));
		cursor.close();
	}

	@Test
	public void pickedSuggestionOpensRecord() throws Exception {
		// A view intent whose data is the record id opens that record and closes the search
		// screen.
		Activity search = start(SearchableActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(bank.getId())));
		assertTrue(search.isFinishing());
		assertTrue(texts(next()).contains("Card"));
	}

	@Test
	public void everyWordMustMatchNameLoginOrNotes() {
		// bank matches Bank's name and Mail's notes; "NEWS bank" matches only Mail; ann, being
		// part of anna, matches Bank; any unmatched word empties the result.
		assertEquals(Arrays.asList("Bank", "Mail"), search("bank"));
		assertEquals(Arrays.asList("Mail"), search("NEWS bank"));
		assertEquals(Arrays.asList("Bank"), search("ann"));
		assertEquals(Collections.emptyList(), search("bank nothing"));
	}

}
