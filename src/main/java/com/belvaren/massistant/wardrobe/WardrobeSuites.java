/*
 * Builds Suite objects from the configuration API, either for the current user or for every suite
 * whose animations are stored under the external animations folder. The ids to ask for come from
 * the folder names, and the request goes through CacheManager. A cached answer that lacks any
 * requested id is evicted and fetched again. Entries are then kept only if they match a requested
 * id and have at least one stored animation.
 */
package com.belvaren.massistant.wardrobe;

import android.content.Context;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.ApiResponse2;
import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.CacheManager;
import com.belvaren.massistant.service.AnimationService;
import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.service.catalog.Suite;
import com.belvaren.massistant.util.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WardrobeSuites {
    private static final String TAG = WardrobeSuites.class.getSimpleName();

    /**
     * Returns the suite of the current user's configuration, or null when the fetch fails, the
     * answer is empty or its first entry lacks a name or suiteId.
     */
    public static Suite loadCurrentSuite(MAssistantService service) {
        long userId = UserProfile.getInstance((Context)service).getAssistantConfigId();

    
        List ids = new ArrayList();
        ids.add(userId);
        // The cache name includes the user id, so each user's answer is cached separately.
        JSONArray suites = fetchWithCache(service, ids, "wardrobe.currentSuite" + userId);

        if (suites != null) {
            try {
                JSONObject suite = suites.getJSONObject(0);

                String suiteName = suite.getString("name");
                long suiteId = suite.getLong("suiteId");
                int animationCount = ((AnimationService) service.getService("animations")).countAnimations(userId);

                return new Suite(suiteId, userId, suiteName, animationCount);
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

   
    /**
     * Returns an empty list, never null, when no folders or no API answer exist.
     */
    public static List loadSuites(MAssistantService service) {
        ArrayList<Suite> suites = new ArrayList();

        UserProfile profile = UserProfile.getInstance((Context)service);

        List ids = listLocalSuiteIds(service, profile);

     
        JSONArray array = fetchWithCache(service, ids, "wardrobe.suites");

        if (array != null) {
            AnimationService animations = (AnimationService) service.getService("animations");
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    Long suiteId = object.getLong("suiteId");
                    Long friendId = object.getLong("id");
                    // Only entries whose id is among the local folder ids are kept.
                    if (ids.contains(friendId)) {
                        String suiteName = object.getString("name");
                        int animationCount = animations.countAnimations(friendId);

                        if (animationCount == 0) {
                            // no animations stored for this suite, skip it
                        } else {
                            Suite suite = new Suite(suiteId, friendId, suiteName, animationCount);
                            suites.add(suite);
                        }
                    }
                } catch (JSONException e) {
                    // skip malformed entries
                }
            }
        }

        return suites;
    }

    /**
     * Fetches configurations for the given ids through the named cache, and returns null when
     * either fetch throws ApiException2.
     */
    private static JSONArray fetchWithCache(Context context, List ids, String cacheName) {
        ApiRequest request = ApiRequest.buildConfigurationsByIdsRequest(ids);
        CacheManager manager = CacheManager.getInstance(context);
        JSONArray result = null;
        try {
            ApiResponse2 response = manager.fetchCached(request, cacheName, 30, true);

            result = response.getJsonArray();

            // Example: ids [5, 7] with a cached answer holding only id 5 fails the check, so the
            // cache is evicted and the request repeated with the last flag false.
            if (!hasAllIds(result, ids)) {
                // not all ids there, drop the cache and retry
                manager.evict(cacheName);
                ApiResponse2 response2 = manager.fetchCached(request, cacheName, 30, false);
                result = response2.getJsonArray();
            }
        } catch (ApiException2 e) {
            result = null;
        }
        return result;
    }

    /**
     * True only when the answer has at least as many entries as requested ids and every readable
     * entry id is among them; ids [5, 7] against answer ids [5, 9] stops at 9 and returns false.
     */
    private static boolean hasAllIds(JSONArray result, List ids) {
        boolean hasAll = true;

        if (ids.size() > result.length()) {
            return false;

        }

        for (int i = 0; i < result.length(); i++) {
            try {
                long id = result.getJSONObject(i).getLong("id");
                if (!ids.contains(id)) {
                   
                    hasAll = false;
                    break;
                }
            } catch (JSONException e) {
                // skip malformed entries
            }
        }
        return hasAll;
    }

    /**
     * Collects numeric folder names under the external animations directory, leaving out -1, the
     * current user's own config id and ids with no stored animations; a folder named abc is
     * ignored.
     */
    private static List listLocalSuiteIds(MAssistantService service, UserProfile profile) {
        List ids = new ArrayList();
        File dir = StorageDirs.getExternalDir(service, StorageDirs.ANIMATIONS_DIR_NAME);

        if (dir != null && dir.isDirectory()) {
            AnimationService animations = (AnimationService) service.getService("animations");
            long currentUserId = profile.getAssistantConfigId();
            for (String sub : dir.list()) {
                try {
                    long id = Long.parseLong(sub);
                    if (id != -1L && id != currentUserId && animations.hasAnimations(id)) {
                        ids.add(id);
                    }
                } catch (NumberFormatException e) {
                    // not an id folder, ignore it
                }
            }
        }
        return ids;
    }
}
