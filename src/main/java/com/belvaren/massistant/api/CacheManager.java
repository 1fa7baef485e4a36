/*
 * Serves API requests through RequestManager and keeps response bodies in PreferenceStore. Each
 * body is stored under the request key plus the default locale's language, with a companion
 * ".date" key holding the time it was stored. fetchCached answers from a body younger than 30
 * minutes and can fall back to an older body when the request fails. fetchRevalidated sends the
 * stored time with the request and reuses the stored body when the server answers NOT_MODIFIED.
 * cacheImage is independent of these: it downloads an image into the external cache directory,
 * writing a "_part" file that is renamed once the download succeeds.
 */
package com.belvaren.massistant.api;

import android.content.Context;
import android.text.TextUtils;

import com.belvaren.massistant.api2.ErrorType;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.download.DownloadException;
import com.belvaren.massistant.util.StorageDirs;
import com.belvaren.massistant.util.TimeFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class CacheManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private volatile static CacheManager INSTANCE;

    private RequestManager store;

    private PreferenceStore prefs;

    private CacheManager(Context context) {
        this.store = RequestManager.getInstance(context);
        prefs = PreferenceStore.getInstance(context);
    }

    /**
     * Only the context from the first call is used; every later call returns that same instance.
     */
    public static CacheManager getInstance(Context applicationContext) {
        if (INSTANCE == null) {
            synchronized (CacheManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CacheManager(applicationContext);
                }
            }
        }
        return INSTANCE;
    }

    public final ApiResponse2 fetch(ApiRequest request) throws ApiException2 {
        return store.sendRequest(request);
    }

    public final void fetchAsync(ApiRequest request, ResultListener listener) {
        store.sendRequestAsync(request, listener);
    }

    /**
     * Keys depend on the current locale language, so entries stored while another language was
     * active are not removed.
     */
    public final void evict(String requestKey) {
        prefs.remove2(cacheKey(requestKey));
        prefs.remove2(dateKey(requestKey));
    }

    public final ApiResponse2 fetchCached(ApiRequest request, String requestKey, int updateIntervalS,
      boolean allowServerNotAvailable) throws ApiException2 {
        // A timestamp of 0 means nothing is stored for this key in the current language.
        long lastTimestamp = prefs.getLong(dateKey(requestKey), 0L);
        String response = prefs.getString(cacheKey(requestKey), null);
        // cached responses are served for 30 minutes
        if (lastTimestamp != 0 && System.currentTimeMillis() - lastTimestamp <= 1800000L && !TextUtils.isEmpty(response)) {
            return ApiResponse2.parse(response);
        } else {
            try {
                // The timestamp is taken after the response arrives, so the 30-minute window
                // starts at receipt.
                ApiResponse2 r = store.sendRequest(request);
                prefs.putString(cacheKey(requestKey), r.getBody());
                prefs.putLong(dateKey(requestKey), System.currentTimeMillis());
                return r;
            } catch (ApiException2 ex) {
                // With the flag set, a stored body of any age is returned instead of the error;
                // otherwise both entries are dropped so the next call must reach the server.
                if (allowServerNotAvailable) {
                    String cachedStr_onErr = prefs.getString(cacheKey(requestKey), null);
                    if (!TextUtils.isEmpty(cachedStr_onErr)) {
                        return ApiResponse2.parse(cachedStr_onErr);
                    }
                } else {
                    prefs.remove2(cacheKey(requestKey));
                    prefs.remove2(dateKey(requestKey));
                }
                // Reached when no fallback body exists or the flag is off; the original exception
                // is passed on unchanged.
                throw ex;
            }
        }
    }

    public final ApiResponse2 fetchRevalidated(ApiRequest request, String requestKey) throws ApiException2 {
        long lastTimestamp = prefs.getLong(dateKey(requestKey), 0L);
        boolean hasCache = (lastTimestamp != 0);
        // An empty key or "catalog.voices" never sends a timestamp, so those requests always ask
        // for the full content.
        if (hasCache && !TextUtils.isEmpty(requestKey) && !requestKey.equals("catalog.voices")) {
            hasCache = true;
        } else {
            hasCache = false;
        }
        if (hasCache) {
            request.setParam(RequestParam.LAST_UPDATE_TIMESTRING, Long.valueOf(lastTimestamp));
        }
        try {
            // Unlike fetchCached, the time is taken before the request is sent and is stored only
            // when a full response arrives.
            long timestamp = TimeFormatter.newGmtCalendar().getTimeInMillis();
            ApiResponse2 response = store.sendRequest(request);
            prefs.putString(cacheKey(requestKey), response.getBody());
            prefs.putLong(dateKey(requestKey), timestamp);
            return response;
        } catch (RequestError ex) {
            // On NOT_MODIFIED the stored body is parsed and the stored time is left unchanged, so
            // the next call sends the same timestamp again.
            if (ex.getErrorResponse().getType() == ErrorType.NOT_MODIFIED) {
                String cachedStr_onErr = prefs.getString(cacheKey(requestKey), null);
                return ApiResponse2.parse(cachedStr_onErr);
            }
            throw ex;
        }
    }

    /**
     * Example: key "news" with language "en" gives "news_en.date", next to the body key "news_en".
     */
    private String dateKey(String requestKey) {
        return cacheKey(requestKey) + ".date";
    }

    private static String cacheKey(String requestKey) {
        return requestKey + "_" + Locale.getDefault().getLanguage();
    }

    /**
     * Loads image data from the specified location and writes it at the specified location <br>
     * <br>
     * Parameter <tt>filename</tt> can be empty, then it will be generated automatically<br>
     *
     * @return image location
     *
     * @throws DownloadException if the server, the storage or the token is not available
     * @throws IOException if the downloaded file can't be closed
     */
    public static String cacheImage(String url, String filename, Context context) throws DownloadException, IOException {
        // An empty or null url is rejected before any network or storage access.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("context can't be empty or null");
        }
        RequestManager store = RequestManager.getInstance(context);
        if (!store.isServerAvailable()) {
            throw new DownloadException("Server is not available");
        }
        File cacheDir = StorageDirs.getExternalCacheDir(context);
        if (cacheDir == null) {
            throw new DownloadException("sd card is not available");
        }
        // Example: url hash 12345 and filename "a.b:c" give "12345_a-b-c.png" and the temporary
        // "12345_a-b-c_part.png"; a negative hash gives a leading minus sign.
        final int hash = url.hashCode();

        String fnPart;
        String fn;
        if (TextUtils.isEmpty(filename)) {
            fnPart = String.format("%d_part.png", hash);
            fn = String.format("%d.png", hash);
        } else {
            // Dots and colons become dashes, so the name keeps a single ".png" extension.
            filename = filename.replace('.', '-').replace(':', '-');
            fnPart = String.format("%d_%s_part.png", hash, filename);
            fn = String.format("%d_%s.png", hash, filename);
        }

        File fPart = new File(cacheDir, fnPart);
        File file = new File(cacheDir, fn);
        // A non-empty final file is reused without downloading; a zero-length one is deleted and
        // downloaded again.
        if (file.exists() && file.length() > 0) {
            return file.getPath();
        } else {
            file.delete();
        }


        FileOutputStream outStr;

        // Opening with append false truncates any part file left by an earlier attempt.
        try {
            // The file is opened before the token check, so a missing token closes this stream
            // again.
            outStr = new FileOutputStream(fPart.getPath(), false);
        } catch (FileNotFoundException ex) {
            throw new DownloadException("Unable to open file " + fPart.getPath());
        }
        String aToken = PreferenceStore.getInstance(context).getString("profileToken", null);
        if (aToken == null) {
            outStr.close();
            throw new DownloadException("Token is null");
        }
        ApiClient apiClient = ApiClient.getInstance(context);
        boolean ok = false;
        try {
            ok = apiClient.downloadFile(url, aToken, outStr);
        } catch (ApiException e) {
            // A failed download removes the partial file; the finally block closes the stream on
            // every path.
            fPart.delete();
            throw new DownloadException("server NOT available");
        } finally {
            outStr.close();
        }
        // The part file gets the final name only after the download reports success, so a
        // half-written file is never found under that name by the check above.
        if (ok) {
            fPart.renameTo(file);
            return file.getPath();
        } else {
            return null;
        }
    }
}
