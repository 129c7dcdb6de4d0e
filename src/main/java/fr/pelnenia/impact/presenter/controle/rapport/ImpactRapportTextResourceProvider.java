package fr.pelnenia.impact.presenter.controle.rapport;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;

import java.util.MissingResourceException;

/**
 * Static holder of report labels. Every getter reads from one bundle reference, fetched from the
 * localization singleton when the class is first used, so that manager must be set up before any
 * method here is called. Apart from the two category-field getters, none catches a missing key, so
 * a MissingResourceException thrown by getString reaches the caller.
 */
public class ImpactRapportTextResourceProvider
{
	/**
	 * Bundle.
	 */
	private static final IResourceBundle resources = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
	
	
	/**
	 * Accesseur du nom pour les différentes catégories du modèle RapportInspection
	 * 
	 * @param category RapportItemCategory permettant de sélectionner la catégorie du modèle RapportInspection.
	 * @return String représentant le nom de la catégorie du modèle RapportInspection.
	 */
	public static String getCategoryName(RapportItemCategory category)
	{
		// The key comes from the category alone, so categories that map to the same key share one
		// label. There is no catch here: an unknown key fails the caller rather than giving an
		// empty name.
		return resources.getString(CVLangUtils.getBundleKey(category));
	}
	
		
	/**
	 * Accesseur du nom pour les différents attributs des catégories du modèle RapportInspection
	 * 
	 * @param category RapportItemCategory permettant de sélectionner la catégorie du modèle RapportInspection.
	 * @param indexField int permettant de sélectionner l'atrribut dans la catégorie du modèle RapportInspection.
	 * @return String représentant le nom de l'attribut de la catégorie du modèle RapportInspection, null s'il n'existe pas.
	 */
	public static String getCategoryFieldName(RapportItemCategory category, final int indexField)
	{
		// Null is the "no such attribute" answer promised by the javadoc. Callers must test for
		// it, because it is returned whenever the lookup throws MissingResourceException.
		String value = null;
		
		// This catch is the only way this method signals a missing entry. Other runtime exceptions
		// from building the key or reading the bundle are not caught and still reach the caller.
		try
		{
			// The key is built from both the category and the field index, so any index may be
			// passed. An index with no entry in the bundle gives null rather than an exception,
			// which lets a caller step through indices until null appears.
			value = resources.getString(CVLangUtils.getBundleKeyRapportItemName(category, indexField));
		}
		catch(MissingResourceException m)
		{}
		
		// Either the translated name or null. There is no fallback text, unlike
		// getCategoryFieldDefaultValue.
		return value;
	}
		
	
	/**
	 * Accesseur de la valeur par défaut pour les différents attributs des catégories du modèle RapportInspection
	 * 
	 * @param category RapportItemCategory permettant de sélectionner la catégorie du modèle RapportInspection.
	 * @param indexField int permettant de sélectionner l'atrribut dans la catégorie du modèle RapportInspection.
	 * @return String représentant la valeur par défaut de l'attribut de la catégorie du modèle RapportInspection.
	 */
	public static String getCategoryFieldDefaultValue(RapportItemCategory category, final int indexField)
	{
		// This fallback is a fixed English string, not a bundle entry. It appears in the report in
		// every language whenever no default value is defined for this field.
		String value = "No specified default value";
		
		// Same pattern as getCategoryFieldName, but a missing key keeps the fallback text instead
		// of null. This method therefore never returns null because of a missing entry.
		try
		{
			// The key comes from a different CVLangUtils builder than the field name. A field can
			// have a name without a default value, and then it shows the fallback text.
			value = resources.getString(CVLangUtils.getBundleKeyRapportItemDefaultValue(category, indexField));
		}
		catch(MissingResourceException m)
		{}
		
		// Either the bundle value or the fixed fallback string.
		return value;
	}
		
	
	/**
	 * Traducteur du mot filename.
	 * @return filename.
	 */
	public static String getFileNameLabel()
	{
		// From here on, each getter maps exactly one LocalizedResources constant to its text.
		// Renaming or removing a constant breaks compilation here, not at run time.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_FILE_NAME);
	}
	
	/**
	 * Traducteur du mot inspectionDate.
	 * @return inspection date.
	 */
	public static String getInspectionDateLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_INSPECTION_DATE);
	}
	
	/**
	 * Traducteur du mot Geometrie.
	 * @return Geometrie.
	 */
	public static String getSpecimenGeometrieLabel()
	{
		// The constant starts with a lower-case "l" (lBL_GEOMETRY), unlike its siblings. Refer to
		// it exactly as written.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.lBL_GEOMETRY);
	}
	
	/**
	 * Traducteur du mot Dimensions.
	 * @return Dimensions.
	 */
	public static String getSpecimenDimensionsLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_DIMENSIONS);
	}
	
	/**
	 * Traducteur du mot Length.
	 * @return Length.
	 */
	public static String getSpecimenLengthLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_LENGTH);
	}
	
	/**
	 * Traducteur du mot Diameter.
	 * @return Diameter.
	 */
	public static String getSpecimenDiameterLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_DIAMETER);
	}
	
	/**
	 * Traducteur du mot Width.
	 * @return Width.
	 */
	public static String getSpecimenWidthLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_WIDTH);
	}
	
	/**
	 * Traducteur du mot Thickness.
	 * @return Thickness.
	 */
	public static String getSpecimenThicknessLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_THICKNESS);
	}
	
	/**
	 * Traducteur du mot Weld.
	 * @return Weld.
	 */
	public static String getSpecimenWeldLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_WELD);
	}
	
	/**
	 * Traducteur du mot Transducer.
	 * @return Transducer.
	 */
	public static String getTransducersTransducerLabel()
	{
		// The Transducers getters mostly read Rapport.Generation.Transducers keys. The connector
		// and channel labels below are the exceptions.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_TRANSDUCER);
	}
	
	/**
	 * Traducteur du mot Probe.
	 * @return Probe.
	 */
	public static String getTransducersProbeLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_PROBE);
	}
	
	/**
	 * Traducteur du mot Name.
	 * @return Name.
	 */
	public static String getTransducersNameLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_NAME);
	}
	
	/**
	 * Traducteur du mot Configuration.
	 * @return Configuration.
	 */
	public static String getTransducersConfigurationLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_CONFIGURATION);
	}
	
	/**
	 * Traducteur du mot Connector.
	 * @return Connector.
	 */
	public static String getTransducersConnectorLabel()
	{
		// This label is read from the probe dicing-geometry keys, not the report keys. Editing
		// that entry changes both the probe screen and the report.
		return  resources.getString(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CONNECTOR);
	}
	


	/**
	 * Traducteur du mot EmissionChannel.
	 * @return EmissionChannel.
	 */
	public static String getTransducersEmissionChannelLabel()
	{
		// This is also shared with the probe dicing-geometry screen, like the connector label.
		return  resources.getString(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_EMISSION_CHANNEL);
	}
	
	/**
	 * Traducteur du mot ReceptionChannel.
	 * @return ReceptionChannel.
	 */
	public static String getTransducersReceptionChannelLabel()
	{
		// This is also shared with the probe dicing-geometry screen. Only these three transducer
		// labels come from outside the report group.
		return  resources.getString(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECEPTION_CHANNEL);
	}
	
	/**
	 * Traducteur du mot Geometry.
	 * @return Geometry.
	 */
	public static String getTransducersGeometryLabel()
	{
		// This is a separate key from the specimen and indication geometry labels, so each section
		// can be translated on its own.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_GEOMETRY);
	}
	
	/**
	 * Traducteur du mot Frequency.
	 * @return Frequency.
	 */
	public static String getTransducersFrequencyLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_FREQUENCY);
	}
	
	/**
	 * Traducteur du mot NumberElements.
	 * @return NumberElements.
	 */
	public static String getTransducersEltNumberLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_NUMBER_OF_ELEMENTS);
	}
	
	/**
	 * Traducteur du mot Pitch.
	 * @return Pitch.
	 */
	public static String getTransducersPitchLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_PITCH);
	}
	
	/**
	 * Traducteur du mot PitchLength.
	 * @return PitchLength.
	 */
	public static String getTransducersPitchLengthLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_PITCH_LENGTH);
	}
	
	/**
	 * Traducteur du mot PitchWidth.
	 * @return PitchWidth.
	 */
	public static String getTransducersPitchWidthLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_PITCH_WIDTH);
	}
	
	/**
	 * Traducteur du mot Length.
	 * @return Length.
	 */
	public static String getTransducersLengthLabel()
	{
		// The Transducers group has its own Length, Width and Diameter keys, distinct from the
		// Specimen ones above.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_LENGTH);
	}
	
	/**
	 * Traducteur du mot Width.
	 * @return Width.
	 */
	public static String getTransducersWidthLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_WIDTH);
	}
	
	/**
	 * Traducteur du mot Diameter.
	 * @return Diameter.
	 */
	public static String getTransducersDiameterLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_DIAMETER);
	}
	
	/**
	 * Traducteur du mot Wedge.
	 * @return Wedge.
	 */
	public static String getTransducersWedgeLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_WEDGE);
	}
	
	/**
	 * Traducteur du mot Calibration.
	 * @return Calibration.
	 */
	public static String getTransducersCalibrationLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_CALIBRATION);
	}
	
	/**
	 * Traducteur du mot CalibrationChannel.
	 * @return CalibrationChannel.
	 */
	public static String getTransducersCalibrationChannelLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_CALIBRATION_CHANNEL);
	}
	
	/**
	 * Traducteur du mot CalibrationGain.
	 * @return CalibrationGain.
	 */
	public static String getTransducersCalibrationGainLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_CALIBRATION_GAIN);
	}


	/**
	 * Traducteur du mot Calibrationactivated.
	 * @return Calibration activated.
	 */
	public static String getTransducersCalibrationActivatedLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_CALIBRATION_ACTIVATED);
	}
	
	/**
	 * Traducteur du mot Angle.
	 * @return Angle.
	 */
	public static String getTransducersAngleLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_ANGLE);
	}
	
	/**
	 * Traducteur du mot Height.
	 * @return Height.
	 */
	public static String getTransducersHeightLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_HEIGHT);
	}
	
	/**
	 * Traducteur du mot Offsets.
	 * @return Offsets.
	 */
	public static String getTransducersOffsetsLabel()
	{
		// This Offsets key is distinct from the UltrasoundSetup LBL_OFFSETS read by
		// getUltrasoundSetupOffsetLabel.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_OFFSETS);
	}
	
	/**
	 * Traducteur du mot Sweep.
	 * @return Sweep.
	 */
	public static String getScanningSetupSweepLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_SWEEP);
	}
	
	/**
	 * Traducteur du mot Time.
	 * @return Time.
	 */
	public static String getScanningSetupTimeLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_TIME);
	}
	
	/**
	 * Traducteur du mot Scan.
	 * @return Scan.
	 */
	public static String getScanningSetupScanLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_SCAN);
	}
	
	/**
	 * Traducteur du mot Start.
	 * @return Start.
	 */
	public static String getScanningSetupStartLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_START);
	}
	
	/**
	 * Traducteur du mot Stop.
	 * @return Stop.
	 */
	public static String getScanningSetupStopLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_STOP);
	}
	
	/**
	 * Traducteur du mot Step.
	 * @return Step.
	 */
	public static String getScanningSetupStepLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_STEP);
	}
	
	/**
	 * Traducteur du mot Encoder.
	 * @return Encoder.
	 */
	public static String getScanningSetupSEncoderLabel()
	{
		// The method name has an extra "S" (getScanningSetupSEncoderLabel). Callers must use it
		// exactly as written.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_ENCODER);
	}
	
	/**
	 * Traducteur du mot ScanningSetupName.
	 * @return Name.
	 */
	public static String getScanningSetupNameLabel()
	{
		// This returns the ScanningSetup name key, which is separate from the UltrasoundSetup and
		// Transducers name keys.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_NAME);
	}
	
	/**
	 * Traducteur du mot Resolution.
	 * @return Resolution.
	 */
	public static String getScanningSetupResolutionLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_RESOLUTION);
	}
	
	/**
	 * Traducteur du mot Origin.
	 * @return Origin.
	 */
	public static String getScanningSetupOriginLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_ORIGIN);
	}
	
	/**
	 * Traducteur du mot Increments.
	 * @return Increments.
	 */
	public static String getScanningSetupIncrementLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_INCREMENT);
	}
	
	/**
	 * Traducteur du mot Salvo.
	 * @return Salvo.
	 */
	public static String getUltrasoundSetupSalvoLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_SALVO);
	}
	
	/**
	 * Traducteur du mot Nom.
	 * @return Nom.
	 */
	public static String getUltrasoundSetupNameLabel()
	{
		// The javadoc word differs from the method name, but the method only reads the
		// UltrasoundSetup LBL_NAME entry.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_NAME);
	}
	
	/**
	 * Traducteur du mot sondes.
	 * @return sondes.
	 */
	public static String getUltrasoundSetupProbesLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_PROBES);
	}
	
	/**
	 * Traducteur du mot Emission.
	 * @return Emission.
	 */
	public static String getUltrasoundSetupEProbeLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_E_PROBE);
	}
	
	/**
	 * Traducteur du mot Reception.
	 * @return Reception.
	 */
	public static String getUltrasoundSetupRProbeLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_R_PROBE);
	}
	
	/**
	 * Traducteur du mot HardwareSetup.
	 * @return HardwareSetup.
	 */
	public static String getUltrasoundSetupHardwareSetupLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_HARDWARE_SETUP);
	}
	
	/**
	 * Traducteur du mot Gain.
	 * @return Gain.
	 */
	public static String getUltrasoundSetupGainLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_GAIN);
	}
	
	/**
	 * Traducteur du mot Delay.
	 * @return Delay.
	 */
	public static String getUltrasoundSetupDelayLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DELAY);
	}
	
	/**
	 * Traducteur du mot Depth.
	 * @return Depth.
	 */
	public static String getUltrasoundSetupDepthLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DEPTH);
	}
	
	/**
	 * Traducteur du mot Frequency.
	 * @return Frequency. 
	 */
	public static String getUltrasoundSetupFrequencyLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_FREQUENCY);
	}
	
	/**
	 * Traducteur du mot Voltage.
	 * @return Voltage.
	 */
	public static String getUltrasoundSetupVoltageLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_VOLTAGE);
	}
	
	/**
	 * Traducteur du mot PulseWidth.
	 * @return Pulse width.
	 */
	public static String getUltrasoundSetupPulseWidthLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_PULSE_WIDTH);
	}
	
	/**
	 * Traducteur du mot PRF.
	 * @return PRF.
	 */
	public static String getUltrasoundSetupPRFLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_PRF);
	}
	
	/**
	 * Traducteur du mot FIR.
	 * @return FIR.
	 */
	public static String getUltrasoundSetupFIRLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_FIR);
	}
	
	/**
	 * Traducteur du mot FIROn.
	 * @return FIROn.
	 */
	public static String getUltrasoundSetupFIROnLabel()
	{
		// On and off texts are separate keys, so a translation can choose its own wording for each
		// state. The same holds for TCG and Synchro below.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_FIR_ON);
	}
	
	/**
	 * Traducteur du mot FIROff.
	 * @return FIROff.
	 */
	public static String getUltrasoundSetupFIROffLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_FIR_OFF);
	}
	
	/**
	 * Traducteur du mot Averaging.
	 * @return Averaging.
	 */
	public static String getUltrasoundSetupAveragingLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_AVERAGING);
	}
	
	/**
	 * Traducteur du mot DelaysLaws.
	 * @return DelaysLaws.
	 */
	public static String getUltrasoundSetupDelaysLawsLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DELAY_LAWS);
	}
	
	/**
	 * Traducteur du mot TfmSettings.
	 * @return TfmSettings.
	 */
	public static String getUltrasoundSetupTfmSettingsLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_TFM_SETTINGS);
	}
	
	/**
	 * Traducteur du mot ZoneProfile.
	 * @return ZoneProfile.
	 */
	public static String getUltrasoundSetupZoneProfileLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ZONE_PROFILE);
	}
	
	/**
	 * Traducteur du mot ZoneInspection.
	 * @return ZoneInspection.
	 */
	public static String getUltrasoundSetupZoneInspectionLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ZONE_INSPECTION);
	}
	
	/**
	 * Traducteur du mot ActiveAperture.
	 * @return ActiveAperture.
	 */
	public static String getUltrasoundSetupActiveApertureLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ACTIVE_APERTURE);
	}
	
	/**
	 * Traducteur du mot FirstElement.
	 * @return FirstElement.
	 */
	public static String getUltrasoundSetupFirstEltLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_FIRST_ELEMENT);
	}
	
	/**
	 * Traducteur du mot LastElement.
	 * @return LastElement.
	 */
	public static String getUltrasoundSetupLastEltLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_LAST_ELEMENT);
	}
	
	/**
	 * Traducteur du mot Angle.
	 * @return Angle.
	 */
	public static String getUltrasoundSetupAngleLabel()
	{
		// This is a different key from the Transducers and Indications Angle labels, though all
		// three read "Angle".
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ANGLE);
	}
	
	/**
	 * Traducteur du mot StartAngle.
	 * @return StartAngle.
	 */
	public static String getUltrasoundSetupStartAngleLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_START_ANGLE);
	}
	
	/**
	 * Traducteur du mot StopAngle.
	 * @return StopAngle.
	 */
	public static String getUltrasoundSetupStopAngleLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_STOP_ANGLE);
	}
	
	/**
	 * Traducteur du mot StepAngle.
	 * @return StepAngle.
	 */
	public static String getUltrasoundSetupStepAngleLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_STEP_ANGLE);
	}
	
	/**
	 * Traducteur du mot Step.
	 * @return Step.
	 */
	public static String getUltrasoundSetupStepLabel()
	{
		// This is distinct from the ScanningSetup LBL_STEP key read by getScanningSetupStepLabel.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_STEP);
	}
	
	/**
	 * Traducteur du mot Shots.
	 * @return Shots.
	 */
	public static String getUltrasoundSetupNbShotsLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_SHOTS);
	}
	
	/**
	 * Traducteur du mot DepthStart.
	 * @return DepthStart.
	 */
	public static String getUltrasoundSetupDepthStartLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DEPTH_START);
	}
	
	/**
	 * Traducteur du mot Soundpath.
	   * @return Soundpath.
	 */
	public static String getUltrasoundSetupSoundpathLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_SOUNDPATH);
	}
	
	/**
	 * Traducteur du mot DistanceStart.
	 * @return DistanceStart.
	 */
	public static String getUltrasoundSetupDistanceStartLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DISTANCE_START);
	}
	
	/**
	 * Traducteur du mot DistanceTilt.
	 * @return DistanceTilt.
	 */
	public static String getUltrasoundSetupDistanceTiltLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DISTANCE_TILT);
	}
	
	/**
	 * Traducteur du mot DepthStop.
	 * @return DepthStop.
	 */
	public static String getUltrasoundSetupDepthStopLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DEPTH_STOP);
	}
	
	/**
	 * Traducteur du mot TCG.
	 * @return TCG.
	 */
	public static String getUltrasoundSetupTCGLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_TCG);
	}
	
	/**
	 * Traducteur du mot TCGOn.
	 * @return TCGOn.
	 */
	public static String getUltrasoundSetupTCGOnLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_TCG_ON);
	}
	
	/**
	 * Traducteur du mot TCGOff.
	 * @return TCGOff.
	 */
	public static String getUltrasoundSetupTCGOffLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_TCG_OFF);
	}
	
	/**
	 * Traducteur du mot AddedGain.
	 * @return AddedGain.
	 */
	public static String getUltrasoundSetupAddedGainLabel()
	{
		// The constant is LBL_ADD_GAIN, not LBL_ADDED_GAIN. The method name and the key name
		// differ.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ADD_GAIN);
	}
	
	/**
	 * Traducteur du mot Gates.
	 * @return Gates.
	 */
	public static String getUltrasoundSetupGatesLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_GATES);
	}
	
	/**
	 * Traducteur du mot Gate.
	 * @return Gate.
	 */
	public static String getUltrasoundSetupGateLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_GATE);
	}
	
	/**
	 * Traducteur du mot Type.
	 * @return Type.
	 */
	public static String getUltrasoundSetupTypeLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_TYPE);
	}
	
	/**
	 * Traducteur du mot GateType.
	 * @return GateType.
	 */
	public static String getUltrasoundSetupGateTypeLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_GATE_TYPE);
	}
		
	/**
	 * Traducteur du mot Synchro.
	 * @return Synchro.
	 */
	public static String getUltrasoundSetupSynchroLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_SYNCHRO);
	}
	
	/**
	 * Traducteur du mot SynchroOn.
	 * @return SynchroOn.
	 */
	public static String getUltrasoundSetupSynchroOnLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_SYNCHRO_ON);
	}
	
	/**
	 * Traducteur du mot SynchroOff.
	 * @return SynchroOff.
	 */
	public static String getUltrasoundSetupSynchroOffLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_SYNCHRO_OFF);
	}
	
	/**
	 * Traducteur du mot Detection.
	 * @return Detection.
	 */
	public static String getUltrasoundSetupDetectionLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DETECTION);
	}
	
	/**
	 * Traducteur du mot Threshold.
	 * @return Threshold.
	 */
	public static String getUltrasoundSetupThresholdLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_THRESHOLD);
	}
	
	/**
	 * Traducteur du mot Recording.
	 * @return Recording.
	 */
	public static String getUltrasoundSetupRecordingLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_RECORDING);
	}
	
	/**
	 * Traducteur du mot Color.
	 * @return Color.
	 */
	public static String getUltrasoundSetupColorLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_COLOR);
	}
	
	/**
	 * Traducteur du mot Position.
	 * @return Position.
	 */
	public static String getUltrasoundSetupPositionLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION);
	}
	
	/**
	 * Traducteur du mot PositionMin.
	 * @return PositionMin.
	 */
	public static String getUltrasoundSetupPositionMinLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION_MIN);
	}
	
	/**
	 * Traducteur du mot PositionMax.
	 * @return PositionMax.
	 */
	public static String getUltrasoundSetupPositionMaxLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION_MAX);
	}
	
	/**
	 * Traducteur du mot PositionMinX.
	 * @return PositionMinX.
	 */
	public static String getUltrasoundSetupPositionMinXLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION_MIN_X);
	}
	
	/**
	 * Traducteur du mot PositionMaxX.
	 * @return PositionMaxX.
	 */
	public static String getUltrasoundSetupPositionMaxXLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION_MAX_X);
	}
	
	/**
	 * Traducteur du mot PositionMinY.
	 * @return PositionMinY.
	 */
	public static String getUltrasoundSetupPositionMinYLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION_MIN_Y);
	}
	
	/**
	 * Traducteur du mot PositionMaxY.
	 * @return PositionMaxY.
	 */
	public static String getUltrasoundSetupPositionMaxYLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION_MAX_Y);
	}
		
	/**
	 * Traducteur du mot Mode.
	 * @return Mode.
	 */
	public static String getUltrasoundSetupModeLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_MODE);
	}
	
	/**
	 * Traducteur du mot Zone.
	 * @return Zone.
	 */
	public static String getUltrasoundSetupZoneLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ZONE);
	}
	
	/**
	 * Traducteur du mot Offsets.
	 * @return Offsets.
	 */
	public static String getUltrasoundSetupOffsetLabel()
	{
		// The method name is singular, but it reads the plural LBL_OFFSETS key of UltrasoundSetup.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_OFFSETS);
	}
	
	/**
	 * Traducteur du mot Width.
	 * @return Width.
	 */
	public static String getUltrasoundSetupWidthLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_WIDTH);
	}
	
	/**
	 * Traducteur du mot WidthX.
	 * @return WidthX.
	 */
	public static String getUltrasoundSetupWidthXLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_WIDTH_X);
	}
	
	/**
	 * Traducteur du mot WidthY.
	 * @return WidthY.
	 */
	public static String getUltrasoundSetupWidthYLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_WIDTH_Y);
	}
	
	/**
	 * Traducteur du mot Height.
	 * @return Height.
	 */
	public static String getUltrasoundSetupHeightLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_HEIGHT);
	}
	
	/**
	 * Traducteur du mot Indication.
	 * @return Indication.
	 */
	public static String getIndicationTableIndicationLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_INDICATION);
	}
	
	
	/**
	 * Traducteur du mot Geometry.
	 * @return Geometry.
	 */
	public static String getIndicationTableGeometryLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_GEOMETRY);
	}
	
	/**
	 * Traducteur du mot Position.
	 * @return Position.
	 */
	public static String getIndicationTablePositionLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_POSITION);
	}
	
	/**
	 * Traducteur du mot Angle.
	 * @return Angle.
	 */
	public static String getIndicationTableAngleLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_ANGLE);
	}
	
	/**
	 * Traducteur du mot IndicationLevel.
	 * @return IndicationLevel.
	 */
	public static String getIndicationTableIndicationLevelLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_INDICATION_LEVEL);
	}
	
	/**
	 * Traducteur du mot LevelRef.
	 * @return LevelRef.
	 */
	public static String getIndicationTableLevelRefLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_LEVEL_REF);
	}
	
	/**
	 * Traducteur du mot Remarks.
	 * @return Remarks.
	 */
	public static String getIndicationTableRemarksLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_REMARKS);
	}
	
	/**
	 * Traducteur du mot Images.
	 * @return Images.
	 */
	public static String getIndicationTableImagesLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_IMAGES);
	}
	
	/**
	 * Traducteur du mot Max.
	 * @return Max.
	 */
	public static String getIndicationTableMaxLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_MAX);
	}
	
	/**
	 * Traducteur du mot DepthMin.
	 * @return DepthMin.
	 */
	public static String getIndicationTableDepthMinLabel()
	{
		// The method name says DepthMin, but it reads the LBL_PEAK_DEPTH_MIN key.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_PEAK_DEPTH_MIN);
	}
	
	/**
	 * Traducteur du mot DepthMax.
	 * @return DepthMax.
	 */
	public static String getIndicationTableDepthMaxLabel()
	{
		// The method name says DepthMax, but it reads the LBL_PEAK_DEPTH_MAX key.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_PEAK_DEPTH_MAX);
	}
	
	/**
	 * Traducteur du mot Value.
	 * @return Value.
	 */
	public static String getIndicationTableValueLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_VALUE);
	}
	
	/**
	 * Traducteur du mot Box.
	 * @return Box.
	 */
	public static String getIndicationTableBoxLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_BOX);
	}
	
	/**
	 * Traducteur du mot PCS.
	 * @return PCS.
	 */
	public static String getTransducersPCSLabel()
	{
		// The text comes from the Settings keys, not the report keys. It is shared with wherever
		// Settings shows it.
		return  resources.getString(LocalizedResources.Specific.Settings.LBL_PCS);
	}
	
	/**
	 * Traducteur du mot Report.
	 * @return Report.
	 */
	public static String getReportTitleLabel()
	{
		// The method name says "title", but it reads LBL_INSPECTION_REPORT.
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_INSPECTION_REPORT);
	}
	
	/**
	 * Traducteur du mot Copyright.
	 * @return Copyright.
	 */
	public static String getReportCopyrightLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_COPYRIGHT);
	}
	
	/**
	 * Traducteur du mot TOFD.
	 * @return TOFD.
	 */
	public static String getBalayageTypeTOFDLabel()
	{
		// The text comes from the probe equipment keys. Changing that entry also changes the probe
		// screens.
		return  resources.getString(LocalizedResources.Specific.Equipment.Probe.LBL_TOFD);
	}
	
	/**
	 * Traducteur du mot XMin.
	 * @return XMin.
	 */
	public static String getIndicationXMinLabel()
	{
		// The X and Y bound labels are read from the indications pop-up keys. The report and that
		// pop-up always show the same text.
		return  resources.getString(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_X_MIN);
	}
	
	/**
	 * Traducteur du mot XMax.
	 * @return XMax.
	 */
	public static String getIndicationXMaxLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_X_MAX);
	}
	
	/**
	 * Traducteur du mot YMin.
	 * @return YMin.
	 */
	public static String getIndicationYMinLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_Y_MIN);
	}
	
	/**
	 * Traducteur du mot YMax.
	 * @return YMax.
	 */
	public static String getIndicationYMaxLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_Y_MAX);
	}
	
	/**
	 * Traducteur du mot Resolution.
	 * @return Resolution.
	 */
	public static String getScannerResolutionLabel()
	{
		// The scanner labels come from the equipment scanner keys. They are separate from the
		// ScanningSetup resolution label above.
		return  resources.getString(LocalizedResources.Specific.Equipment.Scanner.LBL_RESOLUTION);
	}
	
	/**
	 * Traducteur du mot Input.
	 * @return Input.
	 */
	public static String getScannerInputLabel()
	{
		return  resources.getString(LocalizedResources.Specific.Equipment.Scanner.LBL_INPUT);
	}
	
	/**
	 * Traducteur du mot Scanner.
	 * @return Scanner.
	 */
	public static String getScannerLabel()
	{
		// This is shared with the scanner equipment screen. Editing the entry affects both places.
		return  resources.getString(LocalizedResources.Specific.Equipment.Scanner.LBL_SCANNER);
	}
}
