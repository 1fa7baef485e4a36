/*
 * Receives the install referrer broadcast, saves the raw referrer to two private files, then hands
 * the same intent to each tracking receiver in turn on the calling thread. The static helpers
 * test, read and delete those files and the cmreferer file written for CreativeMobileReceiver.
 * File errors are swallowed, so a failure shows up only as false, an empty string or a missing
 * file.
 */
package com.belvaren.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.apps.analytics.AnalyticsReceiver;
import com.metago.installtracker.ReferrerReceiver;
import com.tapjoy.TapjoyReferralTracker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class RefererReciever extends BroadcastReceiver {
    
    private final static String logTag = RefererReciever.class.getSimpleName();
    
    /**
     * A saved referrer counts as present exactly when the file exists in the app's private files
     * directory.
     */
    public static boolean hasFreferrer(Context context) {
        return fileExists(context, "freferrer");
    }
    
    /**
     * Returns the first line, URI-decoded, so "a%3Db" reads back as "a=b"; a missing or unreadable
     * file gives an empty string.
     */
    public static String getFreferrer(Context context) {
        return Uri.decode(readFile(context, "freferrer"));
    }
    
    public static void clearFreferrer(Context context) {
        try {
            context.deleteFile("freferrer");
        } catch (Exception e) {
            // ignore
        }
    }
    
    public static boolean hasSreferrer(Context context) {
        return fileExists(context, "sreferrer");
    }
    
    public static String getSreferrer(Context context) {
        return Uri.decode(readFile(context, "sreferrer"));
    }
    
    public static void clearSreferrer(Context context) {
        try {
            context.deleteFile("sreferrer");
        } catch (Exception e) {
            // ignore
        }
    }
    
    public static boolean hasCmreferer(Context context) {
        return fileExists(context, "cmreferer");
    }
    
    public static void clearCmreferer(Context context) {
        try {
            context.deleteFile("cmreferer");
        } catch (Exception e) {
            // ignore
        }
    }
    
    public static void saveCmreferer(Context context, String referrer) {
        writeFile(context, "cmreferer", referrer);
    }
    
    /**
     * getFileStreamPath resolves the name inside the app's private files directory; any exception
     * counts as absent.
     */
    private static boolean fileExists(Context context, String name) {
        boolean result;
        try {
            result = context.getFileStreamPath(name).exists();
        } catch (Exception x) {
            result = false;
        }
        return result;
    }
    
    /**
     * Only the first line is returned, and readLine gives null for an empty file. The reader is
     * closed in finally on every path.
     */
    private static String readFile(Context context, String name) {
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(context.openFileInput(name)));
            return r.readLine();
        } catch (Exception e) {
            return "";
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void writeFile(Context context, String name, String content) {
        BufferedWriter w = null;
        try {
            // Mode 0 is private and replaces any existing content; a null content is written as
            // the text "null" by Writer.append.
            w = new BufferedWriter(new OutputStreamWriter(context.openFileOutput(name, 0)));
            w.append(content);
        } catch (Exception e) {
            // ignore
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        // first try to get referrer
        final String referrer = intent.getExtras().getString("referrer");
        
        // The files are written before any receiver runs, so they are kept even if a later
        // receiver throws; such an exception skips every receiver after it.
        writeFile(context, "freferrer", referrer);
        writeFile(context, "sreferrer", referrer);
        
        // AnalyticsReceiver
        AnalyticsReceiver r = new AnalyticsReceiver();
        r.onReceive(context, intent);
        
        // Mdotm
        MdotmReceiver n = new MdotmReceiver();
        // Each receiver is a fresh instance, so its one-shot request thread has not been started
        // yet.
        n.onReceive(context, intent);

        // TapJoy
        TapjoyReferralTracker t = new TapjoyReferralTracker();
        t.onReceive(context, intent);
        
        // CreativeMobile
        CreativeMobileReceiver cm = new CreativeMobileReceiver();
        cm.onReceive(context, intent);

        // SponsorPay
        SponsorPayReceiver sp = new SponsorPayReceiver();
        sp.onReceive(context, intent);
        
        // Alawar
        AlawarReceiver alawar = new AlawarReceiver();
        alawar.onReceive(context, intent);
        
        // Metago
        ReferrerReceiver oldMetagoReceiver = new ReferrerReceiver();
        oldMetagoReceiver.onReceive(context, intent);
        
        // clear any abort flag so the broadcast goes on to other receivers
        clearAbortBroadcast();
    }
}
