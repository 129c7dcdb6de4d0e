/*
 * Abstract base for the gate-settings scan step, building the layout and widgets that a presenter
 * drives. initIHM lays out a two-column central area. The right column holds a gate information
 * pane above a row of add, gate-choice, modify and delete buttons. The bottom band holds a
 * disabled burst selector next to a ribbon of start, end, threshold and linearize fields. The west
 * and south-east containers are left empty for subclasses to fill, and they exist only after
 * initIHM has run. The widgets are created lazily by their getters, so they can be fetched before
 * or after layout and are always the same instances. Navigation data is read from the current
 * burst node of the global context.
 */
package fr.pelnenia.impact.gui.calibration.portes;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.gui.tools.navigation.ANavigationParameter;
import fr.pelnenia.impact.gui.tools.navigation.UiFieldParameter;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;
import fr.pelnenia.impact.gui.tools.popup.GateLimitReachedPopup;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.swing.panel.OneChoiceSelector;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public abstract class UiPortesBase<A extends UiNavigationParameters> extends PanneauEtapeScan<A> {
	private static final int DEFAULT_TEXTFIELD_WIDTH = 63;
	public static final int DEFAULT_TEXTFIELD_HEIGHT = 45;
	/**
	 * Built once per class load and passed to the superclass constructor as the screen's title
	 * text.
	 */
	private static final ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Gates.Interior.LBL_GATES);
	private OneChoiceSelector<Integer> bgBtnPorte;
	private JShapedButton btnModifier;
	private JPanel rightColConainer;
	private JPanel centralPanel;
	private JEditorPane infoPorteEditorPane;
	private JPanel infoPortePane;
	private JPanel operationsPanel;
	private JShapedButton btnAddGate;
	private JPanel westCentralContainer;
	private JPanel northEastCentralContainer;
	private JPanel southEastCentralContainer;
	private JShapedButton btnDelete;
	private DynamicSelectOneButton infoRafaleSelector;
	private ImpactPopupCancelValid deleteGatePopup;
	private GateLimitReachedPopup gateLimitReachedPopup;
	private UiFieldParameter startParameter;
	private JSeparator separatorV1;
	private UiFieldParameter endParameter;
	private JSeparator separatorV2;
	private UiFieldParameter thresholdParameter;
	private ANavigationParameter<BoolChoiceSelector<Boolean>> linearizeParameter;
	private JPanel pnlEditionPorte;
	
	public UiPortesBase() {
		// Every subclass instance shares this single localized gate label.
		super(localizedString);
	}

	public final JButton getBtnModifier() {
		if (btnModifier == null) {
			// Created on first call, then given a fixed height of 48, the same as the delete and
			// add-gate buttons.
			btnModifier = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newControl.png");
			btnModifier.setHauteur(48);
		}
		return btnModifier;
	}
	
	public final ImpactPopupCancelValid getDeleteGatePopup() {
		if (deleteGatePopup == null) {
			deleteGatePopup = UiFactory.createImpactPopupCancelValid(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Gates.Interior.LBL_GATE_DELETION));
		}
		return deleteGatePopup;
	}

	/**
	 * The selector maps integer keys to buttons labelled by ImpactModelUtilities.getGateName.
	 */
	public final OneChoiceSelector<Integer> getBgBtnPorte() {
		if (bgBtnPorte == null) {
			// Parameters come from the panel factory: 46, 10 px insets on every side, and false.
			bgBtnPorte = UiPanelFactory.createIntegerSelectOneButton(46, new Insets(10, 10, 10, 10), false);
			// Key 31 is registered before the loop, ahead of every id from the hardware range.
			bgBtnPorte.addButtonForKey(Integer.valueOf(31), ImpactModelUtilities.getGateName(31));
			// One button per id yielded by MathUtil.count for the hardware gate maximum, so the
			// number of choices follows HardwarePropertiesManager.
			for (int gateId : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())){
				bgBtnPorte.addButtonForKey(gateId, ImpactModelUtilities.getGateName(gateId));
			}
		}
		return bgBtnPorte;
	}
	public abstract UiCreationPorteBase getUiCreationPorte();

	/**
	 * Stays null until fillCentralPanel runs during initIHM.
	 */
	public JEditorPane getInfoPorteEditorPane() {
		return infoPorteEditorPane;
	}

	/**
	 * Null until initIHM has run; subclasses should add to it only after calling super.initIHM().
	 */
	protected JPanel getWestCentralContainer() {
		return westCentralContainer;
	}

	protected JPanel getSouthEastCentralContainer() {
		return southEastCentralContainer;
	}

	/**
	 * Create the panel
	 */
	@Override
	public void initIHM() {
		// The superclass layout runs first, so getCentralPanel and the button bands exist before
		// fillCentralPanel and fillBandButtons use them.
		super.initIHM(); 
		initComponents();
	}
	
	private void initComponents() {
		// The central panel is filled before the button bands; the two steps do not share state.
		fillCentralPanel();
		fillBandButtons();
	}
	
	private JPanel getPnlEditionPorte() {
		if(pnlEditionPorte == null) {
			// Built once and reused. From left to right it holds a 60 px lead-in, then start, end,
			// threshold and linearize, with 10 px gaps around the two vertical separators and 20
			// px before linearize.
			pnlEditionPorte = UiPanelFactoryUtils.createImpactGradientRibbon();
			pnlEditionPorte.setBorder(new EmptyBorder(5, 0, 0, 0));
			pnlEditionPorte.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
			
			Box box = Box.createHorizontalBox();
			box.add(Box.createHorizontalStrut(60));
			box.add(getStartParameter());
			box.add(Box.createHorizontalStrut(10));
			box.add(getSeparatorV1());
			box.add(Box.createHorizontalStrut(10));
			box.add(getEndParameter());
			box.add(Box.createHorizontalStrut(10));
			box.add(getSeparatorV2());
			box.add(Box.createHorizontalStrut(10));
			box.add(getThresholdParameter());
			box.add(Box.createHorizontalStrut(20));
			box.add(getLinearizeParameter());
			pnlEditionPorte.add(box);
		}
		return pnlEditionPorte;
	}

	private void fillBandButtons() { 
		// The burst ribbon sits WEST at its preferred width, and the editing ribbon sits CENTER
		// and takes the remaining width.
		getButtonBand_BottomLeft().setLayout(new BorderLayout(0, 0));

		final JPanel rafalesPanel = UiPanelFactoryUtils.createImpactGradientRibbon();
		// The 18 px top and left padding plus a 5 px strut offset the burst selector from the
		// band's corner.
		rafalesPanel.setBorder(new EmptyBorder(18, 18, 0, 0));
		rafalesPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		rafalesPanel.add(Box.createHorizontalStrut(5));
 		rafalesPanel.add(getInfoRafaleSelector());
 		getButtonBand_BottomLeft().add(rafalesPanel, BorderLayout.WEST);

 		getButtonBand_BottomLeft().add(getPnlEditionPorte(), BorderLayout.CENTER); 	
	}
	
	private void fillCentralPanel() {
		// getCentralPanel() is the inherited container, while the centralPanel field is a new
		// gradient panel nested inside it.
		getCentralPanel().setLayout(new BorderLayout(0, 0));
		centralPanel = UiPanelFactory.createGradientPanel();
		centralPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
		getCentralPanel().add(centralPanel);
		// Zero rows means any number of rows. With two columns the west and right containers get
		// equal widths, separated by a 1 px horizontal gap.
		centralPanel.setLayout(new GridLayout(0, 2, 1, 0));
		
		westCentralContainer = UiPanelFactory.createGradientPanel();
		centralPanel.add(westCentralContainer);
		westCentralContainer.setLayout(new BorderLayout(0, 0));
		
		rightColConainer = UiPanelFactory.createGradientPanel();
		centralPanel.add(rightColConainer);
		// The right column uses a 6 px vertical gap between its NORTH block (info plus operations)
		// and its CENTER block (south-east container), which takes the rest of the height.
		rightColConainer.setLayout(new BorderLayout(0, 6));
		
		northEastCentralContainer = UiPanelFactoryUtils.createNonOpaquePanel();
		rightColConainer.add(northEastCentralContainer, BorderLayout.NORTH);
		northEastCentralContainer.setLayout(new BorderLayout(0, 6));
		
		infoPortePane = UiPanelFactoryUtils.createBasicPanel();
		// The preferred 485x160 size fixes the info area's height inside the NORTH slot, where
		// BorderLayout honours the preferred height.
		infoPortePane.setPreferredSize(new Dimension(485, 160));
		infoPortePane.setBackground(new Color(240, 240, 240));
		northEastCentralContainer.add(infoPortePane);
		infoPortePane.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(180, 180, 180)));
		infoPortePane.setLayout(new BorderLayout(0, 0));
		
		infoPorteEditorPane = UiPanelFactoryUtils.createEditorPane();
		infoPorteEditorPane.setMargin(new Insets(5, 5, 5, 5));
		infoPortePane.add(infoPorteEditorPane, BorderLayout.CENTER);
		// The operations row splits into a left-aligned group (add gate, gate selector) and a
		// right-aligned group (modify, delete), each using a 5 px strut between its items.
		operationsPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		operationsPanel.setLayout(new BorderLayout());		
		JPanel operationsLeftPanel = UiPanelFactoryUtils.createNonOpaquePanel();		
		JPanel operationsRightPanel = UiPanelFactoryUtils.createNonOpaquePanel();		
		operationsLeftPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		operationsRightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		operationsPanel.add(operationsLeftPanel, BorderLayout.WEST);
		operationsPanel.add(operationsRightPanel, BorderLayout.EAST);	
		operationsRightPanel.add(getBtnModifier());
		operationsRightPanel.add(Box.createHorizontalStrut(5));
		operationsRightPanel.add(getBtnDelete());
		operationsLeftPanel.add(getBtnAddGate());
		operationsLeftPanel.add(Box.createHorizontalStrut(5));
		operationsLeftPanel.add(getBgBtnPorte());	
		// SOUTH of northEastCentralContainer places the operations row directly under the info
		// pane, within the 6 px gap of that layout.
		northEastCentralContainer.add(operationsPanel, BorderLayout.SOUTH);
		
		// This container and westCentralContainer are left empty here for subclasses to populate.
		southEastCentralContainer = UiPanelFactory.createGradientPanel();
		rightColConainer.add(southEastCentralContainer, BorderLayout.CENTER);
		southEastCentralContainer.setLayout(new BorderLayout(0, 0));
	}

	public DynamicSelectOneButton getInfoRafaleSelector() {
		if(infoRafaleSelector == null){
			// Created with 1, then disabled both on the selector and on its button group, so on
			// creation it only displays the burst and accepts no choice.
			infoRafaleSelector = new DynamicSelectOneButton(1);	
			infoRafaleSelector.setDisabled(true);
			infoRafaleSelector.getGroup().setEnabled(false);
		}
		return infoRafaleSelector;
	}

	public JShapedButton getBtnDelete() {
		if(btnDelete == null){
			btnDelete = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
			btnDelete.setHauteur(48);
		}
		return btnDelete;
	}

	public JButton getBtnAddGate() {
		if(btnAddGate == null){
			btnAddGate = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("plusButton.png");
			btnAddGate.setHauteur(48);
		}
		return btnAddGate;
	}
	/**
	 * The popup is built lazily with true passed to its constructor and reused on later calls.
	 */
	public GateLimitReachedPopup getGateLimitReachedPopup() {
		if(gateLimitReachedPopup == null) {
			gateLimitReachedPopup = new GateLimitReachedPopup(true);
		}
		return gateLimitReachedPopup;
	}
	
	public UiFieldParameter getStartParameter() {
		if(startParameter == null) {
			// The start, end and threshold fields are built the same way: a localized label, set
			// to white, around a numeric field with a unit label.
			startParameter = new UiFieldParameter(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_START));
			startParameter.setLabelForeground(Color.WHITE);
		}
		return startParameter;
	}
	
	public UiFieldParameter getEndParameter() {
		if(endParameter == null) {
			endParameter = new UiFieldParameter(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_END));
			endParameter.setLabelForeground(Color.WHITE);
		}
		return endParameter;
	}
	
	public UiFieldParameter getThresholdParameter() {
		if(thresholdParameter == null) {
			thresholdParameter = new UiFieldParameter(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Gates.Sumary.LBL_THRESHOLD));
			thresholdParameter.setLabelForeground(Color.WHITE);
		}
		return thresholdParameter;
	}
	
	
	public ANavigationParameter<BoolChoiceSelector<Boolean>> getLinearizeParameter() {
		if(linearizeParameter == null) {
			// An anonymous subclass supplies the main component: a two-choice selector mapping
			// true to the On label and false to the Off label.
			linearizeParameter = new ANavigationParameter<BoolChoiceSelector<Boolean>>(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Gates.Sumary.LBL_LINEARIZE)) {
				
				@Override
				protected BoolChoiceSelector<Boolean> createMainComponent() {
				
					return new BoolChoiceSelector<Boolean>(true, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_ON), false,  new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_OFF));
				}
			};
			// The label is coloured white to match the three numeric fields in the same ribbon.
			linearizeParameter.getLblField().setForeground(Color.WHITE);
		}
		
		return linearizeParameter;
	}
		
	public NumberImpactTextField<Double> getFtfStart() {
		// This returns the numeric field inside the start parameter and creates the parameter if
		// needed; getFtfThreshold and getFtfEnd work the same way.
		return getStartParameter().getMainComponent();
	}

	public NumberImpactTextField<Double> getFtfThreshold() {
		return getThresholdParameter().getMainComponent();
	}

	public NumberImpactTextField<Double> getFtfEnd() {
		return getEndParameter().getMainComponent();
	}

	public JSeparator getSeparatorV1() {
		if(separatorV1 == null){
			separatorV1 = new JSeparator();
			separatorV1.setForeground(UiColorFactory.PAINT_SEPARATOR);
			separatorV1.setOrientation(SwingConstants.VERTICAL);
			// Keeps the separator's own preferred width and raises only its height to
			// DEFAULT_TEXTFIELD_HEIGHT (45), so the line spans the height of the adjacent fields.
			Dimension d = separatorV1.getPreferredSize();
			d.height = DEFAULT_TEXTFIELD_HEIGHT;
			separatorV1.setPreferredSize(d);
		}
		return separatorV1;
	}

	public JSeparator getSeparatorV2() {
		if(separatorV2 == null){
			separatorV2 = new JSeparator();
			separatorV2.setForeground(UiColorFactory.PAINT_SEPARATOR);
			separatorV2.setOrientation(SwingConstants.VERTICAL);
			// The same sizing rule as separatorV1.
			Dimension d = separatorV2.getPreferredSize();
			d.height = DEFAULT_TEXTFIELD_HEIGHT;
			separatorV2.setPreferredSize(d);
		}
		return separatorV2;
	}	
	
	public ImpactLabelMulti<EnumUnit> getLblUnitStart() {
		return getStartParameter().getLblUnit();
	}

	public ImpactLabelMulti<EnumUnit> getLblUnitEnd() {
		return getEndParameter().getLblUnit();
	}

	public ImpactLabelMulti<EnumUnit> getLblUnitThreshold() {
		return getThresholdParameter().getLblUnit();
	}

	public JLabel getLblLinearize() {
		return getLinearizeParameter().getLblField();
	}

	public BoolChoiceSelector<Boolean> getLinearizeSelector() {
		return getLinearizeParameter().getMainComponent();
	}

	public JPanel getLinearizePanel() {
		// Returns the parameter itself, which works because ANavigationParameter is a JPanel.
		return getLinearizeParameter();
	}

	@Override
	protected INavigationParameterNodes getNavigationParametersNode() {
		// Both node lookups go through the current burst node, so they follow whichever burst the
		// global context holds at call time.
		return getGlobalContext().getCurrentRafaleNode().getPortesNode();
	}

	@Override
	protected TransducerNode getTransducerNode() {
		// This uses the reception transducer node of that burst.
		return getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode();
	}

}
