/*
 * Tests working with records through the home, list, view and edit screens, plus two database
 * rules: saving the same record twice keeps one entry, and password use counts leave out the
 * record asked about. Each test starts from an initialized database holding Bank, with login anna,
 * password pin and notes card. Changes are often checked after locking and unlocking, so they are
 * read back from the encrypted store. comeBack is used to make open screens show the changed
 * state.
 */
package de.eldelia.android.passwords.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import de.eldelia.android.passwords.AppTest;
import de.eldelia.android.passwords.R;
import de.eldelia.android.passwords.Record;
import de.eldelia.android.passwords.edit.EditRecordActivity;
import de.eldelia.android.passwords.home.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RecordsTest extends AppTest {

	private Record bank;

	@Before
	public void unlock() {
		db().initialize("master");
		bank = new Record("Bank", "anna").setPassword("pin").setNotes("card");
		db().save(bank);
	}

	/**
	 * Lists the auto-complete items that the editor field at this index offers; the field must be
	 * an AutoCompleteTextView.
	 */
	private static List<Object> suggestions(Activity editor, int field) {
		ListAdapter adapter = ((AutoCompleteTextView) fields(editor).get(field)).getAdapter();
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(adapter.getItem(i));
		return items;
	}

	/**
	 * Opens Bank's view screen from the given screen and returns it.
	 */
	private Activity view(Activity from) throws Exception {
		ViewRecordActivity.start(from, bank.getId());
		return next();
	}

	@Test
	public void addRecord() throws Exception {
		Activity home = start(HomeActivity.class);
		click(home, text(R.string.add_record));
		Activity editor = next();
		assertEquals("", fields(editor).get(0).getText().toString());

		// Done with an empty name is refused: the name field is flagged, a toast appears and the
		// record count stays at one.
		clickMenu(editor, text(R.string.done));
		assertEquals(text(R.string.validation_err_mandatory), fields(editor).get(0).getError().toString());
		assertEquals(text(R.string.validation_err), ShadowToast.getTextOfLatestToast());
		assertEquals(1, db().getRecords().size());

		// The name field offers entries that no record holds, while login suggestions come from
		// the existing logins, here only anna.
		assertTrue(suggestions(editor, 0).contains("GitHub"));
		assertEquals(Arrays.asList("anna"), suggestions(editor, 1));
		click(editor, text(R.string.suggest_password));
		String suggested = fields(editor).get(2).getText().toString();
		// Each press puts a new, non-empty password into the third field.
		click(editor, text(R.string.suggest_password));
		assertFalse(suggested.isEmpty());
		assertNotEquals(suggested, fields(editor).get(2).getText().toString());

		type(editor, "Alpha", "bob", "secret");
		clickMenu(editor, text(R.string.done));
		assertTrue(editor.isFinishing());
		assertTrue(texts(next()).containsAll(Arrays.asList("Alpha", "bob", "secret")));
		db().lock();
		db().unlock("master");
		// After reopening, both records are there with Alpha before Bank, each written as "name:
		// login".
		assertEquals("[Alpha: bob, Bank: anna]", db().getRecords().toString());

		comeBack(home);
		assertTrue(texts(home).contains(text(R.string.recordslist_count, 2)));
	}

	@Test
	public void viewRecordShowsItsValuesAndPasswordUse() throws Exception {
		Activity view = view(start(HomeActivity.class));
		assertTrue(texts(view).containsAll(Arrays.asList("Bank", "anna", "pin", "card")));
		// A password that only this record uses shows no count. Once another record takes pin, the
		// count of 1 appears after the screen comes back.
		assertFalse(texts(view).contains(text(R.string.password_use_count, 1)));

		db().save(new Record("Shop", null).setPassword("pin"));
		comeBack(view);
		assertTrue(texts(view).contains(text(R.string.password_use_count, 1)));
	}

	@Test
	public void editRecordFromViewScreen() throws Exception {
		Activity view = view(start(HomeActivity.class));
		// Saving the edit must raise the modification time on this same record object.
		long modified = bank.getLastModified();

		clickMenu(view, text(R.string.edit_record));
		Activity editor = next();
		assertEquals(EditRecordActivity.class, editor.getClass());
		assertEquals("Bank", fields(editor).get(0).getText().toString());
		// The editor is filled from the record, with the name in the first field and the notes in
		// the fourth.
		assertEquals("card", fields(editor).get(3).getText().toString());
		type(editor, "Bank", "anna", "new pin");
		clickMenu(editor, text(R.string.done));
		assertTrue(editor.isFinishing());
		assertTrue(bank.getLastModified() > modified);

		comeBack(view);
		assertTrue(texts(view).contains("new pin"));
	}

	@Test
	public void listOpensEveryRecord() throws Exception {
		db().save(new Record("Alpha", "bob"));
		Activity home = start(HomeActivity.class);
		click(home, text(R.string.recordslist));
		Activity list = next();
		assertEquals(Arrays.asList("Alpha: bob", "Bank: anna"), texts(list).subList(0, 2));
		click(list, "Bank: anna");
		assertTrue(texts(next()).contains("card"));
	}

	@Test
	public void favoriteShowsOnHomeScreen() throws Exception {
		Activity home = start(HomeActivity.class);
		assertFalse(texts(home).contains(text(R.string.favorites)));
		Activity view = view(home);

		clickMenu(view, text(R.string.favorite_add));
		// Locking and unlocking show that the favorite flag was stored, not just set in memory.
		db().lock();
		db().unlock("master");
		assertTrue(db().getRecordById(bank.getId()).isFavorite());
		comeBack(view);
		comeBack(home);
		assertTrue(texts(home).containsAll(Arrays.asList(text(R.string.favorites), "Bank: anna")));

		// The view screen's menu now offers removal, because the label follows the flag.
		clickMenu(view, text(R.string.favorite_remove));
		comeBack(home);
		assertFalse(texts(home).contains(text(R.string.favorites)));
	}

	@Test
	public void deleteRecordAfterConfirmation() throws Exception {
		Activity home = start(HomeActivity.class);
		Activity view = view(home);
		clickMenu(view, text(R.string.delete_record));
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, db().getRecords().size());

		clickMenu(view, text(R.string.delete_record));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		// Deleting closes the view screen. After reopening the record is gone, and the home count
		// drops to zero.
		assertTrue(view.isFinishing());
		db().lock();
		db().unlock("master");
		assertNull(db().getRecordById(bank.getId()));
		comeBack(home);
		assertTrue(texts(home).contains(text(R.string.recordslist_count, 0)));
	}

	@Test
	public void screensCloseWhileLocked() throws Exception {
		Activity view = view(start(HomeActivity.class));
		Activity editor = start(EditRecordActivity.class);
		// Locking while both screens are away closes them when they come back.
		db().lock();
		comeBack(view);
		comeBack(editor);
		assertTrue(view.isFinishing());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void saveAddsOnlyNewRecords() {
		// Saving Bank a second time doesn't add it again; Alpha, saved later, is listed first.
		db().save(bank);
		Record other = new Record("Alpha", null);
		db().save(other);
		assertEquals(Arrays.asList(other, bank), db().getRecords());
	}

	@Test
	public void passwordUseCountLeavesOutTheRecordItself() {
		db().save(new Record("Shop", null).setPassword("pin"));
		// Shop shares pin. Counting for Bank gives 1, for an id that no record has gives 2, and a
		// null password counts 0.
		assertEquals(1, db().getPasswordUseCount("pin", bank.getId()));
		assertEquals(2, db().getPasswordUseCount("pin", "other"));
		assertEquals(0, db().getPasswordUseCount(null, "other"));
	}

}
