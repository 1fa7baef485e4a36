package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.auth.LoginDialog;
import com.belvaren.massistant.adapters.AddProfileAdapter;
import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.service.social.NetworkAccountInfo;
import com.belvaren.vk.VkAuthDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Social networks (issue 17) through Main as the launcher drives it, with the accounts the run
 * supplies to the sign-in stand-ins (-Dstandin.account.<network>).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialNetworksTest {
	private static final String[] NETWORKS = {"facebook", "vkontakte", "twitter", "odnoklassniki"};

	private Phone phone;

	@Before
	public void start() throws Exception {
		System.setProperty("standin.account.facebook", "{\"token\":\"fb-ann\",\"id\":\"1001\",\"first_name\":\"Ann\","
				+ "\"gender\":\"female\",\"birthday\":\"05/14/1990\",\"location\":{\"name\":\"Springfield, USA\"}}");
		System.setProperty("standin.account.odnoklassniki", "{\"email\":\"ann@ok.example\",\"password\":\"secret\","
				+ "\"uid\":\"2001\",\"first_name\":\"Anna\",\"last_name\":\"Lee\",\"gender\":\"female\","
				+ "\"birthday\":\"1990-05-14\",\"location\":{\"city\":\"Springfield\",\"country\":\"USA\"}}");
		System.setProperty("standin.account.vkontakte", "{\"user_id\":\"3001\",\"token\":\"vk-ann\","
				+ "\"first_name\":\"Anya\",\"sex\":\"1\",\"bdate\":\"14.5.1990\",\"city\":\"1\",\"country\":\"1\","
				+ "\"city_name\":\"Springfield\",\"country_name\":\"USA\"}");
		StandIn.start(RuntimeEnvironment.getApplication());
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("firstMeeting", "1");
		phone = new Phone().start();
	}

	@After
	public void stop() throws Exception {
		for (String network : NETWORKS) {
			System.clearProperty("standin.account." + network);
		}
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

	private void tap(String text) {
		int n = reactions().indexOf(text);
		assertTrue(text + " not in " + reactions(), n >= 0);
		phone.tap(n + 1);
	}

	private ServiceBase module(String name) {
		return phone.service.get().getService(name);
	}

	/** The names on the Notepad's profile cards. */
	private List<String> cards() {
		List<String> names = new ArrayList<String>();
		for (Object info : (List<?>) module("sn").getProperty("list")) {
			names.add(((NetworkAccountInfo) info).getName());
		}
		Collections.sort(names);
		return names;
	}

	/** Waits until the model is the given one (the login runs in the background). */
	private void waitFor(String expected) {
		for (int i = 0; i < 40 && !expected.equals(model()); i++) {
			phone.settle(Duration.ofMillis(500));
		}
		assertEquals(expected, model());
	}

	private Dialog latestDialog(Class<?> type) {
		for (int i = 0; i < 40; i++) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (type.isInstance(dialog) && dialog.isShowing()) {
				return dialog;
			}
			phone.settle(Duration.ofMillis(250));
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** The phone's browser: opens the page the WebView loads and follows its redirect into the app. */
	private void browse(WebView web) throws Exception {
		String page = shadowOf(web).getLastLoadedUrl().replaceFirst("^https:", "http:");
		HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
		connection.setInstanceFollowRedirects(false);
		String redirect = connection.getHeaderField("Location");
		connection.disconnect();
		shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
	}

	private static WebView webView(Dialog dialog) {
		List<WebView> found = new ArrayList<WebView>();
		find(dialog.getWindow().getDecorView(), found);
		return found.get(0);
	}

	private static void find(android.view.View view, List<WebView> found) {
		if (view instanceof WebView) {
			found.add((WebView) view);
		} else if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				find(group.getChildAt(i), found);
			}
		}
	}

	@Test
	public void notepadLinksNetworksShowsCardsAndRefusals() throws Exception {
		// the Notepad's "add social network" row
		new AddProfileAdapter(phone.main, 0, 0, new ArrayList<String>()).onClick(null);
		phone.settle(Duration.ofSeconds(2));
		assertEquals("notebook_sn.IDLE", model());
		assertEquals("Which social network shall I link?", phone.phrase());

		tap("Facebook");
		waitFor("notebook_sn.DONE");
		assertEquals(Collections.singletonList("Ann"), cards());

		// Odnoklassniki: the password form of com.belvaren.auth; a wrong password is refused
		tap("Link another one.");
		tap("Odnoklassniki");
		Dialog form = latestDialog(LoginDialog.class);
		((EditText) form.findViewById(R.id.account_edittext_email)).setText("ann@ok.example");
		((EditText) form.findViewById(R.id.account_edittext_password)).setText("wrong");
		form.findViewById(R.id.login).performClick();
		assertEquals("oilogin", module("errors").getProperty("last"));
		assertTrue(form.isShowing());
		((EditText) form.findViewById(R.id.account_edittext_password)).setText("secret");
		form.findViewById(R.id.login).performClick();
		waitFor("notebook_sn.DONE");
		assertEquals(java.util.Arrays.asList("Ann", "Anna"), cards());

		// VKontakte: the phone's browser meets the login page and its redirect carries the token
		tap("Link another one.");
		tap("VKontakte");
		browse(webView(latestDialog(VkAuthDialog.class)));
		waitFor("notebook_sn.DONE");
		assertEquals(java.util.Arrays.asList("Ann", "Anna", "Anya"), cards());

		// removing an account takes its card away
		module("sn").dispatchValue(phone.main, "vkontakte.remove", null);
		assertEquals(java.util.Arrays.asList("Ann", "Anna"), cards());

		// a refused login (no account supplied) shows its error through "errors"
		System.clearProperty("standin.account.facebook");
		module("sn").dispatchValue(phone.main, "facebook.remove", null);
		tap("Link another one.");
		tap("Facebook");
		waitFor("notebook_sn.FB_FAIL");
		assertFalse((Boolean) module("sn").getProperty("facebook.profileExists"));
		tap("What went wrong?");
		phone.settle(Duration.ofSeconds(2));
		assertEquals("errors.FBLOGIN", model());
	}

	@Test
	public void socialNetworkErrorTurnsOnItsPushWhoseDialogWalksTheErrors() {
		com.belvaren.massistant.service.ErrorService errors = (com.belvaren.massistant.service.ErrorService) module("errors");
		com.belvaren.massistant.push.SnErrorsPush push = (com.belvaren.massistant.push.SnErrorsPush) errors.getDependencies().get(0);
		assertFalse(push.isEnabled());
		errors.addEntry("events", "fblogin"); // as ContactKeys records a refused Facebook token
		errors.addEntry("events", "vkpermissions");
		assertTrue(push.isEnabled());

		phone.app.startActivity(new android.content.Intent(phone.app, Main.class)
				.setAction("com.belvaren.everfriends.action.START_DIALOG")
				.putExtra("EXTRA_START_XML_ID", R.xml.sn_errors_push)
				.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
		phone.settle(Duration.ofSeconds(2));
		assertEquals("sn_errors_push.PERVAYAPROBLEMA", model());
		assertEquals("One of your social networks has a problem.", phone.phrase());
		tap("Fix it.");
		phone.settle(Duration.ofSeconds(2));
		assertEquals("sn_errors_push.NEPERVAYAPROBLEMA", model());
		assertEquals("fblogin", errors.getProperty("last"));
		tap("Fix it.");
		phone.settle(Duration.ofSeconds(2));
		assertEquals("sn_errors_push.PREDLOZHISERVISY", model());
		assertEquals("vkpermissions", errors.getProperty("last"));
		assertEquals(Boolean.TRUE, errors.invoke("sn.isEmpty", null));
		tap("Tell me what went wrong.");
		phone.settle(Duration.ofSeconds(2));
		assertEquals("errors.VK", model().replaceFirst("errors\\.VK.*", "errors.VK"));
	}
}
