package com.belvaren.massistant.skills.api;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.belvaren.massistant.skills.variables.Variable;
import com.belvaren.massistant.skills.variables.VariableType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Holds data of API revisions.
 *
 * @see com.belvaren.massistant.skills.api.SkillXmlParser
 */
public class ApiRegistry {

    private ElementMap fieldMap = new ElementMap();
    private ElementMap methodMap = new ElementMap();
    private ElementMap typeMap = new ElementMap();
    private ElementMap constantMap = new ElementMap();
    private ElementMap eventMap = new ElementMap();
    private List methodList = new ArrayList();
    /**
     * Holds the text before the first dot of field, method and event names; constants and types
     * add none.
     */
    private HashSet prefixes = new HashSet();

    private static volatile ApiRegistry instance;
    private static Resources resources;
    private static final Pattern stringRefPattern = Pattern.compile("\\@string/\\w+");

    /**
     * The resource id is used only on the first call; later calls return the already parsed
     * registry whatever id they pass.
     */
    public static ApiRegistry getInstance(Context context, int xmlResId) {
        if (instance == null) {
            synchronized (ApiRegistry.class) {
                if (instance == null) {
                    // Resources are stored before parsing, so resolveStringRef works for anything
                    // run during readSkill.
                    ApiRegistry.resources = context.getResources();
                    instance = SkillXmlParser.readSkill(new ApiRegistry(), resources, xmlResId);
                }
            }
        }
        return instance;
    }

    private ApiRegistry() {
	// get new empty instance of the registry
    }

    /**
     * Adds field to the API.
     *
     * @param field field to add
     */
    public final void addField(ApiField field) {
        // A later element with the same name replaces the earlier one in the map.
        fieldMap.put(field.getName(), field);
        recordPrefix(field);
    }

    /**
     * Adds method to the API.
     *
     * @param method method to add
     */
    public final void addMethod(ApiMethod method) {
        methodMap.put(method.getName(), method);
        recordPrefix(method);
    }

    /**
     * Adds constant to the API.
     *
     * @param constant constant to add
     */
    public final void addConstant(ApiConstant constant) {
        constantMap.put(constant.getName(), constant);
    }

    /**
     * Adds type to the API.
     *
     * @param type type to add
     */
    public final void addType(ApiType type) {
        typeMap.put(type.getName(), type);
    }

    /**
     * Adds broadcast event to the API.
     *
     * @param event event to add
     */
    public final void addEvent(ApiEvent event) {
        eventMap.put(event.getName(), event);
        recordPrefix(event);
    }

    /**
     * Should be called after <code>addType</code>.
     *
     * @param method method to track
     */
    public final void trackMethod(ApiMethod method) {
        methodList.add(method);
    }

    /**
     * Checks type availability status.
     *
     * @see ElementMap#checkAvailability(String, int)
     */
    public final ApiStatus typeStatus(VariableType type, int apiLevel) {
        // Types are keyed by the text of the VariableType, so ApiType names must match it exactly;
        // a null type looks up "null".
        String typeName = String.valueOf(type);
        ApiType methodHost = (ApiType) typeMap.get(typeName);
        return (methodHost == null) ? ApiStatus.MISSING :
                typeMap.checkAvailability(methodHost.getName(), apiLevel);
    }

    /**
     * Checks type field availability status.
     *
     * @see ApiType#fieldStatus(String, int)
     */
    public final ApiStatus typeFieldStatus(VariableType owner, String fieldName, int apiLevel) {
        String typeName = String.valueOf(owner);
        ApiType ownerType = (ApiType) typeMap.get(typeName);
        if (ownerType == null) {
            // the owner type is not part of the API
            return ApiStatus.MISSING;
        }
        return ownerType.fieldStatus(fieldName, apiLevel);
    }

    /**
     * Checks type method availability status.
     *
     * @see ApiType#methodStatus(String, int)
     */
    public final ApiStatus typeMethodStatus(VariableType owner, String methodName, int apiLevel) {
        return ((ApiType) typeMap.get(String.valueOf(owner))).methodStatus(methodName, apiLevel);
    }

    /**
     * Checks field availability status.
     *
     * @see ElementMap#checkAvailability(String, int)
     */
    public final ApiStatus fieldStatus(String fieldName, int apiLevel) {
        return fieldMap.checkAvailability(fieldName, apiLevel);
    }

    /**
     * Checks method availability status.
     *
     * @see ElementMap#checkAvailability(String, int)
     */
    public final ApiStatus methodStatus(String methodName, int apiLevel) {
        return methodMap.checkAvailability(methodName, apiLevel);
    }

    /**
     * Checks constant availability status.
     *
     * @see ElementMap#checkAvailability(String, int)
     */
    public final ApiStatus constantStatus(String constantName, int apiLevel) {
        return constantMap.checkAvailability(constantName, apiLevel);
    }

    public final ApiStatus eventStatus(String eventName, int apiLevel) {
        return eventMap.checkAvailability(eventName, apiLevel);
    }

    /**
     * Returns the registry's own set, so changes to it affect prefix checks.
     */
    public final Set getPrefixes() {
        return prefixes;
    }

    private void recordPrefix(ApiElement element) {
        // A prefix is taken only when a dot follows at least one character: "Device.battery" adds
        // "Device", while "battery" and ".x" add nothing.
        int index = element.getName().indexOf(".");
        if (index > 0) {
            String prefix = element.getName().substring(0, index);
            prefixes.add(prefix);
        }
    }

    public static String resolveStringRef(String rawRef) {
        // Returns null for empty input and until the first getInstance call has stored resources.
        if (TextUtils.isEmpty(rawRef) || resources == null) {
            // empty reference or resources not available
            return null;
        } else {
            /*
             * try to parse a string resource reference
             * else return the argument untouched because it can
             * be literal text
             */
            String text = rawRef;
            // Only a whole-string reference such as "@string/title" is looked up; any other text
            // is returned unchanged.
            if (stringRefPattern.matcher(rawRef).matches()) {
                String refName = rawRef;
                int refId = resources.getIdentifier(refName, null, "com.belvaren.massistant");
                text = resources.getString(refId);
            }
            return text;
        }
    }

    public final List getRecognizedVariables() {
        List vars = new ArrayList();

        for (Object o : fieldMap.values()) {
            ApiField field = (ApiField) o;

            // Either a title or a description alone is enough to list the field.
            if (TextUtils.isEmpty(field.getTitleRes()) &&
                    TextUtils.isEmpty(field.getDescriptionRes())) {
                // skip it - no title and no description
                continue;
            }

            vars.add(new Variable(field));
        }

        return vars;
    }
}
