/*
 * Builds a form panel for the dimensions of a chamfer profile: spacing, heel, two angles, radius,
 * H and heel width, each shown as a label, a numeric field and a unit label. initIHM runs
 * initComponents, which places every widget on one GridBagLayout grid. Each widget comes from a
 * getter that creates it on the first call and caches it in a field, so the layout code and
 * outside callers share the same instances. Public getters let other code read and fill the
 * numeric fields. An orientation label and combo box occupy the first form row but are hidden when
 * created.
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

public class UiChamferKUV extends APanelEx 
{
	/**
	 * Only the orientation combo's renderer uses this bundle; the parameter labels fetch the
	 * default bundle again each time they are built.
	 */
	private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * Widget fields stay null until their getter is first called, which initComponents does for
	 * every one of them.
	 */
	private NumberImpactTextField<Double> ftfAngle2;
	private NumberImpactTextField<Double> ftfAngle1;
	private NumberImpactTextField<Double> ftfTalon;
	private NumberImpactTextField<Double> ftfEcartement;
	private JLabel lblEcartementUnit;
	/**
	 * These constraint fields are assigned and read only inside initComponents, and nothing keeps
	 * them in step with the layout afterwards.
	 */
	private GridBagConstraints gbc_lblEcartementUnit;
	private JLabel lblAngle1Unit;
	private JLabel lblAngle2Unit;
	private JLabel lblTalonUnit;
	private GridBagConstraints gbc_lblAngle1Unit;
	private GridBagConstraints gbc_lblAngle2Unit;
	private NumberImpactTextField<Double> ftfH;
	private JLabel lblH;
	private GridBagConstraints gbc_lblH;
	private GridBagConstraints gbc_ftfH;
	private JLabel lblRayon;
	private NumberImpactTextField<Double> ftfRayon;
	private JLabel lblRayonUnit;
	private JLabel lblHUnit;
	private GridBagConstraints gbc_ftfRayon;
	private JLabel lblOrientation;
	private JComboBox<EnumOrientationChamfer> cbbOrientation;
	private JLabel lblHeelWidth;
	private NumberImpactTextField<Double> fieldHeelWidth;
	private JLabel lblHeelWidthUnit;

	@Override
	public void initIHM() 
	{
		// Every widget is built and added during this call, so the public getters should be used
		// after it has run, or they will create a widget that is not on the panel.
		initComponents();
	}

	/**
	 * Initialiser les composants
	 */
	private void initComponents() 
	{
		// A transparent panel lets the enclosing container's background show behind the form.
		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a 10-pixel left margin. Columns 1–3 hold the left label, field and unit,
		// column 4 is a 10-pixel gap, and columns 5–7 hold the right triplet. Column 8 is the only
		// one with weight 1.0, so it takes all extra width and the form stays packed to the left.
		// These widths are minimums, so column 5 gets the width of its widest label.
		gridBagLayout.columnWidths = new int[]{10, 104, 70, 40, 10, 0, 70, 40, 0, 0};
		// Row 0 is a 10-pixel top margin and row 1 is at least 45 pixels tall. Rows 2–5 hold the
		// parameters, and the empty row 6 (weight 1.0) takes the extra height so the fields stay
		// at the top.
		gridBagLayout.rowHeights = new int[]{10, 45, 0, 0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		// GridBagLayout skips invisible components, so while the orientation widgets are hidden,
		// row 1 is still kept as a 45-pixel blank band by its minimum height.
		GridBagConstraints gbc_lblOrientation = new GridBagConstraints();
		gbc_lblOrientation.anchor = GridBagConstraints.EAST;
		// Insets of 5 pixels at the bottom and right give the gaps between rows and columns; every
		// cell in this form uses the same value.
		gbc_lblOrientation.insets = new Insets(0, 0, 5, 5);
		gbc_lblOrientation.gridx = 1;
		gbc_lblOrientation.gridy = 1;
		add(getLblOrientation(), gbc_lblOrientation);
		GridBagConstraints gbc_cbbOrientation = new GridBagConstraints();
		// Spanning two columns lets the combo cover both the field column and the unit column of
		// the left triplet.
		gbc_cbbOrientation.gridwidth = 2;
		gbc_cbbOrientation.insets = new Insets(0, 0, 5, 5);
		gbc_cbbOrientation.fill = GridBagConstraints.BOTH;
		gbc_cbbOrientation.gridx = 2;
		gbc_cbbOrientation.gridy = 1;
		add(getCbbOrientation(), gbc_cbbOrientation);
		// Parameter labels that no getter exposes are created inline and not kept in a field.
		JLabel lblEcartement = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UV.LBL_SPACING));
		lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
		// Despite its name, this constraint places the spacing label. The variable is assigned a
		// new object again for the radius label in row 4.
		GridBagConstraints gbc_lblAngle3 = new GridBagConstraints();
		gbc_lblAngle3.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle3.anchor = GridBagConstraints.EAST;
		gbc_lblAngle3.gridx = 1;
		gbc_lblAngle3.gridy = 2;
		add(lblEcartement, gbc_lblAngle3);
		GridBagConstraints gbc_ftfEcartement = new GridBagConstraints();
		gbc_ftfEcartement.insets = new Insets(0, 0, 5, 5);
		// Only the spacing field uses BOTH; the other numeric fields stretch horizontally only.
		gbc_ftfEcartement.fill = GridBagConstraints.BOTH;
		gbc_ftfEcartement.gridx = 2;
		gbc_ftfEcartement.gridy = 2;
		add(getFtfEcartement(), gbc_ftfEcartement);
		gbc_lblEcartementUnit = new GridBagConstraints();
		gbc_lblEcartementUnit.anchor = GridBagConstraints.WEST;
		gbc_lblEcartementUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblEcartementUnit.gridx = 3;
		gbc_lblEcartementUnit.gridy = 2;
		add(getLblUnitEcartement(), gbc_lblEcartementUnit);
		JLabel lblTalon = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UV.LBL_HEEL));
		lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblTalon = new GridBagConstraints();
		gbc_lblTalon.anchor = GridBagConstraints.EAST;
		gbc_lblTalon.insets = new Insets(0, 0, 5, 5);
		gbc_lblTalon.gridx = 5;
		gbc_lblTalon.gridy = 2;
	    add(lblTalon, gbc_lblTalon);
		GridBagConstraints gbc_ftfTalon = new GridBagConstraints();
		gbc_ftfTalon.insets = new Insets(0, 0, 5, 5);
		gbc_ftfTalon.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfTalon.gridx = 6;
		gbc_ftfTalon.gridy = 2;
		add(getFtfTalon(), gbc_ftfTalon);
		GridBagConstraints gbc_lblTalonUnit = new GridBagConstraints();
		gbc_lblTalonUnit.anchor = GridBagConstraints.WEST;
		gbc_lblTalonUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblTalonUnit.gridx = 7;
		gbc_lblTalonUnit.gridy = 2;
		add(getLblUnitTalon(), gbc_lblTalonUnit);
		JLabel lblAngle1 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UV.LBL_ALPHA_1));
		lblAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblAngle1 = new GridBagConstraints();
		gbc_lblAngle1.anchor = GridBagConstraints.EAST;
		gbc_lblAngle1.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle1.gridx = 1;
		gbc_lblAngle1.gridy = 3;
		add(lblAngle1, gbc_lblAngle1);
		GridBagConstraints gbc_ftfAngle1 = new GridBagConstraints();
		gbc_ftfAngle1.insets = new Insets(0, 0, 5, 5);
		gbc_ftfAngle1.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfAngle1.gridx = 2;
		gbc_ftfAngle1.gridy = 3;
		add(getFtfAngle1(), gbc_ftfAngle1);
		gbc_lblAngle1Unit = new GridBagConstraints();
		gbc_lblAngle1Unit.anchor = GridBagConstraints.WEST;
		gbc_lblAngle1Unit.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle1Unit.gridx = 3;
		gbc_lblAngle1Unit.gridy = 3;
		add(getLblAngle1Unit(), gbc_lblAngle1Unit);
		JLabel lblAngle2 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UV.LBL_ALPHA_2));
		lblAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblAngle2 = new GridBagConstraints();
		gbc_lblAngle2.anchor = GridBagConstraints.EAST;
		gbc_lblAngle2.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle2.gridx = 5;
		gbc_lblAngle2.gridy = 3;
		add(lblAngle2, gbc_lblAngle2);
		GridBagConstraints gbc_ftfAngle2 = new GridBagConstraints();
		gbc_ftfAngle2.insets = new Insets(0, 0, 5, 5);
		gbc_ftfAngle2.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfAngle2.gridx = 6;
		gbc_ftfAngle2.gridy = 3;
		add(getFtfAngle2(), gbc_ftfAngle2);
		gbc_lblAngle2Unit = new GridBagConstraints();
		gbc_lblAngle2Unit.anchor = GridBagConstraints.WEST;
		gbc_lblAngle2Unit.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle2Unit.gridx = 7;
		gbc_lblAngle2Unit.gridy = 3;
		add(getLblUnitAngle2(), gbc_lblAngle2Unit);
		// A fresh constraint object is built before the variable is reused, so the row 2 settings
		// are not carried over.
		gbc_lblAngle3 = new GridBagConstraints();
		gbc_lblAngle3.anchor = GridBagConstraints.EAST;
		gbc_lblAngle3.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle3.gridx = 1;
		gbc_lblAngle3.gridy = 4;
		add(getLblRayon(), gbc_lblAngle3);
		gbc_ftfRayon = new GridBagConstraints();
		gbc_ftfRayon.insets = new Insets(0, 0, 5, 5);
		gbc_ftfRayon.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfRayon.gridx = 2;
		gbc_ftfRayon.gridy = 4;
		add(getFtfRayon(), gbc_ftfRayon);
		// The left-angle label's constraint variable is reused to place the radius unit label in
		// column 3 of row 4.
		gbc_lblAngle1 = new GridBagConstraints();
		gbc_lblAngle1.anchor = GridBagConstraints.WEST;
		gbc_lblAngle1.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle1.gridx = 3;
		gbc_lblAngle1.gridy = 4;
		add(getLblUnitRayon(), gbc_lblAngle1);
	    gbc_lblH = new GridBagConstraints();
		gbc_lblH.insets = new Insets(0, 0, 5, 5);
		gbc_lblH.anchor = GridBagConstraints.EAST;
		gbc_lblH.gridx = 5;
		gbc_lblH.gridy = 4;
		add(getLblH(), gbc_lblH);
		gbc_ftfH = new GridBagConstraints();
		gbc_ftfH.insets = new Insets(0, 0, 5, 5);
		gbc_ftfH.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfH.gridx = 6;
		gbc_ftfH.gridy = 4;
		add(getFtfH(), gbc_ftfH);
		GridBagConstraints gbc_lblHUnit = new GridBagConstraints();
		gbc_lblHUnit.anchor = GridBagConstraints.WEST;
		gbc_lblHUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblHUnit.gridx = 7;
		gbc_lblHUnit.gridy = 4;
		add(getLblUnitH(), gbc_lblHUnit);
		
		// Row 5 fills only the left triplet, so the heel width sits under the radius, and the
		// right half of the row is empty.
		GridBagConstraints gbc_lblHeelWidth = new GridBagConstraints();
		gbc_lblHeelWidth.anchor = GridBagConstraints.EAST;
		gbc_lblHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeelWidth.gridx = 1;
		gbc_lblHeelWidth.gridy = 5;
		add(getLblHeelWidth(), gbc_lblHeelWidth);
		
		GridBagConstraints gbc_fieldHeelWidth = new GridBagConstraints();
		gbc_fieldHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbc_fieldHeelWidth.fill = GridBagConstraints.HORIZONTAL;
		gbc_fieldHeelWidth.gridx = 2;
		gbc_fieldHeelWidth.gridy = 5;
		add(getFieldHeelWidth(), gbc_fieldHeelWidth);
		
	     // The label's constraint variable is reused, with a WEST anchor, for the heel width unit
	     // label in column 3.
	     gbc_lblHeelWidth = new GridBagConstraints();
		gbc_lblHeelWidth.anchor = GridBagConstraints.WEST;
		gbc_lblHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeelWidth.gridx = 3;
		gbc_lblHeelWidth.gridy = 5;
		add(getLblUnitHeelWidth(), gbc_lblHeelWidth);
	}

	/**
	 * Each numeric field is created by UiFactory on the first call, and the same instance is
	 * returned on every later call. That is how outside code reads or sets the values shown on the
	 * panel.
	 */
	public NumberImpactTextField<Double> getFtfAngle1() 
	{
		if (ftfAngle1 == null) {
			ftfAngle1 = UiFactory.createDoubleTextField();
		}
		return ftfAngle1;
	}

	public NumberImpactTextField<Double> getFtfAngle2() 
	{
		if (ftfAngle2 == null) {
			ftfAngle2 = UiFactory.createDoubleTextField();
		}
		return ftfAngle2;
	}

	public NumberImpactTextField<Double> getFtfEcartement() 
	{
		if (ftfEcartement == null) {
			ftfEcartement = UiFactory.createDoubleTextField();
		}
		return ftfEcartement;
	}

	public NumberImpactTextField<Double> getFtfTalon() 
	{
		if (ftfTalon == null) {
			ftfTalon = UiFactory.createDoubleTextField();
		}
		return ftfTalon;
	}

	/**
	 * Length parameters (spacing, heel, radius, H, heel width) use ImpactDistanceUnitLabel, while
	 * the two angles use a degree unit label.
	 */
	public JLabel getLblUnitEcartement() {
		if (lblEcartementUnit == null) {
			lblEcartementUnit = new ImpactDistanceUnitLabel();
			lblEcartementUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblEcartementUnit;
	}

	/**
	 * The angle unit labels are private because outside code has nothing to adjust on them.
	 */
	private JLabel getLblAngle1Unit() {
		if (lblAngle1Unit == null) {
			lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle1Unit;
	}
	
	private JLabel getLblUnitAngle2() {
		if (lblAngle2Unit == null) {
			lblAngle2Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle2Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle2Unit;
	}
	
	public JLabel getLblUnitTalon() {
		if (lblTalonUnit == null) {
			lblTalonUnit = new ImpactDistanceUnitLabel();
			lblTalonUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblTalonUnit;
	}

	public NumberImpactTextField<Double> getFtfH() {
		if (ftfH == null) {
			ftfH = UiFactory.createDoubleTextField();
		}
		return ftfH;
	}
	
	/**
	 * The text is resolved through a LocalizedString built on the resource bundle with the K_UV
	 * profile key.
	 */
	private JLabel getLblH() {
		if (lblH == null) {
			lblH = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UV.LBL_H));
			lblH.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblH;
	}
	
	private JLabel getLblRayon() {
		if (lblRayon == null) {
			lblRayon = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UV.LBL_RADIUS));
			lblRayon.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblRayon;
	}

	public NumberImpactTextField<Double> getFtfRayon() {
		if (ftfRayon == null) {
			ftfRayon = UiFactory.createDoubleTextField();
		}
		return ftfRayon;
	}

	public JLabel getLblUnitRayon() {
		if (lblRayonUnit == null) {
			lblRayonUnit = new ImpactDistanceUnitLabel();
			lblRayonUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblRayonUnit;
	}

	public JLabel getLblUnitH() {
		if (lblHUnit == null) {
			lblHUnit = new ImpactDistanceUnitLabel();
			lblHUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblHUnit;
	}
	/**
	 * The label is hidden when created. Its getter is private and nothing in this class shows it
	 * again, so it stays invisible unless reached through the panel's component tree.
	 */
	private JLabel getLblOrientation() {
		if (lblOrientation == null) {
			lblOrientation = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UV.LBL_ORIENTATION));
			lblOrientation.setHorizontalAlignment(SwingConstants.RIGHT);
			lblOrientation.setVisible(false);
		}
		return lblOrientation;
	}

	/**
	 * The combo is hidden when created and gets no items here; callers must fill it through this
	 * public getter and make it visible. The renderer uses the class bundle to draw each
	 * EnumOrientationChamfer entry.
	 */
	public JComboBox<EnumOrientationChamfer> getCbbOrientation() {
		if (cbbOrientation == null) {
			cbbOrientation = UiFactory.createComboBox();
			cbbOrientation.setRenderer(new EnumListCellRenderer<>(resourceBundle));
			cbbOrientation.setVisible(false);
		}
		return cbbOrientation;
	}
	
	public JLabel getLblHeelWidth() {
		if (lblHeelWidth == null) {
			// This key comes from the general weld resource group, not the K_UV chamfer group that
			// the other labels use.
			lblHeelWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
			// TRAILING matches RIGHT in a left-to-right layout but follows the component
			// orientation, unlike the other labels in this form.
			lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblHeelWidth;
	}
	
	public NumberImpactTextField<Double> getFieldHeelWidth() {
		if (fieldHeelWidth == null) {
			fieldHeelWidth = UiFactory.createDoubleTextField();
			// The heel width field is disabled when created, so it displays a value without taking
			// input; nothing in this class enables it.
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}

	public JLabel getLblUnitHeelWidth() {
		if (lblHeelWidthUnit == null) {
			lblHeelWidthUnit = new ImpactDistanceUnitLabel();
			lblHeelWidthUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblHeelWidthUnit;
	}
}
