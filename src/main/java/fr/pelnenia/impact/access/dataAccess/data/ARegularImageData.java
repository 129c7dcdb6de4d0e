/*
 * Maps grid indices to coordinates and back on a uniform grid whose extent runs from the first to
 * the last pixel centre. The reverse lookups round up or down and then clamp, so a coordinate
 * outside the image lands on the border column or row.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

/**
 * Image on a regular grid whose first pixel is at (0, 0): column i is at i * horizontalStep, row j
 * at j * verticalStep. Subclasses give the pixel values.
 */
public abstract class ARegularImageData extends AImageData {

	private final int columnCount;
	private final int rowCount;
	private final float horizontalStep;
	private final float verticalStep;

	public ARegularImageData(int columnCount, int rowCount, float horizontalStep, float verticalStep) {
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		this.horizontalStep = horizontalStep;
		this.verticalStep = verticalStep;
	}

	@Override
	public float getWidth() {
		// Spans pixel centres, not cells: 5 columns with step 2 give width 8, and a single column
		// gives 0.
		return horizontalStep * (columnCount - 1);
	}

	@Override
	public float getHeight() {
		return verticalStep * (rowCount - 1);
	}

	@Override
	protected int getColumnCount() {
		return columnCount;
	}

	@Override
	protected int getRowCount() {
		return rowCount;
	}

	@Override
	protected float getHorizontalCoord(int indexH) {
		return indexH * horizontalStep;
	}

	@Override
	protected float getVerticalCoord(int indexV) {
		return indexV * verticalStep;
	}

	@Override
	protected int getNextColumnIndex(float coordH) {
		// With step 2 and coordH 3, ceil(1.5) gives 2 here and floor gives 1 in the method below,
		// so the two bracket the coordinate. With 5 columns, coordH 20 clamps to 4.
		return MathUtil.clamp((int) Math.ceil(coordH / horizontalStep), 0, columnCount - 1);
	}

	@Override
	protected int getPreviousColumnIndex(float coordH) {
		return MathUtil.clamp((int) Math.floor(coordH / horizontalStep), 0, columnCount - 1);
	}

	@Override
	protected int getNextRowIndex(float coordV) {
		return MathUtil.clamp((int) Math.ceil(coordV / verticalStep), 0, rowCount - 1);
	}

	@Override
	protected int getPreviousRowIndex(float coordV) {
		return MathUtil.clamp((int) Math.floor(coordV / verticalStep), 0, rowCount - 1);
	}
}
