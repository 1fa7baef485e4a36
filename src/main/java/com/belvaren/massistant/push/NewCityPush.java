/*
 * Push built from the new_city_push definition with no behaviour of its own; its constructor calls
 * init, which schedules the next run right away if the stored enabled flag is on.
 */
package com.belvaren.massistant.push;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.ServiceBase;

/**
 * Offers to change the current city when the "city" module finds the phone somewhere else. It is
 * turned on through the module ({city.<push name>.enabled}) or in the Notepad; once on, it is
 * scheduled again at every start, as its module creates it then.
 */
public class NewCityPush extends Push {

    public NewCityPush(ServiceBase service, MAssistantService serviceController) {
        super(service, serviceController, R.xml.new_city_push);
        init();
    }
}
