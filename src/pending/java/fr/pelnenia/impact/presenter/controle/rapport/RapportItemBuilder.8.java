package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVLangUtils;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportTabItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.EEntryValueUnit;
import fr.pelnenia.civavisu.us.common.rapport.model.values.ElementTab;
import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import java.util.ArrayList;
import java.util.List;

public class RapportItemBuilder {

	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
	private static final IToStringConverter mmInchConverter = new ReportMmInchConverter();
	private static final IToStringConverter degreeConverter = new RapportUnitConverter(DegreeUnit.get());

	private static void buildDelayLawsItem(List<ARapportItemElement<?>> rafaleElements, Rafale rafale) {
		// Delays laws tab...
		CalibrationTirs calibTirs = rafale.getCalibTirs();
		
		//	... CalibrationBalayage
		List<BasicTabColumn<?, ?>> delayLawsColumns = new ArrayList<>();
		// Every rafale reaching this method must carry a CalibrationBalayage; any other
		// CalibrationTirs subtype fails here with a ClassCastException.
		CalibrationBalayage calibBalayage = (CalibrationBalayage) calibTirs;
		Balayage balayage = calibBalayage.getBalayage();		

		// Sector scan
		if (BalayageSectoriel.class.isAssignableFrom(balayage.getClass()))
			buildSectorialScanItem(delayLawsColumns, balayage);			
		// Linear scan
		else if (balayage instanceof BalayageElectronique) 
			buildLinearScanItem(delayLawsColumns, balayage);
		// Compound scan
		else if (balayage instanceof BalayageCompound) 
			buildCompoundScanItem(delayLawsColumns, balayage);
		// TFM
		else if (balayage instanceof FTP)
			buildFTPScanItem(delayLawsColumns, balayage, rafale);
		// ATFM: profile and inspection zones, each in its own item
		else if (balayage instanceof ATFM) {
			// ATFM is the one scan type that yields two tab items, profile zone first and
			// inspection zone second. It returns early, so no delay-laws item is added for it.
			List<BasicTabColumn<?, ?>> zoneProfileColumns = new ArrayList<>();
			buildATFMProfileScanItem(zoneProfileColumns, balayage);
			ARapportItemElement<?> zoneProfileElement = new RapportTabItemElement(
					ImpactRapportTextResourceProvider.getUltrasoundSetupZoneProfileLabel(),
					new ElementTab(zoneProfileColumns), false, false);
			rafaleElements.add(zoneProfileElement);
			List<BasicTabColumn<?, ?>> zoneInspectionColumns = new ArrayList<>();
			buildATFMInspectionScanItem(zoneInspectionColumns, balayage);
			ARapportItemElement<?> zoneInspectionElement = new RapportTabItemElement(
					ImpactRapportTextResourceProvider.getUltrasoundSetupZoneInspectionLabel(),
					new ElementTab(zoneInspectionColumns), false, false);
			rafaleElements.add(zoneInspectionElement);
			return;
		}
		// Import laws
		else if (balayage instanceof BalayageImportCivaLaws)
			buildImportCivaLawsScanItem(delayLawsColumns, balayage);
		else if (BalayageImportCivaLaws.class.isAssignableFrom(balayage.getClass())) 
			buildImportCivaLawsScanItem(delayLawsColumns, balayage);
		
		// The title falls back to the delay-laws label for every scan type except FTP, which gets
		// the TFM settings label. This check must stay in line with the FTP branch above.
		String itemTitle = ImpactRapportTextResourceProvider.getUltrasoundSetupDelaysLawsLabel();
		if (balayage instanceof FTP)
			itemTitle = ImpactRapportTextResourceProvider.getUltrasoundSetupTfmSettingsLabel();
		
		ARapportItemElement<?> delayLawsElement = new RapportTabItemElement(
				itemTitle, 
				new ElementTab(delayLawsColumns), false, false);
		rafaleElements.add(delayLawsElement);
	}

	/**
	 * Adds four columns in a fixed order: width, height, depth, X offset. Each value passes
	 * through formatDouble under its ATFM field name, and each is shown with the mm/inch
	 * converter.
	 */
	private static void buildATFMProfileScanItem(List<BasicTabColumn<?, ?>> delayLawsColumns, Balayage balayage) {
		ATFM atfm = (ATFM) balayage;
		double zoneProfileWidth = formatDouble(ATFM.class, "zoneProfileWidth", atfm.getZoneProfileWidth());
		double zoneProfileHeight = formatDouble(ATFM.class, "zoneProfileHeight", atfm.getZoneProfileHeight());
		double zoneProfileDepth = formatDouble(ATFM.class, "zoneProfileDepth", atfm.getZoneProfileDepth());
		double zoneProfileXOffset = formatDouble(ATFM.class, "zoneProfileXOffset", atfm.getZoneProfileXOffset());
		// The cast is redundant, since the constructor already returns BasicDoubleTabColumn.
		BasicDoubleTabColumn zoneProfileWidthColumn = (BasicDoubleTabColumn) 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(),
				new BasicDoubleEntry(zoneProfileWidth, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn zoneProfileHeightColumn = (BasicDoubleTabColumn) 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupHeightLabel(),
				new BasicDoubleEntry(zoneProfileHeight, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn zoneProfileDepthColumn = (BasicDoubleTabColumn) 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthLabel(),
				new BasicDoubleEntry(zoneProfileDepth, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn zoneProfileXOffsetColumn = (BasicDoubleTabColumn) 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupOffsetLabel(),
				new BasicDoubleEntry(zoneProfileXOffset, mmInchConverter, EEntryValueUnit.NONE)); 

		
		delayLawsColumns.add(zoneProfileWidthColumn);
		delayLawsColumns.add(zoneProfileHeightColumn);
		delayLawsColumns.add(zoneProfileDepthColumn);
		delayLawsColumns.add(zoneProfileXOffsetColumn);
	}

	/**
	 * Mirrors buildATFMProfileScanItem on the inspection-zone getters. Keep the column order the
	 * same so both ATFM tables line up.
	 */
	private static void buildATFMInspectionScanItem(List<BasicTabColumn<?, ?>> delayLawsColumns,	Balayage balayage) {
		ATFM atfm = (ATFM) balayage;

		double zoneInspectionWidth = formatDouble(ATFM.class, "zoneInspectionWidth", atfm.getZoneInspectionWidth());
		double zoneInspectionHeight = formatDouble(ATFM.class, "zoneInspectionHeight", atfm.getZoneInspectionHeight());
		double zoneInspectionDepth = formatDouble(ATFM.class, "zoneInspectionDepth", atfm.getZoneInspectionDepth());
		double zoneInspectionXOffset = formatDouble(ATFM.class, "zoneInspectionXOffset", atfm.getZoneInspectionXOffset());
		BasicDoubleTabColumn zoneInspectionWidthColumn = (BasicDoubleTabColumn) 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(),
				new BasicDoubleEntry(zoneInspectionWidth, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn zoneInspectionHeightColumn = (BasicDoubleTabColumn) 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupHeightLabel(),
				new BasicDoubleEntry(zoneInspectionHeight, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn zoneInspectionDepthColumn = (BasicDoubleTabColumn) 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthLabel(),
				new BasicDoubleEntry(zoneInspectionDepth, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn zoneInspectionXOffsetColumn = (BasicDoubleTabColumn) 
				new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupOffsetLabel(),
				new BasicDoubleEntry(zoneInspectionXOffset, mmInchConverter, EEntryValueUnit.NONE)); 

		delayLawsColumns.add(zoneInspectionWidthColumn);
		delayLawsColumns.add(zoneInspectionHeightColumn);
		delayLawsColumns.add(zoneInspectionDepthColumn);
		delayLawsColumns.add(zoneInspectionXOffsetColumn);
	}

	/**
	 * Shows only the localized name of the CIVA_LAWS scan type. No value is read from balayage.
	 */
	private static void buildImportCivaLawsScanItem(List<BasicTabColumn<?, ?>> delayLawsColumns, Balayage balayage) {
		String balayageType = resourceBundle.getString(CVLangUtils.getBundleKey(UiCalibrationBalayage.EnumTypeBalayage.CIVA_LAWS));
		BasicStringTabColumn nameColumn = 
				new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(), new BasicStringEntry(balayageType));
		delayLawsColumns.add(nameColumn);
	}
	
	/**
	 * The table gets name, wave type, boost mode, width, height, depth, resolution, X offset,
	 * first element, aperture and processing, in that order. Skew comes last and is added only for
	 * a matrix-cut emission transducer.
	 */
	private static void buildFTPScanItem(List<BasicTabColumn<?, ?>> delayLawsColumns, Balayage balayage, Rafale rafale) {
		FTP ftp = (FTP)balayage;
		boolean isTransducerMatriciel = ImpactTools.isDecoupageMatriciel(rafale.getTransducerEmission());
		boolean isPWI = ImpactTools.isPWI(ftp);
		
		// Scan type name
		String balayageType = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(
				CVLangUtils.getBundleKey(UiCalibrationBalayage.EnumTypeBalayage.FTP));
		
		// For PWI, the PWI label replaces the generic FTP scan-type name in the name column.
		String pwiType = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(
				LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PWI.LBL_PWI);
		
		BasicStringTabColumn nameColumn = 
				new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(), new BasicStringEntry(isPWI ? pwiType : balayageType));
		delayLawsColumns.add(nameColumn);
		
		// Mode
		String mode = FTPTools.getTextMode(ftp, false);
		// Boost on gives the custom label under PWI and the fast label otherwise. Boost off gives
		// the standard label in both cases.
		boolean boostMode = ftp.isBoostEnabled();
		
		// Dimension
		double width = formatDouble(FTP.class, "largeur", ftp.getLargeur());
		double height = formatDouble(FTP.class, "hauteur", ftp.getHauteur());
		double depthFTP = formatDouble(FTP.class, "profondeur", ftp.getProfondeur());
		// Resolution is derived from the zone step instead of being read from a field. Because of
		// that it skips formatDouble and uses its own converter with the "0.#" decimal pattern.
		double resolution = FTPTools.computeZoneResolution(FTPTools.computeZoneStep(ftp, ftp.getFtpInfo()));
		
		// Position
		double offsetX = formatDouble(FTP.class, "offsetX", ftp.getOffsetX());
		
		// The skew angle is always computed and its column always built. It is added to the table
		// only at the end, when the transducer is matrix-cut.
		double skewAngle = formatDouble(FTP.class, "skewAngle", ftp.getSkewAngle());
		int firstElement = formatInteger(FTP.class, "firstElement", ftp.getFirstElement());
		int aperture = formatInteger(FTP.class, "aperture", ftp.getAperture());
		
		// Mode 
		BasicStringTabColumn waveTypeColumn = 
				new BasicStringTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_WAVE_TYPE), new BasicStringEntry(mode)); ;
		BasicStringTabColumn boostModeColumn = 
				new BasicStringTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_BOOST_MODE), 
						new BasicStringEntry(resourceBundle.getString(boostMode ? (isPWI ? LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PWI.CUSTOM_BTN : LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_TFM_MODE_FAST) : LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_TFM_MODE_STANDARD)));
		BasicStringTabColumn processingColumn = 
				new BasicStringTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_PROCESSING), new BasicStringEntry(getProcessingMode(rafale))); ;
		
		// Dimension
		BasicDoubleTabColumn widthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(),	new BasicDoubleEntry(width, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn heightColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupHeightLabel(),	new BasicDoubleEntry(height, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn depthFTPColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthLabel(),	new BasicDoubleEntry(depthFTP, mmInchConverter, EEntryValueUnit.NONE)); 
		BasicDoubleTabColumn resolutionColumn = new BasicDoubleTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_RESOLUTION), new BasicDoubleEntry(resolution, new ReportResolutionMmInchConverter(GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#")), EEntryValueUnit.NONE)); 
		
		// Position 
		BasicDoubleTabColumn offsetXColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupOffsetLabel(),	new BasicDoubleEntry(offsetX, mmInchConverter, EEntryValueUnit.NONE)); 
		
		
		BasicDoubleTabColumn skewAngleColumn = new BasicDoubleTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_SKEW), new BasicDoubleEntry(skewAngle, degreeConverter, EEntryValueUnit.NONE)); 
		BasicIntegerTabColumn firstElementColumn = new BasicIntegerTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_FIRST_ELEMENT), new BasicIntegerEntry(firstElement, EEntryValueUnit.NONE));
		BasicIntegerTabColumn apertureColumn = new BasicIntegerTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_APERTURE), new BasicIntegerEntry(aperture, EEntryValueUnit.ELEMENTS));

		delayLawsColumns.add(waveTypeColumn);
		delayLawsColumns.add(boostModeColumn);
		delayLawsColumns.add(widthColumn);
		delayLawsColumns.add(heightColumn);
		delayLawsColumns.add(depthFTPColumn);
		delayLawsColumns.add(resolutionColumn);
		delayLawsColumns.add(offsetXColumn);
		delayLawsColumns.add(firstElementColumn);
		delayLawsColumns.add(apertureColumn);
		delayLawsColumns.add(processingColumn);
		
		// Skew stays after processing, so matrix and non-matrix tables share the same leading
		// columns.
		if (isTransducerMatriciel)
			delayLawsColumns.add(skewAngleColumn);
	}

	/**
	 * Returns the localized processing label for the report. The NONE label is used both when the
	 * rafale has no FTP scan and when an FTP scan is neither PCI nor envelope. PCI is checked
	 * before signal form, so a PCI rafale shows PCI even if its signal form is ENVELOPE.
	 */
	public static String getProcessingMode(Rafale rafale) {
		// None processing
		if (!ImpactTools.isBalayageFTP(rafale)) {
			return resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_NONE);
		} 
		// PCI processing
		else if (ImpactTools.isPCI(rafale)) {
			return resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PCI);
		} 
		else if (rafale.getEnumSignalForm() == EnumSignalForm.ENVELOPE) {
			return resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ENVELOPE);
		} else {
			return resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_NONE);
		}
	}
}
