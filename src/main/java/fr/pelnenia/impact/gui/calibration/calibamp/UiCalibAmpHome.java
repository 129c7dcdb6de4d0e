/*
 * Builds the amplitude calibration home screen: a tab card panel switches between the multi-step
 * TCG panel and the manual panel, with its tab buttons in the third ribbon and its cards in a page
 * pane in the central panel. The constructor runs initComponents, which creates the tab panel, the
 * beam-balancing button and a bottom band holding the instructions, reset, load and save buttons.
 * Because of that, the getters that read the tab field directly work once construction is done.
 * Child panels reach the shared save, load and reset buttons through the frame, and the shared
 * save popup is put into TCG mode on each request.
 */
package fr.pelnenia.impact.gui.calibration.calibamp;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.popups.CVPopupInstructions;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.ribbons.CVCentralPanel;
import priroVio.gui.tabs.EnumCVTabCardPanel;

import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiCalibrationAmplitudeManual;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

public class UiCalibAmpHome extends NavigationAssistantPanel {


	/** CalibrationAmpTCG panel */
	private UiCalibrationAmplitude uiCalibAmp;

	private JButton btnSaveTcgMulti;
	private JButton btnLoadTcgMulti;
	private JButton btnResetDAC;

	
	private UiCalibrationAmplitudeManual uiCalibAmpManual;

	private EnumCVTabCardPanel<EnumTab> tabbedCardPanel;

    private JButton btnBeamBalancing;
    
    private JButton btnInstructions;

    private CVPopupInstructions instructionPopup;
    
    /**
     * Tab keys; each constant wraps a localized resource key and getResourceKey forwards to it, so
     * each tab's label comes from that bundle entry.
     */
    public enum EnumTab implements IResourcePropertyKey
    {
        TCG_MULTI( LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.LBL_TCG_MULTI ),
        TCG_MANUAL( LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.LBL_TCG_MANUAL );

        private final IResourcePropertyKey bundleKey;

        EnumTab( IResourcePropertyKey key )
        {
            bundleKey = key;
        }
        @Override
        public String getResourceKey()
        {
            return bundleKey.getResourceKey();
        }
    }


	/**
	 * Passes the localized title and true to the assistant base, then builds the ribbons and
	 * bands; initComponents must run here because getBtnTCGManual and getBtnTCGMulti read the tab
	 * panel field without creating it.
	 */
	public UiCalibAmpHome()
	{
		super( createLS( LocalizedResources.Specific.Settings.LBL_AMPLITUDE_CALIBRATION_MULTI),true);

		initComponents();
	}

	/**
	 * Created once, on first call; the multi tab is added before the manual tab and is set as the
	 * default, so the multi calibration card is the one shown first.
	 */
	public EnumCVTabCardPanel<EnumTab> getTabbedCardPanel()
	{
		if( tabbedCardPanel == null )
		{
			tabbedCardPanel = new EnumCVTabCardPanel<>( getUiFactory().getTabButtonFactory(), IGui.EAlignment.RIGHT,
			                                            ColorResourceManager.getSingleton().getColor( ColorResources.Ribbon.ThirdRibbon.Background ) );
			tabbedCardPanel.addTab( getUiCalibrationAmplitude(), EnumTab.TCG_MULTI );
			tabbedCardPanel.addTab( getUiCalibrationAmplitudeManual(), EnumTab.TCG_MANUAL );
			tabbedCardPanel.setButtonOpaque( false );
			tabbedCardPanel.setOpaque( false );
			tabbedCardPanel.getPanelCard().setOpaque( false );
			tabbedCardPanel.setDefaultTab( EnumTab.TCG_MULTI );
		}
		return tabbedCardPanel;
	}
	
    public ICVButtonGroup<EnumTab> getTabButtonGrp()
    {
        return getTabbedCardPanel().getButtonGroup();
    }
    
	public UiCalibrationAmplitude getUiCalibrationAmplitude()
	{
		if( uiCalibAmp == null )
		{
			uiCalibAmp = new UiCalibrationAmplitude();
		}
		return uiCalibAmp;
	}

    public UiCalibrationAmplitudeManual getUiCalibrationAmplitudeManual()
    {
        if( uiCalibAmpManual == null )
        {
            uiCalibAmpManual = new UiCalibrationAmplitudeManual();
            uiCalibAmpManual.setOpaque( false );
            
        }
        return uiCalibAmpManual;
    }
	
    /**
     * Reads the field directly, so it relies on the constructor having built the tab panel.
     */
    public AbstractButton getBtnTCGManual()
    {
        return tabbedCardPanel.getButtonForKey( EnumTab.TCG_MANUAL );
    }

    public AbstractButton getBtnTCGMulti()
    {
        return tabbedCardPanel.getButtonForKey( EnumTab.TCG_MULTI );
    }

	/**
	 * Created once, with a fourth-ribbon style label; UiCalibrationAmplitude fetches this same
	 * instance through the frame rather than making its own.
	 */
	public JButton getBtnResetDAC() {
		if (btnResetDAC == null) {
			btnResetDAC = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_RESET));
		}
		return btnResetDAC;
	}
	
    private void initComponents()
    {
        getCentralPanel().setBorder( null );
        getCentralPanel().setLayout( new BorderLayout( 0, 0 ) );
        ( (CVCentralPanel) getCentralPanel() ).setWithoutEffect( true );

        getThirdRibbon().setTransparent( false );
        getThirdRibbon().addComponent( getTabbedCardPanel().getPanelButton(), 1, 0 );

        // The tab buttons go in column 1 of the third ribbon and the beam-balancing button in
        // column 2, anchored east; the right inset of 3 is set just before that button is added.
        getThirdRibbon().setDefaultInsets( new Insets( 0, 0, 0, 3 ) );
        getThirdRibbon().addComponent( getBtnBeamBalancing(), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL );

        getCentralPanel().setLayout( new BorderLayout( 0, 0 ) );
		JPageLayeredPane pageLayeredPane = createPageLayeredPane( 1, false, 0 );
        pageLayeredPane.addPage( getTabbedCardPanel().getPanelCard() );
		getCentralPanel().add( pageLayeredPane );

		// Half the fourth-ribbon inset, applied on all four sides of the bottom band; integer
		// division rounds down, so an inset of 7 gives 3.
		final int inset = getFourthRibbonInset() / 2;
		final Insets insets = new Insets( inset, inset, inset, inset );
        getBottomLeftButtonBand().setBorder( new EmptyBorder( insets ) );
        getBottomLeftButtonBand().setDefaultInsets( insets );
		// Five columns, of which only column 2 has weight 1.0, and it holds nothing, so it absorbs
		// the spare width: instructions and reset stay left in columns 0 and 1, while load and
		// save are pushed right into columns 3 and 4.
		final int[] cols = new int[] { 0, 0, 10, 0, 0 };
		final int[] rows = new int[] { 0 };
		final double[] cws = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0 };
		final double[] rws = new double[] { 0.0 };
        getBottomLeftButtonBand().setLayout( cols, rows, cws, rws );
		
		// bottom buttons: instructions, reset, load, save
		getBottomLeftButtonBand().addComponent( getBtnInstructions(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH );
		getBottomLeftButtonBand().addComponent( getBtnResetDAC(), 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH );
		getBottomLeftButtonBand().addComponent( getBtnLoadTcgMulti(), 3, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE );
		getBottomLeftButtonBand().addComponent( getBtnSaveTcgMulti(), 4, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE );
		
		//remove %
		getBtnPercent().setVisible(false);

	}

	/**
	 * Registers the tab card panel, which holds both calibration panels, as this panel's lazily
	 * initialised part.
	 */
	@Override
	protected ILazyPanel[] getRegisteredLazyComponents()
	{
		return new ILazyPanel[] { getTabbedCardPanel() };
	}

	/**
	 * The popup is shared from the main UI and another screen may leave it in a different mode, so
	 * the mode is set to TCG on every call before the popup is returned.
	 */
	public SaveFileFolderPopup getTcgSaveFileFolderPopup() {
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.TCG);
		return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}

	public JButton getBtnSaveTcgMulti() {
		if (btnSaveTcgMulti == null) {
			btnSaveTcgMulti = createLargeIconButton(IconResources.CentralPanel.Button.Save);
		}
		return btnSaveTcgMulti;
	}
	public JButton getBtnLoadTcgMulti() {
		if (btnLoadTcgMulti == null) {
			btnLoadTcgMulti = createLargeIconButton(IconResources.CentralPanel.Button.LibraryFolder);
		}
		return btnLoadTcgMulti;
	}

	/**
	 * Looked up from the global context on every call, so it follows whichever rafale node is
	 * current.
	 */
	protected TransducerNode getTransducerNode() {
		return this.getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode();
	}
	
	public JButton getBtnBeamBalancing()
    {
        if( btnBeamBalancing == null )
        {
            btnBeamBalancing = createCalibrationButton( createLS( LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.BTN_BEAM_BALANCING ),
                    IconResources.CalibrationButton.BeamBalancing );
        }
        return btnBeamBalancing;
    }

	public JButton getBtnInstructions() {
		if (btnInstructions == null) {
			btnInstructions = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
		}
		return btnInstructions;
	}

	   /**
	    * Both calibration tabs use the one instructions button made by getBtnInstructions.
	    */
	   public JButton getBtnInstructionsManual() {
	        return getBtnInstructions();
	    }
	
    /**
     * Built once, at 676 by 650, from the instruction resource path below; later calls return the
     * same popup.
     */
    public CVPopupInstructions getCalibAmpInstructions() {
		if (instructionPopup == null) {
			String instructionPath = "calibration/calibamp/calib_amp_mono_instructions";
			instructionPopup = new CVPopupInstructions(createLS(LocalizedResources.General.LBL_INSTRUCTIONS), 676,650, instructionPath);
		}
		
		return instructionPopup;
	}
	
	/**
	 * Sized to the frame's content pane, so this screen asks for the whole content area whatever
	 * its children prefer.
	 */
	@Override
	public Dimension getPreferredSize()
	{
		return getFrameImpact().getContentPane().getPreferredSize();
	}
    
    
}
