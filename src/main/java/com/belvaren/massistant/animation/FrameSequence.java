/*
 * One clip of frameCount PNG frames at basePath/folderName/NNN.png, numbered from 1. A frameOffset
 * of 0 reads frames through the asset manager; other values decode them from file paths. Built
 * paths are cached per index. A single FrameCursor per clip is created lazily, and getCursor
 * resets that cursor on every call; setLooping keeps the cursor's flag in step with the clip's.
 */
package com.belvaren.massistant.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class FrameSequence extends ScopedNode {
    private static final String TAG = FrameSequence.class.getSimpleName();
    private String folderName;
    int frameCount;
    int frameOffset;
    private String basePath;
    /**
     * Frame index to built path, so each path is formatted only once.
     */
    private HashMap pathCache = new HashMap();
    private boolean looping = false;
    private FrameCursor cursor;

    /**
     * Returns null when the index is out of range, the asset cannot be opened or decoding fails;
     * the stream is closed in every case.
     */
    final Bitmap loadFromAssets(Context context, int index, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        String framePath = framePath(index);
        if (framePath != null) {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open(framePath);
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } catch (IOException e) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return bitmap;
    }

    final Bitmap loadFromFile(int index, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        String framePath = framePath(index);
        if (framePath != null) {
            // decodeFile returns null for a missing or undecodable file.
            bitmap = BitmapFactory.decodeFile(framePath, options);
        }
        return bitmap;
    }

    public FrameSequence() {
    }

    private FrameSequence(String folderName, int frameCount, String basePath, int frameOffset) {
        this.folderName = folderName;
        this.frameCount = frameCount;
        this.basePath = basePath;
        this.frameOffset = frameOffset;
    }

    /**
     * Setting the parent lets ScopedNode lookups reach the owning AnimationFrame.
     */
    public FrameSequence(ScopedNode scopedNode, String folderName, int frameCount, String basePath, int frameOffset) {
        this(folderName, frameCount, basePath, frameOffset);
        this.parent = scopedNode;
    }

    public final String getFolderName() {
        return this.folderName;
    }

    public final int getFrameCount() {
        return this.frameCount;
    }

    public final int getFrameTotal() {
        return this.frameCount;
    }

    /**
     * Returns the same instance every time, rewound to frame 1, forward and free running, so an
     * earlier holder sees the rewind too.
     */
    public final FrameCursor getCursor() {
        if (this.cursor == null) {
            this.cursor = new FrameCursor(this);
        }
        FrameCursor frameCursor = this.cursor;
        frameCursor.index = 1;
        frameCursor.remaining = -1;
        frameCursor.step = 1;
        frameCursor.looping = frameCursor.owner.looping;
        return this.cursor;
    }

    private String framePath(int index) {
        if (index <= 0 || index > this.frameCount) {
            return null;
        }
        if (this.pathCache.containsKey(index)) {
            return (String) this.pathCache.get(index);
        }
        // Example: base "a/b", folder "c", index 7 gives "a/b/c/007.png"; indexes above 999 print
        // with more digits.
        String format = String.format("%s/%s/%03d.png", new Object[]{this.basePath, this.folderName, Integer.valueOf(index)});
        this.pathCache.put(index, format);
        return format;
    }

    public final void setLooping(boolean looping) {
        this.looping = looping;
        if (this.cursor != null) {
            this.cursor.looping = looping;
        }
    }
}
