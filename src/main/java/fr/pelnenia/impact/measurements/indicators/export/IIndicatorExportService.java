package fr.pelnenia.impact.measurements.indicators.export;

public interface IIndicatorExportService {

	/**
	 * Export in xml current indicators result.
	 */
	public long exportCurrentIndicators(String dstDir);

	/**
	 * Export in xml current indicators result.
	 */
	public default long exportCurrentIndicators() {
		// Null selects the default export directory.
		return this.exportCurrentIndicators(null);
	}

	/**
	 * Export in xml all possible indicators results.
	 */
	public long exportAllIndicators(String dstDir);

	/**
	 * Export in xml all possible indicators results.
	 */
	public default long exportAllIndicators() {
		// Null selects the default export directory.
		return this.exportAllIndicators(null);
	}
}
