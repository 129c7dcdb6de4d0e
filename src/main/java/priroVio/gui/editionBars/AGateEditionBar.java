/*
 * Builds an abstract edition bar for gate settings. It holds a gate selector, a settings button, a
 * card panel with start and end fields for three range types, and a threshold field, all placed in
 * the parent bar's contents panel. Each sub-panel is built lazily by its getter on first call and
 * cached in a field, so getters may be called in any order and always return the same instance.
 * Public getters expose the numeric fields, unit labels and buttons so other code can bind them to
 * a model. The only behaviour wired here is the 2D layout: depending on the frame width, the bar
 * shows both the depth and distance pairs, or one pair plus a button that switches between them.
 */
package priroVio.gui.editionBars;

import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.ComboBoxFactory;
import priroVio.gui.comboBox.ComboBoxListCellRenderer;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.groupComponents.UnitDoubleFieldPanel;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.core.node.model.RangeNode.RangeType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * Specialized editionBar for gate settings.
 *
 */
public abstract class AGateEditionBar extends ACVEditionBar {

    /** The gate selector. */
    private ACVComboBox<Integer>                    gateSelector;
    private ACVIconButton                              settingsButton;
    /**
     * One card per range type, registered under the enum value passed to add in getCardPanel.
     */
    private CVCardPanel<RangeType>                  cardPanel;
    private CVMatrixPanel                           soundpathPanel;
    private UnitDoubleFieldPanel                    soundpathStartPanel;
	private UnitDoubleFieldPanel                    soundpathEndPanel;
	private CVMatrixPanel                           depthPanel;
	private UnitDoubleFieldPanel                    depthStartPanel;
	private UnitDoubleFieldPanel                    depthEndPanel;
    private CVMatrixPanel                           distanceAndDepthPanel;
    private CVMatrixPanel                           distance2DPanel;
	private UnitDoubleFieldPanel                    distance2DStartPanel;
	private UnitDoubleFieldPanel                    distance2DEndPanel;
    private CVMatrixPanel                           depth2DPanel;
	private UnitDoubleFieldPanel                    depth2DStartPanel;
	private UnitDoubleFieldPanel                    depth2DEndPanel;
	private UnitDoubleFieldPanel                    thresholdPanel;
	private ACVIconButton                              switchMode2DButton;

	/**
	 * Chooses which 2D pair stays visible on narrow screens. The switch button cycles through the
	 * values in declaration order, and any constant not handled in
	 * updateDistanceAndDepthPanelVisibility throws UnsupportedOperationException there.
	 */
	private static enum Mode2D {
		Distance, Depth
	}
	/**
	 * Starts on Depth, so a narrow screen first shows the depth fields.
	 */
	private Mode2D                                  mode2D = Mode2D.Depth; 

	/** The bottom center panel. */
	private CVMatrixPanel                bottomCenterPanel;

	/**
	 * Fixed pixel width of the gate selector, read once from the edition bar resources.
	 */
	private final int gateSelectorWidth;

	/**
	 * The frame content pane must be wider than this, strictly, for both 2D pairs to be shown side
	 * by side.
	 */
	private final int minScreenResolution;

    private CVMatrixPanel                           switchMode2DButtonPanel;

    /**
	 * Instantiates a new gate edition bar.
	 *
	 */
	public AGateEditionBar() {
	    
	    // Both properties must be read before initIHM, because getGateSelector, reached through
	    // getBottomCenterPanel, reads gateSelectorWidth and would otherwise see the default 0.
	    gateSelectorWidth = 
	            (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.GateProperty.GateSelectorWidth);
	    minScreenResolution = 
	            (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.GateProperty.MinScreenResolution);
	    
		initIHM();
	}

	private void initIHM() {
		getOkButton().setVisible(true);

		getBtnBack().setVisible(false);

		// Four columns are declared, but only columns 0 and 1 are filled. Only the last column has
		// weight 1, so extra width goes there rather than stretching the selector row or the
		// threshold field.
		int[] columnWidths = new int[] { 0, 0, 0, 0 };
		double[] columnWeights = new double[] { 0, 0, 0, 1 };
		int[] rowHeights = new int[] { 0 };
		double[] rowWeights = new double[] { 0 };

		getContentsPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

		getContentsPanel().addComponent(getBottomCenterPanel(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		getContentsPanel().addComponent(getThresholdPanel(), 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		// Sets the initial visibility before any resize event arrives. If the content pane has not
		// been laid out yet, its width is 0, which selects the narrow layout until the first
		// resize.
		updateDistanceAndDepthPanelVisibility();

		// The listener watches this bar, not the frame, but reads the frame's content pane width
		// each time the bar is resized.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				updateDistanceAndDepthPanelVisibility();
			}
		});
	}

	private CVMatrixPanel getBottomCenterPanel() {
		if (bottomCenterPanel == null) {
			bottomCenterPanel = new CVMatrixPanel();
			bottomCenterPanel
					.setBackground(ColorResourceManager.getSingleton()
							.getColor(ColorResources.Ribbon.FourthRibbon.Background));
			// Left-aligned flow: selector, settings button, then the range card, separated
			// horizontally by buttonGap with no vertical gap.
			bottomCenterPanel.setLayout(new FlowLayout(FlowLayout.LEFT, buttonGap, 0));
			bottomCenterPanel.add(getGateSelector());
			bottomCenterPanel.add(getSettingsButton());
			bottomCenterPanel.add(getCardPanel());
		}
		return bottomCenterPanel;
	}

	/**
	 * Gets the gate selector.
	 *
	 * @return the gate selector
	 */
	public ACVComboBox<Integer> getGateSelector() {
		if (gateSelector == null) {
			int widthComboBox = gateSelectorWidth;

			// Builds the label for each gate id when a cell is rendered. A null id gives an empty
			// string. When the current rafale node's value passes ImpactTools.isBalayageFTP, every
			// gate shows the same fixed label. Otherwise the gate's name comes from
			// CVModelUtilities. The global context is read on each call, so labels follow the
			// current node without rebuilding the list.
			IComboBoxListCellRenderer<Integer> boxListCellRenderer = new ComboBoxListCellRenderer<Integer>() {
				@Override
				public ILocalizedString getTextFor(Integer gateId) {
					if(gateId == null) {
						return LocalizedStringEmpty.INSTANCE;
					}

					if (ImpactTools.isBalayageFTP(DefaultContext.getGlobalContext()
                            .getCurrentRafaleNode().getValue())) {
					    return createLS(LocalizedResources.General.LBL_TFM_GATE);
					}
					return CVModelUtilities.getGateName(gateId);
				}
            };
            
			// Fixed-size combo box using the configured width and the shared button height, with
			// its arrow pointing up.
			gateSelector = ComboBoxFactory.getSingleton().createFixedComboBox(
                    boxListCellRenderer, widthComboBox, buttonHeight, 14, false,
					ACVComboBox.ArrowDirection.UP);            
			// Placeholder model holding the single gate id 0, so the selector is not empty until a
			// real list is set.
			gateSelector
					.setListModel(new CVCbbListModel<Integer>(new Integer[] { 0 }));
		}
		return gateSelector;
	}

	public ACVIconButton getSettingsButton() {
		if (settingsButton == null) {
			settingsButton = createEditionBarIconButton(IconResources.CentralPanel.Button.Config);
		}
		return settingsButton;
	}

	/**
	 * Each card is keyed by its RangeType so that callers can select it by enum value.
	 */
	public CVCardPanel<RangeNode.RangeType> getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new CVCardPanel<RangeType>();
			cardPanel.add(getSoundpathPanel(), RangeType.Soundpath);
			cardPanel.add(getDepthPanel(), RangeType.Depth);
			cardPanel.add(getDistanceAndDepthPanel(), RangeType.DistanceAndDepth);
		}
		return cardPanel;
	}

	/**
	 * The start field sits WEST at its preferred width, and the end field sits in CENTER, taking
	 * any remaining width; the depth and 2D panels repeat this layout.
	 */
	private CVMatrixPanel getSoundpathPanel() {
		if (soundpathPanel == null) {
			soundpathPanel = new CVMatrixPanel();
			soundpathPanel.setLayout(new BorderLayout());
			soundpathPanel.add(getSoundpathStartPanel(), BorderLayout.WEST);
			soundpathPanel.add(getSoundpathEndPanel(), BorderLayout.CENTER);
		}
		return soundpathPanel;
	}

	private UnitDoubleFieldPanel getSoundpathStartPanel() {
		if (soundpathStartPanel == null) {
			// Every field panel in this bar is built with the same arguments apart from its label,
			// namely true, ftfW and buttonHeight, and is then given the BORDER_LEFT state.
			soundpathStartPanel =
			        createUnitDoubleFieldPanel(createLS(LocalizedResources.General.EditionBar.Gate.LBL_START), true, ftfW, buttonHeight);
			soundpathStartPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_LEFT);
		}
		return soundpathStartPanel;
	}

	/**
	 * Calling this getter builds the owning panel first if needed, so the field can be fetched
	 * before the bar is shown; the other field and unit-label getters behave the same way.
	 */
	public CVNumberTextField<Double> getSoundpathStartField() {
		return getSoundpathStartPanel()
                .getMainComponent();
	}
	
	public LabelMultiValue<EnumUnit> getSoundpathStartUnitLabel() {
		return getSoundpathStartPanel().getLblUnit();
	}

	private UnitDoubleFieldPanel getSoundpathEndPanel() {
		if (soundpathEndPanel == null) {
			soundpathEndPanel =
			        createUnitDoubleFieldPanel(createLS(LocalizedResources.General.EditionBar.Gate.LBL_END), true, ftfW, buttonHeight);
			soundpathEndPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_LEFT);
        }
		return soundpathEndPanel;
	}

	public CVNumberTextField<Double> getSoundpathEndField() {
		return getSoundpathEndPanel()
                .getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getSoundpathEndUnitLabel() {
		return getSoundpathEndPanel().getLblUnit();
	}

    private CVMatrixPanel getDepthPanel() {
		if (depthPanel == null) {
			depthPanel = new CVMatrixPanel();
			depthPanel.setLayout(new BorderLayout());
			depthPanel.add(getDepthStartPanel(), BorderLayout.WEST);
			depthPanel.add(getDepthEndPanel(), BorderLayout.CENTER);
		}
		return depthPanel;
	}

	private UnitDoubleFieldPanel getDepthStartPanel() {
		if (depthStartPanel == null) {
			depthStartPanel = createUnitDoubleFieldPanel(
                    createLS(LocalizedResources.General.EditionBar.Gate.LBL_START), true, ftfW, buttonHeight);
			depthStartPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_LEFT);
		}
		return depthStartPanel;
	}

	public CVNumberTextField<Double> getDepthStartField() {
		return getDepthStartPanel()
                .getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getDepthStartUnitLabel() {
		return getDepthStartPanel().getLblUnit();
	}

	private UnitDoubleFieldPanel getDepthEndPanel() {
		if (depthEndPanel == null) {
			depthEndPanel =
			        createUnitDoubleFieldPanel(createLS(LocalizedResources.General.EditionBar.Gate.LBL_END), true, ftfW, buttonHeight);
			depthEndPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_LEFT);
        }
		return depthEndPanel;
	}

	public CVNumberTextField<Double> getDepthEndField() {
		return getDepthEndPanel()
                .getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getDepthEndUnitLabel() {
		return getDepthEndPanel().getLblUnit();
	}

	/**
	 * Depth pair on the left, distance pair in the middle and the switch button on the right.
	 * Which of these are visible is decided only by updateDistanceAndDepthPanelVisibility.
	 */
	public CVMatrixPanel getDistanceAndDepthPanel() {
		if (distanceAndDepthPanel == null) {
			distanceAndDepthPanel = new CVMatrixPanel();
			distanceAndDepthPanel.setLayout(new BorderLayout());
            distanceAndDepthPanel.add(getDepth2DPanel(), BorderLayout.WEST);
			distanceAndDepthPanel.add(getDistance2DPanel(), BorderLayout.CENTER);
			distanceAndDepthPanel.add(getSwitchMode2DButtonPanel(), BorderLayout.EAST);
		}
		return distanceAndDepthPanel;
	}

	/**
	 * Shows both 2D panels on wide screens; otherwise shows only the one
	 * selected by the current mode, together with the switch button.
	 */
	private void updateDistanceAndDepthPanelVisibility() {
		int width = getFrameImpact().getContentPane().getWidth();
		// The comparison is strict. For example, with a minimum of 1280, a width of 1281 shows
		// both pairs and hides the button, while 1280 keeps the narrow layout.
		if(width > minScreenResolution) {
			getDepth2DPanel().setVisible(true);
			getDistance2DPanel().setVisible(true);
			getSwitchMode2DButtonPanel().setVisible(false);
		} else {
			// Narrow layout: exactly one pair, chosen by mode2D, is visible, and the switch button
			// is shown so the user can reach the other pair.
			switch(mode2D) {
			case Depth:
				getDepth2DPanel().setVisible(true);
				getDistance2DPanel().setVisible(false);
				break;
			case Distance:
				getDepth2DPanel().setVisible(false);
				getDistance2DPanel().setVisible(true);
				break;
			default:
				// Not reached with the two current constants; this branch only fires if a new
				// Mode2D value is added without a case here.
				throw new UnsupportedOperationException();
			}
			getSwitchMode2DButtonPanel().setVisible(true);
		}
	}

	public CVMatrixPanel getDepth2DPanel() {
		if (depth2DPanel == null) {
			depth2DPanel = new CVMatrixPanel();
			depth2DPanel.setLayout(new BorderLayout());
			depth2DPanel.add(getDepth2DStartPanel(), BorderLayout.WEST);
			depth2DPanel.add(getDepth2DEndPanel(), BorderLayout.CENTER);
		}
		return depth2DPanel;
	}

	private UnitDoubleFieldPanel getDepth2DStartPanel() {
		if (depth2DStartPanel == null) {
			depth2DStartPanel = createUnitDoubleFieldPanel(
                    createLS(LocalizedResources.General.EditionBar.Gate.LBL_DEPTH_START), true, ftfW, buttonHeight);
			depth2DStartPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_LEFT);
		}
		return depth2DStartPanel;
	}

	public CVNumberTextField<Double> getDepth2DStartField() {
		return getDepth2DStartPanel()
                .getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getDepth2DStartUnitLabel() {
		return getDepth2DStartPanel().getLblUnit();
	}

	private UnitDoubleFieldPanel getDepth2DEndPanel() {
		if (depth2DEndPanel == null) {
			depth2DEndPanel = createUnitDoubleFieldPanel(
                    createLS(LocalizedResources.General.EditionBar.Gate.LBL_DEPTH_END), true, ftfW, buttonHeight);
			depth2DEndPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_LEFT);
		}
		return depth2DEndPanel;
	}

	public CVNumberTextField<Double> getDepth2DEndField() {
		return getDepth2DEndPanel()
                .getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getDepth2DEndUnitLabel() {
		return getDepth2DEndPanel().getLblUnit();
	}

	public CVMatrixPanel getDistance2DPanel() {
		if (distance2DPanel == null) {
			distance2DPanel = new CVMatrixPanel();
			distance2DPanel.setLayout(new BorderLayout());
			distance2DPanel.add(getDistance2DStartPanel(), BorderLayout.WEST);
			distance2DPanel.add(getDistance2DEndPanel(), BorderLayout.CENTER);
		}
		return distance2DPanel;
	}

	private UnitDoubleFieldPanel getDistance2DStartPanel() {
		if (distance2DStartPanel == null) {
			distance2DStartPanel = createUnitDoubleFieldPanel(
                    createLS(LocalizedResources.General.EditionBar.Gate.LBL_DISTANCE_START), true, ftfW, buttonHeight);
			distance2DStartPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_LEFT);
		}
		return distance2DStartPanel;
	}

	public CVNumberTextField<Double> getDistance2DStartField() {
		return getDistance2DStartPanel()
                .getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getDistance2DStartUnitLabel() {
		return getDistance2DStartPanel().getLblUnit();
	}

	private UnitDoubleFieldPanel getDistance2DEndPanel() {
		if (distance2DEndPanel == null) {
			distance2DEndPanel = createUnitDoubleFieldPanel(
                    createLS(LocalizedResources.General.EditionBar.Gate.LBL_DISTANCE_END), true, ftfW, buttonHeight);
			distance2DEndPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_LEFT);
		}
		return distance2DEndPanel;
	}

	public CVNumberTextField<Double> getDistance2DEndField() {
		return getDistance2DEndPanel()
                .getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getDistance2DEndUnitLabel() {
		return getDistance2DEndPanel().getLblUnit();
	}

	private CVMatrixPanel getSwitchMode2DButtonPanel() {
		if(switchMode2DButtonPanel == null) {
            switchMode2DButtonPanel = new CVMatrixPanel();
            switchMode2DButtonPanel.setLayout(new BorderLayout());
			// Vertical inset that centres the button in the bar, using integer division. For
			// example, a bar height of 40 and a button height of 25 give (40-25)/2 = 7 above and
			// below, and the leftover pixel is dropped.
			int top = (editionBarHeight-buttonHeight)/2;
            switchMode2DButtonPanel
                    .setBorder(new EmptyBorder(top, 0, top, 0));
            switchMode2DButtonPanel.add(getSwitchMode2DButton());
		}
        return switchMode2DButtonPanel;
	}

	private ACVIconButton getSwitchMode2DButton() {
		if(switchMode2DButton == null) {
			switchMode2DButton = createFixedIconButton(buttonWidth, buttonHeight, 
					IconResources.SecondRibbon.Button.SwitchMode);
			switchMode2DButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Mode2D[] values = Mode2D.values();
					// Moves to the next constant and wraps around. Depth (ordinal 1) gives (1+1)%2
					// = 0, which is Distance, and Distance gives 1, which is Depth. On a wide
					// screen the button is hidden, so the mode only changes while the narrow
					// layout is active.
					mode2D = values[(mode2D.ordinal() + 1)%values.length];
					// Refreshes at once so that the chosen pair appears without waiting for a
					// resize.
					updateDistanceAndDepthPanelVisibility();
				}
			});
		}
		return switchMode2DButton;
	}

	private UnitDoubleFieldPanel getThresholdPanel() {
		if (thresholdPanel == null) {
			thresholdPanel = createUnitDoubleFieldPanel(
                    createLS(LocalizedResources.General.EditionBar.Gate.LBL_THRESHOLD), true, ftfW, buttonHeight);
			thresholdPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_LEFT);
		}
		return thresholdPanel;
	}

	/**
	 * Only the threshold panel exposes its text label, so callers can change or style it
	 * separately from the field.
	 */
	public ACVLabel getThresholdLabel() {
		return getThresholdPanel().getLblField();
	}

	public CVNumberTextField<Double> getThresholdField() {
		return getThresholdPanel()
                .getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getThresholdUnitLabel() {
		return getThresholdPanel().getLblUnit();
	}

	/**
	 * Returns the inherited OK button itself, which initIHM made visible, not a separate apply
	 * button.
	 */
	public JButton getApplyButton() {
		return getOkButton();
	}
	
}
