/*
 * Holds the one ScreenLightManager that getInstance returns, created on first use.
 */
package com.belvaren.massistant.flashlight;

final class InstanceHolder {
    static final ScreenLightManager instance = new ScreenLightManager();
}
