/*
 * Exposes the user's virtual-currency wallet to scripts as the module named wallet. onStart
 * creates the WalletManager and registers with RegistrySync, so getProperty, setProperty and
 * dispatchValue rely on it having run first; onDisable releases both. A purchase flows as: load
 * refill cards, store one in selectedCard and a payment system in selectedPaymentMethod, then run
 * a payWith action whose outcome is kept in purchaseResult. getProperty reads dotted names whose
 * first segment picks a WalletField, and format2 turns prices and payment systems into display
 * text.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.XmlResourceList;
import com.belvaren.massistant.account.wallet.PaymentResult;
import com.belvaren.massistant.account.wallet.WalletManager;
import com.belvaren.massistant.account.billing.BillingException;
import com.belvaren.massistant.account.billing.PaymentHistoryEntry;
import com.belvaren.massistant.account.billing.RefillCard;
import com.belvaren.massistant.model.HtmlLoader;
import com.belvaren.massistant.registry.RegistrySync;
import com.belvaren.massistant.push.Push;
import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.skills.variables.VariableType;
import com.belvaren.massistant.util.SharedSettings;
import com.belvaren.sdk.monetization.PaymentSystem;
import com.belvaren.sdk.monetization.PurchaseDetails;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class WalletService extends ServiceBase implements XmlResourceList, TextFormatter {
	
	/**
	 * Cards from the last loadRefillCards call, possibly sorted and trimmed; the list.N property
	 * reads them 1-based.
	 */
	List refillCards;
	private WalletManager walletManager;
	private static Push push = null;
	private RefillCard selectedCard;
	private PaymentSystem selectedPaymentMethod;
	/**
	 * Filled only by the findSmsOffer action, from the selected card's SDK purchase.
	 */
	private PurchaseDetails selectedSmsTariff;
	/**
	 * Outcome of the last payment call; if a later attempt throws BillingException, the earlier
	 * value stays.
	 */
	private PaymentResult purchaseResult;
	/**
	 * Lower bound for the next card load; loadRefillCards applies it once and then resets it to
	 * null.
	 */
	private Integer minPayment;
	
	public WalletService(MAssistantService assistantService) {
		super(assistantService);
	}

	@Override
	public final String getModuleName() {
		return "wallet";
	}
	

	@Override
	public final void onStart() {
		super.onStart();
		
		// determine if google in app billing is enabled
		boolean gia = SharedSettings.getInstance(context).getBoolean("google_in_app_enabled", false);
		
		// initialize wallet
		walletManager = new WalletManager(context.getApplicationContext());
		// The flag defaults to false when the setting is absent and is set before anything else
		// uses the manager.
		walletManager.setGoogleInAppEnabled(gia);
		
		// resolve service for statistics tracker
		StatisticsService statisticsService = (StatisticsService) assistantService.getService("statistics");
		walletManager.setStatisticsService(statisticsService);
		
		// register in service registry
		RegistrySync.getInstance(context.getApplicationContext()).addRegistry(this);
	}

	
	/**
	 * Names are split on dots: the first segment picks the field, and later segments are a 1-based
	 * index or an attribute name. For example, list.2.title reads attribute title of the second
	 * loaded card, while plain list returns a provider over all cards. Names starting with push.
	 * always read as false, and an unknown first segment goes to the base class with only that
	 * segment.
	 */
	@Override
	public final Object getProperty(String name) {
		
		// if this is a push-message variable
		if (isPushVariable(name)) {
			return Boolean.FALSE;
		} else {
			String[] variableParts = name.split("\\.");

			WalletField field = null;

			try {
				field = WalletField.valueOf(variableParts[0]);
			} catch (IllegalArgumentException e) {
				return super.getProperty(variableParts[0]);
			}

			switch (field) {
			case list: {

				if (variableParts.length == 1) {
					return new WalletListProvider(this, (byte) 0);
				}

				// The index is 1-based, so list.1 maps to element 0; a non-numeric segment makes
				// Integer.valueOf throw NumberFormatException.
				Integer index = Integer.valueOf(variableParts[1]);

				// Until a card load has produced a list, indexed reads return null.
				if (refillCards == null) {
					return null;
				}

				RefillCard card = (RefillCard) refillCards.get(index - 1);

				// A third segment names a card attribute; with two segments, or more than three,
				// the card itself is returned.
				if (variableParts.length == 3) {
					String attrName = variableParts[2];
					return card.getAttribute(attrName);
				}

				return card;
			}

			case selectedCard:
				if (selectedCard == null) {
					return null;
				}
				if (variableParts.length == 1) {
					return selectedCard;
				}
				if (variableParts.length == 2) {
					return selectedCard.getAttribute(variableParts[1]);
				}
				return null;
			case minPayment:
				return minPayment;

			case selectedPaymentMethod:
				return selectedPaymentMethod;
			case selectedSmsTariff:
				return selectedSmsTariff;

			case purchaseResult: {
				return purchaseResult == null ? null : purchaseResult.getValue();
			}
			// Both spellings resolve to the same value through getBalance.
			case balance:
			case lastKnownBallance: {
				return getBalance();
			}
			case paymentHistoryTitle: {
				return context.getString(R.string.wallet_payment_history_title);
			}
			case paymentHistoryHtml: {
				// With no history held by the account, an empty string is rendered.
				if (walletManager.getAccount().getHistory() == null) return "";

				StringBuilder html = new StringBuilder();
				// One template is loaded, and a fresh copy is filled for each entry by replacing
				// placeholders made of html. plus the lowercased column name.
				String htmlTemplate = HtmlLoader.loadHtml(context, getModuleName(), "payment_history_item.html");

				if (htmlTemplate == null) return "";
				
				String priceUnits = context.getString(R.string.virtual_currency_name);

				// A single Calendar is reused for every entry by resetting its time.
				Calendar calendar = Calendar.getInstance(Locale.getDefault());
				PaymentHistoryEntry[] history = walletManager.getAccount().getHistory();
				
				for (PaymentHistoryEntry entry : history) {
					String res = new String(htmlTemplate);

					// insert price units
					String keyPriceUnits = String.format("html.%s", HistoryColumn.PRICE_UNITS.toString().toLowerCase());
					res = res.replace(keyPriceUnits, priceUnits);

					// insert price
					String price = entry.isIncome() ? ("+ " + entry.getAmount()) : entry.getAmount();
					String keyPrice = String.format("html.%s", HistoryColumn.PRICE.toString().toLowerCase());
					res = res.replace(keyPrice, price);

					// insert date
					calendar.setTimeInMillis(entry.getTimestamp());
					String date = DateFormat.format("dd MMM yyyy", calendar.getTime()).toString();
					String keyDate = String.format("html.%s", HistoryColumn.DATE.toString().toLowerCase());
					res = res.replace(keyDate, date);

					// insert title
					String title = entry.getDescription();
					String keyTitle = String.format("html.%s", HistoryColumn.TITLE.toString().toLowerCase());
					res = res.replace(keyTitle, title);

					html.append(res);
				}

				return html.toString();
			}
			case paymentMethodsForSelectedCard: {
				// Payment methods are recomputed for the current selectedCard on every read; index
				// segments are 1-based, as with list.
				List methods = walletManager.getPaymentMethodsFor(selectedCard);

				if (variableParts.length == 1) {
					// return all
					return new PaymentItemListProvider(this, methods);
				}

				Integer index = Integer.valueOf(variableParts[1]);

				if (methods == null) {
					return null;
				}

				PaymentSystem ps = (PaymentSystem) methods.get(index - 1);

				return ps;
			}
			}
			// Known fields without a case above fall through to the base class with the full
			// dotted name.
			return super.getProperty(name);
		}
	}
	

	
	
	@Override
	public final void onDisable() {
		super.onDisable();
		
		// Guards against onStart never having created the manager.
		if (walletManager != null) {
			walletManager.release();
		}
		
		// unregister in service registry
		RegistrySync.getInstance(context.getApplicationContext()).removeRegistry(this);
	}
	
	
	private String getBalance() {
		return walletManager.getAccount().getBalance();
	}

	/**
	 * Only minPayment, selectedPaymentMethod and selectedCard are stored here; push. names are
	 * silently dropped, and every other name goes to the base class.
	 */
	@Override
	public final void setProperty(String name, Object object) {

		if (isPushVariable(name)) {
			// nothing
			return;
		}

		WalletField field;
		try {
			field = WalletField.valueOf(name);
		} catch (IllegalArgumentException e) {
			super.setProperty(name, object);
			return;
		}

		switch (field) {

		case minPayment:
			// Accepts an Integer or any object whose text parses, so the string 300 becomes 300;
			// unparsable text keeps the previous value, and a null object throws from toString.
			if (object instanceof Integer) {
				minPayment = (Integer) object;
			} else {
				String val = object.toString();
				try {
					minPayment = Integer.parseInt(val);
				} catch (NumberFormatException e) {
					// not a number, the previous value is kept
				}
			}
			break;

		case selectedPaymentMethod:
			// Null or a wrong type raises IllegalArgumentException, so this path can replace a
			// selection but never clear it.
			if (object == null) {
				throw new IllegalArgumentException("variable null");
			}
			if (!(object instanceof PaymentSystem)) {
				throw new IllegalArgumentException("NOT a payment method");
			}
			this.selectedPaymentMethod = (PaymentSystem) object;
			break;

		case selectedCard:
			if (object == null) {
				throw new IllegalArgumentException("variable null");
			}
			if (!(object instanceof RefillCard)) {
				throw new IllegalArgumentException("NOT a refill card");
			}
			selectedCard = (RefillCard) object;
			break;

		default:
			super.setProperty(name, object);
			return;
		}
	}

	/**
	 * Matches only names that start with the push field's name followed by a dot; the bare name
	 * does not match.
	 */
	private static boolean isPushVariable(String name) {
		return name.startsWith(WalletField.push.toString() + ".");
	}

	/**
	 * Actions are resolved by WalletAction name; unknown names, and actions without a case here,
	 * go to the base class. main and replenish only report whether a calling activity was
	 * supplied.
	 */
	@Override
	public final Object dispatchValue(Activity caller, String name, Object value) {
		
		WalletAction action = null;
		try {
			action = WalletAction.valueOf(name);
		} catch (IllegalArgumentException e) {
			return super.dispatchValue(caller, name, value);
		}
		
		switch (action) {

		case main:
			return caller == null ? Boolean.FALSE : Boolean.TRUE;

		case replenish:
			return caller == null ? Boolean.FALSE : Boolean.TRUE;

		case updateBalance: {
			return updateBalance();
		}

		case getPaymentHistory: {
			return loadPaymentHistory();
		}

		case getPayCards: {
			return loadRefillCards();
		}

		case findSmsOffer: {
			// Copies the selected card's SDK purchase into selectedSmsTariff, where the smsprice
			// format can later render it.
			if (selectedCard != null && selectedCard.getSdkPurchase() != null) {
				selectedSmsTariff = selectedCard.getSdkPurchase();
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		}

		case getRefillCardById: {
			// Only a Long value is searched for; any other type yields null, as does a lookup
			// before any cards are loaded.
			Long id = value instanceof Long ? (Long) value : null;

			if (id == null) return null;

			if (refillCards == null) return null;

			for (Object item : refillCards) {
				RefillCard card = (RefillCard) item;
				if (card.getId() == id) {
					return card;
				}
			}
			return null;
		}

		case has: {

			// Accepts a numeric string or an Integer, so "120" is parsed to 120; a null value
			// passes through and isEnoughMoneyFor reports it as false.
			Integer price = (Integer) (value instanceof String ? Integer.parseInt((String) value) : value);

			return isEnoughMoneyFor(price);
		}

		case payWithSms: {
			return payWith(PaymentSystem.SMS);
		}

		case payWithGoogle: {
			return payWith(PaymentSystem.GOOGLE_APP_IN);
		}
		
		case payWithPaypal: {
			return payWith(PaymentSystem.PAYPAL);
		}

		default:
			return super.dispatchValue(caller, name, value);
		}
	}

	/**
	 * The three payment helpers share the same wallet call with the selected card and
	 * selectedPaymentMethod; the method argument only chooses which helper runs. On success, the
	 * first refill is recorded in the user profile and announced with a broadcast, so later
	 * payments send no broadcast.
	 */
	private boolean payWith(PaymentSystem method) {
		boolean result = false;

		switch (method) {

		case GOOGLE_APP_IN:
			result = payByGoogle();
			break;
			
		case PAYPAL:
			result = payByPaypal();
			break;

		case SMS:
			result = payBySms();
			break;
			
		default:
			// Payment systems without a case, AMAZON among them, return false without paying.
			return Boolean.FALSE;
		}
		
		if (result) {
			// delegate to profile service
			UserProfile profile = UserProfile.getInstance(context);
			
			boolean firstPaymentDone = profile.isAccountRefillDetected();
			
			if (!firstPaymentDone) {
				profile.setAccountRefillDetected();
				// notify about the first payment
				Intent firstPayment = new Intent("com.belvaren.massistant.service.ProfileService.FIRST_PAYMENT_INTENT_ACTION");
				context.sendBroadcast(firstPayment);
			}
		}
		
		return result;
	}

	/**
	 * Without a selected card, nothing is paid and false is returned; success means the wallet
	 * returned PaymentResult.OK.
	 */
	private boolean payBySms() {
		boolean result = false;

		if (selectedCard != null) {
			
			try {
			
				purchaseResult = walletManager.pay(assistantService.getCurrentActivity(), selectedCard, selectedPaymentMethod);
			
			} catch (BillingException e) {
				return Boolean.FALSE;
			}

			result = purchaseResult == PaymentResult.OK;
		}

		return result;
	}

	/**
	 * Same flow as payBySms: the wallet receives selectedPaymentMethod, not a fixed PayPal system.
	 */
	private boolean payByPaypal() {
		boolean result = false;

		if (selectedCard != null) {
			
			try {
				
				purchaseResult = walletManager.pay(assistantService.getCurrentActivity(), selectedCard, selectedPaymentMethod);
			} catch (BillingException e) {
				return Boolean.FALSE;
			}

			result = purchaseResult == PaymentResult.OK;
		}

		return result;
	}

	/**
	 * Same flow as payBySms: the wallet receives selectedPaymentMethod, not a fixed Google system.
	 */
	private boolean payByGoogle() {
		boolean result = false;

		if (selectedCard != null) {
			
			try {
			
				purchaseResult = walletManager.pay(assistantService.getCurrentActivity(), selectedCard, selectedPaymentMethod);
				
			} catch (BillingException e) {
				return Boolean.FALSE;
			}

			result = purchaseResult == PaymentResult.OK;
		}

		return result;
	}

	/**
	 * Replaces refillCards with a fresh list from the manager and returns whether any cards
	 * remain. When minPayment is set, the list is sorted with CardOrderComparator and leading
	 * cards below the minimum are removed. For example, amounts 50, 100, 200 with a minimum of 100
	 * leave 100 and 200. Removal stops at the first card that meets the minimum, so only a leading
	 * run of smaller cards is dropped.
	 */
	private synchronized boolean loadRefillCards() {
		refillCards = walletManager.getRefillCards();

		if (refillCards == null) {
			return false;
		}

		if (minPayment != null && refillCards != null && !refillCards.isEmpty()) {

			// sorting ASC
			CardOrderComparator sortComp = new CardOrderComparator(this);
			Collections.sort(refillCards, sortComp);

			int actualMinPayment = minPayment.intValue();

			// drop the cards below the minimal payment
			for (Iterator iterator = refillCards.iterator(); iterator.hasNext();) {
				RefillCard card = (RefillCard) iterator.next();
				int actualCardAmount = card.getAmount();
				if (actualCardAmount >= actualMinPayment) {
					break;
				}
				iterator.remove();
			}

			// The minimum applies to one load only.
			minPayment = null;
		}

		return !refillCards.isEmpty();
	}

	/**
	 * Maps the fetch to FAIL on a billing error or null, EMPTY for zero entries and SUCCESS
	 * otherwise; paymentHistoryHtml renders from getHistory, not from this return value.
	 */
	private LoadResult loadPaymentHistory() {
		PaymentHistoryEntry[] result;
		try {
			result = walletManager.getAccount().fetchHistory();
		} catch (BillingException e) {
			return LoadResult.FAIL;
		}
		if (result == null) {
			return LoadResult.FAIL;
		} else {
			return result.length == 0 ? LoadResult.EMPTY : LoadResult.SUCCESS;
		}
	}

	// fetches the actual balance from the account
	private boolean updateBalance() {
		// A billing error gives false; the fetched value is not used here.
		try {
			walletManager.getAccount().fetchBalance();
		} catch (BillingException e) {
			return false;
		}
		return true;
	}

	/**
	 * Fetches a fresh balance on every check and compares: a price of 120 against a balance of 150
	 * gives true, and a price of 200 gives false. A null price or a billing error gives false, and
	 * a non-numeric balance string makes Integer.valueOf throw.
	 */
	private boolean isEnoughMoneyFor(Integer price) {

		if (price == null) {
			// statistics
			StatisticsService statisticsService = (StatisticsService) assistantService.getService("statistics");
			if (statisticsService != null) {
				StatisticsService.logError("WalletService", "isEnoughMoneyFor: price is null", "price is null value");
			}
			return false;
		}

		String balanceStr;
		try {
			balanceStr = walletManager.getAccount().fetchBalance();
		} catch (BillingException e) {
			e.printStackTrace();
			return false;
		}
		Integer balance = Integer.valueOf(balanceStr);

		return price <= balance;
	}

	/**
	 * Formats are chosen by TariffField name, and an unknown name raises ModuleException.
	 */
	@Override
	public final String format2(String formatName, Object object) {

		TariffField f;
		try {
			f = TariffField.valueOf(formatName);
		} catch (IllegalArgumentException e) {
			throw new ModuleException(String.format("Format %s is NOT implemented in %s", formatName, getModuleName()));
		}

		String result;

		switch (f) {
		case price:
			// The price format expects an Integer; any other type fails the cast.
			Integer articlePrice = (Integer) object;
			result = context.getResources().getString(R.string.price_in_virtual_currency, articlePrice);
			break;
		case payment_method: {
			if (object == null) {
				result = "";
			} else if (object instanceof PaymentSystem) {
				PaymentSystem ps = (PaymentSystem) object;
				switch (ps) {
				case PAYPAL:
					result = context.getString(R.string.paypal_payment_type_description);
					break;
				case GOOGLE_APP_IN:
					result = context.getString(R.string.google_payment_type_description);
					break;
				case AMAZON:
					result = context.getString(R.string.amazon_payment_type_description);
					break;
				case SMS:
					result = context.getString(R.string.sms_payment_type_description);
					break;
				default:
					// Systems without a string resource fall back to their lowercased enum name.
					result = ps.toString().toLowerCase();
				}
			} else {
				result = String.valueOf(object);
			}
		}
			break;
		case smsprice: {
			if (object == null) {
				result = "";
			} else if (object instanceof PurchaseDetails) {
				PurchaseDetails pd = (PurchaseDetails) object;
				String transactionId = pd.getTransactionId();
				// The record id is treated as hundredths: 250 becomes 2.5 and is shown together
				// with the transaction id.
				int price = pd.getRecordId();
				float priceInUah = price / 100.0f;
				String priceInUahFormated = Float.toString(priceInUah);
				result = context.getResources().getString(R.string.sms_payment_confirmation_message_summ_format, priceInUahFormated, transactionId);
			} else {
				result = String.valueOf(object);
			}
		}
			break;
		default:
			throw new ModuleException(String.format("Format %s is NOT implemented in %s", f, getModuleName()));
		}

		return result;
	}

	/**
	 * Only minPayment declares a type here, INTEGER, which matches how setProperty parses it; all
	 * other names are typed by the base class.
	 */
	@Override
	public final VariableType getVariable(String property) {

		WalletField field;
		try {
			field = WalletField.valueOf(property);
		} catch (IllegalArgumentException e) {
			return super.getVariable(property);
		}

		switch (field) {
		case minPayment:
			return VariableType.INTEGER;
		}

		return super.getVariable(property);
	}
}
