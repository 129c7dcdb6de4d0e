/*
 * Builds a scanner setup assistant panel with three areas: a scrollable parameter grid shown as a
 * page beside an image page in the central panel, a bottom band holding a reset button, per-axis
 * position panels and a motor controller button, and a right-aligned row of calibration buttons in
 * the third ribbon. Each widget is created lazily by its getter and cached in a field, so repeated
 * calls return the same instance. Public getters expose the widgets to other code. The constructor
 * assembles the ribbon row, then the bottom band, then the central panel. Which calibration
 * buttons show depends on the scanner type selected when setNbVisibleCalibrationButtons runs.
 */
package priroVio.gui.panels.assistants.scanner;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.calibrationButton.ACVCalibrationButton;
import priroVio.gui.calibrationButton.CalibrationButtonResourceManager;
import priroVio.gui.calibrationButton.ICalibrationButtonResourceManager;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVImagePanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.RightFixedStepAssistantPanel;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.textFields.CVStringTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiScanner extends RightFixedStepAssistantPanel {

	private CVImagePanel imageScannerPanel;
	private UiScannerCalibration uiScannerCalibration;

	/**
	 * Created only on the first call to getUiChoixCodeurPopUp.
	 */
	private UiChoixCodeur choixCodeurPopUp;

	private JLabel lblEncodedAxis;
	private CVSelectorGroup<CodeurMecaNode.ScannerMecaType> selectScannerAxis;
	private JButton btnAddAxis;
	private JButton btnDelete;

	private JLabel lblInfoAxis;
	private JButton btnMotorController;
	private JLabel lblInfoFirstAxis;
	private JLabel lblInfoSecondAxis;
	
	private JLabel lblScannerType;
	private ACVComboBox<CodeurMecaNode.ScannerMecaType> cbbScannerType;
	private JLabel lblScannerMode;
	private ACVComboBox<CodeurMecaNode.ScannerMecaMode> cbbScannerMode;
	
	/**
	 * Created on first use by getUiInitCodeurAxisPopup; its title comes from the panel's bundle.
	 */
	private UiInitCodeurAxisPopup initCodeurAxisManager;
	

	/**
	 * Create the panel.
	 */
	public UiScanner() {
		super(createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.LBL_SCANNER));

		// The field initializers for mapPanel and calibrationButton run after super returns and
		// before this line, so initComponents can rely on both. Calling it from the superclass
		// constructor instead would find them null.
		initComponents();
	}

	private CVMatrixPanel parameterPanel;

	private ACVLabel infoActionBold;
	private ACVLabel infoAction;

	/**
	 * Builds the parameter grid once and reuses it afterwards. The grid has 11 rows, used in
	 * order: name with load and save, scanner type, separator, encoded axis, mode, input,
	 * resolution with its unit, direction, separator, bold info line, info line. Adding a row
	 * means raising the 11 passed to toArrays. All weights are zero, so the columns keep their
	 * fixed widths.
	 */
	private CVMatrixPanel getParameterPanel() {
		if (parameterPanel == null) {
			parameterPanel = getUiFactory().getPanelFactory().createHeightResizablePanel(getFixedWidth(),
					ACVPanel.EnumPanelState.BORDER_LEFT);
			int btnW = getCentralPanelButtonWidth();
			int pw = getPaddingWidth();
			// The last column takes the remaining width, so the seven widths add up to
			// getFixedWidth() minus one padding. For example, with fixed width 400, leftLblW 100,
			// btnW 40, unitLblW 30 and pw 5, the last column is 400-100-160-30-30 = 80, and the
			// columns total 395.
			int[] columnWidths = { leftLblW, btnW + pw, btnW + pw, unitLblW + pw, btnW + pw, btnW + pw,
					getFixedWidth() - leftLblW - 4 * btnW - unitLblW - 6 * pw };
			int[] rowHeights = toArrays(11, 0);
			double[] columnWeights = toArrays(columnWidths.length, 0.0);
			double[] rowWeights = toArrays(rowHeights.length, 0.0);

			parameterPanel.setTopView(true);
			parameterPanel.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
			parameterPanel.setBorder(new EmptyBorder(getCentralInsets()));
			parameterPanel.setDefaultInsets(getCentralInsets());
			int row = 0;
			parameterPanel.addComponent(getLblName(), 0, row);
			parameterPanel.addComponent(getFtfName(), 1, row, 3, 1, 10, 1);
			parameterPanel.addComponent(getBtnLoad(), 4, row, 1, 1, 10, 0);
			parameterPanel.addComponent(getBtnSaveAs(), 5, row, 1, 1, 10, 0);
			row++;
			parameterPanel.addComponent(getLblScannerType(), 0, row);
			parameterPanel.addComponent(getCbbScannerType(), 1, row, 5, 1, 10, 0);
			row++;
			parameterPanel.addHSeparator(0, row, columnWidths.length);
			parameterPanel.setDefaultInsets(getCentralInsets());
			row++;
			parameterPanel.addComponent(getLblEncodedAxis(), 0, row);
			parameterPanel.addComponent(getSelectScannerAxis(), 1, row, 5, 1, 13, 1);
			row++;
			parameterPanel.addComponent(getLblScannerMode(), 0, row);
			parameterPanel.addComponent(getCbbScannerMode(), 1, row, 5, 1, 10, 0);
			row++;
			parameterPanel.addComponent(getLblInput(), 0, row);
			parameterPanel.addComponent(getCbbInput(), 1, row, 5, 1, 10, 0);
			row++;
			parameterPanel.addComponent(getLblResolution(), 0, row);
			parameterPanel.addComponent(getFtfResolution(), 1, row, 2, 1, 10, 1);
			parameterPanel.addComponent(getLblResolutionUnit(), 3, row, 2, 1, 17, 1);
			row++;
			parameterPanel.addComponent(getDirectionSelector().getLbl(), 0, row, 1, 1, 17);
			parameterPanel.addComponent(getDirectionSelector(), 1, row, 1, 1, 17);
			row++;
			parameterPanel.addHSeparator(0, row, columnWidths.length);
			row++;
			// Both info lines span every column so the text can use the full panel width.
			parameterPanel.addComponent(getInfoActionBold(), 0, row, columnWidths.length, 1, 17, 1);
			row++;
			parameterPanel.addComponent(getInfoAction(), 0, row, columnWidths.length, 1, 17, 1);
		}
		return parameterPanel;
	}

	public ACVLabel getInfoActionBold() {
		if (infoActionBold == null) {
			infoActionBold = createLabelParameterBold(
					createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.INFO_ACTION));
		}
		return infoActionBold;
	}

	/**
	 * Joins three localized action hints, separated by ", ", into one label.
	 */
	public ACVLabel getInfoAction() {
		if (infoAction == null) {
			ILocalizedString infoActionText = new _SPlus(new ILocalizedString[] {
					createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.INFO_ACTION_PLAY_PAUSE),
					new _C(", "),
					createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.INFO_ACTION_INCREMENT),
					new _C(", "),
					createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.INFO_ACTION_RESET) });
			infoAction = createLabelParameter(infoActionText);
		}
		return infoAction;
	}

	public JLabel getLblInfoAxis() {
		if (lblInfoAxis == null) {
			lblInfoAxis = createLabelParameter(
					createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.INFO_AXIS_CALIBRATION));
		}
		return lblInfoAxis;
	}

	public JLabel getLblInfoFirstAxis() {
		if (lblInfoFirstAxis == null) {
			lblInfoFirstAxis = createLabelParameter(createLS(LocalizedResources.General.Axis.Long.FIRST_AXIS));
		}
		return lblInfoFirstAxis;
	}

	public JLabel getLblInfoSecondAxis() {
		if (lblInfoSecondAxis == null) {
			lblInfoSecondAxis = createLabelParameter(createLS(LocalizedResources.General.Axis.Long.SECOND_AXIS));
		}
		return lblInfoSecondAxis;
	}

	private JLabel getLblEncodedAxis() {
		if (lblEncodedAxis == null) {
			lblEncodedAxis = createLabelParameterBold(
					createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.ENCODED_AXIS));
		}
		return lblEncodedAxis;
	}

	/**
	 * Adds one button per ScannerMecaType value, each with an empty label. Only AXIS_COUNT of them
	 * (3) are made visible, and the first is selected so the group never starts with no selection.
	 */
	public CVSelectorGroup<CodeurMecaNode.ScannerMecaType> getSelectScannerAxis() {
		if (selectScannerAxis == null) {
			selectScannerAxis = createSelectorGroup(CodeurMecaNode.ScannerMecaType.class, IGui.EAlignment.RIGHT,
					false);
			for (int i = 0; i < CodeurMecaNode.ScannerMecaType.values().length; i++) {
				CodeurMecaNode.ScannerMecaType type = CodeurMecaNode.ScannerMecaType.values()[i];
				selectScannerAxis.addButton(type, _E.MPTY);
			}
			selectScannerAxis.setNbVisibleButtons(AXIS_COUNT);
			selectScannerAxis.setSelectedIndex(0);
		}
		return selectScannerAxis;
	}

	public JButton getBtnAddAxis() {
		if (btnAddAxis == null) {
			btnAddAxis = createMediumIconButton(IconResources.CentralPanel.Button.Plus);
			btnAddAxis.setEnabled(false);
		}
		return btnAddAxis;
	}

	public JButton getBtnDeleteAxis() {
		if (btnDelete == null) {
			btnDelete = createMediumIconButton(IconResources.CentralPanel.Button.Delete);
			btnDelete.setEnabled(false);
		}
		return btnDelete;
	}

	public JButton getBtnMotorController() {
		if (btnMotorController == null) {
			btnMotorController = createFourthRibbonButton(
					createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.BTN_MOTOR_CONTROLLER));
		}
		return btnMotorController;
	}

	/**
	 * Lists every ScannerMecaType constant. Its selected item also decides in
	 * setNbVisibleCalibrationButtons whether the second calibration button stays hidden.
	 */
	public ACVComboBox<CodeurMecaNode.ScannerMecaType> getCbbScannerType() {
		if (cbbScannerType == null) {
			cbbScannerType = createEnumCombobox(CodeurMecaNode.ScannerMecaType.class, getCbbWidth());
		}
		return cbbScannerType;
	}
	
	public ACVComboBox<CodeurMecaNode.ScannerMecaMode> getCbbScannerMode() {
		if (cbbScannerMode == null) {
			cbbScannerMode = createEnumCombobox(CodeurMecaNode.ScannerMecaMode.class, getCbbWidth());
		}
		return cbbScannerMode;
	}
	
	public JLabel getLblScannerType() {
		if (lblScannerType == null) {
			lblScannerType = createLabelParameterBold(
					createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.SCANNER_TYPE));
		}
		return lblScannerType;
	}
	
	public JLabel getLblScannerMode() {
		if (lblScannerMode == null) {
			lblScannerMode = createLabelParameter(
					createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.SCANNER_MODE));
		}
		return lblScannerMode;
	}

	public UiInitCodeurAxisPopup getUiInitCodeurAxisPopup() {
		if (initCodeurAxisManager == null) {
			initCodeurAxisManager = new UiInitCodeurAxisPopup(new LocalizedString(getBundle(),
					LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerPositionCalibration.INIT_AXIS_POPUP_TITLE));
		}
		return initCodeurAxisManager;
	}

	private ACVLabel lblAxisInput;
	private ACVComboBox<AxeCodeurNode.ScannerInputType> cbbInput;
	private ACVLabel lblResolution;
	private CVNumberTextField<Double> ftfResolution;
	private UnitLabel lblAxisResolutionUnit;
	private CVBoolSelector<Boolean> axisDirectionField;

	public ACVLabel getLblInput() {
		if (lblAxisInput == null) {
			lblAxisInput = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT));
		}
		return lblAxisInput;
	}

	public ACVComboBox<AxeCodeurNode.ScannerInputType> getCbbInput() {
		if (cbbInput == null) {
			cbbInput = createEnumCombobox(AxeCodeurNode.ScannerInputType.class, getCbbWidth());
		}
		return cbbInput;
	}

	public ACVLabel getLblResolution() {
		if (lblResolution == null) {
			lblResolution = createLabelParameter(
					createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.RESOLUTION));
		}
		return lblResolution;
	}

	public CVNumberTextField<Double> getFtfResolution() {
		if (ftfResolution == null) {
			ftfResolution = factory.createCentralDoubleField();
		}
		return ftfResolution;
	}

	/**
	 * The unit label can show points per millimetre, per degree or per inch.
	 */
	public UnitLabel getLblResolutionUnit() {
		if (lblAxisResolutionUnit == null) {
			lblAxisResolutionUnit = new UnitLabel(
					new EnumUnit[] { EnumUnit.POINT_PER_MILIMETER, EnumUnit.POINT_PER_DEGREE, EnumUnit.POINT_PER_INCH });
		}
		return lblAxisResolutionUnit;
	}

	/**
	 * Offers Boolean.FALSE and Boolean.TRUE as the two choices, in that order, under the bold
	 * inverted-direction label.
	 */
	public CVBoolSelector<Boolean> getDirectionSelector() {
		if (axisDirectionField == null) {
			axisDirectionField = createCentralLeftSelector(
					createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.INVERTED)),
					Boolean.FALSE, Boolean.TRUE);
		}
		return axisDirectionField;
	}

	/**
	 * Exposes only the button group of the direction selector, without its label.
	 */
	public ICVButtonGroup<Boolean> getDirectionField() {
		return getDirectionSelector().getGroupButtons();
	}

	public UiScannerCalibration getUiScannerCalibration() {
		if (uiScannerCalibration == null) {
			uiScannerCalibration = new UiScannerCalibration();
		}
		return uiScannerCalibration;
	}

	/**
	 * Caches one position panel per axis index, filled lazily by getAxisPanel.
	 */
	private final Map<Integer, CVUnitScannerPositionPanel> mapPanel = new HashMap<>();

	/**
	 * Lays out the bottom band as one centre row sized to the reset button, with equal padding
	 * rows above and below. For example, a fourth ribbon 60 high and a reset button 40 high give
	 * (60-1-40)/2 = 9 by integer division, so the rows are {9, 40, 9}.
	 */
	private void fillBottomLeftButtonBand() {
		getBottomLeftButtonBand().setEmptyInsets();
		getBottomLeftButtonBand().setBorder(null);
		int paddingHeight = (getFourthRibbonHeight() - 1 - getResetButton().getPreferredSize().height) / 2;
		int[] cols = new int[] { 80, 1, 0, 0, 0, 0, 10 };
		double[] cws = new double[] { 1, 0.0, 0.0, 0.0, 0.0, 0, 1000 };
		int[] rows = new int[] { paddingHeight, getResetButton().getPreferredSize().height, paddingHeight };
		double[] rws = new double[] { 0.0, 1, 0.0 };
		getBottomLeftButtonBand().setLayout(cols, rows, cws, rws);
		// The reset button sits in column 0, a vertical separator in column 1, and the axis panels
		// from column 2, one column per possible scanner, each spanning all three rows.
		int countOfScannerMax = HardwarePropertiesManager.getCountOfScannerMax();
		getBottomLeftButtonBand().addComponent(getResetButton(), 0, 1, 1, 1, 10, 0);
		getBottomLeftButtonBand().addVSeparator(1, 0, 3);
		for (int i = 0; i < countOfScannerMax; i++) {
			getBottomLeftButtonBand().addComponent(getAxisPanel(i), i + 2, 0, 1, 3, 10, 1);
		}
		// Applies a left inset equal to paddingHeight only while the motor controller button is
		// added. The insets are then emptied again for anything added later.
		getBottomLeftButtonBand().setDefaultInsets(new Insets(0, paddingHeight, 0, 0));
		getBottomLeftButtonBand().addComponent(getBtnMotorController(), 5, 0, 1, 3, 10, 1);
		getBottomLeftButtonBand().setEmptyInsets();
	}

	private JButton resetButton;

	public JButton getResetButton() {
		if (resetButton == null) {
			resetButton = createLargeIconButton(IconResources.CentralPanel.Button.Reset);
		}
		return resetButton;
	}

	/**
	 * Creates and stores a panel for any index on first request, including indexes the bottom band
	 * never shows, and returns the same panel on later calls.
	 */
	public CVUnitScannerPositionPanel getAxisPanel(Integer idx) {
		CVUnitScannerPositionPanel panel = mapPanel.get(idx);
		if (panel == null) {
			panel = new CVUnitScannerPositionPanel();
			mapPanel.put(idx, panel);
		}
		return panel;
	}

	public CVNumberTextField<Double> getValueTextField(int axis) {
		return getAxisPanel(axis).getMainComponent();
	}

	/**
	 * The numbered accessors below map axes 1 to 5 onto panel indexes 0 to 4.
	 */
	public CVNumberTextField<Double> getAxis1ValueTextField() {
		return getValueTextField(0);
	}

	public CVNumberTextField<Double> getAxis2ValueTextField() {
		return getValueTextField(1);
	}

	public CVNumberTextField<Double> getAxis3ValueTextField() {
		return getValueTextField(2);
	}
	
	public CVNumberTextField<Double> getAxis4ValueTextField() {
		return getValueTextField(3);
	}
	
	public CVNumberTextField<Double> getAxis5ValueTextField() {
		return getValueTextField(4);
	}

	public CVImagePanel getImageScannerPanel() {
		if (imageScannerPanel == null) {
			imageScannerPanel = getUiFactory().getPanelFactory().createImagePanel(null);
		}
		return imageScannerPanel;
	}

	/**
	 * Puts the image panel in as the first page of the layered pane. The scroll pane holding the
	 * parameter grid is then added as a second page with the fixed width. Its preferred size and
	 * bounds are both set to fixed width by central height so the page has a size before any
	 * layout pass.
	 */
	private void fillCentralPanel() {
		getCentralPanel().setEmptyInsets();
		getCentralPanel().setBorder(null);
		getCentralPanel().setLayout(new BorderLayout(0, 0));
		getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);

		getPageLayeredPane().addPage(getImageScannerPanel());

		getScrollPane().setViewportView(getParameterPanel());
		getScrollPane().setPreferredSize(new Dimension(getFixedWidth(), getCentralPanelHeight()));
		getScrollPane().setBounds(new Rectangle(getFixedWidth(), getCentralPanelHeight()));
		getPageLayeredPane().addPageWidth(getScrollPane(), 1, getFixedWidth(), false);

	}

	/**
	 * The padding comes from the calibration button resources and must be an Integer, or the cast
	 * throws ClassCastException. It spaces the right-aligned flow of AXIS_COUNT calibration
	 * buttons, all of which are added here even if some are hidden later.
	 */
	private void initComponents() {
		CVMatrixPanel pnl = new CVMatrixPanel();
		int padding = (Integer) CalibrationButtonResourceManager.getSingleton()
				.getPropertyValue(ICalibrationButtonResourceManager.CalibrationButtonProperty.Padding);
		pnl.setLayout(new FlowLayout(FlowLayout.RIGHT, padding, 0));
		pnl.setOpaque(true);
		getThirdRibbon().addComponent(pnl, 1, 0, 2, 1, 13, 1, 0.0, 1.0);
		for (int i = 0; i < UiScanner.AXIS_COUNT; i++) {
			pnl.add(getCalibrationButton(i));
		}
		// Gives the button row the third ribbon's background colour, since the row is opaque.
		pnl.setBackground(
				ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.ThirdRibbon.Background));
		fillBottomLeftButtonBand();
		fillCentralPanel();
	}
	
	public UiChoixCodeur getUiChoixCodeurPopUp() {
		if (this.choixCodeurPopUp == null) {
			this.choixCodeurPopUp = new UiChoixCodeur();
		}
		return this.choixCodeurPopUp;
	}
	
	/**
	 * Sets the popup obtained from the frame to SCANNER mode on every call here. Code that reaches
	 * the same popup another way sees whatever mode was set last.
	 */
	public SaveFileFolderPopup getSaveFileFolderPopup() {
		SaveFileFolderPopup saveFilePopup = getFrameImpact().getUiImpact().getSaveFileFolderPopup();
		saveFilePopup.setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.SCANNER);
		return saveFilePopup;
	}

	/**
	 * Sizes the calibration button array, the ribbon row, the visible axis selector buttons and
	 * the visibility loop.
	 */
	public static final int AXIS_COUNT = 3;

	/**
	 * Filled lazily by getCalibrationButton. An index outside 0 to AXIS_COUNT-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final ACVCalibrationButton[] calibrationButton = new ACVCalibrationButton[AXIS_COUNT];
	/**
	 * Holds the count last requested, which can be more than the number of buttons actually shown.
	 */
	private int nbVisibleCalibrationButtons;

	/**
	 * Each button starts with empty text and the scanner resolution icon.
	 */
	public ACVCalibrationButton getCalibrationButton(final int idx) {
		if (calibrationButton[idx] == null) {
			calibrationButton[idx] = createCalibrationButton(_E.MPTY,
					IconResources.CalibrationButton.ScannerResolution);
		}
		return calibrationButton[idx];
	}

	/**
	 * Builds a label from the short name of the axis at idx for the given type, a space, and the
	 * localized calibration text.
	 */
	public ILocalizedString getCalibrationButtonName(final int idx, final CodeurMecaNode.ScannerMecaType type) {
		return new LocalizedStringConcat(new ILocalizedString[] {
				createLS(CVLangUtils.getBundleKeyAxisNameShort(AxisNameTools.getScannerAxisName(type, idx))),
				new LocalizedStringConstant(" "),
				createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.BTN_CALIBRATION) });
	}

	/**
	 * Shows buttons with index below the requested count and hides the rest. Counts of 3 or more
	 * show every button, and 0 or less hides them all. For example, a count of 2 with RollScan
	 * selected shows only button 0, while with any other type it shows buttons 0 and 1.
	 */
	public void setNbVisibleCalibrationButtons(final int nbVisibleCalibrationButtons) {
		this.nbVisibleCalibrationButtons = nbVisibleCalibrationButtons;
		for (int i = 0; i < AXIS_COUNT; ++i) {
			if (i < nbVisibleCalibrationButtons) {
				// A roll scanner never shows the second calibration button
				if (i == 1 && getCbbScannerType().getSelectedItem() == CodeurMecaNode.ScannerMecaType.RollScan) {
					getCalibrationButton(i).setVisible(false);
				} else {
					getCalibrationButton(i).setVisible(true);
				}
			} else {
				getCalibrationButton(i).setVisible(false);
			}
		}
	}

	public int getNbVisibleCalibrationButtons() {
		return nbVisibleCalibrationButtons;
	}

	/**
	 * Returns the same group as getSelectScannerAxis, typed loosely for callers that don't need
	 * the element type.
	 */
	public ICVButtonGroup<?> getSelectScannerAxisGrp() {
		return getSelectScannerAxis().getGroupButtons();
	}

	private JButton btnLoad;
	private JButton btnSaveAs;

	public JButton getBtnLoad() {
		if (btnLoad == null) {
			btnLoad = createCentralIconButton(IconResources.CentralPanel.Button.LibraryFolder);
		}
		return btnLoad;
	}

	public JButton getBtnSaveAs() {
		if (btnSaveAs == null) {
			btnSaveAs = createCentralIconButton(IconResources.CentralPanel.Button.Save);
		}
		return btnSaveAs;
	}

	private JLabel lblName;
	private CVStringTextField ftfName;

	public JLabel getLblName() {
		if (lblName == null) {
			lblName = createLabelParameterBold(
					createLS(LocalizedResources.Specific.Configuration.Display.Interior.LBL_NAME));
		}
		return lblName;
	}

	/**
	 * The factory result must be a CVStringTextField, or the cast throws ClassCastException.
	 */
	public CVStringTextField getFtfName() {
		if (ftfName == null) {
			ftfName = (CVStringTextField) factory.createCentralTextField();
		}
		return ftfName;
	}
}
