/*
 * Shows a four-row parameter form for length, diameter, thickness and angular sector. Each row has
 * a Double field between a trailing-aligned localized label and a unit label: a distance unit for
 * the first three rows and degrees for the last. The diameter and thickness rows also get a gray
 * fourth-column label that starts empty and that this class never fills. Getters create and cache
 * each component, and initIHM places them in an ImpactMatrixPanel that is then added to this panel
 * as one child.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiCylindreExterne extends APanelEx {

	private static final long serialVersionUID = 991803697298012626L;

	private JLabel									lblLength;
	private NumberImpactTextField<Double>	ftfLength;
	private JLabel									lblLengthUnit;
	private JLabel									lblDiameter;
	private NumberImpactTextField<Double>	ftfDiameter;
	private JLabel									lblDiameterUnit;
	private JLabel									lblThickness;
	private NumberImpactTextField<Double>	ftfThickness;
	private JLabel									lblThicknessUnit;
	private JLabel									lblAngularSector;
	private NumberImpactTextField<Double>	ftfAngularSector;
	private JLabel									lblAngularSectorUnit;
	private ImpactLabel							lblDiameterInch;
	private ImpactLabel							lblThicknessInch;

	/**
	 * Returns ftfThickness, which initComponents places in the thickness row (row 2).
	 */
	public NumberImpactTextField<Double> getFieldEpaisseur() {
		if (ftfThickness == null) {
			ftfThickness = UiFactory.createDoubleTextField();
		}
		return ftfThickness;
	}

	/**
	 * Returns ftfLength, which initComponents places in the length row (row 0).
	 */
	public NumberImpactTextField<Double> getFieldLongueur() {
		if (ftfLength == null) {
			ftfLength = UiFactory.createDoubleTextField();
		}
		return ftfLength;
	}

	/**
	 * Returns ftfDiameter, which initComponents places in the diameter row (row 1) beside a
	 * distance unit label and the gray lblDiameterInch.
	 */
	public NumberImpactTextField<Double> getFieldRayon() {
		if (ftfDiameter == null) {
			ftfDiameter = UiFactory.createDoubleTextField();
		}
		return ftfDiameter;
	}

	public JLabel getLblDiameter() {
		if (lblDiameter == null) {
			lblDiameter = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_DIAMETER));
			lblDiameter.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblDiameter;
	}

	public JLabel getLblLength() {
		if (lblLength == null) {
			lblLength = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_LENGTH));
			lblLength.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblLength;
	}

	public JLabel getLblLengthUnit() {
		if (lblLengthUnit == null) {
			lblLengthUnit = new ImpactDistanceUnitLabel();
		}
		return lblLengthUnit;
	}

	public JLabel getLblDiameterUnit() {
		if (lblDiameterUnit == null) {
			// Each row gets its own unit label instance because a Swing component can sit in only
			// one container at a time.
			lblDiameterUnit = new ImpactDistanceUnitLabel();
		}
		return lblDiameterUnit;
	}

	public JLabel getLblThickness() {
		if (lblThickness == null) {

			lblThickness = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_THICKNESS));
			lblThickness.setHorizontalAlignment(SwingConstants.TRAILING);
		}

		return lblThickness;
	}

	public JLabel getLblThicknessUnit() {
		if (lblThicknessUnit == null) {
			lblThicknessUnit = new ImpactDistanceUnitLabel();
		}

		return lblThicknessUnit;
	}

	public JLabel getLblAngularSectorUnit() {
		if (lblAngularSectorUnit == null) {
			// Uses a degree unit instead of a distance unit because this label sits after the
			// angular sector field.
			lblAngularSectorUnit = UnitStringUtilities.createLabelUniteDegreeUnit();
		}

		return lblAngularSectorUnit;
	}

	private void initComponents() {
		// Column widths are 140 px for labels, 73 px for fields, 100 px for units and 80 px for
		// the gray labels. Column 3's weight of 1.0 takes spare width, and each of the four rows
		// is at least 55 px tall.
		int[] columnWidths = new int[] { 140, 73, 100, 80 };
		int[] rowHeights = new int[] { 55, 55, 55, 55, 0 };
		double[] columnsWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		double[] rowsWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		ImpactMatrixPanel matrixPanel = new ImpactMatrixPanel(columnWidths, rowHeights, columnsWeights, rowsWeights);

		// addComponent takes the column, then the row, then the anchor. Labels sit at EAST against
		// the field, fields at CENTER, and unit and gray labels at WEST.
		matrixPanel.addComponent(getLblLength(), 0, 0, GridBagConstraints.EAST);
		matrixPanel.addComponent(getFieldLongueur(), 1, 0, GridBagConstraints.CENTER);
		matrixPanel.addComponent(getLblLengthUnit(), 2, 0, GridBagConstraints.WEST);

		matrixPanel.addComponent(getLblDiameter(), 0, 1, GridBagConstraints.EAST);
		matrixPanel.addComponent(getFieldRayon(), 1, 1, GridBagConstraints.CENTER);
		matrixPanel.addComponent(getLblDiameterUnit(), 2, 1, GridBagConstraints.WEST);
		// Only the diameter and thickness rows get a column-3 label; the length and angular sector
		// rows leave that cell empty.
		matrixPanel.addComponent(getLblDiameterInch(), 3, 1, GridBagConstraints.WEST);

		matrixPanel.addComponent(getLblThickness(), 0, 2, GridBagConstraints.EAST);
		matrixPanel.addComponent(getFieldEpaisseur(), 1, 2, GridBagConstraints.CENTER);
		matrixPanel.addComponent(getLblThicknessUnit(), 2, 2, GridBagConstraints.WEST);
		matrixPanel.addComponent(getLblThicknessInch(), 3, 2, GridBagConstraints.WEST);

		matrixPanel.addComponent(getLblAngularSector(), 0, 3, GridBagConstraints.EAST);
		matrixPanel.addComponent(getFtfSecteurAngulaire(), 1, 3, GridBagConstraints.CENTER);
		matrixPanel.addComponent(getLblAngularSectorUnit(), 2, 3, GridBagConstraints.WEST);
		// The whole grid is added as a single child, so this panel's own layout positions only the
		// matrix panel.
		add(matrixPanel);
	}

	/**
	 * Create the panel.
	 */
	@Override
	public void initIHM() {
		initComponents();
	}

	/**
	 * Private, unlike the other getters, so outside code reaches the angular sector row only
	 * through its field getter and its unit-label getter.
	 */
	private JLabel getLblAngularSector() {
		if (lblAngularSector == null) {
			lblAngularSector = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_ANGULAR_SECTOR));
			lblAngularSector.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblAngularSector;
	}

	public NumberImpactTextField<Double> getFtfSecteurAngulaire() {
		if (ftfAngularSector == null) {
			ftfAngularSector = UiFactory.createDoubleTextField();
		}
		return ftfAngularSector;
	}

	public JLabel getLblDiameterInch() {
		if (lblDiameterInch == null) {
			// Starts with empty text in gray. Any value must be set through this public getter,
			// because this class never sets the text.
			lblDiameterInch = UiLabelFactory.createUnlocalizedLabelData("");
			lblDiameterInch.setForeground(Color.GRAY);
		}
		return lblDiameterInch;
	}

	public JLabel getLblThicknessInch() {
		if (lblThicknessInch == null) {
			lblThicknessInch = UiLabelFactory.createUnlocalizedLabelData("");
			lblThicknessInch.setForeground(Color.GRAY);
		}
		return lblThicknessInch;
	}
}
