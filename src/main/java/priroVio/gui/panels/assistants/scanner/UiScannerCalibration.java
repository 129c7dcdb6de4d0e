/*
 * Builds a fixed-size scanner calibration popup with instructions on the left and the value fields
 * on the right. The left column holds an HTML instruction pane. The right column shows three rows:
 * current scanner value, length and resolution. The bottom band holds play, stop and reset
 * buttons. The constructor calls initComponents, which lays out the central panel before the
 * button band. Every button, field and label comes from a getter that builds it on first call and
 * then returns the same instance, so the layout code and outside callers share one component per
 * field.
 */
package priroVio.gui.panels.assistants.scanner;

import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.I18nHtmlPane;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Scanner calibration popup.
 */
public final class UiScannerCalibration extends ACVPopup {

    /**
     * BTN_RAZ
     */
    private ACVIconButton btnRAZ;

    /**
     * BTN_PLAY
     */
    private ACVIconButton btnPlay;

    /**
     * BTN_STOP
     */
    private ACVIconButton btnStop;

    /**
     * instruction text
     */
    private I18nHtmlPane instructionPane;

    /**
     * length
     */
    private JLabel lblLength;

    /**
     * length
     */
    private CVNumberTextField<Double> ftfLength;

    /**
     * length unit
     */
    private UnitLabel lblLengthUnit;

    /**
     * resolution
     */
    private JLabel lblResolution;

    /**
     * resolution
     */
    private CVNumberTextField<Double> ftfResolution;

    /**
     * resolution unit
     */
    private UnitLabel lblResolutionUnit;

    /**
     * current value
     */
    private JLabel lblScannerValue;

    /**
     * current value
     */
    private CVNumberTextField<Double> ftfScannerValue;

    /**
     * current value unit
     */
    private JLabel lblScannerValueUnit;

    /**
     * Constructs a new instance.
     */
    public UiScannerCalibration() {
	super(createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerCalibration.LBL_SCANNER_CALIBRATION), 710, 500);
	// initComponents is the only caller of the two fill methods, and it runs once per popup.
	initComponents();
    }

    /**
     * Built on first call. fillButtons calls this getter three times, twice to measure its
     * preferred height and once to add it, and always gets the same button.
     */
    public ACVIconButton getResetButton() {
	if (btnRAZ == null) {
	    btnRAZ = createLargeIconButton(IconResources.CentralPanel.Button.Reset);
	}
	return btnRAZ;
    }

    public ACVIconButton getPlayButton() {
	if (btnPlay == null) {
	    btnPlay = createLargeIconButton(IconResources.CentralPanel.Button.Play);
	    // Only the play button is flagged with setTodo(true); stop and reset are created without
	    // it.
	    btnPlay.setTodo(true);
	}
	return btnPlay;
    }

    public ACVIconButton getStopButton() {
	if (btnStop == null) {
	    btnStop = createLargeIconButton(IconResources.CentralPanel.Button.Stop);
	}
	return btnStop;
    }

    /**
     * Returns the ftfLength.
     * 
     * @return the ftfLength.
     */
    public CVNumberTextField<Double> getFtfLength() {
	if (ftfLength == null) {
	    // All three number fields are 75 wide and as tall as a central panel button, so the label,
	    // field and unit rows line up.
	    ftfLength = createDoubleField(75, getCentralPanelButtonHeight());
	}
	return ftfLength;
    }

    /**
     * Returns the ftfResolution.
     * 
     * @return the ftfResolution.
     */
    public CVNumberTextField<Double> getFtfResolution() {
	if (ftfResolution == null) {
	    ftfResolution = createDoubleField(75, getCentralPanelButtonHeight());
	    // Disabled at creation, so the user can't type into it. Any value shown here has to be set
	    // from code.
	    ftfResolution.setEnabled(false);
	}
	return ftfResolution;
    }

    /**
     * Returns the ftfScannerValue.
     * 
     * @return the ftfScannerValue.
     */
    public CVNumberTextField<Double> getFtfScannerValue() {
	if (ftfScannerValue == null) {
	    ftfScannerValue = createDoubleField(75, getCentralPanelButtonHeight());
	    // Also disabled, which leaves length as the only field the user can edit in this popup.
	    ftfScannerValue.setEnabled(false);
	}
	return ftfScannerValue;
    }

    /**
     * Initialisation du panneau central.
     */
    private void fillCentralPanel() {
	// Insets and border are cleared so the computed column widths fill the whole popup width.
	getCentralPanel().setEmptyInsets();
	getCentralPanel().setBorder(null);
	// Integer halving. For example, a width of 710 gives columns of 355, 1 and 354, and they add
	// back up to the full width.
	final int leftWidth = getPopupWidth() / 2;
	final int[] columnWidths = new int[] { leftWidth, 1, getPopupWidth() - leftWidth - 1 };
	// A single row takes the popup height minus the title panel and the bottom ribbon, which is
	// the height left for the central area.
	final int[] rowHeights = new int[] { getPopupHeight() - getTitlePanelHeight() - getFourthRibbonHeight() };
	// All weights are zero, so extra space is not shared out and the columns keep their computed
	// widths.
	final double[] columnWeights = new double[] { 0, 0, 0 };
	final double[] rowWeights = new double[] { 1 };
	getCentralPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

	final JPanel leftPanel = getUiFactory().getPanelFactory().createNonOpaquePanel();
	leftPanel.setLayout(new BorderLayout());
	instructionPane = createHtmlPane("calibration/calibcodeur/calib_codeur_instructions");
	instructionPane.setForeground(Color.BLACK);
	leftPanel.add(instructionPane, BorderLayout.CENTER);
	// Maximum and preferred size are pinned to the same left column size, so long instruction text
	// can't push the separator or the right panel.
	leftPanel.setMaximumSize(new Dimension(leftWidth, getPopupHeight() - getTitlePanelHeight() - getFourthRibbonHeight()));
	leftPanel.setPreferredSize(new Dimension(leftWidth, getPopupHeight() - getTitlePanelHeight() - getFourthRibbonHeight()));
	getCentralPanel().addComponent(leftPanel, 0, 0);
	// Column 1 is the one-pixel column reserved above and holds the vertical separator.
	getCentralPanel().addVSeparator(1, 0, 1);

	final CVMatrixPanel rightPanel = getUiFactory().getPanelFactory().createMatrixPanel();
	rightPanel.setBackground(getCentralPanel().getBackground());
	// Seven zero-size columns and rows let each cell size to its component. Only columns 0 to 2
	// and rows 0 to 2 are filled below.
	final int[] cs = new int[] { 0, 0, 0, 0, 0, 0, 0 };
	final int[] rs = new int[] { 0, 0, 0, 0, 0, 0, 0 };
	final double[] cws = new double[] { 0, 0, 0, 0, 0, 0, 0 };
	final double[] rws = new double[] { 0, 0, 0, 0, 0, 0, 0 };
	rightPanel.setTopView(true);
	rightPanel.setLayout(cs, rs, cws, rws);
	// The same central insets are used as an outer border and as the default padding around each
	// cell.
	rightPanel.setBorder(new EmptyBorder(getCentralInsets()));
	rightPanel.setDefaultInsets(getCentralInsets());
	// Each row reads label in column 0, field in column 1 and unit in column 2, in the order
	// scanner value, length, resolution.
	rightPanel.addComponent(getLblScannerValue(), 0, 0);
	rightPanel.addComponent(getFtfScannerValue(), 1, 0);
	rightPanel.addComponent(getLblScannerValueUnit(), 2, 0);
	rightPanel.addComponent(getLblLength(), 0, 1);
	rightPanel.addComponent(getFtfLength(), 1, 1);
	rightPanel.addComponent(getLblLengthUnit(), 2, 1);
	rightPanel.addComponent(getLblResolution(), 0, 2);
	rightPanel.addComponent(getFtfResolution(), 1, 2);
	rightPanel.addComponent(getLblResolutionUnit(), 2, 2);
	// The right panel goes in column 2, next to the separator.
	getCentralPanel().addComponent(rightPanel, 2, 0);
    }

    /**
     * Initialisation des boutons.
     */
    private void fillButtons() {
	getBottomLeftButtonBand().setLayout(new BorderLayout());
	// Vertical padding centres the buttons in the ribbon, less one pixel. For example, a 60 ribbon
	// and a 40 button give (60 - 1 - 40) / 2 = 9, and the odd pixel is dropped.
	final int paddingHeight = (getFourthRibbonHeight() - 1 - getResetButton().getPreferredSize().height) / 2;

	final CVMatrixPanel advancedButtonPanel = getUiFactory().getPanelFactory().createMatrixPanel();
	// The same padding is used as the horizontal gap of the flow layout, so the space around the
	// buttons matches the space above and below them.
	advancedButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, paddingHeight, 0));
	advancedButtonPanel.add(getPlayButton());
	advancedButtonPanel.add(getStopButton());
	advancedButtonPanel.add(getResetButton());

	// Column 1 carries weight 1000 against 0, so it takes all extra width and keeps the button
	// panel pushed to the left.
	final int[] cols = new int[] { 0, 10 };
	final double[] cws = new double[] { 0, 1000 };
	// The rows are padding, button height and padding. Only the middle row has weight, so extra
	// height lands on the buttons' row.
	final int[] rows = new int[] { paddingHeight, getResetButton().getPreferredSize().height, paddingHeight };
	final double[] rws = new double[] { 0, 1, 0 };
	getBottomLeftButtonBand().setLayout(cols, rows, cws, rws);

	getBottomLeftButtonBand().addComponent(advancedButtonPanel, 0, 1);
    }

    /**
     * Returns the scanner value unit label.
     * 
     * @return the scanner value unit label.
     */
    public JLabel getLblScannerValueUnit() {
	if (lblScannerValueUnit == null) {
	    // The unit label for the current value is fixed to POINTS and is typed as a plain JLabel.
	    lblScannerValueUnit = new UnitLabel(EnumUnit.POINTS);
	}
	return lblScannerValueUnit;
    }

    /**
     * Returns the scanner value label.
     * 
     * @return the scanner value label.
     */
    public JLabel getLblScannerValue() {
	if (lblScannerValue == null) {
	    lblScannerValue = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerCalibration.LBL_CURRENT_VALUE));
	}
	return lblScannerValue;
    }

    /**
     * Returns the resolution label.
     * 
     * @return the resolution label.
     */
    public JLabel getLblResolution() {
	if (lblResolution == null) {
	    lblResolution = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerCalibration.LBL_RESOLUTION));
	}
	return lblResolution;
    }

    /**
     * Returns the length label.
     * 
     * @return the length label.
     */
    public JLabel getLblLength() {
	if (lblLength == null) {
	    lblLength = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerCalibration.LBL_LENGTH));
	}
	return lblLength;
    }

    /**
     * Returns the linear unit label.
     * 
     * @return the linear unit label.
     */
    public JLabel getLblLengthUnit() {
	if (lblLengthUnit == null) {
	    // The length can be expressed in millimetres, degrees or inches.
	    lblLengthUnit = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.DEGREE, EnumUnit.INCH);
	}
	return lblLengthUnit;
    }

    /**
     * Returns the label resolutionUnit.
     * 
     * @return the label resolutionUnit.
     */
    public JLabel getLblResolutionUnit() {
	if (lblResolutionUnit == null) {
	    // The resolution units are listed in the same order as the length units, so each length
	    // unit sits in the same position as its points-per counterpart.
	    lblResolutionUnit = new UnitLabel(EnumUnit.POINT_PER_MILIMETER, EnumUnit.POINT_PER_DEGREE, EnumUnit.POINT_PER_INCH);
	}
	return lblResolutionUnit;
    }

    /**
     * Initialisation composants.
     */
    private void initComponents() {
	// The central panel is filled before the buttons. revalidate then lays out the added
	// components.
	fillCentralPanel();
	fillButtons();
	revalidate();
    }
}
