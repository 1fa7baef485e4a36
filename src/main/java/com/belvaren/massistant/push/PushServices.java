/*
 * Push built from the multiple_pushes definition with no behaviour of its own; its constructor
 * does not call init, so nothing is scheduled when it is created.
 */
package com.belvaren.massistant.push;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.ServiceBase;

/**
 * The push of the "services" module, answering its "push.*" properties: it points at the dialog
 * that lists several pending pushes.
 */
public class PushServices extends Push {

    public PushServices(ServiceBase service, MAssistantService serviceController) {
        super(service, serviceController, R.xml.multiple_pushes);
    }
}
