/*
 * Builds a non-opaque form for weld parameters. It has text fields for nozzle weld type and
 * profile, and numeric fields for spacing and heel width, each numeric field followed by a
 * distance-unit label, plus a right-aligned modify-weld button. Every component is held in a field
 * and built by its getter on first call, so initIHM and outside callers share the same instances.
 * The grid puts labels in column 0 and fields across columns 1 and 2. Unit labels go in column 3,
 * and the button panel runs from column 4 to the end of the row over rows 0 to 3.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.prepverif.piece.weld.UiModifyWeld;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UiButtWeldParameters extends APanelEx {
	/**
	 * Bundle from the default resource service; the getters below fetch the bundle again from
	 * ResourceService when they build their localized text, rather than reading this field.
	 */
	public static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	private JShapedButton btnModifyWeld;
	private UiModifyWeld uiModifyWeld;
	private JLabel lblNozzleWeldType;
	private JFormattedTextField fieldNozzleWeldType;
	private JLabel lblProfile;
	private JFormattedTextField fieldProfile;
	private JLabel lblHeelWidth;
	private NumberImpactTextField<Double> fieldHeelWidth;
	/**
	 * Backs getLblUnitSpacing: the unit label placed after the spacing field in row 2.
	 */
	private JLabel lblUnitThickness;
	private JLabel lblSpacing;
	private NumberImpactTextField<Double> fieldSpacing;
	private JLabel lblUnitHeelWidth;
	private JPanel pnlModifyWeld;

	/**
	 * Create the panel.
	 */
	@Override
	public void initIHM() {
		// Builds and places every component. Until this runs the panel is empty, although the
		// getters already return usable components that are not yet placed.
		initComponents();
	}

	/**
	 * Creates the lbl nozzle weld type.
	 * 
	 * @return the j label
	 */
	public JLabel getLblNozzleWeldType() {
		if (lblNozzleWeldType == null) {
			lblNozzleWeldType = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_NOZZLE_WELD_TYPE));
			// TRAILING pushes the text against the field to its right, which matches the EAST
			// anchor used when the label is laid out.
			lblNozzleWeldType.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblNozzleWeldType;
	}

	/**
	 * Creates the field nozzle weld type.
	 * 
	 * @return the j formatted text field
	 */
	public JFormattedTextField getFieldNozzleWeldType() {
		if (fieldNozzleWeldType == null) {
			fieldNozzleWeldType = UiFactory.createStringTextField();
		}
		return fieldNozzleWeldType;
	}

	/**
	 * Creates the lbl profile.
	 * 
	 * @return the j label
	 */
	public JLabel getLblProfile() {
		if (lblProfile == null) {
			lblProfile = UiLabelFactory.createLabelParametre(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_PROFILE));
			lblProfile.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblProfile;
	}

	/**
	 * Creates the field profile.
	 * 
	 * @return the j formatted text field
	 */
	public JFormattedTextField getFieldProfile() {
		if (fieldProfile == null) {
			fieldProfile = UiFactory.createStringTextField();
		}
		return fieldProfile;
	}

	/**
	 * Creates the lbl heel width.
	 * 
	 * @return the j label
	 */
	public JLabel getLblHeelWidth() {
		if (lblHeelWidth == null) {
			lblHeelWidth = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
			lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblHeelWidth;
	}

	/**
	 * Creates the field heel width.
	 * 
	 * @return the number impact text field
	 */
	public NumberImpactTextField<Double> getFieldHeelWidth() {
		if (fieldHeelWidth == null) {
			fieldHeelWidth = UiFactory.createDoubleTextField();
			// Heel width starts disabled and this class never enables it, so only a caller holding
			// this getter's result can change its state.
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}

	/**
	 * Creates the lbl unit spacing.
	 * 
	 * @return the j label
	 */
	public JLabel getLblUnitSpacing() {
		if (lblUnitThickness == null) {
			// This is a separate instance from lblUnitHeelWidth because a Swing component can have
			// only one parent, so each numeric row needs its own unit label.
			lblUnitThickness = new ImpactDistanceUnitLabel();
		}
		return lblUnitThickness;
	}

	/**
	 * Creates the lbl spacing.
	 * 
	 * @return the j label
	 */
	public JLabel getLblSpacing() {
		if (lblSpacing == null) {
			lblSpacing = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_SPACING));
			lblSpacing.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblSpacing;
	}

	/**
	 * Creates the field spacing.
	 * 
	 * @return the number impact text field
	 */
	public NumberImpactTextField<Double> getFieldSpacing() {
		if (fieldSpacing == null) {
			fieldSpacing = UiFactory.createDoubleTextField();
		}
		return fieldSpacing;
	}

	/**
	 * Creates the lbl unit heel width.
	 * 
	 * @return the j label
	 */
	public JLabel getLblUnitHeelWidth() {
		if (lblUnitHeelWidth == null) {
			lblUnitHeelWidth = new ImpactDistanceUnitLabel();
		}
		return lblUnitHeelWidth;
	}

	/**
	 * Creates the pnl modify weld.
	 * 
	 * @return the j panel
	 */
	public JPanel getPanel_1() {
		if (pnlModifyWeld == null) {
			pnlModifyWeld = UiPanelFactoryUtils.createNonOpaquePanel();
			// The cast assumes createNonOpaquePanel returns a panel with a FlowLayout; any other
			// layout throws ClassCastException here. RIGHT alignment keeps the button against the
			// panel's right edge.
			FlowLayout flowLayout = (FlowLayout) pnlModifyWeld.getLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			// Added through getBtnModifyWeld, so the button shown here is the same instance
			// callers receive when they attach listeners.
			pnlModifyWeld.add(getBtnModifyWeld());
		}
		return pnlModifyWeld;
	}

	/**
	 * Creates the btn modify weld.
	 * 
	 * @return the j button
	 */
	public JShapedButton getBtnModifyWeld() {
		if (btnModifyWeld == null) {
			btnModifyWeld = UiButtonFactory.createImpactButton(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.BTN_MODIFY_WELD),
					true);
		}
		return btnModifyWeld;
	}

	public UiModifyWeld getUiModifyWeld() {
		if (uiModifyWeld == null) {
			uiModifyWeld = UiFactory.createUiModifyWeld();
		}
		return uiModifyWeld;
	}

	private void initComponents() {
		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Nine columns. Column 0 holds labels (130 px), columns 1 and 2 hold the fields (22 + 73 =
		// 95 px combined minimum), column 3 holds unit labels (41 px), and columns 4 onward hold
		// the button panel. Column 7 has weight 1.0, so it takes all spare width.
		gridBagLayout.columnWidths = new int[] { 130, 22, 73, 41, 27, 73, 41, 0, 0 };
		// Row 1 (profile) is at least 55 px tall; the other rows size to their content.
		gridBagLayout.rowHeights = new int[] { 0, 55, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		// Rows 3 and 4 carry weight 1.0, so extra height goes to the heel-width row and the row
		// after it, not to the rows above.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 1.0,
				Double.MIN_VALUE, 0.0 };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_lblNozzleWeldType = new GridBagConstraints();
		// Every label uses this pattern: vertical fill, EAST anchor, 10 px top inset and 14 px
		// right inset to separate the label from its field.
		gbc_lblNozzleWeldType.fill = GridBagConstraints.VERTICAL;
		gbc_lblNozzleWeldType.anchor = GridBagConstraints.EAST;
		gbc_lblNozzleWeldType.insets = new Insets(10, 0, 5, 14);
		gbc_lblNozzleWeldType.gridx = 0;
		gbc_lblNozzleWeldType.gridy = 0;
		add(getLblNozzleWeldType(), gbc_lblNozzleWeldType);
		GridBagConstraints gbc_fieldNozzleWeldType = new GridBagConstraints();
		// Spanning two columns gives the field the combined 22 + 73 px minimum width of columns 1
		// and 2.
		gbc_fieldNozzleWeldType.gridwidth = 2;
		gbc_fieldNozzleWeldType.insets = new Insets(10, 0, 5, 5);
		gbc_fieldNozzleWeldType.fill = GridBagConstraints.BOTH;
		gbc_fieldNozzleWeldType.gridx = 1;
		gbc_fieldNozzleWeldType.gridy = 0;
		add(getFieldNozzleWeldType(), gbc_fieldNozzleWeldType);
		GridBagConstraints gbc_lblProfile = new GridBagConstraints();
		gbc_lblProfile.fill = GridBagConstraints.VERTICAL;
		gbc_lblProfile.anchor = GridBagConstraints.EAST;
		gbc_lblProfile.insets = new Insets(10, 0, 5, 14);
		gbc_lblProfile.gridx = 0;
		gbc_lblProfile.gridy = 1;
		add(getLblProfile(), gbc_lblProfile);
		GridBagConstraints gbc_fieldProfile = new GridBagConstraints();
		gbc_fieldProfile.gridwidth = 2;
		gbc_fieldProfile.insets = new Insets(10, 0, 5, 5);
		gbc_fieldProfile.fill = GridBagConstraints.BOTH;
		gbc_fieldProfile.gridx = 1;
		gbc_fieldProfile.gridy = 1;
		add(getFieldProfile(), gbc_fieldProfile);
		GridBagConstraints gbc_lblSpacing = new GridBagConstraints();
		gbc_lblSpacing.fill = GridBagConstraints.VERTICAL;
		gbc_lblSpacing.anchor = GridBagConstraints.EAST;
		gbc_lblSpacing.insets = new Insets(10, 0, 5, 14);
		gbc_lblSpacing.gridx = 0;
		gbc_lblSpacing.gridy = 2;
		add(getLblSpacing(), gbc_lblSpacing);
		GridBagConstraints gbc_fieldSpacing = new GridBagConstraints();
		gbc_fieldSpacing.gridwidth = 2;
		gbc_fieldSpacing.insets = new Insets(10, 0, 5, 5);
		gbc_fieldSpacing.fill = GridBagConstraints.BOTH;
		gbc_fieldSpacing.gridx = 1;
		gbc_fieldSpacing.gridy = 2;
		add(getFieldSpacing(), gbc_fieldSpacing);
		// Unit label in column 3, directly after the spacing field, which spans two columns.
		GridBagConstraints gbc_lblUnitSpacing = new GridBagConstraints();
		gbc_lblUnitSpacing.fill = GridBagConstraints.BOTH;
		gbc_lblUnitSpacing.insets = new Insets(10, 0, 5, 5);
		gbc_lblUnitSpacing.gridx = 3;
		gbc_lblUnitSpacing.gridy = 2;
		add(getLblUnitSpacing(), gbc_lblUnitSpacing);
		GridBagConstraints gbc_lblHeelWidth = new GridBagConstraints();
		gbc_lblHeelWidth.fill = GridBagConstraints.VERTICAL;
		gbc_lblHeelWidth.anchor = GridBagConstraints.EAST;
		gbc_lblHeelWidth.insets = new Insets(10, 0, 5, 14);
		gbc_lblHeelWidth.gridx = 0;
		gbc_lblHeelWidth.gridy = 3;
		add(getLblHeelWidth(), gbc_lblHeelWidth);
		GridBagConstraints gbc_fieldHeelWidth = new GridBagConstraints();
		gbc_fieldHeelWidth.gridwidth = 2;
		gbc_fieldHeelWidth.insets = new Insets(10, 0, 5, 5);
		gbc_fieldHeelWidth.fill = GridBagConstraints.BOTH;
		gbc_fieldHeelWidth.gridx = 1;
		gbc_fieldHeelWidth.gridy = 3;
		add(getFieldHeelWidth(), gbc_fieldHeelWidth);
		GridBagConstraints gbc_lblUnitHeelWidth = new GridBagConstraints();
		gbc_lblUnitHeelWidth.fill = GridBagConstraints.BOTH;
		gbc_lblUnitHeelWidth.insets = new Insets(10, 0, 5, 5);
		gbc_lblUnitHeelWidth.gridx = 3;
		gbc_lblUnitHeelWidth.gridy = 3;
		add(getLblUnitHeelWidth(), gbc_lblUnitHeelWidth);
		GridBagConstraints gbc_pnlModifyWeld = new GridBagConstraints();
		// LAST_LINE_END with gridheight 4 pushes the button panel to the bottom-right of rows 0 to
		// 3, level with the heel-width row. REMAINDER stretches its cell from column 4 through the
		// weighted column 7, so it follows the panel's right edge as the panel widens.
		gbc_pnlModifyWeld.anchor = GridBagConstraints.LAST_LINE_END;
		gbc_pnlModifyWeld.insets = new Insets(10, 0, 5, 5);
		gbc_pnlModifyWeld.gridwidth = GridBagConstraints.REMAINDER;
		gbc_pnlModifyWeld.gridheight = 4;
		gbc_pnlModifyWeld.gridx = 4;
		gbc_pnlModifyWeld.gridy = 0;
		add(getPanel_1(), gbc_pnlModifyWeld);
	}
}
