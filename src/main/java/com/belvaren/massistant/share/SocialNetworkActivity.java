/*
 * Handles a login intent for one named network. It starts and binds the shared service, and once
 * bound it looks up that network's profile and logs in on a ShareThread. Every outcome ends in
 * finishWithResult, which returns the network name with code 0 for success or 1 for failure.
 * Failure covers a missing extra, no profile, a failed login, or the listener's connect callback.
 */
package com.belvaren.massistant.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.service.SocialNetworkService;
import com.belvaren.massistant.service.social.Account2;
import com.belvaren.massistant.service.social.LoginCallback2;

/**
 * A login activity. Logs in to the network specified in the intent and
 * returns the result to the caller.
 * 
 */
public class SocialNetworkActivity extends Activity implements LoginCallback2 {
    static final String TAG = SocialNetworkActivity.class.getSimpleName();

    /**
     * A network name (as returned by {@link Account2#getNetworkName()} to login
     * to.
     */
    private String networkName;

    /**
     * Written by ActivityServiceListener, so it is package-private; onDestroy unbinds only while
     * it is non-null.
     */
    MAssistantService service;

    private final AlarmBaseCallback serviceListener = new ActivityServiceListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();

        // Any other action does nothing, and the activity stays open.
        if ("com.belvaren.everfriends.action.LOGIN".equals(action)) {
            networkName = intent.getStringExtra("com.belvaren.everfriends.extra.NETWORK");
            if (networkName == null) {
                finishWithResult(1);
                return;
            }
            // On a fresh instance the field is still null, so the service is started and bound,
            // and the listener calls startShare once bound.
            if (service != null) {
                startShare();
            } else {
                MAssistantService.start((Context) this);
                MAssistantService.bind(this, serviceListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (service != null) {
            MAssistantService.unbind(this, serviceListener);
        }
    }

    final void startShare() {
        // The "sn" key must map to a SocialNetworkService, or the cast throws.
        SocialNetworkService snService = (SocialNetworkService) service.getService("sn");
        Account2 profile = snService.getProfile(networkName);
        if (profile == null) {
            finishWithResult(1);
            return;
        }

        // The activity stays open until login reports success or failure through the callback
        // methods below.
        new ShareThread(this, profile).start();
    }

    final void finishWithResult(int result) {
        Intent data = new Intent();
        // The network name is echoed back so the caller can tell which login finished.
        data.putExtra("com.belvaren.everfriends.extra.NETWORK", networkName);
        setResult(result, data);
        finish();
    }

    @Override
    public final void onLoginSuccess() {
        finishWithResult(0);
    }

    @Override
    public final void onLoginFailure() {
        finishWithResult(1);
    }

}
