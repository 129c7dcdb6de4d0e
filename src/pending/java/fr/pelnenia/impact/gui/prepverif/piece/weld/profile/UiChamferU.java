/*
 * Builds a transparent form panel for a U chamfer profile. It has four editable number fields
 * (spacing, heel, angle, radius) and a disabled heel-width field, each with a localized label on
 * its left and a unit label on its right. initIHM runs initComponents, which installs a
 * GridBagLayout with two label/field/unit column groups and adds the components row by row. Fields
 * and unit labels come from lazy getters that create each component on first call and cache it.
 * The instances placed in the layout are therefore the same ones the public getters hand out to
 * callers.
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
 * Designer widget class for UI edit of the parameters of a U chamfer profile.
 */
public class UiChamferU extends APanelEx 
{
    /**
     * Each of these stays null until its getter first runs; initComponents makes that first call
     * when it adds them to the layout.
     */
    private NumberImpactTextField<Double> ftfRayon;
    private NumberImpactTextField<Double> ftfAngle;
    private NumberImpactTextField<Double> ftfTalon;
    private NumberImpactTextField<Double> ftfEcartement;
    private JLabel lblUnitEcartement;
    private GridBagConstraints gbc_lblUnitEcartement;
    private JLabel lblUnitAngle;
    private JLabel lblUnitTalon;
    private JLabel lblUnitRayon;

    /**
     * Cached so it can be returned by a public getter, unlike the other parameter labels, which
     * exist only as locals inside initComponents.
     */
    private JLabel lblHeelWidth;

    /**
     * Created disabled by getFieldHeelWidth, so the user cannot type into it; its content can only
     * be set through the instance that getter returns.
     */
    private NumberImpactTextField<Double> fieldHeelWidth;


    private JLabel lblUnitHeelWidth;
	/**
	 * Initialize the contents of the panel.
	 */
	@Override
	public void initIHM() 
	{
        // The panel stays empty until this runs; the getters alone create components but do not
        // add them.
        initComponents();
	}

	private void initComponents() 
	{
        setOpaque(false);
        GridBagLayout gridBagLayout_1 = new GridBagLayout();
        // Columns: 0 is a 10-pixel left margin. Columns 1 to 3 hold the left group's label (at
        // least 104), field (70) and unit (40). Column 4 is a 10-pixel gap. Columns 5 to 7 hold
        // the right group's label, field (70) and unit (40).
        gridBagLayout_1.columnWidths = new int[] {10, 104, 70, 40, 10, 0, 70, 40, 0,0 };
        gridBagLayout_1.rowHeights = new int[] {10, 0, 0, 0, 0,0, 0 };
        // Only column 8 has weight 1.0, so all extra width goes there and both groups stay packed
        // against the left edge.
        gridBagLayout_1.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        // Row 0 is a 10-pixel top margin and rows 1 to 3 hold the parameters; row 5 has weight
        // 1.0, so it absorbs extra height and keeps the rows at the top.
        gridBagLayout_1.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0,1.0, Double.MIN_VALUE};
        setLayout(gridBagLayout_1);

        JLabel ecartement = UiLabelFactory.createLabelParametre(
                new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.U.LBL_SPACING));
        // Right-aligned text plus an EAST anchor puts the label flush against its field in column
        // 2.
        ecartement.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_lblEcartement = new GridBagConstraints();
        // Insets of (0, 0, 5, 5) leave 5 pixels below and to the right of each cell; every
        // component in this panel uses the same spacing.
        gbc_lblEcartement.insets = new Insets(0, 0, 5, 5);
        gbc_lblEcartement.anchor = GridBagConstraints.EAST;
        gbc_lblEcartement.gridx = 1;
        gbc_lblEcartement.gridy = 1;
        add(ecartement, gbc_lblEcartement);
        
        GridBagConstraints gbc_ecartement = new GridBagConstraints();
        gbc_ecartement.insets = new Insets(0, 0, 5, 5);
        // BOTH also stretches this field to the full row height, whereas the other fields fill
        // only horizontally.
        gbc_ecartement.fill = GridBagConstraints.BOTH;
        gbc_ecartement.gridx = 2;
        gbc_ecartement.gridy = 1;
        add(getFtfEcartement(), gbc_ecartement);
        
        gbc_lblUnitEcartement = new GridBagConstraints();
        gbc_lblUnitEcartement.anchor = GridBagConstraints.WEST;        
        gbc_lblUnitEcartement.insets = new Insets(0, 0, 5, 5);
        gbc_lblUnitEcartement.gridx = 3;
        gbc_lblUnitEcartement.gridy = 1;
        add(getLblUnitEcartement(), gbc_lblUnitEcartement);
        
        // Heel uses the right-hand group (columns 5 to 7) of row 1, beside spacing.
        JLabel lblTalon = UiLabelFactory.createLabelParametre(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.U.LBL_HEEL));
        lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_lblTalon = new GridBagConstraints();
        gbc_lblTalon.anchor = GridBagConstraints.EAST;
        gbc_lblTalon.insets = new Insets(0, 0, 5, 5);
        gbc_lblTalon.gridx = 5;
        gbc_lblTalon.gridy = 1;
        add(lblTalon, gbc_lblTalon);
        
        GridBagConstraints gbc_profondeur = new GridBagConstraints();
        gbc_profondeur.insets = new Insets(0, 0, 5, 5);
        gbc_profondeur.fill = GridBagConstraints.HORIZONTAL;
        gbc_profondeur.gridx = 6;
        gbc_profondeur.gridy = 1;
        add(getFtfTalon(), gbc_profondeur);
        
        GridBagConstraints gbc_lblUnitTalon = new GridBagConstraints();
        gbc_lblUnitTalon.anchor = GridBagConstraints.WEST;
        gbc_lblUnitTalon.insets = new Insets(0, 0, 5, 5);
        gbc_lblUnitTalon.gridx = 7;
        gbc_lblUnitTalon.gridy = 1;
        add(getLblUnitTalon(), gbc_lblUnitTalon);
        
        // Row 2 starts with the angle in the left group.
        JLabel lblAngle = UiLabelFactory.createLabelParametre(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.U.LBL_ANGLE));
        lblAngle.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_lblAngle = new GridBagConstraints();
        gbc_lblAngle.anchor = GridBagConstraints.EAST;
        gbc_lblAngle.insets = new Insets(0, 0, 5, 5);
        gbc_lblAngle.gridx = 1;
        gbc_lblAngle.gridy = 2;
        add(lblAngle, gbc_lblAngle);

        GridBagConstraints gbc_angle = new GridBagConstraints();
        gbc_angle.insets = new Insets(0, 0, 5, 5);
        gbc_angle.fill = GridBagConstraints.HORIZONTAL;
        gbc_angle.gridx = 2;
        gbc_angle.gridy = 2;
        add(getFtfAngle(), gbc_angle);

        GridBagConstraints gbc_lblUnitAngle = new GridBagConstraints();
        gbc_lblUnitAngle.anchor = GridBagConstraints.WEST;
        gbc_lblUnitAngle.insets = new Insets(0, 0, 5, 5);
        gbc_lblUnitAngle.gridx = 3;
        gbc_lblUnitAngle.gridy = 2;
        // The angle's unit comes from the degree label built by getLblUnitAngle, not from a
        // distance unit label.
        add(getLblUnitAngle(), gbc_lblUnitAngle);
        
        // Radius fills the right group of row 2.
        JLabel lblRayon = UiLabelFactory.createLabelParametre(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.U.LBL_RADIUS));
        lblRayon.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_lblRayon = new GridBagConstraints();
        gbc_lblRayon.anchor = GridBagConstraints.EAST;
        gbc_lblRayon.insets = new Insets(0, 0, 5, 5);
        gbc_lblRayon.gridx = 5;
        gbc_lblRayon.gridy = 2;
        add(lblRayon, gbc_lblRayon);
        
        GridBagConstraints gbc_ftfRayon = new GridBagConstraints();
        gbc_ftfRayon.insets = new Insets(0, 0, 5, 5);
        gbc_ftfRayon.fill = GridBagConstraints.HORIZONTAL;
        gbc_ftfRayon.gridx = 6;
        gbc_ftfRayon.gridy = 2;
        add(getFtfRayon(), gbc_ftfRayon);
        
        // A fresh constraints object is assigned before reuse; GridBagLayout stores its own copy
        // of the constraints passed to add, so the radius label placed above keeps its EAST
        // anchor.
        gbc_lblRayon = new GridBagConstraints();
        gbc_lblRayon.anchor = GridBagConstraints.WEST;
        gbc_lblRayon.insets = new Insets(0, 0, 5, 5);
        gbc_lblRayon.gridx = 7;
        gbc_lblRayon.gridy = 2;
        add(getLblUnitRayon(), gbc_lblRayon);
        
        // Heel width takes the left group of row 3; the right group of that row stays empty.
        GridBagConstraints gbc_lblHeelWidth = new GridBagConstraints();
        gbc_lblHeelWidth.anchor = GridBagConstraints.EAST;
        gbc_lblHeelWidth.insets = new Insets(0, 0, 5, 5);
        gbc_lblHeelWidth.gridx = 1;
        gbc_lblHeelWidth.gridy = 3;
        add(getLblHeelWidth(), gbc_lblHeelWidth);
        
        GridBagConstraints gbc_fieldHeelWidth = new GridBagConstraints();
        gbc_fieldHeelWidth.insets = new Insets(0, 0, 5, 5);
        gbc_fieldHeelWidth.fill = GridBagConstraints.HORIZONTAL;
        gbc_fieldHeelWidth.gridx = 2;
        gbc_fieldHeelWidth.gridy = 3;
        add(getFieldHeelWidth(), gbc_fieldHeelWidth);
        
        // Reassigned the same way as for the radius unit label, so the heel-width label keeps its
        // own constraints.
        gbc_lblHeelWidth = new GridBagConstraints();
        gbc_lblHeelWidth.anchor = GridBagConstraints.WEST;
        gbc_lblHeelWidth.insets = new Insets(0, 0, 5, 5);
        gbc_lblHeelWidth.gridx = 3;
        gbc_lblHeelWidth.gridy = 3;
        add(getLblUnitHeelWidth(), gbc_lblHeelWidth);
    }

	
    /**
     * Lazy getter: the first call creates a Double text field through UiFactory and caches it, and
     * later calls return that same instance. The other field getters follow the same pattern, so a
     * value typed into a field can be read through its getter.
     */
    public NumberImpactTextField<Double> getFtfAngle() 
    {
        if (ftfAngle == null) 
        {
            ftfAngle = UiFactory.createDoubleTextField();
        }
        return ftfAngle;
    }

    public NumberImpactTextField<Double> getFtfRayon() 
    {
        if (ftfRayon == null) 
        {
            ftfRayon = UiFactory.createDoubleTextField();
        }
        return ftfRayon;
    }

    public NumberImpactTextField<Double> getFtfEcartement() 
    {
        if (ftfEcartement == null) 
        {
            ftfEcartement = UiFactory.createDoubleTextField();
        }
        return ftfEcartement;
    }

    public NumberImpactTextField<Double> getFtfTalon() 
    {
        if (ftfTalon == null) 
        {
            ftfTalon = UiFactory.createDoubleTextField();
        }
        return ftfTalon;
    }
    
    /**
     * The spacing, heel, radius and heel-width rows each get their own ImpactDistanceUnitLabel,
     * created once and cached like the fields.
     */
    public JLabel getLblUnitEcartement() 
    {
        if (lblUnitEcartement == null) 
        {
            lblUnitEcartement = new ImpactDistanceUnitLabel();
            lblUnitEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblUnitEcartement;
    }
    
    /**
     * Private, unlike the other unit-label getters; its label comes from UnitStringUtilities
     * instead of ImpactDistanceUnitLabel.
     */
    private JLabel getLblUnitAngle() {
        if (lblUnitAngle == null) {
            lblUnitAngle = UnitStringUtilities.createLabelParametreDegreeUnit();
            lblUnitAngle.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblUnitAngle;
    }
    
    public JLabel getLblUnitTalon() {
        if (lblUnitTalon == null) {
            lblUnitTalon = new ImpactDistanceUnitLabel();
            lblUnitTalon.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblUnitTalon;
    }
    
    public JLabel getLblUnitRayon() {
        if (lblUnitRayon == null) {
            lblUnitRayon = new ImpactDistanceUnitLabel();
            lblUnitRayon.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblUnitRayon;
    }
    
    
    /**
     * TRAILING matches RIGHT in left-to-right orientation; the text key sits under Weld rather
     * than Chamfer.U, and UiChamferV uses the same key.
     */
    public JLabel getLblHeelWidth() {
        if(lblHeelWidth == null)
        {
            lblHeelWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
            lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblHeelWidth;
    }
    public NumberImpactTextField<Double> getFieldHeelWidth() {
        if(fieldHeelWidth == null)
        {
            fieldHeelWidth = UiFactory.createDoubleTextField();
            // Disabled at creation, so it shows a value but does not accept user input.
            fieldHeelWidth.setEnabled(false);
        }
        return fieldHeelWidth;
    }
    public JLabel getLblUnitHeelWidth() {
        if(lblUnitHeelWidth == null)
        {
            lblUnitHeelWidth = new ImpactDistanceUnitLabel();
            lblUnitHeelWidth.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblUnitHeelWidth;
    }
}
