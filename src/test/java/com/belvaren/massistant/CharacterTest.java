package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.massistant.animation.AnimationLibrary;
import com.belvaren.massistant.animation.GirlView;
import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.AnimationService;
import com.belvaren.massistant.service.SpeechService;
import com.belvaren.massistant.service.speech.SpeechCallback;
import com.belvaren.massistant.service.speech.SpeechController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * The character with its bundled animation data, through Main as the program joins it: the idle
 * and speaking types, the notepad's transitions, the gestures with their sounds, the answer
 * animations and the alarm screen's player. What the character shows is read from its view's
 * frame: each type's placeholder frames have a colour of their own.
 */
public class CharacterTest extends PhoneTest {
	/** The types the engine broadcast as it switched to them, in order. */
	private final List<String> types = new CopyOnWriteArrayList<String>();
	/** The types whose frames the character's view showed, in order. */
	private final List<String> shown = new CopyOnWriteArrayList<String>();
	private final Map<Integer, String> typeOfColour = new HashMap<Integer, String>();
	private volatile GirlView watched;
	private volatile int rounds;
	private Thread watcher;

	@Override
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				types.add(intent.getStringExtra("com.belvaren.massistant.animation.NEW_TYPE"));
			}
		}, new IntentFilter("com.belvaren.massistant.animation.ANIMATION_TYPE_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
		readColours(app);
		super.start();
		watch(phone.main.girlView);
	}

	@Override
	public void stop() throws Exception {
		watcher.interrupt();
		super.stop();
	}

	/** The colour of each type's frames, from the frames themselves. */
	private void readColours(Context app) throws Exception {
		String list;
		try (InputStream in = app.getAssets().open("character/animationTypes.xml")) {
			list = new String(in.readAllBytes(), "UTF-8");
		}
		Matcher type = Pattern.compile("name=\"([^\"]+)\"[^>]*>\\s*<AnimationList name=\"1\" count=\"(\\d+)\"").matcher(list);
		while (type.find()) {
			for (int i = 1; i <= Integer.parseInt(type.group(2)); i++) {
				try (InputStream in = app.getAssets().open(String.format("character/%s/1/%03d.png", type.group(1), i))) {
					typeOfColour.put(middle(BitmapFactory.decodeStream(in)), type.group(1));
				}
			}
		}
	}

	private static int middle(Bitmap frame) {
		return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2) & 0xffffff;
	}

	/** Notes, from a thread of its own, each type whose frame the watched view shows. */
	private void watch(GirlView view) throws Exception {
		watched = view;
		for (int round = rounds; watcher != null && rounds < round + 2; ) {
			Thread.sleep(1); // a round begun on the view before is over
		}
		if (watcher != null) {
			return;
		}
		final Field frame = GirlView.class.getDeclaredField("bitmap");
		frame.setAccessible(true);
		watcher = new Thread(() -> {
			try {
				while (true) {
					GirlView seen = watched;
					String type = null;
					synchronized (seen) { // GirlView.setBitmap's lock: a frame is not recycled while read
						Bitmap bitmap = (Bitmap) frame.get(seen);
						if (bitmap != null && !bitmap.isRecycled()) {
							type = typeOfColour.get(middle(bitmap));
						}
					}
					if (type != null && !type.equals(last(shown))) {
						shown.add(type);
					}
					rounds++;
					Thread.sleep(1);
				}
			} catch (InterruptedException | IllegalAccessException e) {
				// the test is over
			}
		});
		watcher.setDaemon(true);
		watcher.start();
	}

	private void clear() {
		types.clear();
		shown.clear();
	}

	private String last(List<String> list) {
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** A voice that speaks until the test says it is done. */
	static final class Voice implements SpeechController {
		final List<String> said = new CopyOnWriteArrayList<String>();

		@Override
		public void speak(String text, String utteranceId) {
			said.add(text);
		}

		@Override
		public void init() {
		}

		@Override
		public void release() {
		}

		@Override
		public void setCallback(SpeechCallback callback) {
		}
	}

	@Test
	public void idlesThenSpeaksWithTheSpeakingTypeAndGoesBack() throws Exception {
		phone.settle(Duration.ofSeconds(1));
		assertEquals("wait", last(types)); // after the greeting's phrase it idles
		assertTrue(shown.contains("wait"));

		// speech on, with a voice that speaks until the test ends it, as the speech callbacks do
		SpeechService speech = (SpeechService) phone.service.get().getService("speech");
		PreferenceStore.getInstance(phone.app).putBoolean("ttsEnabled", true);
		Voice voice = new Voice();
		Field engine = SpeechService.class.getDeclaredField("engine");
		engine.setAccessible(true);
		engine.set(speech, voice);
		StandIn.loadScript(phone.service.get(), "character", 1);
		clear();
		open("character", "SAY"); // Animation="talk, wait"
		assertEquals(Arrays.asList("I am saying this."), voice.said);
		phone.settle(Duration.ofSeconds(1));
		assertEquals(Arrays.asList("talk"), types); // it goes on talking while the phrase is spoken
		assertEquals("talk", last(shown));

		speech.onSpeechDone(null);
		phone.settle(Duration.ofSeconds(1));
		assertEquals(Arrays.asList("talk", "wait"), types);
		assertEquals("wait", last(shown));
	}

	@Test
	public void notepadStatesPlayTheNotepadTransitions() throws Exception {
		StandIn.loadScript(phone.service.get(), "character", 1);
		clear();
		phone.main.findViewById(R.id.btn_notepad).performClick(); // the Notepad hides Main
		phone.settle(Duration.ofSeconds(2));
		assertNotNull(phone.notepadController);
		// as a Notepad row opens its dialog, Animation="notepad_wait"; the Notepad's going in and
		// Main's coming back may reach the engine before or after the state's own type
		open("character", "NOTE");
		for (int i = 0; i < 10 && !shown.contains("notepad_wait"); i++) { // tapped once it shows
			phone.settle(Duration.ofSeconds(1));
		}
		assertTrue(types.toString(), types.containsAll(Arrays.asList("notepad_in", "notepad_wait")));
		phone.tap(1); // to REST, Animation="wait"
		assertEquals("character.REST", model());
		assertEquals(Arrays.asList("notepad_in", "notepad_wait", "notepad_out", "wait"),
				types.subList(types.indexOf("notepad_in"), types.size())); // after a wait still playing
		assertTrue(shown.toString(), shown.containsAll(types));
	}

	/** The sounds played so far by the bundled set's sound pool. */
	private int soundsPlayed() throws Exception {
		AnimationService animations = (AnimationService) phone.service.get().getService("animations");
		AnimationLibrary library = animations.getLibrary();
		Field helper = library.getSource().getClass().getDeclaredField("helper");
		helper.setAccessible(true);
		Object sounds = helper.get(library.getSource());
		Field pool = sounds.getClass().getDeclaredField("soundPool");
		pool.setAccessible(true);
		Object shadow = Shadow.extract((SoundPool) pool.get(sounds));
		Field played = shadow.getClass().getDeclaredField("playedSounds");
		played.setAccessible(true);
		return ((List<?>) played.get(shadow)).size();
	}

	@Test
	public void gesturesPlayTheirAnimationsAndSounds() throws Exception {
		String[][] gestures = { { "", "touch" }, { "tickle", "tickle" }, { "rotate", "rotate" }, { "rotate cancel", "rotate" },
				{ "left", "38", "swipe_left_alt" }, { "right", "41", "swipe_right_alt" }, { "down", "36" } };
		for (String[] gesture : gestures) {
			clear();
			int sounds = soundsPlayed();
			phone.touchCharacter(gesture[0]);
			String played = null; // the gesture's type (a swipe picks one of its sequences)
			for (String type : Arrays.asList(gesture).subList(1, gesture.length)) {
				played = types.contains(type) ? type : played;
			}
			assertNotNull(gesture[0] + ": " + types, played);
			assertTrue(gesture[0] + ": " + shown, shown.contains(played));
			assertEquals(gesture[0] + ": " + types, "wait", last(types));
			assertEquals(gesture[0], sounds + 1, soundsPlayed());
		}
	}

	private String previousAnswer() {
		return ((TextView) phone.main.historyVisible.findViewById(R.id.previousAnswer)).getText().toString();
	}

	private void answer(int button) {
		phone.main.getReactionPanel().findViewById(button).performClick();
		phone.settle(Duration.ofSeconds(2));
	}

	@Test
	public void eachAnswerFliesIntoThePreviousAnswer() throws Exception {
		StandIn.loadScript(phone.service.get(), "character", 1);
		open("character", "PICK");
		phone.reactions().get(1).performClick(); // select
		phone.settle(Duration.ofSeconds(2));
		assertEquals("Blue", previousAnswer());
		((EditText) phone.main.getReactionPanel().findViewById(R.id.editText)).setText("green");
		answer(R.id.ok_button); // text
		assertEquals("green", previousAnswer());
		((EditText) phone.main.getReactionPanel().findViewById(R.id.editText1)).setText("one");
		((EditText) phone.main.getReactionPanel().findViewById(R.id.editText2)).setText("two");
		answer(R.id.ok_button); // two texts
		assertEquals("one", previousAnswer());
		answer(R.id.Button01); // date, as the picker shows it
		assertTrue(previousAnswer(), previousAnswer().matches("\\d{1,2} [A-Z][a-z]+ \\d{4}"));
		answer(R.id.okButton); // time
		assertTrue(previousAnswer(), previousAnswer().matches("\\d\\d:\\d\\d( [AP]M)?"));
		assertEquals("character.DONE", phone.main.stateMachine.getModelName() + "." + phone.main.currentConfig.getName());
	}

	@Test
	public void alarmScreenPlaysTheAlarmAnimation() throws Exception {
		ActivityController<AlarmActivity> alarm = Robolectric.buildActivity(AlarmActivity.class,
				new Intent(phone.app, AlarmActivity.class).putExtra("alarmPushName", "alarm")).setup();
		watch(alarm.get().characterView);
		clear();
		phone.settle(Duration.ofSeconds(2));
		assertNotNull(alarm.get().animationPlayer);
		assertTrue(alarm.get().characterView.getHeight() > 0);
		assertEquals(Arrays.asList("alarm_start", "alarm"), shown.subList(0, 2)); // the player goes round them
		alarm.pause().stop().destroy();
	}
}
