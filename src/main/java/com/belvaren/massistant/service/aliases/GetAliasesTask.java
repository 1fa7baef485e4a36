/*
 * A schedulable session that resolves aliases for a list of configuration ids and stores them in
 * AliasStore. close() does the work: with no network it registers once with the state tracker, and
 * onComplete then deregisters and reschedules one second later. With network it loads all
 * assistants and their suites from the catalog service. Each id equal to an assistant id is mapped
 * under the assistant's name, and each id equal to a suite's config id is mapped under the suite
 * alias. A pass that finds assistants increments the run counter AliasTaskRunner caps at 10. A
 * null or empty assistant list reschedules in six hours without touching the counter.
 */
package com.belvaren.massistant.service.aliases;

import android.content.Context;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.AlarmScheduler;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.CatalogService;
import com.belvaren.massistant.service.catalog.AssistantItem;
import com.belvaren.massistant.service.catalog.Suite;
import com.belvaren.massistant.service.session.Session;
import com.belvaren.massistant.util.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class GetAliasesTask implements Session, Callback {
    private static final String TAG;

    static {
        TAG = GetAliasesTask.class.getSimpleName();
    }

    private final List configurationIds;
    private final AliasStore aliasStore;
    private final MAssistantService service;
    /**
     * True while this task is a state-tracker listener; it stops a second registration and makes
     * onComplete act only for a registration this task made.
     */
    private boolean registered;

    public GetAliasesTask(MAssistantService service, AliasStore aliasStore, List configurationIds) {
        this.configurationIds = configurationIds;
        this.aliasStore = aliasStore;
        this.service = service;
    }

    @Override
    public final String getId() {
        return "com.belvaren.massistant.service.animation.GetAliasesTask.ACTION";
    }

    @Override
    public final void close() {
        boolean networkInitialized;

        if (ArrayUtils.isNetworkAvailable(service.getApplicationContext())) {
            networkInitialized = true;
        } else {

            // Already waiting on the tracker, so nothing is done; the pending onComplete will
            // reschedule.
            if (registered) {

                networkInitialized = false;
            } else {

                // wait for the state tracker to report back before retrying
                service.getStateTracker().addListener(this);
                registered = true;
                networkInitialized = false;
            }
        }

        if (networkInitialized) {
            CatalogService catalogService = (CatalogService) service.getService("catalog");

            List assistants = catalogService.getAssistants();
            // A null assistant list retries in six hours and does not touch the counter.
            if (assistants == null) {
                // retry in six hours
                scheduleDelayed(21600000);

            } else {
                // Suites are grouped by assistant name, so two assistants with the same name share
                // one list.
                Map suitesForAssistants = new HashMap();
                for (AssistantItem assistantItem : (List<AssistantItem>) assistants) {
                    List suites = catalogService.loadSuitesFor(assistantItem);
                    if (!(suites == null || suites.isEmpty())) {
                        String assistantName = assistantItem.getName();
                        List allSuites = (List) suitesForAssistants.get(assistantName);
                        if (allSuites == null) {
                            allSuites = new ArrayList();
                            suitesForAssistants.put(assistantName, allSuites);
                        }
                        allSuites.addAll(suites);
                    }
                }
                // suitesForAssistants is only filled from assistants, so this holds exactly when
                // the assistant list is empty.
                if (assistants.isEmpty() && suitesForAssistants.isEmpty()) {
                    // retry in six hours
                    scheduleDelayed(21600000);
                } else {
                    // For id 42 matching an assistant named N, alias N maps to (42, N); a suite of
                    // N with config id 42 and alias a1 adds a1 to (42, N). Each addMapping
                    // rewrites the whole file, so there is one write per match.
                    for (Long aLong : (List<Long>) configurationIds) {
                        long longValue = ((Long) aLong).longValue();
                        for (AssistantItem assistantItem : (List<AssistantItem>) assistants) {
                            if (longValue == assistantItem.getId()) {
                                String assistantName = assistantItem.getName();
                                aliasStore.addMapping(assistantName, Long.valueOf(longValue), assistantName);
                            }
                        }
                        for (String assistantName : (Set<String>) suitesForAssistants.keySet()) {
                            for (Suite suite : (List<Suite>) suitesForAssistants.get(assistantName)) {
                                if (longValue == suite.getConfigId()) {
                                    aliasStore.addMapping(suite.getAlias(), Long.valueOf(longValue), assistantName);
                                }
                            }
                        }
                    }
                    PreferenceStore preferenceStore = PreferenceStore.getInstance((Context) service);
                    int intPreference = preferenceStore.getInt("get_aliases_task_run_count", 0);
                    // Counted even when some ids matched nothing; those ids stay missing and are
                    // offered again by AliasTaskRunner until the counter reaches 10.
                    preferenceStore.putInteger("get_aliases_task_run_count", Integer.valueOf(intPreference + 1));
                }
            }
        }
    }

    public final void scheduleSoon() {
        scheduleDelayed(1000);
    }

    /**
     * delay is in milliseconds added to the current time, so 1000 is one second and 21600000 is
     * six hours; the scheduler receives the absolute time.
     */
    private void scheduleDelayed(int delay) {
        AlarmScheduler scheduler = service.getScheduler();
        Calendar instance = Calendar.getInstance(Locale.getDefault());
        instance.setTimeInMillis((long) delay + instance.getTimeInMillis());
        scheduler.schedule(this, Long.valueOf(instance.getTimeInMillis()));
    }

    @Override
    public final void onComplete() {
        // After deregistering, rescheduling lets close() check the network again one second later.
        if (registered) {
            registered = false;
            service.getStateTracker().removeListener(this);
            scheduleDelayed(1000);
        }
    }
}
