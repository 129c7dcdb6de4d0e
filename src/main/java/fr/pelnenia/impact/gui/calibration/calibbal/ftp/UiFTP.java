/*
 * Builds a grid-laid Swing panel for setting up a transmission type, a wave type, an emission
 * mode, an inspection zone (origin, step, width, depth, height, offset X) and transducer offset
 * and orientation. The constructor calls initComponents, which places each widget by calling its
 * getter. Each getter creates its component on first call, caches it in a field, and returns the
 * cached one afterwards, so a component is built only once however many callers ask for it. Three
 * card panels keyed by the same EnumEditionMode values hold a matching label, input and unit for
 * each mode. The nested EnumPWITransmission ties each transmission choice to a Balayage subclass
 * and a localization key.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub.UiFTPPanelImageMode;
import fr.pelnenia.impact.swing.panel.ImpactImageGroup;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The widget factories called unqualified here (createLabelParameter, createDoubleField,
 * createComboBox, addComponent and the like) come from the CVPanel side of the hierarchy, not from
 * this class.
 */
public class UiFTP extends CVPanel {

	private JLabel lblTransmissionType;
	/**
	 * Lists SECTORIAL then FMC, in the order they are added in getCbxTranmissionType.
	 */
	private ACVComboBox<EnumPWITransmission> cbxTransmissionType;
	
	private JSeparator separator;
	
	private JLabel lblMode;
	private JLabel lblTypeOnde;
	
	/**
	 * One group shared by the three wave-type radio buttons, each of which carries its
	 * EnumWaveTypeMode value.
	 */
	private ICVButtonGroup<EnumWaveTypeMode> bgWaveType;	
	private JRadioButton rbWaveL;
	private JRadioButton rbWaveT;
	private JRadioButton rbConvertMode;
	
	private UiFTPPanelImageMode uiFTPPanelImageMode;
	private JButton btnChooseInspectionFace;
	
	private CVMatrixPanel radioPanel;
	
	private JLabel lblTransducer;
	
	private ACVLabel lblTransducerOffset;
	private CVNumberTextField<Double> ftfTransducerOffset;
	private JLabel lblTransducerOffsetUnit;
	
	/**
	 * Two label instances, not one, because a Swing component can have only one parent container,
	 * and each card slot needs its own.
	 */
	private JLabel lblTransducerOrientation1;	//Pour Edition
	private JLabel lblTransducerOrientation2;	//Pour Selection
	private CVNumberTextField<Double> ftfTransducerOrientation;
	private ACVComboBox<Double> cbxTransducerOrientation;
	private JLabel lblTransducerOrientationUnit1;	//Pour Edition
	private JLabel lblTransducerOrientationUnit2;	//Pour Selection
	
	/**
	 * These three card panels sit side by side in the last grid row, in columns 3, 4 and 5. Each
	 * holds one card per EnumEditionMode key, mirroring the label, field and unit columns of the
	 * zone rows above.
	 */
	private CVCardPanel<EnumEditionMode> cpFtfPCMode;
	private CVCardPanel<EnumEditionMode> cpLblPCMode;
	private CVCardPanel<EnumEditionMode> cpLblUnitPCMode;
	
	private ACVLabel lblPFS;
	/**
	 * Shown as the PC card of cpFtfPCMode.
	 */
	CVNumberTextField<Double> ftfPFS;
	private JLabel lblPFSUnit;
	
	private ACVComboBox<EnumFTPOrigin> cbxOrigin;
	private CVNumberTextField<Double> ftfHauteur;
	private CVNumberTextField<Double> ftfLargeur;
	private CVNumberTextField<Double> ftfProfondeur;
	private CVNumberTextField<Double> ftfOffsetX;
	/**
	 * Display-only: getFtfStep makes this field non-editable and disabled.
	 */
	private CVNumberTextField<Double> ftfStep;

	private JLabel lblHauteurUnit;
	private JLabel lblLargeurUnit;
	private JLabel lblProfondeurUnit;
	private JLabel lblOffsetXUnit;
	private JLabel lblStepUnit;
	private JLabel lblZone;
	private JLabel lblOrigin;
	private JLabel lblStep;
	private JLabel lblWidth;
	private JLabel lblDepth;
	private JLabel lblHeight;
	private JLabel lblOffsetX;

	/**
	 * The whole component tree is built inside the constructor, so the getters return
	 * already-placed components once construction ends.
	 */
	public UiFTP() {
		super();
		initComponents();
	}

	public static enum EnumWaveTypeMode {
		L,
		T,
		Convert;
	}

	/**
	 * Each constant pairs a Balayage subclass with a localization key, and getResourceKey
	 * delegates to that key. Because enum constants are JVM-wide singletons, setActive changes the
	 * flag for every user of that constant, not just this panel.
	 */
	public static enum EnumPWITransmission implements IActivable, ILicenseInfo, IResourcePropertyKey {
		SECTORIAL(
				BalayageSectoriel.class,
				LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SECTORIAL),
		FMC(
				FTP.class,
				LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.ELEMENTARY);

		private final Class<? extends Balayage> balayageType;
		private final IResourcePropertyKey bundleKey;
		private boolean active = true;

		private EnumPWITransmission(Class<? extends Balayage> balayageType, IResourcePropertyKey bundleKey) {
			this.bundleKey = bundleKey;
			this.balayageType = balayageType;
		}

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		/**
		 * Returns true for every constant; the Boolean.TRUE is auto-unboxed.
		 */
		public boolean isLicenseAvailable() {
			return Boolean.TRUE;
		}

		public Class<? extends Balayage> getBalayageType() {
			return balayageType;
		}
	}

	private JLabel getLblMode() {
		if (lblMode == null) {
			lblMode = createLabelParameterBold(createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_MODE));
		}
		return lblMode;
	}

	private JLabel getLblTypeOnde() {
		if (lblTypeOnde == null) {
			lblTypeOnde = createLabelParameterBold(createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_WAVE_TYPE));
		}
		return lblTypeOnde;
	}

	/**
	 * Lazily created and then passed to each radio button getter, so the three buttons share this
	 * single group instance.
	 */
	public ICVButtonGroup<EnumWaveTypeMode> getBgWaveType() {
		if (bgWaveType == null) {
			bgWaveType = createRadioButtonGroup();
		}
		return bgWaveType;
	}

	private JRadioButton getRbWaveL() {
		if (rbWaveL == null) {
			rbWaveL = createRadioButton(
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_WAVE_L), 
					getBgWaveType(), 
					EnumWaveTypeMode.L);
		}
		return rbWaveL;
	}

	public JRadioButton getRbWaveT() {
		if (rbWaveT == null) {
			rbWaveT = createRadioButton(
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_WAVE_T),
					getBgWaveType(), 
					EnumWaveTypeMode.T);
		}
		return rbWaveT;
	}

	public JRadioButton getRbConvertMode() {
		if (rbConvertMode == null) {
			rbConvertMode = createRadioButton(
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_WAVE_CONVERT_MODE),
					getBgWaveType(), 
					EnumWaveTypeMode.Convert);
			// Setting minimum and preferred to the same 200 by 40 size leaves the layout no
			// smaller size to fall back to for this button.
			Dimension size = new Dimension(200, 40);
			rbConvertMode.setMinimumSize(size);
			rbConvertMode.setPreferredSize(size);
		}
		return rbConvertMode;
	}

	public UiFTPPanelImageMode getUiFTPPanelImageMode() {
		if (uiFTPPanelImageMode == null) {
			uiFTPPanelImageMode = new UiFTPPanelImageMode();
		}
		return uiFTPPanelImageMode;
	}

	/**
	 * Delegates to the sub-panel, creating it first if needed.
	 */
	public ImpactImageGroup<EnumFTPMode> getIgMode() {
		return getUiFTPPanelImageMode().getIgMode();
	}

	public JButton getBtnChooseInspectionFace() {
		if (btnChooseInspectionFace == null) {
			btnChooseInspectionFace = createCentralIconButton(IconResources.Settings.InspectionFace);
		}
		return btnChooseInspectionFace;
	}

	public CVMatrixPanel getRadioPanel() {
		if (radioPanel == null) {
			// Holds the three wave-type buttons at positions (0,0), (1,0) and (2,0). The insets
			// are 5 above and below, 1 on the left and 0 on the right.
			radioPanel = new CVMatrixPanel(3, 1);
			radioPanel.setDefaultInsets(new Insets(5, 1, 5, 0));
			radioPanel.setBackground(getCentralBackground());
			radioPanel.addComponent(getRbWaveL(), 0, 0);
			radioPanel.addComponent(getRbWaveT(), 1, 0);
			radioPanel.addComponent(getRbConvertMode(), 2, 0);
		}
		return radioPanel;
	}

	private void initComponents() {

		// The grid has 9 columns and 10 rows, one row for each row value used below (0 to 9). Only
		// column 2 and row 2 get a nonzero size (100 and 120) and a weight of 1, so any extra
		// space goes there. Row 2 holds the emission-mode panel.
		int[] cols = { 0, 0, 100, 0, 0, 0, 0, 0, 0 };
		int[] rows = { 0, 0, 120, 0, 0, 0, 0, 0, 0, 0 };
		double[] columnWeights = { 0, 0, 1, 0, 0, 0, 0, 0, 0 };
		double[] rowWeights = { 0, 0, 1, 0, 0, 0, 0, 0, 0, 0 };
		
		setTopView(true);
		setLayout(cols, rows, columnWeights, rowWeights);
		// Half of each padding, using integer division. For example, a padding width of 9 gives w
		// = 4. Cells get h above and below and w on the right, and the panel border adds h, w on
		// the left and 1 on the right.
		int w = getPaddingWidth()/2;
		int h = getPaddingHeight()/2;
		setDefaultInsets(new Insets(h, 0, h, w));
		setBorder(new EmptyBorder(h, w, h, 1));
		setBackground(getCentralBackground());
		int row = 0;
		// Transmission Type
		addComponent(getLblTransmissionType(), 0, row, GridBagConstraints.EAST);
		// A span of cols.length - 2 = 7 columns starts at column 1 and covers columns 1 to 7. NONE
		// keeps the combo at the 290 width it was created with.
		addComponent(getCbxTranmissionType(), 1, row, cols.length - 2, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		row++;
		// Wave Type
		addComponent(getLblTypeOnde(), 0, row, GridBagConstraints.EAST);
		addComponent(getRadioPanel(), 1, row, cols.length - 2, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		// Anchored east in column 4, on the same row as the wave-type buttons.
		addComponent(getBtnChooseInspectionFace(), 4, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		row++;

		// Emission Mode
		addComponent(getLblMode(), 0, row, GridBagConstraints.EAST);
		// Spans columns 1 to 5 and fills BOTH ways. Because it sits in row 2, the only weighted
		// row, it takes the panel's extra vertical space.
		addComponent(getUiFTPPanelImageMode(), 1, row, 5, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

		row++;
		// Séparateur
		addHSeparator(0, row, cols.length);
		row++;

		// Zone
		addComponent(getLblZone(), 0, row, GridBagConstraints.EAST);
		row++;

		// Origine + Pas
		addComponent(getLblOrigin(), 0, row, GridBagConstraints.EAST);
		// The origin combo spans columns 1 and 2, while the rows below put a field in column 1 and
		// a unit in column 2.
		addComponent(getCbxOrigin(), 1, row, 2, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		addComponent(getLblStep(), 3, row, GridBagConstraints.EAST);
		addComponent(getFtfStep(), 4, row);
		addComponent(getLblStepUnit(), 5, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

		row++;
		// large + profondeur
		addComponent(getLblWidth(), 0, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
		addComponent(getFtfLargeur(), 1, row, 10);
		addComponent(getLblLargeurUnit(), 2, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		addComponent(getLblDepth(), 3, row, GridBagConstraints.EAST);
		addComponent(getFtfProfondeur(), 4, row);
		addComponent(getLblProfondeurUnit(), 5, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

		row++;
		// hauteur + offset X
		addComponent(getLblHeight(), 0, row, GridBagConstraints.EAST);
		addComponent(getFtfHauteur(), 1, row, 10);
		addComponent(getLblHauteurUnit(), 2, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		addComponent(getLblOffsetX(), 3, row, GridBagConstraints.EAST);
		addComponent(getFtfZoneOffsetX(), 4, row, 10);
		addComponent(getLblOffsetXUnit(), 5, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

		row++;
		addHSeparator(0, row, cols.length);
		row++;
		
		//Transducer
		addComponent(getLblTransducerOffset(), 0, row, 1, 1, GridBagConstraints.EAST);
		addComponent(getFtfTransducerOffset(), 1, row);
		addComponent(getLblTransducerOffsetUnit(), 2, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		// The card panels fill columns 3 to 5 in the same label, field, unit order as the zone
		// rows above.
		addComponent(getCpLblPC(), 3, row);
		addComponent(getCpFtfPC(), 4, row);
		addComponent(getCpLblUnitPC(), 5, row);

	}



	/**
	 * Box transmission type
	 */
	public ACVComboBox<EnumPWITransmission> getCbxTranmissionType() {
		if (cbxTransmissionType == null) {
			// Unlike getCbxOrigin, which loads every enum value, this list is built explicitly. A
			// new EnumPWITransmission constant therefore does not appear here unless it is added
			// below.
			cbxTransmissionType = createComboBox(290);
			CVCbbListModel<EnumPWITransmission> model = new CVCbbListModel<EnumPWITransmission>();
			model.addElement(EnumPWITransmission.SECTORIAL);
			model.addElement(EnumPWITransmission.FMC);
			cbxTransmissionType.setListModel(model);
		}
		return cbxTransmissionType;
	}


	/**
	 * la transmission Type
	 */
	private JLabel getLblTransmissionType() {
		if (lblTransmissionType == null) {
			lblTransmissionType = createLabelParameterBold(createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PWI.LBL_TRANSMISSION));
		}
		return lblTransmissionType;
	}
	
	/**
	 * Mode d'édition de la CPLBL
	 */
	public enum EnumEditionMode{
		EDITION,
		SELECTION,
		PC
	}
	
	/**
	 * CPFTF avec les 3 etats possibles (champ editable, combobox, point de focalisation)
	 */
	public CVCardPanel<EnumEditionMode> getCpFtfPC() {
		if (this.cpFtfPCMode == null) {
			this.cpFtfPCMode = new CVCardPanel<EnumEditionMode>();
			this.cpFtfPCMode.setBackground(this.getCentralBackground());
			// Adding a component here calls its getter, which creates it if needed. Each of these
			// components is added only to this card panel.
			this.cpFtfPCMode.add(this.getFtfTransducerOrientation(), EnumEditionMode.EDITION);
			this.cpFtfPCMode.add(this.getCbxTransducerOrientation(), EnumEditionMode.SELECTION);
			this.cpFtfPCMode.add(this.getFtfPFS(), EnumEditionMode.PC);
		}
		return this.cpFtfPCMode;
	}
	
	/**
	 * CPLBL avec les 3 etats possibles
	 */
	public CVCardPanel<EnumEditionMode> getCpLblPC() {
		if (this.cpLblPCMode == null) {
			this.cpLblPCMode = new CVCardPanel<EnumEditionMode>();
			this.cpLblPCMode.setBackground(this.getCentralBackground());
			// Same keys as getCpFtfPC, with the labels that match each input.
			this.cpLblPCMode.add(this.getLblTransducerOrientation1(), EnumEditionMode.EDITION);
			this.cpLblPCMode.add(this.getLblTransducerOrientation2(), EnumEditionMode.SELECTION);
			this.cpLblPCMode.add(this.getLblPFS(), EnumEditionMode.PC);
		}
		return this.cpLblPCMode;
	}

	/**
	 * CPLBL des unités avec les 3 etats possibles
	 */
	public CVCardPanel<EnumEditionMode> getCpLblUnitPC() {
		if (this.cpLblUnitPCMode == null) {
			this.cpLblUnitPCMode = new CVCardPanel<EnumEditionMode>();
			this.cpLblUnitPCMode.setBackground(this.getCentralBackground());
			// Both orientation cards use degree units, while the PC card uses a distance unit.
			this.cpLblUnitPCMode.add(this.getLblTransducerOrientationUnit1(), EnumEditionMode.EDITION);
			this.cpLblUnitPCMode.add(this.getLblTransducerOrientationUnit2(), EnumEditionMode.SELECTION);
			this.cpLblUnitPCMode.add(this.getLblPFSUnit(), EnumEditionMode.PC);
		}
		return this.cpLblUnitPCMode;
	}
		
	/**
	 * Label du point de focalisation
	 */
	public ACVLabel getLblPFS() {
		if (this.lblPFS == null) {
			this.lblPFS = this.createLabelParameter(this.createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PFS));
		}
		return this.lblPFS;
	}
	
	/**
	 * CVNumberTextFiled du point de focalisation
	 */
	public CVNumberTextField<Double> getFtfPFS() {
		if (this.ftfPFS == null) {
			// Created once and then only shown through the PC card.
			ftfPFS = this.createDoubleField();
		}
		return this.ftfPFS;
	}

	/**
	 * Unité du point de focalisation
	 */
	public JLabel getLblPFSUnit() {
		if (this.lblPFSUnit == null) {
			this.lblPFSUnit = new DistanceUnitLabel();
		}
		return this.lblPFSUnit;
	}
	
	/**
	 * Label de l'offset de la sonde
	 */
	public JLabel getLblTransducerOffset() {
		if (this.lblTransducerOffset == null) {
			this.lblTransducerOffset = this.createLabelParameter(this.createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
		}
		return this.lblTransducerOffset;
	}

	/**
	 * CVNumberTextFiled de l'offset de la sonde
	 */
	public CVNumberTextField<Double> getFtfTransducerOffset() {
		if (this.ftfTransducerOffset == null) {
			// A plain double field, placed directly in grid column 1 of the transducer row rather
			// than in a card panel.
			ftfTransducerOffset = this.createDoubleField();
		}
		return this.ftfTransducerOffset;
	}

	/**
	 * Unité de l'offset de la sonde
	 */
	public JLabel getLblTransducerOffsetUnit() {
		if (this.lblTransducerOffsetUnit == null) {
			this.lblTransducerOffsetUnit = new DistanceUnitLabel();
		}
		return this.lblTransducerOffsetUnit;
	}
	
	public JLabel getLblTransducerOrientation1() {
		if (this.lblTransducerOrientation1 == null) {
			this.lblTransducerOrientation1 = this.createLabelParameter(this.createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ORIENTATION));
		}
		return this.lblTransducerOrientation1;
	}

	public JLabel getLblTransducerOrientation2() {
		if (this.lblTransducerOrientation2 == null) {
			this.lblTransducerOrientation2 = this.createLabelParameter(this.createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ORIENTATION));
		}
		return this.lblTransducerOrientation2;
	}
	
	/**
	 * Double field of transducer orientation.
	 * @return the transducer orientation field
	 */
	public CVNumberTextField<Double> getFtfTransducerOrientation() {
		if (ftfTransducerOrientation == null) {
			ftfTransducerOrientation = createDoubleField();
		}
		return ftfTransducerOrientation;
	}

	/**
	 * Combo box of transducer orientation (90 / 270).
	 * @return the transducer orientation combo box
	 */
	public ACVComboBox<Double> getCbxTransducerOrientation() {
		if (this.cbxTransducerOrientation == null) {
			// The width comes from getPanelTransducerOrientationCbxWidth rather than a fixed
			// number like the other combos.
			this.cbxTransducerOrientation = this.createComboBox(this.getPanelTransducerOrientationCbxWidth());
			this.cbxTransducerOrientation.setListModel(getList90_270());
		}
		return this.cbxTransducerOrientation;
	}

	public JLabel getLblTransducerOrientationUnit1() {
		if (this.lblTransducerOrientationUnit1 == null) {
			// The EDITION card's unit; getLblTransducerOrientationUnit2 builds an identical label
			// for the SELECTION card.
			this.lblTransducerOrientationUnit1 = new UnitLabel(EnumUnit.DEGREE);
		}
		return this.lblTransducerOrientationUnit1;
	}
	
	public JLabel getLblTransducerOrientationUnit2() {
		if (this.lblTransducerOrientationUnit2 == null) {
			this.lblTransducerOrientationUnit2 = new UnitLabel(EnumUnit.DEGREE);
		}
		return this.lblTransducerOrientationUnit2;
	}

	/**
	 * Séparateur
	 */
	public JSeparator getSeparator() {
		if (separator == null) {
			separator = new JSeparator();
			// Light grey, RGB 197 on each channel.
			separator.setForeground(new Color(197, 197, 197));
		}
		return separator;
	}

	/**
	 * Label zone
	 */
	public JLabel getLblZone() {
		if (lblZone == null) {
			lblZone = createLabelParameterBold(createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_ZONE));
			// Trailing alignment pushes the text toward its field, matching the EAST anchor used
			// in initComponents.
			lblZone.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblZone;
	}

	/**
	 * Label origine
	 */
	public JLabel getLblOrigin() {
		if (lblOrigin == null) {
			lblOrigin = createLabelParameter(createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_ORIGIN));
			lblOrigin.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblOrigin;
	}

	/**
	 * Label step
	 */
	public JLabel getLblStep() {
		if (lblStep == null) {
			lblStep = createLabelParameter(createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_STEP));
			lblStep.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblStep;
	}

	/**
	 * Label largeur
	 */
	public JLabel getLblWidth() {
		if (lblWidth == null) {
			lblWidth = createLabelParameter(createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_WIDTH));
			lblWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblWidth;
	}

	/**
	 * Label profondeur
	 */
	public JLabel getLblDepth() {
		if (lblDepth == null) {
			lblDepth = createLabelParameter(createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_DEPTH));
			lblDepth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblDepth;
	}

	/**
	 * Label hauteur
	 */
	public JLabel getLblHeight() {
		if (lblHeight == null) {
			lblHeight = createLabelParameter(createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_HEIGHT));
			lblHeight.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblHeight;
	}

	/**
	 * Label offset X
	 */
	public JLabel getLblOffsetX() {
		if (lblOffsetX == null) {
			lblOffsetX = createLabelParameter(createLS(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_OFFSET));
		}
		return lblOffsetX;
	}

	/**
	 * cbx origine
	 */
	public ACVComboBox<EnumFTPOrigin> getCbxOrigin() {
		if (cbxOrigin == null) {
			cbxOrigin = createComboBox(100);
			// Built from values(), so the list follows the enum's declaration order, and any
			// constant added to EnumFTPOrigin shows up here automatically.
			cbxOrigin.setListModel(new CVCbbListModel<EnumFTPOrigin>(EnumFTPOrigin.values()));
		}
		return cbxOrigin;
	}

	/**
	 * Hauteur
	 */
	public CVNumberTextField<Double> getFtfHauteur() {
		if (ftfHauteur == null) {
			ftfHauteur = createDoubleField();
		}
		return ftfHauteur;
	}

	/**
	 * doubletextField largeur
	 */
	public CVNumberTextField<Double> getFtfLargeur() {
		if (ftfLargeur == null) {
			ftfLargeur = createDoubleField();
		}
		return ftfLargeur;
	}

	/**
	 * doubletextField profondeur
	 */
	public CVNumberTextField<Double> getFtfProfondeur() {
		if (ftfProfondeur == null) {
			ftfProfondeur = createDoubleField();
		}
		return ftfProfondeur;
	}

	/**
	 * doubletextfield offset x
	 */
	public CVNumberTextField<Double> getFtfZoneOffsetX() {
		if (ftfOffsetX == null) {
			ftfOffsetX = createDoubleField();
		}
		return ftfOffsetX;
	}

	/**
	 * doubletextfield step
	 */
	public CVNumberTextField<Double> getFtfStep() {
		if (ftfStep == null) {
			ftfStep = createDoubleField();
			// Both non-editable and disabled, so the user cannot type a step; any value shown must
			// be set from code.
			ftfStep.setEditable(false);
			ftfStep.setEnabled(false);
		}
		return ftfStep;
	}

	/**
	 * Label hauteur unit
	 */
	public JLabel getLblHauteurUnit() {
		if (lblHauteurUnit == null) {
			lblHauteurUnit = new DistanceUnitLabel();
		}
		return lblHauteurUnit;
	}

	/**
	 * Label largeur unit
	 */
	public JLabel getLblLargeurUnit() {
		if (lblLargeurUnit == null) {
			lblLargeurUnit = new DistanceUnitLabel();
		}
		return lblLargeurUnit;
	}

	/**
	 * Label offset x unit
	 */
	public JLabel getLblOffsetXUnit() {
		if (lblOffsetXUnit == null) {
			lblOffsetXUnit = new DistanceUnitLabel();
		}
		return lblOffsetXUnit;
	}

	/**
	 * Label profondeur unit
	 */
	public JLabel getLblProfondeurUnit() {
		if (lblProfondeurUnit == null) {
			lblProfondeurUnit = new DistanceUnitLabel();
		}
		return lblProfondeurUnit;
	}

	/**
	 * Label step unit
	 */
	public JLabel getLblStepUnit() {
		if (lblStepUnit == null) {
			// Given both a point-per-millimetre and a point-per-inch unit, whereas the length
			// fields use DistanceUnitLabel.
			lblStepUnit = new UnitLabel(EnumUnit.POINT_PER_MILIMETER, EnumUnit.POINT_PER_INCH);
		}
		return lblStepUnit;
	}
}
