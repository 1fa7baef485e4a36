/*
 * Keeps a process-wide record of issued nonces: generateNonce draws a random long and records it,
 * isNonceKnown tests a value against the record, and removeNonce retires one so it cannot match
 * again.
 */
package com.belvaren.sdk.monetization.googleinapp;

import java.security.SecureRandom;
import java.util.HashSet;

/**
 * Nonces sent with Market requests; a purchase state change is accepted only with a nonce issued
 * here and not yet used.
 */
public final class NonceManager {

    private static final SecureRandom random = new SecureRandom();
    /**
     * Shared by all callers; every method synchronizes on the class because HashSet does no
     * locking of its own.
     */
    private static final HashSet<Long> knownNonces = new HashSet<Long>();

    private NonceManager() {
    }

    public static synchronized long generateNonce() {
        // If the same value comes up twice, the set still holds it once, and one removeNonce
        // retires it.
        long nonce = random.nextLong();
        knownNonces.add(Long.valueOf(nonce));
        return nonce;
    }

    public static synchronized void removeNonce(long nonce) {
        knownNonces.remove(Long.valueOf(nonce));
    }

    public static synchronized boolean isNonceKnown(long nonce) {
        return knownNonces.contains(Long.valueOf(nonce));
    }
}
