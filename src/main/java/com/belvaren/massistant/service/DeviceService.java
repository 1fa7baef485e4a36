/*
 * Reports the screen size in pixels for the "device" module. onStart reads the default display
 * metrics once, getProperty returns width and height as strings, and getVariable types both as
 * integers. Both read 0 before onStart runs.
 */
package com.belvaren.massistant.service;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.skills.variables.VariableType;

/**
 * Android device state controller
 *
 */
public class DeviceService extends ServiceBase
{
    private int screenWidth;
    private int screenHeight;

    public DeviceService(MAssistantService assistantService)
    {
        super(assistantService);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // get screen info
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public final Object getProperty(String variableName)
    {
        // Returned as a string even though getVariable declares the variable INTEGER.
        if ("width".equals(variableName))
            return String.valueOf(screenWidth);

        if ("height".equals(variableName))
            return String.valueOf(screenHeight);

        return super.getProperty(variableName);
    }

    @Override
    public final VariableType getVariable(String variableName)
    {
        if ("width".equals(variableName))
            return VariableType.INTEGER;

        if ("height".equals(variableName))
            return VariableType.INTEGER;

        return super.getVariable(variableName);
    }

    @Override
    public final String getModuleName()
    {
        return "device";
    }
}
