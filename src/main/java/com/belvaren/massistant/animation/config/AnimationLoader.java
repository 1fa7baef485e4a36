/*
 * Builds a JSON query from an AnimationRequest, sends it through the shared CacheManager as a
 * RETRIEVE_ANIMATIONS request, and parses the reply into a ConfigResult. requestAnimations
 * serializes the request and hands the finished object to fetchAnimations. fetchAnimations fetches
 * the response bytes and reads its "data" object into AnimationEntry items and an optional
 * ResourceInfo. A JSON error on either side, a missing response or an empty body yields null
 * instead of a result, while ApiException2 from the fetch is passed on to the caller.
 */
package com.belvaren.massistant.animation.config;

import android.content.Context;

import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.ApiResponse2;
import com.belvaren.massistant.api.CacheManager;
import com.belvaren.massistant.api.RequestType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimationLoader
{
    private static final String TAG = AnimationLoader.class.getSimpleName();

    /**
     * Each AnimationVersion becomes an object with "type" and "versionCode" at the next array
     * index, so list order is kept. The "resource" object is added only when the request has one.
     * For example, configId 7 and one version give a body like
     * {"configId":7,"animations":[{"type":…,"versionCode":…}]}. A JSONException while building
     * returns null before any network call is made.
     */
    public static ConfigResult requestAnimations(Context context, AnimationRequest request)
        throws ApiException2
    {
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("configId", request.getConfigId());

            List anims = request.getAnimations();
            JSONArray array = new JSONArray();

            int i = 0;
            for (Iterator it = anims.iterator(); it.hasNext();)
            {
                // The raw list is cast per element, so every element must be an AnimationVersion
                // or the cast throws.
                AnimationVersion version = (AnimationVersion)it.next();
                JSONObject obj2 = new JSONObject();
                obj2.put("type", version.getType());
                obj2.put("versionCode", version.getVersionCode());
                array.put(i, obj2);
                i += 1;
            }

            object.put("animations", array);
            if (request.getResource() != null)
            {
                ResourceVersion resource = request.getResource();
                JSONObject robj = new JSONObject();

                robj.put("versionCode", resource.getVersionCode());
                object.put("resource", robj);
            }
        }
        catch (JSONException e) {
            object = null;
        }

        if (object != null) {
            return fetchAnimations(context, object);
        }
        else {
            return null;
        }
    }

    /**
     * Sends the serialized query as the request body and parses the reply. Returns null when the
     * cache manager gives no response, the response has no content, or the JSON lacks a required
     * key or has a value of the wrong type.
     */
    private static ConfigResult fetchAnimations(Context context, JSONObject object)
            throws ApiException2
    {
        byte[] bytes = null;

        ApiRequest request = new ApiRequest(RequestType.RETRIEVE_ANIMATIONS, object.toString().getBytes());
        CacheManager manager = CacheManager.getInstance(context);
        ApiResponse2 response = manager.fetch(request);

        if (response != null) {
            bytes = response.getContentBytes();
        }

        if (bytes != null)
        {
            ConfigResult result;
            try {
                List entries = new ArrayList();
                String body = new String(bytes);
                ResourceInfo info = null;

                // The reply must wrap everything in a "data" object that holds an "animations"
                // array. A missing or malformed field in any entry throws, and the catch turns the
                // whole result into null, so one bad entry discards all the others.
                JSONObject data = new JSONObject(body).getJSONObject("data");
                JSONArray anims = data.getJSONArray("animations");
                int count = anims.length();

                for (int i = 0; i < count; i++)
                {
                    JSONObject anim = anims.getJSONObject(i);
                    String type = anim.getString("type");
                    String version = anim.getString("versionCode");
                    int size = anim.getInt("size");
                    String url = anim.getString("url");

                    List lists = new ArrayList();
                    // The "lists" value is read as text and parsed again as an array of objects,
                    // each with a "name" and a "count".
                    JSONArray entrylist = new JSONArray(anim.getString("lists"));
                    int listcount = entrylist.length();

                    for (int j = 0; j < listcount; j++) {
                        JSONObject entry = entrylist.getJSONObject(j);
                        String label = entry.getString("name");
                        int bitmap = entry.getInt("count");

                        lists.add(new ListEntry(label, bitmap));
                    }

                    AnimationEntry entry2 = new AnimationEntry(type, version, size, url, lists);
                    entries.add(entry2);
                }

                // The "resource" key is optional, and if it is absent or JSON null, info stays
                // null in the returned ConfigResult.
                if (data.has("resource") && !data.isNull("resource")) {
                    JSONObject resourceobject = data.getJSONObject("resource");

                    String vcode = resourceobject.getString("versionCode");
                    String link = resourceobject.getString("url");
                    int csize = resourceobject.getInt("size");

                    info = new ResourceInfo(csize, link, vcode);
                }

                result = new ConfigResult(entries, info);
            } catch (JSONException e) {
                result = null;
            }

            return result;
        }
        else {
            return null;
        }
    }
}
