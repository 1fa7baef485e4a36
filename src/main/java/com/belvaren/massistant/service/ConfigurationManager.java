/*
 * Manages which assistant character and configuration are active, and exposes this to callers
 * through the string-keyed invoke, getProperty and setProperty dispatch under the module name
 * "config". onStart looks up the collaborating services and the user profile, so it must run
 * before any dispatch. The active and alternate assistants are held in two fields. These are
 * mirrored in AssistantCache under "current_assistant_product" and "new_assistant_product" and are
 * reloaded lazily. Activation writes the chosen configuration id and alias to the user profile,
 * swaps the two fields and persists both. Switches by id go through activateConfiguration, which
 * also reports the id to the server through CacheManager.
 */
package com.belvaren.massistant.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.ApiResponse2;
import com.belvaren.massistant.api.CacheManager;
import com.belvaren.massistant.api.RequestType;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.aliases.AliasEntry;
import com.belvaren.massistant.service.catalog.AssistantCache;
import com.belvaren.massistant.service.catalog.AssistantItem;
import com.belvaren.massistant.service.catalog.AssistantPreferences;
import com.belvaren.massistant.service.catalog.CatalogService2;
import com.belvaren.massistant.service.catalog.ProductNotFoundException;
import com.belvaren.massistant.service.catalog.Suite;
import com.belvaren.massistant.service.profile.UserProfile;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller of character configuration / product versions
 *
 */
public class ConfigurationManager extends ServiceBase
{
    private static final String TAG = ConfigurationManager.class.getSimpleName();

    /**
     * User profile store holding the active configuration id, the character alias and the display
     * name; it is assigned in onStart.
     */
    private com.belvaren.massistant.service.profile.UserProfile preferences2;

    private CatalogService catalogService;

    /**
     * The active assistant; it is null until loadCurrentAssistant loads it from cache or catalog,
     * and it is swapped with newAssistant on a successful activation.
     */
    private AssistantItem currentAssistant;
    /**
     * The assistant to switch to; after an activation it holds the previously active one, so it
     * names the way back.
     */
    private AssistantItem newAssistant;

    /**
     * Set only by the getCurrentSuiteInfo call and read back through the current_suite properties;
     * it stays null until a match is found.
     */
    private Suite currentSuite;

    private AnimationService animationService;
    private AssistantService assistantService2;

    public ConfigurationManager(MAssistantService assistantService)
    {
        super(assistantService);
    }


    @Override
    public final String getModuleName() {
        return "config";
    }

    @Override
    public final Object invoke(String methodName, Object param)
    {

        // Finds the suite whose config id equals the profile's active id and keeps it in
        // currentSuite. Returns false on a null or empty list or when no suite matches, and leaves
        // any earlier currentSuite in place.
        if ("getCurrentSuiteInfo".equals(methodName))
        {
            long currentId = com.belvaren.massistant.service.profile.UserProfile.getInstance((Context) assistantService).getAssistantConfigId();
            List<Suite> currentSuitesInfo = catalogService.loadCurrentSuites();

            if (currentSuitesInfo == null || currentSuitesInfo.isEmpty())
                return false;

            for (Suite suite : currentSuitesInfo)
            {
                if (currentId == suite.getConfigId())
                {
                    currentSuite = suite;
                    return true;
                }
            }

            return false;
        }

        if ("getAssistant".equals(methodName))
        {
            // Only the text before the first underscore is used as the alias, so "foo_bar" looks
            // up "foo"; a null param becomes the string "null".
            String alias = String.valueOf(param).split("_")[0];
            return catalogService.findAssistant(alias);
        }

        if ("refreshCurrentAssistantInfo".equals(methodName))
        {
            return loadCurrentAssistant();
        }

        if ("useConfiguration".equals(methodName))
        {
            if (param instanceof AssistantItem)
            {
                AssistantItem assistant = (AssistantItem) param;
                boolean activationResult = false;

                // A new assistant already held in memory or cache takes precedence; the passed
                // item is used only when neither has one.
                loadNewAssistant();

                if (newAssistant == null)
                    newAssistant = assistant;

                // Activation needs a known current assistant; if none can be loaded, the result
                // stays false and nothing is changed.
                if (loadCurrentAssistant())
                {
                    // check if activation allowed
                    Log.d(TAG, "Current assistant is "+ currentAssistant.getAlias() +", new assistant is "+ newAssistant.getAlias());
                    Log.d(TAG, "New assistant: " + newAssistant.getAlias() + ", fallbackId=" + newAssistant.getFallbackProductId() +
                            ", primaryId=" + newAssistant.getPrimaryProductId());

                    Log.d(TAG, "Old assistant: " + currentAssistant.getAlias() + ", fallbackId=" + currentAssistant.getFallbackProductId() +
                            ", primaryId=" + currentAssistant.getPrimaryProductId());

                    // Prefer the primary product; its fallback is used when the primary one is not
                    // installed.
                    long actualID = newAssistant.getPrimaryProductId();

                    // if new assistant not installed yet, switch to fallback configuration
                    if (!animationService.isInstalled(actualID))
                        actualID = newAssistant.getFallbackProductId();

                    Log.d(TAG, "Will activate assistant configuration with id=" + actualID);

                    // The assignment is deliberate: the canActivate answer becomes the method's
                    // result.
                    if (activationResult = animationService.canActivate(actualID))
                    {
                        // switch active configuration ID
                        preferences2.setAssistantConfigId(actualID);

                        // switch current alias
                        preferences2.setCharacterAlias(newAssistant.getPreferredAlias());

                        // Swap so that currentAssistant is the newly activated one and
                        // newAssistant keeps the previous one; both are then cached so the pairing
                        // survives a restart.
                        AssistantItem tmp = newAssistant;
                        newAssistant = currentAssistant;
                        currentAssistant = tmp;

                        // persist cached objects in storage
                        AssistantCache.store(context, currentAssistant, "current_assistant_product");
                        AssistantCache.store(context, newAssistant, "new_assistant_product");

                        Log.d(TAG, "Activation of assistant complete. Current assistant: " + currentAssistant.getAlias() + ", old assistant: " + newAssistant.getAlias());

                        // replace preferences
                        preferences2.setGirlName(currentAssistant.getAlias());
                        // The alias written as the name just before is only a default:
                        // applyProductSettings may overwrite it with the product's display name
                        // and also sets the animation flag.
                        applyProductSettings(currentAssistant);

                        // Lets the assistant service pick up the new profile values.
                        assistantService2.refreshState();
                    }
                    else
                    {
                        Log.d(TAG, "configuration["+ actualID +"] not installed, forbidden to activate");
                    }
                }

                // After a successful switch, speech state is reset and any animation download
                // notification is hidden.
                if (activationResult)
                {
                    SpeechService speech = ((SpeechService) assistantService.getService("speech"));

                    String currentAlias = newAssistant.getAlias();

                    speech.reset();

                    DownloadService downloadService = ((DownloadService) assistantService.getService("download"));
                    downloadService.hideAnimationNotification();
                }

                return activationResult;
            }

            // A Suite or a bare Long id takes the id-based path with mark set, so the previously
            // active id is remembered as new_config_id.
            if (param instanceof Suite)
            {
                Suite suiteData = (Suite) param;
                return activateConfiguration(suiteData.getConfigId(), true);
            }

            if (param instanceof Long)
            {
                return activateConfiguration((long) param, true);
            }

            return false;
        }

        if ("useSuiteAlias".equals(methodName))
        {
            if (param instanceof String)
            {
                String suiteAlias = (String) param;
                AliasEntry suite = animationService.findAlias(suiteAlias);

                if (suite == null)
                {
                    Log.w(TAG, "Suite for alias '"+ suiteAlias +"' not found");
                    return false;
                }
                else
                {
                    // A suite alias may only switch configurations within the current character;
                    // an alias that belongs to another character is refused.
                    String currentAlias = preferences2.getCharacterAliasOrDefault(context);
                    String suiteName = suite.getCharacterAlias();

                    if (!currentAlias.equals(suiteName))
                    {
                        Log.i(TAG, "Suite "+ suiteName +" cannot be activated, current assistant is "+ currentAlias);
                        return false;
                    }

                    long configId = suite.getConfigurationId();

                    Log.i(TAG, "Trying to activate configuration with ID = "+ configId +", alias="+ suiteAlias);

                    // mark is false here, so new_config_id is left untouched.
                    return activateConfiguration(configId, false);
                }
            }
            else
            {
                return false;
            }
        }

        if ("removeConfiguration".equals(methodName))
        {
            if (param instanceof AssistantItem)
            {
                AssistantItem config = (AssistantItem) param;
                // Uninstalls by the fallback product id and reports true whatever the uninstall
                // does.
                animationService.uninstall(config.getFallbackProductId());
                return true;
            }

            return false;
        }

        if ("isAliasAvailable".equals(methodName))
        {
            // param must be a String or null; any other type fails this cast.
            String alias = (String) param;

            AliasEntry suite = animationService.findAlias(alias);

            if (suite != null)
                return true;

            return false;
        }

        if ("isInstalled".equals(methodName))
        {
            if (param instanceof AssistantItem)
            {
                AssistantItem assistant = (AssistantItem) param;
                // Installation is judged by the primary product id only, not the fallback.
                return animationService.isInstalled(assistant.getPrimaryProductId());
            }

            Log.d(TAG, "Can not find requested item in isInstalled: "+ param);

            return false;
        }

        if ("clearActiveConfiguration".equals(methodName))
        {
            try
            {
                // Re-sends the currently stored configuration id to the server; the result is true
                // only when the request returns a non-empty body.
                updateAssistantConfiguration(preferences2.getAssistantConfigId());
            }
            catch (ProductNotFoundException e)
            {
                return false;
            }

            return true;
        }

        return super.invoke(methodName, param);
    }

    /**
     * Resolves the current assistant in three steps: memory, then AssistantCache, then a catalog
     * lookup by the profile's alias or its default, caching any catalog hit. Returns whether an
     * assistant is now available.
     */
    private boolean loadCurrentAssistant()
    {
        if (currentAssistant == null)
        {
            if (null == (currentAssistant = AssistantCache.load(context, "current_assistant_product")))
            {
                // not found in cache: look it up in the catalog
                currentAssistant = catalogService.findAssistant(preferences2.getCharacterAliasOrDefault(context));

                if (currentAssistant != null)
                {
                    AssistantCache.store(context, currentAssistant, "current_assistant_product");
                }
            }
        }

        return currentAssistant != null;
    }

    /**
     * Fills newAssistant from the cache only when it is not already set; unlike
     * loadCurrentAssistant there is no catalog lookup, so it may stay null.
     */
    private void loadNewAssistant()
    {
        if (newAssistant == null)
        {
            newAssistant = AssistantCache.load(context, "new_assistant_product");
        }
    }

    @Override
    public final Object getProperty(String variableName)
    {
        if ("actualID".equals(variableName))
        {
            return null;
        }

        if ("new_config_id".equals(variableName))
        {
            // Returns -1 when no id has been saved.
            return PreferenceStore.getInstance(context).getLong("new_configuration_id", -1L);
        }

        if ("current_suite".equals(variableName))
            return currentSuite;

        if ("current_assistant".equals(variableName))
        {
            loadCurrentAssistant();
            return currentAssistant;
        }

        if ("new_assistant".equals(variableName))
        {
            loadNewAssistant();
            return newAssistant;
        }

        // prefixed names carry one separator character before the property name
        if (variableName.startsWith("new_assistant"))
        {
            loadNewAssistant();

            if (newAssistant != null)
            {
                // The exact name was handled above, so here the name is longer. "new_assistant" is
                // 13 characters and one separator follows, so "new_assistant.sizeMb" yields
                // "sizeMb" from index 14.
                String propertyName = variableName.substring("new_assistant".length() + 1);

                // sizeMb comes from the animation service for the fallback product rather than
                // from the item itself.
                if (propertyName.equals("sizeMb"))
                {
                    return String.valueOf(animationService.getSizeMb(newAssistant.getFallbackProductId()));
                }

                return newAssistant.getProperty(propertyName);
            }
            else
            {
                Log.d(TAG, "New assistant is null");
                return null;
            }
        }

        if (variableName.startsWith("current_suite"))
        {
            if (currentSuite != null)
            {
                // Same rule with the 13-character prefix "current_suite". Unlike the assistant
                // branches, this never loads a suite, so getCurrentSuiteInfo must have succeeded
                // first.
                String propertyName = variableName.substring("current_suite".length() + 1);
                return currentSuite.getProperty(propertyName);
            }
            else
            {
                Log.e(TAG, "Current suite is null");
                return null;
            }
        }

        if (variableName.startsWith("current_assistant"))
        {
            // special management for alias property
            String suffix = variableName.substring("current_assistant".length() + 1);

            // For this prefix the alias is read from the profile, matched case-insensitively, even
            // when an assistant object is loaded.
            if (suffix.equalsIgnoreCase("alias"))
            {
                Log.d(TAG, "Returned pref-saved alias");
                return preferences2.getCharacterAliasOrDefault(context);
            }

            // An assistant in memory answers directly; otherwise one load attempt is made before
            // giving up with null.
            if (currentAssistant != null)
            {
                String propertyName = variableName.substring("current_assistant".length() + 1);
                return currentAssistant.getProperty(propertyName);
            }

            // try to find assistant and re-check
            loadCurrentAssistant();

            if (currentAssistant != null)
            {
                String propertyName = variableName.substring("current_assistant".length() + 1);
                return currentAssistant.getProperty(propertyName);
            }

            // if assistant not found use some configured in preferences parameters
            if (suffix.equalsIgnoreCase("alias"))
            {
                Log.d(TAG, "Returned pref-saved alias");
                return preferences2.getCharacterAliasOrDefault(context);
            }
            else
            {
                Log.d(TAG, "Requested property is null: " + suffix);
            }

            return null;
        }

        return super.getProperty(variableName);
    }

    @Override
    public final void setProperty(String variableName, Object value)
    {
        // An AssistantItem replaces and caches the new assistant; null or an empty string clears
        // it from memory and cache; any other value is ignored.
        if ("new_assistant".equals(variableName))
        {
            if (value instanceof AssistantItem)
            {
                newAssistant = (AssistantItem) value;
                AssistantCache.store(context, newAssistant, "new_assistant_product");
            }

            if (value == null || "".equals(value))
            {
                newAssistant = null;
                AssistantCache.remove(context, "new_assistant_product");
            }

            return;
        }

        if ("new_config_id".equals(variableName))
        {
            long id;

            // Accepts a Long or anything whose string form parses as a long, e.g. "42" becomes 42;
            // otherwise the value is logged and nothing is stored.
            if (value instanceof Long)
                id = (Long) value;
            else
            {
                try
                {
                    String id_string = String.valueOf(value);
                    id = Long.valueOf(id_string);
                }
                catch (NumberFormatException e)
                {
                    Log.w(TAG, "Cannot convert "+ value +" to long");
                    return;
                }
            }

            saveNewConfigId(id);

            return; // processed
        }

        super.setProperty(variableName, value);
    }

    /**
     * Stored under the preference key that getProperty("new_config_id") reads back.
     */
    private void saveNewConfigId(Long id)
    {
        PreferenceStore.getInstance(context).putLong("new_configuration_id", id);
    }

    /**
     * Tells the server which configuration is active by sending {"configId": id} as the request
     * body through CacheManager. JSON errors, API errors, a null response and an empty body all
     * surface as ProductNotFoundException, so callers handle a single exception type.
     */
    @SuppressWarnings("deprecation")
    private void updateAssistantConfiguration(long id) throws ProductNotFoundException
    {
        Log.d(TAG, "Updating assistant configuration on the server, id: "+ id);

        CacheManager cacheManager = CacheManager.getInstance(context);

        // put params
        JSONObject jsonParams = new JSONObject();
        try
        {
            jsonParams.put("configId", id);
        }
        catch (JSONException e)
        {
            throw new ProductNotFoundException(e);
        }

        // send request
        ApiRequest request = new ApiRequest(RequestType.UPDATE_ASSISTANT_CONFIGURATION, jsonParams.toString().getBytes());

        ApiResponse2 response1;

        try
        {
            response1 = cacheManager.fetch(request);
        }
        catch (ApiException2 e)
        {
            Log.e(TAG, "ApiException", e);
            throw new ProductNotFoundException(e);
        }

        if (response1 == null || TextUtils.isEmpty(response1.getBody()))
        {
            throw new ProductNotFoundException("updateAssistantConfiguration: web service returned null");
        }
    }

    /**
     * Activate configuration if it can be activated
     * @param configId configuration id
     * @param mark true will save the previously active configuration id as the new configuration id
     */
    @SuppressWarnings("deprecation")
    private boolean activateConfiguration(long configId, boolean mark)
    {
        // Read before the profile is changed, so that it can be saved as new_config_id when mark
        // is true.
        long oldID = preferences2.getAssistantConfigId();

        // 1. check if configuration can be activated
        boolean installed = animationService.canActivate(configId);

        Log.d(TAG, "Trying to activate revision with id=" + configId + ", result=" + installed);

        // Nothing is changed when the configuration cannot be activated.
        if (installed)
        {
            if (mark)
            {
                saveNewConfigId(oldID);
            }

            // 2. update local cached description
            preferences2.setAssistantConfigId(configId);
            // Keeps the cached description in step with the new id, but only when a current
            // assistant can be resolved.
            if (loadCurrentAssistant())
            {
                currentAssistant.setConfigId(configId);
                AssistantCache.store(context, currentAssistant, "current_assistant_product");
            }

            // The local switch is already committed, so a server failure is only logged and the
            // result still reports true.
            try
            {
                // 3. update active configuration id on server
                updateAssistantConfiguration(configId);
            }
            catch (ProductNotFoundException e)
            {
                Log.w(TAG, "Product not found when updating assistant configuration", e);
            }
        }

        return installed;
    }

    /**
     * Resolves the profile and the catalog, animations and assistant services by name; the
     * dispatch paths use these fields, which stay null until this runs.
     */
    @Override
    public final void onStart() {
        preferences2 = com.belvaren.massistant.service.profile.UserProfile.getInstance(context);
        catalogService = (CatalogService) assistantService.getService("catalog");
        animationService = (AnimationService) assistantService.getService("animations");
        assistantService2 = (AssistantService) assistantService.getService("assistant");
    }

    /**
     * Applies per-product preferences fetched from the CatalogService2 singleton. The profile name
     * becomes the product's display name, or the assistant's default name when that is null. The
     * animation flag is passed on only when the product defines one. If the preferences cannot be
     * found, nothing is changed.
     */
    private void applyProductSettings(AssistantItem assistant)
    {
        Log.d(TAG, "Applying settings for product alias="+ assistant.getAlias());

        com.belvaren.massistant.service.catalog.CatalogService2 catalogService = com.belvaren.massistant.service.catalog.CatalogService2.getInstance(assistantService);
        com.belvaren.massistant.service.catalog.AssistantPreferences productLink = null;

        String fallbackName = assistant.getDefaultName();

        try
        {
            productLink = catalogService.getAssistantPreferences(assistant.getPreferencesId());
        }
        catch (ProductNotFoundException e)
        {
            Log.d(TAG, "Assistant preferences product not found");
        }

        if (productLink == null)
        {
            Log.d(TAG, "Assistant preferences not found");
        }
        else
        {
            String productName = productLink.getDisplayName();
            String displayName = (productName != null) ? productName : fallbackName;

            preferences2.setGirlName(displayName);

            // can be null
            Boolean animationsEnabled = productLink.getAnimationEnabled();

            if (animationsEnabled != null)
                assistantService2.setAnimationEnabled(assistant.getAlias(), animationsEnabled);
        }
    }
}
