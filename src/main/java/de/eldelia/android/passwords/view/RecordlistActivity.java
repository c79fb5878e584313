/*
 * Builds a scrolling page with one blue button per record the database returns, and each button
 * runs an action that opens that record. An empty database gives an empty page.
 */
package de.eldelia.android.passwords.view;

import android.os.Bundle;
import android.view.View;

import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.view.LayoutBuilder;
import de.eldelia.android.ilarkesto.view.Views;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.Record;
import de.eldelia.android.passwords.home.ViewRecordAction;

/**
 * Lists every record, in the database's order, as a button that opens it.
 */
public class RecordlistActivity extends AActivity<PasswordsApp> {

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start, including a return to the screen. If the database was locked
		// while the user was away, the screen closes; LockTest starts it locked and expects it to
		// finish.
		if (getApp().db.get().isLocked()) finish();
	}

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		LayoutBuilder lb = LayoutBuilder.page(context);
		lb.setSpacing(20);
		for (Record record : getApp().db.get().getRecords())
			lb.add(Views.buttonBlue(new ViewRecordAction(context, record)));
		return lb.getView();
	}

}
