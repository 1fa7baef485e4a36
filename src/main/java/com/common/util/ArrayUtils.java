/*
 * A collection of static helpers with no shared state. It covers null-tolerant string checks and
 * splitting, a CRC-32 checksum, alpha fade animations, a connectivity check, the default locale's
 * country, the toast text for a speech-recognition error code, and loading a SkillDefinition from
 * an XML resource. parseDialog is the only one with a multi-step path: it walks a resource's pull
 * parser, replays start and end tags into a ModelHandler, then takes the first machine it built.
 * The constructor is private, so everything is called on the class.
 */
package com.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.belvaren.massistant.StringResourceIds;
import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.xml.AttributeReader;
import com.belvaren.massistant.xml.ModelHandler;
import com.belvaren.massistant.xml.XmlPullAttributes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Static helpers shared across the app: string checks, fade animations, connectivity, and the
 * parsing of dialog resources.
 */
public class ArrayUtils {
    private static final String TAG = ArrayUtils.class.getSimpleName();

    private ArrayUtils() {
    }

    /**
     * True when the array is null or any of its elements is null or empty.
     */
    public static boolean isAnyEmpty(String... values) {
        // A null array counts as empty, but an array with no elements gives false, since there is
        // no element to fail the check; e.g. ("a", "") gives true.
        if (values == null) {
            return true;
        }
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for null, empty text, and text made only of whitespace.
     */
    public static boolean isBlank(String text) {
        // getTrimmedLength skips characters up to ' ' at both ends, so " \t\n" gives 0 and counts
        // as blank.
        return text == null || TextUtils.getTrimmedLength(text) == 0;
    }

    /**
     * Length of the text, 0 for null.
     */
    public static int length(String text) {
        return text == null ? 0 : text.length();
    }

    /**
     * Returns the text cut to at most maxLength characters. Null stays null.
     */
    public static String truncate(String text, int maxLength) {
        // For example, ("abcdef", 3) gives "abc" and ("ab", 3) gives "ab". A negative maxLength
        // with non-null text makes substring throw.
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    /**
     * Splits the text at runs of whitespace, dropping empty tokens. At most maxTokens tokens are
     * returned and any further ones are ignored. Null or blank text gives an empty array.
     */
    public static String[] tokenize(String text, int maxTokens) {
        List tokens = new ArrayList();
        if (text != null) {
            // Trimming first keeps leading whitespace from giving an empty first token; blank text
            // still splits into one empty string, which the length check drops.
            String[] parts = text.trim().split("\\s+");
            // Stops once maxTokens are collected: "  a  b c " with maxTokens 2 gives ["a", "b"],
            // and maxTokens of 0 or less gives an empty array.
            for (int i = 0; i < parts.length && tokens.size() < maxTokens; i++) {
                if (parts[i].length() > 0) {
                    tokens.add(parts[i]);
                }
            }
        }
        return (String[]) tokens.toArray(new String[tokens.size()]);
    }

    /**
     * "true" and "false" in any case give that value; null, empty or any other text gives
     * defaultValue.
     */
    public static boolean getBoolean(String value, boolean defaultValue) {
        if (value != null) {
            // Surrounding whitespace is ignored, so " TRUE " gives true, while "yes" or "1" fall
            // back to defaultValue.
            String trimmed = value.trim();
            if ("true".equalsIgnoreCase(trimmed)) {
                return true;
            }
            if ("false".equalsIgnoreCase(trimmed)) {
                return false;
            }
        }
        return defaultValue;
    }

    /**
     * CRC-32 of the bytes, a value from 0 to 2^32 - 1.
     */
    public static long checksum(byte[] data) {
        // A fresh CRC32 per call, so nothing carries over between calls; a null array throws
        // NullPointerException from update.
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    /**
     * Alpha 0 to 1 over the given time. No fill-after, so callers that need it set it themselves.
     */
    public static Animation createFadeIn(int durationMillis) {
        // A new Animation each call, so callers can change its settings without affecting other
        // callers.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(durationMillis);
        return animation;
    }

    /**
     * Alpha 1 to 0 over the given time. No fill-after, so callers that need it set it themselves.
     */
    public static Animation createFadeOut(int durationMillis) {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(durationMillis);
        return animation;
    }

    /**
     * True when the active network is connected. False without a ConnectivityManager.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service is treated as offline.
        if (connectivityManager == null) {
            return false;
        }
        // No active network also gives false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Country of the default locale, such as "RU", or null when the locale names no country.
     */
    public static String getCountryCode() {
        String country = Locale.getDefault().getCountry();
        // An empty country code is returned as null, so callers need to test for null only.
        return TextUtils.isEmpty(country) ? null : country;
    }

    /**
     * Maps a SpeechRecognizer.ERROR_* code to the string resource of its toast. Unknown codes get
     * the generic recognition error.
     */
    public static int getErrorMessageId(int errorCode) {
        // Each known code has its own toast string; e.g. ERROR_NO_MATCH maps to
        // tost_error_no_match.
        switch (errorCode) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return StringResourceIds.tost_error_network_timeout;
            case SpeechRecognizer.ERROR_NETWORK:
                return StringResourceIds.tost_error_network;
            case SpeechRecognizer.ERROR_AUDIO:
                return StringResourceIds.tost_error_audio;
            case SpeechRecognizer.ERROR_SERVER:
                return StringResourceIds.tost_error_server;
            case SpeechRecognizer.ERROR_CLIENT:
                return StringResourceIds.tost_error_client;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return StringResourceIds.tost_error_speech_timeout;
            case SpeechRecognizer.ERROR_NO_MATCH:
                return StringResourceIds.tost_error_no_match;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return StringResourceIds.tost_error_recognizer_busy;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return StringResourceIds.tost_error_insufficient_permissions;
            default:
                return StringResourceIds.voice_recognition_error;
        }
    }

    /**
     * Reads the dialog XML resource through ModelHandler and returns its first Machine. Returns
     * null when the resource has no Machine or cannot be parsed.
     */
    public static SkillDefinition parseDialog(Context context, int resourceId) {
        Resources resources = context.getResources();
        // The loop steps through every parser event from the document start; only start and end
        // tags reach the handler, and text and other events are passed over.
        XmlResourceParser parser = resources.getXml(resourceId);
        ModelHandler handler = new ModelHandler();
        try {
            // One AttributeReader built over the parser is passed to every startElement call.
            AttributeReader attributes = new XmlPullAttributes(parser, resources, null);
            handler.startDocument();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    handler.startElement(parser.getName(), attributes);
                } else if (eventType == XmlPullParser.END_TAG) {
                    handler.endElement(parser.getName());
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Any parse or read failure returns null, so a caller cannot tell a broken resource
            // from one without a machine.
            return null;
        } catch (IOException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // thrown by ModelHandler for a duplicate state name
            return null;
        } finally {
            // Closing in finally frees the resource parser on every path, including the early
            // returns.
            parser.close();
        }
        // Only the first machine is returned; any later ones are ignored.
        List machines = handler.getMachines();
        return machines != null && !machines.isEmpty() ? (SkillDefinition) machines.get(0) : null;
    }
}
