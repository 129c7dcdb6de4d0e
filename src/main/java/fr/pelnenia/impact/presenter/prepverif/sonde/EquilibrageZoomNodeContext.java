/*
 * Describes a zoom context with one salvo (id 0) and one gate (the ASCAN_DISPLAY soft id). It
 * takes the signal form from the global context and the shot count from the presenter. Start and
 * end time lists are built lazily for each salvo/gate pair from the current transducer's
 * equilibrage depart and profondeur nodes. They are cached in two maps, so repeated calls for the
 * same pair return the same list node.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.presenter.inspection.AcquisitionZoomNodeContext;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.presenter.tools.navigation.node.EndDoubleNode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EquilibrageZoomNodeContext extends AcquisitionZoomNodeContext {
	private final IGlobalContext context;
	private final UiEquilibragePr presenter;

	public EquilibrageZoomNodeContext(UiEquilibragePr presenter, IGlobalContext context) {
		super(context.getImpactNode());

		this.context = context;
		this.presenter = presenter;
	}

	/**
	 * The salvo id passed to the other getters is expected to be 0, the only id published here.
	 */
	@Override
	public Set<Integer> getSalvoIds() {
		return Collections.singleton(0);
	}

	/**
	 * The same single gate id is returned whatever salvoId is passed.
	 */
	@Override
	public Set<Integer> getGateIds(int salvoId) {
		return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
	}
	@Override 
	public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
		return context.getPrepVerifSignalFormNode();
	}
	
	@Override 
	public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
		return presenter.getShotCountNode();
	}
	
	/**
	 * Caches the start time list node for each (salvo, gate) key, so the node graph is not rebuilt
	 * on every call.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();
	@Override
	public IListRONode<Double> getStartTimeListNode(int salvoID, int gateID) {
		// The depart node is looked up on the first request for a key and then kept inside the
		// cached list node, together with the presenter's shot count node.
		return startTimeListNodeMap.computeIfAbsent(new MapKey2<Integer, Integer>(salvoID, gateID), key -> {
			final IRONode<Double> startNode = context.getCurrentTransducerNode().getEquilibrageNode().getDepartNode();
			
			return new NCopyListRONode<Double>(startNode, getShotCountNode(salvoID, gateID)) {
				{
					// internal dependencies
					addToInternal(startNode);
				}
			};
		});
	}


	/**
	 * Caches the end time list node for each (salvo, gate) key, in the same way as the start map.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();
	@Override
	public IListRONode<Double> getEndTimeListNode(int salvoID, int gateID) {
		return endTimeListNodeMap.computeIfAbsent(new MapKey2<Integer, Integer>(salvoID, gateID), key -> {
			// The end value is derived from both the depart and the profondeur nodes of the
			// current transducer's equilibrage node, read once at first request.
			final IRONode<Double> endNode = new EndDoubleNode(context.getCurrentTransducerNode().getEquilibrageNode().getDepartNode(), context.getCurrentTransducerNode().getEquilibrageNode().getProfondeurNode());
			
			return new NCopyListRONode<Double>(endNode, getShotCountNode(salvoID, gateID)) {
				{
					// internal dependencies
					addToInternal(endNode);
				}
			};
		});
	}
}
