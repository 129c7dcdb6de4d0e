/*
 * Warning popup sent with the _WarningPopupOk command, plus a shared instance that getSingleton
 * creates on first use under a lock on the class, checking for null again inside the lock so only
 * one is built.
 */
package priroVio.gui.popups;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

public class WarningMessagePopup extends WarningMessagePopupCmdOk {

  private static WarningMessagePopup singleton;

  public static WarningMessagePopup getSingleton() {
    if (singleton == null) {
      synchronized (WarningMessagePopup.class) {
        if (singleton == null) {
          singleton = new WarningMessagePopup();
        }
      }
    }
    return singleton;
  }

  public WarningMessagePopup() {
    super("_WarningPopupOk", LocalizedResources.General.PopUp.Display.LBL_WARNING);
  }

  public WarningMessagePopup(IResourcePropertyKey title) {
    super("_WarningPopupOk", title);
  }

  @Override
  protected boolean isSingleton() {
    return true;
  }
}
