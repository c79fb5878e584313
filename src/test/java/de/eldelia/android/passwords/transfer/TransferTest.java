/*
 * Tests export and import of records through their screens and through the database. Export can
 * write encrypted or plain text to the downloads folder after a storage permission request, share
 * plain text through a chooser, or copy encrypted text to the clipboard. The export screen has an
 * encrypted panel and a plain panel whose buttons carry the same labels. Import takes pasted or
 * chosen text plus a password, and reports validation, wrong-password and parse errors. The last
 * test checks how imported records merge by id and modification time.
 */
package de.eldelia.android.passwords.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import de.eldelia.android.passwords.AppTest;
import de.eldelia.android.passwords.Db;
import de.eldelia.android.passwords.R;
import de.eldelia.android.passwords.Record;
import de.eldelia.android.passwords.home.HomeActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TransferTest extends AppTest {

	private Record bank;

	@Before
	public void unlock() {
		db().initialize("master");
		bank = new Record("Bank", "anna").setPassword("pin");
		bank.getId();
		db().save(bank);
	}

	/**
	 * Opens the home screen, then follows the menu item to the screen it starts.
	 */
	private Activity open(int menuLabel) throws Exception {
		Activity home = start(HomeActivity.class);
		clickMenu(home, text(menuLabel));
		return next();
	}

	/** Clicks the button with the label in the encrypted panel (0) or the unencrypted one (1). */
	private static void click(Activity activity, int label, int panel) {
		// Matches are collected in layout order, so the panel index picks the first or second.
		// With fewer matches than panel+1, get throws.
		List<TextView> buttons = new ArrayList<TextView>();
		for (TextView tv : views(activity))
			if (tv.getText().toString().equals(activity.getString(label))) buttons.add(tv);
		buttons.get(panel).performClick();
	}

	/**
	 * Searches the latest dialog for a view with exactly this text, both to assert that it is
	 * shown and to click it.
	 */
	private static TextView dialogText(String text) {
		for (TextView tv : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
				new ArrayList<TextView>()))
			if (tv.getText().toString().equals(text)) return tv;
		throw new AssertionError("no " + text);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void exportToFileAfterPermission() throws Exception {
		Activity export = open(R.string.export);
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// The file names carry today's date, so the test builds them the same way.
		File plain = new File(dir, "passwords_" + LocalDate.now() + ".json");
		File encrypted = new File(dir, plain.getName() + ".encrypted");

		click(export, R.string.export_to_file, 0);
		String[] permissions = shadowOf(export).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[0]);
		// A denial writes nothing. The screen is then opened afresh and the permission is granted
		// in the shadow app before the result arrives.
		export.onRequestPermissionsResult(1, permissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(encrypted.exists());
		export = open(R.string.export);
		click(export, R.string.export_to_file, 0);
		shadowOf(app()).grantPermissions(permissions);
		export.onRequestPermissionsResult(1, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
		// The file holds exactly what the database exports encrypted, and the record name does not
		// show in it.
		assertEquals(db().export(true), read(encrypted));
		assertFalse(read(encrypted).contains("Bank"));

		// The plain panel's button writes the unencrypted export next to the encrypted one, and a
		// dialog shows its path.
		click(export, R.string.export_to_file, 1);
		assertEquals(db().export(false), read(plain));
		assertTrue(read(plain).contains("\"name\":\"Bank\""));
		dialogText(plain.getAbsolutePath());
		dialogText(text(R.string.export_to_file_open_folder)).performClick();
		// Opening the folder starts an activity for the downloads directory.
		assertEquals(Uri.fromFile(dir), shadowOf(app()).getNextStartedActivity().getData());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(export.isFinishing());
	}

	@Test
	public void exportToShare() throws Exception {
		Activity export = open(R.string.export);
		click(export, R.string.export_to_share, 1);
		Intent chooser = shadowOf(app()).getNextStartedActivity();
		assertEquals(text(R.string.export_to_share_select), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps a send intent that carries the plain export as text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(db().export(false), send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(export.isFinishing());
	}

	@Test
	public void exportToClipboard() throws Exception {
		Activity export = open(R.string.export);
		click(export, R.string.export_to_clipboard, 0);
		ClipboardManager clipboard = app().getSystemService(ClipboardManager.class);
		// The clipboard receives the encrypted export.
		assertEquals(db().export(true), clipboard.getPrimaryClip().getItemAt(0).getText());
		assertEquals(text(R.string.copy_to_clipboard_done), ShadowToast.getTextOfLatestToast());
		assertTrue(export.isFinishing());
	}

	@Test
	public void importPastedData() throws Exception {
		// The export is made under another master password; then the password is set back and the
		// record deleted, so the import needs the export's own password.
		db().changeMasterPassword("other");
		String encrypted = db().export(true);
		db().changeMasterPassword("master");
		db().deleteRecord(bank.getId());
		Activity imp = open(R.string.import_);

		click(imp, text(R.string.import_start));
		assertEquals(text(R.string.validation_err_mandatory), fields(imp).get(0).getError().toString());
		type(imp, encrypted);
		click(imp, text(R.string.import_start));
		assertEquals(text(R.string.validation_err_mandatory), fields(imp).get(1).getError().toString());
		type(imp, encrypted, "master");
		click(imp, text(R.string.import_start));
		// master is refused because the export was encrypted with other.
		assertEquals(text(R.string.wrong_password), fields(imp).get(1).getError().toString());
		// Only the first field is replaced, so the password field keeps master; the parse error
		// lands on the text field.
		type(imp, "{not an export}");
		click(imp, text(R.string.import_start));
		assertEquals(text(R.string.import_parsing_failed), fields(imp).get(0).getError().toString());
		// None of the failed attempts added a record.
		assertTrue(db().getRecords().isEmpty());

		type(imp, encrypted, "other");
		click(imp, text(R.string.import_start));
		assertEquals("Bank", db().getRecordById(bank.getId()).getName());
		// The dialog text must equal the result string formatted with these counts.
		dialogText(text(R.string.import_result, 1, 1, 0, 0));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(imp.isFinishing());
	}

	@Test
	public void importChosenFile() throws Exception {
		Activity imp = open(R.string.import_);
		type(imp, "typed");
		click(imp, text(R.string.import_select_file));
		Intent chooser = shadowOf(imp).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
		// A cancelled pick leaves the typed text in place.
		shadowOf(imp).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertEquals("typed", fields(imp).get(0).getText().toString());

		File file = new File(app().getCacheDir(), "export.json");
		Files.write(file.toPath(), db().export(false).getBytes(StandardCharsets.UTF_8));
		// The picked file's content replaces the text field.
		shadowOf(imp).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertEquals(db().export(false), fields(imp).get(0).getText().toString());
	}

	@Test
	public void screensCloseWhileLocked() {
		db().lock();
		assertTrue(start(ExportActivity.class).isFinishing());
		assertTrue(start(ImportActivity.class).isFinishing());
	}

	@Test
	public void importAddsNewUpdatesNewerAndSkipsOthers() throws Exception {
		Record newer = new Record("Newer", null);
		Record older = new Record("Older", null);
		db().save(newer);
		db().save(older);
		db().save(new Record("Same", null));
		for (Record record : db().getRecords())
			record.getId();
		newer.updateLastModified();
		String export = db().export(false);
		db().deleteRecord(bank.getId());
		newer.updateBy(new Record("Renamed", null));
		// Older is renamed and stamped after the export, so its local copy is newer than the
		// exported one.
		older.setName("Mine").updateLastModified();

		// The export holds four records. Bank, deleted since, comes back as imported; Newer is
		// updated from the export back to its old name; Older, changed locally, and Same,
		// unchanged, are both skipped.
		Db.ImportResult result = db().importRecords(export, null);
		assertEquals(Arrays.asList(4, 1, 1, 2),
				Arrays.asList(result.total, result.imported, result.updated, result.skipped));
		assertEquals("Bank", db().getRecordById(bank.getId()).getName());
		assertEquals("Newer", newer.getName());
		assertEquals("Mine", older.getName());
		assertEquals(4, db().getRecords().size());
	}

}
