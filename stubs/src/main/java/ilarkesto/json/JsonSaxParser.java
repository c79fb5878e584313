// Stand-in for the ilarkesto library: holds the exception for unreadable JSON.
package ilarkesto.json;

public class JsonSaxParser {

	public static class ParseException extends RuntimeException {

		public ParseException(Throwable cause) {
			super(cause);
		}

	}

}
