/*
 * Builds the Swing view of a TOFD calibration assistant: a scrollable parameter form on the left,
 * a tabbed A-scan, B-scan and 3D view beside it, and calibration, reset and microsecond/millimetre
 * unit controls in the bottom-left band. The constructor passes a localized title to the parent
 * panel and then lays everything out once through initComponents. Almost every widget is created
 * lazily by its public getter and cached in a field, so layout code and outside callers get the
 * same instance whoever asks first. The class holds no calibration logic of its own; it only
 * exposes its fields, selectors, button groups and popups through getters.
 */
package priroVio.gui.panels.assistants.calibrationTofd;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunction;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources.General;
import priroVio.gui.lang.LocalizedResources.Specific;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.LeftFixedParameterAssistantPanel;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.ribbons.IRibbonResourceManager.RibbonProperty;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.tabs.CVPanel4CardLayout;
import priroVio.gui.tabs.EnumCVTabCardPanel;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.v3d.basevtk.panel.V3DEnumOrientationVue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiCalibrationTofdConv extends LeftFixedParameterAssistantPanel {
	/**
	 * Chooses which caption the thickness label shows; each constant only forwards getResourceKey
	 * to the localized key it wraps, so the text itself lives in the resource bundle.
	 */
	public enum EThickness implements IResourcePropertyKey {
		PIECE(Specific.Settings.TOFD.Interior.LBL_SPECIMEN_THICKNESS),
		WELD (Specific.Settings.TOFD.Interior.LBL_WELD_THICKNESS);
		private final IResourcePropertyKey bundleKey;
		private EThickness(IResourcePropertyKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}
	}

	/**
	 * Identifies the three scan tabs and their captions; besides forwarding getResourceKey, each
	 * constant returns the wrapped key itself from getBundleKey.
	 */
	public enum TofdTabScan implements IResourcePropertyKey {
		Ascan(Specific.Settings.TOFD.Interior.LBL_ASCAN),
		Bscan(Specific.Settings.TOFD.Interior.LBL_BSCAN),
		Scan3D(Specific.Settings.TOFD.Interior.LBL_SCAN3D);

		private final IResourcePropertyKey bundleKey;
		private TofdTabScan(IResourcePropertyKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}

		@Override
		public IResourcePropertyKey getBundleKey() {
			return bundleKey;
		}
	}
	
	/**
	 * Width given to each of the two buttons of the unit selector built in getTofdUnitSelector.
	 */
	public static final int SELECTOR_WIDTH = 60;

	// form panel components
	private JLabel lblWedgeDelay;
	private CVNumberTextField<Double> ftfWedgeDelay;
	/**
	 * Holds the fixed microsecond unit label of the wedge delay row.
	 */
	private UnitLabel lblWedgeDelayUnit;
	
	private JLabel lblOffset;
	private CVNumberTextField<Double> ftfOffset;
	/**
	 * Declared as UnitLabel but filled with a DistanceUnitLabel by getLblOffsetUnit.
	 */
	private UnitLabel lblOffsetUnit;
	
	private CVNumberTextField<Double> ftfFreq;
	private CVNumberTextField<Double> ftfAngle;
	private CVNumberTextField<Double> ftfPCS;
	/**
	 * Backs getFtfRays, the field on the ray intersection row; its unit label is held in lblHUnit.
	 */
	private CVNumberTextField<Double> ftfH;
	private CVNumberTextField<Double> ftfThickness;

	private DistanceUnitLabel lblHUnit;
	private DistanceUnitLabel lblPCSUnit;
	private DistanceUnitLabel lblThicknessUnit;
	/**
	 * Backs getBackwallWaveSelector, while checkBoxOndeLat below backs getLateralWaveSelector.
	 */
	private CVBoolSelector<Boolean> checkBoxEchoFond;
	private CVBoolSelector<Boolean> checkBoxOndeLat;
	/**
	 * Summary labels shown beside the lateral and backwall selectors; they are created with
	 * _E.MPTY text and nothing in this class sets their text later.
	 */
	private ACVLabel lblResumeGateLat;
	private ACVLabel lblResumeGateBack;

	private ACVIconButton btnGateLat;
	private ACVIconButton btnGateBack;

	// bottom left button band components
	private ACVTextButton btnCalibTofd;
	private ACVTextButton btnReset;
	
	// Scan panels
	private ScanLayeredPane3D panelBscan3D;
	private ScanLayeredPane panelAscan;
	private ScanLayeredPane panelBscan;

	/**
	 * Created once by getScanTabbedPanel; its button strip goes to the third ribbon and its card
	 * panel to the page pane.
	 */
	private EnumCVTabCardPanel<TofdTabScan> scanTabbedPanel;
	
	private UiGateLatPopup uiGateLatPopup;
	private UiGateBackPopup uiGateBackPopup;
	
	private CVSelectorGroup<EnumTofdUnit> tofdUnitChoiceSelector;
	
	private LabelMultiValue<EThickness> lblThickness;
	/**
	 * Replaced by a fresh panel on every getFormPanel call, so it refers to the most recently
	 * built form.
	 */
	private CVMatrixPanel formContainer;

	private CVMessagePopup modifyThicknessPopup;
	
	/**
	 * The title must reach the parent constructor first, because initComponents then works on the
	 * inherited central panel, ribbons and bottom button band.
	 */
	public UiCalibrationTofdConv() {
		super(createLS(Specific.Settings.TOFD.Interior.TITLE));
		 
		initComponents();
	}

	/**
	 * Releases the A-scan and B-scan panes; the null checks let it run even when
	 * getScanTabbedPanel was never called and the panes were never created.
	 */
	public void uninstall() {
		if(panelAscan != null)
			panelAscan.uninstall();
		if(panelBscan != null)
			panelBscan.uninstall();
	}
	
	private void initComponents() {
		// With no border and a BorderLayout, the page pane added at the end fills the whole
		// central panel.
		getCentralPanel().setBorder(null);
		getCentralPanel().setLayout(new BorderLayout(0, 0));
		//********** On Central Panel

		// Add Scroll form panel in the left part
		getScrollPane().setViewportView(getFormPanel());
		// The form scroll pane becomes a page of width getFixedWidth(), added before the scan card
		// page.
		getPageLayeredPane().addPageWidth(getScrollPane(), 0, getFixedWidth(), true);
		getThirdRibbon().setTransparent(false);
		// This call and the addPage call below both go through getScanTabbedPanel, which returns
		// the same cached instance, so the ribbon tab buttons and the card panel stay linked; the
		// buttons sit in grid column 2 of the third ribbon, anchored east.
		getThirdRibbon().addComponent(getScanTabbedPanel().getPanelButton(), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
		getPageLayeredPane().addPage(getScanTabbedPanel().getPanelCard(), true);

		getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);
		
		//********* Fill Bottom Left MultiButtons band

		fillBottomLeftContainer();
		
	}
	
	/**
	 * Lays the band out as a left-aligned row whose horizontal gap is twice the ribbon padding (a
	 * padding of 6 gives a gap of 12), with top and bottom margins equal to the fourth ribbon
	 * inset.
	 */
	private void fillBottomLeftContainer() {
		int padding = (int) RibbonResourceManager.getSingleton().getPropertyValue(RibbonProperty.FourthRibbon.Padding);
		int inset = getFourthRibbonInset();
		getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT, padding * 2, 0));
		getBottomLeftButtonBand().setBorder(new EmptyBorder(new Insets(inset, 0, inset, 0)));

		// Add order fixes the left-to-right order: calibration button, reset button, then the unit
		// selector.
		getBottomLeftButtonBand().add(getBtnCalibTofd());
		getBottomLeftButtonBand().add(getBtnReset());
		getBottomLeftButtonBand().add(getTofdUnitSelector());
	}

	/**
	 * Builds a new nine-column matrix form on each call and stores it in formContainer;
	 * initComponents calls it once. Column 4 is the only one with weight 1.0, so it takes all
	 * extra width and pushes the angle block on columns 5 to 8 to the right.
	 */
	private CVMatrixPanel getFormPanel() {
		//Construction of the form
		int[] columnWidths = new int[] { 0, 40, 16, 10, 10, 40, 40, 16, 16};
		int[] rowHeights = toArrays(11, 0);
		double[] columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0};
		double[] rowWeights = toArrays(11, 0.0);
		formContainer = new CVMatrixPanel(true, columnWidths, rowHeights, columnWeights, rowWeights);
		formContainer.setBorder(new EmptyBorder(getCentralInsets()));
		// Every cell gets half the padding height above and below and half the padding width on
		// its left, and none on its right.
		final int w = getPaddingWidth() / 2;
		final int h = getPaddingHeight() / 2;
		formContainer.setDefaultInsets(new Insets(h, w, h, 0));
        formContainer.setBackground(getCentralPanel().getBackground());
		
        // Rows run from 0 to 11: probe title, frequency and angle, separator, parameter title,
        // PCS, thickness, offset, wedge delay, ray intersection, separator, lateral wave, backwall
        // wave; each row++ moves to the next of these.
        int row = 0; // start with first row
        
        // PROBES
        formContainer.addComponent(createLabelParameterBold(createLS(Specific.Settings.TOFD.Interior.LBL_PROBES)), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        row++;
        formContainer.addComponent(createLabelParameter(createLS(Specific.Settings.TOFD.Interior.LBL_FREQUENCY), IGui.EAlignment.LEFT), 0, row, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.BOTH);
        // Each value field spans columns 1 and 2 with its unit in column 3; the angle on the same
        // row repeats this pattern on columns 5 to 8.
        formContainer.addComponent(getFtfFreq(), 1, row, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        formContainer.addComponent(new UnitLabel(EnumUnit.MEGAHERZ), 3, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        formContainer.addComponent(createLabelParameter(createLS(Specific.Settings.TOFD.Interior.LBL_ANGLE)), 5, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
        formContainer.addComponent(getFtfAngle(), 6, row, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        formContainer.addComponent(createDegreeLabelUnit(), 8, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        row++;
        // Separators take their span from columnWidths.length, so they stay full width if the
        // column count changes.
        formContainer.addHSeparator(0, row, columnWidths.length);
        row++;

        // PARAMETERS
        formContainer.addComponent(createLabelParameterBold(createLS(Specific.Settings.TOFD.Interior.LBL_PARAMETERS)), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        row++;
        formContainer.addComponent(createLabelParameter(createLS(Specific.Settings.TOFD.Interior.LBL_PCS)), 0, row, 1, 1, GridBagConstraints.WEST, 
        		GridBagConstraints.HORIZONTAL);
        formContainer.addComponent(getFtfPCS(), 1, row, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        formContainer.addComponent(getLblPCSUnit(), 3, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        row++;
        formContainer.addComponent(getLblThickness(), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        formContainer.addComponent(getFtfThickness(), 1, row, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        formContainer.addComponent(getLblThicknessUnit(), 3, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        row++;
        formContainer.addComponent(getLblOffset(), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        formContainer.addComponent(getFtfOffset(), 1, row, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        formContainer.addComponent(getLblOffsetUnit(), 3, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        row++;
        formContainer.addComponent(getLblWedgeDelay(), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        formContainer.addComponent(getFtfWedgeDelay(), 1, row, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        formContainer.addComponent(getLblTWedgeDelayUnit(), 3, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        row++;
        formContainer.addComponent(createLabelParameter(createLS(Specific.Settings.TOFD.Interior.LBL_RAY_INTERSECTION)), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        formContainer.addComponent(getFtfRays(), 1, row, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        formContainer.addComponent(getLblRaysUnit(), 3, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        row++;
        formContainer.addHSeparator(0, row, columnWidths.length);
        row++;
        // The selector's own caption goes in column 0 and the selector in column 1; the summary
        // label spans columns 2 to 6 and the gate button columns 7 and 8, both anchored east
        // without stretching.
        formContainer.addComponent(getLateralWaveSelector().getLbl(), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        formContainer.addComponent(getLateralWaveSelector(), 1, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        formContainer.addComponent(getLblResumeGateLat(), 2, row, 5, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        formContainer.addComponent(getBtnGateLat(), 7, row, 2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        row++;
        formContainer.addComponent(getBackwallWaveSelector().getLbl(), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        formContainer.addComponent(getBackwallWaveSelector(), 1, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        formContainer.addComponent(getLblResumeGateBack(), 2, row, 5, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        formContainer.addComponent(getBtnGateBack(), 7, row, 2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        
		return formContainer;
	}
	
	/**
	 * Like the other widget getters below, creates the component on the first call and returns the
	 * cached one afterwards, so the form and outside callers share one object.
	 */
	public JLabel getLblOffset() {
		if(lblOffset == null)
			lblOffset = createLabelParameter(createLS(Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
		return lblOffset;
	}

	public CVNumberTextField<Double> getFtfOffset() {
		if(ftfOffset == null)
			ftfOffset = createDoubleField();
		return ftfOffset;
	}

	/**
	 * Returns a DistanceUnitLabel, unlike the wedge delay unit, which is fixed to microseconds.
	 */
	public JLabel getLblOffsetUnit() {
		if(lblOffsetUnit == null)
			lblOffsetUnit = new DistanceUnitLabel();
		return lblOffsetUnit;
	}

	public JLabel getLblWedgeDelay() {
		if(lblWedgeDelay == null)
			lblWedgeDelay = createLabelParameter(createLS(Specific.Analysis.TofdTools.TOFD_TOOLS_WEDGE_DELAY));
		return lblWedgeDelay;
	}

	public CVNumberTextField<Double> getFtfWedgeDelay() {
		if(ftfWedgeDelay== null)
			ftfWedgeDelay = createDoubleField();
		return ftfWedgeDelay;
	}

	public JLabel getLblTWedgeDelayUnit() {
		if(lblWedgeDelayUnit== null)
			lblWedgeDelayUnit = new UnitLabel(EnumUnit.MICROSECONDS);
		return lblWedgeDelayUnit;
	}

	/**
	 * Frequency, angle, PCS, thickness and ray fields all come from createDoubleField(48, 40); the
	 * offset and wedge delay fields use the no-argument form.
	 */
	public CVNumberTextField<Double> getFtfFreq() {
		if(ftfFreq == null)
			ftfFreq = createDoubleField(48, 40);
		return ftfFreq;
	}

	public CVNumberTextField<Double> getFtfAngle() {
		if(ftfAngle == null)
			ftfAngle = createDoubleField(48, 40);
		return ftfAngle;
	}

	public CVNumberTextField<Double> getFtfPCS() {
		if(ftfPCS == null)
			ftfPCS = createDoubleField(48, 40);
		return ftfPCS;
	}

	public CVNumberTextField<Double> getFtfThickness() {
		if(ftfThickness == null)
			ftfThickness = createDoubleField(48, 40);
		return ftfThickness;
	}

	/**
	 * Uses the ftfH field; this is the field placed on the ray intersection row.
	 */
	public CVNumberTextField<Double> getFtfRays() {
		if(ftfH == null)
			ftfH = createDoubleField(48, 40);
		return ftfH;
	}

	/**
	 * The bold backwall echo caption is built into the selector, and getFormPanel places that
	 * caption on its own through getLbl().
	 */
	public CVBoolSelector<Boolean> getBackwallWaveSelector() {
		if(checkBoxEchoFond == null) {
			checkBoxEchoFond = createCentralLeftSelector(createLabelParameterBold(createLS(Specific.Settings.TOFD.Interior.LBL_BACKWALL_ECHO)), false, true);
		}
		return checkBoxEchoFond;
	}

	/**
	 * Returns the selector's button group, creating the selector first if needed.
	 */
	public ICVButtonGroup<Boolean> getCheckboxEchoFond() {
		return getBackwallWaveSelector().getGroupButtons();
	}

	public CVBoolSelector<Boolean> getLateralWaveSelector() {
		if(checkBoxOndeLat == null) {
			checkBoxOndeLat = createCentralLeftSelector(createLabelParameterBold(createLS(Specific.Settings.TOFD.Interior.LBL_LATERAL_WAVE)), false, true);
		}
		return checkBoxOndeLat;
	}

	public ICVButtonGroup<Boolean> getCheckboxOndeLat() {
		return getLateralWaveSelector().getGroupButtons();
	}

	public ACVLabel getLblResumeGateLat() {
		if(lblResumeGateLat == null) {
			lblResumeGateLat = createLabelParameter(_E.MPTY, IGui.EAlignment.RIGHT);
		}
		return lblResumeGateLat;
	}

	public ACVLabel getLblResumeGateBack() {
		if(lblResumeGateBack == null) {
			lblResumeGateBack = createLabelParameter(_E.MPTY, IGui.EAlignment.RIGHT);
		}
		return lblResumeGateBack;
	}

	/**
	 * Both gate buttons use the same Config icon, so they differ only by the getter that returns
	 * them.
	 */
	public ACVIconButton getBtnGateBack() {
		if (btnGateBack == null) {
			btnGateBack = createCentralIconButton(IconResources.CentralPanel.Button.Config);
		}
		return btnGateBack;
	}

	public ACVIconButton getBtnGateLat() {
		if (btnGateLat == null) {
			btnGateLat = createCentralIconButton(IconResources.CentralPanel.Button.Config);
		}
		return btnGateLat;
	}

	/**
	 * Scan panes start empty; getScanTabbedPanel is what first creates them during initComponents.
	 */
	public ScanLayeredPane3D getPanelBscan3D() {
		if(panelBscan3D == null)
			panelBscan3D = createEmptyScanPane3D();
		return panelBscan3D;
	}
	
	public ScanLayeredPane getPanelAscan() {
		if(panelAscan == null) 
			panelAscan = createEmptyScanPane();
		return panelAscan;
	}

	public ScanLayeredPane getPanelBscan() {
		if(panelBscan == null) 
			panelBscan = createEmptyScanPane();
		return panelBscan;
	}

	/**
	 * On the first call builds the tabs in A-scan, B-scan, 3D order, which creates all three scan
	 * panes; the A-scan and B-scan panes go into non-opaque BorderLayout wrappers, while the 3D
	 * pane's getComponent() goes into a CVPanel4CardLayout. The A-scan tab starts selected.
	 */
	public EnumCVTabCardPanel<TofdTabScan> getScanTabbedPanel() {
		if (scanTabbedPanel == null) {
			scanTabbedPanel = new EnumCVTabCardPanel<>(getUiFactory().getTabButtonFactory(), IGui.EAlignment.RIGHT, ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.ThirdRibbon.Background));
			JPanel aPanel = getUiFactory().getPanelFactory().createNonOpaquePanel();
			aPanel.setLayout(new BorderLayout());
			aPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
			aPanel.add(getPanelAscan());
			scanTabbedPanel.addTab(aPanel, TofdTabScan.Ascan);

			JPanel bPanel = getUiFactory().getPanelFactory().createNonOpaquePanel();
			bPanel.setLayout(new BorderLayout());
			bPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
			bPanel.add(getPanelBscan());
			scanTabbedPanel.addTab(bPanel, TofdTabScan.Bscan);

			JPanel cPanel = new CVPanel4CardLayout();
			cPanel.setLayout(new BorderLayout());
			cPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
			cPanel.add(getPanelBscan3D().getComponent());
			scanTabbedPanel.addTab(cPanel, TofdTabScan.Scan3D);

			scanTabbedPanel.setSelectedItem(TofdTabScan.Ascan);
		}
		return scanTabbedPanel;
	}
	
	public ICVButtonGroup<TofdTabScan> getTabButtonGrp() {
		return getScanTabbedPanel().getButtonGroup();
	}
	
	/**
	 * Creates the 3D pane if needed and reaches through its toolbar for the orientation button.
	 */
	public IconButtonMultiFunction<V3DEnumOrientationVue> getIconButtonMultiFunction() {
		return getPanelBscan3D().getToolBar().getIconButtonMultiFunction();
	}

	public ACVTextButton getBtnCalibTofd() {
		if (btnCalibTofd == null) {
			btnCalibTofd = createFourthRibbonButton(createLS(Specific.Settings.TOFD.Interior.BTN_TOFD_CALIBRATION));
		}
		return btnCalibTofd;
	}
	
	public ACVTextButton getBtnReset() {
		if (btnReset == null) {
			btnReset = createFourthRibbonButton(createLS(Specific.Settings.TOFD.Interior.BTN_RESET));
		}
		return btnReset;
	}

	public UiGateLatPopup getUiGateLatPopup() {
		if(uiGateLatPopup == null)
			uiGateLatPopup = new UiGateLatPopup(createLS(Specific.Settings.TOFD.Interior.PopUpGateSettings.LBL_GATE_SETTINGS));
		return uiGateLatPopup;
	}
	
	public UiGateBackPopup getUiGateBackPopup() {
		if(uiGateBackPopup == null)
			uiGateBackPopup = new UiGateBackPopup(createLS(Specific.Settings.TOFD.Interior.PopUpGateSettings.LBL_GATE_SETTINGS));
		return uiGateBackPopup;
	}
	/**
	 * Builds a two-button selector, microseconds then millimetres, each SELECTOR_WIDTH wide; the
	 * addButton order sets the display order.
	 */
	public CVSelectorGroup<EnumTofdUnit> getTofdUnitSelector() {
		if(tofdUnitChoiceSelector == null) {
			tofdUnitChoiceSelector = createSelectorGroup(EnumTofdUnit.class, IGui.ESize.FLEX, IGui.EAlignment.CENTER, false);
			tofdUnitChoiceSelector.setButtonWidth(SELECTOR_WIDTH);
			tofdUnitChoiceSelector.addButton(EnumTofdUnit.US, createLS(Specific.Settings.TOFD.Interior.LBL_MICRO_SECOND));
			tofdUnitChoiceSelector.addButton(EnumTofdUnit.MM, createLS(Specific.Settings.TOFD.Interior.LBL_MILLIMETER));
		}
		return tofdUnitChoiceSelector;
	}

	public ICVButtonGroup<EnumTofdUnit> getTofdUnitChoiceSelector() {
		return getTofdUnitSelector().getGroupButtons();
	}
	
	/**
	 * One label holding both the specimen and weld thickness captions, keyed by EThickness.PIECE
	 * and EThickness.WELD.
	 */
	public LabelMultiValue<EThickness> getLblThickness() {
		if(lblThickness == null) {
			lblThickness = createLabelMulti(EThickness.class);
			lblThickness.addValue(EThickness.PIECE, createLS(EThickness.PIECE));
			lblThickness.addValue(EThickness.WELD, createLS(EThickness.WELD));
		}
		return lblThickness;
	}
	
	/**
	 * Distance unit for the ray intersection row, held in lblHUnit.
	 */
	public DistanceUnitLabel getLblRaysUnit() {
		if(lblHUnit == null)
			lblHUnit = new DistanceUnitLabel();
		return lblHUnit;
	}

	public DistanceUnitLabel getLblPCSUnit() {
		if(lblPCSUnit == null)
			lblPCSUnit = new DistanceUnitLabel();
		return lblPCSUnit;
	}

	public DistanceUnitLabel getLblThicknessUnit() {
		if(lblThicknessUnit == null) 
			lblThicknessUnit = new DistanceUnitLabel();
		return lblThicknessUnit;
	}

	/**
	 * Follows the global context to the current rafale node's transducer reception node with no
	 * null checks, so it needs a current rafale node to be set.
	 */
	protected TransducerNode getTransducerNode() {
		return getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode();
	}


	/**
	 * Created once; its title and message are set only on the first call.
	 */
	public CVMessagePopup getModifyThicknessPopup() {
		if(modifyThicknessPopup == null) {
			modifyThicknessPopup = new CVMessagePopup(createLS(General.PopUp.Generic.TITLE_MODIFY_THICKNESS), 220);
      modifyThicknessPopup.setMessage(createLS(General.PopUp.Generic.MSG_MODIFY_THICKNESS));
		}
		return modifyThicknessPopup;
	}

  /**
   * Calls both popup getters, so asking for the lazy components also creates the popups if they do
   * not exist yet; the back popup comes first.
   */
  @Override
  protected ILazyPanel[] getRegisteredLazyComponents() {
    return new ILazyPanel[] { getUiGateBackPopup(), getUiGateLatPopup() };
  }

}
