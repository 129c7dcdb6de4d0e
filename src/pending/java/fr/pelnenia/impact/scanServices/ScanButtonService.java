package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.xtools.util.ArraysUtil;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Base class for scan services shown as buttons, whose enabled and visible state come from boolean
 * nodes.
 */
public abstract class ScanButtonService extends ScanService {

  private final IRONode<Boolean> enableNode;

  private final IRONode<Boolean> visibleNode;

  private final PropertyChangeListener enableListener;

  private String serviceIconName;

  private ILocalizedString serviceDescription = LocalizedStringEmpty.INSTANCE;

  public ScanButtonService(final IScanLayeredPane owner) {
    // Without an explicit node the button is always enabled.
    this(owner, NodeFactory.getInstance()
        .createExternalNode(true));
  }

  public ScanButtonService(final IScanLayeredPane owner,
      final IRONode<Boolean> enableNode) {
    // Without an explicit node the button is always visible.
    this(owner, enableNode, NodeFactory.getInstance()
        .createExternalNode(true));
  }

  public ScanButtonService(final IScanLayeredPane owner,
      final IRONode<Boolean> enableNode,
      final IRONode<Boolean> visibleNode) {
    super(owner);
    this.enableNode = enableNode;
    // One listener serves both nodes, so a visibility change also fires onEnableChange with the
    // current enable value.
    this.enableListener = new PropertyChangeListener() {
      @Override
      public void propertyChange(final PropertyChangeEvent evt) {
        // A null enable value is not passed on, since onEnableChange takes a primitive boolean.
        if ((ScanButtonService.this.enableNode != null) && (ScanButtonService.this.enableNode.getValue() != null)) {
          onEnableChange(ScanButtonService.this.enableNode.getValue());
        }
        // The owner is asked to refresh only a service it still lists, because the listener can
        // fire for one it has not registered or has dropped.
        if (ArraysUtil.contains(getOwner().getScanServices(), ScanButtonService.this)) {
          getOwner().updateService(ScanButtonService.this);
        }
      }
    };
    // The enable node must not be null, even though the listener checks for null.
    this.enableNode.addPropertyChangeListener("value", this.enableListener);
    this.visibleNode = visibleNode;
    this.visibleNode.addPropertyChangeListener("value", this.enableListener);
  }

  /**
   * Called with the new enable value after either node changes, before the owner refreshes the
   * service.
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
   * Final so the listeners are always detached; subclasses add their own cleanup through
   * uninstallInternal().
   */
  @Override
  public final void uninstall() {
    super.uninstall();
    this.enableNode.removePropertyChangeListener("value", this.enableListener);
    this.visibleNode.removePropertyChangeListener("value", this.enableListener);
    uninstallInternal();
  }

  /**
   * Allows users to add functionalities to the uninstall process.
   */
  protected abstract void uninstallInternal();

  public final IRONode<Boolean> getEnableNode() {
    return this.enableNode;
  }

  public final IRONode<Boolean> getVisibleNode() {
    return this.visibleNode;
  }

  public enum EnumServiceType {
    AmpUnit("AmpUnit"),
    HorizontalMirror("HorizontalMirror"),
    Rotate("Rotate"),
    VerticalMirror("VerticalMirror"),

    Avg("Avg"),
    CursorCount("CursorCount"),
    DacDisplay("DacDisplay"),
    DataType("DataType"),
    DataLossEnable("DataLossEnable"),
    ExportTxt("ExportTxt"),
    FullScreen("FullScreen"),
    GraphicVisibility("GraphicVisibility"),
    Isometry("Isometry"),
    PersistenceActivation("PersistenceActivation"),
    PersistenceReset("PersistenceReset"),
    ReflexionDisplay("ReflexionDisplay"),
    Scan2DPalette("Scan2DPalette"),
    SignalForm("SignalForm"),
    SignalFormTfm("SignalFormTfm"),
    TimeScaleTOFD("TimeScaleTOFD"),
    ZoomIn("ZoomIn"),
    ZoomOut("ZoomOut"),
    SynchronizedGateInputEchoLinearizer("SynchronizedGateInputEchoLinearizer");

    String str;

    EnumServiceType(final String str) {
      this.str = str;
    }

    public String getString() {
      return str;
    }

    /**
     * Returns null when no constant has the given string, including for a null argument.
     */
    public static EnumServiceType fromString(final String str) {
      for (final EnumServiceType v : EnumServiceType.values()) {
        if (v.getString().equals(str)) {
          return v;
        }
      }
      return null;
    }
  }

  public abstract EnumServiceType getEnumServiceType();

  /**
   * @return <tt>true</tt> if the service needs a user confirmation to be
   *         executed.
   */
  public boolean needUserConfirmation() {
    return false;
  }
}
