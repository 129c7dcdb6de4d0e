/*
 * Supplies the zoom view with the nodes it reads for a calibration test driven by a UiTestExRyPr
 * presenter. Only the salvo at the current rafale index is reported, with the A-scan display gate
 * as its single gate. Shot count, signal form and amplitude reference come from the presenter
 * whatever salvo is asked for. Start and end time lists are built from the calibration node's
 * Depart and Profondeur nodes and cached per salvo-gate pair.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import priroVio.presenter.inspection.AcquisitionZoomNodeContext;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.model.CalibrationBartNode;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.presenter.tools.navigation.node.EndDoubleNode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TestExRyZoomNodeContext extends AcquisitionZoomNodeContext {
	private final UiTestExRyPr presenter;
	/**
	 * Kept so that getSalvoIds reads the current rafale index on every call, which makes the
	 * reported id follow that property.
	 */
	private final IGlobalContext context;

	public TestExRyZoomNodeContext(UiTestExRyPr presenter, IGlobalContext context) {
		super(context.getImpactNode());
		this.presenter = presenter;
		this.context = context;
	}

	@Override
	public Set<Integer> getSalvoIds() {
		// The returned set always has exactly one element, the index held when the call is made.
		int salvoId = context.getCurrentRafaleIndexProperty().getValue();
		return Collections.singleton(salvoId);
	}

	@Override
	public Set<Integer> getGateIds(int salvoId) {
		return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
	}

	@Override
	public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
		return presenter.getShotCountNode();
	}

	@Override
	public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
		// The salvo id is ignored, so every salvo shares the presenter's single signal form node.
		return presenter.getSignalFormNode();
	}

	@Override
	public IRONode<Double> getAmpRefNode(int salvoId) {
		return presenter.getAmpRefNode();
	}

	private CalibrationBartNode getCalibrationBartNode() {
		return getImpactNode().getCalibrationNode().getCalibrationBartNode();
	}

	/**
	 * Holds one list node per salvo-gate key. With computeIfAbsent, later calls for a key already
	 * seen return the cached node.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();
	@Override
	public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
		return startTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
			IRONode<Double> startNode = getCalibrationBartNode().getDepartNode();
			// Combines the Depart node with the presenter's shot count node. The initializer block
			// also passes that Depart node to addToInternal during construction.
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
			// The end value is an EndDoubleNode made from the Depart and Profondeur nodes. It is
			// created only when its key is first requested.
			IRONode<Double> endNode = new EndDoubleNode(getCalibrationBartNode().getDepartNode(), getCalibrationBartNode().getProfondeurNode());
			return new NCopyListRONode<Double>(endNode, getShotCountNode(salvoId, gateId)) {
				{
					addToInternal(endNode);
				}
			};
		});
	}
}
