package com.belvaren.massistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.massistant.model.PreferenceStore;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher's session on Robolectric (run by Launcher, not by surefire): starts Main, prints
 * what the screen shows and passes each line of standard input on as the user's action.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherSession {
	private Phone phone;
	private int toasts;
	private Set<String> notifications = new HashSet<String>();
	private String shown = "";

	@Test
	public void run() throws Exception {
		String api = System.getProperty("launcher.api");
		if (api == null) {
			return; // only the Launcher runs a session, after starting the server stand-in
		}
		// the app's own API host preference, kept through the first start by an unchanged app domain
		Context app = RuntimeEnvironment.getApplication();
		PreferenceStore prefs = PreferenceStore.getInstance(app);
		prefs.putString("profile_api_host", api);
		prefs.putString("app_domain", app.getString(R.string.app_domain));
		phone = new Phone().start();
		print();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			System.out.println("> " + line);
			handle(line);
			if (!line.startsWith("volume ")) { // the volume dialog hides itself 2 s after a key
				phone.settle(Duration.ofSeconds(2));
			}
			print();
		}
	}

	private void handle(String line) throws Exception {
		String[] words = line.split("\\s+", 2);
		String arg = words.length > 1 ? words[1] : "";
		Main main = phone.main;
		if (line.matches("\\d+")) {
			List<? extends View> taps = phone.notepadController != null ? phone.notepadRows() : phone.reactions();
			int n = Integer.parseInt(line);
			if (n >= 1 && n <= taps.size()) {
				taps.get(n - 1).performClick();
			} else {
				System.out.println("no reaction " + n);
			}
		} else if (words[0].equals("dock") && arg.matches("\\d+")) {
			List<TextView> entries = phone.dockEntries();
			int n = Integer.parseInt(arg);
			if (n >= 1 && n <= entries.size()) {
				((View) entries.get(n - 1).getParent()).performClick();
			} else {
				System.out.println("no dock entry " + n);
			}
		} else if (line.equals("notepad")) {
			main.findViewById(R.id.btn_notepad).performClick();
		} else if (line.equals("touch") || line.matches("swipe (left|right|down)")) {
			phone.touchCharacter(arg);
		} else if (line.equals("tickle") || line.equals("rotate")) {
			phone.touchCharacter(line);
		} else if (line.equals("notification")) {
			android.app.NotificationManager manager = (android.app.NotificationManager) phone.app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			List<Notification> all = shadowOf(manager).getAllNotifications();
			if (all.isEmpty()) {
				System.out.println("no notification");
			} else {
				all.get(all.size() - 1).contentIntent.send();
			}
		} else if (line.equals("volume button")) {
			Dialog dialog = phone.dialog();
			if (dialog instanceof VolumeDialog) {
				dialog.findViewById(R.id.volume_btn).performClick();
			} else {
				System.out.println("no volume dialog is open");
			}
		} else if (words[0].equals("menu")) {
			phone.key(KeyEvent.KEYCODE_MENU);
		} else if (words[0].equals("back")) {
			phone.key(KeyEvent.KEYCODE_BACK);
		} else if (line.equals("volume up")) {
			phone.key(KeyEvent.KEYCODE_VOLUME_UP);
		} else if (line.equals("volume down")) {
			phone.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		} else if (words[0].equals("mic")) {
			phone.mic();
		} else if (words[0].equals("say")) {
			if (!phone.say(arg)) {
				System.out.println("no speech recognizer is listening");
			}
		} else if (words[0].equals("png")) {
			View root = main.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(arg)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("wrote " + arg);
		} else {
			View field = main.findEditField();
			if (field instanceof EditText && field.isShown()) {
				((EditText) field).setText(line);
			} else {
				System.out.println("no text field is open");
			}
		}
	}

	/** Prints the phrase and the reactions when they changed, and every new toast, notification and activity. */
	private void print() {
		StringBuilder screen = new StringBuilder("says: " + phone.phrase() + "\n");
		List<TextView> reactions = phone.reactions();
		for (int i = 0; i < reactions.size(); i++) {
			screen.append("  ").append(i + 1).append(") ").append(reactions.get(i).getText()).append('\n');
		}
		View field = phone.main.findEditField();
		if (field instanceof EditText && field.isShown()) {
			screen.append("  [").append(((EditText) field).getText()).append("]\n");
		}
		List<TextView> dock = phone.dockEntries();
		for (int i = 0; i < dock.size(); i++) {
			screen.append(i == 0 ? "dock:" : "").append(" ").append(i + 1).append(") ").append(dock.get(i).getText());
		}
		screen.append(dock.isEmpty() ? "" : "\n");
		List<View> rows = phone.notepadRows();
		for (int i = 0; i < rows.size(); i++) {
			TextView title = (TextView) rows.get(i).findViewById(R.id.list_complex_title);
			TextView caption = (TextView) rows.get(i).findViewById(R.id.list_complex_caption);
			screen.append(i == 0 ? "notepad:\n" : "").append("  ").append(i + 1).append(") ")
					.append(title == null ? ((TextView) rows.get(i).findViewById(R.id.list_item_title)).getText() : title.getText())
					.append(caption == null || caption.getText().length() == 0 ? "" : ": " + caption.getText()).append('\n');
		}
		Dialog dialog = phone.dialog();
		if (dialog instanceof VolumeDialog) {
			screen.append("volume: ").append(((TextView) dialog.findViewById(R.id.level_text)).getText())
					.append(PreferenceStore.getInstance(phone.app).getBoolean("ttsEnabled", false) ? ", speech on" : ", speech off")
					.append('\n');
		} else if (dialog != null) {
			screen.append("dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
		}
		if (phone.main.isFinishing()) {
			screen.append("(Main has closed)\n");
		}
		if (!screen.toString().equals(shown)) {
			shown = screen.toString();
			System.out.print(shown);
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		android.app.NotificationManager manager = (android.app.NotificationManager) phone.app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Set<String> now = new HashSet<String>();
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			String text = n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT)
					+ (n.tickerText == null ? "" : " (" + n.tickerText + ")");
			now.add(text);
			if (!notifications.contains(text)) {
				System.out.println("notification: " + text);
			}
		}
		notifications = now;
		for (Intent started : phone.opened) {
			System.out.println("opens: " + started);
		}
		phone.opened.clear();
	}
}
