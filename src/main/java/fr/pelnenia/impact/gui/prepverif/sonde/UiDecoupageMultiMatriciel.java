/*
 * Builds a form panel for a multi-matrix dicing geometry, with a length column on the left and a
 * width column on the right. Each side has a bold heading with a value label, then fields for
 * element count, pitch and gap; the pitch and gap fields have distance unit labels. Components are
 * created lazily by their getters and cached in their fields. The constructor's initComponents
 * calls every getter while placing the component, so every component field is set once
 * construction ends. Other code fills and reads values through the public getters.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;

public class UiDecoupageMultiMatriciel extends CVPanel {
    private CVNumberTextField<Double> ftfNbElmtsWidth;
    private CVNumberTextField<Double> ftfNbElmtsLength;
    private CVNumberTextField<Double> ftfPitchWidth;
    private CVNumberTextField<Double> ftfPitchLength;
    private JLabel lblNbElmtsWidth;
    private JLabel lblNbElmtsLength;
    private JLabel lblPitchLargeur;
    private JLabel lblUnitPitchLength;
    private JLabel lblPitchLength;
    private JLabel lblGapLength;
    private CVNumberTextField<Double> ftfGapLength;
    private JLabel lblUnitGapLength;
    private JLabel lblGapWidth;
    private CVNumberTextField<Double> ftfGapWidth;
    private JLabel lblUnitPitchWidth;
    private JLabel lblLength;
    private JLabel lblLblWidth;
    private JLabel lblUnitGapWidth;
    /**
     * These value labels sit beside the bold headings; they are created with no text, and nothing
     * in this class sets any.
     */
    private ACVLabel lblLongueurValue;
    private ACVLabel lblLargeurValue;

    public UiDecoupageMultiMatriciel() {
        this.initComponents();
    }

    public JLabel getLblNbElmtsWidth() {
        if (this.lblNbElmtsWidth == null) {
            this.lblNbElmtsWidth = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBER_OF_ELEMENTS));
        }

        return this.lblNbElmtsWidth;
    }

    /**
     * Both element-count labels use the same resource key, so they show identical text; only their
     * column, under the Length or the Width heading, tells them apart.
     */
    public JLabel getLblNbElmtsLength() {
        if (this.lblNbElmtsLength == null) {
            this.lblNbElmtsLength = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBER_OF_ELEMENTS));
        }

        return this.lblNbElmtsLength;
    }

    /**
     * Some field names differ from their getter names (lblPitchLargeur, lblLblWidth,
     * lblLargeurValue, lblLongueurValue), so search by field name when tracing a component.
     */
    public JLabel getLblPitchWidth() {
        if (lblPitchLargeur == null) {
            lblPitchLargeur = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_PITCH_WIDTH));
        }
        return lblPitchLargeur;
    }

    public JLabel getLblUnitPitchLength() {
        if (lblUnitPitchLength == null) {
            lblUnitPitchLength = new DistanceUnitLabel();
        }
        return lblUnitPitchLength;
    }

    public JLabel getLblPitchLength() {
        if (lblPitchLength == null) {
            lblPitchLength = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_PITCH_LENGTH));
        }
        return lblPitchLength;
    }

    /**
     * Returns the length count field directly without creating it, so it relies on initComponents
     * having built that field. After construction it returns the same object as
     * getFtfNbElmtsLength, typed as JFormattedTextField.
     */
    public JFormattedTextField getFtfNbreElmts() {
        return this.ftfNbElmtsLength;
    }

    public CVNumberTextField<Double> getFtfNbElmtsWidth() {
        if (this.ftfNbElmtsWidth == null) {
            this.ftfNbElmtsWidth = this.createDoubleField();
        }

        return this.ftfNbElmtsWidth;
    }

    public CVNumberTextField<Double> getFtfNbElmtsLength() {
        if (this.ftfNbElmtsLength == null) {
            this.ftfNbElmtsLength = this.createDoubleField();
        }

        return this.ftfNbElmtsLength;
    }

    public CVNumberTextField<Double> getFtfPitchWidth() {
        if (this.ftfPitchWidth == null) {
            this.ftfPitchWidth = this.createDoubleField();
        }

        return this.ftfPitchWidth;
    }

    public CVNumberTextField<Double> getFtfPitchLength() {
        if (this.ftfPitchLength == null) {
            this.ftfPitchLength = this.createDoubleField();
        }

        return this.ftfPitchLength;
    }

    public JLabel getLblGapLength() {
        if (lblGapLength == null) {
            lblGapLength = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_GAP_LENGTH));
        }
        return lblGapLength;
    }

    public CVNumberTextField<Double> getFtfGapLength() {
        if (ftfGapLength == null) {
            ftfGapLength = createDoubleField();
        }
        return ftfGapLength;
    }

    public JLabel getLblGapWidth() {
        if (lblGapWidth == null) {
            lblGapWidth = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_GAP_WIDTH));
        }
        return lblGapWidth;
    }

    public CVNumberTextField<Double> getFtfGapWidth() {
        if (ftfGapWidth == null) {
            ftfGapWidth = createDoubleField();
        }
        return ftfGapWidth;
    }

    private void initComponents() {
        int pw = this.getPaddingWidth();
        // Nine columns form two label/field/unit/filler groups separated by padding column 4;
        // label columns get half the left-label width, and only filler columns 3 and 8 stretch.
        int[] columnWidths = new int[]{this.leftLblW / 2, this.ftfW, this.unitLblW, 0, pw, this.leftLblW / 2, this.ftfW, this.unitLblW, 0};
        int[] rowHeights = new int[]{0, 0, 0, 0, 0};
        double[] columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        // None of the five rows stretches, and the fifth row (index 4) receives no component.
        double[] rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0};
        this.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        this.setDefaultInsets(this.getCentralInsets());
        this.setOpaque(false);
        int row = 0;
        // A vertical separator goes in padding column 4, starting at row 0, and divides the length
        // side from the width side.
        this.addVSeparator(4, row, 4);
        this.addComponent(this.getLblLength(), 0, row);
        // Row 0 holds the bold headings with their value labels in the field columns; it has no
        // unit labels.
        this.addComponent(this.getLblLengthValue(), 1, 0);
        this.addComponent(this.getLblWidth(), 5, 0);
        this.addComponent(this.getLblWidthValue(), 6, 0);
        // row advances after each left and right pair, so rows 1 to 3 hold counts, pitches and
        // gaps in that order; the count row has no unit labels.
        ++row;
        this.addComponent(this.getLblNbElmtsLength(), 0, row);
        this.addComponent(this.getFtfNbElmtsLength(), 1, row);
        this.addComponent(this.getLblNbElmtsWidth(), 5, row);
        this.addComponent(this.getFtfNbElmtsWidth(), 6, row);
        ++row;
        this.addComponent(this.getLblPitchLength(), 0, row);
        this.addComponent(this.getFtfPitchLength(), 1, row);
        this.addComponent(this.getLblUnitPitchLength(), 2, row);
        this.addComponent(this.getLblPitchWidth(), 5, row);
        this.addComponent(this.getFtfPitchWidth(), 6, row);
        this.addComponent(this.getLblUnitPitchWidth(), 7, row);
        ++row;
        this.addComponent(this.getLblGapLength(), 0, row);
        this.addComponent(this.getFtfGapLength(), 1, row);
        this.addComponent(this.getLblUnitGapLength(), 2, row);
        this.addComponent(this.getLblGapWidth(), 5, row);
        this.addComponent(this.getFtfGapWidth(), 6, row);
        this.addComponent(this.getLblUnitGapWidth(), 7, row);
    }

    public ACVLabel getLblWidthValue() {
        if (this.lblLargeurValue == null) {
            // Built by createDefaultSmallLabelParameter and typed as ACVLabel; getLblLengthValue
            // builds the same kind of label but returns it as a JLabel.
            this.lblLargeurValue = this.createDefaultSmallLabelParameter();
        }

        return this.lblLargeurValue;
    }

    public JLabel getLblLengthValue() {
        if (lblLongueurValue == null) {
            lblLongueurValue = createDefaultSmallLabelParameter();
        }
        return lblLongueurValue;
    }

    public JLabel getLblLength() {
        if (lblLength == null) {
            // The two headings use the bold label factory, unlike the parameter labels below them.
            lblLength = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_LENGTH));
        }
        return lblLength;
    }

    public JLabel getLblWidth() {
        if (lblLblWidth == null) {
            lblLblWidth = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_WIDTH));
        }
        return lblLblWidth;
    }

    public JLabel getLblUnitPitchWidth() {
        if (this.lblUnitPitchWidth == null) {
            this.lblUnitPitchWidth = new DistanceUnitLabel();
        }

        return this.lblUnitPitchWidth;
    }

    public JLabel getLblUnitGapLength() {
        if (this.lblUnitGapLength == null) {
            this.lblUnitGapLength = new DistanceUnitLabel();
        }

        return this.lblUnitGapLength;
    }

    public JLabel getLblUnitGapWidth() {
        if (this.lblUnitGapWidth == null) {
            this.lblUnitGapWidth = new DistanceUnitLabel();
        }

        return this.lblUnitGapWidth;
    }
}
