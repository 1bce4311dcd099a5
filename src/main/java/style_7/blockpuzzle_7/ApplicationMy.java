/*
 * Runs once when the app process starts: it passes the application to b.a, then has BlockRenderer
 * load its shared resources.
 */
package style_7.blockpuzzle_7;

import android.app.Application;

import f.b.a.c.e.n.b;

import app.graphics.BlockRenderer;

public class ApplicationMy extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        b.a(this);

        BlockRenderer.loadResources(this);
    }
}
