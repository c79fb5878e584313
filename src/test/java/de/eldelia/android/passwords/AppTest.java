/*
 * Base class for the Robolectric tests. It reaches the running application and its database,
 * starts activities through Robolectric controllers, and keeps each controller so the screen can
 * later be paused and resumed. Screens the app starts by itself are taken from the shadow
 * application's queue of started intents and launched the same way. Finder helpers walk the shown
 * view tree to read texts, fill edit fields in order and click by label. Other helpers drive the
 * options menu and the latest dialog, idling the main looper so that posted work runs before the
 * assertions.
 */
package de.eldelia.android.passwords;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ilarkesto.base.Crypt;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the app's screens as a user would: starts them, reads their texts, types and clicks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Maps each activity started through start to its controller so that comeBack can drive its
	 * lifecycle. An activity started any other way has no entry, and comeBack then fails on null.
	 */
	private final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	protected PasswordsApp app() {
		return (PasswordsApp) RuntimeEnvironment.getApplication();
	}

	protected Db db() {
		return app().db.get();
	}

	protected <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app(), type));
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume with its window visible, so
		// the view helpers can read it right away.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** The user leaves the screen and comes back to it. */
	protected void comeBack(Activity activity) {
		// Going through stop and restart makes the screen run onStart again, which is where
		// RecordlistActivity checks the lock.
		controllers.get(activity).pause().stop().restart().resume();
	}

	/** Starts the screen that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected Activity start(Intent intent) throws ClassNotFoundException {
		// Uses the class name from the intent's component, so the intent must be explicit. An
		// implicit intent has no component and fails here.
		return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Starts the screen that the app asked for last. */
	protected Activity next() throws ClassNotFoundException {
		// Each call consumes one intent from the queue, so calls must follow the order in which
		// the app started its screens.
		return start(shadowOf(app()).getNextStartedActivity());
	}

	protected static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
		// Only shown views count, so hidden parts of a layout are left out. The search goes depth
		// first, which gives the views in layout order.
		if (type.isInstance(root) && root.isShown()) found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				views(((ViewGroup) root).getChildAt(i), type, found);
		return found;
	}

	protected static List<TextView> views(Activity activity) {
		return views(activity.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>());
	}

	protected static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		// Edit fields are left out, so the list holds labels and output rather than typed values.
		for (TextView tv : views(activity))
			if (!(tv instanceof EditText)) texts.add(tv.getText().toString());
		return texts;
	}

	protected static List<EditText> fields(Activity activity) {
		return views(activity.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
	}

	protected static void type(Activity activity, String... values) {
		// Fills fields from the first one on, one value each. Fewer values leave the later fields
		// untouched; more values than fields throw.
		for (int i = 0; i < values.length; i++)
			fields(activity).get(i).setText(values[i]);
	}

	protected static void click(Activity activity, String text) {
		// performClick returns false for a view without a click listener, so the search goes on
		// past plain labels that carry the same text.
		for (TextView tv : views(activity))
			if (tv.getText().toString().equals(text) && tv.performClick()) return;
		throw new AssertionError("no " + text + " in " + texts(activity));
	}

	protected static List<String> menu(Activity activity) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++)
			titles.add(menu.getItem(i).getTitle().toString());
		return titles;
	}

	protected static void clickMenu(Activity activity, String title) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		// Fires the item found by its title's position. A title that is not in the menu gives
		// index -1, and getItem fails.
		menu.performIdentifierAction(menu.getItem(menu(activity).indexOf(title)).getItemId(), 0);
		// Idling runs whatever the menu action posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void clickDialog(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the UI thread run what work in the background handed back. */
	protected static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Gives up after 500 rounds of 10 ms, about five seconds, without failing; the caller's
		// next assertions then report what went wrong.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected void assertUnlockFails(String password) {
		try {
			// Passes only if unlock throws the decryption failure and leaves the database locked.
			// A successful unlock fails the test.
			db().unlock(password);
			throw new AssertionError("unlocked");
		} catch (Crypt.DecryptionFailedException ex) {
			assertTrue(db().isLocked());
		}
	}

	protected String text(int resId, Object... args) {
		return app().getString(resId, args);
	}

}
