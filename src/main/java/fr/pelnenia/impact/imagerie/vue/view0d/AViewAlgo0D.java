/*
 * Base for views of algorithms whose result is a value rather than a picture. Every graphic, zoom,
 * coordinate and listener call does nothing, and the queries return an empty panel or null.
 * Subclasses therefore only handle the algorithm result, as the views alongside do by overriding
 * requestRepaintAlgoResult.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.common.AViewAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

public abstract class AViewAlgo0D<R, Algo extends IAlgoImpact<?, R>> extends AViewAlgo<R, Algo> {

    //---------------------------------------------------------------------------------------------
    // Constructor
    private final JPanel emptyPanel = new JPanel();

    public AViewAlgo0D(String idName, IViewEssentials viewEssentials, int salvoId, int gateId, Algo algo) {
        super(idName, viewEssentials, salvoId, gateId, algo);
    }

    @Override
    public final JPanel getPanelContainer() {
        return this.emptyPanel;
    }

    //---------------------------------------------------------------------------------------------
    // IViewAlgo

    @Override
    public final IRONode<CoordContext> getCoordContextNode() {
        // There is no coordinate context, so callers must accept null here, as for the user
        // bounds, service components and scan context below.
        return null;
    }

    /**
     * Listeners are not stored, so they are never notified.
     */
    @Override
    public void addCoordContextChangeListener(PropertyChangeListener base) {
        // do nothing
    }

    @Override
    public void removeCoordContextChangeListener(PropertyChangeListener base) {
        // do nothing
    }

    /**
     * Graphic objects are dropped, since the view has no drawing area.
     */
    @Override
    public void addGrObj(IGekkoGrObj grObj) { // do nothing
    }

    @Override
    public void addGrObj(IGekkoGrObj grObj, IRONode<Integer> stickyZoomAfterPos) { // do nothing
    }

    @Override
    public void removeGrObj(IGekkoGrObj grObj) { // do nothing
    }

    @Override
    public void clearGrObjs() { // do nothing
    }

    /**
     * The graphic-service and zoom methods marked final stay no-ops in every subclass; the others
     * can still be overridden.
     */
    @Override
    public final void addGraphicService(GrObj grObject) { // do nothing
    }

    @Override
    public void addGraphicService(GrObj grObject, CvViewGroup grPool) { // do nothing
    }

    @Override
    public final void removeGraphicService(GrObj grObject) { // do nothing
    }

    @Override
    public final void clearGraphicServices() { // do nothing
    }

    @Override
    public final void setZoomedUserBounds(Line2D rect) { // do nothing
    }

    @Override
    public IRONode<RectangularArea> getUserBoundNode() {
        return null;
    }

    /**
     * Returns null whatever service type is requested.
     */
    @Override
    public <T> T getServiceComponent(Class<T> serviceClass) {
        return null;
    }

    @Override
    public void resetZoom() {
        // do nothing
    }

    @Override
    public IScanContext getScanContext() {
        return null;
    }
}
