package com.belvaren.massistant.remote;

/**
 * Selects which ConditionPatterns pattern RemoteRequest matches the command against.
 */
public enum RequestKind {
    REMOTE,
    REMOTE_GET,
    REMOTE_POST
}
