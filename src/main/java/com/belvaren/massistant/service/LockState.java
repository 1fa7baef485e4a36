/*
 * Lists the lock states, with undefined as a third value besides locked and unlocked.
 */
package com.belvaren.massistant.service;

enum LockState {
    locked, unlocked, undefined
}
