package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.TimeCursorConverterNode;
import fr.pelnenia.impact.util.ImpactTools;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("restriction")
public class CursorGrObjNodeManager {
	private final List<INodeBinding<?>> bindings = new ArrayList<>();
	private final ICursorGrObjNodeContext context;
	private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;
	private final Map<MapKey4<Integer, Integer, Integer, Integer>, CursorBehaviourUtil.ICursorBehaviour> mapCursorBehaviour;
	private boolean gateCursorLinked;
	private boolean shotCursorLinked;
	private boolean depthCursorLinked;

	/**
	 * Builds a converter that reads start time, end time and period for the shot chosen by
	 * shotIndexNode, for one salvo and gate.
	 */
	public static ICursorConverterNode<Double> buildCursorConverterNode(int salvoId, int gateId, IRONode<Integer> shotIndexNode, ICursorGrObjNodeContext context) {
		IListRONode<Double> startTimeListNode = context.createShotStartTimeListNode(salvoId, gateId, true);
		IRONode<Double> startTimeNode = new ListElementRONode<Double>(Double.class, startTimeListNode, shotIndexNode) {
			{
				// Registers the list node as an internal dependency of this element node, so a
				// change to the list updates the element.
				this.addToInternal(startTimeListNode);
			}
		};

		IListRONode<Double> endTimeListNode = context.createShotEndTimeListNode(salvoId, gateId, true);
		IRONode<Double> endTimeNode = new ListElementRONode<Double>(Double.class, endTimeListNode, shotIndexNode) {
			{
				this.addToInternal(endTimeListNode);
			}
		};

		IRONode<Double> periodNode = context.createPeriodNode(salvoId, gateId);
		ICursorConverterNode<Double> depthCursorConverterNode = new TimeCursorConverterNode(startTimeNode, endTimeNode, periodNode) {
			{
				// The converter depends on all three nodes, so a change to any of them refreshes
				// the converted value.
				this.addToInternal(startTimeNode);
				this.addToInternal(endTimeNode);
				this.addToInternal(periodNode);
			}
		};
		return depthCursorConverterNode;
	}

	public void unlinkGateCursors() {
		if (gateCursorLinked == false) {
			return;
		}

		Set<Integer> salvoIdSet = context.getSalvoIdSet();
		for (int salvoId : salvoIdSet) {
			Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
			if (gateIdSet.isEmpty()) {
				continue;
			}
			Iterator<Integer> gateIterator = gateIdSet.iterator();
			// The first gate in iteration order is the reference, so this must pick the same gate
			// the linking code used, or unbind will not find the pair.
			int gateIdRef = gateIterator.next();

			while (gateIterator.hasNext()) {
				int gateId = gateIterator.next();
				// Only cursors at the install skew are unbound here, for every gate other than the
				// reference.
				EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Increment, EnumDimension.Scan, EnumDimension.Shot, EnumDimension.ShotAngle);
				for (EnumDimension cursorType : cursorTypeSet) {
					// Each cursor type has indices 0, 1 and 2.
					for (int cursorIndex : MathUtil.count(3)) {
						CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
						PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
						CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
						PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);
						if (cursorNode != null && cursorRefNode != null) {
							cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode.getPropertyIndexNode());
						}
					}
				}
			}
		}

		// Destroy bindings
		bindings.forEach(b -> b.close());
		bindings.clear();

		// Reset only after every unbind has run, so a second call returns at once.
		this.gateCursorLinked = false;
	}

	public void linkShotCursors() {
		if (this.shotCursorLinked == true) {
			return;
		}

		// Read once per call; unlinkShotCursors must see the same mode and skew state as this
		// call, or it will walk different keys than were bound.
		ModelMode mode = this.context.getModelModeNode().getValue();

		Set<Integer> salvoIdSet = context.getSalvoIdSet();
		for (int salvoId : salvoIdSet) {
			Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
			for (int gateId : gateIdSet) {
				// Skewed scans in acquisition or review mode bind Shot to ShotAngle for each skew
				// id; every other case binds them only at the install skew.
				if (ImpactTools.isBalayageSkewed(this.context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture())) {
					Set<Integer> skewIdSet = this.context.getSkewsIdSet(salvoId, gateId);
					for (int skew : skewIdSet) {
						for (int cursorIndex : MathUtil.count(3)) {
							CursorKey shotCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.Shot, cursorIndex);
							PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(shotCursorKey);
							CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.ShotAngle, cursorIndex);
							PropertyCursorNode<Double> angleShotCursorNode = cursorNodeMap.get(shotAngleCursorKey);
							// Keys missing from the map are skipped silently, so each pair is
							// bound only when both cursors exist.
							if (shotCursorNode != null && angleShotCursorNode != null) {
								shotCursorNode.getPropertyIndexNode().bindBidirectional(angleShotCursorNode.getPropertyIndexNode());
							}
						}
					}
				} else {
					for (int cursorIndex : MathUtil.count(3)) {
						CursorKey shotCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
						PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(shotCursorKey);
						CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.ShotAngle, cursorIndex);
						PropertyCursorNode<Double> angleShotCursorNode = cursorNodeMap.get(shotAngleCursorKey);
						if (shotCursorNode != null && angleShotCursorNode != null) {
							shotCursorNode.getPropertyIndexNode().bindBidirectional(angleShotCursorNode.getPropertyIndexNode());
						}
					}
				}

			}
		}

		// Set after every binding is made; together with the early return this stops a pair from
		// being bound twice.
		this.shotCursorLinked = true;
	}

	public void unlinkShotCursors() {
		if (shotCursorLinked == false) {
			return;
		}

		ModelMode mode = this.context.getModelModeNode().getValue();

		Set<Integer> salvoIdSet = context.getSalvoIdSet();
		for (int salvoId : salvoIdSet) {
			Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
			for (int gateId : gateIdSet) {
				// Mirrors the branch condition in linkShotCursors; if the mode or scan type
				// changed in between, the unbind walks different keys and the earlier bindings
				// remain.
				if (ImpactTools.isBalayageSkewed(this.context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture())) {
					Set<Integer> skewIdSet = this.context.getSkewsIdSet(salvoId, gateId);
					for (int skew : skewIdSet) {
						for (int cursorIndex : MathUtil.count(3)) {
							CursorKey shotCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.Shot, cursorIndex);
							PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(shotCursorKey);
							CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.ShotAngle, cursorIndex);
							PropertyCursorNode<Double> angleShotCursorNode = cursorNodeMap.get(shotAngleCursorKey);
							if (shotCursorNode != null && angleShotCursorNode != null) {
								shotCursorNode.getPropertyIndexNode().unbindBidirectional(angleShotCursorNode.getPropertyIndexNode());
							}
						}
					}
				}

				else {
					for (int cursorIndex : MathUtil.count(3)) {
						CursorKey shotCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
						PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(shotCursorKey);
						CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.ShotAngle, cursorIndex);
						PropertyCursorNode<Double> angleShotCursorNode = cursorNodeMap.get(shotAngleCursorKey);
						if (shotCursorNode != null && angleShotCursorNode != null) {
							shotCursorNode.getPropertyIndexNode().unbindBidirectional(angleShotCursorNode.getPropertyIndexNode());
						}
					}
				}
			}
		}

		this.shotCursorLinked = false;
	}

	public void linkDepthDistanceCursors() {
		if (depthCursorLinked == true) {
			return;
		}

		Set<Integer> salvoIdSet = context.getSalvoIdSet();
		for (int salvoId : salvoIdSet) {
			// Read inside the loop, once for each salvo.
			ModelMode mode = this.context.getModelModeNode().getValue();
			Set<EnumDimension> availables = ImpactView2DTools.getCursorTypeAvailableList(mode,
					DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId,
					DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue(), this.getContext().getCurrentDisplayedTypeViewNode().getValue());

			// Salvos whose current view offers neither Depth nor Distance cursors get no links.
			if (availables.contains(EnumDimension.Depth) || availables.contains(EnumDimension.Distance)) {
				if (ImpactTools.isBalayageSkewed(this.context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture())) {
					Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
					// Link in the same gate, regarding all the skews
					for (int gateId : gateIdSet) {
						Set<Integer> skewIdSet = this.context.getSkewsIdSet(salvoId, gateId);
						if (!skewIdSet.isEmpty()) {
							int countSkews = skewIdSet.size();
							// The loop index is used directly as the skew id in the behaviour key,
							// so this relies on skew ids being 0..n-1; for ids {0, 2} the key for
							// skew 1 is looked up instead and get() returns null.
							for (int i = 0; i < countSkews; i++) {
								int firstSkew = i;
								// No null check: a missing behaviour for this key throws
								// NullPointerException on the next line.
								final CursorBehaviourUtil.ICursorBehaviour behaviourDataRef = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, firstSkew, 0));
								behaviourDataRef.addCursorSample(new CursorBehaviourUtil.ICursorSample() {
									@Override
									public void sample() {
										// When one skew's cursor is sampled, every other skew in
										// the same gate is sampled too; skipping j == firstSkew
										// avoids re-sampling the source.
										for (int j = 0; j < countSkews; j++) {
											if (firstSkew != j) {
												// Called inside the sample callback, so a missing
												// behaviour fails when a cursor moves, not while
												// links are being set up.
												final CursorBehaviourUtil.ICursorBehaviour behaviour = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, j, 0));
												behaviour.getCursorCallBack().sample();
											}
										}
									}

									@Override
									public boolean acceptSample(EnumDimension cursorType) {
										// Only position-type cursors are propagated across skews;
										// any other cursor type is ignored by this sample.
										if (cursorType == EnumDimension.Distance || cursorType == EnumDimension.Depth //
												|| cursorType == EnumDimension.Soundpath //
												|| cursorType == EnumDimension.Shot //
												|| cursorType == EnumDimension.ShotAngle) {
											return true;
										}
										return false;
									}
								});

							}
						}
					}

					// Link for the same skew, regarding all the gates
					Iterator<Integer> gateIterator = gateIdSet.iterator();
					// Assumes every salvo has at least one gate: an empty gate set makes next()
					// throw NoSuchElementException here, unlike unlinkGateCursors, which skips
					// empty sets.
					int gateIdRef = gateIterator.next();

					Set<Integer> skewIdSet = this.context.getSkewsIdSet(salvoId, gateIdRef);
					for (int skew : skewIdSet) {
						// The iterator is reset for every skew, because the one from the line
						// above has already been consumed.
						gateIterator = gateIdSet.iterator();
						gateIdRef = gateIterator.next();
						while (gateIterator.hasNext()) {
							int gateId = gateIterator.next();
							EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);
							for (EnumDimension cursorType : cursorTypeSet) {
								for (int cursorIndex : MathUtil.count(3)) {
									CursorKey cursorKey = new CursorKey(salvoId, gateId, skew, cursorType, cursorIndex);
									PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
									CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, skew, cursorType, cursorIndex);
									PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);
									if (cursorNode != null && cursorRefNode != null) {
										cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode());
									}
								}
							}
						}
					}
					// Link the distance cursors of all the skews within the same gate
					for (int gateId : gateIdSet) {
						Iterator<Integer> skewIterator = skewIdSet.iterator();
						// skewIdSet is the skew set of gateIdRef, reused for every gate, so each
						// gate is linked using the reference gate's skews; an empty set makes
						// next() throw here.
						int skewIdRef = skewIterator.next();

						while (skewIterator.hasNext()) {
							int skewId = skewIterator.next();
							// Starts at 1, so cursor index 0 is left out of this distance link
							// across skews; only indices 1 and 2 are bound.
							for (int i = 1; i < 3; i++) {
								CursorKey distanceCursorKeyRef = new CursorKey(salvoId, gateId, skewIdRef, EnumDimension.Distance, i);
								PropertyCursorNode<Double> distanceCursorNodeRef = cursorNodeMap.get(distanceCursorKeyRef);
								CursorKey distanceCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Distance, i);
								PropertyCursorNode<Double> distanceCursorNode = cursorNodeMap.get(distanceCursorKey);
								if (distanceCursorNodeRef != null && distanceCursorNode != null) {
									distanceCursorNodeRef.getPropertyIndexNode().bindBidirectional(distanceCursorNode.getPropertyIndexNode());
								}
							}
						}
					}
				} else {
					Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
					Iterator<Integer> gateIterator = gateIdSet.iterator();
					// With a single gate the while loop below does nothing, so nothing is linked
					// for that salvo, yet depthCursorLinked is still set to true.
					int gateIdRef = gateIterator.next();

					while (gateIterator.hasNext()) {
						int gateId = gateIterator.next();
						EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);
						for (EnumDimension cursorType : cursorTypeSet) {
							for (int cursorIndex : MathUtil.count(3)) {
								CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
								PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
								CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
								PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);
								if (cursorNode != null && cursorRefNode != null) {
									cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode());
								}
							}
						}
					}
				}
			}
		}
		// Set even when no salvo offered Depth or Distance, so a later call does nothing until the
		// flag is cleared.
		depthCursorLinked = true;
	}
}
