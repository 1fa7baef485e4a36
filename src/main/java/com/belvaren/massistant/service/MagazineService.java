package com.belvaren.massistant.service;

import com.belvaren.massistant.MAssistantService;

public class MagazineService extends ServiceBase {

    public MagazineService(MAssistantService service) {
        super(service);
    }

    @Override
    public String getName() {
        return "magazine";
    }

    @Override
    public String getDialogContext() {
        // The dialog context string is returned exactly as written.
        return "magazine_connect.\u041f";
    }
}
