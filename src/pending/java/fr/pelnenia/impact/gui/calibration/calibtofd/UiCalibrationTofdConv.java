/*
 * Builds the Swing view of a TOFD calibration step. A two-page layered pane holds a parameter form
 * (probe frequency and angle; geometry values PCS, ray intersection and thickness; lateral-wave
 * and backwall gate rows) and a tabbed scan area with A-scan, B-scan and 3D views. A bottom band
 * holds a disabled selector, the calibration and reset buttons and a µs/mm unit selector. Each
 * widget kept in a field is created on the first call to its getter and cached, so the layout code
 * and outside callers share one instance. initIHM runs the base setup and then initComponents;
 * this class attaches no listeners itself, and its navigation and transducer nodes come from the
 * current rafale node of the global context.
 */
package fr.pelnenia.impact.gui.calibration.calibtofd;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNoCancel;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.gui.tools.UiPopUpInstructions;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.swing.panel.GradientPanelForCardLayout;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

import org.bushe.swing.event.EventBus;

public class UiCalibrationTofdConv extends
		PanneauEtapeScan<UiNavigationCalibrationTofdConvParameters> {
	/**
	 * Captured once when the class loads and used by the unit selector, the thickness label and
	 * the thickness popup; the other strings here call ResourceService.getDefault().getBundle() at
	 * the moment each widget is built.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Tab keys for the scan card panel: each constant forwards getKey to a localized resource key,
	 * so the enum value itself can serve as the tab title. getScanTabbedPanel adds the tabs in
	 * this declaration order.
	 */
	public enum TofdTabScan implements IResourceBundleKey {
		Ascan(LocalizedResources.Specific.Settings.TOFD.Interior.LBL_ASCAN),
		Bscan(LocalizedResources.Specific.Settings.TOFD.Interior.LBL_BSCAN),
		Scan3D(LocalizedResources.Specific.Settings.TOFD.Interior.LBL_SCAN3D);

		private final IResourceBundleKey bundleKey;

		private TofdTabScan(IResourceBundleKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getKey() {
			return bundleKey.getKey();
		}
	}

	/**
	 * The two captions the thickness label can switch between, registered as values of the
	 * multi-label in getLblThickness.
	 */
	public enum EThickness implements IResourceBundleKey {
		PIECE(LocalizedResources.Specific.Settings.TOFD.Interior.LBL_SPECIMEN_THICKNESS),
		WELD(LocalizedResources.Specific.Settings.TOFD.Interior.LBL_WELD_THICKNESS);

		private final IResourceBundleKey bundleKey;

		private EThickness(IResourceBundleKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getKey() {
			return bundleKey.getKey();
		}

	}

	/**
	 * Unlike the other numeric fields this one is typed as a plain JFormattedTextField; its getter
	 * makes it read-only.
	 */
	private JFormattedTextField tfFreq;
	private NumberImpactTextField<Double> ftfAngle;
	private NumberImpactTextField<Double> ftfPCS;
	private NumberImpactTextField<Double> ftfH;
	private NumberImpactTextField<Double> ftfThickness;
	/**
	 * Distance unit labels shown in column 4 beside the PCS, ray-intersection and thickness
	 * fields; each row has its own instance.
	 */
	private JLabel lblHUnit, lblPCSUnit, lblThicknessUnit;
	private JCheckBox checkBoxEchoFond, checkBoxOndeLat;
	/**
	 * Summary labels in column 5 of the two gate rows; they start with empty text.
	 */
	private ImpactLabel lblResumeGateLat, lblResumeGateBack;
	private JShapedButton btnGateLat, btnGateBack;
	private JButton btnCalibTofd, btnReset;
	private JShapedButton instructionsButton;
	
	/**
	 * Typed as an interface, so the tabbed panel adds it through getComponent rather than
	 * directly.
	 */
	private IScanLayeredPane panelBscan3D;
	private ScanLayeredPane panelAscan;
	private ScanLayeredPane panelBscan;
	private EnumTabbedCardPanel<TofdTabScan> scanTabbedPanel;
	private UiPopUpInstructions uiPopupInstructions;
	private UiGateLatPopup uiGateLatPopup;
	private UiGateBackPopup uiGateBackPopup;
	/**
	 * Selector in the bottom band, built disabled with its group disabled; nothing in this class
	 * enables it.
	 */
	private DynamicSelectOneButton infoRafaleSelector;
	private BoolChoiceSelector<EnumTofdUnit> tofdUnitChoiceSelector;
	/**
	 * Caption of the thickness row, which can show either EThickness value.
	 */
	private ImpactLabelMulti<EThickness> lblThickness;
	private JPageLayeredPane pageLayeredPane;
	private JPanel pnlScanContainer;
	/**
	 * Popup built on demand by getModifyThicknessPopup; this class never shows it.
	 */
	private MessagePopupYesNoCancel modifyThicknessPopup;

	/**
	 * Passes only the localized title to the base class; no widget is built here, layout waits for
	 * initIHM.
	 */
	public UiCalibrationTofdConv() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), 
				LocalizedResources.Specific.Settings.TOFD.Interior.TITLE));
	}

	/**
	 * Releases the A-scan and B-scan panes. The null checks cover a view whose scan tab was never
	 * built, for example when initIHM was never called, since calling the getters here would
	 * create panes just to uninstall them.
	 */
	public void uninstall() {
		if (panelAscan != null)
			panelAscan.uninstall();
		if (panelBscan != null)
			panelBscan.uninstall();
	}

	/**
	 * Runs the base class setup first, then fills the base class panels (central panel, button
	 * bands, navigation viewer) with this step's widgets.
	 */
	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}

	/**
	 * Asks, through the EventBus topic, for the instructions popup to be shown on the modal layer;
	 * the popup is created on first use with bounds taken from this panel's size at that moment.
	 */
	public void showInstructions() {
		EventBus.publish("ShowPanelOnModalLayer", getPopupInstructions());
	}

	/**
	 * Publishes the same cached popup instance on the hide topic, so the hide request refers to
	 * the panel that was shown.
	 */
	public void closeInstructions() {
		EventBus.publish("HidePanelOnModalLayer", getPopupInstructions());
	}
	
	/**
	 * Created once; initComponents adds two pages to it, the form first and the scan area second.
	 */
	public JPageLayeredPane getPageLayeredPane() {
		if(pageLayeredPane == null) {
			pageLayeredPane = UiPanelFactoryUtils.createPageLayeredPane(2, false, 0);
		}
		return pageLayeredPane;
	}
	
	/**
	 * Steps: upper-right band, central pages, page navigation viewer, then the bottom-left band.
	 */
	private void initComponents() {
		//Contenu
		fillTitleLabelContainer();
		getCentralPanel().setLayout(new BorderLayout(0, 0));		

		// The form page is added with addPageWidth and the arguments 0, 512 and true, while the
		// scan page uses plain addPage.
		getPageLayeredPane().addPageWidth(buildFormPanel(), 0, 512, true);
		getPageLayeredPane().addPage(getScanPanel());

		// Centers the page navigation viewer horizontally (alignment 0.5) before it is placed in
		// the base navigation viewer panel.
		getPageLayeredPane().getPageNavigationViewer().setAlignmentX(0.5f);

		getPanelNavigationViewer().add(getPageLayeredPane().getPageNavigationViewer());

		getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);
		
		fillBottomLeftContainer();
	}

	/**
	 * Lays out the bottom-left band as one row and five columns: column 0 holds the selector
	 * group, columns 1 to 3 the calibration button, reset button and unit selector, each with a
	 * minimum width of 89, and the last column is the usual trailing GridBag entry with weight
	 * Double.MIN_VALUE.
	 */
	private void fillBottomLeftContainer() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 89, 89, 89, 0 };
		gridBagLayout.rowHeights = new int[] { 23, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		getButtonBand_BottomLeft().setLayout(gridBagLayout);

	    // Inner panel in column 0 with its own grid: column 1 holds the selector, column 2 (width
	    // 18) the separator image, column 0 stays empty and column 3 with weight 1.0 takes any
	    // extra width.
	    JPanel pnlRafaleInfo = UiPanelFactoryUtils.createNonOpaquePanel();
	    GridBagConstraints gbc_pnlRafaleInfo = new GridBagConstraints();
        gbc_pnlRafaleInfo.insets = new Insets(0, 10, 0, 5);
        gbc_pnlRafaleInfo.fill = GridBagConstraints.BOTH;
        gbc_pnlRafaleInfo.gridx = 0;
        gbc_pnlRafaleInfo.gridy = 0;
        getButtonBand_BottomLeft().add(pnlRafaleInfo, gbc_pnlRafaleInfo);

	    GridBagLayout gbl_pnlRafaleInfo = new GridBagLayout();
	    gbl_pnlRafaleInfo.columnWidths = new int[]{0, 0, 18, 0, 0};
	    gbl_pnlRafaleInfo.rowHeights = new int[]{0, 0};
	    gbl_pnlRafaleInfo.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
	    gbl_pnlRafaleInfo.rowWeights = new double[]{1.0, Double.MIN_VALUE};
	    pnlRafaleInfo.setLayout(gbl_pnlRafaleInfo);
	    
        GridBagConstraints gbc_infoRafaleSelector = new GridBagConstraints();
        gbc_infoRafaleSelector.insets = new Insets(0, 0, 0, 5);
        gbc_infoRafaleSelector.gridx = 1;
        gbc_infoRafaleSelector.gridy = 0;
        pnlRafaleInfo.add(getInfoRafaleSelector(), gbc_infoRafaleSelector);
	    
	    // The separator image is loaded by file name from the resources and shown without
	    // background or border, so only the picture is visible.
	    ImpactImagePanel separatorImagePanel = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("separatorImage.png"));
	    separatorImagePanel.setOpaque(false);
	    separatorImagePanel.setBorder(null);
        GridBagConstraints gbc_separatorImagePanel = new GridBagConstraints();
        gbc_separatorImagePanel.fill = GridBagConstraints.BOTH;
        gbc_separatorImagePanel.insets = new Insets(0, 0, 0, 5);
        gbc_separatorImagePanel.gridx = 2;
        gbc_separatorImagePanel.gridy = 0;
        pnlRafaleInfo.add(separatorImagePanel, gbc_separatorImagePanel);

		// These constraints place the TOFD calibration button in column 1, anchored west with a
		// 10-pixel right inset like its neighbours.
		GridBagConstraints gbc_btnComputePCS = new GridBagConstraints();
		gbc_btnComputePCS.anchor = GridBagConstraints.WEST;
		gbc_btnComputePCS.insets = new Insets(0, 0, 0, 10);
		gbc_btnComputePCS.gridx = 1;
		gbc_btnComputePCS.gridy = 0;
		getButtonBand_BottomLeft().add(getBtnCalibTofd(), gbc_btnComputePCS);

		GridBagConstraints gbc_btnReset = new GridBagConstraints();
		gbc_btnReset.anchor = GridBagConstraints.WEST;
		gbc_btnReset.insets = new Insets(0, 0, 0, 10);
		gbc_btnReset.gridx = 2;
		gbc_btnReset.gridy = 0;
		getButtonBand_BottomLeft().add(getBtnReset(), gbc_btnReset);

		GridBagConstraints gbc_tofdUnit = new GridBagConstraints();
		gbc_tofdUnit.anchor = GridBagConstraints.WEST;
		gbc_tofdUnit.insets = new Insets(0, 0, 0, 10);
		gbc_tofdUnit.gridx = 3;
		gbc_tofdUnit.gridy = 0;
		getButtonBand_BottomLeft().add(getTofdUnitChoiceSelector(), gbc_tofdUnit);
		
	}

	/**
	 * Lists the navigation panel and both gate popups as lazy components; calling the getters here
	 * creates the popups if they do not exist yet.
	 */
	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[] { getPanelNavigation(), getUiGateBackPopup(), getUiGateLatPopup() };
	}

	/**
	 * Wraps the tabbed scan panel in a 1x1 GridLayout so it fills the whole second page.
	 */
	private JPanel getScanPanel() {
		if(pnlScanContainer == null) {
			pnlScanContainer = UiPanelFactoryUtils.createNonOpaquePanel();
			pnlScanContainer.setLayout(new GridLayout(1, 1, 0, 0));
			pnlScanContainer.add(getScanTabbedPanel());
		}
		return pnlScanContainer;
	}

	/**
	 * One-cell grid for the upper-right band: column weight 1.0 and a row height of 53, with the
	 * instructions button anchored east under a 5-pixel top inset. That button is hidden by its
	 * getter, so the band looks empty unless something makes it visible.
	 */
	private void fillTitleLabelContainer() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 135, 0 };
		gridBagLayout.rowHeights = new int[] { 53, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		getButtonBand_UpperRight().setLayout(gridBagLayout);

		GridBagConstraints gbc_instructionsButton = new GridBagConstraints();
		gbc_instructionsButton.insets = new Insets(5, 0, 0, 0);
		gbc_instructionsButton.anchor = GridBagConstraints.EAST;
		gbc_instructionsButton.gridx = 0;
		gbc_instructionsButton.gridy = 0;
		getButtonBand_UpperRight().add(getBtnInstructions(), gbc_instructionsButton);

	}

	/**
	 * Grid of 7 columns and 13 rows plus trailing entries. Rows 0 to 11 are used in order: probes
	 * header, frequency, angle, separator, geometry header, PCS, ray intersection, thickness,
	 * separator, gates header, lateral wave, backwall echo. Row 12 has weight 1.0 and stays empty,
	 * pushing the rows to the top; column 5 has weight 1.0 so the gate summaries take the spare
	 * width. Captions span columns 0-1 anchored east, fields span 2-3, units sit in column 4; bold
	 * headers sit alone in column 0 anchored west.
	 */
	private JPanel buildFormPanel() {
		JPanel formContainer = UiPanelFactoryUtils.createNonOpaquePanel();
		formContainer.setBorder(new EmptyBorder(10, 10, 10, 10));

		GridBagLayout gbl_mainPanel = new GridBagLayout();
		gbl_mainPanel.columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_mainPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0 };
		gbl_mainPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				1.0, 0.0, Double.MIN_VALUE };
		gbl_mainPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };

		formContainer.setLayout(gbl_mainPanel);

		JLabel lblTransducer = UiLabelFactory.createLabelParametreBold(
				new LocalizedString(ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Settings.TOFD.Interior.LBL_PROBES));
		GridBagConstraints gbc_lblTransducer = new GridBagConstraints();
		gbc_lblTransducer.fill = GridBagConstraints.VERTICAL;
		gbc_lblTransducer.anchor = GridBagConstraints.WEST;
		gbc_lblTransducer.insets = new Insets(0, 0, 5, 5);
		gbc_lblTransducer.gridx = 0;
		gbc_lblTransducer.gridy = 0;
		formContainer.add(lblTransducer, gbc_lblTransducer);

		JLabel lblFreq = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Settings.TOFD.Interior.LBL_FREQUENCY));
		GridBagConstraints gbc_lblFreq = new GridBagConstraints();
		gbc_lblFreq.fill = GridBagConstraints.VERTICAL;
		gbc_lblFreq.anchor = GridBagConstraints.EAST;
		gbc_lblFreq.gridwidth = 2;
		gbc_lblFreq.insets = new Insets(0, 0, 5, 5);
		gbc_lblFreq.gridx = 0;
		gbc_lblFreq.gridy = 1;
		formContainer.add(lblFreq, gbc_lblFreq);

		GridBagConstraints gbc_tfFreq = new GridBagConstraints();
		gbc_tfFreq.fill = GridBagConstraints.BOTH;
		gbc_tfFreq.gridwidth = 2;
		gbc_tfFreq.insets = new Insets(0, 0, 5, 5);
		gbc_tfFreq.gridx = 2;
		gbc_tfFreq.gridy = 1;
		formContainer.add(getTfFreq(), gbc_tfFreq);
		// setColumns(10) sets the field's preferred width; it acts on the same cached instance
		// that was just added, so calling it after add is enough.
		getTfFreq().setColumns(10);

		JLabel lblFreqUnit = UnitStringUtilities
				.createLabelParametreMHzUnit();
		GridBagConstraints gbc_lblFreqUnit = new GridBagConstraints();
		gbc_lblFreqUnit.fill = GridBagConstraints.VERTICAL;
		gbc_lblFreqUnit.anchor = GridBagConstraints.WEST;
		gbc_lblFreqUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblFreqUnit.gridx = 4;
		gbc_lblFreqUnit.gridy = 1;
		formContainer.add(lblFreqUnit, gbc_lblFreqUnit);

		JLabel lblAngle = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Settings.TOFD.Interior.LBL_ANGLE));
		GridBagConstraints gbc_lblAngle = new GridBagConstraints();
		gbc_lblAngle.fill = GridBagConstraints.VERTICAL;
		gbc_lblAngle.anchor = GridBagConstraints.EAST;
		gbc_lblAngle.gridwidth = 2;
		gbc_lblAngle.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle.gridx = 0;
		gbc_lblAngle.gridy = 2;
		formContainer.add(lblAngle, gbc_lblAngle);

		GridBagConstraints gbc_tfAngle = new GridBagConstraints();
		gbc_tfAngle.fill = GridBagConstraints.BOTH;
		gbc_tfAngle.gridwidth = 2;
		gbc_tfAngle.insets = new Insets(0, 0, 5, 5);
		gbc_tfAngle.gridx = 2;
		gbc_tfAngle.gridy = 2;
		formContainer.add(getFtfAngle(), gbc_tfAngle);
		getFtfAngle().setColumns(10);

		JLabel lblAngleUnit = UnitStringUtilities
				.createLabelParametreDegreeUnit();
		GridBagConstraints gbc_lblAngleUnit = new GridBagConstraints();
		gbc_lblAngleUnit.fill = GridBagConstraints.VERTICAL;
		gbc_lblAngleUnit.anchor = GridBagConstraints.WEST;
		gbc_lblAngleUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngleUnit.gridx = 4;
		gbc_lblAngleUnit.gridy = 2;
		formContainer.add(lblAngleUnit, gbc_lblAngleUnit);

		// Both separators span six columns (0 to 5) with 15 pixels above and below, splitting the
		// form into probe, geometry and gate groups.
		JSeparator separator = new JSeparator();
		separator.setForeground(UiColorFactory.PAINT_SEPARATOR);
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.insets = new Insets(15, 0, 15, 5);
		gbc_separator.fill = GridBagConstraints.BOTH;
		gbc_separator.gridwidth = 6;
		gbc_separator.gridx = 0;
		gbc_separator.gridy = 3;
		formContainer.add(separator, gbc_separator);

		JLabel lblGeom = UiLabelFactory.createLabelParametreBold(
				new LocalizedString(ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Settings.TOFD.Interior.LBL_GEOMETRY));
		GridBagConstraints gbc_lblGeom = new GridBagConstraints();
		gbc_lblGeom.anchor = GridBagConstraints.WEST;
		gbc_lblGeom.insets = new Insets(0, 0, 5, 5);
		gbc_lblGeom.gridx = 0;
		gbc_lblGeom.gridy = 4;
		formContainer.add(lblGeom, gbc_lblGeom);

		JLabel lblPcs = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Settings.TOFD.Interior.LBL_PCS));
		GridBagConstraints gbc_lblPcs = new GridBagConstraints();
		gbc_lblPcs.anchor = GridBagConstraints.EAST;
		gbc_lblPcs.gridwidth = 2;
		gbc_lblPcs.insets = new Insets(0, 0, 5, 5);
		gbc_lblPcs.gridx = 0;
		gbc_lblPcs.gridy = 5;
		formContainer.add(lblPcs, gbc_lblPcs);

		// Unlike the other fields, PCS fills only horizontally and is anchored north within its
		// cell.
		GridBagConstraints gbc_tfPCS = new GridBagConstraints();
		gbc_tfPCS.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfPCS.gridwidth = 2;
		gbc_tfPCS.anchor = GridBagConstraints.NORTH;
		gbc_tfPCS.insets = new Insets(0, 0, 5, 5);
		gbc_tfPCS.gridx = 2;
		gbc_tfPCS.gridy = 5;
		formContainer.add(getFtfPCS(), gbc_tfPCS);
		getFtfPCS().setColumns(10);

		GridBagConstraints gbc_lblPCSUnit = new GridBagConstraints();
		gbc_lblPCSUnit.anchor = GridBagConstraints.WEST;
		gbc_lblPCSUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblPCSUnit.gridx = 4;
		gbc_lblPCSUnit.gridy = 5;
		formContainer.add(getLblPCSUnit(), gbc_lblPCSUnit);

		JLabel lblH = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Settings.TOFD.Interior.LBL_RAY_INTERSECTION));
		GridBagConstraints gbc_lblH = new GridBagConstraints();
		gbc_lblH.fill = GridBagConstraints.VERTICAL;
		gbc_lblH.anchor = GridBagConstraints.EAST;
		gbc_lblH.gridwidth = 2;
		gbc_lblH.insets = new Insets(0, 0, 5, 5);
		gbc_lblH.gridx = 0;
		gbc_lblH.gridy = 6;
		formContainer.add(lblH, gbc_lblH);

		GridBagConstraints gbc_tfH = new GridBagConstraints();
		gbc_tfH.fill = GridBagConstraints.BOTH;
		gbc_tfH.gridwidth = 2;
		gbc_tfH.insets = new Insets(0, 0, 5, 5);
		gbc_tfH.gridx = 2;
		gbc_tfH.gridy = 6;
		formContainer.add(getFtfH(), gbc_tfH);
		getFtfH().setColumns(10);

		GridBagConstraints gbc_lblHUnit = new GridBagConstraints();
		gbc_lblHUnit.fill = GridBagConstraints.VERTICAL;
		gbc_lblHUnit.anchor = GridBagConstraints.WEST;
		gbc_lblHUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblHUnit.gridx = 4;
		gbc_lblHUnit.gridy = 6;
		formContainer.add(getLblHUnit(), gbc_lblHUnit);

		// Places the switching thickness caption where the other rows have a fixed label.
		GridBagConstraints gbc_lblThickness = new GridBagConstraints();
		gbc_lblThickness.fill = GridBagConstraints.VERTICAL;
		gbc_lblThickness.anchor = GridBagConstraints.EAST;
		gbc_lblThickness.gridwidth = 2;
		gbc_lblThickness.insets = new Insets(0, 0, 5, 5);
		gbc_lblThickness.gridx = 0;
		gbc_lblThickness.gridy = 7;
		formContainer.add(getLblThickness(), gbc_lblThickness);

		GridBagConstraints gbc_ftfThickness = new GridBagConstraints();
		gbc_ftfThickness.fill = GridBagConstraints.BOTH;
		gbc_ftfThickness.gridwidth = 2;
		gbc_ftfThickness.insets = new Insets(0, 0, 5, 5);
		gbc_ftfThickness.gridx = 2;
		gbc_ftfThickness.gridy = 7;
		formContainer.add(getFtfThickness(), gbc_ftfThickness);
		getFtfThickness().setColumns(10);

		GridBagConstraints gbc_lblThicknessUnit = new GridBagConstraints();
		gbc_lblThicknessUnit.fill = GridBagConstraints.VERTICAL;
		gbc_lblThicknessUnit.anchor = GridBagConstraints.WEST;
		gbc_lblThicknessUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblThicknessUnit.gridx = 4;
		gbc_lblThicknessUnit.gridy = 7;
		formContainer.add(getLblThicknessUnit(), gbc_lblThicknessUnit);

		JSeparator separator_1 = new JSeparator();
		separator_1.setForeground(UiColorFactory.PAINT_SEPARATOR);
		GridBagConstraints gbc_separator_1 = new GridBagConstraints();
		gbc_separator_1.insets = new Insets(15, 0, 15, 5);
		gbc_separator_1.fill = GridBagConstraints.BOTH;
		gbc_separator_1.gridwidth = 6;
		gbc_separator_1.gridx = 0;
		gbc_separator_1.gridy = 8;
		formContainer.add(separator_1, gbc_separator_1);

		JLabel lblGate = UiLabelFactory.createLabelParametreBold(
				new LocalizedString(ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Settings.TOFD.Interior.LBL_GATES));
		GridBagConstraints gbc_lblGate = new GridBagConstraints();
		gbc_lblGate.anchor = GridBagConstraints.WEST;
		gbc_lblGate.insets = new Insets(0, 0, 5, 5);
		gbc_lblGate.gridx = 0;
		gbc_lblGate.gridy = 9;
		formContainer.add(lblGate, gbc_lblGate);

		JLabel lblOndeLat = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Settings.TOFD.Interior.LBL_LATERAL_WAVE));
		GridBagConstraints gbc_lblOndeLat = new GridBagConstraints();
		gbc_lblOndeLat.anchor = GridBagConstraints.EAST;
		gbc_lblOndeLat.gridwidth = 2;
		gbc_lblOndeLat.insets = new Insets(0, 0, 5, 5);
		gbc_lblOndeLat.gridx = 0;
		gbc_lblOndeLat.gridy = 10;
		formContainer.add(lblOndeLat, gbc_lblOndeLat);

		// In the gate rows column 2 holds the enable checkbox, column 3 the settings button and
		// column 5 the summary, leaving column 4 empty.
		GridBagConstraints gbc_checkBoxOndeLat = new GridBagConstraints();
		gbc_checkBoxOndeLat.insets = new Insets(0, 0, 5, 5);
		gbc_checkBoxOndeLat.gridx = 2;
		gbc_checkBoxOndeLat.gridy = 10;
		formContainer.add(getCheckboxOndeLat(), gbc_checkBoxOndeLat);

		GridBagConstraints gbc_btnGateLat = new GridBagConstraints();
		gbc_btnGateLat.anchor = GridBagConstraints.EAST;
		gbc_btnGateLat.insets = new Insets(0, 0, 5, 5);
		gbc_btnGateLat.gridx = 3;
		gbc_btnGateLat.gridy = 10;
		formContainer.add(getBtnGateLat(), gbc_btnGateLat);

		GridBagConstraints gbc_lblResumeGateLat = new GridBagConstraints();
		gbc_lblResumeGateLat.anchor = GridBagConstraints.WEST;
		gbc_lblResumeGateLat.insets = new Insets(0, 0, 5, 5);
		gbc_lblResumeGateLat.gridx = 5;
		gbc_lblResumeGateLat.gridy = 10;
		formContainer.add(getLblResumeGateLat(), gbc_lblResumeGateLat);

		JLabel lblEchoFond = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Settings.TOFD.Interior.LBL_BACKWALL_ECHO));
		GridBagConstraints gbc_lblEchoFond = new GridBagConstraints();
		gbc_lblEchoFond.anchor = GridBagConstraints.EAST;
		gbc_lblEchoFond.gridwidth = 2;
		gbc_lblEchoFond.insets = new Insets(0, 0, 5, 5);
		gbc_lblEchoFond.gridx = 0;
		gbc_lblEchoFond.gridy = 11;
		formContainer.add(lblEchoFond, gbc_lblEchoFond);

		GridBagConstraints gbc_checkBoxEchoFond = new GridBagConstraints();
		gbc_checkBoxEchoFond.insets = new Insets(0, 0, 5, 5);
		gbc_checkBoxEchoFond.gridx = 2;
		gbc_checkBoxEchoFond.gridy = 11;
		formContainer.add(getCheckboxEchoFond(), gbc_checkBoxEchoFond);

		GridBagConstraints gbc_btnGateBack = new GridBagConstraints();
		gbc_btnGateBack.anchor = GridBagConstraints.EAST;
		gbc_btnGateBack.insets = new Insets(0, 0, 5, 5);
		gbc_btnGateBack.gridx = 3;
		gbc_btnGateBack.gridy = 11;
		formContainer.add(getBtnGateBack(), gbc_btnGateBack);

		GridBagConstraints gbc_lblResumeGateBack = new GridBagConstraints();
		gbc_lblResumeGateBack.anchor = GridBagConstraints.WEST;
		gbc_lblResumeGateBack.insets = new Insets(0, 0, 5, 5);
		gbc_lblResumeGateBack.gridx = 5;
		gbc_lblResumeGateBack.gridy = 11;
		formContainer.add(getLblResumeGateBack(), gbc_lblResumeGateBack);
		return formContainer;
	}
	
	/**
	 * Built with the argument 1 and turned off twice: the selector itself via setDisabled and its
	 * button group via setEnabled(false).
	 */
	public DynamicSelectOneButton getInfoRafaleSelector() {
		if(infoRafaleSelector == null) {
			infoRafaleSelector = new DynamicSelectOneButton(1);
			infoRafaleSelector.setDisabled(true);
			infoRafaleSelector.getGroup().setEnabled(false);
		}
		return infoRafaleSelector;		
	}

	/**
	 * Centers a 500x275 popup on this panel: for a 1024x768 panel the origin is 1024/2-250 = 262
	 * and 768/2-137 = 247. The bounds are computed at first call from the size at that time and
	 * are not recomputed later.
	 */
	public UiPopUpInstructions getPopupInstructions() {
		if(uiPopupInstructions == null) {
			uiPopupInstructions = new UiPopUpCalibrationTofdInstructions();
			uiPopupInstructions
					.setBounds(new Rectangle(getWidth() / 2 - 250, getHeight() / 2 - 137, 500, 275));
		}
		return uiPopupInstructions;
	}

	/**
	 * Inner instructions popup that sets its content reference at construction; updateI18n sets
	 * the same reference again before refreshing the text.
	 */
	public class UiPopUpCalibrationTofdInstructions extends UiPopUpInstructions {

		public UiPopUpCalibrationTofdInstructions() {
			super();
			setReference("calibration/calibbal/calib_balayage_instructions");
		}
		
	}

	/**
	 * Shows the frequency next to the MHz unit label; set non-editable, so it only displays a
	 * value.
	 */
	public JFormattedTextField getTfFreq() {
		if (tfFreq == null) {
			tfFreq = UiFactory.createDoubleTextField();
			tfFreq.setEditable(false);
		}
		return tfFreq;
	}

	
	/**
	 * Angle field checked by a BasicDoubleValidator and set non-editable, like the frequency
	 * field; the PCS and thickness fields stay editable.
	 */
	public NumberImpactTextField<Double> getFtfAngle() {
		if (ftfAngle == null) {
			ftfAngle = UiFactory.createDoubleTextField(
					new BasicDoubleValidator(Double.MAX_VALUE, 0d, 0.1d));
			ftfAngle.setEditable(false);
		}
		return ftfAngle;
	}

	
	/**
	 * Editable double field for PCS with the factory's default settings and no explicit validator.
	 */
	public NumberImpactTextField<Double> getFtfPCS() {
		if (ftfPCS == null) {
			ftfPCS = UiFactory.createDoubleTextField();
		}
		return ftfPCS;
	}

	
	/**
	 * Editable double field for the thickness, built the same way as the PCS field.
	 */
	public NumberImpactTextField<Double> getFtfThickness() {
		if (ftfThickness == null) {
			ftfThickness = UiFactory.createDoubleTextField();
		}
		return ftfThickness;
	}
	

	
	/**
	 * Ray-intersection field: its validator gets -Double.MAX_VALUE where the angle validator gets
	 * 0, and it is also read-only.
	 */
	public NumberImpactTextField<Double> getFtfH() {
		if (ftfH == null) {
			ftfH = UiFactory.createDoubleTextField(
					new BasicDoubleValidator(Double.MAX_VALUE, -Double.MAX_VALUE, 0.1d));
			ftfH.setEditable(false);
		}
		return ftfH;
	}
	
	
	/**
	 * Created with empty text; the caption comes from the separate label in column 0 of the same
	 * row.
	 */
	public JCheckBox getCheckboxEchoFond() {
		if (checkBoxEchoFond == null) {
			checkBoxEchoFond = UiFactory.createCheckBox("");
		}
		return checkBoxEchoFond;
	}

	
	public JCheckBox getCheckboxOndeLat() {
		if (checkBoxOndeLat == null) {
			checkBoxOndeLat = UiFactory.createCheckBox("");
		}
		return checkBoxOndeLat;
	}

	
	/**
	 * Starts with the shared empty localized string so the label takes no visible text until one
	 * is set.
	 */
	public ImpactLabel getLblResumeGateLat() {
		if (lblResumeGateLat == null) {
			lblResumeGateLat = UiLabelFactory.createLabelParametre(LocalizedStringEmpty.INSTANCE);
		}
		return lblResumeGateLat;
	}

	
	public ImpactLabel getLblResumeGateBack() {
		if (lblResumeGateBack == null) {
			lblResumeGateBack = UiLabelFactory.createLabelParametre(LocalizedStringEmpty.INSTANCE);
		}
		return lblResumeGateBack;
	}

	
	/**
	 * Both gate buttons use the same icon file and are fixed at 48 pixels through setHauteur and a
	 * 48x48 preferred size; they are told apart only by their field and grid row.
	 */
	public JButton getBtnGateBack() {
		if (btnGateBack == null) {			
			btnGateBack = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newControl.png"); 
			btnGateBack.setHauteur(48);
			btnGateBack.setPreferredSize(new Dimension(48, 48));
		}
		return btnGateBack;
	}
	
	
	public JButton getBtnGateLat() {
		if (btnGateLat == null) {
			btnGateLat = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newControl.png");
			btnGateLat.setHauteur(48);
			btnGateLat.setPreferredSize(new Dimension(48, 48));
		}
		return btnGateLat;
	}

	/**
	 * 3D scan pane created empty by the factory and shown in the third tab.
	 */
	public IScanLayeredPane getPanelBscan3D() {
		if (panelBscan3D == null) {
			panelBscan3D = UiPanelFactory.createEmptyScanPane3D();
		}
		return panelBscan3D;
	}

	
	/**
	 * The A-scan and B-scan panes come from the same factory method but are separate instances;
	 * these two are the ones uninstall releases.
	 */
	public ScanLayeredPane getPanelAscan() {
		if (panelAscan == null) {
			panelAscan = UiPanelFactory.createEmptyScanPaneWithoutButton();
		}
		return panelAscan;
	}

	
	public ScanLayeredPane getPanelBscan() {
		if (panelBscan == null) {
			panelBscan = UiPanelFactory.createEmptyScanPaneWithoutButton();
		}
		return panelBscan;
	}

	/**
	 * Wraps each scan pane in a panel with a 3-pixel empty border. The A-scan and B-scan wrappers
	 * are non-opaque, the 3D wrapper is a GradientPanelForCardLayout. Tabs are added in
	 * TofdTabScan order and keyed by those constants.
	 */
	public EnumTabbedCardPanel<TofdTabScan> getScanTabbedPanel() {
		if (scanTabbedPanel == null) {
			scanTabbedPanel = new EnumTabbedCardPanel<TofdTabScan>(false);
			scanTabbedPanel.setOpaque(false);

			JPanel aPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			aPanel.setLayout(new BorderLayout());
			aPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
			aPanel.add(getPanelAscan());
			
			JPanel bPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			bPanel.setLayout(new BorderLayout());
			bPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
			bPanel.add(getPanelBscan());

			JPanel cPanel = new GradientPanelForCardLayout();
			cPanel.setLayout(new BorderLayout());
			cPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
			cPanel.add(getPanelBscan3D().getComponent());

			scanTabbedPanel.addTab(aPanel, TofdTabScan.Ascan);
			scanTabbedPanel.addTab(bPanel, TofdTabScan.Bscan);
			scanTabbedPanel.addTab(cPanel, TofdTabScan.Scan3D);
		}
		return scanTabbedPanel;
	}
	
	/**
	 * Built hidden; the title band reserves its cell but nothing here makes the button visible.
	 */
	public JButton getBtnInstructions() {
		if (instructionsButton == null) {
			instructionsButton = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), 
					LocalizedResources.Specific.Settings.TOFD.Interior.BTN_INSTRUCTIONS));
			instructionsButton.setVisible(false);
		}
		return instructionsButton;
	}
	/**
	 * Placed in column 1 of the bottom-left band.
	 */
	public JButton getBtnCalibTofd() {
		if (btnCalibTofd == null) {
			btnCalibTofd = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), 
					LocalizedResources.Specific.Settings.TOFD.Interior.BTN_TOFD_CALIBRATION));
		}
		return btnCalibTofd;
	}
	
	/**
	 * Placed in column 2 of the bottom-left band, next to the calibration button.
	 */
	public JButton getBtnReset() {
		if (btnReset == null) {
			btnReset = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), 
					LocalizedResources.Specific.Settings.TOFD.Interior.BTN_RESET));
		}
		return btnReset;
	}
	
	/**
	 * Both gate popups are private, created through UiFactory with the same title key, and handed
	 * to the base class through getRegisteredLazyComponents.
	 */
	private UiGateLatPopup getUiGateLatPopup() {
		if (uiGateLatPopup == null) {
			uiGateLatPopup = UiFactory.createUiGateLatPopup(
					new LocalizedString(ResourceService.getDefault().getBundle(), 
							LocalizedResources.Specific.Settings.TOFD.Interior.PopUpGateSettings.LBL_GATE_SETTINGS));
		}
		return uiGateLatPopup;
	}

	private UiGateBackPopup getUiGateBackPopup() {
		if (uiGateBackPopup == null) {
			uiGateBackPopup = UiFactory.createUiGateBackPopup(
					new LocalizedString(ResourceService.getDefault().getBundle(), 
							LocalizedResources.Specific.Settings.TOFD.Interior.PopUpGateSettings.LBL_GATE_SETTINGS));
		}
		return uiGateBackPopup;
	}

	
	/**
	 * Two-way selector between EnumTofdUnit.US and EnumTofdUnit.MM, given in that order, each
	 * labelled through LangUtils.getBundleKey and the static bundle.
	 */
	public BoolChoiceSelector<EnumTofdUnit> getTofdUnitChoiceSelector() {
		if (tofdUnitChoiceSelector == null) {
			tofdUnitChoiceSelector = new BoolChoiceSelector<EnumTofdUnit>(EnumTofdUnit.US, new LocalizedString(resourceBundle, LangUtils.getBundleKey(EnumTofdUnit.US)) ,
					EnumTofdUnit.MM, new LocalizedString(resourceBundle, LangUtils.getBundleKey(EnumTofdUnit.MM)));
		}
		return tofdUnitChoiceSelector;
	}

	/**
	 * After the base refresh, resets the popup's reference and refreshes its text;
	 * getPopupInstructions creates the popup here if it does not exist yet, sizing it from the
	 * current panel size.
	 */
	@Override
	public void updateI18n() {
		super.updateI18n();
		getPopupInstructions().setReference("calibration/calibbal/calib_balayage_instructions");
		getPopupInstructions().updateI18n();
	}

	/**
	 * Registers both EThickness values with their localized captions so callers can switch the
	 * shown caption by key.
	 */
	public ImpactLabelMulti<EThickness> getLblThickness() {
		if (lblThickness == null) {
			lblThickness = UiLabelFactory.createLabelMulti(EThickness.class);
			lblThickness.addValue(EThickness.PIECE, new LocalizedString(resourceBundle, EThickness.PIECE));
			lblThickness.addValue(EThickness.WELD, new LocalizedString(resourceBundle, EThickness.WELD));
		}
		return lblThickness;
	}
	
	/**
	 * Each unit label is its own ImpactDistanceUnitLabel instance, so the three rows never share a
	 * component.
	 */
	public JLabel getLblHUnit() {
		if (lblHUnit == null) {
			lblHUnit = new ImpactDistanceUnitLabel();
		}
		return lblHUnit;
	}
	
	
	public JLabel getLblPCSUnit() {
		if (lblPCSUnit == null) {
			lblPCSUnit = new ImpactDistanceUnitLabel();
		}
		return lblPCSUnit;
	}
	
	
	public JLabel getLblThicknessUnit() {
		if (lblThicknessUnit == null) {
			lblThicknessUnit = new ImpactDistanceUnitLabel();
		}
		return lblThicknessUnit;
	}

	/**
	 * Walks global context, current rafale node, calibration tirs node, calibration TOFD conv
	 * node; if any step returns null the next call throws a NullPointerException.
	 */
	@Override
	protected INavigationParameterNodes getNavigationParametersNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode();
	}

	/**
	 * Uses the reception transducer node of the current rafale node.
	 */
	@Override
	protected TransducerNode getTransducerNode() {
		return getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode();
	}

	/**
	 * Delegates to the factory, passing the navigation context unchanged.
	 */
	@Override
	public UiNavigationCalibrationTofdConvParameters buildPanelNavigation(UiNavigationDefaultContext context) {
		return UiFactory.createUiNavigationCalibrationTofdConvParameters(context);
	}

	/**
	 * Yes/no/cancel popup with its cancel button hidden, so only two answers are offered; title
	 * and message come from the generic thickness-change keys.
	 */
	public MessagePopupYesNoCancel getModifyThicknessPopup() {
		if (modifyThicknessPopup == null) {
			modifyThicknessPopup = new MessagePopupYesNoCancel(
					new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Generic.TITLE_MODIFY_THICKNESS));
			modifyThicknessPopup.setMessage(new LocalizedString(
					resourceBundle, LocalizedResources.General.PopUp.Generic.MSG_MODIFY_THICKNESS));
			modifyThicknessPopup.getBtnCancel().setVisible(false);
		}
		return modifyThicknessPopup;
	}

}
