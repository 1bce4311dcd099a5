/*
 * Draws the board and its pieces and turns touches into drag-and-drop moves on the static state
 * that BoardGenerator fills. A press picks the topmost loose piece, or else a placed one, and
 * moves it to the end of the list so it is drawn last. Moves make it follow the finger, and
 * lifting snaps it to the nearest cell, placing it if every occupied cell lands on a free board
 * cell. Placed pieces keep their origin in board cells and loose ones in screen pixels, with each
 * conversion done here. Placing the final piece saves progress and starts the falling-piece
 * animation.
 */
package app.graphics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Random;

import app.sound.SoundManager;

import style_7.blockpuzzle_7.Game;
import style_7.blockpuzzle_7.GameOptions;
import style_7.blockpuzzle_7.R;

public class BoardView extends View {

	/**
	 * True from a press that hit a piece until the lift; selected is then the moving piece, and
	 * the drag offsets keep it at the same spot under the finger.
	 */
	public static boolean dragging;
	public static Piece selected;
	public static int dragOffsetX, dragOffsetY;
	
	/**
	 * Pixel position of the press, compared at lift time to tell a tap from a drag.
	 */
	public static int downX, downY;
	
	/**
	 * Shared rectangles reused on every draw and hit test.
	 */
	public static Rect srcRect = new Rect(), dstRect = new Rect(), hitRect = new Rect();
	public static Rect shadowRect = new Rect();
	
	public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Until BlockRenderer.loaded is set, a press finishes the activity and other touches are
		// ignored; completing a level clears the flag.
		if (!BlockRenderer.loaded) {
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				((Activity)getContext()).finish();
			}
			return true;
		}
		
		int touchX = (int)e.getX();
		int touchY = (int)e.getY();
		
		// While dragging, the pixel origin tracks the finger and keeps the offset recorded at the
		// press.
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			if (!dragging) return true;
			selected.originX = touchX + dragOffsetX;
			selected.originY = touchY + dragOffsetY;
		}
		else if (e.getAction() == MotionEvent.ACTION_UP) {
			if (!dragging) return true;
			selected.originX = touchX + dragOffsetX;
			selected.originY = touchY + dragOffsetY;
			dragging = false;
			
			// snap the dropped piece to the nearest board cell
			int x = selected.originX - BlockRenderer.offsetX;
			// Adding half a cell toward the sign of x and then truncating rounds to the nearest
			// cell: with cellSize 40, x = 25 gives 45 / 40 = 1, x = -25 gives -45 / 40 = -1, and x
			// = -15 gives -35 / 40 = 0.
			int left = (x + (x <= 0 ? -BlockRenderer.cellSize : BlockRenderer.cellSize) / 2) / BlockRenderer.cellSize;
			
			int y = selected.originY - BlockRenderer.offsetY;
			int top = (y + (y <= 0 ? -BlockRenderer.cellSize : BlockRenderer.cellSize) / 2) / BlockRenderer.cellSize;
			
			// freeCells starts as the board mask, and cells covered by placed pieces are then
			// zeroed. A value above zero therefore means a free board cell.
			for (int i = 0; i < BoardGenerator.cells.length; i++) {
				BoardGenerator.freeCells[i] = BoardGenerator.cells[i];
			}
			
			// cells already covered by placed pieces are not free
			for (int i = 0; i < BoardGenerator.pieces.size(); i++) {
				Piece piece = BoardGenerator.pieces.get(i);
				if (!piece.placed) continue;
				
				for (int xx = 0; xx < 5; xx++) {
					for (int yy = 0; yy < 5; yy++) {
						if (piece.cells[yy * 5 + xx] == 0) continue;
						BoardGenerator.freeCells[(piece.originY + yy) * 10 + piece.originX + xx] = 0;
					}
				}
			}
			
			// The drop is valid only when each occupied cell of the 5 by 5 frame lies inside the
			// grid and on a free board cell.
			boolean valid = true;
			for (int y2 = 0; y2 < 5 && valid; y2++) {
				for (int x2 = 0; x2 < 5 && valid; x2++) {
					if (selected.cells[y2 * 5 + x2] == 0) continue;
					if (left + x2 >= 0 && left + x2 < 10 && top + y2 >= 0 && top + y2 < 10 &&
							BoardGenerator.freeCells[(top + y2) * 10 + left + x2] > 0) continue; 
					valid = false;
				}
			}
			
			if (valid) {
				// From here on the origin is counted in board cells, not pixels.
				selected.placed = true;
				selected.originX = left;
				selected.originY = top;
				SoundManager.playSound(SoundManager.dropTileSoundId);
				
				boolean levelCompleted = true;
				// Stays true only if every piece is placed.
				for (int i = 0; i < BoardGenerator.pieces.size(); i++) {
					if (!levelCompleted || !BoardGenerator.pieces.get(i).placed) levelCompleted = false;
				}
				if (levelCompleted) {
					BlockRenderer.loaded = false;
					
					// On the last level this adds two batches here and the call below adds a
					// third, so 90 pieces drift.
					if (BlockRenderer.level == BlockRenderer.levels.size() - 1) {
						Toast.makeText(getContext(), getResources().getString(R.string.game_comlete), Toast.LENGTH_LONG).show();
						showFallingPieces(BlockRenderer.activity);
						showFallingPieces(BlockRenderer.activity);
					}
					
					// The stored level is clamped between level+1 and the last index. With 50
					// entries and level 49, max gives 50 and min brings it back to 49.
					GameOptions.maxLevelCompleted = Math.max(BlockRenderer.level + 1, GameOptions.maxLevelCompleted);
					GameOptions.maxLevelCompleted = Math.min(BlockRenderer.levels.size() - 1, GameOptions.maxLevelCompleted);
					SharedPreferences.Editor ed = BlockRenderer.prefs.edit();
					ed.putInt("level_completed_max", GameOptions.maxLevelCompleted);
					ed.commit();
					
					showFallingPieces(BlockRenderer.activity);
					
					SoundManager.playSound(SoundManager.completeSoundId);
				}
			}
			else {
				// An invalid drop leaves the piece loose at its pixel position.
				SoundManager.playSound(SoundManager.dropOnScreenSoundId);
			}
			
			// a short tap on a loose piece
			if (Math.abs(downX - (int)e.getX()) < BlockRenderer.cellSize / 2 &&
					Math.abs(downY - (int)e.getY()) < BlockRenderer.cellSize / 2 &&
					!selected.placed) {
				// A tap here means the lift is under half a cell from the press on both axes and
				// the piece stayed loose after this drop.
				Game.showControls(getContext());
			}
		}
		else if (e.getAction() == MotionEvent.ACTION_DOWN) {
			Game.hideControls();
			boolean dragged = false;
			// Loose pieces are searched from the end of the list, because onDraw draws that end
			// last, on top; the hit piece is moved to the end so it stays on top while dragged.
			for (int i = BoardGenerator.pieces.size() - 1; i >= 0; i--) {
				if (BoardGenerator.pieces.get(i).placed) continue;
				
				Piece piece = BoardGenerator.pieces.get(i);
				for (int y = 0; y < 5; y++) {
					for (int x = 0; x < 5; x++) {
						if (piece.cells[y * 5 + x] == 0) continue;
						// A loose piece's origin is already in pixels, so each tile's rectangle is
						// that origin plus whole cells.
						hitRect.left = piece.originX + x * BlockRenderer.cellSize;
						hitRect.right = hitRect.left + BlockRenderer.cellSize;
						hitRect.top = piece.originY + y * BlockRenderer.cellSize;
						hitRect.bottom = hitRect.top + BlockRenderer.cellSize;
						
						if (hitRect.contains(touchX, touchY)) {
							dragging = true;
							selected = piece;
							dragOffsetX = piece.originX - touchX;
							dragOffsetY = piece.originY - touchY;
							BoardGenerator.pieces.remove(i);
							BoardGenerator.pieces.add(piece);
							downX = touchX;
							downY = touchY;
							dragged = true;
							break;
						}
					}
				}
				if (dragged) break;
			}
			
			// pick a piece back up from the board, converting its cell position to pixels
			if (!dragging) {
				for (int i = BoardGenerator.pieces.size() - 1; i >= 0; i--) {
					if (!BoardGenerator.pieces.get(i).placed) continue;
					
					Piece piece = BoardGenerator.pieces.get(i);
					for (int y = 0; y < 5; y++) {
						for (int x = 0; x < 5; x++) {
							if (piece.cells[y * 5 + x] == 0) continue;
							hitRect.left = BlockRenderer.offsetX + (piece.originX + x) * BlockRenderer.cellSize;
							hitRect.right = hitRect.left + BlockRenderer.cellSize;
							hitRect.top = BlockRenderer.offsetY + (piece.originY + y) * BlockRenderer.cellSize;
							hitRect.bottom = hitRect.top + BlockRenderer.cellSize;
							
							if (hitRect.contains(touchX, touchY)) {
								// The piece no longer counts as placed, so the next drop check
								// treats its old cells as free.
								piece.placed = false;
								piece.originX = BlockRenderer.offsetX + piece.originX * BlockRenderer.cellSize;
								piece.originY = BlockRenderer.offsetY + piece.originY * BlockRenderer.cellSize;
								dragging = true;
								selected = piece;
								dragOffsetX = piece.originX - touchX;
								dragOffsetY = piece.originY - touchY;
								BoardGenerator.pieces.remove(i);
								BoardGenerator.pieces.add(piece);
								break;
							}
						}
					}
				}
			}
			// A press returns without invalidate; only move and lift reach the redraw below.
			return true;
		}
		else {
			return true;
		}
		
		invalidate();
		return true;
	}
	
	// random pieces drifting across the screen
	private static void showFallingPieces(Activity activity) {
		// Each of the 30 views gets a random piece drawn into a bitmap five tiles square and is
		// added at index 0 of fl_root, behind the other children.
		ImageView[] views = new ImageView[30];
		Resources resources = activity.getResources();
		Random random = new Random();
		random.setSeed(System.currentTimeMillis());
		Point screen = BlockRenderer.getScreenSize(activity);
		FrameLayout root = activity.findViewById(R.id.fl_root);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, 0);
		Canvas canvas = new Canvas();
		// Tiles are a 24th of the shorter screen side, so a 1080 by 1920 screen gives 45 pixel
		// tiles and 225 pixel bitmaps.
		int size = Math.min(screen.x, screen.y) / 24;
		Bitmap tiles = BlockRenderer.createTileStrip(size);
		for (int i = 0; i < 30; i++) {
			views[i] = new ImageView(activity);
			Bitmap bitmap = Bitmap.createBitmap(size * 5, size * 5, Bitmap.Config.ARGB_8888);
			canvas.setBitmap(bitmap);
			Piece piece = new Piece(random.nextInt(19) + 1);
			// The colour runs from 1 to colorCount. onDraw uses it as the tile column in the bitmap,
			// and column 0 is the board tile.
			piece.color = random.nextInt(Piece.colorCount) + 1;
			piece.updateCells();
			piece.draw(canvas, tiles, 0, 0, piece.color);
			views[i].setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
			root.addView(views[i], 0, params);
		}
		for (int i = 0; i < 30; i++) {
			// Direction 0 runs left to right, 1 right to left, 2 top to bottom and 3 bottom to
			// top, each starting one own size off the start edge.
			int direction = random.nextInt(4);
			TranslateAnimation animation;
			if (direction == 0) {
				// Start and end y are picked separately from 0 up to the screen height minus one
				// tile, so the path may slant.
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
						Animation.ABSOLUTE, random.nextInt(screen.y - size), Animation.ABSOLUTE, random.nextInt(screen.y - size));
			}
			else if (direction == 1) {
				animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.ABSOLUTE, random.nextInt(screen.y - size), Animation.ABSOLUTE, random.nextInt(screen.y - size));
			}
			else if (direction == 2) {
				animation = new TranslateAnimation(Animation.ABSOLUTE, random.nextInt(screen.x - size), Animation.ABSOLUTE,
						random.nextInt(screen.x - size), Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
			}
			else {
				animation = new TranslateAnimation(Animation.ABSOLUTE, random.nextInt(screen.x - size), Animation.ABSOLUTE,
						random.nextInt(screen.x - size), Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, -1.0f);
			}
			// Each view takes 14 to just under 28 seconds per pass, at constant speed, repeating
			// forever.
			animation.setDuration(random.nextInt(14000) + 14000);
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(Animation.INFINITE);
			views[i].startAnimation(animation);
		}
	}
	
	public BoardView(Context context) {
		super(context);
		
		// Translucent black, alpha 0x30 of 0xFF, for the shadow under a dragged piece.
		shadowPaint.setColor(0x30000000);
		shadowPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Board cells use tile column 0 of boardBitmap, only inside the rows by columns area that
		// BoardGenerator measured.
		for (int y = 0; y < BoardGenerator.rows; y++) {
			for (int x = 0; x < BoardGenerator.columns; x++) {
				if (BoardGenerator.cells[y * 10 + x] > 0) {
					srcRect.left = 0 * BlockRenderer.cellSize;
					srcRect.right = srcRect.left + BlockRenderer.cellSize;	
					srcRect.top = 0;
					srcRect.bottom = srcRect.top + BlockRenderer.cellSize;
					
					dstRect.left = BlockRenderer.offsetX + x * BlockRenderer.cellSize;
					dstRect.top = BlockRenderer.offsetY + y * BlockRenderer.cellSize;
					dstRect.right = dstRect.left + BlockRenderer.cellSize;
					dstRect.bottom = dstRect.top + BlockRenderer.cellSize;
					canvas.drawBitmap(BlockRenderer.boardBitmap, srcRect, dstRect, null);
				}
			}
		}
		
		srcRect.top = 0;
		srcRect.bottom = srcRect.top + BlockRenderer.cellSize;
		
		for (int i = 0; i < BoardGenerator.pieces.size(); i++) {
			Piece piece = BoardGenerator.pieces.get(i);
			if (!piece.placed) continue; 
			// Placed pieces hold board cells, converted here to pixels from the board offset.
			piece.draw(canvas, BlockRenderer.boardBitmap, BlockRenderer.offsetX + piece.originX * BlockRenderer.cellSize,
					BlockRenderer.offsetY + piece.originY * BlockRenderer.cellSize, piece.color);
		}
		
		for (int i = 0; i < BoardGenerator.pieces.size(); i++) {
			Piece piece = BoardGenerator.pieces.get(i);
			if (piece.placed) continue; 
			// Loose pieces are drawn tile by tile at their pixel origin, with the source column
			// chosen by colour.
			for (int y = 0; y < 5; y++) {
				for (int x = 0; x < 5; x++) {
					if (piece.cells[y * 5 + x] <= 0) continue;
					srcRect.left = piece.color * BlockRenderer.cellSize;
					srcRect.right = srcRect.left + BlockRenderer.cellSize;	
					srcRect.top = 0;
					srcRect.bottom = srcRect.top + BlockRenderer.cellSize;
					
					dstRect.left = piece.originX + x * BlockRenderer.cellSize;
					dstRect.top = piece.originY + y * BlockRenderer.cellSize;
					dstRect.right = dstRect.left + BlockRenderer.cellSize;
					dstRect.bottom = dstRect.top + BlockRenderer.cellSize;
					// The shadow sits a quarter cell down and right, drawn before each tile so the
					// tile covers part of it.
					if (dragging && piece.equals(selected)) {
						shadowRect.set(dstRect);
						shadowRect.offset(BlockRenderer.cellSize / 4, BlockRenderer.cellSize / 4);
						canvas.drawRect(shadowRect, shadowPaint);
					}
					canvas.drawBitmap(BlockRenderer.boardBitmap, srcRect, dstRect, null);
				}
			}
		}
		
		// The level number is shown from 1, right-aligned near the top-right corner, with its
		// baseline half a cell down.
		String text = "" + (BlockRenderer.level + 1);
		canvas.drawText(text, canvas.getWidth() - BlockRenderer.cellSize / 8, BlockRenderer.cellSize / 2, textPaint);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// textPaint is sized from BlockRenderer.cellSize, read after this layoutPieces call for
		// the new size.
		BlockRenderer.layoutPieces(getContext(), w, h);
		
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setTextSize(BlockRenderer.cellSize / 2);
		textPaint.setShader(BlockRenderer.tileShader);
	}

}
