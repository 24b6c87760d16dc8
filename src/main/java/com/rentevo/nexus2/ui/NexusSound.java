package com.rentevo.nexus2.ui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * The game's sound: one background music piece at a time (MediaPlayer) and the effects
 * raw/s_0..s_72 (SoundPool), plus vibration.
 */
public class NexusSound {

	private static final int SFX_COUNT = 73;
	private static final int SFX_MAX_STREAMS = 8;

	private static Context context;
	private static MediaPlayer bgmPlayer;
	private static SoundPool soundPool;
	// SoundPool sound id of effect n
	private static int[] sfxSoundIds;
	private static float volume = 1.0f;

	/**
	 * Keeps the application context and loads every effect into the pool.
	 */
	public static void initialize(Context ctx) {
		// The application context is kept, so this static field does not hold an activity.
		context = ctx.getApplicationContext();

		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		// At most 8 effects play at the same time.
		soundPool = new SoundPool.Builder().setMaxStreams(SFX_MAX_STREAMS).setAudioAttributes(attributes).build();

		// The ids of s_n are not in the order of n, so each one is looked up by name.
		sfxSoundIds = new int[SFX_COUNT];
		for (int n = 0; n < SFX_COUNT; n++) {
			int resId = context.getResources().getIdentifier("s_" + n, "raw", context.getPackageName());
			sfxSoundIds[n] = soundPool.load(context, resId, 1);
		}
	}

	/**
	 * @param level 0..10
	 */
	public static void setVolume(int level) {
		// Level 5 gives 0.5. Music changes now; effects take the volume when they are next played.
		volume = level / 10f;

		if (bgmPlayer != null) {
			bgmPlayer.setVolume(volume, volume);
		}
	}

	/**
	 * Background music: replaces the piece that is playing.
	 */
	public static void playSound(int rawId, boolean loop) {
		stopBGMSound();

		bgmPlayer = MediaPlayer.create(context, rawId);
		bgmPlayer.setLooping(loop);
		bgmPlayer.setVolume(volume, volume);
		bgmPlayer.start();
	}

	public static void playSFXSound(int n) {
		// n must be 0..72.
		soundPool.play(sfxSoundIds[n], volume, volume, 1, 0, 1.0f);
	}

	public static void stopBGMSound() {
		if (bgmPlayer != null) {
			bgmPlayer.stop();
			// The player is released, so each piece gets a new one.
			bgmPlayer.release();
			bgmPlayer = null;
		}
	}

	public static boolean isBGMPlaying() {
		return bgmPlayer != null && bgmPlayer.isPlaying();
	}

	public static void stopAllSound() {
		stopBGMSound();

		if (soundPool != null) {
			// Effects are paused, not stopped or unloaded.
			soundPool.autoPause();
		}
	}

	public static void Vibrator(int ms) {
		android.os.Vibrator vibrator = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(ms);
	}

	public static void releaseAll() {
		stopBGMSound();
		soundPool.release();
	}
}
