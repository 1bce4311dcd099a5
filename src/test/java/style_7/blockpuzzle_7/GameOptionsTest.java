/*
 * Checks the options screen. Both toggles start on, with music playing. A click on each hides its
 * marker, stops the music and stores false under the keys "sound" and "music" in
 * BlockRenderer.prefs. Running the application's onCreate again reads those values back into the
 * static flags, and turning music on again shows its marker and restarts the music.
 */
package style_7.blockpuzzle_7;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.graphics.BlockRenderer;
import app.sound.SoundManager;

@RunWith(RobolectricTestRunner.class)
public class GameOptionsTest
{
    @Test
    public void togglesShowTheirStateAndAreReadBackAtTheNextStart()
    {
        GameOptions options = Robolectric.buildActivity(GameOptions.class).setup().get();
        assertEquals(View.VISIBLE, options.findViewById(R.id.sound_marker).getVisibility());
        assertTrue(SoundManager.music.isPlaying());

        options.findViewById(R.id.sound).performClick();
        options.findViewById(R.id.music).performClick();
        assertEquals(View.INVISIBLE, options.findViewById(R.id.sound_marker).getVisibility());
        assertEquals(View.INVISIBLE, options.findViewById(R.id.music_marker).getVisibility());
        assertFalse(SoundManager.music.isPlaying());
        assertFalse(BlockRenderer.prefs.getBoolean("sound", true));
        assertFalse(BlockRenderer.prefs.getBoolean("music", true));

        // Both flags are forced to true first, so the next assertion can pass only if onCreate
        // overwrote them from the stored preferences.
        GameOptions.soundEnabled = GameOptions.musicEnabled = true;
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(GameOptions.soundEnabled || GameOptions.musicEnabled);

        options.findViewById(R.id.music).performClick();
        assertEquals(View.VISIBLE, options.findViewById(R.id.music_marker).getVisibility());
        assertTrue(SoundManager.music.isPlaying());
    }
}
