/*
 * Produces one blank SkillThread per refill card held by the WalletService. It reads refillCards
 * when resolve runs, not at construction, so it follows the current list.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.model.ItemSource;
import com.belvaren.massistant.model.SkillThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class WalletListProvider implements ItemSource {
	private WalletService service;
	
    private WalletListProvider(WalletService walletservice) {
        service = walletservice;
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    WalletListProvider(WalletService walletservice, byte byte0) {
        this(walletservice);
    }

    @Override
    public final List resolve() {
        List list = new ArrayList();
        if(service.refillCards == null)
            list = Collections.emptyList();
        else {
            for (Object refillcard : service.refillCards) {
                list.add(new SkillThread());
            }
            (new Object[1])[0] = Integer.valueOf(list.size());
        }
        return list;
    }
}
