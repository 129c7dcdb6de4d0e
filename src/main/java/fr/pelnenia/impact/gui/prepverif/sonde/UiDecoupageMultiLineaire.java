/*
 * Builds a form panel with number fields for a linear dicing geometry: element count, length,
 * width, pitch and gap, with a distance unit label beside each field except the count. Every
 * component is created lazily by its getter and cached in its field. The constructor's
 * initComponents calls each getter once while placing the component on the grid, so every
 * component exists once construction ends. Other code reads and fills the values through the same
 * public getters.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;

import javax.swing.JLabel;

public class UiDecoupageMultiLineaire extends CVPanel {
    /**
     * Fields of type CVNumberTextField<Double> come from createDoubleField in the CVPanel base;
     * the element-count field uses the same type, so counts are held as Double too.
     */
    private CVNumberTextField<Double> ftfWidth;
    private CVNumberTextField<Double> ftfLength;
    private CVNumberTextField<Double> ftfNbElmts;
    private CVNumberTextField<Double> ftfPitch;
    private JLabel lblNbElmts;
    private JLabel lblUnitLength;
    private JLabel lblPitch;
    private JLabel lblUnitWidth;
    private JLabel lblWidth;
    private JLabel lblLength;
    private JLabel lblGap;
    private CVNumberTextField<Double> ftfGap;
    private JLabel lblUnitGap;
    private JLabel lblUnitPitch;

    public UiDecoupageMultiLineaire() {
        initComponents();
    }

    public CVNumberTextField<Double> getFtfGap() {
        if (this.ftfGap == null) {
            this.ftfGap = this.createDoubleField();
        }

        return this.ftfGap;
    }

    public JLabel getLblNbElmts() {
        if (this.lblNbElmts == null) {
            this.lblNbElmts = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_NUMBER_OF_ELEMENTS));
        }

        return this.lblNbElmts;
    }

    public JLabel getLblPitch() {
        if (this.lblPitch == null) {
            this.lblPitch = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_PITCH));
        }

        return this.lblPitch;
    }

    public JLabel getLblUnitWidth() {
        if (this.lblUnitWidth == null) {
            this.lblUnitWidth = new DistanceUnitLabel();
        }

        return this.lblUnitWidth;
    }

    /**
     * The label beside the width field takes its text from the elevation resource key.
     */
    public JLabel getLblWidth() {
        if (this.lblWidth == null) {
            this.lblWidth = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_ELEVATION));
        }

        return this.lblWidth;
    }

    public JLabel getLblLength() {
        if (this.lblLength == null) {
            this.lblLength = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_LENGTH));
        }

        return this.lblLength;
    }

    public CVNumberTextField<Double> getFtfWidth() {
        if (this.ftfWidth == null) {
            this.ftfWidth = this.createDoubleField();
        }

        return this.ftfWidth;
    }

    /**
     * The length field is created disabled, so the user cannot edit it; any value it shows must be
     * set through getFtfLength.
     */
    public CVNumberTextField<Double> getFtfLength() {
        if (this.ftfLength == null) {
            this.ftfLength = this.createDoubleField();
            this.ftfLength.setEnabled(false);
        }

        return this.ftfLength;
    }

    public CVNumberTextField<Double> getFtfNbElmts() {
        if (this.ftfNbElmts == null) {
            this.ftfNbElmts = this.createDoubleField();
        }

        return this.ftfNbElmts;
    }

    public CVNumberTextField<Double> getFtfPitch() {
        if (this.ftfPitch == null) {
            this.ftfPitch = this.createDoubleField();
        }

        return this.ftfPitch;
    }

    private void initComponents() {
        int pw = this.getPaddingWidth();
        // Nine columns form two identical groups (label, field, unit, filler) separated by the
        // padding column at index 4; each label column gets half the standard left-label width so
        // both groups fit side by side.
        int[] columnWidths = new int[]{this.leftLblW / 2, this.ftfW, this.unitLblW, 0, pw, this.leftLblW / 2, this.ftfW, this.unitLblW, 0};
        int[] rowHeights = new int[]{0, 0, 0, 0};
        // Only the filler columns 3 and 8 carry weight, so spare width goes there and the fields
        // keep their set widths; for example, 100 spare pixels split 50 to each filler.
        double[] columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        // The empty fourth row takes all spare height, which keeps the three used rows packed at
        // the top.
        double[] rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
        this.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        this.setDefaultInsets(this.getCentralInsets());
        this.setOpaque(false);
        // The element count sits alone in row 0 and has no unit label, because a count is not a
        // distance.
        this.addComponent(this.getLblNbElmts(), 0, 0);
        this.addComponent(this.getFtfNbElmts(), 1, 0);
        this.addComponent(this.getLblLength(), 0, 1);
        this.addComponent(this.getFtfLength(), 1, 1);
        this.addComponent(this.getLblUnitLength(), 2, 1);
        // Row 1 pairs length on the left with width on the right, and row 2 pairs pitch with gap;
        // each field is followed by its unit label in column 2 or 7.
        this.addComponent(this.getLblWidth(), 5, 1);
        this.addComponent(this.getFtfWidth(), 6, 1);
        this.addComponent(this.getLblUnitWidth(), 7, 1);
        this.addComponent(this.getLblPitch(), 0, 2);
        this.addComponent(this.getFtfPitch(), 1, 2);
        this.addComponent(this.getLblUnitPitch(), 2, 2);
        this.addComponent(this.getLblGap(), 5, 2);
        this.addComponent(this.getFtfGap(), 6, 2);
        this.addComponent(this.getLblUnitGap(), 7, 2);
    }

    public JLabel getLblUnitGap() {
        if (this.lblUnitGap == null) {
            this.lblUnitGap = new DistanceUnitLabel();
        }

        return this.lblUnitGap;
    }

    public JLabel getLblUnitPitch() {
        if (this.lblUnitPitch == null) {
            this.lblUnitPitch = new DistanceUnitLabel();
        }

        return this.lblUnitPitch;
    }

    public JLabel getLblUnitLength() {
        if (this.lblUnitLength == null) {
            this.lblUnitLength = new DistanceUnitLabel();
        }

        return this.lblUnitLength;
    }

    public JLabel getLblGap() {
        if (this.lblGap == null) {
            this.lblGap = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_GAP));
        }

        return this.lblGap;
    }
}
