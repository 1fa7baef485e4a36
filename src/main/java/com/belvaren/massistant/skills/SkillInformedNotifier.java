package com.belvaren.massistant.skills;

import android.content.Context;
import android.content.Intent;

import com.belvaren.massistant.skills.variables.VariableChangeListener;
import com.belvaren.massistant.skills.variables.VariableStore;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for notifying skills of changes of the Informed flag.
 *
 * Each time informed flag is changed for a bound skill, a broadcast with the
 * com.belvaren.massistant.action.INFORMED_CHANGED action is sent. The intent contains two
 * extras: SKILL_NAME extra, containing a skill name, for which isinformed was changed, and INFORMED_VALUE
 * extra containing new isinformed value. The skill itself is notified via its onInformedChanged method.
 */
public class SkillInformedNotifier implements VariableChangeListener {
    private static final String logTag = SkillInformedNotifier.class.getSimpleName();

    private static volatile SkillInformedNotifier instance;

    private final Context context;

    /**
     * Keyed by variable name, so binding the same variable again replaces the earlier skill name.
     */
    private Map skillNames;

    private SkillInformedNotifier(Context context) {
        skillNames = new HashMap();
        // The application context is kept so the long-lived singleton does not hold a
        // shorter-lived one.
        this.context = context.getApplicationContext();
    }

    /**
     * The context only matters on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static SkillInformedNotifier getInstance(Context context) {
        if (instance == null) {
            synchronized (SkillInformedNotifier.class) {
                if (instance == null) {
                    instance = new SkillInformedNotifier(context);
                }
            }
        }

        return instance;
    }

    public final void putSkillName(String skillName, String variableName) {
        skillNames.put(variableName, skillName);
    }

    /**
     * Binds skill to the corresponding informed variables and notifies skill via its onInformedChanged method
     * each time isinformed changes.
     * @param variableStore store to listen on for variable changes
     * @param skill skill to be bound
     * @param variableName variable name that will be used to get Informed value.
     */
    public final void bindSkill(VariableStore variableStore, String skill, String variableName) {
        putSkillName(skill, variableName);
        variableStore.addChangeListener(variableName, this);
    }

    @Override
    public final void onValueChanged(String variableName, Object value) {
        String skillName = (String) skillNames.get(variableName);
        // Non-Boolean values go through their string form: "true" in any letter case gives true,
        // anything else, including null, gives false.
        boolean informed = value instanceof Boolean ? (Boolean) value :
                Boolean.valueOf(String.valueOf(value));

        // Changes to variables that were never bound here are ignored.
        if (skillName != null) {
            Intent info = new Intent("com.belvaren.massistant.action.INFORMED_CHANGED");
            info.putExtra("com.belvaren.massistant.extra.INFORMED_VALUE", informed);
            info.putExtra("com.belvaren.massistant.extra.SKILL_NAME", skillName);
            context.sendBroadcast(info);

            // The broadcast goes out first, and is still sent when the manager no longer knows the
            // skill.
            SkillEntry entry = SkillManager.getInstance(context).getSkill(skillName);
            if (entry != null) {
                entry.onInformedChanged(informed);
            }
        }
    }
}
