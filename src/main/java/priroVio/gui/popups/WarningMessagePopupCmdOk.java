/*
 * Shows a warning icon and a localized message with an OK button carrying the given command, and
 * no cancel button. The constructors set the initial message, defaulting to MSG_WARNING at height
 * 265. setWarningDescription later replaces that message, optionally prefixed by the
 * warning-details label.
 */
package priroVio.gui.popups;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.properties.IResourcePropertyKey;

public class WarningMessagePopupCmdOk extends IconMessagePopup {

  private final ILocalizedString messageWarningDetail;

  public WarningMessagePopupCmdOk(String commandOk, IResourcePropertyKey title) {
    this(commandOk, title, LocalizedResources.General.PopUp.Display.MSG_WARNING);
  }

  /**
   * Same as the three-argument constructor, except that the caller chooses the popup height
   * instead of 265.
   */
  public WarningMessagePopupCmdOk(String commandOk, IResourcePropertyKey title, IResourcePropertyKey keyMessage, int height) {
    super(commandOk, createLS(title), IconResources.Popup.Warning, height, false);
    this.messageWarningDetail = createLS(LocalizedResources.General.PopUp.Display.LBL_WARNING_DETAILS);

    setMessage(createLS(keyMessage));
  }

  public WarningMessagePopupCmdOk(String commandOk, IResourcePropertyKey title, IResourcePropertyKey keyMessage) {
    super(commandOk, createLS(title), IconResources.Popup.Warning, 265, false);
    this.messageWarningDetail = createLS(LocalizedResources.General.PopUp.Display.LBL_WARNING_DETAILS);

    setMessage(createLS(keyMessage));
  }

  public void setWarningDescription(ILocalizedString warningDescriptionLocalizedString) {
    setWarningDescription(warningDescriptionLocalizedString, true);
  }

  /**
   * With defaultPrefix true, the shown text is the details label followed by the description; with
   * false, it is the description alone. Either way the constructor's message is overwritten, and
   * updateI18n refreshes the texts afterwards.
   */
  public void setWarningDescription(ILocalizedString warningDescriptionLocalizedString, boolean defaultPrefix) {
    ILocalizedString msg;
    if (defaultPrefix) {
      msg = new LocalizedStringConcat(new ILocalizedString[] {this.messageWarningDetail, warningDescriptionLocalizedString});
    } else {
      msg = warningDescriptionLocalizedString;
    }

    getEditorPane().setLocalizedString(msg);
    updateI18n();
  }

  @Override
  protected boolean needSearchAndPutNameAuto() {
    return false;
  }
}
