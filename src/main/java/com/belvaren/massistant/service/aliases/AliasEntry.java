/*
 * Pairs a configuration id with a character alias; AliasStore fills the package-private fields
 * directly.
 */
package com.belvaren.massistant.service.aliases;

public final class AliasEntry {
    long configurationId;
    String characterAlias;

    public final long getConfigurationId() {
        return configurationId;
    }

    public final String getCharacterAlias() {
        return characterAlias;
    }
}
