/*
 * Builds a horizontal edition bar for probe offsets: a transducer selector, then labeled boxes for
 * scan offset, increment offset, skew and time delay. Each widget comes from a getter that creates
 * it on its first call and caches it in a field. As a result, initIHM, subclasses and any code
 * reading the entered values all share one instance per widget. initIHM lays out into
 * getCenterPanel right after the parent's initIHM has run. Subclasses supply the settings popup
 * through getSettingPopup and cache it in settingPopup.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaFirstAxisBase;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiReferences;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public abstract class AOffsetEditionBar extends AEditionBar {

	private ImpactComboSelector<Integer> transducerSelector;

	private ImpactLabel transducerScanningOffsetLabel;
	private NumberImpactTextField<Double> transducerScanningOffsetField;
	private ImpactLabelMulti<EnumUnit> transducerScanningOffsetUnitLabel;

	private ImpactLabel transducerIncrementOffsetLabel;
	private NumberImpactTextField<Double> transducerIncrementOffsetField;
	private ImpactLabelMulti<EnumUnit> transducerIncrementOffsetUnitLabel;

	private JLabel transducerSkewLabel;
	private CardPanel<UiReferences.EnumEditionMode> transducerSkewField;
	private NumberImpactTextField<Double> transducerSkewTextField;
	private NumberImpactComboBox<Double> transducerSkewComboField;
	private JLabel transducerSkewUnitLabel;

	private ImpactLabel delayLabel;
	private NumberImpactTextField<Double> delayField;
	private ImpactUnitLabel delayUnitLabel;

	/**
	 * Preferred width shared by the scan and increment offset fields; their height is set
	 * separately to 40 in each getter.
	 */
	private static final int FIELD_WIDTH = 70;

	/**
	 * Protected so the subclass's getSettingPopup override can store the popup it builds and
	 * return the same one on later calls.
	 */
	protected AOffsetSettingsPopup settingPopup;

	@Override
	public void initIHM() {
		super.initIHM();

		// Six fixed column widths and a single row; the selector and the four boxes added below go
		// into columns 0 to 4 of row 0.
		int[] cols = new int[] { 100, 80, 80, 100, 60, 80 };
		int[] rows = new int[] { 0 };
		ImpactMatrixPanel leftPanel = new ImpactMatrixPanel(cols, rows);
		// The default insets are switched between additions. The selector in column 0 gets a left
		// margin of 15, while the boxes added after the second call get 5 on the left and 15 at
		// the bottom.
		leftPanel.setDefaultInsets(new Insets(10, 15, 5, 5));

		leftPanel.addComponent(createLeftBox(null, getTransducerSelector()), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

		leftPanel.setDefaultInsets(new Insets(10, 5, 15, 5));
		// Both axis boxes pass a null separator, so column 0 of their inner grid stays empty. Only
		// the delay box gets a separator, which sets it off from the skew box before it.
		leftPanel.addComponent(createAxisCenterBox(null, getTransducerScanningOffsetLabel(), getTransducerScanningOffsetField(), getTransducerScanningOffsetUnitLabel()), 1, 0);
		leftPanel.addComponent(createAxisCenterBox(null, getTransducerIncrementOffsetLabel(), getTransducerIncrementOffsetField(), getTransducerIncrementOffsetUnitLabel()), 2, 0);
		leftPanel.addComponent(createCenterBox(null, getTransducerSkewLabel(), getTransducerSkewField(), getTransducerSkewUnitLabel()), 3, 0);
		leftPanel.addComponent(createCenterBox(createFieldSeperator(), getDelayLabel(), getDelayField(), getDelayUnitLabel()), 4, 0);

		// In the WEST region, BorderLayout keeps the matrix at its preferred width instead of
		// stretching it across the bar.
		getCenterPanel().setLayout(new BorderLayout(5, 5));
		getCenterPanel().add(leftPanel, BorderLayout.WEST);
	}

	/**
	 * Stacks a name label over its field with the unit to the right: label at column 2 row 0,
	 * field at column 2 row 1, unit at column 3 row 1. An optional separator sits at column 0,
	 * spanning both rows with vertical fill. Any argument may be null and is then left out of the
	 * grid.
	 */
	protected JPanel createAxisCenterBox(JSeparator separator, JLabel nameLabel, JComponent field, JComponent unit) {
		ImpactMatrixPanel panel = new ImpactMatrixPanel();
		panel.setLayout(new GridBagLayout());
		panel.setDefaultInsets(new Insets(0, 5, 2, 0));

		if (separator != null) {
			panel.addComponent(separator, 0, 0, 1, 2, GridBagConstraints.WEST, GridBagConstraints.VERTICAL);
		}
		if (nameLabel != null) {
			panel.addComponent(nameLabel, 2, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		}
		if (field != null) {
			panel.addComponent(field, 2, 1, 1, 1, GridBagConstraints.WEST);
		}
		if (unit != null) {
			panel.addComponent(unit, 3, 1, 1, 1, GridBagConstraints.WEST);
		}

		return panel;
	}

	/**
	 * Returns the popup paired with this bar; the acquisition subclass builds it once and keeps it
	 * in settingPopup.
	 */
	public abstract AOffsetSettingsPopup getSettingPopup();

	public ImpactLabel getTransducerScanningOffsetLabel() {
		if (transducerScanningOffsetLabel == null) {
			transducerScanningOffsetLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Cursors.Short.Scan));
		}
		return transducerScanningOffsetLabel;
	}

	public NumberImpactTextField<Double> getTransducerScanningOffsetField() {
		if (transducerScanningOffsetField == null) {
			// The border takes the scanning scale color, tying this field to the scan axis; the
			// increment field uses the increment color the same way.
			transducerScanningOffsetField = UiFactory.createDoubleTextFieldWithBorder(UiAreaFirstAxisBase.createTextFieldBorder(UiColorFactory.General.View.Scale.SCANNING));
			transducerScanningOffsetField.setPreferredSize(new Dimension(FIELD_WIDTH, 40));
			transducerScanningOffsetField.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return transducerScanningOffsetField;
	}

	/**
	 * Holds one localized text per unit key (degree, millimetre, inch), so one label can show
	 * either an angular or a linear unit for the scan offset.
	 */
	public ImpactLabelMulti<EnumUnit> getTransducerScanningOffsetUnitLabel() {
		if (transducerScanningOffsetUnitLabel == null) {
			transducerScanningOffsetUnitLabel = UiLabelFactory.createLabelMulti(EnumUnit.class);
			transducerScanningOffsetUnitLabel.addValue(EnumUnit.DEGREE, UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE));
			transducerScanningOffsetUnitLabel.addValue(EnumUnit.MILIMETER, UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER));
			transducerScanningOffsetUnitLabel.addValue(EnumUnit.INCH, UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH));
		}
		return transducerScanningOffsetUnitLabel;
	}

	public ImpactLabel getTransducerIncrementOffsetLabel() {
		if (transducerIncrementOffsetLabel == null) {
			transducerIncrementOffsetLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Cursors.Short.Increment));
		}
		return transducerIncrementOffsetLabel;
	}

	public NumberImpactTextField<Double> getTransducerIncrementOffsetField() {
		if (transducerIncrementOffsetField == null) {
			transducerIncrementOffsetField = UiFactory.createDoubleTextFieldWithBorder(UiAreaFirstAxisBase.createTextFieldBorder(UiColorFactory.General.View.Scale.INCREMENT));
			transducerIncrementOffsetField.setPreferredSize(new Dimension(FIELD_WIDTH, 40));
			transducerIncrementOffsetField.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return transducerIncrementOffsetField;
	}

	/**
	 * Built with the same three unit keys as the scanning unit label, but handed out through its
	 * ImpactLabel supertype.
	 */
	public ImpactLabel getTransducerIncrementOffsetUnitLabel() {
		if (transducerIncrementOffsetUnitLabel == null) {
			transducerIncrementOffsetUnitLabel = UiLabelFactory.createLabelMulti(EnumUnit.class);
			transducerIncrementOffsetUnitLabel.addValue(EnumUnit.DEGREE, UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE));
			transducerIncrementOffsetUnitLabel.addValue(EnumUnit.MILIMETER, UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER));
			transducerIncrementOffsetUnitLabel.addValue(EnumUnit.INCH, UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH));
		}
		return transducerIncrementOffsetUnitLabel;
	}

	public JLabel getTransducerSkewLabel() {
		if (transducerSkewLabel == null) {
			transducerSkewLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_ORIENTATION));
		}
		return transducerSkewLabel;
	}

	/**
	 * Both cards come from their own lazy getters, so the typed value can be read from either
	 * editor directly without going through the card panel.
	 */
	public CardPanel<UiReferences.EnumEditionMode> getTransducerSkewField() {
		if (transducerSkewField == null) {
			transducerSkewField = new CardPanel<>();

			// free text entry in edition mode, list of values in selection mode
			transducerSkewField.add(getTransducerSkewTextField(), UiReferences.EnumEditionMode.EDITION);
			transducerSkewField.add(getTransducerSkewComboField(), UiReferences.EnumEditionMode.SELECTION);
		}
		return transducerSkewField;
	}

	public NumberImpactTextField<Double> getTransducerSkewTextField() {
		if (transducerSkewTextField == null) {
			transducerSkewTextField = UiFactory.createDoubleTextField();
			transducerSkewTextField.setHorizontalAlignment(SwingConstants.CENTER);
			// Three columns keep the skew editor narrow, unlike the offset fields, which are given
			// a fixed preferred size instead.
			transducerSkewTextField.setColumns(3);
		}
		return transducerSkewTextField;
	}

	public NumberImpactComboBox<Double> getTransducerSkewComboField() {
		if (transducerSkewComboField == null) {
			transducerSkewComboField = new NumberImpactComboBox<Double>();
		}
		return transducerSkewComboField;
	}

	public JLabel getTransducerSkewUnitLabel() {
		if (transducerSkewUnitLabel == null) {
			// Skew always shows a degree unit, unlike the offset unit labels, which hold several
			// unit keys.
			transducerSkewUnitLabel = UnitStringUtilities.createLabelClassicDegreeUnit();
		}
		return transducerSkewUnitLabel;
	}

	public ImpactLabel getDelayLabel() {
		if (delayLabel == null) {
			delayLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.EditionBar.Offset.LBL_TIME_DELAY));
		}
		return delayLabel;
	}

	public NumberImpactTextField<Double> getDelayField() {
		if (delayField == null) {
			delayField = UiFactory.createDoubleTextField();
			delayField.setColumns(3);
			delayField.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return delayField;
	}

	public ImpactUnitLabel getDelayUnitLabel() {
		if (delayUnitLabel == null) {
			// The delay unit is fixed at microseconds and, unlike the offset labels, has no
			// alternative units.
			delayUnitLabel = new ImpactUnitLabel(EnumUnit.MICROSECONDS);
		}
		return delayUnitLabel;
	}

	public ImpactComboSelector<Integer> getTransducerSelector() {
		if (transducerSelector == null) {
			// The list opens upward from the selector.
			transducerSelector = new ImpactComboSelector<>(ImpactComboSelector.DropDirection.UP);
		}
		return transducerSelector;
	}

}
