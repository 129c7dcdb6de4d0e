/*
 * Presenter base for panels that host scan views: it keeps a list of views and a lazily built set
 * of scan layered panes that the subclass provides. During a delayed entry, each transition event
 * seen while showing marks those panes as loading, and the entry sequence starts when the
 * transition ends. On leave, non-3D panes lose their services, and every pane's scan view is
 * cleared before the base leave routine runs.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.swing.panel.IPanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3DWithoutToolBar;
import fr.pelnenia.impact.utils.ResetNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AScanSlavePresenter<C extends IPanel> extends APresenter<C> {

  private final List<IView> views = new ArrayList<>();
  private IScanLayeredPane[] internalScanLayeredPanes; // la liste des scanLayeredPane a gérer. en fait un seul normalement.
  /**
   * Shared empty array, cached when the subclass returns null so the factory is not asked again.
   */
  private static IScanLayeredPane[] internalScanLayeredPanesEmpty = new IScanLayeredPane[0];
  private ResetNode resetNode;


  public AScanSlavePresenter(IGlobalContext context, C component) {
    super(context, component);
  }

  /**
   * Created on first call; later calls return the same node.
   */
  public ResetNode getResetScansNode() {
    if (this.resetNode == null) {
      this.resetNode = new ResetNode();
    }
    return this.resetNode;
  }

  public void setViews(IView... views) {
    setViews(Arrays.asList(views));
  }

  /**
   * Copies the elements, so later changes to the caller's list are not seen.
   */
  public void setViews(List<IView> views) {
    this.views.clear();
    this.views.addAll(views);
  }

  @Override
  protected void leaveRoutine() {
    // Panes are emptied before the base leave routine runs.
    emptyScanLayeredPane();
    super.leaveRoutine();
  }

  public List<IView> getViews() {
    return Collections.unmodifiableList(views);
  }

  @Override
  protected PropertyChangeListener createDelayedEntryPCL() {
    IScanLayeredPane[] tmpRegisteredScanLayeredPanes = createArrayOfInternalScanLayeredPanes();
    // The pane-aware listener is used only when the subclass gives at least one pane; otherwise
    // the base listener applies.
    if (tmpRegisteredScanLayeredPanes != null && tmpRegisteredScanLayeredPanes.length > 0) {
      return new PropertyChangeListener() {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
          if (isPresenterShowing()) {
            // Every transition event while showing sets the panes to loading; a null value then
            // also starts sequenceEntry.
            initScanLayeredPaneState();
          }
          if (evt.getNewValue() == null && isPresenterShowing()) {
            AScanSlavePresenter.this.sequenceEntry();
          }
        }
      };
    }
    return super.createDelayedEntryPCL();
  }

  // l'implementation doit peu couteuse elle a vocation à être appelée pour connaitre l'état de la ScanLayeredPane. C'est elle qui
  // englobe la notion de loading.
  // abstraite car c'est le client qui doit renseigner les panneaux.
  // Si null, c'est considéré comme normal.
  protected abstract IScanLayeredPane[] createArrayOfInternalScanLayeredPanes();

  private IScanLayeredPane[] getInternalScanLayeredPanes() {
    // Built once and cached, so a subclass returning different panes later is not seen here.
    if (internalScanLayeredPanes == null) {
      internalScanLayeredPanes = createArrayOfInternalScanLayeredPanes();
      if (internalScanLayeredPanes == null) {
        internalScanLayeredPanes = internalScanLayeredPanesEmpty;
      }
    }
    return internalScanLayeredPanes;
  }

  private void initScanLayeredPaneState() {
    for (IScanLayeredPane scanPane : getInternalScanLayeredPanes()) {
      scanPane.setLoading(true);
    }
  }

  private void emptyScanLayeredPane() {
    for (IScanLayeredPane scanPane : getInternalScanLayeredPanes()) {
      // 3D panes keep their services; only other pane types have theirs removed and uninstalled.
      if (!ScanLayeredPane3D.class.isAssignableFrom(scanPane.getClass()) &&
          !ScanLayeredPane3DWithoutToolBar.class.isAssignableFrom(scanPane.getClass())) {
        List<ScanService> oldservices = scanPane.removeServices();
        for (ScanService oldService : oldservices) {
          oldService.uninstall();
        }
      }
      scanPane.setScanView(null, null, null);
    }
  }

  protected EnumSignalFormNode getEnumSignalFormNode() {
    // Reads the signal-form node of the current salvo node.
    return getCurrentRafaleNode().getEnumSignalFormNode();
  }

}
