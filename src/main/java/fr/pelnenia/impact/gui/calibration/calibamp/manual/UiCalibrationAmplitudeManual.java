/*
 * Builds the manual amplitude calibration screen as a navigation assistant with three pages: a
 * fixed-width scrollable parameter column, a B-scan pane and an A-scan pane. The parameter column
 * stacks a button row, a separator and the DAC point list. Every widget is created on the first
 * call to its getter and cached there, so outside code that attaches listeners gets the same
 * instance that is on screen. Many getters only forward to the embedded cell list or to other
 * screens reached through the frame. The constructor runs initComponents, which triggers building
 * the whole component tree through those getters.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.manual;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.selectors.ICVSelectorGroup;
import priroVio.gui.sliderButtons.CVPageLayeredPane;

import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiCellListCalibrationAmplitudeMono;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiCellListCalibrationAmplitudeRenderer;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JList;

public class UiCalibrationAmplitudeManual extends  NavigationAssistantPanel
{
	private ACVTextButton btnResetDAC;
	private ACVIconButton btnPlay;
	private ACVIconButton btnStop;
	private ACVTextButton btnDetect;
	private ACVIconButton btnResetPersistence;

	private ACVIconButton btnSave;
	private ACVIconButton btnLoad;

	private ACVTextButton btnApply;

	/**
	 * Backs getBScanLayerPane and becomes the second page.
	 */
	private ScanLayeredPane upperLeftScanLayeredPane;
	/**
	 * Backs getAScanLayerPane and becomes the third page, after the B-scan pane.
	 */
	private ScanLayeredPane lowerLeftScanLayeredPane;

	private UiCellListCalibrationAmplitudeMono cellList;


	//=================// Panels //=======================================//

	private ACVPanel pnlDacInfo;
	private ACVPanel pnlList;
	private ACVPanel pnlParameter;



	//=================// Constructor //==================================//

	public UiCalibrationAmplitudeManual()
	{
		// The base constructor runs first because initComponents uses its scroll pane, page-pane
		// factory and config button.
		super( false );
		initComponents();
	}


	public CVMatrixPanel getPnlDacInfo()
	{
		if (pnlDacInfo == null){

			// Padding comes from the fourth-ribbon padding property and is applied equally on all
			// four sides, so this row uses the same spacing as that ribbon.
			int padding = (int) RibbonResourceManager.getSingleton().getPropertyValue( IRibbonResourceManager.RibbonProperty.FourthRibbon.Padding );

			pnlDacInfo = getUiFactory().getPanelFactory().createHeightResizablePanel( getFixedWidth(), ACVPanel.EnumPanelState.BORDERLESS );
			pnlDacInfo.setDefaultInsets( new Insets( padding, padding, padding, padding ));


			// All five buttons share row 0. The four addLeft calls place play, stop,
			// reset-persistence and detect from left to right in call order, while apply is pushed
			// to the right end.
			pnlDacInfo.getRow( 0 ).addLeft( getBtnPlay() );
			pnlDacInfo.getRow( 0 ).addLeft( getBtnStop() );
			pnlDacInfo.getRow( 0 ).addLeft( getBtnResetPersistence() );
			pnlDacInfo.getRow( 0 ).addLeft( getBtnDetect() );
			pnlDacInfo.getRow( 0 ).addRight( getBtnApply() );

		}
		return pnlDacInfo;
	}
	//-------------------------------------------------------------------//
	private void initComponents()
	{
		setBorder( null );

		setLayout( new BorderLayout( 0, 0 ));


		// Wrapping the parameter panel in the scroll pane lets a long point list scroll. Calling
		// getPnlParameter here also builds the button row, the list panel and the cell list.
		getScrollPane().setViewportView( getPnlParameter() );

		// Page order is fixed as parameters, B-scan, A-scan. It must match the three pages that
		// getPageLayeredPane is created for.
		getPageLayeredPane().addPageWidth( getScrollPane(), 0, getFixedWidth(), true );
		getPageLayeredPane().addPage( getBScanLayerPane() );
		getPageLayeredPane().addPage( getAScanLayerPane() );

		add( getPageLayeredPane(), BorderLayout.CENTER );

		// The inherited config button is hidden because this screen has no configuration page.
		getBtnConfig().setVisible( false );
	}
	//-------------------------------------------------------------------//
	@Override
	protected CVPageLayeredPane getPageLayeredPane()
	{
		// The pane is built for 3 pages, one for each addPage call in initComponents. The first
		// call comes from initComponents, so the inherited field is set before any other use.
		if (pageLayeredPane == null) {
			pageLayeredPane = createPageLayeredPane( 3, false );
		}
		return pageLayeredPane;
	}
	//-------------------------------------------------------------------//
	private CVMatrixPanel getPnlParameter()
	{
		if (pnlParameter == null) {

			// The grid has one 300-wide column and three rows: button row, separator, list. Only
			// the last row has weight 1, so extra height all goes to the point list.
			int columnWidths[] = {300};
			int gridHeights[]  = {0, 0, 0};
			double[] cws = {0};
			double[] rws = {0, 0, 1};

			pnlParameter = getUiFactory().getPanelFactory().createHeightResizablePanel( getFixedWidth(), ACVPanel.EnumPanelState.BORDERLESS );
			pnlParameter.setLayout(columnWidths,gridHeights,cws,rws);

			pnlParameter.addComponent( getPnlDacInfo(), 0, 0, 1, 1, 11, 1, 0.0, 0.0 );
			pnlParameter.addHSeparator( 0, 1, 2 );
			// A one-pixel right inset and weights of 1.0 make the list fill the remaining cell.
			pnlParameter.addComponent( getPnlList(), 0, 2, 1, 1, 18, 1, new Insets( 0,0,0,1 ), 1.0, 1.0 );

		}
		return pnlParameter;
	}
	//-------------------------------------------------------------------//
	public ACVPanel getPnlList()
	{
		if (pnlList == null) {

			pnlList = getUiFactory().getPanelFactory().createHeightResizablePanel( getFixedWidth(), ACVPanel.EnumPanelState.BORDERLESS );
			pnlList.setLayout( new BorderLayout( 0, 0 ) );
			pnlList.add( getUiCellList(), BorderLayout.CENTER );
		}
		return pnlList;
	}
	//-------------------------------------------------------------------//
	public UiCellListCalibrationAmplitudeMono getUiCellList()
	{
		// There is a single cell-list instance, and the delete, add, edit, renderer, list and
		// selector getters all forward to it. They therefore always refer to widgets inside this
		// one list.
		if (cellList == null) {
			cellList = new UiCellListCalibrationAmplitudeMono();
		}
		return cellList;
	}
	//-------------------------------------------------------------------//
	public ACVTextButton getBtnApply()
	{
		if (btnApply == null) {
			btnApply = createMediumButton(
					createLS( LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_APPLY ));
		}

		return btnApply;
	}
	//-------------------------------------------------------------------//
	public JButton getBtnDelete()
	{
		// The delete button belongs to the cell list, not to this panel's button row.
		return getUiCellList().getBtnDelete();
	}
	//-------------------------------------------------------------------//
	public ScanLayeredPane getAScanLayerPane()
	{
		if (lowerLeftScanLayeredPane == null) {
			lowerLeftScanLayeredPane = createEmptyScanPane();
		}
		return lowerLeftScanLayeredPane;
	}
	//-------------------------------------------------------------------//
	public ScanLayeredPane getBScanLayerPane()
	{
		if (upperLeftScanLayeredPane == null) {
			upperLeftScanLayeredPane = createEmptyScanPane();
		}
		return upperLeftScanLayeredPane;
	}
	//-------------------------------------------------------------------//
	public ACVTextButton getBtnDetect()
	{
		if (btnDetect == null) {

			btnDetect = createMediumButton(
					createLS( LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_DETECT ));
		}
		return btnDetect;
	}
	//-------------------------------------------------------------------//
	public ACVTextButton getBtnResetDAC()
	{
		if (btnResetDAC == null) {

			btnResetDAC = createFourthRibbonButton( createLS( LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_RESET ));
		}
		return btnResetDAC;
	}
	//-------------------------------------------------------------------//
	public ACVIconButton getBtnResetPersistence()
	{
		if (btnResetPersistence == null) {

			btnResetPersistence = getUiFactory().getIconButtonFactory().
					createIconButton( IGui.ESize.SMALL, IconResources.CentralPanel.Button.Reset );
		}
		return btnResetPersistence;
	}
	//-------------------------------------------------------------------//
	public ACVIconButton getBtnPlay()
	{
		if (btnPlay == null) {

			btnPlay = getUiFactory().getIconButtonFactory().
					createIconButton( IGui.ESize.SMALL, IconResources.CentralPanel.Button.Play );
		}
		return btnPlay;
	}
	//-------------------------------------------------------------------//
	public ACVIconButton getBtnStop()
	{
		if (btnStop == null) {

			btnStop = getUiFactory().getIconButtonFactory().
					createIconButton( IGui.ESize.SMALL, IconResources.CentralPanel.Button.Stop );
		}
		return btnStop;
	}
	//-------------------------------------------------------------------//
	public ACVIconButton getBtnSave()
	{
		if (btnSave == null) {
			btnSave = getUiFactory().getIconButtonFactory().
					createIconButton( IGui.ESize.LARGE, IconResources.CentralPanel.Button.Save );
			// The button is created invisible.
			btnSave.setVisible( false );
		}
		return btnSave;
	}
	//-------------------------------------------------------------------//
	public ACVIconButton getBtnLoad()
	{
		if (btnLoad == null) {
			btnLoad = getUiFactory().getIconButtonFactory().
					createIconButton( IGui.ESize.LARGE, IconResources.CentralPanel.Button.LibraryFolder );
			// The button is created invisible, like the save button.
			btnLoad.setVisible( false );
		}
		return btnLoad;
	}
	//-------------------------------------------------------------------//
	public UiCellListCalibrationAmplitudeRenderer getRenderer()
	{
		return getUiCellList().getRenderer();
	}
	//-------------------------------------------------------------------//
	public JList<IDacPoint> getList()
	{
		return getUiCellList().getList();
	}
	//-------------------------------------------------------------------//
	public SaveFileFolderPopup getTcgSaveFileFolderPopup()
	{
		// The save/load popup is shared by the whole frame. Its mode is switched to TCG on every
		// call before it is returned, so callers always receive it in TCG mode whatever mode
		// another screen left it in.
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode( SaveFileFolderPopup.EnumSaveFileMode.TCG );
		return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}
	//-------------------------------------------------------------------//
	public JButton getBtnSaveTcgManual()
	{
		// This returns the multi-save button of the amplitude calibration home screen, so
		// listeners attached through this getter act on that screen's button.
		return getFrameImpact().getUiCalibration().getUiCalibAmpHome().getBtnSaveTcgMulti();
	}
	//-------------------------------------------------------------------//
	public JButton getBtnLoadTcgManual()
	{
		// This likewise returns the home screen's multi-load button, not a button owned by this
		// panel.
		return getFrameImpact().getUiCalibration().getUiCalibAmpHome().getBtnLoadTcgMulti();
	}
	//-------------------------------------------------------------------//
	public ACVIconButton getBtnAddPoint()
	{
		return getUiCellList().getBtnAddPoint();
	}
	//-------------------------------------------------------------------//
	public ACVIconButton getBtnEditPoint()
	{
		return getUiCellList().getBtnEditPoint();
	}
	//-------------------------------------------------------------------//
	public ICVSelectorGroup<EnumDisplayDac> getDacTcgSelector()
	{
		// The DAC/TCG display selector group lives inside the cell list.
		return getUiCellList().getDacTcgSelectorGrp();
	}
	//*******************************************************************//
}
