/*
 * Builds a popup for creating a gate: a grid of labelled controls for the gate type (three radio
 * buttons), synchronization, detection mode, threshold type and colour, with cancel and validate
 * buttons. Each control is created lazily by its getter, so initComponents, subclasses and callers
 * work on one instance per popup. The layout is built in initIHM, after the base popup's own init.
 * The hasFloating flag, fixed at construction, only changes the height given to one extra grid
 * row. setVisibleGateTypes controls which type radio buttons show, reports the change under
 * PN_VISIBLE_GATE_TYPES, and is read back through the button group.
 */
package fr.pelnenia.impact.gui.calibration.portes;

import fr.pelnenia.impact.core.node.model.RangeNode.RangeType;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.FontManager;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public abstract class UiCreationPorteBase extends EmptyImpactPopupCancelValid {

	/**
	 * Static, so it is read once when the class loads and shared by every popup and by the labels
	 * of the EnumSynchronization constants.
	 */
	protected static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Colour choices for the colour combo, stored as the int values returned by getRGB for the six
	 * gate colours; the combo's selected item is one of these Integers.
	 */
	private static final Integer[] COLORS = {
			UiColorFactory.General.Gate.GATE_1.getRGB(),
			UiColorFactory.General.Gate.GATE_2.getRGB(),
			UiColorFactory.General.Gate.GATE_3.getRGB(),
			UiColorFactory.General.Gate.GATE_4.getRGB(),
			UiColorFactory.General.Gate.GATE_5.getRGB(),
			UiColorFactory.General.Gate.GATE_6.getRGB()
	};

	private ImpactMatrixPanel panelCenter;

	private JLabel lblType;
	private JPanel pnlType;
	private JRadioButton rdbTypeSoundpath;
	private JRadioButton rdbTypeTrueDepth;
	private JRadioButton rdbType2D;
	private ImpactButtonGroup bgType;

	private JLabel lblDetection;

	private ImpactComboBox<EnumModeDetection> cbbDetection;

	private JLabel lblSynchronization;
	private ImpactComboBox<EnumSynchronization> cbbSynchronization;

	private JLabel lblPhase;
	private ImpactComboBox<EnumThresholdType> cbbPhase;

	private JLabel lblColor;
	private JComboBox<Integer> cbbColor;

	public enum EnumSynchro {
		SYNCHRONIZED, NONE
	}

	/**
	 * Synchronization choices. Each constant's display text is its prefix value followed directly
	 * by its suffix value, so G3 reads as the gate prefix text then "3", with no separator added
	 * here.
	 */
	public static enum EnumSynchronization implements IActivable, ILicenseInfo, ILocalizedString {
		NONE(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.AxisType.NONE),LocalizedStringEmpty.INSTANCE),
		GSYNC  (new LocalizedString(resourceBundle, LocalizedResources.General.LBL_PREFIX_GATE), new LocalizedString(resourceBundle, LocalizedResources.General.LBL_SUFFIX_GATE_SYNCHRO)),
		G1 (new LocalizedString(resourceBundle, LocalizedResources.General.LBL_PREFIX_GATE), new LocalizedStringConstant("1")),
		G2 (new LocalizedString(resourceBundle, LocalizedResources.General.LBL_PREFIX_GATE), new LocalizedStringConstant("2")),
		G3 (new LocalizedString(resourceBundle, LocalizedResources.General.LBL_PREFIX_GATE), new LocalizedStringConstant("3")),
		G4 (new LocalizedString(resourceBundle, LocalizedResources.General.LBL_PREFIX_GATE), new LocalizedStringConstant("4"));

		/**
		 * Enum constants are singletons, so calling setActive on a constant changes it for every
		 * combo and popup that shows that constant.
		 */
		private boolean active = true;
		private ILocalizedString prefix;
		private ILocalizedString suffix;

		private EnumSynchronization(ILocalizedString prefix, ILocalizedString suffix){
			this.prefix = prefix;
			this.suffix = suffix;
		}

		@Override
		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		@Override
		public boolean isLicenseAvailable() {
			// Reports the licence as available for every constant.
			return true;
		}

		@Override
		public String getValue() {
			return prefix.getValue() + suffix.getValue();
		}


	}

	public static final String PN_VISIBLE_GATE_TYPES = "visibleGateTypes";

	/**
	 * Fixed at construction. getPanelCenter reads it once, when the panel is first built, to size
	 * grid row 6.
	 */
	protected final boolean hasFloating;

	/**
	 * Constructor
	 *
	 */
	public UiCreationPorteBase() {
		// Defaults to no floating row.
		this(false);
	}

	/**
	 * Constructor
	 * @param hasFloating
	 */
	public UiCreationPorteBase(boolean hasFloating) {
		this.hasFloating = hasFloating;
	}

	/** Initialize components. */
	protected void initComponents() {
		// Set the width.
		this.setFixedWidth(500);

		// Rows are numbered from 1, so the five rows here are 1 to 5 (type, synchronization,
		// detection, phase, colour). Labels go in column 1 anchored EAST, and controls in column 2
		// anchored WEST across three cells.
		int curRow = 1;
		this.getPanelCenter().addComponent(this.getLblType(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		this.getPanelCenter().addComponent(this.getPnlType(), 2, curRow, 3, 1, GridBagConstraints.WEST);
		++curRow;

		this.getPanelCenter().addComponent(this.getLblSynchronization(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		this.getPanelCenter().addComponent(this.getCbbSynchronization(), 2, curRow, 3, 1, GridBagConstraints.WEST, 1);
		++curRow;
		this.getPanelCenter().addComponent(this.getLblDetection(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		this.getPanelCenter().addComponent(this.getCbbDetection(), 2, curRow, 3, 1, GridBagConstraints.WEST, 1);
		++curRow;
		this.getPanelCenter().addComponent(this.getLblPhase(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		this.getPanelCenter().addComponent(this.getCbbPhase(), 2, curRow, 3, 1, GridBagConstraints.WEST, 1);
		++curRow;
		this.getPanelCenter().addComponent(this.getLblColor(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		this.getPanelCenter().addComponent(this.getCbbCouleur(), 2, curRow, 3, 1, GridBagConstraints.WEST, 1);

		// Button panel.
		this.getButtonPanel().setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.getButtonPanel().add(this.getBtnAnnuler());
		this.getButtonPanel().add(this.getBtnValider());

		this.getContentPanel().add(this.getPanelCenter(), BorderLayout.CENTER);
	}

	/**
	 * @return the panelCenter
	 */
	public ImpactMatrixPanel getPanelCenter() {
		if (panelCenter == null) {
			// The indexes line up with the rows filled in initComponents: entry 1 (type) is 0,
			// entries 2 to 5 (synchronization to colour) are 50, and entry 6, the row after
			// colour, is 50 only when hasFloating is true.
			int[] columnWidths = { 0, 0, 0, 0, 0, 0 };
			int[] rowHeights = { 0, 0, 50, 50, 50, 50, this.hasFloating ? 50 : 0, 0, 0, 0 };
			panelCenter = new ImpactMatrixPanel(columnWidths, rowHeights);
			panelCenter.setDefaultInsets(new Insets(5, 10, 5, 10));
		}
		return panelCenter;
	}

	public JLabel getLblType() {
		if (this.lblType == null) {
			this.lblType = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_TYPE));
			this.lblType.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this.lblType;
	}

	public JPanel getPnlType() {
		if (this.pnlType == null) {
			// The three type buttons sit left to right in a non-opaque panel; hiding one through
			// setVisibleGateTypes lets the FlowLayout pack the others together.
			this.pnlType = UiPanelFactoryUtils.createNonOpaquePanel();
			this.pnlType.setLayout(new FlowLayout(FlowLayout.LEFT));
			this.pnlType.add(this.getRdbTypeSoundpath());
			this.pnlType.add(this.getRdbTypeTrueDepth());
			this.pnlType.add(this.getRdbType2D());
		}
		return this.pnlType;
	}

	public JRadioButton getRdbTypeSoundpath() {
		if (this.rdbTypeSoundpath == null) {
			this.rdbTypeSoundpath = UiButtonFactory.createRadioButton(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_SOUNDPATH));
			// Soundpath is the only type selected by default.
			this.rdbTypeSoundpath.setSelected(true);
		}
		return this.rdbTypeSoundpath;
	}

	public JRadioButton getRdbTypeTrueDepth() {
		if (this.rdbTypeTrueDepth == null) {
			this.rdbTypeTrueDepth = UiButtonFactory.createRadioButton(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_TRUEDEPTH));
		}
		return this.rdbTypeTrueDepth;
	}

	public JRadioButton getRdbType2D() {
		if (this.rdbType2D == null) {
			this.rdbType2D = UiButtonFactory.createRadioButton(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_2D));
		}
		return this.rdbType2D;
	}

	public ImpactButtonGroup getBgType() {
		// Maps each RangeType key to its radio button. getVisibleGateTypes looks up buttons
		// through these keys, so the first call also creates any of the three buttons not yet
		// built.
		if (this.bgType == null) {
			this.bgType = UiFactory.createImpactButtonGroup();
			this.bgType.addButtonForKey(RangeType.Soundpath, this.getRdbTypeSoundpath());
			this.bgType.addButtonForKey(RangeType.Depth, this.getRdbTypeTrueDepth());
			this.bgType.addButtonForKey(RangeType.DistanceAndDepth, this.getRdbType2D());
		}
		return this.bgType;
	}

	public JLabel getLblDetection() {
		if (this.lblDetection == null) {
			this.lblDetection = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_DETECTION));
			this.lblDetection.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this.lblDetection;
	}

	public JLabel getLblPhase() {
		if (this.lblPhase == null) {
			this.lblPhase = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_ALTERNANCE));
			this.lblPhase.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this.lblPhase;
	}


	// ////////////////////////////////////////////////
	// It is in this method that must be initialized all the new components.
	// ////////////////////////////////////////////////
	@Override
	public void initIHM() {
		// Init popup.
		super.initIHM();
		this.initComponents();
	}

	/**
	 * @return the cbbSynchronization
	 */
	public ImpactComboBox<EnumSynchronization> getCbbSynchronization() {
		if (this.cbbSynchronization == null) {
			// Unlike cbbDetection, its model is left as EnumImpactComboBox builds it from the enum
			// class.
			this.cbbSynchronization = new EnumImpactComboBox<>(EnumSynchronization.class, ResourceService.getDefault().getBundle());
			this.cbbSynchronization.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
		}
		return this.cbbSynchronization;
	}

	/**
	 * @return the lblSynchronization
	 */
	public JLabel getLblSynchronization() {
		if (this.lblSynchronization == null) {
			this.lblSynchronization = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISEE));
			this.lblSynchronization.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this.lblSynchronization;
	}

	/**
	 * @return the cbbDetection
	 */
	public JComboBox<EnumModeDetection> getCbbDetection() {
		if (this.cbbDetection == null) {
			this.cbbDetection = new EnumImpactComboBox<>(EnumModeDetection.class, ResourceService.getDefault().getBundle());
			this.cbbDetection.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
			// Replaces the model built from the enum class with an explicit five-item list in this
			// order, so only these modes are offered and PIC_MAX starts selected.
			this.cbbDetection.setModel(new DefaultComboBoxModel<>(new EnumModeDetection[] { EnumModeDetection.PIC_MAX, EnumModeDetection.PREMIER_PIC, EnumModeDetection.DERNIER_PIC,
					EnumModeDetection.FRONT_MAX, EnumModeDetection.PREMIER_FRONT }));
		}
		return this.cbbDetection;
	}

	public JComboBox<EnumThresholdType> getCbbPhase() {
		if (this.cbbPhase == null) {
			this.cbbPhase = new EnumImpactComboBox<>(EnumThresholdType.class, ResourceService.getDefault().getBundle());
			this.cbbPhase.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
		}
		return this.cbbPhase;
	}

	public JLabel getLblColor() {
		if (this.lblColor == null) {
			this.lblColor = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_COLOR));
			this.lblColor.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this.lblColor;
	}

	public JComboBox<Integer> getCbbCouleur() {
		if (this.cbbColor == null) {
			// The renderer receives the Integer RGB values from COLORS, and the first colour is
			// selected initially.
			this.cbbColor = UiFactory.createNumberComboBox();
			this.cbbColor.setModel(new DefaultComboBoxModel<>(UiCreationPorteBase.COLORS));
			final ColorComboRenderer renderer = new ColorComboRenderer();
			this.cbbColor.setRenderer(renderer);
		}
		return this.cbbColor;
	}

	/**
	 * @return the newGateName
	 */
	public String getNewGateName() {
		// Looked up in the bundle on each call rather than cached.
		return resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.NEW_GATE);
	}

	/**
	 * @return the short-gate-name
	 */
	public String getShortGateName() {
		return resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.SHORT_GATE_NAME);
	}

	/**
	 * @param visibleGateTypes the visibleGateTypes to set
	 */
	public void setVisibleGateTypes(Set<RangeType> visibleGateTypes) {
		// visibleGateTypes must not be null, since isEmpty is called on it. The old set is rebuilt
		// from button visibility as a new EnumSet each time, so this reference test holds for any
		// argument, and the updates and property event always follow.
		Set<RangeType> oldVisibleGateTypes = this.getVisibleGateTypes();
		if (oldVisibleGateTypes != visibleGateTypes) {
		// The label is hidden only when no type is visible. For example, passing {Depth} shows the
		// label and only the true-depth button.
		this.getLblType().setVisible(!visibleGateTypes.isEmpty());
		this.getRdbTypeSoundpath().setVisible(visibleGateTypes.contains(RangeType.Soundpath));
		this.getRdbTypeTrueDepth().setVisible(visibleGateTypes.contains(RangeType.Depth));
		this.getRdbType2D().setVisible(visibleGateTypes.contains(RangeType.DistanceAndDepth));
		// Listeners receive the set computed before the updates as the old value and the caller's
		// set as the new value.
		this.firePropertyChange(PN_VISIBLE_GATE_TYPES, oldVisibleGateTypes, visibleGateTypes);
		}
	}

	/**
	 * @return the visibleGateTypes
	 */
	public Set<RangeType> getVisibleGateTypes() {
		// Checks every RangeType in declaration order and keeps those whose button in bgType is
		// visible, returning a fresh EnumSet. The result reflects current component visibility,
		// not a stored field.
		return Arrays.stream(RangeType.values()).filter(k->this.getBgType().getButtonForKey(k).isVisible()).collect(Collectors.toCollection(() -> EnumSet.noneOf(RangeType.class)));
	}



}
