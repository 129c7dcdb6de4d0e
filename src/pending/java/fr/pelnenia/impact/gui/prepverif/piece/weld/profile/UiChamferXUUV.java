/*
 * Builds a Swing input panel for the geometry of an X-shaped (UUV) weld preparation. The panel
 * holds ten numeric Double fields, each with a localized caption on its left and a distance or
 * degree unit label on its right, arranged in two three-column blocks of a GridBagLayout. Every
 * input field and most labels are created lazily by a getter on its first call and reused after
 * that. initIHM places those same instances, so a caller holding a field from a public getter
 * reads and writes the value the user sees, whether it fetched the field before or after layout.
 * The heel-width field is created disabled.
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

/**
 * Panneau d'entrée des paramètres de géométrie pour une préparation de soudure en X (UUV)
 *
 */
public class UiChamferXUUV extends APanelEx {

    /**
     * Each component field stays null until its getter first runs; the getter's null test is the
     * only thing that decides when the component is created.
     */
    private NumberImpactTextField<Double> ftfRayon2;

    private NumberImpactTextField<Double> ftfRayon1;

    private NumberImpactTextField<Double> ftfAngle2;

    private NumberImpactTextField<Double> ftfAngle1;

    private NumberImpactTextField<Double> ftfTalon;

    private NumberImpactTextField<Double> ftfEcartement;

    /**
     * Distance unit label shown to the right of the spacing field, in column 3 of row 1.
     */
    private JLabel lblEcartementUnit;

    /**
     * Constraint objects kept in fields are written only by initComponents. GridBagLayout stores
     * its own copy when a component is added, so changing these objects later does not move
     * anything on screen.
     */
    private GridBagConstraints gbc_lblEcartementUnit;

    private JLabel lblAngle1Unit;

    private JLabel lblRayon1Unit;

    /**
     * LableUnite
     */
    private JLabel label_3;

    private JLabel lblAngle2Unit;

    private JLabel lblRayon2Unit;

    private GridBagConstraints gbc_lblAngle1Unit;

    private GridBagConstraints gbc_lblAngle2Unit;

    private GridBagConstraints gbc_lblRayon1Unit;

    private GridBagConstraints gbc_lblRayon2Unit;

    /**
     * Field for the first height, shown in the right block at column 6, row 4.
     */
    private NumberImpactTextField<Double> ftfH1;

    private JLabel lblH1;

    private GridBagConstraints gbc_lblH;

    private GridBagConstraints gbc_ftfH;

    /**
     * LableAngle
     */
    private JLabel lblAngle3;

    private NumberImpactTextField<Double> ftfAngle3;

    /**
     * LableUnite
     */
    private JLabel label_2;

    /**
     * LableUnite
     */
    private JLabel lblUnitH1;

    /**
     * Caption for the second height, created by getLblH2 and placed at column 5, row 5.
     */
    private JLabel label;

    private NumberImpactTextField<Double> ftfH2;

    /**
     * LableUnite
     */
    private JLabel label_1;

    /**
     * HeelWidth
     */
    private JLabel lblHeelWidth;

    /**
     * HeelWidth
     */
    private NumberImpactTextField<Double> fieldHeelWidth;

    /**
     * LableUnite
     */
    private JLabel label_5;

    @Override
    public void initIHM() {
        initComponents();
    }

    /**
     * Places each row from 1 to 5 as caption, field and unit across columns 1–3 on the left and
     * 5–7 on the right. Spacing, heel, alpha 1, radius 1, alpha 2 and radius 2 get their captions
     * as local labels built here; the remaining captions come from lazy getters. Only gridx and
     * gridy decide the cell, so components can be added in any order.
     */
    private void initComponents() {
        // Turning off opacity stops this panel from painting its own background, so the container
        // behind it shows through.
        setOpaque(false);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // These are minimum column widths. Spacer column 0 is 10, the left block is 104+70+40, gap
        // column 4 is 10, column 5 is 0 so the right captions take their preferred width, and the
        // right field and unit columns are 70+40. That gives at least 344 px before columns 8 and
        // 9.
        gridBagLayout.columnWidths = new int[] {10, 104, 70, 40, 10, 0, 70, 40, 0, 0};
        // Row 0 is a 10 px top spacer. The other rows start at height 0 and grow to the tallest
        // component placed in them.
        gridBagLayout.rowHeights = new int[] {10, 0, 0, 0, 0, 0, 0, 0};
        // Only column 8, to the right of every component, has weight 1.0, so extra width goes
        // there and the two blocks stay packed to the left. In the same way, row 6 (weight 1.0
        // below) takes extra height and keeps the rows at the top.
        gridBagLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        JLabel lblEcartement = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUV.LBL_SPACING));
        // Captions are right-aligned so their text sits against the field in the next column.
        lblEcartement.setHorizontalAlignment(JLabel.RIGHT);
        // The local constraint names here do not describe the cell they fill. This one places the
        // spacing caption at column 1, row 1, and the next one places the spacing field at column
        // 2.
        GridBagConstraints gbc_lblAngle3 = new GridBagConstraints();
        gbc_lblAngle3.insets = new Insets(0, 0, 5, 5);
        gbc_lblAngle3.anchor = GridBagConstraints.EAST;
        gbc_lblAngle3.gridx = 1;
        gbc_lblAngle3.gridy = 1;
        add(lblEcartement, gbc_lblAngle3);
        GridBagConstraints gbc_ftfAngle3 = new GridBagConstraints();
        gbc_ftfAngle3.insets = new Insets(0, 0, 5, 5);
        // Unlike the other fields, which fill horizontally, the spacing field fills both ways and
        // so also stretches to the full height of row 1.
        gbc_ftfAngle3.fill = GridBagConstraints.BOTH;
        gbc_ftfAngle3.gridx = 2;
        gbc_ftfAngle3.gridy = 1;
        add(getFtfEcartement(), gbc_ftfAngle3);

        // Kept in a field but used only here, this constraint puts the spacing unit label at
        // column 3 of row 1.
        gbc_lblEcartementUnit = new GridBagConstraints();
        gbc_lblEcartementUnit.anchor = GridBagConstraints.WEST;
        gbc_lblEcartementUnit.insets = new Insets(0, 0, 5, 5);
        gbc_lblEcartementUnit.gridx = 3;
        gbc_lblEcartementUnit.gridy = 1;
        add(getLblUnitEcartement(), gbc_lblEcartementUnit);

        // The heel caption opens the right block at column 5 of row 1, with its field in column 6
        // and its unit label in column 7.
        JLabel lblTalon = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUV.LBL_HEEL));
        lblTalon.setHorizontalAlignment(JLabel.RIGHT);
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

        // Row 2 holds alpha 1 on the left, with a degree unit in column 3, and radius 1 on the
        // right, with a distance unit in column 7.
        JLabel lblAngle1 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUV.LBL_ALPHA_1));
        lblAngle1.setHorizontalAlignment(JLabel.RIGHT);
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

        JLabel lblRayon1 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUV.LBL_RADIUS_1));
        lblRayon1.setHorizontalAlignment(JLabel.RIGHT);
        // The local gbc_label_3 is pointed at a new object here rather than being changed in
        // place. Because the layout copies constraints when a component is added, the heel unit
        // label added earlier keeps its own cell either way.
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
        add(getFtfRayon1(), gbc_numberImpactTextField_2);

        gbc_lblRayon1Unit = new GridBagConstraints();
        gbc_lblRayon1Unit.anchor = GridBagConstraints.WEST;
        gbc_lblRayon1Unit.insets = new Insets(0, 0, 5, 5);
        gbc_lblRayon1Unit.gridx = 7;
        gbc_lblRayon1Unit.gridy = 2;
        add(getLblUnitRayon1(), gbc_lblRayon1Unit);

        // Row 3 repeats the row 2 pattern with alpha 2 on the left and radius 2 on the right.
        JLabel lblAngle2 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUV.LBL_ALPHA_2));
        lblAngle2.setHorizontalAlignment(JLabel.RIGHT);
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

        gbc_lblAngle2Unit = new GridBagConstraints();
        gbc_lblAngle2Unit.anchor = GridBagConstraints.WEST;
        gbc_lblAngle2Unit.insets = new Insets(0, 0, 5, 5);
        gbc_lblAngle2Unit.gridx = 3;
        gbc_lblAngle2Unit.gridy = 3;
        add(getLblAngle2Unit(), gbc_lblAngle2Unit);

        JLabel lblRayon2 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUV.LBL_RADIUS_2));
        lblRayon2.setHorizontalAlignment(JLabel.RIGHT);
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

        // Row 4, left block: the alpha 3 caption, field and degree unit come from lazy getters
        // rather than local labels.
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

        // The second height goes into row 5 of the right block before the first height is placed
        // in row 4. The result is still H1 above H2, because the explicit gridy values, not the
        // order of the add calls, fix the rows.
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.anchor = GridBagConstraints.EAST;
        gbc_label.insets = new Insets(0, 0, 5, 5);
        gbc_label.gridx = 5;
        gbc_label.gridy = 5;
        add(getLblH2(), gbc_label);

        GridBagConstraints gbc_ftfHauteurSecondaire = new GridBagConstraints();
        gbc_ftfHauteurSecondaire.insets = new Insets(0, 0, 5, 5);
        gbc_ftfHauteurSecondaire.fill = GridBagConstraints.HORIZONTAL;
        gbc_ftfHauteurSecondaire.gridx = 6;
        gbc_ftfHauteurSecondaire.gridy = 5;
        add(getFtfH2(), gbc_ftfHauteurSecondaire);

        GridBagConstraints gbc_label_1 = new GridBagConstraints();
        gbc_label_1.anchor = GridBagConstraints.WEST;
        gbc_label_1.insets = new Insets(0, 0, 5, 5);
        gbc_label_1.gridx = 7;
        gbc_label_1.gridy = 5;
        add(getLblUnitH2(), gbc_label_1);

        // These stored constraints put the first-height caption, field and unit into columns 5–7
        // of row 4.
        gbc_lblH = new GridBagConstraints();
        gbc_lblH.insets = new Insets(0, 0, 5, 5);
        gbc_lblH.anchor = GridBagConstraints.EAST;
        gbc_lblH.gridx = 5;
        gbc_lblH.gridy = 4;
        add(getLblH1(), gbc_lblH);

        gbc_ftfH = new GridBagConstraints();
        gbc_ftfH.insets = new Insets(0, 0, 5, 5);
        gbc_ftfH.fill = GridBagConstraints.HORIZONTAL;
        gbc_ftfH.gridx = 6;
        gbc_ftfH.gridy = 4;
        add(getFtfH1(), gbc_ftfH);

        gbc_label_4 = new GridBagConstraints();
        gbc_label_4.anchor = GridBagConstraints.WEST;
        gbc_label_4.insets = new Insets(0, 0, 5, 5);
        gbc_label_4.gridx = 7;
        gbc_label_4.gridy = 4;
        add(getLblUnitH1(), gbc_label_4);

        // Row 5, left block: the heel-width caption, its disabled field and its distance unit take
        // columns 1–3.
        JLabel lblHeelWidth = getLblHeelWidth();
        GridBagConstraints gbc_label_8 = new GridBagConstraints();
        gbc_label_8.anchor = GridBagConstraints.EAST;
        gbc_label_8.insets = new Insets(0, 0, 5, 5);
        gbc_label_8.gridx = 1;
        gbc_label_8.gridy = 5;
        add(lblHeelWidth, gbc_label_8);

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
     * Lazy getter: the first call builds a Double field through UiFactory and stores it, and every
     * later call returns that same instance. The nine other field getters below follow the same
     * pattern.
     */
    public NumberImpactTextField<Double> getFtfAngle1() {
        if (this.ftfAngle1 == null) {
            this.ftfAngle1 = UiFactory.createDoubleTextField();
        }
        return this.ftfAngle1;
    }

    public NumberImpactTextField<Double> getFtfAngle2() {
        if (this.ftfAngle2 == null) {
            this.ftfAngle2 = UiFactory.createDoubleTextField();
        }
        return this.ftfAngle2;
    }

    public NumberImpactTextField<Double> getFtfEcartement() {
        if (this.ftfEcartement == null) {
            this.ftfEcartement = UiFactory.createDoubleTextField();
        }
        return this.ftfEcartement;
    }

    public NumberImpactTextField<Double> getFtfRayon1() {
        if (this.ftfRayon1 == null) {
            this.ftfRayon1 = UiFactory.createDoubleTextField();
        }
        return this.ftfRayon1;
    }

    public NumberImpactTextField<Double> getFtfRayon2() {
        if (this.ftfRayon2 == null) {
            this.ftfRayon2 = UiFactory.createDoubleTextField();
        }
        return this.ftfRayon2;
    }

    public NumberImpactTextField<Double> getFtfTalon() {
        if (this.ftfTalon == null) {
            this.ftfTalon = UiFactory.createDoubleTextField();
        }
        return this.ftfTalon;
    }

    /**
     * Builds a distance unit label on first call, aligned right inside its cell. It is the same
     * kind of label used for the heel, both radii, both heights and the heel width.
     */
    public JLabel getLblUnitEcartement() {
        if (this.lblEcartementUnit == null) {
            this.lblEcartementUnit = new ImpactDistanceUnitLabel();
            this.lblEcartementUnit.setHorizontalAlignment(JLabel.RIGHT);
        }
        return lblEcartementUnit;
    }

    /**
     * Angle unit labels come from UnitStringUtilities as degree labels instead of distance labels.
     * This getter and the one for alpha 2 are private, so outside code cannot reach them.
     */
    private JLabel getLblAngle1Unit() {
        if (this.lblAngle1Unit == null) {
            this.lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
            this.lblAngle1Unit.setHorizontalAlignment(JLabel.RIGHT);
        }
        return lblAngle1Unit;
    }

    public JLabel getLblUnitRayon1() {
        if (this.lblRayon1Unit == null) {
            this.lblRayon1Unit = new ImpactDistanceUnitLabel();
            this.lblRayon1Unit.setHorizontalAlignment(JLabel.RIGHT);
        }
        return lblRayon1Unit;
    }

    /**
     * Despite the getter's name, the label it stores is field label_3. That field shares its name
     * with a local constraint variable in initComponents, but the two are separate.
     */
    public JLabel getLblUnitTalon() {
        if (this.label_3 == null) {
            this.label_3 = new ImpactDistanceUnitLabel();
            this.label_3.setHorizontalAlignment(JLabel.RIGHT);
        }
        return label_3;
    }

    private JLabel getLblAngle2Unit() {
        if (this.lblAngle2Unit == null) {
            this.lblAngle2Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
            this.lblAngle2Unit.setHorizontalAlignment(JLabel.RIGHT);
        }
        return lblAngle2Unit;
    }

    public JLabel getLblUnitRayon2() {
        if (this.lblRayon2Unit == null) {
            this.lblRayon2Unit = new ImpactDistanceUnitLabel();
            this.lblRayon2Unit.setHorizontalAlignment(JLabel.RIGHT);
        }
        return lblRayon2Unit;
    }

    public NumberImpactTextField<Double> getFtfH1() {
        if (this.ftfH1 == null) {
            this.ftfH1 = UiFactory.createDoubleTextField();
        }
        return this.ftfH1;
    }

    /**
     * The first-height caption is cached in lblH1 so that initComponents gets the same label
     * object however many times it calls this getter.
     */
    private JLabel getLblH1() {
        if (this.lblH1 == null) {
            this.lblH1 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUV.LBL_H_1));
            this.lblH1.setHorizontalAlignment(JLabel.RIGHT);
        }
        return lblH1;
    }

    /**
     * The alpha 3 caption uses the LBL_ALPHA_3 key under the same X_UUV resource path as the other
     * captions.
     */
    private JLabel getLblAngle3() {
        if (this.lblAngle3 == null) {
            this.lblAngle3 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUV.LBL_ALPHA_3));
            this.lblAngle3.setHorizontalAlignment(JLabel.RIGHT);
        }
        return lblAngle3;
    }

    public NumberImpactTextField<Double> getFtfAngle3() {
        if (this.ftfAngle3 == null) {
            this.ftfAngle3 = UiFactory.createDoubleTextField();
        }
        return this.ftfAngle3;
    }

    /**
     * The degree unit label for alpha 3 is stored in field label_2 and placed at column 3, row 4.
     */
    private JLabel getLblUnitAngle3() {
        if (this.label_2 == null) {
            this.label_2 = UnitStringUtilities.createLabelParametreDegreeUnit();
            this.label_2.setHorizontalAlignment(JLabel.RIGHT);
        }
        return label_2;
    }

    public JLabel getLblUnitH1() {
        if (this.lblUnitH1 == null) {
            this.lblUnitH1 = new ImpactDistanceUnitLabel();
            this.lblUnitH1.setHorizontalAlignment(JLabel.RIGHT);
        }
        return lblUnitH1;
    }

    /**
     * Builds the second-height caption from key LBL_H_2 and stores it in field label.
     */
    private JLabel getLblH2() {
        if (this.label == null) {
            this.label = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUV.LBL_H_2));
            this.label.setHorizontalAlignment(JLabel.RIGHT);
        }
        return label;
    }

    public NumberImpactTextField<Double> getFtfH2() {
        if (this.ftfH2 == null) {
            this.ftfH2 = UiFactory.createDoubleTextField();
        }
        return ftfH2;
    }

    /**
     * The distance unit label for the second height is stored in label_1 and placed at column 7,
     * row 5.
     */
    public JLabel getLblUnitH2() {
        if (this.label_1 == null) {
            this.label_1 = new ImpactDistanceUnitLabel();
            this.label_1.setHorizontalAlignment(JLabel.RIGHT);
        }
        return label_1;
    }

    /**
     * Unlike the other captions, this one takes its text from a key directly under the weld
     * resource path, not under X_UUV. It uses TRAILING alignment, which matches RIGHT for
     * left-to-right orientation but follows the component's orientation otherwise.
     */
    public JLabel getLblHeelWidth() {
        if (this.lblHeelWidth == null) {
            this.lblHeelWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
            this.lblHeelWidth.setHorizontalAlignment(JLabel.TRAILING);
        }
        return lblHeelWidth;
    }

    /**
     * The heel-width field is disabled as soon as it is created, so the user cannot type in it.
     * Any value it shows has to be set by code through the instance this getter returns.
     */
    public NumberImpactTextField<Double> getFieldHeelWidth() {
        if (this.fieldHeelWidth == null) {
            this.fieldHeelWidth = UiFactory.createDoubleTextField();
            this.fieldHeelWidth.setEnabled(false);
        }
        return fieldHeelWidth;
    }

    /**
     * Last unit label: the distance unit shown beside the heel width at column 3, row 5, stored in
     * label_5.
     */
    public JLabel getLblUnitHeelWidth() {
        if (this.label_5 == null) {
            this.label_5 = new ImpactDistanceUnitLabel();
            this.label_5.setHorizontalAlignment(JLabel.RIGHT);
        }
        return label_5;
    }
}
