/*
 * Runs the assistant's long-lived background service, which loads its modules, dialogs and skills
 * on a separate start thread and then routes incoming intents. onCreate sets up shared helpers and
 * receivers; the first start request spawns the start thread, and until `started` is set,
 * non-start intents are queued in pendingIntents and replayed later through dispatchIntent.
 * dispatchIntent handles scheduler alarms and activity-launch intents inline and hands every other
 * intent with an action to a handler thread, which ends up in handleIntent. The services map and
 * both dialog maps are shared state that only exist once the start thread has built them, and
 * stopServices tears everything down in reverse.
 */
package com.belvaren.massistant;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.registry.CredentialStore;
import com.belvaren.massistant.registry.RegistrySync;
import com.belvaren.massistant.service.AssistantService;
import com.belvaren.massistant.service.AppDomainHelper;
import com.belvaren.massistant.service.ErrorService;
import com.belvaren.massistant.service.LearningService;
import com.belvaren.massistant.service.NotificationManager;
import com.belvaren.massistant.service.OfferWallService;
import com.belvaren.massistant.service.ProfileService;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.service.ServiceManager;
import com.belvaren.massistant.service.UnitsService;
import com.belvaren.massistant.service.UtilityService;
import com.belvaren.massistant.service.WidgetService;
import com.belvaren.massistant.service.apps.AppsTracker;
import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.skills.SkillEntry;
import com.belvaren.massistant.skills.SkillListener;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.skills.SkillUpdater;
import com.belvaren.massistant.skills.api.ApiRegistry;
import com.belvaren.massistant.skills.api.SkillInstallException;
import com.belvaren.massistant.skills.variables.VariableStore;
import com.belvaren.massistant.util.ConnectionUtil;
import com.belvaren.massistant.util.ConnectivityWatcher;
import com.belvaren.massistant.util.SharedSettings;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Also acts as a skill listener, so skill state changes can drop cached dialogs; it registers
 * itself with the skill manager only after the skills have been loaded in startServicesAsync.
 */
public class MAssistantService extends Service implements SkillListener {
	static final String TAG = MAssistantService.class.getSimpleName();
	

	/**
	 * Sends the START action; onStartCommand treats this action, or a null intent, as the signal
	 * to begin initialisation.
	 */
	public static void start(Context context) {
		final Intent intent = new Intent("com.belvaren.massistant.MAssistantService.START");
		intent.setClass(context, MAssistantService.class);
		context.startService(intent);
	}

	/**
	 * Passes flags 0 rather than BIND_AUTO_CREATE, so binding connects only to an already running
	 * instance and does not create the service; the connection is kept on the callback so unbind
	 * can release it.
	 */
	public static void bind(Context context, AlarmBaseCallback result) {
		final Intent intent = new Intent("com.belvaren.massistant.MAssistantService.BIND");
		intent.setClass(context, MAssistantService.class);
		result.connection = new MAssistantServiceConnection(result, context);
		context.bindService(intent, result.connection, 0);
	}
	
	/**
	 * Unbinding a connection that was never bound makes the framework throw, which is why the
	 * RuntimeException is swallowed here.
	 */
	public static void unbind(Context context, AlarmBaseCallback result) {
		try {
			context.unbindService(result.connection);
		} catch (RuntimeException e) {
			// this means that service is not attached to us,
			// simply ignore this
		}
	}
	
	/**
	 * PendingIntents are matched by action, category and component, not extras, so with request
	 * code 0 and FLAG_UPDATE_CURRENT each action maps to one PendingIntent whose "when" extra is
	 * overwritten. For example, scheduling action "A" at 1000 and then at 2000 leaves one
	 * PendingIntent carrying 2000, while action "B" gets its own.
	 */
	public static PendingIntent createSchedulerIntent(Context context, String action,
			Long when) {
		
		final Intent intent = new Intent(action);
		intent.addCategory("com.belvaren.massistant.MAssistantService.CATEGORY_SCHEDULER");
		intent.setClass(context, MAssistantService.class);
		intent.putExtra("when", when);
		
		return PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	@Override
	public final void onFinished() {}

	/**
	 * dialogsByName must already exist, which happens only once loadDialogs has run; any cached
	 * dialog registered under the skill id is dropped when the skill is enabled or disabled.
	 */
	@Override
	public final void onStateChanged(String skillId, boolean enabled) {
		dialogsByName.remove(skillId);
	}
	
	@Override
	public final void onSkillLoaded(String id, String name, SkillInstallException e) {}
	
	/**
	 * Runs ServiceInitTask; kept so onDestroy can interrupt an initialisation that is still in
	 * progress.
	 */
	private Thread startThread;

	private LocaleChangeReceiver lifecycle;

	/**
	 * Holds PendingBinding objects that are released by clearPendingTasks.
	 */
	ArrayList pendingTasks;

	private AlarmScheduler scheduler;

	/**
	 * Intents that arrived before `started` became true, in arrival order; they are replayed with
	 * start id 0.
	 */
	ArrayList pendingIntents;
	
	private AppDomainHelper reminderManager;

	/**
	 * Dialog definitions keyed by title; created in loadDialogs, so it is null before the start
	 * thread has reached that step.
	 */
	private Map dialogsByName;
	
	/**
	 * Dialog definitions keyed by the XML resource id they were parsed from.
	 */
	private Map dialogsById;

	private AppsTracker appsTracker;

	private RegistrySync variableRegistry;

	private VariableStore variableStore;

	private ConnectivityWatcher stateTracker;

	private SkillManager skillsManager;

	private CredentialStore networkMonitor;

	private SkillUpdater skillsUpdater;

	Activity currentActivity;
	
	/**
	 * Looper of the handler thread created in onCreate; quitting it in stopServices stops
	 * handleIntent from receiving further messages.
	 */
	private volatile Looper looper;
	
	private volatile IntentHandler messageHandler;

	/**
	 * Ids of the notifications currently shown through addForeground; the service stays in the
	 * foreground while the set is non-empty.
	 */
	private Set foregroundIds = new HashSet(); 
	
	ResetReceiver timeReceiver;

	/**
	 * Volatile because the start thread and the main thread both read it.
	 */
	volatile boolean started = false;

	/**
	 * Guards startBackgroundThread so only one start thread is ever created; this class never
	 * resets it.
	 */
	private boolean startScheduled = false;

	/**
	 * Set when the service is destroyed before initialisation finished, so that the start thread
	 * can observe the request through this volatile flag.
	 */
	volatile boolean destroyRequested = false;

	/**
	 * Module name to ServiceBase; replaced by a ConcurrentHashMap in startServicesAsync and null
	 * until then, so getService cannot be used before that point.
	 */
	volatile Map services;

	Handler mainHandler = null;
	
	MAssistantReceiver widgetReceiver;
	
	private BroadcastReceiver packageReceiver;
	
	/**
	 * Listens for clock and time zone changes; the receiver is unregistered and cleared in
	 * stopServices.
	 */
	final void registerTimeReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		timeReceiver = new ResetReceiver(this, (byte) 0);
		registerReceiver(timeReceiver, filter);
	}
	
	/**
	 * Replies to widget requests for settings; the receiver is removed in stopServices.
	 */
	final void registerWidgetReceiver() {
		widgetReceiver = new MAssistantReceiver(this);
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.belvaren.massistant.ACTION_GET_WIDGET_SETTINGS");
		registerReceiver(widgetReceiver, filter);
	}
	
	// dispatches the intents that arrived before the service was started
	final void dispatchPendingIntents() {
		for (Iterator iterator = pendingIntents.iterator(); iterator.hasNext();) {
			Intent intent = (Intent) iterator.next();
			dispatchIntent(intent, 0);
		}
		
		// Clearing after the loop prevents the same intents from being replayed twice.
		pendingIntents.clear();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new Result(this);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs on the main thread, so this Handler posts to the main looper.
		mainHandler = new Handler();
		// A dedicated thread, so that the intents sent to messageHandler are processed off the
		// main thread in order.
		HandlerThread handlerThread = new HandlerThread(
				"MAssistantService handler thread");
		handlerThread.start();
		
		looper = handlerThread.getLooper();
		
		messageHandler = new IntentHandler(this, looper);
		variableStore = VariableStore.getInstance(this);
		stateTracker = new ConnectivityWatcher(this);
		pendingTasks = new ArrayList();
		pendingIntents = new ArrayList();
		scheduler = AlarmScheduler.getInstance(this);
		
		lifecycle = new LocaleChangeReceiver(this);
		lifecycle.register();
		
		PreferenceStore preferences = PreferenceStore.getInstance(this);
		preferences.removeDownloadingState();
		// With no foreground ids recorded yet, this removal leaves the set empty and so calls
		// stopForeground(true), clearing any foreground notification left over from an earlier
		// run.
		removeForeground(5);

		// initialize the SkillUpdater
		// first, establish the intents
		skillsUpdater = SkillUpdater.getInstance(getApplicationContext());
		// The updater receives the download intent, which later comes back to onStartCommand and
		// is routed to handleIntent.
		skillsUpdater.setIntent(downloadSkillsIntent());
		SkillUpdater.validateIntent(installSkillsIntent());
		
		// create the skills manager and set its intents
		skillsManager = SkillManager.getInstance(getApplicationContext());
		final Intent removeIntent = new Intent(this, MAssistantService.class);
		removeIntent.setAction("com.belvaren.massistant.skills.SkillsManager.ACTION_REMOVE_OLD_SKILLS");
		skillsManager.setStartIntent(removeIntent);
		final Intent intent = downloadSkillsIntent();
		// The manager's copy of the download intent forces an update, unlike the plain intent
		// given to the updater.
		intent.putExtra("extra_force_update", true);
		skillsManager.setServiceIntent(intent);

		// start variable registry manager and initial registries
		variableRegistry = RegistrySync.getInstance(this);
		variableRegistry.setPushIntent(pushRegistryIntent());
		stateTracker.addListener(variableRegistry);
		variableRegistry.addRegistry(
				VariableStore.getInstance(getApplicationContext()));
		
		networkMonitor = CredentialStore.getInstance(this);
		// The credential store is added as a registry only while it reports that it has not been
		// updated.
		if (!networkMonitor.isUpdated()) {
			variableRegistry.addRegistry(networkMonitor);
		}

		reminderManager = new AppDomainHelper(this);
		appsTracker = new AppsTracker(this);
		
		// Despite the field name, this receiver listens only for INFORMED_CHANGED.
		packageReceiver = new NotificationCancelReceiver(this);
		final IntentFilter filter = new IntentFilter(
				"com.belvaren.massistant.action.INFORMED_CHANGED");
		registerReceiver(packageReceiver, filter);
	}
	
	private Intent installSkillsIntent() {
		final Intent intent = new Intent(this, MAssistantService.class);
		intent.setAction("com.belvaren.massistant.skills.SkillsManager.ACTION_INSTALL_SKILLS");
		return intent;
	}
	
	
	private Intent pushRegistryIntent() {
		final Intent intent = new Intent(this, MAssistantService.class);
		intent.setAction("com.belvaren.massistant.VariableRegistryManager.ACTION_PUSH_REGISTRY");
		intent.addCategory("com.belvaren.massistant.VariableRegistryManager.CATEGORY_PUSH_REGISTRY");
		return intent;
	}
	
	/**
	 * Each step undoes something from onCreate or startServicesAsync. services is null-checked
	 * because the start thread may not have created it, while the receivers are null-checked so a
	 * repeated call does not unregister them twice.
	 */
	final void stopServices() {
		if (services != null) {
			for (Iterator iterator = services.values().iterator(); iterator.hasNext();) {
				ServiceBase service = (ServiceBase) iterator.next();
				service.onDisable();
			}
		}
		
		lifecycle.unregister();

		stateTracker.unregister();

		if (timeReceiver != null) {
			unregisterReceiver(timeReceiver);
			timeReceiver = null;
		}
		
		if (widgetReceiver != null) {
			unregisterReceiver(widgetReceiver);
			widgetReceiver = null;
		}

		AlarmScheduler.getInstance(this).clearAll();

		// After this, queued messages on messageHandler are no longer delivered to handleIntent.
		looper.quit();
		
		skillsManager.removeListener(this);
		skillsManager.unloadAllSkills();
		variableRegistry.clearRegistries();
		VariableStore.getInstance(getApplicationContext()).clearChangeListeners();
		Main.setStartDialogState(null);
		
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}
		packageReceiver = null;

		// Assumes loadDialogs has created both maps; onDestroy calls this method only when
		// `started` is true.
		dialogsByName.clear();
		dialogsById.clear();

		if (services != null) {
			services.clear();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// If initialisation never finished, nothing can be torn down yet. Interrupting makes
		// startServicesAsync or loadDialogs throw InterruptedException at their next per-item
		// check, and destroyRequested lets the start thread notice the destroy.
		if (started) {
			stopServices();
		} else {
			if (startThread != null) {
				startThread.interrupt();
			}
			
			destroyRequested = true;
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = null;
		if (intent != null) {
			action = intent.getAction();
		}

		// A null intent is what the system delivers when it restarts a sticky service, so it is
		// treated as a start request.
		if(action == null || action.equals("com.belvaren.massistant.MAssistantService.START")) {
			startBackgroundThread();
		} else {
			if (started) {
				dispatchIntent(intent, startId);
			} else {
				// Any other action received before initialisation also starts the thread, so the
				// queued intent will eventually be replayed.
				if (!startScheduled) {
					startBackgroundThread();
				}

				pendingIntents.add(intent);
			}
		}
		
		// we want onStartCommand to be called again if system kills our service
		return START_STICKY;
	}

	/**
	 * Returns null for an unknown module name; throws if called before startServicesAsync has
	 * created the map.
	 */
	public final ServiceBase getService(String moduleName) {
		return (ServiceBase) services.get(moduleName);
	}

	public final ErrorService getErrorService() {
		return (ErrorService) getService("errors");
	}

	public final AlarmScheduler getScheduler() {
		return scheduler;
	}
	
	public final void registerDialog(String dialogTitle, SkillDefinition dialog) {
		if (dialogTitle == null || dialog == null) {
			return;
		}

		dialogsByName.put(dialogTitle, dialog);
	}

	public final Activity getCurrentActivity() {
		return currentActivity;
	}

	public final void setCurrentActivity(Activity main) {
		currentActivity = main;
	}
	
	public final void notifyServicesResumed() {
		for (Iterator iterator = services.values().iterator(); iterator.hasNext();) {
			ServiceBase service = (ServiceBase) iterator.next();
			service.onEnable();
		}
	}

	/**
	 * Returns null when no dialog has the title.
	 */
	public final SkillDefinition getDialog(String title) {
		if (dialogsByName.containsKey(title)) {
			return (SkillDefinition) dialogsByName.get(title);
		}

		return null;
	}

	/**
	 * Expects "dialogTitle.actionName" with exactly one dot. For example, "weather.today" looks up
	 * dialog "weather" and returns whether its actions contain "today". "a.b.c" splits into three
	 * parts and "a." into one, because split drops trailing empty strings, so both return false.
	 */
	public final boolean hasDialogEntry(String dialogTitle) {
		boolean result = false;

		String[] dialogParts = dialogTitle.split("\\.");

		if (dialogParts.length != 2) {
			return false;
		}

		SkillDefinition dialog = getDialog(dialogParts[0]);
		if (dialog == null) {
			return false;
		}

		Map actions = dialog.getActions();
		result = actions.containsKey(dialogParts[1]);

		return result;
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity.
	 */
	public static final void launchMainActivity(Context context) {
		Intent mainIntent = new Intent();
		mainIntent.setClass(context, Main.class);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mainIntent);
	}
	
	/**
	 * Runs ServiceCheckTask on the main thread.
	 */
	public final void postToMainHandler() {
		mainHandler.post(new ServiceCheckTask(this));
	}

	/**
	 * The int is boxed to Integer, matching the boxed resource ids used as keys in loadDialogs.
	 */
	public final SkillDefinition getDialogById(int id) {
		return (SkillDefinition) dialogsById.get(id);
	}

	/**
	 * Parses the raw services resource with SAX; any parse or I/O exception yields null, which
	 * makes startServicesAsync return without creating any service.
	 */
	private ServiceListXmlHandler readServicesXml() {
		ServiceListXmlHandler result = null;

		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			final SAXParser parser = factory.newSAXParser();
			final XMLReader reader = parser.getXMLReader();
			result = new ServiceListXmlHandler();
			reader.setContentHandler(result);
			reader.parse(new InputSource(
					getResources().openRawResource(R.raw.services)));
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * Builds the class name as package + "." + class name from the XML. The class must have a
	 * public constructor taking this service. In a debuggable build a failure is rethrown so it is
	 * noticed; otherwise null is returned and the caller skips that entry.
	 */
	private ServiceBase createService(String usesPackage, String fqn) {
		ServiceBase result = null;

		try {
			final String fullName = usesPackage + "." + fqn;
			Class clazz = getClassLoader().loadClass(fullName);
			Constructor ctor = clazz.getConstructor(MAssistantService.class);
			Object o = ctor.newInstance(this);
			result = (ServiceBase) o;
		} catch (Exception e) {
			// warn developers about the error
			if (ConnectionUtil.isDebuggable(getApplicationContext())) {
				throw new RuntimeException("Error while creating service " + fqn,
						e);
			}
			result = null;
		}

		return result;
	}

	public final AppDomainHelper getAlarmManager() {
		return reminderManager;
	}

	/**
	 * Called on the start thread. Creates every module listed in the services XML, wires intents
	 * and connectivity listeners for profile, assistant and offerwall, starts the modules, then
	 * loads skills and triggers registry and download work. Returns early, leaving services null,
	 * if the XML could not be read or lacks a package or service list.
	 */
	protected final void startServicesAsync() throws InterruptedException {
		reminderManager.resetProfile();

		ServiceListXmlHandler xmlParser = readServicesXml();

		if(xmlParser == null || xmlParser.getPackageName() == null
				|| xmlParser.getServices() == null) {
			return;
		}

		final List services = xmlParser.getServices();
		final String packageName = xmlParser.getPackageName();
		// Assigned before the loop, so getService sees a partly filled map while modules are still
		// being constructed.
		this.services = new ConcurrentHashMap();

		// build up backing data structures for service access
		Map userServices = new HashMap();
		for (int i = 0; i < services.size(); i++) {
			// before every service creation we also check for interruption
			if (Thread.currentThread().isInterrupted()) {
				throw new InterruptedException();
			}

			final ServiceLoadingInfo entry = (ServiceLoadingInfo) services.get(i);
			final ServiceBase service = createService(packageName,
					entry.getClassName());
			if (service == null) {
				continue;
			}

			// A later module reporting the same module name replaces the earlier one.
			this.services.put(service.getModuleName(), service);
			if (entry.isUserService()) {
				userServices.put(service.getModuleName(), service);
				// Only user services get a scale from the XML weight and are handed to
				// ServiceManager below.
				service.setScale(entry.getWeight());
			}
		}

		// set intents and listeners for some services
		// PROFILE
		final ProfileService profileService =
				(ProfileService) this.services.get("profile");
		if (profileService != null) {
			final Intent profileIntent = new Intent(this,
					MAssistantService.class);
			profileIntent.setAction("com.belvaren.massistant.ACTION_UPDATE_PROFILE");
			profileIntent.addCategory("com.belvaren.massistant.CATEGORY_UPDATE_PROFILE");
			profileService.setStartIntent(profileIntent);
			final Intent registryIntent = new Intent(this, MAssistantService.class);
			registryIntent.setAction("com.belvaren.massistant.VariableRegistryManager.ACTION_PULL_REGISTRY");
			profileService.setRegistryIntent(registryIntent);
			stateTracker.addListener(profileService);
		}

		// ASSISTANT
		final AssistantService assistant =
				(AssistantService) this.services.get("assistant");
		if (assistant != null) {
			stateTracker.addListener(assistant);
		}

		// OFFERWALL
		final OfferWallService offerWallService =
				(OfferWallService) this.services.get("offerwall");
		if (offerWallService != null) {
			stateTracker.addListener(offerWallService);
			// set the service intent
			final Intent offerWallIntent = new Intent(this, MAssistantService.class);
			offerWallIntent.setAction("com.belvaren.massistant.service.ACTION_SEND_PENDING_TRANSACTIONS");
			offerWallService.setServiceIntent(offerWallIntent);
		}

		// Called before ServiceManager is added, so ServiceManager is not part of the
		// onStart/onStop pass.
		startServices();

		// get the initial variables list
		final ApiRegistry api = ApiRegistry.getInstance(getApplicationContext(),
				R.xml.api);
		final List apiVariables = api.getRecognizedVariables();

		// register all assistant variables
		VariableStore.getInstance(getApplicationContext()).addVariables(
				apiVariables);

		// check if there's an update in download skills
		final SharedSettings sharedSettings = SharedSettings
				.getInstance(getApplicationContext());
		stateTracker.addListener(skillsUpdater);
		final boolean autoUpdate = sharedSettings.getBoolean(
				"update_skills_on_start_enabled", false);
		// Both branches extract downloaded skills first. With auto-update on, an update check runs
		// before the manager is initialised; otherwise the skills already present are loaded
		// directly.
		if (autoUpdate) {
			skillsManager.extractDownloadedSkills();
			skillsUpdater.checkForUpdates(true);
			skillsManager.initialize(this);
		} else {
			// load the skills
			skillsManager.extractDownloadedSkills();
			skillsManager.loadSkills(this);
		}
		skillsManager.addListener(this);
		skillsManager.getLoadedSkills();

		final ServiceManager serviceManager = new ServiceManager(this,
				userServices);
		this.services.put(serviceManager.getModuleName(), serviceManager);

		// initialize registries if needed
		if (!variableRegistry.isPushed()) {
			startService(pushRegistryIntent());
		}

		if (variableRegistry.isPulled()) {
			// if pull registry was successful, we notify the download skills
			// service to start downloading the indicated skills
			final Intent intent = downloadSkillsIntent();
			// A changed app version forces the skills download.
			if (checkVersionChanged()) {
				intent.putExtra("extra_force_update", true);
			}

			startService(intent);
		}
	}

	/**
	 * Writes the new version as a side effect, so it returns true only once per version change.
	 * For example, with nothing stored the default -1 differs from a version code of 42, so 42 is
	 * stored and true is returned, and the next call returns false. If the package info cannot be
	 * read, it returns false without writing.
	 */
	private boolean checkVersionChanged() {
		int appVersion = -1;
		try {
			final PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(),0);
			appVersion = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			appVersion = -1;
		}

		if (appVersion == -1) {
			// in case there's some error, we do nothing
			return false;
		}

		// check if it's the first time we get here
		final PreferenceStore store = PreferenceStore.getInstance(this);
		final int storedVersion = store.getInt(
				"installed_application_version_code", -1);

		if (storedVersion != appVersion) {
			// update the store value and return true
			store.putInteger("installed_application_version_code", appVersion);
			// check for skills update
			return true;
		} else {
			return false;
		}
	}

	public final ConnectivityWatcher getStateTracker() {
		return stateTracker;
	}
	
	/**
	 * Rebuilt on each call, so callers can add extras such as extra_force_update without affecting
	 * other copies.
	 */
	private Intent downloadSkillsIntent() {
		final Intent serviceIntent = new Intent(this, MAssistantService.class);
		serviceIntent.setAction(
				"com.belvaren.massistant.service.SkillsService.ACTION_DOWNLOAD_SKILLS_UPDATES");
		serviceIntent.addCategory(
				"CATEGORY_DOWNLOAD_SKILL_UPDATES");

		return serviceIntent;
	}

	/**
	 * Every module's onStart completes before any module's onStop is called.
	 */
	private void startServices() {
		for (Iterator iterator = services.values().iterator(); iterator.hasNext();) {
			ServiceBase service = (ServiceBase) iterator.next();
			service.onStart();
		}
		
		for (Iterator iterator = services.values().iterator(); iterator.hasNext();) {
			ServiceBase service = (ServiceBase) iterator.next();
			service.onStop();
		}
	}

	/**
	 * Parses every resource in XmlResourceList, skipping any that fail to parse. Two dialogs with
	 * the same title both stay in dialogsById, but dialogsByName keeps the later one.
	 */
	protected final void loadDialogs() throws InterruptedException {
		dialogsById = new HashMap();
		dialogsByName = new HashMap();

		for (int i = 0; i < XmlResourceList.xmlResources.length; i++) {
			// before every dialog creation we also check for interruption
			if (Thread.currentThread().isInterrupted()) {
				throw new InterruptedException();
			}

			final int resource = XmlResourceList.xmlResources[i];
			SkillDefinition dialog = ArrayUtils.parseDialog(this, resource);

			if (dialog != null) {
				dialogsById.put(resource, dialog);
				dialogsByName.put(dialog.getTitle(), dialog);
			}
		}
	}

	protected final boolean isStarted() {
		return started;
	}
	
	/**
	 * The thread is named after the class TAG.
	 */
	private void startBackgroundThread() {
		if (!startScheduled) {
			// start the whole service init process in the background

			startThread = new Thread(new ServiceInitTask(this), TAG + " start thread");
			startThread.start();
			startScheduled = true;
		}
	}

	/**
	 * Does nothing unless the current activity is a Main.
	 */
	public final void showInActivity(String query) {
		if (currentActivity != null && currentActivity instanceof Main) {
			((Main) currentActivity).openInnerWeb(query);
		}
	}
	
	/**
	 * Notifies each waiting binding, then empties the list so none is notified twice.
	 */
	final void clearPendingTasks() {
		for (Iterator iterator = pendingTasks.iterator(); iterator.hasNext();) {
			PendingBinding pendingBinding = (PendingBinding) iterator.next();
			pendingBinding.notifyBound();
		}
		
		pendingTasks.clear();
	}
	
	/**
	 * Requires a non-null action, which dispatchIntent ensures before queuing. Actions that match
	 * no branch are ignored.
	 */
	protected final void handleIntent(Intent intent) {
		final String action = intent.getAction();

		// DOWNLOAD SKILLS UPDATES
		if (action.equals("com.belvaren.massistant.service.SkillsService.ACTION_DOWNLOAD_SKILLS_UPDATES")) {
			final boolean force = intent.getBooleanExtra(
					"extra_force_update", false);
			// When the check changes the downloads, the install intent is sent back through
			// onStartCommand to extract them.
			skillsUpdater.checkForUpdates(force);
			if (skillsManager.hasDownloadsChanged()) {
				startService(installSkillsIntent());
			}

			return;
		}
		
		// CHECK FOR PROFILE UPDATES
		if (action.equals("com.belvaren.massistant.ACTION_UPDATE_PROFILE")) {
			final ProfileService profileService = (ProfileService) services
					.get("profile");
			if (profileService == null) {
				return;
			}
			
			profileService.refreshProfile();
			
			return;
		}
	
		// PUSH REGISTRY TO SERVER
		if (action.equals("com.belvaren.massistant.VariableRegistryManager.ACTION_PUSH_REGISTRY")) {
			variableRegistry.pushRegistries();
			return;
		}
		
		// PUSH THE assistant NAME TO THE SERVER
		if (action.equals(
				"com.belvaren.massistant.service.ACTION_SEND_ASSISTANT_NAME_TO_SERVER")) {
			final AssistantService assistant =
					(AssistantService) getService("assistant");
			if (assistant == null) {
				return;
			}
			
			assistant.sendAssistantName();
			
			return;
		}

		// PUSH THE assistant KNOWN STATUS TO THE SERVER
		if (action.equals(
				"com.belvaren.massistant.service.ACTION_SEND_ASSISTANT_KNOWN_STATUS_TO_SERVER")) {
			final AssistantService assistant =
					(AssistantService) getService("assistant");
			if (assistant == null) {
				return;
			}

			assistant.sendKnownStatus();

			return;
		}

		// PULL REGISTRY FROM SERVER
		if (action.equals("com.belvaren.massistant.VariableRegistryManager.ACTION_PULL_REGISTRY")) {
			// A successful pull is followed by a skills download request.
			if (variableRegistry.pullRegistries()) {
				startService(downloadSkillsIntent());
			}

			return;
		}

		// INSTALL DOWNLOADED SKILLS
		if (action.equals("com.belvaren.massistant.skills.SkillsManager.ACTION_INSTALL_SKILLS")) {
			skillsManager.extractDownloadedSkills();
			return;
		}

		// REMOVE UNUSED SKILLS FILES
		if (action.equals("com.belvaren.massistant.skills.SkillsManager.ACTION_REMOVE_OLD_SKILLS")) {
			skillsManager.removeOrphanedFiles();
			return;
		}

		// APP PACKAGES ADDED OR REMOVED
		if (action.equals(Intent.ACTION_PACKAGE_ADDED) || 
				action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			appsTracker.onPackageChanged(intent);
			return;
		}
		
		// ACTION FOR OFFERWALL, PENDING TRANSACTIONS TO THE SERVER
		if (action.equals("com.belvaren.massistant.service.ACTION_SEND_PENDING_TRANSACTIONS")) {
			final OfferWallService service =
					(OfferWallService) getService("offerwall");
			if (service != null) {
				service.scheduleAlarm();
			}
			return;
		}
	}

	/**
	 * Scheduler and main-category intents are handled directly on the calling thread. All other
	 * intents need an action and are queued to the handler thread with their start id in arg1;
	 * intents without an action are dropped.
	 */
	private void dispatchIntent(Intent intent, int startId) {
		if (intent.hasCategory("com.belvaren.massistant.MAssistantService.CATEGORY_SCHEDULER")) {
			// A missing "when" extra is reported as 0.
			scheduler.onAlarmFired(intent.getAction(), 
					intent.getLongExtra("when", 0));
			return;
		}
		
		if (intent.hasCategory("com.belvaren.massistant.MAssistantService.CATEGORY_MAIN")) {
			// Copies the incoming intent, including its extras and categories, and redirects it to
			// Main.
			final Intent mainIntent = new Intent(intent);
			mainIntent.setClass(this, Main.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mainIntent);
			
			NotificationManager notificationManager = 
					(NotificationManager) getService("notifications");
			
			// check which notification we are dealing with
			final String state = intent.getStringExtra("com.belvaren.everfriends.extra.STATE");
			final int xmlId = intent.getIntExtra("EXTRA_START_XML_ID", 0);
			
			if (intent.hasCategory("com.belvaren.massistant.PUSH_NOTIFICATION")) {
				// An empty state shows the default notification for the XML id; otherwise that
				// state is selected for it.
				if (TextUtils.isEmpty(state)) {
					// default notification
					notificationManager.showNotificationAt(xmlId);
				} else {
					notificationManager.setCurrentNotification(xmlId, state);
				}
			}
			
			if (intent.hasCategory("com.belvaren.massistant.SKILL_LEARNED")) {
				final String skill = intent.getExtras()
						.getString("com.belvaren.massistant.extra.EXTRA_LEARNED_SKILL_ID");
				SkillEntry entry = null;
				// make sure the intent has the required data
				if (skill != null) {
					entry = SkillManager.getInstance(getApplicationContext())
							.getSkill(skill);
				}
				final LearningService service =
						(LearningService) getService(
								"learning");
				
				if (entry != null && service != null) {
					service.setLearnedSkill(entry);
				}
				
				if (skill != null) {
					final android.app.NotificationManager notifications =
							(android.app.NotificationManager)
							getSystemService(Context.NOTIFICATION_SERVICE);
					// The learned-skill notification id is the hash code of the skill id string.
					notifications.cancel(skill.hashCode());
				}
			}
			
			return;
		}
		
		if (intent.getAction() != null) {
			final Message result = messageHandler.obtainMessage();
			result.arg1 = startId;
			result.obj = intent;
			messageHandler.sendMessage(result);
		}
	}

	public final Handler getMainHandler() {
		return mainHandler;
	}

	/**
	 * Broadcasts profile location, mic visibility and degree units for the widget. It silently
	 * does nothing if widgets are unsupported or the utils or units module is missing.
	 */
	public final void sendWidgetSettings() {
		if (!WidgetService.isSupported(getApplicationContext())) {
			return;
		}
		
		final Intent intent = new Intent();
		intent.setAction("com.belvaren.massistant.widget.ACTION_WIDGET_SETTINGS");
		
		// make sure the utility service is available
		final UtilityService utility =
				(UtilityService) getService("utils");
		if (utility == null) {
			return;
		}
		
		// get the unit service as well
		final UnitsService units =
				(UnitsService) getService("units");
		if (units == null) {
			return;
		}
		
		final UserProfile profile = UserProfile.getInstance(this);
		intent.putExtra("EXTRA_VOICE_RECOGNITION_ENABLED",
				utility.isMicVisible());
		intent.putExtra("EXTRA_COUNTRY", profile.getCountry());
		intent.putExtra("EXTRA_CITY", profile.getCity());
		intent.putExtra("EXTRA_LATITUDE", profile.getLatitude());
		intent.putExtra("EXTRA_LONGITUDE", profile.getLongitude());
		
		intent.putExtra("EXTRA_UNITS_DEGREES", units.getDegreeUnit());
		
		sendBroadcast(intent);
	}

	public final AppsTracker getAppsTracker() {
		return appsTracker;
	}

	public final VariableStore getVariableStore() {
		return variableStore;
	}

	public final SkillManager getSkillsManager() {
		return skillsManager;
	}
	
	/**
	 * Synchronised on the service because callers may run on different threads. The first id puts
	 * the service in the foreground, while later ids are only posted as ordinary notifications.
	 * For example, adding 3 calls startForeground(3), and then adding 7 calls notify(7).
	 */
	public synchronized final void addForeground(int id, Notification notification) {
		foregroundIds.add(id);
		
		if (foregroundIds.size() <= 1) {
			startForeground(id, notification);
		} else {
			android.app.NotificationManager nm = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(id, notification);
		}
	}
	
	/**
	 * Continuing the example, removing 7 leaves one id, so only notification 7 is cancelled.
	 * Removing 3 then empties the set and stopForeground(true) takes the service out of the
	 * foreground and removes its notification.
	 */
	public synchronized final void removeForeground(int id) {
		foregroundIds.remove(id);
		if (foregroundIds.size() == 0) {
			stopForeground(true);
		} else {
			android.app.NotificationManager nm = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(id);
		}
	}

	/**
	 * The framework throws IllegalArgumentException for a receiver that is not registered;
	 * swallowing it lets teardown run without checking registration first.
	 */
	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		try {
			super.unregisterReceiver(receiver);
		} catch (IllegalArgumentException ignore) {
			
		}
	}
}
