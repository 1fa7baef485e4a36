/*
 * Funnels API requests through one process-wide manager. Each request goes into a priority queue,
 * its listener goes into a map, and an empty message wakes the handler on a dedicated looper
 * thread. sendRequest layers a blocking call with a 60-second limit over that asynchronous path.
 * Login backoff, the server-unavailable deadline and the redirect flag and URL live in
 * PreferenceStore, so they outlast this object.
 */
package com.belvaren.massistant.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

import com.belvaren.massistant.api2.ErrorResponse;
import com.belvaren.massistant.api2.ErrorType;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.util.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.PriorityBlockingQueue;

public final class RequestManager {
	static final String TAG = RequestManager.class.getSimpleName();
	private static RequestManager instance = null;
	
	private CopyOnWriteArraySet<ResultFilter> errorHandlers;
	private DispatchThread dispatchThread;
	
	PriorityBlockingQueue<ApiRequest> requestQueue;
	Context context;
	ApiClient networkMonitor;
	ConcurrentHashMap<ApiRequest, ResultListener> responseListeners;
	
	/**
	 * Created lazily under the class lock, and it keeps the application context rather than the
	 * caller's.
	 */
	public final static RequestManager getInstance(Context appContext){
		if(instance==null){
			synchronized (RequestManager.class) {
				if(instance==null){
					instance = new RequestManager(appContext);
				}
			}
		}
		return instance;
	}
	
	private RequestManager(Context appContext){
		this.context = appContext.getApplicationContext();
		errorHandlers = new CopyOnWriteArraySet<ResultFilter>();
		dispatchThread = new DispatchThread(this);
		dispatchThread.start();
		// requests are handed to the thread's handler, which exists once its looper is prepared
		while (dispatchThread.handler == null) {
			Thread.yield();
		}
		requestQueue = new PriorityBlockingQueue<ApiRequest>();
		responseListeners = new ConcurrentHashMap<ApiRequest, ResultListener>();
		networkMonitor = ApiClient.getInstance(appContext);
		
		preferences = PreferenceStore.getInstance(appContext);
		// Field initializers, including the false one on serverFailureRedirectFlag, run before
		// this constructor body, so the persisted value loaded here is the one the manager starts
		// with.
		serverFailureRedirectFlag = preferences.getBoolean("server_failure_redirect_detected_boolean_flag", false);
	}
	
	// formats the request's last update time as a GMT timestamp, or returns null if it is not set
	String formatLastUpdateTime(ApiRequest request){
		String timeString = null;
		Long lastUpdate = request.getLongParam(RequestParam.LAST_UPDATE_TIMESTRING);
		if(lastUpdate != null){
			Calendar cal = TimeFormatter.newGmtCalendar();
			cal.setTimeInMillis(lastUpdate);
			// A last update of 0 ms formats as 1970-01-01T00:00:00.000.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			if(lastUpdate != null){
				timeString = format.format(cal.getTime());
			}
		}
		return timeString;
	}
	
	void resetMinLoginBackoff(){
		preferences.putLong("min_login_ts", 60000L);
	}
	
	public final void resetLoginBackoff(){
		networkMonitor.clearApiHost();
		preferences.putLong("min_login_ts", 60000L);
	}
	
	public final boolean isNetworkAvailable(){
		return networkMonitor.isApiHostSet();
	}

	/**
	 * The backoff starts at 60000 ms and grows tenfold per call, capped at 14400000: 60000 becomes
	 * 600000, then 6000000, then 14400000 instead of 60000000. The call after that finds the cap
	 * reached, clears the API host and restarts at 60000 without marking the server unavailable.
	 */
	public final void scheduleLoginRetry() {
		if(networkMonitor.isApiHostSet()){
			long loginBackoff = preferences.getLong("min_login_ts", 60000L);
			if(loginBackoff >= 14400000L){
				resetLoginBackoff();
			}else{
				loginBackoff *= 10L;
				loginBackoff = Math.min(loginBackoff, 14400000L);
				preferences.putLong("min_login_ts", loginBackoff);
				markUnavailable(loginBackoff);
			}
		}else{
			markUnavailable(1800000L);
		}
	}
	

	public final void addErrorHandler(ResultFilter errorHandler){
		if(errorHandler == null){
			throw new IllegalArgumentException("handler can't be null");
		}
		errorHandlers.add(errorHandler);
	}
	
	public final void removeErrorHandler(ResultFilter errorHandler){
		if(errorHandler==null){
			throw new IllegalArgumentException("handler can't be null");
		}
		errorHandlers.remove(errorHandler);
	}
	
	/**
	 * Filters are asked in insertion order, and the first that accepts ends the search. The result
	 * is false when none accepts, including when none are registered.
	 */
	protected final boolean dispatchError(RequestError reqError, ApiRequest request){
		for( ResultFilter handler: errorHandlers ){
			if( handler.accept(reqError, request) ){
				return true;
			}
		}
		return false;
	}
	
	public final ApiResponse2 sendRequest(ApiRequest request) throws ApiException2{
		if(request==null){
			throw new IllegalArgumentException("request can't be null");
		}
		SyncResponse syncResponse = new SyncResponse(this);
		// Calling sendRequestAsync while holding the request's monitor means no other thread can
		// notify on it until wait releases the monitor.
		synchronized (request) {
			sendRequestAsync(request, syncResponse);
			try{
				request.wait(60000L);
			} catch (InterruptedException e){
				throw new ApiException2(e);
			}
			// If there is neither a response nor an error after the wait, the listener entry is
			// removed before failing.
			if(syncResponse.getResponse()==null && syncResponse.getError()==null){
				responseListeners.remove(request);
				throw new ApiException2("doSendRequest: wait timeout or empty response!!! ERRROR!");
			}
		}
		if(syncResponse.getResponse()==null){
			throw syncResponse.getError();
		}else{
			return syncResponse.getResponse();
		}
		
	}

	public final void sendRequestAsync(ApiRequest request, ResultListener listener) {
		if(request==null){
			throw new IllegalArgumentException("request can't be null");
		}
		if(listener==null){
			throw new IllegalArgumentException("listener can't be null");
		}
		// The message carries no payload; the request travels through the queue and its listener
		// through the map, both keyed by the same object.
		requestQueue.add(request);
		responseListeners.put(request, listener);
		Handler dispatcher = dispatchThread.handler;
		Message msg = dispatcher.obtainMessage();
		msg.sendToTarget();
	}
	
	//implementation of handling server unavailable
	public final void markUnavailableForMillis(String time){
		// An unparsable value, including null, falls back to two hours. A parsed value is used as
		// is, so a negative one puts the deadline in the past.
		long millis;
		try{
			millis = Long.parseLong(time);
		}catch (NumberFormatException e) {
			millis = 2 * 3600 * 1000; //2 hours
		}
		markUnavailable(millis);
	}
	
	public final void markUnavailableForSeconds(String time){
		// Works like the millisecond variant, but the fallback is one hour and the parsed count is
		// multiplied by 1000.
		int seconds;
		try{
			seconds = Integer.parseInt(time);
		}catch (NumberFormatException e) {
			seconds = 60 * 60; //an hour
		}
		markUnavailable(seconds * 1000);
	}
	
	public final void clearServerUnavailable(){
		preferences.putLong("serverNotAvailbleTime", (long)-1);
	}
	
	/**
	 * A value of -1 means no deadline, and a deadline already passed is cleared on read.
	 */
	public final boolean isServerAvailable(){
		long timestamp = preferences.getLong("serverNotAvailbleTime", (long)-1);
		if(timestamp==-1){
			return true;
		}else if(timestamp > Calendar.getInstance().getTimeInMillis()){
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			cal.setTimeInMillis(timestamp);
			return false;
		}else{
			clearServerUnavailable();
			return true;
		}
	}
	
	private void markUnavailable(long millis){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(cal.getTimeInMillis() + millis);
		preferences.putLong("serverNotAvailbleTime", cal.getTimeInMillis());
	}
	
	
	/*
	 * ======== service failure redirect methods ============
	 */
	private volatile boolean serverFailureRedirectFlag = false;
	
	PreferenceStore preferences; 
	/**
	 * A NOT_AVAILABLE_SEE_URL error enters redirect mode in either state and refreshes the stored
	 * URL. Any other type calls exitRedirectMode only when the flag is already set.
	 */
	public final void handleErrorResponse(ErrorResponse response) {
		
		if (!serverFailureRedirectFlag) { 
			//detect redirect to failure page
			if(response.getType() == ErrorType.NOT_AVAILABLE_SEE_URL) {
				enterRedirectMode(response.getMessage());
			}
		} else { 
			//detect redirect fail
			if(response.getType() == ErrorType.NOT_AVAILABLE_SEE_URL) {
				enterRedirectMode(response.getMessage());
			} else {
				exitRedirectMode();
			}
		}
	}
	
	private void enterRedirectMode(String url) {
		serverFailureRedirectFlag = true;
		HashMap<String,Object> params = new HashMap<String, Object>();
		preferences.putBoolean("server_failure_redirect_detected_boolean_flag", true);
		preferences.putString("server_failure_redirect_url", url);
		preferences.putAll(params);
	}
	
	/**
	 * Only the flag is reset; the stored redirect URL stays in preferences.
	 */
	public final void exitRedirectMode() {
		if (serverFailureRedirectFlag) {
			serverFailureRedirectFlag = false;
			preferences.putBoolean("server_failure_redirect_detected_boolean_flag", false);
		}
	}
}
