/*
 * Runs the Twitter OAuth login inside a dialog. super.show triggers onCreate, which builds the
 * spinner and a WebView driven by OAuthWebViewClient. show then starts RequestTokenTask, which
 * stores provider and consumer here and feeds the authorize URL back through loadUrl. The web
 * client uses provider and consumer to finish the exchange and sets completed, while
 * DismissListener reports every other close as a cancel.
 */
package com.belvaren.twitter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

public final class OAuthDialog extends Dialog
{
    String consumerKey, consumerSecret;
    AuthCallback callback;
    /**
     * Set by the web client before it dismisses the dialog. Once true, later callback URLs are
     * skipped and the close is not reported as a cancel.
     */
    boolean completed = false;
    /**
     * Null until RequestTokenTask has run; the web client needs both for the access-token
     * exchange.
     */
    protected CommonsHttpOAuthProvider provider;
    protected CommonsHttpOAuthConsumer consumer;
    ProgressDialog progressDialog;
    private WebView webView;
    private WebViewClient webViewClient = new OAuthWebViewClient(this);
    /**
     * Dialog size in dp, width then height. The landscape pair applies when the display is at
     * least as wide as it is tall.
     */
    private static final float DIMENSIONS_LANDSCAPE[] =
    {
        460F, 260F
    };
    private static final float DIMENSIONS_PORTRAIT[] =
    {
        280F, 420F
    };

    public OAuthDialog(Context context, String consumerKey, String consumerSecret, AuthCallback callback)
    {
        super(context);
        this.callback = callback;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(1);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(1);
        progressDialog.setOnCancelListener(new CancelListener(this));
        progressDialog.setMessage("Loading...");
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -1));
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        float density = getContext().getResources().getDisplayMetrics().density;
        float width = display.getWidth() >= display.getHeight() ? DIMENSIONS_LANDSCAPE[0] : DIMENSIONS_PORTRAIT[0];
        float height = display.getWidth() >= display.getHeight() ? DIMENSIONS_LANDSCAPE[1] : DIMENSIONS_PORTRAIT[1];
        // Rounds dp to pixels: portrait at density 1.5 gives 0.5 + 420 × 1.5 = 630.5, which
        // truncates to 630.
        int heightPx = (int)(0.5F + height * density);
        int widthPx = (int)(0.5F + width * density);
        addContentView(webView, new android.widget.FrameLayout.LayoutParams(widthPx, heightPx));
        setOnDismissListener(new DismissListener(this));
    }

    protected final void onStop()
    {
        super.onStop();

        try
        {
            if (webView != null)
            {
                // webView is nulled after destroy so that a late loadUrl from RequestTokenTask is
                // skipped.
                webView.destroy();
                webView.setWebViewClient(null);
                webView = null;
            }
        }
        catch (Exception exception) { }
    }

    public final void show()
    {
        // On the first show this runs onCreate, so the spinner and webView exist before the token
        // request starts.
        super.show();
        if (progressDialog != null)
        {
            progressDialog.show();
        }
        (new RequestTokenTask(this)).execute(new Void[0]);
    }

    public final void loadUrl(String url)
    {
        if (webView != null)
        {
            webView.loadUrl(url);
        }
    }
}
