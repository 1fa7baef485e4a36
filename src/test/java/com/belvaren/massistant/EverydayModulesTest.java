package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.service.profile.UserProfile;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The everyday modules and their dialogs (city, events, news, wiki, units, player, notifications,
 * lights, versions), each job through Main as the launcher drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class EverydayModulesTest {
	private Phone phone;

	@Before
	public void start() throws Exception {
		StandIn.start(RuntimeEnvironment.getApplication());
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("firstMeeting", "1");
		phone = new Phone().start();
	}

	@After
	public void stop() throws Exception {
		StandIn.stop();
	}

	private String model() {
		return phone.main.stateMachine.getModelName() + "." + phone.main.currentConfig.getName();
	}

	private List<String> reactions() {
		List<String> texts = new ArrayList<String>();
		for (TextView view : phone.reactions()) {
			texts.add(view.getText().toString());
		}
		return texts;
	}

	/** Taps the reaction with this text. */
	private void tap(String text) {
		int n = reactions().indexOf(text);
		assertTrue(text + " not in " + reactions(), n >= 0);
		phone.tap(n + 1);
	}

	private ServiceBase module(String name) {
		return phone.service.get().getService(name);
	}

	/** Lets the phone run until the condition holds, at most about the given time. */
	private void until(BooleanSupplier condition, Duration most) {
		long end = System.currentTimeMillis() + most.toMillis();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			phone.settle(Duration.ofMillis(100));
		}
		assertTrue("condition not met in " + most, condition.getAsBoolean());
	}

	/** Opens the Notepad and taps its row with the given title. */
	private void notepadRow(int title) {
		phone.main.findViewById(R.id.btn_notepad).performClick();
		phone.settle(Duration.ofSeconds(2));
		for (View row : phone.notepadRows()) {
			TextView text = (TextView) row.findViewById(R.id.list_complex_title);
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
		shadowOf(phone.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager locations = shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		PreferenceStore.getInstance(phone.app).setGeoServiceId(2); // the web geocoder, answered by the stand-in

		notepadRow(R.string.setting_current_city);
		assertEquals("notebook_currentcity.START", model());
		tap("Find where I am");
		until(() -> !locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty(), Duration.ofSeconds(5));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(48.85);
		fix.setLongitude(2.35);
		fix.setTime(System.currentTimeMillis());
		locations.simulateLocation(fix);
		until(() -> "notebook_currentcity.FOUND".equals(model()), Duration.ofSeconds(5));
		assertEquals("You are in Paris. Shall I keep it as your city?", phone.phrase());
		tap("Yes, keep it");
		assertEquals("notebook_currentcity.SAVED", model());
		assertEquals("Paris", UserProfile.getInstance(phone.app).getCity());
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
		assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
		search.setText("Ber");
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, Duration.ofSeconds(5));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		until(() -> "notebook_currentcity.FOUND".equals(model()), Duration.ofSeconds(5));
		assertEquals("You are in Berlin. Shall I keep it as your city?", phone.phrase());
		tap("Yes, keep it");
		assertEquals("Your city is now Berlin.", phone.phrase());
		assertEquals("Berlin", UserProfile.getInstance(phone.app).getCity());
		assertNotNull(UserProfile.getInstance(phone.app).getLocation());
	}
}
