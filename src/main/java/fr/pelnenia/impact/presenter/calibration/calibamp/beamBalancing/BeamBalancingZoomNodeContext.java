/*
 * Restricts the acquisition zoom to what beam balancing shows: the current salvo only, the A-scan
 * display gate only, the skew fixed at construction, and the signal form of the current rafale
 * node. Start and end time list nodes are built lazily by ImpactView2DTools from the context, the
 * linearize node and the shot count node. They are then cached per salvo and gate pair, so each
 * pair keeps a single node.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing;

import priroVio.presenter.inspection.AcquisitionZoomNodeContext;

import fr.pelnenia.impact.context.BeamBalancingContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BeamBalancingZoomNodeContext extends AcquisitionZoomNodeContext {
    private final BeamBalancingContext context;
    private final int skewId;
    private final IRONode<Boolean> linearizeNode;

    public BeamBalancingZoomNodeContext(BeamBalancingContext context, int skewId, IRONode<Boolean> linearizeNode) {
        super(context.getImpactNode());
        this.context = context;
        this.skewId = skewId;
        this.linearizeNode = linearizeNode;
    }

    @Override
    public Set<Integer> getSalvoIds() {
        // The index is read on each call, so the one-element set follows the context's current
        // salvo index.
        return Collections.singleton(context.getCurrentSalvoIndex().getValue());
    }

    @Override
    public Set<Integer> getGateIds(int salvoId) {
        // The salvoId argument is ignored, so every salvo maps to the same gate.
        return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
    }

    @Override
    public int getSkewId() {
        return skewId;
    }

    @Override
    public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
        return context.getCurrentRafaleNode().getEnumSignalFormNode();
    }

    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();

    @Override
    public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
        // The rafale node and shot count node used here are the ones returned at the first request
        // for the pair; later calls return the cached list without rebuilding it.
        return startTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId),
                key -> ImpactView2DTools.createBeamBalancingStartTimeListNode(context, context.getCurrentRafaleNode(), linearizeNode, (getShotCountNode(salvoId, gateId))));
    }

    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();

    @Override
    public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId) {
        return endTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId),
                key -> ImpactView2DTools.createBeamBalancingEndTimeListNode(context, context.getCurrentRafaleNode(), linearizeNode, (getShotCountNode(salvoId, gateId))));
    }
}
