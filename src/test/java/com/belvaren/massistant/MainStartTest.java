package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.belvaren.massistant.animation.GirlView;
import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: Main with its service, up to the "hello" dialog's first phrase and
 * reactions, and a tap on a reaction that moves the dialogue on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

	@Test
	public void startShowsHelloAndTapMovesOn() throws Exception {
		StandIn.newProcess(); // a fresh install: the preferences are read for the first time
		Phone phone = new Phone().start();
		Main main = phone.main;

		assertTrue(phone.service.get().isStarted());
		assertNotNull(PreferenceStore.getInstance(phone.app).getString("USER_ID", null));
		assertFalse(main.isFinishing()); // the character loaded
		assertEquals("hello", main.stateMachine.getModelName());
		assertEquals("IDLE", main.stateMachine.getCurrentId());
		assertFalse(phone.phrase() == null || phone.phrase().isEmpty());
		TextView shown = (TextView) main.historyVisible.findViewById(R.id.invisibleTextView);
		assertEquals(phone.phrase(), shown.getText().toString());
		assertEquals(View.VISIBLE, main.girlView.getVisibility());
		Field frame = GirlView.class.getDeclaredField("bitmap"); // the character's shown frame
		frame.setAccessible(true);
		assertNotNull(frame.get(main.girlView));
		assertEquals(View.VISIBLE, main.bottomButtons.getVisibility());
		List<TextView> reactions = phone.reactions();
		assertFalse(reactions.isEmpty());
		assertTrue(reactions.get(0).isShown());
		assertFalse(reactions.get(0).getText().toString().isEmpty());

		phone.tap(1);
		assertNotEquals("IDLE", main.stateMachine.getCurrentId());
	}
}
