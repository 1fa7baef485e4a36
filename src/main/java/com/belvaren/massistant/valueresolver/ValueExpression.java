/*
 * Resolves "service.property" references by asking the named ServiceBase for a property, and keeps
 * that property's VariableType for getVariable. PATH_PATTERN splits a reference into a leading
 * name and one to three dotted segments. Formatting with a literal quoted format is not supported
 * and always throws.
 */
package com.belvaren.massistant.valueresolver;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.service.ModuleException;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.skills.variables.VariableType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValueExpression extends ValueResolver {
    /**
     * Group 1 is lazy, so it stops at the first dot that starts the segment run. For example,
     * "clock.time" gives "clock" and ".time", while "a.b.c" gives "a" and ".b.c".
     */
    private static final Pattern PATH_PATTERN = Pattern.compile("(\\w.*?)((\\.\\w+){1,3})");
    private final static String TAG = ValueExpression.class.getSimpleName();
    private VariableType lastVariable;

    public ValueExpression(MAssistantService service, String key, String format) {
        super(service, key, format);
    }

    @Override
    protected final Object lookupObject(final String variableName) throws ExpressionException {
        Object value = null;

        final Matcher matcher = PATH_PATTERN.matcher(variableName);

        if (matcher.find()) {
            final String[] components = splitMatch(matcher);
            final String serviceVariableName = components[0];
            final String serviceName = components[1];
            final ServiceBase service = this.service.getService(serviceVariableName);

            if (service == null) {
                // An unknown service name is an ExpressionException rather than a null value.
                throw new ExpressionException(String.format("objectValue: %s service null", serviceVariableName));
            }

            try {
                // A ModuleException leaves the value null, but lastVariable below is still
                // updated.
                value = service.getProperty(serviceName);
            } catch (final ModuleException e) {
                // the value stays null
            }

            lastVariable = service.getVariable(serviceName);
        }

        return value;
    }

    @Override
    protected final String formatWith(final Object rawValue, final String format) {
        throw new UnsupportedOperationException("Cannot format internal service variable with literal format");
    }

    /**
     * Tries to retrieve references to a variable (service name and a variable name) in a service
     *
     * @param referenceString - input string
     * @return an array of two strings that contain the service name and the variable name, respectively,
     * or null if the string is no such reference
     */
    public static String[] splitReference(String referenceString) {
        // Uses find, so a reference may be followed by other text. A string with no dotted segment
        // gives null.
        String[] split = null;
        final Matcher serviceVariableMatcher = PATH_PATTERN.matcher(referenceString);

        if (serviceVariableMatcher.find()) {
            split = splitMatch(serviceVariableMatcher);
        }

        return split;
    }

    private static String[] splitMatch(Matcher matcher) {
        final String serviceVariableName = matcher.group(1);
        final String serviceName = matcher.group(2);
        // substring(1) drops the leading dot, so "clock.time" yields {"clock", "time"}.
        final String[] vars = new String[]{serviceVariableName, serviceName == null ? null : serviceName.substring(1)};
        return vars;
    }

    public final VariableType getVariable() {
        return this.lastVariable;
    }
}
