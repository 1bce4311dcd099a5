/*
 * Shows the level-select screen: a Continue button and a grid with one numbered button per entry
 * in BlockRenderer.levels. The grid has nine buttons per row in portrait and fifteen in landscape.
 * Picking a level builds it with BoardGenerator, records it as current, marks a game as loaded and
 * opens Game. Continue reopens Game on whatever is loaded. onResume enables Continue only once a
 * level has loaded, and enables a level button only when its index is at most
 * GameOptions.maxLevelCompleted.
 */
package style_7.blockpuzzle_7;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import f.b.a.c.e.n.b;
import f.b.a.c.e.r.c;

import app.sound.SoundManager;

import app.graphics.BaseActivity;
import app.graphics.BlockRenderer;
import app.graphics.BoardGenerator;
import app.graphics.ButtonDrawer;

public class GameNew extends BaseActivity implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        SoundManager.playSound(SoundManager.pressButtonSoundId);

        if(view.getId() == R.id.continue_)
        {
            startActivity(new Intent(this, Game.class));
        }
        else
        {
            // Level buttons have ids 1000 + index, so subtracting 1000 gives the levels
            // index. Any clickable view here other than continue_ would be read as a level.
            BoardGenerator.generate(BlockRenderer.levels.get(view.getId() - 1000));
            BlockRenderer.level = view.getId() - 1000;
            BlockRenderer.loaded = true;
            startActivity(new Intent(this, Game.class));
            // Level 0 skips this call, as does a null c.c_3. In both cases Game still opens.
            if
            (
                    (BlockRenderer.level > 0) &&
                    (c.c_3 != null)
            )
            {
                c.c_3.show(this);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ImageButton button;
        LinearLayout.LayoutParams params;
        LinearLayout page, root;
        Point screen;
        Bitmap tiles;
        int tileSize, rows, cols;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_new);

        b.a(this, false);

        root = findViewById(R.id.ll_root);

        screen = BlockRenderer.getScreenSize(this);

        tileSize = Math.min(screen.x, screen.y) / 10;
        tiles = BlockRenderer.createSplitTile(tileSize);

        button = findViewById(R.id.continue_);

        ButtonDrawer.drawLabelButton(tiles, button, "T", true);

        // rows is the ceiling of levels / cols. For example, 20 levels in 9 columns gives 2, and
        // the check below raises it to 3.
        cols = (screen.x > screen.y) ? 15 : 9;
        rows = BlockRenderer.levels.size() / cols;
        if(rows * cols < BlockRenderer.levels.size())
        {
            rows += 1;
        }
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for(int i = 0; i < rows; i ++)
        {
            page = new LinearLayout(this);

            for(int j = 0; j < cols; j ++)
            {
                // The last row can be short, and positions past the end of levels get no button.
                if(i * cols + j < BlockRenderer.levels.size())
                {
                    button = new ImageButton(this);
                    // This id formula is the one onClick reverses by subtracting 1000.
                    button.setId(1000 + i * cols + j);
                    button.setPadding(3, 3, 3, 3);
                    button.setBackgroundDrawable(null);
                    button.setOnClickListener(this);
                    button.setSoundEffectsEnabled(false);   // we handle click sound and music ourself
                    // Labels count from 1, so the button with id 1000 shows "1".
                    ButtonDrawer.drawLabelButton(tiles, button, "" + (i * cols + j + 1), false);
                    page.addView(button, params);
                }
            }
            root.addView(page, params);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        findViewById(R.id.continue_).setEnabled(BlockRenderer.loaded);

        for(int i = 0; i < BlockRenderer.levels.size(); i++)
        {
            // Level i is enabled when i is at most maxLevelCompleted. With the default of 0, only
            // the first level can be chosen.
            findViewById(1000 + i).setEnabled(i <= GameOptions.maxLevelCompleted);
        }
    }
}
