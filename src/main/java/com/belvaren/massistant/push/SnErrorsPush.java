package com.belvaren.massistant.push;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.ServiceBase;

/**
 * Tells about errors of the social-network accounts kept by the "errors" module.
 */
public class SnErrorsPush extends Push {

    public SnErrorsPush(ServiceBase service, MAssistantService serviceController) {
        super(service, serviceController, R.xml.sn_errors_push);
    }
}
