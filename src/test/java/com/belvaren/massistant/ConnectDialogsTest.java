/*
 * Checks the services' connect dialogs through the running service. The services module's
 * getNotInformedConnectionDialog property names the next dialog.state to introduce, and opening
 * services_connect with no state jumps there. Accepting with the first reaction marks that service
 * informed, so the property moves on to the next service. The test then loads every connect dialog
 * named in code and checks that each reaction leads only to states of the same dialog. Finally it
 * informs every module to reach the NOVYYNET state.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.widget.TextView;

import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.model.ScreenState;
import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.model.SkillThread;
import com.belvaren.massistant.push.AllAnimationsPush;
import com.belvaren.massistant.service.ServiceBase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The services' introduction ("connect") dialogs: "what's new" hands over to the introduction of
 * the top service the user was not told about, and accepting it marks that service informed.
 */
public class ConnectDialogsTest extends PhoneTest {
	@Test
	public void connectDialogIntroducesAServiceAndMarksItInformed() {
		MAssistantService service = phone.service.get();
		ServiceBase services = service.getService("services");
		ServiceBase speech = service.getService("speech");
		assertFalse(speech.isInformed());
		// Keys take the form dialog.state; before anything has been accepted, speech is the first
		// service not yet informed.
		assertEquals("speech_connect.\u041f", services.getProperty("getNotInformedConnectionDialog"));

		open("services_connect", null); // what's new: the top service not yet introduced
		assertEquals("speech_connect.\u041f", model());
		assertEquals(phone.app.getString(R.string.speech_connect_P1_Label), phone.phrase());
		assertEquals(phone.app.getString(R.string.speech_connect_P1_Event6e1c4ecc1eee49eea527791d21a56d4e),
				phone.reactions().get(0).getText().toString());
		// Accepting marks speech informed and turns speech output on, so the property moves on to
		// the alarm clock.
		phone.tap(1);
		assertTrue(speech.isInformed());
		assertTrue(PreferenceStore.getInstance(phone.app).getBoolean("ttsEnabled", false));
		assertEquals("alarm_clock_connect.\u041f", services.getProperty("getNotInformedConnectionDialog"));

		// each connect dialog the code names loads, starts at that state and shows its phrase;
		// every reaction leads to a state of its dialog or ends it
		List<String> keys = Arrays.asList(speech.getTitle(), service.getService("alarmClock").getTitle(),
				service.getService("events").getTitle(), service.getService("magazine").getTitle(),
				service.getService("widget").getTitle(),
				new AllAnimationsPush(service.getService("animations"), service).getConnectKey(),
				"services_connect.NOVYYNET");
		for (String key : keys) {
			// Splitting on a literal dot gives the dialog name and its start state.
			String[] parts = key.split("\\.");
			SkillDefinition dialog = service.getDialog(parts[0]);
			assertNotNull(key, dialog);
			assertTrue(key, dialog.getActions().containsKey(parts[1]));
			for (Object state : dialog.getActions().values()) {
				for (Object reaction : ((ScreenState) state).getParams().values()) {
					String next = ((SkillThread) reaction).getItemName();
					// An empty item name ends the dialog; any other name must be a state of the
					// same dialog.
					assertTrue(key + " " + ((ScreenState) state).getName() + " -> " + next,
							TextUtils.isEmpty(next) || dialog.getActions().containsKey(next));
				}
			}
			open(parts[0], parts[1]);
			assertEquals(key, model());
			assertFalse(key, TextUtils.isEmpty(phone.phrase()));
			assertFalse(key, phone.reactions().isEmpty());
			for (TextView reaction : phone.reactions()) {
				assertFalse(key, TextUtils.isEmpty(reaction.getText()));
			}
		}

		// once every service has been introduced, there is nothing new
		for (String module : Arrays.asList("alarmClock", "events", "magazine")) {
			// Informs the remaining modules directly, so widget is the only one left and it is
			// reached through widget_push.
			service.getService(module).invoke("inform", null);
		}
		open("services_connect", null);
		assertEquals("widget_push.\u041f", model());
		phone.tap(1); // install it
		assertTrue(service.getService("widget").isInformed());
		open("services_connect", null);
		// With every service informed, opening the dialog falls back to its NOVYYNET state.
		assertEquals("services_connect.NOVYYNET", model());
	}
}
