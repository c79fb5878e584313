// Stand-in for the ilarkesto library: AES with a PBKDF2 key through javax.crypto.
package ilarkesto.base;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, using a key that
 * createKeyFromPassword derives by PBKDF2 with HMAC-SHA1. It takes the salt, iteration count, key
 * length in bits and IV from the chained setters. Security errors become RuntimeException when
 * creating a key or encrypting, and DecryptionFailedException when decrypting. File write errors
 * become UncheckedIOException, and file read errors become DecryptionFailedException.
 */
public class Crypt {

	private final String algorithm;
	private final String transformation;
	private int keyLength;
	private byte[] keySalt;
	private byte[] initializationVector;
	private int keyIterationCount;

	private Crypt(String algorithm, String transformation) {
		this.algorithm = algorithm;
		this.transformation = transformation;
	}

	public static Crypt createAesWithCbcPkcAndPaddingInstance() {
		return new Crypt("AES", "AES/CBC/PKCS5Padding");
	}

	public Crypt setKeyLength(int keyLength) {
		this.keyLength = keyLength;
		return this;
	}

	public Crypt setKeySalt(byte[] keySalt) {
		this.keySalt = keySalt;
		return this;
	}

	public Crypt setInitializationVector(byte[] initializationVector) {
		this.initializationVector = initializationVector;
		return this;
	}

	public Crypt setKeyIterationCount(int keyIterationCount) {
		this.keyIterationCount = keyIterationCount;
		return this;
	}

	public byte[] createKeyFromPassword(String password) {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), keySalt, keyIterationCount, keyLength);
		try {
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
		} catch (GeneralSecurityException ex) {
			throw new RuntimeException(ex);
		}
	}

	private byte[] run(int mode, byte[] data, byte[] key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(mode, new SecretKeySpec(key, algorithm), new IvParameterSpec(initializationVector));
		return cipher.doFinal(data);
	}

	public byte[] encrypt(String plain, byte[] key) {
		try {
			return run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8), key);
		} catch (GeneralSecurityException ex) {
			throw new RuntimeException(ex);
		}
	}

	public String decryptToString(byte[] encrypted, byte[] key) throws DecryptionFailedException {
		try {
			return new String(run(Cipher.DECRYPT_MODE, encrypted, key), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException ex) {
			throw new DecryptionFailedException(ex);
		}
	}

	public void encryptToFile(String plain, byte[] key, File file) {
		try {
			Files.write(file.toPath(), encrypt(plain, key));
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public String decryptFileToString(File file, byte[] key) throws DecryptionFailedException {
		try {
			return decryptToString(Files.readAllBytes(file.toPath()), key);
		} catch (IOException ex) {
			throw new DecryptionFailedException(ex);
		}
	}

	public static class DecryptionFailedException extends Exception {

		public DecryptionFailedException(Throwable cause) {
			super(cause);
		}

	}

}
