/*
 * Switches the flash through a hidden system hardware service reached by reflection. getService
 * looks the service up through android.os.ServiceManager and caches it. isEnabled and setEnabled
 * then call its getFlashlightEnabled and setFlashlightEnabled methods. Any reflection failure
 * counts as off or does nothing.
 */
package com.belvaren.massistant.flashlight;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;

import java.lang.reflect.Method;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class HardwareFlashlight implements FlashlightController {
    private static final String TAG = HardwareFlashlight.class.getSimpleName();

    private Object service;

    @Override
    public final boolean isSupported(Context context) {
        // Only API level 8 exactly is tried. Support means that after switching on, the state
        // reads back as on; the flash is then switched off again.
        if (Build.VERSION.SDK_INT == 8 && getService() != null) {
            setEnabled(true);
            boolean enabled = isEnabled();
            setEnabled(false);
            return enabled;
        }
        return false;
    }

    @Override
    public final boolean isEnabled() {
        try {
            Object service = getService();
            if (service != null) {
                Method method = service.getClass().getMethod("getFlashlightEnabled");
                // Unboxes the Boolean returned through reflection; a null result throws, is
                // caught, and reports off.
                boolean result = (Boolean) method.invoke(service);
                return result;
            }
        } catch (Exception e) {
            // reflection failed: reported as disabled
        }
        return false;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        try {
            Object service = getService();
            if (service != null) {
                Method method = service.getClass().getMethod("setFlashlightEnabled", boolean.class);
                method.invoke(service, enabled);
            }
        } catch (Exception e) {
            // reflection failed: nothing to switch
        }
    }

    @Override
    public final int getType() {
        return 4;
    }

    private Object getService() {
        try {
            // A failed lookup leaves the field null, so each later call tries again.
            if (service == null) {
                Class<?> serviceClasss = Class.forName("android.os.ServiceManager");
                Method method = serviceClasss.getMethod("getService", String.class);
                IBinder binder = (IBinder) method.invoke(serviceClasss, "hardware");

                Class<?> serviceStub = Class.forName("android.os.IHardwareService$Stub");
                method = serviceStub.getMethod("asInterface", android.os.IBinder.class);
                // asInterface wraps the raw binder in the service's interface object, whose
                // methods are then found by name.
                service = method.invoke(serviceStub, binder);
            }
        } catch (Exception e) {
            // hidden hardware service not available
        }
        return service;
    }
}
