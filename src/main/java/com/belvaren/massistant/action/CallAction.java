/*
 * Places a phone call by turning a String value into a tel: URI, for example "555" becomes
 * "tel:555", and starting ACTION_CALL from the service, which needs FLAG_ACTIVITY_NEW_TASK because
 * it is not an activity.
 */
package com.belvaren.massistant.action;

import android.content.Intent;
import android.net.Uri;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.util.ConnectionUtil;

/**
 * Action which used for making phone calls.
 *
 */
public final class CallAction extends ActionBase {
    public CallAction(MAssistantService service) {
        super(service);
    }

    @Override
    public final void handle(Object value) {
        if (value instanceof String) {
            String phone = (String) value;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse(String.format("tel:%s", phone)));
            service.startActivity(intent);
        } else if (ConnectionUtil.isDebuggable(service)) {
            throw new IllegalArgumentException("Invalid argument for phone call");
        }
    }
}
