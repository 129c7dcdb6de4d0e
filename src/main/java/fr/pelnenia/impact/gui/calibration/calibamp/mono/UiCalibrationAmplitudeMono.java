/*
 * Lays out a calibration screen as a fixed-width left column, scrolled inside the inherited scroll
 * pane, next to a scan pane, with a button band along the bottom left. The left column shows
 * playback, detect and apply controls above a separator and the point list. Every widget is built
 * lazily by its getter and cached in its field. The constructor's initComponents call therefore
 * fixes the layout, and presenters later get the same instances back through the public getters.
 * The point list, its add, edit and delete buttons, its renderer and the DAC/TCG selector belong
 * to the cell list panel and are only forwarded from here.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.mono;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.LeftFixedParameterAssistantPanel;
import priroVio.gui.popups.CVPopupInstructions;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.selectors.ICVSelectorGroup;

import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.border.EmptyBorder;

public class UiCalibrationAmplitudeMono extends LeftFixedParameterAssistantPanel {
	private ACVTextButton btnResetDAC;
	private ACVIconButton btnPlay;
	private ACVIconButton btnStop;
	private ACVTextButton btnDetect;
	private ACVIconButton btnResetPersistence;
	private ACVIconButton btnSaveTcg;
	private ACVIconButton btnLoadTcg;
	private ACVTextButton btnInstructions;
	
	private ACVTextButton btnApply;

	private ScanLayeredPane aScanLayeredPane;
	private UiCellListCalibrationAmplitudeMono cellList;

	private ACVPanel pnlParameter;
	private ACVPanel pnlDacInfo;
	private ACVPanel pnlList;

	private CVPopupInstructions instructionPopup;
	
	/**
	 * Create the panel.
	 */
	public UiCalibrationAmplitudeMono ( ) {
		// The title goes to the superclass first, because initComponents then works on the central
		// panel, scroll pane, page layered pane and button band that the superclass supplies.
		super ( createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_AMPLITUDE_CALIBRATION) );
		initComponents();
	}

	private void initComponents ( ) {
		getCentralPanel().setBorder ( null );
		getCentralPanel().setLayout ( new BorderLayout ( 0, 0 ) );

		// The parameter column becomes the scroll pane's view, so a list taller than the screen
		// scrolls there instead of stretching the page.
		getScrollPane().setViewportView ( getPnlParameter() );
		// The scroll pane is registered with the fixed width, while the scan pane below is added
		// without one.
		getPageLayeredPane().addPageWidth ( getScrollPane(), 0, getFixedWidth(), true );
		getPageLayeredPane().addPage ( getAScanLayerPane() );
		getCentralPanel().add ( getPageLayeredPane(), BorderLayout.CENTER );

		fillBottomLeftContainer ( );
		
		// Hides the inherited config button, which this screen does not use; nothing here makes it
		// visible again.
		getBtnConfig().setVisible ( false );
	}

	private CVMatrixPanel getPnlParameter ( ) {
		if ( pnlParameter == null ) {
			// One 300-pixel column and three rows: info, separator and list. Only the list row has
			// weight 1.0, so any extra height goes to the point list.
			final int columnWidths [] = new int [] { 300 };
			final int rowHeights [] = new int [] { 0, 0, 0 };
			final double columnWeights [] = new double [] { 0.0 };
			final double rowWeights [] = new double [] { 0.0, 0.0, 1.0 };
			
			pnlParameter = getUiFactory().getPanelFactory().createHeightResizablePanel(
                    getFixedWidth(),
                    ACVPanel.EnumPanelState.BORDERLESS
            );
			pnlParameter.setLayout ( columnWidths, rowHeights, columnWeights, rowWeights );

			// The info panel goes in row 0, the separator in row 1, and the list in row 2 with a
			// 1-pixel right inset and full weight in both directions.
			pnlParameter.addComponent ( getPnlDacInfo(), 0, 0, 1, 1, GridBagConstraints.NORTH, 1, 0.0, 0.0 );
			pnlParameter.addHSeparator ( 0, 1, 2 );
			pnlParameter.addComponent ( getPnlList(), 0, 2, 1, 1, GridBagConstraints.NORTHWEST, 1, new Insets ( 0, 0, 0, 1 ), 1.0, 1.0 );
		}
		
		return pnlParameter;
	}

	private void fillBottomLeftContainer ( ) {
		// Half the fourth-ribbon inset, using integer division (10 gives 5, 7 gives 3), serves
		// both as the band's empty border and as the default cell insets.
		final int inset = getFourthRibbonInset() / 2;
		final Insets insets = new Insets ( inset, inset, inset, inset );
		getBottomLeftButtonBand().setBorder ( new EmptyBorder ( insets ) );
		getBottomLeftButtonBand().setDefaultInsets ( insets );
		
		// Five columns: instructions, reset, a 680-pixel spacer, load and save. The spacer is the
		// only weighted column, so it takes up extra width and keeps load and save against the
		// right edge.
		final int columnWidths [] = new int [] { 0, 0, 680, 0, 0 };
		final int rowHeights [] = new int [] { 0, };
		final double columnWeights [] = new double [] { 0.0, 0.0, 1.0, 0.0, 0.0 };
		final double rowWeights [] = new double [] { 0.0 };

		getBottomLeftButtonBand().setLayout ( columnWidths, rowHeights, columnWeights, rowWeights );
		
		getBottomLeftButtonBand().addComponent ( getBtnInstructions(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL );
		getBottomLeftButtonBand().addComponent ( getBtnResetDAC(), 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL );
		// A non-opaque filler panel stretched both ways, so it holds space without painting over
		// the band.
		getBottomLeftButtonBand().addComponent ( getUiFactory().getPanelFactory().createNonOpaquePanel(), 2, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1.0, 1.0 );
		getBottomLeftButtonBand().addComponent ( getBtnLoadTcg(), 3, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE );
		getBottomLeftButtonBand().addComponent ( getBtnSaveTcg(), 4, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE );
	}

	public CVMatrixPanel getPnlDacInfo ( ) {
		if ( pnlDacInfo == null ) {
			// The property value is cast to Integer and unboxed, so a value of another type throws
			// ClassCastException and a null throws NullPointerException.
			final int padding = (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.Padding);

			pnlDacInfo = getUiFactory().getPanelFactory().createHeightResizablePanel(
                    getFixedWidth(),
                    ACVPanel.EnumPanelState.BORDERLESS
            );
			pnlDacInfo.setDefaultInsets ( new Insets ( padding, padding, padding, padding ) );

			// Row 0 holds play, stop, reset persistence and detect from the left, and apply on the
			// right.
			pnlDacInfo.getRow ( 0 ).addLeft ( getBtnPlay() );
			pnlDacInfo.getRow ( 0 ).addLeft ( getBtnStop() );
			pnlDacInfo.getRow ( 0 ).addLeft ( getBtnResetPersistence() );
			pnlDacInfo.getRow ( 0 ).addLeft ( getBtnDetect() );
			pnlDacInfo.getRow ( 0 ).addRight ( getBtnApply() );
		}
		
		return pnlDacInfo;
	}

	public ACVPanel getPnlList ( ) {
		if ( pnlList == null ) {
			pnlList = getUiFactory().getPanelFactory().createHeightResizablePanel(
                    getFixedWidth(),
                    ACVPanel.EnumPanelState.BORDERLESS
            );
			pnlList.setLayout ( new BorderLayout ( 0, 0 ) );
			pnlList.add ( getUiCellList(), BorderLayout.CENTER );
		}
		
		return pnlList;
	}
	
	/**
	 * Disconnect & uninstall <code>Component</code>s
	 */
	public void uninstall ( ) {
		// The scan pane is created only on its first getter call, so it is released only if it
		// exists.
		if ( aScanLayeredPane != null ) {
			aScanLayeredPane.uninstall ( );
		}
	}
	
	public ACVIconButton getBtnSaveTcg ( ) {
		if ( btnSaveTcg == null ) {
			btnSaveTcg = getUiFactory().getIconButtonFactory().createIconButton(
                    IGui.ESize.LARGE,
                    IconResources.CentralPanel.Button.Save
            );
		}
		
		return btnSaveTcg;
	}
	
	public ACVIconButton getBtnLoadTcg ( ) {
		if ( btnLoadTcg == null ) {
			btnLoadTcg = getUiFactory().getIconButtonFactory().createIconButton(
                    IGui.ESize.LARGE,
                    IconResources.CentralPanel.Button.LibraryFolder
            );
		}
		
		return btnLoadTcg;
	}
	
	public UiCellListCalibrationAmplitudeMono getUiCellList ( ) {
		if ( cellList == null ) {
			cellList = new UiCellListCalibrationAmplitudeMono ( );
		}
		
		return cellList;
	}
	
	/**
	 * Delegates to the cell list, which creates the button on first call; this class keeps no
	 * field of its own for it.
	 */
	public ACVIconButton getBtnAddPoint ( ) {
		return getUiCellList().getBtnAddPoint();
	}
	
	public ACVIconButton getBtnEditPoint ( ) {
		return getUiCellList().getBtnEditPoint();
	}
	
	public ACVTextButton getBtnApply ( ) {
		if ( btnApply == null ) {
			btnApply = createMediumButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_APPLY));
		}
		
		return btnApply;
	}
	
	public ACVIconButton getBtnDelete ( ) {
		return getUiCellList().getBtnDelete();
	}
	
	/**
	 * Built by the inherited createEmptyScanPane; the field is cached so that uninstall can reach
	 * the same pane later.
	 */
	public ScanLayeredPane getAScanLayerPane ( ) {
		if ( aScanLayeredPane == null ) {
			aScanLayeredPane = createEmptyScanPane();
		}
		
		return aScanLayeredPane;
	}

	public ACVTextButton getBtnDetect ( ) {
		if ( btnDetect == null ) {
			btnDetect = createMediumButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_DETECT));
		}
		
		return btnDetect;
	}

	public ACVTextButton getBtnResetDAC ( ) {
		if ( btnResetDAC == null ) {
			btnResetDAC = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_RESET));
		}
		
		return btnResetDAC;
	}

	public ACVIconButton getBtnResetPersistence ( ) {
		if ( btnResetPersistence == null ) {
			btnResetPersistence = getUiFactory().getIconButtonFactory().createIconButton(
                    IGui.ESize.SMALL,
                    IconResources.CentralPanel.Button.Reset
            );
		}
		
		return btnResetPersistence;
	}

	public ACVIconButton getBtnPlay ( ) {
		if ( btnPlay == null ) {
			btnPlay = getUiFactory().getIconButtonFactory().createIconButton(
                    IGui.ESize.SMALL,
                    IconResources.CentralPanel.Button.Play
            );
		}
		
		return btnPlay;
	}

	public ACVIconButton getBtnStop ( ) {
		if ( btnStop == null ) {
			btnStop = getUiFactory().getIconButtonFactory().createIconButton(
                    IGui.ESize.SMALL,
                    IconResources.CentralPanel.Button.Stop
            );
		}
		
		return btnStop;
	}
	
	public ACVTextButton getBtnInstructions ( ) {
		if ( btnInstructions == null ) {
			btnInstructions = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
		}
		
		return btnInstructions;
	}
	
	/**
	 * Forwards the cell list's DAC/TCG selector, whose DAC and TCG buttons are added once when the
	 * selector is first built.
	 */
	public ICVSelectorGroup<EnumDisplayDac> getDacTcgSelector ( ) {
		return getUiCellList().getDacTcgSelectorGrp();
	}
	
	public UiCellListCalibrationAmplitudeRenderer getRenderer ( ) {
		return getUiCellList().getRenderer();
	}
	
	public JList<IDacPoint> getList ( ) {
		return getUiCellList().getList();
	}
	
	public SaveFileFolderPopup getTcgSaveFileFolderPopup ( ) {
		// The popup belongs to the application frame and is shared. The mode is therefore set to
		// TCG on every call, so a mode set by another caller does not carry over.
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode ( SaveFileFolderPopup.EnumSaveFileMode.TCG );
		return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}
	
	public CVPopupInstructions getCalibrationAmplitudeMonoInstructions ( ) {
		if ( instructionPopup == null ) {
			// Resource path of the instructions content; the popup is built once at 600 by 500 and
			// reused.
			final String instructionPath = "calibration/calibamp/calib_amp_mono_instructions";
			instructionPopup = new CVPopupInstructions ( createLS(LocalizedResources.General.LBL_INSTRUCTIONS), 600, 500, instructionPath );
		}
		
		return instructionPopup;
	}
	
	@Override
	protected ILazyPanel[] getRegisteredLazyComponents ( ) {
		// Only the cell list is registered as a lazy component; the other panels here are not.
		return new ILazyPanel [] { getUiCellList() };
	}
}
