/*
 * Resolves a dotted variable path from the VariableStore. It rejects paths into skills that still
 * need setup, falls back to the variable's default value, and for three-part paths can read a
 * public field or no-argument method of the stored value. lookupObject records the variable
 * definition, and formatWith formats with that definition's type. resolve calls lookup before
 * formatting, which keeps this order.
 */
package com.belvaren.massistant.valueresolver;

import android.text.TextUtils;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.skills.SkillEntry;
import com.belvaren.massistant.skills.SkillException;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.skills.variables.Variable;
import com.belvaren.massistant.skills.variables.VariableParser;
import com.belvaren.massistant.skills.variables.VariableStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveValueResolver extends ValueResolver {
    private final static String TAG = ReflectiveValueResolver.class.getSimpleName();

    private final VariableStore variables;
    private final SkillManager skills;

    private Variable variable;

    public ReflectiveValueResolver(MAssistantService service, String name, String format) {
        super(service, name, format);
        this.variables = service.getVariableStore();
        this.skills = service.getSkillsManager();
    }

    /**
     * getField finds public fields only, inherited ones included. A null object gives null.
     */
    private static Object readField(final Object obj, final String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Object value = null;

        if (obj != null) {
            try {
                value = obj.getClass().getField(fieldName).get(obj);
            } catch (final SecurityException e) {
                // field access denied; the value stays null
            } catch (final IllegalArgumentException e) {
                // not supported by this field; the value stays null
            }
        }

        return value;
    }

    @Override
    protected final Object lookupObject(final String path) {
        Object value = null;
        String field = null;

        final String[] terms = path.split("\\.");

        String variableName;

        // The first term is taken as a skill name; a skill that still needs setup makes the access
        // throw SkillException.
        if (terms.length > 1) {
            final String skillName = terms[0];
            final SkillEntry skill = this.skills.getSkill(skillName);

            if (skill != null && skill.isSetupRequired()) {
                throw new SkillException(String.format("Error accessing variable '%s'. Skill '%s' is LOCKED", path, skill.getName()));
            }
        }

        variableName = path;

        // A three-term path that is not itself a defined variable is split into a variable and a
        // member. For example, undefined "weather.today.high" reads variable "weather.today", then
        // its member "high".
        if (terms.length == 3 && !variables.isDefined(path)) {
            field = terms[2];
            variableName = String.format("%s.%s", terms[0], terms[1]);
        }

        value = variables.getValue(variableName);
        // The definition is kept for formatWith and is used just below for the default-value
        // fallback.
        this.variable = this.variables.findDefinition(variableName);

        // The default is parsed with the declared value type, only when the store holds no value.
        if (value == null && this.variable.getDefaultValue() != null) {
            final String defaultValue = this.variable.getDefaultValue();
            value = VariableParser.parseValue(this.variable.getValueType(), defaultValue);
        }

        // A public field is tried first, then a public no-argument method of the same name.
        // Failures become RuntimeExceptions.
        if (!TextUtils.isEmpty(field)) {
            try {
                value = readField(value, field);
            } catch (final NoSuchFieldException e) {
                try {
                    final Method m = value.getClass().getMethod(field);
                    value = m.invoke(value);
                } catch (final NoSuchMethodException e1) {
                    throw new RuntimeException(String.format("So such field or method %s", field));
                } catch (final InvocationTargetException e1) {
                    throw new RuntimeException(e1);
                } catch (final IllegalAccessException e1) {
                    throw new RuntimeException(e1);
                }
            } catch (final IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        return value;
    }

    /**
     * Definition found by the most recent lookupObject.
     */
    public final Variable getVariable() {
        return this.variable;
    }

    @Override
    protected final String formatWith(final Object rawValue, final String format) {
        return VariableParser.formatWithPattern(this.variable.getValueType(), rawValue, format);
    }
}
