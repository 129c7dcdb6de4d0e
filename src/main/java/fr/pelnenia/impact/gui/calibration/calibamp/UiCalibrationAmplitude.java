/*
 * Holds the two pages of the multi-step TCG calibration, step 1 then step 2, in a page pane, and
 * tracks which one is shown through the configuration value. Nothing is laid out until lazyInit,
 * which initialises both step panels, adds them as pages in enum order so each page index equals
 * its configuration ordinal, and selects step 1. Changing the configuration switches the page and
 * then fires a configuration property change. Most getters forward to the step panels, and the
 * save, load and reset buttons are fetched from the home panel through the frame.
 */
package fr.pelnenia.impact.gui.calibration.calibamp;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.gui.tools.CalculTCGPopup;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiDACPopupInfo;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Zone2D;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * GUI which allows the user to calibrate TCG (Time Corrected Gain) mode, in two steps shown as pages.
 */
public class UiCalibrationAmplitude extends NavigationAssistantPanel
{
	public enum EnumConfiguration
	{
		CALIBRATION_AMPLITUDE_1STEP, CALIBRATION_AMPLITUDE_2STEP
	}

	/** Configuration of the process */
	private EnumConfiguration configuration;

	/** First step specific UI */
	private UiCalibrationAmplitudeStep1 panelStep1;

	/** Second step specific UI */
	private UiCalibrationAmplitudeStep2 panelStep2;

	/** List of scan names */
	private final List<String> scansName = new ArrayList<>();

	/**
	 * Null until lazyInit builds it; getTactileScrollPane, refreshStepPanel and showProcess use
	 * the field as it stands.
	 */
	private JPageLayeredPane tactileScrollPane;

    private UiDACPopupInfo displayDACPopup;

    private CalculTCGPopup calculTCGPopup;
    
	/**
	 * Passes false to the assistant base; the content is built later by lazyInit, not here.
	 */
	public UiCalibrationAmplitude()
	{
		super(false);
	}
	/**
	 * Returns the home panel's single button, looked up through the frame on every call, so the
	 * home panel must already exist.
	 */
	public JButton getBtnSaveTcgMulti() {
		return getFrameImpact().getUiCalibration().getUiCalibAmpHome().getBtnSaveTcgMulti();
		
	}
	public JButton getBtnLoadTcgMulti() {
		return getFrameImpact().getUiCalibration().getUiCalibAmpHome().getBtnLoadTcgMulti();
	}

    public UiDACPopupInfo getDisplayDACPopup()
    {
        if( displayDACPopup == null )
        {
            displayDACPopup = new UiDACPopupInfo();
        }
        return displayDACPopup;
    }

    public CalculTCGPopup getCalculTCGPopup()
    {
        if( calculTCGPopup == null )
        {
            calculTCGPopup = new CalculTCGPopup( createLS( LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpCompute.LBL_COMPUTE_POPUP_TITLE));
        }
        return calculTCGPopup;
    }
    
	public EnumConfiguration getConfiguration()
	{
		return configuration;
	}

	/**
	 * Returns the list itself, not a copy, so callers add and remove scan names on the shared
	 * instance.
	 */
	public List<String> getScansName()
	{
		return scansName;
	}

	public JPageLayeredPane getTactileScrollPane()
	{
		return tactileScrollPane;
	}

	private void initComponents()
	{
		fillCentralPanel();
		// Shows step 1 with the flag false first; setConfiguration then shows it again through
		// showProcess with the flag true and fires the first change event, from null to step 1.
		tactileScrollPane.showPage( EnumConfiguration.CALIBRATION_AMPLITUDE_1STEP.ordinal(), false );
		setConfiguration( EnumConfiguration.CALIBRATION_AMPLITUDE_1STEP );
	}

	@Override
	public void lazyInit()
	{
		getPanelStep1().lazyInit();
		getPanelStep2().lazyInit();

		initComponents();
	}

	/**
	 * Re-selecting the current page makes the pane redisplay it; this is skipped while the panel
	 * is not showing.
	 */
	public void refreshStepPanel()
	{
		// refresh current panel
		if( isShowing() )
		{
			tactileScrollPane.setSelected( tactileScrollPane.getSelected() );
		}
	}

	/**
	 * The old value is read before assignment so the event can carry it, and the page is switched
	 * before the event, so listeners already see the new page. Setting the same value again fires
	 * no event, because Component.firePropertyChange skips equal non-null old and new values.
	 */
	public void setConfiguration( EnumConfiguration configuration )
	{
		final EnumConfiguration old = this.configuration;
		this.configuration = configuration;
		showProcess();
		firePropertyChange( "configuration", old, configuration );
	}

	public UiCalibrationAmplitudeStep1 getPanelStep1()
	{
		if( panelStep1 == null )
		{
			panelStep1 = new UiCalibrationAmplitudeStep1();
		}
		return panelStep1;
	}

	public UiCalibrationAmplitudeStep2 getPanelStep2()
	{
		if( panelStep2 == null )
		{
			panelStep2 = new UiCalibrationAmplitudeStep2();
		}
		return panelStep2;
	}

	/**
	 * The page order here sets the mapping that showProcess uses: step 1 at index 0 and step 2 at
	 * index 1, matching the enum ordinals.
	 */
	private void fillCentralPanel()
	{
		this.setLayout( new BorderLayout( 0, 0 ) );

		tactileScrollPane = createPageLayeredPane( 1, false, 0, true );
		tactileScrollPane.addPage( getPanelStep1() );
		tactileScrollPane.addPage( getPanelStep2() );
		tactileScrollPane.getPageNavigationViewer().setAlignmentX( 0.5f );

		this.add( tactileScrollPane, BorderLayout.CENTER );

	}

	/**
	 * Maps the configuration to its page by ordinal; a switch on a null enum throws
	 * NullPointerException, so setConfiguration must not be given null.
	 */
	private void showProcess()
	{
		switch( configuration )
		{
			case CALIBRATION_AMPLITUDE_1STEP:
				tactileScrollPane.showPage( EnumConfiguration.CALIBRATION_AMPLITUDE_1STEP.ordinal(), true );
				break;
			case CALIBRATION_AMPLITUDE_2STEP:
				tactileScrollPane.showPage( EnumConfiguration.CALIBRATION_AMPLITUDE_2STEP.ordinal(), true );
				break;
		}
	}

	public JButton getBtnNextStep()
	{
		return getPanelStep1().getBtnNextStep();
	}

	public JButton getBtnResetDAC()
	{
		return getFrameImpact().getUiCalibration().getUiCalibAmpHome().getBtnResetDAC();
	}

	public JButton getBtnPlay()
	{
		return getPanelStep1().getBtnPlay();
	}

	public JButton getBtnStop()
	{
		return getPanelStep1().getBtnStop();
	}

	public IScanLayeredPane getUiPanelSscan1Step()
	{
		return getPanelStep1().getUiPanelSscan1Step();
	}

	public JButton getBtnResetPersistence()
	{
		return getPanelStep1().getBtnResetPersistence();
	}

	public JButton getBtnPreviousStep()
	{
		return getPanelStep2().getBtnPreviousStep();
	}

	public JButton getBtnDelete()
	{
		return getPanelStep2().getBtnDelete();
	}

	public JButton getBtnAddZone()
	{
		return getPanelStep2().getBtnAddZone();
	}

	public JButton getBtnCalculate()
	{
		return getPanelStep2().getBtnCalculate();
	}

	public IScanLayeredPane getUiPanelEchoDyn()
	{
		return getPanelStep2().getUiPanelEchoDyn();
	}

	public IScanLayeredPane getUiPanelSscan2Step()
	{
		return getPanelStep2().getUiPanelSscan2Step();
	}

	public UiCellListCalibrationAmplitude getUiCellListCalibrationAmplitude()
	{
		return getPanelStep2().getUiCellListCalibrationAmplitude();
	}

	public JButton getInfoButton()
	{
		return getPanelStep2().getInfoButton();
	}

	public JLabel getTcgValue()
	{
		return getPanelStep2().getTcgValue();
	}

	public IScanLayeredPane getUiPanelAscan1Step()
	{
		return getPanelStep1().getUiPanelAscan1Step();
	}

	/**
	 * Goes through step 2's cell list, creating step 2 if it does not exist yet.
	 */
	public JList<Zone2D> getList() {
		return getUiCellListCalibrationAmplitude().getList();
	}
	public CVSliderLayeredPane<JList<Zone2D>> getCellPane()
    {
        return getUiCellListCalibrationAmplitude().getCellPane();
    }
    public UiCalibrationAmplitudeListRenderer getRenderer()
    {
        return getUiCellListCalibrationAmplitude().getRenderer();
    }
	
    private JButton btnInstructions;
    
    /**
     * An instructions button separate from the home panel's, created once on first call.
     */
    public JButton getBtnInstructions() {
		if (btnInstructions == null) {
			btnInstructions = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
		}
		return btnInstructions;
	}
    
    public CVNumberTextField<Double> getFtfThreshold()
    {
        return getUiCellListCalibrationAmplitude().getFtfThreshold();
    }
}
