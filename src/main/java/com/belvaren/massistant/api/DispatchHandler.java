/*
 * Handles a message by emptying RequestManager's shared requestQueue and responseListeners in one
 * pass. Each request goes through send, which checks availability, calls the ApiClient method
 * chosen in call, decodes the body as UTF-8 and splits error envelopes from data envelopes. The
 * result goes to the listener registered for that request. A RequestError that the manager's
 * dispatchError reports as handled puts the request and its listener back in the queue instead, up
 * to MAX_RETRIES times. Side effects on the manager, such as login backoff, redirect mode and the
 * unavailable window, happen inside send.
 */
package com.belvaren.massistant.api;

import android.os.Handler;
import android.os.Message;

import com.belvaren.massistant.api2.ErrorResponse;
import com.belvaren.massistant.api2.ErrorType;
import com.belvaren.massistant.model.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Runs on the dispatch thread: drains RequestManager's queue in priority order, sends each request
 * through the ApiClient call of its RequestType and hands the answer, or the error, to the
 * request's listener.
 */
final class DispatchHandler extends Handler {

	/**
	 * How often a request whose error a ResultFilter has handled (for example by logging in
	 * again) is queued again.
	 */
	private static final int MAX_RETRIES = 3;

	/**
	 * The voice engines the application carries, sent with RETRIEVE_VOICES.
	 */
	private static final String[] SUPPORTED_SDKS = new String[] { "svox", "neospeech" };

	private final DispatchThread thread;

	DispatchHandler(DispatchThread thread) {
		this.thread = thread;
	}

	@Override
	public final void handleMessage(Message msg) {
		RequestManager manager = thread.owner;
		ApiRequest request;
		// A single message drains everything queued so far, including requests added while the
		// loop runs, so one message is enough for many requests.
		while ((request = manager.requestQueue.poll()) != null) {
			// Removing the listener means each request's listener is called at most once. A
			// request queued with no listener is still sent, but its answer is dropped.
			ResultListener listener = manager.responseListeners.remove(request);
			ApiResponse2 response = null;
			ApiException2 error = null;
			try {
				response = send(manager, request);
			} catch (RequestError e) {
				// A handled error (the filter logs in again, for example) sends the request once
				// more after the requests queued by the filter.
				if (manager.dispatchError(e, request) && request.getRetryCount() < MAX_RETRIES && listener != null) {
					request.incrementRetryCount();
					// The listener removed above has to be put back; otherwise the resent request
					// would have no one to tell.
					manager.responseListeners.put(request, listener);
					manager.requestQueue.add(request);
					continue;
				}
				error = e;
			} catch (ApiException2 e) {
				error = e;
			}
			// Exactly one of onError and onResult is called. The error wins when both could be
			// set.
			if (listener != null) {
				if (error != null) {
					listener.onError(request, error);
				} else {
					listener.onResult(request, response);
				}
			}
		}
	}

	/**
	 * Sends one request and parses its envelope. An error envelope becomes RequestError; no body,
	 * a transport failure or a marked-unavailable server becomes ApiException2.
	 */
	private ApiResponse2 send(RequestManager manager, ApiRequest request) throws ApiException2 {
		// While the manager reports the server unavailable, no network call is made and every
		// request fails at once.
		if (!manager.isServerAvailable()) {
			throw new ApiException2("Server is not available");
		}
		byte[] body;
		try {
			body = call(manager, request);
		} catch (Exception e) {
			// Only a failed LOGIN schedules another login attempt; other request types just fail.
			if (request.getType() == RequestType.LOGIN) {
				manager.scheduleLoginRetry();
			}
			throw new ApiException2(e);
		}
		if (body == null) {
			if (request.getType() == RequestType.LOGIN) {
				manager.scheduleLoginRetry();
			}
			throw new ApiException2(String.format("empty response for %s", request));
		}
		String raw;
		try {
			// The body is always decoded as UTF-8, whatever charset the server declares.
			raw = new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new ApiException2(e);
		}
		if (ErrorResponse.hasError(raw)) {
			ErrorResponse errorResponse = ErrorResponse.parse(raw);
			// The manager sees every error envelope before the caller does, whatever its type.
			manager.handleErrorResponse(errorResponse);
			if (errorResponse.getType() == ErrorType.NOT_AVAILABLE_SERVER) {
				// The message of a NOT_AVAILABLE_SERVER error is handed to
				// markUnavailableForMillis, and from then on the check at the top of send rejects
				// requests.
				manager.markUnavailableForMillis(errorResponse.getMessage());
			}
			throw new RequestError(errorResponse);
		}
		// Any answer without an error, even a data envelope that fails to parse later, leaves
		// redirect mode. A LOGIN that gets such an answer resets the login backoff.
		manager.exitRedirectMode();
		if (request.getType() == RequestType.LOGIN) {
			manager.resetMinLoginBackoff();
		}
		return ApiResponse2.parse(raw);
	}

	/**
	 * The ApiClient call of each request type, with the profile token and the request's params.
	 */
	private static byte[] call(RequestManager manager, ApiRequest request) {
		ApiClient client = manager.networkMonitor;
		// The token is read from preferences for every request, so a token saved by a LOGIN answer
		// is used by the next request in the same drain.
		String token = PreferenceStore.getInstance(manager.context).getProfileToken();
		// The body is passed only to the POST-style calls. The GET-style calls use the token plus
		// typed params taken from the request.
		byte[] body = request.getBody();
		switch (request.getType()) {
			case LOGIN:
				return client.loginProfile(body);
			case RETRIEVE_PROFILE:
				return client.getProfile(token);
			case UPDATE_PROFILE:
				return client.postProfile(body, token);
			case CONFIRM_EMAIL:
				return client.confirmEmail(request.getStringParam(RequestParam.CONFIRMATION_CODE), token);
			case REQUEST_CONFIRMATION_CODE:
				return client.preconfirmEmail(token);
			case COMMAND_RECOGNIZE:
				return client.postAiText(token, body);
			case GET_BALLANCE:
				return client.getBalance(token);
			case RETRIEVE_REFILL_CARD_LIST:
				return client.getCardList(token);
			case REGISTER_REFILL_CARD_PURCHASE:
				return client.refillCard(request.getLongParam(RequestParam.REFILL_CARD_ID).longValue(),
						request.getStringParam(RequestParam.PAYMENT_METHOD), token);
			case RETRIEVE_PAYMENT_HISTORY:
				return client.getBillingHistory(token);
			case RETRIEVE_AVAILABLE_PRODUCTS:
				return client.getActiveMarket(token);
			case BUY_PRODUCT:
				return client.buyMarketItem(token, request.getLongParam(RequestParam.PRODUCT_ID).longValue());
			case RETRIEVE_PRODUCT_INFO_BY_ALIAS:
				return client.getProduct(token, request.getStringParam(RequestParam.PRODUCT_ALIAS));
			case RETRIEVE_FULL_ASSISTANT_INFO_BY_ALIAS:
				return client.getAssistant(token, request.getStringParam(RequestParam.PRODUCT_ALIAS));
			case RETRIEVE_ASSISTANT_PREFERENCES:
				return client.getAssistantById(token, request.getLongParam(RequestParam.PRODUCT_ID).longValue());
			case UPDATE_ASSISTANT_PREFERENCES:
				return client.postAssistant(token, body);
			case UPDATE_ASSISTANT_CONFIGURATION:
				return client.postAssistantConfig(token, body);
			case RETRIEVE_ASSISTANTS:
				// RETRIEVE_ASSISTANTS, RETRIEVE_VOICES and RETRIEVE_SUITES_FOR_ASSISTANT send the
				// manager's formatted last-update time, so the server can answer with changes
				// only.
				return client.getAssistants(token, manager.formatLastUpdateTime(request));
			case RETRIEVE_VOICES:
				return client.getVoices(token, manager.formatLastUpdateTime(request), SUPPORTED_SDKS);
			case RETRIEVE_ANIMATIONS:
				return client.postAnimations(token, body);
			case RETRIEVE_SUITES_FOR_ASSISTANT:
				return client.getSuites(token, request.getLongParam(RequestParam.PRODUCT_ID).longValue(),
						manager.formatLastUpdateTime(request));
			case GET_CONFIGURATIONS_BY_IDS:
				return client.postConfigurationInfo(token, body);
			case CHECK_GETJAR_ENABLED:
				return client.getOfferwallActive(token);
			case REGISTER_GETJAR_PURCHASE:
				return client.getOfferwall(token, body);
			case CHECK_FLURRY_OFFERS:
				return client.checkFlurry(token);
			case REGISTER_FLURRY_OFFER:
				return client.registerFlurry(token, body);
			case GET_SKILLS_LIST:
				// Only the country part of the default locale is sent, for example "US" for en_US,
				// or an empty string when the locale has none.
				return client.listSkills(token, Locale.getDefault().getCountry(), body);
			case RETRIEVE_ALL_REGISTRY_VARIABLES:
				return client.getRegister(token);
			case PUSH_REGISTRY_VARIALBES:
				return client.updateRegister(body, token);
			case UPDATE_STATISTICS:
				return client.updateStats(token, body);
			default:
				// A type without a case throws IllegalArgumentException. The catch in send wraps
				// it into ApiException2.
				throw new IllegalArgumentException("Unexpected request type " + request.getType());
		}
	}
}
