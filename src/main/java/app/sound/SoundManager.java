package app.sound;

import android.media.MediaPlayer;
import android.media.SoundPool;

import style_7.blockpuzzle_7.GameOptions;

/**
 * The game's sounds and music, loaded by BlockRenderer.loadResources.
 */
public class SoundManager {

	public static SoundPool soundPool;

	public static int dropTileSoundId, pressButtonSoundId, dropOnScreenSoundId, completeSoundId;

	public static MediaPlayer music;

	// plays a loaded sound while sound is on in the options
	public static void playSound(int soundId) {
		if (GameOptions.soundEnabled) soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
}
