/*
 * Builds a left-aligned row of scanner position readouts: a reset button, scan-axis and
 * increment-axis position panels, a minus/plus pair for the increment axis, one extra coder panel
 * per index up to the hardware's maximum scanner count, then advanced-trajectory and
 * motor-controller buttons. Every widget comes from a getter that creates it once and caches it.
 * The constructor calls those getters in the order the row shows them. Sizes and gaps are read
 * from the edition bars resource properties before the constructor body runs, and callers reach
 * the number fields inside the position panels through the text-field getters.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.assistants.scanner.CVUnitScannerPositionPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;

public abstract class UiCartoPositionIndicatorBase extends CVPanel {


	private CVUnitScannerPositionPanel scanningAxisPanel;


	private CVUnitScannerPositionPanel incrementAxisPanel;


	/**
	 * Extra coder panels keyed by index. A panel is created and stored the first time its index is
	 * asked for, including indexes beyond those laid out in the constructor.
	 */
	private final Map<Integer, CVUnitScannerPositionPanel> extraCoderPanelMap = new HashMap<>();

	private ACVIconButton btnReset;

	private ACVIconButton btnAdvancedTrajectory;

	private JButton btnMotorController;

	private CVMatrixPanel incrementBtnPanel;

	private ACVIconButton incrementPlusButton;

	private ACVIconButton incrementMinusButton;

	/**
	 * Read once per instance. The cast to Integer and the unboxing mean the property must hold an
	 * Integer, otherwise construction fails with ClassCastException or NullPointerException; the
	 * same holds for the three sizes below.
	 */
	private final int buttonGap = (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.ScanProperty.ButtonGap);

	private final int minusButtonWidth = (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.ScanProperty.MinusButtonWidth);
	private final int minusButtonHeight = (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.ScanProperty.MinusButtonHeight);

	private final int thicknessBorder = (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.ScanProperty.ThicknessBorder);



	public UiCartoPositionIndicatorBase() {
		// Runs after all field initializers, so the sizes and the coder map are ready when the
		// components are built.
		initComponents();
	}

	private void initComponents() {

		// FlowLayout places children left to right in the order of the add calls below, with
		// buttonGap between them and no vertical gap.
		setLayout(new FlowLayout(FlowLayout.LEFT, buttonGap, 0));
		add(getBtnReset());

		add(getScanningAxisPanel());
		add(getIncrementAxisPanel());
		add(getIncrementBtnPanel());

		// one extra coder panel per possible scanner
		for (int i : (Iterable<Integer>) (Iterable) MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
			add(getExtraCoderPanel(i));
		}

		add(getBtnAdvancedTrajectory());
		add(getBtnMotorController());
	}


	public CVUnitScannerPositionPanel getScanningAxisPanel() {
		if (scanningAxisPanel == null) {
			scanningAxisPanel = new CVUnitScannerPositionPanel();
			scanningAxisPanel.setThicknessBorder(thicknessBorder);
			// Scan and increment panels take their axis colour from the 2D view tools' scan and
			// index colours; extra coder panels get no axis colour.
			scanningAxisPanel.setAxisColor(ImpactView2DTools.getScanAxisColor());
		}
		return scanningAxisPanel;
	}

	public CVUnitScannerPositionPanel getIncrementAxisPanel() {
		if (incrementAxisPanel == null) {
			incrementAxisPanel = new CVUnitScannerPositionPanel();
			incrementAxisPanel.setThicknessBorder(thicknessBorder);
			incrementAxisPanel.setAxisColor(ImpactView2DTools.getIndexAxisColor());
		}
		return incrementAxisPanel;
	}

	public CVUnitScannerPositionPanel getExtraCoderPanel(int index) {
		CVUnitScannerPositionPanel extraCoderPanel = extraCoderPanelMap.get(index);
		if (extraCoderPanel == null) {
			extraCoderPanel = new CVUnitScannerPositionPanel();
			extraCoderPanel.setThicknessBorder(thicknessBorder);
			// Storing the new panel means later calls with the same index, including the
			// text-field getters below, return this same instance.
			extraCoderPanelMap.put(index, extraCoderPanel);
		}
		return extraCoderPanel;
	}

	public CVNumberTextField<Double> getScanningAxisTextField() {
		return getScanningAxisPanel().getMainComponent();
	}

	public CVNumberTextField<Double> getIncrementPanelTextField() {
		return getIncrementAxisPanel().getMainComponent();
	}

	public CVNumberTextField<Double> getExtraCoderValueTextField(int index) {
		return getExtraCoderPanel(index).getMainComponent();
	}

	/**
	 * These are fixed shortcuts for indexes 0 to 4. Each one creates its panel if the constructor
	 * did not, and a panel created that way is not part of the row.
	 */
	public CVNumberTextField<Double> getExtraCoder1ValueTextField() {
		return getExtraCoderPanel(0).getMainComponent();
	}

	public CVNumberTextField<Double> getExtraCoder2ValueTextField() {
		return getExtraCoderPanel(1).getMainComponent();
	}

	public CVNumberTextField<Double> getExtraCoder3ValueTextField() {
		return getExtraCoderPanel(2).getMainComponent();
	}

	public CVNumberTextField<Double> getExtraCoder4ValueTextField() {
		return getExtraCoderPanel(3).getMainComponent();
	}

	public CVNumberTextField<Double> getExtraCoder5ValueTextField() {
		return getExtraCoderPanel(4).getMainComponent();
	}

	public ACVIconButton getBtnReset() {
		if (btnReset == null) {
			// Reset and advanced-trajectory buttons share a fixed 48 by 52 size. The plus and
			// minus buttons use the resource-defined size instead.
			btnReset = createFixedIconButton(48, 52, IconResources.ScanEditionBar.Reset);
		}
		return btnReset;
	}

	public ACVIconButton getBtnAdvancedTrajectory() {
		if (btnAdvancedTrajectory == null) {
			btnAdvancedTrajectory = createFixedIconButton(48, 52, IconResources.ScanEditionBar.Setting);
		}
		return btnAdvancedTrajectory;
	}

	public CVMatrixPanel getIncrementBtnPanel() {
		if (incrementBtnPanel == null) {
			incrementBtnPanel = new CVMatrixPanel();
			// LINE_AXIS lays the buttons out in the order they are added, so minus sits before
			// plus. Building this panel also creates both buttons.
			incrementBtnPanel.setLayout(new BoxLayout(incrementBtnPanel, BoxLayout.LINE_AXIS));
			incrementBtnPanel.add(getIncrementMinusButton());
			incrementBtnPanel.add(getIncrementPlusButton());
		}
		return incrementBtnPanel;
	}

	public ACVIconButton getIncrementPlusButton() {
		if (incrementPlusButton == null) {
			incrementPlusButton = createFixedIconButton(minusButtonWidth, minusButtonHeight, IconResources.ScanEditionBar.Plus);
		}
		return incrementPlusButton;
	}

	public ACVIconButton getIncrementMinusButton() {
		if (incrementMinusButton == null) {
			incrementMinusButton = createFixedIconButton(minusButtonWidth, minusButtonHeight, IconResources.ScanEditionBar.Minus);
		}
		return incrementMinusButton;
	}

	public JButton getBtnMotorController() {
		if (btnMotorController == null) {
			btnMotorController = createFourthRibbonButton(createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.BTN_MOTOR_CONTROLLER));
		}
		return btnMotorController;
	}

	public List<CVUnitScannerPositionPanel> getScannerPositionPanels() {

		ArrayList<CVUnitScannerPositionPanel> scannerPositionPanels = new ArrayList<>();

		// Reads the fields directly rather than through the getters. After the constructor they
		// are set, because initComponents created them.
		scannerPositionPanels.add(scanningAxisPanel);
		scannerPositionPanels.add(incrementAxisPanel);
		// Extra panels follow in HashMap iteration order, which need not match index order. The
		// list is new on each call, so changing it leaves the map untouched.
		scannerPositionPanels.addAll(extraCoderPanelMap.values());

		return scannerPositionPanels;
	}
}
