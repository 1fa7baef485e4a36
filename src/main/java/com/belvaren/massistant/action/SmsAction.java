/*
 * Opens the messaging app through ACTION_VIEW with a recipient and, when given, a prefilled body.
 */
package com.belvaren.massistant.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.util.ConnectionUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used for sending SMS messages. Checks command String for data fields to, body
 * same order like "to=%d;body=%s". Otherwise the whole value is used as the
 * recipient.
 *
 */
public final class SmsAction extends ActionBase {
    /**
     * Because find is used, the pair may appear anywhere in the text: "to=123;body=hi; there"
     * gives recipient "123" and body "hi; there", since the body takes the rest of the string.
     */
    private final static Pattern smsPattern = Pattern.compile("to=([^;]*);body=(.*)");

    public SmsAction(MAssistantService service) {
        super(service);
    }

    @Override
    public final void handle(Object value) {
        if (value instanceof String) {
            // with arguments
            String text = (String) value;
            Matcher matcher = smsPattern.matcher(text);

            if (matcher.find()) {
                String recipient = matcher.group(1);
                String body = matcher.group(2);
                // Each part is evaluated again after ActionBase has already expanded the whole
                // string, and the casts throw ClassCastException if evaluation yields something
                // other than a String.
                recipient = (String) VariableExpander.evaluateValue((Context) service, recipient);
                body = (String) VariableExpander.evaluateValue((Context) service, body);

                Uri uri = Uri.parse("smsto:" + recipient);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setDataAndType(uri, "vnd.android-dir/mms-sms");
                intent.putExtra("address", recipient);
                intent.putExtra("sms_body", body);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    service.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }// only the recipient
            else {
                // Without the to/body pattern the whole text is the recipient, so "555" becomes
                // "smsto:555"; this launch has no catch, so a missing handler raises
                // ActivityNotFoundException.
                Uri uri = Uri.parse("smsto:" + text);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
            }
        } else if (ConnectionUtil.isDebuggable(service)) {
            // Reached only for non-String values when ConnectionUtil.isDebuggable is true;
            // otherwise such values are ignored.
            throw new IllegalArgumentException("Invalid argument for sms");
        }
    }
}
