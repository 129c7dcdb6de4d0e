/*
 * Shows a scan image produced by TrajetScan3DAlgo as a textured 3D object, for the salvo and gate
 * given by the caller. The algorithm runs against a fixed square coordinate context sized from the
 * application's 3D image setting. Each result reaches requestRepaintAlgoResult, which on the Swing
 * event thread either publishes it to algoResultNode, so V3DTrajetScanStateNode rebuilds the
 * state, or replaces only the pixel data. The updating flag is raised once a result is applied and
 * cleared by notifyUpdated, which calls repaintDone. releaseResources closes the state node after
 * the base view's own release.
 */
package fr.pelnenia.impact.imagerie.v3d.scan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.algo.bscan.Image3DShaderResult;
import fr.pelnenia.impact.imagerie.algo.bscan.TrajetScan3DAlgo;
import fr.pelnenia.impact.imagerie.algo.bscan.accessor.ITrajetScan3DAccessor;
import fr.pelnenia.impact.imagerie.algo.bscan.accessor.ITrajetScan3DAccessorFactory;
import fr.pelnenia.impact.imagerie.vue.common.AViewAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.util.EmptyRegisterer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.states.V3DScanState;
import fr.pelnenia.impact.v3d.vtk.V3DScanVTK;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Vue d'une image de balayage débutant par un trajet (i.e. une série de points
 * reliés par des segments de droites) modélisé en 3D.
 *
 */
public class TrajetScan3DView
        extends AViewAlgo<Image3DShaderResult, IAlgoImpact<ITrajetScan3DAccessor, Image3DShaderResult>>
        implements IScan3DView {

    /**
     * Side length read once per instance from the application properties; it sizes the fixed
     * coordinate context below.
     */
    private final int IMAGE_SIZE = GekkoUtil.getApplication().getAppProperties().getImage3dSize();
    /**
     * Coordinate context the algorithm computes against; nothing in this class sets a new value,
     * so the context listener methods have nothing to do.
     */
    private final IRONode<CoordContext> coordContextNode = NodeFactory.getInstance().createExternalNode(new CoordContext(0, 0, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE, 0, 0, 0, 0));
    /**
     * Holds the last result that needed a full rebuild of the scan state; in-place pixel updates
     * do not change it.
     */
    private final INode<Image3DShaderResult> algoResultNode;
    private final V3DTrajetScanStateNode scanNode;
    /**
     * Created on the first call to getV3DViewObject and reused afterwards.
     */
    private V3DScanVTK scan;
    /**
     * Raised on the event thread once a result has been applied, and cleared by notifyUpdated.
     */
    private boolean updating = false;


    public TrajetScan3DView(String idName,
            IViewEssentials viewEssentials,
            IModelImpact modelImpact,
            int salvoId, int gateId,
            FrameReaderManager frameReaderManager,
            ITrajetScan3DAccessorFactory accessorFactory,
            IActivity activity,
            IV3DImpactContext context,
            IV3DReferenceNode referenceNode,
            IROValueNode<Double> dynamiqueNode,
            IRampColorMapNode colorMapNode,
            IROValueNode<Double> opacityThresholdNode) {
        // Unlike the profile curve view, the salvo and gate come from the caller and are passed to
        // the base view.
        super(idName, viewEssentials, salvoId, gateId, new TrajetScan3DAlgo(2, modelImpact, frameReaderManager, accessorFactory, false));

        // Graphe / Nœuds internes
        algoResultNode = NodeFactory.getInstance().createExternalNode(Image3DShaderResult.class);
        // Besides the reference frame, the state node takes the colour map and opacity threshold
        // nodes; it reads results only from algoResultNode.
        scanNode = new V3DTrajetScanStateNode(
                activity,
                context,
                referenceNode,
                algoResultNode,
                colorMapNode,
                opacityThresholdNode,
                EmptyRegisterer.get());

        // Mise à jour initiale de l'algo avec le contexte courant
        updateAlgo(getCoordContextNode().getValue());

    }
    
    /**
     * Empty panel returned as the container; nothing is added to it in this class.
     */
    private final JPanel pnl = new JPanel();

    @Override
    public JPanel getPanelContainer() {
        return pnl;
    }

    @Override
    public IRONode<CoordContext> getCoordContextNode() {
        return coordContextNode;
    }

    /**
     * Listeners are not stored because the coordinate context of this view never changes.
     */
    @Override
    public void addCoordContextChangeListener(PropertyChangeListener listener) {
        // Rien à faire

    }

    @Override
    public void removeCoordContextChangeListener(PropertyChangeListener listener) {
        // Rien à faire
    }

    /**
     * This view takes no graphic objects or graphic services, and has no user bounds, service
     * components or scan context: each of these methods always throws
     * UnsupportedOperationException.
     */
    @Override
    public void addGrObj(IGekkoGrObj grObj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addGrObj(IGekkoGrObj grObj, IRONode<Integer> priorityNode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeGrObj(IGekkoGrObj grObj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearGrObjs() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addGraphicService(GrObj graphicService) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addGraphicService(GrObj graphicService, CvViewGroup viewGroup) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeGraphicService(GrObj graphicService) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearGraphicServices() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setZoomedUserBounds(Line2D zoomedUserBounds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IRONode<RectangularArea> getUserBoundNode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> T getServiceComponent(Class<T> key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IScanContext getScanContext() {
        throw new UnsupportedOperationException();
    }

    /**
     * The work is posted to the Swing event thread, so the result node and the state node are only
     * touched there.
     */
    @Override
    protected void requestRepaintAlgoResult(final Image3DShaderResult algoResult) {
        // Traitement Swing sur l'EDT
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                final Image3DShaderResult lastAlgoResult
                        = algoResultNode.getValue();
                // The state is rebuilt when there is no previous result or no current state, when
                // the geometry changed, or when the buffer size changed; otherwise only the pixel
                // data is replaced in the existing state.
                if ((lastAlgoResult == null)
                        || (scanNode.getState() == null)
                        || !lastAlgoResult.getGeometry3D().equals(algoResult.getGeometry3D())
                        || (lastAlgoResult.getBufferWidth() != algoResult.getBufferWidth())
                        || (lastAlgoResult.getBufferHeight() != algoResult.getBufferHeight())) {
                    algoResultNode.setValue(algoResult);
                } else {
                    // Example: with the same geometry and the same 512 x 256 buffer, only the byte
                    // data goes to updateDataBuffer, and algoResultNode keeps the earlier result.
                    scanNode.updateDataBuffer(algoResult.getData());
                }
                // Set after either branch so that the next notifyUpdated reports the repaint.
                updating = true;
            }
        });

    }

    /**
     * Calls repaintDone once per applied result; calls made while no result is pending do nothing.
     */
    @Override
    public void notifyUpdated() {
        if (updating) {
            repaintDone();
            updating = false;
        }
    }

    /**
     * Returns the same V3DScanVTK on every call, bound to scanNode with default standard
     * properties.
     */
    @Override
    public IV3DObjectVTK<V3DScanState, V3DStandardProperties> getV3DViewObject() {
        if (scan == null) {
            scan = new V3DScanVTK(scanNode, new V3DStandardProperties());
        }

        return scan;

    }

    /**
     * The base view releases its resources first; the state node is closed last.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        scanNode.close();

    }

}
