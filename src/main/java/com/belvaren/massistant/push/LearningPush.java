/*
 * Push built from the learning_push definition; its constructor does not call init, so nothing is
 * scheduled when it is created.
 */
package com.belvaren.massistant.push;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.ServiceBase;

/**
 * Invites the user to learn a new skill; the "learning" module refreshes it after each skill
 * learned.
 */
public class LearningPush extends Push {

    public LearningPush(ServiceBase service, MAssistantService serviceController) {
        super(service, serviceController, R.xml.learning_push);
    }
}
