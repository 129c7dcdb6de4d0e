package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

/**
 * Permet de définir la surface d'une cellule, utilisé pour les items qui ont un
 * container.
 */
public class ExcelItemLength {

	final private int lx;
	final private int ly;

	public ExcelItemLength(int x, int y) {
		this.lx = x;
		this.ly = y;
	}

	public int getXLength() {
		return lx;
	}

	public int getYLength() {
		return ly;
	}

	/**
	 * Returns a new instance; this one is never modified, so instances can be shared.
	 */
	public ExcelItemLength add(int ix, int iy) {
		return new ExcelItemLength(lx + ix, ly + iy);
	}

	public ExcelItemLength clone() {
		return new ExcelItemLength(lx, ly);
	}
}
