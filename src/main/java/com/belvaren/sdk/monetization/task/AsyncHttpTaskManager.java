/*
 * A process-wide singleton that reads URL content and passes it to worker classes recorded as
 * pending tasks. fetchUrl reads a URL at once on the caller's thread and, when given a worker
 * class, first stores the URL as a task; scheduleTask only stores one. A Timer, started whenever
 * none exists, calls processAllTasks through ProcessingTimerTask. That method loads active tasks
 * from AsyncHttpTaskStore, runs each one that is due by reflectively calling its worker's
 * processHttpCall, and deactivates the task if the call returns. Both fetchUrl and processTask
 * claim a URL in runningUrls, which keeps one URL from being read by both paths at once.
 */
package com.belvaren.sdk.monetization.task;

import android.content.Context;

import com.belvaren.sdk.monetization.DeviceInfo;
import com.belvaren.sdk.monetization.HttpContentReader;
import com.belvaren.sdk.monetization.SdkUtils;
import com.belvaren.sdk.monetization.errors.BillingException;
import com.belvaren.sdk.monetization.errors.CodedBillingException;
import com.belvaren.sdk.monetization.errors.DbErrorCode;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncHttpTaskManager {
    /**
     * Created lazily inside getInstance while holding the class lock.
     */
    private static volatile AsyncHttpTaskManager instance = null;
    /**
     * Used as a concurrent set of URLs being read, with the URL as both key and value; putIfAbsent
     * returns null only to the caller that claims a free URL.
     */
    private ConcurrentHashMap<String, String> runningUrls = new ConcurrentHashMap<String, String>();
    private TimerTask timerTask;
    private Timer timer;

    /**
     * The DeviceInfo is built and its reference is dropped, so any effect it has comes from its
     * constructor.
     */
    private AsyncHttpTaskManager(Context applicationContext) {
        new DeviceInfo(applicationContext);
    }

    public static AsyncHttpTaskManager getInstance(Context paramContext) {
        synchronized (AsyncHttpTaskManager.class) {
            if (instance == null) {
                instance = new AsyncHttpTaskManager(paramContext);
            }
            AsyncHttpTaskManager localAsyncHttpTaskManager2 = instance;
            // Runs on every call, so a timer that processAllTasks cancelled after finding no tasks
            // is restarted by the next getInstance.
            localAsyncHttpTaskManager2.startTimer(paramContext);
            return localAsyncHttpTaskManager2;
        }
    }

    /**
     * Returns silently without reading anything if the URL is already claimed; the task stays
     * active and is tried again on a later tick. The worker class needs a public no-argument
     * constructor and a public method named processHttpCall that accepts the four arguments built
     * below. Exceptions from the read, from Class.forName or from newInstance propagate unchanged;
     * only failures inside the method search and invoke are wrapped.
     */
    private void processTask(TaskInfo taskInfo, Context context) throws Exception {
        if (runningUrls.putIfAbsent(taskInfo.getUrl(), taskInfo.getUrl()) == null) {
            try {
                HttpContentReader httpConnector = new HttpContentReader();
                String str = httpConnector.readHttpContent(taskInfo.getUrl());
                AsyncHttpTaskStore store = new AsyncHttpTaskStore(context);
                Class taskClass = Class.forName(taskInfo.getClassName());
                Method[] arrayOfMethod = taskClass.getMethods();
                Object localObject1 = taskClass.newInstance();
                try {
                    // The worker receives (context, url, response, notificationId) through its processHttpCall method
                    for (int i = 0; i < arrayOfMethod.length; i++) {
                        // Methods are matched by name only, so if there are overloads, the first
                        // one in getMethods order is used.
                        if (!"processHttpCall".equals(arrayOfMethod[i].getName())) continue;
                        Method localMethod = arrayOfMethod[i];
                        Object[] arrayOfObject3 = new Object[4];
                        arrayOfObject3[0] = context;
                        arrayOfObject3[1] = taskInfo.getUrl();
                        arrayOfObject3[2] = str;
                        arrayOfObject3[3] = Integer.valueOf(taskInfo.getNotificationId());
                        Object localObject3 = localMethod.invoke(localObject1, arrayOfObject3);
                        String message = "Invoking: " + localObject3;
                        // The task is deactivated only after invoke returns normally. A throwing
                        // worker leaves it active, so it is retried every period.
                        store.deactivateById(taskInfo.getId());
                        return;
                    }
                } catch (Exception ex) {
                    BillingException localBillingException = new BillingException("worker " + taskInfo.getClassName() + " throws Exception: " + ex.toString());
                    localBillingException.initCause(ex);
                    throw localBillingException;
                }
                // Reached only when the loop found no method named processHttpCall.
                throw new BillingException("processHttpTask: unable to find method processHttpCall in class " + taskInfo.getClassName());

            } finally {
                // Releases the claim on every exit path, so a failed task can be picked up again
                // later.
                runningUrls.remove(taskInfo.getUrl());
            }
        }
    }

    /**
     * The first run comes 10 minutes after scheduling (600000 ms), then every 2 hours (7200000
     * ms). Both callers hold the AsyncHttpTaskManager class lock.
     */
    private void startTimer(Context context) {
        if (this.timer == null) {
            this.timerTask = new ProcessingTimerTask(this, context);
            this.timer = new Timer();
            this.timer.schedule(this.timerTask, 600000L, 7200000L);
        }
    }

    /**
     * Runs on the timer thread, locked on the instance. When no active tasks remain, it cancels
     * and clears the timer so its thread ends; a later scheduleTask or getInstance creates a new
     * one. An error in one task is logged and the loop moves on to the next.
     */
    final synchronized void processAllTasks(Context context) {
        List taskInfoList = new AsyncHttpTaskStore(context).findActive();
        new StringBuilder("processAllHttpTasks called. Pending ").append(taskInfoList.size()).append(" tasks").toString();
        if (taskInfoList.size() == 0) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }
        }
        // Taken once for the whole pass. A task inserted at time T with a startCondition of 60000
        // has start_after T+60000 and first runs on the first tick strictly after that.
        long currentTimeMillis = System.currentTimeMillis();
        Iterator it = taskInfoList.iterator();
        while (it.hasNext()) {
            TaskInfo taskInfo = (TaskInfo) it.next();
            try {
                String message = "taskInfo.getStartAfter()=" + taskInfo.getStartAfter() + ", currentTime=" + currentTimeMillis;
                if (taskInfo.getStartAfter() < currentTimeMillis) {
                    processTask(taskInfo, context);
                }
            } catch (Exception localException) {
                SdkUtils.logError(context, "AsyncHttpTaskManager.processHttpTask error: " + localException.toString(), localException);
            }
        }
    }

    /**
     * Throws HTTP_REQUEST_ALREADY_EXIST_IN_DB if the URL is already being read by either path. A
     * worker task is stored only when no row for the URL exists at all, whether active or not. If
     * the read completes, every row for the URL is deactivated, so the stored task never runs. If
     * the read throws, deactivateByUrl is skipped and the timer later runs the worker.
     */
    public final String fetchUrl(Context context, String url, Class workerClass, int notificationId, long startCondition) throws CodedBillingException {
        if (runningUrls.putIfAbsent(url, url) != null) {
            throw new CodedBillingException(DbErrorCode.HTTP_REQUEST_ALREADY_EXIST_IN_DB, "Url already in calling: " + url);
        }
        try {
            String str = null;
            AsyncHttpTaskStore store = new AsyncHttpTaskStore(context);
            // With a worker class the url is also stored as a pending task
            if (workerClass != null) {
                TaskInfo taskInfo = store.findByUrl(url);
                if (taskInfo != null) {
                    String message = "getUrlDirectrly: url already exist in db: " + url;
                } else {
                    scheduleTask(context, url, notificationId, workerClass, startCondition);
                }
            }
            HttpContentReader httpConnector = new HttpContentReader();
            String str1 = httpConnector.readHttpContent(url);
            // Runs even when workerClass is null, so an earlier task for the same URL is also
            // deactivated.
            store.deactivateByUrl(url);
            str = str1;
            return str;
        } finally {
            runningUrls.remove(url);
        }
    }

    /**
     * Shares the class lock with getInstance. startCondition is a delay in milliseconds from now,
     * not an absolute time.
     */
    public final void scheduleTask(Context context, String url, int notificationId, Class workerClass, long startCondition) {
        synchronized (AsyncHttpTaskManager.class) {
            new AsyncHttpTaskStore(context).insert(url, notificationId, workerClass.getName(), startCondition);
            startTimer(context);
        }
    }
}
