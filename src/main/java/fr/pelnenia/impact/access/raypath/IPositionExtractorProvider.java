package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;

/**
 * Interface for position extractors.
 */
public interface IPositionExtractorProvider {
	/**
	 * Returns the 1st axis position extractor.
	 *
	 * @return the 1st axis position extractor.
	 */
	IPositionExtractor getFirstAxisPositionExtractor();

	/**
	 * Returns the 2nd axis position extractor.
	 *
	 * @return the 2nd axis position extractor.
	 */
	IPositionExtractor getSecondAxisPositionExtractor();

	/**
	 * Returns the 3rd axis position extractor.
	 *
	 * @return the 3rd axis position extractor.
	 */
	IPositionExtractor getThirdAxisPositionExtractor();
}
