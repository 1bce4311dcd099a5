/*
 * Sets the highest completed level to 2, then checks the level buttons, whose ids are 1000 plus
 * the level. Exactly 50 exist, and only levels up to 2 are enabled. Pressing one generates that
 * level and opens Game. Continue starts disabled and becomes enabled once the screen comes back to
 * the front, and it reopens the same level.
 */
package style_7.blockpuzzle_7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.graphics.BlockRenderer;
import app.graphics.BoardGenerator;
import app.graphics.Piece;

@RunWith(RobolectricTestRunner.class)
public class GameNewTest
{
    @Test
    public void levelButtonGeneratesTheLevelAndContinueReturnsToIt()
    {
        GameOptions.maxLevelCompleted = 2;
        // Static state outlives a single test, so the flag is reset before the screen is built.
        BlockRenderer.loaded = false;
        ActivityController<GameNew> controller = Robolectric.buildActivity(GameNew.class).setup();
        GameNew screen = controller.get();

        assertFalse(screen.findViewById(R.id.continue_).isEnabled());
        for (int i = 0; i < 50; i++) assertEquals(i <= 2, screen.findViewById(1000 + i).isEnabled());
        assertNull(screen.findViewById(1050));

        screen.findViewById(1002).performClick();
        assertEquals(Game.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, BlockRenderer.level);
        int cells = 0;
        for (Piece piece : BoardGenerator.pieces) cells += piece.type;
        // Level 2 must come to 8 cells across all its pieces, whatever their mix of sizes, which
        // shows the button's level reached BoardGenerator.
        assertEquals(8, cells);

        // Pausing and resuming runs onResume again, where continue is expected to see the level
        // generated by the click.
        controller.pause().resume();
        assertTrue(screen.findViewById(R.id.continue_).isEnabled());
        screen.findViewById(R.id.continue_).performClick();
        assertEquals(Game.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, BlockRenderer.level);
    }
}
