/*
 * Drives the VK dialog from page events: the spinner is on while pages load, and the first page
 * under the redirect URL ends the login.
 */
package com.belvaren.vk;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class VkPageClient extends WebViewClient {
	private VkAuthDialog dialog;
	
	VkPageClient(VkAuthDialog dialog) {
		this.dialog = dialog;
	}
    public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        if (url.startsWith(VkAuth.REDIRECT_URL)) {
        	dialog.dismiss();
        	dialog.dismissProgress();
            // A redirect without access_token is reported as a cancel, not as an error.
            if (Boolean.valueOf(url.contains("access_token"))) {
            	VkToken oauthToken = VkAuth.parseToken(url);
                if (dialog.callback != null) {
                	dialog.callback.onSuccess(oauthToken);
                }
            } else if (dialog.callback != null) {
                dialog.callback.onCancel();
            }
        } else if (!dialog.progressDialog.isShowing()) {
        	dialog.progressDialog.show();
        }
    }

    public final void onPageFinished(WebView webview, String url) {
    	dialog.dismissProgress();
    }

    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webview, errorCode, description, failingUrl);
        dialog.dismiss();
        dialog.dismissProgress();
        if (dialog.callback != null) {
        	// The WebView's own error code is passed on unchanged.
        	dialog.callback.onError(errorCode);
        }
    }
}
