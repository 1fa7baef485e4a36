/*
 * Expands template text and evaluates single value references. expandExpression scans text with
 * EXPRESSION_PATTERN, picks a rule per match with findRule, and replaces the match with a random
 * variant, a looked-up value, a switch result or a service command result. Lookups go through
 * lookupValue, then lookupVariable and lookupStringTable, and may record a Variable in the
 * ExpansionResult when a value is missing. All state is static: patterns, rules and one shared
 * Random.
 */
package com.belvaren.massistant.model;

import android.content.Context;
import android.text.TextUtils;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.Main;
import com.belvaren.massistant.Notepad;
import com.belvaren.massistant.action.ServiceCommand;
import com.belvaren.massistant.valueresolver.ExpressionException;
import com.belvaren.massistant.valueresolver.ReflectiveValueResolver;
import com.belvaren.massistant.valueresolver.ValueExpression;
import com.belvaren.massistant.skills.variables.Variable;
import com.belvaren.massistant.skills.variables.VariableParser;
import com.belvaren.massistant.skills.variables.VariableStore;
import com.belvaren.massistant.skills.variables.VariableType;
import com.belvaren.massistant.skills.variables.types.StringTable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs expressions of MAssistant syntax.
 * VariableExpander resolves all types of expressions - from random text to values.
 * Expression syntax
 * <ul>
 * <li><code>{expression}</code> - variable expression like {me.test}</li>
 * <li><code>{method(param1,param2)[cases]}</code> - method alternative expression like {test(hello world)[null=nothing|hello world=something]}</li>
 * <li><code>{expression}[cases]</code> - variable alternative like {me.test}[1=Hello|2=Wazzup|null=Hi]</li>
 * <li><code>[e1|e2]</code> - random alternative</li>
 * </ul>
 *
 * @see ReflectiveValueResolver
 */
public final class VariableExpander {
    private static final Pattern EXPRESSION_PATTERN;
    private static final Pattern VARIABLE_PATTERN;
    /**
     * Fallback when no entry of RULES matches: group 1 is the expression and group 3 an optional
     * format, so {me.count, fmt} gives me.count and fmt.
     */
    private static final ExpressionRule REGULAR_VARIABLE_RULE = new ExpressionRule(Pattern.compile("\\{(.+?)(,\\s*(.+?)){0,1}\\}"), ExpressionKind.REGULAR_VARIABLE);
    /**
     * Each rule is tested against the whole text in this order, and the first full match wins.
     */
    private static final ExpressionRule[] RULES = {
            // method call with cases: {method(args)[cases]}
            new ExpressionRule(
                    Pattern.compile("\\{(.+?\\(.*?\\)\\[(.+?)\\])\\}"),
                    ExpressionKind.METHOD_ALTERNATIVE_EXPRESSION),
            // variable with cases: {variable}[cases]
            new ExpressionRule(
                    Pattern.compile("\\{(.+?)(,\\s*(.+?)){0,1}\\}\\[(.+?)\\]"),
                    ExpressionKind.VARIABLE_ALTERNATIVE_EXPRESSION),
            // random alternative: [variant1|variant2]
            new ExpressionRule(
                    Pattern.compile("\\[(.+?)\\]"),
                    ExpressionKind.RANDOM_ALTERNATIVE_EXPRESSION)};


    private static final Random RANDOM;

    static {
        RANDOM = new Random();
        // Both parts are optional: group 3 is the braced expression, group 5 a format after a
        // comma, and group 7 the bracket contents. Empty matches are possible, and
        // expandExpression skips them.
        EXPRESSION_PATTERN = Pattern.compile("((\\{(.+?)(,\\s*(.+?)){0,1}\\}){0,1}(\\[(.+?)\\]){0,1})");
        // Matches a whole $reference such as $me.count; group 1 drops the $.
        VARIABLE_PATTERN = Pattern.compile("\\$([\\d\\w_\\.]+)");
    }

    /**
     * A lone {expression} or $reference returns the raw object, so non-string values survive;
     * anything else is expanded to text. {me.count} and $me.count give the value itself, while
     * {me.count}[1=one] and Hi {me.name} give strings.
     */
    public static Object evaluateValue(Context context, String value) {
        if (value == null)
            return null;
        Matcher matcher = EXPRESSION_PATTERN.matcher(value);
        if(matcher.matches()){
            String expression = matcher.group(3);
            String format = matcher.group(5);
            if(!TextUtils.isEmpty(expression))
                return matcher.group(7) == null ? resolveValue(context, expression, format, new ExpansionResult()) : expandText(context, value);
            // Text without a braced expression that still matches whole, such as [a|b] or the
            // empty string, is returned unchanged and no variant is chosen.
            return value;
        }else{
            matcher = VARIABLE_PATTERN.matcher(value);
            if(matcher.matches()){
                String reference = matcher.group(1);
                return resolveValue(context, reference, null, new ExpansionResult());
            }
        }
        return expandText(context, value);
    }

    public static String expandText(Context context, String text) {
        return expandExpression(context, text).text;
    }

    private static ExpressionRule findRule(String text) {
        for (ExpressionRule rule : Arrays.asList(RULES))
            if (rule.pattern.matcher(text).matches())
                return rule;
        return REGULAR_VARIABLE_RULE;
    }

    /**
     * Only these three context types yield a service; for any other context, lookups return null.
     */
    private static MAssistantService getService(Context context) {
        return context instanceof MAssistantService
                ? (MAssistantService) context
                : context instanceof Main
                ? ((Main) context).getAssistantService()
                : context instanceof Notepad
                ? ((Notepad) context).getService()
                : null;
    }

    /**
     * Never returns null; for null text, the result's text is null. Matches come from the original
     * text while replacements go into a copy, so each match is located again by indexOf. Hi
     * {me.name}! with me.name set to Ann gives Hi Ann!.
     */
    public static ExpansionResult expandExpression(Context context, String text) {
        ExpansionResult result = new ExpansionResult();
        result.text = text;
        if (text == null)
            return result;
        StringBuilder builder = new StringBuilder(text);
        ExpressionRule rule;
        String value;
        int begin;
        Matcher matcher;
        for (matcher = EXPRESSION_PATTERN.matcher(text); matcher.find();) {
            value = matcher.group(1);
            if (TextUtils.isEmpty(value))
                continue;
            rule = findRule(value);
            Matcher ruleMatcher = rule.pattern.matcher(value);
            String replacement = null;
            if (!ruleMatcher.find())
                continue;
            switch (rule.kind) {
                case RANDOM_ALTERNATIVE_EXPRESSION:
                    // The chosen variant is expanded recursively, so [Hi|Hello {me.name}] can
                    // resolve a variable, and any Variable it records is passed up.
                    String[] variants = ruleMatcher.group(1).split("\\|");
                    int index = RANDOM.nextInt(variants.length);
                    ExpansionResult ruleResult = expandExpression(context, variants[index]);
                    replacement = ruleResult.text;
                    if(ruleResult.getVariable() != null)
                        result.setVariable(ruleResult.getVariable());
                    break;
                case REGULAR_VARIABLE:
                    // A missing value is written as the text null, and the lookup may record the
                    // Variable in result for the caller to check.
                    replacement = String.valueOf(resolveValue(context, ruleMatcher.group(1), ruleMatcher.group(3), result));
                    break;
                case VARIABLE_ALTERNATIVE_EXPRESSION:
                    String expression = ruleMatcher.group(1);
                    String varFormat = ruleMatcher.group(3);
                    String conditions = ruleMatcher.group(4);
                    VariableType type = VariableType.STRING;
                    Object var;
                    // A $-prefixed expression is used as literal text with every $ removed, so
                    // {$mode}[...] tests the text mode against the cases.
                    if (expression.startsWith("$")) {
                        var = expression.replace("$", "");
                    } else {
                        var = resolveValue(context, expression, varFormat, result);
                        // Case keys are parsed with the variable's declared type, or STRING when
                        // no definition exists.
                        Variable definition = VariableStore.getInstance(context).findDefinition(expression);
                        if (definition != null)
                            type = definition.getValueType();
                    }
                    replacement = evaluateSwitch(context, var, type, conditions, result);
                    break;
                case METHOD_ALTERNATIVE_EXPRESSION:
                    MAssistantService service = getService(context);
                    // Group 1 is the whole call including its [cases] part, and the command
                    // receives it unchanged.
                    String method = ruleMatcher.group(1);
                    ServiceCommand command = new ServiceCommand(service, method, VariableStore.getInstance(context));
                    Object commandResult = command.execute();
                    switch (rule.kind) {
                        case METHOD_ALTERNATIVE_EXPRESSION:
                            replacement = String.valueOf(commandResult);
                    }
                    break;
                default:
                    replacement = value;
                    break;
            }
            // indexOf finds the first remaining occurrence in the edited text, so repeated
            // identical expressions are replaced left to right, one per match.
            begin = builder.indexOf(value);
            builder.replace(begin, begin + value.length(), replacement);
        }
        result.text = builder.toString();
        return result;
    }

    /**
     * Looks up with avoidPrefixes set, so the table and reflective fallbacks need a VariableStore
     * definition. When the result is null and a Variable was recorded, that definition's default
     * is returned as its raw string, not parsed by type.
     */
    public static Object evaluateVariable(MAssistantService context, String variableName) {
        ExpansionResult result = new ExpansionResult();
        Object value = lookupValue(context, variableName, null, result, true);
        if (value == null)
            if (result.getVariable() == null)
                value = null;
            else
                value = result.getVariable().getDefaultValue();
        return value;
    }

    /**
     * Handles scope.table[row][key], where both brackets are required. The key, then the row, may
     * be a $-prefixed variable expanded as {name}; a recorded Variable there is copied into result
     * and gives null. me.scores[$idx][points] with idx set to 2 reads row 2, key points.
     * ExpressionException from the resolver propagates to the caller.
     */
    private static Object lookupStringTable(Context context, String tableExpression, String format, ExpansionResult result, boolean avoidPrefixes) throws ExpressionException {
        Pattern pattern = Pattern.compile("([\\w\\d_]+\\.[\\w\\d_]+)\\[([^\\[^\\]]*)\\]\\[([^\\[^\\]]*)\\]+");
        Matcher matcher = pattern.matcher(tableExpression);
        boolean matches = matcher.find();
        if (!matches)
            return null;
        String tableReference = matcher.group(1);
        String stringRow = matcher.group(2);
        String stringKey = matcher.group(3);
        if (stringKey.startsWith("$")) {
            String expression = String.format("{%s}", stringKey.replace("$", ""));
            ExpansionResult expansionResult = expandExpression(context, expression);
            if (expansionResult == null)
                return null;
            if (expansionResult.getVariable() != null) {
                result.variable = expansionResult.getVariable();
                return null;
            }
            stringKey = expansionResult.getText();
        }
        if (stringRow.startsWith("$")) {
            String expression = String.format("{%s}", stringRow.replace("$", ""));
            ExpansionResult expansionResult = expandExpression(context, expression);
            if (expansionResult == null)
                return null;
            if (expansionResult.getVariable() != null) {
                result.variable = expansionResult.getVariable();
                return null;
            }
            stringRow = expansionResult.getText();
        }
        Integer row = null;
        try {
            row = Integer.valueOf(stringRow);
        } catch (NumberFormatException e) {
            return null;
        }
        MAssistantService service = getService(context);
        if (service == null)
            return null;
        ReflectiveValueResolver resolver = new ReflectiveValueResolver(service, tableReference, null);
        // With avoidPrefixes set, only tables that have a VariableStore definition are read.
        if (avoidPrefixes)
            if (VariableStore.getInstance(context).findDefinition(tableReference) == null)
                return null;
        Object tableObject = resolver.resolve();
        if (!(tableObject instanceof StringTable))
            return null;
        String value = ((StringTable) tableObject).getValue(row, stringKey);
        if (value != null)
            value = resolver.applyFormat(value, format);
        // A missing cell records the resolver's Variable so callers can detect the missing value.
        if (value == null) {
            if (result != null)
                result.variable = resolver.getVariable();
        }
        return value;
    }

    /**
     * Table-cell references go to lookupStringTable, everything else to a ReflectiveValueResolver
     * with the given format. Resolver errors give null instead of propagating, and a null value
     * records the resolver's Variable.
     */
    private static Object lookupVariable(Context context, String variableReference, String format, ExpansionResult result, boolean avoidPrefixes) {
        Pattern pattern = Pattern.compile("([\\w\\d_]+\\.[\\w\\d_]+)\\[([^\\[^\\]]*)\\]\\[([^\\[^\\]]*)\\]+");
        Matcher matcher = pattern.matcher(variableReference);
        boolean matches = matcher.find();
        if (matches) {
            Object var = null;
            try {
                var = lookupStringTable(context, variableReference, format, result, avoidPrefixes);
            } catch (ExpressionException e) {
                return var;
            }
            return var;
        } else {
            MAssistantService service = getService(context);
            if (service == null)
                return null;
            ReflectiveValueResolver resolver = new ReflectiveValueResolver(service, variableReference, format);
            if (avoidPrefixes)
                if (VariableStore.getInstance(context).findDefinition(variableReference) == null)
                    return null;
            Object value;
            try {
                value = resolver.resolve();
            } catch (ExpressionException exception) {
                return null;
            }
            if (value == null)
                if (result != null)
                    result.variable = resolver.getVariable();
            return value;
        }
    }

    /**
     * Returns null at once when the context has no service. A null ValueExpression result is
     * replaced by the definition's default, parsed with the declared type; with no default, the
     * definition is recorded in result instead.
     */
    private static Object lookupValue(Context context, String expression, String format, ExpansionResult result, boolean avoidPrefixes) {
        try {
            MAssistantService service = getService(context);
            if (service == null)
                return null;
            ValueExpression variable = new ValueExpression(service, expression, format);
            Object value = variable.resolve();
            if (value == null) {
                Variable variableInfo = VariableStore.getInstance(context).findDefinition(expression);
                if (variableInfo != null) {
                    String defaultValue = variableInfo.getDefaultValue();
                    if (defaultValue == null) {
                        if (result != null)
                            result.variable = variableInfo;
                    } else
                        value = VariableParser.parseValue(variableInfo.getValueType(), defaultValue);
                }
            }
            return value;
        } catch (ExpressionException e) {
            // not a plain value expression: fall back to table or reflective lookup
        }
        return lookupVariable(context, expression, format, result, avoidPrefixes);
    }

    private static Object resolveValue(Context context, String expression, String format, ExpansionResult result) {
        return lookupValue(context, expression, format, result, false);
    }

    /**
     * Empty operands return unchanged. An operand that is wholly an expression, such as
     * {me.limit}, is looked up; any other text is parsed by VariableParser with the given type.
     */
    private static Object resolveOperand(Context context, VariableType type, String operand, ExpansionResult result) {
        if (TextUtils.isEmpty(operand))
            return operand;
        Object operandValue = null;
        Matcher matcher = EXPRESSION_PATTERN.matcher(operand);
        if (matcher.matches()) {
            String expression = matcher.group(3);
            operandValue = resolveValue(context, expression, null, result);
        } else {
            if (TextUtils.isEmpty(operand))
                operandValue = type == VariableType.STRING ? operand : null;
            else {
                operandValue = VariableParser.parseValue(type, operand);
            }
        }
        return operandValue;
    }

    /**
     * evaluateSwitch without an ExpansionResult, so missing variables are not reported.
     */
    public static String switchOn(Context context, Object var, VariableType type, String sequence) {
        return evaluateSwitch(context, var, type, sequence, null);
    }

    /**
     * With var 2, type INTEGER and 1=one|2=two|many, the map holds 1 and 2 and many is the
     * default, giving two; var 5 gives many. Matching uses equals, so the parsed keys must share
     * var's type.
     */
    private static String evaluateSwitch(Context context, Object var, VariableType type, String sequence, ExpansionResult result){
        // A TABLE variable holding an Integer is matched as an INTEGER.
        if ((type == VariableType.TABLE) && (var instanceof Integer))
            type = VariableType.INTEGER;
        Map<Object, String> conditions = new HashMap<Object, String>();
        // At most 10 pieces: from the tenth on, the rest of the text stays in one piece, |
        // included.
        String[] pairs = sequence.split("\\|", 10);
        String defaultCase = null;
        Object replacement = null;
        for (String condition : pairs) {
            // A piece without = is the default case; if several appear, the last one wins.
            if(condition.contains("=") == false) {
                defaultCase = condition;
                continue;
            }
            // Split at the first =, so a value may contain =; a later duplicate key overwrites an
            // earlier one.
            String check = condition.substring(0, condition.indexOf("="));
            Object key = resolveOperand(context, type, check, result);
            check = condition.substring(condition.indexOf("=") + 1);
            replacement = check;
            Object expression = resolveOperand(context, VariableType.STRING, check, result);
            // Map keys are never null, so a null var only reaches a null case when type is STRING
            // and var becomes the text null.
            if (key == null)
                key = "null";
            conditions.put(key, String.valueOf(expression));
        }
        if (type == VariableType.STRING)
            var = String.valueOf(var);
        String replace = null;
        if(conditions.containsKey(var)){
            String s = conditions.get(var);
            if(s != null)
                replace = s;
        }
        // without a match or a default case the raw text of the last case is returned
        if (replace == null)
            if (defaultCase != null)
                replacement = resolveOperand(context, VariableType.STRING, defaultCase, result);
            else {
                String message = "No case for " + var + " in " + sequence;
            }
        else
            replacement = replace;
        return String.valueOf(replacement);
    }

    /**
     * Exact, case-sensitive text test: 1, true and Boolean.TRUE pass; TRUE, yes and null do not.
     */
    public static Boolean isTrue(Object value) {
        String string = String.valueOf(value);
        return string.equals("1") || string.equals("true");
    }

}
