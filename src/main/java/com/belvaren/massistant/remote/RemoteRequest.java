/*
 * Evaluates one remote condition. The command is parsed with the ConditionPatterns regex chosen by
 * the RequestKind, placeholders in its arguments or URL are expanded, and RemoteClient is called.
 * Named response values are then written into the VariableStore. The boolean outcome goes to
 * ConditionEvaluator.applyFieldValue as "true" or "false" through postResult. start runs both
 * steps on the calling thread, while evaluate and postResult let RemoteAsyncTask split them across
 * threads. A failed expansion, a failed request or a missing return value yields false.
 */
package com.belvaren.massistant.remote;

import android.content.Context;

import com.belvaren.massistant.model.ConditionEvaluator;
import com.belvaren.massistant.model.ScreenState;
import com.belvaren.massistant.model.ThreadExecutor;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.skills.remote.RemoteClient;
import com.belvaren.massistant.skills.remote.RequestException;
import com.belvaren.massistant.skills.variables.VariableStore;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemoteRequest implements RemoteTask {
    private final static String TAG = RemoteRequest.class.getSimpleName();

    private final Context context;
    private final String dialogName;
    private final String command;
    private final ScreenState callback;
    private final ThreadExecutor listener;
    private final RequestKind mode;

    /**
     * The array must hold, in order: command, ScreenState callback, ThreadExecutor listener,
     * Context, dialog name and RequestKind. A shorter array throws ArrayIndexOutOfBoundsException,
     * and a wrong element type throws ClassCastException.
     */
    public RemoteRequest(Object[] arguments) {
        int i = 0;

        command = (String) arguments[i++];
        callback = (ScreenState) arguments[i++];
        listener = (ThreadExecutor) arguments[i++];
        context = (Context) arguments[i++];
        dialogName = (String) arguments[i++];
        mode = (RequestKind) arguments[i++];
    }

    @Override
    public final void start() {
        // Network call and result posting both happen on the caller's thread here.
        boolean result = matchRemote(command, context);

        postResult(result);
    }

    public final boolean evaluate() {
        return matchRemote(command, context);
    }

    /**
     * Any exception from applyFieldValue is rethrown unchecked, with the dialog name in the
     * message.
     */
    public final void postResult(final boolean result) {
        try {
            if (result) {
                ConditionEvaluator.applyFieldValue(callback, "true", listener);
            } else {
                ConditionEvaluator.applyFieldValue(callback, "false", listener);
            }
        } catch (final Exception e) {
            throw new RuntimeException(String.format("BackendRequest::onPostExecute - error in dialog %s", dialogName), e);
        }
    }

    private boolean matchRemote(String condition, Context context) {
        switch (mode) {
            case REMOTE: {
                final Matcher backendCallMatcher = ConditionPatterns.REMOTE_CALL_PATTERN.matcher(condition);

                if (backendCallMatcher.find()) {
                    final String returnsText = backendCallMatcher.group(1);
                    final String backendName = backendCallMatcher.group(2);
                    final String argsText = backendCallMatcher.group(3);

                    // Each argument is name: value, optionally quoted, and values may keep braces
                    // for later expansion. For example, [city: {home.city}, units: "metric"] gives
                    // {city={home.city}, units=metric}.
                    final Map<String, String> expectedPairs = extractPairs(argsText, "([\\w\\d_\\.]+):[ ]*\\\"?([\\w\\d_\\.\\[\\]\\{\\}]+)\\\"?");

                    // put on a key that already exists does not change the key set, so replacing
                    // values inside this loop is allowed.
                    for (final String param : expectedPairs.keySet()) {
                        final String oldParam = expectedPairs.get(param);
                        final String newParam = VariableExpander.expandText(context, oldParam);

                        // One unexpandable argument makes the whole condition false before any
                        // request is sent.
                        if (newParam == null) {
                            return false;
                        }

                        expectedPairs.put(param, newParam);
                    }

                    // Each return entry maps a response key to a target variable. For example,
                    // [temp: {weather.temp}] gives {temp=weather.temp}, and storeVariables later
                    // writes the response's temp into weather.temp.
                    final Map<String, String> returnPairs = extractPairs(returnsText, "([\\w\\d_\\.]+):[ ]*\\{([\\w\\d_\\.]+)\\}");

                    Map<String, String> actualPairs = null;

                    try {
                        // A RequestException is reported as false, not thrown.
                        actualPairs = RemoteClient.getInstance(context).postArguments(backendName, expectedPairs);
                    } catch (final RequestException e) {
                        return false;
                    }

                    return storeVariables(returnPairs, actualPairs);
                } else {
                    return false;
                }
            }
            // Same steps as REMOTE, but the pattern allows an empty returns list and commas in the
            // backend name.
            case REMOTE_POST: {
                final Matcher backendCallMatcher = ConditionPatterns.REMOTE_POST_PATTERN.matcher(condition);

                if (backendCallMatcher.find()) {
                    final String returnsText = backendCallMatcher.group(1);
                    final String backendName = backendCallMatcher.group(2);
                    final String argsText = backendCallMatcher.group(3);

                    final Map<String, String> expectedPairs = extractPairs(argsText, "([\\w\\d_\\.]+):[ ]*\\\"?([\\w\\d_\\.\\[\\]\\{\\}]+)\\\"?");

                    for (final String param : expectedPairs.keySet()) {
                        final String oldParam = expectedPairs.get(param);
                        final String newParam = VariableExpander.expandText(context, oldParam);

                        if (newParam == null) {
                            return false;
                        }

                        expectedPairs.put(param, newParam);
                    }

                    final Map<String, String> returnPairs = extractPairs(returnsText, "([\\w\\d_\\.]+):[ ]*\\{([\\w\\d_\\.]+)\\}");

                    Map<String, String> actualPairs = null;

                    try {
                        actualPairs = RemoteClient.getInstance(context).postArguments(backendName, expectedPairs);
                    } catch (final RequestException e) {
                        return false;
                    }

                    return storeVariables(returnPairs, actualPairs);
                } else {
                    return false;
                }
            }
            // Group 2 is a URL; it is expanded like the arguments and fetched with no arguments
            // sent.
            case REMOTE_GET: {
                final Matcher backendCallMatcher = ConditionPatterns.REMOTE_GET_PATTERN.matcher(condition);

                if (backendCallMatcher.find()) {
                    final String backendName = backendCallMatcher.group(2);
                    final String returnsText = backendCallMatcher.group(1);

                    final Map<String, String> returnPairs = extractPairs(returnsText, "([\\w\\d_\\.]+):[ ]*\\{([\\w\\d_\\.]+)\\}");

                    final Map<String, String> actualPairs;

                    final String url = VariableExpander.expandText(context, backendName);

                    // not enough variable values to expand the URL
                    if (url == null) {
                        // Nothing is fetched when the URL still holds unresolved variables.
                        return false;
                    }

                    try {
                        actualPairs = RemoteClient.getInstance(context).fetchResponse(url);
                    } catch (final RequestException e) {
                        return false;
                    }

                    return storeVariables(returnPairs, actualPairs);
                } else {
                    return false;
                }

            }
            default:
                return false;
        }
    }

    private boolean storeVariables(Map<String, String> returnPairs, Map<String, String> actualPairs) {
        boolean storeParams = true;

        // The combined test reduces to "the response has fewer entries than requested". For
        // example, returns {temp, hum} with response {temp} gives false, while a response {temp,
        // hum, wind} stores two values and gives true.
        if (returnPairs.size() != actualPairs.size() && actualPairs.size() < returnPairs.size()) {
            storeParams = false;
        } else if (!actualPairs.keySet().containsAll(returnPairs.keySet())) {
            storeParams = false;
        }

        if (!storeParams) {
            return false;
        }

        // An empty returns list succeeds without writing any variable.
        if (returnPairs.size() == 0) {
            return true;
        }

        // Each response value is stored under the variable name taken from the braces.
        for (final String formalName : returnPairs.keySet()) {
            final String actualName = returnPairs.get(formalName);
            final String value = actualPairs.get(formalName);

            VariableStore.getInstance(context).setValue(actualName, value);
        }

        return true;
    }


    /**
     * Collects all pairs in the given text that match the given pattern
     * (group 1 is the key, group 2 the value).
     */
    private static Map<String, String> extractPairs(final String text, final String pattern) {
        // The pattern is compiled on every call.
        final Pattern argumentsPattern = Pattern.compile(pattern);
        final Matcher argsMatcher = argumentsPattern.matcher(text);
        final Map<String, String> matches = new HashMap<>();

        while (argsMatcher.find()) {
            final String expectedValueName = argsMatcher.group(1);
            final String actualValueName = argsMatcher.group(2);

            // If a name appears twice, the later match overwrites the earlier one.
            matches.put(expectedValueName, actualValueName);
        }

        return matches;
    }


}
