/*
 * Builds an animated title screen and routes its buttons. Each non-empty cell of an 11-row pattern
 * gets its own image, cut from a tile strip, which flies in from off-screen to a centred grid.
 * Five label buttons are then laid out in one row below the board. Layout sizes come from the
 * screen size: button size from the shorter side, cell size from the width. A click plays a press
 * sound, then opens a screen or a store page chosen by the view id.
 */
package style_7.blockpuzzle_7;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sound.SoundManager;

import app.graphics.BaseActivity;
import app.graphics.BlockRenderer;
import app.graphics.ButtonDrawer;
import app.graphics.BoardGenerator;

public class Main extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        final Point screen = BlockRenderer.getScreenSize(this);
        final int minResolution = Math.min(screen.x, screen.y);
        // On a 1080x1920 screen this gives 1080 / 7 = 154.
        final int buttonSize = minResolution / 7;
        
        // The board always has 11 rows, so ButtonDrawer.titleCells must hold a multiple of 11
        // entries; the width is whatever that leaves.
        final int boardWidth = ButtonDrawer.titleCells.length / 11;
        // This leaves a margin of one cell on each side. With a width of 9 and 1080 pixels, each
        // cell is 1080 / 11 = 98.
        final int cellSize = screen.x / (boardWidth + 2);
        // This centres the grid horizontally: (1080 - 882) / 2 = 99.
        final int boardX = (screen.x - (cellSize * boardWidth)) / 2;
        // The board is centred in the height left after reserving two button heights.
        final int boardY = (screen.y - (buttonSize * 2) - (cellSize * 11)) / 2;
        // The longer side is always at least half the screen diagonal, so every start point below
        // lies outside the screen.
        final int boardRadius = Math.max(screen.x, screen.y);
        
        RelativeLayout root = findViewById(R.id.root);
        // One Canvas is reused for every cell; setBitmap points it at each new cell image in turn.
        Canvas canvas = new Canvas();
        Resources res = getResources();
        Bitmap tiles = BlockRenderer.createTileStrip(cellSize);
        
        for (int y = 0; y < 11; y++) {
            for (int x = 0; x < boardWidth; x++) {
                int tileIndex = ButtonDrawer.titleCells[y * boardWidth + x];
                if (tileIndex > 0) {
                    Bitmap cellImage = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_4444);
                    canvas.setBitmap(cellImage);
                    // Tile 0 marks an empty cell and is skipped. The source spans one tile
                    // width: cellSize 40 and tileIndex 2 give Rect(80, 0, 120, 40).
                    canvas.drawBitmap(tiles, new Rect(cellSize * tileIndex, 0, cellSize * (tileIndex + 1), cellSize),
                                     new Rect(0, 0, cellSize, cellSize), null);
                    
                    ImageView cellView = new ImageView(this);
                    cellView.setBackgroundDrawable(new BitmapDrawable(res, cellImage));
                    
                    // Each cell starts off-screen at a random angle and flies to its board position
                    int angle = BoardGenerator.random.nextInt(360);
                    // Sine drives X and cosine drives Y, so angle 0 starts the cell straight below
                    // the centre.
                    int startX = screen.x / 2 + (int)(boardRadius * Math.sin(Math.toRadians(angle)));
                    int startY = screen.y / 2 + (int)(boardRadius * Math.cos(Math.toRadians(angle)));
                    cellView.setX(startX);
                    cellView.setY(startY);
                    root.addView(cellView);
                    
                    ObjectAnimator animX = ObjectAnimator.ofFloat(cellView, "x", boardX + x * cellSize);
                    ObjectAnimator animY = ObjectAnimator.ofFloat(cellView, "y", boardY + y * cellSize);
                    // The two durations are drawn separately, each from 3000 to 6999 ms. X and Y
                    // can therefore finish at different times, which bends the path.
                    animX.setDuration(BoardGenerator.random.nextInt(4000) + 3000);
                    animY.setDuration(BoardGenerator.random.nextInt(4000) + 3000);
                    
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animX, animY);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.start();
                }
            }
        }

        final int[] buttonIds = new int[] { R.id.play, R.id.options, R.id.help, R.id.info, R.id.rate };
        final String[] texts = new String[] { "T", "K", "?", "i", "*" };
        // This centres five buttons with a gap of buttonSize / 16 between them. With 154 that is
        // (1080 - 770 - 38) / 2 = 136.
        final int bx = (screen.x - 5 * buttonSize - 4 * buttonSize / 16) / 2;
        // One button height of space is left between the board and the buttons.
        final int by = boardY + cellSize * 11 + buttonSize;
        Bitmap sectors = BlockRenderer.createSplitTile(buttonSize);
        
        for (int i = 0; i < 5; i++) {
            ImageButton button = findViewById(buttonIds[i]);
            button.setX(bx + i * buttonSize + i * buttonSize / 16);
            button.setY(by);
            // texts[i] labels the button buttonIds[i], so the two arrays must keep the same order.
            ButtonDrawer.drawLabelButton(sectors, button, texts[i], true);
        }
    }
    
    public void onClick(View v) {
        
        // The sound plays before the id is checked, so it plays even for ids that open nothing.
        SoundManager.playSound(SoundManager.pressButtonSoundId);
        Intent intent;
        // Each case assigns intent, and default returns early. startActivity is therefore only
        // reached with an intent set.
        switch (v.getId()) {
        case R.id.play:
            {
                intent = new Intent(this, GameNew.class);
                break;
            }
        case R.id.options:
            {
                intent = new Intent(this, GameOptions.class);
                break;
            }
        case R.id.help:
            {
                intent = new Intent(this, Help.class);
                break;
            }
        case R.id.rate:
            {
                Uri uri;
                // The store page is chosen by a case-insensitive match on the device manufacturer,
                // with a general fallback. The package name is appended so the page shows this
                // app.
                if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
                    uri = Uri.parse("https://appgallery.cloud.huawei.com/appDetail?pkgName=" + getPackageName());
                } else if (Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG")) {
                    uri = Uri.parse("https://galaxystore.samsung.com/detail/" + getPackageName());
                } else {
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                }
                intent = new Intent(Intent.ACTION_VIEW, uri);
                break;
            }
        case R.id.info:
            {
                intent = new Intent(this, Authors.class);
                break;
            }
		default:
        	return;
        }
        startActivity(intent);
    }
}
