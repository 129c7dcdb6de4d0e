/*
 * Builds the second step screen of the multi-reflector amplitude calibration: a left column of 300
 * pixels stacks the cell list panel, a bar of three buttons and an A-scan pane, while a right
 * column holds an S-scan pane spanning all three rows. Each child is built lazily by its getter
 * and cached in a field, so initComponents and outside callers get the same instance. The list,
 * add and delete accessors reach through to the embedded UiCellListCalibrationAmplitude, so
 * listeners attached through this panel act on the widgets it shows.
 */
package fr.pelnenia.impact.gui.calibration.calibamp;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.Zone2D;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;

public class UiCalibrationAmplitudeStep2 extends CVPanel
{
    
    /**
     * Gain à régler
     */
    private JLabel                   tcgValue;
    
    /**
     * Bouton de réglage fin
     */
    private JButton                  btnPreviousStep;
    
    /**
     * Bouton de calcul
     */
    private JButton                  btnCalculate;
    
    /**
     * Bouton information
     */
    private JButton                  infoButton;
    
    /**
     * Vue Sscan
     */
    private ScanLayeredPane          panelSscan2Step;
    
    /**
     * Panneau de paramétrage
     */
    private UiCellListCalibrationAmplitude uiCellListCalibrationAmplitude;
    
    /**
     * Vue Ascan
     */
    private ScanLayeredPane          panelAscan;
    
    /**
     * Constructeur de {@code UiCalibrationAmplitudeStep2}.
     */
    public UiCalibrationAmplitudeStep2()
    {
        // Once this returns, every field behind the layout is filled; tcgValue stays null until
        // getTcgValue is first called, because initComponents never asks for it.
        initComponents();
    }
    
    /**
     * Méthode d'initialisation de l'éditeur
     */
    private void initComponents()
    {
        // GridBagLayout
        int[] columnWidths = { 300, 0 };
        // Rows of 240, 60 and 310 pixels give a 610-pixel minimum stack; with row weights 0, 0, 1
        // any extra height goes to the third row, so only the A-scan pane grows.
        int[] rowHeights = { 240, 60, 310 };
        // Column 0 keeps its 300 pixels and column 1, weighted 1.0, takes all extra width for the
        // S-scan.
        double[] columnWeights = { 0.0, 1.0 };
        double[] rowWeights = { 0.0, 0.0, 1.0 };
        setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        
        // Arguments read as column, row, width, height, anchor and fill, putting the list, the
        // button bar and the A-scan in rows 0, 1 and 2 of column 0.
        addComponent(getUiCellListCalibrationAmplitude(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        addComponent(getPnlParameter(), 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        addComponent(getUiPanelEchoDyn(), 0, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        // The S-scan fills column 1 across all three rows and passes its own weights of 1.0 and a
        // 1-pixel right inset.
        addComponent(getUiPanelSscan2Step(), 1, 0, 1, 3, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 1), 1.0, 1.0);
    }
    
    private CVMatrixPanel pnlParameter;
    
    private CVMatrixPanel getPnlParameter()
    {
        // Built on first call; row 0 gets a separator across all four columns and the buttons go
        // on row 1.
        if (pnlParameter == null)
        {
            // GridBagLayout
            int[] columnWidths = { 0, 0, 0, 0 };
            int[] rowHeights = { 0, 0 };
            // Only column 2 carries weight and holds nothing, so it soaks up spare width and
            // pushes the info button in column 3 to the right edge while the first two buttons
            // stay on the left.
            double[] columnWeights = { 0.0, 0.0, 1.0, 0.0 };
            double[] rowWeights = { 0.0, 0.0 };
            
            pnlParameter = getUiFactory().getPanelFactory().createHeightResizablePanel(getFixedWidth(), ACVPanel.EnumPanelState.BORDERLESS);
            pnlParameter.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
            int row = 0;
            pnlParameter.addHSeparator(0, row, 4);
            row++;
            pnlParameter.setDefaultInsets(getCentralInsets());
            pnlParameter.addComponent(getBtnPreviousStep(), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL);
            pnlParameter.addComponent(getBtnCalculate(), 1, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL);
            pnlParameter.addComponent(getInfoButton(), 3, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL);
        }
        
        return pnlParameter;
    }
    
    public JLabel getTcgValue()
    {
        if (tcgValue == null)
        {
            tcgValue = createLabelParameter();
        }
        return tcgValue;
    }
    
    /**
     * @return la liste
     */
    public JList<Zone2D> getList()
    {
        // Delegates to the cell-list panel, so the JList returned is the one displayed in row 0.
        return getUiCellListCalibrationAmplitude().getList();
    }
    
    public JButton getBtnPreviousStep()
    {
        if (btnPreviousStep == null)
        {
            btnPreviousStep = createMediumButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.BTN_FINE_TUNING));
        }
        return btnPreviousStep;
    }
    
    public JButton getBtnCalculate()
    {
        if (btnCalculate == null)
        {
            btnCalculate = createMediumButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.BTN_COMPUTE));
        }
        return btnCalculate;
    }
    
    public JButton getInfoButton()
    {
        if (infoButton == null)
        {
            infoButton = createMediumButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.BTN_INFO));
        }
        return infoButton;
    }
    
    /**
     * @return creates Sscan
     */
    public ScanLayeredPane getUiPanelSscan2Step()
    {
        if (panelSscan2Step == null)
        {
            panelSscan2Step = createEmptyScanPane();
        }
        return panelSscan2Step;
    }
    
    /**
     * @return creates A-scan
     */
    public ScanLayeredPane getUiPanelEchoDyn()
    {
        if (panelAscan == null)
        {
            panelAscan = createEmptyScanPane();
        }
        return panelAscan;
    }
    
    public JButton getBtnAddZone()
    {
        return getUiCellListCalibrationAmplitude().getBtnAddZone();
    }
    
    public JButton getBtnDelete()
    {
        return getUiCellListCalibrationAmplitude().getBtnDelete();
    }
    
    public UiCellListCalibrationAmplitude getUiCellListCalibrationAmplitude()
    {
        if (uiCellListCalibrationAmplitude == null)
        {
            uiCellListCalibrationAmplitude = new UiCellListCalibrationAmplitude();
        }
        return uiCellListCalibrationAmplitude;
    }
    
}
