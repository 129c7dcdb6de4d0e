package priroVio.gui.tools;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumMapResolution;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumTypeCode;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.m2m.capture.authentification.UserLevel;

public class CVLangUtils {

	/**
	 * @param decoupage découpage de la sonde
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(Decoupage decoupage) {
		// Branch order matters only if a type extends another listed type: the first matching
		// instanceof wins. A null or unlisted découpage falls through to INVALID_KEY without
		// throwing.
		if(decoupage instanceof DecMultiLineaire) {
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR ;
		}else if(decoupage instanceof DecMultiMatriciel) {
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX ;
		}else if(decoupage instanceof DecMonoCirculaire) {
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR ;
		}else if(decoupage instanceof DecMonoRectangle) {
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR ;
		}
		
		// Returned for null or any découpage type not listed above; callers must handle
		// INVALID_KEY.
		return IResourcePropertyKey.INVALID_KEY ;
	}
	
	
	/**
	 * @param decoupage découpage de la sonde
	 * @param configurationSonde configuration de la sonde
	 * @param mono vrai pour une sonde double mono-élément
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(Decoupage decoupage, ConfigurationSonde configurationSonde, boolean mono) {
		// A null configuration makes all three flags false, so multi-element dicings get the plain
		// label and mono-element dicings get a dual label, PE or PA depending on mono.
		boolean sondeSimple = (configurationSonde instanceof ConfigSondeSimple) ;
		boolean pitchCatch  = (configurationSonde instanceof ConfigSondePitchCatch) ;
		boolean trl         = (configurationSonde instanceof ConfigSondeTRL) ;
		
		// For multi-element dicings, pitch-catch is tested before TRL, so the mono flag never
		// affects them and any other configuration type gets the plain label.
		if(decoupage instanceof DecMultiLineaire) {
			if(pitchCatch) {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR_PC_PA ;
			}else if(trl) {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR_DUAL_PA ;
			}else {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR ;
			}
		} else if(decoupage instanceof DecMultiMatriciel) {
			if(pitchCatch) {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX_PC_PA ;
			}else if(trl) {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX_DUAL_PA ;
			}else {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX ;
			}
		} else if(decoupage instanceof DecMonoCirculaire) {
			// A simple probe takes the plain circular label whatever mono says; otherwise mono
			// picks the dual PE label and false picks dual PA.
			return sondeSimple ? LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR
							   : mono ? LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR_DUAL_PE
									  : LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR_DUAL_PA ;
		} else if(decoupage instanceof DecMonoRectangle) {
			// Same rule as the circular case: sondeSimple first, then mono chooses between PE and
			// PA.
			return sondeSimple ? LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR
							   : mono ? LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR_DUAL_PE
									  : LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR_DUAL_PA ;
		}
		
		return IResourcePropertyKey.INVALID_KEY ;
	}
	
	
	
	/**
	 * @param enumOrigin origine des coordonnées
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(EnumOrigin enumOrigin) {
		// A switch on a null enum throws NullPointerException before any case runs, so callers
		// must pass a value; the default only covers constants not listed here.
		switch(enumOrigin) {
            case SPECIMEN_CORNER:         return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_CORNER;
            case SPECIMEN_BORDER:         return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_BORDER;
            case SPECIMEN_CENTER:         return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_CENTER;
            
            // The reverse origins have their own labels and are not mapped onto the plain corner,
            // border or center keys.
            case SPECIMEN_CORNER_REVERSE: return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_CORNER_REVERSE;
            case SPECIMEN_BORDER_REVERSE: return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_BORDER_REVERSE;
            case SPECIMEN_CENTER_REVERSE: return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_CENTER_REVERSE;
            
            default: return IResourcePropertyKey.INVALID_KEY;
		}
	}
	
	
	
	/**
	 * @param typeTrajectory type de trajectoire
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(EnumTypeTrajectory typeTrajectory) {
		switch(typeTrajectory) {
			case TIME:           return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_TIME;
			case ONE_LINE_SCAN:  return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_ONE_LINE_SCAN;
			case RASTER_SCAN:    return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_RASTER_SCAN;
			case PAINT_BRUSH:    return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_PAINT_BRUSH;
			default: return IResourcePropertyKey.INVALID_KEY;
		}
	}

	
	
	/**
	 * @param enumUser niveau de l'utilisateur
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(UserLevel enumUser) {
		// Any level not listed here maps to INVALID_KEY instead of throwing.
		switch(enumUser) {
			case Administrator : return LocalizedResources.Specific.Home.Login.LBL_ADMINISTRATOR ;
			case Level_1       : return LocalizedResources.Specific.Home.Login.LBL_LEVEL1 ;
			case Level_2       : return LocalizedResources.Specific.Home.Login.LBL_LEVEL2 ;
			default: return IResourcePropertyKey.INVALID_KEY ;
		}
	}
	
	
	/**
	 * @param mode mode de compression
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(EnumCompressionMode mode) {
		switch(mode) {
			case OPTIMIZED:		    return LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_OPTIMIZED;
			case HIGH_RESOLUTION:	return LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_HIGH_RESOLUTION;
			case REDUCED_FILE_SIZE:	return LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_REDUCED_FILE_SIZE;
			case MANUAL:		    return LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_MANUAL;
			
			default: return IResourcePropertyKey.INVALID_KEY;
		}
	}
	
    /**
     * @param enumUnit unité de l'A-scan
     * @return la cle associee du label
     */
    public static IResourcePropertyKey getBundleKey(EnumAscanUnit enumUnit) {
        // A null unit throws NullPointerException at the switch.
        switch(enumUnit) {
            case SOUNDPATH: return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_SOUNDPATH ;
            case TOF:       return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_TOF ;
            case TRUEDEPTH: return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_TRUEDEPTH ;
            default: return IResourcePropertyKey.INVALID_KEY ;
        }
    }

    
    /**
     * Short form of the A-scan unit label: sound path and TOF reuse the same keys as getBundleKey,
     * and only true depth switches to the general depth label.
     */
    public static IResourcePropertyKey getBundleKeyShort(EnumAscanUnit enumUnit) {
        switch(enumUnit) {
        case SOUNDPATH: return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_SOUNDPATH ;
        case TOF:       return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_TOF ;
        // This is the only case that differs from getBundleKey(EnumAscanUnit).
        case TRUEDEPTH: return LocalizedResources.General.Views.LBL_DEPTH ;
        default: return IResourcePropertyKey.INVALID_KEY ;
        }
    }
	
	/**
	 * @param enumTypeCode type de code de filtrage
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(EnumTypeCode enumTypeCode) {
		switch(enumTypeCode) {
			case C_13588: return LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_C13588;
			case C_20601: return LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_C20601;
			case USER:    return LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_USER;
			default: return IResourcePropertyKey.INVALID_KEY;
		}
	}
	
	
	/**
	 * Maps the auto-naming increment type to its recording label, with INVALID_KEY for anything
	 * not listed.
	 */
	public static IResourcePropertyKey getBundleKey(EnumIncrementType increment) {
		switch(increment) {
		    case NUMBER: return LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_AUTO_NAMING_NUMERICAL;
		    case DATE_TIME: return LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_AUTO_NAMING_DATE;
		    case NONE: return LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_AUTO_NAMING_NONE;
		    default: return IResourcePropertyKey.INVALID_KEY;
		}
	}
	
	/**
	 * Unlike most overloads here, an unlisted resolution throws UnsupportedOperationException
	 * instead of returning INVALID_KEY, so a new constant fails at the first lookup.
	 */
	public static IResourcePropertyKey getBundleKey(EnumMapResolution value) {
	    switch(value) {
	    	case OPTIMIZED:	 return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_OPTIMIZED;
	    	case HIGH:	     return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_HIGH ;
	    	case LOW:        return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_LOW ;
	    	default :        throw new UnsupportedOperationException() ;
	    }
	}
	
	/**
	 * Several edition modes share one label: Gate and SoftGate give GATES, both area modes give
	 * AREA, and both offset modes give OFFSETS. Reverse lookup from label to mode is therefore not
	 * unique.
	 */
	public static IResourcePropertyKey getBundleKey(EditionMode value) {
		switch(value) {
			case UT_Pulser:  		return LocalizedResources.Specific.Analysis.EditionBar.UT_PULSER ;
			case UT_Receiver: 		return LocalizedResources.Specific.Analysis.EditionBar.UT_RECEIVER ;
			case UT_Data:    	    return LocalizedResources.Specific.Analysis.EditionBar.UT_DATA ;
			case UTSettings:		return LocalizedResources.Specific.Analysis.EditionBar.UT_SETTINGS;
			case Specimen:   		return LocalizedResources.Specific.Analysis.EditionBar.SPECIMEN;
			case ViewTools:			return LocalizedResources.Specific.Analysis.EditionBar.VIEWTOOLS;
			// Both constants share one case so they always show the same label.
			case Gate: case SoftGate: return LocalizedResources.Specific.Analysis.EditionBar.GATES;
			case Cursor: 			return LocalizedResources.Specific.Analysis.EditionBar.CURSORS;
			case TofdTools:			return LocalizedResources.Specific.Analysis.EditionBar.TOFDTOOLS;
			// Falls through to the analysis area label on purpose.
			case AcquisitionArea:   
			case AnalysisArea: 		return LocalizedResources.Specific.Analysis.EditionBar.AREA;
			// Falls through to the analysis offsets label on purpose.
			case AcquisitionOffsets:
			case AnalysisOffsets:   return LocalizedResources.Specific.Analysis.EditionBar.OFFSETS;
			case Indication: 		return LocalizedResources.Specific.Analysis.EditionBar.INDICATION;
			case Ind_Creation: 		return LocalizedResources.Specific.Analysis.EditionBar.INDICATION_CREATION;
			case Ind_Assessment: 	return LocalizedResources.Specific.Analysis.EditionBar.INDICATION_ASSESSMENT;
			case Analysis: 	    return LocalizedResources.Specific.Analysis.EditionBar.ANALYSIS;
			case Scan: 	        return LocalizedResources.Specific.Analysis.EditionBar.SCAN;
		    default: return IResourcePropertyKey.INVALID_KEY;
	    }
	}
	
	/**
	 * An unlisted indication type throws UnsupportedOperationException instead of returning
	 * INVALID_KEY.
	 */
	public static IResourcePropertyKey getBundleKey(CaptureIndicationTypeUtil.CaptureIndicationType value) {
		switch(value) {
			case Flaw:			return LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_FLAW ;
			case Geometry: 		return LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_GEOMETRY ;
			case Unknow:    	return LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_UNKNOWN ;
			case GSegment:		return LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_GSEGMENT;
			// None and Nothingness both map to the same "none" label, so the label alone cannot
			// tell them apart.
			case None:   		return LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_NONE;
			case Nothingness:   return LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_NONE;
			default: throw new UnsupportedOperationException();
		}
	}


    /**
     * Constructeur private
     */
    private CVLangUtils() {
        /* Ne fait rien */
    }
	
}
