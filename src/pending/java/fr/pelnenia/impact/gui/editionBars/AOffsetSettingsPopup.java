/*
 * Popup with cancel and validate actions for editing group offsets. It holds a set-reference
 * button, a group caption, and increment and scan offset fields side by side, each with an
 * axis-dependent name label and a unit label. initIHM runs the parent's setup first, then
 * initComponents fills the lazily built center matrix and adds it to the center of the content
 * panel. Every widget is created on first access by its getter and cached, so subclasses and
 * callers reach the same instances the layout uses. A specimen origin combo box with a fixed list
 * of three origins is also exposed through a getter.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.icon.ColorIcon;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiReferences;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.renderer.CellRenderer;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;

public class AOffsetSettingsPopup extends EmptyImpactPopupCancelValidEx {

	/**
	 * Fetched once when the class is initialized and used for the axis name labels, whereas the
	 * other texts fetch the bundle from ResourceService on each call.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	private ImpactMatrixPanel centerPanel;

	private JLabel groupLabel;
	private JButton btnReference;

	private ImpactLabelMulti<EnumAxisName> groupScanningOffsetLabel;
	private NumberImpactTextField<Double> groupScanningOffsetField;
	private ImpactLabelMulti<EnumUnit> groupScanningOffsetUnitLabel;

	private ImpactLabelMulti<EnumAxisName> groupIncrementOffsetLabel;
	private NumberImpactTextField<Double> groupIncrementOffsetField;
	private ImpactLabelMulti<EnumUnit> groupIncrementOffsetUnitLabel;

	private ImpactComboBox<UiReferences.EOrigin> specimenOriginField;

	@Override
	public void initIHM() {
		super.initIHM();

		initComponents();
	}

	private void initComponents() {
		setFixedWidth(550);

		setPopupTitle(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.EditionBar.OFFSETS_EDITION));

		// Starts in column 2 and spans five columns, which lines the button up with the first
		// field column rather than with the labels in column 1.
		getCenterPanel().addComponent(getBtnReference(), 2, 0, 5, 1, GridBagConstraints.WEST);

		getCenterPanel().addComponent(getGroupLabel(), 1, 1, 1, 1, GridBagConstraints.WEST);
		// Row 2 holds two label-field-unit triples: increment in columns 1 to 3 and scan in
		// columns 5 to 7, with column 4 left empty between them.
		getCenterPanel().addComponent(getGroupIncrementOffsetLabel(), 1, 2, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		getCenterPanel().addComponent(getGroupIncrementOffsetField(), 2, 2);
		getCenterPanel().addComponent(getGroupIncrementOffsetUnitLabel(), 3, 2, 1, 1, GridBagConstraints.WEST);

		getCenterPanel().addComponent(getGroupScanningOffsetLabel(), 5, 2, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		getCenterPanel().addComponent(getGroupScanningOffsetField(), 6, 2);
		getCenterPanel().addComponent(getGroupScanningOffsetUnitLabel(), 7, 2, 1, 1, GridBagConstraints.WEST);

		getContentPanel().add(getCenterPanel(), BorderLayout.CENTER);
	}

	public JButton getBtnReference() {
		if (btnReference == null) {
			btnReference = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.Motion.Interior.References.BTN_SET_REFERENCE));
		}
		return btnReference;
	}

	public ImpactMatrixPanel getCenterPanel() {
		if (centerPanel == null) {
			centerPanel = new ImpactMatrixPanel();

			// Only the two field columns (2 and 6) and the gap column 4 get explicit widths of 70,
			// 70 and 50; the other columns and all seven rows are given 0.
			int[] cols = new int[] { 0, 0, 70, 0, 50, 0, 70, 0, 0 };
			int[] rows = new int[] { 0, 0, 0, 0, 0, 0, 0 };
			centerPanel.setLayout(cols, rows);
			centerPanel.setDefaultInsets(new Insets(5, 5, 5, 5));
		}
		return centerPanel;
	}

	private JLabel getGroupLabel() {
		if (groupLabel == null) {
			groupLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_GROUP));
			// A yellow color icon of size 12 is drawn next to the group caption.
			groupLabel.setIcon(new ColorIcon(Color.YELLOW, 12));
		}
		return groupLabel;
	}

	/**
	 * One text per axis name, made of the axis short-name key from LangUtils joined with the
	 * offset suffix, so the caption follows whichever axis key is selected.
	 */
	public ImpactLabelMulti<EnumAxisName> getGroupScanningOffsetLabel() {
		if (groupScanningOffsetLabel == null) {
			groupScanningOffsetLabel = UiLabelFactory.createLabelMulti(EnumAxisName.class);
			for (EnumAxisName name : EnumAxisName.values()) {
				groupScanningOffsetLabel.addValue(name, new LocalizedStringConcat(new ILocalizedString[] { new LocalizedString(resourceBundle, LangUtils.getBundleKeyAxisNameShort(name)),
						new LocalizedString(resourceBundle, LocalizedResources.General.Axis.OFFSET_SUFFIX) }));
			}
		}
		return groupScanningOffsetLabel;
	}

	public NumberImpactTextField<Double> getGroupScanningOffsetField() {
		if (groupScanningOffsetField == null) {
			groupScanningOffsetField = UiFactory.createDoubleTextField();
		}
		return groupScanningOffsetField;
	}

	/**
	 * Carries the same three unit keys as the increment unit label, but is returned through its
	 * ImpactLabel supertype.
	 */
	public ImpactLabel getGroupScanningOffsetUnitLabel() {
		if (groupScanningOffsetUnitLabel == null) {
			groupScanningOffsetUnitLabel = UiLabelFactory.createLabelMulti(EnumUnit.class);
			groupScanningOffsetUnitLabel.addValue(EnumUnit.DEGREE, UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE));
			groupScanningOffsetUnitLabel.addValue(EnumUnit.MILIMETER, UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER));
			groupScanningOffsetUnitLabel.addValue(EnumUnit.INCH, UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH));
		}
		return groupScanningOffsetUnitLabel;
	}

	public ImpactLabelMulti<EnumAxisName> getGroupIncrementOffsetLabel() {
		if (groupIncrementOffsetLabel == null) {
			groupIncrementOffsetLabel = UiLabelFactory.createLabelMulti(EnumAxisName.class);
			for (EnumAxisName name : EnumAxisName.values()) {
				// Builds the same short name plus suffix pair as the scanning label, wrapped in
				// one extra single-element concatenation.
				groupIncrementOffsetLabel.addValue(name, new LocalizedStringConcat(new ILocalizedString[] { new LocalizedStringConcat(new ILocalizedString[] { new LocalizedString(resourceBundle, LangUtils.getBundleKeyAxisNameShort(name)),
						new LocalizedString(resourceBundle, LocalizedResources.General.Axis.OFFSET_SUFFIX) }) }));
			}
		}
		return groupIncrementOffsetLabel;
	}

	public NumberImpactTextField<Double> getGroupIncrementOffsetField() {
		if (groupIncrementOffsetField == null) {
			groupIncrementOffsetField = UiFactory.createDoubleTextField();
		}
		return groupIncrementOffsetField;
	}

	public ImpactLabelMulti<EnumUnit> getGroupIncrementOffsetUnitLabel() {
		if (groupIncrementOffsetUnitLabel == null) {
			groupIncrementOffsetUnitLabel = UiLabelFactory.createLabelMulti(EnumUnit.class);
			groupIncrementOffsetUnitLabel.addValue(EnumUnit.DEGREE, UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE));
			groupIncrementOffsetUnitLabel.addValue(EnumUnit.MILIMETER, UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER));
			groupIncrementOffsetUnitLabel.addValue(EnumUnit.INCH, UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH));
		}
		return groupIncrementOffsetUnitLabel;
	}

	/**
	 * Offers corner, border and center in that fixed order. The renderer is set on the combo first
	 * and then receives the combo as its parent.
	 */
	public ImpactComboBox<UiReferences.EOrigin> getSpecimenOriginField() {
		if (specimenOriginField == null) {
			specimenOriginField = UiFactory.createComboBox();

			UiReferences.EOrigin[] origins = { UiReferences.EOrigin.SPECIMEN_CORNER, UiReferences.EOrigin.SPECIMEN_BORDER, UiReferences.EOrigin.SPECIMEN_CENTER};
			CellRenderer<UiReferences.EOrigin> renderer = new DefaultComboBoxModelRenderer<UiReferences.EOrigin>();
			specimenOriginField.setRenderer(renderer);
			specimenOriginField.setModel(new DefaultComboBoxModel<UiReferences.EOrigin>(origins));
			renderer.setParent(specimenOriginField);
		}
		return specimenOriginField;
	}

}
