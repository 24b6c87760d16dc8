package com.rentevo.cartoonwars.two;

import com.rentevo.cartoonwars.two.global.R;
import com.rentevo.nexus2.ui.NexusSound;

/**
 * Litea java-jni sound
 * 
 */
public class GunnerSound
{

	/**
	 * play in game SFX sound
	 * 
	 * @param sndID
	 * @param vol
	 * @param isLoop
	 */
	public void playSound(int sndID, int vol, boolean isLoop) {

		// A zero volume with looping requested is read as a request to stop the background music,
		// whatever sndID is.
		if (vol == 0 && isLoop)
		{
			NexusSound.stopBGMSound();
		}
		else
		{
			switch (sndID)
			{
			case 900:
			case 901:
			case 902:
			case 903:
			case 904:
			case 905:
				// Volume is fixed at 8 for every sound; the vol argument only matters for the stop
				// check above.
				NexusSound.setVolume(8);
				// ids 900..905 map onto consecutive raw sound resources
				NexusSound.playSound(R.raw.bgm0 + sndID - 900, isLoop);
				break;
			default:
			{
				NexusSound.setVolume(8);
					// Ids outside 0..72 that are not 900..905 are ignored without any sound or
					// error.
					if (sndID >= 0 && sndID <= 72) {
						// Any failure in playing an effect is printed and swallowed, so a bad id
						// never stops the game loop.
						try {
							NexusSound.playSFXSound(sndID);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			}
				break;
			}
		}
	}

	/**
	 * all sound stop
	 */
	public void stopSound() {
		NexusSound.stopAllSound();
	}

	/**
	 * vibration
	 * 
	 * @param time
	 */
	public void vibrate(int time) {
		NexusSound.Vibrator(time);
	}

	/**
	 * stop BGM
	 */
	public void stopBGM() {
		NexusSound.stopBGMSound();
	}

	/**
	 * sound release
	 */
	public void release() {
		NexusSound.releaseAll();
	}
}
