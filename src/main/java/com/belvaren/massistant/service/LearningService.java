/*
 * Runs a timed learning session that unlocks a locked skill. Script code reads and writes the
 * current, new and learned skill through getProperty and setProperty, and drives the session
 * through dispatchValue. "retrieveCurrentProductInfo" looks up the catalog product for the current
 * skill. "start" builds a CountdownTimer sized from the skill's learning time and shows a
 * foreground progress notification, and "stop" or "unlock" end the session. completeLearning
 * registers the skill, moves it into learnedSkill, swaps the progress notification for a
 * completion notice and refreshes the learning push; learningPush is only created in onStart, so
 * that must run first.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.notifications.DefaultProgressNotificationManager;
import com.belvaren.massistant.push.LearningPush;
import com.belvaren.massistant.service.catalog.CatalogProduct;
import com.belvaren.massistant.service.catalog.ProductNotFoundException;
import com.belvaren.massistant.skills.BundledSkill;
import com.belvaren.massistant.skills.Skill;
import com.belvaren.massistant.skills.SkillEntry;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.skills.variables.VariableStore;
import com.belvaren.massistant.util.TimeFormatter;

public class LearningService  extends ServiceBase implements ServiceInterface {

    private static final String TAG = LearningService.class.getSimpleName();

    /**
     * Non-null only while a session runs. The same object is removed from the handler as a posted
     * task and is registered as the SCREEN_ON receiver.
     */
    CountdownTimer countdownTimer;
    Handler handler;

    private LearningPush learningPush;

    private long startTime;
    /**
     * Field initializers run after super(service), so assistantService is already set here.
     * Tapping the progress notification reopens the learning dialog in state
     * LEARNING_PROGRESS_FROM_NOTIFICATION.
     */
    private DefaultProgressNotificationManager progressNotification =
            new DefaultProgressNotificationManager(assistantService, createPendingIntent(R.xml.learning, "LEARNING_PROGRESS_FROM_NOTIFICATION", null),
                    assistantService.getString(R.string.learning_progress_ticker));

    /**
     * Volatile, so a write on one thread is seen by reads on another; getProperty copies it to a
     * local before use.
     */
    volatile SkillEntry currentSkill;
    CatalogProduct currentProduct;

    private volatile SkillEntry newSkill;
    private volatile SkillEntry learnedSkill;

    /**
     * Only the most recently registered listener is kept.
     */
    ObserverListener listener;

    // Constructor //////////////////////////////////////////////////////////////////////////////

    public LearningService(MAssistantService service) {
       super(service);
        handler =  assistantService.getMainHandler();

    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // ServiceBase overrides
    /////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onStart() {
        super.onStart();
        learningPush = new LearningPush(this, assistantService);
        learningPush.init();
    }

    @Override
    public String getModuleName() {
        return "learning";
    }

    @Override
    public Object getProperty(String name) {
        // Exact names return the SkillEntry itself. A prefixed name such as "currentSkill.title"
        // drops the prefix and one separator character, leaving "title", which getSkillField
        // resolves.
        Object ret = null;
        if ("currentSkill".equals(name)) {
            ret = currentSkill;
        } else if ("newSkill".equals(name)) {
            ret = newSkill;
        } else if (name.startsWith("currentSkill")) {
            // skip the prefix and the separator after it
            String field = new String(name.substring("currentSkill".length() + 1));
            SkillEntry skill = currentSkill;
            // Description and price come from the catalog product only after
            // retrieveCurrentProductInfo has loaded it; otherwise they fall through to the skill's
            // own fields.
            if ("description".equals(field) && currentProduct != null) {
                ret =  currentProduct.getDescription();
            } else if ("price".equals(field) && currentProduct != null) {
                ret =  Integer.valueOf(currentProduct.getPrice());
            } else if ("product".equals(field)) {
                ret =  currentProduct;
            } else {
                ret =  getSkillField(skill, field, "currentSkill");
            }
        } else if (name.startsWith("newSkill")) {
            String field = new String(name.substring("newSkill".length() + 1));
            SkillEntry skill = newSkill;
            ret =  getSkillField(skill, field, "newSkill");
        } else if (name.startsWith("learnedSkill")) {
            String field = new String(name.substring("learnedSkill".length() + 1));
            // A null learnedSkill gives null here, while the other prefixes get "" from
            // getSkillField for a null skill.
            ret = learnedSkill != null ? getSkillField(learnedSkill, field, "newSkill") : null;
        } else {
            ret =  super.getProperty(name);
        }
        return ret;
    }

    @Override
    public void setProperty(String name, Object val) {
        // A SkillEntry replaces the skill, a value whose string form is empty clears it, and any
        // other value leaves it unchanged. Null does not clear, since String.valueOf(null) is
        // "null". Names other than these three are ignored rather than passed to the superclass.
        if ("currentSkill".equals(name)) {
            if (val instanceof SkillEntry) {
                currentSkill = (SkillEntry)val;
            } else if (TextUtils.isEmpty(String.valueOf(val))) {
                currentSkill = null;
            }
        } else if ("newSkill".equals(name)) {
            if (val instanceof SkillEntry) {
                newSkill = (SkillEntry)val;
            } else if (TextUtils.isEmpty(String.valueOf(val))) {
                newSkill = null;
            }
        } else if ("currentSkillId".equals(name)) {
            // The value must be a String; the skill is resolved by id through SkillManager.
            String skillId = (String)val;
            currentSkill = SkillManager.getInstance(assistantService.getApplicationContext()).getSkill(skillId);
        }
    }

    @Override
    public Object dispatchValue(Activity activity, String method, Object params) {
        if ("retrieveCurrentProductInfo".equals(method)) {
            // A missing skill, a missing alias or a ProductNotFoundException all record
            // "unsolvable_error" with the error service.
            if (currentSkill != null && !TextUtils.isEmpty(getEduProductAlias(currentSkill))) {
                CatalogService catalog = (CatalogService) assistantService.getService("catalog");
                try {
                    currentProduct = catalog.findProduct(getEduProductAlias(currentSkill));
                } catch (ProductNotFoundException e) {
                    assistantService.getErrorService().saveLastCode("unsolvable_error");
                }
                return currentProduct != null;
            } else {
                assistantService.getErrorService().saveLastCode("unsolvable_error");
                return false;
            }
        } else if ("start".equals(method)) {
            // startTime is the base time the progress notification shows; the initial 0 of 0
            // renders as "0%".
            startTime = System.currentTimeMillis();
            updateProgress(context.getString(R.string.learning_progress_title), 0, 0);
            int eduTime = getEduTime(currentSkill);
            // Converts seconds to milliseconds, e.g. an eduTime of 90 gives a 90000 ms timer. This
            // expects currentSkill to be set.
            countdownTimer = new CountdownTimer(this, eduTime * 1000);
            return countdownTimer.start();
        } else if ("stop".equals(method)) {
            // With no timer running, "stop" still returns TRUE; the current skill and product are
            // kept.
            if (countdownTimer != null) {
                countdownTimer.stop();
                countdownTimer = null;
            }
            return Boolean.TRUE;
        } else if ("unlock".equals(method)) {
            // Unlocks at once, whatever time is left on the timer.
            completeLearning();
            return Boolean.TRUE;
        }

        return super.dispatchValue(activity, method, params);
    }

    /**
     * A null skill gives "" for any field, and an unknown field name gives null.
     */
    private Object getSkillField(SkillEntry skill, String name, String prefix) {
        Object ret = null;
        if (skill== null)
            ret = "";
        else  if ("id".equals(name)) {
            ret = skill.getSkillId();
        } else if ("title".equals(name)) {
            ret =  skill.getDescription();
        } else if ("eduTime".equals(name)) {
            // The seconds value is turned into readable duration text.
            ret = TimeFormatter.formatDuration(assistantService.getResources(), getEduTime(skill));
        } else if ("productAlias".equals(name)) {
            ret = getEduProductAlias(skill);
        } else if ("learningCompleteDescription".equals(name)) {
            VariableStore store = VariableStore.getInstance(context);
            // Per-skill key built from the skill id and the field name; when it is absent the
            // result is "".
            String key = VariableStore.join(skill.getSkillId(), "learningCompleteDescription");
            if (store.contains(key)) {
                ret = store.getValue(key);
            } else {
                ret = "";
            }
        } else if ("image".equals(name)) {
            ret = skill instanceof Skill ? ((Skill) skill).getIconUrl() : null;
        } else if ("dialog".equals(name)) {
            // the dialog that opens the skill, as Main.launchSkill opens it
            ret = skill instanceof BundledSkill ? ((BundledSkill) skill).getUrl() : skill.getSkillId();
        }
        return ret;
    }

    /**
     * The learning time in seconds: a skill package's eduTime; a bundled skill (a theme) has
     * none, and learns for its required level.
     */
    private static int getEduTime(SkillEntry skill) {
        // A Skill's own eduTime is used, otherwise the entry's required level; a null value
        // becomes 0.
        Integer eduTime = skill instanceof Skill ? ((Skill) skill).getEduTime() : skill.getRequiredLevel();
        return eduTime != null ? eduTime.intValue() : 0;
    }

    private static String getEduProductAlias(SkillEntry skill) {
        // Only Skill packages carry a product alias, so for other entries
        // retrieveCurrentProductInfo fails.
        return skill instanceof Skill ? ((Skill) skill).getEduProductAlias() : null;
    }

    /**
     * The locked skill picked in the dock: a skill package or a bundled skill.
     */
    public void setNewSkill(SkillEntry skillDef) {
        newSkill = skillDef;
    }

    public void setLearnedSkill(SkillEntry skillDef) {
        learnedSkill = skillDef;
    }

    @Override
    public void registerObserver(ObserverListener listener, String varname) {
        // varname is not read; a new listener replaces the previous one.
        this.listener = listener;
    }

    @Override
    public void unregisterObserver() {
        listener = null;
    }

    @Override
    public ServiceStatus[] getSkillStatuses() {
        // Reports the countdown progress (of 100), or 0 when no timer is running.
        return new ServiceStatus[] {
                new ServiceStatus(100,
                        countdownTimer != null ? countdownTimer.getProgress() : 0)
        };
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    /////////////////////////////////////////////////////////////////////////////////////////////

    private PendingIntent createPendingIntent(int resId, String state, String learnedSkillId) {
        // Targets MAssistantService and starts the dialog from XML resource resId in the given
        // state. With a learnedSkillId, the intent also carries the learned-skill category and id;
        // request code and flags are both 0.
        Intent intent = new Intent(assistantService, MAssistantService.class);
        intent.setAction("com.belvaren.everfriends.action.START_DIALOG");
        intent.addCategory("com.belvaren.massistant.MAssistantService.CATEGORY_MAIN");
        intent.putExtra("EXTRA_START_XML_ID", resId);
        intent.putExtra("com.belvaren.everfriends.extra.STATE", state);
        intent.setFlags(0);
        if (learnedSkillId != null) {
            intent.addCategory("com.belvaren.massistant.SKILL_LEARNED");
            intent.putExtra("com.belvaren.massistant.extra.EXTRA_LEARNED_SKILL_ID", learnedSkillId);
        }
        // unique data, so that the pending intent is not reused
        intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        return PendingIntent.getService(assistantService, 0, intent, 0);
    }

    void registerScreenReceiver() {
        if (countdownTimer != null) {
            // Registered only while a timer exists, so the timer receives SCREEN_ON broadcasts.
            assistantService.registerReceiver(countdownTimer, new IntentFilter("android.intent.action.SCREEN_ON"));
        }
    }

    void updateProgress(String title, int max, int progress) {
        // Integer percent, e.g. progress 30 of max 120 gives 30*100/120 = 25, shown as "25%"; a
        // max of 0 gives "0%" instead of dividing by zero.
        String percMsg = String.format("%d%%", max == 0 ? 0 : progress * 100 / max);
        // Foreground id 5 is the same id completeLearning removes, so each update replaces the
        // same notification.
        assistantService.addForeground(5, progressNotification.createProgressNotification(startTime, max, progress, title, percMsg));
    }

    void cancelLearning() {
        // Unregistering must come before nulling the timer, because unregisterScreenReceiver does
        // nothing once countdownTimer is null.
        unregisterScreenReceiver();
        countdownTimer = null;
        currentSkill = null;
        currentProduct = null;
    }

    @Override
    public void onStop() {
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
    }

    /**
     * Synchronized, so concurrent calls run one after the other; the second finds currentSkill
     * null and posts no notice.
     */
    synchronized final void completeLearning() {
        unregisterScreenReceiver();

        if (countdownTimer != null) {
            // Drops any pending posts of the timer from the main handler so it does not fire after
            // completion.
            handler.removeCallbacks(countdownTimer);
            countdownTimer = null;
        }

        if (currentSkill != null) {
            // Unlocks the skill (its informed flag stored, false): a flag set true here would make
            // NotificationCancelReceiver cancel the completion notice posted below; opening the
            // skill sets it true.
            currentSkill.register();
            learnedSkill = currentSkill;
            String title = context.getString(R.string.learning_complete_ticker);
            String description = String.format(context.getString(R.string.learning_complete_title_format),
                    learnedSkill.getDescription());
            String text = context.getString(R.string.learning_complete_text);
            PendingIntent pendingIntent = createPendingIntent(R.xml.learning, "LEARNING_FINISH_LOAD", learnedSkill.getSkillId());
            // The id comes from the skill id's hashCode, so a repeat for the same skill replaces
            // its notice while other skills get their own.
            progressNotification.showNotification(learnedSkill.getSkillId().hashCode(), title, description, text, pendingIntent);
            // remove the learning progress notification
            assistantService.removeForeground(5);
            currentSkill = null;
            currentProduct = null;

            // refresh learning push
            learningPush.refresh(false);
        }
    }

    final void unregisterScreenReceiver() {
            if (countdownTimer != null) {
                try {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that was
                    // never registered, e.g. when registerScreenReceiver did not run; any
                    // exception is swallowed.
                    assistantService.unregisterReceiver(countdownTimer);
                } catch (Exception e) {
                    // ignore
                }
            }
    }
}
