/*
 * Maps an integer axis quantity to a localized axis label read from a resource bundle. For some
 * quantities the label also depends on the unit's type or on the global A-scan unit preference.
 * The bundle is fetched once, when the class is loaded, and the private constructor keeps
 * getAxisName static-only. Any quantity without a case returns null.
 */
package fr.pelnenia.impact.imagerie.vue.common.cursors;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ATFMProfileShotUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ATFMShotUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.FTPShotUnit;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.m2m.resources.IResourceBundle;

public class ImpactBundleTool {

	/**
	 * Resolved once during class initialization from the default ResourceService, so every call to
	 * getAxisName reads this same bundle.
	 */
	private final static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	
	
	// le constructeur est privé car traité statiquement
	private ImpactBundleTool() {}

	/** 
	 * retourne le nom de l'axis en fonction de la quantité spécifiée et de l'unité associée.
	 */
	public static String getAxisName (int axisQty, IUnit unit) {
		
		// Stays null for any quantity the switch does not list (for example 1, 5, 8, 9 or negative
		// values), and that null is what the caller receives.
		String axisName = null;
		
		switch (axisQty) {
			case 2:
				axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_SEQUENCE_NUMBER);
				break;
			case 3:
				// A unit that is an FTPShotUnit, ATFMShotUnit or ATFMProfileShotUnit gets the X
				// label. Any other unit, including null (instanceof is false for null), gets the
				// shot-number label.
				if (unit instanceof FTPShotUnit || unit instanceof ATFMShotUnit || unit instanceof ATFMProfileShotUnit) {
					axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_X);					
				}
				else {
					axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_SHOT_NUMBER);
				}
				break;
			case 4:
				axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_CHANNELS);
				break;
			case 6:
				axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_INCREMENT);	
				break;
			case 7:
				axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_SCAN);	
				break;
			case 10:
				
				// The preference is read again on every call rather than cached, so the label
				// follows changes to it. TOF maps to time, SOUNDPATH to sound path and TRUEDEPTH
				// to depth.
				EnumAscanUnit enumAscan = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
				switch (enumAscan) {
					case TOF :
						axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_TIME);
						break;
					case SOUNDPATH :				
						axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_SOUNDPATH);
						break;
					case TRUEDEPTH :
						axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_DEPTH);
						break;
					default :
						// Any other constant of the enum throws here instead of falling through to
						// a null label.
						throw new UnsupportedOperationException();
				}
				break;
			case 11:
				axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_FREQUENCY);
				break;
			// Quantities 12 and 13 share the amplitude label.
			case 12:
			case 13:
				axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_AMPL);
				break;
			case 14:
				axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_X);
				break;
			case 15:
				axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_Z);
				break;
			case 16:
				// Quantity 16 returns an empty string rather than null, so callers get a non-null
				// value with no text.
				axisName = "";
				break;
			case 17:
				axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_X);
				break;
			case 18:
				axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_Y);
				break;
			case 19:
				axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_Z);
				break;	
			case 20:
				axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_R);
				
				break;
			case 21:
				
				// Reads the same preference as quantity 10 but only separates TRUEDEPTH (Z label)
				// from everything else (time label). A SOUNDPATH preference therefore shows time
				// here.
				EnumAscanUnit enumAscanUnit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
				if (enumAscanUnit == EnumAscanUnit.TRUEDEPTH) {
					axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_Z);
				}
				else {					
					axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_TIME);
				}				
				break;
			case 22:
				axisName = resourceBundle.getString(LocalizedResources.General.Views.LBL_THETA);
				break;
		}

		return axisName;
	}
}
