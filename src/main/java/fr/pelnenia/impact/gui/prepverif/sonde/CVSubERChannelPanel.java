package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.radioButtons.ACVRadioButton;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.EnumPlatform;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.LinkedHashSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;

/**
 * Sous panneau de choix des voies d'émission et de réception.
 */
public class CVSubERChannelPanel extends CVPanel {

  /*
   * ATTRIBUTES
   */

  private ACVLabel                      lblConnector;
  private CVEnumComboBox<EnumConnector> connectorSelector;

  private CVMatrixPanel                  channelERadioContainer;
  private ACVLabel                       lblChannelE;
  private ICVButtonGroup<Integer>        channelEmissionRdBtnGroup;
  /**
   * One slot per EnumChannelNumber, indexed by ordinal and filled lazily by getRadioBtnE; a slot
   * stays null until its button is first asked for.
   */
  private final JRadioButton[]           radioBtnE = new ACVRadioButton[EnumChannelNumber.values().length];

  private CVMatrixPanel                  channelRRadioContainer;
  private ACVLabel                       lblChannelR;
  private ICVButtonGroup<Integer>        channelReceptionRdBtnGroup;
  /**
   * Same layout as radioBtnE, filled lazily by getRadioBtnR.
   */
  private final JRadioButton[]           radioBtnR = new ACVRadioButton[EnumChannelNumber.values().length];

  private CVNumberTextField<Integer>     ftfEmissionChannel;
  private CVNumberTextField<Integer>     ftfReceptionChannel;

  private boolean                        visibleChannelRCustomContainer = false;
  private boolean                        visibleChannelECustomContainer = false;
  private boolean                        visibleConnectorPanel = false;

  private final ComponentFactory         factory = ComponentFactory.getSingleton();

  /*
   * CONSTRUCTOR
   */

  /**
   * Constructeur
   */
  public CVSubERChannelPanel() {
    super();
    setTopView(true);
    setDefaultInsets(getCentralInsets());
    int[] columnWidths = { 0, 70, 15, 0 };
    int[] rowHeights = { 0, 0, 0 };
    double[] columnWeights = { 0.0, 1.0, 0.0, 0.0 };
    double[] rowWeights = { 0.0, 0.0, 0.0 };
    setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
    setBackground(getCentralBackground());
    int row = 0;
    addComponent(getLblConnector(), 0, row);
    addComponent(getConnectorSelector(), 3, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    row++;
    addComponent(getLblChannelE(), 0, row);
    addComponent(getChannelEContainer(), 2, row, 2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    // Shares cell (2, row) with the emission button container; the custom-container flag keeps
    // exactly one of the two visible.
    addComponent(getFtfEmissionChannel(), 2, row, 2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    row++;
    addComponent(getLblChannelR(), 0, row);
    addComponent(getChannelRContainer(), 2, row, 2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    // Shares the cell with the reception button container; only one of the two is shown at a time,
    // chosen by setVisibleChannelRCustomContainer or hidden by hideReception.
    addComponent(getFtfReceptionChannel(), 2, row, 2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
  }

  /**
   * Permet de choisir si le panneau du connecteur est visible ou non.
   * @param visible boolean
   */
  public void setVisibleConnectorPanel(boolean visible) {
    this.visibleConnectorPanel = visible;
    getLblConnector().setVisible(visible);
    getConnectorSelector().setVisible(visible);
  }

  /**
   * Indique si le panneau du connecteur est visible ou non.
   * @return boolean
   */
  public boolean isVisibleConnectorPanel() {
    return this.visibleConnectorPanel;
  }

  /**
   * Retourne le label associée au choix du type de connecteur des voies.
   * @return ACVLabel
   */
  public ACVLabel getLblConnector() {
    if (this.lblConnector==null) {
      this.lblConnector = createLabelParameter(
          createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CONNECTOR));
    }
    return this.lblConnector;
  }

  /**
   * Retourne la combobox associée au choix du type de connecteur des voies.
   * @return CVEnumComboBox&lt;EnumConnector&gt;
   */
  public CVEnumComboBox<EnumConnector> getConnectorSelector() {
    if (this.connectorSelector==null) {
      this.connectorSelector = createEnumCombobox(EnumConnector.class, 270);
    }
    return this.connectorSelector;
  }

  /**
   * Retourne le label associé au choix de la voie d'émission.
   * @return ACVLabel
   */
  public ACVLabel getLblChannelE() {
    if (this.lblChannelE==null) {
      this.lblChannelE = createLabelParameter(
          createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_EMISSION_CHANNEL));
    }
    return this.lblChannelE;
  }

  /**
   * Retourne le label associé au choix de la voie de réception.
   * @return ACVLabel
   */
  public ACVLabel getLblChannelR() {
    if (this.lblChannelR==null) {
      this.lblChannelR = createLabelParameter(
          createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECEPTION_CHANNEL));
    }
    return this.lblChannelR;
  }

  /**
   * Retourne le groupe de boutons associé au choix de la voie d'émission.
   * @return ICVButtonGroup
   */
  public final ICVButtonGroup<Integer> getChannelEmissionRdBtnGroup() {
    if (this.channelEmissionRdBtnGroup==null) {
      this.channelEmissionRdBtnGroup = createRadioButtonGroup();
    }
    return this.channelEmissionRdBtnGroup;
  }

  /**
   * Retourne le groupe de boutons associé au choix de la voie de réception.
   * @return ICVButtonGroup
   */
  public final ICVButtonGroup<Integer> getChannelReceptionRdBtnGroup() {
    if (this.channelReceptionRdBtnGroup==null) {
      this.channelReceptionRdBtnGroup = createRadioButtonGroup();
    }
    return this.channelReceptionRdBtnGroup;
  }

  /**
   * Retourne le bouton associé à la voie d'émission passée en paramètre.
   * @param channelNumber
   * @return {@link JRadioButton}
   */
  public JRadioButton getRadioBtnE(EnumChannelNumber channelNumber) {
    int idx = channelNumber.ordinal();
    if (this.radioBtnE[idx]==null) {
      int physicalChannelId = ImpactTools.getPhysicalChannelId(channelNumber);
      // The label is one-based while the group key is the zero-based physical id, so a physical id
      // of 0 shows "1" but selects key 0.
      this.radioBtnE[idx] = createRadioButton(new _C(physicalChannelId + 1 + ""), getChannelEmissionRdBtnGroup(),
          Integer.valueOf(physicalChannelId));
      // Buttons start hidden; setVisibleButtonsE decides which ones appear.
      this.radioBtnE[idx].setVisible(false);
    }
    return this.radioBtnE[idx];
  }

  /**
   * Retourne le bouton associé à la voie de réception passée en paramètre.
   * @param channelNumber
   * @return {@link JRadioButton}
   */
  private JRadioButton getRadioBtnR(EnumChannelNumber channelNumber) {
    int idx = channelNumber.ordinal();
    if (this.radioBtnR[idx]==null) {
      int physicalChannelId = ImpactTools.getPhysicalChannelId(channelNumber);
      this.radioBtnR[idx] = createRadioButton(new _C(physicalChannelId + 1 + ""), getChannelReceptionRdBtnGroup(),
          Integer.valueOf(physicalChannelId));
      // Buttons start hidden; setVisibleButtonsR decides which ones appear.
      this.radioBtnR[idx].setVisible(false);
    }
    return this.radioBtnR[idx];
  }

  /**
   * Retourne le container associé aux boutons des voies d'émission.
   * @return CVMatrixPanel
   */
  public final CVMatrixPanel getChannelEContainer() {
    if (this.channelERadioContainer==null) {
      // One zero-width, zero-weight column per channel, so each button sits in its own column, in
      // enum order.
      int[] cols = toArrays(EnumChannelNumber.values().length, 0);
      int[] rows = { 0 };
      double[] cws = toArrays(EnumChannelNumber.values().length, 0.0);
      double[] rws = { 0 };
      this.channelERadioContainer = new CVMatrixPanel(cols, rows, cws, rws);
      this.channelERadioContainer.setDefaultInsets(new Insets(4, 0, 4, 0));
      int col = 0;
      for (EnumChannelNumber channelNumber : EnumChannelNumber.values()) {
        JRadioButton radioButton = getRadioBtnE(channelNumber);
        this.channelERadioContainer.addComponent(radioButton, col, 0);
        col++;
      }
    }
    return this.channelERadioContainer;
  }

  /**
   * Retourne le container associé aux boutons des voies de réception.
   * @return CVMatrixPanel
   */
  public final CVMatrixPanel getChannelRContainer() {
    if (this.channelRRadioContainer==null) {
      int[] columnWidths = toArrays(EnumChannelNumber.values().length, 0);
      int[] rowHeights = { 0 };
      double[] columnWeights = toArrays(EnumChannelNumber.values().length, 0.0);
      double[] rowWeights = { 0 };
      this.channelRRadioContainer = new CVMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
      this.channelRRadioContainer.setDefaultInsets(new Insets(4, 0, 4, 0));
      int col = 0;
      for (EnumChannelNumber channelNumber : EnumChannelNumber.values()) {
        JRadioButton radioButton = getRadioBtnR(channelNumber);
        this.channelRRadioContainer.addComponent(radioButton, col, 0);
        col++;
      }
      // Runs only once, when the reception container is first built, after both button groups
      // exist. On MANTIS it looks buttons up by ordinal key, which only matches while the physical
      // id for CHANNEL_1 and CHANNEL_2 equals their ordinal.
      updateConvChannelsName();
    }
    return this.channelRRadioContainer;
  }

  /**
   * Met à jour le nom des boutons des voies d'émission et de réception sur les plateformes MANTIS.
   */
  private void updateConvChannelsName() {
    // Needs the application and its HAL to be ready by the time the reception container is first
    // built, which happens during construction.
    EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
    if (platform==EnumPlatform.MANTIS || platform==EnumPlatform.MANTIS_EMU) {
      ((ACVRadioButton) getChannelEmissionRdBtnGroup()
          .getButtonForKey(EnumChannelNumber.CHANNEL_1.ordinal()))
          .setLocalizedString(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_TRANSMISSION_RECEPTION_CHANNELNAME));

      ((ACVRadioButton) getChannelReceptionRdBtnGroup()
          .getButtonForKey(EnumChannelNumber.CHANNEL_1.ordinal()))
          .setLocalizedString(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_TRANSMISSION_RECEPTION_CHANNELNAME));
      ((ACVRadioButton) getChannelReceptionRdBtnGroup()
          .getButtonForKey(EnumChannelNumber.CHANNEL_2.ordinal()))
          .setLocalizedString(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECEPTION_CHANNELNAME));
    }
  }

  /**
   * Définit les types de connecteurs disponibles.
   * @param connectors List&lt;EnumConnector&gt;
   */
  public void setAvailableConnectors(List<EnumConnector> connectors) {
    // Uses the field directly rather than the lazy getter; the constructor has already built the
    // combobox, so it is not null here.
    this.connectorSelector.setAvailableValues(new LinkedHashSet<>(connectors));
  }

  /**
   * Rends visible les boutons associés aux choix des voies d'émission.
   * @param channelNumbers List&lt;EnumChannelNumber&gt;
   */
  public void setVisibleButtonsE(List<EnumChannelNumber> channelNumbers) {
    for (EnumChannelNumber channelNumber : EnumChannelNumber.values()) {
      // Every channel not in the list is hidden, so an empty list hides all buttons. The list must
      // not be null.
      getRadioBtnE(channelNumber).setVisible(channelNumbers.contains(channelNumber));
    }
    updateSize();
  }

  /**
   * Rends visible les boutons associés aux choix des voies de réception.
   * @param channelNumbers List&lt;EnumChannelNumber&gt;
   */
  public void setVisibleButtonsR(List<EnumChannelNumber> channelNumbers) {
    for (EnumChannelNumber channelNumber : EnumChannelNumber.values()) {
      getRadioBtnR(channelNumber).setVisible(channelNumbers.contains(channelNumber));
    }
    updateSize();
  }

  /**
   * Retourne la liste des boutons visibles associés aux voies d'émission.
   * @return List&lt;EnumChannelNumber&gt;
   */
  public List<EnumChannelNumber> getVisibleButtonsE() {
    // Entries follow enum order, not the order given to setVisibleButtonsE.
    List<EnumChannelNumber> visibleButtons = new ArrayList<>();
    for (EnumChannelNumber channelNumber : EnumChannelNumber.values()) {
      if (getRadioBtnE(channelNumber).isVisible()) {
        visibleButtons.add(channelNumber);
      }
    }
    return visibleButtons;
  }

  /**
   * Retourne la liste des boutons visibles associés aux voies de réception.
   * @return List&lt;EnumChannelNumber&gt;
   */
  public List<EnumChannelNumber> getVisibleButtonsR() {
    List<EnumChannelNumber> visibleButtons = new ArrayList<>();
    for (EnumChannelNumber channelNumber : EnumChannelNumber.values()) {
      if (getRadioBtnR(channelNumber).isVisible()) {
        visibleButtons.add(channelNumber);
      }
    }
    return visibleButtons;
  }

  /**
   * Retourne le composant associé au choix de la voie d'émission si le connecteur est Custom.
   * @return CVNumberTextField&lt;Integer&gt;
   */
  public CVNumberTextField<Integer> getFtfEmissionChannel() {
    if (this.ftfEmissionChannel==null) {
      this.ftfEmissionChannel = factory.createCentralIntegerField();
    }
    return this.ftfEmissionChannel;
  }

  /**
   * Retourne le composant associé au choix de la voie de réception si le connecteur est Custom.
   * @return CVNumberTextField&lt;Integer&gt;
   */
  public CVNumberTextField<Integer> getFtfReceptionChannel() {
    if (this.ftfReceptionChannel==null) {
      this.ftfReceptionChannel = factory.createCentralIntegerField();
    }
    return this.ftfReceptionChannel;
  }

  /**
   * Rends visible le composant associé au choix de la voie de réception si le connecteur est Custom, sinon
   * met visible le container contenat les boutons pour le choix de la voie de réception.
   * @param visible boolean
   */
  public void setVisibleChannelRCustomContainer(boolean visible) {
    this.visibleChannelRCustomContainer = visible;
    // The label is always shown here; only hideReception hides it.
    getLblChannelR().setVisible(true);
    getFtfReceptionChannel().setVisible(visible);
    getChannelRContainer().setVisible(!visible);
  }

  /**
   * Indique si le composant associé au choix de la voie de réception si le connecteur est Custom est visible ou non.
   * @return boolean
   */
  public boolean isVisibleChannelRCustomContainer() {
    return this.visibleChannelRCustomContainer;
  }

  /**
   * Rends visible le composant associé au choix de la voie d'émission si le connecteur est Custom, sinon
   * met visible le container contenat les boutons pour le choix de la voie d'émission.
   * @param visible boolean
   */
  public void setVisibleChannelECustomContainer(boolean visible) {
    this.visibleChannelECustomContainer = visible;
    getFtfEmissionChannel().setVisible(visible);
    getChannelEContainer().setVisible(!visible);
  }

  /**
   * Indique si le composant associé au choix de la voie d'émission si le connecteur est Custom est visible ou non.
   * @return boolean
   */
  public boolean isVisibleChannelECustomContainer() {
    return this.visibleChannelECustomContainer;
  }

  /**
   * Mise à jour de la taille du panneau.
   */
  public void updateSize() {
    // The value in h is never read; each visible channel label adds 64 pixels. With both labels
    // shown the height is 128, with neither it is 0. The connector row adds no height.
    int h = 64;
    int height = 0;
    if (getLblChannelE().isVisible()) {
      height += 64;
    }
    if (getLblChannelR().isVisible()) {
      height += 64;
    }
    // Called from setVisibleButtonsE and setVisibleButtonsR, not from the container setters, so
    // label visibility changes take effect only on the next of those calls.
    setPreferredSize(new Dimension(getFixedWidth(), height));
  }

  /**
   * Indique si le panneau de réception doit être affiché : uniquement pour une configuration de sonde
   * TOFD ou TRL.
   * @param value {@link ConfigurationSonde}
   * @return boolean
   */
  public boolean isDisplayRx(ConfigurationSonde value) {
    if (value==null) {
      return false;
    }
    // Only TOFD and TRL configurations have a reception channel; null and every other type give
    // false.
    if (value instanceof ConfigSondeTOFD || value instanceof ConfigSondeTRL) {
      return true;
    }
    return false;
  }

  /**
   * Rends visible les panneaux adéquates.
   * @param connector {@link EnumConnector}
   * @param configSonde {@link ConfigurationSonde}
   * @param displayReception boolean
   */
  public void setVisiblePanels(EnumConnector connector, ConfigurationSonde configSonde, boolean displayReception) {
    boolean custom = connector==EnumConnector.CUSTOM;
    // The caller's displayReception flag overrides the configuration: when false, reception is
    // hidden whatever the probe type.
    boolean displayRx = !displayReception ? false : isDisplayRx(configSonde);
    if (custom) {
      // Emission is never hidden here: it shows either the custom field or the button container.
      setVisibleChannelECustomContainer(custom);
      if (displayRx) {
        setVisibleChannelRCustomContainer(custom);
      }
      else {
        hideReception();
      }
    }
    else {
      setVisibleChannelECustomContainer(false);
      if (displayRx) {
        setVisibleChannelRCustomContainer(false);
      }
      else {
        hideReception();
      }
    }
  }

  /**
   * Cache les composants associés au choix de la réception.
   */
  public void hideReception() {
    // Hides all three reception components, including the label, which
    // setVisibleChannelRCustomContainer always shows again.
    getLblChannelR().setVisible(false);
    getChannelRContainer().setVisible(false);
    getFtfReceptionChannel().setVisible(false);
  }
}
