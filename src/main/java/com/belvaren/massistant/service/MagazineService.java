/*
 * A "magazine" module with plain ServiceBase behaviour; only its name and title are set.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.MAssistantService;

public class MagazineService extends ServiceBase {

    public MagazineService(MAssistantService service) {
        super(service);
    }

    @Override
    public String getModuleName() {
        return "magazine";
    }

    @Override
    public String getTitle() {
        // A fixed string literal, not a resource lookup.
        return "magazine_connect.\u041f";
    }
}
