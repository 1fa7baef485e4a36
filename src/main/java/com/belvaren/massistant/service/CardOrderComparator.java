/*
 * Orders RefillCard objects by ascending amount; the WalletService argument is not kept.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.account.billing.RefillCard;

import java.util.Comparator;

public final class CardOrderComparator
    implements Comparator
{

    public CardOrderComparator(WalletService walletservice)
    {
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        // E.g. amounts 100 and 250 give -150, so the 100 card sorts first.
        return ((RefillCard)obj).getAmount() - ((RefillCard)obj1).getAmount();
    }
}
