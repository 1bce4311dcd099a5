package app.graphics;

/**
 * How many three-, four- and five-cell pieces one level has.
 */
public class PieceCounts {

	public int type0, type1, type2;

	public PieceCounts(int type0, int type1, int type2) {
		this.type0 = type0;
		this.type1 = type1;
		this.type2 = type2;
	}
}
