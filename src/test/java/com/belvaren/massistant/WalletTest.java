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
 * Wallet, payments and offer walls (issue 18), each job through Main as the launcher drives it,
 * with the server stand-in's billing.json.
 */
public class WalletTest extends PhoneTest {
	@Override
	protected void tap(String text) {
		super.tap(text);
		phone.settle(Duration.ofSeconds(3));
	}

	private void openWallet() {
		phone.key(KeyEvent.KEYCODE_MENU);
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
		phone.tap(1);
		phone.settle(Duration.ofSeconds(3));
		assertEquals("wallet.BALANCE2", model());
		assertEquals("You have 0 coins in your wallet.", phone.phrase());
		tap("Refill my wallet.");
		assertEquals("wallet.SELECTCARD", model());
		assertEquals("[100 coins: 100 coins., 500 coins: 500 coins., Not now.]", reactions().toString());
		tap("100 coins: 100 coins.");
		assertEquals("wallet.CONFIRMSUM", model());
		tap("Yes, buy it.");
		assertEquals("wallet.PAYWAY", model());
		System.out.println("payment methods: " + reactions());
		tap("Not now.");
		assertEquals("wallet.BALANCE3", model());
		tap("Show my payments.");
		assertEquals("wallet.PAYMENTHISTORY", model());
		assertTrue(phone.phrase(), phone.phrase().contains("Welcome gift, + 50"));
		assertTrue(phone.phrase(), phone.phrase().contains("Skill bought, 50"));
	}

	@Test
	public void noNetworkGivesNoInternet() {
		ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		openWallet();
		phone.tap(1);
		phone.settle(Duration.ofSeconds(3));
		assertEquals("wallet.NOINTERNET", model());
		assertEquals("There is no internet connection, so I can't open your wallet.", phone.phrase());
	}
}
