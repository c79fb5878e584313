// Stand-in for the ilarkesto library: generated texts.
package ilarkesto.text;

import java.security.SecureRandom;

/**
 * Builds 12-character passwords with SecureRandom over a fixed alphabet.
 */
public class TextGenerator {

	private static final String PASSWORD_CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789-_.!?";
	private static final SecureRandom random = new SecureRandom();

	public static String password() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 12; i++)
			sb.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
		return sb.toString();
	}

}
