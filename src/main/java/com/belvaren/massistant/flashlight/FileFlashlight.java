/*
 * Switches the flash by writing a brightness value to a fixed sysfs file and reads the state back
 * from the same file. Enabling writes "126" and disabling writes "0"; any other non-empty first
 * line counts as on.
 */
package com.belvaren.massistant.flashlight;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class FileFlashlight implements FlashlightController {
    private static final String TAG = FileFlashlight.class.getSimpleName();

    private File brightnessFile;

    public FileFlashlight() {
        // The path is fixed, and isSupported checks that it exists before writing to it.
        brightnessFile = new File("/sys/devices/platform/flashlight.0/leds/flashlight/brightness");
    }

    @Override
    public final boolean isEnabled() {
        String brightness = readBrightness();
        // A missing or unreadable file yields null, so null and "0" both count as off.
        return brightness != null && brightness.length() > 0 && !"0".equals(brightness);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // The write result is ignored; isEnabled reports whether the write took effect.
        writeBrightness(enabled ? "126" : "0");
    }

    private String readBrightness() {
        String result = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(brightnessFile));
            // An empty file makes readLine return null, so trim throws and null is returned.
            result = reader.readLine().trim();
        } catch (Exception e) {
            // unreadable: null is returned
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        return result;
    }

    private boolean writeBrightness(String brightness) {
        boolean result = false;
        FileWriter writer = null;
        try {
            writer = new FileWriter(brightnessFile);
            writer.write(brightness);
            result = true;
        } catch (Exception e) {
            // unwritable: false is returned
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        return result;
    }

    @Override
    public final boolean isSupported(Context context) {
        boolean supported = brightnessFile.exists();
        if (supported) {
            // Support means a write really turns it on: the file is written, read back, then
            // switched off again, so probing briefly lights the flash.
            setEnabled(true);
            supported = isEnabled();
            setEnabled(false);
        }
        return supported;
    }

    @Override
    public final int getType() {
        return 2;
    }
}
