/*
 * Checks Piece's geometry against itself and against the board generator. Quarter turns and flips
 * must keep a shape's cell count and undo each other, and the nineteen shapes must be distinct up
 * to turning and mirroring, with two, five and twelve shapes of three, four and five cells.
 * BoardGenerator.generate must fill exactly as many board cells as its pieces hold. Shapes are
 * compared through normal, which strips position from a grid so only the form is left.
 */
package app.graphics;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class PieceTest
{
	private static int count(int[] cells) {
		int n = 0;
		for (int cell : cells) if (cell > 0) n++;
		return n;
	}

	// the filled cells moved to the grid's top-left corner, so that one shape gives one string
	private static String normal(int[] cells) {
		// Both minima start at 4, the largest row and column, so any filled cell can lower them; a
		// grid with no filled cell keeps 4 and gives an empty string.
		int minX = 4, minY = 4;
		for (int i = 0; i < 25; i++) {
			if (cells[i] > 0) { minX = Math.min(minX, i % 5); minY = Math.min(minY, i / 5); }
		}
		StringBuilder text = new StringBuilder();
		// Each filled cell becomes two digits, row then column relative to the minima. For example
		// the L at indices 7, 12, 17 and 18 (rows 1 to 3 of column 2, plus row 3 of column 3) has
		// minY 1 and minX 2, and gives "00 10 20 21 ".
		for (int i = 0; i < 25; i++) if (cells[i] > 0) text.append(i / 5 - minY).append(i % 5 - minX).append(' ');
		return text.toString();
	}

	@Test
	public void turnsAndFlipsKeepTheShapeAndComeBack() {
		for (int id = 1; id <= 19; id++) {
			Piece piece = new Piece(id);
			int[] start = piece.cells.clone();
			piece.rotate();
			assertEquals(piece.type, count(piece.cells));
			piece.rotate();
			piece.rotate();
			piece.rotate();
			assertArrayEquals(start, piece.cells);
			piece.flipHorizontal();
			assertEquals(piece.type, count(piece.cells));
			piece.flipHorizontal();
			piece.flipVertical();
			piece.flipVertical();
			assertArrayEquals(start, piece.cells);
			piece.updateCells();
			assertEquals(piece.type, count(piece.cells));
		}
		// the L stands on its foot at the bottom right: clockwise the foot goes to the bottom left
		Piece l = new Piece(7);
		l.rotate();
		// One turn sends row r, column c to row c, column 4 - r. The stem in column 2 comes to lie
		// along row 2, and the foot at row 3, column 3 lands at row 3, column 1, under the stem's
		// left end.
		assertEquals("00 01 02 10 ", normal(l.cells));
		l.rotate();
		l.rotate();
		l.rotate();
		l.flipHorizontal();
		// The four turns restore the start, and the mirror moves the foot from column 3 to column
		// 1. It is listed before the stem's last cell because cells are read in index order.
		assertEquals("01 11 20 21 ", normal(l.cells));
	}

	@Test
	public void theNineteenPiecesAreEveryFreeShapeOfThreeToFiveCellsOnce() {
		Set<String> seen = new HashSet<>();
		int[] perType = new int[6];
		for (int id = 1; id <= 19; id++) {
			Piece piece = new Piece(id);
			assertEquals(piece.type, count(piece.cells));
			assertTrue(piece.color >= 1 && piece.color <= Piece.colorCount);
			perType[piece.type]++;
			Set<String> orientations = new HashSet<>();
			// Four turns per side bring the piece back to where that side began, so the flip in
			// the update shows the other side, giving up to eight strings per piece.
			for (int flip = 0; flip < 2; flip++, piece.flipHorizontal()) {
				for (int turn = 0; turn < 4; turn++, piece.rotate()) orientations.add(normal(piece.cells));
			}
			// A piece may repeat an orientation inside its own set (the X gives one string for all
			// eight), but adding to the shared set must never fail, so no two ids share any
			// orientation.
			for (String orientation : orientations) assertTrue(seen.add(orientation));
		}
		// The array is indexed by cell count, so only places 3 to 5 can be non-zero.
		assertArrayEquals(new int[] {0, 0, 0, 2, 5, 12}, perType);
	}

	@Test
	public void generatedBoardHasTheCellsOfItsPieces() {
		// One piece of each size gives 3 + 4 + 5 = 12 cells, which both the pieces and the filled
		// board cells must sum to, while the board's area may be larger.
		BoardGenerator.generate(new PieceCounts(1, 1, 1));
		int cells = 0, board = 0;
		for (Piece piece : BoardGenerator.pieces) cells += piece.type;
		for (int cell : BoardGenerator.cells) if (cell > 0) board++;
		assertEquals(3, BoardGenerator.pieces.size());
		assertEquals(12, cells);
		assertEquals(12, board);
		assertTrue(BoardGenerator.rows * BoardGenerator.columns >= 12);
	}
}
