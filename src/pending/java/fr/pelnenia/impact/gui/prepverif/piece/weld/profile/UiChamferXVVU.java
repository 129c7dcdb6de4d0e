/*
 * Builds a Swing form panel for entering the dimensions of an X_VVU chamfer weld profile, each
 * value shown as a caption, a Double text field and a unit label. initIHM, the APanelEx hook,
 * hands off to initComponents, which places these triples on a GridBagLayout in a left group and a
 * right group of columns. The fields, the unit labels and some captions are created lazily by
 * getters that cache them, so the instance placed in the layout is the same one outside code
 * receives from the public getters to read or fill values. The heel width field is created
 * disabled, so it cannot be edited while it stays that way.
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
 * Form panel with every reusable component held in a field that starts null and is filled on the
 * first call to its getter.
 */
public class UiChamferXVVU extends APanelEx
{

	/**
	 * Numeric input fields typed Double and built by UiFactory on first access; ftfRayon1 is
	 * reached through getFtfRayon.
	 */
	private NumberImpactTextField<Double> ftfRayon1;
	private NumberImpactTextField<Double> ftfAngle2;
	private NumberImpactTextField<Double> ftfAngle1;
	private NumberImpactTextField<Double> ftfTalon;
	private NumberImpactTextField<Double> ftfEcartement;
	/**
	 * Unit label for the spacing field. It and the other distance unit labels are
	 * ImpactDistanceUnitLabel instances, while the three angle unit labels come from the
	 * degree-unit factory.
	 */
	private JLabel lblEcartementUnit;
	/**
	 * Constraints kept as fields after placement. GridBagLayout stores its own copy when a
	 * component is added, so changing these objects later does not move anything unless
	 * setConstraints is called again.
	 */
	private GridBagConstraints gbc_lblEcartementUnit;
	private JLabel lblAngle1Unit;
	private JLabel lblRayon1Unit;
	private JLabel lblTalonUnit;
	private JLabel lblAngle2Unit;
	private GridBagConstraints gbc_lblAngle1Unit;
	private GridBagConstraints gbc_lblAngle2Unit;
	private GridBagConstraints gbc_lblRayon1Unit;
	private NumberImpactTextField<Double> ftfH1;
	/**
	 * Holds the H1 caption and is returned by getLblH1.
	 */
	private JLabel lblH;
	private GridBagConstraints gbc_lblH;
	private GridBagConstraints gbc_ftfH;
	private JLabel lblAngle3;
	private NumberImpactTextField<Double> ftfAngle3;
	private JLabel lblAngle3Unit;
	private JLabel lblH1Unit;
	private JLabel lblH2Unit;
	private NumberImpactTextField<Double> ftfH2;
	private JLabel lblH2;
	/**
	 * Heel width caption, field and unit, placed on row 5 of the left group.
	 */
	private JLabel lblHeelWidth;
	private NumberImpactTextField<Double> fieldHeelWidth;
	private JLabel lblHeelWidthUnit;

	/**
	 * All component construction and placement happens in initComponents.
	 */
	@Override
	public void initIHM()
	{
	    initComponents();
	}

    /**
     * Places the components on a 10-column grid. Columns 1 to 3 hold spacing, the three angles and
     * heel width. Columns 5 to 7 hold heel, radius, H1 and H2. Columns 0 and 4 are 10-pixel gaps,
     * and row 0 is a 10-pixel top margin.
     */
    private void initComponents()
	{
		// Non-opaque, so the parent container's background shows through the form.
		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// These are minimum widths in pixels. For example, column 1 gets at least 104 px for
		// captions, columns 2 and 6 at least 70 px for fields, and columns 3 and 7 at least 40 px
		// for units.
		gridBagLayout.columnWidths = new int[] { 10, 104, 70, 40, 10, 0, 70, 40, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0 };
		// Column 8 is empty and is the only one with weight 1.0, so any extra width goes there and
		// the form stays packed to the left. The last entry, Double.MIN_VALUE, is a near-zero
		// weight.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		// Row 6 is empty and carries the weight 1.0, so extra height collects below row 5 and the
		// rows stay at the top.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// Caption text is looked up in the default resource bundle under the X_VVU chamfer keys.
		// This label is created here rather than through a getter, so no field keeps a reference
		// to it.
		JLabel lblEcartement = UiLabelFactory.createLabelParametre(new LocalizedString(
				ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVU.LBL_SPACING));
		lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
		// Places the spacing caption at column 1, row 1, anchored east against its field. Every
		// cell uses 5 px bottom and right insets as spacing.
		GridBagConstraints gbc_lblAngle3 = new GridBagConstraints();
		gbc_lblAngle3.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle3.anchor = GridBagConstraints.EAST;
		gbc_lblAngle3.gridx = 1;
		gbc_lblAngle3.gridy = 1;
		add(lblEcartement, gbc_lblAngle3);
		GridBagConstraints gbc_ftfAngle3 = new GridBagConstraints();
		gbc_ftfAngle3.insets = new Insets(0, 0, 5, 5);
		// Unlike the other fields, the spacing field fills BOTH directions. Row 1 has no weight,
		// so the field only stretches to the row's natural height.
		gbc_ftfAngle3.fill = GridBagConstraints.BOTH;
		gbc_ftfAngle3.gridx = 2;
		gbc_ftfAngle3.gridy = 1;
		// The first call to getFtfEcartement creates the shared field, unless outside code has
		// already called the getter.
		add(getFtfEcartement(), gbc_ftfAngle3);

		this.gbc_lblEcartementUnit = new GridBagConstraints();
		this.gbc_lblEcartementUnit.anchor = GridBagConstraints.WEST;
		this.gbc_lblEcartementUnit.insets = new Insets(0, 0, 5, 5);
		this.gbc_lblEcartementUnit.gridx = 3;
		this.gbc_lblEcartementUnit.gridy = 1;
		add(getLblUnitEcartement(), this.gbc_lblEcartementUnit);

		// Heel caption opens the right-hand group at column 5 of row 1.
		JLabel lblTalon = UiLabelFactory.createLabelParametre(new LocalizedString(
				ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVU.LBL_HEEL));
		lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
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

		// This variable is later reassigned to a new constraint for the radius caption. The layout
		// has already copied these values, so the heel unit stays at column 7, row 1.
		GridBagConstraints gbc_label_3 = new GridBagConstraints();
		gbc_label_3.anchor = GridBagConstraints.WEST;
		gbc_label_3.insets = new Insets(0, 0, 5, 5);
		gbc_label_3.gridx = 7;
		gbc_label_3.gridy = 1;
		add(getLblUnitTalon(), gbc_label_3);

		// First angle caption, on row 2 of the left group.
		JLabel lblAngle1 = UiLabelFactory.createLabelParametre(new LocalizedString(
				ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVU.LBL_ALPHA_1));
		lblAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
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

		this.gbc_lblAngle1Unit = new GridBagConstraints();
		this.gbc_lblAngle1Unit.anchor = GridBagConstraints.WEST;
		this.gbc_lblAngle1Unit.insets = new Insets(0, 0, 5, 5);
		this.gbc_lblAngle1Unit.gridx = 3;
		this.gbc_lblAngle1Unit.gridy = 2;
		add(getLblAngle1Unit(), this.gbc_lblAngle1Unit);
		

		// Radius caption, field and unit go on row 2 of the right group, beside alpha 1.
		JLabel lblRayon1 = UiLabelFactory.createLabelParametre(new LocalizedString(
				ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVU.LBL_RADIUS));
		lblRayon1.setHorizontalAlignment(SwingConstants.RIGHT);
		gbc_label_3 = new GridBagConstraints();
		gbc_label_3.anchor = GridBagConstraints.EAST;
		gbc_label_3.insets = new Insets(0, 0, 5, 5);
		gbc_label_3.gridx = 5;
		gbc_label_3.gridy = 2;
		add(lblRayon1, gbc_label_3);
		GridBagConstraints gbc_numberImpactTextField_2 = new GridBagConstraints();
		gbc_numberImpactTextField_2.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField_2.gridx = 6;
		gbc_numberImpactTextField_2.gridy = 2;
		add(getFtfRayon(), gbc_numberImpactTextField_2);

		this.gbc_lblRayon1Unit = new GridBagConstraints();
		this.gbc_lblRayon1Unit.anchor = GridBagConstraints.WEST;
		this.gbc_lblRayon1Unit.insets = new Insets(0, 0, 5, 5);
		this.gbc_lblRayon1Unit.gridx = 7;
		this.gbc_lblRayon1Unit.gridy = 2;
		add(getLblUnitRayon(), this.gbc_lblRayon1Unit);

		// Second angle caption, on row 3 of the left group.
		JLabel lblAngle2 = UiLabelFactory.createLabelParametre(new LocalizedString(
				ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVU.LBL_ALPHA_2));
		lblAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblH1 = new GridBagConstraints();
		gbc_lblH1.anchor = GridBagConstraints.EAST;
		gbc_lblH1.insets = new Insets(0, 0, 5, 5);
		gbc_lblH1.gridx = 1;
		gbc_lblH1.gridy = 3;
		add(lblAngle2, gbc_lblH1);
		GridBagConstraints gbc_numberImpactTextField_4 = new GridBagConstraints();
		gbc_numberImpactTextField_4.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField_4.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField_4.gridx = 2;
		gbc_numberImpactTextField_4.gridy = 3;
		add(getFtfAngle2(), gbc_numberImpactTextField_4);

		this.gbc_lblAngle2Unit = new GridBagConstraints();
		this.gbc_lblAngle2Unit.anchor = GridBagConstraints.WEST;
		this.gbc_lblAngle2Unit.insets = new Insets(0, 0, 5, 5);
		this.gbc_lblAngle2Unit.gridx = 3;
		this.gbc_lblAngle2Unit.gridy = 3;
		add(getLblAngle2Unit(), this.gbc_lblAngle2Unit);

		// A new constraint object replaces the one used for the spacing caption. The alpha 3
		// caption comes from its lazy getter and lands at column 1, row 4.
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

		gbc_label_2 = new GridBagConstraints();
		gbc_label_2.anchor = GridBagConstraints.WEST;
		gbc_label_2.insets = new Insets(0, 0, 5, 5);
		gbc_label_2.gridx = 3;
		gbc_label_2.gridy = 4;
		add(getLblUnitAngle3(), gbc_label_2);

		// H1 is added after the alpha 3 row but sits on row 3. In GridBagLayout, position comes
		// only from gridx and gridy, not from the order of add calls.
		this.gbc_lblH = new GridBagConstraints();
		this.gbc_lblH.insets = new Insets(0, 0, 5, 5);
		this.gbc_lblH.anchor = GridBagConstraints.EAST;
		this.gbc_lblH.gridx = 5;
		this.gbc_lblH.gridy = 3;
		this.add(getLblH1(), this.gbc_lblH);

		this.gbc_ftfH = new GridBagConstraints();
		this.gbc_ftfH.insets = new Insets(0, 0, 5, 5);
		this.gbc_ftfH.fill = GridBagConstraints.HORIZONTAL;
		this.gbc_ftfH.gridx = 6;
		this.gbc_ftfH.gridy = 3;
		this.add(getFtfH1(), this.gbc_ftfH);

		gbc_lblH1 = new GridBagConstraints();
		gbc_lblH1.anchor = GridBagConstraints.WEST;
		gbc_lblH1.insets = new Insets(0, 0, 5, 5);
		gbc_lblH1.gridx = 7;
		gbc_lblH1.gridy = 3;
		add(getLblUnitH1(), gbc_lblH1);

		GridBagConstraints gbc_lblH2 = new GridBagConstraints();
		gbc_lblH2.insets = new Insets(0, 0, 5, 5);
		gbc_lblH2.anchor = GridBagConstraints.EAST;
		gbc_lblH2.gridx = 5;
		gbc_lblH2.gridy = 4;
		add(getLblH2(), gbc_lblH2);

		GridBagConstraints gbc_ftfH2 = new GridBagConstraints();
		gbc_ftfH2.insets = new Insets(0, 0, 5, 5);
		gbc_ftfH2.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfH2.gridx = 6;
		gbc_ftfH2.gridy = 4;
		add(getFtfH2(), gbc_ftfH2);

		// No anchor is set, so the default CENTER places the H2 unit label in the middle of its 40
		// px cell, while the other unit labels are anchored west.
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 7;
		gbc_label.gridy = 4;
		add(getLblUnitH2(), gbc_label);
		
		
		// This local variable has the same name as the field and shadows it within this method.
		// Both refer to the same cached label because it comes from the getter.
		JLabel lblHeelWidth = getLblHeelWidth();
		GridBagConstraints gbc_label_8 = new GridBagConstraints();
		gbc_label_8.anchor = GridBagConstraints.EAST;
		gbc_label_8.insets = new Insets(0, 0, 5, 5);
		gbc_label_8.gridx = 1;
		gbc_label_8.gridy = 5;
		add(lblHeelWidth, gbc_label_8);
		
		// Heel width field at column 2, row 5. It is disabled on creation, so the user cannot type
		// in it until outside code enables it.
		GridBagConstraints gbc_numberImpactTextField_6 = new GridBagConstraints();
		gbc_numberImpactTextField_6.insets = new Insets(0, 0, 5, 5);
		gbc_numberImpactTextField_6.fill = GridBagConstraints.HORIZONTAL;
		gbc_numberImpactTextField_6.gridx = 2;
		gbc_numberImpactTextField_6.gridy = 5;
		add(getFieldHeelWidth(), gbc_numberImpactTextField_6);
		
		GridBagConstraints gbc_label_9 = new GridBagConstraints();
		gbc_label_9.anchor = GridBagConstraints.WEST;
		gbc_label_9.insets = new Insets(0, 0, 5, 5);
		gbc_label_9.gridx = 3;
		gbc_label_9.gridy = 5;
		add(getLblUnitHeelWidth(), gbc_label_9);
		
	}

    /**
     * Lazy getter pattern used by every getter below: test the field for null, create the
     * component once, then return the cached instance. This lets initComponents and outside
     * callers share one component.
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

    public NumberImpactTextField<Double> getFtfRayon()
    {
        if (ftfRayon1 == null) {
            ftfRayon1 = UiFactory.createDoubleTextField();
        }
        return ftfRayon1;
    }

    public NumberImpactTextField<Double> getFtfTalon()
    {
        if (ftfTalon == null) {
            ftfTalon = UiFactory.createDoubleTextField();
        }
        return ftfTalon;
    }

    /**
     * Right alignment only affects the text inside the label's own bounds. The layout anchors the
     * label west in its cell, next to the field.
     */
    public JLabel getLblUnitEcartement()
    {
        if (lblEcartementUnit == null) {
            lblEcartementUnit = new ImpactDistanceUnitLabel();
            lblEcartementUnit.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblEcartementUnit;
    }

    /**
     * Private, because only the layout needs it. Degree unit labels come from UnitStringUtilities
     * instead of the distance label class.
     */
    private JLabel getLblAngle1Unit()
    {
        if (lblAngle1Unit == null) {
            lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
            lblAngle1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblAngle1Unit;
    }

    public JLabel getLblUnitRayon()
    {
        if (lblRayon1Unit == null) {
            lblRayon1Unit = new ImpactDistanceUnitLabel();
            lblRayon1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblRayon1Unit;
    }

    public JLabel getLblUnitTalon()
    {
        if (lblTalonUnit == null) {
            lblTalonUnit = new ImpactDistanceUnitLabel();
            lblTalonUnit.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblTalonUnit;
    }


    /**
     * Same degree-unit construction as for alpha 1, used for the alpha 2 unit at column 3, row 3.
     */
    private JLabel getLblAngle2Unit()
    {
        if (lblAngle2Unit == null) {
            lblAngle2Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
            lblAngle2Unit.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblAngle2Unit;
    }

    /**
     * Public access to the H1 value field, placed at column 6, row 3.
     */
    public NumberImpactTextField<Double> getFtfH1()
    {
        if (ftfH1 == null) {
            ftfH1 = UiFactory.createDoubleTextField();
        }
        return ftfH1;
    }

    /**
     * Caches the H1 caption in lblH, using the LBL_H_1 key from the X_VVU chamfer group.
     */
    private JLabel getLblH1()
    {
        if (lblH == null) {
            lblH = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVU.LBL_H_1));
            lblH.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblH;
    }


    /**
     * Alpha 3 caption is built lazily, unlike the alpha 1 and alpha 2 captions, which
     * initComponents creates directly.
     */
    private JLabel getLblAngle3()
    {
        if (lblAngle3 == null) {
            lblAngle3 = UiLabelFactory.createLabelParametre(new LocalizedString(
    				ResourceService.getDefault().getBundle(),
    				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVU.LBL_ALPHA_3));
            lblAngle3.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblAngle3;
    }

    public NumberImpactTextField<Double> getFtfAngle3()
    {
        if (ftfAngle3 == null) {
            ftfAngle3 = UiFactory.createDoubleTextField();
        }
        return ftfAngle3;
    }

    /**
     * Degree unit label for alpha 3 at column 3, row 4.
     */
    private JLabel getLblUnitAngle3()
    {
        if (lblAngle3Unit == null) {
            lblAngle3Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
            lblAngle3Unit.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblAngle3Unit;
    }

    /**
     * Distance unit labels for H1 and H2 are public, so outside code can reach them as well as the
     * fields.
     */
    public JLabel getLblUnitH1()
    {
        if (lblH1Unit == null) {
            lblH1Unit = new ImpactDistanceUnitLabel();
            lblH1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblH1Unit;
    }

    public JLabel getLblUnitH2()
    {
        if (lblH2Unit == null) {
            lblH2Unit = new ImpactDistanceUnitLabel();
            lblH2Unit.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblH2Unit;
    }

    public NumberImpactTextField<Double> getFtfH2()
    {
        if (ftfH2 == null) {
            ftfH2 = UiFactory.createDoubleTextField();
        }
        return ftfH2;
    }

    /**
     * Caches the H2 caption using the LBL_H_2 key, placed at column 5, row 4.
     */
    private JLabel getLblH2()
    {
        if (lblH2 == null) {
            lblH2 = UiLabelFactory.createLabelParametre(
    				new LocalizedString(ResourceService.getDefault().getBundle(),
    						LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVU.LBL_H_2));
            lblH2.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblH2;
    }
    
    /**
     * TRAILING means right in left-to-right orientation and left in right-to-left, unlike the
     * RIGHT used by the other captions. The text key sits at the weld level rather than in the
     * X_VVU chamfer group.
     */
    public JLabel getLblHeelWidth() {
		if (lblHeelWidth == null) {
			lblHeelWidth = UiLabelFactory
					.createLabelParametre(new LocalizedString(
							ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
			lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblHeelWidth;
	}

	/**
	 * setEnabled(false) runs only when the field is first created. If outside code re-enables it,
	 * later getter calls return it enabled.
	 */
	public NumberImpactTextField<Double> getFieldHeelWidth() {
		if (fieldHeelWidth == null) {
			fieldHeelWidth = UiFactory.createDoubleTextField();
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}

	/**
	 * Distance unit label for heel width at column 3, row 5.
	 */
	public JLabel getLblUnitHeelWidth() {
		if (lblHeelWidthUnit == null) {
			lblHeelWidthUnit = new ImpactDistanceUnitLabel();
			lblHeelWidthUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblHeelWidthUnit;
	}
    
    
}
