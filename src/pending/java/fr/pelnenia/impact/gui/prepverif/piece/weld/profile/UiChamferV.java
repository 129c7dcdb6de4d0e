/*
 * Builds a transparent form panel for a V chamfer profile. It has editable number fields for
 * spacing, heel and angle plus a disabled heel-width field, each set between a localized label and
 * a unit label. It follows the same pattern as UiChamferU but has no radius, so heel width takes
 * the right-hand slot of row 2 and the grid has only two content rows. initIHM runs
 * initComponents, which adds components obtained from lazy getters; each getter creates its
 * component on first call and caches it, so callers get the same instances shown in the layout.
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
 * Designer widget class for UI edit of the parameters of a V chamfer profile.
 */
public class UiChamferV extends APanelEx {
    /**
     * Each of these stays null until its getter first runs; initComponents triggers that for all
     * of them while building the layout.
     */
    private NumberImpactTextField<Double> ftfAngle;
    private NumberImpactTextField<Double> ftfTalon;
    private NumberImpactTextField<Double> ftfEcartement;
    private JLabel lblUnitEcartement;
    private JLabel lblUnitAngle;
    private JLabel lblUnitTalon;
    /**
     * Cached and publicly exposed, unlike the spacing, heel and angle labels, which exist only as
     * locals inside initComponents.
     */
    private JLabel lblHeelWidth;
    /**
     * Created disabled by getFieldHeelWidth, so its content can only be set through the returned
     * instance, not typed by the user.
     */
    private NumberImpactTextField<Double> fieldHeelWidth;
    private JLabel lblUnitHeelWidth;
    
	/**
	 * Initialize the contents of the panel.
	 */
	@Override
	public void initIHM() {
        // Nothing is added to the panel until this runs.
        initComponents();
	}

	private void initComponents() 
    {
        setOpaque(false);
	    GridBagLayout gbl_panel = new GridBagLayout();
        // Same column plan as UiChamferU: a 10-pixel margin, then label/field/unit columns (104,
        // 70, 40), a 10-pixel gap, a second label/field/unit group (0, 70, 40), and a weight-1.0
        // column 8 that takes all extra width.
        gbl_panel.columnWidths = new int[] {10, 104, 70, 40, 10, 0, 70, 40, 0,0 };
        // Row 0 is a 10-pixel top margin and rows 1 and 2 hold the parameters; row 3 has weight
        // 1.0, so it absorbs extra height and keeps the content at the top.
        gbl_panel.rowHeights = new int[] {10, 0, 0, 0,0};
        gbl_panel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        setLayout(gbl_panel);
        
        JLabel lblEcartement = UiLabelFactory.createLabelParametre(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.V.LBL_SPACING));
        // Right-aligned and anchored EAST so the text sits against its field in column 2.
        lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_lblEcartement = new GridBagConstraints();
        // Insets of (0, 0, 5, 5) give every cell a 5-pixel gap below and to the right.
        gbc_lblEcartement.insets = new Insets(0, 0, 5, 5);
        gbc_lblEcartement.anchor = GridBagConstraints.EAST;
        gbc_lblEcartement.gridx = 1;
        gbc_lblEcartement.gridy = 1;
        add(lblEcartement, gbc_lblEcartement);
        
        GridBagConstraints gbc_ecartement = new GridBagConstraints();
        gbc_ecartement.insets = new Insets(0, 0, 5, 5);
        // BOTH also stretches this field vertically to the row height; the other fields fill only
        // horizontally.
        gbc_ecartement.fill = GridBagConstraints.BOTH;
        gbc_ecartement.gridx = 2;
        gbc_ecartement.gridy = 1;
        add(getFtfEcartement(), gbc_ecartement);
        
        GridBagConstraints gbc_lblUnitEcartement = new GridBagConstraints();
        gbc_lblUnitEcartement.anchor = GridBagConstraints.WEST;        
        gbc_lblUnitEcartement.insets = new Insets(0, 0, 5, 5);
        gbc_lblUnitEcartement.gridx = 3;
        gbc_lblUnitEcartement.gridy = 1;
        add(getLblUnitEcartement(), gbc_lblUnitEcartement);
        
        // Heel goes in the right group of row 1, beside spacing.
        JLabel lblTalon = UiLabelFactory.createLabelParametre(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.V.LBL_HEEL));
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
        
        // Angle opens row 2 in the left group, with the degree unit label in column 3.
        JLabel lblAngle = UiLabelFactory.createLabelParametre(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.V.LBL_ANGLE));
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
        add(getLblUnitAngle(), gbc_lblUnitAngle);
        
        GridBagConstraints gbc_lblHeelWitdh = new GridBagConstraints();
        // Heel width takes the right group of row 2, the slot that radius occupies in UiChamferU.
        JLabel lblHeelWidth = getLblHeelWidth();
        gbc_lblHeelWitdh.anchor = GridBagConstraints.EAST;
        gbc_lblHeelWitdh.insets = new Insets(0, 0, 5, 5);
        gbc_lblHeelWitdh.gridx = 5;
        gbc_lblHeelWitdh.gridy = 2;
        add(lblHeelWidth, gbc_lblHeelWitdh);

        GridBagConstraints gbc_fieldHeelWitdh = new GridBagConstraints();
        gbc_fieldHeelWitdh.insets = new Insets(0, 0, 5, 5);
        gbc_fieldHeelWitdh.fill = GridBagConstraints.HORIZONTAL;
        gbc_fieldHeelWitdh.gridx = 6;
        gbc_fieldHeelWitdh.gridy = 2;
        add(getFieldHeelWidth(), gbc_fieldHeelWitdh);
        
        GridBagConstraints gbc_lblUnitHeelWidth = new GridBagConstraints();
        gbc_lblUnitHeelWidth.anchor = GridBagConstraints.WEST;
        gbc_lblUnitHeelWidth.insets = new Insets(0, 0, 5, 5);
        gbc_lblUnitHeelWidth.gridx = 7;
        gbc_lblUnitHeelWidth.gridy = 2;
        add(getLblUnitHeelWidth(), gbc_lblUnitHeelWidth);
    }

	
    /**
     * Lazy getter: the first call creates a Double text field through UiFactory and caches it, and
     * later calls return that same instance. The spacing and heel getters work the same way.
     */
    public NumberImpactTextField<Double> getFtfAngle() 
    {
        if (ftfAngle == null) 
        {
            ftfAngle = UiFactory.createDoubleTextField();
        }
        return ftfAngle;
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
     * Distance unit labels for spacing, heel and heel width are each a separate
     * ImpactDistanceUnitLabel, created once and cached.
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
     * Private, unlike the other unit-label getters, and built by UnitStringUtilities instead of
     * ImpactDistanceUnitLabel.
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
    
    /**
     * TRAILING equals RIGHT in left-to-right orientation; the text key lives under Weld rather
     * than Chamfer.V, and UiChamferU shares it.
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
            // Disabled at creation: it displays a value but does not accept user input.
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
