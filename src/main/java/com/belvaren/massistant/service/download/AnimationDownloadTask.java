/*
 * Downloads and installs the animation packages for one item. The constructor starts a service
 * thread and blocks until run() has built the ServiceHandler and two helper loopers: one for
 * network work (the descriptions, then the packages, gated through currentTask) and one that
 * installs finished archives in the order they were posted. Control methods only post message
 * codes to the handler, so their effects run in order on the service thread. Worker runnables
 * answer with message 2 for descriptions and message 4 for each package. Archives live in a
 * per-task temp dir in external cache, and finishTask deletes that dir after the final notice.
 */
package com.belvaren.massistant.service.download;

import android.content.Context;
import android.os.Looper;

import com.belvaren.massistant.animation.config.AnimationEntry;
import com.belvaren.massistant.animation.config.AnimationLoader;
import com.belvaren.massistant.animation.config.AnimationRequest;
import com.belvaren.massistant.animation.config.ConfigResult;
import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.service.catalog.CatalogItem;
import com.belvaren.massistant.util.LastDownloadStore;
import com.belvaren.massistant.util.NamedLooperThread;

import com.belvaren.massistant.util.StorageDirs;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a task of downloading animations
 */
public class AnimationDownloadTask extends Downloader implements Runnable {
    private final long animationId;
    final long taskId;
    final Category type;
    private final String tag;
    private String name;
    final android.content.Context context;
    int currentProgressInt;
    ServiceHandler handler;
    long totalBytes;
    long downloadedBytes;
    AnimationEntry currentPackage;
    Iterator packageIterator;
    /**
     * Runnable queued on the download looper; while it is non-null, loadDescriptions and
     * startPackageDownload ignore new requests.
     */
    Runnable currentTask;
    final AnimationRequest source;
    NamedLooperThread downloadLooper;
    NamedLooperThread installLooper;
    /**
     * Keeps the record of a partial package archive so PackageDownloadRunnable can resume it.
     */
    LastDownloadStore fileCache;
    int retryCount;
    List packages;
    int errorCount;
    ConfigResult descriptions;
    String tempDir;
    DownloadError errorCode;
    DownloadListener listener5;
    DownloadState state;

    static final String TAG = AnimationDownloadTask.class.getSimpleName();

    volatile boolean paused = false;
    /**
     * cancelled is set by stopDownloads and read by PackageDownloadRunnable on the download
     * looper, so it must be volatile to be seen across threads.
     */
    volatile boolean cancelled = false;

    /**
     * Percent of packages installed and percent of bytes downloaded; progress is their mean.
     */
    int packagesProgress;
    int downloadProgress;
    int packagesDone;

    public AnimationDownloadTask(Context context, final long taskId, final long animationId,
                                 final String name, final Category type, final String tag,
                                 final AnimationRequest source,
                                 final DownloadListener listener) {
        listener5 = listener;

        this.context = context;
        this.taskId = taskId;
        this.name = name;
        this.animationId = animationId;
        this.type = type;
        this.tag = tag;
        this.source = source;
        this.state = DownloadState.IDLE;
        fileCache = LastDownloadStore.getInstance(context);

        // The service thread creates the handler, and the constructor blocks below until it
        // exists, so the control methods work as soon as construction returns.
        final Thread thread = new Thread(this);
        thread.setName(AnimationDownloadTask.class.getSimpleName());
        thread.start();
        synchronized(this) {
            // run() holds this monitor for its whole setup, so here handler is either already set
            // or still null with notify() yet to come; wait() releases the monitor so run() can
            // enter.
            if (handler == null) {
                // wait until handler is ready
                try {
                    wait();
                } catch (InterruptedException e) {
                    // On interrupt the constructor returns without waiting further, and handler
                    // may still be null, which turns every control method into a no-op.
                    e.printStackTrace();
                }
            }
        }
    }


    //------- Downloader methods

    /**
     * Service thread for processing of messages
     */
    @Override
    public void run() {
        synchronized (this) {
            // prepare() must come before ServiceHandler is created, because the handler binds to
            // this thread's looper.
            Looper.prepare();

            handler = new ServiceHandler(this, (byte) 0);

            downloadLooper = new NamedLooperThread("DownloadTask");
            downloadLooper.start();
            // Both helper loopers are running before notify(), so any later post to them from this
            // task finds a started looper.
            downloadLooper.waitUntilReady();

            installLooper = new NamedLooperThread("InstallationTask");
            installLooper.start();
            installLooper.waitUntilReady();

            notify();
        }
        // Blocks here, processing messages for the life of the task.
        Looper.loop();
    }

    @Override
    public final void start() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public final void pause() {
        if (handler != null) {
            handler.sendEmptyMessage(5);
        }
    }

    @Override
    public final void pauseSilently() {
        if (handler != null) {
            handler.sendEmptyMessage(10);
        }
    }

    @Override
    public final void resume() {
        if (handler != null) {
            handler.sendEmptyMessage(6);
        }
    }

    @Override
    public final void stop() {
        if (handler != null) {
            // stop() and finish() post the same code 3.
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public final DownloadState2 getState() {
        switch (state) {
            case IDLE:                      return DownloadState2.IDLE;
            case DESCRIPTIONS_DOWNLOADING:  return DownloadState2.RUNNING;
            case PACKAGES_DOWNLOADING:      return DownloadState2.RUNNING;
            case DESCRIPTIONS_DOWNLOADING_PAUSE: return DownloadState2.PAUSED;
            case PACKAGES_DOWNLOADING_PAUSE: return DownloadState2.PAUSED;
            case ERROR:                     return DownloadState2.ERROR;
        }
        // Every state not listed above maps to FINISHED.
        return DownloadState2.FINISHED;
    }

    @Override
    public final ResourceType getTask() { return ResourceType.ANIMATION; }

    public final long getAnimationId() { return animationId; }

    /**
     * Ends the task through the cancel message, which delivers the final error or finish notice.
     */
    @Override
    public final void finish() {
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Runs on the service thread for start (1): makes the temp dir in the external cache and asks
     * for the descriptions. Without external storage the task ends with NO_SD_CARD.
     */
    final void startDownloading() {
        File cacheDir = StorageDirs.getExternalCacheDir(context);
        // For taskId 42 the dir is <external cache>/animations_42; a dir that already exists is
        // reused.
        File dir = cacheDir == null ? null : new File(cacheDir, "animations_" + taskId);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            state = DownloadState.ERROR;
            errorCode = DownloadError.NO_SD_CARD;
            // state is ERROR before finish() is called, so code 3 delivers NO_SD_CARD.
            finish();
            return;
        }
        tempDir = dir.getPath();
        packagesProgress = 0;
        downloadProgress = 0;
        state = DownloadState.DESCRIPTIONS_DOWNLOADING;
        notifyStarted();
        loadDescriptions(false);
    }

    /**
     * Begins the package downloads once the descriptions are in. downloadedBytes is set to the sum
     * of the package sizes; it is the divisor of the byte progress.
     */
    static void startPackageDownloads(AnimationDownloadTask task) {
        // Requires task.packages to be non-null; an empty list goes straight to finishDownloads.
        task.state = DownloadState.PACKAGES_DOWNLOADING;
        task.packagesDone = 0;
        task.totalBytes = 0;
        task.downloadedBytes = 0;
        for (Object entry : task.packages) {
            // For package sizes 300 and 700 the sum is 1000.
            task.downloadedBytes += ((AnimationEntry) entry).getSize();
        }
        task.packageIterator = task.packages.iterator();
        // packageIterator stays positioned after currentPackage, ready for the next package.
        task.currentPackage = task.packageIterator.hasNext() ? (AnimationEntry) task.packageIterator.next() : null;
        if (task.currentPackage == null) {
            finishDownloads(task);
        } else {
            downloadPackage(task, task.currentPackage, false);
        }
    }

    static void downloadPackage(AnimationDownloadTask task, AnimationEntry entry, boolean withDelay) {
        task.startPackageDownload(entry, withDelay);
    }

    /**
     * Hands the downloaded archive to the installation looper, then commits it into the set.
     */
    static void markPackageDone(AnimationDownloadTask task, AnimationEntry entry) {
        // The install looper runs its posts in order, so installs never overlap and each
        // IdNotifier runs after its own package's install.
        task.installLooper.post(new PackageDownloadedRunnable(task, entry));
        task.installLooper.post(new IdNotifier(task));
    }

    /**
     * Sends finished (9) from the installation looper, so it comes after every pending install.
     */
    static void finishDownloads(final AnimationDownloadTask task) {
        task.installLooper.post(new FinishNotifier(task));
    }

    /**
     * Deletes the temp dir and what is left in it.
     */
    static void cleanupTempFiles(AnimationDownloadTask task) {
        if (task.tempDir == null) {
            return;
        }
        File dir = new File(task.tempDir);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only direct children are deleted, which matches the flat tempDir/<id>.zip layout
                // that PackageDownloadRunnable writes.
                file.delete();
            }
        }
        // dir.delete() succeeds only once the dir is empty.
        dir.delete();
    }

    /**
     * Tells the download listener the task is complete and removes the temp files.
     */
    static void finishTask(AnimationDownloadTask task) {
        // Runs the notifier on the calling thread before the files are removed.
        new ResultNotifier(task).run();
        cleanupTempFiles(task);
    }

    /**
     * Makes a running package download stop at its next chunk. With forget set, the record of the
     * partial file is dropped too, since the temp files go next.
     */
    static void stopDownloads(AnimationDownloadTask task, boolean forget) {
        task.cancelled = true;
        if (forget) {
            task.fileCache.clear();
        }
    }

    final void loadDescriptions(boolean withDelay) {
        if (currentTask == null) { // if we are not downloading now
            currentTask = new DescriptionsLoader(this);
            if (withDelay) {
                // withDelay posts the runnable after 5000 ms instead of at once.
                downloadLooper.postDelayed(currentTask, 5000L);
            } else {
                downloadLooper.post(currentTask);
            }
        }
    }

    void startPackageDownload(final AnimationEntry entry, final boolean withDelay) {
        if (currentTask == null) {
            // Shares currentTask with the descriptions loader, so no package download is queued
            // while another runnable is pending.
            currentTask = new PackageDownloadRunnable(this, entry);
            if (withDelay) {
                downloadLooper.postDelayed(currentTask, 5000L);
            } else {
                downloadLooper.post(currentTask);
            }
        }
    }

    public static boolean isAvailable(Context context, final AnimationRequest request) {
        try {
            // Runs the request synchronously on the calling thread.
            final ConfigResult result = AnimationLoader.requestAnimations(context, request);
            if (result != null) {
                List<AnimationEntry> entries = result.getAnimations();
                // True when there is at least one animation; with none, true only if the result
                // carries a resource. A null result or an ApiException2 gives false.
                boolean hasAnimations = entries != null && entries.size() > 0;
                if (!hasAnimations) {
                    final com.belvaren.massistant.animation.config.ResourceInfo resource = result.getResource();
                    hasAnimations = resource != null;
                    return hasAnimations;
                }
                return hasAnimations;
            }
        } catch (ApiException2 e) {
        }
        return false;
    }

    @Override
    public final long getId() {
        return taskId;
    }

    @Override
    public final boolean accepts(CatalogItem assistant) {
        // Matches catalog items only by comparing their id with animationId.
        return assistant != null
                && assistant.getId() == animationId;
    }

    @Override
    public final TransferType resolveType(final Downloader item) {
        if (!(item instanceof AnimationDownloadTask)) {
            return TransferType.NONE;
        }
        final AnimationDownloadTask anim = (AnimationDownloadTask) item;
        if (anim.animationId == animationId) {
            // if this is the same task
            return TransferType.NONE;
        }

        // Compares the other task's type with this one. An item of SUITE or UPDATE against this
        // ASSISTANT gives ASSISTANT_SUITE, and an item of ASSISTANT against this SUITE or UPDATE
        // gives SUITE_ASSISTANT. Pairs not listed, such as UPDATE with UPDATE or an item of UPDATE
        // against this SUITE, give NONE.
        if (anim.type == Category.ASSISTANT && type == Category.ASSISTANT) {
            return TransferType.ASSISTANT_ASSISTANT;
        } else if ((anim.type == Category.SUITE || anim.type == Category.UPDATE)
                    && type == Category.ASSISTANT) {
            return TransferType.ASSISTANT_SUITE;
        } else if (anim.type == Category.SUITE && type == Category.UPDATE) {
            return TransferType.UPDATE_SUITE;
        } else if (anim.type == Category.ASSISTANT && (type == Category.SUITE || type == Category.UPDATE)) {
            return TransferType.SUITE_ASSISTANT;
        } else if (anim.type == Category.SUITE && type == Category.SUITE) {
            return TransferType.SUITE_SUITE;
        }
        return TransferType.NONE;
    }

    public final String getTag() {
        return tag;
    }

    public final Category getType() {
        return type;
    }

    public final String getName() {
        return name;
    }
}
