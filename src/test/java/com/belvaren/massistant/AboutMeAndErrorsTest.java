/*
 * Drives two scripted dialogs from start to finish through the PhoneTest harness. Each step taps a
 * reaction by its text, lets the phone settle, and then checks the current model, the spoken
 * phrase or module properties. The first test opens the question menu from the mic button while
 * the microphone is hidden, and goes out from it and back to it. The second takes every network
 * down in Robolectric's ConnectivityManager shadow and starts a dialog by intent. It then follows
 * the error script until a connected Wi-Fi network is added and the check passes.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.belvaren.massistant.api.StandIn;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The scripts "about_me" (the smile button's questions) and "errors" (what a module's failure
 * tells the user), each through Main as the launcher drives it.
 */
public class AboutMeAndErrorsTest extends PhoneTest {
	@Test
	public void smileButtonAnswersQuestionsAboutHerself() {
		// The starting state matters: utils reports micVisible false, which is the state in which
		// the click below reaches the button as the smile.
		assertEquals(Boolean.FALSE, module("utils").getProperty("micVisible"));
		phone.main.findViewById(R.id.btn_mic).performClick(); // the smile
		phone.settle(Duration.ofSeconds(2));
		assertEquals("about_me.MMOSEBEBEZMIKROFONA", model());
		assertEquals("What would you like to know about me?", phone.phrase());
		// The question menu offers nine reactions, so adding or removing one in the script breaks
		// this count.
		assertEquals(9, reactions().size());

		tap("Which version are you?");
		assertEquals("about_me.CURRENTVERSION", model());
		assertEquals("I am version 1.0.1.", phone.phrase());
		tap("What's new?");
		assertEquals("about_me.NOVYYNET", model());
		tap("Nice!");
		// "Nice!" leads back to the question menu, the same model the smile opened.
		assertEquals("about_me.MMOSEBEBEZMIKROFONA", model());

		tap("Tell me about yourself.");
		assertEquals("about_me.OSEBE", model());
		tap("Show me your web page.");
		// The web page is checked through the newest intent the phone recorded as opened, so that
		// intent must be the view request.
		Intent page = phone.opened.get(phone.opened.size() - 1);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://belvaren.example/massistant", page.getDataString());
		assertEquals("about_me.MMOSEBEBEZMIKROFONA", model());

		tap("That's all, thanks."); // back to rest, as the Back key does
		// The closing reply leaves the idle model while Main keeps running rather than finishing.
		assertEquals("idle", phone.main.stateMachine.getModelName());
		assertFalse(phone.main.isFinishing());
	}

	/**
	 * Connected gives CONNECTED for both the detailed and the simple state, and otherwise
	 * DISCONNECTED. The subtype is 0 and the network is marked available in both cases.
	 */
	private static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void noNetworkLeadsToTheInternetStates() throws Exception {
		ShadowConnectivityManager connectivity = shadowOf(
				(ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Clearing all networks and the active info, then marking both Wi-Fi and mobile
		// disconnected, leaves the app no connection to find.
		connectivity.clearAllNetworks();
		connectivity.setActiveNetworkInfo(null);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));

		// a skill's module call fails for want of a network: it saves its code and runs "errors"
		StandIn.loadScript(phone.service.get(), "offline", 0);
		// Main is started with the dialog-start action and the dialog name as an extra. NEW_TASK
		// is required because the start comes from the application context, not from an activity.
		phone.app.startActivity(new Intent(phone.app, Main.class)
				.setAction("com.belvaren.everfriends.action.START_DIALOG")
				.putExtra("com.belvaren.everfriends.extra.DIALOG_NAME", "offline")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		phone.settle(Duration.ofSeconds(2));
		tap("Look it up");
		assertEquals("errors.VKLYUCHITLIINTERNET", model());
		// The errors module keeps the failure's code in last, here with both radios off.
		assertEquals("wifi_off_mobile_off", module("errors").getProperty("last"));
		assertEquals("There is no internet connection: shall I turn it on?", phone.phrase());

		tap("Turn on mobile internet.");
		assertEquals("errors.PROBUYUPODKLYUCHITMOBILNYYINTERNET", model());
		// Asking for mobile internet opens the system wireless settings, which shows up as the
		// newest opened intent.
		assertEquals("android.settings.WIRELESS_SETTINGS", phone.opened.get(phone.opened.size() - 1).getAction());
		tap("Check the connection."); // still offline: asked again
		assertEquals("errors.VKLYUCHITLIINTERNET", model());

		tap("Turn on Wi-Fi.");
		assertEquals("errors.PROBUYUPODKLYUCHITVAYFAY", model());
		// Wi-Fi is switched on in WifiManager, but the connectivity shadow still reports it
		// offline until the next lines.
		assertTrue(((WifiManager) phone.app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, true);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// The connected Wi-Fi info is set for its type and is also registered as a network with id
		// 1 in the shadow's list.
		connectivity.addNetwork(ShadowNetwork.newInstance(1), wifi);
		tap("Check the connection."); // online: the error is resolved, back to the skill
		// Once the error is resolved, last is cleared, result reads resolved and control returns
		// to the offline skill's IDLE state.
		assertNull(module("errors").getProperty("last"));
		assertEquals("resolved", module("errors").getProperty("result"));
		assertEquals("offline.IDLE", model());
	}
}
