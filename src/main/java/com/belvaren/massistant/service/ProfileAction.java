/*
 * Names four profile actions, with ERROR as a value alongside LOGIN, CREATE and MERGE.
 */
package com.belvaren.massistant.service;

public enum ProfileAction {
    LOGIN, CREATE, MERGE, ERROR
}
