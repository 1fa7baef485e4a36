/*
 * Runs the wallet, payment and offer wall dialogs through Main, and checks the models they reach,
 * the phrases spoken, the server requests and the broadcasts sent. openWallet opens the wallet
 * from the menu dock, and toPaymentMethods and payThroughPayPal lead from there to a payment. pay
 * calls the wallet module's WalletManager directly on a thread of its own. Longer waits poll the
 * model or ApiStandIn's request log, because the payment SDK answers on its own threads. Static
 * test flags and a system property are always reset in finally blocks, since they outlive a test.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * Wallet, payments and offer walls, each job through Main as the launcher drives it,
 * with the server stand-in's billing.json.
 */
public class WalletTest extends PhoneTest {
	@Override
	protected void tap(String text) {
		super.tap(text);
		// Three seconds of phone time per tap, so the next model is in place before a test asserts
		// on it.
		phone.settle(Duration.ofSeconds(3));
	}

	private void openWallet() {
		// The menu key shows the dock of entries.
		phone.key(KeyEvent.KEYCODE_MENU);
		// The click goes to each matching label's parent view; the loop does not stop at the first
		// match, and if no entry is named Wallet nothing is clicked and the assert below fails.
		for (TextView entry : phone.dockEntries()) {
			if (entry.getText().toString().equals("Wallet")) {
				((View) entry.getParent()).performClick();
			}
		}
		phone.settle(Duration.ofSeconds(2));
		assertEquals("wallet.ABOUTWALLET", model());
	}

	@Test
	public void walletShowsBalanceCardsAndHistoryFromTheServer() {
		openWallet();
		// Taps reaction 1 of the about-wallet model to reach the balance.
		phone.tap(1);
		phone.settle(Duration.ofSeconds(3));
		assertEquals("wallet.BALANCE2", model());
		assertEquals("You have 0 coins in your wallet.", phone.phrase());
		tap("Refill my wallet.");
		assertEquals("wallet.SELECTCARD", model());
		// Each card is listed with its price, and Not now. comes last.
		assertEquals("[100 coins: 100 coins., 500 coins: 500 coins., Not now.]", reactions().toString());
		tap("100 coins: 100 coins.");
		assertEquals("wallet.CONFIRMSUM", model());
		tap("Yes, buy it.");
		assertEquals("wallet.PAYWAY", model());
		// Only printed, not asserted; the tests that check the methods go through
		// toPaymentMethods.
		System.out.println("payment methods: " + reactions());
		tap("Not now.");
		// Declining the payment leads back to the balance as BALANCE3.
		assertEquals("wallet.BALANCE3", model());
		tap("Show my payments.");
		assertEquals("wallet.PAYMENTHISTORY", model());
		// The phrase serves as the failure message, so a miss shows the whole history.
		assertTrue(phone.phrase(), phone.phrase().contains("Welcome gift, + 50"));
		assertTrue(phone.phrase(), phone.phrase().contains("Skill bought, 50"));
	}

	/**
	 * From the wallet to the payment methods of the first card. The cards' first fetch makes the
	 * payment SDK, whose own thread fills its tables from its server; the cards are fetched again
	 * once the server has answered its last call, as a user comes back to them.
	 */
	private void toPaymentMethods() {
		openWallet();
		phone.tap(1);
		phone.settle(Duration.ofSeconds(3));
		tap("Refill my wallet.");
		// Up to 200 rounds of 250 ms of phone time; the loop just ends if the settings request
		// never shows up in the log.
		for (int i = 0; i < 200 && !standin.server.ApiStandIn.requests().toString().contains("/api1/update/get_server_settings"); i++) {
			phone.settle(Duration.ofMillis(250));
		}
		// Leaving and asking again fetches the cards anew, now that the SDK has its tables.
		tap("Not now.");
		tap("Refill my wallet.");
		tap("100 coins: 100 coins.");
		tap("Yes, buy it.");
		assertEquals("wallet.PAYWAY", model());
	}

	/** Pays through PayPal and waits for the payment's answer. */
	private void payThroughPayPal() {
		tap("Pay through PayPal"); // Phone plays PayPal's screen and the SDK's BillingService answer
		// Up to 80 rounds of 250 ms; it stops as soon as the model no longer starts with
		// wallet.PAY, which also matches PAYWAY.
		for (int i = 0; i < 80 && model().startsWith("wallet.PAY"); i++) {
			phone.settle(Duration.ofMillis(250));
		}
	}

	@Test
	public void paymentMethodsFollowTheServersTableAndAPayPalRefillEndsUnpaid() {
		toPaymentMethods();
		// the table lists SMS, GOOGLE, PAYPAL and AMAZON: Google in-app is off in the settings; the
		// SDK offers Amazon once the store has answered its user-id request, even with no one signed in
		assertEquals("[Pay by SMS, Pay through PayPal, Pay through Amazon, Another card., Not now.]", reactions().toString());
		payThroughPayPal();
		// With no paid flag set, the payment ends in TRYLATER.
		assertEquals("wallet.TRYLATER", model());
		assertEquals("The payment has not gone through. Please try again later.", phone.phrase());
		tap("All right.");
		// The balance stays at 0.
		assertEquals("Now you have 0 coins. Anything else?", phone.phrase());
		// An unpaid refill sends no first-payment broadcast.
		assertTrue(Shadows.shadowOf(phone.app).getBroadcastIntents().stream().noneMatch(
				intent -> String.valueOf(intent.getAction()).endsWith("FIRST_PAYMENT_INTENT_ACTION")));
	}

	/**
	 * The SDK sends the tariff's SMS and asks its server at once; "nothing" only schedules a retry.
	 * The payment ends unpaid when the SDK's own wait for the SMS status (4 minutes of real time)
	 * is over with no delivery report, no answer SMS and no confirmation: this test waits for that.
	 */
	@Test
	public void anSmsRefillSendsTheTariffsSmsAndEndsUnpaid() {
		toPaymentMethods();
		tap("Pay by SMS");
		// 1400 rounds of 250 ms is 350 seconds of phone time, longer than the SDK's 4-minute wait;
		// the loop holds while the model is PAYWAY or SMS_PAY.
		for (int i = 0; i < 1400 && model().matches("wallet\\.(PAYWAY|SMS_PAY)"); i++) {
			phone.settle(Duration.ofMillis(250));
		}
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms =
				Shadows.shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("7132", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().startsWith("COINS "));
		// The SDK asked the server for the payment's status.
		assertTrue(standin.server.ApiStandIn.requests().toString().contains("/api1/billing/get_payment_status"));
		assertEquals("wallet.TRYLATER", model());
		tap("All right.");
		assertEquals("Now you have 0 coins. Anything else?", phone.phrase());
	}

	@Test
	public void anAmazonRefillWithASuppliedAccountEndsUnpaid() {
		// Supplies an account for the store to answer with; it is cleared in finally, because
		// system properties outlive the test.
		System.setProperty("standin.account.amazon", "{\"user_id\":\"amzn1.account.ann\"}");
		try {
			toPaymentMethods();
			tap("Pay through Amazon"); // PAY's last branch pays with the selected method
			for (int i = 0; i < 80 && model().startsWith("wallet.PAY"); i++) {
				phone.settle(Duration.ofMillis(250));
			}
			assertEquals("wallet.TRYLATER", model());
			tap("All right.");
			assertEquals("Now you have 0 coins. Anything else?", phone.phrase());
		} finally {
			System.clearProperty("standin.account.amazon");
		}
	}

	@Test
	public void aPayPalRefillSetAsPaidIsThankedForAndAnnouncedAsTheFirstPayment() {
		toPaymentMethods();
		// A static flag makes the next payment come back paid; it is reset in finally so later
		// tests see unpaid answers again.
		com.paypal.android.MEP.PayPalActivity.setPaidForTest(true);
		try {
			payThroughPayPal();
		} finally {
			com.paypal.android.MEP.PayPalActivity.setPaidForTest(false);
		}
		// A paid refill ends with thanks.
		assertEquals("wallet.SUCCES_THANKS", model());
		// The profile service's first-payment action was broadcast.
		assertTrue(Shadows.shadowOf(phone.app).getBroadcastIntents().stream().anyMatch(intent ->
				"com.belvaren.massistant.service.ProfileService.FIRST_PAYMENT_INTENT_ACTION".equals(intent.getAction())));
	}

	@Test
	public void noNetworkGivesNoInternet() {
		ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the wallet answers NOINTERNET.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		openWallet();
		phone.tap(1);
		phone.settle(Duration.ofSeconds(3));
		assertEquals("wallet.NOINTERNET", model());
		assertEquals("There is no internet connection, so I can't open your wallet.", phone.phrase());
	}
	/** Pays for the card as the wallet module does, off the main thread, while the phone runs. */
	private com.belvaren.massistant.account.wallet.PaymentResult pay(com.belvaren.massistant.account.billing.RefillCard card,
			com.belvaren.sdk.monetization.PaymentSystem system) throws Exception {
		com.belvaren.massistant.service.ServiceBase wallet = phone.service.get().getService("wallet");
		// Reads the module's private walletManager field, so the test pays through the same
		// manager the dialog uses.
		java.lang.reflect.Field field = wallet.getClass().getDeclaredField("walletManager");
		field.setAccessible(true);
		final com.belvaren.massistant.account.wallet.WalletManager manager =
				(com.belvaren.massistant.account.wallet.WalletManager) field.get(wallet);
		// The payment runs off the test thread, while this thread keeps settling the phone for up
		// to 10 seconds of phone time.
		java.util.concurrent.FutureTask<com.belvaren.massistant.account.wallet.PaymentResult> payment =
				new java.util.concurrent.FutureTask<com.belvaren.massistant.account.wallet.PaymentResult>(
						() -> manager.pay(phone.main, card, system));
		new Thread(payment).start();
		for (int i = 0; i < 40 && !payment.isDone(); i++) {
			phone.settle(Duration.ofMillis(250));
		}
		assertTrue("no answer from the payment system", payment.isDone());
		// Does not wait, since isDone was asserted above; an exception thrown by pay comes back
		// wrapped in an ExecutionException.
		return payment.get();
	}

	@Test
	public void amazonAnswersARefillUnpaidAtOnceAndPaidOnlyWhenTheTestSetsIt() throws Exception {
		openWallet();
		phone.tap(1);
		phone.settle(Duration.ofSeconds(3));
		tap("Refill my wallet.");
		tap("100 coins: 100 coins.");
		// The card chosen in the dialog, read from the wallet module's selectedCard property.
		com.belvaren.massistant.account.billing.RefillCard card = (com.belvaren.massistant.account.billing.RefillCard)
				phone.service.get().getService("wallet").getProperty("selectedCard");
		// Without the flag, the Amazon payment answers CANCEL.
		assertEquals(com.belvaren.massistant.account.wallet.PaymentResult.CANCEL,
				pay(card, com.belvaren.sdk.monetization.PaymentSystem.AMAZON));
		// Reset in finally, so later tests get the unpaid answer again.
		com.amazon.inapp.purchasing.an.setPaidForTest(true);
		try {
			assertEquals(com.belvaren.massistant.account.wallet.PaymentResult.OK,
					pay(card, com.belvaren.sdk.monetization.PaymentSystem.AMAZON));
		} finally {
			com.amazon.inapp.purchasing.an.setPaidForTest(false);
		}
	}
	@Test
	public void offerWallListsTheAppCircleOffersAndAcceptsOneAndGetJarSaysItIsOff() {
		openWallet();
		phone.tap(1);
		phone.settle(Duration.ofSeconds(3));
		tap("Can I earn coins?");
		tap("Show me the offers.");
		assertEquals("offerwall.ABOUTOFFERWALL", model());
		// Taps reaction 1 of the offer wall's first model.
		phone.tap(1);
		phone.settle(Duration.ofSeconds(2));
		tap("Yes, look.");
		// Paid offers are included, so the priced offer follows the free one.
		tap("Paid ones too.");
		assertEquals("offerwall.HTML_RESULT", model());
		assertEquals("Word Garden: A calm word game. Price: $0.", phone.phrase());
		tap("Show the next one.");
		assertEquals("Star Atlas: The night sky on your phone. Price: $1.99.", phone.phrase());
		tap("Take this offer.");
		assertEquals("offerwall.ACCEPTED", model());
		// Accepting opens the offer's market link; phone.opened keeps every intent started, and
		// this one is the last.
		assertEquals("market://details?id=com.example.staratlas", phone.opened.get(phone.opened.size() - 1).getDataString());
		tap("OK.");

		// back in the wallet; GetJar: the server says its offer wall is off
		assertEquals("wallet.BALANCE3", model());
		tap("Can I earn coins?");
		tap("Earn with GetJar.");
		// The server reports GetJar's offer wall as off, so the dialog answers OFF.
		assertEquals("offerwall_getjar.OFF", model());
		assertEquals("GetJar offers are off for now.", phone.phrase());
	}

	@Test
	public void installReferrerBroadcastStoresItsReferrer() {
		// The referrer is sent URL-encoded, as the store sends it.
		phone.app.sendBroadcast(new android.content.Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(phone.app.getPackageName())
				.putExtra("referrer", "utm_source%3Dpartner%26utm_medium%3Dbanner"));
		phone.settle(Duration.ofSeconds(1));
		// Both getters return the referrer decoded.
		assertEquals("utm_source=partner&utm_medium=banner", com.belvaren.tools.RefererReciever.getFreferrer(phone.app));
		assertEquals("utm_source=partner&utm_medium=banner", com.belvaren.tools.RefererReciever.getSreferrer(phone.app));
	}
}
