/*
 * Hosts the play screen: a full-screen BoardView with four image buttons on top that rotate or
 * flip the piece held in BoardView.selected. The buttons are static so that the static
 * showControls and hideControls can be called without a Game reference. onCreate must therefore
 * run before either of them, because both dereference those fields. showControls places the
 * buttons at the corners of a square four cells wide, anchored at the selected piece's origin, and
 * redraws their icons in that piece's colour. onClick changes the piece, then invalidates the
 * board so the change is drawn.
 */
package style_7.blockpuzzle_7;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.sound.SoundManager;

import app.graphics.BaseActivity;
import app.graphics.BlockRenderer;
import app.graphics.BoardView;
import app.graphics.ButtonDrawer;
import app.graphics.Piece;

public class Game extends BaseActivity implements View.OnClickListener
{
    public BoardView board;

    /**
     * onCreate assigns these, and each new Game replaces the previous buttons.
     */
    public static ImageButton rotateCwButton, rotateCcwButton, flipHorButton, flipVertButton;

    @Override
    public void onClick(View view)
    {
        SoundManager.playSound(SoundManager.pressButtonSoundId);

        // The ids set in onCreate are what tell the four buttons apart here.
        switch(view.getId())
        {
            case R.id.ib_rotate_cw:
                BoardView.selected.rotate();
                break;

            case R.id.ib_rotate_ccw:
                // Three calls to rotate, which the clockwise button calls once, make the
                // counter-clockwise turn.
                BoardView.selected.rotate();
                BoardView.selected.rotate();
                BoardView.selected.rotate();
                break;

            case R.id.ib_flip_hor:
                BoardView.selected.flipHorizontal();
                break;

            case R.id.ib_flip_vert:
                BoardView.selected.flipVertical();
                break;

            default:
                // An unknown id returns early and skips the redraw, although the click sound has
                // already played.
                return;
        }

        board.invalidate();
    }

    /**
     * Only flipVertButton is checked. This works because showControls and hideControls always
     * change all four buttons together.
     */
    public static void hideControls()
    {
        if(flipVertButton.getVisibility() == View.VISIBLE)
        {
            rotateCwButton.setVisibility(View.GONE);
            rotateCcwButton.setVisibility(View.GONE);
            flipVertButton.setVisibility(View.GONE);
            flipHorButton.setVisibility(View.GONE);
        }
    }

    /**
     * BoardView.selected must be non-null, since its origin and colour position and tint every
     * button.
     */
    public static void showControls(Context context)
    {
        FrameLayout.LayoutParams params;
        int size;
        Piece piece = BoardView.selected;

        size = BlockRenderer.cellSize;

        // position everything considering the selected piece

        params = (FrameLayout.LayoutParams)rotateCwButton.getLayoutParams();
        // flipHor sits at the piece origin, flipVert four cells to its right, rotateCcw four cells
        // below, and rotateCw at the diagonal corner. With origin (100, 200) and 50-pixel cells,
        // rotateCw gets margins 300 and 400.
        params.setMargins(piece.originX + 4 * size, piece.originY + 4 * size, 0, 0);
        // Assigning the params back makes the button lay out again at its new margins.
        rotateCwButton.setLayoutParams(params);

        params = (FrameLayout.LayoutParams)rotateCcwButton.getLayoutParams();
        params.setMargins(piece.originX, piece.originY + 4 * size, 0, 0);
        rotateCcwButton.setLayoutParams(params);

        params = (FrameLayout.LayoutParams)flipHorButton.getLayoutParams();
        params.setMargins(piece.originX, piece.originY, 0, 0);
        flipHorButton.setLayoutParams(params);

        params = (FrameLayout.LayoutParams)flipVertButton.getLayoutParams();
        params.setMargins(piece.originX + 4 * size, piece.originY, 0, 0);
        flipVertButton.setLayoutParams(params);

        // define correct button icons

        ButtonDrawer.drawIndexedButton(BlockRenderer.boardBitmap, rotateCwButton, "a", BoardView.selected.color);
        // Each button gets its own label string but all use the selected piece's colour, so the
        // icons follow the piece.
        ButtonDrawer.drawIndexedButton(BlockRenderer.boardBitmap, rotateCcwButton, "b", BoardView.selected.color);
        ButtonDrawer.drawIndexedButton(BlockRenderer.boardBitmap, flipHorButton, "d", BoardView.selected.color);
        ButtonDrawer.drawIndexedButton(BlockRenderer.boardBitmap, flipVertButton, "c", BoardView.selected.color);

        // display the buttons

        rotateCwButton.setVisibility(View.VISIBLE);
        rotateCcwButton.setVisibility(View.VISIBLE);
        flipVertButton.setVisibility(View.VISIBLE);
        flipHorButton.setVisibility(View.VISIBLE);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        FrameLayout.LayoutParams boardparams, rotateCwParams, rotateCcwParams, flipHorParams, flipVertParams;
        FrameLayout root;

        super.onCreate(savedInstanceState);

        // initialize root panel

        root = new FrameLayout(this);
        // Giving root the fl_root id lets findViewById locate it, as it would for a layout
        // inflated from XML.
        root.setId(R.id.fl_root);
        root.setBackgroundColor(Color.BLACK);
        root.setBackgroundDrawable(getResources().getDrawable(R.drawable.background));

        // each button needs its own params, as their margins are set separately
        boardparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // With LEFT | TOP gravity, the margins count from the root's top-left corner, matching the
        // coordinate space of the piece origin used in showControls.
        rotateCwParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        rotateCcwParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        flipHorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        flipVertParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);

        rotateCwButton = new ImageButton(this);
        rotateCwButton.setId(R.id.ib_rotate_cw);
        rotateCwButton.setPadding(0, 0, 0, 0);
        rotateCwButton.setBackgroundDrawable(null);
        rotateCwButton.setOnClickListener(this);
        rotateCwButton.setSoundEffectsEnabled(false);   // we handle click sound and music ourself

        rotateCcwButton = new ImageButton(this);
        rotateCcwButton.setId(R.id.ib_rotate_ccw);
        rotateCcwButton.setPadding(0, 0, 0, 0);
        rotateCcwButton.setBackgroundDrawable(null);
        rotateCcwButton.setOnClickListener(this);
        rotateCcwButton.setSoundEffectsEnabled(false);   // we handle click sound and music ourself

        flipHorButton = new ImageButton(this);
        flipHorButton.setId(R.id.ib_flip_hor);
        flipHorButton.setPadding(0, 0, 0, 0);
        flipHorButton.setBackgroundDrawable(null);
        flipHorButton.setOnClickListener(this);
        flipHorButton.setSoundEffectsEnabled(false);   // we handle click sound and music ourself

        flipVertButton = new ImageButton(this);
        flipVertButton.setId(R.id.ib_flip_vert);
        flipVertButton.setPadding(0, 0, 0, 0);
        flipVertButton.setBackgroundDrawable(null);
        flipVertButton.setOnClickListener(this);
        flipVertButton.setSoundEffectsEnabled(false);   // we handle click sound and music ourself

        board = new BoardView(this);

        // The board is added first, so the buttons added after it are drawn above it.
        root.addView(board, boardparams);
        root.addView(rotateCwButton, rotateCwParams);
        root.addView(rotateCcwButton, rotateCcwParams);
        root.addView(flipHorButton, flipHorParams);
        root.addView(flipVertButton, flipVertParams);

        // New buttons start VISIBLE, so the check in hideControls passes and all four stay hidden
        // until showControls runs.
        hideControls();

        setContentView(root);
    }
}
