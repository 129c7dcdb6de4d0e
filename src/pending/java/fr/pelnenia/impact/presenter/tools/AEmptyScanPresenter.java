/*
 * Abstract base for scan presenters that manage scan layered panes, a list of views and a resource
 * manager over a managed context. On a delayed entry, if the subclass supplies panes, they are put
 * in the loading state and sequenceEntry runs once the event's new value is null. On leave, panes
 * are emptied, uninstalling the services of non-3D panes, then resources are released, then the
 * base leave runs. Views given to setViews are also registered with a lazily created
 * ResourceManager, and the reset node is likewise created on demand.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.IManageContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.swing.panel.APanelEx;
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

public abstract class AEmptyScanPresenter<C extends APanelEx, K extends IManageContext> extends
        AManageContextPresenter<C, K> {

    /**
     * Replaced wholesale by setViews and exposed read-only by getViews.
     */
    private final List<IView> views = new ArrayList<IView>();

    /**
     * Created on demand by getResetScansNode and kept until the presenter is discarded.
     */
    protected ResetNode resetNode;

    /**
     * Stays null until getResourceManager; leaveRoutine checks for null so it does not create a
     * manager only to release it.
     */
    private ResourceManager resourceManager;

    protected abstract ModelMode getCurrentMode();

    public AEmptyScanPresenter(final C panel) {
        super(panel);
    }

    @Override
    protected PropertyChangeListener createDelayedEntryPCL() {
        // Calls the factory directly, not the cached getter, so this array only decides which
        // listener to return.
        final IScanLayeredPane[] tmpRegisteredScanLayeredPanes = createArrayOfInternalScanLayeredPanes();
        // On accrochera le chargement a l'entry si on a des ScanLayeredPane à
        // traiter
        if (tmpRegisteredScanLayeredPanes != null && tmpRegisteredScanLayeredPanes.length > 0) {
            return new PropertyChangeListener() {
                @Override
                public void propertyChange(final PropertyChangeEvent evt) {
                    // The loading state is set on every change while showing, even when the new
                    // value is not null.
                    if (isPresenterShowing()) {
                        initScanLayeredPaneState();
                    }
                    // Entry runs only when the new value is null and the presenter is showing.
                    if (evt.getNewValue() == null && isPresenterShowing()) {
                        sequenceEntry();
                    }
                }
            };

        }
        // With a null or empty array the base listener is used, so no loading state is set.
        return super.createDelayedEntryPCL();
    }

    /**
     * retourne les ScanLayeredPane internes
     */
    protected abstract IScanLayeredPane[] createArrayOfInternalScanLayeredPanes();

    /**
     * Caches the first result; a null from the factory becomes the shared empty array so loops
     * need no null check. The cache is never reset, so later factory results are ignored.
     */
    protected IScanLayeredPane[] getInternalScanLayeredPanes() {
        if (internalScanLayeredPanes == null) {
            internalScanLayeredPanes = createArrayOfInternalScanLayeredPanes();
            if (internalScanLayeredPanes == null) {
                internalScanLayeredPanes = internalScanLayeredPanesEmpty;
            }
        }
        return internalScanLayeredPanes;
    }

    private IScanLayeredPane[] internalScanLayeredPanes;

    private void initScanLayeredPaneState() {
        for (final IScanLayeredPane scanPane : getInternalScanLayeredPanes()) {
            scanPane.setLoading(true);
        }
    }

    /**
     * Zero-length array shared by all instances, safe to share because it holds no elements.
     */
    private static IScanLayeredPane[] internalScanLayeredPanesEmpty = new IScanLayeredPane[0];

    /**
     * Vide les ScanLayeredPane
     */
    protected void emptyScanLayeredPane() {
        for (final IScanLayeredPane scanPane : getInternalScanLayeredPanes()) {
            // isAssignableFrom on the runtime class matches these classes and their subclasses; 3D
            // panes keep their services but still get their scan view set to null below.
            if (ScanLayeredPane3D.class.isAssignableFrom(scanPane.getClass())
                    || ScanLayeredPane3DWithoutToolBar.class.isAssignableFrom(scanPane.getClass())) {
                // Les vues 3D gardent leurs services : rien a faire
            } else {
                // Each removed service is uninstalled.
                final List<ScanService> oldservices =scanPane.removeServices();
                for (final ScanService oldService : oldservices) {                  
                    oldService.uninstall();
                }
            }
            // On set a null les données
            scanPane.setScanView(null, null, null);
        }

    }

    protected void resetScans() {
        // Creates the reset node if needed before resetting it.
        getResetScansNode().reset();
    }

    public ResetNode getResetScansNode() {
        if (resetNode == null) {
            resetNode = new ResetNode();
        }
        return resetNode;
    }

    public IAcquisitionController getAppController() {
        return GekkoUtil.getApplication().getControleAcquisition();
    }

    public void setViews(final IView... views) {
        setViews(Arrays.asList(views));
    }

    /**
     * Clears then copies, so duplicates in the argument are kept; each view is also handed to the
     * resource manager, which releases it in leaveRoutine.
     */
    public void setViews(final List<IView> views) {
        this.views.clear();
        this.views.addAll(views);
        for (final IView view : views) {
            getResourceManager().add(view);
        }
    }

    /**
     * Only empties the list; the views stay registered with the resource manager.
     */
    public void clearView() {
        this.views.clear();
    }

    public List<IView> getViews() {
        // Read-only wrapper that reflects later changes to the list.
        return Collections.unmodifiableList(views);
    }

    @Override
    protected void leaveRoutine() {
        // On vide les scans
        emptyScanLayeredPane();
        if (resourceManager != null) {
            resourceManager.releaseAll();
        }
        super.leaveRoutine();
    }

    /**
     * Represente la multiplicité des Savlos
     */
    protected boolean isMultiSavlosPresenter() {
        // Default for a single salvo; subclasses override it together with getSalvoCount.
        return false;
    }

    /**
     * retourne le nombre de savlos
     */
    protected int getSalvoCount() {
        return 1;
    }

    /**
     * Demande l'execution du clear cache
     */
    protected void clearAlgoCache() {
        final IAcquisitionController appController = GekkoUtil.getApplication().getControleAcquisition();
        // The clear is not done here: a task built from the view manager is queued on the
        // acquisition controller.
        appController.pushTask(GraphicTaskFactory.clearAlgoCache(appController.getViewManager()));
    }

    @Override
    public void install() {
        super.install();
    }

    /**
     * Final, so subclasses always share this single lazily created manager.
     */
    protected final ResourceManager getResourceManager() {
        if (resourceManager == null) {
            resourceManager = new ResourceManager();
        }
        return resourceManager;
    }
}
