package fr.pelnenia.v3d.data;

/**
 * Immutable position of the mouse over a 3D view, in pixels ((-1, -1) when outside).
 */
public final class MousePositionModel {

	private final int x;
	private final int y;

	public MousePositionModel(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public int hashCode() {
		// The outside position (-1, -1) hashes to -32; equals tells apart positions whose hashes
		// collide.
		return 31 * x + y;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so no separate null check is needed.
		return obj instanceof MousePositionModel && ((MousePositionModel) obj).x == x && ((MousePositionModel) obj).y == y;
	}

	@Override
	public String toString() {
		return "MousePositionModel[" + x + ", " + y + "]";
	}
}
