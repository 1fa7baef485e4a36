/*
 * Holds Main and changes the visibility of three of its views by id. The container follows
 * entertainment mode, which is also recorded in WebAppState; the recognition panel and the web
 * phrase view can only be hidden here. After recycle, the mode calls still update WebAppState but
 * no longer touch any view.
 */
package com.belvaren.massistant.web;

import android.view.View;

import com.belvaren.massistant.Main;
import com.belvaren.massistant.R;

/**
 * The bridge between Main and the web app in its entertainment web view (registered there as
 * "switty"): switches entertainment mode and hides Main's panels over the web app.
 */
public final class WebInteraction {

    private Main main;

    public WebInteraction(Main main) {
        this.main = main;
    }

    public final void switchOnEntertainmentMode() {
        WebAppState.getInstance().setShown(true);
        setVisibility(R.id.container, View.VISIBLE);
    }

    public final void switchOffEntertainmentMode() {
        WebAppState.getInstance().setShown(false);
        setVisibility(R.id.container, View.INVISIBLE);
    }

    /**
     * Hides the recognition panel shown over the web app.
     */
    public final void webAppHideDialogs() {
        setVisibility(R.id.webAppRecognition, View.INVISIBLE);
    }

    /**
     * Hides the web app's phrase balloon.
     */
    public final void hideWebAppBaloon() {
        setVisibility(R.id.reactionWebApp, View.GONE);
    }

    public final void recycle() {
        main = null;
    }

    private void setVisibility(int id, int visibility) {
        // A missing Main, or an id with no view in its layout, is silently ignored.
        View view = main == null ? null : main.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
