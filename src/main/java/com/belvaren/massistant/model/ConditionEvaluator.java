/*
 * Decides how a skill condition is evaluated and then runs the screen thread that the outcome
 * selects. classify tests the condition text against the remote, comparison and field patterns in
 * a fixed order. evaluate sends remote forms to a RemoteAsyncTask and method forms to an
 * AsyncAction, whose result comes back through CallbackAdapter. It works out field and comparison
 * forms itself, ending in applyFieldValue, which finds a thread in the state's params by its text
 * and passes it to the ThreadExecutor.
 */
package com.belvaren.massistant.model;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.action.AsyncAction;
import com.belvaren.massistant.remote.ConditionPatterns;
import com.belvaren.massistant.remote.RemoteAsyncTask;
import com.belvaren.massistant.remote.RequestKind;
import com.belvaren.massistant.valueresolver.ExpressionException;
import com.belvaren.massistant.valueresolver.ValueExpression;
import com.belvaren.massistant.skills.variables.Variable;
import com.belvaren.massistant.skills.variables.VariableParser;
import com.belvaren.massistant.skills.variables.VariableStore;
import com.belvaren.massistant.skills.variables.VariableType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConditionEvaluator {

    private static final String TAG = ConditionEvaluator.class.getSimpleName();

    /**
     * Matches text that starts with a part in braces and may have anything after it, e.g.
     * "{ready}" or "{ready} now".
     */
    private static final Pattern FIELD_PATTERN
        = Pattern.compile("\\{.+?\\}.*");
    /**
     * The left side is an optional {name} or {name, arg} block plus an optional [..] block,
     * followed by one of four operators and any text. For "{age} >= 18", group 3 is "age", group 8
     * is ">=" and group 9 is "18". "<=" and ">=" are tried before "<" and ">", so they are not
     * split.
     */
    private static final Pattern CONDITION_PATTERN = Pattern.compile(
            "((\\{(.+?)(,\\s*(.+?)){0,1}\\}){0,1}(\\[(.+?)\\]){0,1})\\s*(<=|>=|>|<)\\s*(.+)");
    /**
     * Like CONDITION_PATTERN, but the right side must be in braces, and group 9 is the name inside
     * them, e.g. "b" for "{a} < {b}".
     */
    private static final Pattern COMPARE_PATTERN = Pattern.compile(
            "((\\{(.+?)(,\\s*(.+?)){0,1}\\}){0,1}(\\[(.+?)\\]){0,1})\\s*(<=|>=|>|<)\\s*\\{(.+)\\}");

    /**
     * Order settles overlaps: "{x} > 1" also matches FIELD_PATTERN but is tested as a comparison
     * first, so it becomes COMPARING_BASED. Text that matches no pattern falls through to
     * METHOD_BASED.
     */
    public static final synchronized ConditionType classify(String condition)
    {
        if (ConditionPatterns.REMOTE_CALL_PATTERN.matcher(condition).matches()) {
            return ConditionType.VARIABLE_BACKEND_REQUEST;
        } else if (CONDITION_PATTERN.matcher(condition).matches()
                || COMPARE_PATTERN.matcher(condition).matches()) {
            return ConditionType.COMPARING_BASED;
        } else if (FIELD_PATTERN.matcher(condition).matches()) {
            return ConditionType.FIELD_BASED;
        } else if (ConditionPatterns.REMOTE_GET_PATTERN.matcher(condition).matches()) {
            return ConditionType.VARIABLE_BACKEND_GET_REQUEST;
        } else if (ConditionPatterns.REMOTE_POST_PATTERN.matcher(condition).matches()) {
            return ConditionType.VARIABLE_BACKEND_POST_REQUEST;
        }
        else {
            return ConditionType.METHOD_BASED;
        }
    }

    private static void sendRequest(final String condition, final ScreenState state,
                                    final ThreadExecutor threadExecutor,
                                    final MAssistantService service, final String stateStr, final RequestKind kind) {
        // Packs the arguments by position into one array, so this order is what the task receives,
        // and the evaluated value travels as stateStr.
        new RemoteAsyncTask(new Object[]{condition, state, threadExecutor, service, stateStr, kind}).start();
    }

    public static final void evaluate(MAssistantService service, String value,
                                      String condition, ScreenState state, ThreadExecutor threadExecutor,
                                      VariableStore variableStore)
    {
        String errorString = null;
        ConditionType type = classify(condition);
        switch (type) {
            case VARIABLE_BACKEND_REQUEST:
                sendRequest(condition, state, threadExecutor, service, value, RequestKind.REMOTE);
                break;
            case VARIABLE_BACKEND_POST_REQUEST:
                sendRequest(condition, state, threadExecutor, service, value, RequestKind.REMOTE_POST);
                break;
            case VARIABLE_BACKEND_GET_REQUEST:
                sendRequest(condition, state, threadExecutor, service, value, RequestKind.REMOTE_GET);
                break;
            case FIELD_BASED:
                // Uses the state's own label as the target text, not the value passed in.
                applyFieldValue(state, state.getLabel(), threadExecutor);
                break;
            case METHOD_BASED:
                // The action's result arrives later through CallbackAdapter, which turns it into
                // text and runs the matching thread.
                CallbackAdapter listener = new CallbackAdapter(state, threadExecutor);
                new AsyncAction(service, value, condition, state.getFooter(),
                        variableStore).executeWithCallback(null, listener);
                break;
            case COMPARING_BASED:
                boolean compareWithMethod = true;
                // COMPARE_PATTERN is tried first because any text it matches also matches
                // CONDITION_PATTERN, whose group 9 would then keep the braces. compareWithMethod
                // records which form was found.
                Matcher matcher = COMPARE_PATTERN.matcher(condition);
                if (!matcher.find()) {
                    compareWithMethod = false;
                    matcher = CONDITION_PATTERN.matcher(condition);
                    if (!matcher.find()) {
                        throw new IllegalArgumentException(condition + " is not a condition");
                    }
                }
                String leftTmp = matcher.group(3);
                String operator = matcher.group(8);
                String rightToCompare = matcher.group(9);
                // determines a variable entry type
                ValueExpression expr;
                Object left;
                Object right;
                VariableType leftType;
                VariableType rightType;
                Comparable leftValue;
                Comparable rightValue;
                try {
                    // A resolved left value counts only if it is non-null and Comparable and the
                    // expression reports a variable type.
                    expr = new ValueExpression(service, leftTmp, null);
                    left = expr.resolve();
                    if (left != null && (left instanceof Comparable)) {
                        leftValue = (Comparable) left;
                        leftType = expr.getVariable();
                    } else {
                        leftValue = null;
                        leftType = null;
                    }
                } catch (ExpressionException e) {
                    leftValue = null;
                    leftType = null;
                }
                VariableStore store = VariableStore.getInstance(service);
                // If the expression fails or yields a non-Comparable, the name is looked up in the
                // store; an unknown name makes findDefinition return null, and the call then throws.
                if (leftType == null || leftValue == null) {
                    Variable v = store.findDefinition(leftTmp);
                    leftType = v.getValueType();
                    // A stored value of null is kept as a null operand, which compare treats as
                    // smaller than any value.
                    leftValue = (Comparable) store.getValue(leftTmp);
                }
                boolean operands;
                if (compareWithMethod) {
                    try {
                        expr = new ValueExpression(service, rightToCompare, null);
                        right = expr.resolve();
                        if (right != null && (right instanceof Comparable)) {
                            rightValue = (Comparable) right;
                            rightType = expr.getVariable();
                        } else {
                            rightValue = null;
                            rightType = null;
                        }
                    } catch (ExpressionException e) {
                        rightValue = null;
                        rightType = null;
                    }
                    if (rightType == null || rightValue == null) {
                        Variable v = store.findDefinition(rightToCompare);
                        rightType = v.getValueType();
                        rightValue = (Comparable) store.getValue(rightToCompare);
                    }
                    // Types are compared by identity, so both sides must resolve to the same
                    // VariableType, or a ClassCastException is thrown before any comparison.
                    if (rightType != leftType) {
                        errorString = String.format(
                                "Left operand type %s doesn't match right operand type %s",
                                leftType, rightType);
                        throw new ClassCastException(errorString);
                    }
                    operands = compare(leftValue, rightValue, operator);
                } else {
                    // In the literal form, the right text is parsed using leftType. A null result
                    // means it could not be parsed and raises ClassCastException.
                    Comparable parsedRight = VariableParser.parse(leftType, rightToCompare);
                    if (parsedRight == null) {
                        errorString = String.format("Can't parse %s to %s", rightToCompare, leftType);
                        throw new ClassCastException(errorString);
                    }
                    operands = compare(leftValue, parsedRight, operator);
                }
                // The boolean becomes "true" or "false", so the thread with that text is the one
                // run.
                applyFieldValue(state, String.valueOf(operands), threadExecutor);
                break;
        }
    }

    public static final void applyFieldValue(ScreenState state, String target,
            ThreadExecutor threadExecutor) {
        /* searches a thread - going to execute */
        SkillThread thread = null;
        // Each params value is cast to SkillThread, and the loop stops at the first one whose text
        // equals target. With no match, thread is left at the last value visited, and that thread
        // runs.
        for (Object actionThread : state.getParams().values()) {
            thread = (SkillThread) actionThread;
            if (target.equals(thread.getText())) {
                break;
            }
        }
        if (thread == null) {
            thread = (SkillThread) state.getParams().values().iterator().next();
        }
        /* performs an action */
        threadExecutor.execute(thread);
    }

    /**
     * Compares condition arguments.
     *
     * @param left left argument.
     * @param right right`s argument.
     * @param op condition operator.
     *
     * @return true if condition is true.
     */
    private static boolean compare(Comparable left, Comparable right, String op) {
        // Two nulls count as equal, a null left as smaller and a null right as larger. Otherwise
        // compareTo decides, and it throws ClassCastException if the runtime types differ.
        int comparingResult;

        if (left == null && right == null) {
            comparingResult = 0;
        } else if (left == null) {
            comparingResult = -1;
        } else if (right == null) {
            comparingResult = 1;
        } else {
            comparingResult = left.compareTo(right);
        }

        // Example: a null left and a right of 5 give -1, so ">=" yields false and "<" yields true.
        if (">".equals(op)) {
            return comparingResult > 0;
        } else if (">=".equals(op)) {
            return comparingResult >= 0;
        } else if ("<".equals(op)) {
            return comparingResult < 0;
        } else if ("<=".equals(op)) {
            return comparingResult <= 0;
        }
        // evaluate passes only operators captured by the patterns, which are the four above, so
        // this throw is not reached from there.
        throw new IllegalArgumentException("wrong operator for comparing: " + op);
    }

}
