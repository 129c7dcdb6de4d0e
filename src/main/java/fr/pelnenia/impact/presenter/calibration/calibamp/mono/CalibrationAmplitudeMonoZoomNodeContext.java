/*
 * Narrows an acquisition zoom context to a single salvo (the current rafale index) and a single
 * gate (the ASCAN_DISPLAY soft id), with a shot count of 1. The signal form and both time lists
 * come from the context's current rafale node, whatever salvo id is passed. Start and end time
 * list nodes are built on first request for each salvo and gate pair and kept in two maps, so
 * later calls with the same pair return the same node.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.mono;

import priroVio.presenter.inspection.AcquisitionZoomNodeContext;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CalibrationAmplitudeMonoZoomNodeContext extends AcquisitionZoomNodeContext {

	private final IGlobalContext context;

	public CalibrationAmplitudeMonoZoomNodeContext(final IGlobalContext context) {
		super(context.getImpactNode());
		this.context = context;
	}

	@Override
	public Set<Integer> getSalvoIds() {
		// The set holds the index current at call time; it does not follow later changes.
		return Collections.singleton(context.getCurrentRafaleIndexProperty().getValue());
	}

	@Override
	public Set<Integer> getGateIds(final int salvoId) {
		return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
	}

	@Override
	public IRONode<EnumSignalForm> getSignalFormNode(final int salvoId) {
		return context.getCurrentRafaleNode().getEnumSignalFormNode();
	}

	@Override
	public IRONode<Integer> getShotCountNode(final int salvoId, int gateId) {
		// Fixed at 1 and passed as the shot count when the start and end time lists are built.
		return NodeFactory.getInstance().createExternalNode(1);
	}

	/**
	 * An entry keeps the rafale node that was current when it was built, and this class never
	 * removes entries.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();

	@Override
	public IListRONode<Double> getStartTimeListNode(final int salvoId, final int gateId) {
		// For example, a first call with (3, 0) builds and stores the node, and a second call with
		// (3, 0) returns that stored node without building again.
		return startTimeListNodeMap.computeIfAbsent(
				new MapKey2<>(salvoId, gateId),
				key -> ImpactView2DTools.createCalibrationStartTimeListNode(
						context.getCurrentRafaleNode(), this.getPieceNode(), gateId,
						this.getShotCountNode(salvoId, gateId)));
	}

	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();

	@Override
	public IListRONode<Double> getEndTimeListNode(final int salvoId, final int gateId) {
		return endTimeListNodeMap.computeIfAbsent(
				new MapKey2<>(salvoId, gateId),
				key -> ImpactView2DTools.createCalibrationEndTimeListNode(
						context.getCurrentRafaleNode(), this.getPieceNode(), gateId,
						this.getShotCountNode(salvoId, gateId)));
	}
}
