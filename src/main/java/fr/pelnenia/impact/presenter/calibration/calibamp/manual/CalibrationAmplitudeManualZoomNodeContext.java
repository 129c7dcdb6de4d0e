/*
 * Exposes the current acquisition to the zoom view as one salvo and one gate, using the skew and
 * linearize flag fixed at construction and the presenter's signal form. Start and end time list
 * nodes are built on first request for each (salvoId, gateId) pair and cached in two maps. Both
 * are derived from the current rafale node, the piece node, the linearize flag and the shot count
 * node for that pair.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.manual;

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

public class CalibrationAmplitudeManualZoomNodeContext extends AcquisitionZoomNodeContext {
	private final UiCalibrationAmplitudeManualPr presenter;
	private final IGlobalContext context;
	private final int skewId;
	private final IRONode<Boolean> linearizeNode;

	public CalibrationAmplitudeManualZoomNodeContext(final UiCalibrationAmplitudeManualPr presenter, final IGlobalContext context, int skewId, IRONode<Boolean> linearizeNode) {
		super(context.getImpactNode());
		this.context = context;
		this.presenter = presenter;
		this.skewId = skewId;
		this.linearizeNode = linearizeNode;
	}

	@Override
	public Set<Integer> getSalvoIds() {
		// The rafale index is read at each call, so the set holds the index current at that moment
		// and does not change afterwards.
		return Collections.singleton(context.getCurrentRafaleIndexProperty().getValue());
	}

	@Override
	public Set<Integer> getGateIds(int salvoId) {
		// The gate is the same for every salvoId; the argument is ignored.
		return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
	}

	@Override
	public int getSkewId() {
		return skewId;
	}

	@Override
	public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
		return presenter.getEnumSignalFormNode();
	}

	/**
	 * Caches one start-time node per (salvoId, gateId) key, so repeated calls return the same
	 * instance instead of building a new derived node each time.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();

	@Override
	public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
		// computeIfAbsent runs the factory only when the key is missing. A second call with the
		// same salvoId and gateId returns the cached node even if the current rafale has changed
		// since.
		return startTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key ->
				ImpactView2DTools.createCalibrationManualStartTimeListNode(context.getCurrentRafaleNode(), getPieceNode(), linearizeNode, getShotCountNode(salvoId, gateId))
		);
	}

	/**
	 * Holds end-time nodes per (salvoId, gateId) key, separately from the start-time map.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();

	@Override
	public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId) {
		return endTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key ->
				ImpactView2DTools.createCalibrationManualEndTimeListNode(context.getCurrentRafaleNode(), getPieceNode(), linearizeNode, getShotCountNode(salvoId, gateId))
		);
	}
}
