/*
 * Shows the VK authorize page in a fixed-size WebView dialog and leaves outcome detection to
 * VkPageClient. It loads the URL straight from onCreate. Closing goes through the overridden
 * dismiss, which also stops the spinner and detaches and destroys the WebView. Pressing back is
 * the user's way to cancel.
 */
package com.belvaren.vk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public final class VkAuthDialog extends Dialog {

    private Context context;
    private final WebViewClient blankClient = new IgnoreUrlClient(this);
    private final String url;
    private WebView webView;

	VkAuthCallback callback;
	ProgressDialog progressDialog;

    private WebViewClient pageClient = new VkPageClient(this);
    /**
     * Width and height in dp, used in both orientations.
     */
    private static final float[] size = { 280F, 440F };

    public VkAuthDialog(Context context, String url, VkAuthCallback callback) {
        super(context);
        this.context = context;
    	this.callback = callback;
    	this.url = url;
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(1);
        progressDialog.setMessage("Loading...");
        webView = new WebView(context);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(pageClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(true);
        float density = getContext().getResources().getDisplayMetrics().density;
        int width = (int) (size[0] * density + 0.5f);
        // At density 2 the width is 0.5 + 560 = 560.5, which truncates to 560 px, and the height
        // is 880 px.
        int height = (int) (size[1] * density + 0.5f);
        addContentView(webView, new android.widget.FrameLayout.LayoutParams(width, height));
        webView.loadUrl(url);
    }

    public final void dismiss() {
    	dismissProgress();
        // Swapping the client first means VkPageClient receives no further page events from this
        // WebView.
        webView.setWebViewClient(blankClient);
        webView.destroy();
        // super.dismiss runs only while the dialog is showing, so a repeated dismiss call does not
        // close it twice.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (IllegalArgumentException exception) {
                // ignored
            }
        }
    }

    final void dismissProgress() {
        if (progressDialog.isShowing()) {
            try {
            	progressDialog.dismiss();
            } catch (IllegalArgumentException exception) {
                // ignored
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // dismiss reports nothing by itself, so the cancel is sent here.
        dismiss();
        if (callback != null) {
        	callback.onCancel();
        }
    }

    protected final void onStop() {
        super.onStop();
        try {
            if (webView != null) {
                webView.setWebViewClient(blankClient);
                webView.destroy();
            }
        } catch (Exception exception) {
			// ignored
        }
    }
}
