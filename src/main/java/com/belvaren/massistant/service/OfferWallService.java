/*
 * Runs the "offerwall" module over two offer sources: an offer list pulled from FlurryAgent's
 * AppCircle, and a GetJar manager that is created only when GetJarHelper reports a token.
 * "getOffers" loads the list and its ids together under a class-wide lock. "nextOffer" and
 * "nextFreeOffer" pop one entry into currentOffer and build a data URL for its image.
 * "acceptCurrentOffer" first registers that offer with the server for a transaction id and only
 * then passes it to AppCircle. On the GetJar side, pending transactions or a network failure
 * restart the assistant service through serviceIntent, and scheduleAlarm queues the same intent
 * fifteen minutes ahead; the restarts in onEnable, dispatchValue and onComplete happen only after
 * setServiceIntent has supplied an intent.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.common.util.ArrayUtils;
import com.flurry.android.AdImage;
import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.flurry.android.Offer;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.api.RequestManager;
import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.ApiResponse2;
import com.belvaren.massistant.api.CacheManager;
import com.belvaren.massistant.api.RequestType;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.offerwall.getjar.GetJarException;
import com.belvaren.massistant.offerwall.getjar.GetJarHelper;
import com.belvaren.massistant.offerwall.getjar.GetJarManager2;
import com.belvaren.massistant.offerwall.getjar.PurchaseResult;
import com.belvaren.massistant.offerwall.getjar.RewardsReceiver;
import com.belvaren.massistant.util.Callback;
import com.belvaren.massistant.util.ConnectionUtil;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferWallService extends ServiceBase implements Callback {
	private static final String TAG = OfferWallService.class.getSimpleName();

	/**
	 * Set in onEnable from whether a GetJar token exists; reported as "isGetJarBuild" and also
	 * required for "isOfferwallEnabled" to answer true.
	 */
	private boolean isGetJarBuild = false;
	private GetJarManager2 getJarManager;
	/**
	 * Last answer from getJarManager.isGetJarEnabled, forced to false when that call throws
	 * GetJarException.
	 */
	private boolean offerwallAvailable = false;
	private Intent serviceIntent;
	/**
	 * Built once by scheduleAlarm and reused, so setting a new alarm with it replaces any earlier
	 * one.
	 */
	private PendingIntent alarmIntent;
	private RewardsReceiver rewardsReceiver;
	/**
	 * Offer most recently popped by nextOffer, or null; read by the "currentOffer.*" properties
	 * and by "acceptCurrentOffer".
	 */
	private Offer currentOffer;
	/**
	 * data: URL of the current offer's image, or null when there is no offer, no image or no
	 * encoded data.
	 */
	private String currentImageUrl;
	/**
	 * offers and offerIds are replaced together under the OfferWallService.class lock. nextOffer
	 * shrinks offers, but offerIds keeps every loaded id so that clearOffers can hand all of them
	 * back to removeOffers.
	 */
	private List offers;
	private List offerIds;

	public OfferWallService(MAssistantService service) {
		super(service);
	}

	@Override
	public void onEnable() {
		super.onEnable();
		this.isGetJarBuild = GetJarHelper.hasToken(this.context);
		RequestManager apiClient = RequestManager.getInstance(this.context);
		// Without a token getJarManager is not assigned here, so it stays null unless an earlier
		// call set it, and the GetJar actions fall through.
		if (GetJarHelper.hasToken(this.context)) {
			this.getJarManager = new GetJarManager2(apiClient, this.context);
			// The restart needs both pending transactions and a serviceIntent, which exists only
			// if setServiceIntent was called before enabling.
			if (this.getJarManager.hasPendingTransactions() && this.serviceIntent != null) {
				this.assistantService.startService(this.serviceIntent);
			}
		}
	}

	@Override
	public String getModuleName() {
		return "offerwall";
	}

	public void reset() {
		clearOffers();
	}

	@Override
	public Object getProperty(String s) {
		Object value;
		if ("hasMore".equals(s)) {
			// True while popped offers have not yet emptied the loaded list.
			value = Boolean.valueOf(this.offers != null && this.offers.size() > 0);
		} else if ("freeOnly".equals(s)) {
			// Defaults to true when no value has been stored yet.
			value = Boolean.valueOf(PreferenceStore
					.getInstance(this.context)
					.getBoolean(buildKey("freeOnly"), true));
		} else if ("currentOffer.name".equals(s)) {
			value = this.currentOffer != null ? this.currentOffer.getName()
					: "";
		} else if ("currentOffer.description".equals(s)) {
			value = (this.currentOffer != null ? this.currentOffer
					.getDescription() : "");
		} else if ("currentOffer.price".equals(s)) {
			// the price is given in cents
			int price = this.currentOffer != null ? this.currentOffer.getPrice() : 0;
			// Splits cents into whole and two-digit parts: 1234 becomes "$12.34" and 5 becomes
			// "$0.05". A zero or negative price, or no current offer, gives "$0".
			if (price > 0) {
				value = String
						.format("$%s",
								new Object[] { String.format("%d.%02d",
										new Object[] {
												Integer.valueOf(price / 100),
												Integer.valueOf(price % 100) }) });
			} else {
				value = String.format("$%s", new Object[] { "0" });
			}
		} else if ("currentOffer.image".equals(s)) {
			value = (this.currentImageUrl != null ? this.currentImageUrl : "");
		} else if ("isGetJarBuild".equals(s)) {
			value = Boolean.valueOf(this.isGetJarBuild);
		} else if ("isFlurryEnabled".equals(s)) {
			// Reads the connection settings flag, which defaults to enabled.
			value = Boolean.valueOf(ConnectionUtil.getInstance(this.context)
					.getBoolean("FLURRY_OFFERWALL_ENABLED", true));
		} else {
			value = super.getProperty(s);
		}
		return value;
	}

	@Override
	public void setProperty(String s, Object obj) {
		if ("freeOnly".equals(s)) {
			// The value goes through String.valueOf and then Boolean.valueOf, so only the text
			// "true" in any case stores true; null or any other text stores false.
			PreferenceStore.getInstance(this.context).putBoolean(
					buildKey("freeOnly"), Boolean.valueOf(String.valueOf(obj)));
		} else {
			super.setProperty(s, obj);
		}
	}

	@Override
	public void onDisable() {
		super.onDisable();
		// After this, launchOfferWall passes a null receiver to the purchase flow until
		// setRewardsReceiver is called again.
		this.rewardsReceiver = null;
	}

	@Override
	public Object dispatchValue(Activity activity, String s, Object obj) {
		Object value;
		Object[] formatArgs;
		if ("getOffers".equals(s)) {
			// Drops the previous list and returns its ids to AppCircle before fetching a fresh
			// one.
			clearOffers();
			List allOffers = FlurryAgent.getAppCircle().getAllOffers(
					"assistant.hookname");
			// On a null or empty result the fields stay null from clearOffers, so the action
			// returns false.
			if (allOffers != null && allOffers.size() > 0) {
				LinkedList<Long> ids = new LinkedList<Long>();
				Iterator iterator = allOffers.iterator();
				while (iterator.hasNext()) {
					ids.add(Long.valueOf(((Offer) iterator
							.next()).getId()));
				}
				// Same lock as clearOffers, so readers never see a list paired with another list's
				// ids.
				synchronized (OfferWallService.class) {
					this.offers = allOffers;
					this.offerIds = ids;
				}
			}
			value = Boolean
					.valueOf(this.offers != null && this.offers.size() > 0);
		} else if ((!"nextFreeOffer".equals(s) && !"nextOffer".equals(s))) {
			if ("acceptCurrentOffer".equals(s)) {
				// Returns false, without contacting AppCircle, when there is no current offer or
				// the server gave no transaction id.
				if (this.currentOffer != null) {
					String transactionId = registerOffer(currentOffer.getId(),
							currentOffer.getName());
					if (transactionId != null) {
						AppCircle appCircle = FlurryAgent.getAppCircle();
						// Old cookies are cleared first, so only this offer's id, transaction id
						// and an "expensive" flag (price above zero) go with the acceptance.
						appCircle.clearUserCookies();
						appCircle.addUserCookie("flurry_id", String
								.valueOf(currentOffer.getId()));
						appCircle.addUserCookie("transaction_id", transactionId);
						appCircle.addUserCookie("expensive", String
								.valueOf(currentOffer.getPrice() > 0));
						appCircle.acceptOffer(activity, currentOffer.getId());
						value = Boolean.TRUE;
					} else {
						value = Boolean.FALSE;
					}
				} else {
					value = Boolean.FALSE;
				}
			} else if ("checkOffers".equals(s)) {
				value = Boolean.valueOf(checkOffers());
			} else if ("checkFlurryOffers".equals(s)) {
				// Same check as "checkOffers", so both share one ten-minute throttle.
				value = Boolean.valueOf(checkOffers());
			} else if ("isOfferwallEnabled".equals(s)) {
				// Only a String value equal to "GETJAR" in any case, with a manager present,
				// queries the enabled state again; every other call answers false.
				if (((obj instanceof String) && "GETJAR".equalsIgnoreCase((String) obj)) && this.getJarManager != null) {
					try {
						this.offerwallAvailable = this.getJarManager
								.isGetJarEnabled();
					} catch (GetJarException e) {
						this.offerwallAvailable = false;
					}
					value = Boolean.valueOf(this.isGetJarBuild
							&& this.offerwallAvailable);
				} else {
					value = Boolean.valueOf(false);
				}
			} else if ("launchOfferWall".equals(s) && getJarManager != null) {
				PurchaseResult purchaseResult = getJarManager
						.runPurchaseFlow(this.context, this.rewardsReceiver);
				// Transactions left pending by the flow trigger a service restart when an intent
				// is set.
				if ((this.getJarManager.hasPendingTransactions() && this.serviceIntent != null)) {
					this.assistantService.startService(this.serviceIntent);
				}
				value = purchaseResult.toString();
			} else {
				value = super.dispatchValue(activity, s, obj);
			}
		} else {
			// nextOffer removes the returned offer from the list; the image URL is reset first so
			// a previous offer's image is never reported.
			this.currentOffer = nextOffer("nextFreeOffer".equals(s));
			this.currentImageUrl = null;
			if (this.currentOffer != null) {
				formatArgs = null;
				AdImage image = this.currentOffer.getImage();
				if (image != null) {
					// Flag 0 is Base64.DEFAULT; the URL takes the form "data:<mime
					// type>;base64,<data>".
					String imageData = Base64.encodeToString(image
							.getImageData(), 0);
					if (imageData != null) {
						formatArgs = new Object[2];
						formatArgs[0] = image.getMimeType();
						formatArgs[1] = imageData;
						this.currentImageUrl = String.format(
								"data:%s;base64,%s", formatArgs);
					}
				}
			}
			value = Boolean.valueOf(this.currentOffer != null);
		}
		return value;
	}

	@Override
	public void onComplete() {
		// Callback entry point; it acts only when a GetJar manager exists.
		if (this.getJarManager == null) {
			return;
		}
		if ((this.getJarManager.isNetworkFailed() && this.serviceIntent != null)) {
			this.assistantService.startService(this.serviceIntent);
		}
	}

	public void setServiceIntent(Intent intent) {
		this.serviceIntent = intent;
	}

	private void clearOffers() {
		synchronized (OfferWallService.class) {
			// Ids are handed back to AppCircle only when some were loaded.
			if ((this.offerIds != null && this.offerIds.size() > 0)) {
				FlurryAgent.getAppCircle().removeOffers(this.offerIds);
			}
			this.offers = null;
			this.offerIds = null;
		}
	}

	private Offer nextOffer(boolean freeOnly) {
		Offer offer = null;
		// Iteration always starts at the head, so each call returns the first matching offer. In
		// free mode priced offers are skipped but stay in the list: with prices [100, 0, 50] the
		// free call returns the second offer and leaves [100, 50]; a further free call returns
		// null and changes nothing.
		Iterator iterator = (this.offers != null && this.offers.size() > 0) ? this.offers
				.iterator()
				: null;
		if (iterator != null) {
			if (freeOnly) {
				// skip offers until a free one is found
				do {
					if (!iterator.hasNext()) {
						offer = null;
						break;
					}
					offer = (Offer) iterator.next();
				} while (offer.getPrice() > 0);
			} else {
				offer = (Offer) iterator.next();
			}
		} else {
			offer = null;
		}
		// remove() deletes the element last returned, which is the chosen offer; it is skipped
		// when nothing matched.
		if (offer != null) {
			iterator.remove();
		}
		return offer;
	}

	private String registerOffer(long offerId, String name) {
		// Returns null when the JSON can't be built, the fetch throws ApiException2, or the
		// response has no JSON or no "transactionId".
		String transactionId = null;

		JSONObject offerJson = buildOfferJson(offerId, name);
		if (offerJson != null) {

			// The body is the {"id", "name"} JSON encoded with the platform default charset.
			ApiRequest request = new ApiRequest(
					RequestType.REGISTER_FLURRY_OFFER, offerJson.toString()
							.getBytes());
			CacheManager cacheManager = CacheManager.getInstance(context);
			ApiResponse2 response = null;

			try {
				response = cacheManager.fetch(request);
			} catch (ApiException2 e) {
				response = null;
			}

			if (response != null) {
				JSONObject json = response.getJsonObject();
				if (json != null) {
					transactionId = extractTransactionId(json);
				}
			}
		}
		return transactionId;
	}

	/**
	 * Returns null if either put throws JSONException.
	 */
	private static JSONObject buildOfferJson(long offerId, String name) {
		JSONObject offerJson = new JSONObject();
		try {
			offerJson.put("id", offerId);
			offerJson.put("name", name);
		} catch (JSONException e) {
			offerJson = null;
		}
		return offerJson;
	}

	/**
	 * getString throws when the key is missing, which leaves the result null.
	 */
	private static String extractTransactionId(JSONObject jsonobject) {
		String transactionId = null;
		try {
			transactionId = jsonobject.getString("transactionId");
		} catch (JSONException e) {
			jsonobject.toString();
		}
		return transactionId;
	}

	private boolean checkOffers() {
		boolean result = false;

		PreferenceStore preferenceStore = PreferenceStore
				.getInstance(this.context);
		// -1 marks that the server has never been asked.
		long lastRequest = preferenceStore.getLong("lastCheckOffersRequest", -1L);
		// the server is asked at most once every ten minutes
		if (!((lastRequest != -1L) && (Math.abs(System.currentTimeMillis() - lastRequest) < 600000L))) {

			ApiRequest request = new ApiRequest(
					RequestType.CHECK_FLURRY_OFFERS);
			CacheManager cacheManager = CacheManager
					.getInstance(this.context);
			ApiResponse2 response = null;
			try {
				response = cacheManager.fetch(request);
			} catch (ApiException2 e) {
				response = null;
			}
			if (response != null) {
				JSONObject json = response.getJsonObject();
				if (json != null) {
					result = parseCheckResult(json);
				}
			}

			// The time is stored after every attempt, failed ones included, so a failure also
			// waits ten minutes.
			preferenceStore.putLong("lastCheckOffersRequest",Long.valueOf(System.currentTimeMillis()));
		}
		return result;
	}

	/**
	 * False when "result" is missing or can't be read as a boolean.
	 */
	private static boolean parseCheckResult(JSONObject jsonobject) {
		boolean result = false;
		try {
			result = jsonobject.getBoolean("result");
		} catch (JSONException e) {
			jsonobject.toString();
		}
		return result;
	}

	public void scheduleAlarm() {
		// The alarm is set only when a manager exists, retryPendingPurchases returns false and the
		// network is available.
		if (this.getJarManager == null || this.getJarManager.retryPendingPurchases(this.context)) {
			return;
		}
		if (!ArrayUtils.isNetworkAvailable(this.context)) {
			return;
		}

		AlarmManager alarmManager = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {

			Context context = this.context;
			if (null == this.alarmIntent) {
				// Request code 0 with FLAG_UPDATE_CURRENT refreshes the extras of any matching
				// existing PendingIntent.
				this.alarmIntent = PendingIntent.getService(context, 0, this.serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			PendingIntent pendingIntent = this.alarmIntent;

			// retry in fifteen minutes
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(calendar.getTimeInMillis() + 900000L);
			// An RTC alarm does not wake a sleeping device; it fires on the next wake after the
			// time has passed.
			alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
		}
	}

	/**
	 * Receiver handed to runPurchaseFlow when "launchOfferWall" runs.
	 */
	public void setRewardsReceiver(RewardsReceiver receiver) {
		this.rewardsReceiver = receiver;
	}

}
