/*
 * Presenter base for panels that display scans in bart-server mode. It lazily builds a chain of
 * helpers. The zoom manager sits on the cursor manager, which uses a cursor context built from
 * bartModelImpact, the mode given at construction and nodes taken from the bart-server presenter.
 * It also holds the scan views set by the caller and caches the subclass's scan panes. While
 * showing, property changes put those panes into a loading state, and a null new value triggers
 * sequenceEntry. Leaving empties the panes, uninstalls the managers and clears the views.
 */
package priroVio.gui.tools;

import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.calibration.bartserver.BartServerCursorGrObjNodeContext;
import fr.pelnenia.impact.presenter.calibration.bartserver.BartServerZoomNodeContext;
import fr.pelnenia.impact.presenter.calibration.bartserver.UiBartServerPr;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3DWithoutToolBar;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.utils.ResetNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ACVScanSlavePresenter<C extends CVPanel> extends ACVPresenter<C> {
    /**
     * Holds copies of the caller's views; setViews replaces the whole content and leaveRoutine
     * empties it.
     */
    private final List<IView> views = new ArrayList<>();
   

    public ACVScanSlavePresenter(C component, UiBartServer.EnumBartMode bartMode) {
        super(component);
        this.bartMode = bartMode;
    }
    private ResetNode resetNode;
    private BartServerCursorGrObjNodeContext bartServerCursorGrObjNodeContext;
    private CursorGrObjNodeManager cursorNodeManager;
    private ZoomNodeManager zoomNodeManager;
    protected IZoomNodeContext zoomNodeContext;

    public ResetNode getResetScansNode() {
        if (resetNode == null) {
            resetNode = new ResetNode();
        }
        return resetNode;
    }

    public void setViews(IView... views) {
        // Arrays.asList wraps the varargs array and the list setter then copies its elements, so
        // later changes to the array are not seen.
        setViews(Arrays.asList(views));
    }

    public void setViews(List<IView> views) {
        this.views.clear();
        this.views.addAll(views);
    }

    @Override
    protected void leaveRoutine() {
        // Panes are emptied before the superclass leave logic and the manager uninstalls. The two
        // manager getters build their managers if absent, so this path can also set the global
        // model mode to BartServer.
        emptyScanLayeredPane();
        super.leaveRoutine();
        getBartServerCursorNodeManager().uninstall();
        getZoomNodeManager().uninstall();
        // Dropping the zoom context makes the next getZoomNodeContext build a new one from the
        // model it is then given.
        if (zoomNodeContext != null) {
            zoomNodeContext = null;
        }
        // The hide is requested only while the bar is showing, so a second leave does not ask
        // again.
        if (GekkoUtil.getFrame().getUiViewToolsEditionBar().isShowing()) {
            GekkoUtil.getFrame().hideEditionBar(EditionMode.ViewTools);
        }

        views.clear();
    }

    public List<IView> getViews() {
        // Read-only view over the internal list, so it reflects later setViews or clearing rather
        // than being a snapshot.
        return Collections.unmodifiableList(views);
    }

    @Override
    protected PropertyChangeListener createDelayedEntryPCL() {
        // Calls the factory directly rather than the cached getter, only to decide which listener
        // to return. With no panes, as a null or empty array, the superclass listener is used.
        final IScanLayeredPane tmpRegisteredScanLayeredPanes[] = createArrayOfInternalScanLayeredPanes();
        if (tmpRegisteredScanLayeredPanes != null && tmpRegisteredScanLayeredPanes.length > 0) {
            return new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Every change while showing sets the panes loading; only a change to null
                    // also runs sequenceEntry, and only if the presenter is still showing.
                    if (isPresenterShowing()) {
                        initScanLayeredPaneState();
                    }
                    if (evt.getNewValue() == null && isPresenterShowing()) {
                        sequenceEntry();
                    }
                }
            };
        }
        return super.createDelayedEntryPCL();
    }

    protected abstract IScanLayeredPane[] createArrayOfInternalScanLayeredPanes();

    private IScanLayeredPane[] internalScanLayeredPanes;

    /**
     * Shared empty array used when the factory returns null, so callers can loop without a null
     * check.
     */
    private static IScanLayeredPane[] internalScanLayeredPanesEmpty = new IScanLayeredPane[0];

    private IScanLayeredPane[] getInternalScanLayeredPanes() {
        // Built on first use and kept, so the set of panes is fixed for the life of the presenter.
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
            // Panes that are ScanLayeredPane3D or ScanLayeredPane3DWithoutToolBar, or subclasses
            // of either, keep their services. Every other pane has its services removed and each
            // removed one uninstalled. All panes then have their scan view cleared.
            if (!ScanLayeredPane3D.class.isAssignableFrom(scanPane.getClass())) {
                if (!ScanLayeredPane3DWithoutToolBar.class.isAssignableFrom(scanPane.getClass())) {
                    List<ScanService> oldservices = scanPane.removeServices();
                    for (ScanService oldService : oldservices) {
                        oldService.uninstall();
                    }
                }
            }
            scanPane.setScanView(null, null, null);
        }
    }
    // *********************************************************************************************************
// Zoom (au cursor / au total)
// *********************************************************************************************************
    protected IModelImpact bartModelImpact;
    /**
     * Set once by the constructor and passed to both the cursor context and the zoom context.
     */
    private final UiBartServer.EnumBartMode bartMode;

    /**
     * Only drops the references, without uninstalling anything; the next getters rebuild the
     * cursor context, cursor manager, zoom manager and zoom context from scratch.
     */
    protected void unstallBartServerCursorNodeManager() {
        bartServerCursorGrObjNodeContext = null;
        cursorNodeManager = null;
        zoomNodeContext = null;
        zoomNodeManager = null;
    }

    private BartServerCursorGrObjNodeContext getBartServerCursorGrObjNodeContext() {
        if (bartServerCursorGrObjNodeContext == null) {
            // Captures bartModelImpact as it is at the first call, so it must be assigned before
            // the first cursor or zoom access. A later reassignment is not seen until this context
            // is dropped.
            bartServerCursorGrObjNodeContext = new BartServerCursorGrObjNodeContext(bartModelImpact, bartMode, getBartServerAmpUnitNode(), getBartServerCursorsCountNode(), getEnumSignalFormNode());
        }
        return bartServerCursorGrObjNodeContext;
    }

    private INode<EnumUnit> getBartServerAmpUnitNode() {
        // The cast requires the bart-server UI presenter to be a UiBartServerPr, or a
        // ClassCastException is thrown. The presenter is looked up again on each call.
        UiBartServerPr uiBartPr = (UiBartServerPr) getApplication().getFrame().getUiImpact().getUiBartServer().getPresenter();
        return uiBartPr.getBartServerAmpUnitNode();
    }

    private INode<Integer> getBartServerCursorsCountNode() {
        UiBartServerPr uiBartPr = (UiBartServerPr) getApplication().getFrame().getUiImpact().getUiBartServer().getPresenter();
        return uiBartPr.getBartServerCursorsCountNode();
    }

    public abstract INode<EnumSignalForm> getEnumSignalFormNode();

    protected CursorGrObjNodeManager getBartServerCursorNodeManager() {
        if (cursorNodeManager == null) {
            // Building the cursor manager also switches the global model mode to BartServer, on
            // the first build only.
            cursorNodeManager = new CursorGrObjNodeManager(getBartServerCursorGrObjNodeContext());
            cursorNodeManager.setModelMode(ModelMode.BartServer);
            DefaultContext.getGlobalContext().getModelModeNode().setValue(ModelMode.BartServer);
        }
        return cursorNodeManager;
    }

    @Override
    protected ZoomNodeManager getZoomNodeManager() {
        if (zoomNodeManager == null) {
            // The zoom manager wraps the cursor manager, so asking for it first also builds the
            // whole cursor chain.
            zoomNodeManager = new ZoomNodeManager(getBartServerCursorNodeManager());
        }
        return zoomNodeManager;
    }

    protected IZoomNodeContext getZoomNodeContext(IModelImpact model) {
        // The model argument is used only when no context is cached. Later calls return the cached
        // context whatever model is passed, until leaveRoutine or
        // unstallBartServerCursorNodeManager clears it.
        if (zoomNodeContext == null) {
            zoomNodeContext = new BartServerZoomNodeContext(model, bartMode, getEnumSignalFormNode());
        }
        return zoomNodeContext;
    }
  
}
