/*
 * Exposes a scale factor and a title for a service.
 */
package com.belvaren.massistant.service;

public interface ScaledTitled {

    float getScale();

    String getTitle();
}
