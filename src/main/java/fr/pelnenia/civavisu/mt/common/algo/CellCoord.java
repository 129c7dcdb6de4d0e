package fr.pelnenia.civavisu.mt.common.algo;

/**
 * Coordinates of a grid cell (column i, row j), mutable so that a projection can fill one
 * instance for each sample. Equal coordinates give equal objects.
 */
public class CellCoord {

	/**
	 * The fields are public and mutable. A CellCoord used as a hash key must not change while it
	 * is stored, because hashCode follows i and j.
	 */
	public int i;
	public int j;

	public CellCoord() {
	}

	public CellCoord(final int i, final int j) {
		this.i = i;
		this.j = j;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CellCoord)) {
			return false;
		}
		final CellCoord other = (CellCoord) obj;
		return i == other.i && j == other.j;
	}

	@Override
	public int hashCode() {
		// For example, (1,0) and (0,31) both hash to 31, and equals still tells them apart.
		return 31 * i + j;
	}

	@Override
	public String toString() {
		return "[i=" + i + ",j=" + j + "]";
	}
}
