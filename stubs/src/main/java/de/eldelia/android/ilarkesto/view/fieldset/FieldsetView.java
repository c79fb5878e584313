// Stand-in for the de.eldelia.android.ilarkesto library: a vertical list of labelled fields and
// read-only values.
package de.eldelia.android.ilarkesto.view.fieldset;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eldelia.android.ilarkesto.view.Views;

/**
 * Stacks values vertically, each under a bold label unless the label is null.
 */
public class FieldsetView extends LinearLayout {

	public FieldsetView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void addField(AField field) {
		field.setContext(getContext());
		addLabel(field.getLabelText());
		addView(field.createValueView());
	}

	public void addOutputField(String label, CharSequence value) {
		addLabel(label);
		addView(Views.text(getContext(), value));
	}

	private void addLabel(CharSequence label) {
		if (label == null) return;
		TextView tvLabel = Views.text(getContext(), label);
		tvLabel.setTypeface(Typeface.DEFAULT_BOLD);
		addView(tvLabel);
	}

}
