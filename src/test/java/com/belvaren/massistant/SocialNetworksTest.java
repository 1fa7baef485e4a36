/*
 * Drives the social-network features through Main and the Phone helper: linking accounts from the
 * Notepad, the share dialog's posts with their length cuts and captcha, the first meeting taking
 * profile data from VKontakte, the errors push, and a share asked for by another app through the
 * provider and the remote service. start() puts each network's account JSON in system properties,
 * resets twitter4j's proxy and starts the Phone; stop() clears those properties and puts back the
 * serial AsyncTask executor. Tests move the dialogue with tap() and poll with settle(), because
 * logins, removals and posts finish on other threads.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;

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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Social networks through Main as the launcher drives it, with the accounts the run
 * supplies to the sign-in stand-ins (-Dstandin.account.<network>).
 */
public class SocialNetworksTest extends PhoneTest {
	/**
	 * The networks whose account properties stop() clears; Twitter's is set only inside tests, yet
	 * it is cleared here too, so no test sees an account another test set.
	 */
	private static final String[] NETWORKS = {"facebook", "vkontakte", "twitter", "odnoklassniki"};
	/**
	 * Twitter account JSON, set by the tests that need a Twitter login to succeed; one test sets
	 * it only after a first login has been refused.
	 */
	private static final String TWITTER = "{\"token\":\"tw-ann\",\"secret\":\"tw-secret\",\"user_id\":\"5001\",\"name\":\"Ann Tweets\",\"screen_name\":\"ann\"}";

	/**
	 * Gives start() the running test's name, which decides whether the first meeting is marked as
	 * done.
	 */
	@org.junit.Rule
	public final org.junit.rules.TestName test = new org.junit.rules.TestName();

	@Override
	public void start() throws Exception {
		// Accounts are set before the Phone starts, so any login the start brings finds them;
		// tests may replace or clear one later.
		System.setProperty("standin.account.facebook", "{\"token\":\"fb-ann\",\"id\":\"1001\",\"first_name\":\"Ann\","
				+ "\"gender\":\"female\",\"birthday\":\"05/14/1990\",\"location\":{\"name\":\"Springfield, USA\"}}");
		System.setProperty("standin.account.odnoklassniki", "{\"email\":\"ann@ok.example\",\"password\":\"secret\","
				+ "\"uid\":\"2001\",\"first_name\":\"Anna\",\"last_name\":\"Lee\",\"gender\":\"female\","
				+ "\"birthday\":\"1990-05-14\",\"location\":{\"city\":\"Springfield\",\"country\":\"USA\"}}");
		System.setProperty("standin.account.vkontakte", "{\"user_id\":\"3001\",\"token\":\"vk-ann\","
				+ "\"first_name\":\"Anya\",\"sex\":\"1\",\"bdate\":\"14.5.1990\",\"city\":\"1\",\"country\":\"1\","
				+ "\"city_name\":\"Springfield\",\"country_name\":\"USA\"}");
		StandIn.start(RuntimeEnvironment.getApplication());
		// twitter4j keeps the proxy settings of its first configuration, which an earlier test's stand-in may have made
		Object twitterSettings = twitter4j.conf.ConfigurationContext.getInstance();
		// The proxy is copied from the current system properties on every start; Integer.parseInt
		// throws when http.proxyPort is unset, so the run must have set it by now.
		org.robolectric.util.ReflectionHelpers.setField(twitterSettings, "httpProxyHost", System.getProperty("http.proxyHost"));
		org.robolectric.util.ReflectionHelpers.setField(twitterSettings, "httpProxyPort", Integer.parseInt(System.getProperty("http.proxyPort")));
		// Only tests named firstMeeting... keep the first-meeting dialog; every other test starts
		// from Main's usual dialog because the preference says it is done.
		if (!test.getMethodName().startsWith("firstMeeting")) {
			PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("firstMeeting", "1");
		}
		// The Phone starts last, after the accounts, the proxy and the preference are in place.
		phone = new Phone().start();
	}

	@Override
	public void stop() throws Exception {
		// Each known network's property is cleared, whether or not this test set it.
		for (String network : NETWORKS) {
			System.clearProperty("standin.account." + network);
		}
		// One Twitter test switches AsyncTask to the thread pool; this puts back the serial
		// executor after every test, so the next one runs tasks serially again.
		android.os.AsyncTask.setDefaultExecutor(android.os.AsyncTask.SERIAL_EXECUTOR);
		super.stop();
	}

	/** The names on the Notepad's profile cards. */
	private List<String> cards() {
		// Read from the "sn" module's "list" property rather than from the screen, so cards exist
		// even while the Notepad is closed.
		List<String> names = new ArrayList<String>();
		for (Object info : (List<?>) module("sn").getProperty("list")) {
			names.add(((NetworkAccountInfo) info).getName());
		}
		// Sorted so assertions do not depend on link order; after linking Facebook and then
		// Odnoklassniki the list compares equal to the two names in alphabetical order.
		Collections.sort(names);
		return names;
	}

	/** Opens the Notepad and gives its rows as "title: caption" (a profile card: "network: name"). */
	private List<String> notepad() {
		// The Notepad is opened only when Phone has no controller for it, so repeated calls in a
		// polling loop reuse the open one.
		if (phone.notepadController == null) {
			phone.main.findViewById(R.id.btn_notepad).performClick();
			phone.settle(Duration.ofSeconds(2));
		}
		android.widget.ListView list = (android.widget.ListView) phone.notepadController.get().findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		// Each row is built afresh with a null convertView, so the text reflects the adapter's
		// data now; a row with neither text view gives ": ".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			android.widget.TextView title = row.findViewById(R.id.list_complex_title);
			android.widget.TextView caption = row.findViewById(R.id.list_complex_caption);
			rows.add((title == null ? "" : title.getText()) + ": " + (caption == null ? "" : caption.getText()));
		}
		return rows;
	}

	/** Waits until the model is the given one (the login runs in the background). */
	private void waitFor(String expected) {
		// Up to 40 rounds of 500 ms, about 20 seconds; the final assert reports the last model
		// seen when it never arrives.
		for (int i = 0; i < 40 && !expected.equals(model()); i++) {
			phone.settle(Duration.ofMillis(500));
		}
		assertEquals(expected, model());
	}

	private Dialog latestDialog(Class<?> type) {
		// Only the latest dialog is looked at, so a dialog of another type shown after the wanted
		// one hides it; about 10 seconds in all.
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
		// The last loaded URL is fetched over plain http without following redirects, so its
		// Location header, the redirect into the app, can be handed on.
		String page = shadowOf(web).getLastLoadedUrl().replaceFirst("^https:", "http:");
		HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
		connection.setInstanceFollowRedirects(false);
		String redirect = connection.getHeaderField("Location");
		connection.disconnect();
		// Giving the redirect to onPageStarted lets the app's WebViewClient read it as if the
		// WebView had started loading it; a page with no Location gives null.
		shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
	}

	/**
	 * The first WebView in depth-first order; a dialog without one makes get(0) throw.
	 */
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
		// The Odnoklassniki sign-in uses a password form, not a WebView.
		Dialog form = latestDialog(LoginDialog.class);
		((EditText) form.findViewById(R.id.account_edittext_email)).setText("ann@ok.example");
		((EditText) form.findViewById(R.id.account_edittext_password)).setText("wrong");
		form.findViewById(R.id.login).performClick();
		// A wrong password leaves the form open and records "oilogin" as the errors module's last
		// entry.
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

		// removing an account takes its card away: the minus on its card in the Notepad, then Yes
		assertTrue(notepad().toString(), notepad().contains("VKontakte: Anya"));
		// Every row is checked, and only the minus on the card whose caption matches is clicked;
		// the confirmation's positive button then removes it.
		for (android.view.View row : phone.notepadRows()) {
			android.view.View minus = row.findViewById(R.id.minus);
			if (minus != null && "Anya".contentEquals(((android.widget.TextView) row.findViewById(R.id.list_complex_caption)).getText())) {
				minus.performClick();
			}
		}
		((android.app.AlertDialog) latestDialog(android.app.AlertDialog.class)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The removal finishes on another thread, so the Notepad's rows are read again until the
		// card is gone, for up to about 10 seconds.
		for (int i = 0; i < 40 && notepad().contains("VKontakte: Anya"); i++) {
			phone.settle(Duration.ofMillis(250)); // the removal runs on its own thread
		}
		assertFalse(notepad().toString(), notepad().contains("VKontakte: Anya"));
		assertEquals(java.util.Arrays.asList("Ann", "Anna"), cards());
		assertFalse((Boolean) module("sn").getProperty("vkontakte.profileExists"));
		// Back leaves the Notepad for Main, so the next taps reach Main's reactions.
		phone.key(android.view.KeyEvent.KEYCODE_BACK);

		// a refused login (no account supplied) shows its error through "errors"
		System.clearProperty("standin.account.facebook");
		// The Facebook account is removed through the module, with its property already cleared,
		// so the next link attempt finds no account and is refused.
		module("sn").dispatchValue(phone.main, "facebook.remove", null);
		tap("Link another one.");
		tap("Facebook");
		waitFor("notebook_sn.FB_FAIL");
		assertFalse((Boolean) module("sn").getProperty("facebook.profileExists"));
		tap("What went wrong?");
		phone.settle(Duration.ofSeconds(2));
		assertEquals("errors.FBLOGIN", model());
		assertTrue(notepad().toString(), notepad().contains("Odnoklassniki: Anna")); // the card shows in the Notepad
	}

	@Test
	public void socialNetworkErrorTurnsOnItsPushWhoseDialogWalksTheErrors() {
		com.belvaren.massistant.service.ErrorService errors = (com.belvaren.massistant.service.ErrorService) module("errors");
		// The first of the errors module's dependencies is taken as the push; it stays off until
		// an error is recorded.
		com.belvaren.massistant.push.SnErrorsPush push = (com.belvaren.massistant.push.SnErrorsPush) errors.getDependencies().get(0);
		assertFalse(push.isEnabled());
		errors.addEntry("events", "fblogin"); // as ContactKeys records a refused Facebook token
		errors.addEntry("events", "vkpermissions");
		assertTrue(push.isEnabled());

		// Main is started as a push would start it; Phone.settle delivers the intent to the
		// running Main.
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
		// Each "Fix it." moves to the next recorded error in the order they were added: fblogin
		// first, then vkpermissions.
		assertEquals("fblogin", errors.getProperty("last"));
		tap("Fix it.");
		phone.settle(Duration.ofSeconds(2));
		assertEquals("sn_errors_push.PREDLOZHISERVISY", model());
		assertEquals("vkpermissions", errors.getProperty("last"));
		// No network is linked in this test, so the "sn" check the errors module runs answers
		// true.
		assertEquals(Boolean.TRUE, errors.invoke("sn.isEmpty", null));
		tap("Tell me what went wrong.");
		phone.settle(Duration.ofSeconds(2));
		// Any state whose name begins with errors.VK is accepted by cutting the rest of the name
		// before comparing.
		assertEquals("errors.VK", model().replaceFirst("errors\\.VK.*", "errors.VK"));
	}

	/** Opens a dialog as Main's START_DIALOG intent does (the news dialog runs "share" with runDialog). */
	private void startDialog(int xml) {
		phone.app.startActivity(new android.content.Intent(phone.app, Main.class)
				.setAction("com.belvaren.everfriends.action.START_DIALOG")
				.putExtra("EXTRA_START_XML_ID", xml)
				.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
		phone.settle(Duration.ofSeconds(2));
	}

	/** Saves a link with a story of n x's as the share source, as a script does (share.edit, content.*, commit); the module. */
	private ServiceBase saveStory(int n) throws Exception {
		// The text is "A story. " followed by n x's, nine characters more than n: 300 gives 309,
		// 200 gives 209.
		ServiceBase share = module("share");
		share.dispatchValue(phone.main, "edit", null);
		share.setProperty("content.text", "A story. " + "x".repeat(n));
		share.setProperty("content.url", "http://example.com/story");
		share.setProperty("content.contentType", "link");
		share.dispatchValue(phone.main, "commit", null);
		return share;
	}

	@Test
	public void shareDialogPostsALinkToVkThroughTheCaptchaAndToFacebook() throws Exception {
		// This account carries a captcha, and the share must send its code before the post goes
		// through.
		System.setProperty("standin.account.vkontakte", "{\"user_id\":\"3001\",\"token\":\"vk-ann\","
				+ "\"first_name\":\"Anya\",\"captcha\":\"kz7q\"}");
		ServiceBase share = saveStory(300); // a text VKontakte finds too long

		startDialog(R.xml.share);
		assertEquals("share.OTPRAVKA", model());
		tap("On a social network.");
		tap("VKontakte");
		// VKontakte is not linked yet, so sharing first shows its login dialog.
		browse(webView(latestDialog(VkAuthDialog.class))); // not linked yet: VKontakte's login first
		waitFor("share.VKLIMIT");
		assertEquals("This text is too long for VKontakte. Shall I cut it?", phone.phrase());
		tap("Cut it and post it.");
		// The cut leaves exactly 280 characters of the 309.
		assertEquals(280, ((com.belvaren.massistant.content.ContentItem) share.getProperty("content")).getText().length());

		// VKontakte asks for a captcha; a wrong code gets a new one, the typed code goes with the retry
		Dialog captcha = latestDialog(com.belvaren.massistant.CaptchaDialog.class);
		((EditText) captcha.findViewById(R.id.captcha_edit)).setText("abcd");
		// A wrong code keeps the dialog open and shows the invalid label; only the right code
		// closes it and lets the post finish.
		captcha.findViewById(R.id.captcha_accept_button).performClick();
		assertTrue(captcha.isShowing());
		assertTrue(captcha.findViewById(R.id.captcha_invalid_label).isShown());
		((EditText) captcha.findViewById(R.id.captcha_edit)).setText("kz7q");
		captcha.findViewById(R.id.captcha_accept_button).performClick();
		assertFalse(captcha.isShowing());
		waitFor("share.POSTED");

		tap("Post it somewhere else too.");
		tap("Facebook");
		waitFor("share.POSTED");
		assertEquals(java.util.Arrays.asList("Ann", "Anya"), cards());
	}

	@Test
	public void firstMeetingTakesPersonalDataFromVkAndFriendsBirthdaysBecomeEvents() throws Exception {
		// The friend's birthday falls three days from today, written day.month with no year; for
		// day 7 of month 3 bdate is "7.3". Calendar.add rolls over the month end.
		java.util.Calendar soon = java.util.Calendar.getInstance();
		soon.add(java.util.Calendar.DAY_OF_MONTH, 3);
		String bdate = soon.get(java.util.Calendar.DAY_OF_MONTH) + "." + (soon.get(java.util.Calendar.MONTH) + 1);
		System.setProperty("standin.account.vkontakte", "{\"user_id\":\"3001\",\"token\":\"vk-ann\","
				+ "\"first_name\":\"Anya\",\"sex\":\"1\",\"bdate\":\"14.5.1990\",\"city\":\"1\",\"country\":\"1\","
				+ "\"city_name\":\"Moscow\",\"country_name\":\"Russia\",\"friends\":[{\"uid\":\"4001\","
				+ "\"first_name\":\"Olga\",\"last_name\":\"Petrova\",\"bdate\":\"" + bdate + "\",\"domain\":\"olga\"}]}");
		// This test's name starts with firstMeeting, so the first meeting was not marked done and
		// Main opens on the hello dialog.
		assertEquals("hello.G", model());
		tap("Yes, let us");
		// Up to three retries while a "Try again" reaction is offered.
		for (int i = 0; i < 3 && reactions().contains("Try again"); i++) {
			tap("Try again");
		}
		waitFor("hello.SS");
		tap("VKontakte");
		tap("Open VKontakte");
		browse(webView(latestDialog(VkAuthDialog.class)));
		// Waits, for up to about 20 seconds, while the dialog stays in a CC_ state or in
		// PERSONALDATA, which both show the profile is still being read.
		for (int i = 0; i < 40 && model().startsWith("hello.CC_") | model().equals("hello.PERSONALDATA"); i++) {
			phone.settle(Duration.ofMillis(500));
		}
		assertEquals("hello.CCUSPEKH", model());
		com.belvaren.massistant.service.profile.UserProfile profile =
				com.belvaren.massistant.service.profile.UserProfile.getInstance(phone.service.get());
		assertEquals("Anya", profile.getUserName());
		// The profile keeps "0" for the sex value this account gives.
		assertEquals("0", profile.getGender());
		assertTrue(profile.getBirthday() != null);
		assertEquals("Moscow", profile.getNormalizedCity());

		// the rest of the first meeting ends with {firstMeeting}=1; then the events dialog shows the birthday
		PreferenceStore.getInstance(phone.app).putString("firstMeeting", "1");
		startDialog(R.xml.events);
		tap("Show me the events");
		// Waits for a DR_ state of the events dialog, where the birthday is phrased.
		for (int i = 0; i < 20 && !model().startsWith("events.DR_"); i++) {
			phone.settle(Duration.ofMillis(500));
		}
		assertTrue(model() + ": " + phone.phrase(), phone.phrase().startsWith("Olga Petrova has a birthday "));
	}

	@Test
	public void anotherAppSharesThroughTheRemoteServiceAndGetsTheResultBroadcast() throws Exception {
		// the VK card in preferences
		com.belvaren.massistant.service.social.SocialPreferences vk =
				com.belvaren.massistant.service.social.SocialPreferences.getInstance(phone.app);
		// A linked VK account is written straight into the preferences, so the provider reports
		// VKontakte as authorised without a login.
		vk.put("vkUserId", "3001");
		vk.put("vkAccessToken", "vk-ann");

		// another app's query reaches the provider on a binder thread, while the app's main thread runs
		final com.belvaren.massistant.share.SocialNetworkProvider provider = org.robolectric.Robolectric
				.buildContentProvider(com.belvaren.massistant.share.SocialNetworkProvider.class)
				.create("com.belvaren.everfriends.provider").get();
		// The query runs on its own thread so that this thread can keep running the main looper
		// with settle() while waiting; query.get() rethrows anything the query threw.
		java.util.concurrent.FutureTask<android.database.Cursor> query = new java.util.concurrent.FutureTask<android.database.Cursor>(
				() -> provider.query(android.net.Uri.parse("content://com.belvaren.everfriends.provider/networks"), null, null, null, null));
		new Thread(query).start();
		for (int i = 0; i < 40 && !query.isDone(); i++) {
			phone.settle(Duration.ofMillis(250));
		}
		android.database.Cursor networks = query.get();
		List<String> authorized = new ArrayList<String>();
		while (networks.moveToNext()) {
			// Column 1 holds the authorised flag and column 0 the network's name; only rows with
			// flag 1 are kept.
			if (networks.getInt(1) == 1) {
				authorized.add(networks.getString(0));
			}
		}
		assertEquals(Collections.singletonList("vkontakte"), authorized);

		final List<android.content.Intent> results = new ArrayList<android.content.Intent>();
		// The receiver is called on the main looper, which settle() runs on this thread, so the
		// plain list is read and written by one thread.
		phone.app.registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context context, android.content.Intent intent) {
				results.add(intent);
			}
		}, new android.content.IntentFilter("com.belvaren.everfriends.action.SHARE_RESULT"));
		android.content.Intent share = new android.content.Intent("com.belvaren.everfriends.action.SHARE")
				.setClassName(phone.app, "com.belvaren.massistant.share.SocialNetworkRemoteService")
				.putExtra("com.belvaren.everfriends.extra.NETWORK", "vkontakte")
				.putExtra("com.belvaren.everfriends.extra.TEXT", "Hello from another app")
				.putExtra("com.belvaren.everfriends.extra.LINK", "http://example.com/")
				.putExtra("com.belvaren.everfriends.extra.REQUEST_CODE", 7);
		// the system runs the intent service on its own thread
		org.robolectric.Robolectric.buildIntentService(com.belvaren.massistant.share.SocialNetworkRemoteService.class, share)
				.create().get().onStartCommand(share, 0, 1);
		// Waits up to about 10 seconds for the result broadcast.
		for (int i = 0; i < 40 && results.isEmpty(); i++) {
			phone.settle(Duration.ofMillis(250));
		}
		assertEquals(1, results.size());
		// Result code 0 comes back, along with the request code 7 that the share intent carried.
		assertEquals(0, results.get(0).getIntExtra("com.belvaren.everfriends.extra.RESULT_CODE", -1));
		assertEquals(7, results.get(0).getIntExtra("com.belvaren.everfriends.extra.REQUEST_CODE", -1));
	}

	/** Twitter's login dialog once its request token has come and its WebView has loaded the login page. */
	private WebView twitterPage() {
		for (int i = 0; i < 40; i++) {
			// Every shown dialog is checked, since the OAuth dialog need not be the latest, and it
			// counts only once its WebView has loaded a page.
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof com.belvaren.twitter.OAuthDialog && dialog.isShowing()
						&& shadowOf(webView(dialog)).getLastLoadedUrl() != null) {
					return webView(dialog);
				}
			}
			phone.settle(Duration.ofMillis(250));
		}
		// The failure message carries the model, the shown dialogs and the server's recorded
		// requests.
		throw new AssertionError("no Twitter login page shown " + model() + " " + ShadowDialog.getShownDialogs() + " " + standin.server.ApiStandIn.requests());
	}

	@Test
	public void notepadLinksTwitterAfterARefusalAndShareDialogPostsACutTextThere() throws Exception {
		// the platform runs a target-SDK-10 app's AsyncTasks on the pool (ActivityThread.handleBindApplication), which
		// Robolectric leaves serial: Twitter's request token task would wait behind the script's blocking login
		android.os.AsyncTask.setDefaultExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
		// no account supplied: the login page says no, and the error goes through "errors"
		new AddProfileAdapter(phone.main, 0, 0, new ArrayList<String>()).onClick(null);
		phone.settle(Duration.ofSeconds(2));
		tap("Twitter");
		WebView page = twitterPage(); // the WebView itself loads Twitter's pages other than the callback
		// The WebViewClient does not take over the login page's own URL, so the WebView loads it
		// itself.
		assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl()));
		browse(page);
		// With no Twitter account set, the login is refused and the dialog goes to its failure
		// state.
		waitFor("notebook_sn.TV_FAIL");
		tap("What went wrong?");
		phone.settle(Duration.ofSeconds(2));
		assertEquals("errors.TVLOGIN", model());

		// The account is set only now, so the second attempt succeeds.
		System.setProperty("standin.account.twitter", TWITTER);
		new AddProfileAdapter(phone.main, 0, 0, new ArrayList<String>()).onClick(null);
		phone.settle(Duration.ofSeconds(2));
		tap("Twitter");
		browse(twitterPage());
		waitFor("notebook_sn.DONE");
		assertEquals(Collections.singletonList("Ann Tweets"), cards());

		// 209 characters is over Twitter's limit, so the share dialog asks to cut; the posted
		// status keeps the text's start and ends with an ellipsis and the link.
		saveStory(200);
		startDialog(R.xml.share);
		tap("On a social network.");
		tap("Twitter");
		waitFor("share.TVITER_LIMIT");
		assertEquals("This text is too long for Twitter. Shall I cut it?", phone.phrase());
		tap("Cut it and post it.");
		waitFor("share.POSTED");
		List<String> statuses = standin.server.ApiStandIn.twitterStatuses();
		assertEquals(1, statuses.size());
		assertTrue(statuses.get(0), statuses.get(0).startsWith("A story. xxx"));
		assertTrue(statuses.get(0), statuses.get(0).endsWith("\u2026 http://example.com/story"));

		assertTrue(notepad().toString(), notepad().contains("Twitter: Ann Tweets")); // the card shows in the Notepad
	}

	@Test
	public void aRepeatedTweetIsRefusedAndTheErrorsDialogSaysTwitterDidNotLetIt() throws Exception {
		System.setProperty("standin.account.twitter", TWITTER);
		// the Twitter card in preferences, as a login leaves it
		com.belvaren.massistant.service.social.SocialPreferences prefs =
				com.belvaren.massistant.service.social.SocialPreferences.getInstance(phone.app);
		// The Twitter card is written into the preferences as a login leaves it, so the share
		// needs no login.
		prefs.put("twitter_token", "5001-tw-ann");
		prefs.put("twitter_verifier", "tw-secret");
		prefs.put("twitter_name", "Ann Tweets");
		ServiceBase share = module("share");
		share.dispatchValue(phone.main, "edit", null);
		share.setProperty("content.text", "Good morning!");
		share.dispatchValue(phone.main, "commit", null);

		startDialog(R.xml.share);
		tap("On a social network.");
		tap("Twitter");
		waitFor("share.POSTED");
		tap("Post it somewhere else too.");
		// The same text again is refused, so only the first status is recorded and the dialog ends
		// in NOTPOSTED.
		tap("Twitter"); // the same status again: Twitter answers 403
		waitFor("share.NOTPOSTED");
		assertEquals(Collections.singletonList("Good morning!"), standin.server.ApiStandIn.twitterStatuses());
		tap("What went wrong?");
		phone.settle(Duration.ofSeconds(2));
		assertEquals("errors.TVNEUDACHA", model());
		assertEquals("Twitter did not let me do that.", phone.phrase());
	}
}
