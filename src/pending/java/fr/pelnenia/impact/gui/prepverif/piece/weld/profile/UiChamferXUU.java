/*
 * Builds a Swing form panel for a chamfer profile's dimensions: spacing, heel, two angles, two
 * radii, H and heel width. Each dimension gets a localized caption, a Double text field and a unit
 * label. initIHM hands off to initComponents, which places everything on a GridBagLayout as two
 * side-by-side column groups across four rows. Each component comes from a lazy getter that builds
 * it on first call and then keeps returning the same instance, so callers reach the same field
 * through the public getters whether or not layout has run. Distance rows use
 * ImpactDistanceUnitLabel, angle rows use degree labels from UnitStringUtilities, and the heel
 * width field is created disabled.
 */
package fr.pelnenia.impact.gui.prepverif.piece.weld.profile;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Each component field stays null until its getter first runs, and from then on it holds that one
 * instance. The gbc_ fields keep the constraints objects built in initComponents after layout is
 * done.
 */
public class UiChamferXUU extends APanelEx {
	private NumberImpactTextField<Double>	ftfRayon2;
	private NumberImpactTextField<Double>	ftfRayon1;
	private NumberImpactTextField<Double>	ftfAngle2;
	private NumberImpactTextField<Double>	ftfAngle1;
	private NumberImpactTextField<Double>	ftfTalon;
	private NumberImpactTextField<Double>	ftfEcartement;
	private JLabel							lblEcartementUnit;
	private GridBagConstraints				gbc_lblEcartementUnit;
	private JLabel							lblAngle1Unit;
	private JLabel							lblRayon1Unit;
	/**
	 * Unit label of the heel row, filled by getLblUnitTalon. The local gbc_label_3 in
	 * initComponents is a separate constraints variable that only shares the name.
	 */
	private JLabel							label_3;
	private JLabel							lblAngle2Unit;
	private JLabel							lblRayon2Unit;
	private GridBagConstraints				gbc_lblAngle1Unit;
	private GridBagConstraints				gbc_lblAngle2Unit;
	private GridBagConstraints				gbc_lblRayon1Unit;
	private GridBagConstraints				gbc_lblRayon2Unit;
	private NumberImpactTextField<Double>	ftfH;
	private JLabel							lblH;
	private JLabel							lblHUnit;
	private GridBagConstraints				gbc_lblH;
	private GridBagConstraints				gbc_ftfH;
	private GridBagConstraints				gbc_lblHUnit;
	private JLabel							lblHeelWidth;
	private NumberImpactTextField<Double>	fieldHeelWidth;
	/**
	 * Unit label of the heel width row, filled by getLblUnitHeelWidth.
	 */
	private JLabel							label_2;

	/**
	 * Does all of its work through initComponents. Nothing is added to the panel until this runs.
	 */
	@Override
	public void initIHM() {
		initComponents();
	}

	private void initComponents() {
		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns from left to right: a 10 px margin, the left captions (104), fields (70), units
		// (40), a 10 px gap, the right captions (0 minimum, sized by content), fields (70), units
		// (40) and a final column. Only that final column has weight 1.0, so any extra width lands
		// to the right and both groups stay packed at the left.
		gridBagLayout.columnWidths = new int[] { 10, 104, 70, 40, 10, 0, 70, 40, 0, 0 };
		// Row 0 is a 10 px top margin and rows 1 to 4 hold the fields. Row 5 is empty with weight
		// 1.0, so extra height collects below the form instead of spreading the rows apart. Each
		// weights array has one extra Double.MIN_VALUE entry past the last used index.
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// Each entry follows the same pattern: a right-aligned caption anchored EAST, then the
		// field, then the unit label anchored WEST. Every cell has insets of 5 px at the bottom
		// and right to space the rows and columns.
		final JLabel lblEcartement = UiLabelFactory
				.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UU.LBL_SPACING));
		lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.anchor = GridBagConstraints.EAST;
		gbc_label.gridx = 1;
		gbc_label.gridy = 1;
		add(lblEcartement, gbc_label);
		GridBagConstraints gbc_numberImpactTextField = new GridBagConstraints();
		gbc_numberImpactTextField.insets = new Insets(0, 0, 5, 5);
		// The spacing field fills BOTH ways, while every other field fills only HORIZONTAL, so
		// this one also stretches to the full row height.
		gbc_numberImpactTextField.fill = GridBagConstraints.BOTH;
		gbc_numberImpactTextField.gridx = 2;
		gbc_numberImpactTextField.gridy = 1;
		add(getFtfEcartement(), gbc_numberImpactTextField);

		gbc_lblEcartementUnit = new GridBagConstraints();
		gbc_lblEcartementUnit.anchor = GridBagConstraints.WEST;
		gbc_lblEcartementUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblEcartementUnit.gridx = 3;
		gbc_lblEcartementUnit.gridy = 1;
		add(getLblUnitEcartement(), gbc_lblEcartementUnit);

		final JLabel lblTalon = UiLabelFactory
				.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UU.LBL_HEEL));
		lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.anchor = GridBagConstraints.EAST;
		gbc_label_1.insets = new Insets(0, 0, 5, 5);
		// The heel entry starts the right-hand group at gridx 5 to 7. Column 4 stays empty as the
		// 10 px gap between the groups.
		gbc_label_1.gridx = 5;
		gbc_label_1.gridy = 1;
		add(lblTalon, gbc_label_1);
		GridBagConstraints gbc_numberImpactTextField_3 = new GridBagConstraints();
		gbc_numberImpactTextField_3.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField_3.gridx = 6;
		gbc_numberImpactTextField_3.gridy = 1;
		add(getFtfTalon(), gbc_numberImpactTextField_3);

		GridBagConstraints gbc_label_3 = new GridBagConstraints();
		gbc_label_3.anchor = GridBagConstraints.WEST;
		gbc_label_3.insets = new Insets(0, 0, 5, 5);
		gbc_label_3.gridx = 7;
		gbc_label_3.gridy = 1;
		add(getLblUnitTalon(), gbc_label_3);

		// Row 2 holds the two angles. Their unit labels come from the degree-unit factory instead
		// of ImpactDistanceUnitLabel.
		final JLabel lblAngle1 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UU.LBL_ALPHA_1));
		lblAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.anchor = GridBagConstraints.EAST;
		gbc_label_2.insets = new Insets(0, 0, 5, 5);
		gbc_label_2.gridx = 1;
		gbc_label_2.gridy = 2;
		add(lblAngle1, gbc_label_2);
		GridBagConstraints gbc_numberImpactTextField_1 = new GridBagConstraints();
		gbc_numberImpactTextField_1.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField_1.gridx = 2;
		gbc_numberImpactTextField_1.gridy = 2;
		add(getFtfAngle1(), gbc_numberImpactTextField_1);
		gbc_lblAngle1Unit = new GridBagConstraints();
		gbc_lblAngle1Unit.anchor = GridBagConstraints.WEST;
		gbc_lblAngle1Unit.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle1Unit.gridx = 3;
		gbc_lblAngle1Unit.gridy = 2;
		add(getLblAngle1Unit(), gbc_lblAngle1Unit);

		final JLabel lblAngle2 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UU.LBL_ALPHA_2));
		lblAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_label_4 = new GridBagConstraints();
		gbc_label_4.anchor = GridBagConstraints.EAST;
		gbc_label_4.insets = new Insets(0, 0, 5, 5);
		gbc_label_4.gridx = 5;
		gbc_label_4.gridy = 2;
		add(lblAngle2, gbc_label_4);
		GridBagConstraints gbc_numberImpactTextField_4 = new GridBagConstraints();
		gbc_numberImpactTextField_4.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField_4.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField_4.gridx = 6;
		gbc_numberImpactTextField_4.gridy = 2;
		add(getFtfAngle2(), gbc_numberImpactTextField_4);
		gbc_lblAngle2Unit = new GridBagConstraints();
		gbc_lblAngle2Unit.anchor = GridBagConstraints.WEST;
		gbc_lblAngle2Unit.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle2Unit.gridx = 7;
		gbc_lblAngle2Unit.gridy = 2;
		add(getLblAngle2Unit(), gbc_lblAngle2Unit);

		// Row 3 holds the two radii, each with a distance unit label.
		final JLabel lblRayon1 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UU.LBL_RADIUS_1));
		lblRayon1.setHorizontalAlignment(SwingConstants.RIGHT);
		// Pointing gbc_label_3 at a new object is harmless for the heel unit label added earlier.
		// GridBagLayout keeps its own copy of the constraints at add time, so later changes to a
		// constraints object do not move a component that is already placed.
		gbc_label_3 = new GridBagConstraints();
		gbc_label_3.anchor = GridBagConstraints.EAST;
		gbc_label_3.insets = new Insets(0, 0, 5, 5);
		gbc_label_3.gridx = 1;
		gbc_label_3.gridy = 3;
		add(lblRayon1, gbc_label_3);
		GridBagConstraints gbc_numberImpactTextField_2 = new GridBagConstraints();
		gbc_numberImpactTextField_2.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField_2.gridx = 2;
		gbc_numberImpactTextField_2.gridy = 3;
		add(getFtfRayon1(), gbc_numberImpactTextField_2);
		gbc_lblRayon1Unit = new GridBagConstraints();
		gbc_lblRayon1Unit.anchor = GridBagConstraints.WEST;
		gbc_lblRayon1Unit.insets = new Insets(0, 0, 5, 5);
		gbc_lblRayon1Unit.gridx = 3;
		gbc_lblRayon1Unit.gridy = 3;
		add(getLblUnitRayon1(), gbc_lblRayon1Unit);

		final JLabel lblRayon2 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UU.LBL_RADIUS_2));
		lblRayon2.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_label_5 = new GridBagConstraints();
		gbc_label_5.anchor = GridBagConstraints.EAST;
		gbc_label_5.insets = new Insets(0, 0, 5, 5);
		gbc_label_5.gridx = 5;
		gbc_label_5.gridy = 3;
		add(lblRayon2, gbc_label_5);
		GridBagConstraints gbc_numberImpactTextField_5 = new GridBagConstraints();
		gbc_numberImpactTextField_5.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField_5.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField_5.gridx = 6;
		gbc_numberImpactTextField_5.gridy = 3;
		add(getFtfRayon2(), gbc_numberImpactTextField_5);
		gbc_lblRayon2Unit = new GridBagConstraints();
		gbc_lblRayon2Unit.anchor = GridBagConstraints.WEST;
		gbc_lblRayon2Unit.insets = new Insets(0, 0, 5, 5);
		gbc_lblRayon2Unit.gridx = 7;
		gbc_lblRayon2Unit.gridy = 3;
		add(getLblUnitRayon2(), gbc_lblRayon2Unit);

		// Row 4 gets its H caption through getLblH, unlike the captions above, which are locals,
		// so the label also stays stored in a field.
		gbc_lblH = new GridBagConstraints();
		gbc_lblH.insets = new Insets(0, 0, 5, 5);
		gbc_lblH.anchor = GridBagConstraints.EAST;
		gbc_lblH.gridx = 1;
		gbc_lblH.gridy = 4;
		add(getLblH(), gbc_lblH);

		gbc_ftfH = new GridBagConstraints();
		gbc_ftfH.insets = new Insets(0, 0, 5, 5);
		gbc_ftfH.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfH.gridx = 2;
		gbc_ftfH.gridy = 4;
		add(getFtfH(), gbc_ftfH);

		gbc_lblHUnit = new GridBagConstraints();
		gbc_lblHUnit.anchor = GridBagConstraints.WEST;
		gbc_lblHUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblHUnit.gridx = 3;
		gbc_lblHUnit.gridy = 4;
		add(getLblUnitH(), gbc_lblHUnit);
		// The heel width caption is fetched once into a local and then added, the same as the
		// locally built captions above.
		final JLabel lblHeelWidth = getLblHeelWidth();
		GridBagConstraints gbc_label_6 = new GridBagConstraints();
		gbc_label_6.anchor = GridBagConstraints.EAST;
		gbc_label_6.insets = new Insets(0, 0, 5, 5);
		gbc_label_6.gridx = 5;
		gbc_label_6.gridy = 4;
		add(lblHeelWidth, gbc_label_6);
		GridBagConstraints gbc_numberImpactTextField_6 = new GridBagConstraints();
		gbc_numberImpactTextField_6.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField_6.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField_6.gridx = 6;
		gbc_numberImpactTextField_6.gridy = 4;
		add(getFieldHeelWidth(), gbc_numberImpactTextField_6);
		GridBagConstraints gbc_label_7 = new GridBagConstraints();
		gbc_label_7.anchor = GridBagConstraints.WEST;
		gbc_label_7.insets = new Insets(0, 0, 5, 5);
		gbc_label_7.gridx = 7;
		gbc_label_7.gridy = 4;
		add(getLblUnitHeelWidth(), gbc_label_7);
	}

	/**
	 * Each ftf getter creates its field through UiFactory.createDoubleTextField only when the
	 * backing field is null. Repeated calls, including the one in initComponents, return the same
	 * instance.
	 */
	public NumberImpactTextField<Double> getFtfAngle1() {
		if (ftfAngle1 == null) {
			ftfAngle1 = UiFactory.createDoubleTextField();
		}
		return ftfAngle1;
	}

	public NumberImpactTextField<Double> getFtfAngle2() {
		if (ftfAngle2 == null) {
			ftfAngle2 = UiFactory.createDoubleTextField();
		}
		return ftfAngle2;
	}

	public NumberImpactTextField<Double> getFtfEcartement() {
		if (ftfEcartement == null) {
			ftfEcartement = UiFactory.createDoubleTextField();
		}
		return ftfEcartement;
	}

	public NumberImpactTextField<Double> getFtfRayon1() {
		if (ftfRayon1 == null) {
			ftfRayon1 = UiFactory.createDoubleTextField();
		}
		return ftfRayon1;
	}

	public NumberImpactTextField<Double> getFtfRayon2() {
		if (ftfRayon2 == null) {
			ftfRayon2 = UiFactory.createDoubleTextField();
		}
		return ftfRayon2;
	}

	public NumberImpactTextField<Double> getFtfTalon() {
		if (ftfTalon == null) {
			ftfTalon = UiFactory.createDoubleTextField();
		}
		return ftfTalon;
	}

	/**
	 * The text is right-aligned inside the label, while its grid cell is anchored WEST. The two
	 * together keep the unit beside its field.
	 */
	public JLabel getLblUnitEcartement() {
		if (lblEcartementUnit == null) {
			lblEcartementUnit = new ImpactDistanceUnitLabel();
			lblEcartementUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblEcartementUnit;
	}

	/**
	 * Private, unlike the distance unit getters. Both angle rows build their labels through the
	 * same degree factory, but each row gets its own label instance.
	 */
	private JLabel getLblAngle1Unit() {
		if (lblAngle1Unit == null) {
			lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle1Unit;
	}

	public JLabel getLblUnitRayon1() {
		if (lblRayon1Unit == null) {
			lblRayon1Unit = new ImpactDistanceUnitLabel();
			lblRayon1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblRayon1Unit;
	}

	/**
	 * Returns label_3, the heel unit label, and uses the same lazy pattern and alignment as the
	 * other distance unit labels.
	 */
	public JLabel getLblUnitTalon() {
		if (label_3 == null) {
			label_3 = new ImpactDistanceUnitLabel();
			label_3.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return label_3;
	}

	private JLabel getLblAngle2Unit() {
		if (lblAngle2Unit == null) {
			lblAngle2Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle2Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle2Unit;
	}

	public JLabel getLblUnitRayon2() {
		if (lblRayon2Unit == null) {
			lblRayon2Unit = new ImpactDistanceUnitLabel();
			lblRayon2Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblRayon2Unit;
	}

	/**
	 * Field for H, placed at column 2 of row 4.
	 */
	public NumberImpactTextField<Double> getFtfH() {
		if (ftfH == null) {
			ftfH = UiFactory.createDoubleTextField();
		}
		return ftfH;
	}

	/**
	 * The H caption is read from the same localized bundle as the other captions and is created
	 * only on first use.
	 */
	private JLabel getLblH() {
		if (lblH == null) {
			lblH = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UU.LBL_H));
			lblH.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblH;
	}

	public JLabel getLblUnitH() {
		if (lblHUnit == null) {
			lblHUnit = new ImpactDistanceUnitLabel();
			lblHUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblHUnit;
	}

	/**
	 * Its key sits under Weld directly rather than the chamfer profile node the other captions
	 * use. TRAILING alignment matches RIGHT in a left-to-right orientation and flips to the left
	 * in right-to-left.
	 */
	public JLabel getLblHeelWidth() {
		if (lblHeelWidth == null) {
			lblHeelWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
			lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblHeelWidth;
	}

	/**
	 * The field is disabled at creation, so as built the user cannot type into it, while it can
	 * still show a value set on it.
	 */
	public NumberImpactTextField<Double> getFieldHeelWidth() {
		if (fieldHeelWidth == null) {
			fieldHeelWidth = UiFactory.createDoubleTextField();
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}

	/**
	 * Distance unit label for the heel width row, kept in label_2 and built on first call like the
	 * other unit labels.
	 */
	public JLabel getLblUnitHeelWidth() {
		if (label_2 == null) {
			label_2 = new ImpactDistanceUnitLabel();
			label_2.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return label_2;
	}
}
