// Stand-in for the de.eldelia.android.ilarkesto library: validates fields together.
package de.eldelia.android.ilarkesto.view.fieldset;

public class FieldsetUtil {

	/**
	 * Every field is validated, so each shows its own error.
	 */
	public static boolean validate(AField... fields) {
		boolean valid = true;
		for (AField field : fields) {
			if (!field.validate()) valid = false;
		}
		return valid;
	}

}
