package de.eldelia.android.passwords.lock;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.Android;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;
import de.eldelia.android.passwords.home.HomeActivity;

/**
 * Locks the database, then replaces the current activity with HomeActivity, which shows the unlock
 * prompt for a locked database.
 */
public class LockAction extends AAction<AActivity<PasswordsApp>> {

	public LockAction(AActivity<PasswordsApp> context) {
		super(context);
	}

	@Override
	protected void onRun() {
		// The lock must happen before HomeActivity starts, because that screen chooses its layout
		// from the database's locked state.
		context.getApp().db.get().lock();
		context.finish();
		Android.startActivity(context, HomeActivity.class);
	}

	@Override
	public boolean isVisible() {
		// Shown only while the database is unlocked, since locking an already locked database
		// serves no purpose here.
		return !context.getApp().db.get().isLocked();
	}

	@Override
	public int getLabelResId() {
		return R.string.lock;
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_lock;
	}
}
