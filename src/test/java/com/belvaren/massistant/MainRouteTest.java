/*
 * Drives Main past its start through the answer forms, the dock, the microphone, the Notepad and
 * the volume dialog, with each test acting on screen and then checking where the dialogue went by
 * its model and state names. All of them share one running phone from PhoneTest, reaching the
 * service and Main through it. Most steps act and then settle the looper before the next check.
 * That order matters, because the dialogue moves on only once queued work and started intents have
 * run.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.SpeechService;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The start's route after the first meeting: the answer panels, the dock with Menu and Back, the
 * Notepad and the volume keys, each through Main as the launcher drives it.
 */
public class MainRouteTest extends PhoneTest {
	/**
	 * Reads a field of whichever answer panel is showing now, so the id has to belong to the
	 * current form's layout.
	 */
	private EditText field(int id) {
		return (EditText) phone.main.getReactionPanel().findViewById(id);
	}

	@Test
	public void answerPanelsTakeTypedValues() throws Exception {
		// The "engine" model is put into the service before any of its states are opened.
		StandIn.loadScript(phone.service.get(), "engine", 1);
		open("engine", "FORM_TEXT");
		assertEquals("engine.FORM_TEXT", model());
		ok(R.id.ok_button); // OK on an empty field is refused
		assertEquals("engine.FORM_TEXT", model());
		assertEquals(Arrays.asList("\u201cOK\u201d", "OK"), reactions()); // the reaction's text, sent as typed, and the field's OK
		// Once the field holds text, the same OK moves the dialogue to the next form.
		field(R.id.editText).setText("blue");
		tap("OK");
		assertEquals("engine.FORM_TWO", model());
		// The second form has two labelled fields, and this check confirms both labels are drawn.
		assertEquals("First", ((TextView) phone.main.getReactionPanel().findViewById(R.id.label1)).getText().toString());
		assertEquals("Second", ((TextView) phone.main.getReactionPanel().findViewById(R.id.label2)).getText().toString());
		field(R.id.editText1).setText("one");
		field(R.id.editText2).setText("two");
		ok(R.id.ok_button);
		assertEquals("engine.FORM_DATE", model());
		// Each form's layout gives its confirm button its own id, so every form is pressed by that
		// id.
		ok(R.id.Button01);
		assertEquals("engine.FORM_TIME", model());
		ok(R.id.okButton);
		assertEquals("engine.SUMMARY", model());
		// The typed values land in the service's variable store under the model's names. The first
		// field of the second form is not checked here, only the second.
		assertEquals("blue", phone.service.get().getVariableStore().getValue("engine.color"));
		assertEquals("two", phone.service.get().getVariableStore().getValue("engine.second"));
	}

	/**
	 * Checks that Menu toggles the dock open and shut, that an entry and Back move between
	 * dialogs, and that Main is still alive at the end.
	 */
	@Test
	public void menuOpensTheDockAndBackReturnsToIdle() {
		phone.key(KeyEvent.KEYCODE_MENU);
		List<TextView> entries = phone.dockEntries();
		assertEquals("Alarm clock", entries.get(0).getText().toString());
		// A second Menu closes the dock, and the empty list shows that the hatch is hidden.
		phone.key(KeyEvent.KEYCODE_MENU);
		assertTrue(phone.dockEntries().isEmpty());
		phone.key(KeyEvent.KEYCODE_MENU);
		((View) phone.dockEntries().get(0).getParent()).performClick();
		phone.settle(Duration.ofSeconds(2));
		// The first entry, "Alarm clock", leads to the alarm_clock dialog.
		assertEquals("alarm_clock", phone.main.stateMachine.getModelName());
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.settle(Duration.ofSeconds(2));
		assertEquals("idle", phone.main.stateMachine.getModelName());
		phone.key(KeyEvent.KEYCODE_MENU); // in idle Menu opens the dock too
		assertFalse(phone.dockEntries().isEmpty());
		phone.main.findViewById(R.id.btn_mic).performClick(); // the smile button
		phone.settle(Duration.ofSeconds(2));
		assertEquals("about_me", phone.main.stateMachine.getModelName());
		// Back from the alarm clock leaves Main running in idle, and Main does not finish.
		assertFalse(phone.main.isFinishing());
	}

	@Test
	public void micRecognizesReactionsAndCommands() throws Exception {
		StandIn.loadScript(phone.service.get(), "engine", 1);
		// The state's phrases can read these two values while the state is shown.
		phone.service.get().getVariableStore().setValue("engine.name", "Ann");
		phone.service.get().getVariableStore().setValue("engine.date", Calendar.getInstance());
		System.setProperty("standin.registry", "{\"utils.micVisible\": \"true\"}"); // the server holds the flag for the user
		module("profile").invoke("loginAndUpdate", null); // a profile update, as the Notepad's rows send one, pulls the registry
		phone.settle(Duration.ofSeconds(2));
		open("engine", "IDLE");
		assertTrue(phone.say("copy")); // a reaction of the state
		assertEquals("engine.COPIED", model());
		// The current toast count is taken here, so the next check counts only the toast for the
		// unrecognized words.
		int toasts = ShadowToast.shownToastCount();
		// These words match no reaction and no command. They give an error toast, and the state
		// stays where it was.
		phone.say("qwerty");
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(phone.app.getString(R.string.voice_recognition_error), ShadowToast.getTextOfLatestToast());
		assertEquals("engine.COPIED", model());
		open("engine", "RU");
		assertTrue(phone.say("нет")); // a Cyrillic reaction, the second of the state's
		assertEquals("engine.DONE", model());
		phone.say("tell me the news"); // a command, recognized by the server
		assertEquals("news", phone.main.stateMachine.getModelName());
	}

	/** The Notepad's row with the given title. */
	private View row(int title) {
		// The rows are built fresh from the Notepad's adapter, and the title is compared with the
		// string resource's text.
		for (View row : phone.notepadRows()) {
			TextView text = (TextView) row.findViewById(R.id.list_complex_title);
			if (text != null && text.getText().toString().equals(phone.app.getString(title))) {
				return row;
			}
		}
		// Null means no row carries that title.
		return null;
	}

	@Test
	public void notepadRowsOpenTheirDialogs() {
		phone.main.findViewById(R.id.btn_notepad).performClick();
		phone.settle(Duration.ofSeconds(2));
		TextView units = (TextView) row(R.string.setting_units).findViewById(R.id.list_complex_caption);
		// The units caption begins with the temperature scale, followed by more text.
		assertTrue(units.getText().toString(), units.getText().toString().matches("(Celsius|Fahrenheit), .+"));
		phone.key(KeyEvent.KEYCODE_BACK); // Back leaves the Notepad for the dialog that was open
		phone.settle(Duration.ofSeconds(2));
		// Null shows that Back finished the Notepad and the settle loop tore it down.
		assertEquals(null, phone.notepadController);
		assertEquals("hello", phone.main.stateMachine.getModelName());
		phone.main.findViewById(R.id.btn_notepad).performClick();
		phone.settle(Duration.ofSeconds(2));
		// A row's click both closes the Notepad and opens that row's dialog in Main.
		row(R.string.setting_name_girl).performClick();
		phone.settle(Duration.ofSeconds(2));
		assertEquals(null, phone.notepadController);
		assertEquals("notebook_namegirl", phone.main.stateMachine.getModelName());
	}

	@Test
	public void volumeKeysShowTheLevelAndTheButtonTurnsSpeechOn() {
		// With no dialog showing, the key goes through Main's window and opens the volume dialog.
		phone.key(KeyEvent.KEYCODE_VOLUME_UP);
		VolumeDialog dialog = (VolumeDialog) phone.dialog();
		assertFalse(((TextView) dialog.findViewById(R.id.level_text)).getText().toString().isEmpty());
		// Speech starts off, so the first button press cannot have come from an earlier setting.
		assertFalse(PreferenceStore.getInstance(phone.app).getBoolean("ttsEnabled", false));
		dialog.findViewById(R.id.volume_btn).performClick(); // first the voice's dialog
		phone.settle(Duration.ofSeconds(2));
		assertEquals("speech_push", phone.main.stateMachine.getModelName());
		((SpeechService) phone.service.get().getService("speech")).getPush().markInformed(); // the user was told
		phone.key(KeyEvent.KEYCODE_VOLUME_UP);
		((VolumeDialog) phone.dialog()).findViewById(R.id.volume_btn).performClick();
		assertTrue(PreferenceStore.getInstance(phone.app).getBoolean("ttsEnabled", false));
	}
}
