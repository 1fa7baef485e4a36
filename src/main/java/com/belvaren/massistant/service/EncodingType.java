/*
 * Single-value encoding type; the constructor's int argument is not stored.
 */
package com.belvaren.massistant.service;

enum EncodingType {
    encoded(0);

    EncodingType(int value) {}
}
