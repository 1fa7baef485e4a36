package com.belvaren.massistant.api;

import android.content.Context;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.PreferenceStore;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.util.Map;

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

    public static void start(Context context) throws Exception {
        newProcess();
        ApiStandIn.start(0);
        PreferenceStore prefs = PreferenceStore.getInstance(context);
        prefs.putString("profile_api_host", ApiStandIn.apiUrl());
        // the app has run in this domain before, so MAssistantService's start keeps the host
        prefs.putString("app_domain", context.getString(R.string.app_domain));
        for (Map.Entry<Object, Object> e : ApiStandIn.proxyProperties().entrySet()) {
            System.setProperty((String) e.getKey(), (String) e.getValue());
        }
    }

    /**
     * Logs in through the request queue and keeps the token where the app keeps it, as
     * ProfileService does with a LOGIN result.
     */
    public static String login(Context context) throws Exception {
        ApiResponse2 response = RequestManager.getInstance(context)
                .sendRequest(new ApiRequest(RequestType.LOGIN, "{}".getBytes()));
        String token = response.getJsonObject().getString("token");
        PreferenceStore.getInstance(context).putString("profileToken", token);
        return token;
    }

    public static void stop() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        ApiStandIn.stop();
        newProcess();
    }

    /**
     * Forgets every singleton of the app (a static field of a class holding an instance of that
     * class) and ends the old request dispatch thread.
     */
    static void newProcess() throws Exception {
        Field requestManager = RequestManager.class.getDeclaredField("instance");
        requestManager.setAccessible(true);
        RequestManager old = (RequestManager) requestManager.get(null);
        if (old != null) {
            Field thread = RequestManager.class.getDeclaredField("dispatchThread");
            thread.setAccessible(true);
            ((DispatchThread) thread.get(old)).handler.getLooper().quit();
        }
        File root = classesRoot();
        clear(root, new File(root, "com/belvaren/massistant"));
    }

    private static File classesRoot() throws URISyntaxException {
        String name = ApiClient.class.getName().replace('.', '/') + ".class";
        File file = new File(ApiClient.class.getClassLoader().getResource(name).toURI());
        return new File(file.getPath().substring(0, file.getPath().length() - name.length()));
    }

    private static void clear(File root, File dir) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clear(root, f);
            } else if (f.getName().endsWith(".class")) {
                String path = root.toURI().relativize(f.toURI()).getPath();
                Class<?> c = Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false,
                        ApiClient.class.getClassLoader());
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType() == c) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }
}
