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
 * Panel de gestion d'une préparation de bords en X/VV/V.
 */
public class UiChamferXVVV extends APanelEx {
	
	private NumberImpactTextField<Double> ftfAngle2; // Angle alpha 2
	private NumberImpactTextField<Double> ftfAngle1; // Angle alpha 1
	
	private NumberImpactTextField<Double> ftfTalon; // Talon
	private NumberImpactTextField<Double> ftfEcartement; // Espacement
	
	private JLabel lblEcartementUnit;
	private GridBagConstraints gbc_lblEcartementUnit;
	private JLabel lblAngle1Unit;
	private JLabel lblAngle2Unit;
	private JLabel lblTalonUnit;
	private GridBagConstraints gbc_lblAngle1Unit;
	private GridBagConstraints gbc_lblRayon1Unit;
	
	private NumberImpactTextField<Double> ftfH;
	private JLabel lblH;
	private GridBagConstraints gbc_lblH;
	private GridBagConstraints gbc_ftfH;

	private JLabel lblAngle3;
	private NumberImpactTextField<Double> ftfAngle3;
	private JLabel lblAngle3Unit;
	
	private JLabel lblUnitH;

	private JLabel lblUnitH2;
	
	private NumberImpactTextField<Double> ftfH2;
	private JLabel lblH2;
	
	
	private JLabel lblHeelWidth;
	private NumberImpactTextField<Double> fieldHeelWidth;
	private JLabel lblUnitHeelWidth;

	@Override
	public void initIHM() {
		initComponents();		
	}
	
	/**
	 * Initialise les composants Swing. 
	 */
	private void initComponents() {
		
		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Nine layout columns; the tenth width entry is only the array's closing slot. Columns 0
		// and 4 are 10-pixel spacers: the first is a left margin, the second separates the left
		// group (label, field, unit in columns 1 to 3) from the right group (columns 5 to 7).
		gridBagLayout.columnWidths = new int[] {10, 104, 70, 40, 10, 0, 70, 40, 0, 0};
		// Row 0 is a 10-pixel top margin. Rows 1 to 4 hold the fields, and row 5 is an empty
		// filler row.
		gridBagLayout.rowHeights = new int[] {10, 0, 0, 0, 0, 0, 0};
		// Only column 8 takes extra width, so the label, field and unit columns keep their
		// preferred widths and the panel stays left-aligned when widened. The trailing
		// Double.MIN_VALUE lets the last slot absorb leftover space without pulling from column 8.
		gridBagLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		// Only row 5 takes extra height, which keeps all field rows packed at the top.
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);				
				
		// ligne 2 : ecartement et talon
		JLabel lblEcartement = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVV.LBL_SPACING));
		lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
		// The constraint variable names do not match the components they place. Only gridx and
		// gridy decide the position: here the spacing label goes to column 1, row 1.
		GridBagConstraints gbc_lblAngle3 = new GridBagConstraints();
		gbc_lblAngle3.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle3.anchor = GridBagConstraints.EAST;
		gbc_lblAngle3.gridx = 1;
		gbc_lblAngle3.gridy = 1;
		add(lblEcartement, gbc_lblAngle3);
		GridBagConstraints gbc_ftfAngle3 = new GridBagConstraints();
		gbc_ftfAngle3.insets = new Insets(0, 0, 5, 5);
		gbc_ftfAngle3.fill = GridBagConstraints.BOTH;
		gbc_ftfAngle3.gridx = 2;
		gbc_ftfAngle3.gridy = 1;
		// Spacing field, column 2, row 1. It fills both directions, while the other fields fill
		// only horizontally.
		add(getFtfEcartement(), gbc_ftfAngle3);
		gbc_lblEcartementUnit = new GridBagConstraints();
		gbc_lblEcartementUnit.anchor = GridBagConstraints.WEST;
		gbc_lblEcartementUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblEcartementUnit.gridx = 3;
		gbc_lblEcartementUnit.gridy = 1;
		add(getLblUnitEcartement(), gbc_lblEcartementUnit);
		JLabel lblTalon = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVV.LBL_HEEL));
		lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
		// Heel label, column 5, row 1, right-hand group.
		GridBagConstraints gbc_lblRayon3 = new GridBagConstraints();
		gbc_lblRayon3.anchor = GridBagConstraints.EAST;
		gbc_lblRayon3.insets = new Insets(0, 0, 5, 5);
		gbc_lblRayon3.gridx = 5;
		gbc_lblRayon3.gridy = 1;
		add(lblTalon, gbc_lblRayon3);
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
		
		// ligne 3 : Alpha 1 et  H1
		JLabel lblAngle1 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVV.LBL_ALPHA_1));
		lblAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
		// Row 2, left group: alpha 1 label, field and degree unit in columns 1, 2 and 3.
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.anchor = GridBagConstraints.EAST;
		gbc_label_2.insets = new Insets(0, 0, 5, 5);
		gbc_label_2.gridx = 1;
		gbc_label_2.gridy = 2;
		add(lblAngle1, gbc_label_2);
		GridBagConstraints gbc_ftfRayon3 = new GridBagConstraints();
		gbc_ftfRayon3.insets = new Insets(0, 0, 5, 5);
		gbc_ftfRayon3.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfRayon3.gridx = 2;
		gbc_ftfRayon3.gridy = 2;
		add(getFtfAngle1(), gbc_ftfRayon3);
		gbc_lblAngle1Unit = new GridBagConstraints();
		gbc_lblAngle1Unit.anchor = GridBagConstraints.WEST;
		gbc_lblAngle1Unit.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle1Unit.gridx = 3;
		gbc_lblAngle1Unit.gridy = 2;
		add(getLblAngle1Unit(), gbc_lblAngle1Unit);
		
		// champ H2 : hauteur secondaire (ligne 4)
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.insets = new Insets(0, 0, 5, 5);
		gbc_label_1.anchor = GridBagConstraints.EAST;
		gbc_label_1.gridx = 5;
		gbc_label_1.gridy = 3;
		add(getLblH2(), gbc_label_1);		
		GridBagConstraints gbc_ftfHauteurSecondaire = new GridBagConstraints();
		gbc_ftfHauteurSecondaire.insets = new Insets(0, 0, 5, 5);
		gbc_ftfHauteurSecondaire.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfHauteurSecondaire.gridx = 6;
		gbc_ftfHauteurSecondaire.gridy = 3;
		add(getFtfH2(), gbc_ftfHauteurSecondaire);
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 7;
		gbc_label.gridy = 3;
		add(getLblUnitH2(), gbc_label);
		
		// ligne 4 : Alpha 2
		JLabel lblAngle2 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVV.LBL_ALPHA_2));
		lblAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
		// Alpha 2 is in grid row 3, column 1, the same row as H2. The cells are added out of
		// order, but GridBagLayout places them by gridx/gridy, so the order of add calls does not
		// change the display.
		GridBagConstraints gbc_label_4 = new GridBagConstraints();
		gbc_label_4.anchor = GridBagConstraints.EAST;
		gbc_label_4.insets = new Insets(0, 0, 5, 5);
		gbc_label_4.gridx = 1;
		gbc_label_4.gridy = 3;
		add(lblAngle2, gbc_label_4);
		GridBagConstraints gbc_numberImpactTextField_4 = new GridBagConstraints();
		gbc_numberImpactTextField_4.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField_4.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField_4.gridx = 2;
		gbc_numberImpactTextField_4.gridy = 3;
		add(getFtfAngle2(), gbc_numberImpactTextField_4);
		// This field keeps the unit constraint for alpha 2 (column 3, row 3) despite its name.
		gbc_lblRayon1Unit = new GridBagConstraints();
		gbc_lblRayon1Unit.anchor = GridBagConstraints.WEST;
		gbc_lblRayon1Unit.insets = new Insets(0, 0, 5, 5);
		gbc_lblRayon1Unit.gridx = 3;
		gbc_lblRayon1Unit.gridy = 3;
		add(getLblAngle2Unit(), gbc_lblRayon1Unit);

		// champ H : Hauteur de la preparation (ligne 3)
		gbc_lblH = new GridBagConstraints();
		gbc_lblH.insets = new Insets(0, 0, 5, 5);
		gbc_lblH.anchor = GridBagConstraints.EAST;
		gbc_lblH.gridx = 5;
		gbc_lblH.gridy = 2;
		add(getLblH(), gbc_lblH);
		gbc_ftfH = new GridBagConstraints();
		gbc_ftfH.insets = new Insets(0, 0, 5, 5);
		gbc_ftfH.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfH.gridx = 6;
		gbc_ftfH.gridy = 2;
		add(getFtfH(), gbc_ftfH);
		// The local constraint object is replaced here, not edited in place, so the alpha 2 label
		// added earlier keeps its column 1 position. This one places the unit of H in column 7,
		// row 2.
		gbc_label_4 = new GridBagConstraints();
		gbc_label_4.anchor = GridBagConstraints.WEST;
		gbc_label_4.insets = new Insets(0, 0, 5, 5);
		gbc_label_4.gridx = 7;
		gbc_label_4.gridy = 2;
		add(getLblUnitH(), gbc_label_4);
		
		// ligne 5 : Alpha 3 et largeur de talon
		gbc_lblAngle3 = new GridBagConstraints();
		gbc_lblAngle3.anchor = GridBagConstraints.EAST;
		gbc_lblAngle3.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle3.gridx = 1;
		gbc_lblAngle3.gridy = 4;
		add(getLblAngle3(), gbc_lblAngle3);
		gbc_ftfAngle3 = new GridBagConstraints();
		gbc_ftfAngle3.insets = new Insets(0, 0, 5, 5);
		gbc_ftfAngle3.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfAngle3.gridx = 2;
		gbc_ftfAngle3.gridy = 4;
		add(getFtfAngle3(), gbc_ftfAngle3);
		// The unit label for alpha 3 goes in column 3, row 4.
		gbc_label_2 = new GridBagConstraints();
		gbc_label_2.anchor = GridBagConstraints.WEST;
		gbc_label_2.insets = new Insets(0, 0, 5, 5);
		gbc_label_2.gridx = 3;
		gbc_label_2.gridy = 4;
		add(getLblAngle3Unit(), gbc_label_2);
		JLabel lblHeelWidth = getLblHeelWidth();
		GridBagConstraints gbc_label_8 = new GridBagConstraints();
		gbc_label_8.anchor = GridBagConstraints.EAST;
		gbc_label_8.insets = new Insets(0, 0, 5, 5);
		gbc_label_8.gridx = 5;
		gbc_label_8.gridy = 4;
		add(lblHeelWidth, gbc_label_8);
		GridBagConstraints gbc_numberImpactTextField_6 = new GridBagConstraints();
		gbc_numberImpactTextField_6.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField_6.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField_6.gridx = 6;
		gbc_numberImpactTextField_6.gridy = 4;
		add(getFieldHeelWidth(), gbc_numberImpactTextField_6);
		GridBagConstraints gbc_label_9 = new GridBagConstraints();
		gbc_label_9.anchor = GridBagConstraints.WEST;
		gbc_label_9.insets = new Insets(0, 0, 5, 5);
		gbc_label_9.gridx = 7;
		gbc_label_9.gridy = 4;
		add(getLblUnitHeelWidth(), gbc_label_9);
	}
	
	/**
	 * Getter de la zone de saisie au premier angle du bord usiné.
	 * @return la zone de saisie initialisée.
	 */
	public NumberImpactTextField<Double> getFtfAngle1() {
		if (ftfAngle1 == null) {
			ftfAngle1 = UiFactory.createDoubleTextField();
		}
		return ftfAngle1;
	}
	
	/**
	 * Getter de la zone de saisie au second angle du bord usiné.
	 * @return la zone de saisie initialisée.
	 */
	public NumberImpactTextField<Double> getFtfAngle2() {
		if (ftfAngle2 == null) {
			ftfAngle2 = UiFactory.createDoubleTextField();
		}
		return ftfAngle2;
	}
	
	/**
	 * Getter de la zone de saisie à l'écartement du bord usiné.
	 * @return la zone de saisie initialisée.
	 */
	public NumberImpactTextField<Double> getFtfEcartement() {
		if (ftfEcartement == null) {
			ftfEcartement = UiFactory.createDoubleTextField();
		}
		return ftfEcartement;
	}
	
	/**
	 * Getter de la zone de saisie au talon du bord usiné.
	 * @return la zone de saisie initialisée.
	 */
	public NumberImpactTextField<Double> getFtfTalon() {
		if (ftfTalon == null) {
			ftfTalon = UiFactory.createDoubleTextField();
		}
		return ftfTalon;
	}
	
	/**
	 * Getter du label d'unité pour l'écartement.
	 * @return le label.
	 */
	public JLabel getLblUnitEcartement() {
		if (lblEcartementUnit == null) {
			lblEcartementUnit = new ImpactDistanceUnitLabel();
			// The unit label is aligned right within its cell, but its cell is anchored WEST, so
			// the label sits against the field on its left.
			lblEcartementUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblEcartementUnit;
	}
	
	/**
	 * Getter du label d'unité (°) pour l'angle 1.
	 * @return le label.
	 */
	private JLabel getLblAngle1Unit() {
		if (lblAngle1Unit == null) {
			// The degree unit label comes from the shared utility, while the distance units use
			// ImpactDistanceUnitLabel.
			lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle1Unit;
	}
	
	/**
	 * Getter du label d'unité (°) pour l'angle 2.
	 * @return le label.
	 */
	private JLabel getLblAngle2Unit() {
		if (lblAngle2Unit == null) {
			lblAngle2Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle2Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle2Unit;
	}
	
	/**
	 * Getter du label d'unité de distance pour le talon.
	 * @return le label.
	 */
	public JLabel getLblUnitTalon() {
		if (lblTalonUnit == null) {
			lblTalonUnit = new ImpactDistanceUnitLabel();
			lblTalonUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblTalonUnit;
	}
	
	/**
	 * Getter de la zone de saisie à la hauteur de la préparation.
	 * @return la zone de saisie initialisée.
	 */
	public NumberImpactTextField<Double> getFtfH() {
		if (ftfH == null) {
			ftfH = UiFactory.createDoubleTextField();
		}
		return ftfH;
	}
	
	/**
	 * Getter du label sur la hauteur de la préparation.
	 * @return le label de hauteur de la préparation.
	 */
	private JLabel getLblH() {
		if (lblH == null) {
			// The text uses the H_1 resource key, so this field is the first height, paired with
			// the H2 field below.
			lblH = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVV.LBL_H_1));
			lblH.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblH;
	}
	
	/**
	 * Getter du label sur l'angle 3 de la préparation.
	 * @return le label de l'angle 3 de la préparation.
	 */
	private JLabel getLblAngle3() {
		if (lblAngle3 == null) {
			lblAngle3 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVV.LBL_ALPHA_3));
			lblAngle3.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle3;
	}
	
	/**
	 * Getter de la zone de saisie à l'angle 3 de la préparation.
	 * @return la zone de saisie initialisée.
	 */
	public NumberImpactTextField<Double> getFtfAngle3() {
		if (ftfAngle3 == null) {
			ftfAngle3 = UiFactory.createDoubleTextField();
		}
		return ftfAngle3;
	}
	
	/**
	 * Getter du label d'unité (°) pour l'angle 3.
	 * @return le label.
	 */
	private JLabel getLblAngle3Unit() {
		if (lblAngle3Unit == null) {
			lblAngle3Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle3Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle3Unit;
	}

	/**
	 * Getter du label d'unité pour la hauteur  de la préparation.
	 * @return le label.
	 */
	public JLabel getLblUnitH() {
		if (lblUnitH == null) {
			lblUnitH = new ImpactDistanceUnitLabel();
			lblUnitH.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitH;
	}
	
	/**
	 * Getter du label d'unité pour la hauteur 2 de la préparation.
	 * @return le label.
	 */
	public JLabel getLblUnitH2() {
		if (lblUnitH2 == null) {
			lblUnitH2 = new ImpactDistanceUnitLabel();
			lblUnitH2.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitH2;
	}
	
	/**
	 * Getter de la zone de saisie de la hauteur 2 de la préparation
	 * @return la zone de saisie initialisée.
	 */
	public NumberImpactTextField<Double> getFtfH2() {
		if (ftfH2 == null) {
			ftfH2 = UiFactory.createDoubleTextField();
		}
		return ftfH2;
	}
	
	/**
	 * Getter du label sur la hauteur 2 de la préparation.
	 * @return le label de la hauteur 2 de la préparation.
	 */
	private JLabel getLblH2() {
		if (lblH2 == null) {
			lblH2 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVV.LBL_H_2));
			lblH2.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblH2;
	}
	
	/**
	 * Getter du label de la largeur de talon.
	 * @return le label de la largeur de talon de la préparation.
	 */
	public JLabel getLblHeelWidth() {
		if (lblHeelWidth == null) {
			lblHeelWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
			// TRAILING, not RIGHT as elsewhere. It matches RIGHT in left-to-right locales and
			// flips in right-to-left ones.
			lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblHeelWidth;
	}
	
	/**
	 * Getter de la zone de saisie (non éditable) de la largeur de talon de la préparation.
	 * @return la zone de saisie initialisée.
	 */
	public NumberImpactTextField<Double> getFieldHeelWidth() {
		if (fieldHeelWidth == null) {
			fieldHeelWidth = UiFactory.createDoubleTextField();
			// This is done only inside the null check. If a caller re-enables the field later, a
			// later call to the getter will not disable it again.
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}
	
	/**
	 * Getter du label d'unité pour la largeur de talon de la préparation.
	 * @return le label.
	 */
	public JLabel getLblUnitHeelWidth() {
		if (lblUnitHeelWidth == null) {
			lblUnitHeelWidth = new ImpactDistanceUnitLabel();
			lblUnitHeelWidth.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitHeelWidth;
	}
}
