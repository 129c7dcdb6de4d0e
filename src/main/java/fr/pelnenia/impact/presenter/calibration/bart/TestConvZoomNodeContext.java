/*
 * Supplies the zoom view with the nodes it reads for a calibration test: salvo and gate ids, shot
 * count, signal form, amplitude reference, and per-shot start and end time lists. Most values are
 * forwarded from the UiTestConvPr presenter, and salvo ids cover every salvo the presenter counts.
 * The time lists are built from the calibration node's Depart and Profondeur nodes and cached for
 * each salvo-gate pair.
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
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class TestConvZoomNodeContext extends AcquisitionZoomNodeContext {
	private final UiTestConvPr presenter;

	public TestConvZoomNodeContext(UiTestConvPr presenter, IGlobalContext context) {
		super(context.getImpactNode());
		this.presenter = presenter;
	}

	@Override
	public Set<Integer> getSalvoIds() {
		// Ids run from 0 to count minus 1, so a count of 3 gives {0, 1, 2}. A count of 0 gives an
		// empty set, because rangeClosed(0, -1) yields nothing.
		return IntStream.rangeClosed(0, presenter.getSalvoCount() - 1).boxed().collect(Collectors.toSet());
	}

	@Override
	public Set<Integer> getGateIds(int salvoId) {
		// Every salvo reports only the A-scan display gate.
		return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
	}

	@Override
	public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
		return presenter.getShotCountNode();
	}

	@Override
	public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
		// Unlike shot count and amplitude reference, the signal form node is looked up per salvo.
		return presenter.getEnumSignalFormNode(salvoId);
	}

	@Override
	public IRONode<Double> getAmpRefNode(int salvoId) {
		return presenter.getAmpRefNode();
	}

	private CalibrationBartNode getCalibrationBartNode() {
		return getImpactNode().getCalibrationNode().getCalibrationBartNode();
	}

	/**
	 * Holds one list node per salvo-gate key. Because computeIfAbsent is used, repeated calls with
	 * the same key return the same instance rather than building a new node.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();
	@Override
	public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
		return startTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
			IRONode<Double> startNode = getCalibrationBartNode().getDepartNode();
			// Built from the Depart node and the presenter's shot count node. The initializer
			// block passes the same Depart node to addToInternal while the list is being
			// constructed.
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
			// The end value is an EndDoubleNode built from the Depart and Profondeur nodes. A new
			// one is created only the first time a key is seen.
			IRONode<Double> endNode = new EndDoubleNode(getCalibrationBartNode().getDepartNode(), getCalibrationBartNode().getProfondeurNode());
			return new NCopyListRONode<Double>(endNode, getShotCountNode(salvoId, gateId)) {
				{
					addToInternal(endNode);
				}
			};
		});
	}
}
