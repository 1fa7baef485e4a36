/*
 * Builds one AnimationFrame per question of an AnimationTypeSet, using the loader's settings, and
 * indexes them by question key in animations2. The constructor then parses
 * character/replacementTable.xml from assets into replacements2. applyReplacements adds alias
 * animations whose clips are borrowed from other animations, following alias chains through
 * findFrame. The library is the parent of each frame it builds, so those frames resolve their
 * animation and replacement maps here. Sequences and transitions from the loader are passed
 * through unchanged.
 */
package com.belvaren.massistant.animation;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AnimationLibrary extends ScopedNode {
    private static final String TAG = AnimationLibrary.class.getSimpleName();
    private ShortestPathFinder replacementTable;
    private Map entries;
    private String name;
    private String folder;
    /**
     * Question key to AnimationFrame, also holding the aliases added by applyReplacements.
     */
    private Map animations2 = new HashMap();
    /**
     * Alias key to a list of AnimationEntry read from the asset XML; stays null if the asset
     * cannot be read or parsed.
     */
    private Map replacements2;
    private final AnimationTypeSet source;

    public AnimationLibrary(Context context, AnimationTypeSet animationTypeSet,
                            AnimationTypeLoader animationTypeLoader) {
        this.name = animationTypeSet.getSource();
        this.folder = animationTypeSet.getDirectory();
        this.source = animationTypeSet;
        this.animations = animationTypeLoader.animations;
        // Replacements on the type set take precedence over the loader's.
        if (animationTypeSet.replacements != null) {
            this.replacements = animationTypeSet.replacements;
        } else {
            this.replacements = animationTypeLoader.replacements;
        }
        this.entries = animationTypeLoader.getSequences();
        this.replacementTable = animationTypeLoader.getTransitions();
        Collection<Question> animationTypes = animationTypeSet.getAnimationTypes();
        // This return also skips the replacement table, so with no animation types no aliases are
        // built.
        if (animationTypes == null || animationTypes.isEmpty()) {
            return;
        }
        for (Question question : animationTypes) {
            String key = question.getKey();
            // buildAnimation gives null when the key has no setting or no choices, and such keys
            // are left out.
            AnimationFrame buildAnimation = buildAnimation(question, animationTypeLoader.getType(key));
            if (buildAnimation != null) {
                this.animations2.put(key, buildAnimation);
            }
        }

        // Load replacement table from assets
        try {
            // Any exception here, including a missing asset, is swallowed and leaves replacements2
            // null, which makes applyReplacements return at once.
            AssetManager assets = context.getAssets();
            if (assets == null) {
                return;
            }
            InputStream open = assets
                    .open("character/replacementTable.xml");
            if (open == null) {
                return;
            }
            ReplacementTableHandler replacementTableHandler = new ReplacementTableHandler();
            SAXParserFactory newInstance = SAXParserFactory.newInstance();
            SAXParser newSAXParser = newInstance.newSAXParser();
            XMLReader xmlReader = newSAXParser.getXMLReader();
            xmlReader.setContentHandler(replacementTableHandler);
            xmlReader.parse(new InputSource(open));
            this.replacements2 = replacementTableHandler.getReplacementTable();

        } catch (Exception e) {
        }
        // Runs after animations2 is filled, because findFrame looks up source clips there.
        applyReplacements();
    }

    public final AnimationFrame getAnimation(String key) {
        return (AnimationFrame) this.animations2.get(key);
    }

    public final boolean hasAnimation(String key) {
        return this.animations2.containsKey(key);
    }

    /**
     * Returns null both when the loader supplied no sequences and when the key is absent.
     */
    public final List getEntries(String key) {
        if (this.entries == null || this.entries.isEmpty()) {
            return null;
        }
        return (List) this.entries.get(key);
    }

    public final ShortestPathFinder getReplacementTable() {
        return this.replacementTable;
    }

    /**
     * Makes one clip per choice: the choice text is the folder name, its value the frame count and
     * the question weight the frame offset. With weight 0, name "a" and key "w", frames are read
     * from assets as a/w/<text>/001.png and on; weight 1 uses the folder and plain files. Choices
     * with the same text overwrite one another.
     */
    private AnimationFrame buildAnimation(Question question, AnimationSetting animationSetting) {
        if (question == null || animationSetting == null) {
            return null;
        }
        List<Choice> choices = question.getChoices();
        if (choices == null || choices.isEmpty()) {
            return null;
        }
        AnimationFrame animationFrame = new AnimationFrame(question.getKey(), this, animationSetting,
                question);
        for (Choice choice : choices) {
            String path;
            // Weight 0 pairs with the source path and asset loading (frame offset 0); weight 1
            // pairs with the folder and file loading.
            switch (question.getWeight()) {
                case 0:
                    path = this.name;
                    break;
                case 1:
                    path = this.folder;
                    break;
                default:
                    path = null;
                    break;
            }
            animationFrame.addFrame(new FrameSequence(animationFrame, choice.getText(), choice
                    .getValue(), path + "/" + question.getKey(), question.getWeight()));
        }
        return animationFrame;
    }

    private void applyReplacements() {
        if (this.replacements2 == null || this.replacements2.isEmpty()) {
            return;
        }
        for (String key : (Set<String>) this.replacements2.keySet()) {
            List list = (List) this.replacements2.get(key);
            AnimationFrame animationFrame = (AnimationFrame) this.animations2.get(key);
            // A question-built animation under the same key (ready stays false) is kept; a missing
            // one, or one already marked ready, is rebuilt as an alias.
            if (animationFrame == null || animationFrame.isReady()) {
                animationFrame = new AnimationFrame(key);
                animationFrame.onSelect("invalid");
                animationFrame.markReady(true);
                for (AnimationEntry animationEntry : (List<AnimationEntry>) list) {
                    FrameSequence findFrame = findFrame(animationEntry.getSourceAnimation(),
                            animationEntry.getSourceFrame());
                    if (findFrame != null) {
                        AnimationFrame animationFrame2 = (AnimationFrame) findFrame.getParent();
                        // Settings come from each source clip's parent, so when sources differ the
                        // last resolved entry wins.
                        animationFrame.setMode(animationFrame2.getMode());
                        animationFrame.setLocked(animationFrame2.isLocked());
                        animationFrame.setHidden(animationFrame2.isHidden());
                        // The alias stores the same FrameSequence object as the source, under the
                        // entry's own frame name.
                        animationFrame.putFrame(animationEntry.getFrameName(), findFrame);
                    }
                }
                // Aliases in which no entry resolved are not registered.
                if (animationFrame.getFrameCount() > 0) {
                    this.animations2.put(key, animationFrame);
                }
            }
        }
    }

    /**
     * Looks for the clip directly first and otherwise follows the alias table. Example: if "b"
     * maps frame "1" to "a"/"2", then findFrame("b","1") returns a's clip "2".
     */
    private FrameSequence findFrame(String animationName, String frameName) {
        AnimationFrame animationFrame = (AnimationFrame) this.animations2.get(animationName);
        if (animationFrame != null) {
            FrameSequence frame = animationFrame.getFrame(frameName);
            if (frame != null) {
                return frame;
            }
        }
        // replacements2 is non-null here because the only caller returns early when it is null.
        if (!this.replacements2.containsKey(animationName)) {
            return null;
        }
        for (AnimationEntry animationEntry : (List<AnimationEntry>) this.replacements2.get(animationName)) {
            if (animationEntry.getFrameName().equals(frameName)) {
                return findFrame(animationEntry.getSourceAnimation(), animationEntry.getSourceFrame());
            }
        }
        return null;
    }

    public final void setFolder(String folder) {
        this.folder = folder;
    }

    public final AnimationTypeSet getSource() {
        return this.source;
    }
}
