/*
 * Builds the main screen and checks several things. The root must hold one child per non-zero
 * entry of ButtonDrawer.titleCells plus 5 more. The play, options, help and info buttons must each
 * start their screen, and the rate button must start an ACTION_VIEW intent whose address ends with
 * the package name. The button sound must have been played.
 */
package style_7.blockpuzzle_7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.graphics.ButtonDrawer;
import app.sound.SoundManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
    @Test
    public void buttonsOpenTheirScreens()
    {
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        int cells = 0;
        // Title cells holding 0 are empty and add no view.
        for (int type : ButtonDrawer.titleCells) if (type > 0) cells++;
        assertEquals(cells + 5, ((ViewGroup) main.findViewById(R.id.root)).getChildCount());

        int[] ids = {R.id.play, R.id.options, R.id.help, R.id.info};
        Class<?>[] screens = {GameNew.class, GameOptions.class, Help.class, Authors.class};
        for (int i = 0; i < ids.length; i++)
        {
            // Each getNextStartedActivity call takes the intent just started off the queue, so
            // each pass sees only its own button's screen.
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        main.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getData().toString().endsWith("=style_7.blockpuzzle_7"));

        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.press_button));
    }
}
