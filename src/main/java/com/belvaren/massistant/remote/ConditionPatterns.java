/*
 * Regexes for remote condition strings. Group 1 is the returns list and group 2 the backend name
 * or URL; for remote and remotepost, group 3 holds the arguments.
 */
package com.belvaren.massistant.remote;

import java.util.regex.Pattern;

public final class ConditionPatterns {

    /**
     * [returns]=remotepost("backend", [arguments])
     */
    public static final Pattern REMOTE_POST_PATTERN = Pattern.compile("\\[([^\\n]*)\\]=remotepost\\(\"([^\\n]+)\",[ ]*\\[([^\\n]+)\\]\\)");

    /**
     * [returns]=remote("backend", [arguments])
     */
    public static final Pattern REMOTE_CALL_PATTERN = Pattern.compile("\\[([^\\n]+)\\]=remote\\(\"([^\\n^,]+)\",[ ]*\\[([^\\n]+)\\]\\)");

    /**
     * [returns]=remoteget("url")
     */
    public static final Pattern REMOTE_GET_PATTERN = Pattern.compile("\\[([^\\n]*)\\]=remoteget\\(\"([^\\n]+)\"\\)");
}
