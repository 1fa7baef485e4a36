package com.belvaren.massistant.view;

import android.text.InputFilter;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * Static helpers for input fields and for posting JSON.
 */
public class InputUtils {
	/**
	 * <p>Creates {@link InputFilter}s filtering strings to be used in filters
	 * of <code>EditText</code>s depending on the required input type.
	 * The result is {@link InputFilter.LengthFilter} and another filter for character
	 * sequences (its type depends on a required one for an input field). 
	 * 
	 * @param maxLength the maximum length of a returned result
	 * @param event the event name that determines a filter for character
	 * sequences
	 * @return an array of input filters to be used in <code>EditText</code>,
	 * or null if no filter applies
	 */
	public static InputFilter[] createInputFilters(int maxLength, String event) {
		InputFilter.LengthFilter lengthFilter = null;
		// A maxLength of zero or less means no length limit.
		if (maxLength > 0) {
			lengthFilter = new InputFilter.LengthFilter(maxLength);
		}

		CharFilter charFilter = null;
		// The first two event names match case-sensitively and "email" matches in any case. Any
		// other event gets no character filter.
		if ("digits_latin_lower_case".equals(event)) {
			charFilter = new LatinLowerCaseFilter();
		}
		else if ("digits"                   .equals(event)) {
			charFilter = new DigitsFilter();
		}
		else if ("email"                    .equalsIgnoreCase(event)) {
			charFilter = new EmailFilter();
		}

		// The length filter comes first in the array. When neither filter applies, null is
		// returned rather than an empty array, and callers must check for it.
		if (lengthFilter != null) {
			if (charFilter != null) {
				return new InputFilter[] {
					lengthFilter,
					charFilter
				};
			}
			else {
				return new InputFilter[] {
					lengthFilter
				};
			}
		}
		else if (charFilter != null) {
			return new InputFilter[] {charFilter};
		}
		else {
			return null;
		}
	}

	public static void postJsonRequest(final JSONObject postObject, final String url) {
		HttpClient client = new DefaultHttpClient();
		// Connection timeout is 10000 ms. execute() is synchronous, so the calling thread waits
		// for the request.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); //Timeout Limit

		try {
			final HttpPost post = new HttpPost(url);
			// The body is postObject.toString(), sent with content type application/json.
			final StringEntity entity = new StringEntity(postObject.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			post.setEntity(entity);

			client.execute(post);
		} catch (Exception e) {
			String exToString = "StatLogHttp.httpJsonRequest " + e.toString();
		}
	}
}
