/*
 * Three update actions: install and update, download updates, or check status.
 */
package com.belvaren.massistant.service;

enum UpdateAction {
    installAndUpdate, downloadUpdates, checkStatus
}
