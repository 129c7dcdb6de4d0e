/*
 * Builds the tee-weld geometry form as two side-by-side groups: lengths L1 to L4 on the left, and
 * angle A with thicknesses E1 and E2 on the right, split by a vertical separator. Each value is a
 * LabelDoubleFieldUnit built lazily by its getter, so the layout and outside callers use the same
 * instances. The lengths and thicknesses use millimetre or inch units, and the angle uses degrees
 * only. The two image panels are loaded from resources on demand and are not placed by
 * initComponents.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.specimen.ACVFixedLayoutPanel;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.group.LabelDoubleFieldUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.GridBagConstraints;

import javax.swing.border.EmptyBorder;

public class UiPieceTeeWeld extends ACVFixedLayoutPanel {

    /**
     * ftf1 to ftf4 hold the four lengths, and ftfA, ftfE1 and ftfE2 hold the angle and the two
     * thicknesses. Each is a label, number field and unit kept together.
     */
    private LabelDoubleFieldUnit ftf1;
    private LabelDoubleFieldUnit ftf2;
    private LabelDoubleFieldUnit ftf3;
    private LabelDoubleFieldUnit ftf4;

    private ImpactImagePanel pnlLengthImg;

    private LabelDoubleFieldUnit ftfA;
    private LabelDoubleFieldUnit ftfE1;
    private LabelDoubleFieldUnit ftfE2;

    private ImpactImagePanel pnlAngleImg;

    /**
     * Constructor that builds the specimen geometry panel
     */
    public UiPieceTeeWeld() {
        initComponents();
    }

    private void initComponents() {

        getCentralPanelButtonWidth();
        int paddingWidth = getPaddingWidth();
        // value initialization
        int[] columnsWidths = {leftLblW / 2, ftfW, unitLblW, 0, paddingWidth, leftLblW / 2, ftfW, unitLblW, 0};
        int[] rowHeights = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        double[] columnsWeights = {0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        double[] rowsWeights = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

        // The border and default insets both use the central insets, so there is spacing both
        // around the panel and between its cells.
        this.setBorder(new EmptyBorder(getCentralInsets()));
        this.setTopView(true);
        this.setLayout(columnsWidths, rowHeights, columnsWeights, rowsWeights);
        this.setBackground(getCentralBackground());
        this.setDefaultInsets(getCentralInsets());

            // Each heading spans four columns and starts at column 0 or 5, which keeps it over its
            // own group and clear of padding column 4.
            this.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_LENGTHS)), 0, row, 4, 1, GridBagConstraints.WEST);
            this.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_ANGLE_THICKNESS)), 5, row, 4, 1, GridBagConstraints.WEST);
            // Rows advance together, so the left and right entries stay aligned. L4 is alone on
            // the last row because the right group has only three values.
            row++;
            this.addLabelComponent(getFtf1(), 0, row);
            this.addLabelComponent(getFtfA(), 5, row);
            row++;
            this.addLabelComponent(getFtf2(), 0, row);
            this.addLabelComponent(getFtfE1(), 5, row);
            row++;
            this.addLabelComponent(getFtf3(), 0, row);
            this.addLabelComponent(getFtfE2(), 5, row);
            row++;
            this.addLabelComponent(getFtf4(), 0, row);

        // The separator sits in the padding column between the two groups and is passed 6 as its
        // extent.
        this.addVSeparator(4, 0, 6);

    }

    /**
     * Returns the ftf1 (label with field and unit).
     *
     * @return the ftf1
     */
    public LabelDoubleFieldUnit getFtf1() {
        if (ftf1 == null) {
            IResourcePropertyKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_L1;
            // The last two arguments are the millimetre and inch units it accepts. All the length
            // and thickness fields here use the same pair.
            ftf1 = new LabelDoubleFieldUnit(label, EnumUnit.MILIMETER, EnumUnit.INCH);
        }
        return ftf1;
    }

    /**
     * Returns the ftf2 (label with field and unit).
     *
     * @return the ftf2
     */
    public LabelDoubleFieldUnit getFtf2() {
        if (ftf2 == null) {
            IResourcePropertyKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_L2;
            ftf2 = new LabelDoubleFieldUnit(label, EnumUnit.MILIMETER, EnumUnit.INCH);
        }
        return ftf2;
    }

    /**
     * Returns the ftf3 (label with field and unit).
     *
     * @return the ftf3
     */
    public LabelDoubleFieldUnit getFtf3() {
        if (ftf3 == null) {
            IResourcePropertyKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_L3;
            ftf3 = new LabelDoubleFieldUnit(label, EnumUnit.MILIMETER, EnumUnit.INCH);
        }
        return ftf3;
    }

    /**
     * Returns the ftf4 (label with field and unit).
     *
     * @return the ftf4
     */
    public LabelDoubleFieldUnit getFtf4() {
        if (ftf4 == null) {
            IResourcePropertyKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_L4;
            ftf4 = new LabelDoubleFieldUnit(label, EnumUnit.MILIMETER, EnumUnit.INCH);
        }
        return ftf4;
    }

    /**
     * Returns the ftfA (label with field and unit).
     *
     * @return the ftfA
     */
    public LabelDoubleFieldUnit getFtfA() {
        if (ftfA == null) {
            IResourcePropertyKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_A;
            // Only degrees is passed, and the unit label is then set to DEGREE explicitly, so the
            // angle field shows degrees.
            ftfA = new LabelDoubleFieldUnit(label, EnumUnit.DEGREE);
            ftfA.getLblUnit().setValue(EnumUnit.DEGREE);
        }
        return ftfA;
    }

    /**
     * Returns the ftfE1 (label with field and unit).
     *
     * @return the ftfE1
     */
    public LabelDoubleFieldUnit getFtfE1() {
        if (ftfE1 == null) {
            IResourcePropertyKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_E1;
            ftfE1 = new LabelDoubleFieldUnit(label, EnumUnit.MILIMETER, EnumUnit.INCH);
        }
        return ftfE1;
    }

    /**
     * Returns the ftfE2 (label with field and unit).
     *
     * @return the ftfE2
     */
    public LabelDoubleFieldUnit getFtfE2() {
        if (ftfE2 == null) {
            IResourcePropertyKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_E2;
            ftfE2 = new LabelDoubleFieldUnit(label, EnumUnit.MILIMETER, EnumUnit.INCH);
        }
        return ftfE2;
    }

    /**
     * Returns the panel with the tee weld image
     *
     * @return the pnlAngleImg
     */
    public ImpactImagePanel getPnlAngleImg() {
        if (pnlAngleImg == null) {
            // The image comes from the resource service by file name. The panel is made
            // transparent and borderless so it blends with the panel background; getPnlLengthImg
            // does the same with the isometric image.
            pnlAngleImg = createImagePanel(ResourceService.getImageFor("TeeWeldProfile.png"));
            pnlAngleImg.setOpaque(false);
            pnlAngleImg.setBorder(null);
        }
        return pnlAngleImg;
    }

    /**
     * Returns the panel with the tee weld image
     *
     * @return the pnlLengthImg
     */
    public ImpactImagePanel getPnlLengthImg() {
        if (pnlLengthImg == null) {
            pnlLengthImg = createImagePanel(ResourceService.getImageFor("TeeWeldIso.png"));
            pnlLengthImg.setOpaque(false);
            pnlLengthImg.setBorder(null);
        }
        return pnlLengthImg;
    }
}
