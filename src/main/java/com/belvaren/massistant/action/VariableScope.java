package com.belvaren.massistant.action;

import android.content.Context;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.service.ModuleException;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.skills.variables.Variable;
import com.belvaren.massistant.skills.variables.VariableStore;
import com.belvaren.massistant.skills.variables.types.Time;
import com.belvaren.massistant.util.TimeFormatter;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Allows to use and modify preferences and variables.
 */
public class VariableScope extends ActionBase {
    private static final String TAG = VariableScope.class.getSimpleName();

    private String expression;
    /**
     * Units for weighted operations on a Calendar. Each letter maps to the field that add changes.
     */
    private static final Map CALENDAR_WEIGHTS = new HashMap();
    static {
        CALENDAR_WEIGHTS.put("y", Calendar.YEAR);
        CALENDAR_WEIGHTS.put("w", Calendar.WEEK_OF_YEAR);
        CALENDAR_WEIGHTS.put("d", Calendar.DAY_OF_MONTH);
        CALENDAR_WEIGHTS.put("h", Calendar.HOUR_OF_DAY);
        CALENDAR_WEIGHTS.put("m", Calendar.MINUTE);
        CALENDAR_WEIGHTS.put("s", Calendar.SECOND);
    }
    /**
     * Seconds per unit for a Time. There is no y, w or d, so those units throw.
     */
    private static final Map TIME_WEIGHTS = new HashMap();
    static {
        TIME_WEIGHTS.put("h", 3600);
        TIME_WEIGHTS.put("m", 60);
        TIME_WEIGHTS.put("s", 1);
    }

  /**
   * Fallback rule; its "(.*)" accepts any right-hand side.
   */
  private static final AssignmentRule LITERAL_RULE = new AssignmentRule(
          Pattern.compile("\\{(.+?)\\}=(.*)"), RuleKind.LITERAL);

  /**
   * The order of rules is IMPORTANT!!!
   *
   * The first matching rule is used:
   * <ol>
   *   <li>{@code {name}=textEdit1} and alike - data received from an external component</li>
   *   <li>{@code {name}={var} [+-] number weight} - modifies value of a var with a weight</li>
   *   <li>{@code {name}={var} [+-] value} - modifies value of a var without a weight</li>
   *   <li>{@code {name}={var}} - copies value of a var</li>
   * </ol>
   * If none matches, the expression is a literal assignment.
   */
  private static final AssignmentRule[] RULES = new AssignmentRule[] {
          // received from external component
          new AssignmentRule(Pattern.compile("\\{(.+?)\\}=((textEdit$)|(textEdit1)|(textEdit2)|(dateEdit)|(timeEdit))"), RuleKind.DATA),
          // copies and modifies one var value to another
          new AssignmentRule(Pattern.compile("\\{(.+?)\\}=(\\{.+\\})\\s*([-+])\\s*(\\d+)([ywdhms])"), RuleKind.OPERATION_WITH_WEIGHT),
          // copies and modifies one var value to another (without a weight)
          new AssignmentRule(Pattern.compile("\\{(.+?)\\}=(\\{.+\\})\\s*([-+])\\s*(.+)"), RuleKind.OPERATION),
          // copies a value of the first var to the second
          new AssignmentRule(Pattern.compile("\\{(.+?)\\}=(\\{.+\\})"), RuleKind.VAR)
  };

  public VariableScope(MAssistantService aService, String expr) {
    super(aService);
    expression = expr;
  }

  @Override
  public final void handle(Object data) {
    // finds and applies a rule for value evaluation
    AssignmentRule rule = null;
    // selects the first matching rule
    for (AssignmentRule r: RULES) {
      // The weighted rule must precede OPERATION, whose "(.+)" also takes "5d". OPERATION must
      // precede VAR, whose greedy "\{.+\}" would take "{b}+{c}" whole.
      if (r.pattern.matcher(expression).matches()) {
        rule = r;
        break;
      }
    }
    if (rule == null) {
      // no other rule fits the expression – simple assignment by default
      rule = LITERAL_RULE;
    }

    // Matching again fills the groups. This can fail only for LITERAL, when there is no "{name}="
    // part, and then nothing is assigned.
    Matcher matcher = rule.pattern.matcher(expression);
    if (!matcher.find()) {
      return;
    }
    String varName = matcher.group(1);
    switch (rule.kind) {
      case LITERAL: {
        String literal = matcher.group(2);
        String value = VariableExpander.expandText(service, literal);
        assign(varName, value);

        return;
      }
      case DATA: {
        String value = null;
        // textEdit1 and textEdit2 read slots 0 and 1 of a String[]. Other data becomes a String
        // unless it is a Time or Calendar.
        if ((matcher.group(4) != null || matcher.group(5) != null) && data instanceof String[]) {
          String [] a = (String[]) data;
          if (matcher.group(4) != null) {   // TextEdit 1
            value = a[0];
          } else {
            value = a[1];
          }
        } else if (!(data instanceof Time || data instanceof Calendar)) {// String value by default
          value = String.valueOf(data);
        }
        // a Time or Calendar is assigned as is
        assign(varName, value != null ? value : data);

        return;
      }
      case OPERATION: {
        int n;
        boolean isTime = false;
        // An integer operand is used as is. Otherwise a time of day becomes milliseconds, so 1 h
        // 30 min gives 5,400,000. Unparseable text counts as 0.
        String operand = VariableExpander.expandText(service, matcher.group(4));
        try {
          n = Integer.parseInt(operand);
        } catch (NumberFormatException e) {
          try {
            Calendar c = TimeFormatter.parseTimeOfDay(operand);
            n = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            n *= 60 * 1000;
            isTime = true;
          } catch (ParseException e1) {
            n = 0;
          }
        }
        Object value = VariableExpander.evaluateValue((Context) service, matcher.group(2));
        long source;
        // A source that is not a numeric String, Integer or Long counts as 0.
        if (value instanceof String) {
          try {
            source = Long.parseLong((String) value);
          } catch (NumberFormatException e) {
            source = 0;
          }
        } else if (value instanceof Integer) {
          source = (Integer) value;
        } else if (value instanceof Long) {
          source = (Long) value;
        } else {
          source = 0;
        }
        Number result = 0L;
        String operator = matcher.group(3);
        if ("+".equals(operator)) {
          result = source + n;
        } else if ("-".equals(operator)) {
          result = source - n;
        }
        // a time operand or a long source gives a long result
        if (!isTime && !(value instanceof Long)) {
          // {a}={b}+5 with b "10" stores Integer 15.
          assign(varName, result.intValue());
        } else {
          assign(varName, result.longValue());
        }

        return;
      }
      case OPERATION_WITH_WEIGHT: {
        // The regex allows digits only, so parseInt fails only past int range.
        int n = Integer.parseInt(matcher.group(4));
        String weight = matcher.group(5);
        String operator = matcher.group(3);
        Object value = VariableExpander.evaluateValue((Context) service, matcher.group(2));
        if (value instanceof Calendar) {
          Integer field = (Integer) CALENDAR_WEIGHTS.get(weight);
          if (field == null) {
            throw new UnsupportedOperationException("no such data weight " + weight);
          }
          Calendar c = (Calendar) value;
          if ("+".equals(operator)) {
            // add changes this Calendar object itself, which is then assigned.
            c.add(field, n);
          } else if ("-".equals(operator)) {
            c.add(field, -n);
          }

          assign(varName, c);

          return;
        }
        // These exceptions are not caught and leave handle.
        if (!(value instanceof Time)) throw new UnsupportedOperationException("only date and time types support operations with weights");
        Time t = (Time) value;
        Integer secs = (Integer) TIME_WEIGHTS.get(weight);
        if (secs == null) {
          throw new UnsupportedOperationException("no such time weight " + weight);
        }
        long total = secs * n;
        // the result wraps around within a day
        if ("+".equals(operator)) {
          // For example, 23:30 + 45m gives 87300 % 86400 = 900, which is 00:15.
          t.setTotalSeconds((t.getTotalSeconds() + total) % 86400L);
        } else if ("-".equals(operator)) {
          total = t.getTotalSeconds() - total;
          // For example, 00:10 - 20m is -600, which becomes 85800, i.e. 23:50.
          while (total < 0) {
            total += 86400L;
          }
          t.setTotalSeconds(total);
        }

        assign(varName, t);

        return;
      }
      case VAR: {
        String valueExpr = matcher.group(2);
        Object value = VariableExpander.evaluateValue((Context) service, valueExpr);
        assign(varName, value);

        return;
      }
    }
  }

  /**
   * Unknown dotted names are dropped silently.
   */
  protected final void assign(String varName, Object value) {
    try {
      setVariable(varName, value);
    } catch (VariableAssignException e) {
      // the variable can't be assigned; ignored
    }
  }

  /**
   * Assigns a value to a variable.
   */
  public final void setVariable(String name, Object value) throws VariableAssignException {
    // "player.volume" sets property "volume" of service "player". With no such service, the full
    // name must be a defined variable, or the call throws. A name without a dot is a preference.
    Pattern p = Pattern.compile("(\\w+?)\\.(.+)");
    Matcher matcher = p.matcher(name);
    // The body always returns, so only the first match counts.
    while (matcher.find()) {
      String serviceName = matcher.group(1);
      String method = matcher.group(2);
      ServiceBase service = this.service.getService(serviceName);
      if (service != null) {
        try {
          service.setProperty(method, value);
        } catch (ModuleException e) {
          throw new VariableAssignException(String.format("Unknown variable: %s.%s", serviceName, method));
        }
      } else {
        // no such a service – searches in a {@code VariableStore} instead
        VariableStore store = VariableStore.getInstance(this.service);
        Variable var = store.findDefinition(name);
        if (var != null) {
          store.setValue(name, value);
        } else {
          throw new VariableAssignException(String.format("Unknown variable: %s.%s", serviceName, method));
        }
      }

      return;
    }

    // no such variable – save it as a static preference (string by default)
    PreferenceStore.getInstance((Context) this.service).putString(name, value.toString());
  }
}
