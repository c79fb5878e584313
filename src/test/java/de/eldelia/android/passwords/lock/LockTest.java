/*
 * Tests the lock lifecycle around the encrypted database file. It covers first-start setup,
 * unlocking with wrong and right passwords, locking from the menu, resetting, and releasing the
 * database when the app leaves the foreground. It also checks that contents which decrypt but are
 * not JSON are refused. lockedHome initializes a database with one record and locks it before
 * opening the home screen.
 */
package de.eldelia.android.passwords.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.os.Process;
import android.view.inputmethod.EditorInfo;

import de.eldelia.android.ilarkesto.Android;
import de.eldelia.android.passwords.AppTest;
import de.eldelia.android.passwords.R;
import de.eldelia.android.passwords.Record;
import de.eldelia.android.passwords.home.HomeActivity;
import de.eldelia.android.passwords.view.RecordlistActivity;

import ilarkesto.base.Crypt;
import ilarkesto.io.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LockTest extends AppTest {

	/**
	 * The encrypted database file in internal storage; tests check whether it exists and read its
	 * raw bytes.
	 */
	private File file() {
		return Android.getInternalFile(app(), "passwords.json.AES_256");
	}

	private Activity lockedHome() {
		db().initialize("master");
		db().save(new Record("Mail", "me"));
		db().lock();
		return start(HomeActivity.class);
	}

	@Test
	public void firstStartSetsMasterPassword() throws Exception {
		start(HomeActivity.class);
		Activity setup = next();

		click(setup, text(R.string.apply));
		assertEquals(text(R.string.validation_err_mandatory), fields(setup).get(0).getError().toString());

		type(setup, "secret", "other");
		click(setup, text(R.string.apply));
		// A mismatched repeat clears the repeat field and flags it, and no file is written.
		assertEquals("", fields(setup).get(1).getText().toString());
		assertEquals(text(R.string.password_repeat_fail), fields(setup).get(1).getError().toString());
		assertFalse(file().exists());

		type(setup, "secret", "secret");
		click(setup, text(R.string.apply));
		assertTrue(setup.isFinishing());
		// Reading as ISO-8859-1 maps every byte to a character. The word records must not appear,
		// which shows that the file content is not plain text.
		assertFalse(new String(Files.readAllBytes(file().toPath()), StandardCharsets.ISO_8859_1).contains("records"));
		Activity home = next();
		assertFalse(db().isLocked());
		// An empty, unlocked home shows the zero count, the add button and the app name with its
		// version, but neither the list button nor the search button.
		assertTrue(texts(home).containsAll(Arrays.asList(text(R.string.recordslist_count, 0),
				text(R.string.add_record), text(R.string.app_name) + " 1.0")));
		assertFalse(texts(home).contains(text(R.string.recordslist)));
		assertFalse(texts(home).contains(text(R.string.search)));
	}

	@Test
	public void unlockRefusesWrongPasswordAndOpensWithRightOne() throws Exception {
		Activity home = lockedHome();
		// A locked home screen offers no menu items.
		assertEquals(Collections.emptyList(), menu(home));

		type(home, "wrong");
		click(home, text(R.string.unlock));
		// Unlocking runs in the background behind a progress dialog, and idleUntil polls until the
		// dialog closes.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals(text(R.string.decrypting), shadowOf(progress).getMessage().toString());
		idleUntil(() -> !progress.isShowing());
		assertEquals("", fields(home).get(0).getText().toString());
		assertEquals(text(R.string.wrong_password), fields(home).get(0).getError().toString());
		assertTrue(db().isLocked());

		type(home, "master");
		// The keyboard's done action unlocks the same way the button does.
		fields(home).get(0).onEditorAction(EditorInfo.IME_ACTION_DONE);
		idleUntil(home::isFinishing);
		assertFalse(db().isLocked());
		Activity unlocked = next();
		assertTrue(texts(unlocked).contains(text(R.string.recordslist_count, 1)));
		assertEquals(Arrays.asList(text(R.string.search), text(R.string.lock), text(R.string.change_master_password),
				text(R.string.preferences), text(R.string.export), text(R.string.import_), text(R.string.reset)),
				menu(unlocked));
	}

	@Test
	public void lockShowsUnlockForm() throws Exception {
		db().initialize("master");
		Activity home = start(HomeActivity.class);
		clickMenu(home, text(R.string.lock));
		assertTrue(db().isLocked());
		assertTrue(home.isFinishing());
		assertTrue(texts(next()).contains(text(R.string.unlock_info)));
	}

	@Test
	public void resetDeletesDatabaseAfterConfirmation() throws Exception {
		db().initialize("master");
		db().save(new Record("Mail", "me"));
		Activity home = start(HomeActivity.class);

		clickMenu(home, text(R.string.reset));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.reset_warning), shadowOf(dialog).getMessage().toString());
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, db().getRecords().size());

		clickMenu(home, text(R.string.reset));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(file().exists());
		// After reset, the next started screen finishes at once and is followed by the setup
		// screen.
		assertTrue(next().isFinishing());
		assertEquals(InitializeActivity.class, next().getClass());
	}

	@Test
	public void leavingTheAppReleasesTheDatabase() throws Exception {
		db().initialize("master");
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app()
				.getPackageName(), Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		// The shadow activity manager reports this process with the chosen importance. Trimming at
		// UI_HIDDEN keeps the database open while the process is in the foreground and locks it
		// once the process is cached.
		shadowOf(app().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
		app().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		assertFalse(db().isLocked());

		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		app().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		assertTrue(db().isLocked());
		assertTrue(start(RecordlistActivity.class).isFinishing());
	}

	@Test
	public void unlockRefusesWrongPasswordAndTextThatIsNotJson() throws Exception {
		db().initialize("master");
		db().lock();
		assertUnlockFails("wrong");
		// Writes the text with a cipher set up so that the master password decrypts it. The unlock
		// must then fail on the contents rather than on the password.
		Crypt crypt = Crypt.createAesWithCbcPkcAndPaddingInstance().setKeyLength(256)
				.setKeySalt(Base64.decode("Qc5FjjG7pHRo7TwJ28bGKQ==")).setInitializationVector(
						Base64.decode("U6r8ZiW3UoJQv4EB4001TQ==")).setKeyIterationCount(6023);
		crypt.encryptToFile("not json", crypt.createKeyFromPassword("master"), file());
		assertUnlockFails("master");
	}

}
