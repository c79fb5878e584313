// Stand-in for the de.eldelia.android.ilarkesto library: an action that shows a dialog.
package de.eldelia.android.ilarkesto;

import android.app.AlertDialog;
import android.content.Context;

public abstract class ADialogAction<C extends Context> extends AAction<C> {

	public ADialogAction(C context) {
		super(context);
	}

	protected abstract void onBuildDialog(AlertDialog.Builder dialogBuilder);

	@Override
	protected void onRun() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		onBuildDialog(builder);
		builder.show();
	}

}
