/*
 * Builds an input panel for a cylinder's length, diameter and thickness, each a number field with
 * a distance unit label. The fields are laid out to the right of an illustration, with a vertical
 * separator between them. Diameter and thickness also get a small extra label in the last column,
 * which length lacks. The constructor lays out once through initComponents, which calls each lazy
 * getter, so the getters hand out the components already placed.
 */
package fr.pelnenia.impact.gui.prepverif.piece.nozzle;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVImagePanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.resources.ResourceService;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiFirstCylinder extends CVPanel {

	private CVImagePanel imgPanel;
	private CVNumberTextField<Double> ftfLength;
	private CVNumberTextField<Double> ftfDiameter;
	private CVNumberTextField<Double> ftfThickness;

	private JLabel lblUnitLength;
	private JLabel lblDiameterUnit;
	private JLabel lblUnitThickness;
	private JLabel lblDiameterInch;
	private JLabel lblThicknessInch;


	public UiFirstCylinder() {
		initComponents();
	}


	private void initComponents() {

		/* # Content panel */
		CVMatrixPanel pnlContent = new CVMatrixPanel();
		// The inner grid has label, field and unit columns, then a 160-wide last column that alone
		// takes spare width and holds the extra labels.
		int[] cols = new int[]{
			160, 64, 56, 160
		};
		int[] rows = new int[]{
			40, 40, 40, 40
		};
		double[] cws = new double[]{
			0, 0, 0, 1
		};
		double[] rws = new double[]{
			0, 0, 0, 0
		};
		pnlContent.setBackground(getCentralBackground());
		pnlContent.setBorder(new EmptyBorder(getCentralInsets()));
		pnlContent.setDefaultInsets(getCentralInsets());

		pnlContent.setTopView(true);
		pnlContent.setLayout(cols, rows, cws, rws);
		// Rows 0, 1 and 2 hold length, diameter and thickness, in that order.
		pnlContent.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_LENGTH)), 0, 0, 1, 1, 13);
		pnlContent.addComponent(getFtfLength(), 1, 0);
		pnlContent.addComponent(getLblUnitLength(), 2, 0);
		pnlContent.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_DIAMETER)), 0, 1, 1, 1, 13);
		pnlContent.addComponent(getFtfDiameter(), 1, 1);
		pnlContent.addComponent(getLblDiameterUnit(), 2, 1);
		// The extra small label goes in column 3 beside the diameter unit. No code in this class
		// sets its text, so callers fill it through getLblDiameterInch.
		pnlContent.addComponent(getLblDiameterInch(), 3, 1);
		pnlContent.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_THICKNESS)), 0, 2, 1, 1, 13);
		pnlContent.addComponent(getFtfThickness(), 1, 2);
		pnlContent.addComponent(getLblUnitThickness(), 2, 2);
		pnlContent.addComponent(getLblThicknessInch(), 3, 2);
		// A non-opaque filler spans all four columns below the three input rows.
		pnlContent.addComponent(createNonOpaquePanel(), 0, 4, 4, 1, 13);
		
		/* # Layout */
		cols = new int[] {
			300, 1, 440
		};
		rows = new int[] {
			320
		};
		cws  = new double[] {
			0, 0, 1
		};
		rws  = new double[] {
			0
		};
		// The outer grid is 300 for the image, 1 for the separator and 440 for the content, with
		// only the content column weighted. It uses new arrays, so the ones given to
		// pnlContent.setLayout are untouched.
		setLayout(cols, rows, cws, rws);

		/* # Assemble panels */
		setDefaultInsets(getCentralInsets());
		addComponent(getImgPanel(), 0, 0);
		addVSeparator(1, 0, 1);
		addComponent(pnlContent, 2, 0);

	}


	public CVNumberTextField<Double> getFtfLength() {
		// The field is created on the first call and cached, so the layout and callers share one
		// instance.
		if (ftfLength == null) {
			ftfLength = createDoubleField();
		}
		return ftfLength;
	}


	public CVNumberTextField<Double> getFtfDiameter() {
		if (ftfDiameter == null) {
			ftfDiameter = createDoubleField();
		}
		return ftfDiameter;
	}


	public CVNumberTextField<Double> getFtfThickness() {
		if (ftfThickness == null) {
			ftfThickness = createDoubleField();
		}
		return ftfThickness;
	}


	public JLabel getLblUnitLength() {
		if (lblUnitLength == null) {
			lblUnitLength = new DistanceUnitLabel();
		}
		return lblUnitLength;
	}


	public JLabel getLblDiameterUnit() {
		if (lblDiameterUnit == null) {
			lblDiameterUnit = new DistanceUnitLabel();
		}
		return lblDiameterUnit;
	}


	public JLabel getLblUnitThickness() {
		if (lblUnitThickness == null) {
			lblUnitThickness = new DistanceUnitLabel();
		}
		return lblUnitThickness;
	}


	public CVImagePanel getImgPanel() {
		if (imgPanel == null) {
			// The image is loaded once by name through ResourceService and left transparent over
			// the panel background.
			imgPanel = new CVImagePanel(ResourceService.getImageFor("FirstCylinder.png"));
			imgPanel.setOpaque(false);
		}
		return imgPanel;
	}


	public JLabel getLblDiameterInch() {
		if (lblDiameterInch == null) {
			// The label is created empty-styled on first use. Like its thickness counterpart, it
			// is public so outside code can set the text shown beside the unit.
			lblDiameterInch = createDefaultSmallLabelParameter();
		}
		return lblDiameterInch;
	}


	public JLabel getLblThicknessInch() {
		if (lblThicknessInch == null) {
			lblThicknessInch = createDefaultSmallLabelParameter();
		}
		return lblThicknessInch;
	}

}
