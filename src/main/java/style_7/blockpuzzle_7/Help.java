package style_7.blockpuzzle_7;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import f.b.a.c.e.n.b;

import app.graphics.BaseActivity;
import app.graphics.BlockRenderer;
import app.graphics.Piece;

public class Help extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ImageView image;
        Resources resources;
        Bitmap pieces;
        Canvas canvas;
        Piece factor1, factor2, factor3, factor4, factor5, factor6, factor7;
        Point screen;
        int tileSize, padding;
        Bitmap tiles;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.help);

        b.a(this, false);

        resources = getResources();

        screen = BlockRenderer.getScreenSize(this);

        // On a 720 px-wide screen tiles are 24 px, and the strip is 576 x 144 (24 x 6 tiles).
        tileSize = Math.min(screen.x, screen.y) / 30;
        padding = tileSize * 6;
        pieces = Bitmap.createBitmap(tileSize * 24, padding, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(pieces);
        tiles = BlockRenderer.createTileStrip(tileSize);

        factor1 = new Piece(1);
        factor2 = new Piece(3);
        factor3 = new Piece(4);
        factor4 = new Piece(5);
        factor5 = new Piece(6);
        factor6 = new Piece(7);
        factor7 = new Piece(8);

        // Pieces sit at x = -1, 2, 6, 8, 12, 16 and 20 tiles; padding equals 6 tiles.
        factor1.draw(canvas, tiles, -tileSize, 0, factor1.color);
        factor2.draw(canvas, tiles, 2 * tileSize, 0, factor2.color);
        factor3.draw(canvas, tiles, padding, 0, factor3.color);
        factor4.draw(canvas, tiles, 8 * tileSize, 0, factor4.color);
        factor5.draw(canvas, tiles, 12 * tileSize, 0, factor5.color);
        factor6.draw(canvas, tiles, 16 * tileSize, 0, factor6.color);
        factor7.draw(canvas, tiles, 20 * tileSize, 0, factor7.color);

        image = findViewById(R.id.pieces);

        image.setBackgroundDrawable(new BitmapDrawable(resources, pieces));

        // The bitmap is 6 tiles high but only 5 rows are drawn, so the bottom row stays
        // transparent.
        pieces = Bitmap.createBitmap(tileSize * 7, 6 * tileSize, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(pieces);

        for(int i = 0; i < 5; i++)
        {
            for(int j = 0; j < 7; j ++)
            {
                // Each call draws the whole strip, and the next column overdraws all but its first
                // tile, so every cell ends up showing tile 0 of the strip.
                canvas.drawBitmap(tiles, j * tileSize, i * tileSize, null);
            }
        }
        image = findViewById(R.id.shape);
        image.setBackgroundDrawable(new BitmapDrawable(resources, pieces));
    }
}
