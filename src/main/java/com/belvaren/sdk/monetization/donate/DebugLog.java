/*
 * Keeps a support log of SDK events. Every entry point funnels into write, which formats one
 * tab-separated line and sends it to the Android log, and, given a context, appends it to a
 * private file. sendLogsToServer2 reads that whole file, posts it with device identifiers to the
 * server, and deletes it. One static lock guards the file, so appends from any thread never
 * interleave with the read, post and delete; entries written during an upload wait until it ends.
 */
package com.belvaren.sdk.monetization.donate;

import android.content.Context;
import android.util.Log;

import com.belvaren.sdk.monetization.DeviceInfo;
import com.belvaren.sdk.monetization.PaymentSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Transaction log of the SDK for developer support: each entry goes to the Android log and is
 * appended to a private file, which sendLogsToServer2 uploads to the monetization server and then
 * clears.
 */
public final class DebugLog {

    private static final String TAG = "MonetizationLog";
    private static final String FILE_NAME = "monetization_log";
    private static final Object fileLock = new Object();

    private final Context context;

    public DebugLog(Context context) {
        this.context = context;
    }

    /** A message that belongs to no payment system or transaction. */
    public static void logUnspecifiedTransaction(Context context, String message, boolean isError) {
        // Empty payment system and transaction fields keep the same column count as other entries.
        write(context, "", "", message, isError);
    }

    /** A message for a payment system and transaction given by name. */
    public static void logErrorTransactionLegacy(Context context, String paymentSystem, String transactionId, String message, boolean isError) {
        write(context, paymentSystem, transactionId, message, isError);
    }

    public static void logPaymentTransaction(Context context, PaymentSystem paymentSystem, String transactionId, String message, boolean isError) {
        // String.valueOf turns a null payment system into the text "null" instead of throwing.
        write(context, String.valueOf(paymentSystem), transactionId, message, isError);
    }

    public static void log(Context context, PaymentSystem paymentSystem, String transactionId, String message, boolean isError) {
        write(context, String.valueOf(paymentSystem), transactionId, message, isError);
    }

    private static void write(Context context, String paymentSystem, String transactionId, String message, boolean isError) {
        // Line format: GMT date, E or I, payment system, transaction id (empty when null), and the
        // message. Newlines become spaces, so each entry stays on one line of the file; a null
        // message is written as "null".
        String line = new Date().toGMTString() + "\t" + (isError ? "E" : "I") + "\t" + paymentSystem + "\t"
                + (transactionId != null ? transactionId : "") + "\t" + String.valueOf(message).replace('\n', ' ');
        if (isError) {
            Log.e(TAG, line);
        } else {
            Log.i(TAG, line);
        }
        // Without a context the entry goes to the Android log only.
        if (context == null) {
            return;
        }
        synchronized (fileLock) {
            try {
                // MODE_APPEND adds to the existing file and creates it on first use. The writer is
                // closed even if writing fails.
                OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput(FILE_NAME, Context.MODE_APPEND), "UTF-8");
                try {
                    writer.write(line);
                    writer.write('\n');
                } finally {
                    writer.close();
                }
            } catch (Exception e) {
                // A write failure is only logged, so logging never throws to the caller.
                Log.e(TAG, "unable to write log: " + e);
            }
        }
    }

    /**
     * Posts the collected entries (with device and promotion ids) to the server's log endpoint and
     * deletes them once the server answered. Nothing is sent when the log is empty.
     */
    public final void sendLogsToServer2() {
        synchronized (fileLock) {
            File file = context.getFileStreamPath(FILE_NAME);
            // A missing or empty file means no request is made.
            if (!file.exists() || file.length() == 0) {
                return;
            }
            StringBuilder text = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(FILE_NAME), "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        text.append(line).append('\n');
                    }
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "unable to read log: " + e);
                // If reading fails, the file is kept for a later upload.
                return;
            }
            DeviceInfo deviceInfo = new DeviceInfo(context);
            List params = new ArrayList();
            params.add(new BasicNameValuePair("imei", deviceInfo.getDeviceId2()));
            params.add(new BasicNameValuePair("MCC", deviceInfo.getMcc()));
            params.add(new BasicNameValuePair("MNC", deviceInfo.getMnc()));
            params.add(new BasicNameValuePair("account", deviceInfo.getAccountName("")));
            try {
                // A failing getPromotionId only drops this parameter; the upload still goes ahead.
                params.add(new BasicNameValuePair("promotion", deviceInfo.getPromotionId()));
            } catch (Exception e) {
                // sent without promotion id
            }
            params.add(new BasicNameValuePair("log", text.toString()));
            DeviceInfo.postForm(deviceInfo.getServerUrl() + "/api1/log/send_log", params);
            // The delete happens while the lock is still held, so no entry can be appended between
            // the read and the delete and then lost.
            context.deleteFile(FILE_NAME);
        }
    }
}
