/*
 * Keeps installed skills current with the server: checkForUpdates posts the device feature list,
 * parses the returned skill list and hands its ids to SkillManager as the allowed set. It then
 * downloads a zip for every skill whose server revision is newer than both the downloaded and
 * installed revisions. scheduleNextUpdate arms an AlarmManager alarm that fires the service intent
 * and stores the chosen time under NEXT_SKILL_UPDATE_TIME, which the next unforced check compares
 * against. When the network is missing, either step only sets retryPending, and onComplete then
 * restarts the service with the same intent. setIntent must be called before the first alarm is
 * scheduled, because the PendingIntent is built once from the intent held at that moment.
 */
package com.belvaren.massistant.skills;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.CacheManager;
import com.belvaren.massistant.api.RequestType;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.download.Downloader;
import com.belvaren.massistant.util.Callback;
import com.belvaren.massistant.util.ListHelper;
import com.belvaren.massistant.util.SharedSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillUpdater implements Callback {
    private static final String logTag = SkillUpdater.class.getSimpleName();

    private static SkillUpdater instance;

    private Context context;
    private PreferenceStore preferences;
    private CacheManager downloader;
    private Intent intent;
    /**
     * True while checkForUpdates is past its time check; volatile so isUpdating on another thread
     * sees it.
     */
    private volatile boolean updating;
    /**
     * Set when a pass or a schedule found no network; cleared at the start of every check and read
     * by onComplete.
     */
    private volatile boolean retryPending;
    private PendingIntent alarmIntent;
    private final SkillManager skillManager;

    private SkillUpdater(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context null");
        }

        this.context = context.getApplicationContext();
        this.preferences = PreferenceStore.getInstance(this.context);
        this.downloader = CacheManager.getInstance(this.context);
        // Empty placeholder until setIntent supplies the service intent used for alarms and
        // restarts.
        this.intent = new Intent();
        this.skillManager = SkillManager.getInstance(this.context);
    }

    public static SkillUpdater getInstance(Context context) {
        if (instance == null) {
            synchronized (SkillUpdater.class) {
                if (instance == null) {
                    instance = new SkillUpdater(context);
                }
            }
        }

        return instance;
    }

    public final void setIntent(Intent intent) {
        validateIntent(intent);
        this.intent = intent;
    }

    private void markPending() {
        retryPending = true;
    }

    public static void validateIntent(Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("intent null");
        }
    }

    /**
     * Synchronized, so passes never overlap. Returns true when skipped because the stored time has
     * not come, true after a full pass, and false when there is no network or the pass failed.
     */
    public final synchronized boolean checkForUpdates(boolean force) {
        boolean updated = false;
        retryPending = false;

        boolean mustRun = force;
        if (!mustRun) {
            Long nextSkillUpdate = preferences.getLong("NEXT_SKILL_UPDATE_TIME", -1l);
            // Runs when nothing is stored (-1) or the stored time has passed; e.g. stored 10:00
            // and now 09:30 skips the pass and re-arms the alarm for 10:00.
            mustRun = !(nextSkillUpdate != -1l && Calendar.getInstance(Locale.getDefault()).getTimeInMillis() < nextSkillUpdate);

            if (!mustRun) {
                scheduleNextUpdate(SkillUpdateEvent.NEXT_PLANNED_SKILL_UPDATE_RETRY);
                return true;
            }
        }

        updating = true;

        // No alarm is set here; the retry depends on onComplete seeing retryPending.
        if (!ArrayUtils.isNetworkAvailable(context)) {
            markPending();
            updating = false;
            return false;
        }

        try {
            List features = ListHelper.getFeatures(context);
            JSONArray featuresJson = new JSONArray(features);
            // The request body is the feature list serialized as a JSON array, encoded in the
            // platform default charset.
            byte[] data = featuresJson.toString().getBytes();

            List skills = parseSkills(downloader.fetch(new ApiRequest(RequestType.GET_SKILLS_LIST, data)).getJsonArray());

            // Allowed ids are set before any download, so a listed skill stays allowed even if its
            // download fails below.
            List allowedSkillIds = toSkillIds(skills);
            skillManager.setAllowedSkillIds(allowedSkillIds);

            for (Iterator i = skills.iterator(); i.hasNext();) {
                SkillEntry2 entry = (SkillEntry2) i.next();
                String skillId = entry.getSkillId();
                int serverRevision = entry.getRevision();
                int downloadedRevision = skillManager.getDownloadedRevision(skillId);
                int installedRevision = skillManager.getInstalledRevision(skillId);

                // Example: downloaded 3, installed 2 and server 3 is skipped; server 4 triggers a
                // download.
                if (Math.max(downloadedRevision, installedRevision) < serverRevision) {
                    String token = preferences.getProfileToken();
                    // A missing profile token ends the whole pass without scheduling anything, so
                    // the method returns false and this call sets no new alarm.
                    if (token == null) {
                        throw new SkillUpdateException(this);
                    }
                    File downloadFile = skillManager.getDownloadFile(skillId);
                    try {
                        Downloader.downloadToFile(this.context, entry.getUrl(), downloadFile.getAbsolutePath(), null,
                                token);
                        // The downloaded revision is recorded only after the download returns
                        // without IOException, so a failed file is fetched again on the next pass.
                        skillManager.setDownloadedRevision(skillId, serverRevision);
                    } catch (IOException e) {
                        // Either way the first failure stops the loop, so later skills in the list
                        // wait for the retry: 5 minutes when no skills are loaded yet, 30 minutes
                        // otherwise.
                        if (skillManager.getLoadedSkills().size() == 0) {
                            scheduleNextUpdate(SkillUpdateEvent.INITIAL_SKILL_DOWNLOAD_FAILED);
                            throw new SkillUpdateException(this);
                        } else {
                            // keep the skills we already have and retry later
                            scheduleNextUpdate(SkillUpdateEvent.DAILY_SKILL_DOWNLOAD_FAILED);
                            throw new SkillUpdateException(this);
                        }
                    }
                }
            }

            updated = true;
        } catch (ApiException2 e) {
            // With skills already loaded, an API failure moves the retry to the next day's window
            // instead of the short one.
            if (skillManager.getLoadedSkills().size() == 0) {
                // retry in 5 minutes
                scheduleNextUpdate(SkillUpdateEvent.INITIAL_GET_SKILL_INFO_FAILED);
            } else {
                scheduleNextUpdate(SkillUpdateEvent.DAILY_GET_SKILL_INFO);
            }

            updated = false;
        } catch (JSONException e) {
            // A malformed list, including an entry without a url, is retried in the next day's
            // window.
            scheduleNextUpdate(SkillUpdateEvent.DAILY_GET_SKILL_INFO);
            updated = false;
        } catch (SkillUpdateException e) {
        }

        // Only a complete pass schedules the daily check here; failures scheduled their own retry
        // in the catch blocks above, and the missing-token case schedules none.
        if (updated) {
            scheduleNextUpdate(SkillUpdateEvent.DAILY_GET_SKILL_INFO);
        }

        updating = false;

        return updated;
    }

    /**
     * Keeps the list order and any duplicate ids.
     */
    private static List toSkillIds(List skills) {
        List ret = new ArrayList(skills.size());
        for (Iterator i = skills.iterator(); i.hasNext();) {
            ret.add(((SkillEntry2) i.next()).getSkillId());
        }

        return ret;
    }

    /**
     * Objects with a missing or null id or revision are skipped. A non-object element or a missing
     * url throws JSONException and fails the whole list, and an empty id makes SkillEntry2 throw
     * IllegalArgumentException.
     */
    private static List parseSkills(JSONArray json) throws JSONException {
        List parsed = new ArrayList();

        for (int i = 0; i < json.length(); ++i) {
            JSONObject skillJson = json.getJSONObject(i);

            if (skillJson.isNull("id")) {
                continue;
            }

            String id = skillJson.getString("id");

            if (skillJson.isNull("revision")) {
                continue;
            }

            int revision = skillJson.getInt("revision");
            String url = skillJson.getString("url");

            parsed.add(new SkillEntry2(id, url, revision));
        }

        return parsed;
    }

    /**
     * Without network it only sets retryPending, leaving the previous alarm and stored time in
     * place.
     */
    private void scheduleNextUpdate(SkillUpdateEvent reason) {
        if (!ArrayUtils.isNetworkAvailable(context)) {
            markPending();
            return;
        }

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A next_skill_update_delay setting in seconds, with -1 meaning unset, overrides every
        // reason; e.g. 60 arms the alarm one minute from now.
        int delaySeconds = SharedSettings.getInstance(context).getInt("next_skill_update_delay", -1);

        if (delaySeconds == -1) {
            switch (reason) {
                case INITIAL_GET_SKILL_INFO_FAILED:
                case INITIAL_SKILL_DOWNLOAD_FAILED:
                    calendar.add(Calendar.MINUTE, 5);
                    break;
                case DAILY_GET_SKILL_INFO:
                    /*
                        random time between 09:00 and 21:00 of the next day
                     */
                    int n = new Random().nextInt(12 * 60);
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.add(Calendar.MINUTE, 9 * 60 + n);
                    break;
                case DAILY_SKILL_DOWNLOAD_FAILED:
                    calendar.add(Calendar.MINUTE, 30);
                    break;
                case NEXT_PLANNED_SKILL_UPDATE_RETRY:
                    // reusing the old calendar time to retry
                    calendar.setTimeInMillis(preferences.getLong("NEXT_SKILL_UPDATE_TIME",
                        calendar.getTimeInMillis()));
                    break;
                default:
                    return;
            }
        } else {
            calendar.add(Calendar.SECOND, delaySeconds);
        }

        long millis = calendar.getTimeInMillis();

        // Built once, with request code 0, from the intent held at the first schedule and then
        // reused, so later setIntent calls do not change the alarm's target.
        if (alarmIntent == null) {
            alarmIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // RTC does not wake the device; setting again with the same PendingIntent replaces the
        // earlier alarm.
        alarmManager.set(AlarmManager.RTC, millis, alarmIntent);

        // Stored so that an unforced checkForUpdates can tell whether the scheduled time has come.
        preferences.putLong("NEXT_SKILL_UPDATE_TIME", calendar.getTimeInMillis());
    }

    public final boolean isUpdating() {
        return updating;
    }

    @Override
    public final void onComplete() {
        if (retryPending) {
            context.startService(intent);
        }
    }
}
