/*
 * Three availability states: available, not available, or not existing at all.
 */
package com.belvaren.massistant.service;

public enum AvailabilityStatus {

	available, not_available, not_exists;
}
