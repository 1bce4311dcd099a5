/*
 * Checks that GameOptions.soundEnabled gates the press-button sound. Music must follow the
 * screen's pause and resume together with GameOptions.musicEnabled, as BaseActivity's onResume and
 * onPause arrange.
 */
package style_7.blockpuzzle_7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.sound.SoundManager;

@RunWith(RobolectricTestRunner.class)
public class SoundTest
{
    @Test
    public void buttonSoundPlaysOnlyWhileSoundIsOn()
    {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        GameOptions.soundEnabled = false;
        // The flag is cleared after the screen is built, so this first click runs with sound off.
        main.findViewById(R.id.help).performClick();
        assertFalse(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.press_button));

        GameOptions.soundEnabled = true;
        main.findViewById(R.id.help).performClick();
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.press_button));
    }

    @Test
    public void musicPlaysOnlyWhileOnAndInFront()
    {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        assertTrue(SoundManager.music.isPlaying());

        // Pausing pauses the player, and resuming with music off leaves it paused because onResume
        // starts it only while the flag is set.
        main.pause();
        assertFalse(SoundManager.music.isPlaying());

        GameOptions.musicEnabled = false;
        main.resume();
        assertFalse(SoundManager.music.isPlaying());
    }
}
