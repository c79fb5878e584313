/*
 * Keeps the password records in one AES-encrypted file and guards them with a master password held
 * in memory only while unlocked. initialize writes an empty store, unlock decrypts and parses the
 * file, and lock clears both the password and the records. Every change goes through save, which
 * re-encrypts the whole record list to the file. import and export move the same JSON form in or
 * out, either plain or encrypted and Base64-encoded. Most mutating methods first require isLocked
 * to be false.
 */
package de.eldelia.android.passwords;

import de.eldelia.android.ilarkesto.Android;

import ilarkesto.base.Crypt;
import ilarkesto.core.base.Lazy;
import ilarkesto.core.base.Str;
import ilarkesto.core.logging.Log;
import ilarkesto.io.Base64;
import ilarkesto.io.IO;
import ilarkesto.json.JsonMapper;
import ilarkesto.json.JsonSaxParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Db {

	private static final int KEY_LENGTH = 256;

	private String masterPassword;
	private Passwords passwords;
	private Log log = Log.get(Db.class);

	public static class Passwords {

		private List<Record> records = new ArrayList<Record>();

	}

	/**
	 * Built on first use and then reused by every key derivation, encryption and decryption in
	 * this class.
	 */
	private Lazy<Crypt> crypt = new Lazy<Crypt>() {

		@Override
		protected Crypt create() {
			return Crypt.createAesWithCbcPkcAndPaddingInstance()//
					.setKeyLength(KEY_LENGTH)//
					.setKeySalt(Base64.decode("Qc5FjjG7pHRo7TwJ28bGKQ=="))//
					.setInitializationVector(Base64.decode("U6r8ZiW3UoJQv4EB4001TQ=="))//
					.setKeyIterationCount(6023);//
		};

	};

	/**
	 * Tells the JSON mapper that the records array of a Passwords holds Record objects. Without it
	 * those elements would not deserialize as records.
	 */
	private JsonMapper.TypeResolver typeResolver = new JsonMapper.TypeResolver() {

		@Override
		public Class resolveArrayType(Object object, String propertyPath) {
			if (object instanceof Passwords && propertyPath.endsWith("records")) return Record.class;
			return null;
		}
	};

	/**
	 * Serializes the live store. When encrypt is true, the output is encrypted with the current
	 * master password and Base64-encoded, the same form importRecords accepts with that password.
	 */
	public synchronized String export(boolean encrypt) {
		String json = JsonMapper.serialize(passwords);
		if (encrypt) {
			byte[] key = crypt.get().createKeyFromPassword(masterPassword);
			byte[] encrypted = crypt.get().encrypt(json, key);
			json = Base64.encodeBytes(encrypted);
		}
		return json;
	}

	public static class ImportResult {

		public int imported;
		public int updated;
		public int skipped;
		public int total;

	}

	public static class PasswordRequiredException extends Exception {}

	public static class ParsingFailedException extends Exception {

		public ParsingFailedException(Exception cause) {
			super(cause);
		}

	}

	/**
	 * Input wrapped in braces is treated as plain JSON and anything else as encrypted. Records are
	 * merged by id: an unknown id is appended, a known id is overwritten only if its lastModified
	 * is strictly newer, and otherwise it is skipped. Example: existing 100, imported 200 is
	 * updated; imported 100 is skipped. A record without an id gets a fresh random one from getId,
	 * so it always counts as imported.
	 */
	public synchronized ImportResult importRecords(String json, String password) throws Crypt.DecryptionFailedException,
			PasswordRequiredException, ParsingFailedException {
		if (isLocked()) throw new IllegalStateException("locked");

		json = json.trim();
		boolean unencrypted = json.startsWith("{") && json.endsWith("}");
		if (!unencrypted) {
			if (Str.isBlank(password)) throw new PasswordRequiredException();
			return importRecordsEncrypted(json, password);
		}
		Passwords importPasswords;
		try {
			importPasswords = JsonMapper.deserialize(json, Passwords.class, typeResolver);
		} catch (Exception ex) {
			throw new ParsingFailedException(ex);
		}
		ImportResult result = new ImportResult();
		// An empty document or a missing records array returns all-zero counts and writes nothing.
		if (importPasswords == null) return result;
		if (importPasswords.records == null) return result;

		for (Record importRecord : importPasswords.records) {
			if (importRecord == null) continue;
			result.total++;
			Record existingRecord = getRecordById(importRecord.getId());
			if (existingRecord == null) {
				passwords.records.add(importRecord);
				result.imported++;
			} else {
				if (importRecord.getLastModified() > existingRecord.getLastModified()) {
					existingRecord.updateBy(importRecord);
					result.updated++;
				} else {
					result.skipped++;
				}
			}
		}
		save();
		return result;
	}

	/**
	 * Decrypts with the given password and passes the plaintext back to importRecords with a null
	 * password. If the decrypted text is not brace-wrapped JSON, that call raises
	 * PasswordRequiredException, which is reported here as a decryption failure.
	 */
	private ImportResult importRecordsEncrypted(String json, String password) throws Crypt.DecryptionFailedException,
			PasswordRequiredException, ParsingFailedException {
		if (password == null) throw new PasswordRequiredException();
		byte[] encrypted = Base64.decode(json);
		byte[] key = crypt.get().createKeyFromPassword(password);
		json = crypt.get().decryptToString(encrypted, key);
		try {
			return importRecords(json, null);
		} catch (PasswordRequiredException ex) {
			throw new Crypt.DecryptionFailedException(ex);
		}
	}

	/**
	 * contains uses Record's inherited equality, so a record is appended only if this very
	 * instance is not already listed. Sorting by name and login keeps the stored order.
	 */
	public void save(Record record) {
		List<Record> records = getRecords();
		boolean present = records.contains(record);
		if (!present) records.add(record);
		Collections.sort(passwords.records);
		save();
	}

	/**
	 * Writes the whole store to the file each time, encrypted under the current master password.
	 */
	public synchronized void save() {
		if (isLocked()) throw new IllegalStateException("locked");
		String plain = JsonMapper.serialize(passwords);
		byte[] key = crypt.get().createKeyFromPassword(masterPassword);
		crypt.get().encryptToFile(plain, key, getFile());
	}

	/**
	 * The file is re-encrypted under the new password at once, so the old password stops opening
	 * it.
	 */
	public synchronized void changeMasterPassword(String masterPassword) {
		if (isLocked()) throw new IllegalStateException("locked");
		this.masterPassword = masterPassword;
		save();
	}

	public synchronized void lock() {
		passwords = null;
		masterPassword = null;
	}

	/**
	 * A parse failure after decryption is reported as a decryption failure, so callers handle one
	 * kind of error. The password is kept only after parsing succeeds.
	 */
	public synchronized void unlock(String password) throws Crypt.DecryptionFailedException {
		if (!isInitialized()) throw new IllegalStateException("Not initialized");

		byte[] key = crypt.get().createKeyFromPassword(password);
		String plain = crypt.get().decryptFileToString(getFile(), key);
		try {
			passwords = JsonMapper.deserialize(plain, Passwords.class, typeResolver);
		} catch (JsonSaxParser.ParseException ex) {
			throw new Crypt.DecryptionFailedException(ex);
		}
		removeNullRecords();
		this.masterPassword = password;
	}

	/**
	 * Dropping null entries lets the methods that loop over getRecords dereference each record
	 * without checks.
	 */
	private void removeNullRecords() {
		for (Iterator<Record> iterator = passwords.records.iterator(); iterator.hasNext();) {
			Record record = iterator.next();
			if (record == null) {
				iterator.remove();
			}
		}
	}

	/**
	 * Counts the other records that share this password. Example: three records use "x" and one of
	 * them is exceptRecordId, so the result is 2. A blank password returns 0.
	 */
	public int getPasswordUseCount(String password, String exceptRecordId) {
		if (Str.isBlank(password)) return 0;
		int result = 0;
		for (Record record : getRecords()) {
			if (record.getId().equals(exceptRecordId)) continue;
			if (password.equals(record.getPassword())) result++;
		}
		return result;
	}

	public List<Record> getRecords() {
		if (isLocked()) return Collections.emptyList();
		if (passwords.records == null) passwords.records = new ArrayList<Record>();
		return passwords.records;
	}

	public List<Record> getFavoriteRecords() {
		List<Record> ret = new ArrayList<Record>();
		for (Record f : getRecords()) {
			if (f.isFavorite()) ret.add(f);
		}
		return ret;
	}

	public Record getRecordById(String id) {
		if (id == null) throw new IllegalArgumentException("id == null");
		for (Record record : getRecords()) {
			if (record == null) continue;
			String rId = record.getId();
			if (id.equals(rId)) return record;
		}
		return null;
	}

	public synchronized void deleteRecord(String id) {
		Record record = getRecordById(id);
		if (record == null) return;
		passwords.records.remove(record);
		save();
	}

	/**
	 * Both fields are cleared together by lock and set by unlock or initialize.
	 */
	public boolean isLocked() {
		return masterPassword == null || passwords == null;
	}

	public boolean isInitialized() {
		return getFile().exists();
	}

	/**
	 * After saving an empty store, it unlocks again to prove the file decrypts. If that fails, the
	 * file is deleted and the error is rethrown unchecked.
	 */
	public synchronized void initialize(String password) {
		if (isInitialized()) throw new IllegalStateException("already initialized");
		masterPassword = password;
		passwords = new Passwords();
		save();
		try {
			unlock(password);
		} catch (Crypt.DecryptionFailedException ex) {
			reset();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Deletes the encrypted file, so all stored records are lost for good.
	 */
	public void reset() {
		lock();
		IO.delete(getFile());
	}

	private File getFile() {
		return Android.getInternalFile(PasswordsApp.getPasswordsApp(), "passwords.json.AES_256");
	}

	public Set<String> getLogins() {
		Set<String> ret = new HashSet<String>();
		for (Record record : getRecords()) {
			String login = record.getLogin();
			if (login == null) continue;
			ret.add(login);
		}
		return ret;
	}

}
