/*
 * Interface that hands out locations as String paths: one for the external repository itself and
 * one getter for each library, default image and export location.
 */
package fr.pelnenia.impact.core;

public interface IExternalRepositoryProperties {

	String getExternalRepositoryPath();

	String getCoderLibraryPath();

	String getTransducerLibraryPath();

	String getSpecimenLibraryPath();

	String getWedgeLibraryPath();

	String getMaterialLibraryPath();

	String getColorPaletteLibraryPath();

	String getLayoutLibraryPath();

	String getScreenshotLibraryPath();

	String getThumbnailLibraryPath();

	String getApplicationLibraryPath();

	String getInspectionLibraryPath();

	/**
	 * The only getter with a parameter: it returns the directory path for the named inspection,
	 * while getInspectionLibraryPath takes none.
	 */
	String getInspectionDirPath( String inspectionName );

	String getLogoLibraryPath();

	String getDefaultLogoPath();

	String getDefaultWaitingIconPath();

	String getTcgLibraryPath();

	public String getApplicationImagesLibraryPath();

	String getCharacteristicsLibraryPath();

	String getIndicatorsLibraryPath();

	String getAssistedAnalysisLibraryPath();

	String getBartExportPath();
}
