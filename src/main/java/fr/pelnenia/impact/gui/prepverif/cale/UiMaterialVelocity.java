/*
 * A Swing assistant panel for calibrating material velocity. Its left column holds the transducer
 * controls, the emission/reception channel sub-panel, the echo detection mode, distances D1 and
 * D2, a measure status line and the resulting wave speeds. An A-scan page sits beside that column,
 * and a bottom band holds instruction, measure and reset buttons. Each widget is built lazily by
 * its getter on first call and cached in a field, so the layout code and any external caller share
 * one instance. The constructor triggers the whole build through initComponents, and
 * setTransducerType later shows or hides the channel sub-panel and fires a property change.
 */
package fr.pelnenia.impact.gui.prepverif.cale;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized._C;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.LeftFixedParameterAssistantPanel;
import priroVio.gui.popups.CVPopupInstructions;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.gui.prepverif.sonde.CVSubERChannelPanel;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

/**
 * The superclass supplies the central panel, scroll pane, page layered pane, bottom button band,
 * config button and the factory helpers used throughout.
 */
public class UiMaterialVelocity extends LeftFixedParameterAssistantPanel {

	private CVSubERChannelPanel subERChannelPanel;
	private ScanLayeredPane aScanLayeredPane;
	private UiChoixTraducteurTempsEx choixTraducteurPopUp;
	/**
	 * Stays null until setTransducerType receives a non-null value, so until then the channel
	 * sub-panel keeps whatever visibility it was created with.
	 */
	private EnumTransducerType transducerType = null;
	private ACVIconButton btnLoadTransducer, btnCurrentTransducer;
	private ACVLabel lblTranducerName, lblWaveType;
	private CVSelectorGroup<EnumTypeOnde> grpWaveTypeSelector;
	private ACVLabel lblDetection;
	private ACVComboBox<EnumModeDetection> cbbDetection;
	private CVNumberTextField<Double> txtD1 , txtD2;
	private UnitLabel lblUnitD1, lblUnitD2;
	/**
	 * Shows one message per measure mode, chosen by whoever sets its value.
	 */
	private LabelMultiValue<MeasureNPoints.EnumMeasureMode> lblMeasureStatus;
	private ACVLabel lblLwSpeed;
	private CVNumberTextField<Double> ftfLwSpeed;
	private UnitLabel lblLwSpeedUnit;
	/**
	 * Backs getLblLwSpeedMaterial; the name differs from the getter but it is the
	 * longitudinal-wave material label.
	 */
	private ACVLabel lblVitesseMateriauL;
	private ACVLabel lblSwSpeed;
	private CVNumberTextField<Double> ftfSwSpeed;
	private UnitLabel lblSwSpeedUnit;
	private ACVLabel lblSwSpeedMaterial;
	/**
	 * btnRAZ is the field returned by getBtnReset.
	 */
	private ACVTextButton btnInstructions, btnMeasure, btnRAZ;
	private CVPopupInstructions instructionPopup;
	private CVMatrixPanel pnlParameter;

	public UiMaterialVelocity() {
		// The localized title goes to the superclass first; the components are built only after
		// the superclass constructor has run.
		super(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_VELOCITY_CALIBRATION));
		this.initComponents();
	}

	private void initComponents() {
		// Clearing the border and using a zero-gap BorderLayout lets the layered pane fill the
		// central panel entirely.
		this.getCentralPanel().setBorder(null);
		this.getCentralPanel().setLayout(new BorderLayout(0, 0));
		// The parameter panel is sized to the fixed left width and the full central height, then
		// wrapped in the scroll pane so taller content can scroll.
		this.getPnlParameter().setPreferredSize(new Dimension(this.getFixedWidth(), this.getCentralPanelHeight()));
		this.getScrollPane().setViewportView(this.getPnlParameter());
		// The scroll pane is added as a page of fixed width before the A-scan page, which takes
		// the remaining space; the layered pane is attached to the central panel only once both
		// pages are in.
		this.getPageLayeredPane().addPageWidth(this.getScrollPane(), 0, this.getFixedWidth(), true);
		this.getPageLayeredPane().addPage(this.getAScanLayeredPane());
		this.getCentralPanel().add(this.getPageLayeredPane(), BorderLayout.CENTER);

		this.fillBottomLeftContainer();

		// Hides the inherited config button for this assistant.
		this.getBtnConfig().setVisible(false);

	}

	private CVMatrixPanel getPnlParameter() {
		if (pnlParameter == null) {
			// Seven columns; only column 1 has a non-zero weight (1.0), so it absorbs any extra
			// width while the other columns keep their given widths.
			int[] columnWidths = { 0, 130, 72, 24, 24, 24, 24 };
			int[] rowHeights = toArrays( 8, 0);
			double[] columnWeights = { 0, 1.0, 0, 0, 0, 0, 0 };
			double[] rowWeights = toArrays( 8, 0.0);
			pnlParameter = getUiFactory().getPanelFactory()
					.createHeightResizablePanel(this.getFixedWidth(), ACVPanel.EnumPanelState.BORDER_RIGHT);
			pnlParameter.setTopView(true);
			pnlParameter.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
			pnlParameter.setBorder(new EmptyBorder(this.getCentralInsets()));
			pnlParameter.setDefaultInsets(this.getCentralInsets());
			pnlParameter.setBackground(this.getCentralPanel().getBackground());

			// Each group advances this counter after placing a row, so rows stack in source order;
			// inserting a row only needs another increment at that point.
			int row = 0;
			//Group Traducteur
			pnlParameter.addComponent(
					this.createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_TRANSDUCER)),
					0, row, 1, 1, 17, 1);
			pnlParameter.addComponent(this.getLblTranducerName(), 1, row, 2, 1, 13, 1);
			pnlParameter.addComponent(this.getBtnLoadTransducer(), 3, row, 2, 1, 13, 0);
			pnlParameter.addComponent(this.getBtnCurrentTransducer(), 5, row, 2, 1, 13, 0);
			row += 1;
			// Insets are cleared so the channel sub-panel spans all columns edge to edge; the
			// central insets are restored before the reflectors group.
			pnlParameter.setEmptyInsets();
			// Spans columnWidths.length, that is 7 columns, the full grid width.
			pnlParameter.addComponent(this.getSubERChannelPanel(), 0, row, columnWidths.length, 1, 17,
					1);
			row += 1;
			pnlParameter.addHSeparator(0, row, columnWidths.length);
			row += 1;
			pnlParameter.setDefaultInsets(this.getCentralInsets());
			//Group des echo
			pnlParameter.addComponent(
					this.createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_REFLECTORS)),
					0, row, 1, 1, 17, 1);
			row += 1;
			pnlParameter.addComponent(this.getLblDetection(), 0, row, 1, 1, 17, 1);
			pnlParameter.addComponent(this.getCbbDetection(), 3, row, 4, 1, 13, 0);
			row += 1;
			pnlParameter.addComponent(
					this.createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_D1)),
					0, row, 1, 1, 17, 1);
			pnlParameter.addComponent(this.getTxtD1(), 3, row, 3, 1, 13, 0);
			pnlParameter.addComponent(this.getLblUnitD1(), 6, row, 1, 1, 13, 0);
			row += 1;
			pnlParameter.addComponent(
					this.createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_D2)),
					0, row, 1, 1, 17, 1);
			pnlParameter.addComponent(this.getTxtD2(), 3, row, 3, 1, 13, 0);
			pnlParameter.addComponent(this.getLblUnitD2(), 6, row, 1, 1, 13, 0);
			row += 1;
			pnlParameter.addHSeparator(0, row,  columnWidths.length);
			row += 1;
			//Group measure
			pnlParameter.addComponent(
					this.createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_MEASURE)),
					0, row, 1, 1, 17, 1);
			// The status label takes columns 1 to 6 next to the bold measure heading.
			pnlParameter.addComponent(this.getLblMeasureStatus(), 1, row, 6, 1, 13, 1);
			row += 1;
			pnlParameter.addComponent(this.getLblWaveType(), 0, row, 1, 1, 17, 1);
			pnlParameter.addComponent(this.getWaveTypeSelector(), 3, row, 4, 1, 13, 0);
			row += 1;
			pnlParameter.addComponent(this.getLblLwSpeed(), 0, row, 1, 1, 17, 1);
			// Each speed row has four cells: a caption, a disabled material label, a disabled
			// value field and a unit label.
			pnlParameter.addComponent(this.getLblLwSpeedMaterial(), 2, row, 1, 1, 13, 1);
			pnlParameter.addComponent(this.getFtfLwSpeed(), 3, row, 3, 1, 13, 1);
			pnlParameter.addComponent(this.getLblLwSpeedUnit(), 6, row, 1, 1, 13, 0);
			row += 1;
			pnlParameter.addComponent(this.getLblSwSpeed(), 0, row, 1, 1, 17, 1);
			pnlParameter.addComponent(this.getLblSwSpeedMaterial(), 2, row, 1, 1, 13, 1);
			pnlParameter.addComponent(this.getFtfSwSpeed(), 3, row, 3, 1, 13, 1);
			pnlParameter.addComponent(this.getLblSwSpeedUnit(), 6, row, 1, 1, 13, 0);
		}
		return pnlParameter;
	}

	/**
	 * The bottom band has three 50-wide columns with weight 0 and a 350-wide last column with
	 * weight 1.0, so extra width falls to the right and the three buttons stay packed on the left.
	 */
	private void fillBottomLeftContainer() {
		int[] columnWidths = { 50, 50, 50, 350 };
		int[] rowHeights = { 0, 0, 0 };
		double[] columnWeights = { 0.0, 0.0, 0.0, 1.0 };
		double[] rowWeights = { 0.0, 1.0, 0.0 };
		this.getBottomLeftButtonBand().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		// The padding is read from the ribbon resource singleton and cast to Integer; a
		// non-Integer value would throw ClassCastException, and a null would throw
		// NullPointerException on unboxing.
		int padding = (Integer) RibbonResourceManager.getSingleton()
				.getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.Padding);
		// The configured padding is used on the top, left and right; the bottom inset is a fixed
		// 8.
		this.getBottomLeftButtonBand().setDefaultInsets(new Insets(padding, padding, 8, padding));
		int row = 0;
		// Every button spans all three rows from row 0, so the weighted middle row only stretches
		// the buttons vertically.
		this.getBottomLeftButtonBand().addComponent(this.getBtnInstructions(), 0, row, 1, 3, 17, 1);
		this.getBottomLeftButtonBand().addComponent(this.getBtnMeasure(), 1, row, 1, 3, 17, 1);
		this.getBottomLeftButtonBand().addComponent(this.getBtnReset(), 2, row, 1, 3, 17, 1);
	}

	public CVSubERChannelPanel getSubERChannelPanel() {
		if (subERChannelPanel == null) {
			subERChannelPanel = new CVSubERChannelPanel();
		}
		return subERChannelPanel;
	}

	public ACVTextButton getBtnInstructions() {
		if (btnInstructions == null) {
			btnInstructions = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
		}
		return btnInstructions;
	}

	public ACVTextButton getBtnReset() {
		if (btnRAZ == null) {
			btnRAZ = createFourthRibbonButton(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.BTN_RESET));
		}
		return btnRAZ;
	}

	public ACVTextButton getBtnMeasure() {
		if (btnMeasure == null) {
			btnMeasure = createFourthRibbonButton(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.BTN_MEASURE));
		}
		return btnMeasure;
	}

	public CVNumberTextField<Double> getTxtD1() {
		if (txtD1 == null) {
			// Created by the inherited factory field; D2 gets an identical field.
			txtD1 = this.factory.createCentralDoubleField();
		}
		return txtD1;
	}

	public CVNumberTextField<Double> getTxtD2() {
		if (txtD2 == null) {
			txtD2 = this.factory.createCentralDoubleField();
		}
		return txtD2;
	}

	public ACVLabel getLblLwSpeed() {
		if (lblLwSpeed == null) {
			lblLwSpeed = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_LW_VELOCITY));
		}
		return lblLwSpeed;
	}

	public CVNumberTextField<Double> getFtfLwSpeed() {
		if (ftfLwSpeed == null) {
			// Disabled so the longitudinal speed only displays a result; the shear field is also
			// made non-editable.
			ftfLwSpeed = this.factory.createCentralDoubleField();
			ftfLwSpeed.setEnabled(false);
		}
		return ftfLwSpeed;
	}

	public UnitLabel getLblLwSpeedUnit() {
		if (lblLwSpeedUnit == null) {
			// The first unit argument is metric (m/s) and the second imperial (in/µs), matching
			// the millimetre/inch pair used for D1 and D2.
			lblLwSpeedUnit = new UnitLabel(EnumUnit.METER_PER_SECOND, EnumUnit.INCH_PER_MICROSECOND);
		}
		return lblLwSpeedUnit;
	}

	public ACVLabel getLblLwSpeedMaterial() {
		if (lblVitesseMateriauL == null) {
			// Starts with empty text and disabled; nothing in this class fills it in.
			lblVitesseMateriauL = createLabelParameter(new LocalizedStringConstant(""));
			lblVitesseMateriauL.setEnabled(false);
		}
		return lblVitesseMateriauL;
	}

	public ACVLabel getLblSwSpeed() {
		if (lblSwSpeed == null) {
			lblSwSpeed = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_SW_VELOCITY));
		}
		return lblSwSpeed;
	}

	public CVNumberTextField<Double> getFtfSwSpeed() {
		if (ftfSwSpeed == null) {
			ftfSwSpeed = this.factory.createCentralDoubleField();
			ftfSwSpeed.setEnabled(false);
			ftfSwSpeed.setEditable(false);
		}
		return ftfSwSpeed;
	}

	public UnitLabel getLblSwSpeedUnit() {
		if (lblSwSpeedUnit == null) {
			lblSwSpeedUnit = new UnitLabel(EnumUnit.METER_PER_SECOND, EnumUnit.INCH_PER_MICROSECOND);
		}
		return lblSwSpeedUnit;
	}

	public ACVLabel getLblSwSpeedMaterial() {
		if (lblSwSpeedMaterial == null) {
			lblSwSpeedMaterial = createLabelParameter(new LocalizedStringConstant(""));
			lblSwSpeedMaterial.setEnabled(false);
		}
		return lblSwSpeedMaterial;
	}

	public ScanLayeredPane getAScanLayeredPane() {
		if (aScanLayeredPane == null) {
			aScanLayeredPane = this.createEmptyScanPane();
		}
		return aScanLayeredPane;
	}

	public LabelMultiValue<MeasureNPoints.EnumMeasureMode> getLblMeasureStatus() {
		if (lblMeasureStatus == null) {
			// Four modes are registered: the two selection prompts in orange, success in green and
			// failure in red.
			lblMeasureStatus = createLabelMulti(MeasureNPoints.EnumMeasureMode.class, IGui.EAlignment.RIGHT);
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho, createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_SELECT_ECHO),
					ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300));
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.SelectSecondEcho, createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_SELECT_SECOND_ECHO),
					ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300));
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureDone, createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_MEASURE_SUCCESSFUL),
					ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumSuccessColor.Green300));
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureFailed, createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_MEASURE_FAILED),
					ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
		}
		return lblMeasureStatus;
	}

	public ACVLabel getLblTranducerName() {
		if (lblTranducerName == null) {
			lblTranducerName = createLabelParameter(new _C(""), IGui.EAlignment.RIGHT);
		}
		return lblTranducerName;
	}

	public ACVLabel getLblWaveType() {
		if (lblWaveType == null) {
			lblWaveType = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_WAVE_TYPE));
		}
		return lblWaveType;
	}

	public CVSelectorGroup<EnumTypeOnde> getWaveTypeSelector() {
		if (grpWaveTypeSelector == null) {
			// The selector offers two buttons, longitudinal (ONDE_L) and transverse (ONDE_T), and
			// setNbVisibleButtons(2) keeps both visible.
			grpWaveTypeSelector = createSelectorGroup(EnumTypeOnde.class, IGui.EAlignment.LEFT, false);
			grpWaveTypeSelector.addButton(EnumTypeOnde.ONDE_L, createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LW));
			grpWaveTypeSelector.addButton(EnumTypeOnde.ONDE_T, createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.SW));
			grpWaveTypeSelector.setNbVisibleButtons(2);
		}
		return grpWaveTypeSelector;
	}

	/**
	 * Calling this builds the selector if it does not exist yet, then returns its underlying
	 * button group.
	 */
	public ICVButtonGroup<EnumTypeOnde> getOndesBG() {
		return this.getWaveTypeSelector().getGroupButtons();
	}

	public ACVIconButton getBtnCurrentTransducer() {
		if (btnCurrentTransducer == null) {
			// This button uses the reset icon and the load button uses the library-folder icon.
			btnCurrentTransducer = getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.MEDIUM,
					IconResources.CentralPanel.Button.Reset);
		}
		return btnCurrentTransducer;
	}

	public ACVIconButton getBtnLoadTransducer() {
		if (btnLoadTransducer == null) {
			btnLoadTransducer = getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.MEDIUM,
					IconResources.CentralPanel.Button.LibraryFolder);
		}
		return btnLoadTransducer;
	}

	public UiChoixTraducteurTempsEx getUiChoixTraducteurPopUp() {
		if (choixTraducteurPopUp == null) {
			// Built once and reused on every later call.
			choixTraducteurPopUp = new UiChoixTraducteurTempsEx();
		}
		return choixTraducteurPopUp;
	}

	/**
	 * Null and repeated values are ignored, so no event fires twice for the same type. For
	 * example, going from CONV to PA hides the channel panel, fires (CONV, PA) and stores PA, and
	 * a second call with PA does nothing.
	 */
	public void setTransducerType(EnumTransducerType transducerType) {
		if (this.transducerType != transducerType && transducerType != null) {
			switch (transducerType) {
			case PA:
				this.getSubERChannelPanel().setVisible(false);
				break;
			case CONV:
				this.getSubERChannelPanel().setVisible(true);
				break;
			// Unreachable with the two current constants, but it throws if a constant is added to
			// the enum without its own case.
			default:
				throw new UnsupportedOperationException();
			}
			// The event is fired before the field is updated, so a listener that calls
			// getTransducerType during the event still sees the old value.
			this.firePropertyChange("transducerType", this.transducerType, transducerType);
			this.transducerType = transducerType;
		}
	}

	public EnumTransducerType getTransducerType() {
		return transducerType;
	}

	public UnitLabel getLblUnitD1() {
		if (lblUnitD1 == null) {
			lblUnitD1 = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return lblUnitD1;
	}

	public UnitLabel getLblUnitD2() {
		if (lblUnitD2 == null) {
			lblUnitD2 = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return lblUnitD2;
	}

	/**
	 * Delegates to the channel sub-panel, creating it if needed; the four accessors below work the
	 * same way.
	 */
	public CVEnumComboBox<EnumConnector> getConnectorSelector() {
		return this.getSubERChannelPanel().getConnectorSelector();
	}

	public final ICVButtonGroup<Integer> getChannelEmissionRdBtnGroup() {
		return this.getSubERChannelPanel().getChannelEmissionRdBtnGroup();
	}

	public final ICVButtonGroup<Integer> getChannelReceptionRdBtnGroup() {
		return this.getSubERChannelPanel().getChannelReceptionRdBtnGroup();
	}

	public final CVNumberTextField<Integer> getFtfEmissionChannel() {
		return this.getSubERChannelPanel().getFtfEmissionChannel();
	}

	public final CVNumberTextField<Integer> getFtfReceptionChannel() {
		return this.getSubERChannelPanel().getFtfReceptionChannel();
	}

	public ACVLabel getLblDetection() {
		if (lblDetection == null) {
			lblDetection = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_DETECTION));
		}
		return lblDetection;
	}

	public ACVComboBox<EnumModeDetection> getCbbDetection() {
		if (cbbDetection == null) {
			// A combo box 120 wide whose list is limited to three detection modes, in the order
			// PIC_MAX, PREMIER_FRONT, PREMIER_PIC.
			cbbDetection = createComboBox(120);
			cbbDetection.setListModel(new CVCbbListModel(new EnumModeDetection[] { EnumModeDetection.PIC_MAX,
					EnumModeDetection.PREMIER_FRONT, EnumModeDetection.PREMIER_PIC }));
		}
		return cbbDetection;
	}

	public CVPopupInstructions getCalibrationTempsInstructions() {
		if (instructionPopup == null) {
			final String instructionPath = "calibration/calibtemps/calib_temps_instructions"; //$NON-NLS-1$
			// The popup is 600 by 400 and loads its content from the relative instruction path; it
			// is created once and reused.
			instructionPopup = new CVPopupInstructions(createLS(LocalizedResources.General.LBL_INSTRUCTIONS), 600, 400, instructionPath);
		}
		return instructionPopup;
	}

	/**
	 * Selects the channel panel's visibility in setTransducerType: PA hides it and CONV shows it.
	 */
	public static enum EnumTransducerType {
		PA, CONV;
	}
}
