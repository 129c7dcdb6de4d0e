package fr.pelnenia.impact.gui.calibration.calibbal;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class UiBalayageCompound extends CVPanel {

	/**
	 * Enum qui modélise les modes d'édition des textfields associés aux zones des champs
	 */
	public enum EnumEditionMode {
		EDITION, SELECTION
	}

	// Type d'onde
	private JLabel lblTypeOnde;
	private ICVButtonGroup<EnumTypeOnde> bgTypeOnde;
	private JRadioButton rdbOndeL;
	private JRadioButton rdbOndeT;

	private JLabel lblAxis;
	private JLabel lblOffset;
	private CVNumberTextField<Double> ftfOffset;
	private JLabel lblOffsetUnit;
	private JLabel lblOrientation;
	private CVCardPanel<EnumEditionMode> cplOrientation;
	private CVNumberTextField<Double> ftfOrientation;
	private ACVComboBox<Double> cbxOrientation;
	private JLabel lblOrientationUnit;

	private JLabel lblDefinition;

	private JLabel lblOuverture;
	private CVNumberTextField<Double> ftfOuverture;
	private ACVLabel lblOuvertureUnit;

	private JLabel lbl1erElement;
	private CVNumberTextField<Double> ftf1erElement;

	private JLabel lblLastElement;
	private CVNumberTextField<Double> ftfLastElement;

	private JLabel lblAngleDebut;
	private CVNumberTextField<Double> ftfAngleDebut;
	private JLabel lblAngleDebutUnit;

	private JLabel lblResolution;
	private ACVComboBox<EnumTypeResolution> cbxResolution;

	private JLabel lblAngleFin;
	private CVNumberTextField<Double> ftfAngleFin;
	private JLabel lblAngleFinUnit;

	private JLabel lblPasAngulaire;
	private CVNumberTextField<Double> ftfPasAngulaire;
	private JLabel lblPasAngulaireUnit;

	private JLabel lblNbTir;
	private CVNumberTextField<Integer> ftfNbTir;

	private CVMatrixPanel radioPanel;
	private LabelMultiValue<FocalisationStatus> lblOptionsMsg;
	private JButton btnChooseInspectionFace;

	/**
	 * Constructeur par défaut
	 */
	public UiBalayageCompound() {
		super();
		initComponents();
	}

	/**
	 * Built lazily; the L-wave and T-wave buttons are stacked in rows 0 and 1 of a three-row
	 * matrix. Both buttons are registered in the same button group, so only one wave type can be
	 * selected.
	 */
	public CVMatrixPanel getRadioPanel() {
		if (radioPanel == null) {
			radioPanel = new CVMatrixPanel(3, 1);
			radioPanel.setDefaultInsets(new Insets(5, 1, 5, 0));
			radioPanel.setBackground(getCentralBackground());
			radioPanel.addComponent(getRdbOndeL(), 0, 0);
			radioPanel.addComponent(getRdbOndeT(), 1, 0);
		}
		return radioPanel;
	}

	/**
	 * Init Composant
	 */
	private void initComponents() {
		// Column widths of the eight-column grid. Every addComponent call here addresses columns
		// 0..7, and the separators and options message span colWidth.length, so adding a column
		// means updating this array and those spans together.
		int[] colWidth = new int[] { 90, 64, 20, 53, 30, 70, 64, 20 };
		// Eleven rows; the two 1-pixel rows (indices 1 and 7) hold the horizontal separators, the
		// 40-pixel rows hold the parameter lines. Moving a separator means changing both this
		// array and the addHSeparator row index.
		int[] rowHeight = new int[] { 40, 1, 40, 40, 40, 40, 40, 1, 40, 40, 40 };
		// All columns have weight 0, so extra horizontal space is not given to any column and the
		// fields keep their fixed widths.
		double[] weightColumn = new double[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		// Every row gets weight 1.0, one entry per row, so extra vertical space is shared evenly
		// across the rows, separators included.
		double[] weightRow = toArrays(rowHeight.length, 1.0);
		setLayout(colWidth, rowHeight, weightColumn, weightRow);
		setBackground(getCentralBackground());

		// Half of the padding is used on each side, so two neighbouring cells together are
		// separated by one full padding.
		int w = getPaddingWidth() / 2;
		int h = getPaddingHeight() / 2;
		setDefaultInsets(new Insets(h, 0, h, w));

		// The wave-type title is added twice at the same cell; both calls pass the same lazily
		// created instance.
		addComponent(getLblTypeOnde(), 0, 0);
		addComponent(getLblTypeOnde(), 0, 0);
		// The radio panel spans columns 1 to 4 and is not stretched, keeping the two radio buttons
		// at their natural size on the left.
		addComponent(getRadioPanel(), 1, 0, 4, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		addComponent(getBtnChooseInspectionFace(), 6, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);

		addHSeparator(0, 1, colWidth.length);

		addComponent(getLblDefinition(), 0, 2);
		// Empty 40x40 non-opaque panel in column 6 of the Definition title row, keeping that row
		// the same shape as the first row, where the inspection-face button sits in column 6.
		JPanel pnl = createNonOpaquePanel();
		pnl.setPreferredSize(new Dimension(40, 40));
		addComponent(pnl, 6, 2, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);

		addComponent(getLblOuverture(), 0, 3);
		addComponent(getFtfOuverture(), 1, 3);
		addComponent(getLblOuvertureUnit(), 2, 3);
		// Right-hand labels span columns 4 and 5, so their field always lands in column 6 and
		// their unit in column 7, aligned across rows 3 to 9.
		addComponent(getLblNbTir(), 4, 3, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		addComponent(getFtfNbTir(), 6, 3);

		addComponent(getLbl1erElement(), 0, 4);
		addComponent(getFtf1erElement(), 1, 4);
		addComponent(getLblLastElement(), 4, 4, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		addComponent(getFtfLastElement(), 6, 4);


		addComponent(getLblAngleDebut(), 0, 5);
		addComponent(getFtfAngleDebut(), 1, 5);
		addComponent(getLblAngleDebutUnit(), 2, 5);
		addComponent(getLblAngleFin(), 4, 5, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		addComponent(getFtfAngleFin(), 6, 5);
		addComponent(getLblAngleFinUnit(), 7, 5);

		addComponent(getLblResolution(), 0, 6);
		// The resolution combo spans columns 1 to 3 because it is wider than a number field; it is
		// not stretched so it keeps the width given by getCbbWidth.
		addComponent(getCbxResolution(), 1, 6, 3, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		addComponent(getLblPasAngulaire(), 4, 6, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		addComponent(getFtfPasAngulaire(), 6, 6);
		addComponent(getLblPasAngulaireUnit(), 7, 6);

		addHSeparator(0, 7, colWidth.length);

		addComponent(getLblAxis(), 0, 8);
		addComponent(getLblOffset(), 0, 9);
		addComponent(getFtfOffset(), 1, 9);
		addComponent(getLblOffsetUnit(), 2, 9);
		addComponent(getLblOrientation(), 4, 9, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		// The orientation cell holds a card panel rather than a field, so the offset row can show
		// either a free-entry field or a fixed-choice combo in the same place.
		addComponent(getCplOrientation(), 6, 9);
		addComponent(getLblOrientationUnit(), 7, 9);

		// The focalisation status message spans the full width of the last row and fills it.
		addComponent(getLblOptionsMsg(), 0, 10, colWidth.length, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH);

	}

	// Begin Type d'onde
	/**
	 * @return le composant qui contient le titre correspondant au choix du type d'onde
	 */
	private JLabel getLblTypeOnde() {
		if (lblTypeOnde == null) {
			lblTypeOnde = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_WAVE_TYPE));
		}
		return lblTypeOnde;
	}

	/**
	 * @return le groupe des boutons, pour le choix du type d'onde (onde L ou onde T)
	 */
	public ICVButtonGroup<EnumTypeOnde> getBgTypeOnde() {
		// Created lazily so both radio buttons get the same group, whichever of them is created
		// first.
		if (bgTypeOnde == null) {
			bgTypeOnde = createRadioButtonGroup();
		}
		return bgTypeOnde;
	}

	/**
	 * @return le bouton qui représente le choix de l'onde L
	 */
	private JRadioButton getRdbOndeL() {
		if (rdbOndeL == null) {
			rdbOndeL = createRadioButton(
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.RDB_LW),
					getBgTypeOnde(), EnumTypeOnde.ONDE_L);
		}
		return rdbOndeL;
	}

	/**
	 * @return le bouton qui représente le choix de l'onde T
	 */
	public JRadioButton getRdbOndeT() {
		if (rdbOndeT == null) {
			rdbOndeT = createRadioButton(
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.RDB_SW),
					getBgTypeOnde(), EnumTypeOnde.ONDE_T);
		}
		return rdbOndeT;
	}
	// End Type d'onde

	// Begin Axis
	/**
	 * @return le composant qui contient le titre correspondant à la partie Axis
	 */
	private JLabel getLblAxis() {
		if (lblAxis == null) {
			lblAxis = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PROBE));
		}
		return lblAxis;
	}

	/**
	 * @return le label correspondant à l'offset
	 */
	public JLabel getLblOffset() {
		if (lblOffset == null) {
			lblOffset = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
		}
		return lblOffset;
	}

	/**
	 * @return le champs de saisie correspondant à l'offset
	 */
	public CVNumberTextField<Double> getFtfOffset() {
		if (ftfOffset == null) {
			ftfOffset = createDoubleField();
		}
		return ftfOffset;
	}

	/**
	 * @return l'unité qui représente l'offset
	 */
	public JLabel getLblOffsetUnit() {
		if (lblOffsetUnit == null) {
			lblOffsetUnit = new DistanceUnitLabel();
		}
		return lblOffsetUnit;
	}

	/**
	 * @return le label correspondant à l'orientation
	 */
	public JLabel getLblOrientation() {
		if (lblOrientation == null) {
			lblOrientation = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ORIENTATION));
		}
		return lblOrientation;
	}

	/**
	 * @return le panneau qui permet d'afficher sous forme de cartes le champs d'affichage de l'orientation
	 */
	public CVCardPanel<EnumEditionMode> getCplOrientation() {
		// The field and the combo are registered under the two edition modes; callers switch the
		// visible one by mode. Asking for the card panel creates both children, so it must be
		// built before they are shown elsewhere.
		if (cplOrientation == null) {
			cplOrientation = new CVCardPanel<EnumEditionMode>();
			cplOrientation.add(getFtfOrientation(), EnumEditionMode.EDITION);
			cplOrientation.add(getCbxOrientation(), EnumEditionMode.SELECTION);
		}
		return cplOrientation;
	}

	/**
	 * @return le champs de saisie correspondant à l'orientation
	 */
	public CVNumberTextField<Double> getFtfOrientation() {
		if (ftfOrientation == null) {
			ftfOrientation = createDoubleField();
		}
		return ftfOrientation;
	}

	/**
	 * @return le sélecteur qui permet le choix de la rotation entre 90 et 270 degré
	 */
	public ACVComboBox<Double> getCbxOrientation() {
		if (cbxOrientation == null) {
			// The width comes from getPanelTransducerOrientationCbxWidth and not from getCbbWidth,
			// so the override below does not change this combo.
			cbxOrientation = createComboBox(getPanelTransducerOrientationCbxWidth());
			cbxOrientation.setListModel(getList90_270());
		}
		return cbxOrientation;
	}

	/**
	 * @return the cbbWidth
	 */
	@Override
	protected int getCbbWidth() {
		return 110;
	}

	/**
	 * @return l'unité correspondant à l'orientation
	 */
	public JLabel getLblOrientationUnit() {
		if (lblOrientationUnit == null) {
			lblOrientationUnit = createDegreeLabelUnit();
		}
		return lblOrientationUnit;
	}

	// End Axis

	// Begin Definition

	/**
	 * @return le label du sous-panel Definition
	 */
	private JLabel getLblDefinition() {
		if (lblDefinition == null) {
			lblDefinition = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_DEFINITION));
		}
		return lblDefinition;
	}

	/**
	 * @return le label correspondant à l'ouverture
	 */
	private JLabel getLblOuverture() {
		if (lblOuverture == null) {
			lblOuverture = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_APERTURE));
		}
		return lblOuverture;
	}

	/**
	 * @return le champs de saisie de l'ouverture
	 */
	public CVNumberTextField<Double> getFtfOuverture() {
		if (ftfOuverture == null) {
			ftfOuverture = createDoubleField();
		}
		return ftfOuverture;
	}

	/**
	 * @return le label correspondant à l'unité de l'ouverture
	 */
	private ACVLabel getLblOuvertureUnit() {
		// Unlike the degree and distance unit labels, this unit is a plain parameter label, so its
		// font size and colour are set by hand from the unit-label resources to look like the
		// other units.
		if (lblOuvertureUnit == null) {
			lblOuvertureUnit = createLabelParameter(createLS(LocalizedResources.General.Units.LBL_ELMTS));
			lblOuvertureUnit.setFontSize((Integer) PanelResourceManager.getSingleton().getPropertyValue(
					IPanelResourceManager.ParameterTextFieldProperty.UnitLabelProperty.UnitFontSize));
			lblOuvertureUnit.setTextColor(ColorResourceManager.getSingleton().getColor(
					ColorResources.Label.Unit.DEFAULT));
		}
		return lblOuvertureUnit;
	}

	/**
	 * @return le label correspondant au 1er élément
	 */
	private JLabel getLbl1erElement() {
		if (lbl1erElement == null) {
			lbl1erElement = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_FIRST_ELEMENT));
		}
		return lbl1erElement;
	}
	/**
	 * @return le champs de saisie correspondant au 1er élément
	 */
	public CVNumberTextField<Double> getFtf1erElement() {
		if (ftf1erElement == null) {
			ftf1erElement = createDoubleField();
		}
		return ftf1erElement;
	}

	/**
	 * @return le label correspondant au dernier élément
	 */
	private JLabel getLblLastElement() {
		if (lblLastElement == null) {
			lblLastElement = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_LAST_ELEMENT));
		}
		return lblLastElement;
	}

	/**
	 * @return le champs de saisie correspondant au dernier élément
	 */
	public CVNumberTextField<Double> getFtfLastElement() {
		if (ftfLastElement == null) {
			ftfLastElement = createDoubleField();
		}
		return ftfLastElement;
	}

	/**
	 * @return le label qui signifie l'angle de départ
	 */
	private JLabel getLblAngleDebut() {
		if (lblAngleDebut == null) {
			lblAngleDebut = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_INIT));
		}
		return lblAngleDebut;
	}

	/**
	 * @return le champs de saisie correspondant à l'angle de départ
	 */
	public CVNumberTextField<Double> getFtfAngleDebut() {
		if (ftfAngleDebut == null) {
			ftfAngleDebut = createDoubleField();
		}
		return ftfAngleDebut;
	}

	/**
	 * @return le label correspondant à l'unité de l'angle de départ
	 */
	private JLabel getLblAngleDebutUnit() {
		if (lblAngleDebutUnit == null) {
			lblAngleDebutUnit = createDegreeLabelUnit();
		}
		return lblAngleDebutUnit;
	}

	/**
	 * @return le label correspondant à l'angle de fin
	 */
	private JLabel getLblAngleFin() {
		if (lblAngleFin == null) {
			lblAngleFin = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_FINAL));
		}
		return lblAngleFin;
	}

	/**
	 * @return le champs de saisi correspondant à l'angle de fin
	 */
	public CVNumberTextField<Double> getFtfAngleFin() {
		if (ftfAngleFin == null) {
			ftfAngleFin = createDoubleField();
		}
		return ftfAngleFin;
	}

	/**
	 * @return le label correspondant à l'unité de l'angle de fin
	 */
	private JLabel getLblAngleFinUnit() {
		if (lblAngleFinUnit == null) {
			lblAngleFinUnit = createDegreeLabelUnit();
		}
		return lblAngleFinUnit;
	}

	/**
	 * @return le label correspondant à la résolution
	 */
	private JLabel getLblResolution() {
		if (lblResolution == null) {
			lblResolution = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_RESOLUTION));
		}
		return lblResolution;
	}

	/**
	 * Enum qui modélise les types de résolution du tir composite
	 */
	public enum EnumTypeResolution implements IActivable, IResourcePropertyKey {
		FINE(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.CBX_ITEM_FINE),
		STANDARD(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.CBX_ITEM_STANDARD),
		COARSE(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.CBX_ITEM_COARSE);

		private final IResourcePropertyKey bundleKey;
		private boolean active = true;

		private EnumTypeResolution(IResourcePropertyKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}

		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public void setActive(boolean active) {
			this.active = active;
		}
	}

	/**
	 * @return le sélecteur correspondant à la résolution
	 */
	public ACVComboBox<EnumTypeResolution> getCbxResolution() {
		if (cbxResolution == null) {
			cbxResolution = createComboBox(getCbbWidth());
			CVCbbListModel<EnumTypeResolution> model = new CVCbbListModel<EnumTypeResolution>();
			// Items are added in declaration order, so the combo lists FINE, STANDARD, COARSE;
			// reordering the constants reorders the list.
			for (EnumTypeResolution elem : EnumTypeResolution.values()) {
				model.addElement(elem);
			}
			cbxResolution.setListModel(model);
		}
		return cbxResolution;
	}

	/**
	 * @return le label correspondant au pas angulaire
	 */
	private JLabel getLblPasAngulaire() {
		if (lblPasAngulaire == null) {
			lblPasAngulaire = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_STEP));
		}
		return lblPasAngulaire;
	}

	/**
	 * @return le champs de saisis correspondant au pas angulaoire
	 */
	public CVNumberTextField<Double> getFtfPasAngulaire() {
		if (ftfPasAngulaire == null) {
			ftfPasAngulaire = createDoubleField();
		}
		return ftfPasAngulaire;
	}

	/**
	 * @return le label correspondant à l'unité du pas angulaire
	 */
	private JLabel getLblPasAngulaireUnit() {
		if (lblPasAngulaireUnit == null) {
			lblPasAngulaireUnit = createDegreeLabelUnit();
		}
		return lblPasAngulaireUnit;
	}

	/**
	 * @return le champs de saisis correspondant au nombre de tir
	 */
	public CVNumberTextField<Integer> getFtfNbTir() {
		if (ftfNbTir == null) {
			ftfNbTir = createIntegerField();
		}
		return ftfNbTir;
	}

	/**
	 * @return le label correspondant au nombre de tir
	 */
	private JLabel getLblNbTir() {
		if (lblNbTir == null) {
			lblNbTir = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_SHOT_NUMBER));
		}
		return lblNbTir;
	}

	/**
	 * @return le label qui affiche l'état de la focalisation
	 */
	public LabelMultiValue<FocalisationStatus> getLblOptionsMsg() {
		if (lblOptionsMsg == null) {
			// Each focalisation status is bound to a text and a colour: grey while in progress,
			// red for both failure kinds, green when valid. Only these four statuses have a text
			// here.
			lblOptionsMsg = createLabelMulti(FocalisationStatus.class);
			lblOptionsMsg.addValue(FocalisationStatus.INPROGRESS, createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_IN_PROGRESS), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray075));
			lblOptionsMsg.addValue(FocalisationStatus.FAIL, createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
			lblOptionsMsg.addValue(FocalisationStatus.FAIL_SWEEP, createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED_SWEEP), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
			lblOptionsMsg.addValue(FocalisationStatus.VALID, createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_SUCCESSFUL), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumSuccessColor.Green300));
			// Fixed font size of 12 for the status message, whatever the default label size is.
			lblOptionsMsg.setFontSize(12);
		}
		return lblOptionsMsg;
	}

	/**
	 * @return le bouton qui permet de choisir la face d'inspection
	 */
	public JButton getBtnChooseInspectionFace() {
		if (btnChooseInspectionFace == null) {
			btnChooseInspectionFace = createCentralIconButton(IconResources.Settings.InspectionFace);
		}
		return btnChooseInspectionFace;
	}

}
