/*
 * Exposes a Theme as a SkillEntry: the constructor reads each theme property once into a field,
 * and every getter except isAvailable returns that field, so later changes in the theme are not
 * seen. Several values come from theme properties with other names; for example, visibility
 * becomes enabled, weight becomes scale and the theme's service becomes the skill id. isAvailable
 * alone consults live state, asking the owning service about the service named by the skill id.
 */
package com.belvaren.massistant.skills;

import android.graphics.drawable.Drawable;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.theme.Theme;

public class BundledSkill extends SkillEntry {
    private static final String logTag = BundledSkill.class.getSimpleName();

    private float scale;
    private boolean enabled;

    private String title;
    private String description;
    private String name;
    private String skillId;
    private Drawable icon;
    private String url;
    private Integer requiredLevel;
    private String version;

    private MAssistantService service;

    /**
     * service must be non-null, since its application context is read for the superclass before
     * the theme check runs; a null theme throws IllegalArgumentException.
     */
    public BundledSkill(MAssistantService service, Theme theme) {
        super(service.getApplicationContext());
        if (theme == null) throw new IllegalArgumentException("theme null");

        this.service = service;
        this.icon = theme.getIcon();
        this.title = theme.getTitle();
        this.description = theme.getText();
        this.enabled = theme.isVisible();
        this.name = theme.getDisplayName();
        this.scale = theme.getWeight();
        this.skillId = theme.getService();
        this.url = theme.getRootDialog();
        // Taken from the theme's sort order; SkillEntry.isSetupRequired asks for user setup only
        // when this is non-null and above 0.
        this.requiredLevel = theme.getSortOrder();
        this.version = theme.getExtra();
    }

    @Override
    public final Drawable getIcon() {
        return icon;
    }

    @Override
    public final String getTitle3() {
        return title;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final float getScale() {
        return scale;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final boolean isAvailable() {
        // The looked-up service's informed flag decides the result only when both skill id and
        // service are set; a null id or null service falls through to true.
        if (skillId != null && service != null) {
            ServiceBase serviceBase = service.getService(skillId);
            // an unknown service leaves the skill available
            if (serviceBase != null) {
                return serviceBase.isInformed();
            }
        }
        return true;
    }

    @Override
    public final String getSkillId() {
        return skillId;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public final Integer getRequiredLevel() {
        return requiredLevel;
    }

    @Override
    public final String getVersion() {
        return version;
    }
}
