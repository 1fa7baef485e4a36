/*
 * Receives the device's account list and keeps only accounts of three recognized system types that
 * have a non-empty name. It re-types each kept account with the matching AccountType name and
 * passes the resulting list to the UserProfile given at construction.
 */
package com.belvaren.massistant.service.profile;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountsUpdateListener implements OnAccountsUpdateListener {
	
	private static final String TAG = AccountsUpdateListener.class.getSimpleName();
	
	private UserProfile profile;
	
	public AccountsUpdateListener(UserProfile profile) {
		if (profile == null) {
			throw new IllegalArgumentException("profile null");
		}
		
		this.profile = profile;
	}

	
	@Override
	public void onAccountsUpdated(android.accounts.Account[] accounts) {
		// A null array saves nothing. A non-null array always replaces the saved accounts, even
		// with an empty list when no account qualifies.
		if (accounts != null) {
			List<Account> list = new ArrayList<Account>();
			
			for (Account account : accounts) {
				if (account != null && (account.type.equals("com.facebook.auth.login")
						|| account.type.equals("com.google") || account.type.equals("com.twitter.android.auth.login"))) {
					// Nameless accounts are dropped, so the saved list can be shorter than the
					// number of matching accounts.
					if (!TextUtils.isEmpty(account.name)) {
						// Re-type the system account with the matching supported account type
						Account converted;
						if (account.type.equals("com.facebook.auth.login")) {
							converted = new Account(account.name, AccountType.fb.toString());
						} else if (account.type.equals("com.google")) {
							// For example, a "com.google" account named "user" becomes
							// Account("user", "gl").
							converted = new Account(account.name, AccountType.gl.toString());
						} else {
							if (!account.type.equals("com.twitter.android.auth.login")) {
								throw new IllegalArgumentException("Unsupported acccount type " + account.type);
							}
							converted = new Account(account.name, AccountType.tw.toString());
						}
						list.add(converted);
					}
				}
			}
			
			profile.saveAccounts(list);
		}
	}
}
