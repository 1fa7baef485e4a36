package com.belvaren.massistant.action;

import android.content.Context;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.VariableChecker;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.service.ModuleException;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.skills.variables.Variable;
import com.belvaren.massistant.skills.variables.VariableParser;
import com.belvaren.massistant.skills.variables.VariableStore;
import com.belvaren.massistant.skills.variables.VariableType;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recognized commands:
 * <ul>
 *     <li>{@code ServiceName.method1(param1, param2, ...)} - call a module's or a var's method and pass evaluated data to it;</li>
 *     <li>{@code ServiceName.method2} - call a parameterless method or a property of a var;</li>
 *     <li>{@code {varName}} – evaluate the value of a var.</li>
 * </ul>
 * An optional {@code [type]} suffix converts the result to the given type.
 */
public class ServiceCommand {
    /**
     * Never read in the code shown.
     */
    private static final String TAG = ServiceCommand.class.getSimpleName();

    /**
     * The command pattern string looks like
     * <code>
     * ServiceName.method1(regex1, regex2, ...)[type]
     * </code>
     * <ul>
     *     <li>{@code ServiceName} is a name of a module or a variable;</li>
     *     <li>{@code method} is a method name;</li>
     *     <li>There can be any number of parameters (many or none), separated by {@code ,} by default.</li>
     * </ul>
     */
    private static final Pattern COMMAND_PATTERN = Pattern.compile("(.+?)\\.([\\w|\\.]+){0,1}(\\((.*)\\)){0,1}(\\[(.+?)\\]){0,1}");
    /**
     * Finds a [type] suffix when the expression did not match COMMAND_PATTERN. For example,
     * "{x}[int]" has no dot, so only this pattern yields "int".
     */
    private static final Pattern BRACKET_PATTERN = Pattern.compile("\\[(.+?)\\]");

    /**
     * Weak, so a pending command does not keep the service alive. Once the service is collected,
     * execute returns false.
     */
    private WeakReference<MAssistantService> serviceRef;

    private final String target;
    private final String serviceName;
    private final String methodName;
    private final Object[] args;
    private final String type;

    private String expression;
    private VariableStore variables;

    /**
     * Instantiate a command object and initialize it
     *
     * @param service passed to parameter expander
     * @param expression the string containing a command expression
     */
    public ServiceCommand(MAssistantService service, String expression, VariableStore variables) {
        this(service, null, expression, null, variables);
    }

    /**
     * Instantiate a command object and initialize it
     *
     * @param service used to take current {@link android.app.Activity} and passed to parameter expander
     * @param target passed to the module call (can be {@code null})
     * @param expression the string containing a command expression
     * @param separator as a regex pattern
     */
    public ServiceCommand(MAssistantService service, String target, String expression, String separator, VariableStore value) {
        variables = value;
        serviceRef = new WeakReference<>(service);
        this.target = target;

        this.expression = expression;

        // Group 1 stops at the first dot, so "user.age.toString" gives serviceName "user" and
        // methodName "age.toString". A failed match leaves everything null, and execute then reads
        // the expression as a {var}.
        Matcher matcher = COMMAND_PATTERN.matcher(expression);
        if (matcher.matches()) {
            serviceName = matcher.group(1);
            methodName = matcher.group(2);
            if (matcher.groupCount() >= 4 && matcher.group(4) != null) {
                // Whitespace after each separator is dropped, so "a, b" yields "a" and "b".
                String[] params = matcher.group(4).split(separator == null ? ",\\s*" : separator+ "\\s*");
                args = new Object[params.length];
                for (int i = 0; i < params.length; i++) {
                    // Arguments are evaluated once, here, so later changes to the variables they
                    // name do not reach execute.
                    args[i] = VariableExpander.evaluateValue((Context) service, params[i]);
                }
            } else {
                args = null;
            }
            if (matcher.groupCount() >= 6) {
                type = matcher.group(6);   // the optional data type
            } else {
                type = null;
            }
        } else {
            methodName = serviceName = null;
            args = null;
            type = null;
        }
    }

    public final Object execute() {
        return execute(null);
    }

    /**
     * Pass given data to the corresponding method
     *
     * @param data the single argument to pass instead of the parsed ones (can be {@code null})
     */
    public final Object execute(Object data) {
        MAssistantService service = serviceRef.get();
        if (service == null) {
            return false;
        }

        // A non-null data replaces all parsed arguments, for this call only.
        Object[] args = this.args;
        if (data != null) {
            args = new Object[]{data};
        }

        // A module named serviceName wins. Otherwise the call goes by reflection to a variable
        // value's own method.
        if (serviceName != null && methodName != null) {
            ServiceBase base = service.getService(serviceName);
            if (base != null) {
                Object result;
                try {
                    result = base.dispatchCall(service.getCurrentActivity(), target, methodName, args);
                } catch (ModuleException e) {
                    return false;
                }

                // conforms to a given data type
                if (type != null) {
                    // The result is converted, as a string, to the [type] from the expression.
                    result = VariableExpander.switchOn(service, result, VariableType.STRING, type);
                }
                return result;
            } else {
                return invoke2(String.format("%s.%s", serviceName, methodName), args);
            }
        } else {
            // Only the first {var} in the expression is read.
            Matcher matcher = VariableChecker.variablePattern.matcher(expression);
            if (!matcher.find()) {
                return false;
            } else {
                String value = VariableChecker.checkVariable(variables, matcher.group()).getLabel();
                String t = null;

                // sets optional data type
                if (type != null) {
                    t = type;
                } else {
                    matcher = BRACKET_PATTERN.matcher(expression);
                    if (matcher.find()) {
                        t = matcher.group(1);
                    }
                }

                // if a type is defined then convert data
                if (t != null) {
                    return VariableExpander.switchOn(service, value, VariableType.STRING, t);
                }
                return value;
            }
        }
    }

    public final String getExpression() {
        return expression;
    }

    /**
     * Calls a public method on a variable's value. The name needs two segments:
     * "user.age.toString" calls toString on "user.age", while "x.size" matches nothing and gives
     * null.
     */
    private Object invoke2(String expr, Object[] args) {
        Pattern pattern = Pattern.compile("([\\w\\d_]+\\.[\\w\\d_]+)\\.([\\w\\d_]+)");
        Matcher matcher = pattern.matcher(expr);
        if (!matcher.find()) return null;

        String name = matcher.group(1);
        String method = matcher.group(2);

        if (name == null || name.length() == 0 || method == null || method.length() == 0) {
            return null;
        }

        Variable var;
        Object value = variables.getValue(name);
        // An unset variable falls back to its definition's default, parsed to the declared type.
        // With no default, the result is null.
        if (value == null) {
            // finds a value var in a container
            var = variables.findDefinition(name);
            if (var == null) {
                return null;
            } else {
                // uses a default value of a var (if exists)
                String defaultValue = var.getDefaultValue();
                if (defaultValue == null) {
                    return null;
                } else {
                    value = VariableParser.parseValue(var.getValueType(), defaultValue);
                    if (value == null) {
                        return null;
                    }
                }
            }
        }

        // a command without parameters has no args
        Class[] classes = new Class[args == null ? 0 : args.length];
        // Exact runtime classes are used, so a method taking a primitive or a supertype is not
        // found and null is returned. Every argument must be non-null.
        for (int i = 0; i < classes.length; i++) {
            classes[i] = args[i].getClass();
        }

        try {
            Object v = value.getClass().getMethod(method, classes).invoke(value, args);
            // sets a var value only when a call to setter was successful!
            variables.setValue(name, value);   // refresh
            return v;
        } catch (NoSuchMethodException e) {
            // no such method – nothing to return
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // Failures inside the called method reach the caller of execute unchecked.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return null;
    }
}
