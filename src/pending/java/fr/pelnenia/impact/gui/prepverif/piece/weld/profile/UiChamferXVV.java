/*
 * Builds a transparent Swing panel where the user enters the dimensions of an X_VV chamfer weld
 * profile: spacing, heel, two angles, h and heel width, each shown as a localized label, a
 * double-valued text field and a unit label. Every field and most labels are created lazily by
 * their getters, so outside code can fetch and fill the same instances before or after the layout
 * exists. initIHM places them on a GridBagLayout grid with two label/field/unit groups per row
 * over three rows. The heel-width field is created disabled, so only code can change its value.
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
 * <table border='1' width='100%'>
 * <tr><th bgcolor='LightBlue' align='Left' colspan='6'><b>Panneau
 * UiChamferXVV</b></th></tr>
 * 
 * <caption align='LEFT'><br/>
 * </caption>
 * 
 * @see APanelEx
 */
public class UiChamferXVV extends APanelEx {

	/**
	 * field angle2
	 */
	private NumberImpactTextField<Double> ftfAngle2;
	/**
	 * field angle1
	 */
	private NumberImpactTextField<Double> ftfAngle1;
	/**
	 * field talon
	 */
	private NumberImpactTextField<Double> ftfTalon;
	/**
	 * field ecartement
	 */
	private NumberImpactTextField<Double> ftfEcartement;
	/**
	 * label de l'unité d'écartement
	 */
	private JLabel lblEcartementUnit;
	/**
	 * GridBagConstraint pour l'unité d'écartement
	 */
	private GridBagConstraints spacingUnitConstraints;
	/**
	 * label de la 1ère unité angulaire
	 */
	private JLabel lblAngle1Unit;
	/**
	 * label d'unité de talon
	 */
	private JLabel lblUnitTalon;
	/**
	 * label de la seconde unité angulaire
	 */
	private JLabel lblAngle2Unit;
	/**
	 * GridBagConstraint pour l'unité de l'angle 1
	 */
	private GridBagConstraints angle1UnitConstraints;
	/**
	 * GridBagConstraint pour l'unité de l'angle 2
	 */
	private GridBagConstraints angle2UnitConstraints;
	/**
	 * field pour h
	 */
	private NumberImpactTextField<Double> ftfH;
	/**
	 * label pour h
	 */
	private JLabel lblH;
	/**
	 * unité de h
	 */
	private JLabel lblUnitH;
	/**
	 * label de la largeur de talon
	 */
	private JLabel lblHeelWidth;
	/**
	 * field pour la largeur de talon
	 */
	private NumberImpactTextField<Double> fieldHeelWidth;
	/**
	 * unité de la largeur de talon
	 */
	private JLabel lblUnitHeelWidth;

	/**
	 * The panel stays empty until this runs, while the getters can be used at any time because
	 * they create components on demand.
	 */
	@Override
	public void initIHM() {
		// All layout work is delegated, so the grid sizes below and the component placement are
		// set up together in one pass.
		initComponents();
	}

	/**
	 * methode pour ajouter les composants
	 */
	private void initComponents() {
		// Not painting its own background lets the parent's background show behind the fields.
		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a 10 px left margin, columns 1 to 3 hold the first label/field/unit group,
		// column 4 is a 10 px gap, and columns 5 to 7 hold the second group. The minimum widths of
		// columns 0 to 7 add up to 10+104+70+40+10+0+70+40 = 344 px.
		gridBagLayout.columnWidths = new int[] { 10, 104, 70, 40, 10, 0, 70, 40, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0 };
		// Only column 8 has a positive weight, so any extra width goes there and the two groups
		// stay packed on the left instead of spreading apart.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		// Row 0 is a 10 px top margin, rows 1 to 3 hold the fields, and row 4 takes all extra
		// height so the content stays at the top.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// Add Ecartement
		JLabel lblEcartement = UiLabelFactory
				.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VV.LBL_SPACING));
		// Right alignment keeps the label text next to its field when the label is narrower than
		// its column.
		lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
		// Add constraits
		GridBagConstraints spacingLabelConstraints = new GridBagConstraints();
		// The 5 px bottom and right insets are used by every cell, giving the same spacing between
		// rows and between a label, its field and its unit.
		spacingLabelConstraints.insets = new Insets(0, 0, 5, 5);
		spacingLabelConstraints.anchor = GridBagConstraints.EAST;
		spacingLabelConstraints.gridx = 1;
		spacingLabelConstraints.gridy = 1;
		add(lblEcartement, spacingLabelConstraints);
		// Add Ftf Ecartement
		GridBagConstraints spacingFieldConstraints = new GridBagConstraints();
		spacingFieldConstraints.insets = new Insets(0, 0, 5, 5);
		// Unlike the other fields, which only stretch horizontally, the spacing field fills its
		// cell in both directions.
		spacingFieldConstraints.fill = GridBagConstraints.BOTH;
		spacingFieldConstraints.gridx = 2;
		spacingFieldConstraints.gridy = 1;
		add(getFtfEcartement(), spacingFieldConstraints);
		// Add UnitEcartement Label
		spacingUnitConstraints = new GridBagConstraints();
		spacingUnitConstraints.anchor = GridBagConstraints.WEST;
		spacingUnitConstraints.insets = new Insets(0, 0, 5, 5);
		spacingUnitConstraints.gridx = 3;
		spacingUnitConstraints.gridy = 1;
		// The unit sits in column 3, right after the field, and is anchored WEST so it stays next
		// to the value.
		add(getLblUnitEcartement(), spacingUnitConstraints);

		// Add Label talon
		JLabel lblTalon = UiLabelFactory.createLabelParametre(new LocalizedString(
				ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VV.LBL_HEEL));
		lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
		// Add Constraints
		GridBagConstraints heelLabelConstraints = new GridBagConstraints();
		heelLabelConstraints.anchor = GridBagConstraints.EAST;
		heelLabelConstraints.insets = new Insets(0, 0, 5, 5);
		// The heel group starts at column 5, after the gap column 4, so it shares row 1 with
		// spacing.
		heelLabelConstraints.gridx = 5;
		heelLabelConstraints.gridy = 1;
		add(lblTalon, heelLabelConstraints);
		// Add Ftf talon
		GridBagConstraints heelFieldConstraints = new GridBagConstraints();
		heelFieldConstraints.insets = new Insets(0, 0, 5, 5);
		heelFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		heelFieldConstraints.gridx = 6;
		heelFieldConstraints.gridy = 1;
		// The heel field is created by its getter, so a value set on it earlier is kept.
		add(getFtfTalon(), heelFieldConstraints);
		// Add UnitTalon Label
		GridBagConstraints heelUnitConstraints = new GridBagConstraints();
		heelUnitConstraints.anchor = GridBagConstraints.WEST;
		heelUnitConstraints.insets = new Insets(0, 0, 5, 5);
		heelUnitConstraints.gridx = 7;
		heelUnitConstraints.gridy = 1;
		add(getLblUnitTalon(), heelUnitConstraints);

		// Add Label Angle 1
		JLabel lblAngle1 = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VV.LBL_ALPHA_1));
		lblAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
		// Add contraints
		GridBagConstraints angle1LabelConstraints = new GridBagConstraints();
		angle1LabelConstraints.anchor = GridBagConstraints.EAST;
		angle1LabelConstraints.insets = new Insets(0, 0, 5, 5);
		// Angle 1 uses row 2 with the same columns as spacing, so labels, fields and units line up
		// vertically.
		angle1LabelConstraints.gridx = 1;
		angle1LabelConstraints.gridy = 2;
		add(lblAngle1, angle1LabelConstraints);
		// Add Ftf 1Angle
		GridBagConstraints angle1FieldConstraints = new GridBagConstraints();
		angle1FieldConstraints.insets = new Insets(0, 0, 5, 5);
		angle1FieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		angle1FieldConstraints.gridx = 2;
		angle1FieldConstraints.gridy = 2;
		add(getFtfAngle1(), angle1FieldConstraints);
		// Add UnitAngle1Label
		angle1UnitConstraints = new GridBagConstraints();
		angle1UnitConstraints.anchor = GridBagConstraints.WEST;
		angle1UnitConstraints.insets = new Insets(0, 0, 5, 5);
		angle1UnitConstraints.gridx = 3;
		angle1UnitConstraints.gridy = 2;
		// The degree label is created through a private getter, so outside code cannot reach it.
		add(getLblAngle1Unit(), angle1UnitConstraints);

		// Add Label Angle 2
		JLabel lblAngle2 = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VV.LBL_ALPHA_2));
		lblAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
		// Add contraints
		GridBagConstraints angle2LabelConstraints = new GridBagConstraints();
		angle2LabelConstraints.anchor = GridBagConstraints.EAST;
		angle2LabelConstraints.insets = new Insets(0, 0, 5, 5);
		// Angle 2 sits beside angle 1 in row 2, using the second column group.
		angle2LabelConstraints.gridx = 5;
		angle2LabelConstraints.gridy = 2;
		add(lblAngle2, angle2LabelConstraints);
		// Add Ftf 2Angle
		GridBagConstraints angle2FieldConstraints = new GridBagConstraints();
		angle2FieldConstraints.insets = new Insets(0, 0, 5, 5);
		angle2FieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		angle2FieldConstraints.gridx = 6;
		angle2FieldConstraints.gridy = 2;
		add(getFtfAngle2(), angle2FieldConstraints);
		// Add Unit Label
		angle2UnitConstraints = new GridBagConstraints();
		angle2UnitConstraints.anchor = GridBagConstraints.WEST;
		angle2UnitConstraints.insets = new Insets(0, 0, 5, 5);
		angle2UnitConstraints.gridx = 7;
		angle2UnitConstraints.gridy = 2;
		add(getLblAngle2Unit(), angle2UnitConstraints);

		// add h label
		spacingLabelConstraints = new GridBagConstraints();
		spacingLabelConstraints.insets = new Insets(0, 0, 5, 5);
		spacingLabelConstraints.anchor = GridBagConstraints.EAST;
		spacingLabelConstraints.gridx = 1;
		spacingLabelConstraints.gridy = 3;
		add(getLblH(), spacingLabelConstraints);

		// add ftfH
		spacingFieldConstraints = new GridBagConstraints();
		spacingFieldConstraints.insets = new Insets(0, 0, 5, 5);
		// The h field fills only horizontally, although the spacing variable it reuses filled both
		// directions.
		spacingFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		spacingFieldConstraints.gridx = 2;
		spacingFieldConstraints.gridy = 3;
		add(getFtfH(), spacingFieldConstraints);

		// add h unit label
		heelLabelConstraints = new GridBagConstraints();
		heelLabelConstraints.anchor = GridBagConstraints.WEST;
		heelLabelConstraints.insets = new Insets(0, 0, 5, 5);
		heelLabelConstraints.gridx = 3;
		heelLabelConstraints.gridy = 3;
		add(getLblUnitH(), heelLabelConstraints);

		// add heelwidthlabel
		JLabel lblHeelWidth = getLblHeelWidth();
		GridBagConstraints heelWidthLabelConstraints = new GridBagConstraints();
		heelWidthLabelConstraints.anchor = GridBagConstraints.EAST;
		heelWidthLabelConstraints.insets = new Insets(0, 0, 5, 5);
		heelWidthLabelConstraints.gridx = 5;
		heelWidthLabelConstraints.gridy = 3;
		// The heel-width group fills the second column group of row 3, next to h.
		add(lblHeelWidth, heelWidthLabelConstraints);

		// add heelwidth field
		GridBagConstraints heelWidthFieldConstraints = new GridBagConstraints();
		heelWidthFieldConstraints.insets = new Insets(0, 0, 5, 5);
		heelWidthFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		heelWidthFieldConstraints.gridx = 6;
		heelWidthFieldConstraints.gridy = 3;
		add(getFieldHeelWidth(), heelWidthFieldConstraints);

		// add heelwidth unit label
		GridBagConstraints heelWidthUnitConstraints = new GridBagConstraints();
		heelWidthUnitConstraints.anchor = GridBagConstraints.WEST;
		heelWidthUnitConstraints.insets = new Insets(0, 0, 5, 5);
		heelWidthUnitConstraints.gridx = 7;
		heelWidthUnitConstraints.gridy = 3;
		add(getLblUnitHeelWidth(), heelWidthUnitConstraints);
	}

	/**
	 * Obtenir le champ d'angle1
	 * 
	 * @return {@link #ftfAngle1}
	 */
	public NumberImpactTextField<Double> getFtfAngle1() {
		// The field is created on the first call and the same instance is returned afterwards.
		// Code that sets a value before the layout exists writes to the field that is later shown.
		if (ftfAngle1 == null) {
			ftfAngle1 = UiFactory.createDoubleTextField();
		}
		return ftfAngle1;
	}

	/**
	 * Obtenir le champ d'angle2
	 * 
	 * @return {@link #ftfAngle2}
	 */
	public NumberImpactTextField<Double> getFtfAngle2() {
		// Same lazy creation as angle 1, so each of the two angles has its own field.
		if (ftfAngle2 == null) {
			ftfAngle2 = UiFactory.createDoubleTextField();
		}
		return ftfAngle2;
	}

	/**
	 * Obtenir le champ de texte d'écartement
	 * 
	 * @return {@link #ftfEcartement}
	 */
	public NumberImpactTextField<Double> getFtfEcartement() {
		// Used by initComponents and by callers, and both get the same instance.
		if (ftfEcartement == null) {
			ftfEcartement = UiFactory.createDoubleTextField();
		}
		return ftfEcartement;
	}

	/**
	 * Obtenir le champ de talon
	 * 
	 * @return {@link #ftfTalon}
	 */
	public NumberImpactTextField<Double> getFtfTalon() {
		// Created once, as a field that accepts double values.
		if (ftfTalon == null) {
			ftfTalon = UiFactory.createDoubleTextField();
		}
		return ftfTalon;
	}

	/**
	 * Obtenir l'unité de l'écartement
	 * 
	 * @return {@link #lblEcartementUnit}
	 */
	public JLabel getLblUnitEcartement() {
		if (lblEcartementUnit == null) {
			// RIGHT alignment only places the text inside the label. The grid cell's WEST anchor
			// decides where the label sits.
			lblEcartementUnit = new ImpactDistanceUnitLabel();
			lblEcartementUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblEcartementUnit;
	}

	/**
	 * Obtenir l'unité d'angle1
	 * 
	 * @return {@link #lblAngle1Unit}
	 */
	private JLabel getLblAngle1Unit() {
		if (lblAngle1Unit == null) {
			// Both angle units come from the same helper, so they show the same degree text.
			lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle1Unit;
	}

	/**
	 * retourner l'unité du talon
	 * 
	 * @return {@link #lblUnitTalon}
	 */
	public JLabel getLblUnitTalon() {
		if (lblUnitTalon == null) {
			lblUnitTalon = new ImpactDistanceUnitLabel();
			lblUnitTalon.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitTalon;
	}

	/**
	 * Private like the angle 1 unit: the degree label is never given out, unlike the distance unit
	 * labels.
	 */
	private JLabel getLblAngle2Unit() {
		if (lblAngle2Unit == null) {
			lblAngle2Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle2Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle2Unit;
	}

	/**
	 *
	 * @return {@link #ftfH}
	 */
	public NumberImpactTextField<Double> getFtfH() {
		// Created once and shared with callers, like the other double fields.
		if (ftfH == null) {
			ftfH = UiFactory.createDoubleTextField();
		}
		return ftfH;
	}

	/**
	 *
	 * @return {@link #lblH}
	 */
	private JLabel getLblH() {
		if (lblH == null) {
			// Built from the X_VV chamfer bundle key, while the heel-width label uses a key at the
			// weld level.
			lblH = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VV.LBL_H));
			lblH.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblH;
	}

	/**
	 *
	 * @return {@link #lblUnitH}
	 */
	public JLabel getLblUnitH() {
		if (lblUnitH == null) {
			lblUnitH = new ImpactDistanceUnitLabel();
			lblUnitH.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitH;
	}

	/**
	 *
	 * @return {@link #lblHeelWidth}
	 */
	public JLabel getLblHeelWidth() {
		if (lblHeelWidth == null) {
			lblHeelWidth = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
			// TRAILING, unlike the RIGHT used by the other labels, follows the component
			// orientation and is the same as RIGHT in a left-to-right layout.
			lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblHeelWidth;
	}

	/**
	 *
	 * @return {@link #fieldHeelWidth}
	 */
	public NumberImpactTextField<Double> getFieldHeelWidth() {
		if (fieldHeelWidth == null) {
			fieldHeelWidth = UiFactory.createDoubleTextField();
			// Disabled only when first created, so the user cannot type into it and any later
			// enabling must be done by code.
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}

	/**
	 *
	 * @return {@link #lblUnitHeelWidth}
	 */
	public JLabel getLblUnitHeelWidth() {
		if (lblUnitHeelWidth == null) {
			// Another distance unit label, so heel width is shown with the same kind of unit label
			// as spacing, heel and h.
			lblUnitHeelWidth = new ImpactDistanceUnitLabel();
			lblUnitHeelWidth.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitHeelWidth;
	}
}
