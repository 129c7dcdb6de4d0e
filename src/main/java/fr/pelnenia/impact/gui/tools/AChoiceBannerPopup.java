/*
 * Provides an abstract banner popup whose upper area is a card panel that switches between an end
 * view and a processing view, with a row of choice buttons keyed by T underneath. The end view
 * holds a title, a subtitle and a fixed save message, and the processing view holds a single
 * title. Subclasses register buttons through addButton, which places each one in the next column,
 * and set the texts through the protected setters. goToProcessingMode shows the processing card
 * and disables every registered button, and goToEndMode shows the end card and enables them again.
 * All panels and labels are created lazily, first during initComponents, and use the static
 * colours read at that moment.
 */
package fr.pelnenia.impact.gui.tools;

import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabs.CVCardPanel;

import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionEndPopup;
import fr.pelnenia.impact.swing.panel.IBannerButton;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 *
 * @param <T> Types of buttons.
 */
public abstract class AChoiceBannerPopup<T extends IResourcePropertyKey> extends ACVPopup {

  public enum EnumStatusPanel {
    END_STATUS, PROCESSING_STATUS;
  }

  // Public Variables

  public static Color titleColor = ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300);
  /**
   * These colours are static and shared by every popup. Labels and panels read them once when they
   * are lazily built, so changing them afterwards does not recolour components that already exist.
   */
  public static Color textColor = Color.white;
  public static Color backgroundColor = ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumBlackColor.Black500);

  // Private Variables

  private final Map<T, BannerButton> buttonMap;
  /**
   * Fixed popup height passed to the superclass; only the width varies between subclasses.
   */
  private static final int DEFAULT_HEIGHT = 300;
  private CVCardPanel<EnumStatusPanel> cardPanel;
  private CVMatrixPanel endSavingPanel;
  private ACVLabel endSavingTitleLabel;
  private ACVLabel endSavingSubTitleLabel;
  private ACVLabel endSavingMessageLabel;
  private CVMatrixPanel processingPanel;
  private ACVLabel processingTitleLabel;
  /**
   * Column index for the next button added. It grows by one per successful addButton call and is
   * never reset.
   */
  private int idx;
  private CVMatrixPanel panelButtons;

  public AChoiceBannerPopup(int width) {
    super(null, _E.MPTY, IGui.EAlignment.CENTER, width, DEFAULT_HEIGHT, false, false, true);
    buttonMap = new HashMap<>();
    idx = 0;
    // initComponents is overridable and runs here, before any subclass constructor body or field
    // initializer, so an override must not rely on subclass state.
    initComponents();
  }

  public void goToProcessingMode() {
    getCardPanel().setSelectedItem(EnumStatusPanel.PROCESSING_STATUS);
    setEnabledPanelButtons(false);
  }

  private void setEnabledPanelButtons(boolean enabled) {
    for (BannerButton button : buttonMap.values()) {
      button.setEnabled(enabled);
    }
  }

  public void goToEndMode() {
    getCardPanel().setSelectedItem(EnumStatusPanel.END_STATUS);
    setEnabledPanelButtons(true);
  }

  protected void initComponents() {
    getCentralPanel().setOpaque(true);
    getCentralPanel().setBackground(backgroundColor);
    int[] cols = {0, 0};
    int[] rows = {0, 0};
    getCentralPanel().setLayout(cols, rows);
    // The card panel occupies cell (0,0), and the button row sits in cell (0,1), spanning
    // cols.length columns, here 2.
    getCentralPanel().addComponent(getCardPanel(), 0, 0, 1, 1, GridBagConstraints.WEST,
        GridBagConstraints.BOTH);
    getCentralPanel().addComponent(getPanelButtons(), 0, 1, cols.length, 1, GridBagConstraints.WEST,
            GridBagConstraints.BOTH);
  }

  public CVMatrixPanel getPanelButtons() {
    if (panelButtons == null) {
      // The matrix has one column per UiAcquisitionEndPopup.ButtonType value and a single row,
      // whatever the subclass's T is, and addButton fills these columns starting from 0.
      panelButtons = new CVMatrixPanel(UiAcquisitionEndPopup.ButtonType.values().length, 1);
      panelButtons.setDefaultInsets(new Insets(0, 24, 0, 24));
      panelButtons.setOpaque(true);
      panelButtons.setBackground(backgroundColor);
    }
    return panelButtons;
  }

  protected final void setTitle(ILocalizedString lsTitle) {
    getEndSavingTitleLabel().setLocalizedString(lsTitle);
  }

  protected final void setSubTitle(ILocalizedString lsSubTitle) {
    getEndSavingSubTitleLabel().setLocalizedString(lsSubTitle);
  }

  protected final void setProcessingTitle(ILocalizedString lsTitle) {
    getProcessingTitleLabel().setLocalizedString(lsTitle);
  }

  protected final void addButton(T key, IResourcePropertyKey imgId) {
    // A duplicate key throws before anything is created or placed, so the map, the panel and idx
    // stay unchanged.
    if (buttonMap.containsKey(key)) {
      throw new RuntimeException("Key <" + key.getResourceKey() + "> already added !");
    }
    // The button text comes from the key's localized string, and its background comes from this
    // popup's current background.
    BannerButton bb = new BannerButton(imgId, createLS(key),
            getBackground());
    buttonMap.put(key, bb);
    getPanelButtons().addComponent(bb.getPnlContainer(), idx, 0);
    idx++;
  }

  /**
   * Returns null for a key that was never added.
   */
  protected final IBannerButton getButton(T key) {
    return buttonMap.get(key);
  }

  private CVCardPanel<EnumStatusPanel> getCardPanel() {
    if (cardPanel == null) {
      cardPanel = new CVCardPanel<>();
      cardPanel.add(getEndStatusPanel(), EnumStatusPanel.END_STATUS);
      cardPanel.add(getProcessingPanel(), EnumStatusPanel.PROCESSING_STATUS);
      // The end view is shown first, until goToProcessingMode is called.
      cardPanel.setSelectedItem(EnumStatusPanel.END_STATUS);
    }
    return cardPanel;
  }

  private JPanel getEndStatusPanel() {
    if (endSavingPanel == null) {
      // One column and three rows hold the title, the subtitle and the save message, top to
      // bottom.
      endSavingPanel = new CVMatrixPanel(1, 3);
      endSavingPanel.setOpaque(true);
      endSavingPanel.setBackground(backgroundColor);
      endSavingPanel.setDefaultInsets(new Insets(0, 24, 0, 24));
      endSavingPanel.addComponent(getEndSavingTitleLabel(), 0, 0, 1, 1, GridBagConstraints.WEST,
          GridBagConstraints.BOTH);
      endSavingPanel.addComponent(getEndSavingSubTitleLabel(), 0, 1, 1, 1, GridBagConstraints.WEST,
          GridBagConstraints.BOTH);
      endSavingPanel.addComponent(getEndSavingMessageLabel(), 0, 2, 1, 1, GridBagConstraints.WEST,
          GridBagConstraints.BOTH);
    }
    return endSavingPanel;
  }

  private ACVLabel getEndSavingTitleLabel() {
    if (endSavingTitleLabel == null) {
      // The title starts as _E.MPTY in bold size 20 and resizes automatically, and setTitle
      // supplies the text.
      endSavingTitleLabel = getUiFactory().getLabelFactory().createAutoResizableLabel(_E.MPTY, IGui.EAlignment.LEFT,
          0, ICVFontBundle.EnumFontStyleProperty.Bold, 20);
      endSavingTitleLabel.setTextColor(titleColor);
    }
    return endSavingTitleLabel;
  }

  private ACVLabel getEndSavingSubTitleLabel() {
    if (endSavingSubTitleLabel == null) {
      endSavingSubTitleLabel = createLabelParameter(_E.MPTY);
      endSavingSubTitleLabel.setTextColor(titleColor);
    }
    return endSavingSubTitleLabel;
  }

  private ACVLabel getEndSavingMessageLabel() {
    if (endSavingMessageLabel == null) {
      endSavingMessageLabel = createLabelParameter(createLS(LocalizedResources.Specific.Inspection.End.MSG_SAVE));
      endSavingMessageLabel.setTextColor(textColor);
    }
    return endSavingMessageLabel;
  }

  private CVMatrixPanel getProcessingPanel() {
    if (processingPanel == null) {
      int[] columnWidths = {0};
      int[] rowHeights = {50};
      double[] columnWeights = {0, 0};
      double[] rowWeights = {0};
      // A single cell with a row height of 50 holds the processing title.
      processingPanel = new CVMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
      processingPanel.setOpaque(true);
      processingPanel.setBackground(backgroundColor);
      processingPanel.setDefaultInsets(new Insets(0, 24, 0, 24));
      processingPanel.addComponent(getProcessingTitleLabel(), 0, 0, 1, 1, GridBagConstraints.WEST,
          GridBagConstraints.BOTH);
    }
    return processingPanel;
  }

  private ACVLabel getProcessingTitleLabel() {
    if (processingTitleLabel == null) {
      // This label holds _E.MPTY until setProcessingTitle is called.
      processingTitleLabel = createLabelParameter(_E.MPTY);
      processingTitleLabel.setTextColor(titleColor);
    }
    return processingTitleLabel;
  }
}
