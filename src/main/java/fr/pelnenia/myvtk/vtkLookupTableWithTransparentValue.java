package fr.pelnenia.myvtk;

import vtk.vtkLookupTable;

/**
 * A lookup table whose entry for one data value is fully transparent, so that value (no data)
 * does not hide what lies behind the image.
 */
public class vtkLookupTableWithTransparentValue extends vtkLookupTable {

	/**
	 * Only applied by SetTableRange, so a value set afterwards takes effect at the next range
	 * change.
	 */
	private double transparentValue;

	public void SetTransparentValue(double value) {
		this.transparentValue = value;
	}

	/**
	 * Sets the range, then makes the entry that the transparent value falls in transparent.
	 */
	@Override
	public void SetTableRange(double min, double max) {
		super.SetTableRange(min, max);
		long nb = GetNumberOfTableValues();
		// An empty table, an empty or reversed range, or a value outside it leaves every entry
		// opaque.
		if (nb > 0 && max > min && transparentValue >= min && transparentValue <= max) {
			// Same bucket as the lookup: range 0..10 with 256 entries puts 5 at 128; 10 would give
			// 256, so it is clamped to the last entry, 255.
			long index = Math.min(nb - 1, (long) ((transparentValue - min) / (max - min) * nb));
			double[] rgba = GetTableValue(index);
			SetTableValue(index, rgba[0], rgba[1], rgba[2], 0.);
		}
	}
}
