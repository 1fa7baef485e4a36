/*
 * Manages speech output for the assistant: it picks a voice from the catalog, keeps one speech
 * engine (the system TTS, or one of two bundled engines chosen by whether the voice has a package
 * name) and speaks queued text through it. Text waits in pendingText until speakPending hands it
 * to the engine and moves state from IDLE to SPEAKING. stopSpeaking and onSpeechDone bring state
 * back to IDLE and flush the PhraseDispatcher so its caller can go on. The chosen voice is saved
 * in PreferenceStore under a per-locale key, and catalog voices are cached in a list that
 * loadVoices refills. Other modules drive the service through string actions in dispatchValue,
 * getProperty and setProperty, and actions that mention "push" are forwarded to SpeechPush.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.api.ApiClient;
import com.belvaren.massistant.api.ApiException;
import com.belvaren.massistant.speech.PhraseDispatcher;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.push.Push;
import com.belvaren.massistant.push.SpeechPush;
import com.belvaren.massistant.service.catalog.AssistantItem;
import com.belvaren.massistant.service.catalog.CatalogService2;
import com.belvaren.massistant.service.catalog.ProductNotFoundException;
import com.belvaren.massistant.service.catalog.Voice;
import com.belvaren.massistant.service.download.DownloadException;
import com.belvaren.massistant.service.download.Downloader;
import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.service.speech.SpeechCallback;
import com.belvaren.massistant.service.speech.SpeechController;
import com.belvaren.massistant.service.speech.TtsEngine;
import com.belvaren.massistant.service.speech.VoiceConfigLoader;
import com.belvaren.massistant.service.speech.VoiceParams;
import com.belvaren.massistant.service.tts.neospeech.NeospeechEngine;
import com.belvaren.massistant.service.tts.svox.SvoxEngine;
import com.belvaren.massistant.service.tts.TtsSpeaker;
import com.belvaren.massistant.registry.RegistrySync;
import com.belvaren.massistant.util.ConnectionUtil;
import com.belvaren.massistant.util.SharedSettings;
import com.belvaren.massistant.util.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SpeechService extends ServiceBase implements TextFormatter, SpeechCallback {

    /**
     * Catalog voices, cast to Voice wherever read; loadVoices leaves it non-null, while
     * refreshCatalog can leave it null if the catalog refresh throws.
     */
    private List voices;

    private SpeechPush push;

    /**
     * Speech state shared between callers and engine callback threads, hence volatile: IDLE, then
     * SPEAKING in speakPending, STOPPING in stopSpeaking, and back to IDLE.
     */
    volatile SpeechState state = SpeechState.IDLE;
    /**
     * Text waiting to be spoken; emptied once handed to the engine, and kept if it arrives while a
     * phrase is playing.
     */
    volatile String pendingText;

    /**
     * Id of the phrase now playing; onSpeechDone only ends speech when the reported id matches it.
     */
    private String utteranceId = "";
    /**
     * Set by prepareSample only on success and returned by getProperty("soundExample").
     */
    private String soundExamplePath = null;
    private String demoText = null;

    /**
     * Voice the engine was built for; the system TTS path sets it back to null.
     */
    private Voice currentVoice;
    private Voice newVoice;
    private Voice errorVoice;

    /**
     * The single active engine; every path that replaces it releases the old one first so two
     * engines never stay loaded.
     */
    SpeechController engine;

    /**
     * Run on a fresh thread each time stopSpeaking is asked to stop from a thread.
     */
    private Runnable stopTask = new SpeechRunnable(this);

    ScreenStateListener listener2;
    /**
     * Target level for fadeInVolume; the fade loop stops once the stream reaches it.
     */
    int savedVolume;
    /**
     * Flushed whenever nothing will be spoken or a phrase ends or stops.
     */
    PhraseDispatcher callback;

    /**
     * Read in onStart from the "is_init_voice" preference and passed to the catalog's findVoices.
     */
    private boolean voicesInitialized = false;

    volatile AudioManager audioManager;
    int streamType;

    /**
     * setVoice ignores null, so with no saved voice the current engine stays as it is.
     */
    static void restoreSavedVoice(SpeechService service) {
        Voice savedVoice = service.loadSavedVoice();
        service.setVoice(savedVoice);
    }

    // Lowers the stream volume step by step down to zero.
    static void fadeOutVolume(SpeechService service) {
        // One ADJUST_LOWER step every 200 ms, so a stream at volume 10 needs ten steps, about two
        // seconds; the calling thread is blocked throughout.
        while (service.audioManager.getStreamVolume(service.streamType) > 0) {
            service.audioManager.adjustStreamVolume(service.streamType, AudioManager.ADJUST_LOWER, 0);
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ignored) {
                //ignore
            }
        }
    }

    // Raises the stream volume step by step back to the saved level.
    static void fadeInVolume(SpeechService service) {
        // Mirrors the fade-out: from 0 to a saved level of 6 takes six raise steps, about 1.2
        // seconds.
        while (service.audioManager.getStreamVolume(service.streamType) < service.savedVolume) {
            service.audioManager.adjustStreamVolume(service.streamType, AudioManager.ADJUST_RAISE, 0);
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ignored) {
                //ignore
            }
        }
    }

    public SpeechService(MAssistantService assistantService) {
        super(assistantService);

        // Taken from the application context and aimed at the music stream, which both fade loops
        // adjust.
        audioManager = (AudioManager) assistantService.getApplicationContext().getSystemService(
            Context.AUDIO_SERVICE);
        streamType = AudioManager.STREAM_MUSIC;
    }

    public final void applySavedVoice() {
        // When TTS is disabled nothing changes. A saved voice picks an engine by package name, and
        // with none saved the system TTS is used.
        if (isTtsEnabled()) {
            Voice savedVoice = loadSavedVoice();
            if (savedVoice != null) {
                currentVoice = savedVoice;
                if (currentVoice.hasPackageName()) {
                    switchEngine(TtsEngine.NEOSPEECH);
                } else {
                    switchEngine(TtsEngine.SVOX);
                }
            } else {
                switchEngine(TtsEngine.TTS);
            }
        }
    }

    private synchronized void switchEngine(TtsEngine newEngine) {
        // Synchronized so engine and currentVoice change together. The two bundled cases need a
        // non-null currentVoice because buildVoiceParams dereferences it.
        switch (newEngine) {
            case TTS:
                // The system TTS has no catalog voice, and the saved voice key is left untouched
                // here.
                currentVoice = null;
                if (engine != null) {
                    engine.release();
                }
                engine = new TtsSpeaker(assistantService);
                ((TtsSpeaker) engine).initialize(this);
                break;
            case SVOX:
                VoiceParams voiceParams = buildVoiceParams(currentVoice);
                // An engine of the right type is kept unless needsReload says the voice or its
                // parameters changed, so repeating setVoice with the same voice does not reload
                // it.
                if (!(engine instanceof SvoxEngine) ||
                        ((SvoxEngine) engine).needsReload(currentVoice, voiceParams)) {
                    if (engine != null) {
                        engine.release();
                        engine = null;
                    }
                    engine = new SvoxEngine(assistantService, currentVoice, voiceParams);

                    if (engine != null) {
                        engine.setCallback(this);
                    }
                    // The voice is saved only when a new engine was built, which also clears the
                    // voiceIsTTS flag and notifies the registry listener.
                    saveVoice(currentVoice);
                }
                break;
            case NEOSPEECH:
                voiceParams = buildVoiceParams(currentVoice);
                if (!(engine instanceof NeospeechEngine) ||
                        ((NeospeechEngine) engine).needsReload(currentVoice, voiceParams)) {
                    if (engine != null) {
                        engine.release();
                        engine = null;
                    }
                    engine = new NeospeechEngine(assistantService, currentVoice, voiceParams);

                    if (engine != null) {
                        engine.setCallback(this);
                    }
                    saveVoice(currentVoice);
                }
                break;
        }

    }

    public final void setVoice(Voice voice) {
        if (voice != null) {
            currentVoice = voice;
            if (currentVoice.hasPackageName()) {
                switchEngine(TtsEngine.NEOSPEECH);
            } else {
                switchEngine(TtsEngine.SVOX);
            }
        }
    }

    public final void reset() {
        // Stopped synchronously first, as for initDefaultTTS, so the phrase being spoken ends
        // before its engine is released.
        stopSpeaking(false);
        if (engine != null) {
            engine.release();
        }
        engine = null;
        currentVoice = null;
        // The flag ends true only if selectAvailableVoice found an installed voice; otherwise it
        // is switched back off.
        setTtsEnabled(true);
        if (!selectAvailableVoice()) {
            setTtsEnabled(false);
        }
    }

    private boolean loadVoices() {
        // Locks on the class, so loads from every instance are serialized.
        synchronized (SpeechService.class) {
            voices = null;
            CatalogService2 catalog = CatalogService2.getInstance(context);
            try {
                voices = catalog.findVoices(getAssistantId(), voicesInitialized);
            } catch (ProductNotFoundException ignored) {
                //ignore
            }
            // A missing product or a null result becomes an empty list, so callers can iterate
            // without a null check.
            if (voices == null) {
                voices = new ArrayList();
            } else {
                // A successful lookup is remembered, and the next onStart passes that flag on to
                // findVoices.
                PreferenceStore.getInstance(context)
                        .putBoolean("is_init_voice", true);
            }
        }
        // True only when at least one voice was found.
        return voices != null && !voices.isEmpty();
    }

    @Override
    public final void onStart() {
        voicesInitialized =
                PreferenceStore.getInstance(context).getBoolean("is_init_voice", false);

        // The restart work runs off the calling thread, so onStart returns before it finishes.
        new Thread(new SpeechRestartRunnable(this)).start();

        push = new SpeechPush(this, assistantService, this);

        // Both this service and its push object register for registry updates; onDisable removes
        // both.
        RegistrySync registry = RegistrySync.getInstance(context);
        registry.addRegistry(this);
        registry.addRegistry(push);
    }

    @Override public final void onDisable() {
        super.onDisable();
        RegistrySync registry = RegistrySync.getInstance(context);
        registry.removeRegistry(this);
        if (push != null) {
            registry.removeRegistry(push);
            push = null;
        }

        if (engine != null) {
            engine.release();
        }
        // Shuts down the bundled engine shared state through a static call, whichever engine was
        // active.
        SvoxEngine.shutdown();

        // Context and audioManager are nulled, so later calls that use them, such as the fade
        // loops or preference access, would fail; this must be the last call of the lifecycle.
        context = null;
        audioManager = null;
    }

    private VoiceParams buildVoiceParams(Voice voice) {
        VoiceParams voiceParams = null;

        SharedSettings settings = SharedSettings.getInstance(context);
        // -1 marks a value the user never set.
        int pitchValue = settings.getInt("pitch", -1);
        int speechRateValue = settings.getInt("speechRate", -1);
        String voiceType =
                voice.hasPackageName() ? "neospeech" : "svox";

        // User settings win only when both are positive. For example, pitch 100 with speechRate -1
        // falls back to the per-voice config. The result can still be null if the loader is
        // missing.
        if (pitchValue > 0 && speechRateValue > 0) {
            voiceParams =
                    new VoiceParams(pitchValue, speechRateValue, "", "", voiceType);
        } else {
            String userId = getAssistantId();

            VoiceConfigLoader voiceConfigLoader = VoiceConfigLoader.getInstance(context);
            if (voiceConfigLoader != null) {
                // The config is keyed by assistant id, then by package name for the package-based
                // engine or by alias otherwise.
                String userVoice =
                        voice.hasPackageName() ? voice.getPackageName() : voice.getAlias();
                voiceParams = voiceConfigLoader.getVoice(userId, userVoice, voiceType);
            }
        }
        return voiceParams;

    }

    public final Boolean isCurrentVoice(Voice voice) {
        Boolean result;
        if (voice == null) {
            result = false;
        } else {
            // Voices are matched by alias, not by object identity, and a null current voice never
            // matches.
            result = !(currentVoice == null || voice == null) &&
                    voice.getAlias().equals(currentVoice.getAlias());
        }
        return result;
    }

    public final void setTtsEnabled(boolean flag) {
        PreferenceStore.getInstance(context).putBoolean("ttsEnabled", flag);
    }

    public final boolean isTtsEnabled() {
        boolean result = PreferenceStore.getInstance(context)
                .getBoolean("ttsEnabled", false);
        return result;
    }

    private void setVoiceIsTts(boolean val) {
        PreferenceStore sharedPref = PreferenceStore.getInstance(context);
        sharedPref.putBoolean("voiceIsTTS", val);
        // Choosing the system TTS forgets the saved voice for this locale, so loadSavedVoice then
        // returns null.
        if (val) {
            sharedPref.remove2(voicePrefKey());
        }
    }

    public final boolean isVoiceTts() {
        boolean result =
                PreferenceStore.getInstance(context).getBoolean("voiceIsTTS", false);
        return result;
    }

    public final synchronized void setSpeechText(String speech) {
        pendingText = speech;
    }

    @Override
    public final String getModuleName() {
        return "speech";
    }

    final void notifyCallback() {
        // Nothing waits on speech without a callback, so a null callback is skipped.
        if (callback != null) {
            callback.flush();
        }
    }

    public final synchronized void speakPending() {
        // Each path that will not speak flushes the callback, so the caller is not left waiting
        // for an onSpeechDone that never comes.
        if (engine == null) {
            notifyCallback();
        } else {
            if (!isTtsEnabled()) {
                notifyCallback();
            } else {
                if (!TextUtils.isEmpty(pendingText)) {
                    // Only an idle engine takes new text. While a phrase plays, the new text stays
                    // pending and the current phrase is stopped on another thread.
                    if (state == SpeechState.IDLE) {
                        state = SpeechState.SPEAKING;
                        // The utterance id is built from the head and the tail of the text
                        utteranceId = String.valueOf(
                            String.valueOf(String.format("%s_%s",
                                ArrayUtils.truncate(pendingText, 3),
                                pendingText.length() > 3
                                        ? pendingText.substring(pendingText.length() - 3)
                                        : pendingText)
                            ).hashCode());
                        // The id passed here is what onSpeechDone compares against; two texts with
                        // the same head and tail get the same id.
                        engine.speak(pendingText, utteranceId);
                        pendingText = "";
                    } else if (state == SpeechState.SPEAKING) {
                        stopSpeaking(true);
                    }
                }
            }
        }
    }

    public final synchronized void speak(String text) {
        // Overwrites any text still pending instead of queueing behind it.
        pendingText = text;
        speakPending();
    }

    public final synchronized void stopSpeaking(boolean fromThread) {
        // Has no effect unless a phrase is playing; STOPPING blocks new speech until state returns
        // to IDLE.
        if (engine != null && state == SpeechState.SPEAKING) {
            this.state = SpeechState.STOPPING;
            if (fromThread) {
                new Thread(stopTask)
                        .start();
            } else {
                // The synchronous path resets the engine, flushes the callback and reports true to
                // the listener, while onSpeechDone reports false, so the listener can tell a
                // stopped phrase from a finished one.
                engine.init();
                notifyCallback();
                state = SpeechState.IDLE;
                if (listener2 != null) {
                    listener2.onResult(true);
                }
            }
        }
    }

    public final void setListener(ScreenStateListener listener2) {
        this.listener2 = listener2;
    }

    final Voice loadSavedVoice() {
        // The catalog is reloaded every time, so findVoice searches a fresh list; a missing or
        // empty stored id gives null.
        String voiceId =
                PreferenceStore.getInstance(context).getString(voicePrefKey(), null);
        loadVoices();
        return !TextUtils.isEmpty(voiceId) ? findVoice(voiceId) : null;
    }

    private void saveVoice(Voice voice) {
        PreferenceStore pref = PreferenceStore.getInstance(context);
        if (voice != null) {
            pref.putString(voicePrefKey(), voice.getAlias());
        } else {
            // A null voice stores null under the locale key, which loadSavedVoice treats like no
            // saved voice.
            pref.putString(voicePrefKey(), null);
        }
        setVoiceIsTts(false);

        if (listener != null) {
            listener.onRegistryUpdated(this);
        }
    }

    /**
     * Loads the catalog and takes the first voice that is non-null and installed on the device, in
     * catalog order.
     */
    private Boolean selectAvailableVoice() {
        loadVoices();
        Iterator iterator = voices.iterator();

        Voice voice;
        do {
            if (!iterator.hasNext()) {
                // no voices installed
                return false;
            }

            voice = (Voice) iterator.next();
        } while (voice == null || !voice.isInstalled(context));
        currentVoice = voice;

        if (voice.hasPackageName()) {
            switchEngine(TtsEngine.NEOSPEECH);
        } else {
            switchEngine(TtsEngine.SVOX);
        }
        return true;
    }

    private static String voicePrefKey() {
        // The key depends on the default locale, for example "ttsVoice_en_US", so each locale
        // remembers its own voice.
        return String.format("ttsVoice_%s", Locale.getDefault().toString());
    }

    @Override
    public final List getDependencies() {
        // Holds null before onStart and after onDisable, because push is only set in between.
        return Arrays.asList(new Push[]{push});
    }

    @Override
    public final Object dispatchValue(Activity activity, String action, Object value) {
        Object result;
        if ("hasVoice".equals(action)) {
            // True only when a voice is active and carries the current assistant's id as a tag.
            result = currentVoice != null && currentVoice.hasTag(getAssistantId());
        } else if ("isInstalled".equals(action)) {
            if (value instanceof Voice) {
                result = ((Voice) value).isInstalled(context);
            } else {
                result = Boolean.FALSE;
            }
        } else if ("updateCatalog".equals(action)) {
            result = refreshCatalog();
        } else if ("prepareSoundExample".equals(action)) {
            if (value instanceof Voice) {
                result = prepareSample((Voice) value);
            } else {
                result = Boolean.FALSE;
            }
        } else if ("findBestVoice".equals(action)) {
            result = selectAvailableVoice();
        } else if ("initSpeech".equals(action)) {
            // The voice is taken as given, with no check that it is installed.
            currentVoice = (Voice) value;

            if (currentVoice == null) {
                if (ConnectionUtil.isDebuggable(context)) {
                    throw new RuntimeException(
                            "Congratulations, you got great voice bug what nobody can reproduce! " +
                                    "Please, collect logs and create an issue.");
                } else {
                    result = Boolean.FALSE;
                }
            } else {
                if (currentVoice.hasPackageName()) {
                    switchEngine(TtsEngine.NEOSPEECH);
                } else {
                    switchEngine(TtsEngine.SVOX);
                }
                // a VoiceText voice whose licence check refused it speaks nothing
                result = !(engine instanceof NeospeechEngine) || ((NeospeechEngine) engine).isLoaded();
            }
        } else if ("hasInternalVoices".equals(action)) {
            result = countInternalVoices();
        } else if ("initDefaultTTS".equals(action)) {
            // The phrase is stopped synchronously before the engine changes, so it cannot finish
            // on an engine that has been released.
            stopSpeaking(false);
            switchEngine(TtsEngine.TTS);

            DownloadService.class.cast(assistantService.getService("download"))
                    .hideVoiceNotification();
            result = Boolean.TRUE;
        } else if ("isAvailableVoice".equals(action)) {
            // Matches the string against catalog slugs through a fresh catalog query.
            result = value != null && value instanceof String ?
                    isVoiceAvailable((String) value) : Boolean.FALSE;
        } else if (action.startsWith("push")) {
            // Drops "push" plus one separator character, so "push_register" becomes "register".
            String pushAction = action.substring(5);
            result = push.dispatchValue(pushAction, value);
        } else {
            result = super.dispatchValue(activity, action, value);
        }
        return result;
    }

    private boolean isVoiceAvailable(String forVoice) {
        boolean result;
        // Queries the catalog directly and leaves the cached voices list untouched.
        if (TextUtils.isEmpty(forVoice)) {
            result = false;
        } else {
            CatalogService2 catalog = CatalogService2.getInstance(context);
            List voices2 = null;
            try {
                voices2 = catalog.findVoices(getAssistantId(), voicesInitialized);
            } catch (ProductNotFoundException ignored) {
                //ignore
            }
            if (voices2 != null) {
                result = false;
                Iterator iterator = voices2.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Voice v = (Voice) iterator.next();
                    if (v.getSlug().equals(forVoice)) {
                        result = true;
                        break;
                    }
                } while (true);
            } else {
                result = false;
            }
        }
        return result;
    }

    private boolean refreshCatalog() {
        CatalogService2 catalog = CatalogService2.getInstance(context);
        boolean result;
        try {
            // Cleared before the refresh, so if refreshVoices throws the list stays null, which
            // getProperty("voices") checks for.
            voices = null;

            catalog.refreshVoices();
        } catch (ProductNotFoundException e) {
            // The error code separates an offline device from a server that did not answer;
            // callers read it from ErrorService.
            if (!ArrayUtils.isNetworkAvailable(assistantService)) {
                ErrorService.class.cast(assistantService.getService("errors"))
                        .saveLastCode("nointernet");
            } else {
                ErrorService.class.cast(assistantService.getService("errors"))
                        .saveLastCode("soundExampleServerNotAvailable");
            }
            return false;
        }
        // A refresh that yields no voices also counts as the server being unavailable.
        if (loadVoices()) {
            result = true;
        } else {
            ErrorService.class.cast(assistantService.getService("errors"))
                    .saveLastCode("soundExampleServerNotAvailable");
            result = false;
        }
        return result;
    }

    private boolean downloadSoundExample(String path, File file) {

        ErrorService errors = (ErrorService) assistantService.getService("errors");

        FileOutputStream os = null;
        try {
            // A relative path is prefixed with the API base URL, so "/sample.mp3" becomes the base
            // URL followed by "/sample.mp3".
            if (!path.startsWith("http")) {
                try {
                    path = ApiClient.getInstance(context).getApiUrl() + path;
                } catch (Exception e) {
                    // getApiUrl throws ApiUrlMissingException without declaring it.
                    errors.saveLastCode("soundExampleServerNotAvailable");
                    return false;
                }
            }
            boolean result;
            try {
                // Deleted when the VM exits; within a run the file stays as a cache for
                // prepareSample.
                file.createNewFile();
                file.deleteOnExit();
                os = new FileOutputStream(file);
                // A false result records no error code, unlike the exception paths.
                if (Downloader.downloadWithToken(context, path, os)) {
                    os.flush();
                    result = true;
                } else {
                    result = false;
                }
            } catch (IOException e) {
                errors.saveLastCode("nointernet");
                result = false;
            } catch (DownloadException e) {
                errors.saveLastCode("soundExampleServerNotAvailable");
                result = false;
            }
            return result;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // A failed close turns the method's result into false, even after a good
                    // download.
                    return false;
                }
            }
        }
    }

    private synchronized boolean prepareSample(Voice voice) {

        String voiceAssistantId =
                AssistantService.class.cast(assistantService.getService("assistant"))
                        .getId();
        // Cached as "<assistantId>_<alias>.mp3" in the external cache, so each assistant and voice
        // pair is downloaded once.
        String cachedVoiceExampleFileName =
                String.format("%s_%s.mp3", voiceAssistantId, voice.getAlias());
        File voiceExampleFile;
        // Without external storage nothing can be cached, so the sample is unavailable.
        if (StorageDirs.getExternalCacheDir(context) == null) {
            return false;
        } else {
            voiceExampleFile =
                    new File(StorageDirs.getExternalCacheDir(context), cachedVoiceExampleFileName);
        }

        String voiceUrl = null;

        // Get urls of sound examples from the server
        // If not available, use urls from the config
        VoiceParams params = buildVoiceParams(voice);
        if (params != null) {
            voiceUrl = params.audioSampleUrl;
            demoText = params.demoText;
        }

        //find voice in config
        if (TextUtils.isEmpty(voiceUrl)) {
            // Falls back to the voice's description field as the sample URL.
            voiceUrl = voice.getDescription();
        }
        if (params == null || TextUtils.isEmpty(demoText)) {
            // Falls back to the voice's image URL field as the demo text; demoText is set even if
            // the download then fails.
            demoText = voice.getImageUrl();
        }

        // An existing file is reused as is, even if its earlier download was cut short.
        boolean previewNeedsDownload = !voiceExampleFile.exists();

        if (previewNeedsDownload) {
            // Success needs both the download result and the file; a failed download leaves no file.
            if (!downloadSoundExample(voiceUrl, voiceExampleFile) || !voiceExampleFile.exists()) {
                voiceExampleFile.delete();
                return false;
            }
        }

        // On failure soundExamplePath keeps its previous value.
        soundExamplePath = voiceExampleFile.getAbsolutePath();
        return true;
    }

    @Override
    public final Object getProperty(String action) {
        Object result;
        // Uses contains, not startsWith, so any key mentioning "push" goes to SpeechPush first and
        // then loses its first five characters.
        if (action.contains("push")) {
            String pushAction = action.substring(5);
            result = push.getProperty(pushAction);
        } else if (action.contains("voices")) {
            // Drops "voices" plus one separator character; the lookup is made on the cached list
            // without reloading.
            String voiceAlias = action.substring(7);
            result = voices != null ? findVoice(voiceAlias) : null;
        } else if (action.equals("cur_voice")) {
            result = currentVoice;
        } else if (action.equals("new_voice")) {
            result = newVoice;
        } else if (action.equals("err_voice")) {
            result = errorVoice;
        } else if (action.startsWith("cur_voice")) {
            // Drops the nine-character prefix and one separator, so "cur_voice.name" asks for
            // "name".
            String voiceAttr = action.substring(10);
            result = getVoiceAttribute(currentVoice, voiceAttr, "cur_voice");
        } else if (action.startsWith("new_voice")) {
            String voiceAttr = action.substring(10);
            result = getVoiceAttribute(newVoice, voiceAttr, "new_voice");
        } else if (action.startsWith("err_voice")) {
            String voiceAttr = action.substring(10);
            result = getVoiceAttribute(errorVoice, voiceAttr, "err_voice");
        } else if (action.equals("tts_settings")) {
            result = new Intent("com.android.settings.TTS_SETTINGS");
        } else if ("soundExample".equals(action)) {
            result = soundExamplePath;
        } else if ("demoText".equals(action)) {
            result = demoText;
        } else {
            result = super.getProperty(action);
        }
        return result;
    }

    @Override
    public final void setProperty(String action, Object value) {
        if (action.contains("push")) {
            String pushAction = action.substring(5);
            push.setProperty(pushAction, value);
        } else if (action.equals("new_voice")) {
            // Null is rejected only in debuggable builds; other builds store it.
            if (value == null && ConnectionUtil.isDebuggable(context)) {
                throw new NullPointerException("Cannot assign null to 'new_voice'");
            }
            newVoice = (Voice) value;
        } else if (action.equals("err_voice")) {
            if (value == null && ConnectionUtil.isDebuggable(context)) {
                throw new NullPointerException("Cannot assign null to 'err_voice'");
            }
            errorVoice = (Voice) value;
        } else if (action.equals("isTts")) {
            // Accepts any value VariableExpander.isTrue understands, not just a Boolean.
            setVoiceIsTts(VariableExpander.isTrue(value));
        } else {
            super.setProperty(action, value);
        }
    }

    private String getVoiceAttribute(Voice v, String property, String source) {
        String result;
        if (v == null) {
            // A null voice is reported to statistics, not thrown, and yields null.
            String errorMsg = String.format("%s is null, cannot get attribute %s", source, property);
            assistantService.getService("statistics");
            StatisticsService.trackError("getVoiceAttribute", errorMsg, "NullPointerException");
            result = null;
        } else {
            if ("voiceId".equals(property)) {
                result = v.getAlias();
            } else if ("id".equals(property)) {
                result = String.valueOf(v.getId());
            } else if ("name".equals(property)) {
                result = v.getTitle();
            } else if ("price".equals(property)) {
                result = String.valueOf(v.getPrice());
            } else if ("fileSize".equals(property)) {
                // The "fileSize" key returns the voice's version value.
                result = String.valueOf(v.getVersion());
            } else {
                result = null;
            }
        }
        return result;
    }

    @Override public final String format2(String property, Object value) {
        String result;
        // Returns null once the owning service is gone, so formatting never throws in that case.
        if (assistantService == null) {
            result = null;
        } else {
            if ("time".equals(property) || "datetime".equals(property)) {
                TimeService timeService =
                        TimeService.class.cast(assistantService.getService("time"));
                if (timeService != null) {
                    result = timeService.format2(property, value);
                } else {
                    result = "";
                }
            } else if ("windspeed".equals(property)) {
                if (value == null) {
                    result = null;
                } else {
                    Integer speeds2 = null;
                    int speed = 0;
                    // Integers are used as they are, floats and numeric strings are rounded, and
                    // anything unparseable is returned as its plain string.
                    if (value instanceof Integer) {
                        speeds2 = (Integer) value;
                    } else if (value instanceof Float) {
                        speeds2 = Math.round((Float) value);
                    } else if (value instanceof String) {
                        try {
                            speeds2 = Math.round(Float.parseFloat((String) value));
                        } catch (NumberFormatException e) {
                            //ignore
                        }
                    }

                    if (speeds2 == null) {
                        result = String.valueOf(value);
                    } else {
                        speed = speeds2;
                        UnitsService unitsService =
                                UnitsService.class.cast(assistantService.getService("units"));

                        String speedStr = unitsService.format2("windspeed_short", speed);

                        // The unit-converted string must be a plain integer, or Integer.parseInt
                        // throws NumberFormatException.
                        speed = Integer.parseInt(speedStr);
                        String translation = unitsService.getWindspeedUnit();

                        String[] translates;
                        if ("MS".equals(translation)) {
                            translates = context.getResources().getStringArray(R.array.speed_mps);
                        } else {
                            translates = context.getResources().getStringArray(R.array.speed_mph);
                        }
                        // Plural form: [0] for 1, 21, 31..., [1] for 2-4, 22-24..., [2] otherwise
                        String postfixed = translates[2];
                        // Worked cases: 1, 21 and 31 take [0]; 3, 22 and 24 take [1]; 11 and 12
                        // fall inside 5 to 21, and 5 and 0 have the wrong last digit, so they take
                        // [2].
                        int master10 = speed % 10;
                        if ((speed == 1 || speed > 20) && master10 == 1) {
                            postfixed = translates[0];
                        } else if (!(speed >= 5 && speed <= 21) && master10 >= 2 && master10 <= 4) {
                            postfixed = translates[1];
                        }

                        // The chosen resource string must hold one integer placeholder for the
                        // speed.
                        result = String.format(postfixed, speed);
                    }
                }
            } else if ("assistants".equals(property)) {
                if (value instanceof List) {
                    List assistants = List.class.cast(value);
                    if (assistants.isEmpty()) {
                        result = "";
                    } else {
                        StringBuffer voicesBuf = new StringBuffer();
                        Iterator<AssistantItem> iterator = assistants.iterator();

                        // Joins names with " ... ", so A, B, C becomes "A ... B ... C"; an empty
                        // list was handled above, so next() cannot fail here.
                        voicesBuf.append(iterator.next().getName());
                        for (; iterator.hasNext(); ) {
                            AssistantItem voice = iterator.next();
                            voicesBuf.append(" ... ").append(voice.getName());
                        }
                        result = voicesBuf.toString();
                    }
                } else {
                    result = "";
                }
            } else {
                // Properties other than time, datetime, windspeed and assistants are rejected.
                throw new ModuleException(
                    String.format("Format %s is NOT implemented in %s", property, "speech"));
            }
        }

        return result;
    }

    // Describes how many voices are installed: none, only or many
    private synchronized Object countInternalVoices() {
        int installedVoiceCount = 0;
        // Reloads the catalog first; for example three listed voices with one installed give
        // "only".
        loadVoices();
        Iterator<Voice> iv = voices.iterator();
        while (iv.hasNext()) {
            Voice nextVoice = iv.next();
            if (nextVoice.isInstalled(context)) {
                ++installedVoiceCount;
            }
        }

        String result;
        if (installedVoiceCount == 0) {
            result = "none";
        } else if (installedVoiceCount == 1) {
            result = "only";
        } else {
            result = "many";
        }
        return result;
    }

    @Override
    public final String getTitle() {
        return "speech_connect.\u041f";
    }

    @Override
    public final void onSpeechDone(String utteranceId2) {
        // A null id is treated as matching, and ids from superseded phrases are ignored.
        if (utteranceId2 == null || utteranceId.equals(utteranceId2)) {
            state = SpeechState.IDLE;
            utteranceId = "";

            if (listener2 != null) {
                // false tells the listener the phrase finished on its own, not that it was
                // stopped.
                listener2.onResult(false);
            }

            notifyCallback();
        }
    }

    public final SpeechPush getPush() {
        return push;
    }

    public final void setCallback(PhraseDispatcher callback) {
        this.callback = callback;
    }

    public final boolean isAvailable() {
        // Short-circuits, so the catalog is reloaded only when no engine exists yet.
        return engine != null || loadSavedVoice() != null || isVoiceTts();
    }

    private String getAssistantId() {
        return ((AssistantService) assistantService.getService("assistant")).getId();
    }

    private Voice findVoice(String voiceId) {
        // Needs voices to be non-null, which loadVoices ensures; it returns the first voice whose
        // slug matches.
        Iterator iterator = voices.iterator();

        while (iterator.hasNext()) {
            Voice possibleMatch = (Voice) iterator.next();
            if (possibleMatch.getSlug().equals(voiceId)) {
                return possibleMatch;
            }
        }

        return null;
    }
}
