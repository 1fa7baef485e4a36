/*
 * Runs the test resource script dialogs/engine.xml with StateMachine inside a started and bound
 * MAssistantService. The inner Screen is the SkillListener: it records each drawn state, echo and
 * transition mode, and keeps a stack of machines to model opening, switching and leaving dialogs.
 * A loopback HttpServer logs every request and answers two paths, which backs the script's remote
 * conditions. Setup runs in a fixed order: MediaPlayerService binding, service start and bind,
 * activity, HTTP server, script load, Screen. The script load needs the server's port, and Screen
 * needs the service. Each test seeds variables, starts a state, taps reactions by text and checks
 * labels, variables, intents or notifications.
 */
package com.belvaren.massistant.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.MediaPlayerService;
import com.belvaren.massistant.Result;
import com.belvaren.massistant.StringResourceIds;
import com.belvaren.massistant.animation.ListAnimationListener;
import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.skills.variables.VariableStore;
import com.belvaren.massistant.skills.variables.types.Time;
import com.belvaren.massistant.wardrobe.WardrobeActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The dialogue engine at work: the script dialogs/engine.xml of the test resources, read as a
 * skill's dialog is read, run by the StateMachine inside a started MAssistantService. Screen plays
 * Main's part.
 */
@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {

    private Application app;
    private ServiceController<MAssistantService> controller;
    private MAssistantService service;
    private Activity activity;
    private HttpServer server;
    /**
     * Filled on the HttpServer's own thread and read on the test thread, so each access is
     * synchronized on the list.
     */
    private final List<String> requests = new ArrayList<String>();
    private Screen screen;

    @Before
    public void startService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The player module binds MediaPlayerService; Robolectric hands a binder only when told.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, MediaPlayerService.class).setPackage(app.getPackageName()),
                new ComponentName(app, MediaPlayerService.class),
                Robolectric.setupService(MediaPlayerService.class).onBind(null));
        // The service gets created and sent a START command before anything binds. Its binder is
        // then mapped to the BIND intent so that MAssistantService.bind receives it.
        controller = Robolectric.buildService(MAssistantService.class,
                new Intent("com.belvaren.massistant.MAssistantService.START")).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.belvaren.massistant.MAssistantService.BIND").setClass(app, MAssistantService.class),
                new ComponentName(app, MAssistantService.class), controller.get().onBind(null));
        // Bound the way the app binds: delivered once the service has finished starting.
        final MAssistantService[] bound = new MAssistantService[1];
        // Binding delivers onServiceBound through the main looper, so await idles it until the
        // callback stores the service.
        MAssistantService.bind(app, new AlarmBaseCallback() {
            @Override
            public void connect() {
            }

            @Override
            public void onServiceBound(Result result) {
                bound[0] = result.getService();
            }
        });
        await(() -> bound[0] != null);
        service = bound[0];
        // A set-up Activity becomes the service's current activity; the "Exit" action in the
        // script finishes it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service.setCurrentActivity(activity);

        // Port 0 takes a free loopback port, and backlog 0 lets the system pick its default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Each request is logged as "METHOD URI BODY". A GET without a body therefore ends
            // with a space, e.g. "GET /humidity?city=red ".
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (requests) {
                requests.add(request);
            }
            String path = exchange.getRequestURI().getPath();
            // Only /weather and /humidity get a JSON reply with status 200. Any other path gets
            // 503 with length -1, meaning no body, which the script treats as a failed remote
            // condition.
            byte[] reply = path.equals("/weather") ? "{\"temp\":\"21\"}".getBytes()
                    : path.equals("/humidity") ? "{\"humid\":\"80\"}".getBytes() : null;
            exchange.sendResponseHeaders(reply == null ? 503 : 200, reply == null ? -1 : reply.length);
            if (reply != null) {
                exchange.getResponseBody().write(reply);
            }
            exchange.close();
        });
        server.start();
        // The script is loaded after server.start because its @PORT@ placeholders are replaced
        // with this server's port.
        loadScript("engine");
        screen = new Screen();
    }

    @After
    public void stop() {
        server.stop(0);
        controller.destroy();
    }

    private void loadScript(String skillId) throws Exception {
        StandIn.loadScript(service, skillId, server.getAddress().getPort());
    }

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 5 ms each round, so roughly five
     * seconds plus looper work. After a final idle, it fails the test if the condition still does
     * not hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private VariableStore store() {
        return service.getVariableStore();
    }

    /** Main's part: draws states, echoes choices and opens, switches and leaves dialogs. */
    final class Screen implements SkillListener, ListAnimationListener {
        /**
         * The machine whose transitions are drawn. The stack holds the machines that runDialog
         * suspended, newest last.
         */
        StateMachine machine;
        final LinkedList<StateMachine> stack = new LinkedList<StateMachine>();
        SkillConfig shown;
        final List<String> echoes = new ArrayList<String>();
        /**
         * Every transition mode the current machine reported, in order, including modes that
         * onTransition only records.
         */
        final List<Integer> modes = new ArrayList<Integer>();
        boolean ended;

        /**
         * A new StateMachine is built on the dialog registered under this name. A null state
         * starts the dialog at its first state, which is IDLE for engine.
         */
        void start(String dialog, String state) {
            machine = new StateMachine(service, this, store(), service.getDialog(dialog));
            machine.startWithState(state, this, -1, null);
        }

        String state() {
            return shown.getTitle() + "." + shown.getName();
        }

        String label() {
            return shown.getDescription();
        }

        /** Taps the reaction with this text, giving what was typed or picked. */
        void choose(String event, Object value) {
            for (Object entry : shown.getVariables().entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                if (event.equals(((SkillThread) e.getValue()).getText())) {
                    machine.goToStateByIndex((Integer) e.getKey(), value, true);
                    return;
                }
            }
            throw new AssertionError("no reaction " + event + " in " + state());
        }

        @Override
        public void onTransition(StateMachine from, SkillConfig data, int mode, int wait) {
            if (from != machine) {
                return;
            }
            modes.add(mode);
            if (mode == 0) {
                shown = data;
            } else if (mode == 2 || mode == 7) {
                if (mode == 2) {
                    stack.add(machine);
                } else {
                    stack.clear();
                }
                start(data.getTitle(), data.getName());
            } else if (mode == 1) {
                if (stack.isEmpty()) {
                    ended = true;
                } else {
                    machine = stack.removeLast();
                    machine.startWithState(machine.getCurrentId(), this, machine.getWaitState(), null);
                }
            }
        }

        @Override
        public void onEvent(String event) {
            echoes.add(event);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFail() {
        }

        @Override
        public void onMessage(String msg) {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onItemsLoaded(List items) {
        }

        @Override
        public void onComplete() {
        }
    }

    @Test
    public void startsAtIdleExpandsLabelAndRunsReactionActions() throws Exception {
        // The label expands name, formatted date and count. Count 2 appears as the word "two", and
        // the regex accepts either of two weather words.
        store().setValue("engine.name", "Ann");
        store().setValue("engine.count", 2);
        Calendar date = Calendar.getInstance();
        date.set(2024, Calendar.MARCH, 5, 10, 30);
        store().setValue("engine.date", date);

        screen.start("engine", null);
        assertEquals("engine.IDLE", screen.state());
        assertTrue(screen.label(), screen.label().matches("Hi Ann, 05\\.03\\.2024 (sunny|rainy), two"
                + " from com\\.belvaren\\.massistant at 5 March 2024, 10:30 AM"));

        // variable arithmetic and a module property set by assignment
        screen.choose("Copy", null);
        // The script's arithmetic takes the stored count of 2 to 7. The "Copy" tap is echoed
        // first, and the name ends up on the system clipboard.
        assertEquals("engine.COPIED", screen.state());
        assertEquals("Count is 7", screen.label());
        assertEquals("Copy", screen.echoes.get(0));
        assertEquals("Ann", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // a module method: the clipboard module fills a variable from the clipboard
        screen.choose("Paste", null);
        // The paste module fills engine.copy asynchronously, so the test waits instead of
        // asserting at once.
        await(() -> "Ann".equals(store().getValue("engine.copy")));
        assertEquals("engine.IDLE", screen.state());

        // runDialog opens another part and comes back to the reaction's target when it ends
        StateMachine first = screen.machine;
        screen.choose("Run", null);
        assertEquals("engine.OTHER", screen.state());
        assertEquals("Another part of the dialog", screen.label());
        screen.choose("Back", null);
        assertEquals(first, screen.machine);
        assertEquals("engine.IDLE", screen.state());

        // switchDialog replaces the dialog: leaving it ends the talk
        screen.choose("Switch", null);
        assertEquals("engine.OTHER", screen.state());
        assertTrue(screen.stack.isEmpty());
        screen.choose("Back", null);
        assertTrue(screen.ended);

        // a shipped dialog, read from its compiled resource at the service's start
        screen.start("about_me", null);
        await(() -> "about_me.MMOSEBEBEZMIKROFONA".equals(screen.state()));
        assertEquals(app.getString(StringResourceIds.about_me_start), screen.label());
    }

    @Test
    public void undefinedVariableRunsItsDefiningDialogAndReturns() throws Exception {
        // GREET uses engine.name, which no one set here, so the machine first runs the asking
        // state. The text entered there is stored and GREET is shown with it.
        screen.start("engine", "GREET");
        assertEquals("engine.ASK_NAME", screen.state());
        assertEquals("What is your name?", screen.label());
        assertEquals(ItemType.TEXT_EDIT, screen.shown.getType());

        screen.choose("OK", "Bob");
        assertEquals("Bob", store().getValue("engine.name"));
        assertEquals("engine.GREET", screen.state());
        assertEquals("Hello, Bob!", screen.label());
    }

    @Test
    public void inputStatesStoreWhatWasEnteredAndIfStatesPickTheirReaction() throws Exception {
        // A count of 9 drives the later branches: "By comparison" reaches MANY, and with a limit
        // of 10, "By two values" reaches FEW.
        store().setValue("engine.count", 9);
        screen.start("engine", "FORM_TEXT");
        screen.choose("OK", "red");
        assertEquals("engine.FORM_TWO", screen.state());
        // A multi-choice input is given as a String array. Only its first item, "one", is echoed,
        // while the label shows both.
        screen.choose("OK", new String[] {"one", "two"});
        assertEquals("engine.FORM_DATE", screen.state());
        Calendar date = Calendar.getInstance();
        date.set(2025, Calendar.DECEMBER, 31);
        screen.choose("OK", date);
        assertEquals("engine.FORM_TIME", screen.state());
        // A Time is built from seconds: 7 * 3600 + 45 * 60 = 27900, shown as "07:45".
        screen.choose("OK", new Time(7 * 3600 + 45 * 60));
        assertEquals("engine.SUMMARY", screen.state());
        assertEquals("red one two 31.12.2025 07:45", screen.label());
        // Echoes are the text value, the first chosen item and the date written out in words,
        // unlike the numeric date in the label.
        assertEquals(List.of("red", "one", "31 December 2025"), screen.echoes.subList(0, 3));

        screen.choose("By value", null);
        await(() -> "engine.RED".equals(screen.state()));
        screen.choose("OK", null);
        screen.choose("By comparison", null);
        await(() -> "engine.MANY".equals(screen.state()));
        screen.choose("OK", null);
        store().setValue("engine.limit", 10);
        screen.choose("By two values", null);
        await(() -> "engine.FEW".equals(screen.state()));
        screen.choose("OK", null);

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("clip");
        screen.choose("By method", null);
        await(() -> "engine.PASTED".equals(screen.state()));
        assertEquals("Pasted clip", screen.label());
    }

    @Test
    public void remoteConditionsCallTheUrlAndStoreTheReply() throws Exception {
        // The color value becomes the city parameter: in the POST JSON body for /weather and in
        // the query string for /humidity.
        store().setValue("engine.color", "red");
        screen.start("engine", "REMOTE");
        screen.choose("Post", null);
        await(() -> "engine.WEATHER".equals(screen.state()));
        assertEquals("21 degrees in red", screen.label());
        screen.choose("OK", null);
        screen.choose("Get", null);
        await(() -> "engine.HUMIDITY".equals(screen.state()));
        assertEquals("Humidity 80", screen.label());
        screen.choose("OK", null);
        // a server that fails takes the false branch and leaves the variables as they were
        screen.choose("Down", null);
        await(() -> "engine.OFFLINE".equals(screen.state()));
        assertEquals("80", store().getValue("engine.humid"));
        // The first two logged requests are the POST and GET above, in order; the list is locked
        // because the server thread wrote it.
        synchronized (requests) {
            assertEquals("POST /weather {\"city\":\"red\"}", requests.get(0));
            assertEquals("GET /humidity?city=red ", requests.get(1));
        }
    }

    @Test
    public void actionsStartWhatAndroidExpects() throws Exception {
        store().setValue("engine.name", "Ann");
        screen.start("engine", "ACTIONS");

        // Each tap starts one activity, and getNextStartedActivity takes them off the shadow's
        // queue in order. Every assertion thus checks the intent of the tap just before it.
        screen.choose("Call", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals(Uri.parse("tel:5550101"), intent.getData());

        screen.choose("Sms", null);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("smsto:5550102"), intent.getData());
        assertEquals("vnd.android-dir/mms-sms", intent.getType());
        assertEquals("Hi Ann", intent.getStringExtra("sms_body"));

        screen.choose("Mail", null);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals(Uri.parse("mailto:ann@localhost"), intent.getData());
        assertEquals("Hello", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("From Ann", intent.getStringExtra(Intent.EXTRA_TEXT));

        screen.choose("Url", null);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://localhost/page"), intent.getData());

        screen.choose("Contacts", null);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactsContract.Contacts.CONTENT_URI, intent.getData());

        screen.choose("Calls", null);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CallLog.Calls.CONTENT_URI, intent.getData());

        // The script posts its notification under id 42. Its content intent targets
        // MAssistantService and carries the state as "title.name".
        screen.choose("Notify", null);
        Notification notification = shadowOf((android.app.NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(42);
        assertNotNull(notification);
        assertEquals("Ticker", String.valueOf(notification.tickerText));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MAssistantService.class.getName(), tap.getComponent().getClassName());
        assertEquals("engine.ACTIONS", tap.getStringExtra("com.belvaren.everfriends.extra.STATE"));

        screen.choose("Home", null);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));

        assertFalse(activity.isFinishing());
        // Exit both finishes the current activity and ends the talk through mode 1 with an empty
        // stack.
        screen.choose("Exit", null);
        assertTrue(activity.isFinishing());
        assertTrue(screen.ended);
    }

    @Test
    public void moduleAndWindowActionsReachTheirComponents() throws Exception {
        store().setValue("engine.name", "Ann");
        store().setValue("engine.count", 3);
        // Services asked for during the service's start are drained, so the service queue after
        // "Play" holds only the player's intent.
        while (shadowOf(app).getNextStartedService() != null) {
            // services the start asked for
        }
        screen.start("engine", "MORE_ACTIONS");

        screen.choose("Window", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://localhost/doc"), intent.getData());
        assertEquals("Ann", intent.getStringExtra("who"));
        assertEquals(3, intent.getIntExtra("count", 0));

        screen.choose("Wardrobe", null);
        assertEquals(WardrobeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        screen.choose("Play", null);
        intent = shadowOf(app).getNextStartedService();
        assertEquals("com.belvaren.massistant.START_ACTION", intent.getAction());
        assertEquals("http://localhost/song.mp3", intent.getStringExtra("com.belvaren.massistant.URL"));
        screen.choose("Stop", null);
        assertEquals("com.belvaren.massistant.STOP_ACTION", shadowOf(app).getNextStoppedService().getAction());

        android.app.NotificationManager notifications =
                (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ongoing notification is posted under the hashCode of this task name, so the test
        // derives the same id to look it up and to check it is gone after "Hide".
        int id = "com.belvaren.massistant.task.timer".hashCode();
        screen.choose("Ongoing", null);
        Notification ongoing = shadowOf(notifications).getNotification(id);
        assertEquals("Timer", String.valueOf(ongoing.tickerText));
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        screen.choose("Hide", null);
        assertNull(shadowOf(notifications).getNotification(id));

        // without its name the state asks for it again
        screen.choose("Forget", null);
        assertNull(store().getValue("engine.name"));
        assertEquals("engine.ASK_NAME", screen.state());
    }

    @Test
    public void assignmentsShiftDatesAndTimesByTheirUnits() throws Exception {
        Calendar date = Calendar.getInstance();
        date.set(2024, Calendar.DECEMBER, 31);
        store().setValue("engine.date", date);
        // The time is stored as the text "23:45" and shown in HH:mm form next to the date.
        store().setValue("engine.time", "23:45");
        screen.start("engine", "SHIFT");
        assertEquals("31.12.2024 23:45", screen.label());
        // Adding 30 minutes to 23:45 gives 00:15 and moves the date to the next day. The label
        // then reads 00:15 on that new date.
        screen.choose("Later", null);
        assertEquals("01.01.2025 00:15", screen.label());
        // The next shift lands on 23:15 with the date unchanged, so the date and the time are
        // shifted separately by their own units.
        screen.choose("Earlier", null);
        assertEquals("01.01.2025 23:15", screen.label());
    }

    @Test
    public void observerStatePollsItsModuleUntilAReactionMatches() throws Exception {
        // The module polls on AsyncTask's pool. The completed-task count is saved so the wait can
        // tell when the first poll has finished and no task is running.
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = background.getCompletedTaskCount();
        screen.start("engine", "WATCH");
        // an empty clipboard answers false, which no reaction takes: the module asks again later
        await(() -> background.getCompletedTaskCount() > done && background.getActiveCount() == 0);
        assertEquals("engine.WATCH", screen.state());
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("later");
        // Advancing the main looper by five seconds runs the module's scheduled next poll, which
        // now finds text on the clipboard.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        await(() -> "engine.PASTED".equals(screen.state()));
        assertEquals("Pasted later", screen.label());
        // The move out of the watching state reports mode 4, which Screen only records.
        assertTrue(screen.modes.contains(4));
    }

    @Test
    public void reactListMakesOneReactionPerTableRow() throws Exception {
        // The pets variable holds a JSON table of two rows. reactList turns each row into a
        // reaction, and the state has one reaction besides, so three in all.
        store().setValue("engine.pets", "[{\"name\":\"Rex\",\"kind\":\"dog\"},{\"name\":\"Tom\",\"kind\":\"cat\"}]");
        screen.start("engine", "PETS");
        assertEquals("Tom is a cat", screen.label());
        assertEquals(3, screen.shown.getVariables().size());
        // Choosing the row's reaction by its name text carries that row's values into PICKED,
        // which shows the row's kind.
        screen.choose("Tom", null);
        assertEquals("engine.PICKED", screen.state());
        assertEquals("Picked a cat", screen.label());
    }

    @Test
    public void successAndFailKeepTheirReactionNumbersAndTheStateSoundPlays() throws Exception {
        // An empty temporary file serves as the state's sound. The media info provider gives every
        // source a duration of 100 ms and no preparation delay, so the shadow player can start it.
        File sound = File.createTempFile("sound", ".ogg");
        new FileOutputStream(sound).close();
        sound.deleteOnExit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        store().setValue("engine.sound", sound.getAbsolutePath());

        screen.start("engine", "NUMBERED");
        // Reaction indices come from the script: the success reaction keeps 42 and the fail
        // reaction keeps 43, while the plain reactions A and B are 1 and 2.
        Map reactions = screen.shown.getVariables();
        assertEquals("success", ((SkillThread) reactions.get(42)).getText());
        assertEquals("A", ((SkillThread) reactions.get(1)).getText());
        assertEquals("B", ((SkillThread) reactions.get(2)).getText());
        assertEquals("fail", ((SkillThread) reactions.get(43)).getText());
        StateMachine machine = screen.machine;
        await(() -> machine.mediaPlayer != null && machine.mediaPlayer.isPlaying());

        // Index 43 leads to FAILED. The state is started again before index 42 is used, because
        // the machine has already left NUMBERED.
        screen.machine.goToStateByIndex(43, null, false);
        assertEquals("engine.FAILED", screen.state());
        screen.start("engine", "NUMBERED");
        screen.machine.goToStateByIndex(42, null, false);
        assertEquals("engine.DONE", screen.state());
    }
}
