package priroVio.gui.editionBars;

import priroVio.gui.bases.IGui.EAlignment;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVEnumComboBoxModel;
import priroVio.gui.editionBars.IEditionBarsResourceManager.EditionBarsProperty;
import priroVio.gui.lang.LocalizedResources.General;
import priroVio.gui.lang.LocalizedResources.Specific;
import priroVio.gui.lang.LocalizedResources.Specific.Settings;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.selectors.CVSelectorGroup;

import fr.pelnenia.impact.core.node.model.RangeNode.RangeType;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * The Class AGateSettingsPopup.
 */
@SuppressWarnings("serial")
public abstract class AGateSettingsPopup extends ACVPopup {

  /** The lbl type. */
  private JLabel lblType;

  /** The range type selector. */
  private CVSelectorGroup<RangeType> rangeTypeSelector;

  /** The lbl detection. */
  private JLabel lblDetection;

  /** The cbb detection. */
  private ACVComboBox<EnumModeDetection> cbbDetection;

  /**
   * Label shown in front of the synchronization combo box on the second row of the popup.
   */
  private JLabel lblSynchronization;

  /**
   * Lists every EnumSynchronization constant, so a constant added to the enum appears here without
   * further change.
   */
  private ACVComboBox<EnumSynchronization> cbbSynchronization;

  /** The lbl phase. */
  private JLabel lblPhase;

  /** The cbb phase. */
  private ACVComboBox<EnumThresholdType> cbbPhase;

  /** The lbl color. */
  private JLabel lblColor;

  /** The cbb color. */
  private ACVComboBox<Integer> cbbColor;

  /**
   * Property name fired by setVisibleGateTypes; listeners receive the old and new sets of visible
   * gate types.
   */
  public static final String PN_VISIBLE_GATE_TYPES = "visibleGateTypes";

  // -------------------------------------------------------------------------
  // Enumerations
  // -------------------------------------------------------------------------

  /**
   * The Enum EnumSynchronization.
   */
  public enum EnumSynchronization implements IActivable, ILicenseInfo, ILocalizedString {
    /**
     * NONE pairs a localized text with an empty suffix, so its displayed value is the prefix
     * alone.
     */
    NONE(new LocalizedString(getBundle(), Specific.Configuration.Motion.Interior.Trajectory.AxisType.NONE), LocalizedStringEmpty.INSTANCE),
    /**
     * The G constants share one prefix and differ only by suffix; with a prefix "Gate " G2 would
     * read "Gate 2" since getValue concatenates without a separator.
     */
    GSYNC(new LocalizedString(getBundle(), General.LBL_PREFIX_GATE), new LocalizedString(getBundle(), General.LBL_SUFFIX_GATE_SYNCHRO)),
    G1(new LocalizedString(getBundle(), General.LBL_PREFIX_GATE), new LocalizedStringConstant("1")),
    G2(new LocalizedString(getBundle(), General.LBL_PREFIX_GATE), new LocalizedStringConstant("2")),
    G3(new LocalizedString(getBundle(), General.LBL_PREFIX_GATE), new LocalizedStringConstant("3")),
    G4(new LocalizedString(getBundle(), General.LBL_PREFIX_GATE), new LocalizedStringConstant("4"));

    /** The active. */
    private boolean active = true;

    /**
     * Prefix and suffix are fixed per constant at class load and never change.
     */
    private final ILocalizedString prefix;
    private final ILocalizedString suffix;

    /**
     * Enum constants are singletons, so the active flag below is shared by every combo box that
     * shows this enum.
     */
    private EnumSynchronization(ILocalizedString prefix, ILocalizedString suffix) {
      this.prefix = prefix;
      this.suffix = suffix;
    }

    /**
     * {@inheritDoc}
     * 
     * @see fr.pelnenia.impact.core.utils.IActivable#isActive()
     */
    @Override
    public boolean isActive() {
      // Every constant starts active; only setActive changes that.
      return active;
    }

    /**
     * {@inheritDoc}
     * 
     * @see fr.pelnenia.impact.core.utils.IActivable#setActive(boolean)
     */
    @Override
    public void setActive(boolean active) {
      // Mutates a shared enum constant, so the change is seen by every user of this constant in
      // the program.
      this.active = active;
    }

    /**
     * Synchronization choices need no license; this returns true for every constant.
     */
    @Override
    public boolean isLicenseAvailable() {
      return true;
    }

    /**
     * Built on each call, so a change of language in the bundle is picked up the next time the
     * value is shown.
     */
    @Override
    public String getValue() {
      // Plain concatenation; any spacing must already be in the prefix or suffix text.
      return prefix.getValue() + suffix.getValue();
    }
  }

  /**
   * Read once when the class is loaded; later changes to the resource property do not resize
   * popups.
   */
  private static final int popupHeight = getEditionBarsResourceManager().getPropertyValue(EditionBarsProperty.GateProperty.PopupHeight);

  /**
   * Shared width for the synchronization, detection and phase combo boxes.
   */
  private static final int popupCbbWidth = getEditionBarsResourceManager().getPropertyValue(EditionBarsProperty.GateProperty.PopupCbbWidth);

  /**
   * Instantiates a new a gate settings popup.
   * 
   * @param title
   *          the title
   */
  public AGateSettingsPopup(ILocalizedString title) {
    // The height must be passed to the parent before initIHM lays out the rows.
    super(title, popupHeight);

    // Called from the constructor while subclass fields are still unset, so overrides of the
    // getters must cope with that.
    initIHM();
  }

  // -------------------------------------------------------------------------
  // Public methods - instantiation
  // -------------------------------------------------------------------------

  /**
   * Inits the ihm.
   */
  public void initIHM() {
    // Layout the central part
    int curRow = 0;
    // Insets are set before any row is added so that every row picks them up.
    getCentralPanel().setDefaultInsets(getCentralInsets());
    getCentralPanel().setBorder(new EmptyBorder(getCentralInsets()));

    // First row: Gate Type
    getCentralPanel().getRow(curRow).addLeft(getLblType());
    // The selector is created lazily here on first use; its hidden buttons still take part in
    // getVisibleGateTypes.
    getCentralPanel().getRow(curRow).addRight(getRangeTypeSelector());

    // Second row: Synchronisation
    curRow++;
    getCentralPanel().getRow(curRow).addLeft(getLblSynchronization());
    getCentralPanel().getRow(curRow).addRight(getCbbSynchronization());

    // Third row: Gate Detection
    curRow++;
    getCentralPanel().getRow(curRow).addLeft(getLblDetection());
    getCentralPanel().getRow(curRow).addRight(getCbbDetection());

    // Fourth row: Gate Alternance
    curRow++;
    getCentralPanel().getRow(curRow).addLeft(getLblPhase());
    getCentralPanel().getRow(curRow).addRight(getCbbPhase());

    // Fifth row: Gate Color
    curRow++;
    getCentralPanel().getRow(curRow).addLeft(getLblColor());
    getCentralPanel().getRow(curRow).addRight(getCbbCouleur());
  }

  /**
   * Gets the lbl type.
   * 
   * @return the lbl type
   */
  public JLabel getLblType() {
    if (lblType == null) {
      lblType = createLabelParameter(createLS(Specific.Settings.Gates.Interior.NewGate.LBL_TYPE));
    }
    return lblType;
  }

  /**
   * Gets the range type selector.
   *
   * @return the range type selector
   */
  public CVSelectorGroup<RangeType> getRangeTypeSelector() {
    if (rangeTypeSelector == null) {
      // The false argument and the RIGHT alignment are handed to the factory as given.
      rangeTypeSelector = createSelectorGroup(RangeType.class, EAlignment.RIGHT, false);
      rangeTypeSelector.addButton(RangeType.Soundpath, createLS(Settings.Gates.Interior.NewGate.RDB_TYPE_SOUNDPATH));
      rangeTypeSelector.addButton(RangeType.Depth, createLS(Settings.Gates.Interior.NewGate.RDB_TYPE_TRUEDEPTH));
      rangeTypeSelector.addButton(RangeType.DistanceAndDepth, createLS(Settings.Gates.Interior.NewGate.RDB_TYPE_2D));
      // Only two buttons are shown at a time although three are added.
      rangeTypeSelector.setNbVisibleButtons(2);
    }
    return rangeTypeSelector;
  }

  /**
   * Gets the bg type.
   * 
   * @return the bg type
   */
  public ICVButtonGroup<RangeType> getBgType() {
    return getRangeTypeSelector().getGroupButtons();
  }

  /**
   * Gets the lbl detection.
   * 
   * @return the lbl detection
   */
  public JLabel getLblDetection() {
    if (lblDetection == null) {
      lblDetection = createLabelParameter(createLS(Specific.Settings.Gates.Interior.NewGate.LBL_DETECTION));
    }
    return lblDetection;
  }

  /**
   * Gets the lbl phase.
   * 
   * @return the lbl phase
   */
  public JLabel getLblPhase() {
    if (lblPhase == null) {
      lblPhase = createLabelParameter(createLS(Specific.Settings.Gates.Interior.NewGate.LBL_ALTERNANCE));
    }
    return lblPhase;
  }

  /**
   * Gets the cbb synchronization.
   * 
   * @return the cbb synchronization
   */
  public ACVComboBox<EnumSynchronization> getCbbSynchronization() {
    if (cbbSynchronization == null) {
      cbbSynchronization = createEnumCombobox(EnumSynchronization.class, popupCbbWidth);
      // Replaces the model built by the factory so that the list holds every EnumSynchronization
      // constant in declaration order.
      cbbSynchronization.setListModel(new CVEnumComboBoxModel<AGateSettingsPopup.EnumSynchronization>(EnumSynchronization.class));
    }
    return cbbSynchronization;
  }

  /**
   * Gets the lbl synchronization.
   * 
   * @return the lbl synchronization
   */
  public JLabel getLblSynchronization() {
    if (lblSynchronization == null) {
      lblSynchronization = createLabelParameter(createLS(Specific.Settings.Gates.Interior.LBL_SYNCHRONISEE));
    }
    return lblSynchronization;
  }

  /**
   * Gets the cbb detection.
   * 
   * @return the cbb detection
   */
  public ACVComboBox<EnumModeDetection> getCbbDetection() {
    if (cbbDetection == null) {
      cbbDetection = createComboBox(popupCbbWidth);
      // Only these five detection modes are offered, in this order; other EnumModeDetection values
      // cannot be chosen here.
      cbbDetection.setListModel(new CVCbbListModel<EnumModeDetection>(//
          EnumModeDetection.PIC_MAX, //
          EnumModeDetection.PREMIER_PIC, //
          EnumModeDetection.DERNIER_PIC, //
          EnumModeDetection.FRONT_MAX, //
          EnumModeDetection.PREMIER_FRONT));
    }
    return cbbDetection;
  }

  /**
   * Gets the cbb phase.
   * 
   * @return the cbb phase
   */
  public ACVComboBox<EnumThresholdType> getCbbPhase() {
    if (cbbPhase == null) {
      cbbPhase = createComboBox(popupCbbWidth);
      // Every EnumThresholdType value is listed, in declaration order.
      cbbPhase.setListModel(new CVCbbListModel<EnumThresholdType>(EnumThresholdType.values()));
    }
    return cbbPhase;
  }

  /**
   * Gets the lbl color.
   * 
   * @return the lbl color
   */
  public JLabel getLblColor() {
    if (lblColor == null) {
      lblColor = createLabelParameter(createLS(Specific.Settings.Gates.Interior.NewGate.LBL_COLOR));
    }
    return lblColor;
  }

  /**
   * Gets the cbb couleur.
   * 
   * @return the cbb couleur
   */
  public ACVComboBox<Integer> getCbbCouleur() {
    if (cbbColor == null) {
      // buildCbbColor is called at most once; the result is cached in cbbColor.
      cbbColor = buildCbbColor();
    }
    return cbbColor;
  }

  // -------------------------------------------------------------------------
  // Public methods - Model adaptation
  // -------------------------------------------------------------------------

  public String getNewGateName() {
    // Read from the bundle on each call, so it follows the current language.
    return getBundle().getString(Specific.Settings.Gates.Interior.NewGate.NEW_GATE);
  }

  public String getShortGateName() {
    // Shorter form of the gate name, taken from the same bundle.
    return getBundle().getString(Specific.Settings.Gates.Interior.NewGate.SHORT_GATE_NAME);
  }

  /**
   * Set the gate types that must be available for selection in the gate creation popup
   * 
   * @param visibleGateTypes
   *          the set of visible gate types
   */
  public void setVisibleGateTypes(Set<RangeType> visibleGateTypes) {
    // The old set is rebuilt from the buttons' visibility, so it is always a new object.
    Set<RangeType> oldVisibleGateTypes = getVisibleGateTypes();
    // This is a reference comparison; because the old set is always new, the block always runs and
    // the event fires, even when the contents are equal.
    if (oldVisibleGateTypes != visibleGateTypes) {
      // When no gate type is visible the label is hidden too. A null set throws here.
      getLblType().setVisible(!visibleGateTypes.isEmpty());
      getRangeTypeSelector().getButtonForKey(RangeType.Soundpath).setVisible(visibleGateTypes.contains(RangeType.Soundpath));
      getRangeTypeSelector().getButtonForKey(RangeType.Depth).setVisible(visibleGateTypes.contains(RangeType.Depth));
      getRangeTypeSelector().getButtonForKey(RangeType.DistanceAndDepth).setVisible(visibleGateTypes.contains(RangeType.DistanceAndDepth));
      // PropertyChangeSupport sends nothing when old and new are equal, so a set equal to the
      // current one produces no event.
      firePropertyChange(PN_VISIBLE_GATE_TYPES, oldVisibleGateTypes, visibleGateTypes);
    }
  }

  /**
   * Gets the visible gate types.
   * 
   * @return the set of the gate types visible in the creation popup
   */
  public Set<RangeType> getVisibleGateTypes() {
    // Reads the state from the button visibility in declaration order of RangeType; every
    // RangeType must have a button, or getButtonForKey(k) may fail.
    return Arrays.stream(RangeType.values()).filter(k -> getBgType().getButtonForKey(k).isVisible())
        .collect(Collectors.toCollection(() -> EnumSet.noneOf(RangeType.class)));

  }
}
