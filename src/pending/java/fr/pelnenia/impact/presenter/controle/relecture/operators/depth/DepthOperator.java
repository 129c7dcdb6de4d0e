/*
 * Region-of-interest operator that draws depth extremes on the ultrasound views. It builds its
 * depth measure context lazily from the ROI context and registers two graphic contributors, one
 * fed by the minimum and one by the maximum depth measure node. Each contributor wraps its node in
 * an adapter that copies the node's value on every invalidation. A handler turns that adapter into
 * a graphic object through MaxGrObjVisitor. The static factory runs postConstruct after
 * construction, and doClose unregisters both contributors.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.util.contrib.Contributor;
import fr.pelnenia.civavisu.core.util.contrib.graph.AGraphHandler;
import fr.pelnenia.civavisu.core.util.contrib.graph.GraphManager;
import fr.pelnenia.civavisu.us.ibst.roi.session.IIbstRoiContext;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewParam;
import fr.pelnenia.civavisu.us.ibst.ui.IIbstViewVisitor;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.visudck.core.graph.roi.IRoiInstance;
import fr.pelnenia.visudck.us.ibst.oper.roi.AIbstRoiOperator;
import fr.pelnenia.visudck.us.ibst.oper.roi.max.data.IAmpMaxMeasure;
import fr.pelnenia.visudck.us.ibst.oper.roi.max.visitors.MaxGrObjVisitor;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;

import java.beans.PropertyChangeEvent;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

/**
 * Calcule la profondeur sur une portion d'image
 */
public class DepthOperator extends AIbstRoiOperator {

    /**
     * Null until the first getDepthMeasureContext call, then reused for the operator's lifetime.
     */
    private IDepthMeasureContext iDepthMeasureContext;

    /**
     * Construction de <line>{@link DepthOperator}</line>
     *
     * @param roiContext <line>{@link IIbstRoiContext}</line>
     * @return DepthOperator
     */
    public static DepthOperator buildImpactDepthOperator(final IIbstRoiContext roiContext) {
        final DepthOperator depthOperator = new DepthOperator(roiContext);
        // The constructor is private, so this factory is the only way to get an operator, and
        // postConstruct is always run before the operator is handed out.
        depthOperator.postConstruct();
        return depthOperator;
    }

    /**
     * Set when the contributors are registered and reset to null in doClose.
     */
    private GrObjContributor grObjContributorMin = null;
    private GrObjContributor grObjContributorMax = null;

    private DepthOperator(final IIbstRoiContext roiContext) {
        super((IIbstRoiContext) roiContext);
    }

    /**
     * @return le context associé à cette RoI.
     */
    public IDepthMeasureContext getDepthMeasureContext() {
        if (iDepthMeasureContext == null) {
            iDepthMeasureContext = DepthMeasureContextBuilder.buildDepthMeasureContext((IIbstRoiContext) getRoiNodeMaster());
        }
        return iDepthMeasureContext;
    }

    protected void internalAddGrObjContributor() {
        // Each registration builds the shared depth context on first use; the min and max
        // contributors read different measure nodes of that one context.
        getIbstViewContext().getGrObjContributor().addContributor(grObjContributorMin = new GrObjContributor(getDepthMeasureContext().getDepthMinMeasureSupport().getDepthMeasureNode()));
        getIbstViewContext().getGrObjContributor().addContributor(grObjContributorMax = new GrObjContributor(getDepthMeasureContext().getDepthMaxMeasureSupport().getDepthMeasureNode()));
        // Déclenche la mise à jour du Contributor
        grObjContributorMin.notifyGraphChange();
        // Both notifications are fired only after both registrations, so the view learns of each
        // contributor's graph once both are in place.
        grObjContributorMax.notifyGraphChange();
    }

    protected void internalAddGraphicRoiContributor() {
        // Pas de spécialisation à ce niveau

    }

    protected void internalAddToolboxesContributor() {
        // Pas de spécialisation à ce niveau
    }

    @Override
    protected void doClose() {
        // Contributors are removed before super.doClose so that the view no longer asks them for
        // graphics; nulling the fields drops the references.
        getIbstViewContext().getGrObjContributor().removeContributor(grObjContributorMin);
        grObjContributorMin = null;
        getIbstViewContext().getGrObjContributor().removeContributor(grObjContributorMax);
        grObjContributorMax = null;

        super.doClose();
    }

    /**
     * {@link Contributor} d'une mesure de profondeur
     */
    private final class GrObjContributor extends Contributor {
        final IRONode<IDepthMeasure> depthMode;
        final NodePositionAdapter nodeAdapter;

        public GrObjContributor(IRONode<IDepthMeasure> depthMode) {
            this.depthMode = depthMode;
            nodeAdapter = new NodePositionAdapter(depthMode);
            addHandler(new RoiGraphHandler());
        }

        /**
         * Notifie le changement du graphe
         */
        public void notifyGraphChange() {
            // Old and new values are both null: the event only signals that the default graph
            // property changed.
            notifyDataNodeChange(new PropertyChangeEvent(this, GraphManager.defaultGraphProperty, null, null));
        }

        public String[] getPropertyList() {
            return new String[]{GraphManager.defaultGraphProperty};
        }

        private class RoiGraphHandler extends AGraphHandler<IIbstViewParam> {

            /**
             * Constructeur
             */
            public RoiGraphHandler() {
                super(GraphManager.defaultGraphProperty);
            }

            @Override
            public GrObj getView(IIbstViewParam ibstViewParam) {
                final IIbstViewVisitor scan2d = (IIbstViewVisitor) ibstViewParam.getThis(IIbstViewVisitor.class);
                // F-scan and channel F-scan views get no graphic (null). Other views are visited
                // with the ROI's selection and visibility nodes, so the drawn marker follows both.
                if (ibstViewParam.getIbstTypeView() != EIbstTypeView.Fscan && ibstViewParam.getIbstTypeView() != EIbstTypeView.FVoiesScan) {
                    // Associer le node selected des roi
                    final IValueNode<Boolean> selectedNode = ((IIbstRoiContext) getRoiNodeMaster()).getSelectedNode();
                    final IROValueNode<Boolean> visibilityNode = ((IIbstRoiContext) getRoiNodeMaster()).getVisibilityNode();
                    final MaxGrObjVisitor visitor = new MaxGrObjVisitor(nodeAdapter, selectedNode, visibilityNode);
                    // Accepter le visiteur
                    scan2d.accept(visitor);
                    return visitor.get();
                }
                return null;
            }
        }

        /**
         * Adapts the depth node to the value node type that MaxGrObjVisitor takes, mirroring the
         * node's current value.
         */
        final class NodePositionAdapter extends ValueNode<IAmpMaxMeasure> {
            private final IRONode<IDepthMeasure> depthMode;

            /**
             * Whenever the depth node is invalidated, its value is read at once and stored, so the
             * adapter stays current without polling.
             */
            private final InvalidationListener invalidationListener = new InvalidationListener() {
                @Override
                public void invalidated(Observable observable) {
                    // Notifier le changment
                    changeCurrentValue(depthMode.getValue());
                }
            };

            /**
             * The initial copy makes the adapter hold the node's current value before any
             * invalidation arrives.
             */
            public NodePositionAdapter(IRONode<IDepthMeasure> depthMode) {
                this.depthMode = depthMode;
                // Associer au changement
                depthMode.addListener(invalidationListener);
                // Valeur du noeud
                changeCurrentValue(depthMode.getValue());
            }
        };
    }
}
