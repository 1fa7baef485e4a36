/*
 * Plays a short sound when the character's animation type changes. A mapping.xml of Sound elements
 * pairs animation types with file names. parseMapping reads it, and the loaders put each file into
 * a SoundPool and record type-to-sound-id pairs in soundIds. register installs a SoundReceiver for
 * the type-change broadcast, which looks up and plays the matching id. Instances come from
 * openFromAssets or openFromFile; release unregisters and frees the pool, and replaceSounds
 * reloads from another directory.
 */
package com.belvaren.massistant.animation.sound;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import com.belvaren.massistant.animation.AnimationTypeSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Единый контроллер звуков
 *
 * @exclude
 */

public class SoundManager {
    static final String TAG = SoundManager.class.getSimpleName();
    /**
     * Maps animation type strings to SoundPool sound ids; SoundReceiver reads this map and
     * soundPool directly, which is why both are package-visible.
     */
    final Map soundIds;
    SoundPool soundPool;
    /**
     * Set only by loadFromDirectory; null means the sounds came from assets, which formatMessage
     * and deleteSoundFiles rely on.
     */
    private String basePath;
    /**
     * Takes the message as its first %s and names where the sounds came from.
     */
    private String messageFormat;
    private BroadcastReceiver receiver;

    /**
     * Empty manager used when the assets mapping can't be read: soundPool stays null, so the
     * receiver plays nothing.
     */
    private SoundManager() {
        soundIds = new HashMap();
        soundPool = null;
        receiver = null;
        messageFormat = "%s, empty sounds mapping";
    }

    /**
     * IO and parse errors propagate to the factory methods, which choose the fallback. An empty
     * mapping skips loading and leaves soundPool null.
     */
    private SoundManager(Context context, InputStream inputStream) throws IOException, XmlPullParserException {
        soundIds = new HashMap();
        soundPool = null;
        receiver = null;
        messageFormat = "%s, sounds from assets";
        List list = parseMapping(inputStream);
        if (!list.isEmpty()) {
            loadFromAssets(context, list);
        }
    }

    private SoundManager(InputStream inputStream, String directory) throws IOException, XmlPullParserException {
        soundIds = new HashMap();
        soundPool = null;
        receiver = null;
        messageFormat = (new StringBuilder()).append("%s, sounds from ").append(directory).toString();
        List list = parseMapping(inputStream);
        if (!list.isEmpty()) {
            loadFromDirectory(directory, list);
        }
    }

    private void loadFromDirectory(String directory, List list) {
        basePath = directory;
        if (list == null || list.isEmpty()) {
            return;
        }
        // The pool allows two simultaneous streams on stream type 3, the same stream whose volume
        // SoundReceiver reads at playback.
        soundPool = new SoundPool(2, 3, 0);
        SoundEntry soundEntry;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            soundEntry = (SoundEntry) iterator.next();
            // Files resolve as directory/sounds/fileName, so directory /data/x with file a.ogg
            // gives /data/x/sounds/a.ogg. A non-positive id is not recorded, so that type stays
            // silent.
            String path = (new StringBuilder()).append(directory).append("/sounds/").append(soundEntry.fileName).toString();
            int soundId = soundPool.load(path, 1);
            if (soundId > 0) {
                soundIds.put(soundEntry.animationType, Integer.valueOf(soundId));
            }
        }

    }

    private void loadFromAssets(Context context, List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        soundPool = new SoundPool(2, 3, 0);
        AssetManager assetManager = context.getAssets();
        String path;
        SoundEntry soundEntry;
        for (Iterator iterator = list.iterator(); iterator.hasNext();
                ) {
            soundEntry = (SoundEntry) iterator.next();
            // Asset sounds sit under character/sounds/ next to the mapping. A missing file throws
            // IOException and only that entry is skipped. A later entry with the same animation
            // type overwrites an earlier one in soundIds.
            path = (new StringBuilder()).append("character/sounds/").append(soundEntry.fileName).toString();
            try {
                AssetFileDescriptor descriptor = assetManager.openFd(path);
                int soundId = soundPool.load(descriptor, 1);
                descriptor.close(); // the pool keeps its own copy of the descriptor
                soundIds.put(soundEntry.animationType, Integer.valueOf(soundId));
            } catch (IOException ioexception) {
                // отсутствующий файл звука пропускается
            }
        }
    }

    /**
     * The mapping comes from mappingDirectory/mapping.xml while sounds load from soundsDirectory,
     * so the two may differ. Any failure, including a missing file or bad XML, yields null instead
     * of a manager.
     */
    public static SoundManager openFromFile(String mappingDirectory, String soundsDirectory, Context context) {
        SoundManager soundManager;
        String mappingPath = (new StringBuilder()).append(mappingDirectory).append("/mapping.xml").toString();
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(mappingPath));
            soundManager = new SoundManager(fileInputStream, soundsDirectory);
        } catch (Exception exception) {
            soundManager = null;
        }

        return soundManager;
    }

    /**
     * Any failure falls back to an empty manager, so this never returns null, unlike openFromFile.
     */
    public static SoundManager openFromAssets(Context context) {
        SoundManager soundManager;
        try {
            InputStream inputStream = context.getAssets().open("character/sounds/mapping.xml");
            soundManager = new SoundManager(context, inputStream);
        } catch (Exception exception) {
            soundManager = new SoundManager();
        }
        return soundManager;
    }

    /**
     * A second call is refused, so each manager has at most one SoundReceiver listening for the
     * type-change action.
     */
    public final void register(Context context) {
        if (receiver != null) {
            formatMessage("receiver already registered");
            return;
        } else {
            receiver = new SoundReceiver(this);
            IntentFilter intentFilter = new IntentFilter("com.belvaren.massistant.animation.ANIMATION_TYPE_CHANGED");
            // The type changes are the app's own broadcasts.
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            formatMessage("receiver registered");
            return;
        }
    }

    String formatMessage(String message) {
        return String.format(messageFormat, new Object[]{message, basePath == null ? "assets" : basePath,});
    }

    /**
     * The receiver reference is cleared even when unregisterReceiver throws, so a later register
     * can install a fresh one.
     */
    public final void unregister(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
                formatMessage("receiver unregistered");
            } catch (Exception exception) {
                formatMessage("receiver was not registered");
            }
            receiver = null;
        } else {
            formatMessage("receiver is not registered");
        }
    }

    /**
     * The pool is freed only inside the non-empty branch; a manager whose map is already empty
     * keeps its soundPool reference.
     */
    public final void release(Context context) {
        unregister(context);
        if (!soundIds.isEmpty()) {
            soundIds.clear();
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
        }
    }

    /**
     * Walks the whole document until the parser reports event 1. On event 2 it reads the element
     * name, and for each element named Sound, in any case, it records the animation and filename
     * attributes. Either attribute is null when absent. Other elements are ignored.
     */
    private static List parseMapping(InputStream inputStream) throws IOException, XmlPullParserException {
        ArrayList entries;
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(inputStream, null);
        int eventType = parser.getEventType();
        entries = new ArrayList();
        while (eventType != 1) {
            switch (eventType) {
                case 2: {
                    if ("Sound".equalsIgnoreCase(parser.getName())) {
                        String animationType = parser.getAttributeValue(null, "animation");
                        String fileName = parser.getAttributeValue(null, "filename");
                        SoundEntry soundEntry = new SoundEntry();
                        soundEntry.animationType = animationType;
                        soundEntry.fileName = fileName;
                        entries.add(soundEntry);
                    }
                    break;
                }
            }
            eventType = parser.next();
        }
        return entries;
    }

    /**
     * Reads directory/sounds/mapping.xml, copies it to targetDirectory/mapping.xml and deletes the
     * source only if the copy succeeded. A missing mapping returns before anything changes. A
     * parse failure still copies the file and releases the current sounds but loads nothing.
     */
    public final void replaceSounds(Context context, String directory, String targetDirectory) {
        FileInputStream fileInputStream;
        List list;
        String mappingPath = String.format("%s/sounds/mapping.xml", new Object[]{directory});
        File file = new File(mappingPath);
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException filenotfoundexception) {
            return;
        }
        list = null;
        try {
            list = parseMapping(fileInputStream);
        } catch (Exception exception) {
            // при ошибке разбора звуки не перезагружаются
        }
        String targetPath = String.format("%s/mapping.xml", new Object[]{targetDirectory});
        boolean copied = AnimationTypeSet.copyFile(mappingPath, targetPath);
        if (copied) {
            (new File(mappingPath)).delete();
        }
        // release also unregisters the receiver, so after this call register must run again before
        // new sounds can play; messageFormat then names targetDirectory although the files load
        // from directory.
        release(context);
        if (list != null && !list.isEmpty()) {
            loadFromDirectory(directory, list);
            messageFormat = (new StringBuilder()).append("%s, sounds from ").append(targetDirectory).toString();
        }
    }

    /**
     * Deletes each entry directly inside basePath/sounds/ and then the folder itself. With asset
     * sounds basePath is null and nothing happens.
     */
    public final void deleteSoundFiles() {
        if (basePath == null) {
            return;
        }
        File file = new File((new StringBuilder()).append(basePath).append("/sounds/").toString());
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        File files[] = file.listFiles();
        int count = files.length;
        for (int j = 0; j < count; j++) {
            files[j].delete();
        }

        file.delete();
        formatMessage("sound files are deleted");
    }
}
