/*
 * Abstract view that shows an algorithm's image result inside a scan display supplied by
 * subclasses. getScanCivaSupport builds that display lazily on first use, configures it and runs
 * updateAlgo with the current coordinate context. createScan produces the GrImage that reacts to
 * coordinate context changes. On such a change it reruns updateAlgo, stores the context in
 * coordNode and notifies listeners of the first context. Results return through
 * requestRepaintAlgoResult, which hands the image to GrImage, and GrImage's draw reports
 * repaintDone. Persistence and TDS calls reach the algorithm only when it implements the matching
 * interface.
 */
package fr.pelnenia.impact.imagerie.vue.old_view2d;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IImageResult;
import fr.pelnenia.impact.imagerie.vue.common.AViewAlgo;
import fr.pelnenia.impact.imagerie.vue.common.GrObjAdapter;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.imagerie.vue.common.IViewPersistence;
import fr.pelnenia.impact.imagerie.vue.common.IViewTDS;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.moteur.algo.IAlgoPersistence;
import fr.pelnenia.impact.moteur.algo.IAlgoTDS;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSrcNode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.util.threads.ThreadTools;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

public abstract class AViewAlgoImage<R extends IImageResult, A extends IAlgoImpact<?, R>, PC> extends AViewAlgo<R, A> implements IViewPersistence<PC>, IViewTDS {
    /**
     * Null until createScan runs; while null, requestRepaintAlgoResult only reports the repaint as
     * done.
     */
    private AViewAlgoImage<R, A, PC>.GrImage grImage = null;
    private IScanCivaSupport scanCivaSupport;
    private static final AffineTransform AT_IDENTITY = new AffineTransform();
    /**
     * Records which services were forwarded to the scan support, so a duplicate add is not
     * forwarded twice and clearGraphicServices knows what to release.
     */
    private final Set<GrObj> graphicServices = new HashSet<>();
    private CaptureContainerGrObj grObjs = null;
    private CaptureSrcNode captureSrcNode;
    /**
     * Receives only the event of the first coordinate context, when the old value is null and the
     * new one is not.
     */
    private final List<PropertyChangeListener> coordContextChangeListeners = new ArrayList<>();
    /**
     * Holds the latest CoordContext, written by the GrImage listener and read by
     * sourceNodeListener and getScanCivaSupport.
     */
    private final INode<CoordContext> coordNode;

    public AViewAlgoImage(String idName, IViewEssentials viewEssentials, A algo) {
        super(idName, viewEssentials, algo);
        coordNode = NodeFactory.getInstance().createExternalNode(CoordContext.class);
        // A capture source node exists only for an IIbstViewContext; otherwise captureSrcNode
        // stays null and source changes trigger nothing.
        if (viewEssentials.getViewContext() instanceof IIbstViewContext) {
            captureSrcNode = new CaptureSrcNode(viewEssentials.getViewContext().getSourceNode());
            captureSrcNode.addPropertyChangeListener("value", sourceNodeListener);
        }
    }

    /**
     * Reruns the algorithm with the current coordinate context whenever the captured source value
     * changes. As a field initializer it is set before the constructor body runs, so the
     * registration in the constructor sees a non-null listener.
     */
    final PropertyChangeListener sourceNodeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            updateAlgo(getCoordContextNode().getValue());
        }
    };


    @Override
    public void releaseResources() {
        super.releaseResources();
        // Services are cleared before the scan support is released, because clearing removes each
        // one from that support.
        clearGraphicServices();
        if (grImage != null) {
            grImage.releaseResources();
            grImage = null;
        }
        if (scanCivaSupport != null) {
            scanCivaSupport.releaseResources();
        }
        if (captureSrcNode != null) {
            // The listener is detached before the node is closed, so no source event reaches this
            // view after release.
            captureSrcNode.removePropertyChangeListener("value", sourceNodeListener);
            captureSrcNode.close();
        }
        captureSrcNode = null;
    }

    @Override
    public JPanel getPanelContainer() {
        // Like most methods here, this builds the scan support on first call.
        return getScanCivaSupport().getJPanelSupport();
    }

    @Override
    public IRONode<CoordContext> getCoordContextNode() {
        return coordNode;
    }

    @Override
    public void addCoordContextChangeListener(PropertyChangeListener listener) {
        coordContextChangeListeners.add(listener);
    }

    @Override
    public void removeCoordContextChangeListener(PropertyChangeListener listener) {
        coordContextChangeListeners.remove(listener);
    }

    @Override
    public IScanContext getScanContext() {
        return getScanCivaSupport().getScanContext();
    }


    ///////////  Node and graphic obj

    private CaptureContainerGrObj getGrObjs() {
        // Created on demand; the same container is added to the scan support through a
        // GrObjAdapter when the support is built.
        if (grObjs == null) {
            grObjs = new CaptureContainerGrObj();
        }
        return grObjs;
    }

    @Override
    public void addGrObj(IGekkoGrObj grObj) {
        getGrObjs().addSubGrObj(grObj);
    }

    @Override
    public void addGrObj(IGekkoGrObj grObj, IRONode<Integer> priority) {
        getGrObjs().addSubGrObj(grObj, priority);
    }

    @Override
    public void removeGrObj(IGekkoGrObj grObj) {
        getGrObjs().removeSubGrObj(grObj);
    }

    @Override
    public void clearGrObjs() {
        // Does nothing if the container was never created, rather than creating an empty one.
        if (grObjs != null)
            grObjs.clearSubGrObj();
    }


    @Override
    public void addGraphicService(GrObj grObj) {
        // Set.add returns false for an object already present, so each service is forwarded to the
        // support only once.
        if (graphicServices.add(grObj)) {
            getScanCivaSupport().addServiceSupport(grObj);
        }
    }


    @Override
    public void addGraphicService(GrObj grObj, CvViewGroup group) {
        if (graphicServices.add(grObj)) {
            getScanCivaSupport().addServiceSupport(grObj, group);
        }
    }

    @Override
    public void removeGraphicService(GrObj grObj) {
        // Only a tracked service is removed from the support; unknown objects are ignored.
        if (graphicServices.remove(grObj)) {
            getScanCivaSupport().removeServiceSupport(grObj);
        }
    }

    @Override
    public final void clearGraphicServices() {
        // Each service is released and then removed from the support. The set is cleared after the
        // loop, not during it, to avoid modifying it while iterating.
        for (GrObj grObj : graphicServices) {
            grObj.releaseResources();
            getScanCivaSupport().removeServiceSupport(grObj);
        }
        graphicServices.clear();
    }

    protected void updateBounds() {
        getScanCivaSupport().updateBounds();
    }

    @Override
    public <T> T getServiceComponent(Class<T> cls) {
        return getScanCivaSupport().getServiceComponentSupport(cls);
    }

    @Override
    public void setZoomedUserBounds(Line2D frame) {
        if (this.getScanCivaSupport() != null) {
            // The line's endpoints become opposite corners of the zoom area; for example, a frame
            // from (0,0) to (10,5) gives the rectangle between those two points.
            Point2d depart = new Point2d(frame.getX1(), frame.getY1());
            Point2d arrival = new Point2d(frame.getX2(), frame.getY2());
            RectangularArea area = new RectangularArea(depart, arrival);
            getScanCivaSupport().setZoomedUserBoundsSupport(area);
        }
    }

    @Override
    public IRONode<RectangularArea> getUserBoundNode() {
        return getScanCivaSupport().getUserBoundNodeSupport();
    }

    @Override
    protected void requestRepaintAlgoResult(R algoResult) {
        // With no result, no GrImage or an inactive one, nothing will be drawn, so repaintDone is
        // called at once to close the pending repaint. Otherwise GrImage's draw calls it later.
        if (algoResult == null || (grImage == null) || !grImage.isActive())
            repaintDone();
        else
            grImage.requestRepaint(algoResult.getImage());
    }


    //////// IViewPersistence

    @Override
    public void startPersistence() {
        // The persistence methods are no-ops when the algorithm does not implement
        // IAlgoPersistence.
        if (getAlgo() instanceof IAlgoPersistence) {
            ((IAlgoPersistence) getAlgo()).persistenceStart();
        }
    }

    @Override
    public void stopPersistence() {
        if (getAlgo() instanceof IAlgoPersistence) {
            ((IAlgoPersistence) getAlgo()).persistenceStop();
        }
    }

    @Override
    public void resetPersistence() {
        if (getAlgo() instanceof IAlgoPersistence) {
            ((IAlgoPersistence) getAlgo()).persistenceReset();
        }
    }

    @Override
    public PC getCachePersistence() {
        if (getAlgo() instanceof IAlgoPersistence) {
            // Unchecked cast of the algorithm's cache to PC; returns null when the algorithm has
            // no persistence.
            return (PC) ((IAlgoPersistence) getAlgo()).getPersistenceCache();
        }
        return null;
    }


    @Override
    public boolean isAbsAmpEnable() {
        // Reports false whenever the algorithm does not implement IAlgoTDS.
        if (getAlgo() instanceof IAlgoTDS) {
            return ((IAlgoTDS) getAlgo()).isAbsAmpEnable();
        }
        return false;
    }


    //////// Init UI

    private IScanCivaSupport getScanCivaSupport() {
        // The first call builds and configures the support, then runs updateAlgo with the current
        // coordinate context value. Any delegating method can therefore trigger this work.
        if (scanCivaSupport == null) {
            scanCivaSupport = buildScanCivaSupport();
            updateAlgo(getCoordContextNode().getValue());
        }
        return scanCivaSupport;
    }

    @Override
    public void resetZoom() {
        // Unlike the other delegating methods, this does not build the support; it does nothing if
        // the support does not exist yet.
        if (scanCivaSupport != null)
            scanCivaSupport.resetZoom();
    }


    private IScanCivaSupport buildScanCivaSupport() {
        final IScanCivaSupport result = buildScanCivaIntern();
        // ThreadTools.invokeNow runs the setup in this order: configure, add the shared graphic
        // container, then post-configure.
        ThreadTools.invokeNow(new Runnable() {
            public void run() {
                result.configUISupport();
                result.addGraphicSupport(new GrObjAdapter(getGrObjs()));
                result.postConfigUISupport();
            }
        });
        return result;
    }

    /**
     * Subclasses create the concrete scan support here; it is configured afterwards by
     * buildScanCivaSupport.
     */
    protected abstract IScanCivaSupport buildScanCivaIntern();

    protected GrObj createScan() {
        // Each call replaces the previous GrImage, and only the latest one gets repaint requests
        // and is released.
        grImage = new GrImage();
        return grImage;
    }

    private class GrImage extends GrObj {

        private Image image;
        private final PropertyChangeListener listener;

        GrImage() {
            listener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Only coordinate context changes are handled; other property events from this
                    // object are ignored.
                    if ("GrObj.CoordContext".equals(evt.getPropertyName())) {
                        CoordContext ctx = (CoordContext) evt.getNewValue();
                        updateAlgo(ctx);
                        coordNode.setValue(ctx);
                        for (PropertyChangeListener coordContextChangeListener : coordContextChangeListeners) {
                            // Listeners are notified only on the first context, when the old value
                            // is null and the new one is not. Later changes still update the
                            // algorithm and coordNode.
                            if (evt.getOldValue() == null && evt.getNewValue() != null) {
                                coordContextChangeListener.propertyChange(evt);
                            }
                        }
                    }
                }
            };
            addPropertyChangeListener(listener);
        }

        public void releaseResources() {
            super.releaseResources();
            // Detaching the listener stops context events from rerunning the algorithm, and
            // dropping the image frees it.
            removePropertyChangeListener(listener);
            image = null;
        }

        public void draw(Graphics2D gRO, CoordContext ctx) {
            // On dessine sur un clone pour ne pas modifier le clip de gRO
            Graphics2D g2D = (Graphics2D) gRO.create();
            // Limits drawing to the device drawing area, for example 0..800 by 0..600 if that is
            // the context size.
            g2D.setClip(0, 0, ctx.getDevDrawWidth(), ctx.getDevDrawHeight());
            // The identity transform draws the image unscaled with its corner at the device
            // origin.
            g2D.drawImage(image, AT_IDENTITY, null);
            g2D.dispose();
            // Called after every draw, which completes the repaint started by
            // requestRepaintAlgoResult.
            AViewAlgoImage.this.repaintDone();
        }

        public void requestRepaint(Image image) {
            this.image = image;
            // Stores the image and sends a "GrObj.Content" event to the owner so the display
            // redraws and calls draw.
            notifyOwner(new PropertyChangeEvent(this, "GrObj.Content", null, null));
        }
    }



}
