/*
 * Feeds the zoom view of the multi gate assistant with one salvo, the current rafale index, and
 * one gate, the A-scan display gate. It also reports the skew id given at construction. The signal
 * form comes from the presenter. ImpactView2DTools builds the gate start and end time lists from
 * the current rafale node, the linearize flag node and the inherited shot count node. Each list is
 * cached per (salvo, gate) key, so a pair is built on first request and then reused.
 */
package priroVio.presenter.panels.assistants.gates;

import priroVio.presenter.inspection.AcquisitionZoomNodeContext;

import fr.pelnenia.impact.core.IGlobalContext;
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

public class GateMultiZoomNodeContext extends AcquisitionZoomNodeContext {
    
    //-----------------------------------------------------------------------------------------------------------------
    // Attributs
    //-----------------------------------------------------------------------------------------------------------------

    private final UiGateMultiPr presenter;
    private final IGlobalContext context;
    /**
     * Fixed at construction and only reported through getSkewId, not used when building the time
     * lists here.
     */
    private final int skewId;
    private final IRONode<Boolean> linearizeNode;
    
    //-----------------------------------------------------------------------------------------------------------------
    // Constructeur
    //-----------------------------------------------------------------------------------------------------------------

    public GateMultiZoomNodeContext(UiGateMultiPr presenter, IGlobalContext context, int skewId, IRONode<Boolean> linearizeNode) {
        super(context.getImpactNode());
        this.presenter = presenter;
        this.context = context;
        this.skewId = skewId;
        this.linearizeNode = linearizeNode;
    }

    @Override
    public Set<Integer> getSalvoIds() {
        return Collections.singleton(context.getCurrentRafaleIndexProperty().getValue());
    }

    @Override
    public Set<Integer> getGateIds(int salvoId) {
        // Attention : on restreint au gate ASCAN
        return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
    }

    @Override
    public int getSkewId(){
        // Returns the skew id given at construction.
        return this.skewId;
    }

    @Override
    public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
        // salvoId is not used, so every salvo gets the presenter's signal form node.
        return presenter.getEnumSignalFormNode();
    }

    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();

    @Override
    public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
        // getShotCountNode is not overridden in this class, so the count comes from
        // AcquisitionZoomNodeContext. The rafale node used is the one current at the first request
        // for this key.
        return startTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId),
                key -> ImpactView2DTools.createGatesStartTimeListNode(context.getCurrentRafaleNode(), linearizeNode,
                        getShotCountNode(salvoId, gateId)));
    }

    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();

    @Override
    public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId) {
        // Built once per key like the start list, using the end time builder with the same rafale,
        // flag and count nodes.
        return endTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId),
                key -> ImpactView2DTools.createGatesEndTimeListNode(context.getCurrentRafaleNode(), linearizeNode,
                        getShotCountNode(salvoId, gateId)));
    }

}
