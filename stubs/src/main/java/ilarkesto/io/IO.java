// Stand-in for the ilarkesto library: file and stream helpers.
package ilarkesto.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * File and stream helpers that turn IOException into UncheckedIOException; delete ignores failure
 * and closeQuiet swallows it.
 */
public class IO {

	public static void delete(File file) {
		file.delete();
	}

	public static void writeFile(File file, String text, String encoding) {
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), text.getBytes(encoding));
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public static String readToString(InputStream in, String encoding) {
		try {
			return new String(in.readAllBytes(), encoding);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public static void closeQuiet(Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException ex) {}
	}

}
