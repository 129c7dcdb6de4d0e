/*
 * Builds the Swing screen for calibrating material velocity from an A-scan, as one step panel
 * whose navigation panel is a UiNavigationSpecimenSpeedParameters. Almost every widget is created
 * lazily by its own getter on first call and cached in a field, so the layout methods and outside
 * callers always share the same instances. When the base class calls initIHM, initComponents adds
 * the instructions button to the upper band, the percent, reset and measure buttons to the lower
 * band, and fills the central panel. The central panel has the A-scan on the left and a column on
 * the right holding the configuration and the parameter, depth and measure forms.
 * setTransducerType switches the emitter/receiver channel panel on or off and fires a property
 * change.
 */
package fr.pelnenia.impact.gui.prepverif.cale;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.label.ImpactSpeedUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.prepverif.piece.UiNavigationSpecimenSpeedParameters;
import fr.pelnenia.impact.gui.prepverif.sonde.SubERChannelPanel;
import fr.pelnenia.impact.gui.tools.ScanStepPanel;
import fr.pelnenia.impact.gui.tools.UiConfiguration;
import fr.pelnenia.impact.gui.tools.UiPopUpInstructions;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.swing.renderer.EnumListCellRenderer;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * A step panel whose type argument ties it to a speed-parameters navigation panel;
 * buildPanelNavigation supplies that panel and getRegisteredLazyComponents hands it back to the
 * base class.
 */
public class UiCalibrationTemps extends ScanStepPanel<UiNavigationSpecimenSpeedParameters> {
	private static final long serialVersionUID = -8860918491241394771L;

	/**
	 * Created on first use by getAScanLayeredPane and placed alone in the left half of the central
	 * panel.
	 */
	private ScanLayeredPane aScanLayeredPane;

	/**
	 * Label and field for a number of elements; both start hidden and nothing in this class makes
	 * them visible again.
	 */
	private JLabel lblAperture;
	private JFormattedTextField ftfNbElements;
	private SubERChannelPanel subERChannelPanel;
	private NumberImpactTextField<Double> txtD1;
	private NumberImpactTextField<Double> txtD2;
	private JLabel lblUnitD1;
	private JLabel lblUnitD2;
	private JButton btnMeasure;
	private UiConfiguration uiConfiguration;
	private JButton btnPercent;
	private JButton btnRAZ;
	/**
	 * Status line whose text and colour follow the current MeasureNPoints measure mode, as
	 * registered in getLblMeasureStatus.
	 */
	private ImpactLabelMulti<MeasureNPoints.EnumMeasureMode> lblMeasureStatus;
	private JLabel lblVitesseMateriauL;
	private JLabel lblVitesseMateriauT;
	/**
	 * Groups the two wave-type radio buttons under EnumTypeOnde keys, so only one of them can be
	 * selected at a time.
	 */
	private ImpactButtonGroup ondesBG;
	private NumberImpactTextField<Double> ftfVitesseL;
	private NumberImpactTextField<Double> ftfVitesseT;
	private JLabel lblUnitVitesseL;
	private JLabel lblUnitVitesseT;
	private JShapedButton btnLoadTransducer;
	private JShapedButton btnCurrentTransducer;
	private ImpactLabel lblTranducerName;
	private UiChoixTraducteurTempsEx choixTraducteurPopUp;
	private JRadioButton rdbtnLW;
	private JRadioButton rdbtnSW;

	/**
	 * Two kinds of transducer that setTransducerType uses to decide whether the channel panel is
	 * shown: PA hides it and CONV shows it.
	 */
	public static enum EnumTransducerType {
		PA,
		CONV;
	}
	/**
	 * Starts as null, so the first call to setTransducerType with a non-null value always applies
	 * and fires a change.
	 */
	private EnumTransducerType transducerType = null;
	private JLabel lblDetection;
	private JComboBox<EnumModeDetection> cbbDetection;
	
	/**
	 * Bundle read once, when the class loads, and shared by several labels, the status texts and
	 * the detection renderer.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * Title of the step, passed to the base constructor; it is static because it has to exist
	 * before the instance does.
	 */
	private static final ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_VELOCITY_CALIBRATION);
	private JLabel lblVelocityL;
	private JLabel lblVelocityT;
	private JButton btnInstructions;
	private UiPopUpCalibrationTempsInstructions instructionPopup;
	
	/**
	 * Only passes the title on; the widgets are built later, when initIHM is called.
	 */
	public UiCalibrationTemps() {
		super(localizedString);		
	}

	/**
	 * Fills the panels that the base class provides, in three parts: the upper-right instructions
	 * band, the lower-left button band and the central panel.
	 */
	private void initComponents() {
		addBtnInstructions();
		
		// Bas-gauche
		fillButtonBand_BottomLeft();

		// Centre
		fillCentralPanel();
	}
	
	/**
	 * Returns the navigation panel as the only lazy component, so the base class can treat it as a
	 * lazy panel.
	 */
	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[] { getPanelNavigation() };
	}
	
	/**
	 * Lays out three buttons on a gradient ribbon with a one-row GridBagLayout. Column 3 has the
	 * only non-zero weight, so it takes all the spare width and Measure, anchored WEST inside it,
	 * sits just after the fixed 310 and 254 pixel columns. The last 0 width and the
	 * Double.MIN_VALUE weight are the usual GridBag padding entries.
	 */
	private void fillButtonBand_BottomLeft() {

		getButtonBand_BottomLeft().setLayout(new BorderLayout(0, 0));
		JPanel panel_5 = UiPanelFactoryUtils.createImpactGradientRibbon();
		panel_5.setBorder(new EmptyBorder(0, 0, 0, 0));
		GridBagLayout gbl_panel_5 = new GridBagLayout();
		gbl_panel_5.columnWidths = new int[] { 310, 254, 0, 245, 0 };
		gbl_panel_5.rowHeights = new int[] { 10, 0 };
		gbl_panel_5.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel_5.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel_5.setLayout(gbl_panel_5);
		GridBagConstraints gbc_btnPercent = new GridBagConstraints();
		gbc_btnPercent.insets = new Insets(0, 0, 0, 5);
		gbc_btnPercent.gridx = 0;
		gbc_btnPercent.gridy = 0;
		panel_5.add(getBtnPercent(), gbc_btnPercent);
		GridBagConstraints gbc_btnMesurer = new GridBagConstraints();
		gbc_btnMesurer.anchor = GridBagConstraints.WEST;
		gbc_btnMesurer.gridx = 3;
		gbc_btnMesurer.gridy = 0;
		panel_5.add(getBtnMeasure(), gbc_btnMesurer);
		// The ribbon is added to the band before the reset button is added to the ribbon; this
		// still works because the ribbon is the same object that is already in the band.
		getButtonBand_BottomLeft().add(panel_5);
		// Reset goes in column 1, pushed against the right edge of that column with an 18 pixel
		// gap.
		GridBagConstraints gbc_btnRAZ = new GridBagConstraints();
		gbc_btnRAZ.anchor = GridBagConstraints.EAST;
		gbc_btnRAZ.insets = new Insets(0, 0, 0, 18);
		gbc_btnRAZ.gridx = 1;
		gbc_btnRAZ.gridy = 0;
		panel_5.add(getBtnReset(), gbc_btnRAZ);

	}

	/**
	 * Splits the central area into two GridBag columns. Column 0 (A-scan) has weight 1 in both
	 * directions and fills, so it grows with the window. Column 1 has weight 0 and a minimum width
	 * of 300, so it keeps its preferred width and is anchored to the top.
	 */
	private void fillCentralPanel() {

		GridBagLayout gbl = new GridBagLayout();
		gbl.columnWidths = new int[] { 0, 300 };
		getCentralPanel().setLayout(gbl);

		getCentralPanel().setBorder(new EmptyBorder(1, 1, 1, 1));

		// The same constraints object is reused for both children; this works because
		// GridBagLayout stores a copy of the constraints when a component is added, so later
		// changes do not affect the left panel. gridy stays 0 from the first use.
		GridBagConstraints gbcCentralPanel = new GridBagConstraints();
		// Panneau gauche (A-Scan)
		JPanel leftContainer = UiPanelFactoryUtils.createNonOpaquePanel();
		leftContainer.setLayout(new GridLayout(1, 1, 0, 10));
		gbcCentralPanel.gridx = 0;
		gbcCentralPanel.gridy = 0; 
		gbcCentralPanel.weightx = 1.0;
		gbcCentralPanel.weighty = 1.0;
		gbcCentralPanel.fill = GridBagConstraints.BOTH;
		getCentralPanel().add(leftContainer, gbcCentralPanel);
		leftContainer.add(getAScanLayeredPane());

        // Panneau droit (configuration et paramètres)
		JPanel rightContainer = UiPanelFactoryUtils.createNonOpaquePanel();
        rightContainer.setLayout(new BoxLayout(rightContainer, BoxLayout.Y_AXIS));	
		gbcCentralPanel.insets = new Insets(0, 10, 0, 0);
		gbcCentralPanel.gridx = 1;
		gbcCentralPanel.weightx = 0.0;
		gbcCentralPanel.weighty = 0.0;
		gbcCentralPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcCentralPanel.anchor = GridBagConstraints.NORTH;
		getCentralPanel().add(rightContainer, gbcCentralPanel);
		
		// Casts the layouts of the configuration's header and content panels; it throws
		// ClassCastException if UiConfiguration does not use GridBagLayout there. Here the third
		// header column takes the spare width, and the first content row gets a minimum height of
		// 80.
		GridBagLayout gridBagLayout_hdrConf = (GridBagLayout) getUiConfiguration().getHeaderPanel().getLayout();
		gridBagLayout_hdrConf.columnWeights = new double[] { 0.0, 0.0, 1.0 };
		gridBagLayout_hdrConf.columnWidths = new int[] { 0, 0, 0 };

		GridBagLayout gridBagLayout_pConf = (GridBagLayout) getUiConfiguration().getContentPanel().getLayout();
		gridBagLayout_pConf.rowWeights = new double[] { 0.0 };
		gridBagLayout_pConf.rowHeights = new int[] { 80 };
		
		rightContainer.add(getUiConfiguration());
		// A 5 pixel vertical gap between the configuration block and the forms below it.
		rightContainer.add(Box.createVerticalStrut(5));
		// The forms are wrapped in a BorderLayout CENTER slot so that they stretch to the width of
		// the right column.
		JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
		panel.setLayout(new BorderLayout());
		panel.add(intSubBottomRightPanel(), BorderLayout.CENTER);		
        rightContainer.add(panel);


	}
	
	/**
	 * Stacks three forms top to bottom with a vertical BoxLayout: parameters (transducer, wave
	 * type, detection, channels), depth (d1 and d2 with their units) and measure (status line and
	 * computed velocities). Each form has its own GridBagLayout, so its columns do not line up
	 * with the columns of the other forms.
	 */
	private JPanel intSubBottomRightPanel() {
		JPanel result = UiPanelFactoryUtils.createNonOpaquePanel();
		result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
		{
			JPanel panelParams = UiPanelFactoryUtils.createNonOpaquePanel();		
			result.add(panelParams);
			GridBagLayout gbl_panelParams = new GridBagLayout();
			// Column 0 is at least 150 pixels wide, so the right-aligned labels of every row line
			// up; column 3 takes the spare width.
			gbl_panelParams.columnWidths = new int[] { 150, 0, 0, 0, 0, 0 };
			gbl_panelParams.rowHeights = new int[] { 0, 0, 0, 0, 0 };
			gbl_panelParams.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
			gbl_panelParams.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
			panelParams.setLayout(gbl_panelParams);

			JLabel lblParameters = UiLabelFactory.createLabelTitre1Formulaire(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_PARAMETERS));
			GridBagConstraints gbc_lblParameters = new GridBagConstraints();
			gbc_lblParameters.anchor = GridBagConstraints.WEST;
			gbc_lblParameters.gridwidth = 2;
			gbc_lblParameters.insets = new Insets(0, 0, 5, 5);
			gbc_lblParameters.gridx = 0;
			gbc_lblParameters.gridy = 0;
			panelParams.add(lblParameters, gbc_lblParameters);
			lblParameters.setAlignmentX(Component.CENTER_ALIGNMENT);

			JLabel lblTransducer = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_TRANSDUCER));
			GridBagConstraints gbc_lblTransducer = new GridBagConstraints();
			gbc_lblTransducer.anchor = GridBagConstraints.EAST;
			gbc_lblTransducer.insets = new Insets(0, 0, 5, 5);
			gbc_lblTransducer.gridx = 0;
			gbc_lblTransducer.gridy = 1;
			panelParams.add(lblTransducer, gbc_lblTransducer);
			// The load and current-transducer icon buttons sit next to each other in columns 1 and
			// 2, to the right of the Transducer label.
			GridBagConstraints gbc_btnLoad = new GridBagConstraints();
			gbc_btnLoad.insets = new Insets(0, 0, 0, 2);
			gbc_btnLoad.gridx = 1;
			gbc_btnLoad.gridy = 1;
			panelParams.add(getBtnLoadTransducer(), gbc_btnLoad);
			GridBagConstraints gbc_btnReset = new GridBagConstraints();
			gbc_btnReset.insets = new Insets(0, 0, 0, 2);
			gbc_btnReset.gridx = 2;
			gbc_btnReset.gridy = 1;
			panelParams.add(getBtnCurrentTransducer(), gbc_btnReset);
			// The transducer name spans columns 0 to 3 on row 2, centred under the buttons; it
			// shares that row with the hidden aperture controls.
			GridBagConstraints gbc_lblTransducername = new GridBagConstraints();
			gbc_lblTransducername.gridwidth = 4;
			gbc_lblTransducername.anchor = GridBagConstraints.CENTER;
			gbc_lblTransducername.insets = new Insets(0, 0, 5, 5);
			gbc_lblTransducername.gridx = 0;
			gbc_lblTransducername.gridy = 2;
			panelParams.add(getLblTranducerName(), gbc_lblTransducername);
			
			GridBagConstraints gbc_lblAperture = new GridBagConstraints();
			gbc_lblAperture.anchor = GridBagConstraints.EAST;
			gbc_lblAperture.insets = new Insets(5, 0, 0, 5);
			gbc_lblAperture.gridx = 0;
			gbc_lblAperture.gridy = 2;
			panelParams.add(getLblAperture(), gbc_lblAperture);

			GridBagConstraints gbc_txtNbelements = new GridBagConstraints();
			gbc_txtNbelements.gridwidth = 2;
			gbc_txtNbelements.fill = GridBagConstraints.HORIZONTAL;
			gbc_txtNbelements.insets = new Insets(5, 5, 0, 5);
			gbc_txtNbelements.gridx = 1;
			gbc_txtNbelements.gridy = 2;
			panelParams.add(getFtfNbElements(), gbc_txtNbelements);
			// The column count sets the preferred width of the field, about four characters.
			getFtfNbElements().setColumns(4);

			JLabel lblWavetype = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_WAVE_TYPE));
			GridBagConstraints gbc_lblWavetype = new GridBagConstraints();
			gbc_lblWavetype.anchor = GridBagConstraints.EAST;
			gbc_lblWavetype.insets = new Insets(0, 0, 5, 5);
			gbc_lblWavetype.gridx = 0;
			gbc_lblWavetype.gridy = 3;
			panelParams.add(lblWavetype, gbc_lblWavetype);
			GridBagConstraints gbc_rdbtnLW = new GridBagConstraints();
			gbc_rdbtnLW.insets = new Insets(0, 0, 0, 5);
			gbc_rdbtnLW.gridx = 1;
			gbc_rdbtnLW.gridy = 3;
			panelParams.add(getRdbtnLW(), gbc_rdbtnLW);
			GridBagConstraints gbc_rdbtnSW = new GridBagConstraints();
			gbc_rdbtnSW.insets = new Insets(0, 0, 0, 5);
			gbc_rdbtnSW.gridx = 2;
			gbc_rdbtnSW.gridy = 3;
			panelParams.add(getRdbtnSW(), gbc_rdbtnSW);
			// Registering the radios by key lets code work with the selected wave type as an
			// EnumTypeOnde value instead of as a button.
			getOndesBG().addButtonForKey(EnumTypeOnde.ONDE_L, getRdbtnLW());
			getOndesBG().addButtonForKey(EnumTypeOnde.ONDE_T, getRdbtnSW());
			
			GridBagConstraints gbc_lblDetection = new GridBagConstraints();
			gbc_lblDetection.anchor = GridBagConstraints.EAST;
			gbc_lblDetection.insets = new Insets(0, 0, 5, 5);
			gbc_lblDetection.gridx = 0;
			gbc_lblDetection.gridy = 4;
			panelParams.add(getLblDetection(), gbc_lblDetection);
			// The detection combo spans columns 1 and 2 and fills both ways, so it is as wide as
			// the two buttons above it.
			GridBagConstraints gbc_cbbDetection = new GridBagConstraints();
			gbc_cbbDetection.insets = new Insets(0, 0, 0, 5);
			gbc_cbbDetection.gridx = 1;
			gbc_cbbDetection.gridy = 4;
			gbc_cbbDetection.gridwidth = 2;
			gbc_cbbDetection.fill = GridBagConstraints.BOTH;
			panelParams.add(getCbbDetection(), gbc_cbbDetection);

			// The channel panel spans four columns on row 5 at the bottom of the form;
			// setTransducerType shows or hides it.
			GridBagConstraints gbc_subERChannelPnl = new GridBagConstraints();
			gbc_subERChannelPnl.insets = new Insets(0, 0, 0, 5);
			gbc_subERChannelPnl.anchor = GridBagConstraints.WEST;
			gbc_subERChannelPnl.gridx = 0;
			gbc_subERChannelPnl.gridy = 5;
			gbc_subERChannelPnl.gridwidth = 4;
			panelParams.add(getSubERChannelPanel(), gbc_subERChannelPnl);
		}

		{
			JPanel panelDepth = UiPanelFactoryUtils.createNonOpaquePanel();
			GridBagLayout gbl_panelDepth = new GridBagLayout();
			// Columns 0, 4 and 8 have weight 1 and share the spare width between them, so d1 with
			// its unit and d2 with its unit stay grouped in the left and right halves.
			gbl_panelDepth.columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			gbl_panelDepth.rowHeights = new int[] { 0, 0, 0 };
			gbl_panelDepth.columnWeights = new double[] { 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0 };
			gbl_panelDepth.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
			panelDepth.setLayout(gbl_panelDepth);
			result.add(panelDepth);
			JLabel lblDepth = UiLabelFactory.createLabelTitre1Formulaire(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_DEPTH));
			GridBagConstraints gbc_lblDepth = new GridBagConstraints();
			gbc_lblDepth.anchor = GridBagConstraints.WEST;
			gbc_lblDepth.gridwidth = 2;
			gbc_lblDepth.insets = new Insets(0, 0, 5, 5);
			gbc_lblDepth.fill = GridBagConstraints.VERTICAL;
			gbc_lblDepth.gridx = 0;
			gbc_lblDepth.gridy = 0;
			panelDepth.add(lblDepth, gbc_lblDepth);
			
			JLabel lblD1 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_D1));
			GridBagConstraints gbc_lblD1 = new GridBagConstraints();
			gbc_lblD1.insets = new Insets(0, 0, 0, 5);
			gbc_lblD1.gridx = 0;
			gbc_lblD1.gridy = 1;
			panelDepth.add(lblD1, gbc_lblD1);
			GridBagConstraints gbc_txtD1 = new GridBagConstraints();
			gbc_txtD1.insets = new Insets(0, 0, 0, 5);
			gbc_txtD1.gridx = 1;
			gbc_txtD1.gridy = 1;
			panelDepth.add(getTxtD1(), gbc_txtD1);
			// The field starts with the text "d1", and it is given four columns as its preferred
			// width.
			getTxtD1().setText("d1");
			getTxtD1().setColumns(4);
			GridBagConstraints gbc_lblMm_1 = new GridBagConstraints();
			gbc_lblMm_1.insets = new Insets(0, 0, 0, 5);
			gbc_lblMm_1.gridx = 2;
			gbc_lblMm_1.gridy = 1;
			panelDepth.add(getLblUnitD1(), gbc_lblMm_1);

			JLabel lblD2 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_D2));
			GridBagConstraints gbc_lblD2 = new GridBagConstraints();
			gbc_lblD2.insets = new Insets(0, 0, 0, 5);
			gbc_lblD2.gridx = 4;
			gbc_lblD2.gridy = 1;
			panelDepth.add(lblD2, gbc_lblD2);
			GridBagConstraints gbc_txtD2 = new GridBagConstraints();
			gbc_txtD2.insets = new Insets(0, 0, 0, 5);
			gbc_txtD2.gridx = 5;
			gbc_txtD2.gridy = 1;
			panelDepth.add(getTxtD2(), gbc_txtD2);
			getTxtD2().setColumns(4);
			GridBagConstraints gbc_label_1 = new GridBagConstraints();
			gbc_label_1.insets = new Insets(0, 0, 0, 5);
			gbc_label_1.gridx = 6;
			gbc_label_1.gridy = 1;
			panelDepth.add(getLblUnitD2(), gbc_label_1);
		}
		
		{
			JPanel panelMeasure = UiPanelFactoryUtils.createNonOpaquePanel();
			GridBagLayout gbl_panelMeasure = new GridBagLayout();
			// Column 4 takes the spare width; column 2 is at least 100 pixels wide so the speed
			// unit labels have room.
			gbl_panelMeasure.columnWidths = new int[] { 41, 0, 100, 0, 0, 0, 0, 0 };
			gbl_panelMeasure.rowHeights = new int[] { 14, 0, 0, 0 };
			gbl_panelMeasure.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
			gbl_panelMeasure.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
			panelMeasure.setLayout(gbl_panelMeasure);
			result.add(panelMeasure);		
			
			JLabel lblMeasure = UiLabelFactory.createLabelTitre1Formulaire(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_MEASURE));
			GridBagConstraints gbc_lblMeasure = new GridBagConstraints();
			gbc_lblMeasure.insets = new Insets(0, 0, 5, 5);
			gbc_lblMeasure.anchor = GridBagConstraints.WEST;
			gbc_lblMeasure.gridx = 0;
			gbc_lblMeasure.gridy = 0;
			panelMeasure.add(lblMeasure, gbc_lblMeasure);
			// The status label spans five columns on row 1, so long messages are not clipped to
			// the width of the title column.
			GridBagConstraints gbc_lblMeasuremsg = new GridBagConstraints();
			gbc_lblMeasuremsg.anchor = GridBagConstraints.WEST;
			gbc_lblMeasuremsg.gridwidth = 5;
			gbc_lblMeasuremsg.insets = new Insets(0, 5, 5, 5);
			gbc_lblMeasuremsg.gridx = 0;
			gbc_lblMeasuremsg.gridy = 1;
			panelMeasure.add(getLblMeasureStatus(), gbc_lblMeasuremsg);
			// Each velocity row is label, value field, unit and a grey material-velocity label in
			// columns 0 to 3; the L and T rows are both placed on gridy 2.
			GridBagConstraints gbc_lblVelocity1 = new GridBagConstraints();
			gbc_lblVelocity1.insets = new Insets(0, 0, 5, 5);
			gbc_lblVelocity1.gridx = 0;
			gbc_lblVelocity1.gridy = 2;
			panelMeasure.add(getLblVelocityL(), gbc_lblVelocity1);
			GridBagConstraints gbc_txtVelocityLW = new GridBagConstraints();
			gbc_txtVelocityLW.insets = new Insets(0, 0, 5, 5);
			gbc_txtVelocityLW.gridx = 1;
			gbc_txtVelocityLW.gridy = 2;
			panelMeasure.add(getFtfVitesseL(), gbc_txtVelocityLW);
			getFtfVitesseL().setColumns(4);
			GridBagConstraints gbc_lblSpeedunit = new GridBagConstraints();
			gbc_lblSpeedunit.insets = new Insets(0, 0, 5, 5);
			gbc_lblSpeedunit.anchor = GridBagConstraints.WEST;
			gbc_lblSpeedunit.gridx = 2;
			gbc_lblSpeedunit.gridy = 2;
			panelMeasure.add(getLblUnitVitesseL(), gbc_lblSpeedunit);
			GridBagConstraints gbc_lblVelocityLW = new GridBagConstraints();
			gbc_lblVelocityLW.anchor = GridBagConstraints.EAST;
			gbc_lblVelocityLW.insets = new Insets(0, 0, 5, 5);
			gbc_lblVelocityLW.gridx = 3;
			gbc_lblVelocityLW.gridy = 2;
			panelMeasure.add(getLblVitesseMateriauL(), gbc_lblVelocityLW);
			GridBagConstraints gbc_lblVelocity2 = new GridBagConstraints();
			gbc_lblVelocity2.insets = new Insets(0, 0, 0, 5);
			gbc_lblVelocity2.gridx = 0;
			gbc_lblVelocity2.gridy = 2;
			panelMeasure.add(getLblVelocityT(), gbc_lblVelocity2);
			GridBagConstraints gbc_txtVelocitySW = new GridBagConstraints();
			gbc_txtVelocitySW.insets = new Insets(0, 0, 0, 5);
			gbc_txtVelocitySW.gridx = 1;
			gbc_txtVelocitySW.gridy = 2;
			panelMeasure.add(getFtfVitesseT(), gbc_txtVelocitySW);
			getFtfVitesseT().setColumns(4);
			GridBagConstraints gbc_label = new GridBagConstraints();
			gbc_label.insets = new Insets(0, 0, 0, 5);
			gbc_label.anchor = GridBagConstraints.WEST;
			gbc_label.gridx = 2;
			gbc_label.gridy = 2;
			panelMeasure.add(getLblUnitVitesseT(), gbc_label);
			GridBagConstraints gbc_lblVelocitySW = new GridBagConstraints();
			gbc_lblVelocitySW.anchor = GridBagConstraints.EAST;
			gbc_lblVelocitySW.insets = new Insets(0, 0, 0, 5);
			gbc_lblVelocitySW.gridx = 3;
			gbc_lblVelocitySW.gridy = 2;
			panelMeasure.add(getLblVitesseMateriauT(), gbc_lblVelocitySW);


		}
		
		return result;
	}

	/**
	 * Lazily created radio button for the wave type that registers under ONDE_T.
	 */
	public JRadioButton getRdbtnSW() {
		if (rdbtnSW == null) {
			rdbtnSW = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.SW));
		}
		return rdbtnSW;
	}

	/**
	 * Lazily created radio button for the wave type that registers under ONDE_L.
	 */
	public JRadioButton getRdbtnLW() {
		if (rdbtnLW == null) {
			rdbtnLW = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LW));
		}
		return rdbtnLW;
	}
	/**
	 * Created once, with a preferred size of 450 by 100. Its visibility is controlled only by
	 * setTransducerType, and the channel getters further down all delegate to it.
	 */
	public SubERChannelPanel getSubERChannelPanel() {
		if(subERChannelPanel == null) {
			subERChannelPanel = new SubERChannelPanel();
			subERChannelPanel.setPreferredSize(new Dimension(450, 100));
		}
		return subERChannelPanel;
	}
	/**
	 * initComponents fills panels obtained from the base class, so it runs after super.initIHM().
	 */
	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}
	/**
	 * Lazily created button; on screen it sits in the first column of the lower-left ribbon.
	 */
	public JButton getBtnPercent() {
		if(btnPercent == null) {
			btnPercent = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.BTN_80_PERCENT));
		}
		return btnPercent;
	}
	public JButton getBtnReset() {
		if(btnRAZ == null) {
			btnRAZ = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.BTN_RESET));
		}
		return btnRAZ;
	}
	public JButton getBtnMeasure() {
		if(btnMeasure == null) {
			btnMeasure = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.BTN_MEASURE));
		}
		return btnMeasure;
	}
	

	/**
	 * Delegates to the configuration block, which is created on demand, so this can be called
	 * before initIHM.
	 */
	public JEditorPane getEditorPaneEmission() {
		return getUiConfiguration().getPanelLeftConfiguration();
	}
		
	public JEditorPane getEditorPaneTranslator() {
		return getUiConfiguration().getPanelRightInformation();
	}
	/**
	 * The only place the configuration block is created; fillCentralPanel changes its inner
	 * layouts after this.
	 */
	private UiConfiguration getUiConfiguration() {
		if(uiConfiguration == null) {
			uiConfiguration =  UiPanelFactory.createUiConfiguration();
		}
		return uiConfiguration;
	}
	private JLabel getLblAperture() {
		if(lblAperture == null) {
				lblAperture = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_APERTURE));
				lblAperture.setVisible(false);
		}
		return lblAperture;
	}
	/**
	 * Integer-only field that starts hidden, together with its aperture label.
	 */
	public JFormattedTextField getFtfNbElements() {
		if(ftfNbElements == null) {
				ftfNbElements = UiFactory.createIntegerTextField();
				ftfNbElements.setVisible(false);
		}
		return ftfNbElements;
	}
	public NumberImpactTextField<Double> getTxtD1() {
		if(txtD1 == null) {
			txtD1 = UiFactory.createDoubleTextField();
		}
		return txtD1;
	}
	public NumberImpactTextField<Double> getTxtD2() {
		if(txtD2 == null) {
			txtD2 = UiFactory.createDoubleTextField();
		}
		return txtD2;
	}
	public JLabel getLblVelocityL() {
		if(lblVelocityL == null) {
			lblVelocityL = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_LW_VELOCITY));
		}
		return lblVelocityL;
	}
	/**
	 * Read-only: the field only shows a longitudinal velocity set by code, and the user cannot
	 * type into it.
	 */
	public NumberImpactTextField<Double> getFtfVitesseL() {
		if(ftfVitesseL == null) {
			ftfVitesseL = UiFactory.createDoubleTextField();
			ftfVitesseL.setEditable(false);
		}
		return ftfVitesseL;
	}
	public JLabel getLblVelocityT() {
		if(lblVelocityT == null) {
			lblVelocityT = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_SW_VELOCITY));
		}
		return lblVelocityT;
	}
	/**
	 * Read-only, like the longitudinal field; it shows the transverse velocity.
	 */
	public NumberImpactTextField<Double> getFtfVitesseT() {
		if(ftfVitesseT == null) {
			ftfVitesseT = UiFactory.createDoubleTextField();
			ftfVitesseT.setEditable(false);
		}
		return ftfVitesseT;
	}
	public ScanLayeredPane getAScanLayeredPane() {
		if (aScanLayeredPane == null) {
			aScanLayeredPane = UiPanelFactory.createEmptyScanPaneWithoutButton();
		}
		return aScanLayeredPane;
	}

	/**
	 * Starts with empty text in light grey; it is filled by code elsewhere next to the
	 * longitudinal velocity.
	 */
	public JLabel getLblVitesseMateriauL() {
		if(lblVitesseMateriauL == null) {
			lblVitesseMateriauL = UiLabelFactory.createUnlocalizedLabelData("");
			lblVitesseMateriauL.setForeground(Color.LIGHT_GRAY);
		}
		return lblVitesseMateriauL;
	}
	public JLabel getLblVitesseMateriauT() {
		if(lblVitesseMateriauT == null) {
			lblVitesseMateriauT = UiLabelFactory.createUnlocalizedLabelData("");
			lblVitesseMateriauT.setForeground(Color.LIGHT_GRAY);
		}
		return lblVitesseMateriauT;

	}
	
	public ImpactButtonGroup getOndesBG() {
		if(ondesBG == null) {
			ondesBG = UiFactory.createImpactButtonGroup();
		}
		return ondesBG;
	}
	

	/**
	 * Registers one text and colour for each of the four measure modes: the two prompts are black,
	 * success is a darker green and failure is red. Choosing the mode, and so the shown message,
	 * is left to the caller.
	 */
	public ImpactLabelMulti<MeasureNPoints.EnumMeasureMode> getLblMeasureStatus() {
		if (lblMeasureStatus == null) {
			lblMeasureStatus = UiLabelFactory.createLabelMulti(MeasureNPoints.EnumMeasureMode.class);

			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho, new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_SELECT_ECHO), Color.BLACK);
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.SelectSecondEcho, new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_SELECT_SECOND_ECHO), Color.BLACK);
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureDone, new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_MEASURE_SUCCESSFUL), Color.GREEN.darker());
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureFailed, new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_MEASURE_FAILED), Color.RED);
		}
		return lblMeasureStatus;
	}

	/**
	 * Starts empty and has its text width capped at 200 pixels, so a long transducer name cannot
	 * widen the parameters form.
	 */
	public JLabel getLblTranducerName() {
		if(lblTranducerName == null) {
			lblTranducerName = UiLabelFactory.createUnlocalizedLabelParametre("");
			lblTranducerName.setMaxTextWidth(200);
		}
		return lblTranducerName;
	}


	/**
	 * Icon-only button with no text or tooltip; the last two false flags and the shape class are
	 * passed through to the factory.
	 */
	public JShapedButton getBtnCurrentTransducer() {
		if(btnCurrentTransducer == null) {
			btnCurrentTransducer = UiButtonFactory.createImpactButtonIcon(null, "RAZ.png", null, false, false,
					ImpactButtonShape.class);
		}
		return btnCurrentTransducer;
	}
	public JShapedButton getBtnLoadTransducer() {
		if(btnLoadTransducer == null) {
			btnLoadTransducer = UiButtonFactory.createImpactButtonIcon(null, "libraryFolder.png", null, false, false,
					ImpactButtonShape.class);
		}
		return btnLoadTransducer;
	}

	/**
	 * The transducer chooser popup is created on first request and then reused for every later
	 * call.
	 */
	public UiChoixTraducteurTempsEx getUiChoixTraducteurPopUp() {
		if(choixTraducteurPopUp == null) {
			choixTraducteurPopUp = new UiChoixTraducteurTempsEx();
		}
		return choixTraducteurPopUp;
	}

	/**
	 * Does nothing when the type is unchanged or is null, so passing null never clears the current
	 * type. PA hides the channel panel and CONV shows it. The event is fired before the field is
	 * updated, so a listener that calls getTransducerType during the event still gets the old
	 * value. Example: moving from null to CONV shows the panel, fires with old null and new CONV,
	 * and then stores CONV.
	 */
	public void setTransducerType(EnumTransducerType transducerType) {
		if(this.transducerType == transducerType) {
			return;
		}

		if(transducerType != null) {
			switch(transducerType) {
			case PA:
				getSubERChannelPanel().setVisible(false);
				break;
			case CONV:
				getSubERChannelPanel().setVisible(true);
				break;
			// Can only be reached if a constant is added to EnumTransducerType without a case
			// here.
			default:
				throw new UnsupportedOperationException();
			}

			firePropertyChange("transducerType", this.transducerType, transducerType);
			this.transducerType = transducerType;
		}
	}

	public EnumTransducerType getTransducerType() {
		return transducerType;
	}
	
	/**
	 * Points the base class at the calibration node under the prep-verif node of the global
	 * context.
	 */
	@Override
	protected INavigationParameterNodes getNavigationParametersNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getCalibrationTempsNode();
	}
	
	/**
	 * Goes through the same path as getNavigationParametersNode and then down to that node's
	 * transducer child.
	 */
	@Override
	protected TransducerNode getTransducerNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getTransducerNode();
	}
	
	/**
	 * Ignores the context and builds a new panel from the factory on each call.
	 */
	@Override
	public UiNavigationSpecimenSpeedParameters buildPanelNavigation(UiNavigationDefaultContext context) {
		return UiFactory.createUiNavigationSpecimenSpeedParameters();
	}

	/**
	 * The four unit labels are separate instances, so each one can be placed in its own grid cell.
	 */
	public JLabel getLblUnitD1() {
		if(lblUnitD1 == null) {
			lblUnitD1 = new ImpactDistanceUnitLabel();
		}
		return lblUnitD1;
	}
	
	public JLabel getLblUnitD2() {
		if(lblUnitD2 == null) {
			lblUnitD2 = new ImpactDistanceUnitLabel();
		}
		return lblUnitD2;
	}

	public JLabel getLblUnitVitesseL() {
		if(lblUnitVitesseL == null) {
			lblUnitVitesseL = new ImpactSpeedUnitLabel();
		}
		return lblUnitVitesseL;
	}
	
	public JLabel getLblUnitVitesseT() {
		if(lblUnitVitesseT == null) {
			lblUnitVitesseT = new ImpactSpeedUnitLabel();
		}
		return lblUnitVitesseT;
	}

	
	/**
	 * @return the connectorSelector
	 */
	public EnumImpactComboBox<EnumConnector> getConnectorSelector() {
		return getSubERChannelPanel().getConnectorSelector();
	}
	
	/**
	 * @return the connectorPanel
	 */
	public JPanel getConnectorPanel() {
		return getSubERChannelPanel().getConnectorPanel();
	}


	/**
	 * @return the channelEmissionRdBtnGroup
	 */
	public final ImpactButtonGroup getChannelEmissionRdBtnGroup() {
		return getSubERChannelPanel().getChannelEmissionRdBtnGroup();
	}
	/**
	 * @return the channelReceptionRdBtnGroup
	 */
	public final ImpactButtonGroup getChannelReceptionRdBtnGroup() {
		return getSubERChannelPanel().getChannelReceptionRdBtnGroup();
	}
	public final NumberImpactTextField<Integer> getFtfEmissionChannel() {
		return getSubERChannelPanel().getFtfEmissionChannel();
	}
	public final NumberImpactTextField<Integer> getFtfReceptionChannel() {
		return getSubERChannelPanel().getFtfReceptionChannel();
	}
	public final JPanel getChannelRContainer() {
		return getSubERChannelPanel().getChannelRContainer();
	}
	public final JPanel getChannelEContainer() {
		return getSubERChannelPanel().getChannelEContainer();
	}
	
	/**
	 * Lazily created; its text comes from a key in the gates section, and this class only places
	 * the button.
	 */
	public JButton getBtnInstructions() {
		if (btnInstructions == null) {
			btnInstructions = UiButtonFactory.createImpactButton(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
		}
		return btnInstructions;
	}
	/**
	 * Puts the instructions button on the right of the upper-right band. FlowLayout ignores the
	 * BorderLayout.EAST argument to add, so the right alignment comes from FlowLayout.RIGHT.
	 */
	private void addBtnInstructions() {
		JPanel btnInstructionContainer = UiPanelFactoryUtils.createNonOpaquePanel();
		btnInstructionContainer.setLayout(new BoxLayout(btnInstructionContainer, BoxLayout.X_AXIS));
		btnInstructionContainer.add(getBtnInstructions());
		getButtonBand_UpperRight().setLayout(new FlowLayout(FlowLayout.RIGHT));
		getButtonBand_UpperRight().setBorder(new EmptyBorder(4, 0, 0, 0));
		getButtonBand_UpperRight().add(btnInstructionContainer, BorderLayout.EAST);
		getBtnInstructions().setVerticalAlignment(SwingConstants.CENTER);
	}


	/**
	 * Bold label whose text is aligned to the trailing edge, so it sits against the combo box
	 * beside it.
	 */
	public JLabel getLblDetection() {
		if (lblDetection == null) {
			lblDetection = UiLabelFactory.createLabelParametreBold(
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_DETECTION));
			lblDetection.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblDetection;
	}


	/**
	 * Offers only three detection modes, in this order. A DefaultComboBoxModel built from an array
	 * selects its first item, so PIC_MAX is selected at the start. The renderer gets the shared
	 * bundle to show the entries.
	 */
	public JComboBox<EnumModeDetection> getCbbDetection() {
		if (cbbDetection == null) {
			cbbDetection = UiFactory.createComboBox();
			DefaultComboBoxModel<EnumModeDetection> typeModel = 
					new DefaultComboBoxModel<EnumModeDetection>(
					new EnumModeDetection[] {EnumModeDetection.PIC_MAX, EnumModeDetection.PREMIER_FRONT, EnumModeDetection.PREMIER_PIC} );
			cbbDetection.setModel(typeModel);
			cbbDetection.setRenderer(new EnumListCellRenderer<EnumModeDetection>(resourceBundle));
		}
		return cbbDetection;
	}
	/**
	 * Created on first request and then reused, so the popup's state lasts between openings.
	 */
	public UiPopUpCalibrationTempsInstructions getCalibrationTempsInstructions() {
		if (instructionPopup == null) {
			instructionPopup = new UiPopUpCalibrationTempsInstructions();
		}
		return instructionPopup;

	}
	/**
	 * Inner (non-static) instructions popup, so each instance belongs to one UiCalibrationTemps.
	 * It only sets the resource reference of the instructions to show.
	 */
	public class UiPopUpCalibrationTempsInstructions extends UiPopUpInstructions {

		/**
		 * Sets the reference right after the base constructor, so the popup is tied to the
		 * time-calibration instructions as soon as it exists.
		 */
		public UiPopUpCalibrationTempsInstructions() {
			super();
			setReference("calibration/calibtemps/calib_temps_instructions");
		}
	}
}
