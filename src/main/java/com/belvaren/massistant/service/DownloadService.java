/*
 * Runs downloads of animations, assistants, suites and voices one at a time, with waiting ones
 * kept in a FIFO queue. Callers drive it through string actions in dispatchValue: an add action
 * builds pendingTask, "start" runs it or queues it, and pause, resume, cancel and setConnection
 * act on the running downloader. onTaskFinished either starts the next queued task or, on error,
 * drops the queue and resets. currentTask, taskQueue and the counters are shared with the download
 * listener and are guarded by lock. saveState persists the queue so that onStart can restore it.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.content.Context;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.push.priority.Priority;
import com.belvaren.massistant.service.download.AnimationDownloadTask;
import com.belvaren.massistant.service.download.TransferType;
import com.belvaren.massistant.service.download.NetworkPauseController;
import com.belvaren.massistant.service.download.DownloadError;
import com.belvaren.massistant.service.download.DownloadNotifier;
import com.belvaren.massistant.service.download.ResourceType;
import com.belvaren.massistant.service.download.Downloader;
import com.belvaren.massistant.service.download.DownloadListener2;
import com.belvaren.massistant.service.download.DownloadState2;
import com.belvaren.massistant.service.download.Category;
import com.belvaren.massistant.service.download.VoiceDownloadTask;
import com.belvaren.massistant.service.catalog.AssistantItem;
import com.belvaren.massistant.service.catalog.AssistantCache;
import com.belvaren.massistant.service.catalog.CatalogItem;
import com.belvaren.massistant.service.catalog.Suite;
import com.belvaren.massistant.service.catalog.Voice;
import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.util.ConnectionUtil;

import java.util.Iterator;
import java.util.LinkedList;

public class DownloadService extends ServiceBase
		implements ServiceInterface {

	public DownloadService(MAssistantService context) {
		super(context);
	}

	/**
	 * Written through setProperty("preloadResult"), read back by getProperty and cleared by the
	 * "initPreload" action.
	 */
	private String preloadResult;

	/**
	 * Written only through setState under lock. isRunning reads it without the lock, which the
	 * volatile makes visible across threads.
	 */
	volatile DownloadState state = DownloadState.IDLE;

	/**
	 * Only onTaskFinished assigns this, and nothing in this class clears it, so "error" and
	 * "errorCode" keep reporting the last failure.
	 */
	private DownloadError lastError;

	/**
	 * Created in onStart. It must exist before startDownloader runs, because startDownloader
	 * clears its notification first.
	 */
	DownloadNotifier taskManager;

	/**
	 * Exists only while there is work. It is created in onStart or in startTask and is
	 * unregistered and dropped by reset and onDisable.
	 */
	private NetworkPauseController connectionPolicy;

	/**
	 * Set on every downloader and on the controller. It is also called directly (onPause,
	 * onResume) to report state changes that this service decides itself.
	 */
	private DownloadListener listener;

	/**
	 * The one downloader in progress, or null when idle. Tasks waiting behind it are in taskQueue.
	 */
	volatile Downloader currentTask;

	/**
	 * Loaded in onStart. addAssistantTask reads it to decide whether an assistant download is an
	 * update.
	 */
	private UserProfile profileInfo;

	/**
	 * completedCount and totalCount count whole tasks. getSkillStatuses scales each to 100 units,
	 * so 1 of 3 done with extraProgress 40 gives 140 out of 300.
	 */
	int completedCount = 0;

	int totalCount = 0;

	/**
	 * Added on top of completedCount*100 in getSkillStatuses. This class only reads it, and it
	 * starts at zero.
	 */
	int extraProgress;

	/**
	 * Copied into each downloader with setCancelled. The downloader's isCancelled() is what the
	 * network checks and the "connectionType" property read back.
	 */
	private boolean wifiOnly = true;

	/**
	 * The resource type of the most recently started task. It is persisted with the queue and
	 * restored by enum name in onStart.
	 */
	private ResourceType lastSubject;

	Category productCategory;

	/**
	 * Guards currentTask, taskQueue, state and the pause wait. Some methods also synchronize on
	 * this. When both are taken, this comes first and lock second, as in onTaskFinished and
	 * cancelAnimationTasks.
	 */
	Object lock = new Object();

	@Override
	public final void onStart() {
		super.onStart();

		// The notifier and the listener are created before the restored queue is started, because
		// startDownloader uses both.
		taskManager = new DownloadNotifier(assistantService);
		taskManager.clearNotification();
		listener = new DownloadListener(this);

		PreferenceStore prefs = PreferenceStore.getInstance(context);
		// Replaces the empty initial queue with the persisted one, which may already contain the
		// previously running task.
		taskQueue = prefs.loadDownloadQueue(assistantService);
		String subjName = prefs.getStringWithDefault("download.lastSubject");
		if (subjName != null) {
			lastSubject = ResourceType.valueOf(subjName);
		}
		if (!taskQueue.isEmpty()) {
			// NetworkPauseController is created only when there is work to do. Later code that reaches
			// connectionPolicy assumes currentTask is non-null, which holds only after this branch
			// or startTask has run.
			connectionPolicy = new NetworkPauseController(context);
			connectionPolicy.setListener(listener);
			// totalCount includes the task that is removed and started on the next line, while
			// completedCount stays 0.
			totalCount = taskQueue.size();

			startDownloader((Downloader) taskQueue.removeFirst());
		}
		// profileInfo is set only after the restored task starts, so addAssistantTask depends on
		// onStart having finished.
		profileInfo = UserProfile.getInstance((Context) assistantService);
	}

	@Override
	public final void onDisable() {
		super.onDisable();
		// progressListener is cleared here, before the null check further down, so the
		// progressListener.onSuccess() call at the end of this method never runs from onDisable().
		progressListener = null;
		listener = null;
		// Nothing here calls saveState, so onStart later restores the queue as it was last
		// persisted.
		synchronized (lock) {
			if (currentTask != null) {
				// The listener is detached before stop() so that the cancelled downloader does not
				// call back into a service that is stopping.
				currentTask.setListener((DownloadListener2) null);
				currentTask.stop();
				currentTask = null;
			}
		}
		if (connectionPolicy != null) {
			connectionPolicy.setTask((Downloader) null);
			connectionPolicy.unregister();
			connectionPolicy = null;
		}
		if (taskManager != null) {
			taskManager.clearNotification();
			taskManager.prepareNotification();
		}
		totalCount = 0;
		completedCount = 0;
		if (progressListener != null) {
			progressListener.onSuccess();
		}
	}

	@Override
	public final String getModuleName() {
		return "download";
	}

	/**
	 * Raw FIFO list of waiting Downloader objects. startNextTask takes them from the head, and
	 * startTask appends at the tail.
	 */
	LinkedList taskQueue = new LinkedList();

	/**
	 * Persists the current task, the queue and lastSubject together under lock, so the saved set
	 * matches one moment in time.
	 */
	final void saveState() {
		PreferenceStore prefs = PreferenceStore.getInstance(context);
		synchronized (lock) {
			prefs.saveDownloadQueue(currentTask == null ? null : currentTask, taskQueue, lastSubject);
		}
	}

	/**
	 * The add actions only build pendingTask, and each one replaces the previous one. Nothing is
	 * queued until "start" is dispatched.
	 */
	@Override
	public final Object dispatchValue(Activity activity, String action, Object params) {
		// Returns FALSE and leaves pendingTask unchanged when params is not a Suite.
		if ("addSuiteTask".equals(action)) {
			Object result = Boolean.FALSE;
			AnimationService animationService = (AnimationService) this.assistantService
					.getService("animations");
			if (params instanceof Suite) {
				Suite suite = (Suite) params;
				result = Boolean.TRUE;
				pendingTask = animationService.createDownloadTask(suite.getConfigId(), suite.getId(), suite.getAlias(), Category.SUITE,
						suite.getTitle());
			}
			return result;
		} else if ("addAssistantTask".equals(action)) {
			Object result = Boolean.FALSE;
			AnimationService animationService = (AnimationService) this.assistantService
					.getService("animations");
			if (params instanceof AssistantItem) {
				AssistantItem assistant = (AssistantItem) params;
				Category category = Category.ASSISTANT;
				long subj = assistant.getPrimaryProductId();
				// The assistant counts as an update when its primary or fallback product id equals
				// the profile's assistant config id. For example, with profile config 7, primary 3
				// and fallback 7, the category becomes UPDATE and the subject becomes 7.
				if (assistant.getPrimaryProductId() == profileInfo.getAssistantConfigId()
						|| assistant.getFallbackProductId() == profileInfo.getAssistantConfigId()) {
					category = Category.UPDATE;
					subj = profileInfo.getAssistantConfigId();
				}
				result = Boolean.TRUE;

				// set 'assistant is being downloaded' marker
				AssistantCache.save(context, assistant,
						String.format(
								"assistant_being_downloaded_%d",
								assistant.getProductId()));

				pendingTask = animationService.createDownloadTask(subj, assistant.getProductId(),
						assistant.getAlias(), category, assistant.getName());

			}
			return result;
		} else if ("addVoiceTask".equals(action)) {
			// The cast is unchecked, so params that are not a Voice throw ClassCastException.
			Voice voice = (Voice) params;
			pendingTask = new VoiceDownloadTask(context, voice);
			return Boolean.TRUE;
		} else if ("start".equals(action)) {
			// pendingTask stays set after starting. checkConflicts compares against it, and the
			// newTask properties read from it.
			if (pendingTask == null) {
				return Boolean.FALSE;
			}
			return startTask(pendingTask);
		} else if ("pause".equals(action)) {
			synchronized (lock) {
				if (currentTask != null) {
					currentTask.pause();
					try {
						// Blocks the calling thread on lock until the task reports the pause.
						// The wait releases lock while blocked.
						lock.wait();
					} catch (InterruptedException ignored) {
					}
				}
			}
			return Boolean.TRUE;
		} else if ("resume".equals(action)) {
			// Returns null rather than FALSE when no download exists.
			synchronized (lock) {
				if (currentTask == null) {
					return null;
				}
				// Passes the downloader's wifi-only flag. When the allowed network is absent, the
				// task is reported as paused instead of being resumed.
				if (connectionPolicy.isNetworkAvailable(currentTask.isCancelled())) {
					currentTask.resume();
				} else {
					listener.onPause();
				}
			}
			return Boolean.TRUE;
		} else if ("hideNotification".equals(action)) {
			if ("animations".equals(params)) {
				hideAnimationNotification();
			} else if ("voice".equals(params)) {
				hideVoiceNotification();
			}
			else {
				taskManager.clearNotification();
			}
			return Boolean.TRUE;
		} else if ("clearNotifications".equals(action)) {
			taskManager.cancel2(R.id.notification_download_animations);
			taskManager.cancel2(R.id.notification_download_voice);
			taskManager.clearNotification();
			return Boolean.TRUE;
		} else if ("setConnection".equals(action)) {
			// Any value other than "WiFi", null included, allows any network. The flag is stored
			// even when idle and is applied to later downloaders by startDownloader.
			wifiOnly = "WiFi".equals(params);
			synchronized (lock) {
				if (currentTask == null) {
					return Boolean.TRUE;
				}
				currentTask.setCancelled(wifiOnly);
				if (!connectionPolicy.isNetworkAvailable(wifiOnly)) {
					currentTask.pause();
					listener.onPause();
				} else {
					// A task that is already running is left as it is. Otherwise it is started if
					// it has never run (IDLE) and resumed if not.
					if (!isRunning()) {
						if (currentTask.getState() == DownloadState2.IDLE) {
							currentTask.start();
						} else {
							currentTask.resume();
						}
					}
					listener.onResume();
				}
			}
			return Boolean.TRUE;
		} else if ("updateProgress".equals(action)) {
			if (progressListener != null) {
				progressListener.onStatusChanged();
			}
			return Boolean.TRUE;
		} else if ("isQueued".equals(action)) {
			if (params instanceof CatalogItem) {
				return isQueued((CatalogItem) params);
			} else {
				return Boolean.FALSE;
			}
		} else if ("checkConflicts".equals(action)) {
			// Compares pendingTask with the current task and then with each queued task. The first
			// type other than NONE is returned, and the matching task is recorded as
			// conflictedTask.
			ProfileService profileService = (ProfileService) this.assistantService
					.getService("profile");
			UserProfile profileInfo = profileService.getProfileStore();

			// Cleared first so that a conflict from an earlier check cannot outlive this one.
			conflictedTask = null;
			TransferType conflictScope = TransferType.NONE;
			synchronized (lock) {
				if (currentTask != null) {
					conflictScope = checkConflict(profileInfo, currentTask);
					if (conflictScope != TransferType.NONE) {
						return conflictScope;
					}
				}
				if (taskQueue == null) {
					return TransferType.NONE;
				}
				for (Iterator iterator = taskQueue.iterator(); iterator.hasNext();) {
					Downloader task = (Downloader) iterator.next();
					conflictScope = checkConflict(profileInfo, task);
					if (conflictScope != TransferType.NONE) {
						return conflictScope;
					}
				}
			}
			return conflictScope;
		} else if ("initPreload".equals(action)) {
			conflictedTask = null;
			preloadResult = null;
			return Boolean.TRUE;
		} else if ("cancel".equals(action)) {
			// Null params cancel everything: the running task is stopped, the queue is emptied and
			// the counters reset.
			if (params == null) {
				synchronized (lock) {
					if (currentTask != null) {
						currentTask.stop();
					}
					if (taskQueue != null) {
						taskQueue.clear();
					}
					totalCount = 0;
					completedCount = 0;
				}
			} else if (params instanceof Downloader) {
				Downloader task = (Downloader) params;
				synchronized (lock) {
					// Tasks are matched by identity, and every occurrence in the queue is removed,
					// duplicates included.
					if (task == currentTask) {
						currentTask.stop();
					}
					else {
						if (taskQueue != null) {
							Iterator iterator = taskQueue.iterator();
							while (iterator.hasNext()) {
								Object o = iterator.next();
								if (o == task) {
									iterator.remove();
								}
							}
						}
					}
				}
			} else {
				// Params of any other type return null and persist nothing.
				return null;
			}
			saveState(); // the cancelled queue is saved, so a restart doesn't bring it back
			return Boolean.TRUE;
		} else {
			return super.dispatchValue(activity, action, params);
		}
	}

	/**
	 * Gives NONE when there is no pendingTask. Otherwise pendingTask.resolveType decides, and a
	 * result other than NONE records task as conflictedTask.
	 */
	private TransferType checkConflict(UserProfile profileInfo, final Downloader task) {
		TransferType conflictScope;
		conflictScope = TransferType.NONE;
		if (pendingTask != null) {
			conflictScope = pendingTask.resolveType(task);
			if (conflictScope != TransferType.NONE) {
				conflictedTask = task;
			}
		}
		return conflictScope;
	}

	/**
	 * TRUE when the current downloader or any queued one reports hasId for subjectId.
	 */
	private Boolean isQueuedById(long subjectId) {
		synchronized (lock) {
			if (currentTask != null) {
				if (currentTask.hasId(subjectId)) {
					return Boolean.TRUE;
				}
			}
		}
		for (Object o : taskQueue) {
			Downloader task = (Downloader) o;
			if (task.hasId(subjectId)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * TRUE when the current downloader or any queued one accepts the catalog item.
	 */
	public final Boolean isQueued(CatalogItem event) {
		synchronized (lock) {
			if (currentTask != null) {
				if (currentTask.accepts(event)) {
					return Boolean.TRUE;
				}
			}
		}
		for (Object o : taskQueue) {
			Downloader task = (Downloader) o;
			if (task.accepts(event)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * The task found by the last conflict check. The conflictedTask properties read it.
	 */
	private Downloader conflictedTask;

	private Downloader pendingTask;

	@Override
	public final void setProperty(String name, Object obj) {
		if ("preloadResult".equals(name)) {
			preloadResult = (String) obj;
		} else {
			super.setProperty(name, obj);
		}
	}

	@Override
	public final Object getProperty(String name) {
		if ("state".equals(name)) {
			// With no current task the answer is IDLE, whatever the state field holds.
			if (currentTask == null) {
				return DownloadState.IDLE.toString();
			}
			synchronized (lock) {
				return state.toString();
			}
		} else if ("connectionType".equals(name)) {
			synchronized (lock) {
				// Gives "WiFi" only while a current task carries the wifi-only flag. When idle it
				// gives "Any" even if wifiOnly is true.
				if (currentTask != null && currentTask.isCancelled()) {
					return "WiFi";
				}
			}
			return "Any";
		} else if ("progressText".equals(name)) {
			ServiceStatus[] status = getSkillStatuses();
			// Integer percentage of the scaled counts. With 3 tasks, 1 done and extraProgress 40,
			// this is 140*100/300 = 46. A zero total gives 0 instead of dividing by zero.
			int progress = status[0].getX() == 0 ? 0 : status[0].getY() * 100
					/ status[0].getX();
			return String.format(
					context.getString(R.string.download_progress_text_format),
					getProgressText(), progress);
		} else if ("error".equals(name)) {
			return getErrorMessage(lastError);
		} else if ("errorCode".equals(name)) {
			return lastError == null ? "NO_ERROR" : lastError.toString();
		} else if ("animationsRequired".equals(name)) {
			return isAnimationRequired();
		} else if ("lastSubject".equals(name)) {
			return lastSubject;
		} else if ("conflictedTask".equals(name)) {
			return conflictedTask;
		} else if (name.startsWith("conflictedTask")) {
			// skip the separator after the prefix
			String pname = name.substring("conflictedTask".length() + 1);
			return getConflictAttribute(conflictedTask, pname, "conflicted");
		} else if (name.startsWith("newTask")) {
			// skip the separator after the prefix
			String pname = name.substring("newTask".length() + 1);
			return getConflictAttribute(pendingTask, pname, "new");
		} else if ("preloadResult".equals(name)) {
			return preloadResult;
		} else if ("productCategory".equals(name)) {
			// Cached after the first successful read. While the preference is absent it stays null
			// and is looked up again on the next call.
			if (productCategory == null) {
				PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
				String category = preferenceStore.getString(
						"animation_product_category", null);
				if (category != null) {
					productCategory = Category.valueOf(category);
				}
			}
			return productCategory;
		} else if ("isAnimationDownloadPossible".equals(name)) {
			return String.valueOf(isAnimationDownloadPossible());
		} else if ("isUpdatePossible".equals(name)) {
			PreferenceStore store = PreferenceStore.getInstance(context);
			boolean animationUpdateAvailable = store.getBoolean("animationUpdateAvailable", false);
			String updateImportance = store.getString("updateImportance",
					Priority.NONE.toString());
			boolean updateUnavailableFlag = !updateImportance
					.equals(Priority.NONE.toString());
			// True when any update importance other than NONE is stored, or when an animation
			// update is flagged and nothing is queued or running. It is returned as "1" or "0".
			boolean result = updateUnavailableFlag
					|| (animationUpdateAvailable && taskQueue.isEmpty() && currentTask == null);

			return String.valueOf(result ? 1 : 0);
		} else if ("assistant".equals(name)) {
			// Cached once loaded. A null load is retried on the next request.
			if (assistantSource != null) {
				return assistantSource;
			}
			assistantSource = AssistantCache.load(context,
					"download_assistant");

			return assistantSource;
		} else if ("lastDownloadVoice".equals(name)) {
			PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
			return preferenceStore.getStringWithDefault("lastDownloadVoice");
		}	else
			return super.getProperty(name);
	}

	/**
	 * False when extended animations are already present. Otherwise it is true unless a download
	 * for the profile's assistant config id is current or queued.
	 */
	private boolean isAnimationRequired() {
		ProfileService profileService = (ProfileService) assistantService
				.getService("profile");
		UserProfile profileInfo = profileService.getProfileStore();
		long profileSubjectId = profileInfo.getAssistantConfigId();
		AnimationService animationService = (AnimationService) assistantService.getService("animations");
		if (animationService.hasExtendedAnimations()) {
			return false;
		}
		Boolean queued = isQueuedById(profileSubjectId);
		return !queued;
	}

	public final boolean isAnimationDownloadPossible() {
		// Also requires a cached current assistant product.
		boolean assistantDownloaded = AssistantCache.load(context, "current_assistant_product") != null;
		return assistantDownloaded && isAnimationRequired();
	}

	AssistantItem assistantSource;

	/**
	 * Only the "characterName" of an AnimationDownloadTask is answered. Every other case gives
	 * null.
	 */
	private static Object getConflictAttribute(Downloader task, String pname,
			String source) {
		if (task == null) {
			return null;
		}
		if (task instanceof AnimationDownloadTask) {
			if ("characterName".equals(pname)) {
				return ((AnimationDownloadTask) task).getName();
			}
		}
		return null;
	}

	/**
	 * A new animation task first removes existing animation downloads. With nothing running, a
	 * fresh controller is made, totalCount restarts at 1 and the task starts now. Otherwise it is
	 * appended. The result is FALSE only when it started but the network is not allowed.
	 */
	private synchronized Boolean startTask(Downloader task) {
		if (task.getTask() == ResourceType.ANIMATION) {
			// This may empty currentTask: a sole running animation is stopped, and startNextTask
			// then resets, so the branch below starts the new task with totalCount 1.
			cancelAnimationTasks();
		}

		boolean result = Boolean.TRUE;
		lastSubject = task.getTask();
		if (currentTask == null) {
			connectionPolicy = new NetworkPauseController(context);
			connectionPolicy.setListener(listener);
			totalCount = 1;

			result = startDownloader(task);
		} else {
			taskQueue.add(task);
			totalCount++;
		}
		if (isRunning()) {
			taskManager.showProgress(getProgressText(), totalCount, completedCount);
		}
		saveState();
		return result;
	}

	/**
	 * Clears all running state but leaves taskQueue alone, so callers empty or drain the queue
	 * first. The observer gets onSuccess once and is then dropped.
	 */
	final void reset() {
		currentTask = null;
		if (connectionPolicy != null) {
			connectionPolicy.setTask((Downloader) null);
			connectionPolicy.unregister();
			connectionPolicy = null;
		}
		if (taskManager != null) {
			taskManager.clearNotification();
			taskManager.prepareNotification();
		}
		totalCount = 0;
		completedCount = 0;
		if (progressListener != null) {
			progressListener.onSuccess();
			progressListener = null;
		}
	}

	public final synchronized void onTaskFinished(DownloadError error) {
		synchronized (lock) {
			// Calls made while nothing is running are ignored.
			if (currentTask == null || taskQueue == null) {
				return;
			}
			// Counted even on error, although reset zeroes it right after.
			completedCount++;
			if (error == null) {
				Downloader task = currentTask;
				// A finished voice download becomes the active speech voice, and text-to-speech is
				// turned on, before the next task starts.
				if (task instanceof VoiceDownloadTask) {
					Voice voice = ((VoiceDownloadTask) task).getVoiceInfo();
					SpeechService speechService = (SpeechService) assistantService
							.getService("speech");
					speechService.setVoice(voice);
					speechService.setTtsEnabled(true);
				}
				startNextTask();
			} else {
				// A failure drops every queued task, not just the current one.
				lastError = error;
				taskQueue.clear();
				reset();
			}
			saveState();
		}
	}

	/**
	 * Sets the state reported by the "state" property.
	 */
	final void setState(DownloadState newState) {
		synchronized (lock) {
			state = newState;
		}
	}

	private boolean isRunning() {
		return DownloadState.RUNNING == state;
	}

	/**
	 * A null error maps to the server message. Known errors map to their own strings, and any
	 * other value gives null.
	 */
	final String getErrorMessage(DownloadError error) {
		int messageId = R.string.download_error_server;
		if (error != null) {
			switch (error) {
			case NO_SD_CARD:
				messageId = R.string.download_error_no_sdcard;
				break;
			case SD_CARD_FULL:
				messageId = R.string.download_error_sdcard;
				break;
			case SERVER_ERROR:
				messageId = R.string.download_error_server;
				break;
			case SD_CARD_READ_ONLY:
				messageId = R.string.download_error_sd_card_read_only;
				break;
			default:
				messageId = 0;
				break;
			}
		}
		return messageId != 0 ? context.getString(messageId) : null;
	}

	private synchronized void startNextTask() {
		// An empty queue ends the session through reset. Otherwise the head of the queue becomes
		// the current task.
		if (taskQueue == null || taskQueue.isEmpty()) {
			reset();
		} else {
			Downloader task = (Downloader) taskQueue.removeFirst();
			startDownloader(task);
		}
	}

	/**
	 * Requires connectionPolicy to exist, which onStart and startTask ensure. When the allowed
	 * network is absent, the task still becomes current but is reported paused, and FALSE is
	 * returned.
	 */
	private Boolean startDownloader(Downloader task) {
		taskManager.clearNotification();
		task.setListener(listener);
		task.setCancelled(wifiOnly);

		Boolean result;
		synchronized (lock) {
			currentTask = task;
			connectionPolicy.setTask(currentTask);

			if (connectionPolicy.isNetworkAvailable(currentTask.isCancelled())) {
				currentTask.start();
				result = Boolean.TRUE;
			} else {
				listener.onPause();
				result = Boolean.FALSE;
			}
		}
		return result;
	}

	/**
	 * One observer at a time. Registering another replaces it.
	 */
	ObserverListener progressListener;

	@Override
	public final void registerObserver(ObserverListener listener, String key) {
		// A null listener is ignored and keeps any existing observer.
		if (listener != null) {
			progressListener = listener;
			// The listener is notified 500 ms after registration, through a Runnable posted on the
			// handler returned by assistantService.getMainHandler().
			assistantService.getMainHandler().postDelayed(
					new Runnable() {

						@Override
						public void run() {
							if (ConnectionUtil.isDebuggable(context)) {
								synchronized (lock) {
									logTaskState("record");
								}
							}
							// The field is cleared when the downloads end or the observer is
							// unregistered before the delay runs; then nobody is told.
							ObserverListener current = progressListener;
							if (current != null) {
								current.onStatusChanged();
							}
						}
					}, 500);
		}
	}

	@Override
	public final void unregisterObserver() {
		progressListener = null;
	}

	/**
	 * The same array is returned on every call and is overwritten each time.
	 */
	private ServiceStatus[] progressArray;

	@Override
	public final ServiceStatus[] getSkillStatuses() {
		int max = totalCount * 100;
		int completed = completedCount * 100 + extraProgress;
		if (progressArray == null) {
			progressArray = new ServiceStatus[] { new ServiceStatus(0, 0),
					new ServiceStatus(0, 0) };
		}
		progressArray[0].setX(max);
		progressArray[0].setY(completed);
		// The second status is always zero.
		progressArray[1].setX(0);
		progressArray[1].setY(0);
		return progressArray;
	}

	final String getProgressText() {
		synchronized (lock) {
			if (currentTask == null) {
				return null;
			}
			int messageId;
			boolean anim = false;
			boolean voice = false;
			// The current task and the queue are scanned for voice and animation types. For
			// example, a current VOICE task with a queued ANIMATION task gives the combined text.
			// If no voice task is found, the animation text is used whatever the other types are.
			voice = currentTask.getTask() == ResourceType.VOICE;
			anim = currentTask.getTask() == ResourceType.ANIMATION;
			for (Object o : taskQueue) {
				Downloader task = (Downloader) o;
				if (!voice) {
					voice = task.getTask() == ResourceType.VOICE;
				} else if (!anim) {
					anim = task.getTask() == ResourceType.ANIMATION;
				}
			}
			if (voice) {
				messageId = anim ? R.string.download_anim_voice
						: R.string.download_voice;
			} else {
				messageId = R.string.download_anim;
			}
			return context.getString(messageId);
		}
	}

	/**
	 * When the current task is an animation, only it is stopped and the queue is not scanned.
	 * Otherwise each queued animation task is removed, and every removal lowers totalCount.
	 */
	private synchronized void cancelAnimationTasks() {
		logTaskState("Before cancel animation task");
		synchronized (lock) {
			if (currentTask != null && currentTask.getTask() == ResourceType.ANIMATION) {
				currentTask.stop();
				totalCount--;
				startNextTask();
			} else if (taskQueue != null) {
				for (Iterator validtaskIter = taskQueue.iterator(); validtaskIter
						.hasNext();) {
					Downloader task = (Downloader) validtaskIter.next();
					if (task instanceof AnimationDownloadTask
							&& task.getTask() == ResourceType.ANIMATION) {
						validtaskIter.remove();
						totalCount--;
					}
				}
			}
		}
		logTaskState("After cancel animation task");
	}

	private void logTaskState(String name) {
		// Does nothing outside debuggable builds. When debuggable, it counts the current and
		// queued tasks under lock.
		if (!ConnectionUtil.isDebuggable(context)) {
			return;
		}
		int qTaskCount = 0;
		synchronized (lock) {
			if (currentTask != null) {
				qTaskCount++;
			}
			if (taskQueue != null) {
				qTaskCount += taskQueue.size();
				taskQueue.isEmpty();
				for (Iterator iterator = taskQueue.iterator(); iterator.hasNext();) {
					Downloader t = (Downloader) iterator.next();
				}
			}
		}
	}

	/**
	 * Removes only the animation notification. "hideNotification" uses this for "animations" and
	 * clears the general notification for any other value except "voice".
	 */
	public final void hideAnimationNotification() {
		this.taskManager.cancel2(R.id.notification_download_animations);
	}

	public final void hideVoiceNotification() {
		this.taskManager.cancel2(R.id.notification_download_voice);
	}

}
