/*
 * Screen for creating a new password record or editing a stored one. The record comes from the id
 * extra set by start(): no id gives a fresh Record, otherwise it is looked up in the database, and
 * the four text fields take their initial values from it. The suggest button only overwrites the
 * password field. Nothing is stored until the save menu action calls save(), which validates,
 * copies the field values into the record, stores it, closes the screen and, for a record not
 * stored before, opens its view screen.
 */
package de.eldelia.android.passwords.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import de.eldelia.android.ilarkesto.AAction;
import de.eldelia.android.ilarkesto.AActivity;
import de.eldelia.android.ilarkesto.Android;
import de.eldelia.android.ilarkesto.view.Views;
import de.eldelia.android.ilarkesto.view.fieldset.ATextField;
import de.eldelia.android.ilarkesto.view.fieldset.FieldsetUtil;
import de.eldelia.android.ilarkesto.view.fieldset.FieldsetView;
import de.eldelia.android.passwords.Db;
import de.eldelia.android.passwords.PasswordsApp;
import de.eldelia.android.passwords.R;
import de.eldelia.android.passwords.Record;
import de.eldelia.android.passwords.home.ViewRecordAction;

import ilarkesto.core.base.Lazy;
import ilarkesto.text.TextGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditRecordActivity extends AActivity<PasswordsApp> {

	/**
	 * Key shared by start(), which writes the id, and the record lookup, which reads it; when the
	 * extra is missing or null the screen edits a new record.
	 */
	private static final String EXTRA_RECORD_ID = "RECORD_ID";

	// -----------------------------------------------------------------------
	// - account name suggestions
	// -----------------------------------------------------------------------

	private static List<String> ACCOUNT_NAMES = Arrays.asList("123People", "99 Designs", "about.me", "AdMob", //
			"Amazon", "AndroidPIT", "Anwalt.de", "AOL", "App.net", "Apple", //
			"Audible", "Avaaz", "Avast", "Barmenia", "BerliOS", //
			"betterplace.org", "BoardGameGeek", "BrettspielWelt", "Brille 24", "Bugzilla", //
			"bwin", "CACert", "Capterra", "Catch", "Chefkoch", //
			"Ciao", "Click2Pay", "Cloud9", "Coderanch", "COfundOS", //
			"Congstar", "Conrad", "Coursera", "Criticker", "CyanogenMod", //
			"del.icio.us", "DELL", "DerTour", "Deutsche Bahn", "DHL", //
			"Diaspora", "Dictum", "Feine Werkzeuge", "Digg", "DRadio Wissen", //
			"Droidify", "Dropbox", "DynDNS", "EA", "eBay", //
			"eBookers", "Elster Online", "ELV", "MAX!", "Endomondo", //
			"Engelbert Strauss", "E-Petition Bundestag", "Eteleon", "EuroPoker", "Eventim", //
			"Evernote", "Facebook", "FernUni", "Firefox Sync", "Flattr", //
			"Fon", "Foursquare", "Freecode", "FreeDNS", "Freelancer.com", //
			"FriendFeed", "FSFE", "FullSMS", "Gadu Gadu", "Genymotion", //
			"Geocaching", "Giga Reifen", "GitHub", "GMX", "GPGNet", //
			"Gravatar", "Groupon", "Grünspar", "GULP", "Gute Frage", //
			"Google", "Götzfried", "hacker.org", "Handelsregister", "Hanseatischer Weinkontor", //
			"Heise Online", "Hornbach", "HRS", "Frag den Staat", "HUK", //
			"Humble Bundle", "Hunch", "ICQ", "identi.ca", "IMDB", //
			"Instructables", "Interactive Brokers", "iPetitions", "iStockphoto", "jabber.org", //
			"Jamendo", "jQuery forum", "KZF Parts 24", "Kickstarter", "KlickTel", //
			"Knowable", "Kunagi", "Last.fm", "Launchpad", "Lifehacker", //
			"LinkedIn", "Logitech Harmony", "LPI", "Lumberjocks", "Mighty Grocery", //
			"Modomoto", "MSN", "CeBit", "Nokia", "Alternate", //
			"Maestro PIN", "My Hammer", "myLoc", "myON-ID", "myOpenId", //
			"nasza klasa", "Navigon", "Newsbin", "Ohloh", "Opencaching", //
			"OpenDNS", "OpenStreetMap", "PayPal", "Persona", "Pizza.de", //
			"Pocket", "PokerStars", "Paket.de", "Prezi", "Projektwerk", //
			"RapidSSL", "Rapunzel Shop", "Reddit", "RedHat", "Reichelt", //
			"rinteln.de", "RockstarGames SocialClub", "Rubart", "Schraubenking", "Scribd", //
			"Scrum Alliance", "Simyo", "SIM PIN", "SIM PUK", "Sipgate", //
			"Skype", "Slashdot", "SourceForge", "Spamgourmet", "Spreadshirt", //
			"StatusNet", "StayFriends", "Steam", "Stiftung Warentest", "studiVZ", //
			"StumbleUpon", "Tailor Store", "TED", "The Motley Fool", "The Pirate Bay", //
			"ThinkGeek", "Tiny Tiny RSS", "TomTom", "TripAdvisor", "Tschibo", //
			"Twitter", "Tumblr", "UbiSoft", "Ubuntu One", "Ubuntuusers.de", //
			"UPS", "Verisign", "Viking", "Vimeo", "web.de", //
			"WengoPhone", "Windows Live", "Wikipedia", "WizzAir", "Wolfram Alpha", //
			"XDA Developers", "Xing", "Yahoo", "Yasni", "VISA PIN", //
			"Zalando", "ZEIT Online");

	// -----------------------------------------------------------------------
	// - controller
	// -----------------------------------------------------------------------

	private NameField name = new NameField();
	/**
	 * Field objects are created with the activity, so createContentView() and save() work on the
	 * same editors.
	 */
	private LoginField login = new LoginField();
	private PasswordField password = new PasswordField();
	private NotesField notes = new NotesField();

	// -----------------------------------------------------------------------
	// - lazy
	// -----------------------------------------------------------------------

	private Lazy<Record> record = new Lazy<Record>() {

		@Override
		protected Record create() {
			// Example: start(ctx, null) stores a null extra, so id is null here and a new Record
			// is built; AddRecordAction sets no extra, with the same result.
			String id = getIntent().getStringExtra(EXTRA_RECORD_ID);
			return id == null ? new Record() : getApp().db.get().getRecordById(id);
		}
	};

	// -----------------------------------------------------------------------
	// - business methods
	// -----------------------------------------------------------------------

	@Override
	protected void onStart() {
		super.onStart();
		// Leaves straight away whenever the database reports it is locked, so the form is not
		// shown then; the check runs on every start, including a return to this screen.
		if (getApp().db.get().isLocked()) finish();
	}

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		// Fields are laid out top to bottom in the order added; the suggest button sits right
		// below the password field it fills, with a 20-unit spacer before the notes.
		FieldsetView fs = new FieldsetView(context);
		fs.addField(name);
		fs.addField(login);
		fs.addField(password);
		fs.addView(Views.buttonGreen(new SuggestPasswordAction()));
		fs.addView(Views.verticalSpacer(context, 20));
		fs.addField(notes);
		ScrollView scroller = Views.scroller(fs);
		return Views.frameMatchWrap(scroller, 20);
	}

	public void save() {
		// All four fields are checked, and only the name field overrides isMandatory() to true. On
		// failure a short message is shown and the screen stays open with the record unchanged.
		boolean valid = FieldsetUtil.validate(name, login, password, notes);
		if (!valid) {
			showToastShort(R.string.validation_err);
			return;
		}
		Db db = getApp().db.get();
		Record r = record.get();
		// Must be checked before db.save(r), since afterwards the id would be found. A new record
		// gives null here, so wasStored is false and its view screen opens after saving; an edited
		// one gives true and the screen just closes.
		boolean wasStored = db.getRecordById(r.getId()) != null;

		r.setName(name.getValue());
		r.setLogin(login.getValue());
		r.setPassword(password.getValue());
		r.setNotes(notes.getValue());
		// The timestamp is set before storing so the saved record carries the time of this edit.
		r.updateLastModified();
		db.save(r);

		finish();
		// For a stored record, finishing returns to the previous screen; a new record has no
		// earlier view to return to, so one is opened for it.
		if (!wasStored) new ViewRecordAction(context, r).run();
	}

	@Override
	protected void onCreateMenuActions() {
		super.onCreateMenuActions();
		// Puts the save action in the menu; running it calls save().
		createMenuAction(new SaveAction(this), 10, true);
	}

	public static void start(Context context, String recordId) {
		// A null recordId puts a null extra, which the record lookup treats as a new record.
		Intent intent = new Intent(context, EditRecordActivity.class);
		intent.putExtra(EXTRA_RECORD_ID, recordId);
		context.startActivity(intent);
	}

	// --- fields ---

	private class NameField extends ATextField {

		@Override
		public CharSequence getLabelText() {
			// The one field that overrides isMandatory() to true; its suggestions are the fixed
			// ACCOUNT_NAMES list.
			return Android.text(context, R.string.record_name_long);
		}

		@Override
		protected boolean isMandatory() {
			return true;
		}

		@Override
		protected String getInitialValue() {
			Record r = record.get();
			return r.getName();
		}

		@Override
		protected boolean isSuggestionsAvailable() {
			return true;
		}

		@Override
		protected List<String> getSuggestions() {
			return ACCOUNT_NAMES;
		}

	}

	private class LoginField extends ATextField {

		@Override
		public CharSequence getLabelText() {
			return Android.text(context, R.string.record_login_long);
		}

		@Override
		protected String getInitialValue() {
			Record r = record.get();
			return r.getLogin();
		}

		@Override
		protected boolean isSuggestionsAvailable() {
			return true;
		}

		@Override
		protected List<String> getSuggestions() {
			// Copies the logins the database reports into a new list on each call, so suggestions
			// follow the logins already stored.
			return new ArrayList<String>(getApp().db.get().getLogins());
		}

	}

	private class PasswordField extends ATextField {

		@Override
		public CharSequence getLabelText() {
			return Android.text(context, R.string.record_password);
		}

		@Override
		protected String getInitialValue() {
			// Starts with the stored password; SuggestPasswordAction may replace it before saving.
			Record r = record.get();
			return r.getPassword();
		}

	}

	private class NotesField extends ATextField {

		@Override
		public CharSequence getLabelText() {
			return Android.text(context, R.string.record_notes);
		}

		@Override
		protected void initializeEditor(Context context, EditText et) {
			// Sets the notes editor to show two lines.
			et.setLines(2);
		}

		@Override
		protected String getInitialValue() {
			Record r = record.get();
			return r.getNotes();
		}

	}

	// --- actions ---

	class SuggestPasswordAction extends AAction<EditRecordActivity> {

		public SuggestPasswordAction() {
			// Bound to the enclosing activity, so the action works on this screen's password
			// field.
			super(EditRecordActivity.this);
		}

		@Override
		protected void onRun() {
			// Replaces whatever the password field holds with a generated password; it reaches the
			// record only when save() runs.
			password.setValue(TextGenerator.password());
		}

		@Override
		public int getLabelResId() {
			return R.string.suggest_password;
		}

	}

}
