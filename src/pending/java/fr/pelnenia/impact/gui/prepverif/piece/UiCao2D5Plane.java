/*
 * Lays out a two-row parameter form. The first row takes a length as a Double with a distance-unit
 * label; the second takes a direction as an Integer. Components are built by getters on first
 * call, and initIHM places them on a grid whose row index advances through a counter.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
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
 * Parameters of the internal geometry
 * 
 */
public class UiCao2D5Plane extends APanelEx {

	private JLabel				lblLength;
	private NumberImpactTextField<Double>	ftfLength;
	private JLabel				lblLengthUnit;
	private JLabel				lblDirection;
	private NumberImpactTextField<Integer>	ftfDirection;

	/**
	 * Create the panel.
	 */
	@Override
	public void initIHM() {
		initComponents();
	}

	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 (197 px) holds labels, column 1 (73 px) holds fields and column 2 holds units.
		// Column 2's weight of 1.0 absorbs spare width, and rows 0 to 2 are at least 55 px tall.
		gridBagLayout.columnWidths = new int[]{197, 73, 100, 0};
		gridBagLayout.rowHeights = new int[]{55, 55, 55, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		// Row counter. The post-increment on the length unit label's gridy moves the direction row
		// to 1, so a new row must increment i on its own last component.
		int i = 0;

		// Length
		GridBagConstraints gbcLblLength = new GridBagConstraints();
		gbcLblLength.anchor = GridBagConstraints.EAST;
		gbcLblLength.fill = GridBagConstraints.VERTICAL;
		gbcLblLength.insets = new Insets(10, 0, 5, 14);
		gbcLblLength.gridx = 0;
		gbcLblLength.gridy = i;
		add(getLblLength(), gbcLblLength);
		GridBagConstraints gbcFtfLength = new GridBagConstraints();
		gbcFtfLength.fill = GridBagConstraints.BOTH;
		gbcFtfLength.insets = new Insets(10, 0, 5, 5);
		gbcFtfLength.gridx = 1;
		gbcFtfLength.gridy = i;
		add(getFtfLength(), gbcFtfLength);
		GridBagConstraints gbcLblLengthUnit = new GridBagConstraints();
		gbcLblLengthUnit.anchor = GridBagConstraints.WEST;
		gbcLblLengthUnit.fill = GridBagConstraints.VERTICAL;
		// The 10 px left inset separates the unit from the field, and the WEST anchor keeps it
		// flush left in the wide weighted column.
		gbcLblLengthUnit.insets = new Insets(10, 10, 5, 0);
		gbcLblLengthUnit.gridx = 2;
		gbcLblLengthUnit.gridy = i++;
		add(getLblLengthUnit(), gbcLblLengthUnit);

		// Direction
		GridBagConstraints gbcLblDirection = new GridBagConstraints();
		gbcLblDirection.anchor = GridBagConstraints.EAST;
		gbcLblDirection.fill = GridBagConstraints.VERTICAL;
		gbcLblDirection.insets = new Insets(10, 0, 5, 14);
		gbcLblDirection.gridx = 0;
		gbcLblDirection.gridy = i;
		add(getLblDirection(), gbcLblDirection);
		GridBagConstraints gbcFtfDirection = new GridBagConstraints();
		gbcFtfDirection.fill = GridBagConstraints.BOTH;
		gbcFtfDirection.insets = new Insets(10, 0, 5, 5);
		gbcFtfDirection.gridx = 1;
		gbcFtfDirection.gridy = i;
		// Direction has no unit label, and its gridy is not post-incremented because it is the
		// last row placed.
		add(getFtfDirection(), gbcFtfDirection);
	}

	public JLabel getLblLength() {
		if (lblLength == null) {
			lblLength = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Planar.LBL_LENGTH));
			lblLength.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblLength;
	}

	public NumberImpactTextField<Double> getFtfLength() {
		if (ftfLength == null) {
			ftfLength = UiFactory.createDoubleTextField();
		}
		return ftfLength;
	}

	public JLabel getLblLengthUnit() {
		if (lblLengthUnit == null) {
			lblLengthUnit = new ImpactDistanceUnitLabel();
		}
		return lblLengthUnit;
	}

	public JLabel getLblDirection() {
		if (lblDirection == null) {
			lblDirection = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.Planar.LBL_DIRECTION));
			lblDirection.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblDirection;
	}

	public NumberImpactTextField<Integer> getFtfDirection() {
		if (ftfDirection == null) {
			// Typed as Integer, unlike the Double length field, so callers read direction as a
			// whole number.
			ftfDirection = UiFactory.createIntegerTextField();
		}
		return ftfDirection;
	}
}
