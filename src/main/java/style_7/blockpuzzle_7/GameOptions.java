/*
 * Holds the sound, music and progress settings as static fields, and offers a screen for toggling
 * sound and music. loadPreferences fills the fields from SharedPreferences; sound and music
 * default to on and maxLevelCompleted to 0. onClick flips one setting, refreshes the check
 * markers, plays the click sound and writes both flags back under the same keys that
 * loadPreferences reads. Both markers show one shared bitmap and are shown or hidden according to
 * their setting.
 */
package style_7.blockpuzzle_7;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import f.b.a.c.e.n.b;
import app.sound.SoundManager;

import app.graphics.BaseActivity;
import app.graphics.BlockRenderer;
import app.graphics.ButtonDrawer;

public class GameOptions extends BaseActivity
{
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static int maxLevelCompleted;

    /**
     * Ids other than sound and music still refresh the markers and save the current flags.
     */
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.sound:
                soundEnabled = !soundEnabled;
                break;

            case R.id.music:
                musicEnabled = !musicEnabled;
                // The music is paused whenever it is playing, then started only if music is now
                // enabled, so switching music off leaves it paused.
                if((SoundManager.music != null) && SoundManager.music.isPlaying())
                {
                    SoundManager.music.pause();
                }
                if((SoundManager.music != null) && musicEnabled)
                {
                    SoundManager.music.start();
                }
                break;
        }
        updateMarkers();
        SoundManager.playSound(SoundManager.pressButtonSoundId);

        SharedPreferences.Editor editor = BlockRenderer.prefs.edit();
        editor.putBoolean("sound", soundEnabled);
        editor.putBoolean("music", musicEnabled);
        // apply commits the change in memory at once and writes it to disk in the background.
        editor.apply();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ImageView marker;
        Bitmap mark, tiles;
        Canvas canvas;
        Paint paint;
        int dim;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_options);

        b.a(this, false);

        Point screen = BlockRenderer.getScreenSize(this);

        // The button and marker size is one seventh of the shorter screen side.
        dim = Math.min(screen.x, screen.y) / 7;

        tiles = BlockRenderer.createSplitTile(dim);

        ImageButton button = findViewById(R.id.sound);
        ButtonDrawer.drawLabelButton(tiles, button, "s", true);

        button = findViewById(R.id.music);
        ButtonDrawer.drawLabelButton(tiles, button, "e", true);

        mark = Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(mark);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The top-left square of the tile strip is scaled into the middle half of the marker. For
        // dim = 140, that fills 35 to 105 on both axes.
        canvas.drawBitmap(tiles, new Rect(0, 0, dim, dim), new Rect(dim / 4, dim / 4, dim - dim / 4, dim - dim / 4), paint);

        marker = findViewById(R.id.sound_marker);
        marker.setBackgroundDrawable(new BitmapDrawable(getResources(), mark));

        marker = findViewById(R.id.music_marker);
        marker.setBackgroundDrawable(new BitmapDrawable(getResources(), mark));

        updateMarkers();
    }

    public static void loadPreferences(SharedPreferences prefs)
    {
        soundEnabled = prefs.getBoolean("sound", true);
        musicEnabled = prefs.getBoolean("music", true);
        // maxLevelCompleted is read here, but nothing in onClick writes it.
        maxLevelCompleted = prefs.getInt("level_completed_max", 0);
    }

    public void updateMarkers()
    {
        View mark;

        mark = findViewById(R.id.sound_marker);
        // INVISIBLE keeps the marker's space in the layout, so toggling does not shift the other
        // views.
        mark.setVisibility(soundEnabled ? View.VISIBLE : View.INVISIBLE);

        mark = findViewById(R.id.music_marker);
        mark.setVisibility(musicEnabled ? View.VISIBLE : View.INVISIBLE);
    }
}
