/*
 * Supplies the zoom view with the nodes it reads for a phased-array calibration test driven by a
 * UiTestPAPr presenter. A single salvo id, taken from the current rafale index, is reported,
 * together with the A-scan display gate. Shot count, signal form and amplitude reference are
 * forwarded from the presenter without regard to salvo. Start and end time lists come from the
 * calibration node's Depart and Profondeur nodes and are cached per salvo-gate pair.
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

public class TestPAZoomNodeContext extends AcquisitionZoomNodeContext {
	private final UiTestPAPr presenter;
	/**
	 * Read on each getSalvoIds call, so the reported salvo follows the current rafale index
	 * property.
	 */
	private final IGlobalContext context;
	
	public TestPAZoomNodeContext(UiTestPAPr presenter, IGlobalContext context) {
		super(context.getImpactNode());
		this.presenter = presenter;
		this.context = context;
	}

	@Override
	public Set<Integer> getSalvoIds() {
		// Yields a one-element set containing the index current at the time of the call.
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
		// Ignores the salvo id and returns the presenter's single signal form node.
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
	 * Caches one list node per salvo-gate key, so computeIfAbsent builds a node only for a key not
	 * seen before.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();
	@Override
	public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
		return startTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
			IRONode<Double> startNode = getCalibrationBartNode().getDepartNode();
			// Wraps the Depart node with the presenter's shot count node. The initializer block
			// also hands that Depart node to addToInternal while the list is being constructed.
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
			// The end value is an EndDoubleNode built from the Depart and Profondeur nodes,
			// created once per key.
			IRONode<Double> endNode = new EndDoubleNode(getCalibrationBartNode().getDepartNode(), getCalibrationBartNode().getProfondeurNode());
			return new NCopyListRONode<Double>(endNode, getShotCountNode(salvoId, gateId)) {
				{
					addToInternal(endNode);
				}
			};
		});
	}
}
