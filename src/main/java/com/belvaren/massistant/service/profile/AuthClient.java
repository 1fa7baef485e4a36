/*
 * Sends the profile service's auth requests through a shared CacheManager and turns the replies or
 * failures into AuthResponse, UserProfile or AuthException. Login bodies are built from a
 * profile's simple request, wrapped with a UTC timestamp, DES-encrypted and Base64-encoded.
 * Profile updates instead send the full request's JSON unencrypted. Every synchronous call maps
 * failures the same way: a server error reply, a connection failure, a null response and an
 * unparseable body each get their own AuthErrorType. Profile data received from the server is
 * merged into the UserProfile held by this client.
 */
package com.belvaren.massistant.service.profile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.ApiResponse2;
import com.belvaren.massistant.api.CacheManager;
import com.belvaren.massistant.api.RequestError;
import com.belvaren.massistant.api.RequestParam;
import com.belvaren.massistant.api.RequestType;
import com.belvaren.massistant.api.ResultListener;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthClient {

	private static final String TAG = AuthClient.class.getSimpleName();
	
	/**
	 * Shared CacheManager instance for this context; every request goes through its fetch or
	 * fetchAsync.
	 */
	private CacheManager dataStore;
	/**
	 * Profile given at construction. retrieveProfile, loginAsync and parseAndStore read or update
	 * it, while login and updateProfile use their own profile argument instead.
	 */
	private UserProfile profile;
	
	public AuthClient(Context context, UserProfile profile) {
		if (context == null || profile == null) {
			throw new IllegalArgumentException("profile or context null");
		}
		
		dataStore = CacheManager.getInstance(context);
		this.profile = profile;
	}

	/**
	 * Builds the encrypted payload from the argument's simple request, sends it synchronously as
	 * LOGIN, and parses the reply with parseLogin.
	 */
	public final AuthResponse login(MAssistantService service, UserProfile profile) throws AuthException {
		if (profile == null) {
			throw new IllegalArgumentException("profile can't be null");
		}
		
		ProfileRequest rqst = profile.createSimpleRequest(service);
		
		//Construct payload
		byte[] payload = null;
		
		// Any failure while building, such as a missing cipher or encoding, is swallowed here and
		// becomes the UNDEFINED error below.
		try {
			payload = buildLoginPayload(rqst);
		} catch (Exception e) {
			// payload stays null and is reported below
		}
		
		if (payload == null) {
			throw new AuthException("Unable to contruct binary logon data", 
					AuthErrorType.UNDEFINED, null);
		}
				
		ApiRequest apiRequest = new ApiRequest(RequestType.LOGIN, payload);
		
		ApiResponse2 response = null;
		
		try {
			response = dataStore.fetch(apiRequest);
		} catch (ApiException2 e) {
			// A RequestError means the server answered with an error body, which is kept in the
			// exception. Any other ApiException2 is treated as a connection failure and kept as
			// the cause.
			if (e instanceof RequestError){
				RequestError error = (RequestError)e;
				throw new AuthException("login error", 
						AuthErrorType.SERVER_RETURNED_ERROR_RESPONSE_PROBLEM,
						error.getErrorResponse());
			}else{
				throw new AuthException("login exception", e, AuthErrorType.CONNECTING_TO_SERVER_PROBLEM);
			}
		}
		
		// A fetch that returns null without throwing is reported as UNDEFINED rather than passed
		// to the parser.
		if (response == null) {
			throw new AuthException("login exception", AuthErrorType.UNDEFINED);
		}
		
		String rawString = response.getBody();
		
		try {
			return AuthResponse.parseLogin(rawString);
		} catch (JSONException e) {
			throw new AuthException("Unable to parse response", e, 
					AuthErrorType.UNABLE_TO_PARSE_RESPONSE_PROBLEM);
		}	
	}

	/**
	 * Unlike login, this sends the full request's payload as the plain bytes of its JSON text,
	 * with no encryption or timestamp. The reply goes through parseUpdate.
	 */
	public final AuthResponse updateProfile(MAssistantService service, UserProfile profile) throws AuthException {
		if (profile == null) {
			throw new IllegalArgumentException("profile can't be null");
		}
		
		ProfileRequest rqst = profile.createRequest(service);
		
		// getBytes() with no argument uses the platform default charset.
		ApiRequest apiRequest = new ApiRequest(RequestType.UPDATE_PROFILE, rqst.getPayload().toString().getBytes());
		
		ApiResponse2 response = null;
	
		try {
			response = dataStore.fetch(apiRequest);
		} catch (ApiException2 e) {
			if (e instanceof RequestError){
				RequestError error = (RequestError)e;
				throw new AuthException("server error", 
						AuthErrorType.SERVER_RETURNED_ERROR_RESPONSE_PROBLEM,
						error.getErrorResponse());
			}else{
				throw new AuthException("login exception", e, AuthErrorType.CONNECTING_TO_SERVER_PROBLEM);
			}
		}
		
		if (response == null) {
			throw new AuthException("updateProfile exception", AuthErrorType.UNDEFINED);
		}
		
		String rawString = response.getBody();

		try {
			return AuthResponse.parseUpdate(rawString);
		} catch (JSONException e) {
			throw new AuthException("Unable to parse response", e, 
					AuthErrorType.UNABLE_TO_PARSE_RESPONSE_PROBLEM);
		}			
	}

	/**
	 * Fetches the stored profile and merges it into the field profile via applyRequest, so the
	 * returned object is always the instance given to the constructor.
	 */
	public final UserProfile retrieveProfile(MAssistantService service) throws AuthException {
		ApiRequest apiRequest = new ApiRequest(RequestType.RETRIEVE_PROFILE);
		
		ApiResponse2 response = null;

		try {
			response = dataStore.fetch(apiRequest);
		} catch (ApiException2 e) {
			if (e instanceof RequestError){
				RequestError error = (RequestError)e;
				throw new AuthException("server error", 
						AuthErrorType.SERVER_RETURNED_ERROR_RESPONSE_PROBLEM,
						error.getErrorResponse());
			}else{
				throw new AuthException("retrieveProfile exception", e, AuthErrorType.CONNECTING_TO_SERVER_PROBLEM);
			}
		}
		
		if (response == null) {
			throw new AuthException("retrieveProfile exception", AuthErrorType.UNDEFINED);
		}
		
		String rawString = response.getBody();
		
		ProfileRequest resultProfileRequest = new ProfileRequest();
		
		// A body that ProfileRequest cannot parse leaves the profile untouched and raises a parse
		// error.
		if (resultProfileRequest.parse(rawString)) {
			profile.applyRequest(service, resultProfileRequest);
		} else {
			throw new AuthException("Unable to parse response", 
					AuthErrorType.UNABLE_TO_PARSE_RESPONSE_PROBLEM);
		}
		
		return this.profile;
	}
	
	/**
	 * Sends the code as a request parameter; a null code is rejected before any request is made.
	 */
	public final AuthResponse confirmEmail(String confirmationCode) throws AuthException {
		if (confirmationCode == null) {
			throw new IllegalArgumentException("confirmationCode can't be null");
		}
		
		ApiRequest apiRequest = new ApiRequest(RequestType.CONFIRM_EMAIL);
		apiRequest.setParam(RequestParam.CONFIRMATION_CODE, confirmationCode);
		
		ApiResponse2 response = null;

		try {
			response = dataStore.fetch(apiRequest);
		} catch (ApiException2 e) {
			if (e instanceof RequestError){
				RequestError error = (RequestError)e;
				throw new AuthException("server error", 
						AuthErrorType.SERVER_RETURNED_ERROR_RESPONSE_PROBLEM,
						error.getErrorResponse());
			}else{
				throw new AuthException("retrieveProfile exception", e, AuthErrorType.CONNECTING_TO_SERVER_PROBLEM);
			}
		}
		
		if (response == null) {
			throw new AuthException("requestEmailConfirmation exception", AuthErrorType.UNDEFINED);
		}
		
		String rawString = response.getBody();

		try {
			return AuthResponse.parseConfirm(rawString);
		} catch (JSONException e) {
			throw new AuthException("Unable to parse response", e, 
					AuthErrorType.UNABLE_TO_PARSE_RESPONSE_PROBLEM);
		}	
	}
	
	/**
	 * The reply is parsed only so that a malformed body raises AuthException; nothing is returned
	 * on success.
	 */
	public final void requestConfirmationCode() throws AuthException {
		ApiRequest apiRequest = new ApiRequest(RequestType.REQUEST_CONFIRMATION_CODE);
		
		ApiResponse2 response = null;

		try {
			response = dataStore.fetch(apiRequest);
		} catch (ApiException2 e) {
			if (e instanceof RequestError){
				RequestError error = (RequestError)e;
				throw new AuthException("server error", 
						AuthErrorType.SERVER_RETURNED_ERROR_RESPONSE_PROBLEM,
						error.getErrorResponse());
			}else{
				throw new AuthException("requestEmailConfirmationCode exception", e, AuthErrorType.CONNECTING_TO_SERVER_PROBLEM);
			}
		}
		
		if (response == null) {
			throw new AuthException("requestEmailConfirmationCode exception", AuthErrorType.UNDEFINED);
		}
		
		String rawString = response.getBody();

		try {
			ConfirmationCodeResponse.parse(rawString);
		} catch (JSONException e) {
			throw new AuthException("Unable to parse response", e, 
					AuthErrorType.UNABLE_TO_PARSE_RESPONSE_PROBLEM);
		}	
	}
	
	/**
	 * Builds the LOGIN body: a JSON object with the request text under "login" and a UTC timestamp
	 * under "ts", DES-encrypted and then Base64-encoded.
	 */
	private static byte[] buildLoginPayload(ProfileRequest request) throws UnsupportedEncodingException, 
							InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, 
							BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		final String DIGIT_FORMAT = "%03d";
		final String DEFAULT_SECRET_KEY_STRING = "YOUR_DES_KEY";
		
		JSONObject result = new JSONObject();

		try {
			//Put login data
			result.put("login", request.toString());
						
			//Get timestamp
			final Date now = Calendar.getInstance().getTime();
			
			// Both formatters use UTC, so the timestamp does not depend on the device time zone.
			final SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
			df1.setTimeZone(TimeZone.getTimeZone("UTC"));
			final SimpleDateFormat df2 = new SimpleDateFormat("HH:mm:ss");
			df2.setTimeZone(TimeZone.getTimeZone("UTC"));
			
			final String stringDate = df1.format(now);
			final String stringTime = df2.format(now);
						
			final StringBuilder builder = new StringBuilder();
			
			builder.append(stringDate);
			builder.append("T");
			builder.append(stringTime);
			builder.append(".");
			// The three digits after the point are not milliseconds but the request text's
			// checksum modulo 1000, zero-padded. A checksum of 12345 gives ".345" and one of 7
			// gives ".007".
			builder.append(String.format(DIGIT_FORMAT, ArrayUtils.checksum(request.toString()
					.getBytes("UTF-8")) % 1000));
			
			result.put("ts", builder.toString());
		} catch (JSONException e) {
			// the payload is encrypted with the fields set so far
		}

		//DES enrcypt
		final SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
		
		// DESKeySpec reads only the first 8 bytes of the key bytes and throws InvalidKeyException
		// if fewer are given.
		final DESKeySpec desKeySpec = new DESKeySpec(
				DEFAULT_SECRET_KEY_STRING.getBytes("UTF-8"));

		final Cipher cipher = Cipher.getInstance("DES");

		final Key key = skf.generateSecret(desKeySpec);

		cipher.init(Cipher.ENCRYPT_MODE, key);

		// Encryption covers the UTF-8 bytes of the whole JSON text, including the timestamp.
		byte[] encrypted = cipher.doFinal(result.toString().getBytes("UTF-8"));
		
		//Base64 encode and return
		return Base64.encode(encrypted, Base64.DEFAULT);
	}
	
	/**
	 * Asynchronous login using the field profile; the outcome reaches the listener through
	 * fetchAsync.
	 */
	public final void loginAsync(MAssistantService service, ResultListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("listener null");
		}
		
		byte [] body = null;
		
		try {
			body = buildLoginPayload(profile.createSimpleRequest(service));
		} catch (Exception e) {
			// body stays null and no request is sent
		}
		
		// If the payload could not be built, the method returns without sending a request, and the
		// listener is never called.
		if (body == null) {
			// nothing to send without login data
		} else {
			ApiRequest rqst = new ApiRequest(RequestType.LOGIN, body);
			dataStore.fetchAsync(rqst, listener);
		}
	}
	
	/**
	 * Parses a raw profile body and applies it to the field profile only when parsing succeeds,
	 * then returns that success flag. Null or empty input throws IllegalArgumentException.
	 */
	public final boolean parseAndStore(MAssistantService service, String rawStringData) {
		if (TextUtils.isEmpty(rawStringData)) {
			throw new IllegalArgumentException("rawStringData empty");
		}

		ProfileRequest profileRequest = new ProfileRequest();
		
		final boolean result = profileRequest.parse(rawStringData);
				
		if (result) {
			profile.applyRequest(service, profileRequest);
		}
		
		return result;
	}
}
