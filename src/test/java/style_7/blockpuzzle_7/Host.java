package style_7.blockpuzzle_7;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.graphics.BlockRenderer;

/**
 * Robolectric's part as the game's host, before each start: describes the raw media to its
 * MediaPlayer, draws frames only as its clock moves, as a phone's screen does, so that the
 * endless drifting pieces leave the looper idle, and empties the level list that a phone's new
 * process would hold empty.
 */
public class Host implements TestEnvironmentLifecyclePlugin
{
    @Override
    public void onSetupApplicationState()
    {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowChoreographer.setPaused(true);
        BlockRenderer.levels.clear();
    }
}
