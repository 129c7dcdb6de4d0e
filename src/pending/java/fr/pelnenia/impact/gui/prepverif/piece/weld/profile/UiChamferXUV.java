/*
 * Builds a Swing form panel for an X_UV chamfer weld profile. It has eight labelled numeric entry
 * fields with unit labels, laid out on a GridBagLayout in two column groups over four rows.
 * initIHM runs initComponents, which fetches each component through a lazy getter and adds it at a
 * fixed grid cell. Most getters are public, so outside code reads and writes values on the same
 * instances the panel displays. Captions come from localized resource keys, distance units from
 * ImpactDistanceUnitLabel and angle units from a degree-unit label, and the heel-width field is
 * created disabled.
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

public class UiChamferXUV extends APanelEx {
	/**
	 * Numeric input fields, each null until its getter first runs and then reused for the life of
	 * the panel.
	 */
	private NumberImpactTextField<Double> ftfRayon;
	private NumberImpactTextField<Double> ftfAngle2;
	private NumberImpactTextField<Double> ftfAngle1;
	private NumberImpactTextField<Double> ftfTalon;
	private NumberImpactTextField<Double> ftfEcartement;
	
	/**
	 * Unit label for the Ecartement row and its grid constraints; the constraints are assigned in
	 * initComponents.
	 */
	private JLabel lblEcartementUnit;	private GridBagConstraints gbc_lblEcartementUnit;
	
	private JLabel lblAngle1Unit;
	private JLabel lblRayonUnit;
	/**
	 * Distance-unit label of the Talon row, created by getLblUnitTalon.
	 */
	private JLabel label_3;
	private JLabel lblAngle2Unit;
	
	/**
	 * Constraints for the angle and radius unit labels; only initComponents assigns them.
	 */
	private GridBagConstraints gbc_lblAngle1Unit;
	private GridBagConstraints gbc_lblAngle2Unit;
	private GridBagConstraints gbc_lblRayonUnit;
	private NumberImpactTextField<Double> ftfH;
	/**
	 * label holds the LBL_H caption built by getLblH, and label_1 holds its distance-unit label.
	 */
	private JLabel label;
	private JLabel label_1;
	private GridBagConstraints gbc_ftfH;
	private JLabel lblHeelWidth;
	private NumberImpactTextField<Double> fieldHeelWidth;
	/**
	 * Distance-unit label of the heel-width row, built by getLblUnitHeelWidth.
	 */
	private JLabel label_2;
	

	/**
	 * Entry point of the APanelEx panel; every component is built and placed by initComponents.
	 */
	@Override
	public void initIHM() {
		initComponents();
	}

	private void initComponents() {
		setOpaque(false);
		GridBagLayout gbl_this = new GridBagLayout();
		// Ten columns: 0 is a 10 px left margin, 1-3 hold the left group (caption, field, unit), 4
		// is a 10 px gap, and 5-7 hold the right group. Column 8 is the only one with weight 1.0,
		// so it takes all extra width and keeps the groups packed to the left.
		gbl_this.columnWidths = new int[] {10, 104, 70, 40, 10, 0, 70, 40, 0, 0};
		// Row 0 is a 10 px top margin and rows 1-4 hold the fields. Row 5 has weight 1.0 and takes
		// any extra height, so the form sits at the top.
		gbl_this.rowHeights = new int[] {10, 0, 0, 0, 0, 0, 0};
		gbl_this.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_this.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		setLayout(gbl_this);
		
		// Row 1, left: the LBL_SPACING caption is right-aligned and anchored EAST so its text
		// meets the field in column 2. The insets leave 5 px below and to the right of the cell,
		// as they do for every cell here.
		JLabel label_4 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UV.LBL_SPACING));
		label_4.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_label_4 = new GridBagConstraints();
		gbc_label_4.insets = new Insets(0, 0, 5, 5);
		gbc_label_4.anchor = GridBagConstraints.EAST;
		gbc_label_4.gridx = 1;
		gbc_label_4.gridy = 1;
		add(label_4, gbc_label_4);
		GridBagConstraints gbc_numberImpactTextField_1 = new GridBagConstraints();
		gbc_numberImpactTextField_1.insets = new Insets(0, 0, 5, 5);
		// Unlike the other fields this one fills BOTH ways, so it also stretches to the row's
		// height.
		gbc_numberImpactTextField_1.fill = GridBagConstraints.BOTH;
		gbc_numberImpactTextField_1.gridx = 2;
		gbc_numberImpactTextField_1.gridy = 1;
		add(getFtfEcartement(), gbc_numberImpactTextField_1);
		gbc_lblEcartementUnit = new GridBagConstraints();
		gbc_lblEcartementUnit.anchor = GridBagConstraints.WEST;
		gbc_lblEcartementUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblEcartementUnit.gridx = 3;
		gbc_lblEcartementUnit.gridy = 1;
		add(getLblUnitEcartement(), gbc_lblEcartementUnit);
		
		// Row 1, right group: the LBL_HEEL caption, the Talon field and its distance unit in
		// columns 5-7.
		JLabel label_6 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UV.LBL_HEEL));
		label_6.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_label_6 = new GridBagConstraints();
		gbc_label_6.anchor = GridBagConstraints.EAST;
		gbc_label_6.insets = new Insets(0, 0, 5, 5);
		gbc_label_6.gridx = 5;
		gbc_label_6.gridy = 1;
		add(label_6, gbc_label_6);
		GridBagConstraints gbc_numberImpactTextField_3 = new GridBagConstraints();
		gbc_numberImpactTextField_3.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField_3.gridx = 6;
		gbc_numberImpactTextField_3.gridy = 1;
		add(getFtfTalon(), gbc_numberImpactTextField_3);
		GridBagConstraints gbc_label_7 = new GridBagConstraints();
		gbc_label_7.anchor = GridBagConstraints.WEST;
		gbc_label_7.insets = new Insets(0, 0, 5, 5);
		gbc_label_7.gridx = 7;
		gbc_label_7.gridy = 1;
		add(getLblUnitTalon(), gbc_label_7);
		
		// This local label shadows the field label, which holds the LBL_H caption; the two are
		// different components.
		JLabel label = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UV.LBL_ALPHA_1));
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.EAST;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 1;
		gbc_label.gridy = 2;
		add(label, gbc_label);
		GridBagConstraints gbc_numberImpactTextField = new GridBagConstraints();
		gbc_numberImpactTextField.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField.gridx = 2;
		gbc_numberImpactTextField.gridy = 2;
		add(getFtfAngle1(), gbc_numberImpactTextField);
		// The angle rows use degree-unit labels rather than distance units.
		gbc_lblAngle1Unit = new GridBagConstraints();
		gbc_lblAngle1Unit.anchor = GridBagConstraints.WEST;
		gbc_lblAngle1Unit.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle1Unit.gridx = 3;
		gbc_lblAngle1Unit.gridy = 2;
		add(getLblAngle1Unit(), gbc_lblAngle1Unit);
		
		// Row 2, right group: the LBL_ALPHA_2 caption with the second angle field and its degree
		// unit.
		JLabel label_8 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UV.LBL_ALPHA_2));
		label_8.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_label_8 = new GridBagConstraints();
		gbc_label_8.anchor = GridBagConstraints.EAST;
		gbc_label_8.insets = new Insets(0, 0, 5, 5);
		gbc_label_8.gridx = 5;
		gbc_label_8.gridy = 2;
		add(label_8, gbc_label_8);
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
		
		// This local label_2 is the LBL_RADIUS caption, not the heel-width unit label held in the
		// field of the same name.
		JLabel label_2 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UV.LBL_RADIUS));
		label_2.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.anchor = GridBagConstraints.EAST;
		gbc_label_2.insets = new Insets(0, 0, 5, 5);
		gbc_label_2.gridx = 1;
		gbc_label_2.gridy = 3;
		add(label_2, gbc_label_2);
		GridBagConstraints gbc_numberImpactTextField_2 = new GridBagConstraints();
		gbc_numberImpactTextField_2.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField_2.gridx = 2;
		gbc_numberImpactTextField_2.gridy = 3;
		add(getFtfRayon(), gbc_numberImpactTextField_2);
		gbc_lblRayonUnit = new GridBagConstraints();
		gbc_lblRayonUnit.anchor = GridBagConstraints.WEST;
		gbc_lblRayonUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblRayonUnit.gridx = 3;
		gbc_lblRayonUnit.gridy = 3;
		add(getLblUnitRayon(), gbc_lblRayonUnit);
		// A new constraints object is assigned rather than editing the one used in row 2, so the
		// LBL_ALPHA_1 caption keeps its own placement. GridBagLayout copies constraints when a
		// component is added.
		gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.anchor = GridBagConstraints.EAST;
		gbc_label.gridx = 5;
		gbc_label.gridy = 3;
		add(getLblH(), gbc_label);
		gbc_ftfH = new GridBagConstraints();
		gbc_ftfH.insets = new Insets(0, 0, 5, 5);
		gbc_ftfH.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfH.gridx = 6;
		gbc_ftfH.gridy = 3;
		add(getFtfH(), gbc_ftfH);
		// The variable name is reused the same way, with a fresh object, for the H unit label at
		// column 7, row 3.
		gbc_label_7 = new GridBagConstraints();
		gbc_label_7.anchor = GridBagConstraints.WEST;
		gbc_label_7.insets = new Insets(0, 0, 5, 5);
		gbc_label_7.gridx = 7;
		gbc_label_7.gridy = 3;
		add(getLblUnitH(), gbc_label_7);
		// Comes from the lazy getter, so the local and the field refer to one label.
		JLabel lblHeelWidth = this.getLblHeelWidth();
		GridBagConstraints gbc_label_9 = new GridBagConstraints();
		gbc_label_9.anchor = GridBagConstraints.EAST;
		gbc_label_9.insets = new Insets(0, 0, 5, 5);
		gbc_label_9.gridx = 1;
		gbc_label_9.gridy = 4;
		add(lblHeelWidth, gbc_label_9);
		// Row 4 has only a left group; columns 5-7 stay empty there.
		GridBagConstraints gbc_fieldHeelWidth = new GridBagConstraints();
		gbc_fieldHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbc_fieldHeelWidth.fill = GridBagConstraints.HORIZONTAL;
		gbc_fieldHeelWidth.gridx = 2;
		gbc_fieldHeelWidth.gridy = 4;
		add(this.getFieldHeelWidth(), gbc_fieldHeelWidth);
		GridBagConstraints gbc_label_10 = new GridBagConstraints();
		gbc_label_10.anchor = GridBagConstraints.WEST;
		gbc_label_10.insets = new Insets(0, 0, 5, 5);
		gbc_label_10.gridx = 3;
		gbc_label_10.gridy = 4;
		add(this.getLblUnitHeelWidth(), gbc_label_10);
	}

	/**
	 * Lazy getter: the first call creates a double-valued field through UiFactory and later calls
	 * return it. initComponents calls it, so after initIHM this returns the displayed instance. A
	 * call made earlier creates the instance that initComponents then adds.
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

	public NumberImpactTextField<Double> getFtfRayon() {
		if (ftfRayon == null) {
			ftfRayon = UiFactory.createDoubleTextField();
		}
		return ftfRayon;
	}

	public NumberImpactTextField<Double> getFtfTalon() {
		if (ftfTalon == null) {
			ftfTalon = UiFactory.createDoubleTextField();
		}
		return ftfTalon;
	}

	/**
	 * Distance-unit label, right-aligned within its cell, created once and cached.
	 */
	public JLabel getLblUnitEcartement() {
		if (lblEcartementUnit == null) {
			lblEcartementUnit = new ImpactDistanceUnitLabel();
			lblEcartementUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblEcartementUnit;
	}

	/**
	 * Private, because only the layout uses the degree-unit labels.
	 */
	private JLabel getLblAngle1Unit() {
		if (lblAngle1Unit == null) {
			lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle1Unit;
	}

	public JLabel getLblUnitRayon() {
		if (lblRayonUnit == null) {
			lblRayonUnit = new ImpactDistanceUnitLabel();
			lblRayonUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblRayonUnit;
	}

	/**
	 * Cached in label_3 and placed at column 7, row 1.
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

	public NumberImpactTextField<Double> getFtfH() {
		if (ftfH == null) {
			ftfH = UiFactory.createDoubleTextField();
		}
		return ftfH;
	}
	/**
	 * Caption for the H field, built once from the LBL_H key.
	 */
	private JLabel getLblH() {
		if (label == null) {
			label = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UV.LBL_H));
			label.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return label;
	}
	public JLabel getLblUnitH() {
		if (label_1 == null) {
			label_1 = new ImpactDistanceUnitLabel();
			label_1.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return label_1;
	}
	/**
	 * The caption key comes from the Weld resources rather than the X_UV chamfer ones. TRAILING
	 * alignment puts text at the right edge in a left-to-right orientation and flips with
	 * component orientation.
	 */
	public JLabel getLblHeelWidth() {
		if (this.lblHeelWidth == null) {
			this.lblHeelWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
			this.lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
			}
		return this.lblHeelWidth;
	}
	/**
	 * Created disabled, so the user cannot type into it; nothing in this class enables it.
	 */
	public NumberImpactTextField<Double> getFieldHeelWidth() {
		if (this.fieldHeelWidth == null) {
			this.fieldHeelWidth = UiFactory.createDoubleTextField();
			this.fieldHeelWidth.setEnabled(false);
			}
		return this.fieldHeelWidth;
	}
	/**
	 * Cached in label_2 and placed at column 3, row 4, beside the heel-width field.
	 */
	public JLabel getLblUnitHeelWidth() {
		if (this.label_2 == null) {
			this.label_2 = new ImpactDistanceUnitLabel();
			this.label_2.setHorizontalAlignment(SwingConstants.RIGHT);
			}
		return this.label_2;
	}
	
}
