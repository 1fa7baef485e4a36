/*
 * Holds a named set of FrameSequence clips keyed by string and decides which one plays next.
 * pickFrame returns the clip under key "1" by default. After each call that returns "1" from the
 * random branch, the chance of drawing another key instead rises through DEFAULT_TIMING. Other
 * keys are drawn without repeats from a shuffle pool until the pool is exhausted and refilled. The
 * second constructor links the frame to a parent ScopedNode, so animation and replacement lookups
 * can climb to the owning library. setLooping pushes its flag down to every clip stored at the
 * time of the call.
 */
package com.belvaren.massistant.animation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class AnimationFrame extends ScopedNode {
    /**
     * Chance of a non-default draw, indexed by timingIndex; it starts at 0.0, so the call right
     * after a draw (and the very first call) always yields "1", then climbs by 0.2 per miss up to
     * a cap of 1.0.
     */
    private static final double[] DEFAULT_TIMING = new double[]{0.0D, 0.2D, 0.4D, 0.6D, 0.8D, 1.0D};
    private String name;
    private String description;
    /**
     * Frame key to FrameSequence; a later put with the same key replaces the earlier clip.
     */
    private Map frames;
    private int type;
    private String mode;
    private boolean ready;
    private boolean locked;
    private boolean hidden;
    /**
     * Built once, on the first pickFrame with more than one frame, from every key except "1"; keys
     * added after that are not in the pool.
     */
    private ArrayList shuffleList;
    /**
     * Number of pool entries not yet drawn in the current round.
     */
    private int shuffleRemaining;
    private int timingIndex;
    private boolean looping;

    public AnimationFrame(String name) {
        this.mode = "default";
        this.ready = false;
        this.locked = false;
        this.hidden = false;
        this.frames = new HashMap();
        this.name = name;
        this.type = 1;
    }

    /**
     * The repeat count becomes the type, the subtitle replaces "default" as mode only when
     * non-null, and locked comes from the setting's enabled flag.
     */
    public AnimationFrame(String animationName, ScopedNode parent, AnimationSetting animationSetting,
                          Question question) {
        this(animationName);
        this.parent = parent;
        String shortCountText = question.getCountText();
        this.animations = animationSetting.getAnimations();
        int weight = question.getWeight();
        this.description = animationSetting.getTitle();
        this.type = animationSetting.getRepeatCount();
        this.replacements = animationSetting.getReplacements();
        String questionHint = question.getHint();
        String questionSubtitle = animationSetting.getSubtitle();
        if (questionSubtitle != null) {
            this.mode = questionSubtitle;
        }
        this.locked = animationSetting.isEnabled();
        this.hidden = animationSetting.isHidden();
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Stores under an explicit key, whereas addFrame keys by the clip's folder name.
     */
    public final void putFrame(String key, FrameSequence frameSequence) {
        this.frames.put(key, frameSequence);
    }

    public final void addFrame(FrameSequence frameSequence) {
        this.frames.put(frameSequence.getFolderName(), frameSequence);
    }

    public final int getFrameCount() {
        return this.frames.size();
    }

    public final FrameSequence getFrame(String key) {
        return (FrameSequence) this.frames.get(key);
    }

    public final int getType() {
        return this.type;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void onSelect(String value) {
    }

    public final String getMode() {
        return this.mode;
    }

    public final void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Returns null when no clip is stored under "1".
     */
    public final FrameSequence getFirstFrame() {
        return (FrameSequence) this.frames.get("1");
    }

    // Picks frame "1" most of the time; the chance of a random other frame grows with each miss.
    public final FrameSequence pickFrame() {
        String fallback = "1";
        String key;
        if (this.frames.size() > 1) {
            // Lazy build; every key other than "1" enters the pool unused.
            if (this.shuffleList == null) {
                this.shuffleList = new ArrayList();
                for (String frameKey : (Set<String>) this.frames.keySet()) {
                    if (!frameKey.equals("1")) {
                        this.shuffleList.add(new ShuffleEntry(frameKey, (byte) 0));
                    }
                }
                this.shuffleRemaining = this.shuffleList.size();
            }
            // Refills the pool and falls back to the default key.
            if (this.shuffleRemaining == 0) {
                resetShuffle();
                key = "1";
            } else if (Math.random() < DEFAULT_TIMING[this.timingIndex]) {
                // A value from 0 to 999 reduced modulo the unused count; with three unused
                // entries, 742 gives position 2, the third unused entry.
                int nextInt = (int) (Math.random() * 1000.0d);
                try {
                    key = takeShuffled(nextInt % this.shuffleRemaining);
                    this.shuffleRemaining--;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    key = fallback;
                    this.shuffleRemaining = 0;
                }
                // A draw restarts the timing, so the next call has chance 0.0.
                this.timingIndex = 0;
                if (this.shuffleRemaining == 0) {
                    resetShuffle();
                }
            } else {
                // A miss raises the chance; the index stops at the last slot, so the chance holds
                // at 1.0.
                this.timingIndex++;
                if (this.timingIndex >= DEFAULT_TIMING.length) {
                    this.timingIndex = DEFAULT_TIMING.length - 1;
                }
                key = "1";
            }
        } else {
            key = "1";
        }
        // May return null if the chosen key, such as "1", has no clip.
        return (FrameSequence) this.frames.get(key);
    }

    @Override
    public final String toString() {
        return this.name;
    }

    /**
     * Clears every used flag and makes the whole pool available again.
     */
    private void resetShuffle() {
        Iterator it = this.shuffleList.iterator();
        while (it.hasNext()) {
            ((ShuffleEntry) it.next()).used = false;
        }
        this.shuffleRemaining = this.shuffleList.size();
    }

    /**
     * position counts only unused entries, skipping used ones; with [a used, b, c] and position 1
     * it returns c and marks it used.
     */
    private String takeShuffled(int position) {
        int unusedIndex = 0;
        Iterator it = this.shuffleList.iterator();
        while (it.hasNext()) {
            ShuffleEntry shuffleEntry = (ShuffleEntry) it.next();
            if (unusedIndex == position && !shuffleEntry.used) {
                shuffleEntry.used = true;
                return shuffleEntry.name;
            }
            if (!shuffleEntry.used) {
                unusedIndex++;
            }
        }
        throw new IllegalArgumentException("Unable to get name by index");
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final void markReady(boolean ready) {
        this.ready = ready;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Applies to the clips already stored; a clip added later keeps its own flag.
     */
    public final void setLooping(boolean looping) {
        for (FrameSequence frameSequence : (Collection<FrameSequence>) this.frames.values()) {
            frameSequence.setLooping(looping);
        }
        this.looping = looping;
    }

    public final boolean isLooping() {
        return this.looping;
    }
}
