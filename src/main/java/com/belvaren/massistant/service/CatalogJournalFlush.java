/*
 * Runnable that refreshes the given JournalPanel when run; the CatalogService argument is not
 * kept.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.journal.JournalPanel;

final class CatalogJournalFlush
    implements Runnable
{

    CatalogJournalFlush(CatalogService catalogservice, JournalPanel journalpanel)
    {
    	journal = journalpanel;
    }

    @Override
    public final void run()
    {
        journal.refresh();
    }

    private JournalPanel journal;
}
