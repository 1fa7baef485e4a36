package com.belvaren.massistant.registry;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.ApiResponse2;
import com.belvaren.massistant.api.CacheManager;
import com.belvaren.massistant.api.RequestType;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.util.Callback;
import com.belvaren.massistant.util.SharedSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that pulls all variables into the registries and pushes changed registries back.
 * Pushes are timed by an alarm and a persisted next-push time.
 */
public class RegistrySync implements RegistryListener, Callback {

    private CacheManager requester;
    private PreferenceStore preferences;
    private AlarmManager alarmManager;
    private List registries;
    private List pendingRegistries;
    private Context appContext;
    private RegistryHelper helper;
    private volatile boolean syncing;
    private Intent pushIntent;
    private volatile boolean startPending = false;
    private RegistryEncoder encoder;
    private PendingIntent alarmIntent;

    /**
     * The first context creates the instance, and contexts passed later are ignored.
     */
    public static RegistrySync getInstance(Context ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException("ctx can't be null");
        }

        if (instance == null) {
            synchronized (RegistrySync.class) {
                if (instance == null) {
                    instance = new RegistrySync(ctx);
                }
            }
        }

        return instance;
    }

    private RegistrySync(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context null");
        }

        // Keeps the application context so the singleton holds no shorter-lived context.
        appContext = context.getApplicationContext();
        // Copy-on-write lists allow iteration during concurrent changes. Changes spanning both
        // lists lock pendingRegistries.
        registries = new CopyOnWriteArrayList();
        pendingRegistries = new CopyOnWriteArrayList();
        helper = new RegistryHelper();
        encoder = new RegistryEncoder();
        requester = CacheManager.getInstance(context);
        alarmManager = (AlarmManager)context.getSystemService("alarm");
        preferences = PreferenceStore.getInstance(context);
    }

    public final void addRegistry(Registry registry) {
        if (registry == null) {
            throw new IllegalArgumentException("registry can't be null");
        }
        // Adding a registry twice does nothing, so the listener is registered only once.
        if (registries.contains(registry)) {
            return;
        }

        registry.registerListener(this);
        registries.add(registry);
    }

    public final void removeRegistry(Registry registry) {
        if (registry == null) {
            throw new IllegalArgumentException("registry can't be null");
        }
        // Both lists change under one lock, so takePendingRegistries never sees a half-removed
        // registry.
        if (registries.contains(registry) || pendingRegistries.contains(registry)) {
            synchronized (pendingRegistries) {
                registries.remove(registry);
                pendingRegistries.remove(registry);
            }
        }
    }

    public final void clearRegistries() {
        synchronized (pendingRegistries) {
            registries.clear();
            pendingRegistries.clear();
        }
    }

    public final boolean pullRegistries() {
        // While this is set, onRegistryUpdated drops updates, so applying pulled values does not
        // schedule a push.
        syncing = true;

        boolean result;
        result = fetchAndApply();

        (new Object[1])[0] = Boolean.valueOf(result);
        syncing = false;
        return result;
    }

    private boolean fetchAndApply() {
        boolean result = false;

        ApiRequest request =
                new ApiRequest(RequestType.RETRIEVE_ALL_REGISTRY_VARIABLES);

        ApiResponse2 response;
        try {
            response = requester.fetch(request);
        } catch (ApiException2 e) {
            // A failed request returns false and leaves the pulled flag unchanged.
            return result;
        }

        if (response != null) {
            (new Object[1])[0] = response.getBody();
            Map stringStringMap;
            try {
                String content = response.getBody();
                // The expected shape is {"data":[{"key":...,"value":...}]}. A missing field
                // anywhere rejects the whole pull before any registry changes.
                if (content == null || content.length() == 0) {
                    throw new JSONException("jsonString can't be null or empty");
                }
                JSONArray data = new JSONObject(content).getJSONArray("data");

                (new Object[1])[0] = Integer.valueOf(data.length());

                // A later entry with the same key overwrites an earlier one.
                stringStringMap = new HashMap(data.length());
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    stringStringMap.put(obj.getString("key"), obj.getString("value"));
                }
            } catch (JSONException e) {
                return false;
            }

            for (Iterator iterator = registries.iterator(); iterator.hasNext();) {
                Registry registry = (Registry)iterator.next();
                registry.applyValues(stringStringMap);
            }

            // Set only after every registry has received the values.
            preferences.putBoolean("variable_registry_pulled",
                Boolean.valueOf(true));

            result = true;
        }


        return result;
    }

    public final void onRegistryUpdated(Registry registry) {
        if (syncing) return;

        if (registry == null) {
            throw new IllegalArgumentException("registry can't be null");
        }

        // Unknown registries and registries already pending are ignored, so repeated updates
        // schedule only once.
        if (!registries.contains(registry)) {
            return;
        }

        if (pendingRegistries.contains(registry)) {
            return;
        }

        synchronized (pendingRegistries) {
            pendingRegistries.add(registry);
        }
        // The state stays "not pushed" until a push succeeds.
        preferences.putBoolean("registry_pushed",
                Boolean.valueOf(false));
        SharedSettings sharedSettings =
                SharedSettings.getInstance(appContext);

        int delay = sharedSettings
        .getInt("variable_registry_push_delay", -1);

        // without a configured delay, push somewhere between 2 and 5 hours later
        if (delay < 0) {
            Random r = new Random();
            // nextInt gives 0 to 10799, plus 7200, so the delay is 7200 to 17999 seconds.
            delay = r.nextInt(10800) + 7200;
        }
        (new Object[1])[0] = Integer.valueOf(delay);

        // An earlier stored time is kept, so a new update never postpones a push that is already
        // scheduled.
        scheduleNextPush(delay);
    }

    public final void pushRegistries() {
        long nextPushTime =
                preferences.getLong("next_registry_push_time", -1L);

        // On an early wake-up, the alarm is re-armed for the stored time instead of pushing.
        if (Calendar.getInstance(Locale.getDefault()).getTimeInMillis() < nextPushTime) {
            scheduleNextPush(-1);

        } else {


            // With nothing pending, all registries are taken, so a push without an earlier update
            // sends everything.
            List pending = takePendingRegistries();
            (new Object[1])[0] = Integer.valueOf(pending.size());

            Map variables = new HashMap();

            (new Object[1])[0] = Integer.valueOf(pending.size());
            for (Iterator iterator = pending.iterator(); iterator.hasNext();) {
                Registry registry = (Registry) iterator.next();
                variables.putAll(registry.getValues());
            }
            (new Object[1])[0] = Integer.valueOf(variables.size());

            // The registries taken are not put back, and the stored time and pushed flag are left
            // as they were.
            if (variables.size() == 0) {
                return;
            }

            // Clearing the stored time makes the next schedule compute a fresh time instead of
            // keeping this past one.
            preferences.remove2("next_registry_push_time");
            preferences.putBoolean("registry_pushed", Boolean.valueOf(false));

            if (!com.common.util.ArrayUtils.isNetworkAvailable(appContext)) {
                // onComplete starts the push intent again once this flag is set.
                startPending = true;
            } else {
                boolean result = pushValues(variables);

                (new Object[1])[0] = Boolean.valueOf(result);
                if (result) {
                    // A success resets the backoff to 60 seconds.
                    retryDelaySeconds = 60;
                    preferences.putBoolean("registry_pushed", Boolean.valueOf(true));

                } else {
                    // On failure, the taken registries return to pending, skipping any that were
                    // re-added in the meantime.
                    synchronized (pendingRegistries) {
                        for (Iterator iterator = pending.iterator(); iterator.hasNext();) {
                            Registry registry = (Registry)iterator.next();
                            if (!pendingRegistries.contains(registry)) {
                                pendingRegistries.add(registry);
                            }
                        }
                    }
                    if (!com.common.util.ArrayUtils.isNetworkAvailable(appContext)) {
                        startPending = true;
                    } else {
                        // The delay grows tenfold up to four hours, so the first retry waits 600
                        // seconds, then 6000, then 14400.
                        retryDelaySeconds =
                                Math.min(10 * retryDelaySeconds, 14400);

                        scheduleNextPush(retryDelaySeconds);
                    }
                }
            }
        }
    }

    /**
     * Returns a copy. The lock makes the read-and-clear atomic against concurrent updates.
     */
    private List takePendingRegistries() {
        ArrayList pending = new ArrayList();
        synchronized (pendingRegistries) {
            if (pendingRegistries.size() == 0) {
                pending.addAll(registries);
            } else {
                pending.addAll(pendingRegistries);
                pendingRegistries.clear();
            }
        }

        return pending;
    }

    private boolean pushValues(Map variables) {
        boolean result = false;

        byte[] json;
        try {
            json = RegistryEncoder.toJsonBytes(variables);
        } catch (Exception e) {
            return result;
        }

        String str = new String(json);

        ApiRequest request = new ApiRequest(RequestType.PUSH_REGISTRY_VARIALBES, json);

        ApiResponse2 response;
        try {
            response = requester.fetch(request);
        } catch (ApiException2 e) {
            return result;
        }
        if (response == null) {
            return result;
        }


        // Decoded with the platform default charset.
        str = new String(response.getContentBytes());
        (new Object[1])[0] = str;

        try {
            if (str == null || str.length() == 0) {
                throw new JSONException("jsonString can't be null or empty");
            }
            // A push counts as successful only if "data" holds the inserted, deleted and updated
            // fields.
            JSONObject data = new JSONObject(str).getJSONObject("data");

            (new Object[1])[0] = Integer.valueOf(data.length());

            Map map = new HashMap(data.length());
            map.put("inserted", data.getString("inserted"));
            map.put("deleted", data.getString("deleted"));
            map.put("updated", data.getString("updated"));

            result = true;
        } catch (JSONException e) {
            // a response that cannot be parsed counts as a failed push
        }

        return result;
    }

    public final void onComplete() {
        // pushIntent must have been set before this runs.
        if (startPending) {
            startPending = false;
            appContext.startService(pushIntent);
        }
    }

    /**
     * Static, so the backoff lasts for the life of the process but not across restarts.
     */
    private static int retryDelaySeconds = 60;
    private static RegistrySync instance;
    private static final String TAG = RegistrySync.class.getSimpleName();


    /**
     * A delay of zero or more means that many seconds from now, unless an earlier time is stored.
     * A negative delay reuses the stored time, or 30 seconds from now if none is stored.
     */
    private void scheduleNextPush(int delay) {
        long nextPushTime = preferences.getLong("next_registry_push_time", -1L);

        Calendar cal = Calendar.getInstance(Locale.getDefault());
        if (delay >= 0) {
            cal.add(Calendar.SECOND, delay);
            if (nextPushTime != -1L) {
                // an earlier push is already scheduled, keep it
                if (nextPushTime <= cal.getTimeInMillis()) {
                    cal.setTimeInMillis(nextPushTime);

                    (new Object[1])[0] = DateFormat.format("yyy-MMM-dd hh:mm:ss aa", cal);
                    if (nextPushTime > Calendar.getInstance(Locale.getDefault()).getTimeInMillis()) {
                        return;
                    }
                }
            }
        } else if (nextPushTime == -1L) {
            cal.add(Calendar.SECOND, 30);
        } else {
            cal.setTimeInMillis(nextPushTime);
        }

        Calendar now = Calendar.getInstance(Locale.getDefault());
        // A time already past becomes now plus 30 seconds, so the alarm is never set in the past.
        if (now.getTimeInMillis() > cal.getTimeInMillis()) {
            now.add(Calendar.SECOND, 30);
            cal.setTimeInMillis(now.getTimeInMillis());
        }

        (new Object[1])[0] = DateFormat.format("yyy-MMM-dd hh:mm:ss aa", Calendar.getInstance());
        (new Object[1])[0] = DateFormat.format("yyy-MMM-dd hh:mm:ss aa", cal);

        // Stored so that pushRegistries can recognise an early wake-up.
        preferences.putLong("next_registry_push_time",
                Long.valueOf(cal.getTimeInMillis()));

        // RTC does not wake the device. Because the PendingIntent is the same, this replaces any
        // earlier alarm.
        alarmManager.set(AlarmManager.RTC, cal.getTimeInMillis(), getAlarmPendingIntent());
    }

    private PendingIntent getAlarmPendingIntent() {


        if (alarmIntent == null)
        {
            // 0x8000000 is FLAG_UPDATE_CURRENT. The result is cached, so an intent set after the
            // first schedule is not used here.
            alarmIntent =	PendingIntent.getService(appContext, 0,	pushIntent, 0x8000000);
            return alarmIntent;
        }

        return alarmIntent;
    }

    public final void setPushIntent(Intent intent) {
        pushIntent = intent;
    }

    public final boolean isPushed() {
        // Returns true when no update has ever been recorded.
        return preferences.getBoolean("registry_pushed", true);
    }

    public final boolean isPulled() {
        // Stays false until a pull succeeds.
        return preferences.getBoolean("variable_registry_pulled", false);
    }
}
