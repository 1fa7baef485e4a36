/*
 * Push built from the sn_errors_push definition with no behaviour of its own; init in the
 * constructor schedules its next run at once if the stored enabled flag is already on.
 */
package com.belvaren.massistant.push;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.ServiceBase;

/**
 * Tells about errors of the social-network accounts kept by the "errors" module. The module turns
 * it on when it records one (ErrorService.addEntry); once on, it is scheduled again at every start,
 * as its module creates it then.
 */
public class SnErrorsPush extends Push {

    public SnErrorsPush(ServiceBase service, MAssistantService serviceController) {
        super(service, serviceController, R.xml.sn_errors_push);
        init();
    }
}
