/*
 * Runs the city picker's searches on its own thread, one at a time. The dialog calls submitQuery
 * on every text change and cancel from onStop; both change the shared query and cancelled fields
 * under lock and wake the loop. Each pass takes the newest query and skips it when it equals the
 * last one searched. Otherwise it converts the place results into MAddress objects and posts
 * progress, adapter and clear tasks to the dialog's handler. It then sleeps until a different
 * query or a cancel arrives.
 */
package com.belvaren.massistant.service.location;

import com.belvaren.massistant.geo.PlaceResult;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

final class SearchThread extends Thread
{

    public SearchThread(CityPickerDialog dialog1)
    {
        lock = new Object();
        cancelled = false;
        dialog = dialog1;
        setName(getClass().getSimpleName());
    }

    /**
     * Only the newest query is kept, so text typed while a search runs replaces any earlier
     * pending text; the loop is then woken.
     */
    public final void submitQuery(String query)
    {
        synchronized(lock)
        {
            this.query = query;
            cancelled = false;
            lock.notify();
        }
    }

    @Override
    public final void run()
    {
        String last = null;
        do
        {
            // The flag is checked here and before waiting, so a search already under way runs to its end.
            if(cancelled)
                break;
            String q = null;
            synchronized(lock)
            {
                // The comparison ignores case, so "rome" after "Rome" starts no new search.
                if(query != null && !query.equalsIgnoreCase(last))
                    q = query;
            }
            if(q != null)
            {
                // An empty query clears the list instead of searching.
                if(q.length() > 0)
                try
                {
                    dialog.handler.post(dialog.showProgress);
                    List places = PlaceResult.search(PlaceResult.queryByNameLimited(q, 50));
                    List<MAddress> mAddresses = new LinkedList<MAddress>();
                    for (PlaceResult place : (List<PlaceResult>) places) {
                        MAddress mAddress = new MAddress(Locale.getDefault());
                        mAddress.setCountryName(place.getCountries());
                        mAddress.setAdminArea(place.getAdmins());
                        mAddress.setLocality(place.getName());
                        mAddress.setCountryCode(place.getCountry());
                        mAddress.setLatitude(place.getLatitude());
                        mAddress.setLongitude(place.getLongitude());
                        mAddresses.add(mAddress);
                    }

                    // The adapter is built here, and only attaching it is posted, since the views
                    // belong to the handler's thread.
                    dialog.showResults(mAddresses);
                    dialog.handler.post(new ApplyAdapterTask(dialog));
                }
                catch(Exception ie)
                {
                    // a failed search leaves the shown results as they were
                }
                finally
                {
                    // Posted in finally so each showProgress gets one hideProgress even when the
                    // search throws, which keeps loadingCount balanced.
                    dialog.handler.post(dialog.hideProgress);
                } else
                {
                    dialog.handler.post(new ClearResultsTask(dialog));
                }
                // Set even after a failed search, so the same text is not retried until it
                // changes.
                last = q;
            }
            synchronized(lock)
            {
                try
                {
                    // sleep until a query arrives that differs from the last one searched
                    if(!cancelled && (query == null && q == null || query != null && query.equalsIgnoreCase(last)))
                        lock.wait();
                }
                catch(InterruptedException ie)
                {
                }
            }
        } while(true);
    }

    /**
     * Wakes a waiting loop so it sees the flag and ends the thread.
     */
    public final void cancel()
    {
        synchronized(lock)
        {
            cancelled = true;
            lock.notify();
        }
    }

    private final Object lock;
    private volatile String query;
    private volatile boolean cancelled;
    private CityPickerDialog dialog;

}
