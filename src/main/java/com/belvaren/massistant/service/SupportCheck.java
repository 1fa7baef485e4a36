/*
 * Single-constant enum whose isSupported constant is built with the value 0.
 */
package com.belvaren.massistant.service;

enum SupportCheck {
    isSupported(0);

    SupportCheck(int value) {
    }
}
