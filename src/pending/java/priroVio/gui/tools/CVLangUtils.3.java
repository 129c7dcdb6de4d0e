package priroVio.gui.tools;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.impact.measurements.CaptureMeasOrder;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryError;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Static helpers that map unit, cursor, indication, measurement, rapport and
 * battery values to their localized resource keys.
 */
public class CVLangUtils
{
	/**
	 * @param aEnumUnit Unit
	 * @return Bundle key for unit
	 */
	public static IResourcePropertyKey getBundleKey(EnumUnit aEnumUnit)
	{
		// Switching on a null enum throws NullPointerException, so callers must pass a non-null
		// unit. This applies to every enum overload in this class.
		switch (aEnumUnit)
		{
		case INCH:
			return LocalizedResources.General.Units.LBL_INCH;
		case MILIMETER:
			return LocalizedResources.General.Units.LBL_MILIMETER;
		case MEGAHERZ:
			return LocalizedResources.General.Units.LBL_MEGAHERZ;
		case KILOHERZ:
			return LocalizedResources.General.Units.LBL_KILOHERZ;
		case HERZ:
			return LocalizedResources.General.Units.LBL_HERZ;
		case METER_PER_SECOND:
			return LocalizedResources.General.Units.LBL_METER_PER_SECOND;
		case MILIMETER_PER_SECOND:
			return LocalizedResources.General.Units.LBL_MILIMETER_PER_SECOND;
		case DEGREE:
			return LocalizedResources.General.Units.LBL_DEGREE;
		case RADIAN:
			return LocalizedResources.General.Units.LBL_RADIAN;
		case SECONDS:
			return LocalizedResources.General.Units.LBL_SECONDS;
		case MICROSECONDS:
			return LocalizedResources.General.Units.LBL_MICROSECONDS;
		case NANOSECONDS:
			return LocalizedResources.General.Units.LBL_NANOSECONDS;
		case DECIBEL:
			return LocalizedResources.General.Units.LBL_DECIBEL;
		case VOLT:
			return LocalizedResources.General.Units.LBL_VOLT;
		case PERCENT:
			return LocalizedResources.General.Units.LBL_PERCENT;
		case POINT_PER_MILIMETER:
			return LocalizedResources.General.Units.LBL_POINT_PER_MILIMETER;
		case POINT_PER_DEGREE:
			return LocalizedResources.General.Units.LBL_POINT_PER_DEGREE;
		case POINT_PER_INCH:
			return LocalizedResources.General.Units.LBL_POINT_PER_INCH;
		case MILIMETER_PER_POINT:
			return LocalizedResources.General.Units.LBL_MILIMETER_PER_POINT;
		case DEGREE_PER_POINT:
			return LocalizedResources.General.Units.LBL_DEGREE_PER_POINT;
		case INCH_PER_POINT:
			return LocalizedResources.General.Units.LBL_INCH_PER_POINT;
		case POINTS:
			return LocalizedResources.General.Units.LBL_POINTS;
        case GRAMME_PER_CUBIC_CENTIMETER:
            return LocalizedResources.General.Units.LBL_GRAMME_PER_CUBIC_CENTIMETER;
        case POUND_PER_CUBIC_INCH:
            return LocalizedResources.General.Units.LBL_POUND_PER_CUBIC_INCH;
        case INCH_PER_MICROSECOND:
            return LocalizedResources.General.Units.LBL_INCH_PER_MICROSECOND;
        case INCH_PER_SECOND:
            return LocalizedResources.General.Units.LBL_INCH_PER_SECOND;
		case NONE:
			return LocalizedResources.General.Units.LBL_NONE;
		}
		// Reached only for a constant with no case above. Such a constant exists if one is added
		// to EnumUnit without updating this switch. Callers then get INVALID_KEY instead of an
		// exception.
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aCursorType Cursor type
	 * @return bundle key for dimension (long version)
	 */
	public static IResourcePropertyKey getBundleKey(EnumDimension aCursorType)
	{
		// Long form of the dimension label. getBundleKeyShort gives the abbreviated form for the
		// same constants.
		switch (aCursorType)
		{
		case Increment:
			return LocalizedResources.General.Cursors.Long.Increment;
		case Scan:
			return LocalizedResources.General.Cursors.Long.Scan;
		case ShotAngle:
			// The enum constant is ShotAngle, but the resource key is named AngleShot.
			return LocalizedResources.General.Cursors.Long.AngleShot;
		case Shot:
			return LocalizedResources.General.Cursors.Long.Shot;
		case Channel:
			return LocalizedResources.General.Cursors.Long.Channel;
		case Soundpath:
			return LocalizedResources.General.Cursors.Long.Soundpath;
		case Amplitude:
			return LocalizedResources.General.Cursors.Long.Amplitude;
		case Distance:
			return LocalizedResources.General.Cursors.Long.Distance;
		case Depth:
			return LocalizedResources.General.Cursors.Long.Depth;
                case Frequency:
                    return LocalizedResources.General.Cursors.Long.Frequency;
		}
		// Returned for any EnumDimension constant not listed in this switch.
		return IResourcePropertyKey.INVALID_KEY;
	}

        /**
         * Short counterpart of the long dimension key lookup. It covers the same EnumDimension
         * constants, so a constant added to one method needs adding to the other. A null argument
         * throws NullPointerException from the switch.
         */
        public static IResourcePropertyKey getBundleKeyShort(EnumDimension aCursorType)
        {
                switch (aCursorType)
                {
                case Increment:
                        return LocalizedResources.General.Cursors.Short.Increment;
                case Scan:
                        return LocalizedResources.General.Cursors.Short.Scan;
                case ShotAngle:
                        return LocalizedResources.General.Cursors.Short.AngleShot;
                case Shot:
                        return LocalizedResources.General.Cursors.Short.Shot;
                case Channel:
                        return LocalizedResources.General.Cursors.Short.Channel;
                case Soundpath:
                        return LocalizedResources.General.Cursors.Short.Depth;
                case Amplitude:
                        return LocalizedResources.General.Cursors.Short.Amplitude;
                case Distance:
                        return LocalizedResources.General.Cursors.Short.Distance;
                case Depth:
                        return LocalizedResources.General.Cursors.Short.Depth;
                case Frequency:
                        return LocalizedResources.General.Cursors.Short.Frequency;
                }
                return IResourcePropertyKey.INVALID_KEY;
        }

	/**
	 * @param aEnumOrientationChamfer ChamferOrientation
	 * @return bundle key for orientation
	 */
	public static IResourcePropertyKey getBundleKey(EnumOrientationChamfer aEnumOrientationChamfer)
	{
		// Only LEFT and RIGHT have labels, and any other value yields INVALID_KEY. The keys are
		// the combo box entries of the chamfer profile editor.
		switch (aEnumOrientationChamfer)
		{
		case LEFT:
			return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.CBO_ORIENTATION_LEFT;
		case RIGHT:
			return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.CBO_ORIENTATION_RIGHT;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aEnumModeDetection Mode detection
	 * @return bundle key for mode
	 */
	public static IResourcePropertyKey getBundleKey(EnumModeDetection aEnumModeDetection)
	{
		// These keys are the detection-mode entries of the new-gate combo box. Any mode without a
		// case here gets INVALID_KEY and so has no visible label.
		switch (aEnumModeDetection)
		{
		case PIC_MAX:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_MAX_ECHO;
		case PREMIER_PIC:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_FIRST_PEAK;
		case DERNIER_PIC:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_LAST_PEAK;
		case FRONT_MAX:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_MAX_FRONT;
		case PREMIER_FRONT:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_FIRST_FRONT;
		case ZERO_MAX:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_ZERO_MAX;
		case PREMIER_ZERO:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_FIRST_ZERO;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aEnumTypeSizing Type sizing
	 * @return bundle key for type sizing
	 */
	public static IResourcePropertyKey getBundleKey(EnumTypeSizing aEnumTypeSizing)
	{
		// The three sizing types map to labels in the sizing pop-up.
		switch (aEnumTypeSizing)
		{
		case AMPLITUDE_MAX:
			return LocalizedResources.General.PopUp.Sizing.TYPE_AMPLITUDE_MAX;
		case AMPLITUDE_REF:
			return LocalizedResources.General.PopUp.Sizing.TYPE_AMPLITUDE_REF;
		case DEPTH:
			return LocalizedResources.General.PopUp.Sizing.TYPE_DEPTH;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Converts a state indication in its bundle key
	 * @param aStateIndication State indication
	 * @return bundle key for state indication
	 */
	public static IResourcePropertyKey getBundleKey(CaptureIndicationTools.StateIndication aStateIndication)
	{
		// Pending, Accepted and Rejected reuse the labels of the indications pop-up.
		switch (aStateIndication)
		{
		case Pending:
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_PENDING;
		case Accepted:
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_ACCEPTED;
		case Rejected:
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_REJECTED;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Converts a UI state indication in its bundle key
	 * @param aStateIndication UI State indication
	 * @return bundle key
	 */
	public static IResourcePropertyKey getBundleKey(CaptureIndicationTools.UIStateIndication aStateIndication)
	{
		switch (aStateIndication)
		{
		case STATE_Pending:
			// Maps to the same three labels as the StateIndication overload, plus LBL_UNKNOWN for
			// STATE_UNKNOW. Callers therefore cannot tell the two enums apart by the key they get
			// back.
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_PENDING;
		case STATE_Accepted:
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_ACCEPTED;
		case STATE_Rejected:
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_REJECTED;
		case STATE_UNKNOW:
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_UNKNOWN;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Gets bundle key for order measurements.
	 */
	public static IResourcePropertyKey getBundleKey(CaptureMeasOrder aMeasOrder)
	{
		// Area, Cscan and Cursor are the only measurement orders with a label.
		switch (aMeasOrder)
		{
		case Area:
			return LocalizedResources.General.Measurements.LBL_MEAS_ORDER_AREA;
		case Cscan:
			return LocalizedResources.General.Measurements.LBL_MEAS_ORDER_CSCAN;
		case Cursor:
			return LocalizedResources.General.Measurements.LBL_MEAS_ORDER_CURSOR;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aEnumTypeSeuil Threshold type
	 * @return bundle key for threshold type
	 */
	public static IResourcePropertyKey getBundleKey(EnumThresholdType aEnumTypeSeuil)
	{
		// NEGATIVE maps to a key spelled CBO_NEGATIF, while the other two keys use English names.
		switch (aEnumTypeSeuil)
		{
		case POSITIVE:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_POSITIVE;
		case NEGATIVE:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_NEGATIF;
		case ABSOLUTE:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_ABSOLUTE;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aEnumTypeEnregistrement Enumerated type
	 * @return bundle key for enum
	 */
	public static IResourcePropertyKey getBundleKey(EnumTypeEnregistrement aEnumTypeEnregistrement)
	{
		// Recording type of a gate, either peak or full signal. Each maps to a label in the gate
		// settings.
		switch (aEnumTypeEnregistrement)
		{
		case PIC:
			return LocalizedResources.Specific.Settings.Gates.Interior.LBL_PEAK;
		case SIGNAL:
			return LocalizedResources.Specific.Settings.Gates.Interior.LBL_SIGNAL;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aEnumTypeSynchronisation Enumerated type
	 * @return bundle key for enum
	 */
	public static IResourcePropertyKey getBundleKey(EnumTypeSynchronisation aEnumTypeSynchronisation)
	{
		// The synchronisation keys keep the enum's own names: LBL_NON, LBL_SYNCHRONISANTE and
		// LBL_SYNCHRONISEE.
		switch (aEnumTypeSynchronisation)
		{
		case NON:
			return LocalizedResources.Specific.Settings.Gates.Interior.LBL_NON;
		case SYNCHRONISANTE:
			return LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISANTE;
		case SYNCHRONISEE:
			return LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISEE;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aEnumDisplacement Enumerated type
	 * @return bundle key for enum
	 */
	public static IResourcePropertyKey getBundleKey(EnumDisplacement aEnumDisplacement)
	{
		// Scanner displacement kind. Only TRANSLATION and ROTATION have labels.
		switch(aEnumDisplacement)
		{
		case TRANSLATION:
			return LocalizedResources.Specific.Equipment.Scanner.Interior.TRANSLATION;
		case ROTATION:
			return LocalizedResources.Specific.Equipment.Scanner.Interior.ROTATION;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param value Value
	 * @return numbering dual mode label key
	 */
	public static IResourcePropertyKey getBundleKey(EnumNumberingDual value) {
		// Numbering mode for multi-matrix dicing geometry. Both constants map to keys under
		// MultiMatrix.
		switch (value) {
		case INDEPENDANT:
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_MODE_INDEPENDANT;
		case CONTINUOUS:
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_MODE_CONTINUOUS;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aRapportItemCategory Rapport item category
	 * @return resource
	 */
	public static IResourcePropertyKey getBundleKey(RapportItemCategory aRapportItemCategory)
	{
		// These are the section titles of a generated rapport, one key per category.
		switch (aRapportItemCategory)
		{
		case INSPECTION_CONTEXT:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.INSPECTION_CONTEXT;
		case SPECIMEN:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.SPECIMEN;
		case TRANSDUCERS:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.TRANSDUCERS;
		case SCANNING_SETUP:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.SCANNING_SETUP;
		case ULTRASOUND_SETUP:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.ULTRASOUND_SETUP;
		case INDICATION_TABLE:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.INDICATION_TABLE;
		case SCREENSHOTS:
			// The SCREENSHOTS category is shown under the INSPECTION_DATA key, not under a key
			// with its own name.
			return LocalizedResources.Specific.Analysis.Rapport.Generation.INSPECTION_DATA;
		case REMARKS:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.REMARKS;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aRapportItemCategory Rapport item category
	 * @param aIndex Index of item in the category
	 * @return resource
	 */
	public static IResourcePropertyKey getBundleKeyRapportItemName(RapportItemCategory aRapportItemCategory, int aIndex)
	{
		// Only INSPECTION_CONTEXT and REMARKS have per-index item names. Every other category,
		// such as SPECIMEN or SCREENSHOTS, gets INVALID_KEY whatever the index.
		switch (aRapportItemCategory)
		{
		case INSPECTION_CONTEXT:
			switch (aIndex)
			{
			// The index is zero-based, so index 0 maps to ELT_0 and index 3 maps to ELT_3. A
			// negative index matches no case here.
			case 0: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_0_NAME;
			case 1: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_1_NAME;
			case 2: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_2_NAME;
			case 3: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_3_NAME;
			}
		case REMARKS:
			switch (aIndex)
			{
			case 0: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_0_NAME;
			case 1: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_1_NAME;
			case 2: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_2_NAME;
			}
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aRapportItemCategory Rapport item category
	 * @param aIndex Index of item in the category
	 * @return resource
	 */
	public static IResourcePropertyKey getBundleKeyRapportItemDefaultValue(RapportItemCategory aRapportItemCategory, int aIndex)
	{
		// The default values are indexed the same way as getBundleKeyRapportItemName. The two
		// methods must list the same categories and indices, or an item would have a name but no
		// default value, or the other way round.
		switch (aRapportItemCategory)
		{
		case INSPECTION_CONTEXT:
			switch (aIndex)
			{
			case 0: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_0_DEFAULT_VALUE;
			case 1: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_1_DEFAULT_VALUE;
			case 2: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_2_DEFAULT_VALUE;
			case 3: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_3_DEFAULT_VALUE;
			}
		case REMARKS:
			switch (aIndex)
			{
			case 0: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_0_DEFAULT_VALUE;
			case 1: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_1_DEFAULT_VALUE;
			case 2: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_2_DEFAULT_VALUE;
			}
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Accesses resource for AC power status.
	 * @param aEnumACPowerStatus AC power status enum
	 * @return IResourcePropertyKey
	 */
	public static IResourcePropertyKey getBundleKey(EnumACPowerStatus aEnumACPowerStatus)
	{
		// Any AC power status besides OFFLINE and ONLINE gets INVALID_KEY.
		switch (aEnumACPowerStatus)
		{
		case OFFLINE:
			return LocalizedResources.General.PopUp.Battery.AC_POWER_OFFLINE;
		case ONLINE:
			return LocalizedResources.General.PopUp.Battery.AC_POWER_ONLINE;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Accesses resource for battery error enum.
	 * @param aEnumBatteryError battery error enum
	 * @return IResourcePropertyKey
	 */
	public static IResourcePropertyKey getBundleKey(EnumBatteryError aEnumBatteryError)
	{
		// Only NO_BATTERY and UNKNOWN_ERROR have pop-up texts. Any other battery error returns
		// INVALID_KEY.
		switch (aEnumBatteryError)
		{
		case NO_BATTERY:
			return LocalizedResources.General.PopUp.Battery.NO_BATTERY;
		case UNKNOWN_ERROR:
			return LocalizedResources.General.PopUp.Battery.UNKNOWN_ERROR;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}
}
