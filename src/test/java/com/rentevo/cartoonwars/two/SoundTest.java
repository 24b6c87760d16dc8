/*
 * Robolectric tests that drive the game's sound path through JNINatives and through the engine's
 * Natives callbacks. They then read NexusSound's private static players by reflection to see what
 * was played. Before any music plays, each test registers media info for the raw resources it
 * expects, because ShadowMediaPlayer needs known info for a data source before that source can be
 * prepared and played.
 */
package com.rentevo.cartoonwars.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.R;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.ui.NexusSound;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/**
	 * Reads a NexusSound field by name, even a private one; get takes null because the field is
	 * static.
	 */
	private static Object sound(String name) throws Exception {
		Field f = NexusSound.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static void media(Context c, int rawId) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + c.getPackageName() + "/" + rawId), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static boolean playing() {
		// Calls isBGMPlaying on JNINatives by name through Game.engine and unboxes the answer.
		return (Boolean) Game.engine(JNINatives.class, "isBGMPlaying");
	}

	// 902 loops bgm2, 5 plays s_5, stopBGM, vibrate, a delayed sound plays after its delay.
	@Test
	public void engineSoundsPlay() throws Exception {
		CartoonWars2Launcher game = Game.launch();
		media(game, R.raw.bgm2);
		media(game, R.raw.bgm3);
		JNINatives.playSound(902, true);
		// Reads the field after the call, so it holds whatever player the call left there.
		MediaPlayer bgm = (MediaPlayer) sound("bgmPlayer");
		assertEquals(R.raw.bgm2, shadowOf(bgm).getSourceResId());
		assertTrue(bgm.isLooping() && playing());
		JNINatives.playSound(5, false);
		assertTrue(shadowOf((SoundPool) sound("soundPool")).wasResourcePlayed(R.raw.s_5));
		JNINatives.stopBGM();
		assertFalse(playing());
		JNINatives.vibrate(30);
		assertEquals(30, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		JNINatives.playDelaySound(903, false, 500);
		// Moves the main looper on 499 ms, one short of the 500 ms delay, so the delayed music
		// must not have started yet. The next 1 ms reaches the delay exactly.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertFalse(playing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		// Reads bgmPlayer again, because the delayed play may have put a new player in the field.
		assertEquals(R.raw.bgm3, shadowOf((MediaPlayer) sound("bgmPlayer")).getSourceResId());
	}

	// 899 and 906 play nothing; volume 0 plays an effect, with loop it stops the music instead.
	@Test
	public void idAndVolumeRules() throws Exception {
		// The launched activity is used only as the Context for the bgm0 media info.
		media(Game.launch(), R.raw.bgm0);
		JNINatives.playSound(900, true);
		JNINatives.playSound(899, false);
		JNINatives.playSound(906, false);
		assertTrue(playing());
		ShadowSoundPool pool = shadowOf((SoundPool) sound("soundPool"));
		// Reaches OnSoundPlay by name through Game.engine, with sound id, volume 0 and the loop
		// flag in that order.
		Game.engine(Natives.class, "OnSoundPlay", 5, 0, false);
		assertTrue(pool.wasResourcePlayed(R.raw.s_5));
		Game.engine(Natives.class, "OnSoundPlay", 7, 0, true);
		assertFalse(playing() || pool.wasResourcePlayed(R.raw.s_7));
	}
}
