/*
 * Builds the shared graphics, level table, preferences and sounds for the block puzzle as static
 * state, then turns them into bitmaps and a screen layout. loadResources must run first: it fills
 * tileShader, tintShaders and textureShader, which createTileStrip and createSplitTile paint with,
 * and it fills the levels list. layoutPieces then derives cellSize and the board offsets from a
 * screen size, renders boardBitmap through createTileStrip, and gives each unplaced piece of
 * BoardGenerator.pieces a random spot on screen. getScreenSize reads the display size, falling
 * back to a fixed square when the reading is unusable.
 */
package app.graphics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Random;

import app.sound.SoundManager;
import style_7.blockpuzzle_7.GameOptions;
import style_7.blockpuzzle_7.R;

public class BlockRenderer {

	/**
	 * Tint colours as 0xRRGGBB with a zero alpha byte; loadResources ORs in full alpha before
	 * using them. Their order fixes where each colour lands in the tile strip: colour i goes to
	 * cell i + 1.
	 */
	public static final int[] tileColors = {0x00f00000,      //red
					                   0x00f08000,      //orange
					                   0x00f0f000,      //yellow
					                   0x0080f000,      //chartreuse
					                   0x0000f000,      //green
					                   0x0000f080,      //spring green
					                   0x0000f0f0,      //cyan
					                   0x000080f0,      //azure
					                   0x000000f0,      //blue
					                   0x008000f0,      //violet
					                   0x00f000f0,      //magenta
					                   0x00f00080};     //rose

    /**
     * Every call appends a full set of entries to levels and never clears it. Running it
     * twice therefore leaves duplicates.
     */
    public static void loadResources(Context context) {

		Resources res = context.getResources();

		Bitmap tileBitmap = BitmapFactory.decodeResource(res, R.drawable.piece);
		Bitmap textureBitmap;

		// The untinted tile texture, used for the plain first cell of the strip and for
		// createSplitTile.
		tileShader = new BitmapShader(tileBitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);

		int rgb;
		for (int i = 0; i < tileColors.length; i++) {
			// One tinted copy of the tile bitmap per colour, each the same size as the source.
			Bitmap tintedBitmap = Bitmap.createBitmap(tileBitmap.getWidth(), tileBitmap.getHeight(), Bitmap.Config.ARGB_8888);

			Canvas tintCanvas = new Canvas(tintedBitmap);
			Paint tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

			rgb = 0xFF000000 | tileColors[i];

			// A 4x5 colour matrix that scales red, green and blue of every pixel by the tint's
			// channel over 255 and keeps alpha; for orange 0xf08000, red becomes 240/255 of
			// itself, green 128/255, and blue drops to 0.
			ColorMatrix colorMatrix = new ColorMatrix(new float[] {
					Color.red(rgb) / 255.0f, 0, 0, 0, 0, 0,
					Color.green(rgb) / 255.0f, 0, 0, 0, 0, 0,
					Color.blue(rgb) / 255.0f, 0, 0, 0, 0, 0, 1.0f, 0
			});

			tintPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			tintCanvas.drawBitmap(tileBitmap, 0, 0, tintPaint);

			// Stored at the same index as its colour so createTileStrip can pair them.
			tintShaders[i] = new BitmapShader(tintedBitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
		}

		textureBitmap = BitmapFactory.decodeResource(res, R.drawable.texture);
		textureShader = new BitmapShader(textureBitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);

		PieceCounts counts;

		//collect every combination of counts whose weighted sum (3, 4, 5) hits each total
		for (int total = 6; total <= 15; total++) {
			// For totals 6 to 15 every mix of the three counts is kept, ordered by total and then
			// by r, d, t; total 6 yields only (2, 0, 0), total 7 only (1, 1, 0), and total 8 gives
			// (0, 2, 0) then (1, 0, 1).
			for (int r = 0; r <= 33; r++) {
				for (int d = 0; d <= 33; d++) {
					for(int t = 0; t <= 33; t++) {
						if ((r * 3 + d * 4 + t * 5) == total) {
							counts = new PieceCounts(r, d, t);
							BlockRenderer.levels.add(counts);
						}
					}
				}
			}
		}

		// From 16 to 30 the count weighted 3 is held at zero, so only mixes of 4s and 5s are
		// added; total 16 gives just (0, 4, 0).
		for (int total = 16; total <= 30; total++) {
			for (int d = 0; d <= 33; d++) {
				for(int t = 0; t <= 33; t++) {
					if ((d * 4 + t * 5) == total) {
						counts = new PieceCounts(0, d, t);
						BlockRenderer.levels.add(counts);
					}
				}
			}
		}

		// From 31 to 60 only multiples of 5 match, adding t = 7 through 12 with the other counts
		// zero.
		for (int total = 31; total <= 60; total++) {
			for(int t = 0; t <= 33; t++) {
				if ((t * 5) == total) {
					counts = new PieceCounts(0, 0, t);
					BlockRenderer.levels.add(counts);
				}
			}
		}

	    // The default shared preferences stay in prefs after the options are read from them.
	    prefs = PreferenceManager.getDefaultSharedPreferences(context);

	    GameOptions.loadPreferences(prefs);

		// A pool of up to 8 simultaneous streams; each load returns the id the sound is played by
		// through the pool.
		SoundManager.soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

		SoundManager.dropTileSoundId = SoundManager.soundPool.load(context, R.raw.drop_tile, 1);
		SoundManager.pressButtonSoundId = SoundManager.soundPool.load(context, R.raw.press_button, 1);
		SoundManager.dropOnScreenSoundId = SoundManager.soundPool.load(context, R.raw.drop_on_screen, 1);
		SoundManager.completeSoundId = SoundManager.soundPool.load(context, R.raw.complete, 1);
		// Background music goes through a MediaPlayer and repeats by itself once started.
		SoundManager.music = MediaPlayer.create(context, R.raw.music);
		SoundManager.music.setLooping(true);

        // Sets the typeface ButtonDrawer uses, so buttons must be drawn only after this call.
        ButtonDrawer.font = Typeface.createFromAsset(context.getAssets(), "fonts/software_kit_7.ttf");
    }

    /**
     * Renders a one-row strip of (colour count + 1) square cells of cellSize pixels: cell 0 is the
     * plain tile drawn square, and cells 1 onward are the tinted tiles with rounded corners. With
     * 12 colours and cellSize 98 the strip is 1274 by 98.
     */
    public static Bitmap createTileStrip(int cellSize) {

		Bitmap tileStrip;

		tileStrip = Bitmap.createBitmap((tileColors.length + 1) * cellSize, cellSize, Bitmap.Config.ARGB_8888);
		Canvas tileCanvas = new Canvas(tileStrip);
		Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The tinted cells get a stronger emboss blur (2.5% of the cell) than the plain cell
		// (0.5%).
		EmbossMaskFilter emboss1 = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.5f, 4, cellSize * 0.025f);
		EmbossMaskFilter emboss2 = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.5f, 4, cellSize * 0.005f);

		Matrix matrix = new Matrix();

		// Seeded from the clock, so the texture offsets differ on each call.
		Random rand = new Random();
		rand.setSeed(System.currentTimeMillis());

		tilePaint.setMaskFilter(emboss1);

		for (int i = 0; i < tileColors.length; i++) {
			// postTranslate accumulates on the same matrix, so each cell's texture is shifted by
			// the sum of all offsets drawn so far, and neighbouring tiles don't start at the same
			// point of the pattern.
			matrix.postTranslate(rand.nextInt(256), rand.nextInt(256));
			tintShaders[i].setLocalMatrix(matrix);
			tilePaint.setShader(tintShaders[i]);
			RectF cellRect = new RectF(cellSize * (i + 1), 0.0f, cellSize * (i + 2), cellSize);
			// Corner radius is cellSize / 16 in integer division, so 98 gives 6 pixels.
			tileCanvas.drawRoundRect(cellRect, cellSize / 16, cellSize / 16, tilePaint);
			// Clearing the local matrix leaves the shared shader unshifted for its next user.
			tintShaders[i].setLocalMatrix(null);
		}

		tilePaint.setMaskFilter(emboss2);
		tilePaint.setShader(tileShader);
		RectF cellRect = new RectF(0.0f, 0.0f, cellSize, cellSize);
		tileCanvas.drawRect(cellRect, tilePaint);

		return tileStrip;
	}

	/**
	 * Returns the full real size of the default display in pixels, or 480 by 480 if either side
	 * comes back as zero or less.
	 */
	public static Point getScreenSize(Context context) {

		WindowManager windowManager;
		Display display;

		windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));

		display = windowManager.getDefaultDisplay();

        Point size = new Point();

        display.getRealSize(size);

		if (size.x <= 0 || size.y <= 0) {
			//if the windowManager fails to return a valid size, a fixed one is set instead
			size.x = 480;
			size.y = 480;
		}
		return size;
	}

    /**
     * Sets the board metrics for the given screen and gives each unplaced piece a random origin
     * where all its filled cells lie inside the screen and overlap neither a filled board cell nor
     * an earlier unplaced piece. Up to 1000 random tries are made per piece, and the first that
     * passes is kept.
     */
    public static void layoutPieces(Context context, int screenWidth, int screenHeight) {
        Piece piece, otherPiece;
        boolean okay;

        // The context must be an Activity, or the cast throws ClassCastException.
        activity = (Activity) context;

        Resources res = context.getResources();

	    if (screenWidth <= 0 || screenHeight <= 0) {
			//if no valid size is given, a fixed one is set instead
		    screenWidth = 480;
		    screenHeight = 480;
	    }

        // Eleven cells across the shorter side; a 1080 by 1920 screen gives 98 pixels.
        cellSize = Math.min(screenWidth, screenHeight) / 11;

		boardBitmap = createTileStrip(cellSize);

		// Centres the board on the screen; integer division drops the odd pixel of an uneven gap.
		offsetX = (screenWidth - cellSize * BoardGenerator.columns) / 2;
		offsetY = (screenHeight - cellSize * BoardGenerator.rows) / 2;

		Rect screenRect = new Rect();
        screenRect.top = 0;
        screenRect.left = 0;
        screenRect.right = screenWidth;
        screenRect.bottom = screenHeight;

		Rect pieceRect = new Rect();
		Rect cellRect = new Rect();

        for (int idx = 0; idx < BoardGenerator.pieces.size(); idx++) {
            piece = BoardGenerator.pieces.get(idx);
            if (piece.placed == false) {
                for (int n = 0; n < 1000; n++) {

                    okay = true;

	                // Origins range from minus two and a half cells up to the screen size minus
	                // that; with width 1080 and cell 98, pieceX lies in [-245, 834], so a piece's
	                // 5x5 box may start off screen while its filled cells still fit.
	                int pieceX = BoardGenerator.random.nextInt(screenWidth) - 5 * cellSize / 2;
	                int pieceY = BoardGenerator.random.nextInt(screenHeight) - 5 * cellSize / 2;
                    for (int y = 0; y < 5; y++) {
                        for (int x = 0; x < 5; x++) {
                            // Piece shapes are 5x5 grids stored row by row, and a value above zero
                            // marks a filled cell.
                            if (piece.cells[y * 5 + x] > 0) {

	                            pieceRect.left = x * cellSize + pieceX;
	                            pieceRect.top = y * cellSize + pieceY;
	                            pieceRect.right = pieceRect.left + cellSize;
	                            pieceRect.bottom = pieceRect.top + cellSize;

                                // contains needs the whole cell inside the screen rectangle, so a
                                // cell reaching past any edge rejects the try.
                                if (screenRect.contains(pieceRect) == false) {
                                    okay = false;
                                    break;
                                }
                            }
                        }
                        if (okay == false) break;
                    }

                    if (okay == true) {
	                        /*
	                            check for overlap with cells on board
	                        */
	                    for (int y = 0; y < 10; y++) {
		                    for (int x = 0; x < 10; x++) {

			                    // The board is read as a 10 by 10 grid indexed y * 10 + x, with
			                    // cells above zero filled, drawn from offsetX and offsetY.
			                    if (BoardGenerator.cells[y * 10 + x] > 0) {

				                    cellRect.left = x * cellSize + offsetX;
				                    cellRect.top = y * cellSize + offsetY;
				                    cellRect.right = cellRect.left + cellSize;
				                    cellRect.bottom = cellRect.top + cellSize;

				                    for (int py = 0; py < 5; py++) {
					                    for (int px = 0; px < 5; px++) {
						                    if (piece.cells[py * 5 + px] > 0) {
							                    pieceRect.left = px * cellSize + pieceX;
							                    pieceRect.top = py * cellSize + pieceY;
							                    pieceRect.right = pieceRect.left + cellSize;
							                    pieceRect.bottom = pieceRect.top + cellSize;

							                    // Rect.intersect also overwrites cellRect with the
							                    // overlap when it returns true; the loops stop right
							                    // after, and cellRect is set afresh before it is
							                    // read again.
							                    if (cellRect.intersect(pieceRect) == true) {
								                    okay = false;
								                    break;
							                    }
						                    }
					                    }
					                    if (okay == false) {
						                    break;
					                    }
				                    }
			                    }
			                    if (okay == false) {
				                    break;
			                    }
		                    }
		                    if (okay == false) {
			                    break;
		                    }
	                    }
                    }

                    // Only pieces before idx are checked, because later ones have not yet been
                    // given an origin in this pass; an earlier piece whose tries all failed is
                    // compared at whatever origin it already had.
                    for (int i = 0; i < idx; i++) {
                        otherPiece = BoardGenerator.pieces.get(i);
                        if (otherPiece.placed == false) {
                            for (int y = 0; y < 5; y++) {
                                for (int x = 0; x < 5; x++) {
                                    if (otherPiece.cells[y * 5 + x] > 0) {

	                                    cellRect.left = x * cellSize + otherPiece.originX;
	                                    cellRect.top = y * cellSize + otherPiece.originY;
	                                    cellRect.right = cellRect.left + cellSize;
	                                    cellRect.bottom = cellRect.top + cellSize;

                                        for (int py = 0; py < 5; py++) {
                                            for (int px = 0; px < 5; px++) {
                                                if (piece.cells[py * 5 + px] > 0) {
                                                    pieceRect.left = px * cellSize + pieceX;
                                                    pieceRect.top = py * cellSize + pieceY;
                                                    pieceRect.right = pieceRect.left + cellSize;
                                                    pieceRect.bottom = pieceRect.top + cellSize;

                                                    if (cellRect.intersect(pieceRect) == true) {
                                                        okay = false;
					                                    break;
				                                    }
				                                }
			                                }
			                                if (okay == false) {
				                                break;
			                                }
		                                }
		                                if (okay == false) {
			                                break;
		                                }
	                                }
								}
							}
						}
						if (!okay) {
							break;
	                    }
	                }

                    // If no try succeeds, originX and originY are left untouched.
                    if (okay == true) {
                        piece.originX = pieceX;
                        piece.originY = pieceY;
                        break;
	                }
                }
            }
        }
    }

    /**
     * Draws a two-cell strip of tileSize squares: the plain tile on the left and the texture on
     * the right, both rounded and embossed at 1.5% of the size. loadResources must have set
     * tileShader and textureShader first.
     */
    public static Bitmap createSplitTile(int tileSize) {

		Bitmap splitTile = Bitmap.createBitmap(tileSize * 2, tileSize, Bitmap.Config.ARGB_8888);
		Canvas splitTileCanvas = new Canvas(splitTile);
		Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.5f, 4, tileSize * 0.015f);
		tilePaint.setMaskFilter(emboss);
		tilePaint.setShader(tileShader);

		RectF cellRect = new RectF(0.0f, 0.0f, tileSize, tileSize);
		splitTileCanvas.drawRoundRect(cellRect,  tileSize / 16, tileSize / 16, tilePaint);

		tilePaint.setShader(textureShader);
		cellRect = new RectF(tileSize, 0.0f, tileSize * 2, tileSize);
		splitTileCanvas.drawRoundRect(cellRect, tileSize / 16, tileSize / 16, tilePaint);

		return splitTile;
	}

	//reference to the activity
	public static Activity activity;

	/**
	 * Filled by loadResources and null until then.
	 */
	public static BitmapShader tileShader;
	public static BitmapShader textureShader;
	/**
	 * One shader per colour, in the same order as tileColors.
	 */
	public static BitmapShader[] tintShaders = new BitmapShader[BlockRenderer.tileColors.length];

	//the size of a grid cell in pixels
	public static int cellSize = 0;

	//horizontal offset of the board on the screen
	public static int offsetX;

	//vertical offset of the board on the screen
	public static int offsetY;

	public static int level;

	/**
	 * Holds the tile strip that layoutPieces builds at the current cellSize.
	 */
	public static Bitmap boardBitmap;

	//the piece counts of each level, built in loadResources
	public static ArrayList<PieceCounts> levels = new ArrayList<>();

	public static SharedPreferences prefs;

	public static boolean loaded = false;
}
