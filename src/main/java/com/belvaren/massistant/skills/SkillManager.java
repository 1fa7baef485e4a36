/*
 * Keeps one process-wide registry of assistant skills and turns packaged asset folders and
 * downloaded zip archives into loaded, runnable skill objects. extractDownloadedSkills runs first:
 * it records newer asset revisions, unpacks each downloaded archive into a revision-named
 * directory, and stores the revision, the asset flag and a directory checksum in PreferenceStore.
 * loadSkills then picks assets or storage for each skill id, applies the signature, allowed-list,
 * disable-marker and checksum checks, and installs what passes. Installing parses the skill's
 * dialog XML, registers its variables and tasks in the shared VariableStore, and registers its
 * dialog on the service. Preference keys such as installed_%s_revision, installed_%s_checksum and
 * AVAILABLE_SKILL_LIST are the state these steps share, and initialize runs extraction before
 * loading.
 */
package com.belvaren.massistant.skills;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.animation.ZipExtractor;
import com.belvaren.massistant.theme.BundledSkillRegistry;
import com.belvaren.massistant.theme.Theme;
import com.belvaren.massistant.registry.CredentialStore;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.localization.ResourceMapResolver;
import com.belvaren.massistant.xml.SkillXmlHandler;
import com.belvaren.massistant.push.IntervalSerializer;
import com.belvaren.massistant.skills.api.SkillApiBinder;
import com.belvaren.massistant.skills.api.SkillInstallException;
import com.belvaren.massistant.skills.definition.SkillInfo;
import com.belvaren.massistant.skills.definition.SkillParseResult;
import com.belvaren.massistant.skills.tasks.Task;
import com.belvaren.massistant.skills.tasks.TaskDefinition;
import com.belvaren.massistant.skills.variables.Variable;
import com.belvaren.massistant.skills.variables.VariableMode;
import com.belvaren.massistant.skills.variables.VariableStore;
import com.belvaren.massistant.skills.variables.VariableType;
import com.belvaren.massistant.util.ChecksumUtil;
import com.belvaren.massistant.util.ConnectionUtil;
import com.belvaren.massistant.util.ListHelper;
import com.belvaren.massistant.util.SharedSettings;
import com.belvaren.massistant.util.StorageDirs;
import com.belvaren.massistant.util.signature.SignatureVerifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Singleton reached through getInstance. The two synchronized methods, extractDownloadedSkills and
 * loadSkills, share the instance lock, so they never run at the same time. Readers such as
 * getSkill and getAllSkills use the concurrent map without taking that lock.
 */
public class SkillManager {

    /**
     * Set once by getInstance and never replaced, so the context passed on any later call is
     * ignored.
     */
    private static SkillManager instance;

    public static final String TAG = SkillManager.class.getSimpleName();

    /**
     * Relative asset path of a skill folder. With a '/' separator, id news becomes "skills/news",
     * and readSkillInfo appends META-INF/service.json to it.
     */
    private static final String skillDirFormat = "skills" + File.separator + "%s";

    /**
     * Passed to listFiles when extraction scans the skills directory for archives. Each matched
     * file name, with ".zip" removed, is used as a skill id.
     */
    private final static FileFilter skillFileFilter = new SkillZipFilter();

    /**
     * Maps each skill id to its SkillEntry and holds both bundled theme entries and loaded skills;
     * only entries that are Skill instances count as loaded. ConcurrentHashMap rejects null keys
     * and values, so put throws NullPointerException if an entry's id is null.
     */
    private final Map skills;

    /**
     * Always the application context, so this long-lived singleton does not hold on to an activity
     * or a service context.
     */
    private Context appContext;

    private PreferenceStore settings = null;

    private VariableStore variableStore = null;

    private CredentialStore credentialStore;

    /**
     * Set true at the end of extractDownloadedSkills and false at the end of loadSkills, so it is
     * true only in the window between a finished extraction and the next finished load.
     */
    private volatile boolean ready;

    /**
     * Set by setDownloadedRevision when a stored downloaded revision actually changes, and cleared
     * when extractDownloadedSkills finishes.
     */
    private volatile boolean downloadsChanged;

    /**
     * Volatile so that isRunning, called from another thread, sees the value written at the start
     * and end of extraction.
     */
    private volatile boolean running;
    /**
     * Receives each installed skill's informed variable through bindSkill, right after that
     * variable is added to the VariableStore.
     */
    private final SkillInformedNotifier variableBinder;
    /**
     * When true, loading and extraction skip the allowed-list check and the checksum comparison,
     * and extraction no longer compares the downloaded revision with the installed one. It is read
     * once in the constructor.
     */
    boolean validationDisabled;
    /**
     * When true, loadSkills does not compare the signatures of skills read from storage with the
     * app's signing certificates.
     */
    private boolean certificateValidationDisabled;
    // Skills whose definitions are checked against the API when loading; empty means all skills
    private HashSet verifiedSkillIds;

    /**
     * Started by cleanUpStaleSkills once any listed skill has been handed to
     * cleanUpInstalledSkill. It is set through setServiceIntent.
     */
    private Intent serviceIntent;

    /**
     * Feature names available on this device. During extraction, an asset descriptor that asks for
     * a feature missing from this list makes the result false.
     */
    private List requiredPermissions;
    /**
     * Read from ConnectionUtil rather than SharedSettings. When true, resetInformedFlag returns
     * without touching the variable.
     */
    private final boolean lockingDisabled;

    /**
     * In-memory allowed ids, null until setAllowedSkillIds receives a list. The asset loop in
     * extraction uses this field, while loadSkills and the archive loop read the copy persisted
     * under AVAILABLE_SKILL_LIST.
     */
    private List allowedSkillIds;

    /**
     * Started with startService at the end of each loadSkills run. A null value means no service
     * is started.
     */
    private Intent startIntent;

    private SkillManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // Only the application context is kept, so the context passed by the first caller is not
        // retained.
        appContext = context.getApplicationContext();
        SharedSettings mixedSettings = SharedSettings.getInstance(context);
        validationDisabled = mixedSettings.getBoolean("disable_skills_validation_on_load", false);
        certificateValidationDisabled = mixedSettings.getBoolean("disable_skills_certificate_validation_on_load", false);
        // The stored value is a comma-separated id list such as "news,mail", which yields
        // {"news","mail"}. Nothing is trimmed, so "news, mail" stores " mail" with a leading
        // space, and that entry never matches id mail.
        String serializedVerifiedSkills = mixedSettings.getString("skills2verify", (String) null);
        verifiedSkillIds = new HashSet();
        if (!ArrayUtils.isBlank(serializedVerifiedSkills)) {
            String[] verifiedSkills = serializedVerifiedSkills.split(",");
            verifiedSkillIds.addAll(Arrays.asList(verifiedSkills));
        }

        settings = PreferenceStore.getInstance(context);
        skills = new ConcurrentHashMap();
        // The listeners field is declared further down, next to addListener. A copy-on-write list
        // lets listener callbacks iterate while another thread adds or removes a listener.
        listeners = new CopyOnWriteArrayList();
        credentialStore = CredentialStore.getInstance(context);
        ready = false;
        downloadsChanged = false;
        variableStore = VariableStore.getInstance(context);
        variableBinder = SkillInformedNotifier.getInstance(appContext);
        requiredPermissions = ListHelper.expandFeatures(context);
        // This instance is used only to read the disable_skills_locking flag on the next line,
        // which defaults to false.
        ConnectionUtil connectionUtil = ConnectionUtil.getInstance(context);
        // False by default
        lockingDisabled = connectionUtil.getBoolean("disable_skills_locking", false);
    }

    /**
     * Gets the initialized instance of the {@link SkillManager}. Also
     * initializes the instance if it has been not initialized yet.
     *
     * @param context
     *            the context which provides access to the application
     *            resources and files.
     * @return the fully initialized instance.
     */
    public static SkillManager getInstance(Context context) {
        // Double-checked creation: the lock is taken only while no instance exists, and the inner
        // check stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (SkillManager.class) {
                if (instance == null) {
                    instance = new SkillManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Gets a list of all skill entries.
     *
     * @return a list of skills.
     * @see #getLoadedSkills()
     */
    public final List getAllSkills() {
        // Returns a snapshot copy, so later loads and unloads do not change a list that was
        // already returned.
        return new ArrayList(skills.values());
    }

    /**
     * Retrieves a skill identified by its <code>skillId</code>.
     *
     * @param skillId
     *            the identifier of the skill to return.
     * @return the skill identified by <code>skillId</code> if available, or
     *         <code>null</code> if the skill wasn't loaded or doesn't exist.
     */
    public final SkillEntry getSkill(String skillId) {
        // Needed because ConcurrentHashMap.get throws NullPointerException for a null key instead
        // of returning null.
        if (skillId == null) {
            return null;
        }
        final SkillEntry entry = (SkillEntry) skills.get(skillId);

        return entry;
    }

    /**
     * Gets a list of all loaded {@link Skill}s.
     *
     * @return a list of loaded skills only.
     */
    public final List getLoadedSkills() {
        // Builds on the getAllSkills snapshot and keeps only Skill instances, so bundled theme
        // entries that are not Skills are left out.
        final List allSkills = getAllSkills();
        final List loadedSkills = new ArrayList();
        for (Iterator iter = allSkills.iterator(); iter.hasNext(); ) {
            final SkillEntry skill = (SkillEntry) iter.next();
            if (skill instanceof Skill) {
                loadedSkills.add((Skill) skill);
            }
        }
        return loadedSkills;
    }

    // Resets the install records of listed skills whose extracted directory has gone missing
    private void cleanUpStaleSkills(List availableSkillList) {
        // Works only when an installation folder has been recorded, which extraction does the
        // first time it runs. For example, id news at installed revision 3 under folder
        // /data/skills, with /data/skills/news_3 missing, is passed to cleanUpInstalledSkill.
        Log.d(TAG, "cleanUpStaleSkills: skills size: " + availableSkillList.size());
        String installationPath = null;
        boolean shouldUnbind = false;
        installationPath = settings.getString("current_skills_installation_folder", null);
        Log.d(TAG, "cleanUpStaleSkills: installationPath: " + installationPath);
        if (installationPath != null) {

            Iterator iterator = availableSkillList.iterator();
            while (iterator.hasNext()) {
                String skillId = (String) iterator.next();
                int installedRevision = getInstalledRevision(skillId);
                // A revision of 0 means the skill was never installed, and skills served from
                // assets have no extracted directory to look for.
                if (0 != installedRevision && !isInstalledInAssets(skillId)) {
                    File versionedDir = getVersionedDir(skillId, installedRevision);
                    if (!versionedDir.exists()) {
                        // The prefix check leaves alone any record whose directory would lie
                        // outside the recorded installation folder, for example one tied to the
                        // other of the external and internal storage roots.
                        if (versionedDir.getAbsolutePath().startsWith(installationPath)) {
                            cleanUpInstalledSkill(skillId);
                            Log.d(TAG, "cleanUpStaleSkills: cleaned: "+skillId);
                            shouldUnbind = true;
                        }
                    }
                }
            }
            Log.d(TAG, "cleanUpStaleSkills: should unbind? " + shouldUnbind);
        }
        // Started once after the whole loop, however many skills were affected.
        if (shouldUnbind) {
            appContext.startService(serviceIntent);
        }
    }

    /**
     * Loads all installed skills.
     *
     * @param service
     *            the service which needs the skills.
     * @return <code>false</code> if the installation of a skill failed,
     *         <code>true</code> otherwise.
     * @see #extractDownloadedSkills()
     * @see #getLoadedSkills()
     */
    public synchronized final boolean loadSkills(MAssistantService service) {
        // Becomes false only when installSkill fails. Skills skipped for signature, allowed-list,
        // disable, locale or checksum reasons do not change the result.
        boolean noError = true;
        // Bundled theme entries are added only while the map is empty, that is on the first load
        // or after unloadAllSkills. Later calls keep the existing entries.
        if (skills.size() == 0) {
            // Load skills directly included in the app
            if (BundledSkillRegistry.getInstance().loadThemes(appContext)) {
                List bundled = BundledSkillRegistry.getInstance().getThemes();
                for (Theme bundledSkill : (List<Theme>) bundled) {
                    SkillEntry skillEntry = new BundledSkill(service, bundledSkill);
                    skills.put(skillEntry.getSkillId(), skillEntry);
                }
                Log.d(TAG, "loadSkills: bundled skills: " + skills.size());
            }
        }

        // Load installed skills from external or internal storage
        File skillsDir = getExternalSkillsDir() == null ? getInternalSkillsDir() : getExternalSkillsDir();
        // The scanner is a FileFilter used only for its side effect: listFiles calls it once per
        // entry, it collects the skill directories, and the array listFiles returns is discarded.
        SkillDirScanner skillDirScanner = new SkillDirScanner(this);
        skillsDir.listFiles(skillDirScanner);

        // List skills from storage and assets.
        Map installedSkillDirs = skillDirScanner.getDirectories();
        // Asset skill descriptors keyed by descriptor id, each carrying the revision read from
        // skills.properties.
        Map skillInfoMap = readSkillDescriptors();
        Map skillsToLoadMap = new HashMap();

        // Map of all skillsIds to be read
        Set skillKeySet = new HashSet();
        // The union of storage ids and asset ids is every candidate that the loop below
        // classifies.
        skillKeySet.addAll(installedSkillDirs.keySet());
        skillKeySet.addAll(skillInfoMap.keySet());

        // The persisted allowed list. It is null if setAllowedSkillIds never stored one, in which
        // case the allowed-list checks below are skipped.
        List availableSkillList = settings.getStringList("AVAILABLE_SKILL_LIST");
        if (availableSkillList != null) {
            Log.d(TAG, "loadSkills: availableSkillList size: " + availableSkillList.size());
            this.cleanUpStaleSkills(availableSkillList);
        } else {
            Log.d(TAG, "loadSkills: availableSkillList is NULL!");
        }

        Log.d(TAG, "loadSkills: installed skill list size: " + installedSkillDirs.size());
        Log.d(TAG, "loadSkills: skill info map list size: " + skillInfoMap.size());

        // Decide per skill whether it is read from assets (TRUE) or from storage (FALSE)
        for (Iterator iter3 = skillKeySet.iterator(); iter3.hasNext();) {
            String skillId = (String) iter3.next();
            if (!skillInfoMap.containsKey(skillId) && installedSkillDirs.containsKey(skillId)) {
                Log.d(TAG, "loadSkills: to read from storage: " + skillId);
                skillsToLoadMap.put(skillId, Boolean.FALSE);
            } else if (skillInfoMap.containsKey(skillId) && !installedSkillDirs.containsKey(skillId)) {
                Log.d(TAG, "loadSkills: to read from a.p.k: " + skillId);
                skillsToLoadMap.put(skillId, Boolean.TRUE);
            } else {
                int installedRevision = getInstalledRevision(skillId);
                SkillInfo skillInfo = (SkillInfo) skillInfoMap.get(skillId);
                if (installedRevision == skillInfo.getRevision()) {
                    Log.d(TAG, "loadSkills: to read from a.p.k and storage: " + skillId);
                    skillsToLoadMap.put(skillId, Boolean.TRUE);
                } else {
                    Log.d(TAG, "loadSkills: to read from storage, revision different <=> " + skillId);
                    skillsToLoadMap.put(skillId, Boolean.FALSE);
                }
            }
        }

        Log.d(TAG, "loadSkills: skillsToLoadMap " + skillsToLoadMap.size());

        Log.d(TAG, "loadSkills: validation is disabled: " + validationDisabled);
        Log.d(TAG, "loadSkills: certificate validation is disabled: " + certificateValidationDisabled);

        // Load skills
        String locale = appContext.getResources().getConfiguration().locale.getLanguage();
        Log.d(TAG, "loadSkills: locale language: " + locale);

        // Read once for the whole loop. Each storage skill directory is then checked against these
        // signatures by SignatureVerifier.verifyApk.
        Signature[] appSignatures = SignatureVerifier.getSignatures(appContext);
        for (Iterator iter4 = skillsToLoadMap.keySet().iterator(); iter4.hasNext();) {
            String skillId = (String) iter4.next();
            boolean isBundledSkill = ((Boolean) skillsToLoadMap.get(skillId)).booleanValue();
            Log.d(TAG, "loadSkills: skillId: " + skillId + " is bundled skill " + isBundledSkill);
            if (!isBundledSkill) {
                File skillFile = (File) installedSkillDirs.get(skillId);
                if (skillFile == null) {
                    Log.d(TAG, "loadSkills: skillFile is null for skillId='" + skillId + "'");
                    continue;
                }
                // A storage id whose scanned entry is not a directory is skipped silently, without
                // touching any records.
                if (!skillFile.isDirectory()) {
                    continue;
                }
                // Validate signature if not disabled
                if (!certificateValidationDisabled) {
                    boolean isValid = SignatureVerifier.verifyApk(appSignatures, skillFile);
                    Log.d(TAG, "loadSkills: signature is valid '" + skillId + "' = " + isValid);
                    // An invalid signature unloads the skill and resets its install records only
                    // if it is currently in the map. Otherwise the skill is just skipped.
                    if (!isValid) {
                        // Clean whatever was installed
                        if (skills.containsKey(skillId)) {
                            unloadSkill(skillId, true);
                            cleanUpInstalledSkill(skillId);
                        }
                        continue;
                    }
                }
            }
            // Skip skills missing from the available skill list
            if (!validationDisabled && availableSkillList != null && !availableSkillList.contains(skillId)) {
                Log.d(TAG, "loadSkills: !ValidationDisabled && " + String.format("skill '%s' not used", skillId)
                        + ", cleaning it up");
                if (skills.containsKey(skillId)) {
                    unloadSkill(skillId, true);
                    cleanUpInstalledSkill(skillId);
                }
                continue;
            }

            // Check if the installed revision of the skill is disabled
            String disableFromKey = String.format("disable_%s_from", skillId);
            int revisionToDisable = settings.getInt(disableFromKey, -1).intValue();
            int revisionToValidate = settings.getInt(String.format("installed_%s_revision", skillId), 0);
            boolean isDisabled = revisionToDisable == revisionToValidate;
            if (!isDisabled) {
                settings.remove2(disableFromKey);
            }
            if (isDisabled) {
                Log.d(TAG, "loadSkills: is disabled '" + skillId + "'");
                if (skills.containsKey(skillId)) {
                    unloadSkill(skillId, true);
                }
                continue;
            }
            // A skill already loaded at the installed revision is left as it is, with its tasks
            // and variables untouched.
            int installedRevision = getInstalledRevision(skillId);
            Skill oldSkill = (Skill) skills.get(skillId);
            if (oldSkill != null && installedRevision == oldSkill.getRevision()) {
                continue;
            }
            // Unloading before building the replacement stops the old tasks and removes the old
            // variables before the new revision registers its own.
            unloadSkill(skillId, true);
            Skill skill = null;
            if (((Boolean) skillsToLoadMap.get(skillId)).booleanValue()) {
                // Asset skills are built from their descriptor and read straight from the packaged
                // assets; nothing is copied to storage.
                skill = new AssetSkill(appContext, (SkillInfo) skillInfoMap.get(skillId));
            } else {
                String skillPath = ((File) installedSkillDirs.get(skillId)).getPath();
                try {
                    skill = new FileSkill(appContext, skillPath, installedRevision);
                } catch (Exception e) {
                    Log.d(TAG, "loadSkills: getting error while creating skill: " + skillId);
                    disableSkill(skillId);
                    continue;
                }
            }
            // A skill whose language is not supported is neither installed nor added to the map.
            // Any older revision of it was already unloaded above.
            if (!skill.supportsLanguage(locale)) {
                Log.d(TAG, "loadSkills: skipping skill '" + skill.getSkillId() + "' for unsupported locale '" + locale
                        + "'");
            } else {
                boolean ok;
                // Asset skills are treated as valid without a checksum, because no extracted
                // directory exists for them.
                if (skill instanceof AssetSkill) {
                    ok = true;
                    Log.d(TAG, "loadSkills: skill is an instance of AssetSkill: " + ok);
                } else {
                    // Looks for the revision-named directory id_rev first and falls back to the
                    // plain id directory when it is missing.
                    File cacheDir = getVersionedDir(skill.getSkillId(),
                            getInstalledRevision(skill.getSkillId()));
                    if (!cacheDir.exists()) {
                        cacheDir = getSkillDir(skill.getSkillId());
                    }
                    if (!cacheDir.exists()) {
                        ok = false;
                        Log.d(TAG, "skill is not an instance of AssetSkill " + ok);
                    } else {
                        // The checksum stored at extraction must exist, even when validation is
                        // disabled. With validation on, any change to the extracted files since
                        // then changes the directory checksum, and the skill is not loaded.
                        String checksumKey = String.format("installed_%s_checksum", skill.getSkillId());
                        if (!settings.contains(checksumKey)) {
                            ok = false;
                            Log.d(TAG, "no installed revision for skill " + skill.getSkillId());
                        } else if (!validationDisabled) {
                            long oldChecksum = settings.getLong(checksumKey, 0L);
                            long newChecksum = ChecksumUtil.getInstance().getDirChecksum(
                                    cacheDir.getAbsolutePath());
                            if (newChecksum != oldChecksum) {
                                ok = false;
                                Log.d(ChecksumUtil.TAG, String.format("checksum is invalid for skill %s: stored %d != computed %d",
                                        skill.getSkillId(), oldChecksum, newChecksum));
                            } else {
                                ok = true;
                            }
                        } else {
                            ok = true;
                        }
                    }
                }
                if (ok) {
                    Log.d(TAG, "checksum success for skill: " + skill.getSkillId());
                    // Get whether the skill has been verified
                    boolean enabledByUser = verifiedSkillIds.contains(skillId) || verifiedSkillIds.isEmpty();
                    Log.d(TAG, "loadSkills: skill '" + skillId + " enabled: " + (enabledByUser ? "en" : "dis"));
                    if (!installSkill(service, skill, enabledByUser)) {
                        Log.d(TAG, "installation failed for " + skillId + ", skipping plugin");
                        noError = false;
                    } else {
                        // Only a successful install puts the new skill in the map, and a non-blank
                        // product sets the matching %s_skill_available flag, which unloadSkill
                        // clears again.
                        skills.put(skill.getSkillId(), skill);
                        if (!ArrayUtils.isBlank(skill.getProduct())) {
                            settings.putBoolean(String.format("%s_skill_available", skill.getProduct()), Boolean.valueOf(true));
                        }

                    }
                }
            }
        }

        Log.d(TAG, "loadSkills: final skills loaded: " + skills.size());
        // Listeners hear onFinished after every load run, whether or not errors occurred.
        Iterator iter5 = listeners.iterator();
        while (iter5.hasNext()) {
            SkillListener listener = (SkillListener) iter5.next();
            listener.onFinished();
        }
        // Clears the flag that extraction set, so isReady reports true only between an extraction
        // and the next load.
        ready = false;
        // Fire the start intent once loading is done
        if (startIntent != null) {
            appContext.startService(startIntent);
        }
        return noError;
    }

    /**
     * Loads the skill's string resources, opens its dialog stream and parses it with
     * SkillXmlHandler, which fills the result it is given. Returns null when the skill has no
     * dialog or parsing fails. A null resource map is still passed on to ResourceMapResolver.
     */
    private SkillParseResult parseSkillDefinition(Skill skill) {
        String skillId = skill.getSkillId();
        Log.d(TAG, "parseSkillDefinition: skillId: " + skillId);
        Map resources = skill.loadStrings(appContext);
        if (resources == null) {
            Log.d(TAG, "parseSkillDefinition: resources is null for: " + skill.getSkillId());
        }
        SkillParseResult result = new SkillParseResult();
        result.setSkillId(skill.getSkillId());
        InputStream dialogStream = skill.openDialog();
        if (dialogStream == null) {
            Log.d(TAG, "parseSkillDefinition: returning empty for: " + skill.getSkillId());
            return null;
        } else {
            // Without an explicit charset, InputStreamReader uses the platform default charset,
            // which is UTF-8 on Android.
            Reader dialogReader = new BufferedReader(new InputStreamReader(dialogStream));
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // SkillXmlHandler reads localName, which only a namespace-aware parser fills in.
                factory.setNamespaceAware(true);
                SAXParser parser = factory.newSAXParser();
                InputSource is = new InputSource(dialogReader);
                SkillXmlHandler handler = new SkillXmlHandler(result, new ResourceMapResolver(resources));
                parser.parse(is, handler);
            } catch (ParserConfigurationException e) {
                Log.e(TAG, "parseSkillDefinition: ParserConfigurationException reading dialog");
                return null;
            } catch (SAXException e) {
                Log.e(TAG, "parseSkillDefinition: SAXException reading dialog");
                return null;
            } catch (IOException e) {
                Log.e(TAG, "parseSkillDefinition: IOException reading dialog");
                return null;
            } finally {
                try {
                    dialogReader.close();
                } catch (IOException e) {
                    /* ignore */
                }
            }
        }
        return result;
    }

    /**
     * Reports through onSkillLoaded with the message, the skill id and the exception, and does
     * this for every registered listener.
     */
    private void notifySkillError(String message, String skillId, SkillInstallException t) {
        Iterator listenerIterator = this.listeners.iterator();
        while (listenerIterator.hasNext()) {
            ((SkillListener) listenerIterator.next()).onSkillLoaded(message, skillId, t);
        }
    }

    /**
     * Returns true only when the definition parses, contains service info and has a first event,
     * which becomes the dialog. A failed API-level check returns false before anything is
     * registered. Failed task or dialog validation is only reported to listeners, and installation
     * continues.
     */
    private boolean installSkill(MAssistantService service, Skill skill, boolean enabledByUser) {
        boolean installedSkillBindReported;

        SkillParseResult parseResult = parseSkillDefinition(skill);

        if (parseResult == null) {
            Log.d(TAG, "installSkill: NULL PARSE RESULT: " + skill.getSkillId());
            installedSkillBindReported = false;
        } else {

            SkillField info = parseResult.getService();
            // Without service info nothing is registered and the skill counts as a failed install
            // in loadSkills.
            if (info == null) {
                Log.d(TAG, "installSkill: NULL INFO: " + skill.getSkillId());
                installedSkillBindReported = false;
            } else {
                skill.setInfo(info);
                String skillId = skill.getSkillId();

                List variables = parseResult.getVariables();
                // The binder is built from the app's R.xml.api resource and checks the skill's
                // variables and actions against the skill's declared API level.
                SkillApiBinder binder = SkillApiBinder.getInstance(service, R.xml.api);
                int apiLevel = skill.getApiLevel();

                // The API-level check runs only for skills enabled by the verified set; other
                // skills are installed without it.
                if (enabledByUser) {
                    try {
                        binder.checkApiLevels(variables, apiLevel);
                    } catch (SkillInstallException e) {
                        notifySkillError(String.format("Adding skill '%s' failed", skillId), skillId, e);
                        return false;
                    }
                }

                // The same list is extended afterwards with the internal and task variables, and
                // unloadSkill later removes the variables returned by getChildren.
                skill.setChildren(variables);
                // Every skill gets a persistent boolean informed variable named by
                // getInformedVariableName with a default of false. It is added to the store before
                // bindSkill, so the binder can bind a variable that already exists.
                List internalVariables = new ArrayList();
                // Add internal-use variables
                internalVariables.add(
                        createVariable(getInformedVariableName(skillId),
                                VariableType.BOOLEAN, "false",
                                VariableMode.NONE, true)
                );
                variableStore.addVariables(internalVariables);
                variableBinder.bindSkill(variableStore, skillId, getInformedVariableName(skillId));
                variables.addAll(internalVariables);
                List taskDefinitions = parseResult.getTasks();
                // The first pass creates eight variables for each named task, each named
                // join(skillId, join(taskTitle, suffix)): informed, enabled, lastRunTime, count,
                // changedAt, timeStart, timeEnd and intervals. enabled and count take their
                // defaults from the definition, and intervals holds the serialized intervals.
                if (!taskDefinitions.isEmpty()) {
                    for (Iterator taskDefinitionsIterator = taskDefinitions.iterator(); taskDefinitionsIterator.hasNext();) {
                        TaskDefinition taskDefinition = (TaskDefinition) taskDefinitionsIterator.next();
                        List taskVariables = null;
                        // A null definition adds no variables in this first pass.
                        if (taskDefinition == null) {
                            taskVariables = Collections.emptyList();
                        } else {
                            taskVariables = new ArrayList();

                            String taskTitle = taskDefinition.getName();

                            // Add internal-use variables
                            taskVariables.add(
                                    createVariable(VariableStore.join(skillId, VariableStore.join(taskTitle,
                                                    "informed")),
                                            VariableType.BOOLEAN, "false",
                                            VariableMode.NONE, true));

                            taskVariables.add(
                                    createVariable(VariableStore.join(skillId, VariableStore.join(taskTitle,
                                                    "enabled")),
                                            VariableType.BOOLEAN, String.valueOf(taskDefinition
                                                    .isEnabled()),
                                            VariableMode.NONE, true));

                            taskVariables.add(
                                    createVariable(VariableStore.join(skillId, VariableStore.join(taskTitle,
                                                    "lastRunTime")),
                                            VariableType.DATETIME, null,
                                            VariableMode.NONE, true));

                            taskVariables.add(
                                    createVariable(VariableStore.join(skillId, VariableStore.join(taskTitle,
                                                    "count")),
                                            VariableType.INTEGER, String.valueOf(taskDefinition
                                                    .getCount()),
                                            VariableMode.NONE, true));

                            taskVariables.add(
                                    createVariable(VariableStore.join(skillId, VariableStore.join(taskTitle,
                                                    "changedAt")),
                                            VariableType.DATETIME, null,
                                            VariableMode.NONE, true));

                            // timeStart and timeEnd are created non-persistent, so
                            // restoreSavedValues never restores them; the other task variables are
                            // persistent.
                            taskVariables.add(
                                    createVariable(VariableStore.join(skillId, VariableStore.join(taskTitle,
                                                    "timeStart")),
                                            VariableType.DATETIME, null,
                                            VariableMode.NONE, false));

                            taskVariables.add(
                                    createVariable(VariableStore.join(skillId, VariableStore.join(taskTitle,
                                                    "timeEnd")),
                                            VariableType.DATETIME, null,
                                            VariableMode.NONE, false));

                            taskVariables.add(
                                    createVariable(VariableStore.join(skillId, VariableStore.join(taskTitle,
                                                    "intervals")),
                                            VariableType.STRING, IntervalSerializer.serialize(taskDefinition
                                                    .getIntervals()),
                                            VariableMode.NONE,
                                            true));
                        }
                        variables.addAll(taskVariables);
                        variableStore.addVariables(taskVariables);
                    }

                    // When all tasks have been added to the variablestore,
                    // start creating the tasks
                    for (Iterator taskDefinitionsIterator = taskDefinitions.iterator(); taskDefinitionsIterator.hasNext();) {
                        TaskDefinition taskDefinition = (TaskDefinition) taskDefinitionsIterator.next();

                        // A task with a blank name gets no Task object, though its variables were
                        // already added in the first pass.
                        if (ArrayUtils.isBlank(taskDefinition.getName())) {
                            Log.d(TAG, "installSkill: skipping task without name in skill: "
                                    + skillId);
                        } else {
                            Log.d(TAG, String.format("installSkill: createTask=%s.%s",
                                    skill.getSkillId(), taskDefinition.getName()));

                            // A validation failure is only reported; the Task is still created and
                            // added below.
                            if (enabledByUser) {
                                try {
                                    binder.validateSkill(taskDefinition.getAction(), skillId, variables, apiLevel);
                                } catch (SkillInstallException e) {
                                    notifySkillError(String.format("Adding task '%s.%s' failed", skillId, taskDefinition
                                                    .getName()),
                                            skillId, e);
                                }
                            }
                            Task task = new Task(service, skill, taskDefinition, taskDefinition.getAction());
                            skill.addTask(task);
                            String enabledVariableName = VariableStore.join(skillId,
                                    VariableStore.join(taskDefinition.getName(), "enabled"));
                            // The task is registered as a change listener for its own enabled
                            // variable, so changing that variable notifies the task.
                            variableStore.addChangeListener(enabledVariableName, task);
                        }
                    }
                }

                // The first event becomes the skill's dialog, titled with the skill id. Without
                // one the method returns false, and loadSkills counts the skill as a failed
                // install.
                SkillDefinition uiDefinition = parseResult.getFirstEvent();
                if (uiDefinition != null) {
                    uiDefinition.setTitle(skillId);
                    if (enabledByUser) {
                        try {
                            binder.validateSkill(uiDefinition, skillId, variables, apiLevel);
                        } catch (SkillInstallException e) {
                            notifySkillError(String.format("Loading skill '%s' failed", skillId), skillId, e);
                        }
                    }
                    service.registerDialog(skillId, uiDefinition);
                    // The whole list is added to the store once more, now including the internal
                    // and task variables, and saved values are restored only after that so every
                    // variable exists when it is set.
                    variableStore.addVariables(variables);
                    // Set saved variables
                    restoreSavedValues(variableStore, variables);
                    installedSkillBindReported = true;
                } else {
                    installedSkillBindReported = false;
                }
            }
        }
        return installedSkillBindReported;
    }

    /**
     * Runs only when the credential store reports that it was updated. Each persistent variable
     * with a stored entry takes that value, and the entry is removed even when its value is null,
     * so a value is restored at most once.
     */
    private void restoreSavedValues(VariableStore variableStore, List variables) {
        if (credentialStore.isUpdated()) {
            for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
                Variable variable = (Variable) iterator.next();
                if (variable.isPersistent()) {
                    if (credentialStore.hasValue(variable.getName())) {
                        String savedValue = credentialStore.getValue(variable.getName());
                        if (savedValue != null) {
                            variableStore.setValue(variable.getName(), (Object) savedValue);
                        }
                        credentialStore.removeValue(variable.getName());
                    }
                }
            }
        } else {
            Log.d(TAG, "saved states are not valid");
        }
    }

    /**
     * May return null, and every caller then falls back to the internal skills directory.
     */
    private File getExternalSkillsDir() {
        return StorageDirs.getExternalDir(appContext, StorageDirs.SKILLS_DIR_NAME);
    }

    /**
     * Gets the revision of the downloaded skill. This returns
     * <code>0</code> if no revision of the skill was downloaded yet.
     *
     * @param skillId
     *            the identifier of the skill whose downloaded revision should
     *            be returned.
     * @return the downloaded revision if the skill archive is present,
     *         otherwise <code>0</code>.
     * @throws IllegalArgumentException
     *             if <code>skillId</code> is <code>null</code> or empty.
     * @see #setDownloadedRevision(String, int)
     * @see #extractDownloadedSkills()
     */
    public final int getDownloadedRevision(String skillId) {
        // Returns the stored revision only while the archive file exists. A stored revision whose
        // archive was deleted reads as 0.
        int revision = 0;
        if (TextUtils.isEmpty(skillId)) {
            throw new IllegalArgumentException("skillId can't be empty");
        }
        final File skillFile = getDownloadFile(skillId);
        if (skillFile.exists() && skillFile.isFile()) {
            revision = settings.getInt(String.format("downloaded_%s_revision", skillId), 0).intValue();
        }
        return revision;
    }

    private boolean isInstalledInAssets(String skillId) {
        return settings.getBoolean(String.format("installed_%s_is_in_assets", skillId), false);
    }

    /**
     * Gets the installed revision of a skill. This returns <code>0</code> if no
     * revision of the skill was installed yet.
     *
     * @param skillId
     *            the identifier of the skill whose installed revision should be
     *            returned.
     * @return the installed revision.
     * @throws IllegalArgumentException
     *             if <code>skillId</code> is <code>null</code> or empty.
     */
    public final int getInstalledRevision(String skillId) {
        int revision = 0;
        if (TextUtils.isEmpty(skillId)) {
            throw new IllegalArgumentException("skillId can't be empty");
        }
        // A skill with no stored key reads as revision 0, the value that cleanUpStaleSkills and
        // extraction treat as not installed.
        revision = settings.getInt(String.format("installed_%s_revision", skillId), 0);
        return revision;
    }

    /**
     * The plain, unversioned skill directory, used as a fallback whenever the revision-named
     * directory is missing.
     */
    private File getSkillDir(String skillId) {
        return getExternalSkillsDir() != null ? new File(getExternalSkillsDir(), skillId) : new File(
                getInternalSkillsDir(), skillId);
    }

    /**
     * Sets the revision of the downloaded skill.
     *
     * @param skillId
     *            the identifier of the skill whose downloaded revision should
     *            be set.
     * @param revision
     *            the new revision.
     * @throws IllegalArgumentException
     *             if <code>skillId</code> is <code>null</code> or empty.
     * @see #getDownloadedRevision(String)
     * @see #extractDownloadedSkills()
     */
    public final void setDownloadedRevision(String skillId, int revision) {
        // Writing the same revision again leaves downloadsChanged as it is; only an actual change
        // sets it.
        if (TextUtils.isEmpty(skillId)) {
            throw new IllegalArgumentException("skillId can't be empty");
        }
        int oldRevision = settings.getInt(String.format("downloaded_%s_revision", skillId), 0);
        settings.putInteger(String.format("downloaded_%s_revision", skillId), Integer.valueOf(revision));

        if (oldRevision != revision) {
            downloadsChanged = true;
        }
    }

    /**
     * Returns a file to be used to store a downloaded skill archive.
     *
     * @param skillId
     *            the identifier of the skill.
     * @return the target file.
     */
    public final File getDownloadFile(String skillId) {
        // For id news this is <skillsDir>/news.zip, in the same directory that extraction scans
        // for archives.
        return getExternalSkillsDir() != null ? new File(getExternalSkillsDir(),
                String.format("%s.zip", skillId)) : new File(getInternalSkillsDir(), String.format("%s.zip", skillId));
    }

    private File getInternalSkillsDir() {
        return StorageDirs.getInternalDir(appContext, StorageDirs.SKILLS_DIR_NAME);
    }

    /**
     * Gets whether the extraction of downloaded skills is in progress.
     *
     * @return <code>true</code> while {@link #extractDownloadedSkills()} runs,
     *         <code>false</code> otherwise.
     */
    public final boolean isRunning() {
        return running;
    }

    /**
     * Installs the skills shipped in assets and extracts all downloaded skill
     * archives into the skills directory. Each processed archive is deleted
     * and its downloaded revision is reset to <code>0</code>.
     *
     * @return <code>true</code> if all skills were installed successfully,
     *         <code>false</code> otherwise.
     * @see #getInstalledRevision(String)
     * @see #setDownloadedRevision(String, int)
     * @see #hasDownloadsChanged()
     */
    public synchronized final boolean extractDownloadedSkills() {
        // Set at the start and cleared just before returning, so isRunning is true only during
        // this method.
        running = true;

        File skillsDir = getExternalSkillsDir();
        if (skillsDir == null) {
            skillsDir = getInternalSkillsDir();
        }

        // Becomes false when an asset skill needs a feature the device lacks, when the asset
        // revision is already installed, or when an archive fails to extract.
        boolean noErrors = true;

        // Install skills shipped in assets and verify that all required
        // permissions have been granted
        final Map skillDescriptorsMap = readSkillDescriptors();
        Log.d(TAG, "extractDownloadedSkills: skillDescriptors: " + skillDescriptorsMap.size());
        // A null in-memory list lets every asset descriptor through; a non-null list skips the ids
        // it does not contain.
        List allowedSkills = this.allowedSkillIds;
        for (Iterator iter = skillDescriptorsMap.values().iterator(); iter.hasNext();) {
            SkillInfo descriptor = (SkillInfo) iter.next();

            if (allowedSkills != null && !allowedSkills.contains(descriptor.getId())) {
                Log.d(TAG, "extractDownloadedSkills:  Skipping skill installation from assets, disabled by server: " + descriptor
                        .getId());
                continue;
            }
            // A missing feature only sets noErrors to false; the revision handling below still
            // runs for this descriptor.
            Iterator requiredPermissionIterator = descriptor.getFeatures().iterator();
            while (requiredPermissionIterator.hasNext()) {
                String permission = (String) requiredPermissionIterator.next();

                if (!requiredPermissions.contains(permission)) {
                    Log.d(TAG, "extractDownloadedSkills: Skipping skill, permission not granted: "
                            + permission
                            + " for skill: " + descriptor.getId());
                    noErrors = false;
                }
            }
            // The asset copy must beat the larger of the installed and downloaded revisions. For
            // example, installed 2 and downloaded 3: an asset revision of 3 leaves the download to
            // win, while 4 is recorded as the installed revision.
            int installedRevision = getInstalledRevision(descriptor.getId());
            int downloadedRevision = getDownloadedRevision(descriptor.getId());
            int latestRevision = Math.max(installedRevision, downloadedRevision);
            Log.d(
                    TAG,
                    String
                            .format(
                                    "extractDownloadedSkills: Probing asset skill '%s' with revision %d (downloaded: %d, installed: %d)",
                                    descriptor.getId(), descriptor.getRevision(), downloadedRevision, installedRevision));

            if (descriptor.getRevision() > latestRevision) {
                Log.d(TAG, "extractDownloadedSkills: Newer revision in assets for " + descriptor.getId());
                // Installing from assets only writes the revision and sets the in-assets flag;
                // AssetSkill later reads the files directly from the package.
                if (!isSkillInstalledAt(descriptor.getId(), descriptor.getRevision())) {
                    Log.d(TAG, "extractDownloadedSkills: Marking skill " + descriptor.getId()
                            + " to be installed with revision "
                            + descriptor.getRevision());
                    settings.putInteger(String.format("installed_%s_revision", descriptor.getId()), Integer.valueOf(descriptor.getRevision()));
                    settings.putBoolean(String.format("installed_%s_is_in_assets", descriptor.getId()), Boolean.valueOf(true));
                } else {
                    Log.d(TAG, "extractDownloadedSkills: " + descriptor.getId() + " already installed with revision "
                            + descriptor.getRevision());
                    noErrors = false;
                }
            }
        }

        // The first skills directory ever used is recorded once and never updated.
        // cleanUpStaleSkills compares directory paths against this value.
        if (!settings.contains("current_skills_installation_folder")) {
            settings.putString("current_skills_installation_folder", skillsDir.getAbsolutePath());
        }

        // Scan for downloaded skills
        File downloadedSkillFiles[] = getExternalSkillsDir() != null ? getExternalSkillsDir()
                .listFiles(skillFileFilter) : getInternalSkillsDir().listFiles(skillFileFilter);
        String downloadedSkillIds[] = null;
        // listFiles returns null when the directory is missing or cannot be read, and that is
        // treated as no downloads.
        if (downloadedSkillFiles == null) {
            downloadedSkillIds = new String[0];
        } else {
            downloadedSkillIds = new String[downloadedSkillFiles.length];
            for (int i = 0; i < downloadedSkillFiles.length; i++) {
                // An archive named news.zip becomes id news.
                downloadedSkillIds[i] = downloadedSkillFiles[i].getName().replace(".zip", "");
            }
        }

        Log.d(TAG, "Found " + downloadedSkillIds.length + " downloaded skills");
        // Validate all downloaded skills
        String availableSkillIds[] = downloadedSkillIds;
        List availableSkillList = settings.getStringList("AVAILABLE_SKILL_LIST");
        if (availableSkillList != null) {
            Log.d(TAG, "availableSkills Size: " + availableSkillList.size());
        } else {
            Log.d(TAG, "availableSkillList is NULL");
        }
        String availableSkillId = null;
        for (int index = 0, length = availableSkillIds.length; index < length; ++index) {
            availableSkillId = availableSkillIds[index];
            Log.d(TAG, "downloadedSkillIds: skillId: " + availableSkillId);
            // An archive whose id is not in the persisted allowed list is deleted and its
            // downloaded revision zeroed without being installed.
            if (!validationDisabled && availableSkillList != null && !availableSkillList.contains(availableSkillId)) {

                Log.d(TAG, "extractDownloadedSkills: Cleaning up skill not used: " + availableSkillId);
                File downloadedSkillFile = getDownloadFile(availableSkillId);
                if (!downloadedSkillFile.exists()) {
                    Log.d(TAG, "extractDownloadedSkills: Clean up, skill archive does not exist: " + availableSkillId);
                }

                // Remove skill from the list of skills to install
                settings.putInteger(String.format("downloaded_%s_revision", availableSkillId), Integer.valueOf(0));

                boolean delete = downloadedSkillFile.delete();
                Log.d(TAG, "extractDownloadedSkills: Marked download and deleted, success: " + delete);
                continue;
            }
            // With validation disabled and no recorded download revision, the revision is forced
            // above the installed one. For example, installed 3 gives 8, so the archive is
            // extracted into a fresh news_8 directory.
            int downloadedRevision = getDownloadedRevision(availableSkillId);
            // Without validation, force a revision above the installed one
            if (validationDisabled && downloadedRevision == 0) {
                downloadedRevision = getInstalledRevision(availableSkillId) + 5;
            }
            boolean shouldInstallSkill = true;
            // Skipped only when the skill is already installed at exactly this revision. Since
            // that requires installed equal to downloaded, downloaded 4 with installed 5 fails the
            // first test and the archive is installed.
            if (!validationDisabled && isSkillInstalledAt(availableSkillId, downloadedRevision)) {
                int installedRevision = getInstalledRevision(availableSkillId);
                Log.d(
                        TAG,
                        String
                                .format(
                                        "Will check if skill '%s' should be installed, downloaded revision %d, installed revision %d",
                                        availableSkillId, downloadedRevision, installedRevision));
                if (downloadedRevision <= installedRevision) {
                    shouldInstallSkill = false;
                }
            }
            if (shouldInstallSkill) {
                boolean installed = true;
                File downloadedSkillFile = getDownloadFile(availableSkillId);
                Log.d(TAG, String.format("extractDownloadedSkills: Installing %s from %d", availableSkillId,
                        downloadedRevision));
                // Reached for an already-installed revision only when validation is disabled;
                // nothing is extracted, but the archive below is still deleted.
                if (isSkillInstalledAt(availableSkillId, downloadedRevision)) {
                    Log.d(TAG, "extractDownloadedSkills: Skill already installed: " + availableSkillId);
                    installed = true;
                } else {
                    // Delete existing installations
                    File skillDir = getVersionedDir(availableSkillId, downloadedRevision);
                    if (skillDir.exists()) {
                        Log.d(TAG, "extractDownloadedSkills: Deleting existing install from " + skillDir);
                        deleteRecursively(skillDir);
                    }
                    Log.d(TAG, "extractDownloadedSkills: Extracting skill from: "
                            + downloadedSkillFile.getAbsolutePath()
                            + " to "
                            + skillsDir);
                    // Install skill file to storage
                    ZipExtractor zipExtractor = new ZipExtractor();
                    // The target name id_rev matches getVersionedDir, so loadSkills and
                    // isSkillInstalledAt find the extracted files.
                    String zipName = String.format("%s_%d", availableSkillId, Integer.valueOf(downloadedRevision));
                    installed = zipExtractor.extractTo(downloadedSkillFile.getAbsolutePath(),
                            new File(skillsDir, zipName)
                                    .getAbsolutePath());
                    Log.d(TAG, String.format("extractDownloadedSkills: Installation of %s %s",
                            new Object[]{availableSkillId,
                                    installed ? "succeeded" : "failed"}));

                    // After a successful extraction the installed revision, the cleared asset flag
                    // and the directory checksum are saved; loadSkills later compares its own
                    // checksum with this stored value.
                    if (installed) {
                        String skillPath = getVersionedDir(availableSkillId, downloadedRevision).getAbsolutePath();
                        settings.putInteger(String.format("installed_%s_revision", availableSkillId),
                                Integer.valueOf(downloadedRevision));
                        settings.putBoolean(String.format("installed_%s_is_in_assets", availableSkillId), Boolean.valueOf(false));

                        // Cache checksum value
                        long checkSum = ChecksumUtil.getInstance().getDirChecksum(skillPath);
                        settings.putLong(String.format("installed_%s_checksum", availableSkillId), Long.valueOf(checkSum));

                        Log.d(TAG, "extractDownloadedSkills: Checksum processed for: " + skillPath + ". Checksum="
                                + checkSum + " revision=" + downloadedRevision);
                    }
                }
                // The archive is deleted whether extraction succeeded or failed, so a failed
                // install needs a new download.
                boolean deleted = downloadedSkillFile.delete();
                Log.d(TAG, "extractDownloadedSkills: " + String.format(
                        "Installation of %s %s, deleted skill archive",
                        new Object[]{availableSkillId,
                                deleted == true ? "succeeded" : "failed"}));

                if (!installed) {
                    noErrors = false;
                }
            }
            // Every scanned id ends with a downloaded revision of 0, including ids that were
            // skipped as already installed.
            setDownloadedRevision(availableSkillId, 0);
        }

        // Cleared after the loop because the reset above can set the flag again through
        // setDownloadedRevision.
        downloadsChanged = false;
        ready = true;
        Log.d(TAG, "extractDownloadedSkills: finished with total skills loaded= " + skills.size());
        running = false;
        return noErrors;
    }

    /**
     * Checks whether a downloaded revision changed since the last extraction.
     *
     * @return <code>true</code> if a downloaded revision was changed,
     *         <code>false</code> otherwise.
     */
    public final boolean hasDownloadsChanged() {
        return downloadsChanged;
    }

    /**
     * Lists assets/skills through AssetIndex and treats each entry that is not a .zip, .properties
     * or .list file as a skill folder. The map is keyed by the id inside each descriptor, which
     * can differ from the folder name; a later folder with the same id replaces an earlier one.
     */
    private Map readSkillDescriptors() {
        final Map infos = new HashMap();

        // Revisions listed in skills.properties
        final Map stubSkills = readSkillRevisions();

        String[] skillIds = null;
        AssetIndex index = AssetIndex.getInstance(appContext);

        // Check if the application package has skills stored as assets
        if (index != null) {
            skillIds = index.listFiles("skills");
        }

        final String[] arrayOfSkillIds = skillIds;

        if (arrayOfSkillIds != null) {
            int size = arrayOfSkillIds.length;
            Log.d(TAG, "readSkillDescriptors: skill.length: " + size);
            for (int i = 0, length = size; i < length; ++i) {
                final String skillId = skillIds[i];

                // Skip archives, properties and list files
                if (skillId.endsWith(".zip") || skillId.endsWith(".properties") || skillId.endsWith(".list")) {
                    continue;
                }
                // The revision comes from skills.properties and is null for folders that file does
                // not list; that null is passed on to SkillInfo.fromJson.
                final SkillInfo descriptor = readSkillInfo(String.format(skillDirFormat, skillId),
                        (Integer) stubSkills.get(skillId));
                if (descriptor == null) {
                    Log.d(TAG, "readSkillDescriptors: skippkin NULL descriptor: " + skillId);
                } else {
                    infos.put(descriptor.getId(), descriptor);
                }
            }
        }

        return infos;
    }

    /**
     * The first argument is the asset folder path built with skillDirFormat, such as
     * "skills/news", not a bare id. A missing file, a read or decoding error, or invalid JSON all
     * return null, and readSkillDescriptors then leaves the folder out.
     */
    private SkillInfo readSkillInfo(String skillId, Integer revision) {
        Log.d(TAG, "readSkillInfo: skillId: " + skillId);
        // Load
        InputStream is = null;
        try {
            String serviceDescriptorPath = skillId + File.separator + "META-INF" + File.separator + "service.json";
            is = appContext.getAssets().open(serviceDescriptorPath);
        } catch (IOException e) {
            Log.d(TAG, "readSkillInfo: IOException loading service.json" );
            return null;
        }

        Log.d(TAG, "readSkillInfo: Reading json for skillId: " + skillId);

        // Read
        InputStreamReader reader = null;
        // Reads in 1024-character chunks and appends only the count actually read, so the last
        // partial chunk adds no stale characters.
        char[] input = new char[1024];
        StringBuilder buffer = new StringBuilder();
        try {
            reader = new InputStreamReader(is, "UTF-8");
            int read;
            while ((read = reader.read(input)) != -1) {
                buffer.append(input, 0, read);
            }
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG, "readSkillInfo: UnsupportedEncodingException input stream reader: " + skillId);
            return null;
        } catch (IOException e) {
            Log.d(TAG, "readSkillInfo: IOException Reading json: " + skillId);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.d(TAG, "readSkillInfo: IOException close: " + skillId);
                }
                try {
                    is.close();
                } catch (IOException e) {
                    Log.d(TAG, "readSkillInfo: IOException close: " + skillId);
                }
            }
        }

        // Parse
        try {
            SkillInfo skillInfo = SkillInfo.fromJson(buffer.toString(), revision);
            return skillInfo;
        } catch (JSONException e) {
            Log.d(TAG, "readSkillInfo: JSON exception! : " + skillId);
            return null;
        }
    }

    /**
     * True only when the installed revision matches and the skill is asset-backed or has a
     * directory. For example, installed 3 with news_3 missing but a plain news directory present
     * returns true for revision 3.
     */
    private boolean isSkillInstalledAt(String skillId, int revision) {
        boolean installed = false;
        if (getInstalledRevision(skillId) != revision) {
            installed = false;
        } else {
            if (isInstalledInAssets(skillId)) {
                installed = true;
            } else {
                File dir = getVersionedDir(skillId, revision);
                // A versioned path that exists but is a plain file returns false without trying
                // the plain directory.
                if (dir.exists()) {
                    installed = dir.isDirectory();
                } else {
                    dir = getSkillDir(skillId);
                    installed = dir.isDirectory();
                }
            }
        }

        return installed;
    }

    private File getVersionedDir(String skillId, int revision) {
        // Skill news at revision 3 maps to <skillsDir>/news_3.
        String name = String.format("%s_%d", skillId, Integer.valueOf(revision));
        final File dir = getExternalSkillsDir() != null ? new File(getExternalSkillsDir(), name) : new File(
                getInternalSkillsDir(), name);
        return dir;
    }

    /**
     * Reads assets/skills/skills.properties as id=revision pairs. A missing or unreadable file
     * gives an empty map, and a value that is not an integer skips only its own entry.
     */
    private Map readSkillRevisions() {

        String SKILLS_PROPERTIES = "skills.properties";

        Map ids = new HashMap();
        Properties versions = new Properties();

        InputStream propertiesStream = null;
        try {
            if (appContext.getAssets() == null) {
                return Collections.emptyMap();
            }
            propertiesStream = appContext.getAssets().open(
                    "skills" + File.separator + SKILLS_PROPERTIES);
        } catch (IOException e) {
            Log.d(TAG, "readSkillRevisions: IOException reading skills.properties: ");
            return Collections.emptyMap();
        }
        try {
            versions.load(propertiesStream);
        } catch (IOException e) {
            Log.d(TAG, "readSkillRevisions: IOException loading " + propertiesStream.toString());
            return Collections.emptyMap();
        }
        for (Iterator iter = versions.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = String.valueOf(entry.getKey());
            String value = String.valueOf(entry.getValue());
            Integer version;
            try {
                // "news=4" maps news to 4, while "news=beta" is logged and left out.
                version = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                Log.d(TAG, "readSkillRevisions: NUMBER FORMAT EXCEPTION idVersionPar failed for: " + value);
                continue;
            }

            ids.put(key, version);
        }
        return ids;
    }

    /**
     * Deletes depth-first: empty subdirectories are deleted directly, non-empty ones recursively,
     * then the given directory itself. Given a plain file, listFiles returns null and only the
     * final delete runs, removing the file. The boolean results of File.delete are not checked.
     */
    private static void deleteRecursively(File dir) {
        File files[] = dir.listFiles();

        if (files != null) {
            for (int index = 0, length = files.length; index < length; ++index) {
                if (files[index].isDirectory()) {
                    // Look if empty
                    String dirEmpty[] = files[index].list();
                    if (dirEmpty == null || dirEmpty.length == 0) {
                        // Empty
                        files[index].delete();
                    } else {
                        deleteRecursively(files[index]);
                    }
                } else if (files[index].isFile()) {
                    files[index].delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * Gets the variable name for the 'informed' variable using the right name
     * scheme to prevent it from collisions.
     *
     * @param skillId
     *            the identifier of the skill.
     * @return the variable name.
     */
    public static String getInformedVariableName(String skillId) {
        // The same name installSkill creates and binds and resetInformedFlag sets, so all three
        // refer to one variable.
        return VariableStore.join(skillId, "informed");
    }

    /**
     * Gets a list of all tasks from all loaded skills.
     *
     * @return a list of tasks. Empty if no tasks from loaded skills exist.
     * @see #getLoadedSkills()
     */
    public final List getAllTasks() {
        // Collected from loaded Skill instances only; bundled entries that are not Skills
        // contribute no tasks.
        List tasks = new ArrayList();
        Iterator skillIterator = getLoadedSkills().iterator();
        while (skillIterator.hasNext()) {
            Skill skill = (Skill) skillIterator.next();
            List skillTasks = skill.getTasks();
            if (!skillTasks.isEmpty()) {
                tasks.addAll(skillTasks);
            }
        }
        return tasks;
    }

    /**
     * The canPoll argument becomes the variable's persistent flag, which restoreSavedValues checks
     * before restoring a saved value.
     */
    private static Variable createVariable(String name, VariableType type,
                                          String value, VariableMode mode, boolean canPoll) {
        Variable result = new Variable();
        result.setName(name);
        result.setValueType(type);
        result.setDefaultValue(value);
        result.setScope(mode);
        result.setPersistent(canPoll);
        return result;
    }

    /**
     * Resets all tasks of all loaded skills.
     *
     * @see #getLoadedSkills()
     * @see Skill#getTasks()
     */
    public final void resetTasks() {
        // Calls reset on every task of every loaded skill; unloaded skills are not touched.
        for (Iterator loadedSkillIterator = getLoadedSkills().iterator(); loadedSkillIterator.hasNext();) {
            Skill skill = (Skill) loadedSkillIterator.next();
            Iterator skillTaskIterator = skill.getTasks().iterator();
            while (skillTaskIterator.hasNext()) {
                Task skillTask = (Task) skillTaskIterator.next();
                skillTask.reset();
            }
        }
    }

    /**
     * Gets the extraction state of the skill manager.
     *
     * @return <code>true</code> if {@link #extractDownloadedSkills()} finished
     *         and {@link #loadSkills(MAssistantService)} hasn't finished since,
     *         <code>false</code> otherwise.
     */
    public final boolean isReady() {
        return ready;
    }

    /**
     * Copy-on-write, so listeners can be added or removed while another thread iterates for
     * notifications.
     */
    private CopyOnWriteArrayList listeners;

    /**
     * Adds a {@link SkillListener} to receive events about skills.
     *
     * @param listener
     *            the listener to add.
     */
    public final void addListener(SkillListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a {@link SkillListener} from receiving events about skills.
     *
     * @param listener
     *            the listener to remove.
     */
    public final void removeListener(SkillListener listener) {
        listeners.remove(listener);
    }

    /**
     * Initializes the skill manager by extracting all downloaded skills and
     * loading them after extraction.
     *
     * @param service
     *            the service which needs to be connected to skills.
     * @return <code>true</code> if both extraction and loading succeeded,
     *         <code>false</code> otherwise.
     * @see #extractDownloadedSkills()
     * @see #loadSkills(MAssistantService)
     */
    public final boolean initialize(MAssistantService service) {
        // Both steps always run, because each result is stored before they are combined, so
        // loading happens even after a failed extraction.
        boolean extractResult = extractDownloadedSkills();
        boolean loadResult = loadSkills(service);

        return extractResult && loadResult;
    }

    /**
     * A null argument clears only the in-memory list and leaves the persisted AVAILABLE_SKILL_LIST
     * as it was. Passing the same list object does nothing. Any other non-null list replaces the
     * field and is persisted.
     */
    public final void setAllowedSkillIds(List allowedSkillIds) {
        if (allowedSkillIds == null) {
            this.allowedSkillIds = null;
        } else if (this.allowedSkillIds == null) {
            this.allowedSkillIds = allowedSkillIds;
            settings.putStringList("AVAILABLE_SKILL_LIST", allowedSkillIds);
        } else if (this.allowedSkillIds == allowedSkillIds) {
            // Same list, nothing to do
        } else if ((this.allowedSkillIds.size() != allowedSkillIds.size())) {
            this.allowedSkillIds = allowedSkillIds;
            settings.putStringList("AVAILABLE_SKILL_LIST", allowedSkillIds);
        } else {
            Iterator skillIdIterator = this.allowedSkillIds.iterator();
            boolean skillsEquals = true;
            while (skillIdIterator.hasNext() && skillsEquals) {
                String skillId = (String) skillIdIterator.next();
                if (!allowedSkillIds.contains(skillId)) {
                    skillsEquals = false;
                }
            }
            this.allowedSkillIds = allowedSkillIds;
            settings.putStringList("AVAILABLE_SKILL_LIST", allowedSkillIds);
        }
    }

    /**
     * Set the intent that should be started when loading is finished.
     *
     * @param startIntent
     *            the intent, or <code>null</code> if no startup notification is
     *            needed.
     */
    public final void setStartIntent(Intent startIntent) {
        this.startIntent = startIntent;
    }

    /**
     * Deletes all orphaned files from the skills directory.
     */
    public final void removeOrphanedFiles() {
        // Uses the same external-or-internal choice as loading. Each file the filter accepts is
        // removed with deleteRecursively, which handles both directories and plain files.
        File skillsDir = getExternalSkillsDir() == null ? getInternalSkillsDir() : getExternalSkillsDir();
        List listSkills;
        File[] listFiles = skillsDir.listFiles(new InstalledSkillFilter(this));
        // listFiles returns null when the directory is missing or cannot be read, and that becomes
        // an empty list so the loop below does nothing.
        if (listFiles == null) {
            listSkills = Collections.emptyList();
        } else {
            listSkills = Arrays.asList(listFiles);
        }
        Log.d(TAG, "remove orphan files size=" + listSkills.size());

        for (Iterator skillIterator = listSkills.iterator(); skillIterator.hasNext();) {
            File fileSkill = (File) skillIterator.next();
            Log.d(TAG, "remove orphan file=" + fileSkill.getName());
            deleteRecursively(fileSkill);
        }
    }

    public final void setServiceIntent(Intent serviceIntent) {
        this.serviceIntent = serviceIntent;
    }

    /**
     * Resets the 'informed' flag of the skill unless locking is disabled.
     *
     * @param skill
     *            the skill whose 'informed' flag should be reset.
     */
    public final void resetInformedFlag(SkillEntry skill) {
        // Sets the skill's informed variable back to false unless locking is disabled.
        if (lockingDisabled) {
            return;
        }
        String skillId = skill.getSkillId();
        String informedVariableName = VariableStore.join(skillId, "informed");
        variableStore.setValue(informedVariableName, Boolean.valueOf(false));
    }

    /**
     * Disables the skill until another revision of the skill is installed
     * and unloads it.
     *
     * @param skillId
     *            the identifier of the skill to be disabled.
     */
    public final void disableSkill(String skillId) {
        // Uses the stored installed revision unless a Skill is loaded, in which case that Skill's
        // revision wins. For example, loaded 3 with stored 4 writes a marker of 3, so loadSkills
        // removes the marker once it sees installed revision 4.
        int revisionToDisable = settings.getInt(String.format("installed_%s_revision", skillId), 0);

        // Use loaded version
        SkillEntry tempEntry = (SkillEntry) skills.get(skillId);
        if (tempEntry != null) {
            if (tempEntry instanceof Skill) {
                revisionToDisable = ((Skill) tempEntry).getRevision();
            }
        }
        Log.d(TAG, "disableSkill: skillId: " + skillId + ", revisionToDisable: " + revisionToDisable);

        String disableFromKey = String.format("disable_%s_from", skillId);
        settings.putInteger(disableFromKey, Integer.valueOf(revisionToDisable));

        // Passes false, so listeners receive onStateChanged with false for this skill.
        unloadSkill(skillId, false);
    }

    /**
     * For storage skills the records are reset only when a versioned or plain directory is found;
     * otherwise it returns without changes. Asset-backed skills are always reset. No files are
     * deleted here; only the revision and the asset flag are cleared.
     */
    private void cleanUpInstalledSkill(String skillId) {
        if (!isInstalledInAssets(skillId)) {
            File installDir = getVersionedDir(skillId, getInstalledRevision(skillId));
            if (!installDir.exists()) {
                installDir = getSkillDir(skillId);
            }
            if (!installDir.exists()) {
                Log.d(TAG, "cleanUpInstalledSkill: NOT EXISTENT, isInstalledInAssets " + skillId + ", can't delete");
                return;
            }
            if (!installDir.isDirectory()) {
                Log.d(TAG, "cleanUpInstalledSkill: NOT directory " + installDir.getAbsolutePath()
                        + ", can't delete");
                return;
            }
        }
        // Reset installed stats
        settings.putBoolean(String.format("installed_%s_is_in_assets", skillId), Boolean.valueOf(false));
        settings.putInteger(String.format("installed_%s_revision", skillId), Integer.valueOf(0));
    }

    /**
     * Does nothing for unknown ids and leaves non-Skill entries in the map. For a Skill, the
     * enabled argument is only passed on to the listeners' onStateChanged.
     */
    private void unloadSkill(String skillId, boolean enabled) {
        Log.d(TAG, "unloadSkill: " + skillId);

        SkillEntry skillEntry = (SkillEntry) skills.get(skillId);

        if (skillEntry == null) {
            Log.d(TAG, "unloadSkill: Tried to unload nonexistent skill '" + skillId + "'");
            return;
        }

        if (skillEntry instanceof Skill) {
            // Removed from the map first, so getSkill no longer returns it while its tasks are
            // being stopped.
            skills.remove(skillId);

            Skill skill = (Skill) skillEntry;
            for (Iterator iterator = skill.getTasks().iterator(); iterator.hasNext();) {
                Task task = (Task) iterator.next();
                task.stop();
            }
            // notify listeners
            for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                SkillListener listener = (SkillListener) iterator.next();
                listener.onStateChanged(skillId, enabled);
            }
            // remove all variables of the skill
            List skillVariables = skill.getChildren();
            // Removes the variables returned by getChildren from the VariableStore, and clears the
            // product availability flag if the skill has a product.
            VariableStore.getInstance(appContext).removeVariables(skillVariables);

            if (!ArrayUtils.isBlank(skill.getProduct())) {
                settings.putBoolean(String.format("%s_skill_available", skill.getProduct()), Boolean.valueOf(false));
            }
        } else {
            Log.d(TAG, "unloadSkill: Skill '" + skillId + "' is already disabled");
        }
    }

    /**
     * Unloads all loaded {@link Skill}s, clears their {@link Task}s and
     * removes all skill entries.
     */
    public final void unloadAllSkills() {
        // Each skill is unloaded and its task list cleared, then the whole map is emptied,
        // including bundled entries, so the next loadSkills adds the bundled entries again.
        for (Iterator iter = getLoadedSkills().iterator(); iter.hasNext();) {
            Skill skill = (Skill) iter.next();
            unloadSkill(skill.getSkillId(), true);
            skill.getTasks().clear();
        }
        skills.clear();
    }

    /**
     * Remove callbacks from skill drawables
     */
    public final void releaseDrawables() {
        for (Iterator iter = getLoadedSkills().iterator(); iter.hasNext(); ) {
            Skill skill = (Skill) iter.next();
            Drawable drawable = skill.getIcon();

            if (drawable != null) {
                // Setting the callback to null detaches each icon from the view it would otherwise
                // ask to redraw.
                drawable.setCallback(null);
            }
        }
    }

    public final boolean isLockingDisabled() {
        return lockingDisabled;
    }
}
