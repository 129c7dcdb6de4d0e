/*
 * Builds the grid verification assistant screen: a scrollable parameter panel of fixed width, two
 * scan panes, and a bottom band holding the instruction, compute and reset buttons. Every widget
 * and popup is created on the first call to its getter and then cached in its field, so later
 * calls return the same instance. The constructor runs initComponents, which pulls in the panels
 * and buttons. The four popups are only built when their getters are first called. The public
 * getters let outside code reach each widget.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.LeftFixedParameterAssistantPanel;
import priroVio.gui.popups.CVPopupInstructions;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.sliderButtons.CVPageLayeredPane;

import fr.pelnenia.impact.swing.panel.ScanLayeredPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JEditorPane;

/**
 * UI class of grid verification at FTP level
 *
 */
public class UiGridVerification extends LeftFixedParameterAssistantPanel {

	private JButton btnReset;

	private JButton btnCompute;
	private ScanLayeredPane upperLeftScanLayeredPane;
	private ScanLayeredPane lowerLeftScanLayeredPane;
	private CVMatrixPanel pnlParametersInfo;

	private UiGridVerificationParametersPopup parametersPopup;
	private JButton optionBtn;
	private JEditorPane parametersInfoPane;

	private JButton btnTable;

	private UiGridVerificationMeasureTablePopupInfo uiMeasureTablePopupInfo;
	private JButton btnInstructions;

	private UiGridVerificationResultPopup popupInfo;
	private CVPopupInstructions instructionPopup;

	/**
	 * Create the UI.
	 */
	public UiGridVerification() {
		super(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_GRID_VERIFICATION));

		// Runs after the superclass constructor, because initComponents works on inherited parts
		// such as the central panel, the scroll pane and the bottom button band.
		initComponents();
	}

	/**
	 * Get the instruction button
	 * @return btnInstructions
	 */
	public JButton getBtnInstructions() {
		// Built once and reused; fillBottomLeftContainer places this same instance in column 0 of
		// the bottom band.
		if (btnInstructions == null) {
			btnInstructions = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
		}
		return btnInstructions;
	}

	/**
	 * init the components of the widget
	 */
	private void initComponents() {
		getCentralPanel().setBorder(null);
		getCentralPanel().setLayout(new BorderLayout(0, 0));

		// The parameter panel becomes the scroll pane's view, so the scroll pane added next as a
		// page carries it.
		getScrollPane().setViewportView(getPnlParametersInfo());
		// Pages are added in this order: the fixed-width scroll pane, then the upper scan pane,
		// then the lower scan pane. That is three pages, matching the count passed to
		// createPageLayeredPane.
		getPageLayeredPane().addPageWidth(getScrollPane(), 0, getFixedWidth(), true);
		getPageLayeredPane().addPage(getTScanLayerPane());
		getPageLayeredPane().addPage(getEchodynLayerPane());

		getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);

		// Fills the bottom band with its layout and buttons, which creates the instruction,
		// compute and reset buttons on the way.
		fillBottomLeftContainer();

		// The inherited config button is hidden; in this screen the parameters are reached through
		// the option button at the top of the parameter panel.
		getBtnConfig().setVisible(false);
	}

	/**
	 * Get the panel of parameters info
	 * @return pnlParametersInfo
	 */
	public CVMatrixPanel getPnlParametersInfo() {
		if (pnlParametersInfo == null) {

			// The panel has two columns of 300 and 200 px. Rows are 56 px for the title, 350 px
			// for the editor pane, 1 px for the separator and 56 px for the table button. The
			// editor pane row is the only one weighted 1, so it takes any extra height, while the
			// zero-weight columns keep their widths.
			int[] cols = { 300, 200 };
			int[] rows = { 56, 350, 1, 56 };
			double[] colWeights = { 0, 0 };
			double[] rowWeights = { 0, 1, 0, 0, 0 };

			pnlParametersInfo = new CVMatrixPanel(cols, rows, colWeights, rowWeights);
			pnlParametersInfo.setBackground(getCentralBackground());
			pnlParametersInfo.setDefaultInsets(getCentralInsets());

			pnlParametersInfo.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_PARAMETERS)), 0, 0);
			// The option button sits in column 1 of the title row, pushed to the east edge and not
			// stretched.
			pnlParametersInfo.addComponent(getOptionBtn(), 1, 0, 1, 1, GridBagConstraints.EAST,
					GridBagConstraints.NONE);
			// The editor pane spans both columns of row 1 and fills its cell.
			pnlParametersInfo.addComponent(getParametersInfoPane(), 0, 1, 2, 1, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH);
			pnlParametersInfo.addHSeparator(0, 2, 2);
			// The table button sits alone in column 1 of the last row, under the separator in row
			// 2.
			pnlParametersInfo.addComponent(getBtnTable(), 1, 3);

		}
		return pnlParametersInfo;
	}

	/**
	 * the up and low center panel
	 */
	@Override
	protected CVPageLayeredPane getPageLayeredPane() {
		if (pageLayeredPane == null) {

			// The layered pane is created for three pages, the number that initComponents adds.
			pageLayeredPane = createPageLayeredPane(3, false);
		}
		return pageLayeredPane;
	}

	/**
	 * lower scan result zone
	 * 
	 * @return lowerLeftScanLayeredPane
	 */
	public ScanLayeredPane getEchodynLayerPane() {
		if (lowerLeftScanLayeredPane == null) {

			// The lower and upper scan panes are separate instances, and both start empty from
			// createEmptyScanPane.
			lowerLeftScanLayeredPane = createEmptyScanPane();
		}
		return lowerLeftScanLayeredPane;
	}

	/**
	 * upper scan result zone
	 * 
	 * @return upperLeftScanLayeredPane
	 */
	public ScanLayeredPane getTScanLayerPane() {
		if (upperLeftScanLayeredPane == null) {

			upperLeftScanLayeredPane = createEmptyScanPane();

		}
		return upperLeftScanLayeredPane;
	}

	/**
	 * button to reset the compute value
	 * 
	 * @return btnReset
	 */
	public JButton getBtnReset() {
		if (btnReset == null) {

			btnReset = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_RESET));
		}
		return btnReset;
	}

	/**
	 * button to compute the results
	 * 
	 * @return btnCompute
	 */
	public JButton getBtnCompute() {
		if (btnCompute == null) {

			btnCompute = createFourthRibbonButton(createLS(LocalizedResources.General.LBL_COMPUTE));
		}
		return btnCompute;
	}

	/**
	 * parameter popup
	 * 
	 * @return popup
	 */
	public UiGridVerificationParametersPopup getParametersPopup() {
		if (parametersPopup == null) {
			parametersPopup = new UiGridVerificationParametersPopup();
		}
		return parametersPopup;
	}

	/**
	 * button to show the parameter popup
	 * 
	 * @return optionBtn
	 */
	public JButton getOptionBtn() {
		if (optionBtn == null) {
			optionBtn = createCentralIconButton(IconResources.CentralPanel.Button.Config);
		}
		return optionBtn;
	}

	/**
	 * the info parameter of the grid verification
	 * 
	 * @return parametersInfoPane
	 */
	public JEditorPane getParametersInfoPane() {
		if (parametersInfoPane == null) {
			parametersInfoPane = createEditorPane();

			// The same 490 by 200 size is used as minimum, preferred and maximum, so the layout
			// cannot shrink or grow the pane. 490 px is a little under the 300 + 200 px of the two
			// columns it spans.
			Dimension preferredSize = new Dimension(490, 200);
			parametersInfoPane.setMinimumSize(preferredSize);
			parametersInfoPane.setPreferredSize(preferredSize);
			parametersInfoPane.setMaximumSize(preferredSize);
		}
		return parametersInfoPane;
	}

	/**
	 * get the button table
	 * 
	 * @return btn table
	 */
	public JButton getBtnTable() {
		if (btnTable == null) {
			btnTable = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.BTN_TABLE));
		}
		return btnTable;
	}

	/**
	 * add the bottom buttons
	 */
	private void fillBottomLeftContainer() {
		// The band has three 50 px columns, one per button, and a 350 px last column. The last
		// column is the only one weighted 1, so it takes the leftover width and keeps the buttons
		// packed to the left.
		int[] columnWidths = { 50, 50, 50, 350 };
		int[] rowHeights = { 0, 0, 0 };
		double[] columnWeights = { 0, 0, 0, 1 };
		double[] rowWeights = { 0, 1, 0 };
		getBottomLeftButtonBand().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

		// The padding comes from the ribbon resources as an Integer and is unboxed here, so a
		// missing (null) value throws a NullPointerException.
		int padding = (Integer) RibbonResourceManager.getSingleton()
				.getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.Padding);
		// Padding applies to the top, left and right sides; the bottom inset is fixed at 8.
		getBottomLeftButtonBand().setDefaultInsets(new Insets(padding, padding, 8, padding));

		// Each button spans all three rows of its column. From left to right the order is
		// instructions (0), compute (1) and reset (2).
		getBottomLeftButtonBand().addComponent(getBtnInstructions(), 0, 0, 1, 3, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);
		getBottomLeftButtonBand().addComponent(getBtnCompute(), 1, 0, 1, 3, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);
		getBottomLeftButtonBand().addComponent(getBtnReset(), 2, 0, 1, 3, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);
	}

	/**
	 * get the ui measure table info
	 * 
	 * @return uiMeasureTablePopupInfo
	 */
	public UiGridVerificationMeasureTablePopupInfo getUiMeasureTablePopupInfo() {
		if (uiMeasureTablePopupInfo == null) {
			uiMeasureTablePopupInfo = new UiGridVerificationMeasureTablePopupInfo();
		}
		return uiMeasureTablePopupInfo;
	}

	/**
	 * get the popup information
	 * 
	 * @return popupInfo
	 */
	public UiGridVerificationResultPopup getPopupInfo() {
		if (popupInfo == null) {
			popupInfo = new UiGridVerificationResultPopup();
		}
		return popupInfo;
	}

	/**
	 * get the instruction popup
	 * 
	 * @return instruction popup
	 */
	public CVPopupInstructions getUiPopUpInstructions() {
		if (instructionPopup == null) {
			// The popup is built once, with the localized title, 600 and 450, and this instruction
			// path as its last argument.
			String instructionPath = "reglages/gridVerif/verif_grid_instructions";
			instructionPopup = new CVPopupInstructions(createLS(LocalizedResources.General.LBL_INSTRUCTIONS), 600, 450, instructionPath);
		}
		return instructionPopup;
	}
}
