/*
 * Plays real levels through touch events sent to game.board. open generates a level, starts Game,
 * runs the main looper and then lets solve find, by backtracking, a flip, a turn count and a board
 * cell for every piece on the 10 by 10 board, kept in plan. win replays that plan with taps, the
 * control buttons and drags. The tests check that a win records progress and plays its sounds,
 * that the last level shows a toast, that pieces drop only on free cells and can be picked up
 * again, and how the turn and flip controls act.
 */
package style_7.blockpuzzle_7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.graphics.BlockRenderer;
import app.graphics.BoardGenerator;
import app.graphics.BoardView;
import app.graphics.Piece;
import app.sound.SoundManager;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
    private Game game;

    // for each piece: flips, quarter turns, and the board cell of its grid's top-left
    private final Map<Piece, int[]> plan = new HashMap<>();

    private void open(int board, int level)
    {
        // board picks the piece counts from BlockRenderer.levels while level is set separately, so
        // a small board can stand for the last level, as open(0, 49) does.
        BoardGenerator.generate(BlockRenderer.levels.get(board));
        BlockRenderer.level = level;
        BlockRenderer.loaded = true;
        game = Robolectric.buildActivity(Game.class).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // solve writes into the copy, so BoardGenerator.cells, where a non-zero value marks a cell
        // to fill, stays as generated.
        int[] free = BoardGenerator.cells.clone();
        assertTrue(solve(new ArrayList<>(BoardGenerator.pieces), 0, free));
    }

    private boolean solve(List<Piece> pieces, int k, int[] free)
    {
        // Depth-first over the pieces in list order. Piece k tries both sides, four turns and
        // every grid origin from -4 to 9 on each axis, so that shapes sitting low or right in
        // their 5 by 5 grid can still reach row and column 0.
        if (k == pieces.size()) return true;
        Piece piece = pieces.get(k);
        boolean found = false;
        for (int f = 0; f < 2; f++)
        {
            for (int r = 0; r < 4; r++)
            {
                // found stops only the position loops. The turn and flip loops keep running, so
                // after a success each piece still gets 4 turns per side and 2 flips, which brings
                // it back to its start. The stored f and r therefore count the flip, then the
                // turns, from the piece's original cells.
                for (int top = -4; top < 10 && !found; top++)
                {
                    for (int left = -4; left < 10 && !found; left++)
                    {
                        if (!cover(piece, free, left, top, 0)) continue;
                        // When the rest cannot be placed, the cells are refilled with 1, a
                        // non-zero value, which makes them free again for cover.
                        found = solve(pieces, k + 1, free);
                        if (found) plan.put(piece, new int[] {f, r, left, top});
                        else cover(piece, free, left, top, 1);
                    }
                }
                piece.rotate();
            }
            piece.flipHorizontal();
        }
        return found;
    }

    // sets the piece's cells to value when all of them are on cells that hold the other value
    private static boolean cover(Piece piece, int[] board, int left, int top, int value)
    {
        for (int i = 0; i < 25; i++)
        {
            int x = left + i % 5, y = top + i / 5;
            // A cell off the 10 by 10 board or already equal to value fails the whole piece before
            // anything is written, so a refused call leaves board as it was. Value 0 places the
            // piece on free cells; value 1 lifts it from occupied ones.
            if (piece.cells[i] > 0 && (x < 0 || x >= 10 || y < 0 || y >= 10 || board[y * 10 + x] == value)) return false;
        }
        for (int i = 0; i < 25; i++) if (piece.cells[i] > 0) board[(top + i / 5) * 10 + left + i % 5] = value;
        return true;
    }

    private void touch(int action, int x, int y)
    {
        game.board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // a pixel of the loose piece
    private int[] pixelOf(Piece piece)
    {
        int i = 0;
        while (piece.cells[i] == 0) i++;
        // The first filled cell in index order, 2 pixels inside its top-left corner, is surely
        // part of the piece, not an empty part of its grid. For origin (100, 200), cellSize 24 and
        // first cell 7, this gives (100 + 2 * 24 + 2, 200 + 24 + 2) = (150, 226).
        return new int[] {piece.originX + (i % 5) * BlockRenderer.cellSize + 2, piece.originY + (i / 5) * BlockRenderer.cellSize + 2};
    }

    private void tap(Piece piece)
    {
        int[] at = pixelOf(piece);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
    }

    // drags the loose piece so that its grid's top-left lands on board cell (left, top)
    private void drop(Piece piece, int left, int top)
    {
        int[] at = pixelOf(piece);
        // The finger moves by the distance from the piece's pixel origin to the board cell's
        // pixel, offsetX + left * cellSize, so that keeping the grab offset puts the grid's
        // top-left on that cell. With originX 40, offsetX 60, cellSize 24 and left 2, the move is
        // 60 + 48 - 40 = 68 pixels.
        int x = at[0] + BlockRenderer.offsetX + left * BlockRenderer.cellSize - piece.originX;
        int y = at[1] + BlockRenderer.offsetY + top * BlockRenderer.cellSize - piece.originY;
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    // turns each piece with the control buttons and drops it where the plan puts it
    private void win()
    {
        // HashMap order is arbitrary, which does not matter because the planned spots never
        // overlap.
        for (Piece piece : plan.keySet())
        {
            int[] move = plan.get(piece);
            // The tap selects the piece so the control buttons act on it. The flip comes before
            // the turns because solve turned each piece after flipping it.
            tap(piece);
            if (move[0] == 1) Game.flipHorButton.performClick();
            for (int r = 0; r < move[1]; r++) Game.rotateCwButton.performClick();
            drop(piece, move[2], move[3]);
            assertTrue(piece.placed);
        }
    }

    @Test
    public void levelIsWonByTurningAndDroppingItsPieces()
    {
        // Starting from nothing completed lets the record be seen rising from 0 to 1.
        GameOptions.maxLevelCompleted = 0;
        open(0, 0);
        win();

        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.drop_tile));
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.complete));
        assertEquals(1, GameOptions.maxLevelCompleted);
        assertEquals(1, BlockRenderer.prefs.getInt("level_completed_max", 0));
        assertEquals(5 + 30, ((FrameLayout) game.findViewById(R.id.fl_root)).getChildCount());
        assertNull(ShadowToast.getLatestToast());

        // After the win, a touch anywhere, here at the view's corner, finishes the screen.
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void lastLevelShowsTheGameCompleteToast()
    {
        // Board 0 is generated while the level number is 49, the last of the 50, so a quick win
        // reaches the end-of-game branch.
        open(0, 49);
        win();
        assertEquals(game.getString(R.string.game_comlete), ShadowToast.getTextOfLatestToast());
        assertEquals(49, GameOptions.maxLevelCompleted);
    }

    @Test
    public void pieceIsPlacedOnlyOnFreeBoardCells()
    {
        // A fixed seed makes the generated board and the pieces' random turns the same on every
        // run, so the search below meets the same spots each time.
        BoardGenerator.random.setSeed(3);
        open(0, 0);
        Piece first = BoardGenerator.pieces.get(0), second = BoardGenerator.pieces.get(1);

        // Aiming the grid's top-left at (-4, -4) leaves the piece off the board. It stays loose,
        // takes the dropped pixel position, offsetX - 4 * cellSize, as its origin, and plays the
        // drop-on-screen sound.
        drop(second, -4, -4);
        assertFalse(second.placed);
        assertEquals(BlockRenderer.offsetX - 4 * BlockRenderer.cellSize, second.originX);
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.drop_on_screen));

        // The first piece is turned directly, without the buttons, into its planned orientation;
        // plan holds it because open solved the level.
        int[] move = plan.get(first);
        if (move[0] == 1) first.flipHorizontal();
        for (int r = 0; r < move[1]; r++) first.rotate();
        drop(first, move[2], move[3]);
        assertTrue(first.placed);

        // board cells that the first piece now takes
        int[] free = BoardGenerator.cells.clone();
        // Covering with 0 takes the first piece's cells out of the free copy, matching what the
        // board now holds.
        cover(first, free, move[2], move[3], 0);
        boolean tried = false;
        for (int turn = 0; turn < 4 && !tried; turn++, second.rotate())
        {
            for (int left = -4; left < 10 && !tried; left++)
            {
                for (int top = -4; top < 10 && !tried; top++)
                {
                    // A spot qualifies when the second piece would fit the empty generated board
                    // but not once the first piece lies there, so it overlaps the first piece and
                    // the drop must be refused.
                    if (!cover(second, BoardGenerator.cells.clone(), left, top, 0) || cover(second, free.clone(), left, top, 0)) continue;
                    drop(second, left, top);
                    assertFalse(second.placed);
                    tried = true;
                }
            }
        }
        assertTrue(tried);

        // a placed piece is picked up again
        int i = 0;
        while (first.cells[i] == 0) i++;
        // The touch is 2 pixels inside the placed piece's first filled cell, computed from the
        // board offset and its planned cell; pressing there must lift the piece and make it
        // BoardView.selected.
        touch(MotionEvent.ACTION_DOWN, BlockRenderer.offsetX + (move[2] + i % 5) * BlockRenderer.cellSize + 2,
                BlockRenderer.offsetY + (move[3] + i / 5) * BlockRenderer.cellSize + 2);
        assertFalse(first.placed);
        assertSame(first, BoardView.selected);
    }

    @Test
    public void tapShowsControlsThatTurnAndFlipThePiece()
    {
        open(0, 0);
        Piece piece = BoardGenerator.pieces.get(0);
        tap(piece);
        assertEquals(View.VISIBLE, Game.rotateCwButton.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) Game.rotateCwButton.getLayoutParams();
        // The rotate-clockwise button is placed at the grid's last column, four cells right of the
        // piece's origin.
        assertEquals(piece.originX + 4 * BlockRenderer.cellSize, params.leftMargin);

        int[] cells = piece.cells.clone();
        Game.rotateCwButton.performClick();
        assertFalse(java.util.Arrays.equals(cells, piece.cells));
        Game.rotateCcwButton.performClick();
        assertArrayEquals(cells, piece.cells);
        Game.flipHorButton.performClick();
        Game.flipVertButton.performClick();
        // A horizontal and a vertical flip together equal a half turn, so two more clockwise turns
        // complete a full turn and the cells come back.
        Game.rotateCwButton.performClick();
        Game.rotateCwButton.performClick();
        assertArrayEquals(cells, piece.cells);

        // A touch on the board away from the piece hides the controls with GONE.
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(View.GONE, Game.rotateCwButton.getVisibility());
    }
}
