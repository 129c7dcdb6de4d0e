/*
 * Lays out three rows (length, width and thickness) in a fixed-size grid. Each row is a
 * right-aligned localized caption, a decimal text field and a distance unit label. initIHM builds
 * the grid once by calling the lazy getters, so the components exist from then on. Callers reach
 * the same instances through the public getters, before or after that, to read or fill the values.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Parameters of a plane plate specimen: length, width and thickness, each followed by its
 * distance unit.
 */
public class UiPlaquePlane extends APanelEx {

	private JLabel							lblLength;
	/**
	 * Null until its getter first runs; read it through getFtfLength rather than directly.
	 */
	private NumberImpactTextField<Double>	ftfLength;
	private JLabel							lblUnitLength;
	private JLabel							lblWidth;
	private NumberImpactTextField<Double>	ftfWidth;
	private JLabel							lblUnitWidth;
	private JLabel							lblThickness;
	private NumberImpactTextField<Double>	ftfThickness;
	private JLabel							lblUnitThickness;

	@Override
	public void initIHM() {
		initComponents();
	}

	private void initComponents() {
		// Caption column 140 px, field column 73 px, unit column 100 px; each of the three rows is
		// 55 px high.
		int[] columnWidths = new int[] { 140, 73, 100 };
		int[] rowHeights = new int[] { 55, 55, 55, 0 };
		// Only the unit column has a non-zero weight, so it is the one that can stretch. The
		// trailing zero height and the Double.MIN_VALUE weight add no visible row or column.
		double[] columnsWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		double[] rowsWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		ImpactMatrixPanel matrixPanel = new ImpactMatrixPanel(columnWidths, rowHeights, columnsWeights, rowsWeights);

		// Column index first, then row. The caption is anchored east and the unit west, so both
		// sit against the field in the middle column.
		matrixPanel.addComponent(getLblLength(), 0, 0, GridBagConstraints.EAST);
		matrixPanel.addComponent(getFtfLength(), 1, 0, GridBagConstraints.CENTER);
		matrixPanel.addComponent(getLblUnitLength(), 2, 0, GridBagConstraints.WEST);

		matrixPanel.addComponent(getLblWidth(), 0, 1, GridBagConstraints.EAST);
		matrixPanel.addComponent(getFtfWidth(), 1, 1, GridBagConstraints.CENTER);
		matrixPanel.addComponent(getLblUnitWidth(), 2, 1, GridBagConstraints.WEST);

		matrixPanel.addComponent(getLblThickness(), 0, 2, GridBagConstraints.EAST);
		matrixPanel.addComponent(getFtfThickness(), 1, 2, GridBagConstraints.CENTER);
		matrixPanel.addComponent(getLblUnitThickness(), 2, 2, GridBagConstraints.WEST);
		add(matrixPanel);
	}

	private static JLabel createLabel(IResourceBundleKey key) {
		JLabel label = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), key));
		// Trailing alignment pushes the text against the label's right edge, next to its field,
		// when the label is wider than its text.
		label.setHorizontalAlignment(SwingConstants.TRAILING);
		return label;
	}

	public JLabel getLblLength() {
		if (lblLength == null) {
			lblLength = createLabel(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Plate.LBL_LENGTH);
		}
		return lblLength;
	}

	public NumberImpactTextField<Double> getFtfLength() {
		if (ftfLength == null) {
			ftfLength = UiFactory.createDoubleTextField();
		}
		return ftfLength;
	}

	public JLabel getLblUnitLength() {
		if (lblUnitLength == null) {
			// Each row needs its own unit label, since a Swing component can sit in only one
			// container at a time.
			lblUnitLength = new ImpactDistanceUnitLabel();
		}
		return lblUnitLength;
	}

	public JLabel getLblWidth() {
		if (lblWidth == null) {
			lblWidth = createLabel(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Plate.LBL_WIDTH);
		}
		return lblWidth;
	}

	public NumberImpactTextField<Double> getFtfWidth() {
		if (ftfWidth == null) {
			ftfWidth = UiFactory.createDoubleTextField();
		}
		return ftfWidth;
	}

	public JLabel getLblUnitWidth() {
		if (lblUnitWidth == null) {
			lblUnitWidth = new ImpactDistanceUnitLabel();
		}
		return lblUnitWidth;
	}

	public JLabel getLblThickness() {
		if (lblThickness == null) {
			lblThickness = createLabel(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Plate.LBL_THICKNESS);
		}
		return lblThickness;
	}

	public NumberImpactTextField<Double> getFtfThickness() {
		if (ftfThickness == null) {
			ftfThickness = UiFactory.createDoubleTextField();
		}
		return ftfThickness;
	}

	public JLabel getLblUnitThickness() {
		if (lblUnitThickness == null) {
			lblUnitThickness = new ImpactDistanceUnitLabel();
		}
		return lblUnitThickness;
	}
}
