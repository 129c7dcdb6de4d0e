/*
 * Builds a scrollable Swing form with three sections: a reference choice (a combo box over a TOFD
 * image), three side-by-side options A, B and C (each an image, a radio button and two distance
 * fields), and a numbering choice (two images, each with a radio button). Every component is
 * created by its getter on the first call and cached in a field, so later calls return the same
 * instance. The constructor builds the whole tree at once, because initComponents calls
 * getMainPanel, which calls each nested getter in turn. The three option radio buttons share the
 * btnGroupHauteur group, and the two numbering buttons share btnGroupInvert. Outside code reads
 * the selections and values through the public getters.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import static priroVio.gui.lang.LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_H;
import static priroVio.gui.lang.LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_L;
import static priroVio.gui.lang.LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_NORMALIZED_HEIGHT;
import static priroVio.gui.lang.LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_NUMBERING;
import static priroVio.gui.lang.LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_NUMBERING_DIRECT;
import static priroVio.gui.lang.LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_NUMBERING_INVERTED;
import static priroVio.gui.lang.LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_REFERENCE;
import static fr.pelnenia.impact.resources.ResourceService.getImageFor;
import static java.awt.GridBagConstraints.BOTH;
import static java.awt.GridBagConstraints.EAST;
import static java.awt.GridBagConstraints.WEST;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.node.model.EnumWedgeReference;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel whose content is built once by the constructor and reached afterwards only through the
 * lazy getters below.
 */
public class UiRepereSabotIncline extends CVPanel {
	/**
	 * Cached image panels built by getImgBeamReference, getImgFrontReference and
	 * getImpactImagePanelTOFD; each stays null until its getter runs.
	 */
	private ImpactImagePanel imgBeamReference;
	private ImpactImagePanel imgFrontReference;
	private ImpactImagePanel imagePanelTOFD;
	/**
	 * Builds the full component tree at once. The instance initializer for imageDimension runs
	 * before this body, so the image getters reached from initComponents already see a non-null
	 * size even though the field is declared further down.
	 */
	public UiRepereSabotIncline() {
		initComponents();
	}
	/**
	 * Preferred size shared by the five small images: Ha, Hb, Hc and the two numbering images. The
	 * TOFD image sets its own larger size instead.
	 */
	private final Dimension imageDimension = new Dimension(140, 90);
	
    /**
     * Repère 
     */
	private CVMatrixPanel mainPanel;
    /**
     * Top section: the reference label, the combo box and the TOFD image, placed by
     * getPanelCoordinateProbeReference.
     */
    private CVMatrixPanel panelCoordinateProbeReference;
    private ACVLabel lblCoordinateProbeReference;
    /**
     * Bottom section holding the numbering label and the two wedge images with their radio
     * buttons.
     */
    private CVMatrixPanel pnlInvert;
    /**
     * Numbering radio buttons: rbFirstBottom carries the value false and rbFirstTop carries true
     * inside btnGroupInvert.
     */
    private JRadioButton rbFirstBottom;
    private JRadioButton rbFirstTop;
    /**
     * Group whose selected item is the Boolean value of the chosen numbering button.
     */
    private ICVButtonGroup<Boolean> btnGroupInvert;
    /**
     * Combo box limited by getCbbRepere to two EnumWedgeReference values.
     */
    private CVEnumComboBox<EnumWedgeReference> cbbRepere;


    /**
     * Panels de hauteur
     */
    private ICVButtonGroup<EnumRepereConvention> btnGroupHauteur;
    /**
     * Container for the A/B/C options together with the column of H and L row labels.
     */
    private CVMatrixPanel panelOption;
    private CVMatrixPanel panelHeaderOption;
	/**
	 * Fields for option A: image, letter and radio row, the two distance fields with their unit
	 * labels, and the panels that stack them. The B and C groups below follow the same pattern.
	 */
	private ImpactImagePanel impactImagePanelHa;
	private CVMatrixPanel panelLabelRadioA;
	private JRadioButton radioButtonHa;
	private CVMatrixPanel panelRadioImageA;
	/**
	 * The Ha, Hb and Hc fields sit on the row labelled H. The A, B and C fields sit on the row
	 * labelled L.
	 */
	private CVNumberTextField<Double> ftfHa;
	private CVMatrixPanel panelHA;
	private CVNumberTextField<Double> ftfA;
	private CVMatrixPanel panelLA;
	private CVMatrixPanel panelFtfLblA;
	private CVMatrixPanel panelOptionA;
	private ImpactImagePanel impactImagePanelHb;
	private CVMatrixPanel panelLabelRadioB;
	private JRadioButton radioButtonHb;
	private CVMatrixPanel panelRadioImageB;
	private CVNumberTextField<Double> ftfHb;
	private CVMatrixPanel panelHB;
	private CVNumberTextField<Double> ftfB;
	private CVMatrixPanel panelLB;
	private CVMatrixPanel panelFtfLblB;
	private CVMatrixPanel panelOptionB;
	private ImpactImagePanel impactImagePanelHc;
	private CVMatrixPanel panelLabelRadioC;
	private JRadioButton radioButtonHc;
	private CVMatrixPanel panelRadioImageC;
	private CVNumberTextField<Double> ftfHc;
	private CVMatrixPanel panelHC;
	private CVNumberTextField<Double> ftfC;
	private CVMatrixPanel panelLC;
	private CVMatrixPanel panelFtfLblC;
	private CVMatrixPanel panelOptionC;
	/**
	 * Unit labels placed to the right of each distance field. There is one per field, so each
	 * field's row has its own label instance.
	 */
	private JLabel lblUnitHA;
	private JLabel lblUnitLA;
	private JLabel lblUnitHB;
	private JLabel lblUnitLB;
	private JLabel lblUnitHC;
	private JLabel lblUnitLC;
	/**
	 * Length field for option A, created by createDoubleField on first call. The L-row panel of
	 * option A adds it on first layout, and outside code reads it through this same instance.
	 */
	public CVNumberTextField<Double> getFtfA() {
		if (ftfA == null) {
			ftfA = createDoubleField();
		}
		return ftfA;
	}
	/**
	 * Length field for option B; same lazy creation as getFtfA, shown on option B's L row.
	 */
	public CVNumberTextField<Double> getFtfB() {
		if (ftfB == null) {
			ftfB = createDoubleField();
		}
		return ftfB;
	}
	/**
	 * Length field for option C; same lazy creation as getFtfA, shown on option C's L row.
	 */
	public CVNumberTextField<Double> getFtfC() {
		if (ftfC == null) {
			ftfC = createDoubleField();
		}
		return ftfC;
	}
	/**
	 * Height field for option A, placed by getPanelFtfLblHA on the H row next to its unit label.
	 */
	public CVNumberTextField<Double> getFtfHa() {
		if (ftfHa == null) {
			ftfHa = createDoubleField();
		}
		return ftfHa;
	}
	/**
	 * Height field for option B, placed on the H row by getPanelFtfLblHB.
	 */
	public CVNumberTextField<Double> getFtfHb() {
		if (ftfHb == null) {
			ftfHb = createDoubleField();
		}
		return ftfHb;
	}
	/**
	 * Height field for option C, placed on the H row by getPanelFtfLblHC.
	 */
	public CVNumberTextField<Double> getFtfHc() {
		if (ftfHc == null) {
			ftfHc = createDoubleField();
		}
		return ftfHc;
	}
	
	/**
	 * Shared group for the A, B and C radio buttons. Whichever of getRadioButtonHa, Hb or Hc runs
	 * first creates it, and all three register in this one instance, so the group's selected item
	 * is the EnumRepereConvention value of the chosen button.
	 */
	public ICVButtonGroup<EnumRepereConvention> getBtnGroupHauteur() {
		if (btnGroupHauteur == null) {
			btnGroupHauteur = createRadioButtonGroup();
		}
		return btnGroupHauteur;
	}
	
	/**
	 * This method initializes this
	 */
	private void initComponents() {
		// Puts the main panel in the scroll pane before adding the pane, so the whole form scrolls
		// as one view inside the BorderLayout center.
		setOpaque(true);
		getScrollPane().setViewportView(getMainPanel());

		setLayout(new BorderLayout());
		add(getScrollPane());
	}
	public CVMatrixPanel getMainPanel() {
		if (mainPanel == null) {
			// Two columns and six rows. Only the last row has weight 1.0, so extra height goes
			// there and the sections above stay packed at their preferred heights.
			int[] columnWidths = {0, 0};
			double[] columnWeights = {0.0, 0.0};
			int[] rowHeights = {0, 0, 0, 0, 0, 0};
			double[] rowWeights = {0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
			mainPanel = new CVMatrixPanel(true, columnWidths, rowHeights, columnWeights, rowWeights);
			mainPanel.setBackground(getCentralBackground());
			mainPanel.setDefaultInsets(getCentralInsets());
			// Rows from top to bottom: 0 reference section, 1 separator, 2 bold height heading, 3
			// options A/B/C, 4 separator, 5 numbering section. Passing columnWidths.length as the
			// span stretches a row across both columns.
			mainPanel.addComponent(getPanelCoordinateProbeReference(), 0, 0, columnWidths.length, 1, WEST, BOTH);
			mainPanel.addHSeparator(0, 1, columnWidths.length);
			mainPanel.addComponent(createLabelParameterBold(createLS(LBL_NORMALIZED_HEIGHT)), 0, 2, 2, 1, WEST, BOTH);
			mainPanel.addComponent(getPanelOption(), 0, 3, columnWidths.length, 1, EAST, BOTH);
			mainPanel.addHSeparator(0, 4, columnWidths.length);
			mainPanel.addComponent(getPnlInvert(), 0, 5, columnWidths.length, 1, WEST, BOTH);
		}
		return mainPanel;
	}
	/**
	 * This method initializes panelOption
	 * 
	 */
	private CVMatrixPanel getPanelOption() {
		if (panelOption == null) {
			panelOption = new CVMatrixPanel();
			// BorderLayout with a 5-pixel vertical gap. Only the CENTER slot is used, so the
			// header-plus-options panel takes all of this panel's space.
			panelOption.setLayout(new BorderLayout(0, 5));
			panelOption.setBackground(getCentralBackground());
			panelOption.setDefaultInsets(getCentralInsets());

			// Five columns: options A, B and C go in columns 0, 2 and 4. Columns 1 and 3 are
			// 5-pixel gaps with weight 1.0, so extra width is split between the two gaps and the
			// options spread apart instead of growing.
			int columnWidths[]={ 0, 5, 0, 5, 0 };
			int rowHeights[]= toArrays(1, 0);
			double columnWeights[]={ 0.0, 1.0, 0.0, 1.0, 0.0 };
			double rowWeights[]= toArrays(1, 0.0);

			CVMatrixPanel optionPanel = new CVMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
			optionPanel.setBackground(getCentralBackground());

			optionPanel.addComponent(getPanelOptionA(), 0, 0);
			optionPanel.addComponent(getPanelOptionB(), 2, 0);
			optionPanel.addComponent(getPanelOptionC(), 4, 0);

			CVMatrixPanel optionHeaderPanel = new CVMatrixPanel();
			optionHeaderPanel.setBackground(getCentralBackground());
			optionHeaderPanel.setLayout(new BorderLayout());
			// The H and L row labels sit at WEST, so they stay at their narrow fixed width to the
			// left of the three options.
			optionHeaderPanel.add(getPanelHeaderOption(), BorderLayout.WEST);
			optionHeaderPanel.add(optionPanel, BorderLayout.CENTER);

			panelOption.add(optionHeaderPanel, BorderLayout.CENTER);
		}
		return panelOption;
	}
	private CVMatrixPanel getPanelHeaderOption() {
		if (panelHeaderOption == null) {
			// One 12-pixel column and three rows of 135, 40 and 40 pixels. Row 0 holds nothing;
			// its 135 pixels push the H and L labels in rows 1 and 2 down beside the field rows of
			// the options.
			int[] columnWidths={ 12 };
			int[] rowHeights={ 135, 40, 40 };
			panelHeaderOption = new CVMatrixPanel(columnWidths, rowHeights);
			panelHeaderOption.setBackground(getCentralBackground());
			panelHeaderOption.setDefaultInsets(getCentralInsets());
			panelHeaderOption.addComponent(createLabelParameterBold(createLS(LBL_H)), 0, 1);
			panelHeaderOption.addComponent(createLabelParameterBold(createLS(LBL_L)), 0, 2);
		}
		return panelHeaderOption;
	}
	private CVMatrixPanel getPanelOptionA() {
		if (panelOptionA == null) {
			panelOptionA = new CVMatrixPanel();
			panelOptionA.setBackground(getCentralBackground());
			panelOptionA.setDefaultInsets(getCentralInsets());
			// Image and radio row in CENTER and the two field rows at SOUTH. The fields keep their
			// preferred height, and any extra height goes to the image area.
			panelOptionA.setLayout(new BorderLayout(5, 5));

			panelOptionA.add(getPanelRadioImageA(), BorderLayout.CENTER);
			panelOptionA.add(getPanelFtfLblA(), BorderLayout.SOUTH);
		}
		return panelOptionA;
	}
	private CVMatrixPanel getPanelRadioImageA() {
		if (panelRadioImageA == null) {
			panelRadioImageA = new CVMatrixPanel();
			panelRadioImageA.setBackground(getCentralBackground());
			// The image fills CENTER and the letter-plus-radio row sits 5 pixels below it at
			// SOUTH.
			panelRadioImageA.setLayout(new BorderLayout(0, 5));
			panelRadioImageA.add(getImpactImagePanelHa(), BorderLayout.CENTER);
			panelRadioImageA.add(getPanelLabelRadioA(), BorderLayout.SOUTH);
		}
		return panelRadioImageA;
	}
	public ImpactImagePanel getImpactImagePanelHa() {
		if (impactImagePanelHa == null) {
			impactImagePanelHa = new ImpactImagePanel();
			// Image loaded by file name through ResourceService.getImageFor, drawn at the shared
			// 140x90 preferred size with no border or background.
			impactImagePanelHa.setImage(getImageFor("AngleWedgeCalibrationHaFront.png"));
			impactImagePanelHa.setPreferredSize(imageDimension);
			impactImagePanelHa.setOpaque(false);
			impactImagePanelHa.setBorder(null);
		}
		return impactImagePanelHa;
	}
	private CVMatrixPanel getPanelLabelRadioA() {
		if (panelLabelRadioA == null) {
			panelLabelRadioA = new CVMatrixPanel();
			panelLabelRadioA.setBackground(getCentralBackground());
			// Centered FlowLayout with a 10-pixel gap. The letter label comes first and the radio
			// button second, because the button itself is created with _E.MPTY as its text.
			panelLabelRadioA.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
			panelLabelRadioA.add(createLabelParameter(new _C("A")));
			panelLabelRadioA.add(getRadioButtonHa());
		}
		return panelLabelRadioA;
	}
	public JRadioButton getRadioButtonHa() {
		if (radioButtonHa == null) {
			// Registers the button in the shared height group with the value
			// EnumRepereConvention.A, so selecting it makes A the group's selected item.
			radioButtonHa = createRadioButton(_E.MPTY, getBtnGroupHauteur(), EnumRepereConvention.A);
		}
		return radioButtonHa;
	}
	private CVMatrixPanel getPanelFtfLblA() {
		if (panelFtfLblA == null) {
			panelFtfLblA = new CVMatrixPanel();
			panelFtfLblA.setBackground(getCentralBackground());
			// Two rows with a 10-pixel vertical gap: the H field row first, then the L field row,
			// matching the order of the H and L labels in getPanelHeaderOption.
			panelFtfLblA.setLayout(new GridLayout(2, 0, 0, 10));
			panelFtfLblA.add(getPanelFtfLblHA());
			panelFtfLblA.add(getPanelFtfLblLA());
		}
		return panelFtfLblA;
	}
	public JLabel getLblUnitHA() {
		if (lblUnitHA == null) {
			// A DistanceUnitLabel shown beside the Ha field.
			lblUnitHA = new DistanceUnitLabel();
		}
		return lblUnitHA;
	}
	private CVMatrixPanel getPanelFtfLblHA() {
		if (panelHA == null) {
			panelHA = new CVMatrixPanel();
			panelHA.setBackground(getCentralBackground());
			// Field and unit label centered with a 5-pixel gap; the same arrangement is repeated
			// for every field row below.
			panelHA.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			panelHA.add(getFtfHa());
			panelHA.add(getLblUnitHA());
		}
		return panelHA;
	}
	public JLabel getLblUnitLA() {
		if (lblUnitLA == null) {
			// A DistanceUnitLabel shown beside the A length field.
			lblUnitLA = new DistanceUnitLabel();
		}
		return lblUnitLA;
	}
	private CVMatrixPanel getPanelFtfLblLA() {
		if (panelLA == null) {
			panelLA = new CVMatrixPanel();
			panelLA.setBackground(getCentralBackground());
			panelLA.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			panelLA.add(getFtfA());
			panelLA.add(getLblUnitLA());
		}
		return panelLA;
	}
	/**
	 * Same structure as getPanelOptionA but public; it sets only the layout, not the background or
	 * default insets.
	 */
	public CVMatrixPanel getPanelOptionB() {
		if (panelOptionB == null) {
			panelOptionB = new CVMatrixPanel();
			panelOptionB.setLayout(new BorderLayout(5, 5));

			panelOptionB.add(getPanelRadioImageB(), BorderLayout.CENTER);
			panelOptionB.add(getPanelFtfLblB(), BorderLayout.SOUTH);
		}
		return panelOptionB;
	}
	private CVMatrixPanel getPanelRadioImageB() {
		if (panelRadioImageB == null) {
			panelRadioImageB = new CVMatrixPanel();
			panelRadioImageB.setBackground(getCentralBackground());
			panelRadioImageB.setLayout(new BorderLayout(0, 5));
			panelRadioImageB.add(getImpactImagePanelHb(), BorderLayout.CENTER);
			panelRadioImageB.add(getPanelLabelRadioB(), BorderLayout.SOUTH);
		}
		return panelRadioImageB;
	}
	public ImpactImagePanel getImpactImagePanelHb() {
		if (impactImagePanelHb == null) {
			impactImagePanelHb = new ImpactImagePanel();
			// Option B image, drawn at the shared 140x90 size.
			impactImagePanelHb.setImage(getImageFor("AngleWedgeCalibrationHbFront.png"));
			impactImagePanelHb.setPreferredSize(imageDimension);
			impactImagePanelHb.setOpaque(false);
			impactImagePanelHb.setBorder(null);
		}
		return impactImagePanelHb;
	}
	private CVMatrixPanel getPanelLabelRadioB() {
		if (panelLabelRadioB == null) {
			panelLabelRadioB = new CVMatrixPanel();
			panelLabelRadioB.setBackground(getCentralBackground());
			panelLabelRadioB.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
			// The letter B is placed before the button, as in option A.
			panelLabelRadioB.add(createLabelParameter(new _C("B")));
			panelLabelRadioB.add(getRadioButtonHb());
		}
		return panelLabelRadioB;
	}
	public JRadioButton getRadioButtonHb() {
		if (radioButtonHb == null) {
			// Joins the same group as Ha with the value EnumRepereConvention.B, so choosing it
			// deselects A and C.
			radioButtonHb = createRadioButton(_E.MPTY, getBtnGroupHauteur(), EnumRepereConvention.B);
		}
		return radioButtonHb;
	}
	private CVMatrixPanel getPanelFtfLblB() {
		if (panelFtfLblB == null) {
			panelFtfLblB = new CVMatrixPanel();
			panelFtfLblB.setBackground(getCentralBackground());
			// H row above L row, 10 pixels apart, as for option A.
			panelFtfLblB.setLayout(new GridLayout(2, 0, 0, 10));
			panelFtfLblB.add(getPanelFtfLblHB());
			panelFtfLblB.add(getPanelFtfLblLB());
		}
		return panelFtfLblB;
	}
	public JLabel getLblUnitHB() {
		if (lblUnitHB == null) {
			lblUnitHB = new DistanceUnitLabel();
		}
		return lblUnitHB;
	}
	private CVMatrixPanel getPanelFtfLblHB() {
		if (panelHB == null) {
			panelHB = new CVMatrixPanel();
			panelHB.setBackground(getCentralBackground());
			panelHB.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			panelHB.add(getFtfHb());
			panelHB.add(getLblUnitHB());
		}
		return panelHB;
	}
	public JLabel getLblUnitLB() {
		if (lblUnitLB == null) {
			lblUnitLB = new DistanceUnitLabel();
		}
		return lblUnitLB;
	}
	private CVMatrixPanel getPanelFtfLblLB() {
		if (panelLB == null) {
			panelLB = new CVMatrixPanel();
			panelLB.setBackground(getCentralBackground());
			panelLB.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			panelLB.add(getFtfB());
			panelLB.add(getLblUnitLB());
		}
		return panelLB;
	}
	/**
	 * Same structure as getPanelOptionB for the third column of the options panel.
	 */
	public CVMatrixPanel getPanelOptionC() {
		if (panelOptionC == null) {
			panelOptionC = new CVMatrixPanel();
			panelOptionC.setLayout(new BorderLayout(5, 5));

			panelOptionC.add(getPanelRadioImageC(), BorderLayout.CENTER);
			panelOptionC.add(getPanelFtfLblC(), BorderLayout.SOUTH);
		}
		return panelOptionC;
	}
	private CVMatrixPanel getPanelRadioImageC() {
		if (panelRadioImageC == null) {
			panelRadioImageC = new CVMatrixPanel();
			panelRadioImageC.setBackground(getCentralBackground());
			panelRadioImageC.setLayout(new BorderLayout(0, 5));
			panelRadioImageC.add(getImpactImagePanelHc(), BorderLayout.CENTER);
			panelRadioImageC.add(getPanelLabelRadioC(), BorderLayout.SOUTH);
		}
		return panelRadioImageC;
	}
	public ImpactImagePanel getImpactImagePanelHc() {
		if (impactImagePanelHc == null) {
			impactImagePanelHc = new ImpactImagePanel();
			// Option C image, drawn at the shared 140x90 size.
			impactImagePanelHc.setImage(getImageFor("AngleWedgeCalibrationHcFront.png"));
			impactImagePanelHc.setPreferredSize(imageDimension);
			impactImagePanelHc.setOpaque(false);
			impactImagePanelHc.setBorder(null);
		}
		return impactImagePanelHc;
	}
	private CVMatrixPanel getPanelLabelRadioC() {
		if (panelLabelRadioC == null) {
			panelLabelRadioC = new CVMatrixPanel();
			panelLabelRadioC.setBackground(getCentralBackground());
			panelLabelRadioC.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
			panelLabelRadioC.add(createLabelParameter(new _C("C")));
			panelLabelRadioC.add(getRadioButtonHc());
		}
		return panelLabelRadioC;
	}
	public JRadioButton getRadioButtonHc() {
		if (radioButtonHc == null) {
			// Third member of the height group, carrying EnumRepereConvention.C.
			radioButtonHc = createRadioButton(_E.MPTY, getBtnGroupHauteur(), EnumRepereConvention.C);
		}
		return radioButtonHc;
	}
	private CVMatrixPanel getPanelFtfLblC() {
		if (panelFtfLblC == null) {
			panelFtfLblC = new CVMatrixPanel();
			panelFtfLblC.setBackground(getCentralBackground());
			// H row above L row, 10 pixels apart, as for options A and B.
			panelFtfLblC.setLayout(new GridLayout(2, 0, 0, 10));
			panelFtfLblC.add(getPanelFtfLblHC());
			panelFtfLblC.add(getPanelFtfLblLC());
		}
		return panelFtfLblC;
	}
	public JLabel getLblUnitHC() {
		if (lblUnitHC == null) {
			lblUnitHC = new DistanceUnitLabel();
		}
		return lblUnitHC;
	}
	private CVMatrixPanel getPanelFtfLblHC() {
		if (panelHC == null) {
			panelHC = new CVMatrixPanel();
			panelHC.setBackground(getCentralBackground());
			panelHC.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			panelHC.add(getFtfHc());
			panelHC.add(getLblUnitHC());
		}
		return panelHC;
	}
	public JLabel getLblUnitLC() {
		if (lblUnitLC == null) {
			lblUnitLC = new DistanceUnitLabel();
		}
		return lblUnitLC;
	}
	private CVMatrixPanel getPanelFtfLblLC() {
		if (panelLC == null) {
			panelLC = new CVMatrixPanel();
			panelLC.setBackground(getCentralBackground());
			panelLC.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			panelLC.add(getFtfC());
			panelLC.add(getLblUnitLC());
		}
		return panelLC;
	}
	public CVMatrixPanel getPanelCoordinateProbeReference() {
		if (panelCoordinateProbeReference == null) {
			// Columns of 130, 110 and 200 pixels. Only the middle one has weight 1.0, so extra
			// width opens a gap between the label and the combo box instead of stretching either.
			int[] columnWidths = {130, 110, 200};
			int[] rowHeights = toArrays(2, 0);
			double[] columnWeights = {0.0, 1.0, 0.0};
			double rowWeights[] = toArrays(2, 0.0);
			panelCoordinateProbeReference = new CVMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
			panelCoordinateProbeReference.setBackground(getCentralBackground());
			panelCoordinateProbeReference.addComponent(getLblCoordinateProbeReference(), 0, 0, 1, 1, WEST, GridBagConstraints.BOTH);
			// NONE fill keeps the combo box at its own width, set from getCbbWidth to 200, the
			// same as its column.
			panelCoordinateProbeReference.addComponent(getCbbRepere(), 2, 0, 1, 1, WEST, GridBagConstraints.NONE);
			// The TOFD image spans all three columns on row 1, under the label and the combo box.
			panelCoordinateProbeReference.addComponent(getImpactImagePanelTOFD(), 0, 1, columnWidths.length, 1, WEST, GridBagConstraints.BOTH);
		}
		return panelCoordinateProbeReference;
	}
	public JLabel getLblCoordinateProbeReference() {
		if (lblCoordinateProbeReference == null) {
			lblCoordinateProbeReference = createLabelParameterBold(createLS(LBL_REFERENCE));
		}
		return lblCoordinateProbeReference;
	}
	public CVEnumComboBox<EnumWedgeReference> getCbbRepere() {
		if (cbbRepere == null) {
			// Creates the combo for the enum type, then replaces its list model so the choices are
			// exactly FrontReference and BeamExit, in that order.
			cbbRepere = createEnumCombobox(EnumWedgeReference.class, getCbbWidth());
			cbbRepere.setListModel(new CVCbbListModel(new EnumWedgeReference[] {
							EnumWedgeReference.FrontReference,
							EnumWedgeReference.BeamExit
					}));
		}
		return cbbRepere;
	}
	/**
	 * Returns the 200-pixel width that getCbbRepere passes to createEnumCombobox, matching the
	 * third column of the reference section.
	 */
	@Override
	protected int getCbbWidth() {
		return 200;
	}
	
	public JRadioButton getRbFirstBottom() {
		if (rbFirstBottom == null) {
			// Carries the value false in btnGroupInvert, so selecting direct numbering makes the
			// group's selected item false.
			rbFirstBottom = createRadioButton( createLS( LBL_NUMBERING_DIRECT), getBtnGroupInvert(), false);
		}
		return rbFirstBottom;
	}
	public JRadioButton getRbFirstTop() {
		if (rbFirstTop == null) {
			// Carries the value true, so selecting inverted numbering makes the group's selected
			// item true.
			rbFirstTop = createRadioButton( createLS( LBL_NUMBERING_INVERTED), getBtnGroupInvert(), true);
		}
		return rbFirstTop;
	}
	public ICVButtonGroup<Boolean> getBtnGroupInvert() {
		if (btnGroupInvert == null) {
			btnGroupInvert = createRadioButtonGroup();
			// Sets the selected item to false at creation, before either numbering button has
			// joined the group.
			btnGroupInvert.setSelectedItem(false);
		}
		return btnGroupInvert;
	}
	
	public CVMatrixPanel getPnlInvert() {
		if (pnlInvert == null) {
			pnlInvert = new CVMatrixPanel();

			// pnlInvertLayout
			int[] columnWidths = { 0, 0 };
			// Column 1 has weight 1.0 and column 0 has none, so extra width collects to the right
			// and the label and wedge images stay at the left edge.
			double[] columnWeights = { 0.0, 1.0 };

			int[] rowHeights = { 0, 0 };
			double[] rowWeights = { 0.0, 0.0 };
			pnlInvert.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
			
			pnlInvert.setBackground(getCentralBackground());
			pnlInvert.setDefaultInsets(getCentralInsets());
			pnlInvert.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

			columnWidths = new int[] { 0, 0 };
			columnWeights = new double[] { 0.0, 1.0 };
			
			rowHeights = new int[] { 0, 0 };
			rowWeights = new double[] { 0.0, 0.0 };

			// Holds the two numbering choices side by side: bottom-first at column 0 and top-first
			// at column 2.
			CVMatrixPanel wedgePanel = new CVMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
			
			CVMatrixPanel pnlFirstBottom = new CVMatrixPanel(2, 2);
			pnlFirstBottom.setBackground(getCentralBackground());
			pnlFirstBottom.setDefaultInsets(getCentralInsets());
			
			// A local image used only in this panel, so no field keeps it. It uses the shared
			// 140x90 size.
			ImpactImagePanel imgWedgeFirstElementBottom = new ImpactImagePanel();
			imgWedgeFirstElementBottom.setImage(getImageFor("AngleWedge_1_bottom_small.png"));
			imgWedgeFirstElementBottom.setPreferredSize(imageDimension);
			imgWedgeFirstElementBottom.setOpaque(false);
			imgWedgeFirstElementBottom.setBorder(null);
			
			// The image spans both columns of row 0. On row 1, a blank basic panel fills column 0
			// so the radio button lands in column 1, under the right half of the image.
			pnlFirstBottom.addComponent(imgWedgeFirstElementBottom, 0, 0, 2, 1, WEST, BOTH);
			JPanel pnl1 = createBasicPanel();
			pnl1.setBackground(getCentralBackground());
			pnlFirstBottom.addComponent(pnl1, 0, 1);
			pnlFirstBottom.addComponent(getRbFirstBottom(), 1, 1);
			
			CVMatrixPanel pnlFirstTop = new CVMatrixPanel(2, 2);
			pnlFirstTop.setBackground(getCentralBackground());
			pnlFirstTop.setDefaultInsets(getCentralInsets());
			
			ImpactImagePanel imgWedgeFirstElementTop = new ImpactImagePanel();
			imgWedgeFirstElementTop.setImage(getImageFor("AngleWedge_1_top_small.png"));
			imgWedgeFirstElementTop.setPreferredSize(imageDimension);
			imgWedgeFirstElementTop.setOpaque(false);
			imgWedgeFirstElementTop.setBorder(null);
			
			JPanel pnl2 = createBasicPanel();
			pnl2.setBackground(getCentralBackground());
			// Same arrangement as the bottom-first panel: the image spans row 0, and the radio
			// button sits in the second cell of row 1.
			pnlFirstTop.addComponent(imgWedgeFirstElementTop, 0, 0, 2, 1, WEST, BOTH);
			pnlFirstTop.addComponent(pnl2, 0, 1);
			pnlFirstTop.addComponent(getRbFirstTop(), 1, 1);
			
			wedgePanel.addComponent(pnlFirstBottom, 0, 0);
			wedgePanel.addComponent(pnlFirstTop, 2, 0);
			
			// The bold numbering label goes on row 0, and the wedge choices go below it spanning
			// both columns.
			pnlInvert.addComponent(createLabelParameterBold(createLS(LBL_NUMBERING)), 0, 0, 1, 1, WEST, BOTH);
			pnlInvert.addComponent(wedgePanel, 0, 1, 2, 1, WEST, BOTH);
		}
		return pnlInvert;
	}
	
	public ImpactImagePanel getImgBeamReference() {
		if(imgBeamReference==null) {
			imgBeamReference = new ImpactImagePanel();
			// Built on first call with no preferred size, so its size depends on the container
			// that places it.
			imgBeamReference.setImage(getImageFor("AngleWedgeCalibrationWedgeBackOrfrontEmergence.png"));
			imgBeamReference.setOpaque(false);
			imgBeamReference.setBorder(null);
		}
		return imgBeamReference;
	}
	public ImpactImagePanel getImgFrontReference() {
		if(imgFrontReference==null) {
			imgFrontReference = new ImpactImagePanel();
			// Built like getImgBeamReference from a different image, also with no preferred size.
			imgFrontReference.setImage(getImageFor("AngleWedgeCalibrationWedgeBackOrfrontFront.png"));
			imgFrontReference.setOpaque(false);
			imgFrontReference.setBorder(null);
		}
		return imgFrontReference;
	}
	/**
	 * This method initializes the center TOFD image
	 */
	public ImpactImagePanel getImpactImagePanelTOFD() {
		if(imagePanelTOFD==null) {
			imagePanelTOFD = new ImpactImagePanel();
			imagePanelTOFD.setImage(getImageFor("tofd_onlyprobes.png"));
			// Given a 450x150 preferred size, larger than the shared 140x90 used by the smaller
			// images, and placed under the reference label and combo box.
			imagePanelTOFD.setPreferredSize( new Dimension(450, 150));
			imagePanelTOFD.setOpaque(false);
			imagePanelTOFD.setBorder(null);
	}
	return imagePanelTOFD;
	}

}
