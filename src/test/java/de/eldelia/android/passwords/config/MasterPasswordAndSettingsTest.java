/*
 * Tests changing the master password and the hide-passwords preference. Each test starts from a
 * freshly initialized database holding one record, with the home screen open. The password change
 * is checked through its validation errors and its toast, then by locking and unlocking with the
 * old and the new password. The preference is toggled in the preference list and its effect is
 * read on the record's screen.
 */
package de.eldelia.android.passwords.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import de.eldelia.android.passwords.AppTest;
import de.eldelia.android.passwords.R;
import de.eldelia.android.passwords.Record;
import de.eldelia.android.passwords.changemaster.ChangeMasterPasswordActivity;
import de.eldelia.android.passwords.home.HomeActivity;
import de.eldelia.android.passwords.view.ViewRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MasterPasswordAndSettingsTest extends AppTest {

	private Activity home;
	private Record bank;

	@Before
	public void unlock() {
		// Runs before each test; initializing leaves the database unlocked, so the home screen
		// opens with its full menu.
		db().initialize("master");
		bank = new Record("Bank", "anna").setPassword("pin");
		db().save(bank);
		home = start(HomeActivity.class);
	}

	@Test
	public void changeMasterPassword() throws Exception {
		clickMenu(home, text(R.string.change_master_password));
		Activity change = next();
		String apply = text(R.string.change_master_password);

		click(change, apply);
		assertEquals(text(R.string.validation_err_mandatory), fields(change).get(0).getError().toString());
		assertEquals(text(R.string.validation_err_mandatory), fields(change).get(1).getError().toString());
		type(change, "new", "other");
		click(change, apply);
		assertEquals(text(R.string.change_master_password_err_not_same), fields(change).get(1).getError()
				.toString());
		assertFalse(change.isFinishing());

		type(change, "new", "new");
		click(change, apply);
		assertEquals(text(R.string.change_master_password_changed), ShadowToast.getTextOfLatestToast());
		assertTrue(change.isFinishing());
		db().lock();
		assertUnlockFails("master");
		db().unlock("new");
		// The record survives re-encryption under the new password, and its own password still
		// reads back as before.
		assertEquals("pin", db().getRecords().get(0).getPassword());

		db().lock();
		// While the database is locked, this screen closes on start.
		assertTrue(start(ChangeMasterPasswordActivity.class).isFinishing());
	}

	@Test
	public void hidePasswordsSetting() throws Exception {
		clickMenu(home, text(R.string.preferences));
		PreferenceActivity preferences = (PreferenceActivity) next();
		ListView list = preferences.getListView();
		CheckBoxPreference hide = (CheckBoxPreference) list.getAdapter().getItem(0);
		assertEquals(text(R.string.config_hide_passwords), hide.getTitle());
		assertEquals(text(R.string.config_hide_passwords_summyry), hide.getSummary());

		// Clicking the first list item toggles the checkbox, and a newly made config object sees
		// the stored value.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(new PasswordsConfig(app()).hidePasswords.isTrue());
		ViewRecordActivity.start(home, bank.getId());
		Activity view = next();
		assertFalse(texts(view).contains("pin"));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Coming back lets the record screen pick up the setting that was just switched off again.
		comeBack(view);
		assertTrue(texts(view).contains("pin"));
	}

}
