// Stand-in for the de.eldelia.android.ilarkesto library: an input field with a label.
package de.eldelia.android.ilarkesto.view.fieldset;

import android.content.Context;
import android.view.View;

public abstract class AField {

	protected Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public abstract View createValueView();

	public abstract boolean validate();

	public CharSequence getLabelText() {
		return null;
	}

}
