package priroVio.gui.tools;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.TimezoneGroup;

/**
 * Utility class of static helpers.
 * Maps enum values, scanner inputs and timezone groups to the localized
 * resource keys used for their labels.
 */
public class CVLangUtils {

    /**
     * Get the IResourcePropertyKey based on the EnumFTPMode value
     *
     * @param enumFTPMode EnumFTPMode
     * @return The IResourcePropertyKey or INVALID_KEY if the EnumFTPMode was not found
     */
    public static IResourcePropertyKey getBundleKey(EnumFTPMode enumFTPMode) {
        // Each FTP mode maps one-to-one onto the label of the same name. A constant with no case
        // here, such as one added to the enum later, gives INVALID_KEY instead of an error. A null
        // argument throws a NullPointerException from the switch, before the default is reached.
        switch (enumFTPMode) {
            case LL:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LL;
            case TT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TT;
            case LLL:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LLL;
            case TTT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TTT;
            case LLLL:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LLLL;
            case TTTT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TTTT;
            case LLLLL:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LLLLL;
            case TTTTT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TTTTT;
            case TLT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TLT;
            case LTT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LTT;
            case TLL:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TLL;
            case LLT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LLT;
            default:
                return IResourcePropertyKey.INVALID_KEY;
        }
    }

    /**
     * Get the IResourcePropertyKey based on the EnumTofdUnit value
     *
     * @param enumTofdUnit EnumTofdUnit
     * @return The IResourcePropertyKey or INVALID_KEY if the EnumTofdUnit was not found
     */
    public static IResourcePropertyKey getBundleKey(EnumTofdUnit enumTofdUnit) {
        // Only millimetres and microseconds have labels; any other unit gives INVALID_KEY. A null
        // unit throws from the switch.
        switch (enumTofdUnit) {
            case MM:
                return LocalizedResources.Specific.Settings.TOFD.Interior.LBL_MILLIMETER;
            case US:
                return LocalizedResources.Specific.Settings.TOFD.Interior.LBL_MICRO_SECOND;
            default:
                return IResourcePropertyKey.INVALID_KEY;
        }
    }

    /**
     * Get the IResourcePropertyKey based on the scanner input value
     *
     * @param scannerInputValue int
     * @return The IResourcePropertyKey or INVALID_KEY if the InputValue was not found
     */
    public static IResourcePropertyKey getBundleKeyScannerInputValue(int scannerInputValue) {
        // Only inputs 0, 1 and 2 have labels. A negative value or any value from 3 up gives
        // INVALID_KEY.
        switch (scannerInputValue) {
            case 0:
                return LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT_0;
            case 1:
                return LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT_1;
            case 2:
                return LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT_2;
            default:
                return IResourcePropertyKey.INVALID_KEY;
        }
    }

    /**
     * Get IResourcePropertyKey for a EnumAxisName
     *
     * @param axisName EnumAxisName
     * @return The IResourcePropertyKey
     */
    public static IResourcePropertyKey getBundleKeyAxisName(EnumAxisName axisName) {
        // UNKNOWN is the only value that gives INVALID_KEY. Any constant without a case throws
        // UnsupportedOperationException, so adding an axis to the enum means adding a case here
        // and in the short version.
        switch (axisName) {
            case TIME_AXIS:
                return LocalizedResources.General.Axis.Long.TIME_AXIS;
            case FIRST_AXIS:
                return LocalizedResources.General.Axis.Long.FIRST_AXIS;
            case SECOND_AXIS:
                return LocalizedResources.General.Axis.Long.SECOND_AXIS;
            case SCAN_AXIS:
                return LocalizedResources.General.Axis.Long.SCAN_AXIS;
            case INDEX_AXIS:
                return LocalizedResources.General.Axis.Long.INDEX_AXIS;
            case INC_AXIS:
                return LocalizedResources.General.Axis.Long.INC_AXIS;
            case X_AXIS:
                return LocalizedResources.General.Axis.Long.X_AXIS;
            case Y_AXIS:
                return LocalizedResources.General.Axis.Long.Y_AXIS;
            case Z_AXIS:
                return LocalizedResources.General.Axis.Long.Z_AXIS;
            case SKEW_AXIS:
                return LocalizedResources.General.Axis.Long.SKEW_AXIS;
            case RADIUS_AXIS:
                return LocalizedResources.General.Axis.Long.RADIUS_AXIS;
            case THETA_AXIS:
                return LocalizedResources.General.Axis.Long.THETA_AXIS;
            case THETA3_AXIS:
                return LocalizedResources.General.Axis.Long.THETA3_AXIS;
            case UNKNOWN:
                return IResourcePropertyKey.INVALID_KEY;

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Get IResourcePropertyKey for a EnumAxisName (short version)
     *
     * @param axisName EnumAxisName
     * @return The IResourcePropertyKey
     */
    public static IResourcePropertyKey getBundleKeyAxisNameShort(EnumAxisName axisName) {
        // This must list the same axes as the long version, so that every axis has both a long and
        // a short label. As there, UNKNOWN gives INVALID_KEY and an unlisted constant throws.
        switch (axisName) {
            case TIME_AXIS:
                return LocalizedResources.General.Axis.Short.TIME_AXIS;
            case FIRST_AXIS:
                return LocalizedResources.General.Axis.Short.FIRST_AXIS;
            case SECOND_AXIS:
                return LocalizedResources.General.Axis.Short.SECOND_AXIS;
            case SCAN_AXIS:
                return LocalizedResources.General.Axis.Short.SCAN_AXIS;
            case INDEX_AXIS:
                return LocalizedResources.General.Axis.Short.INDEX_AXIS;
            case INC_AXIS:
                return LocalizedResources.General.Axis.Short.INC_AXIS;
            case X_AXIS:
                return LocalizedResources.General.Axis.Short.X_AXIS;
            case Y_AXIS:
                return LocalizedResources.General.Axis.Short.Y_AXIS;
            case Z_AXIS:
                return LocalizedResources.General.Axis.Short.Z_AXIS;
            case SKEW_AXIS:
                return LocalizedResources.General.Axis.Short.SKEW_AXIS;
            case RADIUS_AXIS:
                return LocalizedResources.General.Axis.Short.RADIUS_AXIS;
            case THETA_AXIS:
                return LocalizedResources.General.Axis.Short.THETA_AXIS;
            case THETA3_AXIS:
                return LocalizedResources.General.Axis.Short.THETA3_AXIS;
            case UNKNOWN:
                return IResourcePropertyKey.INVALID_KEY;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Get the IResourcePropertyKey based on the EnumJobFieldType value
     *
     * @param enumJobFieldType EnumJobFieldType
     * @return The IResourcePropertyKey or INVALID_KEY if the EnumJobFieldType was not found
     */
    public static IResourcePropertyKey getBundleKey(EnumJobFieldType enumJobFieldType) {
        // Each field type maps to its job-details label. PROCEDURE_REFERENCES maps to the singular
        // procedure label, and REPORT_NAME maps to the inspection report name label. A constant
        // with no case gives INVALID_KEY.
        switch (enumJobFieldType) {
            case OPERATOR_NAME:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_OPERATOR_NAME;
            case OPERATOR_QUALIFICATION:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_OPERATOR_QUALIFICATION;
            case JOB_REFERENCE:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_JOB_REFERENCE;
            case SITE_LOCATION:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_SITE_LOCATION;
            case STANDARD_REFERENCE:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_STANDARD_REFERENCE;
            case PROCEDURE_REFERENCES:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_PROCEDURE_REFERENCE;
            case COMPONENT_NUMBER:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_COMPONENT_NUMBER;
            case COMMENTS:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_COMMENTS;
            case COUPLING:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_COUPLING;
            case CALIBRATION_BLOCK_TYPE:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_CALIBRATION_BLOCK_TYPE;
            case COMPANY:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_COMPANY;
            case REPORT_NAME:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_INSPECTION_REPORT_NAME;
            case INSPECTION_DATE:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_INSPECTION_DATE;
            case INSPECTION_TIME:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_INSPECTION_TIME;
            case SYSTEM_SERIAL_NUMBER:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_SYSTEM_SERIAL_NUMBER;
            case SYSTEM_CALIBRATION_DATE:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_SYSTEM_CALIBRATION_DATE;
            default:
                return IResourcePropertyKey.INVALID_KEY;
        }
    }

    /**
     * Get the IResourcePropertyKey based on the EnumScanType value
     *
     * @param enumScanType EnumScanType
     * @return The IResourcePropertyKey or INVALID_KEY if the EnumScanType was not found
     */
    public static IResourcePropertyKey getBundleKey(final EnumScanType enumScanType) {
        // Both lookups run before the switch, for every scan type, not only for E_SCAN,
        // C_SCAN_CUMUL and C_SCAN_TIR_FIXE. So even a plain A_SCAN label needs a global context
        // with a current rafale node and a full node chain; if any link in that chain is null, the
        // call fails before any label is chosen. Moving the lookups into the cases that use them
        // would change that behaviour.
        final Geometrie geometrie = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
                .getPieceParametriqueNode().getGeometrieNode().getValue();
        // The balayage comes from the global current rafale node, not from a caller-supplied one.
        // Use the two-argument overload when the label must follow a specific rafale node.
        final Balayage balayage = (Balayage) DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
                .getCalibrationBalayageNode().getBalayageNode().getValue();
        switch (enumScanType) {
            case A_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_ASCAN;
            case FFT_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_FFT_SCAN;
            case E_SCAN:
                // A compound balayage turns an E_SCAN into the S_SCAN label, so two different enum
                // values can show the same text. Code that maps a label back to a scan type cannot
                // rely on it being unique.
                if (balayage instanceof BalayageCompound) {
                    return LocalizedResources.General.Views.ScanType.LBL_SSCAN;
                }
                return LocalizedResources.General.Views.ScanType.LBL_ESCAN;
            case UNDEFINED:
                return LocalizedResources.General.Views.ScanType.LBL_UNDEFINED;
            case ECHO_PROFILE:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_PROFILE;
            case ECHO_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_SCAN;
            case ECHO_H:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_H;
            case ECHO_V:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_V;
            case S_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_SSCAN;
            case B_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN;
            case B_SCAN_MECA:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN_MECA;
            case B_SCAN_INC:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN_INC;
            case B_SCAN_INC_CUMUL:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN_INC_CUMUL;
            case C_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN;
            case C_SCAN_CUMUL:
                // The cast to Object lets the instanceof test compile whatever the declared type
                // of Geometrie is. Only a Nozzle geometry switches to the _RT label; every other
                // geometry, including null, keeps the plain one.
                if ((Object) geometrie instanceof Nozzle) {
                    return LocalizedResources.General.Views.ScanType.LBL_CSCAN_CUMUL_RT;
                }
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN_CUMUL;
            case C_SCAN_TIR_FIXE:
                if ((Object) geometrie instanceof Nozzle) {
                    return LocalizedResources.General.Views.ScanType.LBL_CSCAN_TIR_FIXE_RT;
                }
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN_TIR_FIXE;
            case C_SCAN_PROFILE:
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN_PROFILE;
            case D_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_DSCAN;
            case D_SCAN_CUMUL:
                return LocalizedResources.General.Views.ScanType.LBL_DSCAN_CUMUL;
            case FTP_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_FTP_SCAN;
            case VIEW_3_D:
                return LocalizedResources.General.Views.ScanType.LBL_VIEW3D;
            case TOP_VIEW:
                return LocalizedResources.General.Views.ScanType.LBL_TOP_VIEW;
            case SIDE_VIEW:
                return LocalizedResources.General.Views.ScanType.LBL_SIDE_VIEW;
            default:
                return IResourcePropertyKey.INVALID_KEY;
        }
    }

    /**
     * Get the IResourcePropertyKey based on the EnumScanType value
     *
     * @param enumScanType EnumScanType
     * @param rafaleNode The current RafaleNode
     * @return The IResourcePropertyKey or INVALID_KEY if the EnumScanType was not found
     */
    public static IResourcePropertyKey getBundleKey(final EnumScanType enumScanType, final RafaleNode rafaleNode) {
        // Unlike the balayage, the geometry still comes from the global context even when
        // rafaleNode is given. So this overload also needs the global piece and geometry chain to
        // resolve for every scan type.
        final Geometrie geometrie = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
                .getPieceParametriqueNode().getGeometrieNode().getValue();
        switch (enumScanType) {
            case A_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_ASCAN;
            case FFT_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_FFT_SCAN;
            case E_SCAN:
                // A null rafaleNode is accepted here. It only means the compound check is skipped,
                // and E_SCAN falls back to the E_SCAN label.
                if (rafaleNode != null) {
                    // A non-null rafaleNode must have its calibration and balayage chain filled
                    // in, because nothing along the way is checked for null.
                    Balayage balayage = (Balayage) rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
                            .getValue();
                    if (balayage instanceof BalayageCompound) {
                        return LocalizedResources.General.Views.ScanType.LBL_SSCAN;
                    }
                }
                return LocalizedResources.General.Views.ScanType.LBL_ESCAN;
            // This switch has no ECHO_SCAN case, unlike the one-argument overload. So ECHO_SCAN
            // reaches the default here and gives INVALID_KEY instead of its label.
            case UNDEFINED:
                return LocalizedResources.General.Views.ScanType.LBL_UNDEFINED;
            case ECHO_PROFILE:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_PROFILE;
            case ECHO_H:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_H;
            case ECHO_V:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_V;
            case S_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_SSCAN;
            case B_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN;
            case B_SCAN_MECA:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN_MECA;
            case B_SCAN_INC:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN_INC;
            case B_SCAN_INC_CUMUL:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN_INC_CUMUL;
            case C_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN;
            case C_SCAN_CUMUL:
                if ((Object) geometrie instanceof Nozzle) {
                    return LocalizedResources.General.Views.ScanType.LBL_CSCAN_CUMUL_RT;
                }
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN_CUMUL;
            case C_SCAN_TIR_FIXE:
                if ((Object) geometrie instanceof Nozzle) {
                    return LocalizedResources.General.Views.ScanType.LBL_CSCAN_TIR_FIXE_RT;
                }
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN_TIR_FIXE;
            case C_SCAN_PROFILE:
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN_PROFILE;
            case D_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_DSCAN;
            case D_SCAN_CUMUL:
                return LocalizedResources.General.Views.ScanType.LBL_DSCAN_CUMUL;
            case FTP_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_FTP_SCAN;
            case VIEW_3_D:
                return LocalizedResources.General.Views.ScanType.LBL_VIEW3D;
            case TOP_VIEW:
                return LocalizedResources.General.Views.ScanType.LBL_TOP_VIEW;
            case SIDE_VIEW:
                return LocalizedResources.General.Views.ScanType.LBL_SIDE_VIEW;
            default:
                return IResourcePropertyKey.INVALID_KEY;
        }
    }

    /**
     * Get the IResourcePropertyKey based on the TimezoneGroup value
     *
     * @param timezoneGroup TimezoneGroup
     * @return The IResourcePropertyKey or INVALID_KEY if the TimezoneGroup was not found
     */
    public static IResourcePropertyKey getBundleKey(TimezoneGroup timezoneGroup) {
        // A null group gives INVALID_KEY instead of throwing, unlike the enum overloads.
        if (timezoneGroup != null) {
            // UTC uses -1, and the regional groups run from 1 to 9. The value 0, and any other id,
            // gives INVALID_KEY.
            switch (timezoneGroup.getIdTZGp()) {
                case -1:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.UTC;
                case 1:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.AFRICA;
                case 2:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.AMERICA;
                case 3:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.ANTARCTICA;
                case 4:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.ASIA;
                case 5:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.ATLANTIC;
                case 6:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.AUSTRALIA;
                case 7:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.EUROPE;
                case 8:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.INDIA;
                case 9:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.PACIFIC;
                default:
                    return IResourcePropertyKey.INVALID_KEY;
            }
        } else {
            return IResourcePropertyKey.INVALID_KEY;
        }
    }

}
