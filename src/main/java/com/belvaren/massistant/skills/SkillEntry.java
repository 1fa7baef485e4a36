package com.belvaren.massistant.skills;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.belvaren.massistant.service.ScaledTitled;
import com.belvaren.massistant.skills.variables.VariableStore;

public abstract class SkillEntry implements ScaledTitled {
    /**
     * Static and reassigned by every constructor, so all entries share whatever manager the latest
     * construction returned.
     */
    private static SkillManager skillManager;
    protected Context context;

    public SkillEntry(Context context) {
        this.context = context;
        skillManager = SkillManager.getInstance(context);
    }

    public abstract boolean isAvailable();

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public abstract float getScale();
    public abstract Drawable getIcon();
    public abstract String getDescription();
    public abstract boolean isEnabled();
    public abstract String getName();
    public abstract String getTitle3();
    public abstract String getVersion();
    public abstract Integer getRequiredLevel();
    public abstract String getSkillId();

    /**
     * Notifies the skill about informed flag being changed. Informed flag changes are delivered by
     * SkillInformedNotifier.
     * @param informed indicates whether skill is informed
     */
    public void onInformedChanged(boolean informed) {
    }

    /**
     * This method allows to determine whether skill user configuration is required or not.
     * User configuration is required for skills that have required level !=null && level > 0 and no informed
     * value set yet
     * @return true if setup is required, false otherwise
     */
    public final boolean isSetupRequired() {
        // With locking disabled no skill ever needs setup, whatever its level.
        if (skillManager.isLockingDisabled()) {
            return false;
        }

        String informedVariable = SkillManager.getInformedVariableName(getSkillId());
        Integer requiredLevel = getRequiredLevel();
        // A null or non-positive level never needs setup.
        boolean isInformedVariableCheckNeeded = (requiredLevel != null && requiredLevel > 0);

        // Setup is needed only while the informed variable has no stored value at all; a stored
        // false still counts as set.
        return !isInformedVariableCheckNeeded ?
                false :
                (Boolean) VariableStore.getInstance(context).getValue(informedVariable) == null;
    }

    /**
     * Registers skill with the SkillManager by resetting its informed flag.
     */
    public final void register() {
        skillManager.resetInformedFlag(this);
    }
}
