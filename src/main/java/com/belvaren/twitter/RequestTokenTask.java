/*
 * Fetches an OAuth request token on a background thread and opens the resulting authorize URL in
 * the dialog's WebView. doInBackground builds the consumer and provider the web client later
 * needs, stores them on the dialog, and returns the URL or null. onPostExecute runs back on the UI
 * thread and either loads that URL or closes the spinner and dialog with an error.
 */
package com.belvaren.twitter;

import android.os.AsyncTask;
import android.text.TextUtils;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

final class RequestTokenTask extends AsyncTask
{
    private OAuthDialog dialog;
    protected final Object doInBackground(Object params[])
    {
        return fetchRequestToken();
    }

    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        // isEmpty covers both the null that fetchRequestToken returns on failure and an empty URL.
        if (!TextUtils.isEmpty(s))
        {
        	dialog.loadUrl(s);
            return;
        }
        if (dialog.progressDialog != null) {
        	dialog.progressDialog.dismiss();
        }
        if (dialog.callback != null) {
        	dialog.callback.onError(0, new Exception("Couldn't retrieve OAuth Provider"));
        }
        if (dialog.isShowing()) {
        	dialog.dismiss();
        }
    }

    private String fetchRequestToken()
    {
        try
        {
            String requestTokenUrl = "https://api.twitter.com/oauth/request_token";
        	String accessTokenUrl = "https://api.twitter.com/oauth/access_token";
        	String authorizeUrl = "https://api.twitter.com/oauth/authorize";
            dialog.consumer = new CommonsHttpOAuthConsumer(dialog.consumerKey, dialog.consumerSecret);
            dialog.provider = new CommonsHttpOAuthProvider(requestTokenUrl, accessTokenUrl, authorizeUrl);
            // The callback URL passed here is the one OAuthWebViewClient tests for, so the two
            // literals must stay identical.
            return dialog.provider.retrieveRequestToken(dialog.consumer, "x-oauthflow-twitter://callback");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    RequestTokenTask(OAuthDialog dialog)
    {
    	this.dialog = dialog;
    }
}
