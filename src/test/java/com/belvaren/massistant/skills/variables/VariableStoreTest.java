/*
 * Tests VariableStore under Robolectric. Text set on a variable is parsed by its type, and
 * listeners hear only their own variable. getValues, and the values found after a restart, hold
 * only persistent variables. Malformed text raises VariableException, and dialog-scoped variables
 * reset when their dialog closes. Before each test the store and reset-handler singletons are
 * cleared through reflection, so every test starts as a new process would, and so does the second
 * half of the first test.
 */
package com.belvaren.massistant.skills.variables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VariableStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        // Clears the private static instance by reflection; renaming that field makes this throw
        // NoSuchFieldException.
        Field instance = VariableStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the reset handler keeps the store it was made with
        Field handler = VariableResetHandler.class.getDeclaredField("instance");
        handler.setAccessible(true);
        handler.set(null, null);
    }

    /**
     * Builds the one-element definition list that addVariables takes.
     */
    private static List definition(String name, VariableType type, boolean persistent) {
        Variable variable = new Variable();
        variable.setName(name);
        variable.setValueType(type);
        variable.setPersistent(persistent);
        return Collections.singletonList(variable);
    }

    @Test
    public void valueIsTypedNotifiedAndKeptAcrossInstances() throws Exception {
        VariableStore store = VariableStore.getInstance(context);
        // join must give "notes.count" here, since the listener and setValue below use that
        // literal name.
        store.addVariables(definition(VariableStore.join("notes", "count"), VariableType.INTEGER, true));
        store.addVariables(definition("notes.draft", VariableType.STRING, false));
        final List<Object> heard = new ArrayList<Object>();
        store.addChangeListener("notes.count", new VariableChangeListener() {
            public void onValueChanged(String name, Object value) {
                heard.add(name + "=" + value);
            }
        });

        store.setValue("notes.count", "5");
        store.setValue("notes.draft", "milk");

        assertEquals(5, store.getValue("notes.count"));
        // Only notes.count was heard; the draft change reached no listener.
        assertEquals(Collections.singletonList("notes.count=5"), heard);
        // getValues holds only the persistent variable, with its value as text.
        assertEquals(Collections.singletonMap("notes.count", "5"), store.getValues());

        // This simulates a restart, so the definitions must be added again before values can be
        // read back.
        newProcess();
        store = VariableStore.getInstance(context);
        store.addVariables(definition("notes.count", VariableType.INTEGER, true));
        store.addVariables(definition("notes.draft", VariableType.STRING, false));
        assertEquals(5, store.getValue("notes.count"));
        // The non-persistent draft did not survive the restart.
        assertNull(store.getValue("notes.draft"));
    }

    @Test
    public void malformedTextNamesTheVariable() {
        VariableStore store = VariableStore.getInstance(context);
        store.addVariables(definition("alarm.hour", VariableType.INTEGER, false));
        try {
            store.setValue("alarm.hour", "seven");
            fail();
        } catch (VariableException e) {
            // Unlike the parser's IllegalArgumentException, the store's error names the variable.
            assertEquals("alarm.hour", e.getVariableName());
        }
    }

    @Test
    public void dialogVariablesResetWhenTheirDialogCloses() {
        VariableStore store = VariableStore.getInstance(context);
        List variables = definition("wiki.query", VariableType.STRING, false);
        ((Variable) variables.get(0)).setScope(VariableMode.fromString("dialog"));
        store.addVariables(variables);
        store.setValue("wiki.query", "moon");

        // Closing another dialog leaves the value; closing wiki resets it.
        VariableResetHandler.getInstance(context).dispatchDialogVariables("news");
        assertEquals("moon", store.getValue("wiki.query"));
        VariableResetHandler.getInstance(context).dispatchDialogVariables("wiki");
        assertNull(store.getValue("wiki.query"));
    }
}
