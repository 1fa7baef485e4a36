/*
 * Handles share intents one at a time on the IntentService worker thread. It blocks until the
 * shared service is bound, looks up the named network's profile, builds a content item from the
 * text, image and link extras, and posts it. A missing network, an unknown profile or no content
 * ends the intent silently. When a request code is supplied, the outcome is broadcast with code 0
 * or 1, that request code and, on failure, the errors service's last code.
 */
package com.belvaren.massistant.share;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.content.ContentItem;
import com.belvaren.massistant.content.ContentType;
import com.belvaren.massistant.service.ErrorService;
import com.belvaren.massistant.service.SocialNetworkService;
import com.belvaren.massistant.service.social.Account2;

import java.util.concurrent.CountDownLatch;

/**
 * A sharing service. Shares the content specified in the intent to the given
 * network and optionally broadcasts the result.
 * 
 */
public class SocialNetworkRemoteService extends IntentService {
    static final String TAG = SocialNetworkRemoteService.class.getSimpleName();

    /**
     * Written by RemoteServiceListener when binding completes, so it is package-private.
     */
    MAssistantService service;
    CountDownLatch serviceReady;

    public SocialNetworkRemoteService() {
        super(TAG);
    }

    private final AlarmBaseCallback serviceListener = new RemoteServiceListener(
        this);

    /**
     * Blocking is acceptable here because onHandleIntent runs on a worker thread. The latch is
     * created before bind so the listener has something to count down.
     */
    private boolean ensureService() {
        if (this.service == null) {
            this.serviceReady = new CountDownLatch(1);
            MAssistantService.start(getApplicationContext());
            MAssistantService.bind(getApplicationContext(), serviceListener);
            try {
                // An interrupt ends the wait early; the null check below then reports failure, and
                // the intent is dropped.
                serviceReady.await();
            } catch (InterruptedException e) {
            }
            // Cleared after waiting; the next call that finds no service creates a fresh latch.
            serviceReady = null;
            return this.service == null ? false : true;
        }
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (!ensureService()) {
            return;
        }

        String action = intent.getAction();
        if ("com.belvaren.everfriends.action.SHARE".equals(action)) {
            Bundle extras = intent.getExtras();
            String network = extras
                .getString("com.belvaren.everfriends.extra.NETWORK");
            if (network == null) {
                return;
            } else {
                Account2 profile = ((SocialNetworkService) this.service
                    .getService("sn")).getProfile(network);
                if (profile == null) {
                    return;
                }
                String text = extras.getString("com.belvaren.everfriends.extra.TEXT");
                String image = extras.getString("com.belvaren.everfriends.extra.IMAGE");
                String link = extras.getString("com.belvaren.everfriends.extra.LINK");
                // Nothing to post only when all three are null or empty; text alone is enough.
                if ((TextUtils.isEmpty(text))
                    && (TextUtils.isEmpty(image))
                    && (TextUtils.isEmpty(link))) {
                    return;
                }

                ContentItem content = new ContentItem();
                content.setText(text);
                // The image takes precedence for the URL. Example: if both image and link are
                // given, the item carries the image URL, and the link is dropped.
                if (image != null) {
                    content.setUrl(image);
                } else if (link != null) {
                    content.setUrl(link);
                }
                // The type follows the same precedence, image then link, and falls back to TEXT
                // when both are null.
                content.setType(image != null ? ContentType.IMAGE
                    : link != null ? ContentType.LINK : ContentType.TEXT);

                boolean posted = profile.postStatus(content, null);

                Bundle result = new Bundle();
                int resultCode = 0; // success
                if (!posted) {
                    // The last error code is read and then cleared, so a later failure does not
                    // report it again.
                    ErrorService errorService = (ErrorService) service
                        .getService("errors");
                    String errorMessage = errorService.getLastCode();
                    errorService.saveLastCode(null);
                    result.putString("com.belvaren.everfriends.extra.ERROR",
                        errorMessage);
                    resultCode = 1;
                }

                // The result is broadcast only when the caller supplied a request code; otherwise
                // it is discarded.
                if (extras.containsKey("com.belvaren.everfriends.extra.REQUEST_CODE")) {
                    Intent resultIntent = new Intent(
                        "com.belvaren.everfriends.action.SHARE_RESULT");
                    resultIntent.putExtras(result);
                    resultIntent.putExtra(
                        "com.belvaren.everfriends.extra.RESULT_CODE",
                        resultCode);
                    // containsKey guarantees the key is present, but a value that is not an int
                    // makes getInt return 0.
                    resultIntent
                        .putExtra("com.belvaren.everfriends.extra.REQUEST_CODE",
                            extras.getInt("com.belvaren.everfriends.extra.REQUEST_CODE"));
                    sendBroadcast(resultIntent);
                }
            }
        }
    }

}
