/*
 * Readies and tears down the shared test setup for jobs run against ApiStandIn, and loads test
 * dialog scripts. start first resets the app's static singletons through newProcess, so
 * PreferenceStore.getInstance gives a fresh store. It then starts ApiStandIn, writes its URL into
 * "profile_api_host", copies its proxy properties into the JVM and swaps in a TLS socket factory
 * built from the configured trust store. stop clears those system properties, stops the server and
 * resets the singletons again. login and loadScript are used between the two and depend on the
 * service and preferences that start prepared.
 */
package com.belvaren.massistant.api;

import android.content.Context;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.Main;
import com.belvaren.massistant.service.tts.svox.InstalledPackagesStore;
import com.belvaren.massistant.service.tts.svox.SvoxEngine;
import com.belvaren.massistant.R;
import com.belvaren.massistant.localization.ResourceMapResolver;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.skills.definition.SkillParseResult;
import com.belvaren.massistant.xml.SkillXmlHandler;
import com.belvaren.massistant.xml.XmlMapParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

import standin.server.ApiStandIn;

/**
 * Shared by the tests that run jobs against the server stand-in: a fresh "process" (the app's
 * singletons forgotten, as Robolectric keeps static fields from test to test), the stand-in started
 * on a free loopback port, the app pointed at it through its own "profile_api_host" preference and
 * the outside hosts it names through the JVM's proxy settings.
 */
public final class StandIn {

    private StandIn() {
    }

    /**
     * Call order matters: newProcess must run before PreferenceStore.getInstance, or the
     * preferences of the previous test's singleton would be written. apiUrl is read only after
     * ApiStandIn.start(0) has picked its port.
     */
    public static void start(Context context) throws Exception {
        newProcess();
        ApiStandIn.start(0);
        PreferenceStore prefs = PreferenceStore.getInstance(context);
        prefs.putString("profile_api_host", ApiStandIn.apiUrl());
        // the app has run in this domain before, so MAssistantService's start keeps the host
        prefs.putString("app_domain", context.getString(R.string.app_domain));
        // Each entry of ApiStandIn.proxyProperties becomes a JVM system property. The casts assume
        // every key and value is a String; any other type throws ClassCastException.
        for (Map.Entry<Object, Object> e : ApiStandIn.proxyProperties().entrySet()) {
            System.setProperty((String) e.getKey(), (String) e.getValue());
        }
        trustStandIn();
    }

    /**
     * HTTPS connections trust the stand-in's certificate, as a phone trusts its own: the JVM reads
     * javax.net.ssl.trustStore only at its first HTTPS use, which an earlier test may have made.
     */
    private static void trustStandIn() throws Exception {
        // The trust store path and password come from the system properties
        // javax.net.ssl.trustStore and javax.net.ssl.trustStorePassword. If either is unset, the
        // path or toCharArray call fails before any socket factory is replaced.
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        // A null key manager and null random source leave the client with no certificate of its
        // own and the default SecureRandom. Only server checks change, through the factory's trust
        // managers.
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // HttpClient's https scheme (signpost's OAuth to Twitter) keeps the default factory of its first use
        org.robolectric.util.ReflectionHelpers.setField(org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(),
                "socketfactory", tls.getSocketFactory());
    }

    /**
     * Logs in through the request queue and keeps the token where the app keeps it, as
     * ProfileService does with a LOGIN result.
     */
    public static String login(Context context) throws Exception {
        // The LOGIN request carries the two-byte body "{}". The reply's JSON field "token" is
        // required, since getString throws if it is absent.
        ApiResponse2 response = RequestManager.getInstance(context)
                .sendRequest(new ApiRequest(RequestType.LOGIN, "{}".getBytes()));
        String token = response.getJsonObject().getString("token");
        PreferenceStore.getInstance(context).putString("profileToken", token);
        return token;
    }

    /**
     * The property clears and ApiStandIn.stop come before newProcess. Once the proxy is gone, the
     * next test starts from a fresh process state.
     */
    public static void stop() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("standin.registry");
        ApiStandIn.stop();
        newProcess();
    }

    /**
     * Reads a test script (dialogs/NAME.xml with its NAME_strings.xml) as SkillManager reads a
     * skill, and registers its dialog and variables the same way; @PORT@ becomes the given port.
     */
    public static void loadScript(MAssistantService service, String skillId, int port) throws Exception {
        // Both resources come from the test classpath under /dialogs/. The strings map feeds
        // ResourceMapResolver, so the SkillXmlHandler resolves the script's string references
        // against NAME_strings.xml.
        Map strings = XmlMapParser.parse2(StandIn.class.getResourceAsStream("/dialogs/" + skillId + "_strings.xml"));
        String text;
        try (InputStream in = StandIn.class.getResourceAsStream("/dialogs/" + skillId + ".xml")) {
            // The script is read as UTF-8 and every "@PORT@" is replaced textually before parsing.
            // For example, port 53211 turns a URL with "localhost:@PORT@" into "localhost:53211".
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("@PORT@", String.valueOf(port));
        }
        SkillParseResult result = new SkillParseResult();
        result.setSkillId(skillId);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness is switched on before the parser is made; SkillXmlHandler receives
        // namespace-aware callbacks.
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader(text)),
                new SkillXmlHandler(result, new ResourceMapResolver(strings)));
        // The first event of the parse becomes the dialog. Its title is set to the skill id, which
        // is what StateMachineTest's Screen.state puts before the state name, e.g. "engine.IDLE".
        SkillDefinition dialog = result.getFirstEvent();
        dialog.setTitle(skillId);
        service.registerDialog(skillId, dialog);
        // The store outlives a test; values left by an earlier one go with their definitions.
        service.getVariableStore().removeVariables(result.getVariables());
        service.getVariableStore().addVariables(result.getVariables());
    }

    /**
     * Forgets every singleton of the app (a static field of a class holding an instance of that
     * class) and ends the old request dispatch thread.
     */
    public static void newProcess() throws Exception {
        // RequestManager is handled apart from the generic clear: its dispatch thread's looper is
        // quit first. Otherwise the old thread would keep running after the singleton field is
        // nulled.
        Field requestManager = RequestManager.class.getDeclaredField("instance");
        requestManager.setAccessible(true);
        RequestManager old = (RequestManager) requestManager.get(null);
        if (old != null) {
            Field thread = RequestManager.class.getDeclaredField("dispatchThread");
            thread.setAccessible(true);
            ((DispatchThread) thread.get(old)).handler.getLooper().quit();
        }
        // Every class under com/belvaren/massistant in the compiled test classpath is scanned, so
        // new singletons there are reset without being listed here.
        File root = classesRoot();
        clear(root, new File(root, "com/belvaren/massistant"));
        Main.setStartDialogState(null); // the saved dialog state lives in memory only
        // the SVOX prompter and the list of installed voices are the process's too (its end shuts them)
        SvoxEngine.shutdown();
        // InstalledPackagesStore's static cache is set to null by reflection, as its type is not
        // the class itself and clear would skip it.
        Field installed = InstalledPackagesStore.class.getDeclaredField("cache");
        installed.setAccessible(true);
        installed.set(null, null);
    }

    /**
     * Strips the class's relative path from its file location to get the classpath root. For
     * example, ".../classes/com/belvaren/massistant/api/ApiClient.class" minus
     * "com/belvaren/massistant/api/ApiClient.class" leaves ".../classes/".
     */
    private static File classesRoot() throws URISyntaxException {
        String name = ApiClient.class.getName().replace('.', '/') + ".class";
        File file = new File(ApiClient.class.getClassLoader().getResource(name).toURI());
        return new File(file.getPath().substring(0, file.getPath().length() - name.length()));
    }

    /**
     * Walks the directory tree recursively. A missing or unreadable directory gives null from
     * listFiles and is skipped.
     */
    private static void clear(File root, File dir) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clear(root, f);
            } else if (f.getName().endsWith(".class")) {
                // The path relative to the root, minus its 6-character ".class" suffix and with
                // slashes turned to dots, is the binary class name; nested classes keep their "$"
                // part.
                String path = root.toURI().relativize(f.toURI()).getPath();
                // Loading with initialize set to false avoids running static initializers of
                // classes no test has touched yet.
                Class<?> c = Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false,
                        ApiClient.class.getClassLoader());
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    // Only fields that are static, not final and typed exactly as their own class
                    // are nulled. A singleton held through an interface or a subclass type is left
                    // as it is.
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType() == c) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }
}
