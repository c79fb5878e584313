// Stand-in for the ilarkesto library: maps objects to JSON by their fields, handing on to Gson.
package ilarkesto.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonMapper {

	private static final Gson gson = new Gson();

	public static String serialize(Object object) {
		return gson.toJson(object);
	}

	/**
	 * Gson reads the element types of lists from the fields' declarations, so the resolver is not
	 * asked.
	 */
	public static <T> T deserialize(String json, Class<T> type, TypeResolver typeResolver) {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException ex) {
			throw new JsonSaxParser.ParseException(ex);
		}
	}

	public interface TypeResolver {

		Class resolveArrayType(Object object, String propertyPath);

	}

}
