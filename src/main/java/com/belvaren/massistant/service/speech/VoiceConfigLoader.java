/*
 * getInstance parses voice_config.xml once, with a SAX parser and ConfigHandler, and keeps the
 * resulting map. getVoice looks up a VoiceParams under the key that buildKey makes from assistant,
 * voice and engine type.
 */
package com.belvaren.massistant.service.speech;

import android.content.Context;

import com.belvaren.massistant.xml.ConfigHandler;

import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * The per-assistant voice configs (pitch, speed, sample) read once from the asset
 * voice_config.xml through ConfigHandler.
 */
public final class VoiceConfigLoader {
    private static final String CONFIG_ASSET = "voice_config.xml";

    private static VoiceConfigLoader instance;

    private Map configs;

    private VoiceConfigLoader(Map configs) {
        this.configs = configs;
    }

    /**
     * Null when the config can't be read.
     */
    public static synchronized VoiceConfigLoader getInstance(Context context) {
        if (instance == null) {
            InputStream in = null;
            try {
                in = context.getAssets().open(CONFIG_ASSET);
                ConfigHandler handler = new ConfigHandler();
                SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
                instance = new VoiceConfigLoader(handler.getConfigs());
            } catch (Exception e) {
                instance = null;
            } finally {
                // The stream is closed on every path; an error from close is ignored.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return instance;
    }

    public static String buildKey(String assistant, String voice, String lib) {
        // Example: ("a", "v", "l") gives "a_v_l"; getVoice uses this same key.
        return assistant + "_" + voice + "_" + lib;
    }

    /**
     * Null when there is no config for the assistant, voice and engine type.
     */
    public final VoiceParams getVoice(String userId, String voice, String type) {
        // userId is passed as the assistant part of the key, and the map's values are cast to
        // VoiceParams.
        return (VoiceParams) configs.get(buildKey(userId, voice, type));
    }
}
