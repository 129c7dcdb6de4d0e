package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

/**
 * Cell position (column x, row y) of an item in the Excel report sheet.
 */
public class ExcelItemPosition implements Cloneable {

	/**
	 * Immutable: add returns a new position, and clone only makes an equal copy.
	 */
	private final int x;
	private final int y;

	public ExcelItemPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/** @return the position moved by dx columns and dy rows */
	public ExcelItemPosition add(int dx, int dy) {
		return new ExcelItemPosition(x + dx, y + dy);
	}

	@Override
	public ExcelItemPosition clone() {
		// Built with the constructor instead of super.clone(), so there is no
		// CloneNotSupportedException to handle.
		return new ExcelItemPosition(x, y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
