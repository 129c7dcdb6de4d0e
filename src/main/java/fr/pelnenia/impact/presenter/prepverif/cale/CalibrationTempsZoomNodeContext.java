/*
 * Zoom-node context for a calibration acquisition with exactly one salvo (id 0), one gate (the
 * A-scan display gate) and one shot. The signal form, start time and end time come from the
 * specimen speed context. The start-time and end-time list nodes are built lazily and cached per
 * (salvo, gate) key, so repeated calls return the same node instance.
 */
package fr.pelnenia.impact.presenter.prepverif.cale;

import priroVio.presenter.inspection.AcquisitionZoomNodeContext;

import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.presenter.tools.navigation.node.EndDoubleNode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CalibrationTempsZoomNodeContext extends AcquisitionZoomNodeContext {
	
	/**
	 * Source of the signal form, start node and depth node that the overrides below read.
	 */
	final SpecimenSpeedContext context;
	
	public CalibrationTempsZoomNodeContext(SpecimenSpeedContext specimenSpeedContext) {
		super(specimenSpeedContext.getImpactNode());
		this.context = specimenSpeedContext;
	}

	@Override
	public Set<Integer> getSalvoIds() {
		// only one salvo
		return Collections.singleton(0);
	}

	@Override
	public Set<Integer> getGateIds(int salvoId) {
		// only one gate as well
		return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
	}

	@Override
	public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
		return context.getPrepVerifEnumSignalFormNode();
	}

	@Override
	public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
		// salvo with only one shot
		return NodeFactory.getInstance().createExternalNode(1);
	}

	/**
	 * Cache keyed by (salvoId, gateId). With the fixed ids above, in practice it holds a single
	 * entry.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();
	
	@Override
	public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
		// computeIfAbsent builds the list only on the first request. A second call with the same
		// pair, for example (0, gate), returns the cached instance.
		return startTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
			IRONode<Double> startNode = context.getDepartNode();
			
			return new NCopyListRONode<Double>(startNode, getShotCountNode(salvoId, gateId)) {
				{
					addToInternal(startNode);
				}
			};
		});
	}

	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();
	
	@Override
	public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId) {
		return endTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
			// The end value is derived by EndDoubleNode from the start node together with the
			// depth node.
			IRONode<Double> endNode = new EndDoubleNode(context.getDepartNode(), context.getProfondeurNode());
			
			return new NCopyListRONode<Double>(endNode, getShotCountNode(salvoId, gateId)) {
				{
					addToInternal(endNode);
				}
			};
		});
	}
}
