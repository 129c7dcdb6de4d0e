package priroVio.gui.editionBars;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.lang.LocalizedResources.Specific;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.IPopupResourceManager;
import priroVio.gui.popups.PopupResourceManager;
import priroVio.gui.toggleButtons.CVBoolToggleButtonGroup;

import java.awt.GridBagConstraints;

/**
 * Settings popup with one on/off toggle per view-display option. Each toggle is created lazily by
 * its getter, so the layout and outside callers share the same instance.
 */
public class UiViewToolsSettingPopup extends ACVPopup {
  
  private CVBoolToggleButtonGroup<Boolean> tglGatesDisplay;
  private CVBoolToggleButtonGroup<Boolean> tglDacDisplay;
  private CVBoolToggleButtonGroup<Boolean> tglFftInfoDisplay;
  private CVBoolToggleButtonGroup<Boolean> tglCursorsLabelsDisplay;
  private CVBoolToggleButtonGroup<Boolean> tglCursorsInfoDisplay;
  private CVBoolToggleButtonGroup<Boolean> tglEnhancedMissingDataDisplay;
  private CVBoolToggleButtonGroup<Boolean> tglZoomLinked;
  private CVBoolToggleButtonGroup<Boolean> tglPaletteShowed;

  /**
   * Create new instance of {@link UiViewToolsSettingPopup}.
   */
  public UiViewToolsSettingPopup() {
    // The height is read from the shared popup resource manager and cast to Integer. If that
    // property holds another type, the cast throws ClassCastException.
    super(
        new LocalizedString(getBundle(), Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS),
        (Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.ViewToolsSettingPopup.Height));
    initComponents();
    // This runs after initComponents, so only the confirm button stays visible and the popup
    // offers no cancel path.
    getBtnCancel().setVisible(false);
  }  

  /**
   * Create views components.
   */
  private void initComponents() {
    // Content size configuration   
    int paddingWidth = (Integer)(PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.ViewToolsSettingPopup.PaddingWidth));
    // Column 0 is padding and column 1 takes the rest of popupWidth. For example, with popupWidth
    // 400 and padding 30, the toggle column is 370 wide.
    int[] columnWidths = new int[] {
        paddingWidth, popupWidth - paddingWidth
    };
    // There are seven row entries but eight toggles are added below. The last toggle, FFT info,
    // lands on row index 7, beyond the arrays given here.
    int[] rowHeights = new int[] {
        0, 0, 0, 0, 0, 0, 0
    };
    double[] columnWeights = new double[] {
        1d, 1d
    };
    double[] rowWeights = new double[]{
        0d, 0d, 0d, 0d, 0d, 0d, 0d
    };
    // The top-view flag is set before the grid is laid out, on the same central panel.
    getCentralPanel().setTopView(true);
    getCentralPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
    // line is incremented after each add, so rows follow the order of the statements below, not
    // the order in which the fields are declared.
    int line = 0;
    // Gates Display
    getCentralPanel().addComponent(getTglGatesDisplay(), 1, line++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
    // TCG Display
    getCentralPanel().addComponent(getTglDacDisplay(), 1, line++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
    // Cursors Labels Display
    getCentralPanel().addComponent(getTglCursorsLabelsDisplay(), 1, line++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
    // Cursors Info Display
    getCentralPanel().addComponent(getTglCursorsInfoDisplay(), 1, line++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
    // Enhanced Missing data settings
    getCentralPanel().addComponent(getTglEnhancedMissingDataDisplay(), 1, line++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
    // Zoom Linked Mode
    getCentralPanel().addComponent(getTglZoomLinkedDisplay(), 1, line++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
    // Palette Shown
    getCentralPanel().addComponent(getTglPaletteShowedDisplay(), 1, line++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
    // FFT Information Display
    getCentralPanel().addComponent(getTglFftInfoDisplay(), 1, line++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
  }

  /**
   * Create checkbox for Gates display setting and return it.
   * 
   * @return {@link CVBoolToggleButtonGroup} Gates display setting checkbox
   */
  public CVBoolToggleButtonGroup<Boolean> getTglGatesDisplay() {
    // The field name says DAC while the label key says TCG, and both refer to this same toggle.
    // The same holds for the TCG getters below.
    if (tglGatesDisplay == null) {
      tglGatesDisplay = createCentralRightToggle(
          createLS(Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_GATES_DISPLAY));
    }
    return tglGatesDisplay;
  }

  /**
   * Return Gates display setting checkbox group button.
   * 
   * @return {@link ICVButtonGroup} Gates display setting group button
   */
  public ICVButtonGroup<Boolean> getChbGatesDisplay() {
    // Callers who only need the button group read it from here. This creates the toggle if it does
    // not exist yet.
    return getTglGatesDisplay().getGroupButtons();
  }

  /**
   * Create checkbox for TCG display setting and return it.
   * 
   * @return {@link CVBoolToggleButtonGroup} TCG display setting checkbox
   */
  public CVBoolToggleButtonGroup<Boolean> getTglDacDisplay() {
    if (tglDacDisplay == null) {
      tglDacDisplay = createCentralRightToggle(
          createLS(Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_TCG_CURVE_DISPLAY));
    }
    return tglDacDisplay;
  }

  /**
   * Return TCG display setting checkbox group button.
   * 
   * @return {@link ICVButtonGroup} TCG display setting group button
   */
  public ICVButtonGroup<Boolean> getChbDacDisplay() {
    return getTglDacDisplay().getGroupButtons();
  }

  /**
   * Create checkbox for FFT info display setting and return it.
   * 
   * @return {@link CVBoolToggleButtonGroup} FFT info display setting checkbox
   */
  public CVBoolToggleButtonGroup<Boolean> getTglFftInfoDisplay() {
    if (tglFftInfoDisplay == null) {
      tglFftInfoDisplay = createCentralRightToggle(
          createLS(Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_FFT_INFO_DISPLAY));
    }
    return tglFftInfoDisplay;
  }

  /**
   * Return FFT info display setting checkbox group button.
   * 
   * @return {@link ICVButtonGroup} FFT info display setting group button
   */
  public ICVButtonGroup<Boolean> getChbFftInfoDisplay() {
    return getTglFftInfoDisplay().getGroupButtons();
  }
   
  /**
   * Create checkbox for cursor labels display setting and return it.
   * 
   * @return {@link CVBoolToggleButtonGroup} cursor labels display setting checkbox
   */
  public CVBoolToggleButtonGroup<Boolean> getTglCursorsLabelsDisplay() {
    if (tglCursorsLabelsDisplay == null) {
      tglCursorsLabelsDisplay = createCentralRightToggle(
          createLS(Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_CURSORS_Labels_DISPLAY));
    }
    return tglCursorsLabelsDisplay;
  }

  /**
   * Return cursors labels display setting checkbox group button.
   * 
   * @return {@link ICVButtonGroup} cursors labels display setting group button
   */
  public ICVButtonGroup<Boolean> getChbCursorsLabelsDisplay() {
    return getTglCursorsLabelsDisplay().getGroupButtons();
  }
  
  /**
   * Create checkbox for cursor info display setting and return it.
   * 
   * @return {@link CVBoolToggleButtonGroup} cursor info display setting checkbox
   */
  public CVBoolToggleButtonGroup<Boolean> getTglCursorsInfoDisplay() {
    if (tglCursorsInfoDisplay == null) {
      tglCursorsInfoDisplay = createCentralRightToggle(
          createLS(Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_CURSORS_INFO_DISPLAY));
    }
    return tglCursorsInfoDisplay;
  }

  /**
   * Return cursors info display setting checkbox group button.
   * 
   * @return {@link ICVButtonGroup} cursors info display setting group button
   */
  public ICVButtonGroup<Boolean> getChbCursorsInfoDisplay() {
    return getTglCursorsInfoDisplay().getGroupButtons();
  }
  
  /**
   * Create checkbox for Enhanced missing data display setting and return it.
   * 
   * @return {@link CVBoolToggleButtonGroup} Enhanced missing data display setting checkbox
   */
  public CVBoolToggleButtonGroup<Boolean> getTglEnhancedMissingDataDisplay() {
    if (tglEnhancedMissingDataDisplay == null) {
      tglEnhancedMissingDataDisplay = createCentralRightToggle(
          createLS(Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_MISSING_DATA_DISPLAY));
    }
    return tglEnhancedMissingDataDisplay;
  }

  /**
   * Return Enhanced missing data display setting checkbox group button.
   * 
   * @return {@link ICVButtonGroup} Enhanced missing data display setting group button
   */
  public ICVButtonGroup<Boolean> getChbEnhancedMissingDataDisplay() {
    return getTglEnhancedMissingDataDisplay().getGroupButtons();
  }
  
  /**
   * Create checkbox for Linked Zoom Enable setting and return it.
   * 
   * @return {@link CVBoolToggleButtonGroup} Linked Zoom Enable setting checkbox
   */
  public CVBoolToggleButtonGroup<Boolean> getTglZoomLinkedDisplay() {
    // The getter names end in "Display" but the fields tglZoomLinked and tglPaletteShowed do not.
    // Look for these fields under their short names.
    if (tglZoomLinked == null) {
      tglZoomLinked = createCentralRightToggle(
          createLS(Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_ZOOM_LINK_DISPLAY));
    }
    return tglZoomLinked;
  }
  
  /**
   * Return Linked Zoom Enable setting checkbox group button.
   * 
   * @return {@link ICVButtonGroup} Linked Zoom Enable setting group button
   */
  public ICVButtonGroup<Boolean> getChbZoomLinkedDisplay() {
    return getTglZoomLinkedDisplay().getGroupButtons();
  }
  
  /**
   * Create checkbox for Palette shown setting and return it.
   * 
   * @return {@link CVBoolToggleButtonGroup} Palette shown setting checkbox
   */
  public CVBoolToggleButtonGroup<Boolean> getTglPaletteShowedDisplay() {
    if (tglPaletteShowed == null) {
      tglPaletteShowed = createCentralRightToggle(
          createLS(Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_PALETTE_SHOWED_DISPLAY));
    }
    return tglPaletteShowed;
  }
  
  /**
   * Return Palette shown setting checkbox group button.
   * 
   * @return {@link ICVButtonGroup} palette shown setting group button
   */
  public ICVButtonGroup<Boolean> getChbPaletteShowedDisplay() {
    return getTglPaletteShowedDisplay().getGroupButtons();
  }
}
