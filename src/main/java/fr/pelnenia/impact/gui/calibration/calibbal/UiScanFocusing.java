/*
 * Shows the focusing options for each scan type as a card panel keyed by EnumTypeBalayage, placed
 * in the centre of this panel. Sector, compound and electronic scans each get their own options
 * panel, created on first use, while FTP and CIVA_LAWS get blank cards. The three options panels,
 * not the card panel, are what the base class receives as lazy components.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tabs.CVCardPanel;

import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class UiScanFocusing extends CVPanel {
    
    private CVCardPanel<EnumTypeBalayage> panelFocusingType;
    
    private UiSectorScanFocusingOptions uiSectorScanFocusingOptions;
    private UiCompoundScanFocusingOptions uiCompoundScanFocusingOptions;
    private UiElectronicScanFocusingOptions uiElectronicScanFocusingOptions;
    
    /**
     * Create the panel.
     */
    public UiScanFocusing() {
        fillPanel();
    }
    
    private void fillPanel() {
        setBorder(null);
        add(getPanelScanFocusingParameters(), BorderLayout.CENTER);
    }
    
    public CVCardPanel<EnumTypeBalayage> getPanelScanFocusingParameters() {
        if (null == panelFocusingType) {
            // Cards use the same EnumTypeBalayage keys as the scan type cards in
            // UiScanConfiguration.
            panelFocusingType = new CVCardPanel<EnumTypeBalayage>();
            
            panelFocusingType.add(getUiSectorScanFocusingOptions(), EnumTypeBalayage.SECTORIEL);
            panelFocusingType.add(getUiCompoundScanFocusingOptions(), EnumTypeBalayage.COMPOUND);
            panelFocusingType.add(getUiElectronicScanFocusingOptions(), EnumTypeBalayage.ELECTRONIQUE);
            // getEmptyPanel returns a new panel on each call, so the FTP and CIVA_LAWS cards hold
            // separate components. Swing removes a component from its old parent when it is added
            // elsewhere, so one shared blank panel would end up in only one card.
            panelFocusingType.add(getEmptyPanel(), EnumTypeBalayage.FTP);
            panelFocusingType.add(getEmptyPanel(), EnumTypeBalayage.CIVA_LAWS);
            
            // Non-opaque, so this panel's background shows through behind the cards.
            panelFocusingType.setOpaque(false);
        }
        return panelFocusingType;        
    }
    
    public UiSectorScanFocusingOptions getUiSectorScanFocusingOptions() {
        if (null == uiSectorScanFocusingOptions) {
            uiSectorScanFocusingOptions = new UiSectorScanFocusingOptions();
        }
        return uiSectorScanFocusingOptions;
    }
        
    public UiCompoundScanFocusingOptions getUiCompoundScanFocusingOptions() {
        if (null == uiCompoundScanFocusingOptions) {
            uiCompoundScanFocusingOptions = new UiCompoundScanFocusingOptions();
        }
        return uiCompoundScanFocusingOptions;
    }
    
    public UiElectronicScanFocusingOptions getUiElectronicScanFocusingOptions() {
        if (null == uiElectronicScanFocusingOptions) {
            uiElectronicScanFocusingOptions = new UiElectronicScanFocusingOptions();
        }
        return uiElectronicScanFocusingOptions;
    }
    
    private JPanel getEmptyPanel() {
        JPanel panel = new JPanel();
        // A zero size with no opacity leaves an invisible placeholder for scan types that have no
        // focusing options.
        panel.setSize(0, 0);
        panel.setOpaque(false);
        return panel;
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Lists only the three options panels. The blank placeholders are plain JPanels and are
        // not lazy components.
        return new ILazyPanel[] { getUiSectorScanFocusingOptions(), getUiCompoundScanFocusingOptions(), getUiElectronicScanFocusingOptions() };
    }
    
}
