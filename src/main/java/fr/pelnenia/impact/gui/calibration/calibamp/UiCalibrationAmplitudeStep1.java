/*
 * Lays out the first TCG calibration step: a row of play, stop, reset-persistence and next-step
 * buttons above the Ascan pane on the left, and the Sscan pane filling the right. The constructor
 * builds everything through the lazy getters, so each getter afterwards returns the same instance
 * that was placed in the layout.
 */
package fr.pelnenia.impact.gui.calibration.calibamp;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.swing.panel.ScanLayeredPane;

import java.awt.GridBagConstraints;

import javax.swing.JButton;

public class UiCalibrationAmplitudeStep1 extends CVPanel
{
    private ScanLayeredPane panelSscan1Step;
    private JButton btnPlay;
    private JButton btnStop;
    private JButton btnResetPersistence;
    private JButton btnNextStep;
    private ScanLayeredPane panelAscan1Step;
    
    public UiCalibrationAmplitudeStep1() 
    {
        initComponents();
    }
    
    private void initComponents()
    {
        // Two columns and two rows: column 0 is 300 wide, and only row 1 has weight, so spare
        // vertical space goes to the row below the buttons.
        final int[] columnWidths = new int[] { 300, 0 };
        final int[] rowHeights = new int[] { 0, 0 };
        final double[] columnWeights = new double[] { 0.0, 0.0 };
        final double[] rowWeights = new double[] { 0.0, 1.0 };
        setLayout( columnWidths, rowHeights, columnWeights, rowWeights );
        
        CVMatrixPanel operationsPanel = new CVMatrixPanel();
        operationsPanel.setDefaultInsets( getCentralInsets() );
        operationsPanel.getRow( 0 ).addLeft( getBtnPlay() );
        operationsPanel.getRow( 0 ).addLeft( getBtnStop() );
        operationsPanel.getRow( 0 ).addLeft( getBtnResetPersistence() );
        // Within the single button row, play, stop and reset persistence are aligned left and next
        // step is aligned right.
        operationsPanel.getRow( 0 ).addRight( getBtnNextStep() );
        addComponent( operationsPanel, 0, 0, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 0.0, 0.0 );
        
        // The Ascan pane sits under the buttons in column 0 and takes the vertical weight; the
        // Sscan pane spans both rows in column 1 and is the only one with horizontal weight 1.0,
        // so it takes all the extra width.
        addComponent( getUiPanelAscan1Step(), 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 0.0, 1.0 );
        addComponent( getUiPanelSscan1Step(), 1, 0, 1, 2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1.0, 1.0 );
    }

    
    
    
    public ScanLayeredPane getUiPanelAscan1Step() 
    {
        if(panelAscan1Step==null)
        {
            panelAscan1Step = createEmptyScanPane();
        }
        return panelAscan1Step;
    }

    public JButton getBtnPlay()
    {
        if( btnPlay == null )
        {
            btnPlay = createCentralIconButton( IconResources.CentralPanel.Button.Play );
        }
        return btnPlay;
    }

    public JButton getBtnStop()
    {
        if( btnStop == null )
        {
            btnStop = createCentralIconButton( IconResources.CentralPanel.Button.Stop );
        }
        return btnStop;
    }

    public JButton getBtnResetPersistence()
    {
        if( btnResetPersistence == null )
        {
            btnResetPersistence = createCentralIconButton( IconResources.CentralPanel.Button.Reset );
        }
        return btnResetPersistence;
    }

    /**
     * Created once, with the localized next-step label; UiCalibrationAmplitude exposes this
     * instance as its getBtnNextStep.
     */
    public JButton getBtnNextStep()
    {
        if( btnNextStep == null )
        {
            btnNextStep = createMediumButton( createLS( LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step1.BTN_NEXT_STEP ) );
        }
        return btnNextStep;
    }

    public ScanLayeredPane getUiPanelSscan1Step() 
    {
        if(panelSscan1Step==null)
        {
            panelSscan1Step = createEmptyScanPane();
        }
        return panelSscan1Step;
    }
}
