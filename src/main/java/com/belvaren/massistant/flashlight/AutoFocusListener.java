/*
 * Autofocus callback that CameraFlashlight passes to camera.autoFocus; it keeps nothing and
 * ignores each result.
 */
package com.belvaren.massistant.flashlight;

import android.hardware.Camera;

@SuppressWarnings("ResultOfMethodCallIgnored")
final class AutoFocusListener implements Camera.AutoFocusCallback {
    AutoFocusListener(CameraFlashlight flashlight) {
    }

    @Override
    public final void onAutoFocus(boolean b, Camera camera) {
    }
}
