package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

/**
 * Empty cells left around an item of the Excel report, in cells.
 */
public class ExcelItemInset {

	/**
	 * The public fields and the getters give the same values. The fields are final, so an inset
	 * never changes.
	 */
	public final int left;
	public final int top;
	public final int right;
	public final int bottom;

	/** No margin. */
	public ExcelItemInset() {
		this(0, 0, 0, 0);
	}

	public ExcelItemInset(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}
}
