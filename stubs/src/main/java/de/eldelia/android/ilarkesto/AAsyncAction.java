// Stand-in for the de.eldelia.android.ilarkesto library: an action whose work runs off the UI thread
// behind a progress dialog.
package de.eldelia.android.ilarkesto;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ilarkesto.core.base.OperationObserver;

public abstract class AAsyncAction<C extends Context, P, R> extends AAction<C> implements OperationObserver {

	public AAsyncAction(C context) {
		super(context);
	}

	protected abstract P prepareForBackground();

	protected boolean isBackgroundAllowedWithNullParameter() {
		return true;
	}

	protected abstract R onRunBackground(OperationObserver observer, P parameter);

	protected abstract void onPostBackground(R result);

	protected abstract int getDialogMessageResId();

	@Override
	protected void onRun() {
		final P parameter = prepareForBackground();
		if (parameter == null && !isBackgroundAllowedWithNullParameter()) return;
		final ProgressDialog dialog = ProgressDialog.show(context, null, context.getText(getDialogMessageResId()));
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {

			@Override
			public void run() {
				final R result = onRunBackground(AAsyncAction.this, parameter);
				handler.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						onPostBackground(result);
					}
				});
			}
		}.start();
	}

}
