/*
 * Base class for a module's push. Its constructor parses the push definition from an XML resource
 * into a PushInfo handed to BasePush, and the resource id also serves as the dialog id and the
 * notification id. Triggers, start and execute all lead to showNotification unless a subclass
 * overrides execute. Enabled state flows from setEnabled to onEnabledChanged, which stores the
 * preference and applies it; setOption, setProperty and loadSettings all route into that path, and
 * getSettingsMap with loadSettings let the registry save and restore the enabled and informed
 * flags.
 */
package com.belvaren.massistant.push;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.notifications.NotificationItem;
import com.belvaren.massistant.notifications.NotificationQueue;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.xml.PushHandler;
import com.belvaren.massistant.xml.XmlPullAttributes;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A push of an assistant module: its definition is the <Push> element of its dialog XML, its
 * settings are kept in preferences under prefKey names, and the module passes its "push.*"
 * properties and methods to it. When it runs it shows its notification unless a subclass does
 * something else.
 */
public abstract class Push extends BasePush {

    private static final String TAG = Push.class.getSimpleName();

    /** The module that owns this push. */
    protected final ServiceBase serviceBase;
    private final int xmlId;

    public Push(ServiceBase service, MAssistantService serviceController, int xmlResId) {
        // readInfo is static because it runs inside the super call, before any field of this
        // object is set; the second BasePush argument is passed as null.
        super(service.getModuleName(), null, serviceController,
                readInfo(serviceController.getResources(), xmlResId));
        this.serviceBase = service;
        this.xmlId = xmlResId;
    }

    /**
     * The first <Push> element of the XML. Without one the push gets an empty definition named
     * after the XML resource, so that its settings keys stay its own.
     */
    private static PushInfo readInfo(Resources resources, int xmlResId) {
        // Parser events are replayed into PushHandler: startDocument first, then start and end
        // tags in document order; text and other events are ignored.
        PushHandler handler = new PushHandler();
        handler.startDocument();
        XmlResourceParser parser = resources.getXml(xmlResId);
        try {
            XmlPullAttributes attributes = new XmlPullAttributes(parser, resources, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    handler.startElement(parser.getName(), attributes);
                } else if (eventType == XmlPullParser.END_TAG) {
                    handler.endElement(parser.getName());
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG, "can't read push " + xmlResId, e);
        } catch (IOException e) {
            Log.e(TAG, "can't read push " + xmlResId, e);
        } finally {
            parser.close();
        }
        List items = handler.getItems();
        // Only the first item counts and further <Push> elements are ignored; a null or empty item
        // list gives an empty PushInfo.
        PushInfo info = items != null && !items.isEmpty() ? (PushInfo) items.get(0) : null;
        if (info == null) {
            info = new PushInfo();
        }
        // For example, R.xml.speech_push without a name gets "speech_push", the resource's entry
        // name.
        if (info.getName() == null) {
            info.setName(resources.getResourceEntryName(xmlResId));
        }
        return info;
    }

    public int getXmlId() {
        return xmlId;
    }

    @Override
    public final int getDialogId() {
        return getXmlId();
    }

    /**
     * The action that identifies the push's alarm; null when the push has none of its own.
     */
    public String getAction() {
        return null;
    }

    /**
     * The alarm action, when a subclass supplies one, doubles as the id; otherwise BasePush's full
     * id is used.
     */
    @Override
    public final String getId() {
        String action = getAction();
        return action != null ? action : getFullId();
    }

    /**
     * The "dialog.state" that introduces the push.
     */
    public String getConnectKey() {
        return getDescription();
    }

    @Override
    public final String getTitle() {
        return getConnectKey();
    }

    @Override
    public final void handleTrigger() {
        execute();
    }

    public void start() {
        execute();
    }

    /**
     * Runs the push: shows its notification.
     */
    public void execute() {
        showNotification();
    }

    public final String getNotificationTicker() {
        return info.getTicker();
    }

    public final String getNotificationTitle() {
        return info.getNotificationTitle();
    }

    public final String getNotificationText() {
        return info.getNotificationText();
    }

    /**
     * Queues the notification of the definition; a tap opens the push's dialog. The item's id is
     * the dialog's XML id and its state "dialog.state", as MAssistantService and
     * NotificationManager.showNotificationAt read them.
     */
    public final void showNotification() {
        // Without its own action the notification gets a task action built from the full id, e.g.
        // full id "x" gives "com.belvaren.massistant.task.x".
        String action = getAction() != null ? getAction()
                : String.format("com.belvaren.massistant.task.%s", getFullId());
        NotificationItem notification = new NotificationItem(action, getXmlId());
        // Each text is expanded with VariableExpander against the context when the notification is
        // built, not when the definition is read.
        notification.setTicker(VariableExpander.expandText(context, getNotificationTicker()));
        notification.setTitle(VariableExpander.expandText(context, getNotificationTitle()));
        notification.setText(VariableExpander.expandText(context, getNotificationText()));
        SkillDefinition dialog = assistantService.getDialogById(getXmlId());
        // With no dialog registered under the XML id the state stays null; otherwise it is the
        // dialog's title and name joined by a dot.
        notification.setDialogState(dialog != null ? dialog.getTitle() + "." + dialog.getName() : null);
        notification.setPriority(info.getPriority());
        notification.setLifeTime(info.getLifetime());
        NotificationQueue.getInstance(assistantService).addNotification(notification);
    }

    /**
     * Logs a step of the push, such as "schedule", with the module that owns it.
     */
    protected final void reportEvent(String event, ServiceBase owner, Object value) {
        Log.d(TAG, String.format("%s.%s %s %s", owner.getModuleName(), getModuleName(), event,
                value));
    }

    @Override
    public void setEnabled(boolean enabled) {
        onEnabledChanged(enabled);
    }

    /**
     * Stores the new state, then schedules or cancels the push.
     */
    public void onEnabledChanged(boolean enabled) {
        // The current value is not checked first, so setting the same state again still writes the
        // preference and calls applyEnabled.
        storeBoolean(prefKey("enabled"), enabled);
        applyEnabled(Boolean.valueOf(enabled));
    }

    @Override
    public void onInit() {
        if (isEnabled()) {
            scheduleNext();
        }
    }

    public final void init() {
        onInit();
    }

    /**
     * Schedules the push again from its settings.
     */
    public final void refresh(boolean force) {
        reschedule();
    }

    public final void release() {
        dropAlarm();
    }

    /**
     * "enabled" and "informed" take "1"/"true" or a Boolean.
     */
    public void setOption(String key, Object value) {
        // A value whose text is "1", or "true" in any letter case, counts as on: Integer 1,
        // Boolean.TRUE and "TRUE" are on, while "yes" and 0 are off.
        boolean on = "1".equals(String.valueOf(value))
                || Boolean.valueOf(String.valueOf(value)).booleanValue();
        if ("enabled".equals(key)) {
            setEnabled(on);
        } else if ("informed".equals(key)) {
            // informed can only be set here, never cleared; an off value is ignored.
            if (on) {
                markInformed();
            }
        } else {
            // Other keys go straight to BasePush.setProperty; calling this class's setProperty
            // instead would loop back into setOption.
            super.setProperty(key, value);
        }
    }

    @Override
    public final void setProperty(String name, Object value) {
        setOption(name, value);
    }

    @Override
    public Object getProperty(String name) {
        if ("enabled".equals(name)) {
            return Boolean.valueOf(isEnabled());
        }
        return super.getProperty(name);
    }

    public final Object dispatchValue(String name, Object value) {
        return dispatchValue(null, name, value);
    }

    /**
     * The settings the registry keeps for this push.
     */
    public Map getSettingsMap() {
        // enabled is always present as "true" or "false"; informed is added only when set, so a
        // missing key means not informed.
        Map map = new HashMap();
        map.put(prefKey("enabled"), String.valueOf(isEnabled()));
        if (isInformed()) {
            map.put(prefKey("informed"), String.valueOf(true));
        }
        return map;
    }

    public void loadSettings(Map map) {
        if (map.containsKey(prefKey("enabled"))) {
            // Only text equal to "true" in any case turns the push on, so "1" gives false here,
            // unlike in setOption; a missing key leaves the state alone.
            setEnabled(Boolean.valueOf(String.valueOf(map.get(prefKey("enabled")))).booleanValue());
        }
        if (map.containsKey(prefKey("informed"))) {
            markInformed();
        }
    }

    @Override
    public final Map getValues() {
        return getSettingsMap();
    }

    @Override
    public final void applyValues(Map values) {
        loadSettings(values);
    }
}
