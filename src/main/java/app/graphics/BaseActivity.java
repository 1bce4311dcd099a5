package app.graphics;

import android.app.Activity;

import app.sound.SoundManager;
import style_7.blockpuzzle_7.GameOptions;

/**
 * Every screen of the game: the music plays while music is on and a screen is in front.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		if (GameOptions.musicEnabled) SoundManager.music.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (SoundManager.music.isPlaying()) SoundManager.music.pause();
	}
}
