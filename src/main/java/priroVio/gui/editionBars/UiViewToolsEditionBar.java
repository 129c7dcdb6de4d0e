/*
 * Builds the view-tools edition bar, a single row of icon buttons, an icon combo box and
 * multi-function drop-down buttons placed at the left of the inherited contents panel. Each
 * control is created on the first call to its getter and then cached in a field. The constructor
 * calls initIHM, which calls every control getter while laying out the row, so outside code that
 * later calls a getter receives the instance already on screen and can attach its own handling to
 * it. Three popups (eye settings, merged view settings and a yes/cancel signal form confirmation)
 * are created lazily in the same way but are never added to the layout. The bar reports
 * EditionMode.ViewTools as its edition mode.
 */
package priroVio.gui.editionBars;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.icon.IconResources.ViewToolsEditionBar;
import priroVio.gui.iconButtonMultiFunction.IIconButtonMultiFunctionFactory;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunction;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunctionFactory;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunctionListCellRenderer;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.iconComboBox.ACVIconComboBoxButton;
import priroVio.gui.iconComboBox.IIconComboBoxButtonFactory;
import priroVio.gui.iconComboBox.IIconComboBoxLocalizator;
import priroVio.gui.iconComboBox.IconComboBox;
import priroVio.gui.iconComboBox.IconComboBoxButtonFactory;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.selectableButtons.ACVSelectableButton;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.editionBars.UiMergedViewSettingsPopup;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.Insets;

public class UiViewToolsEditionBar extends ACVEditionBar {
  /**
   * Each control field stays null until its getter first runs; the getters are the only code that
   * assigns them, and the null check in each getter is what keeps it to a single instance.
   */
  private ACVIconButton serviceFullScreenButton = null;
  private IconComboBox<EnumServiceTransformationActionMode> serviceRotationSelector = null;
  private ACVSelectableButton serviceZoomInButton = null;
  private ACVIconButton serviceZoomOutButton = null;
  private IconButtonMultiFunction<EnumServiceCursorCount> serviceCursorCountButton = null;
  private ACVIconButton servicePaletteButton = null;
  private IconButtonMultiFunction<EnumUnit> serviceAmpUnitButton = null;
  private ACVIconButton serviceAScanSignalFormButton = null;
  private ACVIconButton servicePersistenceActivationButton = null;
  private ACVIconButton serviceReflexionDisplayButton = null;
  private ACVIconButton serviceDataTypeButton = null;
  private ACVIconButton serviceTimeScaleTofdButton = null;
  private ACVIconButton serviceMergeModeButton = null;
  private ACVIconButton serviceEyeButton = null;
  /**
   * These popups are not placed in the bar's layout; they exist only once getEyeSettingPopup or
   * getMergeViewSettingPopup has been called.
   */
  private UiViewToolsSettingPopup eyeSettingsPopup = null;
  private UiMergedViewSettingsPopup mergeViewSettingsPopup = null;
  /**
   * This field has no explicit initializer, but as an object field it still defaults to null, so
   * the lazy check in getSignalFormChangeYesCancelPopup behaves like the others.
   */
  private CVMessagePopup signalFormChangeYesCancelPopup;
  /**
   * Enumeration of the transformation action modes of the rotation selector.
   * 
   */
  public static enum EnumServiceTransformationActionMode {
    /**
     * The selector lists these as ISO, NOTISO, REVERSEHORIZONTAL, REVERSEVERTICAL, ROTATION, which
     * is not this declaration order, so an ordinal is not the display position.
     */
    ROTATION,
    REVERSEVERTICAL,
    REVERSEHORIZONTAL,
    ISO,
    NOTISO;
  }
  
  /**
   * Constructor for View Tools edition bar.
   * 
   */
  public UiViewToolsEditionBar() {
    super();
    // initIHM uses the inherited getOkButton, getBtnBack and getContentsPanel, so it runs after
    // the superclass constructor has finished.
    initIHM();
  }
  /**
   * Apply initial IHM settings.
   * 
   */
  private void initIHM() {
    getOkButton().setVisible(true);
    getBtnBack().setVisible(false);
    // BorderLayout lets the button row be docked WEST at the end of initIHM, keeping it against
    // the left edge rather than stretched across the bar.
    getContentsPanel().setLayout(new BorderLayout());
    // Declare Matrix Components
    int[] cols = new int[] {
        leftPadding,
        buttonWidth,  //Full Screen button
        buttonWidth,  //Rotation Mode
        buttonWidth,  //Zoom In + Zoom Out
        buttonWidth,  //CursorsDRM
        buttonWidth,  //Sources Palette
        buttonWidth,  //Amp. Unit
        buttonWidth,  //ASCAN Signal Disp. Mode
        buttonWidth + buttonGap,  // Service multi-function button
        buttonWidth,  //Scans Extended Options
    };
    // One row; column 0 holds only leftPadding, so the controls go in columns 1 to 9, and column 8
    // is widened by buttonGap to hold the multi-function panel.
    int[] rows = new int[] {
        0
    };
    CVMatrixPanel serviceButtonsPanel = new CVMatrixPanel(cols, rows);
    // Every cell gets buttonGap of right inset, which spaces adjacent buttons apart.
    serviceButtonsPanel.setDefaultInsets(new Insets(0, 0, 0, buttonGap));
    // Column indices start at 1 because column 0 is the padding column.
    serviceButtonsPanel.addComponent(getServiceFullScreenButton(), 1, 0);
    serviceButtonsPanel.addComponent(getServiceRotationSeletor(), 2, 0);
    // Zoom in and zoom out share outer column 3 through this nested two-column panel, whose widths
    // are declared as 0.
    CVMatrixPanel zoomInAndOutPanel = new CVMatrixPanel(new int[] {0, 0}, new int[] {0});
    // Zero insets here, unlike the outer panel's buttonGap, so the two zoom buttons sit with no
    // gap between them.
    zoomInAndOutPanel.setDefaultInsets(new Insets(0, 0, 0, 0));
    zoomInAndOutPanel.addComponent(getServiceZoomInButton(), 0, 0);
    zoomInAndOutPanel.addComponent(getServiceZoomOutButton(), 1, 0);
    serviceButtonsPanel.addComponent(zoomInAndOutPanel, 3, 0);
    serviceButtonsPanel.addComponent(getServiceCursorCountButton(), 4, 0);
    serviceButtonsPanel.addComponent(getServicePaletteButton(), 5, 0);
    serviceButtonsPanel.addComponent(getServiceAmpUnitButton(), 6, 0);
    serviceButtonsPanel.addComponent(getServiceAScanSignalFormButton(), 7 , 0);
    CVMatrixPanel multiFunctionPanel = new CVMatrixPanel(new int[] {0}, new int[] {0});
    multiFunctionPanel.setDefaultInsets(new Insets(0, 0, 0, 0));
    // These five buttons are added with add() rather than addComponent, so none is given explicit
    // cell coordinates; all of them live together in outer column 8.
    multiFunctionPanel.add(getServicePersistenceActivationButton());
    multiFunctionPanel.add(getServiceReflexionDisplayButton());
    multiFunctionPanel.add(getServiceDataTypeButton());
    multiFunctionPanel.add(getServiceTimeScaleTofdButton());
    multiFunctionPanel.add(getServiceMergeModeButton());
    // Column 8 is the one declared as buttonWidth + buttonGap.
    serviceButtonsPanel.addComponent(multiFunctionPanel, 8, 0);
    serviceButtonsPanel.addComponent(getServiceEyeButton(), 9 , 0);
    getContentsPanel().add(serviceButtonsPanel, BorderLayout.WEST);
  }
  
  /**
   * Create and return full-screen button.
   * 
   * @return {@link ACVIconButton} full-screen button
   */
  public ACVIconButton getServiceFullScreenButton() {
    // Built on the first call only; the call from initIHM creates it, and every later call returns
    // that same button.
    if (serviceFullScreenButton == null) {
      // This overload takes two icon keys, quit-full-screen first and full-screen second; the
      // persistence button below uses the same two-key form with OFF then ON.
      serviceFullScreenButton = createEditionBarIconButton(ViewToolsEditionBar.serviceQuitFullScreenButton, ViewToolsEditionBar.serviceFullScreenButton);
    }
    return serviceFullScreenButton;
  }
  
  /**
   * Create and return service transformation action selector.
   * 
   * @return {@link IconComboBox} with Transformation actions modes
   */
  public IconComboBox<EnumServiceTransformationActionMode> getServiceRotationSeletor() {
    // The whole selector (localizator, button factory and model) is assembled once, on the first
    // call.
    if (serviceRotationSelector == null) {
      IIconComboBoxLocalizator<EnumServiceTransformationActionMode> cbbLocalizator = 
            new IIconComboBoxLocalizator<EnumServiceTransformationActionMode> () {
        @Override
        public IResourcePropertyKey getIconNameFor(EnumServiceTransformationActionMode item) {
          // Provide icon name according to enumerated item
          if (item == null) {
            // A null item yields no icon instead of reaching the switch, where a null enum value
            // would throw NullPointerException.
            return null;
          }
          switch(item) {
            case REVERSEVERTICAL :
              return ViewToolsEditionBar.ServiceVerticalFlip;
            case REVERSEHORIZONTAL :
              return ViewToolsEditionBar.ServiceHorizontalFlip;
            case ROTATION :
              return ViewToolsEditionBar.ServiceRotation;
            case ISO:
              return ViewToolsEditionBar.ServiceISODisabled;
            case NOTISO:
              return ViewToolsEditionBar.ServiceISOEnabled;
            default :
              // Unreachable for the five current constants; a constant added to the enum without a
              // case here throws UnsupportedOperationException once its icon is requested.
              throw new UnsupportedOperationException();
          } 
        }
      };
      IIconComboBoxButtonFactory<EnumServiceTransformationActionMode> iconCbbButtonFactory = 
          new IconComboBoxButtonFactory<>(cbbLocalizator);
      CVCbbListModel<EnumServiceTransformationActionMode> cbbModel = 
          new CVCbbListModel<>();
      // The addElement order fixes the display order in the selector, starting with ISO.
      cbbModel.addElement(EnumServiceTransformationActionMode.ISO);
      cbbModel.addElement(EnumServiceTransformationActionMode.NOTISO);
      cbbModel.addElement(EnumServiceTransformationActionMode.REVERSEHORIZONTAL);
      cbbModel.addElement(EnumServiceTransformationActionMode.REVERSEVERTICAL);
      cbbModel.addElement(EnumServiceTransformationActionMode.ROTATION);      
      serviceRotationSelector = new IconComboBox<>(cbbModel, cbbLocalizator, iconCbbButtonFactory);
    }
    return serviceRotationSelector;
  }
  
  /**
   * @return the service rotation up arrow button to modify the state of the combo box.
   */
  public ACVIconComboBoxButton getServiceRotationUpArrowButton() {
    // Goes through getServiceRotationSeletor, so calling this first also builds the whole
    // selector.
    return getServiceRotationSeletor().getRightButton();
  }
  
  /**
   * Create and return service zoom in button.
   * 
   * @return {@link ACVSelectableButton} in button.
   */
  public ACVSelectableButton getServiceZoomInButton() {
    if (serviceZoomInButton == null) {
      // Unlike the other buttons, this is a fixed-size selectable button of buttonWidth by
      // buttonHeight from the selectable button factory.
      serviceZoomInButton = getUiFactory().getSelectableButtonFactory().createFixedSelectableButton(buttonWidth, buttonHeight, ViewToolsEditionBar.serviceZoomInButton);
      // Removes the listener the factory installs by default, leaving click handling to whatever
      // the caller registers on this button.
      serviceZoomInButton.removeDefaultActionListener();
    }
    return serviceZoomInButton;
  }
  
  /**
   * Create and return service zoom out button.
   * 
   * @return {@link ACVIconButton} out button
   */
  public ACVIconButton getServiceZoomOutButton() {
    if (serviceZoomOutButton == null) {
      serviceZoomOutButton = createEditionBarIconButton(ViewToolsEditionBar.serviceZoomOutButton);
    }
    return serviceZoomOutButton;
  }
  
  /**
   * Enumeration of cursor display possibilities.
   * 
   */
  public enum EnumServiceCursorCount {
    /**
     * The list model is built from values(), so this declaration order is the drop-down order:
     * DRM_NONE, DRM_D, DRM_DR, DRM_DRM.
     */
    DRM_NONE,
    DRM_D,
    DRM_DR,
    DRM_DRM;
  }
  
  /**
   * Create and return multi-function button CursorsDRM
   * 
   * @return {@link IconButtonMultiFunction} button CursorsDRM
   */
  public IconButtonMultiFunction<EnumServiceCursorCount> getServiceCursorCountButton() {
    if (serviceCursorCountButton == null) {
      IIconButtonMultiFunctionFactory iconButtonFactory = IconButtonMultiFunctionFactory.getSingleton();
      IComboBoxListCellRenderer<EnumServiceCursorCount> boxListCellRenderer = new IconButtonMultiFunctionListCellRenderer<EnumServiceCursorCount>() {
        @Override
        public IResourcePropertyKey getIconNameFor(EnumServiceCursorCount item) {

          // There is no null check here, unlike the rotation selector; a null item makes the
          // switch throw NullPointerException.
          switch (item) {
            case DRM_NONE:
              return ViewToolsEditionBar.ServiceCursorsDRM_None;
            case DRM_D:
              return ViewToolsEditionBar.ServiceCursorsDRM_D;
            case DRM_DR:
              return ViewToolsEditionBar.ServiceCursorsDRM_DR;
            case DRM_DRM:
              return ViewToolsEditionBar.ServiceCursorsDRM_DRM;
            default:
              // An unmatched item falls back to the DRM_NONE icon instead of throwing, unlike the
              // amplitude unit renderer.
              return ViewToolsEditionBar.ServiceCursorsDRM_None;
          }
        }

        @Override
        public ILocalizedString getTextFor(EnumServiceCursorCount item) {
          // Empty text for every item, so list entries show icons only.
          return LocalizedStringEmpty.INSTANCE;
        }
      };
      // Both multi-function buttons come from the same factory singleton with buttonWidth by
      // buttonHeight and a vertical drop direction.
      serviceCursorCountButton = iconButtonFactory.createIconButtonMultiFunction(boxListCellRenderer, buttonWidth, buttonHeight, IIconButtonMultiFunctionFactory.DropDirection.VERTICAL);
      serviceCursorCountButton.setListModel(new CVCbbListModel<EnumServiceCursorCount>(EnumServiceCursorCount.values()));
      // The initial icon is set explicitly to the DRM_NONE image; it does not depend on any model
      // selection.
      serviceCursorCountButton.setIconName(ViewToolsEditionBar.ServiceCursorsDRM_None);

    }
    return serviceCursorCountButton;
  }
  
  /**
   * Create and return the palette button.
   * 
   * @return {@link ACVIconButton} palette button
   */
  public ACVIconButton getServicePaletteButton() {
    if (servicePaletteButton == null) {
      servicePaletteButton = createEditionBarIconButton(ViewToolsEditionBar.ServicePaletteButton);
    }
    return servicePaletteButton;
  }
  
  /**
   * Create and return multi-function button Amplitude units Percent/dB
   * 
   * @return {@link IconButtonMultiFunction} button Amp Unit
   */
  public IconButtonMultiFunction<EnumUnit> getServiceAmpUnitButton() {
    if (serviceAmpUnitButton == null) {
      IIconButtonMultiFunctionFactory iconButtonFactory = IconButtonMultiFunctionFactory.getSingleton();
      IComboBoxListCellRenderer<EnumUnit> boxListCellRenderer = new IconButtonMultiFunctionListCellRenderer<EnumUnit>() {
        @Override
        public IResourcePropertyKey getIconNameFor(EnumUnit item) {

          // Only PERCENT and DECIBEL are mapped; any other EnumUnit constant throws
          // UnsupportedOperationException, and a null item throws NullPointerException.
          switch (item) {
            case PERCENT:
              return ViewToolsEditionBar.ServiceAmpUnitButtonPercent;
            case DECIBEL:
              return ViewToolsEditionBar.ServiceAmpUnitButtondB;
            default:
              throw new UnsupportedOperationException();
          }
        }

        @Override
        public ILocalizedString getTextFor(EnumUnit item) {
          return LocalizedStringEmpty.INSTANCE;
        }
      };
      serviceAmpUnitButton = iconButtonFactory.createIconButtonMultiFunction(boxListCellRenderer, buttonWidth, buttonHeight, IIconButtonMultiFunctionFactory.DropDirection.VERTICAL);
      CVCbbListModel<EnumUnit> cbbModel = 
          new CVCbbListModel<>();
      // The list shows DECIBEL first, yet the starting icon set below is the percent one.
      cbbModel.addElement(EnumUnit.DECIBEL);
      cbbModel.addElement(EnumUnit.PERCENT);
      serviceAmpUnitButton.setListModel(cbbModel);
      serviceAmpUnitButton.setIconName(ViewToolsEditionBar.ServiceAmpUnitButtonPercent);
    }
    return serviceAmpUnitButton;
  }
  
  /**
   * Create and return the button ASCAN Signal Form display
   * 
   * @return {@link ACVIconButton} button ASCAN signal form
   */
  public ACVIconButton getServiceAScanSignalFormButton() {
    if (serviceAScanSignalFormButton == null) {
      // The button starts with the RF display icon key.
      serviceAScanSignalFormButton = createEditionBarIconButton(ViewToolsEditionBar.ServiceAScanDisplayRF);
    }
    return serviceAScanSignalFormButton;
  }
  
  /**
   * Create and return the button Persistence ASCAN
   * 
   * @return {@link ACVIconButton} button persistence
   */
  public ACVIconButton getServicePersistenceActivationButton() {
    if (servicePersistenceActivationButton == null) {
      // First key is the OFF icon, second the ON icon, in the same two-key form as the full-screen
      // button.
      servicePersistenceActivationButton = createEditionBarIconButton(ViewToolsEditionBar.ServicePersistence_OFF ,
          ViewToolsEditionBar.ServicePersistence_ON);
    }
    return servicePersistenceActivationButton;
  }
  
  /**
   * Create and return the button Reflexion Display
   * 
   * @return {@link ACVIconButton} button reflexion display
   */
  public ACVIconButton getServiceReflexionDisplayButton()  {
    if (serviceReflexionDisplayButton == null) {
      serviceReflexionDisplayButton = createEditionBarIconButton(ViewToolsEditionBar.ServiceHalfSkip);
    }
    return serviceReflexionDisplayButton;
  }
  
  /**
   * Create and return the button Scans data type
   * 
   * @return {@link ACVIconButton} button Scans data type
   */
  public ACVIconButton getServiceDataTypeButton() {
    if (serviceDataTypeButton == null) {
      serviceDataTypeButton = createEditionBarIconButton(ViewToolsEditionBar.ServiceSourceAMP);
    }
    return serviceDataTypeButton;
  }
  
  /**
   * Create and return the button Scans ToF and DEP mm
   * 
   * @return {@link ACVIconButton} button ToF and DEP mm
   */
  public ACVIconButton getServiceTimeScaleTofdButton() {
    if (serviceTimeScaleTofdButton == null) {
      serviceTimeScaleTofdButton = createEditionBarIconButton(ViewToolsEditionBar.ServiceConvTOF_DEP_mm_mm);
    }
    return serviceTimeScaleTofdButton;
  }
  
  /**
   * Create and return the button Scans merge mode
   * 
   * @return {@link ACVIconButton} button Scans merge mode
   */
  public ACVIconButton getServiceMergeModeButton() {
    if (serviceMergeModeButton == null) {
      serviceMergeModeButton = createEditionBarIconButton(ViewToolsEditionBar.ServiceMergedView);
    }
    return serviceMergeModeButton;
  }
  
  /**
   * Create and return the bottom EYE Special views service button
   * 
   * @return {@link ACVIconButton} Eye button
   */
  public ACVIconButton getServiceEyeButton() {
    if (serviceEyeButton == null) {
      serviceEyeButton = createEditionBarIconButton(ViewToolsEditionBar.ServiceEyeButton);
    }
    return serviceEyeButton;
  }
  
  /**
   * Create and return the Scan Merged View Settings popup.
   * 
   * @return {@link UiMergedViewSettingsPopup}
   */
  public UiMergedViewSettingsPopup getMergeViewSettingPopup() {
    if (mergeViewSettingsPopup == null) {
      // A new popup on the first call only; later calls return the same one.
      mergeViewSettingsPopup = new UiMergedViewSettingsPopup();
    }
    return mergeViewSettingsPopup;
  }
  
  /**
   * Create and return View panel settings popup.
   * 
   * @return {@link UiViewToolsSettingPopup}
   */
  public UiViewToolsSettingPopup getEyeSettingPopup() {
    if (eyeSettingsPopup == null) {
      eyeSettingsPopup = new UiViewToolsSettingPopup();
    }
    return eyeSettingsPopup;
  }
  
  /**
   * Create and return the yes/cancel popup shown on signal form change.
   * 
   * @return {@link CVMessagePopup}
   */
  public CVMessagePopup getSignalFormChangeYesCancelPopup() {
    if (signalFormChangeYesCancelPopup == null) {
      // Title and message are both read through getBundle with paired LocalizedResources keys for
      // signal form change.
      LocalizedString title = new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Generic.LBL_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG);
      // The title is passed to the constructor while the message is set just after, and both are
      // set only when the popup is first built.
      signalFormChangeYesCancelPopup = new CVMessagePopup(null, title, 250, true);
      LocalizedString msg = new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG);
      signalFormChangeYesCancelPopup.setMessage(msg);
    }
    return signalFormChangeYesCancelPopup;
  }
  /**
   * @see priroVio.gui.editionBars.ACVEditionBar#getEditionMode()
   */
  @Override
  public EditionMode getEditionMode() {
    // The constant returned here identifies this bar as the ViewTools edition mode.
    return EditionMode.ViewTools;
  }
}
