/*
 * Builds the weld section of the preparation assistant as a scrollable panel whose fixed-layout
 * grid stacks, from top to bottom: orientation and control selectors, the with/without weld
 * selector, a card panel of weld parameter views, the HAZ selector and the HAZ parameters. Each
 * component is created on the first call to its getter and cached in a field, so the layout in
 * getMainPanel and the visibility setters all act on the same instances whatever order they run
 * in. The setVisible… methods record a flag and show or hide the matching components together. The
 * nested EnumCardChamfer maps each chamfer model class to the card key used by UiWeldParameter.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.node.model.HazNode;
import fr.pelnenia.impact.gui.prepverif.piece.UiTeeWeldParameters;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeld;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.ChamferJ;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferStraight;
import fr.pelnenia.impact.uimodel.ChamferU;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferXVV;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumOrientation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Composant graphique de la soudure dans l'assistant de préparation.
 */
public class UiWeld extends CVPanel {

	private CVBoolSelector<Boolean> weldSelector;
	private CVBoolSelector<HazNode.HazWithWithout> hazSelector;
	private JSeparator separator_haz;
	private JSeparator separator_direction;
	private ACVLabel lblOrientation;
	private CVSelectorGroup<EnumOrientation> bgOrientation;
	private JLabel lblControl;
	private CVSelectorGroup<EnumControlType> bgControl;
	
	/**
	 * Card panel keyed by EnumWeld, holding the butt, tee and nozzle parameter views plus an empty
	 * placeholder under NONE.
	 */
	private CVCardPanel<UiWeld.EnumWeld> panelParametre;
	private UiTeeWeldParameters uiPieceTeeWeldParameters;
	private UiHazWeldParameters uiHazParameters;
	/**
	 * These three flags only mirror the last value passed to their setters; the is… getters return
	 * them instead of querying component visibility.
	 */
	private boolean parametersHazVisible;
	private boolean pnlWeldDirVisible;
	private boolean pnlWeldControlVisible;
	private JLabel lblNozzleWeldType;
	private ACVTextField fieldNozzleWeldType;

	private UiWeldParameter uiWeldParameter;
	// Panneaux
	private ACVFixedLayoutPanel mainPanel;

	/**
	 * Constructeur.
	 */
	public UiWeld() {
		// initComponents reaches getMainPanel, which calls every layout getter, so all components
		// placed in the grid exist once the constructor returns.
		this.initComponents();
	} 

	/**
	 * Accesseur
	 * @return l'attribut de classe
	 */
	public CVBoolSelector<Boolean> getSelectWeld() {
		// Created once and reused, so code holding this selector or its button group keeps working
		// with the instance that sits in the layout.
		if (this.weldSelector == null) {
			this.weldSelector = this.createCentralLeftSelector(
					this.createLabelParameterBold(
							this.createLS(
									LocalizedResources.Specific.Equipment.Specimen.Interior.LBL_WELD)),
					false,
					true);
		}
		return this.weldSelector;
	}

	public ICVButtonGroup<Boolean> getSelectWithWeldOrNot() {
		return this.getSelectWeld().getGroupButtons();
	}

	public CVBoolSelector<HazNode.HazWithWithout> getHazSelector() {
		if (this.hazSelector == null) {
			this.hazSelector = this.createCentralLeftSelector(
					this.createLabelParameterBold(
							this.createLS(
									LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HAZ)),
					HazNode.HazWithWithout.WithoutHaz,
					HazNode.HazWithWithout.WithHaz);
		}
		return this.hazSelector;
	}

	public ICVButtonGroup<HazNode.HazWithWithout> getSelectWithHazWeldOrNot() {
		return this.getHazSelector().getGroupButtons();
	}

	/**
	 * Sits in the grid row just above the HAZ selector and is hidden or shown with it by
	 * setSelectorHazVisible.
	 */
	public JSeparator getSeparator_haz() {
		if (this.separator_haz == null) {
			this.separator_haz = new JSeparator();
			this.separator_haz.setForeground(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray075));
		}
		return this.separator_haz;
	}

	public JSeparator getOrientationSeparator() {
		if (this.separator_direction == null) {
			this.separator_direction = new JSeparator();
			this.separator_direction.setForeground(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray075));
		}
		return this.separator_direction;
	}

	public ACVLabel getLblOrientation() {
		if (this.lblOrientation == null) {
			this.lblOrientation = this.createLabelParameter(
					this.createLS(
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_DIRECTION));
		}
		return this.lblOrientation;
	}

	public CVSelectorGroup<EnumOrientation> getBgOrientation() {
		if (this.bgOrientation == null) {
			// Buttons are added in this order: ACROSS is labelled with the TGLBTN_CIRCULAR
			// resource and ALONG with TGLBTN_LONGI.
			this.bgOrientation = this.createSelectorGroup(EnumOrientation.class, IGui.EAlignment.LEFT, false);
			this.bgOrientation.addButton(
					EnumOrientation.ACROSS,
					this.createLS(
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.TGLBTN_CIRCULAR));
			this.bgOrientation.addButton(
					EnumOrientation.ALONG,
					this.createLS(
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.TGLBTN_LONGI));
		}
		return this.bgOrientation;
	}

	public ICVButtonGroup<EnumOrientation> getBgSens() {
		return this.getBgOrientation().getGroupButtons();
	}

	public JLabel getLblControl() {
		if (this.lblControl == null) {
			this.lblControl = this.createLabelParameterBold(
					this.createLS(
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_CONTROL));
			// TRAILING pushes the text to the end edge of column 0, next to the control selector
			// in column 1.
			this.lblControl.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this.lblControl;
	}

	public CVSelectorGroup<EnumControlType> getBgNozzleControl() {
		if (this.bgControl == null) {
			// Unlike the orientation group, this one is built with RIGHT alignment and true as its
			// third argument.
			this.bgControl = this.createSelectorGroup(EnumControlType.class, IGui.EAlignment.RIGHT, true);
			this.bgControl.addButton(
					EnumControlType.MAIN,
					this.createLS(
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.TGLBTN_MAIN));
			this.bgControl.addButton(
					EnumControlType.SECOND,
					this.createLS(
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.TGLBTN_SECOND));
		}
		return this.bgControl;
	}

	public ICVButtonGroup<EnumControlType> getBgControl() {
		return this.getBgNozzleControl().getGroupButtons();
	}

	public CVCardPanel<UiWeld.EnumWeld> getPanelParametre() {
		if (this.panelParametre == null) {
			// Each parameter view is registered under its EnumWeld key, so callers choose the
			// shown view by weld kind.
			this.panelParametre = new CVCardPanel<>();
			this.panelParametre.add(this.getUiWeldParameter(), UiWeld.EnumWeld.BUTT_WELD);
			this.panelParametre.add(this.getUiPieceTeeWeldParameters(), UiWeld.EnumWeld.TEE_WELD);
			this.panelParametre.add(this.getUiNozzleWeld(), UiWeld.EnumWeld.NOZZLE_WELD);
			// Width is the fixed width minus four paddings, height 420; for example, a fixed width
			// of 500 with a padding of 10 gives a 460 x 420 box.
			Dimension dimension = new Dimension(this.getFixedWidth() - 4*this.getPaddingWidth(), 420);
			// The anonymous panel reports that same box as both minimum and preferred size, so the
			// NONE card is measured by this fixed dimension rather than by its empty contents.
			JPanel panel = new JPanel() {
				
				@Override
				public Dimension getMinimumSize() {
					return dimension;
				}
				
				@Override
				public Dimension getPreferredSize() {
					return dimension;
				}
			};
			// Left non-opaque so the parent's background shows through the blank card.
			panel.setOpaque(false);
			this.panelParametre.add(panel, UiWeld.EnumWeld.NONE);
		}
		return this.panelParametre;
	}

	public JLabel getLblNozzleWeldType() {
		if (this.lblNozzleWeldType == null) {
			this.lblNozzleWeldType = this.createLabelParameter(
					this.createLS(
							LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_NOZZLE_WELD_TYPE));
		}
		return this.lblNozzleWeldType;
	}

	public ACVTextField getFieldNozzleWeldType() {
		if (this.fieldNozzleWeldType == null) {
			this.fieldNozzleWeldType = this.createTextField();
		}
		return this.fieldNozzleWeldType;
	}

	public UiWeldParameter getUiWeldParameter() {
		if (this.uiWeldParameter == null) {
			this.uiWeldParameter = new UiWeldParameter();
		}
		return this.uiWeldParameter;
	}

	public ACVFixedLayoutPanel getMainPanel() {
		if (this.mainPanel == null) {
			// Double-brace initialisation: an anonymous subclass with an instance initialiser, so
			// bare this means the layout panel while UiWeld.this reaches the outer getters; row is
			// a cursor bumped after each grid row.
			this.mainPanel = new ACVFixedLayoutPanel() {{
				this.setLayout();
				this.setTopView(true);
				this.setAlignToLeft(true);
				// Set background and border
				this.setBackground(this.getCentralBackground());
				this.setBorder(new EmptyBorder(this.getCentralInsets()));
				this.setDefaultInsets(this.getCentralInsets());
				// Resulting rows: 0 orientation, 1 control, 2 weld selector, 3 parameter cards, 4
				// separator, 5 HAZ selector, 6 HAZ parameters, 7 bottom spacer.
				this.addComponent(UiWeld.this.getLblOrientation(), 0, this.row);
				this.addComponent(UiWeld.this.getBgOrientation(), 1, this.row, 3, 1, 17, 0);
				this.row++;
				// lblControl
				this.addComponent(UiWeld.this.getLblControl(), 0, this.row);
				this.addComponent(UiWeld.this.getBgNozzleControl(), 1, this.row, 3, 1, 17, 0);
				this.row++;
				// Label
				this.addComponent(UiWeld.this.getSelectWeld().getLbl(), 0, this.row);
				// Which weld
				this.addComponent(UiWeld.this.getSelectWeld(), 1, this.row, 1, 1, 17, 1);
				this.row++;
				// Parameter Piece
				this.setEmptyInsets();
				// Spanning getColumnWidths().length makes the card panel cover every column of the
				// grid.
				this.addComponent(UiWeld.this.getPanelParametre(), 0, this.row, this.getColumnWidths().length, 1, 10, 1);
				this.row++;
				this.addComponent(UiWeld.this.getSeparator_haz(), 0, this.row, this.getColumnWidths().length, 1, 10, 1);
				this.row++;
				// Haz with/without ?
				// Default insets
				this.setDefaultInsets(this.getCentralInsets());
				// Label
				this.addComponent(UiWeld.this.getHazSelector().getLbl(), 0, this.row);
				// Which Haz
				this.addComponent(UiWeld.this.getHazSelector(), 1, this.row, 2, 1, 17, 1);
				this.row++;
				// Parameter Haz
				this.setEmptyInsets();
				this.addComponent(UiWeld.this.getUiHazParameters(), 0, this.row, this.getColumnWidths().length, 1, 10, 1);
				this.row++;
				// Bottom spacer sized with the same width formula but 120 high, reporting that
				// size for both minimum and preferred.
				Dimension dimension = new Dimension(this.getFixedWidth() - 4*this.getPaddingWidth(), 120);
				JPanel panel = new JPanel() {
					
					@Override
					public Dimension getMinimumSize() {
						return dimension;
					}
					
					@Override
					public Dimension getPreferredSize() {
						return dimension;
					}
				};
				panel.setOpaque(false);
				this.addComponent(panel, 0, this.row, this.getColumnWidths().length, 1, 10, 1);
			}};
		}
		return this.mainPanel;
	}

	/**
	 * Only recorded by setSelectorHazVisible; its initial value does not itself change the
	 * components.
	 */
	private boolean selectorHazVisible = false;
	private UiNozzleWeld uiNozzleWeld;

	/**
	 * @param selectorHazVisible the selectorHazVisible to set
	 */
	public void setSelectorHazVisible(boolean selectorHazVisible) {
		// Separator, selector and label are toggled together so the HAZ row appears or disappears
		// as one unit; the HAZ parameters panel is controlled separately by
		// setParametersHazVisible.
		this.selectorHazVisible = selectorHazVisible;
		this.getSeparator_haz().setVisible(selectorHazVisible);
		this.getHazSelector().setVisible(selectorHazVisible);
		this.getHazSelector().getLbl().setVisible(selectorHazVisible);
	}

	/**
	 * @return the selectorHazVisible
	 */
	public boolean isSelectorHazVisible() {
		return this.selectorHazVisible;
	}

	private void initComponents() {
		this.setOpaque(true);
		// The main panel goes into the scroll pane's viewport, and the scroll pane, added without
		// a constraint, takes the BorderLayout centre.
		this.getScrollPane().setViewportView(this.getMainPanel());
		
		// Init Layout
		this.setLayout(new BorderLayout());
		this.add(this.getScrollPane());
	}

	/**
	 * Keys of the parameter card panel; NONE selects the blank placeholder card.
	 */
	public enum EnumWeld {
		TEE_WELD, BUTT_WELD, NOZZLE_WELD, NONE;

	}

	/**
	 * Each constant carries its Chamfer model class; the resource key is read from a model
	 * instance of that class.
	 */
	public static enum EnumCardChamfer implements IResourcePropertyKey {
		STRAIGHT(ChamferStraight.class), 
		V(ChamferV.class),
		XVV(ChamferXVV.class), 
		DOUBLE_V(ChamferDoubleV.class),
		U(ChamferU.class), 
		Y(ChamferY.class), 
		K(ChamferK.class), 
		J(ChamferJ.class);

		/**
		 * Association between {@link Chamfer} class and {@link EnumCardChamfer}
		 * value
		 */
		private static final Map<Class<? extends Chamfer>, EnumCardChamfer> assocMap = new HashMap<>();

		/*
		 * Build the association map
		 */
		static {
			// Enum constants are constructed before this static block runs, so every chamferClass
			// is already set; the eight classes are distinct, so each constant gets its own entry.
			for (EnumCardChamfer enumCardChamfer : EnumCardChamfer.values()) {
				EnumCardChamfer.assocMap.put(enumCardChamfer.chamferClass, enumCardChamfer);
			}
		}

		/**
		 * Get the {@link EnumCardChamfer} associated with given
		 * {@link Chamfer} class
		 * 
		 * @param chamfer
		 * @return
		 */
		public static EnumCardChamfer getValue(Class<? extends Chamfer> chamfer) {
			// Exact-class lookup: returns null for any class not listed, including the Chamfer
			// base class or a subclass of a listed class.
			return EnumCardChamfer.assocMap.get(chamfer);
		}

		public static final Class<? extends Chamfer> getChamfer(EnumCardChamfer enumChamfer) {
			// Reverse lookup by scanning the map; for a constant it yields that constant's
			// chamferClass, and it returns null for a null argument.
			for (Map.Entry<Class<? extends Chamfer>, EnumCardChamfer> e : EnumCardChamfer.assocMap.entrySet()) {
				if (e.getValue() == enumChamfer) {
					return e.getKey();
				}
			}
			return null;
		}

		/**
		 * Retourne une nouvelle instance d'un {@link Chamfer}.
		 */
		public static Chamfer getInstance(Class<? extends Chamfer> clz) {
			// Each call asks the application's model facade for a fresh model object.
			return CVPanel.getApplication().getImpactModelFacade().createModel(clz);
		}
		

		public static final EnumCardChamfer[] values = EnumCardChamfer.values();

		public final Class<? extends Chamfer> chamferClass;

		/**
		 * Constructeur
		 */
		private EnumCardChamfer(Class<? extends Chamfer> chamferClass) {
			this.chamferClass = chamferClass;
		}

		@Override
		public String getResourceKey() {
			// Builds a new Chamfer model on every call just to read its bundle key, so the label
			// follows the model class's own resource entry.
			return CVLangUtils.getBundleKey(EnumCardChamfer.getInstance(this.chamferClass)).getResourceKey();
		}
	}

	/**
	 * Accesseur
	 * @return l'attribut de classe
	 */
	public UiHazWeldParameters getUiHazParameters() {
		if (this.uiHazParameters == null) {
			this.uiHazParameters = new UiHazWeldParameters();
		}
		return this.uiHazParameters;
	}

	/**
	 * Accesseur
	 * @return l'attribut de classe
	 */
	public UiTeeWeldParameters getUiPieceTeeWeldParameters() {
		if (this.uiPieceTeeWeldParameters == null) {
			this.uiPieceTeeWeldParameters = new UiTeeWeldParameters();
		}
		return this.uiPieceTeeWeldParameters;
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// Calling the getters here creates the parameter card panel and HAZ parameters if they do
		// not exist yet before handing them to CVPanel.
		return new ILazyPanel[] { this.getPanelParametre(), this.getUiHazParameters() };
	}
	/**
	 * @return the pnlWeldDirVisible
	 */
	public boolean isVisiblePnlWeldDir() {
		return this.pnlWeldDirVisible;
	}

	/**
	 * @param visible the pnlWeldDirVisible to set
	 */
	public void setVisiblePnlWeldDir(boolean visible) {
		// Toggles the orientation separator, label and button group together with the flag.
		this.pnlWeldDirVisible = visible;
		this.getOrientationSeparator().setVisible(visible);
		this.getLblOrientation().setVisible(visible);
		this.getBgOrientation().setVisible(visible);
	}

	/**
	 * @return the pnlWeldControlVisible
	 */
	public boolean isVisiblePnlControl() {
		return this.pnlWeldControlVisible;
	}

	/**
	 * @param visible the pnlWeldControlVisible to set
	 */
	public void setVisiblePnlControl(boolean visible) {
		this.pnlWeldControlVisible = visible;
		// Shows or hides the control label and its button group as one row.
		this.getLblControl().setVisible(visible);
		this.getBgNozzleControl().setVisible(visible);
	}

	/**
	 * @return the parametersHazVisible
	 */
	public boolean isParametersHazVisible() {
		return this.parametersHazVisible;
	}

	/**
	 * @param visibleHaz the parametersHazVisible to set
	 */
	public void setParametersHazVisible(boolean visibleHaz) {
		this.parametersHazVisible = visibleHaz;
		// Affects only the HAZ parameters panel; the HAZ selector row has its own setter.
		this.getUiHazParameters().setVisible(visibleHaz);		
	}

	public UiNozzleWeld getUiNozzleWeld() {
		if (this.uiNozzleWeld == null) {
			this.uiNozzleWeld = new UiNozzleWeld();
		}
		return this.uiNozzleWeld;
	}
}
