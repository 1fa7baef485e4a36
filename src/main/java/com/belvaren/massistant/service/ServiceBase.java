/*
 * Base for assistant modules that keep state in preferences under keys prefixed with the module
 * name, such as "alarm.informed" for a module named "alarm". By default it supports one property,
 * "informed", and one method, "inform"; anything else throws ModuleException, so subclasses
 * override getProperty, setProperty and invoke for their own names. Calls from activities pass
 * through dispatchCall, dispatchArgs and dispatchValue before reaching invoke. markInformed stores
 * the flag and reports it to the registered RegistryListener and to the skill notifier, and
 * getValues and applyValues carry the same flag in a map.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.push.Push;
import com.belvaren.massistant.registry.Registry;
import com.belvaren.massistant.registry.RegistryListener;
import com.belvaren.massistant.skills.SkillInformedNotifier;
import com.belvaren.massistant.skills.variables.VariableType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ServiceBase extends BaseContextHolder implements Registry {

    protected RegistryListener listener = null;

    public MAssistantService assistantService;

    private SkillInformedNotifier preferences;

    private float scale;

    /**
     * The no-argument form leaves context, assistantService and the skill notifier null, so
     * isInformed, markInformed and the receiver helpers need the other constructor.
     */
    public ServiceBase() {super(null);}

    public ServiceBase(MAssistantService service) {
        super(service);
        assistantService = service;
        preferences = SkillInformedNotifier.getInstance(
            assistantService.getApplicationContext()
        );
        // getModuleName is called here, before subclass fields are initialised, so it must not
        // depend on them.
        preferences.putSkillName(getModuleName(), buildKey("informed"));
    }

    public abstract String getModuleName();

    protected final Intent registerReceiver2(BroadcastReceiver receiver, IntentFilter filter) {
        final Context appContext = context.getApplicationContext();
        // From API 33 a receiver of the app's own broadcasts is registered as not exported; API 34
        // refuses one registered without saying.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            return appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return appContext.registerReceiver(receiver, filter);
    }

    /**
     * A null receiver is skipped. unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, and that case is ignored.
     */
    protected final void unregisterReceiver2(BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (final IllegalArgumentException ignored) {}
        }
    }

    public void onStart() {}

    public void onInit() {}

    public void onEnable() {}

    public void onDisable() {}

    public void onStop() {}

    /**
     * Only "informed" returns a value; "enabled" and every other name throw.
     */
    public Object getProperty(String name) {
        if (name.equals("enabled")) {
            if (!(this instanceof Push)) {
                // falls through to the exception below
            }
        } else if (name.equals("informed")) {
            return isInformed();
        }
        throw new ModuleException(
            String.format("Getter for %s is NOT implemented in %s", name, getModuleName())
        );
    }

    public Object dispatchValue(Activity context, String propName, Object value) {
        return invoke(propName, value);
    }

    /**
     * The chain drops the variable name here, then every argument but the first, then the
     * activity: args {"a", "b"} reach invoke as (methodName, "a"), and null or empty args reach it
     * as null.
     */
    public Object dispatchCall(Activity context, String variableName, String methodName, Object[] args) {
        return dispatchArgs(context, methodName, args);
    }

    public Object dispatchArgs(Activity context, String methodName, Object[] args) {
        return dispatchValue(context, methodName, args != null && args.length > 0 ? args[0] : null);
    }

    /**
     * "inform" marks the module informed and returns TRUE; any other name throws.
     */
    public Object invoke(String methodName, Object arg) {
        if ("inform".equals(methodName)) {
            markInformed();
            return Boolean.TRUE;
        } else {
            throw new ModuleException(
                String.format(
                    "Method %s is NOT implemented in %s", methodName, getModuleName()
                )
            );
        }
    }

    public void setProperty(String name, Object value) {
        throw new ModuleException(
            String.format("Setter for %s is NOT implemented in %s", name, getModuleName())
        );
    }

    /**
     * Null here means the module declares no dependencies.
     */
    public List getDependencies() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Reads the "<module>.informed" flag from preferences, false when it was never set.
     */
    @Override
    public boolean isInformed() {
        final String key = buildKey("informed");
        PreferenceStore ps = PreferenceStore.getInstance(context);
        boolean result = ps.getBoolean(key, false);
        return result;
    }

    /**
     * The flag is stored first, so it is already in preferences when the registry listener and
     * then the notifier are told.
     */
    public void markInformed() {
        final String key = buildKey("informed");
        PreferenceStore ps = PreferenceStore.getInstance(context);
        ps.putBoolean(key, Boolean.valueOf(true));
        if (listener != null) {
            listener.onRegistryUpdated(this);
        }
        preferences.onValueChanged(key, Boolean.valueOf(true));
    }

    @Override
    public Map getValues() {
        final Map values = new HashMap();
        // The map holds the key only when the module is informed, e.g. {"alarm.informed": true};
        // otherwise it is empty.
        if (isInformed()) {
            values.put(buildKey("informed"), true);
        }
        return values;
    }

    @Override
    public void applyValues(Map values) {
        // Only the key's presence counts: a map holding it with false still marks the module
        // informed.
        if (values.keySet().contains(buildKey("informed"))) {
            markInformed();
        }
    }

    @Override
    public final void registerListener(RegistryListener listener) {
        this.listener = listener;
    }

    public VariableType getVariable(String varName) {
        return null;
    }

    @Override
    public final float getScale() {
        return scale;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Module "alarm" and name "informed" give "alarm.informed".
     */
    protected final String buildKey(String name) {
        return String.format("%s.%s", getModuleName(), name);
    }
}
