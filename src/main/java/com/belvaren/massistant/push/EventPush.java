/*
 * Push built from the events_push definition with no behaviour of its own; calling init in the
 * constructor schedules its next run at once when its stored enabled flag is on.
 */
package com.belvaren.massistant.push;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.ServiceBase;

/**
 * Reminds of the next calendar or social-network event of the "events" module. The events_connect
 * dialog turns it on ({events.push.enabled}); once on, it is scheduled again at every start, as
 * its module creates it then.
 */
public class EventPush extends Push {

    public EventPush(ServiceBase service, MAssistantService serviceController) {
        super(service, serviceController, R.xml.events_push);
        init();
    }
}
