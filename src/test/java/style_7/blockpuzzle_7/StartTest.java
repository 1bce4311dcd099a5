/*
 * Checks what the application sets up at start: it is ApplicationMy and holds 50 levels, the last
 * needing 60 cells. It must also have a tint shader for every tile colour and a texture shader,
 * sound and music both on, a sound pool, looping music and the button font.
 */
package style_7.blockpuzzle_7;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.graphics.BlockRenderer;
import app.graphics.ButtonDrawer;
import app.graphics.PieceCounts;
import app.sound.SoundManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void startLoadsTheGame()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationMy);

        // Host empties the list before each start, so 50 shows the start filled it once.
        assertEquals(50, BlockRenderer.levels.size());
        PieceCounts last = BlockRenderer.levels.get(49);
        // The counts weighted by cell size must total 60; for example 5 pieces of each size give
        // 15 + 20 + 25.
        assertEquals(60, 3 * last.type0 + 4 * last.type1 + 5 * last.type2);
        for (int i = 0; i < BlockRenderer.tileColors.length; i++) assertNotNull(BlockRenderer.tintShaders[i]);
        assertNotNull(BlockRenderer.textureShader);

        assertTrue(GameOptions.soundEnabled && GameOptions.musicEnabled);
        assertNotNull(SoundManager.soundPool);
        assertTrue(SoundManager.music.isLooping());
        assertNotNull(ButtonDrawer.font);
    }
}
