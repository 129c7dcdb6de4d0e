/*
 * Builds the input form for a tee weld's geometry in two sections, each beside an illustration.
 * The chamfer section has a root-face field and two optional chamfers, each with an angle and a
 * height. The backstrip section has an e field and two optional backstrips, each with h and l. The
 * constructor lays everything out once in initComponents, which fetches each widget through its
 * lazy getter. The public getters therefore return the very instances on screen, and callers read
 * and fill values through them.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.panels.assistants.specimen.ACVFixedLayoutPanel;

import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.group.LabelDoubleFieldUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class UiTeeWeldParameters extends ACVFixedLayoutPanel {

	/**
	 * Each checkbox heads its own group of fields: chamfer 1 heads a1 and hc1, chamfer 2 heads a2
	 * and hc2.
	 */
	private JCheckBox chbChamfer1;
	private JCheckBox chbChamfer2;

	private LabelDoubleFieldUnit ftfA1;
	private LabelDoubleFieldUnit ftfA2;
	private LabelDoubleFieldUnit ftfHC1;
	private LabelDoubleFieldUnit ftfHC2;
	private LabelDoubleFieldUnit ftfRootFace;

	private ImpactImagePanel pnlChamferImg;

	/**
	 * Backstrip 1 heads h1 and l1, and backstrip 2 heads h2 and l2; ftfE sits on the backstrip
	 * title row's neighbour, above both groups.
	 */
	private JCheckBox chbBackstrip1;
	private LabelDoubleFieldUnit ftfH1;
	private LabelDoubleFieldUnit ftfL1;

	private JCheckBox chbBackstrip2;
	private LabelDoubleFieldUnit ftfH2;
	private LabelDoubleFieldUnit ftfL2;
	private LabelDoubleFieldUnit ftfE;

	private ImpactImagePanel pnlBackStripImg;

	public UiTeeWeldParameters() {
		initComponents();
	}

	/**
	 * Order matters only for rows: the row cursor decides vertical placement, so moving a call
	 * shifts every widget after it.
	 */
	private void initComponents() {
		int pw = getPaddingWidth();
		// Two matching halves are split by the padding column pw: label, field and unit widths,
		// then a zero-width column at index 3 or 8. Form fields use the left half, and the
		// illustrations start at column 5 on the right.
		int[] cols = {
			leftLblW / 2, ftfW, unitLblW, 0, pw, leftLblW / 2,  ftfW, unitLblW, 0
		};
		int[] rows = {
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0
		};
		// Only the zero-width columns 3 and 8 carry weight, so spare horizontal space goes there
		// instead of stretching labels, fields or units.
		double[] cws = {
			0,
			0,
			0,
			1,
			0,
			0,
			0,
			0,
			1
		};
		double[] rws = {
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			1
		};
		setLayout(cols, rows, cws, rws);
		setDefaultInsets(getCentralInsets());
		setBackground(getCentralBackground());
		
		// Each widget goes on the current row and the cursor advances after it, giving rows 0 to
		// 16, which matches the seventeen entries of the rows array.
		int row = 0;
		JLabel lblChamfer = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_CHAMFER));
		addComponent(lblChamfer, 0, row, 4, 1, 17);
		row++;
		// The image is added on the root-face row before the cursor moves, so it sits beside that
		// field and spans four columns and six rows (rows 1 to 6) alongside the chamfer inputs.
		addComponent(getPnlChamferImg(), 5, row, 4, 6, 11, 2);
		addLabelComponent(getFtfRootFace(), 0, row);
		row++;
		addComponent(getChbChamfer1(), 0, row, 3, 1, 17);
		row++;
		addLabelComponent(getFtfA1(), 0, row);
		row++;
		addLabelComponent(getFtfHC1(), 0, row);
		row++;
		addComponent(getChbChamfer2(), 0, row, 3, 1, 17);
		row++;
		addLabelComponent(getFtfA2(), 0, row);
		row++;
		addLabelComponent(getFtfHC2(), 0, row);
		row++;
		// The separator runs across eight columns from column 0, dividing the chamfer section from
		// the backstrip section.
		addHSeparator(0, row, 8);
		row++;
		JLabel lblBackstrip = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_BACKSTRIP));
		addComponent(lblBackstrip, 0, row, 4, 1, 17);
		row++;
		// This follows the same pattern as the chamfer image: it is placed on the e row (row 10)
		// and spans rows 10 to 15 beside the backstrip inputs.
		addComponent(getPnlBackStripImg(), 5, row, 4, 6, 11, 2);
		addLabelComponent(getFtfE(), 0, row);
		row++;
		addComponent(getChbBackstrip1(), 0, row, 3, 1, 17);
		row++;
		addLabelComponent(getFtfH1(), 0, row);
		row++;
		addLabelComponent(getFtfL1(), 0, row);
		row++;
		addComponent(getChbBackstrip2(), 0, row, 3, 1, 17);
		row++;
		addLabelComponent(getFtfH2(), 0, row);
		row++;
		addLabelComponent(getFtfL2(), 0, row);
	}

	public LabelDoubleFieldUnit getFtfA1() {
		if (ftfA1 == null) {
			// Angles are offered in degrees only, and the unit label is set to degrees explicitly
			// after construction.
			ftfA1 = new LabelDoubleFieldUnit(new _C("a1"), EnumUnit.DEGREE);
			ftfA1.getLblUnit().setValue(EnumUnit.DEGREE);
		}
		return ftfA1;
	}

	public LabelDoubleFieldUnit getFtfA2() {
		if (ftfA2 == null) {
			ftfA2 = new LabelDoubleFieldUnit(new _C("a2"), EnumUnit.DEGREE);
			ftfA2.getLblUnit().setValue(EnumUnit.DEGREE);
		}
		return ftfA2;
	}
	
	public LabelDoubleFieldUnit getFtfHC1() {
		if (ftfHC1 == null) {
			// Length fields accept millimetres or inches, unlike the degree-only angle fields, and
			// their label is the literal "hc1" rather than a localized key.
			ftfHC1 = new LabelDoubleFieldUnit(new _C("hc1"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfHC1;
	}

	public LabelDoubleFieldUnit getFtfHC2() {
		if (ftfHC2 == null) {
			ftfHC2 = new LabelDoubleFieldUnit(new _C("hc2"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfHC2;
	}

	public LabelDoubleFieldUnit getFtfH1() {
		if (ftfH1 == null) {
			ftfH1 = new LabelDoubleFieldUnit(new _C("h1"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfH1;
	}

	public LabelDoubleFieldUnit getFtfL1() {
		if (ftfL1 == null) {
			ftfL1 = new LabelDoubleFieldUnit(new _C("l1"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfL1;
	}
	
	public LabelDoubleFieldUnit getFtfH2() {
		if (ftfH2 == null) {
			ftfH2 = new LabelDoubleFieldUnit(new _C("h2"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfH2;
	}
	
	public LabelDoubleFieldUnit getFtfL2() {
		if (ftfL2 == null) {
			ftfL2 = new LabelDoubleFieldUnit(new _C("l2"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfL2;
	}

	public LabelDoubleFieldUnit getFtfE() {
		if (ftfE == null) {
			ftfE = new LabelDoubleFieldUnit(new _C("e"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfE;
	}

	public LabelDoubleFieldUnit getFtfRootFace() {
		if (ftfRootFace == null) {
			// Unlike the lettered fields, this label comes from a LocalizedResources key.
			ftfRootFace = new LabelDoubleFieldUnit(
				LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_ROOTFACE, EnumUnit.MILIMETER, EnumUnit.INCH
			);
			// It is created disabled, and nothing in this class enables it again.
			ftfRootFace.setEnabled(false);
		}
		return ftfRootFace;
	}

	public ImpactImagePanel getPnlBackStripImg() {
		if (pnlBackStripImg == null) {
			pnlBackStripImg = createImagePanel(ResourceService.getImageFor("TeeWeldBackStrip.png"));
			// The image is built once at a 180 by 180 preferred size, transparent and borderless
			// so the central background shows around it.
			pnlBackStripImg.setPreferredSize(new Dimension(180, 180));
			pnlBackStripImg.setOpaque(false);
			pnlBackStripImg.setBorder(null);
		}
		return pnlBackStripImg;
	}

	public ImpactImagePanel getPnlChamferImg() {
		if (pnlChamferImg == null) {
			pnlChamferImg = createImagePanel(ResourceService.getImageFor("TeeWeldChamfer.png"));
			pnlChamferImg.setPreferredSize(new Dimension(180, 180));
			pnlChamferImg.setOpaque(false);
			pnlChamferImg.setBorder(null);
		}
		return pnlChamferImg;
	}

	public JCheckBox getChbBackstrip1() {
		if (chbBackstrip1 == null) {
			// Like every getter here, it creates the component on the first call and caches it, so
			// the layout and any caller share one checkbox.
			chbBackstrip1 = createCheckBox(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_WITH_BACKSTRIP1));
		}
		return chbBackstrip1;
	}

	public JCheckBox getChbBackstrip2() {
		if (chbBackstrip2 == null) {
			chbBackstrip2 = createCheckBox(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_WITH_BACKSTRIP2));
		}
		return chbBackstrip2;
	}

	public JCheckBox getChbChamfer1() {
		if (chbChamfer1 == null) {
			chbChamfer1 = createCheckBox(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_WITH_CHAMFER1));
		}
		return chbChamfer1;
	}

	public JCheckBox getChbChamfer2() {
		if (chbChamfer2 == null) {
			chbChamfer2 = createCheckBox(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_WITH_CHAMFER2));
		}
		return chbChamfer2;
	}

}
