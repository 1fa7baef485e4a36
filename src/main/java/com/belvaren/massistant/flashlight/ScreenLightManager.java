/*
 * Chooses a flashlight backend for the device and switches it on and off, keeping its own enabled
 * flag. getController picks a backend by known device names or by probing each candidate's
 * isSupported, then caches a new instance of the chosen type. turnOn and turnOff call the backend
 * only when the flag changes, and refreshState resyncs the flag from the backend.
 */
package com.belvaren.massistant.flashlight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belvaren.massistant.ScreenLight;

public class ScreenLightManager {
    private static final String TAG = ScreenLightManager.class.getSimpleName();

    /**
     * Devices listed here are reported as unsupported without probing.
     */
    private static final String[] BLOCKED_DEVICES = {"MB526", "lgp970", "p970"};

    private FlashlightController controller;

    private boolean enabled = false;

    public static ScreenLightManager getInstance() {
        return InstanceHolder.instance;
    }

    public static void launchScreenLight(Activity activity) {
        Intent intent = new Intent(activity, ScreenLight.class);
        activity.startActivity(intent);
    }

    public final void turnOn(Context context) {
        // Skipped when already on, so repeated calls don't reach the backend; the flag is set even
        // when no backend exists.
        if (!enabled) {
            setFlashlight(context, true);
            enabled = true;
        }
    }

    public final void turnOff(Context context) {
        if (enabled) {
            setFlashlight(context, false);
            enabled = false;
        }
    }

    public final boolean refreshState(Context context) {
        boolean isEnabled = false;

        if (controller == null) {
            controller = getController(context);
        }
        if (controller != null) {
            isEnabled = controller.isEnabled();
        }
        // With no backend found, the flag becomes false.
        enabled = isEnabled;
        return isEnabled;
    }

    public final boolean isSupported(Context context) {
        boolean supported = false;

        boolean blocked = false;
        for (String device : BLOCKED_DEVICES) {
            if (device.equals(Build.DEVICE)) {
                blocked = true;
                break;
            }
        }

        if (!blocked) {
            // getController caches its result, so the probe runs only until a backend is found.
            if (getController(context) != null) {
                supported = true;
            }
        }

        return supported;
    }

    private static FlashlightController createController(int index) {
        FlashlightController controller = null;
        try {
            switch (index) {
                case 0:
                    controller = new FileFlashlight();
                    break;
                case 1:
                    controller = new CameraFlashlight();
                    break;
                case 2:
                    controller = new HardwareFlashlight();
                    break;
            }
        } catch (Exception e) {
            // creation failed: null is returned
        }
        return controller;
    }

    private synchronized void setFlashlight(Context context, boolean enabled) {
        FlashlightController controller = getController(context);
        if (controller != null) {
            controller.setEnabled(enabled);
        }
    }

    private FlashlightController getController(Context context) {
        if (controller == null) {
            // The check is repeated inside the class lock so that a caller who waited skips the
            // probe once another has set the field.
            synchronized (ScreenLightManager.class) {
                if (controller == null) {
                    FlashlightController controller = null;

                    if (Build.VERSION.SDK_INT >= 8
                            && ("sholes".equals(Build.DEVICE) || "shadow".equals(Build.BOARD) || "droid2".equals(Build.BOARD))) {
                        controller = new HardwareFlashlight();
                    } else if (Build.VERSION.SDK_INT >= 7 && ("U20a".equals(Build.DEVICE) || "E10a".equals(Build.DEVICE))) {
                        controller = new CameraFlashlight();
                    }

                    if (controller == null) {
                        // Candidates are tried in the order file, camera, hardware; index 3 yields
                        // null and is skipped.
                        for (int index = 0; index < 4; index++) {
                            FlashlightController current = createController(index);
                            // isSupported may briefly switch the flash on, since the file and
                            // hardware probes do so.
                            if (current != null && current.isSupported(context)) {
                                controller = current;
                                break;
                            }
                        }
                    }

                    // 2: file, 3: camera, 4: hardware
                    int type = (controller == null) ? -1 : controller.getType();
                    // The probed object is replaced by a fresh instance of the same type; when no
                    // backend is found, the field stays null and the next call probes again.
                    switch (type) {
                        case 2:
                            this.controller = new FileFlashlight();
                            break;
                        case 3:
                            this.controller = new CameraFlashlight();
                            break;
                        case 4:
                            this.controller = new HardwareFlashlight();
                            break;
                    }
                }
            }
        }
        return this.controller;
    }
}
