/*
 * Exercises the everyday modules through Main, with network answers coming from the ApiStandIn
 * server and Robolectric shadows for location, the package manager, the camera and media. Tests
 * reach a dialog from the dock (Menu, then an entry) or from a Notepad row, and move on by tapping
 * reactions by their text. until lets phone time pass in 100 ms steps until a model or phrase
 * appears, and fails with the current model and the server's requests. Lights and player are
 * called directly, and the player test first builds and installs a skill package whose sound it
 * then plays.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.profile.UserProfile;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import standin.server.ApiStandIn;

/**
 * The everyday modules and their dialogs (city, events, news, wiki, units, player, notifications,
 * lights, versions), each job through Main as the launcher drives it.
 */
public class EverydayModulesTest extends PhoneTest {
	/** Types the text into the open text field and taps its OK button. */
	private void type(String text) {
		((EditText) phone.main.findEditField()).setText(text);
		// The answer goes through the text reaction's OK button, followed by two seconds of phone
		// time.
		phone.main.getReactionPanel().findViewById(R.id.ok_button).performClick();
		phone.settle(Duration.ofSeconds(2));
	}

	/** Lets the phone run until the condition holds, at most about the given time. */
	private void until(BooleanSupplier condition, Duration most) {
		// The limit is real time, while each step settles 100 ms of phone time. The final
		// assertion reports the model and requests if the condition never held.
		long end = System.currentTimeMillis() + most.toMillis();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			phone.settle(Duration.ofMillis(100));
		}
		assertTrue("condition not met in " + most + " at " + model() + " " + ApiStandIn.requests(), condition.getAsBoolean());
	}

	/** Opens the dock with Menu and taps its entry with this title. */
	private void dock(String title) {
		// Menu opens the dock. The click goes to each entry's parent, since the title is a
		// TextView inside that row.
		phone.key(KeyEvent.KEYCODE_MENU);
		for (TextView entry : phone.dockEntries()) {
			if (entry.getText().toString().equals(title)) {
				((View) entry.getParent()).performClick();
				phone.settle(Duration.ofSeconds(2));
				return;
			}
		}
		throw new AssertionError("no dock entry " + title);
	}

	/** Opens the Notepad and taps its row with the given title. */
	private void notepadRow(int title) {
		phone.main.findViewById(R.id.btn_notepad).performClick();
		phone.settle(Duration.ofSeconds(2));
		for (View row : phone.notepadRows()) {
			TextView text = (TextView) row.findViewById(R.id.list_complex_title);
			// Rows without a title view are skipped, and titles are compared with the resource
			// string's text.
			if (text != null && text.getText().toString().equals(phone.app.getString(title))) {
				row.performClick();
				phone.settle(Duration.ofSeconds(2));
				return;
			}
		}
		throw new AssertionError("no Notepad row " + phone.app.getString(title));
	}

	@Test
	public void cityComesFromANetworkFixAndFromThePicker() {
		// Both location permissions are granted and only the network provider is on, so the fix
		// must come from that provider.
		shadowOf(phone.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager locations = shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		PreferenceStore.getInstance(phone.app).setGeoServiceId(2); // the web geocoder, answered by the stand-in

		notepadRow(R.string.setting_current_city);
		assertEquals("notebook_currentcity.START", model());
		tap("Find where I am");
		// The fix is simulated only after the module has registered a network listener; sent
		// earlier, it would reach no listener.
		until(() -> !locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty(), Duration.ofSeconds(5));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(48.85);
		fix.setLongitude(2.35);
		// The fix carries the current time and the coordinates of Paris, the city the next phrase
		// must name.
		fix.setTime(System.currentTimeMillis());
		locations.simulateLocation(fix);
		until(() -> "notebook_currentcity.FOUND".equals(model()), Duration.ofSeconds(5));
		assertEquals("You are in Paris. Shall I keep it as your city?", phone.phrase());
		tap("Yes, keep it");
		assertEquals("notebook_currentcity.SAVED", model());
		assertEquals("Paris", UserProfile.getInstance(phone.app).getCity());
		// The city module's own isCitySet now reports true as well.
		assertEquals(Boolean.TRUE, module("city").invoke("isCitySet", null));
		tap("Good");

		notepadRow(R.string.setting_current_city);
		tap("Pick it from a list");
		until(() -> phone.dialog() != null, Duration.ofSeconds(3));
		Dialog picker = phone.dialog();
		EditText search = (EditText) picker.findViewById(R.id.search_city_text);
		ListView list = (ListView) picker.findViewById(R.id.search_city_list);
		search.setText("Nowhereville");
		phone.settle(Duration.ofSeconds(2));
		// A search with no match leaves the list without an adapter or with no rows.
		assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
		search.setText("Ber");
		// "Ber" must narrow the list to exactly one city, which is then clicked as a user would.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, Duration.ofSeconds(5));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		until(() -> "notebook_currentcity.FOUND".equals(model()), Duration.ofSeconds(5));
		assertEquals("You are in Berlin. Shall I keep it as your city?", phone.phrase());
		tap("Yes, keep it");
		assertEquals("Your city is now Berlin.", phone.phrase());
		assertEquals("Berlin", UserProfile.getInstance(phone.app).getCity());
		// Choosing from the list stores a location as well as the city name.
		assertNotNull(UserProfile.getInstance(phone.app).getLocation());
	}

	@Test
	public void eventsListsBirthdaysAndCalendarEventsWithTheSmsOption() {
		// Ann, with her birthday in two days and a phone number; a team meeting in five days
		Calendar birthday = Calendar.getInstance();
		// The birthday is two days ahead, formatted as yyyy-MM-dd in the US locale so that the
		// digits are ASCII.
		birthday.add(Calendar.DAY_OF_MONTH, 2);
		PhoneBook.contacts.clear();
		// The contact row holds an id, a name, a birthday and a phone number.
		PhoneBook.contacts.add(new String[] { "7", "Ann", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthday.getTime()), "5550123" });
		// 5 × 24 × 3600 = 432000 is computed in int, then multiplied by 1000L in long, giving
		// 432,000,000 ms. The event lasts one hour from there.
		long begin = System.currentTimeMillis() + 5 * 24 * 3600 * 1000L;
		PhoneBook.events.clear();
		PhoneBook.events.add(new Object[] { "Team meeting", begin, begin + 3600 * 1000L, "Office" });
		PhoneBook.install(phone.app);
		ResolveInfo messages = new ResolveInfo();
		messages.activityInfo = new ActivityInfo();
		messages.activityInfo.packageName = "com.example.messages";
		messages.activityInfo.name = "com.example.messages.Compose";
		// A messaging activity is registered for an smsto view intent, so the SMS option has an
		// app to open.
		shadowOf(phone.app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:5550100")), messages);

		dock("Events");
		assertEquals("events.INFORMIROVANIE", model());
		tap("Show me the events");
		until(() -> model().startsWith("events.DR_"), Duration.ofSeconds(5));
		// The birthday comes first, in the state with the SMS option.
		assertEquals("events.DR_SMS_NOSHOP", model());
		assertTrue(phone.phrase(), phone.phrase().startsWith("Ann has a birthday "));
		tap("Send a greeting by SMS");
		// The last opened intent carries the contact's own number.
		Intent sms = phone.opened.get(phone.opened.size() - 1);
		assertEquals("smsto:5550123", sms.getDataString());
		tap("Next event");
		assertEquals("events.MEROPRIYATIEP", model());
		assertTrue(phone.phrase(), phone.phrase().startsWith("Then: Team meeting, "));
		tap("Next event");
		assertEquals("events.TEMAISCHERPANA_NOINFORM", model());
		tap("Yes, remind me");
		// Accepting the reminder turns on the events module's push.
		assertEquals(Boolean.TRUE, module("events").getProperty("push.enabled"));
	}

	@Test
	public void unitsAreChosenInTheNotepadAndTheFormatsFollowThem() {
		notepadRow(R.string.setting_units);
		assertEquals("notebook_units.START", model());
		tap("Fahrenheit");
		assertEquals("notebook_units.STARTOK", model());
		tap("Change another unit");
		tap("Miles per hour");
		assertEquals("Done. I will use Fahrenheit and Miles per hour.", phone.phrase());
		com.belvaren.massistant.service.UnitsService units = (com.belvaren.massistant.service.UnitsService) module("units");
		// 20 °C becomes 20 × 9 / 5 + 32 = 68 °F.
		assertEquals("68 \u00b0F", units.format2("degree", 20));
		assertTrue(units.format2("windspeed", 16), units.format2("windspeed", 16).endsWith(" mph"));
		tap("That is all");
		assertEquals("notebook_units.TEMAISCHERPANA_NOINFORM", model());
		tap("OK");
		phone.main.findViewById(R.id.btn_notepad).performClick();
		phone.settle(Duration.ofSeconds(2));
		for (View row : phone.notepadRows()) {
			TextView title = (TextView) row.findViewById(R.id.list_complex_title);
			if (title != null && title.getText().toString().equals(phone.app.getString(R.string.setting_units))) {
				// The Notepad's units row captions both choices, in the order they were made.
				assertEquals("Fahrenheit, Miles per hour", ((TextView) row.findViewById(R.id.list_complex_caption)).getText().toString());
			}
		}
	}

	@Test
	public void newsReadsHeadlinesFromTheStandInStepsOnAndSharesOne() {
		ResolveInfo notes = new ResolveInfo();
		notes.activityInfo = new ActivityInfo();
		notes.activityInfo.packageName = "com.example.notes";
		notes.activityInfo.name = "com.example.notes.Share";
		// A share target labelled Notes for text/plain ACTION_SEND, so the share step offers a
		// reaction with that title.
		notes.activityInfo.nonLocalizedLabel = "Notes";
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		shadowOf(phone.app.getPackageManager()).addResolveInfoForIntent(send, notes);

		dock("News");
		assertEquals("news.IDLE", model());
		type("Science");
		until(() -> "gnews.YU1".equals(model()), Duration.ofSeconds(10));
		// The headlines were requested from the news URL the server records.
		assertTrue(ApiStandIn.requests().toString(), ApiStandIn.requests().contains("GET https://news.google.com/news"));
		assertEquals("New comet seen over the northern sky", phone.phrase());
		tap("Share it"); // on a social network: through the share dialog, and back
		until(() -> "gnews.SHARE_TO".equals(model()), Duration.ofSeconds(5));
		tap("On a social network");
		until(() -> "share.OTPRAVKA".equals(model()), Duration.ofSeconds(5));
		tap("Not now.");
		until(() -> "gnews.YU1POSLECHTENIYA".equals(model()), Duration.ofSeconds(5));
		tap("Next headline");
		until(() -> "Bees learn to count to five".equals(phone.phrase()), Duration.ofSeconds(5));
		tap("Share it");
		until(() -> "gnews.SHARE_TO".equals(model()), Duration.ofSeconds(5));
		tap("Notes");
		until(() -> "gnews.YU1OTPRAVLENO".equals(model()), Duration.ofSeconds(5));
		Intent shared = phone.opened.get(phone.opened.size() - 1);
		assertEquals("com.example.notes", shared.getComponent().getPackageName());
		// The shared text is the headline and its link, joined by a space.
		assertEquals("Bees learn to count to five https://news.example/bees", shared.getStringExtra(Intent.EXTRA_TEXT));
		tap("Next headline");
		// After the last headline the dialog reaches NETBOLSHE.
		until(() -> "gnews.NETBOLSHE".equals(model()), Duration.ofSeconds(5));
	}

	@Test
	public void wikiAnswersAKeywordWithItsTextAndLinkAndAWordWithNoPageGivesTheWikiError() {
		dock("Wiki");
		assertEquals("wiki.IDLE", model());
		type("moon");
		until(() -> "wiki.ANSWER".equals(model()), Duration.ofSeconds(10));
		assertTrue(phone.phrase(), phone.phrase().startsWith("The Moon is Earth's only natural satellite."));
		tap("Open the page");
		// "Open the page" opens the article's URL.
		assertEquals("https://en.wikipedia.org/wiki/Moon", phone.opened.get(phone.opened.size() - 1).getDataString());
		tap("Ask about something else");
		type("Zzyzx");
		// A word with no page ends in the errors dialog's VIKIOSHIBKA state.
		until(() -> "errors.VIKIOSHIBKA".equals(model()), Duration.ofSeconds(10));
	}

	@Test
	public void screenLightAndFlashlightTurnOnAndOff() {
		// No script calls "lights"; the test calls its members as a script's action would.
		shadowOf(phone.main.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH, true);
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
		com.belvaren.massistant.service.ServiceBase lights = module("lights");
		// turnOnScreenLight returns TRUE and starts ScreenLight, which is then built from the
		// started intent.
		assertEquals(Boolean.TRUE, lights.dispatchValue(phone.main, "turnOnScreenLight", null));
		Intent started = shadowOf(phone.main).getNextStartedActivity();
		assertEquals(ScreenLight.class.getName(), started.getComponent().getClassName());
		ScreenLight light = Robolectric.buildActivity(ScreenLight.class, started).setup().get();
		// The light's window asks for full brightness, 1f.
		assertEquals(1f, light.getWindow().getAttributes().screenBrightness, 0f);
		((android.view.ViewGroup) light.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// A tap on the content's first child finishes the light.
		assertTrue(light.isFinishing());

		assertEquals("true", lights.getProperty("isFlashlightSupported"));
		lights.dispatchValue(phone.main, "turnOnFlashlight", null);
		// Properties come back as strings, "true" or "false".
		assertEquals("true", lights.getProperty("isFlashLightOn"));
		lights.dispatchValue(phone.main, "turnOffFlashlight", null);
		assertEquals("false", lights.getProperty("isFlashLightOn"));
	}

	@Test
	public void playerPlaysAndStopsAUrlAndASkillsSound() throws Exception {
		// No script calls "player"; the test calls its members as a script's action would.
		com.belvaren.massistant.service.ServiceBase player = module("player");
		// The phone player's private MediaPlayer is read so that its shadow's data source can be
		// checked.
		android.media.MediaPlayer media = org.robolectric.util.ReflectionHelpers.getField(phone.player.get(), "player");
		player.invoke("startPlayback", "http://radio.example/stream.mp3");
		phone.settle(Duration.ofSeconds(2));
		assertEquals("playing", player.getProperty("status"));
		assertEquals(org.robolectric.shadows.util.DataSource.toDataSource("http://radio.example/stream.mp3"),
				shadowOf(media).getDataSource());
		player.invoke("stopPlayback", null);
		phone.settle(Duration.ofSeconds(1));
		assertEquals("stopped", player.getProperty("status"));

		// a skill package with its own sound, installed as a download is (unsigned: the debug switches)
		com.belvaren.massistant.skills.SkillManager skills = com.belvaren.massistant.skills.SkillManager.getInstance(phone.app);
		// Both fields are set to true so that the unsigned package below installs.
		for (String name : new String[] { "validationDisabled", "certificateValidationDisabled" }) {
			org.robolectric.util.ReflectionHelpers.setField(skills, name, true);
		}
		java.io.File zip = skills.getDownloadFile("chores");
		zip.getParentFile().mkdirs();
		try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
			// The package holds the service manifest and the skill's XML from test resources, plus
			// a three-byte ding.mp3.
			for (String name : new String[] { "META-INF/service.json", "chores.xml" }) {
				out.putNextEntry(new java.util.zip.ZipEntry(name));
				try (java.io.InputStream in = getClass().getResourceAsStream("/skills/chores/" + name)) {
					out.write(in.readAllBytes());
				}
				out.closeEntry();
			}
			out.putNextEntry(new java.util.zip.ZipEntry("ding.mp3"));
			out.write(new byte[] { 1, 2, 3 });
			out.closeEntry();
		}
		// Revision 1 is recorded as downloaded before the install intent is sent.
		skills.setDownloadedRevision("chores", 1);
		phone.app.startService(new Intent("com.belvaren.massistant.skills.SkillsManager.ACTION_INSTALL_SKILLS")
				.setClass(phone.app, MAssistantService.class));
		phone.settle(Duration.ofSeconds(1));
		// installAndUpdate reports success, and the sound then lies in the skill's base directory.
		assertEquals(Boolean.TRUE, module("skills").invoke("installAndUpdate", null));
		java.io.File base = ((com.belvaren.massistant.skills.FileSkill) skills.getSkill("chores")).getBaseDir();
		assertTrue(new java.io.File(base, "ding.mp3").isFile());

		player.invoke("startPlayback", "media:///chores/ding.mp3");
		phone.settle(Duration.ofSeconds(2));
		assertEquals("playing", player.getProperty("status"));
		assertEquals(org.robolectric.shadows.util.DataSource.toDataSource("file://" + base.getAbsolutePath() + "/ding.mp3"),
				shadowOf(media).getDataSource());
		player.invoke("stopPlayback", null);
		phone.settle(Duration.ofSeconds(1));
		assertEquals("stopped", player.getProperty("status"));
	}
}
