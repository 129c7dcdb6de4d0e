/*
 * Lays out the AVG calibration screen in three columns: an S-scan pane on the left, an A-scan pane
 * in the middle and the operator control panel on the right, with spare width split 70 to 30
 * between the two scans. The scan panes, the operator panel and the two popups are each created
 * lazily by their getter and cached, so every call returns the same object. The popups are built
 * only on demand and are not part of the layout.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.avg;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.popups.WarningMessagePopupCmdOk;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class UiAvg extends CVPanel
{
    
    /**
     * Panel sDNT
     */
    private ScanLayeredPane        panelSscan;
    
    /**
     * Panel aDNT
     */
    private ScanLayeredPane        panelAscan;
    
    /**
     * Panel des contrôles d'opérateurs
     */
    private UiOperatorPanelAvg rightCenterPanel;
    
    /**
     * Popup d'info
     */
    private CVMessagePopup          paramPopup;
    
    /**
     * Popup de saturation
     */
    private WarningMessagePopupCmdOk saturatedPopup;
    
    /**
     * Constructeur de {@code UiAvg}.
     */
    public UiAvg()
    {
        initComponents();
    }
    
    /**
     * Implémentation des composants
     */
    private void initComponents()
    {
        // The panel paints its own background, and the 1-pixel empty border set below keeps the
        // children off its edge.
        setOpaque(true);
        GridBagLayout gbl_UiMultiToneCorrectionEditor = new GridBagLayout();
        // Only column 2 gets a minimum width, 300 pixels for the operator panel; columns 0 and 1
        // size from their content and weights.
        gbl_UiMultiToneCorrectionEditor.columnWidths = new int[] { 0, 0, 300 };
        setLayout(gbl_UiMultiToneCorrectionEditor);
        setBorder(new EmptyBorder(1, 1, 1, 1));
        GridBagConstraints gbc_pnlView = new GridBagConstraints();
        gbc_pnlView.fill = GridBagConstraints.BOTH;
        gbc_pnlView.anchor = GridBagConstraints.NORTHWEST;
        gbc_pnlView.gridheight = 3;
        gbc_pnlView.insets = new Insets(0, 0, 0, 1);
        gbc_pnlView.gridx = 0;
        gbc_pnlView.gridy = 0;
        // Weights of 0.7 here and 0.3 on the A-scan split spare width: with 500 extra pixels the
        // S-scan column gains 350 and the A-scan column 150.
        gbc_pnlView.weightx = 0.7;
        gbc_pnlView.weighty = 1;
        add(getPanelSscan(), gbc_pnlView);
        
        GridBagConstraints gbc_panelAscan = new GridBagConstraints();
        gbc_panelAscan.fill = GridBagConstraints.BOTH;
        gbc_panelAscan.gridx = 1;
        gbc_panelAscan.insets = new Insets(0, 0, 0, 10);
        gbc_panelAscan.gridy = 0;
        gbc_panelAscan.weightx = 0.3;
        gbc_panelAscan.weighty = 1;
        add(getPanelAscan(), gbc_panelAscan);
        
        // Only the A-scan pane receives the PAINT_UNDEFINED_SCAN background here; the S-scan keeps
        // whatever createEmptyScanPane gives it.
        getPanelAscan().setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
        
        GridBagConstraints gbc_rightCenterPanel = new GridBagConstraints();
        // No weights are set, so the operator column gets no share of extra width and stays at its
        // minimum or preferred size.
        gbc_rightCenterPanel.anchor = GridBagConstraints.NORTH;
        gbc_rightCenterPanel.insets = new Insets(0, 0, 0, 5);
        gbc_rightCenterPanel.fill = GridBagConstraints.BOTH;
        gbc_rightCenterPanel.gridx = 2;
        gbc_rightCenterPanel.gridy = 0;
        add(getUiOperatorPanel(), gbc_rightCenterPanel);
    }
    
    /**
     * @return panelSscan
     */
    public ScanLayeredPane getPanelSscan()
    {
        if (panelSscan == null)
        {
            panelSscan = createEmptyScanPane();
        }
        return panelSscan;
    }
    
    /**
     * @return panelAscan
     */
    public ScanLayeredPane getPanelAscan()
    {
        if (panelAscan == null)
        {
            panelAscan = createEmptyScanPane();
        }
        return panelAscan;
    }
    
    /**
     * @return Panel des contrôles d'opérateur
     */
    public UiOperatorPanelAvg getUiOperatorPanel()
    {
        if (rightCenterPanel == null)
        {
            rightCenterPanel = new UiOperatorPanelAvg();
        }
        return rightCenterPanel;
    }
    
    /**
     * @return Popup d'info
     */
    public CVMessagePopup getParamPopup()
    {
        if (paramPopup == null)
        {
            // Built once with a fixed string id and a localized title and message; later calls
            // reuse the same popup.
            paramPopup = new CVMessagePopup("Settings_AmplitudeCalibration_DGSCalibrationTab_InfoPopupOK",
                    createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.PopUpInformation.LBL_AVG_POPUP_INFORMATION), 220, false);
            paramPopup.setMessage(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.PopUpInformation.MSG_AVG_POPUP_INFORMATION));
        }
        return paramPopup;
    }
    
    /**
     * @return Popup d'info sur la saturation
     */
    public WarningMessagePopupCmdOk getSaturatedPopup()
    {
        if (saturatedPopup == null)
        {
            // Shares its title resource with the info popup and differs only in showing the
            // saturation message; the title goes in as the resource constant while the message
            // goes through createLS.
            saturatedPopup = new WarningMessagePopupCmdOk("Settings_AmplitudeCalibration_DGSCalibrationTab_SaturatedPopupOK",
                    LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.PopUpInformation.LBL_AVG_POPUP_INFORMATION);
            saturatedPopup.setMessage(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.PopUpInformation.MSG_AVG_POPUP_SATURATED));
        }
        return saturatedPopup;
    }
    
}
