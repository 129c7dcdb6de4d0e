/*
 * Shows a profile curve computed by Curve3DAlgo as a 3D object. The algorithm runs against a fixed
 * square coordinate context sized from the application's 3D image setting. Each result it delivers
 * reaches requestRepaintAlgoResult, which on the Swing event thread does one of two things: it
 * publishes the result to algoResultNode, so V3DProfileCurveStateNode rebuilds the curve geometry,
 * or it pushes only the new values into the existing state. getV3DViewObject wraps that state node
 * in a lazily created V3DCurveVTK. The updating flag links the two halves: it is raised once a
 * result is applied and cleared by notifyUpdated, which then reports repaintDone.
 */
package fr.pelnenia.impact.imagerie.v3d.curve;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.algo.atfmscan.Curve3DAlgo;
import fr.pelnenia.impact.imagerie.algo.atfmscan.Curve3DAlgoResult;
import fr.pelnenia.impact.imagerie.algo.atfmscan.ICurve3DAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.AViewAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.util.EmptyRegisterer;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.properties.V3DLineProperty;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.states.V3DCurveState;
import fr.pelnenia.impact.v3d.vtk.V3DCurveVTK;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Vue d'une courbe de profil modélisée en 3D.
 *
 */
public class ProfileCurve3DView
        extends AViewAlgo<Curve3DAlgoResult, IAlgoImpact<IAccessor, Curve3DAlgoResult>>
        implements ICurve3DView {

    /**
     * Side length read once per instance from the application properties; it sizes the fixed
     * coordinate context below.
     */
    private final int IMAGE_SIZE = GekkoUtil.getApplication().getAppProperties().getImage3dSize();
    /**
     * Coordinate context the algorithm computes against; nothing in this class sets a new value,
     * which is why the context change listener methods have nothing to register.
     */
    private final IRONode<CoordContext> coordContextNode = NodeFactory.getInstance().createExternalNode(new CoordContext(0, 0, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE, 0, 0, 0, 0));
    /**
     * Holds the last result that needed a full rebuild; the state node reads it in computeState,
     * so setting it leads to new curve geometry.
     */
    private final INode<Curve3DAlgoResult> algoResultNode;
    private final V3DProfileCurveStateNode curveNode;
    /**
     * Created on the first call to getV3DViewObject and reused afterwards.
     */
    private V3DCurveVTK curve;
    /**
     * Raised on the event thread once a result has been applied, and cleared by notifyUpdated.
     */
    private boolean updating = false;


    public ProfileCurve3DView(String idName,
            IViewEssentialsBase<?> viewEssentials,
            IModelImpact modelImpact,
            FrameReaderManager frameReaderManager,
            ICurve3DAccessorFactory acessorFactory,
            IActivity activity,
            IV3DImpactContext context,
            IV3DReferenceNode referenceNode) {
        // The salvo argument is 0 and the gate is ModelConstants.ATFM_PROFIL_GATE_ID, so this view
        // always works on the profile gate rather than on values given by the caller.
        super(idName, viewEssentials, 0, ModelConstants.ATFM_PROFIL_GATE_ID, new Curve3DAlgo(2, modelImpact, frameReaderManager, acessorFactory, false));

        // Graphe / Nœuds internes
        algoResultNode = NodeFactory.getInstance().createExternalNode(Curve3DAlgoResult.class);
        // The state node is given an empty registerer and reads algoResultNode, so it sees only
        // the results published there, not every result of the algorithm.
        curveNode = new V3DProfileCurveStateNode(
                activity,
                context,
                referenceNode,
                EmptyRegisterer.get(),
                algoResultNode);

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
     * The work is posted to the Swing event thread, so the result nodes are only read and written
     * there.
     */
    @Override
    protected void requestRepaintAlgoResult(final Curve3DAlgoResult algoResult) {
        // Traitement Swing sur l'EDT
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                final Curve3DAlgoResult lastAlgoResult
                        = algoResultNode.getValue();
                // A full rebuild happens when there is no previous result, when the point count
                // differs, or when the abscissae differ element by element; otherwise the X
                // positions are unchanged and only the values are swapped. Example: a last result
                // of 100 points and a new one of 100 points at the same abscissae go to
                // updateValues, while a new result of 120 points goes to setValue and new
                // geometry.
                if ((lastAlgoResult == null)
                        || (lastAlgoResult.getSize() != algoResult.getSize())
                        || !Arrays.equals(lastAlgoResult.getAbscisses(), algoResult.getAbscisses())) {
                    algoResultNode.setValue(algoResult);
                } else {
                    // In this branch algoResultNode keeps the older result; only the current state
                    // carries the new values.
                    curveNode.updateValues(algoResult.getValues());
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
     * Returns the same V3DCurveVTK on every call, bound to curveNode with a V3DLineProperty built
     * from 3.0.
     */
    @Override
    public IV3DObjectVTK<V3DCurveState, V3DLineProperty> getV3DViewObject() {
        if (curve == null) {
            curve = new V3DCurveVTK(curveNode, new V3DLineProperty(3.0));
        }

        return curve;

    }

}
