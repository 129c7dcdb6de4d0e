/*
 * Builds the plate sub-page shown for the PLANAR extrusion type. initComponents places one length
 * row: label, a field spanning two columns, then a distance unit. A direction label and an integer
 * field are also available through getters. Each getter builds its component on first call.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.textFields.CVNumberTextField;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiCao2D5Plate extends ACVFixedLayoutPanel {

    /**
     * Length
     */
    private JLabel lblLength;

    /**
     * Length
     */
    private CVNumberTextField<Double> ftfLength;

    /**
     * Length unit
     */
    private JLabel lblLengthUnit;

    /**
     * Direction
     */
    private JLabel lblDirection;

    /**
     * Direction
     */
    private CVNumberTextField<Integer> ftfDirection;

    /**
     * Create the panel.
     */
    public UiCao2D5Plate() {
	super();
	initComponents();
    }

    private void initComponents() {
	// Same bordered layout as the cylinder page, so switching cards keeps the field positions.
	setBorder(new EmptyBorder(getCentralInsets2()));
	addComponent(getLblLength(), 0, row);
	// Spanning grid columns 1 and 2 puts the unit label in column 3, as on the cylinder page.
	addComponent(getFtfLength(), 1, row, 2, 1,GridBagConstraints.CENTER,GridBagConstraints.BOTH);
	addComponent(getLblLengthUnit(), 3, row);
    }

    public JLabel getLblLength() {
	if (lblLength == null) {
	    lblLength = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Planar.LBL_LENGTH));
	}
	return lblLength;
    }

    public CVNumberTextField<Double> getFtfLength() {
	if (ftfLength == null) {
	    ftfLength = factory.createCentralDoubleField();
	}
	return ftfLength;
    }

    public JLabel getLblLengthUnit() {
	if (lblLengthUnit == null) {
	    lblLengthUnit = new DistanceUnitLabel();
	}
	return lblLengthUnit;
    }

    /**
     * initComponents does not place the direction label or field in this panel's grid. They are
     * built only when these getters are called.
     */
    public JLabel getLblDirection() {
	if (lblDirection == null) {
	    lblDirection = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Planar.LBL_DIRECTION));
	}
	return lblDirection;
    }

    public CVNumberTextField<Integer> getFtfDirection() {
	if (ftfDirection == null) {
	    // Direction uses an integer field, unlike the other dimension fields, which hold doubles.
	    ftfDirection = factory.createCentralIntegerField();
	}
	return ftfDirection;
    }
}
