package app.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * One piece: a shape of 3 to 5 cells in a 5x5 grid stored row by row (index y * 5 + x). Loose
 * pieces keep their origin in pixels, placed pieces in board cells.
 */
public class Piece {

	// the number of tile colours a piece can take, tiles 1 to colorCount of the strip
	public static int colorCount = 10;

	/**
	 * Grid indices of the filled cells for ids 1 to 19: the 2 trominoes, the 5 tetrominoes and
	 * the 12 pentominoes, each once.
	 */
	private static final int[][] shapes = {
		{11, 12, 13},           // I3
		{7, 12, 13},            // V3
		{2, 7, 12, 17},         // I4
		{6, 7, 11, 12},         // O
		{7, 12, 13, 17},        // T4
		{7, 12, 13, 18},        // S
		{7, 12, 17, 18},        // L4
		{7, 8, 11, 12, 17},     // F
		{10, 11, 12, 13, 14},   // I5
		{2, 7, 12, 17, 18},     // L5
		{2, 7, 11, 12, 16},     // N
		{7, 8, 12, 13, 17},     // P
		{6, 7, 8, 12, 17},      // T5
		{6, 8, 11, 12, 13},     // U
		{6, 11, 16, 17, 18},    // V5
		{6, 11, 12, 17, 18},    // W
		{7, 11, 12, 13, 17},    // X
		{7, 11, 12, 13, 14},    // Y
		{6, 7, 12, 17, 18}};    // Z

	public int[] cells = new int[25];
	public int type;
	public int color;
	public boolean placed;
	public int originX, originY;

	public Piece(int id) {
		for (int i : shapes[id - 1]) cells[i] = 1;
		type = shapes[id - 1].length;
		color = (id - 1) % colorCount + 1;
	}

	// a quarter turn clockwise about the middle of the grid
	public void rotate() {
		int[] old = cells.clone();
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) cells[y * 5 + x] = old[(4 - x) * 5 + y];
		}
	}

	public void flipHorizontal() {
		int[] old = cells.clone();
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) cells[y * 5 + x] = old[y * 5 + 4 - x];
		}
	}

	public void flipVertical() {
		int[] old = cells.clone();
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) cells[y * 5 + x] = old[(4 - y) * 5 + x];
		}
	}

	// turns the piece a random number of quarter turns and flips it or not
	public void updateCells() {
		for (int i = BoardGenerator.random.nextInt(4); i > 0; i--) rotate();
		if (BoardGenerator.random.nextBoolean()) flipHorizontal();
	}

	/**
	 * Draws every filled cell as tile "color" of the strip, whose height is the cell size, with
	 * the grid's top-left at (x, y).
	 */
	public void draw(Canvas canvas, Bitmap tiles, int x, int y, int color) {
		int size = tiles.getHeight();
		Rect src = new Rect(color * size, 0, (color + 1) * size, size);
		for (int i = 0; i < 25; i++) {
			if (cells[i] <= 0) continue;
			int left = x + (i % 5) * size;
			int top = y + (i / 5) * size;
			canvas.drawBitmap(tiles, src, new Rect(left, top, left + size, top + size), null);
		}
	}
}
