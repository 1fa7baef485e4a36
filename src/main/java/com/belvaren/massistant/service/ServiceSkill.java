/*
 * Lets modules query, show and toggle a skill without depending on the class that implements it.
 */
package com.belvaren.massistant.service;

/**
 * A skill as the modules see it: it can be shown once to the user (its informed flag), switched
 * active, hidden from lists and named by its full versioned id.
 */
public interface ServiceSkill {

    boolean isShown();

    void setActive(boolean active);

    boolean isVisible();

    String getFullId();
}
