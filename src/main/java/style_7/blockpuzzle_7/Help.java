/*
 * Draws two pictures for the help screen: a row of seven sample pieces and a grid of plain tiles.
 * Both use tiles one thirtieth of the shorter screen side.
 */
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
        Piece piece1, piece2, piece3, piece4, piece5, piece6, piece7;
        Point screen;
        int tileSize;
        Bitmap tiles;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.help);

        b.a(this, false);

        resources = getResources();

        screen = BlockRenderer.getScreenSize(this);

        // On a 1080-pixel side, tiles are 36 pixels and the piece picture is 864 by 216.
        tileSize = Math.min(screen.x, screen.y) / 30;
        pieces = Bitmap.createBitmap(tileSize * 24, tileSize * 6, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(pieces);
        tiles = BlockRenderer.createTileStrip(tileSize);

        piece1 = new Piece(1);
        piece2 = new Piece(3);
        piece3 = new Piece(4);
        piece4 = new Piece(5);
        piece5 = new Piece(6);
        piece6 = new Piece(7);
        piece7 = new Piece(8);

        // Pieces sit at x = -1, 2, 6, 8, 12, 16 and 20 tiles.
        piece1.draw(canvas, tiles, -tileSize, 0, piece1.color);
        piece2.draw(canvas, tiles, 2 * tileSize, 0, piece2.color);
        piece3.draw(canvas, tiles, 6 * tileSize, 0, piece3.color);
        piece4.draw(canvas, tiles, 8 * tileSize, 0, piece4.color);
        piece5.draw(canvas, tiles, 12 * tileSize, 0, piece5.color);
        piece6.draw(canvas, tiles, 16 * tileSize, 0, piece6.color);
        piece7.draw(canvas, tiles, 20 * tileSize, 0, piece7.color);

        image = findViewById(R.id.pieces);

        image.setBackgroundDrawable(new BitmapDrawable(resources, pieces));

        // This bitmap is 7 by 6 tiles, while the loop below fills only 5 rows, so the bottom row
        // stays transparent.
        pieces = Bitmap.createBitmap(tileSize * 7, 6 * tileSize, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(pieces);

        for(int i = 0; i < 5; i++)
        {
            for(int j = 0; j < 7; j ++)
            {
                // The whole strip is drawn at each cell. Each later draw covers the previous one
                // from its own left edge onward, so every cell keeps the strip's leftmost
                // tile-wide slice, and the bitmap edge clips the rest.
                canvas.drawBitmap(tiles, j * tileSize, i * tileSize, null);
            }
        }
        image = findViewById(R.id.shape);
        image.setBackgroundDrawable(new BitmapDrawable(resources, pieces));
    }
}
