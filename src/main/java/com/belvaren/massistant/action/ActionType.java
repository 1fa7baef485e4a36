/*
 * Command kinds, each paired with the marker text that ActionFactory.findType searches for inside
 * a command string.
 */
package com.belvaren.massistant.action;

/**
 * Types of command.
 *
 */
public enum ActionType {
    SHOW_CONTACTS("showContacts"),
    SHOW_CALL_HISTORY("showCallHistory"),
    RESET_VARIABLE("resetVariable"),
    OPEN_WARDROBE("openWardrobe"),
    INNER_WEB_OPEN_URL("openwebpage"),
    START_PLAYBACK("startPlayback"),
    STOP_PLAYBACK("stopPlayback"),
    /**
     * These one-character markers match very broadly, so they sit after the named commands; "." is
     * last, so it only catches commands that no other marker matched.
     */
    SET_VALUE("="),
    EXIT("exit"),
    SHOW_HOME("home"),
    OPEN_URL("openurl"),
    SEND_MAIL("sendmail"),
    OPEN_WIN("startActivity"),
    CALL("call"),
    SMS("sms"),
    SHOW_NOTIFICATION("showNotification"),
    SHOW_ONGOING_NOTIFICATION("showOngoingNotification"),
    HIDE_ONGOING_NOTIFICATION("hideOngoingNotification"),
    EXECUTE_METHOD(".");

    private final String value;

    private ActionType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
