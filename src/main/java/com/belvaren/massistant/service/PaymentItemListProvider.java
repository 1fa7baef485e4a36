/*
 * Turns the list given at construction into one blank SkillThread per element, so the result's
 * size follows the list; e.g. three elements give three items. The WalletService argument is not
 * kept.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.model.ItemSource;
import com.belvaren.massistant.model.SkillThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PaymentItemListProvider implements ItemSource {
	
    public PaymentItemListProvider(WalletService walletservice, List list) {
        items = list;
    }

    private List items;

    @Override
    public final List resolve() {
        List list = new ArrayList();
        if(items == null)
            list = Collections.emptyList();
        else {
            for (Object item : items) {
                list.add(new SkillThread());
            }
            (new Object[1])[0] = Integer.valueOf(list.size());
        }
        return list;
    }
}
