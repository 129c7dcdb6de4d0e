package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedString;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVUnitStringUtilities;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.EEntryValueUnit;
import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.ProfondeurBE;
import fr.pelnenia.impact.util.ImpactTools;
import java.util.List;

/**
 * Turns a scan setup (Balayage) into report table columns. Each column holds exactly one entry, so
 * every scan becomes a one-row table whose column order is the order of the add calls.
 */
public class RapportItemBuilder {

	/**
	 * Read once, when the class is first loaded. The localization manager must be ready before
	 * this class is first used.
	 */
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	/**
	 * Appends the columns for an electronic (linear) scan in display order: name, wave type,
	 * aperture, first element, last element, step, shot count, optional depth, then angle.
	 */
	private static void buildLinearScanItem(List<BasicTabColumn<?,?>> delayLawsColumns, Balayage balayage) {
		
		String balayageType = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(
				CVLangUtils.getBundleKey(UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE));
		
		BasicStringTabColumn nameColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(),
				new BasicStringEntry[] {
					new BasicStringEntry(balayageType)});
		
		delayLawsColumns.add(nameColumn);

		// The caller must pass a BalayageElectronique. Any other scan type throws
		// ClassCastException here.
		BalayageElectronique balElectronique = (BalayageElectronique)balayage;
		// Aperture comes from ImpactTools rather than the cast object. It is formatted under the
		// "ouverture" field key.
		int aperture = formatInteger(BalayageElectronique.class, "ouverture", ImpactTools.getAperture(balayage));
		int firstElement = balElectronique.getPremierElement();
		int stopElement = formatInteger(BalayageElectronique.class,"dernierElement", balElectronique.getDernierElement());
		double stepElement = formatDouble(BalayageElectronique.class,"pas", balElectronique.getPas());
		// The shot count is computed from the scan settings, not read from a stored field, so it
		// always matches the values above.
		int nbShots = ImpactTools.computeNbTirs(balElectronique);
		double angle = balElectronique.getAngle();

		
		// The wave type is turned into its display text through ImpactTools before it goes into
		// the column.
		BasicStringTabColumn typeOndeColumn = new BasicStringTabColumn(
				new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
						LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_WAVE_TYPE).getValue(),
				new BasicStringEntry[] {
				new BasicStringEntry(ImpactTools.convertTypeOnde(balElectronique.getTypeOnde()))});

		// Aperture is the only integer column that carries a unit suffix. For example, 16 is shown
		// as "16 " followed by the localized elements unit.
		BasicIntegerTabColumn apertureColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupActiveApertureLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(aperture, elementsConverter,EEntryValueUnit.NONE)});
		BasicIntegerTabColumn firstElementColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupFirstEltLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(firstElement, EEntryValueUnit.NONE)});
		BasicIntegerTabColumn stopElementColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupLastEltLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(stopElement, EEntryValueUnit.NONE)});
		BasicDoubleTabColumn stepElementColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStepLabel(),
				new BasicDoubleEntry[] 
				{
				new BasicDoubleEntry(stepElement, defaultConverter, EEntryValueUnit.NONE)});
		BasicIntegerTabColumn nbShotsColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNbShotsLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(nbShots, EEntryValueUnit.NONE)});
		BasicDoubleTabColumn angleColumn = new BasicDoubleTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_ANGLE),
				new BasicDoubleEntry[] 
				{
				new BasicDoubleEntry(angle, degreeConverter, EEntryValueUnit.NONE)});

		delayLawsColumns.add(typeOndeColumn);
		delayLawsColumns.add(apertureColumn);
		delayLawsColumns.add(firstElementColumn);
		delayLawsColumns.add(stopElementColumn);
		delayLawsColumns.add(stepElementColumn);
		delayLawsColumns.add(nbShotsColumn);

		// The depth column appears only when a ProfondeurBE is set. Without it, the table has one
		// column fewer, and angle moves up to follow the shot count.
		if(balElectronique.getProfondeurBE()!=null)
		{	
			double prof = formatDouble(ProfondeurBE.class, "profondeur", balElectronique.getProfondeurBE().getProfondeur());
			BasicDoubleTabColumn profDebutColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthLabel(), 
				new BasicDoubleEntry[] 
				{
				new BasicDoubleEntry(prof, mmInchConverter, EEntryValueUnit.NONE)});
			delayLawsColumns.add(profDebutColumn);
		}
		
		// Angle is added after the optional depth column, so it stays the last column whether or
		// not depth is present.
		delayLawsColumns.add(angleColumn);
	}

	/**
	 * Appends the columns for a sectorial scan: name, wave type, aperture, first element, start,
	 * stop and step angle, and shot count, then zero, one or two focalisation columns.
	 */
	private static void buildSectorialScanItem(List<BasicTabColumn<?,?>> delayLawsColumns,Balayage balayage) {
				
		String balayageType = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(
				CVLangUtils.getBundleKey(UiCalibrationBalayage.EnumTypeBalayage.SECTORIEL));
		
		BasicStringTabColumn nameColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(), 
				new BasicStringEntry[] 
				{
				new BasicStringEntry(balayageType)});
		delayLawsColumns.add(nameColumn);

		// The caller must pass a BalayageSectoriel. Any other scan type throws ClassCastException
		// here.
		BalayageSectoriel balSectoriel = (BalayageSectoriel)balayage;

		int aperture = formatInteger(BalayageSectoriel.class,"ouverture",ImpactTools.getAperture(balayage));
		int firstElement = formatInteger(BalayageSectoriel.class,"ouverture",ImpactTools.getFirstElement(balayage));
		double startAngle = formatDouble(BalayageSectoriel.class,"angleDebut", balSectoriel.getAngleDebut());
		double stopAngle = formatDouble(BalayageSectoriel.class,"angleFin", balSectoriel.getAngleFin());
		double stepAngle = formatDouble(BalayageSectoriel.class,"pasAngulaire",balSectoriel.getPasAngulaire());
		int nbShots = ImpactTools.computeNbTirs(balSectoriel);


		BasicStringTabColumn typeOndeColumn = new BasicStringTabColumn(new LocalizedString(
				LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
				LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_WAVE_TYPE).getValue(),
				new BasicStringEntry[] {new BasicStringEntry(ImpactTools.convertTypeOnde(balSectoriel.getTypeOnde()))});


		BasicIntegerTabColumn apertureColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupActiveApertureLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(aperture, elementsConverter, EEntryValueUnit.NONE)}	);
		BasicIntegerTabColumn firstElementColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupFirstEltLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(firstElement, EEntryValueUnit.NONE)}	);
		BasicDoubleTabColumn startAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStartAngleLabel(),
				new BasicDoubleEntry[] 
				{
				new BasicDoubleEntry(startAngle,degreeConverter, EEntryValueUnit.NONE)}	);
		BasicDoubleTabColumn stopAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStopAngleLabel(),
				new BasicDoubleEntry[] 
				{
				new BasicDoubleEntry(stopAngle, degreeConverter, EEntryValueUnit.NONE)}	);
		// The step angle uses its own converter. That converter appends the localized degree unit
		// to the value's plain string, so 2.5 is shown as "2.5 " followed by that unit.
		BasicDoubleTabColumn stepAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupStepAngleLabel(),
				new BasicDoubleEntry[] 
				{
				new BasicDoubleEntry(stepAngle, twoDecimalDegreeConverter, EEntryValueUnit.NONE)}	);
		BasicIntegerTabColumn nbShotsColumn = new BasicIntegerTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupNbShotsLabel(),
				new BasicIntegerEntry[] 
				{
				new BasicIntegerEntry(nbShots, EEntryValueUnit.NONE)});

		delayLawsColumns.add(typeOndeColumn);
		delayLawsColumns.add(apertureColumn);
		delayLawsColumns.add(firstElementColumn);
		delayLawsColumns.add(startAngleColumn);
		delayLawsColumns.add(stopAngleColumn);
		delayLawsColumns.add(stepAngleColumn);
		delayLawsColumns.add(nbShotsColumn);

		// instanceof is false for null, so a null focalisation falls through every branch. If the
		// focalisation is none of the three handled types, no focal columns are added.
		if (balSectoriel.getFocalisation() != null && balSectoriel.getFocalisation() instanceof FocalisationProfondeur) {
			FocalisationProfondeur profondeurBS = (FocalisationProfondeur)balSectoriel.getFocalisation();
			double profDebut = formatDouble(FocalisationProfondeur.class,"profondeurDebut", profondeurBS.getProfondeurDebut()); 
			double profFin = formatDouble(FocalisationProfondeur.class,"profondeurFin", profondeurBS.getProfondeurFin());

			// Depth focalisation adds two columns, start then stop, both shown through the mm/inch
			// converter.
			BasicDoubleTabColumn profDebutColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthStartLabel(),
					new BasicDoubleEntry[] 
					{
					new BasicDoubleEntry(profDebut, mmInchConverter, EEntryValueUnit.NONE)}	);
			BasicDoubleTabColumn profFinColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDepthStopLabel(),
					new BasicDoubleEntry[] 
					{
					new BasicDoubleEntry(profFin, mmInchConverter, EEntryValueUnit.NONE)});
			delayLawsColumns.add(profDebutColumn);
			delayLawsColumns.add(profFinColumn);
		}
		else if (balSectoriel.getFocalisation() != null && balSectoriel.getFocalisation() instanceof FocalisationParcoursUT) {
			FocalisationParcoursUT profondeurBS = (FocalisationParcoursUT)balSectoriel.getFocalisation();
			double profTrajet = formatDouble(FocalisationParcoursUT.class,"profondeurTrajet",profondeurBS.getProfondeurTrajet());

			// Sound-path focalisation adds a single length column.
			BasicDoubleTabColumn profTrajetColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupSoundpathLabel(), 
					new BasicDoubleEntry[] 
					{
					new BasicDoubleEntry(profTrajet, mmInchConverter, EEntryValueUnit.NONE)}	);
			delayLawsColumns.add(profTrajetColumn);

		} else if (balSectoriel.getFocalisation() != null && balSectoriel.getFocalisation() instanceof FocalisationDistance) {
			FocalisationDistance profondeurBS = (FocalisationDistance)balSectoriel.getFocalisation();
			double distDebut = formatDouble(FocalisationDistance.class,"distanceDebut", profondeurBS.getDistanceDebut());
			double angleInclinaison = formatDouble(FocalisationDistance.class,"angleInclinaison", profondeurBS.getAngleInclinaison());

			// Distance focalisation adds a start distance in mm/inch, followed by a tilt angle in
			// degrees.
			BasicDoubleTabColumn distDebutColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDistanceStartLabel(), 
					new BasicDoubleEntry[] 
					{
					new BasicDoubleEntry(distDebut, mmInchConverter, EEntryValueUnit.NONE)});
			BasicDoubleTabColumn angleInclinaisonColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDistanceTiltLabel(), 
					new BasicDoubleEntry[] 
					{
					new BasicDoubleEntry(angleInclinaison, degreeConverter, EEntryValueUnit.NONE)});
			delayLawsColumns.add(distDebutColumn);
			delayLawsColumns.add(angleInclinaisonColumn);

		}


	}

	/**
	 * These static converters are initialized in textual order when the class loads, before any
	 * builder method can run.
	 */
	private final static IToStringConverter mmInchConverter = new ReportMmInchConverter();
	private final static IToStringConverter degreeConverter = new RapportUnitConverter(DegreeUnit.get());

	/**
	 * Builds the unit text on every call, so it follows the current language. The value is
	 * concatenated as-is, so a null value becomes "null " followed by the unit.
	 */
	private final static IToStringConverter elementsConverter = new IToStringConverter() {
		public String valueToString(Object arg0) {
			return arg0 + " " + CVUnitStringUtilities.createLocalizedElmtsUnit().getValue();
		}
	};
	
	private final static IToStringConverter twoDecimalDegreeConverter = new IToStringConverter() {
		public String valueToString(Object arg0) {
			return arg0 + " " + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
		}
	};

	/**
	 * Passes null through unchanged and otherwise gives the value's plain string, with no unit.
	 * For example, 0.5 becomes "0.5".
	 */
	private final static IToStringConverter defaultConverter = new IToStringConverter() {
		@Override
		public String valueToString(Object value) {
			if (value == null)
				return null;
			return "" + value;
		}
	};


}
