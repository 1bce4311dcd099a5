/*
 * Builds the credits screen. It shows a column of full-width rows, each drawn from a tile strip
 * with a line of text, and a tap opens the row's URL. Behind the rows, 30 randomly chosen and
 * coloured pieces drift across the screen without end. onCreate renders a strip at 1/16 of the
 * shorter screen side for the rows and a second one at 1/24 for the drifting pieces.
 * addCreditButton paints a released and a pressed image for each row and stores the URL in the
 * button's tag. onClick reads that tag back, so a row with an empty tag does nothing when tapped.
 */
package style_7.blockpuzzle_7;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.sound.SoundManager;

import java.util.Random;

import app.graphics.BaseActivity;
import app.graphics.BlockRenderer;
import app.graphics.ButtonDrawer;
import app.graphics.Piece;

public class Authors extends BaseActivity implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        // The tag is the URL that addCreditButton stored. The spacer row has an empty tag, so it
        // plays no sound and launches nothing.
        if(view.getTag().toString().length() > 0)
        {
            SoundManager.playSound(SoundManager.pressButtonSoundId);

            // ACTION_VIEW with a parsed URI lets the system choose an app that can open the link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(view.getTag().toString())));
        }
    }

    /**
     * Builds one credit row 15 tiles wide: the released image repeats tile "color" of the strip
     * and the pressed image repeats tile Piece.colorCount + 1. Tile k of the strip spans x = k*h to
     * (k+1)*h, where h is the strip height, so "color" must be a tile index that exists in the
     * strip.
     */
    public void addCreditButton(Bitmap tiles, String text, String url, int color)
    {
        ImageButton button;
        LinearLayout root;
        LinearLayout.LayoutParams params;
        Resources resources;
        Bitmap release, press;
        Canvas canvas;
        int textHeight;
        Paint paint;
        int background;

        root = findViewById(R.id.ll_root);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        button = new ImageButton(this);
        button.setPadding(3, 3, 3, 3);
        // Removing the default background leaves only the two drawn images visible, without the
        // platform button frame around them.
        button.setBackgroundDrawable(null);
        button.setOnClickListener(this);
        button.setTag(url);
        button.setSoundEffectsEnabled(false);   // we handle click sound and music ourself

        resources = getResources();

        // The strip height serves as both the tile side and the row height. With a 60-pixel strip,
        // each row image is 900 by 60 pixels.
        textHeight = tiles.getHeight();

        background = Piece.colorCount + 1;

        release = Bitmap.createBitmap(textHeight * 15, textHeight, Bitmap.Config.ARGB_8888);
        press = Bitmap.createBitmap(textHeight * 15, textHeight, Bitmap.Config.ARGB_8888);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text is two thirds of the row height, so a 60-pixel row gets 40-pixel text.
        paint.setTextSize(textHeight * 2 / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        // One Canvas is pointed at each bitmap in turn with setBitmap, rather than keeping one
        // canvas per bitmap.
        canvas = new Canvas();

        for(int i = 0; i < 15; i ++)
        {
            canvas.setBitmap(release);
            // The source rectangle picks tile "color" from the strip and copies it into slot i.
            // For color 1 and h = 60, it reads x 60 to 120 and writes to x 60*i to 60*(i+1).
            canvas.drawBitmap(tiles, new Rect(color * textHeight, 0, (color + 1) * textHeight, textHeight), new Rect(i * textHeight, 0, (i + 1) * textHeight, textHeight), null);

            canvas.setBitmap(press);
            // Every pressed image repeats the same background tile, so all rows look alike while
            // held down.
            canvas.drawBitmap(tiles, new Rect(background * textHeight, 0, (background + 1) * textHeight, textHeight), new Rect(i * textHeight, 0, (i + 1) * textHeight, textHeight), null);
        }

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);

        canvas.setBitmap(release);
        // The text starts half a tile from the left edge with its baseline at three quarters of
        // the height: x 30 and y 45 for h = 60. Drawing identical text on both images keeps the
        // label still when the row is pressed.
        canvas.drawText(text, textHeight / 2, textHeight * 3 / 4, paint);

        canvas.setBitmap(press);
        canvas.drawText(text, textHeight / 2, textHeight * 3 / 4, paint);

        ButtonDrawer.setButtonImages(resources, button, release, press);

        // Rows are appended to ll_root in call order, so the order of the calls in onCreate sets
        // their order on screen.
        root.addView(button, params);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Piece piece;
        int pictureSize;
        ImageView [] pictures;
        FrameLayout.LayoutParams imageparams;
        Resources resources;
        Random rand;
        FrameLayout root;
        Point screen;
        TranslateAnimation animation;
        Bitmap tiles, imagetiles;
        Canvas canvas;
        int tileSize, offset;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.authors);

        screen = BlockRenderer.getScreenSize(this);

        // A 1080 by 1920 screen gives 67-pixel tiles, so each credit row is 1005 pixels wide.
        tileSize = Math.min(screen.x, screen.y) / 16;
        tiles = BlockRenderer.createTileStrip(tileSize);

        // Each credit takes three rows that share one URL. Leading spaces indent the second and
        // third lines under the heading.
        addCreditButton(tiles, "Programming by", "http://www.studio.example", 1);
        addCreditButton(tiles, "   " + "Example Studio", "http://www.studio.example", 1);
        addCreditButton(tiles, "   " + "http://www.studio.example", "http://www.studio.example", 1);

        // This spacer row uses tile Piece.colorCount + 2 with empty text and an empty URL, which
        // makes it inert in onClick.
        addCreditButton(tiles, "", "", Piece.colorCount + 2);

        addCreditButton(tiles, "Music by", "https://composer.example", 3);
        addCreditButton(tiles, "   " + "Alex Sample", "https://composer.example", 3);
        addCreditButton(tiles, "   " + "https://composer.example", "https://composer.example", 3);

        pictures = new ImageView[30];
        resources = getResources();
        rand = new Random();
        // Seeding from the clock makes the pieces, colours, paths and speeds differ on each visit.
        rand.setSeed(System.currentTimeMillis());

        root = findViewById(R.id.fl_root);
        imageparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);

        canvas = new Canvas();

        // The drifting pieces use smaller tiles. For 1080 pixels this gives 45-pixel tiles and
        // 225-pixel pictures, since each picture is five tiles square.
        tileSize = Math.min(screen.x, screen.y) / 24;
        imagetiles = BlockRenderer.createTileStrip(tileSize);

        for(int i = 0; i < pictures.length; i ++)
        {
            pictures[i] = new ImageView(this);

            pictureSize = tileSize * 5;

            Bitmap picture = Bitmap.createBitmap(pictureSize, pictureSize, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(picture);

            // Piece kinds are drawn from 1 to 19 and colours from 1 to Piece.colorCount.
            piece = new Piece(rand.nextInt(19) + 1);
            piece.color = rand.nextInt(Piece.colorCount) + 1;
            piece.updateCells();
            piece.draw(canvas, imagetiles, 0, 0, piece.color);

            pictures[i].setBackgroundDrawable(new BitmapDrawable(resources, picture));

            // Inserting at index 0 places each picture before the children already in fl_root.
            // FrameLayout draws earlier children first, so the pictures sit underneath.
            root.addView(pictures[i], 0, imageparams);
        }

        for(int i = 0; i < pictures.length; i ++)
        {
            // There are four paths: case 0 moves left to right at a random height, case 1 right to
            // left, case 2 top to bottom at a random x, and the default bottom to top.
            // RELATIVE_TO_SELF -1 starts one picture-width off the near edge, and
            // RELATIVE_TO_PARENT 1 ends at the far edge. offset ranges from 0 to screen size minus
            // tileSize minus 1.
            switch(rand.nextInt(4))
            {
                case 0:
                    offset = rand.nextInt(screen.y - tileSize);
                    animation = new TranslateAnimation
                    (
                            Animation.RELATIVE_TO_SELF, -1.0f,
                            Animation.RELATIVE_TO_PARENT, 1.0f,
                            Animation.ABSOLUTE, offset,
                            Animation.ABSOLUTE, offset
                    );
                    break;

                case 1:
                    offset = rand.nextInt(screen.y - tileSize);
                    animation = new TranslateAnimation
                    (
                            Animation.RELATIVE_TO_PARENT, 1.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f,
                            Animation.ABSOLUTE, offset,
                            Animation.ABSOLUTE, offset
                    );
                    break;

                case 2:
                    offset = rand.nextInt(screen.x - tileSize);
                    animation = new TranslateAnimation
                    (
                            Animation.ABSOLUTE, offset,
                            Animation.ABSOLUTE, offset,
                            Animation.RELATIVE_TO_SELF, -1.0f,
                            Animation.RELATIVE_TO_PARENT, 1.0f
                    );
                    break;

                default:
                    offset = rand.nextInt(screen.x - tileSize);
                    animation = new TranslateAnimation
                    (
                            Animation.ABSOLUTE, offset,
                            Animation.ABSOLUTE, offset,
                            Animation.RELATIVE_TO_PARENT, 1.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f
                    );
                    break;
            }

            // Durations fall between 14 and just under 28 seconds, so the pieces cross at
            // different speeds.
            animation.setDuration(14000 + rand.nextInt(14000));
            animation.setInterpolator(new LinearInterpolator());
            // With INFINITE repeats, each piece jumps back to its starting edge after every pass.
            animation.setRepeatCount(TranslateAnimation.INFINITE);

            pictures[i].startAnimation(animation);
        }
    }
}
