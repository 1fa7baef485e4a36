/*
 * Screen opened from the subscription notifications, built in code rather than from a layout
 * resource. onCreate first cancels notification 1, then loads the subscription named by the static
 * subscriptionId. Depending on the static showConfirmation, it shows either the renewal
 * confirmation text with agree and decline buttons or the after-charge text with a close button.
 * SmsSubscriptionManager sets both statics right before posting each notification.
 */
package com.belvaren.sdk.monetization.subscriptions;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SubscriptionActivity extends Activity {
    /**
     * id of the subscription to show
     */
    public static String subscriptionId;
    
    /**
     * if true then confirmation will be shown, otherwise information about payment will be shown
     */
    public static boolean showConfirmation = false;
    
    /**
     * layout where all screen contents are laid out 
     */
    private LinearLayout layout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remove_notification();
        
        // A single vertical column, in which views appear in the order they are added.
        layout = new LinearLayout(this);
        LinearLayout linearLayout = layout;
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tv;
        Button bt;
        SubscriptionsDbAdapter adapter = new SubscriptionsDbAdapter(getApplicationContext());
        Subscription subscription=null;
        // A null id leaves subscription null: the message text then stays empty, while the button
        // captions are still localized because localize accepts a null subscription.
        if(subscriptionId != null) {
            subscription = adapter.getSubscription(subscriptionId);
        }
        if(showConfirmation) {
            tv = new TextView(this);
            if(subscription != null) {
                tv.setText(SubscriptionTexts.localize(SubscriptionMessageKey.CONFIRMATION_TEXT, subscription));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are in pixels, 20 on each side.
            params.setMargins(20, 20, 20, 20);
            tv.setLayoutParams(params);
            linearLayout.addView(tv);
            
            bt = new Button(this);
            bt.setText(SubscriptionTexts.localize(SubscriptionMessageKey.CONFIRMATION_AGREE_BUTTON_TITLE, subscription));
            bt.setOnClickListener(new AgreeButtonListener(this));
            linearLayout.addView(bt);
            
            bt = new Button(this);
            bt.setText(SubscriptionTexts.localize(SubscriptionMessageKey.CONFIRMATION_DECLINE_BUTTON_TITLE, subscription));
            // Decline deactivates the subscription through DeclineButtonListener, whereas agree
            // only closes the screen.
            bt.setOnClickListener(new DeclineButtonListener(this));
            linearLayout.addView(bt);
        } else {
            tv = new TextView(this);
            if(subscription != null) {
                tv.setText(SubscriptionTexts.localize(SubscriptionMessageKey.AFTER_CHARGE_TEXT, subscription));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 20, 20, 20);
            tv.setLayoutParams(params);
            linearLayout.addView(tv);
            
            bt = new Button(this);
            bt.setText(SubscriptionTexts.localize(SubscriptionMessageKey.AFTER_CHARGE_CLOSE_BUTTON_TITLE, subscription));
            bt.setOnClickListener(new CloseButtonListener(this));
            linearLayout.addView(bt);
        }
        this.setContentView(linearLayout);
    }
    
    /**
     * Id 1 matches the id SmsSubscriptionManager uses for both kinds of notification, so whichever
     * one is showing is cleared.
     */
    private void remove_notification() {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) this.getApplicationContext().getSystemService(ns);
        
        nMgr.cancel(1);
    }

}
