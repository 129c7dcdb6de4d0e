/*
 * Builds the cylinder sub-page shown for the REVOLUTION extrusion type. It has two rows: angular
 * sector with a degree unit, and radius with a distance unit. Getters build each component on
 * first call; labels stay private and fields and unit labels are public.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.textFields.CVNumberTextField;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiCao2D5Cyl extends ACVFixedLayoutPanel {

    /**
     * Angular sector
     */
    private JLabel lblAngularSector;

    /**
     * Angular sector
     */
    private CVNumberTextField<Double> ftfAngularSector;

    /**
     * Angular sector unit
     */
    private JLabel lblAngularSectorUnit;

    /**
     * Radius
     */
    private JLabel lblRadius;

    /**
     * Radius
     */
    private CVNumberTextField<Double> ftfRadius;

    /**
     * Radius unit
     */
    private JLabel lblRadiusUnit;

    /**
     * Create the panel.
     */
    public UiCao2D5Cyl() {
	super();
	initComponents();
    }

    private void initComponents() {
	// An empty border from the second set of central insets surrounds the grid, on top of the
	// inherited cell insets.
	setBorder(new EmptyBorder(getCentralInsets2()));
	// The inherited row counter starts at 0, so the angular sector fills row 0 and the radius
	// fills row 1 after the increment.
	addComponent(getLblAngularSector(), 0, row);
	// The field spans grid columns 1 and 2, which are both button width, and fills them, so its
	// unit lands in column 3.
	addComponent(getFtfAngularSector(), 1, row, 2, 1,GridBagConstraints.CENTER,GridBagConstraints.BOTH);
	addComponent(getLblAngularSectorUnit(), 3, row);
	row++;
	addComponent(getLblRadius(), 0, row);
	addComponent(getFtfRadius(), 1, row, 2, 1,GridBagConstraints.CENTER,GridBagConstraints.BOTH);
	addComponent(getLblRadiusUnit(), 3, row);
    }

    private JLabel getLblAngularSector() {
	if (lblAngularSector == null) {
	    lblAngularSector = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Revolution.LBL_ANGULAR_SECTOR));
	}
	return lblAngularSector;
    }

    public CVNumberTextField<Double> getFtfAngularSector() {
	if (ftfAngularSector == null) {
	    // Built by the inherited factory as a central double field. No range or default value is
	    // set here.
	    ftfAngularSector = factory.createCentralDoubleField();
	}
	return ftfAngularSector;
    }

    public JLabel getLblAngularSectorUnit() {
	if (lblAngularSectorUnit == null) {
	    // Uses the inherited degree unit label, while the radius gets a DistanceUnitLabel.
	    lblAngularSectorUnit = createDegreeLabelUnit();
	}
	return lblAngularSectorUnit;
    }

    private JLabel getLblRadius() {
	if (lblRadius == null) {
	    lblRadius = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Revolution.LBL_RADIUS));
	}
	return lblRadius;
    }

    public CVNumberTextField<Double> getFtfRadius() {
	if (ftfRadius == null) {
	    ftfRadius = factory.createCentralDoubleField();
	}
	return ftfRadius;
    }

    public JLabel getLblRadiusUnit() {
	if (lblRadiusUnit == null) {
	    lblRadiusUnit = new DistanceUnitLabel();
	}
	return lblRadiusUnit;
    }
}
