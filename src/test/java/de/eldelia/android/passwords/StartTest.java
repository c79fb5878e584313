/*
 * Launches the app as the launcher would, on an empty database. It checks that the home screen
 * closes and hands over to the setup screen, which shows the master-password info and two password
 * fields. The setup screen's texts are printed to standard output.
 */
package de.eldelia.android.passwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import de.eldelia.android.passwords.home.HomeActivity;
import de.eldelia.android.passwords.lock.InitializeActivity;

import org.junit.Test;

/**
 * The app's start: the launcher's screen on a fresh install, with the texts it shows printed.
 */
public class StartTest extends AppTest {

	@Test
	public void freshInstallShowsSetupScreen() throws Exception {
		Activity home = start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
		assertEquals(HomeActivity.class, home.getClass());
		assertTrue(home.isFinishing());

		Activity setup = next();
		for (String text : texts(setup))
			System.out.println(text);
		assertEquals(InitializeActivity.class, setup.getClass());
		assertTrue(texts(setup).contains(text(R.string.master_password_info)));
		assertEquals(2, fields(setup).size());
		// The mask keeps only the variation bits, so other flags on the input type don't affect
		// the check.
		for (EditText field : fields(setup))
			assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType() & InputType.TYPE_MASK_VARIATION);
	}

}
