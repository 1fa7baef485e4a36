/*
 * Downloads a voice archive into external cache, unpacks it into the voice dir and reports through
 * the Downloader notify methods. A service thread runs VoiceHandler, and each control method posts
 * one of its message codes. MSG_START and MSG_RESUME spawn a VoiceDownloadThread, which resumes
 * the download from downloadedBytes and unzips it; for voices without a package name it also
 * installs the license and config files. Progress is half archive bytes over sizeBytes and half
 * unpacked bytes over totalSize. The volatile flags let the handler stop a worker between chunks.
 */
package com.belvaren.massistant.service.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvaren.massistant.R;
import com.belvaren.massistant.service.catalog.CatalogItem;
import com.belvaren.massistant.service.catalog.Voice;
import com.belvaren.massistant.service.tts.svox.InstalledPackagesStore;
import com.belvaren.massistant.util.StorageDirs;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Represents task of downloading of voices
 */
public class VoiceDownloadTask extends Downloader implements Runnable {

    /** Download address of the voice archive */
    final String packageId;

    /** Voice info to be downloaded */
    final Voice voiceInfo;

    /** Size of the zip file in bytes */
    final int sizeBytes;

    /**
     * Archive bytes received so far; this is also the resume offset handed to each new worker.
     */
    volatile int downloadedBytes = 0;
    /**
     * Bytes written while unzipping, counted by VoiceProgressListener.
     */
    volatile int unpackedBytes = 0;

    /** Current handler service */
    Handler handler;

    /** Download error */
    DownloadError error;

    /** Size of the unpacked files. Needed for showing download progress*/
    int totalSize = 1;

    /**
     * Starts below 0 so that the first computed progress, even 0, is reported.
     */
    int lastProgress = -1;

    /**
     * paused and cancelled are written on the handler thread and read by the worker's listener
     * between chunks; running is true only while a worker's run() is active.
     */
    volatile boolean paused;
    volatile boolean cancelled;
    volatile boolean running;

    final Context context;

    /** Path to cache of the temporary files (zip) */
    final String zipPath;

    /** Path to voice data */
    final String voiceDir;

    /** Path to the application files dir */
    final String filesDir;

    /**
     * Released by run() once handler exists; the constructor waits on it.
     */
    private final CountDownLatch readyLatch = new CountDownLatch(1);

    /**
     * Written by the handler and the worker; stop() also writes it from the caller's thread.
     */
    DownloadState2 status = DownloadState2.IDLE;

    public VoiceDownloadTask(final Context context, final Voice voice) {
        this.context = context;
        packageId = voice.getPreviewUrl();
        this.voiceInfo = voice;
        // sizeBytes is the divisor of the download half of progress.
        sizeBytes = voice.getVersion();

        // The archive goes to <external cache>/<title>.zip; zipPath stays null when there is no
        // external cache, which MSG_START reports as NO_SD_CARD.
        String zipName = String.format("%s.zip", voice.getTitle());
        File dir = StorageDirs.getExternalCacheDir(context);
        if (dir != null) {
            zipPath = new File(dir, zipName).getPath();
        } else {
            zipPath = null;
        }
        // database or voice dir path
        final String dbOrVoiceDir = voice.hasPackageName() ?
                context.getResources().getString(R.string.tts_db_path)
                : context.getResources().getString(R.string.svox_voice_dir);
        // voiceDir is the external dir for the chosen resource path: tts_db_path when the voice
        // has a package name, svox_voice_dir otherwise. It is null when there is no external
        // storage.
        dir = StorageDirs.getExternalDir(context, dbOrVoiceDir);
        if (dir != null) {
            voiceDir = dir.getPath();
        } else {
            voiceDir = null;
        }
        filesDir = context.getFilesDir().getAbsolutePath();

        final Thread thread = new Thread(this);
        thread.setName(VoiceDownloadTask.class.getSimpleName());
        thread.start();
        try {
            // Blocks until run() has created the handler; if interrupted, handler may still be
            // null and every control method is then a no-op.
            readyLatch.await();
        } catch (InterruptedException e) {
        }
    }

    //------- Downloader methods

    /**
     * Service thread for processing of messages
     */
    @Override
    public void run() {
        // The looper must be prepared on this thread before VoiceHandler binds to it.
        Looper.prepare();
        handler = new VoiceHandler(this);
        // Counted down only after handler is assigned, so the constructor is sure to see it.
        readyLatch.countDown();
        Looper.loop();
    }

    @Override
    public final void start() {
        if (handler != null) {
            handler.sendEmptyMessage(VoiceHandler.MSG_START);
        }
    }

    @Override
    public final void pause() {
        if (handler != null) {
            handler.sendEmptyMessage(VoiceHandler.MSG_PAUSE);
        }
    }

    @Override
    public final void pauseSilently() {
        if (handler != null) {
            // Drops a pending MSG_FINISH, such as the delayed error report, then pauses without
            // calling notifyPaused.
            handler.removeMessages(VoiceHandler.MSG_FINISH);
            handler.sendEmptyMessage(VoiceHandler.MSG_CANCELLED);
        }
    }

    @Override
    public final void resume() {
        if (handler != null) {
            handler.sendEmptyMessage(VoiceHandler.MSG_RESUME);
        }
    }

    @Override
    public final void stop() {
        if (handler != null) {
            // Setting IDLE first makes MSG_FINISH report a cancel, unless the worker sets ERROR or
            // FINISHED before the message is handled.
            status = DownloadState2.IDLE;
            handler.sendEmptyMessage(VoiceHandler.MSG_FINISH);
        }
    }

    /**
     * Copies data from the steam to other one
     * @param in Input stream
     * @param out Output stream
     * @throws IOException
     */
    static void copyStream(InputStream in, OutputStream out, ProgressListener listener) throws IOException {
        // Copies in 1024-byte chunks and reports each chunk's length; the listener's return value
        // is ignored, and both streams are closed even when a read or write fails.
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                if (listener != null) {
                    listener.onProgress(len);
                }
            }
        } catch (IOException e) {
            throw e;
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Unpacks zip archive
     * @return true if the archive was unpacked
     */
    final boolean unzip() {
        int size = 0;
        try (ZipFile zip = new ZipFile(zipPath)) {
            /*
                1. Unpack files to <voice path>
                2. Store packages info
             */
            List<String> packageFiles = new ArrayList<>();
            Enumeration<? extends ZipEntry> entries = zip.entries();

            ZipEntry entry;
            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                // The first pass sums the declared entry sizes into totalSize, the divisor of the
                // unpack half of progress.
                size += entry.getSize();
            }
            String MSG = "unpacked voice size: " + size;
            totalSize = size;

            // The trailing separator stops a sibling such as /data/voice2 from passing a prefix
            // check against /data/voice.
            String voiceDirPath = new File(voiceDir).getCanonicalPath() + File.separator;
            entries = zip.entries();
            String path;
            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                path = voiceDir + "/" + entry.getName();
                // skip entries pointing outside of the voice dir
                if (!new File(path).getCanonicalPath().startsWith(voiceDirPath)) {
                    // Entries such as ../x resolve outside voiceDir and are skipped rather than
                    // written.
                    continue;
                }
                if (entry.isDirectory()) {
                    new File(path).mkdirs();
                } else {
                    // Each file's bytes count toward unpackedBytes through VoiceProgressListener.
                    copyStream(zip.getInputStream(entry), new BufferedOutputStream(new FileOutputStream(path), 8192),
                            new VoiceProgressListener(this));
                    packageFiles.add(path);
                }
            }
            // Only voices without a package name record their file list, stored under the voice
            // alias.
            if (!voiceInfo.hasPackageName()) {
                InstalledPackagesStore.savePackageFiles(context, voiceInfo.getAlias(), packageFiles);
            }
        } catch (Exception e) {
            // Any failure, such as a bad archive or a full disk, returns false.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Writes data to the configuration file
     */
    final void writeConfig() {
        String configFileName = context.getResources().getString(R.string.svox_config_file_name);
        String path =  voiceDir + "/" + configFileName;
        File configFile = new File(path);
        // An existing config file is left untouched.
        if (!configFile.exists()) {
            BufferedReader reader = null;
            BufferedWriter writer = null;
            try {
                InputStream is = context.getAssets().open(context.getResources().getString(R.string.svox_assets_dir) + configFileName);
                reader = new BufferedReader(new InputStreamReader(is));
                writer = new BufferedWriter(new FileWriter(configFile));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each template line is a format string: the first %s receives filesDir and
                    // the second receives voiceDir.
                    line = String.format(line, filesDir, voiceDir);
                    writer.append(line + "\n");
                }
            } catch (IOException e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    @Override
    public final ResourceType getTask() { return ResourceType.VOICE; }

    @Override
    public final DownloadState2 getState() { return status; }

    @Override
    public final long getId() { return voiceInfo.getId(); }

    public final Voice getVoiceInfo() {
        return voiceInfo;
    }

    @Override
    public final boolean accepts(final CatalogItem item) {
        // Matches voices by alias, not by id.
        return item != null && item instanceof Voice
                && ((Voice) item).getAlias().equals(voiceInfo.getAlias());
    }

    @Override
    public final TransferType resolveType(Downloader item) {
        // Voice tasks never report a transfer relation to another task.
        return TransferType.NONE;
    }
}
