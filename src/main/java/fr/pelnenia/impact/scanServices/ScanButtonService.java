/*
 * Abstract base for scan services that carry an icon name, a localized description and a
 * confirmation flag. The constructors chain into the three-argument ScanService constructor. Any
 * enable or visible node that is not supplied is created by NodeFactory as an external node with
 * the value true. Subclasses set the icon name and description through protected setters, and
 * other code reads them through public getters.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.xtools.util.ArraysUtil;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class ScanButtonService extends ScanService {

  /**
   * Stays null until a subclass calls setServiceIconName.
   */
  private String serviceIconName;

  /**
   * Starts as the empty localized string rather than null, so getServiceDescription returns a
   * value even if no setter was called.
   */
  private ILocalizedString serviceDescription = LocalizedStringEmpty.INSTANCE;

  public ScanButtonService(final IScanLayeredPane owner) {
    this(owner, NodeFactory.getInstance()
        .createExternalNode(true));
  }

  public ScanButtonService(final IScanLayeredPane owner,
      final IRONode<Boolean> enableNode) {
    this(owner, enableNode, NodeFactory.getInstance()
        .createExternalNode(true));
  }

  public ScanButtonService(final IScanLayeredPane owner,
      final IRONode<Boolean> enableNode,
      final IRONode<Boolean> visibleNode) {
    super(owner, enableNode, visibleNode);
  }

  /**
   * Empty hook for subclasses to override; nothing in this class calls it.
   */
  protected void onEnableChange(final boolean enabled) {
    // overriden by developpers according to their needs
  }

  protected void setServiceIconName(final String serviceIconName) {
    this.serviceIconName = serviceIconName;
  }

  public String getServiceIconName() {
    return serviceIconName;
  }

  protected void setServiceDescription(ILocalizedString serviceDescription) {
    this.serviceDescription = serviceDescription;
  }

  public ILocalizedString getServiceDescription() {
    return serviceDescription;
  }

  /**
   * @return <tt>true</tt> if the service needs a user confirmation to be
   *         executed.
   */
  public boolean needUserConfirmation() {
    // Subclasses that must ask the user before running override this to return true.
    return false;
  }
}
