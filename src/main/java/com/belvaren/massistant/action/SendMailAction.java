/*
 * Turns a string value into a mailto: intent for whatever app handles ACTION_SENDTO; with the
 * to/subject/body form each part is expanded through VariableExpander, otherwise the whole text is
 * the address. Non-string values throw only in debuggable builds and are ignored otherwise.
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
 * Used for sending e-mail messages. Checks command String for data fields to, subject, body
 * in the order "to=%s;subject=%s;body=%s". Otherwise the whole value is used as the
 * recipient.
 *
 */
public final class SendMailAction extends ActionBase {
    /**
     * Groups 1 and 2 stop at the first ';'. Group 3 takes the rest, including further semicolons.
     */
    private final static Pattern mailPattern = Pattern.compile("to=([^;]*);subject=([^;]*);body=(.*)");

    public SendMailAction(MAssistantService service) {
        super(service);
    }

    @Override
    public final void handle(Object value) {
        if (value instanceof String) {
            String text = (String) value;
            Matcher matcher = mailPattern.matcher(text);
            String recipient = text;
            String subject = null;
            String body = null;
            // find, not matches, so text before "to=" is dropped; "to=X;subject=Hi;body=a;b" gives
            // recipient X, subject Hi and body a;b.
            if (matcher.find()) {
                // Each part is expanded again after ActionBase expanded the whole string.
                recipient = String.valueOf(VariableExpander.evaluateValue((Context) service, matcher.group(1)));
                subject = String.valueOf(VariableExpander.evaluateValue((Context) service, matcher.group(2)));
                body = String.valueOf(VariableExpander.evaluateValue((Context) service, matcher.group(3)));
            }
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + recipient));
            // Subject and body are added only when the pattern matched; a plain value sends just
            // the address.
            if (subject != null)
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (body != null)
                intent.putExtra(Intent.EXTRA_TEXT, body);
            // NEW_TASK is needed because the intent is started from the service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                service.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no mail application; ignored
            }
        } else if (ConnectionUtil.isDebuggable(service)) {
            throw new IllegalArgumentException("Invalid argument for mail");
        }
    }
}
