/*
 * Builds the help screen with native graphics and reads pixels from the bitmaps set as backgrounds
 * of two of its views. A pixel value of 0 is fully transparent, so a non-zero value shows that
 * something was drawn there.
 */
package style_7.blockpuzzle_7;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest
{
    @Test
    public void piecesAndBoardAreDrawn()
    {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        // 24 px tiles on a 720 px wide screen
        Bitmap pieces = ((BitmapDrawable) help.findViewById(R.id.pieces).getBackground()).getBitmap();
        // The strip is 24 tiles wide, and (12, 2 * 24 + 12) is the centre of the cell in the first
        // column, third row.
        assertEquals(24 * 24, pieces.getWidth());
        assertNotEquals(0, pieces.getPixel(12, 2 * 24 + 12));
        assertEquals(0, pieces.getPixel(12, 12));

        Bitmap shape = ((BitmapDrawable) help.findViewById(R.id.shape).getBackground()).getBitmap();
        // Cell (6, 4) of the shape image must be drawn and cell (0, 5) left empty, each sampled at
        // its centre.
        assertNotEquals(0, shape.getPixel(6 * 24 + 12, 4 * 24 + 12));
        assertEquals(0, shape.getPixel(12, 5 * 24 + 12));
    }
}
