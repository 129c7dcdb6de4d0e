/*
 * Lays out a 500 by 450 popup that lets the user pick one of two authentication methods, with a
 * bold heading, a method label, a selector group and a multi-line description. Each widget is
 * created on the first call to its getter and reused after that, so initComponents only places
 * them on the grid. The MethodAuthentification enum supplies the selector's values and builds each
 * button's localized caption. Callers read or watch the choice through getMethodAuthSelectorGroup,
 * or through its button group via getMethodAuthSelector.
 */
package priroVio.gui.popups;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiLine;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.selectors.CVSelectorGroup;

import java.awt.GridBagConstraints;

public class UiOneDrivePopup extends ACVPopup {


  /**
   * Each constant overrides createILocalizedString to return its own caption; the selector adds
   * both constants in declaration order, Interactive then Code.
   */
  public enum MethodAuthentification {
    Interactive {
      @Override
      public ILocalizedString createILocalizedString() {
        return createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUP_AUTH_INTERACTIVE);
      }
    },

    Code {
      @Override
      public ILocalizedString createILocalizedString() {
        return createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUP_AUTH_CODE);
      }
    };

    public abstract ILocalizedString createILocalizedString();
  }

  private ACVLabel authentificationLabel;

  private LabelMultiLine descriptionMsg;
  private ACVLabel methodAuthLabel;

  private CVSelectorGroup<MethodAuthentification> methodAuthSelector;

  public UiOneDrivePopup() {
    super(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_TITLE), 500, 450);

    initComponents();
  }

  private void initComponents() {
    // Three columns: the middle one starts at 200 pixels and is the only one that takes extra
    // width, which pushes the selector in column 2 to the right edge.
    int[] nbCols = {
        0, 200, 0
    };
    double[] colsWeights = {
        0.0, 1.0, 0.0
    };
    int[] nbRows = {
        0, 0, 0, 0, 0, 0
    };
    // Six rows, all fixed except the last; row 2 is left empty as a gap, and the description spans
    // rows 3 to 5, absorbing the leftover height.
    double[] rowsWeights = {
        0.0, 0.0, 0.0, 0.0, 0.0, 1.0
    };

    getCentralPanel().setLayout(nbCols, nbRows, colsWeights, rowsWeights);
    getCentralPanel().setDefaultInsets(getCentralInsets());

    getCentralPanel().addComponent(getAuthentificationLabel(), 0, 0, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

    getCentralPanel().addComponent(getMethodAuthLabel(), 0, 1);
    getCentralPanel().addComponent(getMethodAuthSelectorGroup(), 2, 1);

    getCentralPanel().addComponent(getMethodDescLabel(), 0, 3, 3, 3, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
  }

  private ACVLabel getAuthentificationLabel() {
    if (this.authentificationLabel == null) {
      this.authentificationLabel = createLabelParameterBold(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUP_AUTH));
    }

    return this.authentificationLabel;
  }

  private LabelMultiLine getMethodDescLabel() {
    if (this.descriptionMsg == null) {
      this.descriptionMsg = new LabelMultiLine(
          createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUP_AUTH_DESC_METHOD), IGui.EAlignment.LEFT, ICVFontBundle.EnumFontStyleProperty.Regular,
          (Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.FontSize), 445);

      // The description is disabled at creation; its wrap width of 445 stays below the popup's
      // 500.
      this.descriptionMsg.setEnabled(false);
    }

    return this.descriptionMsg;
  }

  private ACVLabel getMethodAuthLabel() {
    if (this.methodAuthLabel == null) {
      this.methodAuthLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUP_AUTH_METHOD));
    }

    return this.methodAuthLabel;
  }

  public CVSelectorGroup<MethodAuthentification> getMethodAuthSelectorGroup() {
    if (this.methodAuthSelector == null) {
      this.methodAuthSelector = createSelectorGroup(MethodAuthentification.class, IGui.EAlignment.RIGHT, false);

      // Each button is fixed at 100 pixels wide and the group is aligned right.
      this.methodAuthSelector.setButtonWidth(100);
      this.methodAuthSelector.addButton(MethodAuthentification.Interactive, MethodAuthentification.Interactive.createILocalizedString());
      this.methodAuthSelector.addButton(MethodAuthentification.Code, MethodAuthentification.Code.createILocalizedString());
    }
    return this.methodAuthSelector;
  }

  public ICVButtonGroup<MethodAuthentification> getMethodAuthSelector() {
    return getMethodAuthSelectorGroup().getGroupButtons();
  }
}
