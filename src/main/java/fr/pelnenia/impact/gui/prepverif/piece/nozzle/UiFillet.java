/*
 * Builds an input panel for two fillet radii, outer then inner, each a number field followed by a
 * distance unit label. The fields sit to the right of a fillet illustration, with a vertical
 * separator between them. The constructor assembles everything in initComponents, which takes each
 * widget from its lazy getter, so the public getters return the components on screen.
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

public class UiFillet extends CVPanel {

	private CVImagePanel imgPanel;
	private CVNumberTextField<Double> ftfInnerFilletRadius;
	private CVNumberTextField<Double> ftfOuterFilletRadius;
	private JLabel lblUnitInnerFilletRadius;
	private JLabel lblUnitOuterFilletRadius;

	public UiFillet() {
		initComponents();
	}


	private void initComponents() {

		/* # Content panel */
		CVMatrixPanel pnlContent = new CVMatrixPanel();
		// The inner grid has label, field and unit columns, then a 160-wide last column that alone
		// takes spare width.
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
		// The outer radius goes on row 0, above the inner radius on row 1, each as a label, a
		// field and a unit label in columns 0 to 2.
		pnlContent.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.Long.LBL_OUTER_RADIUS)), 0, 0, 1, 1, 13);
		pnlContent.addComponent(getFtfOuterFilletRadius(), 1, 0);
		pnlContent.addComponent(getLblUnitOuterFilletRadius(), 2, 0);
		pnlContent.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.Long.LBL_INNER_RADIUS)), 0, 1, 1, 1, 13);
		pnlContent.addComponent(getFtfInnerFilletRadius(), 1, 1);
		pnlContent.addComponent(getLblUnitInnerFilletRadius(), 2, 1);
		// Non-opaque filler panels span all four columns below the radius rows and let the content
		// background show.
		pnlContent.addComponent(createNonOpaquePanel(), 0, 3, 4, 1, 13);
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
		// The outer grid is 300 wide for the image, 1 for the separator and 440 for the content,
		// and only the content column takes spare width. The reused variables now hold new arrays,
		// so the arrays already passed to pnlContent.setLayout stay as they were.
		setLayout(cols, rows, cws, rws);

		/* # Assemble panels */
		setDefaultInsets(getCentralInsets());
		// The image goes in column 0, the separator in column 1 and the content panel in column 2.
		addComponent(getImgPanel(), 0, 0);
		addVSeparator(1, 0, 1);
		addComponent(pnlContent, 2, 0);

	}


	public CVNumberTextField<Double> getFtfInnerFilletRadius() {
		// The field is created on the first call and cached, so repeated calls return the field
		// already placed in the layout.
		if (ftfInnerFilletRadius == null) {
			ftfInnerFilletRadius = createDoubleField();
		}
		return ftfInnerFilletRadius;
	}


	public CVNumberTextField<Double> getFtfOuterFilletRadius() {
		if (ftfOuterFilletRadius == null) {
			ftfOuterFilletRadius = createDoubleField();
		}
		return ftfOuterFilletRadius;
	}


	public JLabel getLblUnitInnerFilletRadius() {
		if (lblUnitInnerFilletRadius == null) {
			lblUnitInnerFilletRadius = new DistanceUnitLabel();
		}
		return lblUnitInnerFilletRadius;
	}


	public JLabel getLblUnitOuterFilletRadius() {
		if (lblUnitOuterFilletRadius == null) {
			lblUnitOuterFilletRadius = new DistanceUnitLabel();
		}
		return lblUnitOuterFilletRadius;
	}


	public CVImagePanel getImgPanel() {
		if (imgPanel == null) {
			// The image is loaded once by name through ResourceService and made transparent over
			// the panel background.
			imgPanel = new CVImagePanel(ResourceService.getImageFor("Fillet.png"));
			imgPanel.setOpaque(false);
		}
		return imgPanel;
	}

}
