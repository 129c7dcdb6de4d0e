/*
 * Builds the input panel for the K_VU chamfer profile. initIHM hands off to initComponents, which
 * lays out rows of label, numeric field and unit label in a GridBagLayout, taking each component
 * from a getter that creates it on first use. Most getters are public, so an owner reads and
 * writes values through the same instances the layout holds. A getter called before initIHM
 * creates its component early, and initComponents later adds that same instance. The orientation
 * row starts hidden, and the heel-width field starts disabled.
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
import fr.pelnenia.impact.swing.renderer.EnumListCellRenderer;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiChamferKVU extends APanelEx{

	/** Translation resource bundle. */
	private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	
	private NumberImpactTextField<Double> ftfAngle2;
	private NumberImpactTextField<Double> ftfAngle1;
	private NumberImpactTextField<Double> ftfTalon;
	private NumberImpactTextField<Double> ftfEcartement;
	private JLabel lblEcartementUnit;
	/**
	 * Kept as fields after initComponents. GridBagLayout stores its own copy of the constraints
	 * when a component is added, so editing these objects later moves nothing unless they are
	 * passed to the layout again.
	 */
	private GridBagConstraints gbcEcartementUnit;
	private JLabel lblAngle1Unit;
	private JLabel lblUnitAngle2;
	private JLabel lblTalonUnit;
	private GridBagConstraints gbcAngle1Unit;
	private GridBagConstraints gbcAngle2Unit;
	private NumberImpactTextField<Double> ftfH;
	private JLabel lblH;
	private GridBagConstraints gbcH;
	private GridBagConstraints gbcFtfH;
	private JLabel lblRadius;
	private NumberImpactTextField<Double> ftfRayon;
	private JLabel lblUnitRayon;
	private JLabel lblUnitH;
	private GridBagConstraints gbcRadius;

	/**
	 * The orientation label and combo are created invisible by their getters. Row 1 still keeps
	 * its 45-pixel minimum height while they are hidden, because rowHeights sets a floor whether
	 * or not the row holds visible components.
	 */
	private JLabel lblOrientation;
	private JComboBox<EnumOrientationChamfer> cbbOrientation;
	private JLabel lblHeelWidth;
	private NumberImpactTextField<Double> fieldHeelWidth;
	private JLabel lblUnitHeelWidth;

	/**
	 * Delegates to initComponents, which creates, through the getters, and places every child
	 * component of this panel.
	 */
	@Override
	public void initIHM() {
		initComponents();
	}

	private void initComponents() {
		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Ten columns: 0 is a 10-pixel left margin; 1–3 hold the left label, field and unit at
		// 104, 70 and 40 pixels minimum; 4 is a 10-pixel gap; 5–7 hold the right-hand group.
		// Column 8 has the only non-zero weight (1.0), so it takes all extra width and both groups
		// stay packed to the left.
		gridBagLayout.columnWidths = new int[]{10, 104, 70, 40, 10, 0, 70, 40, 0, 0};
		// Row 0 is a 10-pixel top margin, row 1 is the orientation row, and rows 2–5 hold the
		// parameters. Row 6 has weight 1.0, so it absorbs spare height and keeps the form at the
		// top of the panel.
		gridBagLayout.rowHeights = new int[]{10, 45, 0, 0, 0,0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0,0.0, 0.0,0.0, 0.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		GridBagConstraints gbcOrientation = new GridBagConstraints();
		gbcOrientation.anchor = GridBagConstraints.EAST;
		gbcOrientation.insets = new Insets(0, 0, 5, 5);
		gbcOrientation.gridx = 1;
		gbcOrientation.gridy = 1;
		add(getLblOrientation(), gbcOrientation);
		GridBagConstraints gbcCbbOrientation = new GridBagConstraints();
		// Spanning columns 2 and 3 makes the combo as wide as a field plus its unit label below
		// it, at least 70 + 40 = 110 pixels.
		gbcCbbOrientation.gridwidth = 2;
		gbcCbbOrientation.insets = new Insets(0, 0, 5, 5);
		gbcCbbOrientation.fill = GridBagConstraints.BOTH;
		gbcCbbOrientation.gridx = 2;
		gbcCbbOrientation.gridy = 1;
		add(getCbbOrientation(), gbcCbbOrientation);
		
		// Parameter labels are right-aligned and anchored EAST so their text sits against the
		// field column. Unit labels are anchored WEST so they sit against the field on the other
		// side.
		JLabel lblEcartement = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_VU.LBL_SPACING));
		lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbcLabelLeft = new GridBagConstraints();
		gbcLabelLeft.insets = new Insets(0, 0, 5, 5);
		gbcLabelLeft.anchor = GridBagConstraints.EAST;
		gbcLabelLeft.gridx = 1;
		gbcLabelLeft.gridy = 2;
		add(lblEcartement, gbcLabelLeft);
		GridBagConstraints gbcEcartement = new GridBagConstraints();
		gbcEcartement.insets = new Insets(0, 0, 5, 5);
		gbcEcartement.fill = GridBagConstraints.BOTH;
		gbcEcartement.gridx = 2;
		gbcEcartement.gridy = 2;
		add(getFtfEcartement(), gbcEcartement);
		// Stored in a field, unlike most constraints here, but only used for this single add call.
		gbcEcartementUnit = new GridBagConstraints();
		gbcEcartementUnit.anchor = GridBagConstraints.WEST;
		gbcEcartementUnit.insets = new Insets(0, 0, 5, 5);
		gbcEcartementUnit.gridx = 3;
		gbcEcartementUnit.gridy = 2;
		add(getLblUnitEcartement(), gbcEcartementUnit);

		// The heel parameter uses the right-hand group (columns 5–7) of the same row as the
		// LBL_SPACING field.
		JLabel lblTalon = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_VU.LBL_HEEL));
		lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbcHeelLabel = new GridBagConstraints();
		gbcHeelLabel.anchor = GridBagConstraints.EAST;
		gbcHeelLabel.insets = new Insets(0, 0, 5, 5);
		gbcHeelLabel.gridx = 5;
		gbcHeelLabel.gridy = 2;
		add(lblTalon, gbcHeelLabel);
		GridBagConstraints gbcHeel = new GridBagConstraints();
		gbcHeel.insets = new Insets(0, 0, 5, 5);
		gbcHeel.fill = GridBagConstraints.HORIZONTAL;
		gbcHeel.gridx = 6;
		gbcHeel.gridy = 2;
		add(getFtfTalon(), gbcHeel);
		GridBagConstraints gbcHeelUnit = new GridBagConstraints();
		gbcHeelUnit.anchor = GridBagConstraints.WEST;
		gbcHeelUnit.insets = new Insets(0, 0, 5, 5);
		gbcHeelUnit.gridx = 7;
		gbcHeelUnit.gridy = 2;
		add(getLblUnitTalon(), gbcHeelUnit);
		
		// Each angle field gets its unit label from
		// UnitStringUtilities.createLabelParametreDegreeUnit, while the distance fields use
		// ImpactDistanceUnitLabel.
		JLabel lblAngle1 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_VU.LBL_ALPHA_1));
		lblAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbcLabelOrUnit = new GridBagConstraints();
		gbcLabelOrUnit.anchor = GridBagConstraints.EAST;
		gbcLabelOrUnit.insets = new Insets(0, 0, 5, 5);
		gbcLabelOrUnit.gridx = 1;
		gbcLabelOrUnit.gridy = 3;
		add(lblAngle1, gbcLabelOrUnit);
		GridBagConstraints gbcAngle1 = new GridBagConstraints();
		gbcAngle1.insets = new Insets(0, 0, 5, 5);
		gbcAngle1.fill = GridBagConstraints.HORIZONTAL;
		gbcAngle1.gridx = 2;
		gbcAngle1.gridy = 3;
		add(getFtfAngle1(), gbcAngle1);
		gbcAngle1Unit = new GridBagConstraints();
		gbcAngle1Unit.anchor = GridBagConstraints.WEST;
		gbcAngle1Unit.insets = new Insets(0, 0, 5, 5);
		gbcAngle1Unit.gridx = 3;
		gbcAngle1Unit.gridy = 3;
		add(getLblAngle1Unit(), gbcAngle1Unit);


		
		JLabel lblAngle2 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_VU.LBL_ALPHA_2));
		lblAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbcAngle2Label = new GridBagConstraints();
		gbcAngle2Label.anchor = GridBagConstraints.EAST;
		gbcAngle2Label.insets = new Insets(0, 0, 5, 5);
		gbcAngle2Label.gridx = 5;
		gbcAngle2Label.gridy = 3;
		add(lblAngle2, gbcAngle2Label);
		GridBagConstraints gbcAngle2 = new GridBagConstraints();
		gbcAngle2.insets = new Insets(0, 0, 5, 5);
		gbcAngle2.fill = GridBagConstraints.HORIZONTAL;
		gbcAngle2.gridx = 6;
		gbcAngle2.gridy = 3;
		add(getFtfAngle2(), gbcAngle2);
		gbcAngle2Unit = new GridBagConstraints();
		gbcAngle2Unit.anchor = GridBagConstraints.WEST;
		gbcAngle2Unit.insets = new Insets(0, 0, 5, 5);
		gbcAngle2Unit.gridx = 7;
		gbcAngle2Unit.gridy = 3;
		add(getLblUnitAngle2(), gbcAngle2Unit);
		
		// A fresh constraints object replaces the earlier one in this variable. The layout already
		// holds its own copy for the spacing label, and the new object starts from default fill
		// and width.
		gbcLabelLeft = new GridBagConstraints();
		gbcLabelLeft.anchor = GridBagConstraints.EAST;
		gbcLabelLeft.insets = new Insets(0, 0, 5, 5);
		gbcLabelLeft.gridx = 1;
		gbcLabelLeft.gridy = 4;
		add(getLblRadius(), gbcLabelLeft);
		gbcRadius = new GridBagConstraints();
		gbcRadius.insets = new Insets(0, 0, 5, 5);
		gbcRadius.fill = GridBagConstraints.HORIZONTAL;
		gbcRadius.gridx = 2;
		gbcRadius.gridy = 4;
		add(getFtfRayon(), gbcRadius);
		// The variable first used for the alpha-1 label now carries WEST-anchored constraints for
		// the radius unit label.
		gbcLabelOrUnit = new GridBagConstraints();
		gbcLabelOrUnit.anchor = GridBagConstraints.WEST;
		gbcLabelOrUnit.insets = new Insets(0, 0, 5, 5);
		gbcLabelOrUnit.gridx = 3;
		gbcLabelOrUnit.gridy = 4;
		add(getLblUnitRayon(), gbcLabelOrUnit);
		// ftfH takes the right-hand group of row 4, next to the radius row on the left.
		gbcH = new GridBagConstraints();
		gbcH.insets = new Insets(0, 0, 5, 5);
		gbcH.anchor = GridBagConstraints.EAST;
		gbcH.gridx = 5;
		gbcH.gridy = 4;
		add(getLblH(), gbcH);
		gbcFtfH = new GridBagConstraints();
		gbcFtfH.insets = new Insets(0, 0, 5, 5);
		gbcFtfH.fill = GridBagConstraints.HORIZONTAL;
		gbcFtfH.gridx = 6;
		gbcFtfH.gridy = 4;
		add(getFtfH(), gbcFtfH);
		GridBagConstraints gbcUnitH = new GridBagConstraints();
		gbcUnitH.anchor = GridBagConstraints.WEST;
		gbcUnitH.insets = new Insets(0, 0, 5, 5);
		gbcUnitH.gridx = 7;
		gbcUnitH.gridy = 4;
		add(getLblUnitH(), gbcUnitH);
	
		// Row 5 fills only the left group; columns 5–7 stay empty in that row.
		GridBagConstraints gbcHeelWidthLabel = new GridBagConstraints();
		gbcHeelWidthLabel.anchor = GridBagConstraints.EAST;
		gbcHeelWidthLabel.insets = new Insets(0, 0, 5, 5);
		gbcHeelWidthLabel.gridx = 1;
		gbcHeelWidthLabel.gridy = 5;
		add(getLblHeelWidth(), gbcHeelWidthLabel);
		
		GridBagConstraints gbcFieldHeelWidth = new GridBagConstraints();
		gbcFieldHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbcFieldHeelWidth.fill = GridBagConstraints.HORIZONTAL;
		gbcFieldHeelWidth.gridx = 2;
		gbcFieldHeelWidth.gridy = 5;
		add(getFieldHeelWidth(), gbcFieldHeelWidth);
		
		// The variable reused here places the heel-width unit label, not its caption label.
		gbcHeelWidthLabel = new GridBagConstraints();
		gbcHeelWidthLabel.anchor = GridBagConstraints.WEST;
		gbcHeelWidthLabel.insets = new Insets(0, 0, 5, 5);
		gbcHeelWidthLabel.gridx = 3;
		gbcHeelWidthLabel.gridy = 5;
		add(getLblUnitHeelWidth(), gbcHeelWidthLabel);
	}

	/**
	 * Every getter below follows one pattern: create the component on the first call, then return
	 * the same instance. This keeps the component placed by initComponents and the one an owner
	 * reads from the same object.
	 */
	public NumberImpactTextField<Double> getFtfAngle1() {
		if(ftfAngle1 == null) {
			ftfAngle1 = UiFactory.createDoubleTextField();
		}
		return ftfAngle1;
	}

	public NumberImpactTextField<Double> getFtfAngle2() {
		if(ftfAngle2 == null) {
			ftfAngle2 = UiFactory.createDoubleTextField();
		}
		return ftfAngle2;
	}

	public NumberImpactTextField<Double> getFtfEcartement() {
		if(ftfEcartement == null) {
			ftfEcartement = UiFactory.createDoubleTextField();
		}
		return ftfEcartement;
	}

	public NumberImpactTextField<Double> getFtfTalon() {
		if(ftfTalon == null) {
			ftfTalon = UiFactory.createDoubleTextField();
		}
		return ftfTalon;
	}

	/**
	 * Distance unit label for the LBL_SPACING field.
	 */
	public JLabel getLblUnitEcartement() {
		if(lblEcartementUnit == null) {
			lblEcartementUnit = new ImpactDistanceUnitLabel();
			lblEcartementUnit.setHorizontalAlignment(SwingConstants.RIGHT);

		}
		return lblEcartementUnit;
	}

	/**
	 * Private, unlike the matching getter for alpha 2, so this label is reachable only from within
	 * the panel.
	 */
	private JLabel getLblAngle1Unit() {
		if(lblAngle1Unit == null) {
			lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle1Unit;
	}
	public JLabel getLblUnitAngle2() {
		if(lblUnitAngle2 == null) {
			lblUnitAngle2 = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblUnitAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitAngle2;
	}

	public JLabel getLblUnitTalon() {
		if(lblTalonUnit == null) {
			lblTalonUnit = new ImpactDistanceUnitLabel();
			lblTalonUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblTalonUnit;
	}
	public NumberImpactTextField<Double> getFtfH() {
		if(ftfH == null) {
			ftfH = UiFactory.createDoubleTextField();
		}
		return ftfH;
	}
	/**
	 * Private and only placed by initComponents; labelled with the LBL_H key.
	 */
	private JLabel getLblH() {
		if(lblH == null) {
			lblH = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_VU.LBL_H));
			lblH.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblH;
	}
	private JLabel getLblRadius() {
		if (lblRadius==null) {
			lblRadius=UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_VU.LBL_RADIUS));
			lblRadius.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblRadius;
	}
	public NumberImpactTextField<Double> getFtfRayon() {
		if (ftfRayon==null) {
			ftfRayon=UiFactory.createDoubleTextField();
		}
		return ftfRayon;
	}
	
	public JLabel getLblUnitRayon() {
		if(lblUnitRayon == null) {
			lblUnitRayon = new ImpactDistanceUnitLabel();
			lblUnitRayon.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitRayon;
	}

		
	public JLabel getLblUnitH() {
		if(lblUnitH == null) {
			lblUnitH = new ImpactDistanceUnitLabel();
			lblUnitH.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitH;
	}

	private JLabel getLblOrientation() {
		if (lblOrientation == null) {
			lblOrientation = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_VU.LBL_ORIENTATION));
			lblOrientation.setHorizontalAlignment(SwingConstants.RIGHT);
			// Hidden from creation; nothing in this class makes it visible.
			lblOrientation.setVisible(false);
		}
		return lblOrientation;
	}
	public JComboBox<EnumOrientationChamfer> getCbbOrientation() {
		if (cbbOrientation == null){
			cbbOrientation = UiFactory.createComboBox();
			// Each EnumOrientationChamfer entry is displayed through EnumListCellRenderer, built
			// with the resourceBundle field. The panel itself adds no items to the combo.
			cbbOrientation.setRenderer(new EnumListCellRenderer<EnumOrientationChamfer>(resourceBundle));
			cbbOrientation.setVisible(false);
		}
		return cbbOrientation;	
	}	
	public JLabel getLblHeelWidth() {
		if(lblHeelWidth == null) {
			lblHeelWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
			// TRAILING follows the component orientation: it means right in left-to-right locales
			// and left in right-to-left ones, whereas the other labels use RIGHT.
			lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblHeelWidth;
	}

	public NumberImpactTextField<Double> getFieldHeelWidth() {
		if(fieldHeelWidth == null) {
			fieldHeelWidth = UiFactory.createDoubleTextField();
			// Created disabled, so the user cannot type in it. Any value it shows must be set in
			// code through getFieldHeelWidth.
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}

	public JLabel getLblUnitHeelWidth() {
		if(lblUnitHeelWidth == null) {
			lblUnitHeelWidth = new ImpactDistanceUnitLabel();
			lblUnitHeelWidth.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitHeelWidth;
	}
}
