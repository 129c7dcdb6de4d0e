/*
 * Shows a fixed success-message label in the NORTH region of the popup's central panel. The
 * popup's editor pane has its margins set to zero and its text colored with a gray from the shared
 * color dictionary. Every instance passes the same fixed command string to the superclass.
 */
package fr.pelnenia.impact.gui.tools;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.CVMessagePopup;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public final class CalculTCGPopup extends CVMessagePopup {
    
    private JLabel lblResult;
    
    public CalculTCGPopup(ILocalizedString localizedString) {
        super("Settings_AmplitudeCalibration_AdvancedTCG_CalculPopupOK", localizedString, 340, false);
        
        initComponents();
    }
    
    private void initComponents() {
        getCentralPanel().add(getLblResult(), BorderLayout.NORTH);  
        getEditorPane().setMargin(new Insets(0, 0, 0, 0));
        getEditorPane().setForeground(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray100));
        
 
        
    }
    
    /**
     * Creates the label once; later calls return the same instance.
     */
    private JLabel getLblResult() {
        if (lblResult == null) {
            lblResult = createLabelParameter(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpCompute.LBL_TCG_COMPUTING_SUCCESSFUL));            
        }
        return lblResult;
    }

    /**
     * Always returns true, so the base popup class treats this popup as a singleton.
     */
    @Override
    protected boolean isSingleton() {
        return true;
    }
    

}
