package fr.pelnenia.impact.gui.calibration.calibbal;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Classe graphique proposant la vue de paramétrage des 
 * balayage électronique.
 */
public class UiBalayageElectronique extends CVPanel{


	private javax.swing.JLabel lblTypeOnde;
	
	/** Button group for wave type selection. */
	private ICVButtonGroup<EnumTypeOnde> bgTypeOnde;
	private javax.swing.JRadioButton rdbOndeL;
	private javax.swing.JRadioButton rdbOndeT;	
	
	private javax.swing.JLabel lblAxis;
	
	/** Index offset label. */
	private JLabel lblOffset;

	/** Index offset field. */
	private CVNumberTextField<Double> ftfOffset;

	/** Index offset unit label. */
	private UnitLabel lblOffsetUnit;
	//orientation
	private javax.swing.JLabel lblOrientation;
	private CVCardPanel<EnumEditionMode> cplOrientation;
	private CVNumberTextField<Double> ftfOrientation;
	private ACVComboBox<Double> cbxOrientation;
	private javax.swing.JLabel lblOrientationUnit;
	
	//balayage 
	/** Scanning parameter entry section label. */
	private javax.swing.JLabel lblDefinition;

	/**
	 * Aperture field label.
	 */
	private javax.swing.JLabel lblOuverture;

	private CVNumberTextField<Double> ftfOuverture;

	private ACVLabel lblOuvertureUnit;

	private javax.swing.JLabel lblAngle;

	private CVNumberTextField<Double> ftfAngle;

	private javax.swing.JLabel lblAngleUnit;

	private javax.swing.JLabel lbl1erElement;

	private CVNumberTextField<Double> ftf1erElement;

	private javax.swing.JLabel lblDernierElement;

	private CVNumberTextField<Double> ftfDernierElement;

	private javax.swing.JLabel lblPas;

	private CVNumberTextField<Double> ftfPas;

	private ACVLabel lblPasUnit;
	/**
	 * Shot count label.
	 */
	private javax.swing.JLabel lblNbTir;

	/**
	 * Shot count field.
	 */
	private CVNumberTextField<Integer> ftfNbTir;

	/** Edit modes for dynamic editor panels. */
	public enum EnumEditionMode {
		EDITION,
		SELECTION
	};	
		
		/** Panneau contenant les radiobuttons. */
	private CVMatrixPanel radioPanel;
	private LabelMultiValue<FocalisationStatus> lblOptionsMsg;
	/**
     * Bouton de choix de la face d'inspection.
     */
    private JButton btnChooseInspectionFace;
    
	/**
	 * Constructeur par défaut de la classe.
	 */
	public UiBalayageElectronique() {
		super();
		initComponents();
	}

	/**
	 * Builds the wave type radio panel on first use. It has a three-row grid but only rows 0 and 1
	 * are filled, one per wave type.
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
	 * Cette méthode est appelée depuis le constructeur pour initialiser la partie
	 * graphique de la classe.
	 */
	private void initComponents() {

		// Array of column widths used in layout.
		final int[] columnsSizes = new int[] {
			90, 64,  20, 53, 30, 70, 64, 20
		};
		
		// Array of row heights used in layout.
		final int[] rowsSizes = new int[] {
			40, 1, 40,  40, 40,  40, 1, 40, 40, 40
		};
		
		// Horizontal spread expressed as a weight for how much the column
		// should grow compared to other columns.
		final double[] columnsWeights = new double[] {
			0, 0, 0, 0, 0, 0, 0, 0, 0
		};
			
		// Vertical spread expressed as a weight for how much the row
		// should grow compared to rows columns.
		final double[] rowsWeights = toArrays(rowsSizes.length, 1.0d);

		// Layout
		setLayout(columnsSizes, rowsSizes, columnsWeights, rowsWeights);
		
		// Background color.
		setBackground(getCentralBackground());

		// Half of the panel padding is used as the top and bottom inset and as the right inset;
		// the left inset is 0 so labels stay against the left edge of their column.
		final int hgap = getPaddingWidth() / 2;
		final int vgap = getPaddingHeight() / 2;
		setDefaultInsets(new Insets(vgap, 0, vgap, hgap));
		
		addComponent(getLblTypeOnde(), 0, 0);
		// Adds the same label to the same cell a second time; Swing moves a component to the new
		// constraints when it is re-added to the same parent, so one label remains at column 0,
		// row 0.
		addComponent(getLblTypeOnde(), 0, 0);
		// Spans columns 1 to 4 of row 0 so the two radio buttons have room side by side with the
		// label column.
		addComponent(getRadioPanel(),1, 0,4, 1, 17, 0);
		addComponent(getBtnChooseInspectionFace(), 6, 0, 1, 1, 13, 0);
		addHSeparator(0, 1, columnsSizes.length);	
		
		addComponent(getLblDefinition(), 0, 2);
		// Empty non-opaque 40x40 panel in column 6 of the section title row; it reserves height
		// there so row 2 matches the row of the inspection face button.
		JPanel pnl = createNonOpaquePanel();
		pnl.setPreferredSize(new Dimension(40, 40));
		addComponent(pnl, 6, 2,1,1,13, 0);
		
		addComponent(getLblOuverture(), 0, 3);
		addComponent(getFtfOuverture(), 1, 3);
		addComponent(getLblOuvertureUnit(), 2, 3);
		addComponent(getLblAngle(),4,3,2,1,17, 1);
		addComponent(getFtfAngle(), 6, 3);
		addComponent(getLblAngleUnit(), 7, 3);
		
		addComponent(getLbl1erElement(), 0, 4);
		addComponent(getFtf1erElement(), 1, 4);
		addComponent(getLblDernierElement(),4,4,2,1,17, 1);
		addComponent(getFtfDernierElement(), 6, 4);
		
		addComponent(getLblPas(), 0, 5);
		addComponent(getFtfPas(), 1, 5);
		addComponent(getLblPasUnit(), 2, 5);
		addComponent(getLblNbTir(),4,5,2,1,17, 1);
		addComponent(getFtfNbTir(), 6, 5);
		addHSeparator(0, 6, columnsSizes.length);	

		// Only the axis section header is placed with its own alignment; the other labels use the
		// default constraints of addComponent.
		addComponent(getLblAxis(), 0, 7,1,1,18, 1);
	
		addComponent(getLblOffset(), 0, 8);
		addComponent(getFtfOffset(), 1, 8);
		addComponent(getLblOffsetUnit(), 2, 8);

		addComponent(getLblOrientation(), 4, 8,2,1,17, 1);
		addComponent(getCplOrientation(), 6, 8);
		addComponent(getLblOrientationUnit(), 7, 8);
		// The focalisation status message spans every column of the last row so long localized
		// messages are not cut to the width of the first column.
		addComponent(getLblOptionsMsg(), 0, 9,columnsSizes.length,1,11, 1);
	}

	/**
	 * Récupère le composant lblTypeOnde.
	 * @return         Le composant lblTypeOnde.
	 */
	private JLabel getLblTypeOnde() {	
		if (lblTypeOnde == null) {
			lblTypeOnde = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_WAVE_TYPE));
		}
		return lblTypeOnde;
	}
	
	/**
	 * Récupère le groupe de bouttons pour le type d'onde.
	 * @return Le groupe de bouttons pour le type d'onde.
	 */
	public ICVButtonGroup<EnumTypeOnde> getBgTypeOnde() {
		if (bgTypeOnde == null) {
			bgTypeOnde = createRadioButtonGroup();
		}
		return bgTypeOnde;
	}

	/**
	 * Récupère le composant rdbOndeL.
	 * @return         Le composant rdbOndeL.
	 */
	private JRadioButton getRdbOndeL() {
		if (rdbOndeL == null) {						
			// Ties this button to EnumTypeOnde.ONDE_L through the shared group, so the group
			// reports ONDE_L when it is selected.
			rdbOndeL= createRadioButton(
								createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.RDB_LW) ,
								getBgTypeOnde(),
								EnumTypeOnde.ONDE_L);
		}
		return rdbOndeL;
	}
	
	/**
	 * Récupère le composant rdbOndeT.
	 * @return         Le composant rdbOndeT.
	 */
	public JRadioButton getRdbOndeT() {
		if (rdbOndeT == null) {
			// Ties this button to EnumTypeOnde.ONDE_T through the shared group, so the group
			// reports ONDE_T when it is selected.
			rdbOndeT = createRadioButton(
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.RDB_SW) ,
					getBgTypeOnde(),
					EnumTypeOnde.ONDE_T);
		}
		return rdbOndeT;
	}

	private JLabel getLblAxis() {
		if (lblAxis == null) {
			lblAxis = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PROBE));
		}
		return lblAxis;
	}

	/**
	 * Récupère le composant index offset.
	 * 
	 * @return Le composant index offset.
	 */
	public JLabel getLblOffset() {
		if(lblOffset == null){
			lblOffset = createLabelParameter(
				createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
		}
		return lblOffset;
	}

	/**
	 * Récupère le composant index offset field.
	 * 
	 * @return Le composant index offset field.
	 */
	public CVNumberTextField<Double> getFtfOffset() {
		if(ftfOffset == null){
			ftfOffset = createDoubleField();	
		}
		return ftfOffset;
	}

	/**
	 * Récupère le composant index offset unit label.
	 * 
	 * @return Le composant index offset unit label.
	 */
	public JLabel getLblOffsetUnit() {
		// Uses a distance unit label so the offset unit follows the distance unit of the
		// application, unlike the element-count unit labels.
		if(lblOffsetUnit== null){
			lblOffsetUnit = new DistanceUnitLabel();
		}
		return lblOffsetUnit;
	}
		/**
	 * Récupère le composant orientation.
	 * @return         Le composant orientation.
	 */
	public JLabel getLblOrientation() {
		if (lblOrientation == null) {			
			lblOrientation = createLabelParameter(
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ORIENTATION));			
		}
		return lblOrientation;
	}

	/**
	 * Récupère le composant cplOrientation.
	 * 
	 * @return Le composant cplOrientation.
	 */
	public CVCardPanel<EnumEditionMode> getCplOrientation() {		
		if(cplOrientation == null){
			cplOrientation = new CVCardPanel<EnumEditionMode>();
			cplOrientation.add(getFtfOrientation(), EnumEditionMode.EDITION);
			cplOrientation.add(getCbxOrientation(), EnumEditionMode.SELECTION);
		}
		return cplOrientation;
	}
	/**
	 * Récupère le composant ftfOrientation.
	 * @return         Le composant ftfOrientation.
	 */
	public CVNumberTextField<Double> getFtfOrientation() {
		if (ftfOrientation == null) {
			ftfOrientation = createDoubleField();	
		}
		return ftfOrientation;
	}
	/**
	 * Récupère le composant cbxOrientation.
	 * @return         Le composant cbxOrientation.
	 */
	public ACVComboBox<Double> getCbxOrientation() {
		if (cbxOrientation == null) {
			// The combo box choices come from getList90_270, so in SELECTION mode the orientation
			// can only take the values of that list.
			cbxOrientation = createComboBox(getPanelTransducerOrientationCbxWidth());
			cbxOrientation.setListModel(getList90_270());
		}
		return cbxOrientation;
	}

	/**
	 * Récupère le composant lblOrientationUnit.
	 * @return Le composant lblOrientationUnit.
	 */
	public JLabel getLblOrientationUnit() {
		if (lblOrientationUnit == null) {
			lblOrientationUnit = createDegreeLabelUnit();
		}
		return lblOrientationUnit;
	}

	
	private JLabel getLblDefinition() {
		if (lblDefinition== null) {
			lblDefinition = createLabelParameterBold(
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_DEFINITION));
		}
		return lblDefinition;
	}

	private JLabel getLblOuverture() {
		if (lblOuverture == null) {
			lblOuverture = createLabelParameter(
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_APERTURE));
			
		}
		return lblOuverture;
	}

	public CVNumberTextField<Double> getFtfOuverture() {
		if (ftfOuverture == null) {
			ftfOuverture = createDoubleField();
		}
		return ftfOuverture;
	}

	/**
	 * The aperture is counted in elements, so its unit label uses the element-count text instead
	 * of a distance or degree unit. Font size and color are copied from the shared unit label
	 * settings so it looks like the other unit labels.
	 */
	private JLabel getLblOuvertureUnit() {
		if (lblOuvertureUnit == null) {
			lblOuvertureUnit = createLabelParameter(createLS(LocalizedResources.General.Units.LBL_ELMTS));
			lblOuvertureUnit.setFontSize((Integer)PanelResourceManager
					.getSingleton()
					.getPropertyValue(
							IPanelResourceManager.ParameterTextFieldProperty.UnitLabelProperty.UnitFontSize));
			lblOuvertureUnit
					.setTextColor(ColorResourceManager
							.getSingleton()
							.getColor(
									ColorResources.Label.Unit.DEFAULT));
		}
		return lblOuvertureUnit;
	}

	private JLabel getLblAngle() {
		if (lblAngle == null) {
			lblAngle = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_ANGLE));
		}
		return lblAngle;
	}

	public CVNumberTextField<Double> getFtfAngle() {
		if (ftfAngle == null) {
			ftfAngle = createDoubleField();
		}
		return ftfAngle;
	}

	private JLabel getLblAngleUnit() {
		if (lblAngleUnit == null) {
			lblAngleUnit = createDegreeLabelUnit();
		}
		return lblAngleUnit;
	}

	private JLabel getLbl1erElement() {
		if (lbl1erElement == null) {
			lbl1erElement = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_FIRST_ELEMENT));
		}
		return lbl1erElement;
	}

	public CVNumberTextField<Double> getFtf1erElement() {
		if (ftf1erElement == null) {
			ftf1erElement = createDoubleField();
		}
		return ftf1erElement;
	}

	private JLabel getLblDernierElement() {
		if (lblDernierElement == null) {
			lblDernierElement = createLabelParameter(
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_LAST_ELEMENT));
		}
		return lblDernierElement;
	}

	public CVNumberTextField<Double> getFtfDernierElement() {
		if (ftfDernierElement == null) {
			ftfDernierElement = createDoubleField();
		}
		return ftfDernierElement;
	}

	private JLabel getLblPas() {
		if (lblPas == null) {
			lblPas = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_STEP));
		}
		return lblPas;
	}

	public CVNumberTextField<Double> getFtfPas() {
		if (ftfPas == null) {
			ftfPas = createDoubleField();
		}
		return ftfPas;
	}

	/**
	 * The step is counted in elements like the aperture, and it is styled the same way.
	 */
	private JLabel getLblPasUnit() {
		if (lblPasUnit == null) {
			lblPasUnit = createLabelParameter(createLS(LocalizedResources.General.Units.LBL_ELMTS));	
			lblPasUnit
					.setFontSize((Integer)PanelResourceManager
							.getSingleton()
							.getPropertyValue(
									IPanelResourceManager.ParameterTextFieldProperty.UnitLabelProperty.UnitFontSize));
			lblPasUnit
					.setTextColor(ColorResourceManager
							.getSingleton()
							.getColor(
									ColorResources.Label.Unit.DEFAULT));
		}
		return lblPasUnit;
	}

	private JLabel getLblNbTir() {
		if (lblNbTir == null) {
			lblNbTir = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_SHOT_NUMBER));
		}
		return lblNbTir;
	}

	/**
	 * The shot count is entered as a whole number, so this is the only integer field in the panel.
	 */
	public CVNumberTextField<Integer> getFtfNbTir() {
		if (ftfNbTir == null) {
			ftfNbTir = createIntegerField();
		}
		return ftfNbTir;
	}

	/**
	 * Récupère le composant LabelMultiValue pour le message de focalisation.
	 * @return         Le composant LabelMultiValue pour le message de focalisation.
	 */
	public LabelMultiValue<FocalisationStatus> getLblOptionsMsg() {
		if(lblOptionsMsg == null){
			
			lblOptionsMsg = createLabelMulti(FocalisationStatus.class);
			//status message Etat d'avancement de la focalisation
			lblOptionsMsg.addValue(FocalisationStatus.INPROGRESS,
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_IN_PROGRESS),
					ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray075));
					
			lblOptionsMsg.addValue(FocalisationStatus.FAIL,
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED),
					ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
			
			lblOptionsMsg.addValue(FocalisationStatus.FAIL_SWEEP,
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED_SWEEP),
					ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
			
			lblOptionsMsg.addValue(FocalisationStatus.VALID,
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_SUCCESSFUL),
					ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumSuccessColor.Green300));
			
			// Fixed font size for the status line, set here instead of through the panel property
			// used for unit labels.
			lblOptionsMsg.setFontSize(12); 
		}
		return lblOptionsMsg;
	}

	/**
     * Récupère le bouton choix de la face d'inspection.
     * @return Le bouton choix de la face d'inspection.
     */
    public JButton getBtnChooseInspectionFace() {
        // Created lazily like the other components; the panel places this button at column 6 of
        // row 0 with anchor 13.
        if(btnChooseInspectionFace == null){
        	btnChooseInspectionFace = createCentralIconButton(IconResources.Settings.InspectionFace);
        }
        return btnChooseInspectionFace;
    }
}
