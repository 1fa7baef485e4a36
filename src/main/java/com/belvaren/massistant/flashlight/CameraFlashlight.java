/*
 * Drives the flash through the legacy android.hardware.Camera API. setEnabled(true) opens a
 * camera, keeps it in the camera field, sets the flash mode and a preview size, starts the preview
 * and, where supported, autofocus. setEnabled(false) turns the flash off and releases that camera.
 * isSupported opens and releases its own camera.
 */
package com.belvaren.massistant.flashlight;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import java.util.List;

public class CameraFlashlight implements FlashlightController {
    /**
     * Devices whose Build.DEVICE is listed here get FLASH_MODE_ON instead of FLASH_MODE_TORCH.
     */
    private static final String[] DEVICES = {"GT-P1000"};

    private static final String TAG = CameraFlashlight.class.getSimpleName();

    private Camera camera;

    @Override
    public final boolean isSupported(Context context) {
        boolean supported = false;
        // Build.VERSION.SDK is the API level as a string; support needs level 8 or higher and a
        // non-null current flash mode.
        int version = Integer.parseInt(Build.VERSION.SDK);
        Camera camera = null;
        try {
            try {
                camera = Camera.open();
                supported = (version >= 8 && camera.getParameters().getFlashMode() != null);
            } finally {
                if (camera != null) camera.release();
            }
        } catch (Exception e) {
            // camera not available: not supported
        }
        return supported;
    }

    private static String getFlashMode() {
        String flashMode = Camera.Parameters.FLASH_MODE_TORCH;
        for (String device : DEVICES) {
            if (device.equals(Build.DEVICE)) {
                flashMode = Camera.Parameters.FLASH_MODE_ON;
                break;
            }
        }
        return flashMode;
    }

    @Override
    public final boolean isEnabled() {
        // Counts as enabled only while a camera is held and its flash mode equals the mode
        // getFlashMode picks for this device.
        return (camera != null) && getFlashMode().equals(camera.getParameters().getFlashMode());
    }

    @Override
    public final void setEnabled(boolean enabled) {
        Camera camera = this.camera;
        if (enabled) {
            if (camera == null) {
                try {
                    // The opened camera is stored in the field so that isEnabled and a later
                    // setEnabled(false) can reach it; if opening fails, nothing changes.
                    camera = this.camera = Camera.open();
                } catch (Exception e) {
                    return;
                }
            }
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(getFlashMode());

            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            if (sizes != null && !sizes.isEmpty()) {
                // Takes the first listed size; a null or empty list leaves the preview size
                // unchanged.
                Camera.Size size = sizes.get(0);
                params.setPreviewSize(size.width, size.height);
            }
            try {
                camera.setParameters(params);
                camera.startPreview();
            } catch (Exception e) {
                // On failure the camera stays open in the field, and setEnabled(false) releases
                // it.
                return;
            }

            boolean hasAutoFocus = false;
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null) {
                for (String mode : focusModes) {
                    if (Camera.Parameters.FOCUS_MODE_AUTO.equals(mode)) {
                        hasAutoFocus = true;
                        break;
                    }
                }
            }

            if (hasAutoFocus) {
                try {
                    camera.autoFocus(new AutoFocusListener(this));
                } catch (Exception e) {
                    // autofocus is optional
                }
            }
        } else {
            if (camera != null) {
                try {
                    Camera.Parameters params = camera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                } catch (Exception e) {
                    // camera is released below anyway
                } finally {
                    // The release and the cleared field run even when switching the flash off
                    // fails, so the next enable opens a fresh camera.
                    camera.release();
                    this.camera = null;
                }
            }
        }
    }

    @Override
    public final int getType() {
        return 3;
    }
}
