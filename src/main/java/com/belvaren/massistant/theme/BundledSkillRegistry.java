package com.belvaren.massistant.theme;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide holder of the themes parsed from R.xml.themes, with lookup by dialog name.
 */
public final class BundledSkillRegistry {

    private List themes;
    private Map themesByKey;

    // used by ThemeManagerHolder to create the single instance
    BundledSkillRegistry(byte byte0) {
        this();
    }

    private BundledSkillRegistry() {
    }

    public static BundledSkillRegistry getInstance() {
        // The holder class is initialized on first access, which creates the single instance
        // lazily and once.
        return ThemeManagerHolder.INSTANCE;
    }

    public final List getThemes() {
        return themes;
    }

    /**
     * Returns false when nothing was parsed. The lookup map from an earlier load is then left
     * unchanged.
     */
    public final boolean loadThemes(Context context) {
        themes = ThemeParser.parseThemes(context.getResources(), com.belvaren.massistant.R.xml.themes);
        boolean flag;
        if (themes != null && !themes.isEmpty()) {
            themesByKey = new HashMap();
            // every dialog name of a theme maps to that theme
            for (Theme theme : (List<Theme>) themes) {
                for (String dialog : (Set<String>) theme.getDialogs()) {
                    // A dialog listed under several themes maps to the theme parsed last.
                    themesByKey.put(dialog, theme);
                }
            }

            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    public final Theme getTheme(String key) {
        Theme theme = null;

        // Returns null until a load has succeeded.
        if (themesByKey != null && !themesByKey.isEmpty())
            theme = (Theme)themesByKey.get(key);

        return theme;
    }

    public final void clearDrawableCallbacks() {
        if (themesByKey != null && !themesByKey.isEmpty()) {
            for (Theme theme : (List<Theme>) themes) {
                // Detaching the callback stops each drawable from referring to the view that last
                // used it.
                theme.getIcon().setCallback(null);
            }
        }
    }
}
