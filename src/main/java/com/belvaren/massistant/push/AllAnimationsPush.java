/*
 * A push that always reports itself disabled, does nothing in execute, and ignores changes to its
 * enabled state. Its only active behaviour is in setOption, where the "informed" key can mark it
 * as informed. It also supplies an XML resource and a connect key, and it has no intent action.
 */
package com.belvaren.massistant.push;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.ServiceBase;

public class AllAnimationsPush extends Push {

    public AllAnimationsPush(ServiceBase service, MAssistantService serviceController) {
        super(service, serviceController, R.xml.all_animations_push);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final void setOption(String key, Object value) {
        // For "informed", only the value "1" does anything. Other values are dropped without
        // reaching the base class, while every other key goes to super.setOption.
        if (key.equals("informed")) {
            if ("1".equals(value)) {
                markInformed();
            }
        } else {
            super.setOption(key, value);
        }
    }

    @Override
    public final void execute() {
    }

    @Override
    public final int getXmlId() {
        return R.xml.all_animations_push;
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
    }

    @Override
    public final String getConnectKey() {
        return "all_animations_push_connect.\u041f";
    }

    @Override
    public final String getAction() {
        return null;
    }
}
