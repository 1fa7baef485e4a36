package com.belvaren.massistant.skills.api;

import android.content.Context;
import android.text.TextUtils;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.ScreenState;
import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.model.SkillThread;
import com.belvaren.massistant.model.StringPair;
import com.belvaren.massistant.skills.variables.Variable;
import com.belvaren.massistant.skills.variables.VariableType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks a skill against the API registry for a given API level.
 * <p/>
 * This class is designed as singleton.
 *
 */
public class SkillApiBinder {

    private ApiRegistry registry;

    private static volatile SkillApiBinder instance;

    private SkillApiBinder(Context appContext, int xmlResId) {
	registry = ApiRegistry.getInstance(appContext, xmlResId);
    }

    /**
     * The first call fixes the registry to R.xml.api; later calls return the same binder.
     */
    public static SkillApiBinder getInstance(Context appContext, int apiLevel) {
	if (instance == null) {
	    synchronized (SkillApiBinder.class) {
		if (instance == null) {
		    instance = new SkillApiBinder(appContext, R.xml.api);
		}
	    }

	}
	return instance;
    }

    /**
     * Checks variables against sdk descriptor.
     *
     * @param variables skill variables to check
     * @param sdk       SDK/API level to check against
     * @throws SkillInstallException
     *          vars are incompatible with API level
     */
    public final void checkApiLevels(List variables, int sdk) throws SkillInstallException {
	// Only a type introduced in a later API fails here; a type missing from the registry passes.
	for (Object o : variables) {
	    Variable var = (Variable) o;
	    if (registry.typeStatus(var.getValueType(), sdk) == ApiStatus.EXISTS_IN_LATER_API) {
		throw new SkillInstallException(SkillErrorType.INSUFFICIENT_API_LEVEL,
			String.format("Insufficient API level %d for type '%s' for variable '%s'", sdk, var.getValueType(),
				var.getName()), null, var.getName());
	    }
	}
    }

    /**
     * Checks a skill, namely all texts and actions, against API registry.
     *
     * @param skill     skill definition
     * @param skillId   to resolve implicitly qualified names
     * @param variables all declared variables
     * @param apiLevel  API level
     */
    public final void validateSkill(SkillDefinition skill, String skillId, List variables, int apiLevel)
	    throws SkillInstallException {
	// A null list gives an empty map; variables with duplicate names keep the last one.
	Map varMap = new HashMap();
	if (variables != null) {
	    for (Object o : variables) {
		Variable var = (Variable) o;
		varMap.put(var.getName(), var);
	    }
	}

	Map screenEtAll = skill.getActions();
	for (Object name1 : screenEtAll.keySet()) {
	    String stateName = (String) name1;
	    ScreenState state = (ScreenState) screenEtAll.get(stateName);
	    if (state != null) {
		// An IF state's label is checked as an action; any other state must have a non-empty
		// label.
		if (state.getType() == ItemType.IF) {
		    validateAction(state.getName(), state.getLabel(), skillId, varMap, apiLevel);
		} else {
		    validateLabel(state.getName(), state.getLabel(), skillId, varMap, apiLevel, true);
		}
		// Thread text is optional; each argument pair holds an action and an optional label.
		Map qthreads = state.getParams();
		for (Object o : qthreads.keySet()) {
		    Integer qind = (Integer) o;
		    SkillThread thread = (SkillThread) qthreads.get(qind);
		    if (thread != null) {
			validateLabel(state.getName(), thread.getText(), skillId, varMap, apiLevel, false);
			if (thread.getArguments() != null) {
			    for (Object o1 : thread.getArguments()) {
				StringPair pair = (StringPair) o1;
				validateAction(state.getName(), pair.getFirst(), skillId, varMap, apiLevel);
				if (!TextUtils.isEmpty(pair.getSecond())) {
				    validateLabel(state.getName(), pair.getSecond(), skillId, varMap, apiLevel, false);
				}
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * Checks action text against API level.
     *
     * @param state    name to use for exception
     * @param action   skill action text
     * @param skillId  to resolve implicitly qualified names
     * @param varMap   variables for target skill
     * @param apiLevel minimum required API level
     */
    private void validateAction(String state, String action, String skillId, Map varMap, int apiLevel)
	    throws SkillInstallException {
	if (TextUtils.isEmpty(action)) {
	    throw new SkillInstallException(SkillErrorType.EMPTY, "Action is empty", state, null);
	}

	// Matches a dotted name with optional "(...)"; group 1 is the name and group 3 is the text
	// inside the parentheses.
	Matcher m = actionPattern.matcher(action);
	if (m.matches()) {
	    String methodName = m.group(1);
	    ApiStatus methodStatus = registry.methodStatus(methodName, apiLevel);
	    switch (methodStatus) {
		case EXISTS_IN_LATER_API:
		    throw SkillInstallException.insufficientApiLevel(apiLevel, methodName, state);

		case MISSING:
		    // A missing name is an error only under a known API prefix; otherwise checking
		    // continues below.
		    if (hasKnownPrefix(methodName)) {
			throw SkillInstallException.unknownMethod(methodName, state);
		    }
		    // else it may be custom method in the skill itself!
	    }
	    // A known API method returns here, so its parameters are not checked.
	    if (methodStatus == ApiStatus.EXISTS) {
		return;
	    }

	    /*
	     * else validate like <variable name>.toString()
	     * var.someMethod(..) - double level validation
	     */
	    if (isDottedPrefixOf(methodName, skillId)) {
		int k = methodName.lastIndexOf(".");
		if (k < 0) {
		    throw SkillInstallException.unknownMethod(methodName, state);
		}
		String subVarName = methodName.substring(0, k);
		String subMethodName = methodName.substring(k + 1);
		if (!varMap.containsKey(subVarName)) {
		    throw SkillInstallException.unknownVariable(subVarName, state);
		}
		Variable subVar = (Variable) varMap.get(subVarName);

		VariableType methodOwner = subVar.getValueType();
		methodStatus = registry.typeMethodStatus(methodOwner, subMethodName, apiLevel);
		switch (methodStatus) {
		    case EXISTS_IN_LATER_API:
			throw SkillInstallException.insufficientApiLevel(apiLevel, subMethodName, state);

		    case MISSING:
			throw SkillInstallException.unknownMethod(subMethodName, state);
		}
	    }
	    // validate parameters if any
	    if (!TextUtils.isEmpty(m.group(3))) {
		String params = m.group(3);
		validateLabel(state, params, skillId, varMap, apiLevel, false);
	    }
	} else {
	    // Matches an assignment form such as [{x}]=SEND("hi", [{y}]); group 1 is the target, group
	    // 2 the constant, group 3 the parameters.
	    Matcher am = assignmentPattern.matcher(action);
	    if (am.matches()) {
		// extract methods, parameters and place-holders from expression
		String constantName = am.group(2);
		String varName = am.group(1);
		String params = am.group(3);
		// The constant must be registered; a missing one is reported as an unknown method.
		ApiStatus eventStatus = registry.constantStatus(constantName, apiLevel);
		switch (eventStatus) {
		    case MISSING:
			throw SkillInstallException.unknownMethod(constantName, state);

		    case EXISTS_IN_LATER_API:
			throw SkillInstallException.insufficientApiLevel(apiLevel, constantName, state);
		}
		// const exists
		validateLabel(state, varName, skillId, varMap, apiLevel, false);
		validateLabel(state, params, skillId, varMap, apiLevel, false);
	    } else {
		/*
		 * not a method, delegate to label validator
		 * since actions may contain placeholders
		 */
		validateLabel(state, action, skillId, varMap, apiLevel, true);
	    }
	}
    }

    /**
     * Checks label for API and / or variable usage errors.
     *
     * @param state      name to use for exception
     * @param label      label text
     * @param skillId    to resolve implicitly qualified names
     * @param varMap     variables for target skill
     * @param apiLevel   minimum required API level
     * @param isRequired whether an empty label is an error
     * @throws SkillInstallException label is invalid
     *
     */
    private void validateLabel(String state, String label, String skillId, Map varMap, int apiLevel,
				    boolean isRequired) throws SkillInstallException {
	// An empty label passes unless it is required.
	if (TextUtils.isEmpty(label)) {
	    if (isRequired) {
		throw new SkillInstallException(SkillErrorType.EMPTY, "Label is empty", state, null);
	    }
	} else {
	    // The three patterns scan the whole label separately; "{a,b}" and "{t[1]}" are not matched
	    // by the simple pattern, because commas and brackets are outside its character set.
	    Matcher simpleMatcher = placeholderPattern.matcher(label);
	    while (simpleMatcher.find()) {
		String placeholder = simpleMatcher.group(1);
		validateVariableRef(state, placeholder, skillId, varMap, apiLevel);
	    }
	    Matcher pairMatcher = pairPlaceholderPattern.matcher(label);
	    // In "{a, b}", a is checked as a variable reference and b must be a registered event; a
	    // missing event is reported as an unknown variable.
	    while (pairMatcher.find()) {
		String placeholder = pairMatcher.group(1);
		validateVariableRef(state, placeholder, skillId, varMap, apiLevel);
		// the second group argument is broadcast event name
		String eventName = pairMatcher.group(2);
		ApiStatus eventStatus = registry.eventStatus(eventName, apiLevel);
		switch (eventStatus) {
		    case MISSING:
			throw SkillInstallException.unknownVariable(eventName, state);

		    case EXISTS_IN_LATER_API:
			throw SkillInstallException.insufficientApiLevel(apiLevel, eventName, state);
		}
	    }
	    Matcher structuredMatcher = tablePlaceholderPattern.matcher(label);
	    while (structuredMatcher.find()) {
		// usage like {ListOfWishes[1]}
		String tableName = structuredMatcher.group(1);
		// Table references are checked only against declared variables, which must be of type
		// TABLE; registry fields are not accepted here.
		if (!varMap.containsKey(tableName)) {
		    throw SkillInstallException.unknownVariable(tableName, state);
		}
		Variable var = (Variable) varMap.get(tableName);
		if (var.getValueType() != VariableType.TABLE) {
		    throw new SkillInstallException(SkillErrorType.INVALID_VAR_USAGE,
			    String.format("Variable '%s' is not table", tableName), state, tableName);
		}
	    }
	}
    }

    /**
     * Checks the registry first, then declared variables, then names under the skill id; other
     * names are accepted unchecked.
     */
    private void validateVariableRef(String state, String placeholder, String skillId, Map varMap, int apiLevel)
	    throws SkillInstallException {
	// placeholder may be reference to system variable Java.METHOD
	ApiStatus status = registry.fieldStatus(placeholder, apiLevel);
	switch (status) {
	    case EXISTS_IN_LATER_API:
		throw SkillInstallException.insufficientApiLevel(apiLevel, placeholder, state);

	    case MISSING:
		// A missing name under a known API prefix is an error; an unprefixed one may be a result
		// field defined by the skill.
		if (hasKnownPrefix(placeholder)) {
		    // only prefixed system variables undergo validation
		    throw SkillInstallException.unknownVariable(placeholder, state);
		}
		// else it is custom result field defined in the skill
		break;

	    case EXISTS:
		// known system variable, nothing to validate
		return;
	}
	if (varMap.containsKey(placeholder)) {
	    // declared variable -> nothing to validate!
	    return;
	}
	// Names under another prefix are not checked.
	if (!isDottedPrefixOf(placeholder, skillId)) {
	    // it is external variable ->
	    // nothing to validate!
	    return;
	}
	// exists sub-variable, double level validation
	int k = placeholder.lastIndexOf(".");
	// With an undotted skill id, a single-dot name like "weather.city" must itself be declared,
	// since it has no field part.
	if (placeholder.lastIndexOf(".") == placeholder.indexOf(".")) {
	    // qualified name without a field part that is not declared
	    throw SkillInstallException.unknownVariable(placeholder, state);
	}
	if (k < 0) {
	    // skill is corrupted
	    throw SkillInstallException.unknownVariable(placeholder, state);
	} else {
	    // For "weather.city.name", variable "weather.city" must be declared and its type must have
	    // field "name".
	    String field = placeholder.substring(k + 1);
	    String varName = placeholder.substring(0, k);
	    if (!varMap.containsKey(varName)) {
		// skill is corrupted
		throw SkillInstallException.unknownVariable(placeholder, state);
	    }
	    Variable var = (Variable) varMap.get(varName);
	    VariableType varType = var.getValueType();
	    // An owner type missing from the registry reports MISSING, which becomes an unknown-field
	    // error.
	    switch (registry.typeFieldStatus(varType, field, apiLevel)) {
		case EXISTS_IN_LATER_API:
		    throw SkillInstallException.insufficientApiLevel(apiLevel, placeholder, state);
		case MISSING:
		    throw new SkillInstallException(SkillErrorType.UNKNOWN_FIELD,
			    String.format("Unknown field '%s' for variable '%s' of type %s", field, varName, varType), state,
			    field);
	    }
	}
    }

    /**
     * @param method fully qualified name
     * @return <code>true</code> if the name starts with a known API prefix
     */
    private boolean hasKnownPrefix(String method) {
	// Each prefix must be followed by a dot: "Device.x" matches prefix "Device", but "Devices.x"
	// does not.
	for (Object o : registry.getPrefixes()) {
	    String prefix = (String) o;
	    if (isDottedPrefixOf(method, prefix)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * @param value          name to check
     * @param possiblePrefix prefix to look for
     * @return <code>true</code> if possiblePrefix is a
     *         dotted prefix of value such as "Skill" and "Skill.*"
     */
    private static boolean isDottedPrefixOf(String value, String possiblePrefix) {
	// False for nulls and for equal strings; "Skill.a" against "Skill" is true, "Skillset" against
	// "Skill" is false.
	return (value != null
		&& possiblePrefix != null
		&& value.length() > possiblePrefix.length()
		&& value.startsWith(possiblePrefix)
		&& value.charAt(possiblePrefix.length()) == '.');
    }

    /**
     * Matches a name followed by one or more bracketed indexes, e.g. "{ListOfWishes[1]}"; group 1
     * is the name.
     */
    private static final Pattern tablePlaceholderPattern = Pattern.compile("\\{([\\w\\.]+)(\\[\\w+\\])+\\}");
    private static final Pattern placeholderPattern = Pattern.compile("\\{([\\w\\.]+)\\}");
    /**
     * Matches "{name, event}"; spaces are allowed only after the comma.
     */
    private static final Pattern pairPlaceholderPattern = Pattern.compile("\\{([\\w\\.]+),\\s*([\\w\\.]+)\\}");
    private static final Pattern actionPattern = Pattern.compile("([\\w\\.]+)(\\((.*)\\))?");
    private static final Pattern assignmentPattern = Pattern
	    .compile("\\[(.+)\\]=(\\w+)\\(\\\".+\\\"\\s*,\\s*\\[(.*)\\]\\)");

}
