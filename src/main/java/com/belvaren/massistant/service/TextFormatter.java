/*
 * Single-method interface that returns a string for a type string and a context object.
 */
package com.belvaren.massistant.service;

public interface TextFormatter {
    String format2(String type, Object context);
}
