/*
 * Drives MAssistantService under Robolectric against ApiStandIn and checks its server-facing jobs:
 * profile login and token reuse, the back-off after a failed login, a redirect error reaching the
 * emergency module, city normalization, and skill matching with downloads. startService boots the
 * service and pumps the main looper until isStarted is true, and stopService tears it down again.
 * Each test sends intents through deliver, which waits until the service's own handler thread has
 * worked through them. Assertions read ApiStandIn's request log and the values PreferenceStore
 * keeps, comparing slices of that log taken before and after each delivery.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.belvaren.massistant.account.billing.BillingException;
import com.belvaren.massistant.account.billing.BillingManager;
import com.belvaren.massistant.api.RequestError;
import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.api2.ErrorType;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.CityService;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.service.VoiceCommandService;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.skills.recognition.SkillResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.ApiStandIn;

/**
 * Jobs of MAssistantService's modules against the server stand-in: the profile login, the server's
 * error answers and the city names that the place search gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * The service answers this action by reading and writing the profile, so every test uses it to
     * cause server traffic.
     */
    private static final String UPDATE_PROFILE = "com.belvaren.massistant.ACTION_UPDATE_PROFILE";

    private final Application app = RuntimeEnvironment.getApplication();
    private MAssistantService service;
    private PreferenceStore prefs;
    /**
     * Start id for onStartCommand, pre-incremented so that each call gets a new id, beginning at
     * 1.
     */
    private int startId;

    @Before
    public void startService() throws Exception {
        // ApiStandIn is started before the store and the service exist, so the service's very
        // first requests already land in its log.
        StandIn.start(app);
        prefs = PreferenceStore.getInstance(app);
        prefs.putString("firstMeeting", "1"); // the first meeting is over
        // on a phone the display is there before the service's start thread asks for it
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The service binds MediaPlayerService, and Robolectric has no binder to hand back unless
        // one is registered, so the onBind result of a real instance is registered for this exact
        // intent.
        Intent bindPlayer = new Intent(app, MediaPlayerService.class).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindPlayer, bindPlayer.getComponent(),
                Robolectric.buildService(MediaPlayerService.class).create().get().onBind(bindPlayer));
        service = Robolectric.buildService(MAssistantService.class).create().get();
        // The start finishes asynchronously. The loop below idles the main looper in 50 ms slices
        // and sleeps briefly so background threads can progress, giving up after 60 s.
        service.onStartCommand(new Intent(app, MAssistantService.class), 0, ++startId);
        long end = System.currentTimeMillis() + 60000; // the first start in a run loads every script
        while (!service.isStarted() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        // Fails the setup itself rather than letting a test run against a half-started service.
        assertTrue(service.isStarted());
    }

    @After
    public void stopService() throws Exception {
        // The service is destroyed before ApiStandIn stops, so no test inherits either one from
        // the test before it.
        service.onDestroy();
        StandIn.stop();
    }

    private void deliver(String action) throws Exception {
        deliver(new Intent(app, MAssistantService.class).setAction(action));
    }

    /** Sends the intent to the service and waits until its handler thread has run it. */
    private void deliver(Intent intent) throws Exception {
        service.onStartCommand(intent, 0, ++startId);
        // The looper field is private in MAssistantService, so reflection reads it. A Runnable
        // posted to that looper runs only after everything queued before it, including the work
        // onStartCommand just queued for this intent.
        Field looper = MAssistantService.class.getDeclaredField("looper");
        looper.setAccessible(true);
        final AtomicBoolean done = new AtomicBoolean();
        new Handler((Looper) looper.get(service)).post(new Runnable() {
            public void run() {
                done.set(true);
            }
        });
        // At most 1200 rounds of about 55 ms each, roughly a minute. The main looper is idled
        // meanwhile, so callbacks that the worker waits on can still run.
        for (int i = 0; i < 1200 && !done.get(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        // False here means the handler thread did not reach the marker within the limit.
        assertTrue(done.get());
    }

    /**
     * Keeps only the profile endpoints from ApiStandIn's log, in order. Entries read "METHOD path"
     * with an optional status after them, such as "GET /v3/profile UNAUTHORIZED".
     */
    private static List<String> profileCalls() {
        List<String> calls = new ArrayList<String>();
        for (String request : ApiStandIn.requests()) {
            if (request.contains("/v3/profile")) {
                calls.add(request);
            }
        }
        return calls;
    }

    @Test
    public void logsInKeepsTheTokenLogsInAgainWhenUnauthorizedAndBacksOff() throws Exception {
        deliver(UPDATE_PROFILE); // the start may have logged in already: it asks for the voices' catalog
        String token = prefs.getProfileToken();
        assertNotNull(token);
        // the token is sent on: the stand-in answers only the tokens it gave out
        List<String> calls = profileCalls();
        // The login must appear somewhere in the log, and the update must end with the read
        // followed by the write.
        assertTrue(calls.indexOf("POST /v3/profile/loginb") >= 0);
        assertEquals(Arrays.asList("GET /v3/profile", "POST /v3/profile"), calls.subList(calls.size() - 2, calls.size()));

        // After forgetTokens the saved token is refused. before marks where the log slice for the
        // next delivery starts.
        ApiStandIn.forgetTokens();
        int before = calls.size();
        deliver(UPDATE_PROFILE);
        assertNotNull(prefs.getProfileToken());
        // A second login happened and its different token replaced the saved one.
        assertNotEquals(token, prefs.getProfileToken());
        calls = profileCalls();
        calls = calls.subList(before, calls.size());
        // The first call of the new slice went out with the stale token and was refused, and the
        // login comes after it, at an index above 0.
        assertEquals("GET /v3/profile UNAUTHORIZED", calls.get(0));
        assertTrue(calls.indexOf("POST /v3/profile/loginb") > 0);
        assertEquals(Arrays.asList("GET /v3/profile", "POST /v3/profile"), calls.subList(calls.size() - 2, calls.size()));

        // a failed login holds all calls back for ten times the last back-off
        ApiStandIn.setDown(true);
        // With no token the update has to log in first, and with the server down that login is
        // answered 503.
        prefs.remove2("profileToken");
        deliver(UPDATE_PROFILE);
        ApiStandIn.setDown(false);
        calls = profileCalls();
        assertEquals("POST /v3/profile/loginb 503", calls.get(calls.size() - 1));
        // A snapshot of the whole log. The next delivery must add nothing to it, which shows that
        // the back-off blocks every request, not only logins.
        List<String> requests = ApiStandIn.requests();
        long now = System.currentTimeMillis();
        deliver(UPDATE_PROFILE);
        assertEquals(requests, ApiStandIn.requests());
        assertNull(prefs.getProfileToken());
        // The stored back-off is 600000 ms, and serverNotAvailbleTime is an absolute time stamped
        // when the failed login happened, before now was read. For example, a failure 2 s before
        // now gives now + 598000, which falls inside the allowed 10 s window.
        assertEquals(Long.valueOf(600000L), prefs.getLong("min_login_ts", 0L));
        long until = prefs.getLong("serverNotAvailbleTime", -1L);
        assertTrue(until > now + 590000L && until <= now + 600000L);
    }

    @Test
    public void serverRedirectReachesTheEmergencyModule() throws Exception {
        deliver(UPDATE_PROFILE);
        BillingManager billing = BillingManager.getInstance(app);
        // The module is looked up by its registered name, and its properties are read after each
        // billing call.
        ServiceBase emergency = service.getService("emergencyService");
        // ApiStandIn now answers with a redirect to an error page, so refreshBalance must throw
        // instead of returning a balance.
        ApiStandIn.redirectTo("http://status.example/down.html");
        try {
            billing.refreshBalance();
            fail();
        } catch (BillingException e) {
            // The BillingException wraps a RequestError, and its response type says that a URL
            // should be shown.
            assertEquals(ErrorType.NOT_AVAILABLE_SEE_URL, ((RequestError) e.getCause()).getErrorResponse().getType());
        }
        // The emergency module recorded the failure and kept the URL that the redirect pointed to.
        assertEquals(Boolean.TRUE, emergency.getProperty("failureDetected"));
        assertEquals("http://status.example/down.html", emergency.getProperty("errorPageUrl"));

        // Clearing the redirect restores normal answers, and a successful call actively sets
        // failureDetected back to FALSE.
        ApiStandIn.redirectTo(null);
        assertEquals("0", billing.refreshBalance());
        assertEquals(Boolean.FALSE, emergency.getProperty("failureDetected"));
    }

    @Test
    public void cityIsNormalizedByThePlaceSearch() throws Exception {
        // The default locale is switched to ru_RU for the lookup and restored in finally, so later
        // tests in the same JVM keep their own locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ru", "RU"));
        try {
            CityService city = (CityService) service.getService("city");
            // A known English name maps to the Russian name, while a name outside the list comes
            // back with its leading word removed.
            assertEquals("Москва", city.normalizeCity("Moscow", "RU"));
            assertEquals("Тула", city.normalizeCity("город Тула", "RU")); // not in the list
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void phrasesAreRecognizedFromTheServedSkillsAndNewSkillsDownloaded() throws Exception {
        deliver(UPDATE_PROFILE);
        // findSkill matches the spoken variants against the skills the server served. "Hello
        // there" resolves to hello.IDLE with its reply.
        SkillResult hello = VoiceCommandService.findSkill(service, new ArrayList<String>(Arrays.asList("Hello there")));
        assertEquals("hello.IDLE", hello.state);
        assertEquals("Hello!", hello.reactText);

        // a skill that is not installed here: the match is dropped and the skills are updated
        while (shadowOf(app).getNextStartedService() != null) {
            // the services started so far are not looked at
        }
        // A phrase that the server matches to a skill not installed here yields null.
        assertNull(VoiceCommandService.findSkill(service, new ArrayList<String>(Arrays.asList("tell me a joke"))));
        String updates = "com.belvaren.massistant.service.SkillsService.ACTION_DOWNLOAD_SKILLS_UPDATES";
        Intent update;
        // Takes started services until the skills-update action turns up. null means the queue ran
        // out without it.
        do { // the payments SDK's thread may start its own service meanwhile
            update = shadowOf(app).getNextStartedService();
        } while (update != null && !updates.equals(update.getAction()));
        assertNotNull("the skills' update is started", update);
        // Running the update intent on the service downloads jokes.zip and records it as revision
        // 1.
        deliver(update);
        SkillManager skills = SkillManager.getInstance(app);
        assertEquals(1, skills.getDownloadedRevision("jokes"));
        assertTrue(ApiStandIn.requests().contains("GET /files/skills/jokes.zip"));
        // Installation is asked for, yet the skill's dialog entry must still be absent afterwards.
        deliver("com.belvaren.massistant.skills.SkillsManager.ACTION_INSTALL_SKILLS");
        // the stand-in signs nothing, so the skill it serves is never loaded
        assertFalse(service.hasDialogEntry("jokes.TELL"));
    }
}
