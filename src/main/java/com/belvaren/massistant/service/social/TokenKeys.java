package com.belvaren.massistant.service.social;

import com.belvaren.massistant.MAssistantService;

/**
 * Odnoklassniki account. The app has no login for this network either: it behaves as PhoneKeys.
 */
public class TokenKeys extends PhoneKeys {
    public static final String KEY = SocialNetwork.odnoklassniki.toString();

    public TokenKeys(MAssistantService service) {
        super(service, SocialNetwork.odnoklassniki);
    }
}
