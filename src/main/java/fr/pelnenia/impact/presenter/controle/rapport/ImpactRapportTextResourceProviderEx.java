package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.IResourceBundle;

/** Extension of the report text resource provider.
 * This class fills the localized string for the labels of analysis summary and scanner
 */
public class ImpactRapportTextResourceProviderEx {

    /* ======================================
     *  STATIC - RESOURCES
     * ====================================== */
    
    private static final IResourceBundle resources = ResourceService.getDefault().getBundle();
    
        
    /* ======================================
     *  ANALYSIS SUMMARY
     * ====================================== */
    
    /** Analysis summary - Transducers PCS */
    public static String getTransducersPCSLabel(){
        // Every label getter reads the one bundle fetched once at class load, so a change of the
        // default resource service after that point is not seen here.
        return resources.getString(LocalizedResources.Specific.Settings.LBL_PCS);
    }
    
    /** Analysis summary - Balayage type TOFD */
    public static String getBalayageTypeTOFDLabel(){
        // The TOFD label is taken from the probe equipment keys, not the analysis keys, so it
        // stays the same text as the probe screen.
        return resources.getString(LocalizedResources.Specific.Equipment.Probe.LBL_TOFD);
    }
    
    /** Analysis summary - Indication X min */
    public static String getIndicationXMinLabel(){
        // The four indication bound labels reuse the indication popup keys, so the report and the
        // popup always show the same wording.
        return resources.getString(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_X_MIN);
    }
    
    /** Analysis summary - Indication X max */
    public static String getIndicationXMaxLabel(){
        return resources.getString(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_X_MAX);
    }
    
    /** Analysis summary - Indication Y min */
    public static String getIndicationYMinLabel(){
        return resources.getString(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_Y_MIN);
    }
    
    /** Analysis summary - Indication Y max */
    public static String getIndicationYMaxLabel(){
        return resources.getString(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_Y_MAX);
    }
    
    
    /* ======================================
     *  SCANNER
     * ====================================== */
    
    /** Scanner localized string - Resolution */
    public static String getScannerResolutionLabel(){
        // The scanner labels all come from the equipment scanner key group of the same shared
        // bundle.
        return resources.getString(LocalizedResources.Specific.Equipment.Scanner.LBL_RESOLUTION);
    }
    
    /** Scanner localized string - Input */
    public static String getScannerInputLabel(){
        return resources.getString(LocalizedResources.Specific.Equipment.Scanner.LBL_INPUT);
    }
    
    /** Scanner localized string - Scanner */
    public static String getScannerLabel(){
        return resources.getString(LocalizedResources.Specific.Equipment.Scanner.LBL_SCANNER);
    }

}
