// Stand-in for the de.eldelia.android.ilarkesto library: something the user runs from a button, a
// menu item or the keyboard's action key.
package de.eldelia.android.ilarkesto;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import ilarkesto.core.logging.Log;

public abstract class AAction<C extends Context> implements TextView.OnEditorActionListener {

	public C context;
	protected Log log = Log.get(getClass());

	public AAction(C context) {
		this.context = context;
	}

	protected abstract void onRun();

	public void run() {
		onRun();
	}

	public int getLabelResId() {
		return 0;
	}

	public int getIconResId() {
		return 0;
	}

	public CharSequence getLabel() {
		return context.getText(getLabelResId());
	}

	public boolean isVisible() {
		return true;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		run();
		return true;
	}

}
