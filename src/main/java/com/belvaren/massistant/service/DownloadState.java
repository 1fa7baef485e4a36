/*
 * States of the download service, each printed by toString as its lowercase label, for example
 * WAIT_INET as "waiting_for_inet".
 */
package com.belvaren.massistant.service;

enum DownloadState {

    IDLE("idle"), WAIT_INET("waiting_for_inet"), WAIT_WIFI(
        "waiting_for_wifi"), FINISHED("finished"), RUNNING(
        "running"), PAUSED("paused"), ERROR("error");

    private String label;

    DownloadState(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }

}
