/*
 * Builds the authors screen and checks its seven rows: a click on the row at index 3 starts
 * nothing, and a click on the row at index 4 starts an ACTION_VIEW intent for its address. The
 * other root layout must hold 31 children, the first of them with an animation set.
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

@RunWith(RobolectricTestRunner.class)
public class AuthorsTest
{
    @Test
    public void rowsWithALinkOpenItAndTheSpacerDoesNothing()
    {
        Authors authors = Robolectric.buildActivity(Authors.class).setup().get();
        ViewGroup rows = authors.findViewById(R.id.ll_root);
        assertEquals(7, rows.getChildCount());

        rows.getChildAt(3).performClick();
        // getNextStartedActivity returns null when no intent was started since the last call,
        // which shows the click did nothing.
        assertNull(shadowOf(authors).getNextStartedActivity());

        rows.getChildAt(4).performClick();
        Intent link = shadowOf(authors).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://composer.example", link.getDataString());

        ViewGroup root = authors.findViewById(R.id.fl_root);
        assertEquals(31, root.getChildCount());
        assertNotNull(root.getChildAt(0).getAnimation());
    }
}
