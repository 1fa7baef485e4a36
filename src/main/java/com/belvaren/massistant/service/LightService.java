/*
 * Exposes the screen light and the flashlight to script as module "lights". dispatchValue switches
 * them, and getProperty reports support and state as "true" or "false" strings. Other names go to
 * ServiceBase, and every flashlight call uses the one ScreenLightManager instance taken at
 * construction.
 */
package com.belvaren.massistant.service;

import android.app.Activity;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.flashlight.ScreenLightManager;

public class LightService extends ServiceBase {


    private final ScreenLightManager flashlightController = ScreenLightManager.getInstance();

    public LightService(MAssistantService service) {
        super(service);
    }

    @Override
    public Object dispatchValue(Activity activity, String methodName, Object params) {
        if ("turnOnScreenLight".equals(methodName)) {
            // The screen light is launched from an activity; without one the call returns false.
            if (activity != null) {
                ScreenLightManager.launchScreenLight(activity);
                return true;
            } else {
                return false;
            }
        } else if ("turnOnFlashlight".equals(methodName)) {
            // Returns TRUE without checking whether the flashlight actually turned on.
            flashlightController.turnOn(context);
            return Boolean.TRUE;
        } else if ("turnOffFlashlight".equals(methodName)) {
            flashlightController.turnOff(context);
             return Boolean.TRUE;
        } else {
            return super.dispatchValue(activity, methodName, params);
        }

    }

    @Override
    public Object getProperty(String name) {
        Object ret;
        if ("isFlashlightSupported".equals(name)) {
            // String.valueOf hands the script the text "true" or "false" rather than a Boolean.
            ret = String.valueOf(flashlightController.isSupported(context));
        } else if ("isFlashLightOn".equals(name)) {
            ret = String.valueOf(flashlightController.refreshState(context));
        } else {
            ret = super.getProperty(name);
        }
        return ret;
    }

    @Override
    public String getModuleName() {
        return "lights";
    }
}
