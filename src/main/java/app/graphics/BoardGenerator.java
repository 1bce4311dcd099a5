/*
 * Builds a random puzzle by picking pieces by type and scattering them on a 10 by 10 grid, where
 * each later piece must touch the ones before it. The union of their cells becomes the board
 * shape. Results live in static fields (pieces, cells, rows, columns) that BoardView reads for
 * drawing and drop checks, so generate must run before a board is shown. The board is then shifted
 * to the top-left corner and measured, and every piece is reset to unplaced.
 */
package app.graphics;

import java.util.ArrayList;
import java.util.Random;

public class BoardGenerator {
	
	/**
	 * Every piece of the current level, in draw order; BoardView moves a touched piece to the end
	 * of this list.
	 */
	public static ArrayList<Piece> pieces = new ArrayList<Piece>();
	
	public static int rows, columns;

	public static Random random = new Random();
	
	/**
	 * Board mask on a 10 by 10 grid indexed y * 10 + x, where a value above zero marks a board
	 * cell.
	 */
	public static int[] cells = new int[100];
	public static int[] freeCells = new int[100];

	
	public static void generate(PieceCounts pieceCounts) {
		int[] counts = new int[] {pieceCounts.type0, pieceCounts.type1, pieceCounts.type2};
		
		pieces.clear();
		for (int i = 0; i < cells.length; i++) cells[i] = 0;
		
		int rot = 0;
		for (int type = 0; type < 3; type++) {
			for (int i = 0; i < counts[type]; i++) {
				Piece piece;
				// Random shapes are redrawn until piece.type equals type + 3, so counts[0] pieces
				// get type 3, counts[1] type 4 and counts[2] type 5.
				do { piece = new Piece(random.nextInt(19) + 1); } while (piece.type != type + 3);
				// Colours cycle from 1 to colorCount across all pieces; with colorCount 6, the
				// seventh piece gets colour 1 again.
				piece.color = rot % Piece.colorCount + 1;
				rot++;
				pieces.add(piece);
			}
		}
		
		// try random positions, later pieces must touch the ones already placed
		for (int i = 0; i < pieces.size(); i++) {
			Piece piece = pieces.get(i);
			for (int attempt = 0; attempt < 5000; attempt++) {
				piece.updateCells();
				// The 5 by 5 frame may start anywhere from -2 to 7 and so overhang the grid; the
				// check below only needs the occupied cells to fall inside.
				int left = random.nextInt(10) - 2;
				int top = random.nextInt(10) - 2;
				
				boolean valid = true;
				for (int y = 0; y < 5 && valid; y++) {
					for (int x = 0; x < 5 && valid; x++) {
						if (piece.cells[y * 5 + x] <= 0) continue;
						if (left + x >= 0 && left + x < 10 && top + y >= 0 && top + y < 10 &&
								cells[(top + y) * 10 + left + x] == 0) continue; 
						valid = false;
					}
				}
				
				// The first piece goes anywhere valid; each later one counts, over its occupied
				// cells, how many of the four neighbours are already set, so one board cell can be
				// counted more than once.
				if (valid && i > 0) {
					int counter = 0;
					for (int y = 0; y < 5; y++) {
						for (int x = 0; x < 5; x++) {
							if (piece.cells[y * 5 + x] > 0) {
								if (left + x + 1 >= 0 && left + x + 1 < 10 && top + y >= 0 && top + y < 10 &&
										cells[(top + y) * 10 + left + x + 1] > 0) counter += 1;
								if (left + x - 1 >= 0 && left + x - 1 < 10 && top + y >= 0 && top + y < 10 &&
										cells[(top + y) * 10 + left + x - 1] > 0) counter += 1;
								if (left + x >= 0 && left + x < 10 && top + y + 1 >= 0 && top + y + 1 < 10 &&
										cells[(top + y + 1) * 10 + left + x] > 0) counter += 1;
								if (left + x >= 0 && left + x < 10 && top + y - 1 >= 0 && top + y - 1 < 10 &&
										cells[(top + y - 1) * 10 + left + x] > 0) counter += 1;
							}
						}
					}
					
					// the required contact relaxes as attempts run out
					if (attempt < 5000 / 4) { if (counter < 4) valid = false; }
					else if (attempt < 5000 / 2) { if (counter < 3) valid = false; }
					else { if (counter < 2) valid = false; }
				}
				
				// If all 5000 attempts fail, the piece leaves no mark in cells.
				if (!valid) continue;
				for (int y = 0; y < 5; y++) {
					for (int x = 0; x < 5; x++) {
						if (piece.cells[y * 5 + x] > 0) cells[(top + y) * 10 + left + x] = 1;
					}
				}
				
				break;
			}
		}
		
		// move the shape to the top-left corner
		boolean valid = false;
		// The shift loops stop only when a set cell reaches column or row 0, so they run only when
		// at least one cell is set.
		for (int i = 0; i < cells.length; i++) if (cells[i] > 0) valid = true;
		if (valid) {
			while (true) {
				boolean empty = true;
				for (int y = 0; y < 10; y++) {
					if (cells[y * 10 + 0] > 0) empty = false;
				}
				
				if (!empty) break;
				for (int y = 0; y < 10; y++) {
					for (int x = 1; x < 10; x++) cells[y * 10 + x - 1] = cells[y * 10 + x];
					cells[y * 10 + 10 - 1] = 0;
				}
			}
			
			while (true) {
				boolean empty = true;
				for (int x = 0; x < 10; x++) {
					if (cells[0 * 10 + x] > 0) empty = false;
				}
				
				if (!empty) break;
				for (int x = 0; x < 10; x++) {
					for (int y = 1; y < 10; y++) cells[(y - 1) * 10 + x] = cells[y * 10 + x];
					cells[10 * 10 - 10 + x] = 0;
				}
			}
		}
		
		// rows and columns become the largest used index plus one, so set cells reaching x = 3 and
		// y = 2 give 4 columns and 3 rows.
		rows = 0;
		columns = 0;
		for (int y = 0; y < 10; y++) {
			for (int x = 0; x < 10; x++) {
				if (cells[y * 10 + x] > 0) {
					columns = Math.max(columns, x);
					rows = Math.max(rows, y);
				}
			}
		}
		columns += 1;
		rows += 1;
		
		// Every piece starts the level loose, off the board.
		for (int i = 0; i < pieces.size(); i++) {
			Piece piece = pieces.get(i);
			piece.placed = false;
			piece.updateCells();
		}
	}
	
}
