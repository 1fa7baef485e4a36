package com.belvaren.massistant.skills.remote;

import android.content.Context;
import android.text.TextUtils;

import com.belvaren.massistant.api.ApiClient;
import com.belvaren.massistant.api.ApiException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for accessing remote
 * services over HTTP.
 */
public class RemoteClient {

    private static final String TAG = RemoteClient.class.getSimpleName();
    private Context appContext;


    /**
     * Returns {@link RemoteClient} evaluated to application-scoped context.
     *
     * @param context any context to provide package context
     * @return {@link RemoteClient}
     */
    public static RemoteClient getInstance(Context context) {
	// Only the first caller's context is used; later calls return the same client whatever context
	// they pass.
	if (instance == null) {
	    synchronized (RemoteClient.class) {
		if (instance == null) {
		    instance = new RemoteClient(context);
		}
	    }
	}
	return instance;
    }

    private static RemoteClient instance;


    private RemoteClient(Context context) {
	if (context == null) throw new IllegalArgumentException("context null");
	// The application context is kept so this long-lived singleton does not hold on to an activity
	// or service.
	this.appContext = context.getApplicationContext();
    }

    /**
     * Posts arguments using JSON and returns server response
     * imported from JSON data.
     *
     * @param url       argument request URL
     * @param arguments values of arguments where keys are argument names
     * @return values from JSON, each value is a String where keys are value names
     * @throws RequestException something went wrong during request
     */
    public final Map postArguments(String url, Map arguments) throws RequestException {
	if (arguments == null) throw new IllegalArgumentException("arguments null");

	JSONObject json = new JSONObject(arguments);
	// The request body is encoded with the platform default charset, the same one used to decode
	// the response below.
	byte[] data = json.toString().getBytes();
	byte[] response = null;

	// pass the parameters to server
	try {
	    // IOException and ApiException both become RequestException, so callers handle a single
	    // checked type.
	    response = ApiClient.getInstance(appContext).postUrl(url, data);
	} catch (IOException e) {
	    throw new RequestException(e);
	} catch (ApiException e) {
	    throw new RequestException(e);
	}
	// A null body is treated as a failed request rather than an empty result.
	if (response == null) {
	    throw new RequestException("response null. Possible HTTP error");
	}
	String raw = new String(response);

	Map values = new HashMap();
	try {
	    // The response must be a JSON object; an array or other text fails with JSONException and
	    // is rethrown as RequestException.
	    JSONObject server = new JSONObject(raw);
	    for (Iterator it = server.keys(); it.hasNext(); ) {
		String name = (String) it.next();
		// Every value is read with getString, so numbers and booleans are stored as their text and
		// the map holds only Strings.
		String value = server.getString(name);
		values.put(name, value);
	    }
	} catch (JSONException e) {
	    throw new RequestException(e);
	}
	return values;
    }

    /**
     * Fetches response from remote server.
     *
     * @param url argument request URL
     * @return values from JSON, each value is a String where keys are value names
     * @throws RequestException something went wrong during request
     */
    public final Map fetchResponse(String url) throws RequestException {
	// Only the GET path rejects an empty or null url before calling the server.
	if (TextUtils.isEmpty(url)) {
	    throw new IllegalArgumentException("url empty or null");
	}

	byte[] response = null;
	try {
	    response = ApiClient.getInstance(appContext).getUrl(url);
	} catch (IOException e) {
	    throw new RequestException(e);
	} catch (ApiException e) {
	    throw new RequestException(e);
	}
	if (response == null) {
	    throw new RequestException("response null. Possible HTTP error");
	}
	String raw = new String(response);

	Map values = new HashMap();
	try {
	    JSONObject server = new JSONObject(raw);
	    for (Iterator it = server.keys(); it.hasNext(); ) {
		String name = (String) it.next();
		String value = server.getString(name);
		values.put(name, value);
	    }
	} catch (JSONException e) {
	    throw new RequestException(e);
	}
	return values;
    }

}
