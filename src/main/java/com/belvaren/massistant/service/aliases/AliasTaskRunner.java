/*
 * Finds configuration ids known to AnimationConfigStore that have no alias mapping yet and, while
 * the persisted run counter is below 10, schedules a GetAliasesTask to resolve them.
 */
package com.belvaren.massistant.service.aliases;

import android.content.Context;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.animation.AnimationConfigStore;
import com.belvaren.massistant.model.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AliasTaskRunner {
    private final AliasStore aliasStore;
    private final AnimationConfigStore source;

    public AliasTaskRunner(AliasStore aliasStore, AnimationConfigStore configStore) {
        this.aliasStore = aliasStore;
        source = configStore;
    }

    public final List findMissingAliases() {
        // Works on a copy so the source collection is untouched; ids [3, 5, 8] with a mapping for
        // 5 give [3, 8]. Boxing with Long.valueOf selects remove(Object), which drops one equal
        // element, rather than remove(int), which removes by index.
        List allIds = new ArrayList(source.getConfigIds());
        if (allIds.isEmpty()) {
            allIds = Collections.emptyList();
        } else {
            for (Object mapping : aliasStore.getAllMappings()) {
                allIds.remove(Long.valueOf(((AliasEntry) mapping).getConfigurationId()));
            }
        }
        return allIds;
    }

    public final void runAliasTask(MAssistantService service, List missingIds) {
        // GetAliasesTask increments this counter after each pass that reached the catalog, so at
        // most ten such passes are started from here.
        if (PreferenceStore.getInstance((Context) service).getInt("get_aliases_task_run_count", 0) < 10) {
            new GetAliasesTask(service, aliasStore, missingIds).scheduleSoon();
        }
    }
}
