package com.belvaren.massistant.service.download;

/**
 * Type of downloaded resources: animations or voices
 */
public enum ResourceType {
    /**
     * Returned by getResourceType so callers can tell task kinds apart.
     */
    ANIMATION,
    VOICE
}
