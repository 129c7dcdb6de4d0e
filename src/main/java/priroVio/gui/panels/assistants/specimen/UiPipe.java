/*
 * Lays out the pipe shape editor as four rows of label, numeric field and unit: length, diameter,
 * thickness and angular sector. Each getter creates its component once and keeps it, and the
 * constructor places them all, so callers read and write the same field instances through the
 * public getters. The diameter and thickness rows carry an extra gray label at column 4 whose text
 * this class leaves for outside code to set.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.textFields.CVNumberTextField;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiPipe extends ACVFixedLayoutPanel {

    private JLabel lblLength;
    private CVNumberTextField<Double> ftfLength;
    private JLabel lblLengthUnit;
    private JLabel lblDiameter;
    private CVNumberTextField<Double> ftfDiameter;
    private JLabel lblDiameterUnit;
    private JLabel lblThickness;
    private CVNumberTextField<Double> ftfThickness;
    private JLabel lblThicknessUnit;
    private JLabel lblAngularSector;
    private CVNumberTextField<Double> ftfAngularSector;
    private JLabel lblAngularSectorUnit;
    private JLabel lblDiameterInch;
    private JLabel lblThicknessInch;

    public UiPipe() {
        initComponents();
    }

    /**
     * Created through the same factory call as the other three numeric inputs.
     */
    public CVNumberTextField<Double> getFtfThickness() {
        if(ftfThickness == null) {
            ftfThickness = factory.createCentralDoubleField();
        }
        return ftfThickness;
    }

    public CVNumberTextField<Double> getFtfLength() {
        if (ftfLength == null) {
            ftfLength = factory.createCentralDoubleField();
        }
        return ftfLength;
    }

    public CVNumberTextField<Double> getFtfDiameter() {
        if (ftfDiameter == null) {
            ftfDiameter = factory.createCentralDoubleField();
        }
        return ftfDiameter;
    }

    public JLabel getLblDiameter() {
        if (lblDiameter == null) {
            lblDiameter = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_DIAMETER));
        }
        return lblDiameter;
    }

    public JLabel getLblLength() {
        if (lblLength == null) {
            lblLength = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_LENGTH));
        }
        return lblLength;
    }

    /**
     * Each row gets its own DistanceUnitLabel instance because a Swing component can belong to
     * only one container at a time; sharing one would move it to the last row added.
     */
    public JLabel getLblLengthUnit() {
        if (lblLengthUnit == null) {
            lblLengthUnit = new DistanceUnitLabel();
        }
        return lblLengthUnit;
    }

    public JLabel getLblDiameterUnit() {
        if (lblDiameterUnit == null) {
            lblDiameterUnit = new DistanceUnitLabel();
        }
        return lblDiameterUnit;
    }

    public JLabel getLblThickness() {
        if (lblThickness == null) {
            lblThickness = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_THICKNESS));
        }
        return lblThickness;
    }

    public JLabel getLblThicknessUnit() {
        if (lblThicknessUnit == null) {
            lblThicknessUnit = new DistanceUnitLabel();
        }
        return lblThicknessUnit;
    }

    /**
     * The angular sector uses a degree unit label instead of a distance one.
     */
    public JLabel getLblAngularSectorUnit() {
        if (lblAngularSectorUnit == null) {
            lblAngularSectorUnit = createDegreeLabelUnit();
        }
        return lblAngularSectorUnit;
    }

    /**
     * Pads the left and right sides only, then fills rows starting from the inherited row counter,
     * incrementing it between groups so each lands on its own line; with row starting at 0 the
     * groups take rows 0 to 3 and row ends at 3.
     */
    private void initComponents() {
        int pw = getPaddingWidth();
        setBorder(new EmptyBorder(new Insets(0, pw, 0, pw)));
        // length
        addComponent(getLblLength(), 0, row, 17);
        // Each field spans columns 1 and 2 so the unit always sits at column 3 and the gray label
        // can start at column 4.
        addComponent(getFtfLength(), 1, row, 2, 1, 10, 1);
        addComponent(getLblLengthUnit(), 3, row);

        row++;
        // diameter
        addComponent(getLblDiameter(), 0, row, 17);
        addComponent(getFtfDiameter(), 1, row, 2, 1, 10, 1);
        addComponent(getLblDiameterUnit(), 3, row);
        // Only diameter and thickness get the extra gray label; the length and angular sector rows
        // end at the unit column.
        addComponent(getLblDiameterInch(), 4, row, 2, 1, 10, 1);

        row++;
        // thickness
        addComponent(getLblThickness(), 0, row, 17);
        addComponent(getFtfThickness(), 1, row, 2, 1, 10, 1);
        addComponent(getLblThicknessUnit(), 3, row);
        addComponent(getLblThicknessInch(), 4, row, 2, 1, 10, 1);

        row++;
        // angular sector
        addComponent(getLblAngularSector(), 0, row, 17);
        addComponent(getFtfAngularSector(), 1, row, 2, 1, 10, 1);
        addComponent(getLblAngularSectorUnit(), 3, row);
    }

    /**
     * Private, unlike the other getters, so only this class reaches the angular sector caption.
     */
    private JLabel getLblAngularSector() {
        if(lblAngularSector == null) {
            lblAngularSector = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_ANGULAR_SECTOR));
        }
        return lblAngularSector;
    }

    public CVNumberTextField<Double> getFtfAngularSector() {
        if(ftfAngularSector == null) {
            ftfAngularSector = factory.createCentralDoubleField();
        }
        return ftfAngularSector;
    }

    /**
     * Created with the _E.MPTY text and never changed in this class, so any other content has to
     * be set by callers of this public getter.
     */
    public JLabel getLblDiameterInch() {
        if (lblDiameterInch == null) {
            lblDiameterInch = createGrayLabel(_E.MPTY);
        }
        return lblDiameterInch;
    }

    public JLabel getLblThicknessInch() {
        if (lblThicknessInch == null) {
            lblThicknessInch = createGrayLabel(_E.MPTY);
        }
        return lblThicknessInch;
    }
}
