/*
 * onStart opens the config store, creates the alias store and both pushes, and reads the selected
 * id from the profile. It then builds the library and starts an alias task when some sets lack
 * aliases. reloadAnimations resolves the selected id, falling back to -1 when that set is absent
 * or empty. It pauses the old library's source, builds and caches the new one, resumes the set and
 * notifies three listener lists in turn. Download tasks get a config entry and a request built
 * from the installed versions. Deletion removes the config, cached library, aliases and files by
 * id.
 */
package com.belvaren.massistant.service;

import android.content.Context;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.animation.AnimationConfigStore;
import com.belvaren.massistant.animation.AnimationLibrary;
import com.belvaren.massistant.animation.AnimationTypeLoader;
import com.belvaren.massistant.animation.AnimationTypeSet;
import com.belvaren.massistant.animation.Question;
import com.belvaren.massistant.animation.config.AnimationEntry;
import com.belvaren.massistant.animation.config.AnimationLoader;
import com.belvaren.massistant.animation.config.AnimationRequest;
import com.belvaren.massistant.animation.config.AnimationVersion;
import com.belvaren.massistant.animation.config.ConfigResult;
import com.belvaren.massistant.animation.config.ResourceVersion;
import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.push.AllAnimationsPush;
import com.belvaren.massistant.push.AnimationPush;
import com.belvaren.massistant.push.Push;
import com.belvaren.massistant.service.aliases.AliasEntry;
import com.belvaren.massistant.service.aliases.AliasStore;
import com.belvaren.massistant.service.aliases.AliasTaskRunner;
import com.belvaren.massistant.service.download.AnimationDownloadTask;
import com.belvaren.massistant.service.download.Category;
import com.belvaren.massistant.service.profile.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Module "animations". Keeps the character's animation sets by configuration id (id -1 is the set
 * bundled in the assets), the library of the selected one, and the aliases of the downloaded
 * suites. It builds the download tasks of new sets, switches the selected set and tells its
 * listeners (the animation engine, Main's frame view) when the current animation changes.
 */
public class AnimationService extends ServiceBase {
	public static final String TAG = AnimationService.class.getSimpleName();

	/** The bundled set of the default character. */
	private static final long DEFAULT_ID = -1L;

	/** The asset with the animation types' settings, gestures, transitions and sequences. */
	private static final String ATTRIBUTES_ASSET = "character/animationAttributes.xml";

	/** Animation sets by configuration id, as stored. */
	private AnimationConfigStore configs;

	/** The same sets as the download callback uses them. */
	AnimationSets animationSets;

	/** Libraries built so far, by configuration id. */
	final Map animations = new HashMap();

	/** The library of the selected set. */
	volatile AnimationLibrary currentAnimation;

	/**
	 * The push that introduces the animations (its connect dialog, offered by "services" while a
	 * download is possible); marked informed once they are in.
	 */
	AllAnimationsPush informer;

	/** The daily look for new animations. */
	private AnimationPush updatePush;

	/** Settings of the animation types, shared by every library. */
	AnimationTypeLoader useCache;

	/**
	 * Null until onStart creates it, so findAlias returns null before then.
	 */
	private AliasStore aliases;

	/**
	 * One callback shared by every download task this module creates; it is handed to each task in
	 * createDownloadTask.
	 */
	private final AnimationCallback downloadCallback = new AnimationCallback(this);

	/**
	 * Volatile because getSelectedId and isInUse read it without the lock, while reloadAnimations
	 * may rewrite it to -1 after a fallback.
	 */
	private volatile long selectedId;

	/**
	 * Copy-on-write lists let sendAnimationUpdated iterate while listeners are added or removed on
	 * other threads; each add method skips an entry already present.
	 */
	private final List listeners = new CopyOnWriteArrayList();

	private final List frameListeners = new CopyOnWriteArrayList();

	private final List pendingFlags = new CopyOnWriteArrayList();

	public AnimationService(MAssistantService service) {
		super(service);
	}

	@Override
	public String getModuleName() {
		return "animations";
	}

	@Override
	public void onStart() {
		Context appContext = context.getApplicationContext();
		UserProfile profile = UserProfile.getInstance(appContext);
		// Must come before reloadAnimations, which returns early while configs is null.
		openConfigs();
		aliases = new AliasStore(new File(appContext.getFilesDir(), "aliases.xml").getAbsolutePath());
		informer = new AllAnimationsPush(this, assistantService);
		updatePush = new AnimationPush(this, assistantService);
		updatePush.onInit();
		// The profile's choice is only a request; reloadAnimations may replace it with -1 if that
		// set is not installed.
		selectedId = profile.getAssistantConfigId();
		reloadAnimations();
		// Drops the user's animation left from another app domain and stores the current domain.
		assistantService.getAlarmManager().clearAnimation();

		// Compares the stored sets with the alias store; the task is started only when some set
		// has no alias.
		AliasTaskRunner runner = new AliasTaskRunner(aliases, configs);
		List missing = runner.findMissingAliases();
		if (!missing.isEmpty()) {
			runner.runAliasTask(assistantService, missing);
		}
	}

	/**
	 * Opens the sets once: at the start, or earlier when DownloadService (which starts first)
	 * restores a saved download task.
	 */
	private synchronized void openConfigs() {
		// The null check under this instance's lock keeps the store and AnimationSets from a call
		// that came earlier. That covers createDownloadTask, which can run before onStart.
		if (configs != null) {
			return;
		}
		Context appContext = context.getApplicationContext();
		useCache = new AnimationTypeLoader(appContext, ATTRIBUTES_ASSET);
		configs = new AnimationConfigStore(appContext,
				new File(appContext.getFilesDir(), "animationConfigs.xml").getAbsolutePath(),
				UserProfile.getInstance(appContext));
		// Wraps the same store object, so the download callback and this service always see one
		// set of configs.
		animationSets = new AnimationSets(this, configs);
	}

	@Override
	public void onDisable() {
		// Read once into a local because the volatile field may be replaced by reloadAnimations
		// between the check and the use.
		AnimationLibrary library = currentAnimation;
		if (library != null && library.getSource() != null) {
			library.getSource().release(context);
		}
	}

	/**
	 * The id of the selected configuration.
	 */
	public final long getSelectedId() {
		return selectedId;
	}

	public final Push getPush() {
		return informer;
	}

	public final AnimationLibrary getLibrary() {
		return getAnimationLibrary();
	}

	/**
	 * The library of the selected set, built on first use; null when no set can be loaded.
	 */
	public final AnimationLibrary getAnimationLibrary() {
		// Still null afterwards when reloadAnimations finds nothing to build: configs not yet
		// opened, or no bundled set could be created.
		if (currentAnimation == null) {
			reloadAnimations();
		}
		return currentAnimation;
	}

	/**
	 * Builds the library of the selected set again (falling back to the bundled set when the
	 * selected one is not installed) and tells the listeners.
	 */
	public final synchronized void reloadAnimations() {
		if (configs == null) {
			return;
		}
		long id = selectedId;
		// Example: selectedId 42 with no stored config, or one with an empty type list, falls back
		// to -1. selectedId is then rewritten to -1 below, so the selection matches what is shown.
		AnimationTypeSet typeSet = id == DEFAULT_ID ? null : configs.getConfig(id);
		if (typeSet == null || typeSet.getAnimationTypes().isEmpty()) {
			id = DEFAULT_ID;
			typeSet = getDefaultSet();
		}
		// Reached only when even the bundled set cannot be created; the selection and the current
		// library are left unchanged.
		if (typeSet == null) {
			return;
		}
		selectedId = id;
		if (currentAnimation != null) {
			currentAnimation.getSource().pause(context); // its sounds' receiver goes with it
		}
		currentAnimation = new AnimationLibrary(context, typeSet, useCache);
		// Cached under the id actually used, which is -1 after a fallback.
		animations.put(Long.valueOf(id), currentAnimation);
		// Resuming the new set pairs with pausing the old library's source above.
		typeSet.resume(context);
		// Sent after currentAnimation is assigned, so a listener that calls getAnimationLibrary
		// gets the new library.
		sendAnimationUpdated(typeSet);
	}

	private AnimationTypeSet getDefaultSet() {
		// Created on first need and stored under -1, so later lookups find it; when creation
		// yields null nothing is stored and null is returned.
		AnimationTypeSet typeSet = configs.getConfig(DEFAULT_ID);
		if (typeSet == null) {
			typeSet = configs.createDefaultConfig(DEFAULT_ID);
			if (typeSet != null) {
				configs.putConfig(DEFAULT_ID, typeSet);
			}
		}
		return typeSet;
	}

	/**
	 * Tells the listeners that the current animation changed: the engine gets the new library,
	 * the frame listeners the set's picture, and each pending flag is raised.
	 */
	final void sendAnimationUpdated(AnimationTypeSet typeSet) {
		// Read once so every engine listener receives the same library even if it is replaced
		// while notifying.
		AnimationLibrary library = currentAnimation;
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			((AnimationBaListener) iterator.next()).onAnimationReady(library);
		}
		iterator = frameListeners.iterator();
		while (iterator.hasNext()) {
			((AnimationFrameListener) iterator.next()).onAnimationChanged(typeSet);
		}
		iterator = pendingFlags.iterator();
		while (iterator.hasNext()) {
			((PendingFlag) iterator.next()).raise();
		}
	}

	/**
	 * The bundled set is always installed; another one once it has animations.
	 */
	public final boolean isInstalled(long id) {
		return id == DEFAULT_ID || hasAnimations(id);
	}

	/**
	 * Switches to the set when it is installed; false leaves the current animation as it is.
	 */
	public final boolean canActivate(long id) {
		if (!isInstalled(id)) {
			return false;
		}
		// Activating the set already shown, with a library built, returns true without reloading.
		if (id != selectedId || currentAnimation == null) {
			selectedId = id;
			reloadAnimations();
		}
		return true;
	}

	public final boolean isInUse(long id) {
		return id == selectedId;
	}

	public final int countAnimations(long id) {
		// Returns 0 for an unknown id and before openConfigs has run.
		AnimationTypeSet typeSet = configs == null ? null : configs.getConfig(id);
		return typeSet == null ? 0 : typeSet.getAnimationTypes().size();
	}

	public final boolean hasAnimations(long id) {
		return countAnimations(id) > 0;
	}

	/**
	 * A downloaded set has the extended animations; the bundled one only the basic ones.
	 */
	public final boolean hasExtendedAnimations() {
		return selectedId != DEFAULT_ID && hasAnimations(selectedId);
	}

	public final AliasEntry findAlias(String alias) {
		return aliases == null || alias == null ? null : aliases.getMapping(alias);
	}

	/**
	 * The download size of the set in whole megabytes, rounded up, as the server gives it.
	 */
	public final int getSizeMb(long id) {
		// Example: entries of 1,500,000 and 600,000 bytes sum to 2,100,000. Adding 1,048,575 and
		// dividing by 1,048,576 gives 3. The server request is made within this call.
		long bytes = 0;
		try {
			ConfigResult result = AnimationLoader.requestAnimations(context, buildRequest(id));
			if (result != null && result.getAnimations() != null) {
				Iterator iterator = result.getAnimations().iterator();
				while (iterator.hasNext()) {
					bytes += ((AnimationEntry) iterator.next()).getSize();
				}
			}
		} catch (ApiException2 e) {
			// A failed request is reported as size 0 instead of throwing.
			bytes = 0;
		}
		return (int) ((bytes + 1024 * 1024 - 1) / (1024 * 1024));
	}

	/**
	 * Removes a set that is not in use: its files, its library and its aliases.
	 */
	public final void uninstall(long id) {
		// The bundled set is never removed here, whether or not it is selected.
		if (id == DEFAULT_ID || isInUse(id)) {
			return;
		}
		deleteAnimations(id);
	}

	/**
	 * Unlike uninstall, this removes even the selected or bundled set, and the current library
	 * object is not replaced.
	 */
	public final void deleteAnimation(long id) {
		deleteAnimations(id);
	}

	public final void deleteAnimations(long id) {
		if (configs == null) {
			return;
		}
		// The path is read before removeConfig, since the store may no longer know it afterwards.
		String path = configs.getAnimationsPath(id);
		configs.removeConfig(id);
		animations.remove(Long.valueOf(id));
		aliases.removeMapping(Long.valueOf(id));
		if (path != null) {
			deleteTree(new File(path));
		}
	}

	private static void deleteTree(File file) {
		// Depth first: children are removed before their directory, because File.delete cannot
		// remove a non-empty directory. listFiles is null for a plain file, which is then deleted
		// directly; failed deletes are ignored.
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteTree(children[i]);
			}
		}
		file.delete();
	}

	/**
	 * The request that asks for newer animations of the selected set than the installed ones.
	 */
	public final AnimationRequest getAnimationUpdate() {
		return buildRequest(selectedId);
	}

	public final boolean isUpdateAvailable() {
		return AnimationDownloadTask.isAvailable(context, getAnimationUpdate());
	}

	private AnimationRequest buildRequest(long id) {
		// Each installed animation type adds its key and hint as an AnimationVersion. An unknown
		// id, or configs not yet open, gives an empty list and no resource version.
		List versions = new ArrayList();
		ResourceVersion resource = null;
		AnimationTypeSet typeSet = configs == null ? null : configs.getConfig(id);
		if (typeSet != null) {
			Iterator iterator = typeSet.getAnimationTypes().iterator();
			while (iterator.hasNext()) {
				Question type = (Question) iterator.next();
				versions.add(new AnimationVersion(type.getKey(), type.getHint()));
			}
			if (typeSet.getResourcesVersion() != null) {
				resource = new ResourceVersion(typeSet.getResourcesVersion());
			}
		}
		return new AnimationRequest(id, versions, resource);
	}

	/**
	 * A task that downloads the set of configuration id for the product; its events come back
	 * through AnimationCallback.
	 */
	public final AnimationDownloadTask createDownloadTask(long id, long productId, String alias,
			Category category, String title) {
		openConfigs();
		// A new id gets an empty config that is saved at once, so the download has an entry in the
		// stored index to fill.
		if (configs.getConfig(id) == null) {
			configs.putConfig(id, configs.createConfig(id));
			configs.save();
		}
		// The request is built after that step, so for a new id it carries the empty config's
		// versions.
		return new AnimationDownloadTask(context, id, productId, alias, category, title,
				buildRequest(id), downloadCallback);
	}

	public final void registerListener(AnimationBaListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void unregisterListener(AnimationBaListener listener) {
		listeners.remove(listener);
	}

	public final void addFrameListener(AnimationFrameListener listener) {
		if (!frameListeners.contains(listener)) {
			frameListeners.add(listener);
		}
	}

	public final void removeFrameListener(AnimationFrameListener listener) {
		frameListeners.remove(listener);
	}

	public final void addPendingFlag(PendingFlag flag) {
		if (!pendingFlags.contains(flag)) {
			pendingFlags.add(flag);
		}
	}

	public final void removePendingFlag(PendingFlag flag) {
		pendingFlags.remove(flag);
	}
}
