package fr.pelnenia.impact.presenter.controle.rapport;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedString;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVUnitStringUtilities;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElementProperty;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportTabItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicNumberEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.EEntryValueUnit;
import fr.pelnenia.civavisu.us.common.rapport.model.values.ElementTab;
import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.imagerie.ibst.unit.DecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.KiloherzUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MegaherzUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.presenter.infos.InfoTransducer;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeDepthConverterBuilder;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import java.util.List;
import org.jdesktop.beansbinding.Converter;

public class RapportItemBuilder {
	private static final IToStringConverter mmInchConverter = new ReportMmInchConverter();
	private static final IToStringConverter kilohertzConverter = new RapportUnitConverter(KiloherzUnit.get());
	private static final IToStringConverter megahertzConverter = new RapportUnitConverter(MegaherzUnit.get());
	private static final IToStringConverter microsecondConveter = new RapportUnitConverter(MicrosecondUnit.get());
	private static final IToStringConverter degreeConverter = new RapportUnitConverter(DegreeUnit.get());
	private static final IToStringConverter decibelConverter = new RapportUnitConverter(DecibelUnit.get());
	/**
	 * Appends the localized elements unit to the value's string form without any number
	 * formatting.
	 */
	private static final IToStringConverter elementsConverter = new IToStringConverter() {
		@Override
		public String valueToString(Object arg0) {
			return arg0 + " " + CVUnitStringUtilities.createLocalizedElmtsUnit().getValue();
		}
	};
	/**
	 * Appends the localized degree unit to the value's string form without any number formatting.
	 */
	private static final IToStringConverter twoDecimalDegreeConverter = new IToStringConverter() {
		@Override
		public String valueToString(Object arg0) {
			return arg0 + " " + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
		}
	};

	/**
	 * Adds the delay law columns describing a compound scan.
	 */
	private static void buildCompoundScanItem(List<BasicTabColumn<?, ?>> delayLawsColumns, Balayage balayage) {
		// Category of balayage
		String balayageType = LocalizationResourceManager.getSingleton().getLangManager().getBundle()
				.getString(CVLangUtils.getBundleKey(UiCalibrationBalayage.EnumTypeBalayage.COMPOUND));
		BasicStringTabColumn nameColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(),
				new BasicStringEntry(balayageType));
		delayLawsColumns.add(nameColumn);

		// The cast assumes callers pass only a BalayageCompound; any other Balayage throws
		// ClassCastException after the name column has already been added to the list.
		BalayageCompound balCompound = (BalayageCompound) balayage;

		int aperture = formatInteger(BalayageCompound.class, "ouverture", ImpactTools.getAperture(balayage));
		int firstElement = balCompound.getPremierElement();
		double startAngle = formatDouble(BalayageCompound.class, "angleDebut", balCompound.getAngleDebut());
		double stopAngle = formatDouble(BalayageCompound.class, "angleFin", balCompound.getAngleFin());
		// Step angle and shot count are computed from the compound scan rather than read, and are
		// not passed through formatDouble or formatInteger.
		double stepAngle = ImpactTools.computeAngleStep(balCompound);
		int nbShots = ImpactTools.computeNbTirs(balCompound);

		// Build columns for Delay Laws
		BasicStringTabColumn typeOndeColumn = new BasicStringTabColumn(new LocalizedString(LocalizationResourceManager.getSingleton()
				.getLangManager().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_WAVE_TYPE).getValue(),
				new BasicStringEntry(ImpactTools.convertTypeOnde(balCompound.getTypeOnde())));
		BasicIntegerTabColumn apertureColumn = new BasicIntegerTabColumn(
				ImpactRapportTextResourceProvider.getUltrasoundSetupActiveApertureLabel(),
				new BasicIntegerEntry(Integer.valueOf(aperture), elementsConverter, EEntryValueUnit.NONE));
		BasicIntegerTabColumn firstElementColumn = new BasicIntegerTabColumn(
				ImpactRapportTextResourceProvider.getUltrasoundSetupFirstEltLabel(),
				new BasicIntegerEntry(Integer.valueOf(firstElement), EEntryValueUnit.NONE));
		BasicDoubleTabColumn startAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStartAngleLabel(),
				new BasicDoubleEntry(Double.valueOf(startAngle), degreeConverter, EEntryValueUnit.NONE));
		BasicDoubleTabColumn stopAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStopAngleLabel(),
				new BasicDoubleEntry(Double.valueOf(stopAngle), degreeConverter, EEntryValueUnit.NONE));
		BasicDoubleTabColumn stepAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStepAngleLabel(),
				new BasicDoubleEntry(Double.valueOf(stepAngle), twoDecimalDegreeConverter, EEntryValueUnit.NONE));
		BasicIntegerTabColumn nbShotsColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNbShotsLabel(),
				new BasicIntegerEntry(Integer.valueOf(nbShots), EEntryValueUnit.NONE));
		// Columns are appended in this order after the name column, so the order here sets the
		// table layout.
		delayLawsColumns.add(typeOndeColumn);
		delayLawsColumns.add(apertureColumn);
		delayLawsColumns.add(firstElementColumn);
		delayLawsColumns.add(startAngleColumn);
		delayLawsColumns.add(stopAngleColumn);
		delayLawsColumns.add(stepAngleColumn);
		delayLawsColumns.add(nbShotsColumn);

		// Only one focalisation branch can apply; when the focalisation is null or of another
		// type, no focusing columns are added and the table ends with the shot count.
		if ((balCompound.getFocalisation() != null) && (balCompound.getFocalisation() instanceof FocalisationProfondeur)) {
			FocalisationProfondeur profondeurBS = (FocalisationProfondeur) balCompound.getFocalisation();
			double profDebut = formatDouble(FocalisationProfondeur.class, "profondeurDebut", profondeurBS.getProfondeurDebut());
			double profFin = formatDouble(FocalisationProfondeur.class, "profondeurFin", profondeurBS.getProfondeurFin());
			BasicDoubleTabColumn profDebutColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthStartLabel(),
					new BasicDoubleEntry(Double.valueOf(profDebut), mmInchConverter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn profFinColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthStopLabel(),
					new BasicDoubleEntry(Double.valueOf(profFin), mmInchConverter, EEntryValueUnit.NONE));
			delayLawsColumns.add(profDebutColumn);
			delayLawsColumns.add(profFinColumn);
		} else if ((balCompound.getFocalisation() != null) && (balCompound.getFocalisation() instanceof FocalisationParcoursUT)) {
			FocalisationParcoursUT profondeurBS = (FocalisationParcoursUT) balCompound.getFocalisation();
			double profTrajet = formatDouble(FocalisationParcoursUT.class, "profondeurTrajet", profondeurBS.getProfondeurTrajet());
			BasicDoubleTabColumn profTrajetColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupSoundpathLabel(),
					new BasicDoubleEntry(Double.valueOf(profTrajet), mmInchConverter, EEntryValueUnit.NONE));
			delayLawsColumns.add(profTrajetColumn);
		} else if ((balCompound.getFocalisation() != null) && (balCompound.getFocalisation() instanceof FocalisationDistance)) {
			FocalisationDistance profondeurBS = (FocalisationDistance) balCompound.getFocalisation();
			double distDebut = formatDouble(FocalisationDistance.class, "distanceDebut", profondeurBS.getDistanceDebut());
			double angleInclinaison = formatDouble(FocalisationDistance.class, "angleInclinaison", profondeurBS.getAngleInclinaison());
			BasicDoubleTabColumn distDebutColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDistanceStartLabel(),
					new BasicDoubleEntry(Double.valueOf(distDebut), mmInchConverter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn angleInclinaisonColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDistanceTiltLabel(),
					new BasicDoubleEntry(Double.valueOf(angleInclinaison), degreeConverter, EEntryValueUnit.NONE));
			delayLawsColumns.add(distDebutColumn);
			delayLawsColumns.add(angleInclinaisonColumn);
		}
	}

	/**
	 * Builds the item listing the emission and reception probes.
	 */
	private static ARapportItemElement<?> buildERProbeItem(Transducer emissionTransducer, Transducer receptionTransducer) {
		// Both transducers must be non-null, since their names are read directly.
		ARapportItemElement<?> eProbeElement = new RapportItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupEProbeLabel(),
				new BasicStringEntry(emissionTransducer.getIdNom()));
		ARapportItemElement<?> rProbeElement = new RapportItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupRProbeLabel(),
				new BasicStringEntry(receptionTransducer.getIdNom()));

		// The emission probe is listed before the reception probe inside the single probes
		// property.
		ARapportItemElement<?> probesElement = new RapportItemElementProperty(ImpactRapportTextResourceProvider.getUltrasoundSetupProbesLabel(),
				new MultipleElement(eProbeElement, rProbeElement));
		return probesElement;
	}

	/**
	 * Builds the hardware setup table of the rafale and adds it to the rapport items.
	 *
	 * @param rafaleElements
	 *            : list of rapport items to which the hardware setup item is added
	 */
	private static void buildHardwareSetupItem(Impact impact, Preferences preferences, List<ARapportItemElement<?>> rafaleElements, Rafale rafale,
			Transducer emissionTransducer, Transducer receptionTransducer) {
		ARapportItemElement<?> hardwareSetupElement;

		double prfKHz, gainAna, gainNumSum, gainNumAdjust, gainGeneral, frqEchant, profondeur, depart;
		double T0;
		double L;
		int pulseWidth, voltage;

		// build hardware element
		RafaleParamAcq rafaleParamAcq = rafale.getRafaleParamAcq();

		// build hardware tab columns
		// acquisition param hard elements
		prfKHz = formatDouble(RafaleParamAcq.class, "prf", rafaleParamAcq.getPrf()) / 1000.0;
		Gain gain = rafaleParamAcq.getGain();
		gainAna = formatDouble(Gain.class, "gainAnaElementaire", gain.getGainAnaElementaire());
		gainNumSum = formatDouble(Gain.class, "gainNumSomme", gain.getGainNumSomme());
		gainNumAdjust = formatDouble(Gain.class, "gainNumAjustement", gain.getGainNumAjustement());
		// The displayed gain is the sum of the analog elementary gain and the two numeric gains,
		// each formatted first; for example 20 + 6 + (-2) gives 24 dB.
		gainGeneral = gainAna + gainNumSum + gainNumAdjust;

		// The cast requires the piece of the verification preparation to be a PieceParametrique;
		// its material feeds the ATFM and FTP start and range.
		PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		Materiau materiau = piece.getMateriau();
		// ATFM and FTP scans take their start and range from FTPTools using the part material,
		// while every other scan uses the raw depart and profondeur of the acquisition parameters.
		// The ATFM test comes first, so a rafale matching both is treated as ATFM.
		if (ImpactTools.isBalayageATFM(rafale)) {
			CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();
			T0 = FTPTools.getT0(materiau, (ATFM) cb.getBalayage());
			L = FTPTools.getRange(materiau, (ATFM) cb.getBalayage());
		} else if (ImpactTools.isBalayageFTP(rafale)) {
			CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();
			T0 = FTPTools.getT0(materiau, (FTP) cb.getBalayage());
			L = FTPTools.getRange(materiau, (FTP) cb.getBalayage());
		} else {
			T0 = rafaleParamAcq.getDepart();
			L = rafaleParamAcq.getProfondeur();
		}

		// Start and range are passed through the depth converter before formatting, so the
		// formatted values are in the preference unit rather than the raw acquisition unit.
		final Converter<Double, Double> depthUnitConverter = TimeDepthConverterBuilder.buildDepthConverterTrajetCentral(impact,
				preferences.getUnit(), rafale, false);

		depart = formatDouble(RafaleParamAcq.class, "depart", depthUnitConverter.convertForward(T0));
		profondeur = formatDouble(RafaleParamAcq.class, "profondeur", depthUnitConverter.convertForward(L));

		// Time of flight display applies when the global A-scan unit preference is TOF or the
		// rafale is in TOFD mode; it then selects the microsecond converter for delay and depth,
		// otherwise the mm/inch converter.
		boolean isTof = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF
				|| ImpactTools.isTOFDMode(rafale);

		BasicDoubleTabColumn prfColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPRFLabel(),
				new BasicDoubleEntry(Double.valueOf(prfKHz), kilohertzConverter, EEntryValueUnit.NONE));
		BasicDoubleTabColumn gainColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupGainLabel(),
				new BasicDoubleEntry(Double.valueOf(gainGeneral), decibelConverter, EEntryValueUnit.NONE));
		BasicDoubleTabColumn delayColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDelayLabel(),
				new BasicDoubleEntry(Double.valueOf(depart), isTof ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
		BasicDoubleTabColumn depthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthLabel(),
				new BasicDoubleEntry(Double.valueOf(profondeur), isTof ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));

		// transducer hardware elements
		frqEchant = formatDouble(ReglageHardTransducer.class, "freqEch", 1000.0 / emissionTransducer.getReglageHardTransducer().getSamplingPeriod());
		voltage = formatInteger(ReglageHardTransducer.class, "tensionEmetteur", emissionTransducer.getReglageHardTransducer().getTensionEmetteur());
		pulseWidth = formatInteger(ReglageHardTransducer.class, "largeurPic", emissionTransducer.getReglageHardTransducer().getLargeurPic());
		// Averaging is written as a ratio string, so a moyennage value of 8 gives "1:8".
		String averaging = "1:" + emissionTransducer.getReglageHardTransducer().getMoyennage().value();

		// When the reception probe filter is off, the FIR column shows the localized off label
		// instead of the filter description.
		String isFIRPresent = (receptionTransducer.getSonde().isFilterOn())
				? InfoTransducer.getFirInfoTransducer(receptionTransducer.getSonde()).getValue()
						: ImpactRapportTextResourceProvider.getUltrasoundSetupFIROffLabel();

		BasicDoubleTabColumn frqColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupFrequencyLabel(),
				new BasicDoubleEntry(Double.valueOf(frqEchant), megahertzConverter, EEntryValueUnit.NONE));
		BasicIntegerTabColumn voltageColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupVoltageLabel(),
				new BasicIntegerEntry(Integer.valueOf(voltage), EEntryValueUnit.V));
		BasicIntegerTabColumn pulseWidthColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPulseWidthLabel(),
				new BasicIntegerEntry(Integer.valueOf(pulseWidth), EEntryValueUnit.NS));
		BasicStringTabColumn averagingColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupAveragingLabel(),
				new BasicStringEntry(averaging));
		BasicStringTabColumn FIROnOffColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupFIRLabel(), new BasicStringEntry(isFIRPresent));

		// The column order in this array is the order of the columns in the hardware setup table.
		final ElementTab hardwareSetupTab = new ElementTab(new BasicTabColumn<?, ?>[] { prfColumn, gainColumn, delayColumn, depthColumn,
				frqColumn, voltageColumn, pulseWidthColumn, averagingColumn, FIROnOffColumn });

		// The item is added to the list only after every column is built, so an exception on the
		// way leaves rafaleElements unchanged.
		hardwareSetupElement = new RapportTabItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupHardwareSetupLabel(), hardwareSetupTab, false, false);

		// Add to rafaleElements
		rafaleElements.add(hardwareSetupElement);
	}

}
