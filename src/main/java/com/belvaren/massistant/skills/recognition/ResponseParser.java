package com.belvaren.massistant.skills.recognition;

import android.content.Context;

import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.skills.variables.Variable;
import com.belvaren.massistant.skills.variables.VariableParser;
import com.belvaren.massistant.skills.variables.VariableStore;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses server results of skill recognition,
 * stores the recognized variables and
 * returns the recognized skill state.
 */
public class ResponseParser {

    private static final String TAG = ResponseParser.class.getSimpleName();

    private Context appContext;

    private static ResponseParser instance;

    private ResponseParser(Context context) {
	appContext = context;
    }

    /**
     * Only the first caller's context is kept; later calls return the same parser.
     */
    public static ResponseParser getInstance(Context context) {
	if (instance == null) {
	    synchronized (ResponseParser.class) {
		if (instance == null) {
		    instance = new ResponseParser(context);
		}
	    }
	}
	return instance;
    }

    /**
     * Parses server response and stores the recognized variables.
     *
     * @param raw     server response
     * @param profile profile used to parse variable values
     * @return recognition result or null if the response is empty
     * @throws VariableException a recognized variable is not known
     */
    public final SkillResult parse(JSONArray raw, UserProfile profile) throws VariableException {
	// A null or empty array yields null, not an exception.
	if (raw == null || raw.length() == 0) {
	    return null;
	}
	try {
	    // Only the first entry is used; any further recognition results are ignored.
	    JSONObject skillObj = raw.getJSONObject(0);
	    // All of state, skill, text, revision and params are required; a missing key throws
	    // JSONException, rethrown below as an unchecked exception.
	    String state = skillObj.getString("state");
	    String skillId = skillObj.getString("skill");
	    String replyText = skillObj.getString("text");
	    int revision = skillObj.getInt("revision");

	    // parameters
	    JSONObject params = skillObj.getJSONObject("params");
	    VariableStore variableStore = VariableStore.getInstance(appContext);
	    for (Iterator it = params.keys(); it.hasNext(); ) {
		String variableName = (String) it.next();
		String rawValue = params.getString(variableName);
		// Definitions are looked up by the skill id joined with the parameter name, not by the
		// bare name.
		variableName = VariableStore.join(skillId, variableName);
		Variable variableDef = variableStore.findDefinition(variableName);
		// An unknown name stops parsing, but values stored for earlier parameters in this loop
		// stay set.
		if (variableDef == null) {
		    String warning = String.format("variable %s is NOT known", variableName);
		    throw new VariableException(warning);
		}
		Comparable value = VariableParser.parseWithProfile(variableDef.getValueType(), rawValue, profile);
		// parsers may return null - fall back to the raw text
		if (value == null) value = rawValue;
		// store the value
		variableStore.setValue(variableName, value);
	    }

	    return new SkillResult(this, skillId, state, replyText, revision);
	} catch (JSONException e) {
	    throw new RuntimeException(String.format("Cannot parse text recognition server response: %s", raw.toString()),
		    e);
	}
    }

}
