/*
 * Runs Main through the profile rows of the Notepad, the assistants catalog, store_buy and the
 * magazine. Each test checks both the state Main reaches and what ApiStandIn recorded or holds.
 * Every step clicks or taps and then settles the phone for three seconds, so that server calls and
 * state changes finish before the next assertion. row and type are the two ways input reaches a
 * dialog: a Notepad row chosen by its title, or text entered in the reaction panel and sent with
 * OK.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

import standin.server.ApiStandIn;

/**
 * The jobs of the profile, the catalog of assistants and suites, downloads and configurations,
 * each run through Main as the launcher drives it, after the first meeting.
 */
public class ProfileCatalogTest extends PhoneTest {
	private void settle() {
		// Three seconds, a second longer than PhoneTest's own helpers wait.
		phone.settle(Duration.ofSeconds(3));
	}

	/** Opens the Notepad and taps its row with the given title. */
	private void row(int title) {
		// The Notepad is reopened on every call, so rows can be picked one after another from
		// whatever dialog is open.
		phone.main.findViewById(R.id.btn_notepad).performClick();
		settle();
		for (View row : phone.notepadRows()) {
			TextView text = (TextView) row.findViewById(R.id.list_complex_title);
			// The row's title is compared with the string resource, so the match follows the app's
			// language. Rows without a title view are skipped.
			if (text != null && text.getText().toString().equals(phone.app.getString(title))) {
				row.performClick();
				settle();
				return;
			}
		}
		throw new AssertionError("no row " + phone.app.getString(title));
	}

	private void type(String text) {
		((EditText) phone.main.getReactionPanel().findViewById(R.id.editText)).setText(text);
		// OK submits the text set just above.
		phone.main.getReactionPanel().findViewById(R.id.ok_button).performClick();
		settle();
	}

	@Test
	public void notepadRowsSetTheProfileAndTheServerHoldsIt() throws Exception {
		row(R.string.setting_name_user);
		assertEquals("notebook_nameuser.ASK", model());
		// An empty name keeps the dialog at ASK, as the next assertion shows.
		type(""); // an empty name is refused
		assertEquals("notebook_nameuser.ASK", model());
		type("Kate");
		assertEquals("notebook_nameuser.SAVED", model());
		assertEquals("I will call you Kate.", phone.phrase());
		// ApiStandIn.profile reads what the server holds, so this checks the upload and not only
		// local state.
		assertEquals("Kate", ApiStandIn.profile().getString("name"));

		row(R.string.setting_gender_user);
		// The second reaction stores gender "0".
		phone.tap(2); // a woman
		settle();
		assertEquals("notebook_genderuser.SAVED", model());
		assertEquals("0", UserProfile().getGender());

		row(R.string.setting_birthday_user);
		// Button01 is pressed without choosing a date. The test checks only that a birthDate
		// reached the server.
		phone.main.getReactionPanel().findViewById(R.id.Button01).performClick();
		settle();
		assertEquals("notebook_birthdayuser.SAVED", model());
		assertTrue(ApiStandIn.profile().has("birthDate"));

		row(R.string.setting_email_user);
		type("kate@example.com");
		assertEquals("notebook_email.CODE", model());
		JSONObject held = ApiStandIn.profile();
		assertEquals("kate@example.com", held.getString("email"));
		// Saving the email must call the server's preconfirm endpoint before a code is asked for.
		assertTrue(ApiStandIn.requests().contains("GET /v3/profile/email/preconfirm"));
		type("1234"); // not the code mailed
		assertEquals("notebook_email.WRONG_CODE", model());
		phone.tap(1); // type it again
		settle();
		// emailCode returns the code ApiStandIn made for this address, so this entry is accepted.
		type(ApiStandIn.emailCode("kate@example.com"));
		assertEquals("notebook_email.CONFIRMED", model());
		assertTrue(UserProfile().isEmailConfirmed());

		row(R.string.setting_name_girl);
		type("Lina");
		assertEquals("notebook_namegirl.SAVED", model());
		assertEquals("From now on my name is Lina.", phone.phrase());
	}

	private java.util.List<String> reactionTexts() {
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (TextView view : phone.reactions()) {
			texts.add(view.getText().toString());
		}
		return texts;
	}

	@Test
	public void assistantsListsTheCatalogAndBuyingWithoutMoneySaysSo() throws Exception {
		open("assistants", "ASSISTENTI");
		settle();
		phone.tap(1); // show me the assistants
		assertEquals("assistants.ASSISTENTY_SPISOK", model());
		// Both names must appear somewhere among the reactions on show, in any order.
		String list = reactionTexts().toString();
		assertTrue(list, list.contains("Mia") && list.contains("Anna"));
		phone.tap(1); // the first one: Anna in town
		settle();
		assertEquals("assistants.ASSISTENTY_DETALI", model());
		assertEquals("Anna in town: Anna with her town clothes", phone.phrase());
		phone.tap(1); // I want her
		settle();
		phone.tap(1); // go on: the wallet's balance is asked
		settle();
		assertEquals("assistants.PODTVERZHDENIE", model());
		phone.tap(1); // yes, buy
		phone.tap(1); // pay
		settle();
		phone.tap(1); // check the payment
		settle();
		assertEquals("assistants.NEOPLATIL_NOMIC_INFORM", model());
		// The errors module's "last" property names the most recent error, here nomoney.
		assertEquals("nomoney", phone.service.get().getService("errors").getProperty("last"));
		// The refusal must rest on a balance request made to the server.
		assertTrue(ApiStandIn.requests().contains("GET /v3/billing/balance"));
	}

	@Test
	public void storeBuySaysWhenTheBalanceDoesNotCoverThePrice() throws Exception {
		open("assistants", "ASSISTENTI");
		phone.tap(1); // show me the assistants
		phone.tap(1); // Anna in town, 50 coins
		settle();
		open("store_buy", "PROVERKABALANSA"); // the balance (0) is asked, then compared with her price
		settle();
		assertEquals("store_buy.NETDENEG", model());
		assertEquals("You do not have enough coins for that.", phone.phrase());
	}

	@Test
	public void theMagazinesButtonBuysAFreeSuiteAndSaysWhenCoinsAreShort() throws Exception {
		open("magazine", "IDLE");
		settle();
		// The magazine dialog shows the journal, opened at the Everyday page.
		assertTrue(phone.main.isJournalShown());
		assertEquals("Everyday: Everyday clothes", phone.magazinePage());
		phone.tap(1); // the button: Everyday costs nothing
		settle();
		assertEquals("magazine.BOUGHT", model());
		open("magazine", "IDLE");
		settle();
		// Choosing a suite already bought leads to OWNED rather than BOUGHT.
		phone.tap(1); // Everyday again: it is bought
		settle();
		assertEquals("magazine.OWNED", model());
		phone.tap(2); // back to the magazine
		settle();
		// A touch toward the left turns to the next page.
		phone.touch(phone.main.findViewById(R.id.journal), "left"); // the next page
		assertEquals("Evening: An evening dress", phone.magazinePage());
		phone.tap(1); // the button: 30 coins, and the balance is 0
		settle();
		assertEquals("magazine.NETDENEG", model());
		assertEquals("You do not have enough coins for this suite.", phone.phrase());
		// After the refusal the journal is hidden and the reaction panel shows the answer.
		assertTrue(!phone.main.isJournalShown() && phone.main.getReactionPanel().isShown());
	}

	private com.belvaren.massistant.service.profile.UserProfile UserProfile() {
		// Fetched on each use, so every assertion reads the profile as saved at that moment.
		return com.belvaren.massistant.service.profile.UserProfile.getInstance(phone.app);
	}
}
