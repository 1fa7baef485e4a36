package com.belvaren.twitter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OAuthWebViewClient extends WebViewClient
{
    /**
     * Shared with the dialog; the hooks read and write its completed flag, provider, consumer,
     * callback and progressDialog.
     */
    private OAuthDialog dialog;
    
    OAuthWebViewClient(OAuthDialog dialog) {
    	this.dialog = dialog;
    }
    
    public final void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
        (new StringBuilder()).append("Webview loading URL: ").append(url).toString();
        // The completed check stops a second hook from repeating the token exchange for the same
        // callback.
        if (url.startsWith("x-oauthflow-twitter://callback") && !dialog.completed)
        {
            // The flag is set before the dismiss and the token request, so any hook that fires
            // meanwhile skips the exchange.
            dialog.completed = true;
            dialog.dismiss();
            try {
            	String firstParameter = "oauth_verifier";
                // Android's Uri returns null when the query has no oauth_verifier, and that null
                // is passed on unchanged.
                String oauthVerifier = Uri.parse(url).getQueryParameter(firstParameter);
                dialog.provider.retrieveAccessToken(dialog.consumer, oauthVerifier);
                String token = dialog.consumer.getToken();
                String tokenSecret = dialog.consumer.getTokenSecret();
                if (dialog.callback != null) {
                	OAuthToken result = new OAuthToken(token, tokenSecret);
                	dialog.callback.onSuccess(result);
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                // Code 0 separates a failed token exchange from the WebView error codes passed by
                // onReceivedError.
                dialog.callback.onError(0, exception);
            }
        } else
        {
            // Any other page loads normally, and the progress dialog stays up until onPageFinished
            // hides it.
            super.onPageStarted(webview, url, bitmap);

            if (dialog.progressDialog != null) {
            	dialog.progressDialog.show();
            }
        }
    }

    public final void onPageFinished(WebView webview, String url)
    {
        (new StringBuilder()).append("Finished loading URL: ").append(url).toString();
        super.onPageFinished(webview, url);

        if (dialog.progressDialog != null && dialog.progressDialog.isShowing())
        {
            // An IllegalArgumentException from the dismiss is ignored, so the callback check below
            // still runs.
            try
            {
            	dialog.progressDialog.dismiss();
            }
            catch (IllegalArgumentException illegalargumentexception) { }
        }
        // The progress dialog is hidden before this check, so it closes for callback pages too.
        if (url.startsWith("x-oauthflow-twitter://callback"))
        {
            if (!dialog.completed)
            {
            	dialog.completed = true;
            	dialog.dismiss();
                try {
                    String firstParameter = "oauth_verifier";
                    String oauthVerifier = Uri.parse(url).getQueryParameter(firstParameter);
                    dialog.provider.retrieveAccessToken(dialog.consumer, oauthVerifier);
                    String token = dialog.consumer.getToken();
                    String tokenSecret = dialog.consumer.getTokenSecret();
                    if (dialog.callback != null) {
                    	OAuthToken result = new OAuthToken(token, tokenSecret);
                    	dialog.callback.onSuccess(result);
                    }
                }
                catch (Exception e) {
                	e.printStackTrace();
                    dialog.callback.onError(0, e);
                }
            }
        }
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        (new StringBuilder()).append("Redirect to URL: ").append(url).toString();
        // Handling the callback here catches the redirect before any page starts loading.
        if (url.startsWith("x-oauthflow-twitter://callback"))
        {
            if (!dialog.completed)
            {
            	dialog.completed = true;
            	dialog.dismiss();
                try {
                	String firstParameter = "oauth_verifier";
                    String oauthVerifier = Uri.parse(url).getQueryParameter(firstParameter);
                    dialog.provider.retrieveAccessToken(dialog.consumer, oauthVerifier);
                    String token = dialog.consumer.getToken();
                    String tokenSecret = dialog.consumer.getTokenSecret();
                    if (dialog.callback != null) {
                    	OAuthToken result = new OAuthToken(token, tokenSecret);
                    	dialog.callback.onSuccess(result);
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    dialog.callback.onError(0, exception);
                }
            }
        }
        // Only the callback is handled here; the WebView loads any other page itself.
        return url.startsWith("x-oauthflow-twitter://callback");
    }

    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(webview, errorCode, description, failingUrl);
        // The dialog is closed without setting completed, and the caller only gets the error code
        // with an empty exception.
        dialog.dismiss();
        if (dialog.callback != null) {
        	dialog.callback.onError(errorCode, new Exception());
        }
    }
}
