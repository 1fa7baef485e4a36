/*
 * Loads a text resource as one string, or null when it cannot be found. A skill's own file is
 * tried first, then the application's assets under html/. readStream is the shared reader for both
 * sources. The two base-URL methods return asset file URLs for the html and skills folders.
 */
package com.belvaren.massistant.model;

import android.content.Context;
import android.content.res.AssetManager;

import com.belvaren.massistant.skills.Skill;
import com.belvaren.massistant.skills.SkillEntry;
import com.belvaren.massistant.skills.SkillManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HtmlLoader {

    private static final String TAG = HtmlLoader.class.getName();

    /**
     * Loads specified text resource. Loader can locate the resource either in the specified skill resource
     * or in a built-in html content folder.
     * @param skillName skill name
     * @param resourcePath path to the resource
     * @return text value or null if resource not found
     */
    public static String loadHtml(Context context, String skillName, String resourcePath) {
        // Any entry that is not a Skill, including null, goes straight to the asset lookup. A
        // Skill whose openFile returns null also falls back, so the same relative path is looked
        // up in both places.
        SkillEntry skill = SkillManager.getInstance(context).getSkill(skillName);
        String html;
        if (skill instanceof Skill) {
            InputStream is = ((Skill) skill).openFile(resourcePath);
            html = is != null ? readStream(is) : loadHtmlAsset(context, resourcePath);
        } else {
            html = loadHtmlAsset(context, resourcePath);
        }
        return html;
    }

    public static String loadHtmlAsset (Context context, String resourcePath) {
        // Paths are relative to the html asset folder: "page.html" becomes "html/page.html", the
        // same folder that getHtmlBaseUrl points at.
        String resourceId = "html/" + resourcePath;
        AssetManager assetMngr = context.getAssets();
        String html;
        try {
            InputStream is = assetMngr.open(resourceId);
            html = readStream(is);
        } catch (IOException e) {
            // Only a failed open lands here, because readStream reports its own read errors by
            // returning null instead of throwing.
            html = null;
        }
        return html;
    }

    private static String readStream (InputStream is) {
        String content = null;
        BufferedReader reader = null;
        try {
            // No charset is given, so bytes are decoded with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer buffer = new StringBuffer();
            String s = null;
            // readLine strips line terminators, so lines are joined with no separator: the lines
            // "a" and "b" read back as "ab".
            while ((s = reader.readLine()) != null) {
                buffer.append(s);
            }
            content = buffer.toString();
        } catch (IOException e) {
            // content stays null on read errors
        } finally {
            if (reader != null) {
                try {
                    // Closing the BufferedReader also closes the wrapped stream, whether it came
                    // from the skill file or from the assets.
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return content;
    }

    public static String getHtmlBaseUrl() {
        return "file:///android_asset/html/";
    }
    
    public static String getSkillsBaseUrl() {
        return "file:///android_asset/skills/";
    }
}
