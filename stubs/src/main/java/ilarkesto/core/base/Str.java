// Stand-in for the ilarkesto library: string helpers.
package ilarkesto.core.base;

public class Str {

	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static String formatException(Throwable ex) {
		return ex.getMessage() == null ? ex.getClass().getSimpleName() : ex.getClass().getSimpleName() + ": "
				+ ex.getMessage();
	}

}
