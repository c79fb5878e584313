// Stand-in for the de.eldelia.android.ilarkesto library: a text input field.
package de.eldelia.android.ilarkesto.view.fieldset;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import de.eldelia.android.ilarkesto.R;

import ilarkesto.core.base.Str;

import java.util.List;

public abstract class ATextField extends AField {

	private EditText editText;
	private TextView.OnEditorActionListener onEditorActionListener;

	protected boolean isPassword() {
		return false;
	}

	protected boolean isMandatory() {
		return false;
	}

	protected int getLines() {
		return 1;
	}

	protected String getInitialValue() {
		return null;
	}

	protected boolean isSuggestionsAvailable() {
		return false;
	}

	protected List<String> getSuggestions() {
		return null;
	}

	protected void initializeEditor(Context context, EditText et) {}

	@Override
	public View createValueView() {
		if (isSuggestionsAvailable()) {
			AutoCompleteTextView autoComplete = new AutoCompleteTextView(context);
			autoComplete.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line,
					getSuggestions()));
			autoComplete.setThreshold(1);
			editText = autoComplete;
		} else {
			editText = new EditText(context);
		}
		if (isPassword()) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (getLines() > 1) {
			editText.setLines(getLines());
		} else {
			editText.setSingleLine();
		}
		editText.setText(getInitialValue());
		editText.setOnEditorActionListener(onEditorActionListener);
		initializeEditor(context, editText);
		return editText;
	}

	/**
	 * Returns the error text, or null when the value is valid.
	 */
	protected String validate(Context context, String value) {
		if (isMandatory() && Str.isBlank(value)) return context.getString(R.string.validation_err_mandatory);
		return null;
	}

	@Override
	public boolean validate() {
		String error = validate(context, getValue());
		setError(error);
		return error == null;
	}

	public String getValue() {
		String value = editText.getText().toString();
		return value.isEmpty() ? null : value;
	}

	public void setValue(String value) {
		editText.setText(value);
	}

	public void setError(CharSequence error) {
		editText.setError(error);
	}

	public void requestFocus() {
		editText.requestFocus();
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		onEditorActionListener = listener;
	}

}
