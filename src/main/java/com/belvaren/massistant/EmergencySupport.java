package com.belvaren.massistant;

/**
 * Marks the service module ("emergencyService") that reports a detected server failure and the
 * error page the server redirected to.
 */
public interface EmergencySupport {
}
