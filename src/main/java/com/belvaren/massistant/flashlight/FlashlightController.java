/*
 * Contract for the flashlight backends that ScreenLightManager probes and switches; getType
 * identifies the backend.
 */
package com.belvaren.massistant.flashlight;

import android.content.Context;

public interface FlashlightController {
    int getType();

    void setEnabled(boolean enabled);

    boolean isSupported(Context context);

    boolean isEnabled();
}
