/*
 * Asks the package manager for the ACTION_MAIN, CATEGORY_LAUNCHER activity in the game's own
 * package and builds whichever class that names. It then advances the main looper in 16 ms steps,
 * draws the decor view into an ARGB bitmap and writes it as a PNG. Nothing is asserted, so it
 * fails only if a step throws.
 */
package style_7.blockpuzzle_7;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game from the manifest's launcher on a 720 x 1280 phone, lets the opening run frame
 * by frame for eight seconds and saves the screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame
{
    @Test
    public void start() throws Exception
    {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("style_7.blockpuzzle_7");
        // The first match is taken, and its class is loaded by reflection so the code need not
        // name the launching screen.
        String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // The loop runs 500 steps of 16 ms, about 60 a second; with the choreographer paused by
        // Host, each step of the clock is what lets a frame be drawn.
        for (int ms = 0; ms < 8000; ms += 16)
        {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup has already measured.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so compress ignores the quality of 100.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The main screen: " + file.getAbsolutePath());
    }
}
