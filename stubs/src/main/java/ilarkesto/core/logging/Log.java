// Stand-in for the ilarkesto library: logging to android.util.Log.
package ilarkesto.core.logging;

/**
 * Logs under the simple class name, joining parts by spaces and throwables as stack traces.
 */
public class Log {

	private final String tag;

	private Log(String tag) {
		this.tag = tag;
	}

	public static Log get(Class<?> type) {
		return new Log(type.getSimpleName());
	}

	public void info(Object... message) {
		android.util.Log.i(tag, text(message));
	}

	public void warn(Object... message) {
		android.util.Log.w(tag, text(message));
	}

	private static String text(Object... message) {
		StringBuilder sb = new StringBuilder();
		for (Object o : message) {
			if (sb.length() > 0) sb.append(' ');
			sb.append(o instanceof Throwable ? android.util.Log.getStackTraceString((Throwable) o) : o);
		}
		return sb.toString();
	}

}
