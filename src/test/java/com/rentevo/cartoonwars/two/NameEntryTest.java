/*
 * Tests the text and number fields the engine uses for name entry. It covers showing the keyboard,
 * sending a name with Enter, reading it back through the engine getters, and the rules that refuse
 * some names and cap their length.
 */
package com.rentevo.cartoonwars.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.R;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.ui.UIEditNumber;
import com.rentevo.nexus2.ui.UIEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NameEntryTest {

	/**
	 * Engine text getters return bytes, decoded here with the platform charset.
	 */
	private static String engineText(Class<?> cls, String name) {
		return new String((byte[]) Game.engine(cls, name));
	}

	/**
	 * Sets the text and presses Enter, as a keyboard would.
	 */
	private static void enter(UIEditText field, String text) {
		field.setText(text);
		field.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	// The shown field takes a name with Enter (event 30) and hides; number Done sends 51.
	@Test
	public void nameAndNumberEntry() {
		CartoonWars2Launcher game = Game.launch();
		UIEditText name = (UIEditText) game.findViewById(R.id.text_edit);
		JNINatives.showKeyboard();
		Game.idle();
		assertEquals(View.VISIBLE, name.getVisibility());
		enter(name, "Ab");
		// An accepted name sends event 30, and the field hides once the looper runs.
		assertTrue(Game.engineLog().contains("nativeOnEvent(30)"));
		Game.idle();
		assertEquals(View.INVISIBLE, name.getVisibility());
		assertEquals("Ab", engineText(JNINatives.class, "getInputKeyboardResult"));
		assertEquals("Ab", engineText(Natives.class, "getPlayerNameByte"));
		// clearPlayerName also empties what getInputKeyboardResult returns.
		Game.engine(Natives.class, "clearPlayerName");
		assertEquals("", engineText(JNINatives.class, "getInputKeyboardResult"));
		Natives.NexusSetText("Hero");
		assertEquals("Hero", name.getText().toString());
		((UIEditNumber) game.findViewById(R.id.number_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(Game.engineLog().contains("handleCletEvent(51, 0, 0, 0)"));
	}

	// "Gunner" and one letter are refused; letters/digits get nLengthMaxText, other text half.
	@Test
	public void nameRules() {
		UIEditText name = (UIEditText) Game.launch().findViewById(R.id.text_edit);
		enter(name, "Gunner");
		enter(name, "A");
		assertFalse(Game.engineLog().contains("nativeOnEvent(30)"));
		// With a limit of 4, letters and digits may use all 4 characters but other text only half,
		// 2. So "ab12cd" is kept as "ab12" and "가나다" as "가나".
		Natives.NexusSetMaxLengthTextInput(4);
		name.setText("ab12");
		name.onEndBatchEdit();
		name.setText("ab12cd");
		assertEquals("ab12", name.getText().toString());
		name.setText("가나");
		name.onEndBatchEdit();
		name.setText("가나다");
		assertEquals("가나", name.getText().toString());
		// The limit is static, so it is set back to 18 for later tests.
		Natives.NexusSetMaxLengthTextInput(18);
	}
}
