/*
 * Tests the registry sync end to end against the server that StandIn starts. Changing a persistent
 * variable schedules a push alarm, a push runs only once the stored push time has passed, and a
 * pull writes the server's values into every registry the sync holds. Before each test the server
 * is started and logged in, and it is stopped after. The test shares state through singletons, the
 * next_registry_push_time preference and ApiStandIn's request log, so the sync is set up and given
 * its registries before any value is set.
 */
package com.belvaren.massistant.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.skills.variables.Variable;
import com.belvaren.massistant.skills.variables.VariableStore;
import com.belvaren.massistant.skills.variables.VariableType;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class RegistrySyncTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StandIn.start(context);
        // The login is the only request in the log until the first real push, as the assertion
        // after the early push shows.
        StandIn.login(context);
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop();
    }

    @Test
    public void changedVariablesArePushedAndServerValuesPulledIntoEveryRegistry() throws Exception {
        // the registries MAssistantService gives the sync
        RegistrySync sync = RegistrySync.getInstance(context);
        sync.setPushIntent(new Intent(context, MAssistantService.class)
                .setAction("com.belvaren.massistant.VariableRegistryManager.ACTION_PUSH_REGISTRY"));
        VariableStore variables = VariableStore.getInstance(context);
        Variable count = new Variable();
        count.setName("notes.count");
        count.setValueType(VariableType.INTEGER);
        count.setPersistent(true);
        variables.addVariables(Collections.singletonList(count));
        sync.addRegistry(variables);
        sync.addRegistry(CredentialStore.getInstance(context));

        variables.setValue("notes.count", "5");
        PreferenceStore prefs = PreferenceStore.getInstance(context);
        long pushAt = prefs.getLong("next_registry_push_time", -1L);
        long delay = pushAt - System.currentTimeMillis();
        // 7,190,000 ms is ten seconds short of two hours and 18,000,000 ms is five hours, so the
        // push must fall within that window from now.
        assertTrue(delay > 7190000L && delay <= 18000000L);
        assertEquals(pushAt, shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().triggerAtTime);
        assertFalse(sync.isPushed());
        sync.pushRegistries(); // woken early: nothing is sent
        assertEquals(Arrays.asList("POST /v3/profile/loginb"), ApiStandIn.requests());

        prefs.putLong("next_registry_push_time", System.currentTimeMillis() - 1); // the alarm's time came
        sync.pushRegistries();
        assertTrue(sync.isPushed());
        // Values go up as text, and the credential store adds no entry of its own here.
        assertEquals(Collections.singletonMap("notes.count", "5"), ApiStandIn.registry());

        ApiStandIn.registry().put("notes.count", "7"); // changed on the server
        ApiStandIn.registry().put("profile.agreementAccepted", "true");
        assertTrue(sync.pullRegistries());
        // The variable store turns "7" into the Integer 7 by the variable's INTEGER type, while
        // the credential store keeps the text and also takes a key that no variable declares.
        assertEquals(7, variables.getValue("notes.count"));
        assertEquals("7", CredentialStore.getInstance(context).getValue("notes.count"));
        assertEquals("true", CredentialStore.getInstance(context).getValue("profile.agreementAccepted"));
        assertTrue(sync.isPulled());
        assertTrue(sync.isPushed()); // taking the server's values schedules no push back
        assertEquals(Arrays.asList("POST /v3/profile/loginb", "POST /v3/register/update", "GET /v3/register/get"),
                ApiStandIn.requests());
    }
}
