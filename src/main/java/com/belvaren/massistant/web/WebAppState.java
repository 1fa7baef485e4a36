/*
 * Process-wide set of four volatile flags, with setters that couple them: showing marks the web
 * app active, a new load clears loaded, and a finished load clears loading. Each flag is read and
 * written on its own, so another thread sees each flag's latest value but never a combined
 * snapshot. reset clears all four.
 */
package com.belvaren.massistant.web;

/**
 * State of the web app shown in Main's entertainment web view: loading, loaded, active (a web
 * app took over the reactions) and shown (entertainment mode on).
 */
public final class WebAppState {

    private static final WebAppState instance = new WebAppState();

    private volatile boolean loading;
    private volatile boolean loaded;
    private volatile boolean active;
    private volatile boolean shown;

    public static WebAppState getInstance() {
        return instance;
    }

    public final boolean isShown() {
        return shown;
    }

    final void setShown(boolean shown) {
        this.shown = shown;
        if (shown) {
            // Hiding does not clear active; only reset does.
            active = true;
        }
    }

    public final boolean isWebAppActive() {
        return active;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    final void setLoaded(boolean loaded) {
        this.loaded = loaded;
        this.loading = false;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            loaded = false;
        }
    }

    public final void reset() {
        loading = false;
        loaded = false;
        active = false;
        shown = false;
    }
}
