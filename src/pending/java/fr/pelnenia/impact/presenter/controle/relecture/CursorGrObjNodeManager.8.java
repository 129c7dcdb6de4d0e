package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.node.ChannelUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.node.ScanningUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.node.AtfmProfileShotUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.node.ShotUnitNode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CursorGrObjNodeManager {

    private final ICursorGrObjNodeContext context;

    private final Map<CursorKey, ICursorConverterNode<Double>> cursorConverterNodeMap;

    private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;

    private final Set<IIbstViewContext> viewContextSet;

    private boolean depthCursorLinked;

    /**
     * Undoes the gate and skew links between depth/distance cursors. It returns at once when they
     * are not marked linked, so calling it twice is harmless; the flag is cleared only after every
     * salvo is processed.
     */
    public void unlinkDepthDistanceCursors() {
        if (!depthCursorLinked) {
            return;
        }

        /* unbind depth cursor from its reference for salvo balayage */
        for (int salvoId : context.getSalvoIdSet()) {

            /* get current mode */
            ModelMode mode = context.getModelModeNode().getValue();

            /* get available cursor types */
            Set<EnumDimension> availables = ImpactView2DTools.getCursorTypeAvailableList(mode, DefaultContext.getGlobalContext().getImpactNode().getValue(),
                    salvoId, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue(), getContext().getCurrentDisplayedTypeViewNode().getValue());
            // A salvo that offers neither a depth nor a distance cursor in the current mode and
            // view has nothing to unbind, so it is skipped.
            if (!availables.contains(EnumDimension.Depth) && !availables.contains(EnumDimension.Distance)) {
                continue;
            }

            /* check salvo balayage is skew */
            if (ImpactTools.isBalayageSkewed(context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture())) {

                /* get gate! */
                Set<Integer> gateIdSet = context.getGateIdSet(salvoId);

                /* loop on skew */
                Iterator<Integer> gateIterator = gateIdSet.iterator();
                // The first gate in iteration order is the reference gate, and its skews stand for
                // all gates. This next() throws on an empty gate set; unlike the other branch,
                // this branch has no isEmpty guard.
                int gateIdRef = gateIterator.next();
                // The skew set is also reused below for the distance pass, so both passes see the
                // same skews.
                Set<Integer> skewIdSet = context.getSkewsIdSet(salvoId, gateIdRef);
                for (int skew : skewIdSet) {

                    /* loop on gate */
                    gateIterator = gateIdSet.iterator();
                    // The iterator is restarted for each skew, and its first element is consumed
                    // as the reference. The while loop then visits only non-reference gates, so a
                    // gate is never unbound from itself.
                    gateIdRef = gateIterator.next();
                    while (gateIterator.hasNext()) {
                        int gateId = gateIterator.next();

                        /* loop on depth type */
                        EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);
                        // Both dimensions are unbound, even though the second pass below also
                        // handles Distance across skews. Here the Distance link runs across gates
                        // within one skew.
                        for (EnumDimension cursorType : cursorTypeSet) {

                            /* loop on cursor index */
                            for (int cursorIndex : MathUtil.count(3)) {

                                /* get cursor of current gate */
                                CursorKey cursorKey = new CursorKey(salvoId, gateId, skew, cursorType, cursorIndex);
                                // A missing entry in either map lookup means that cursor was never
                                // created for this key, and the pair is silently skipped.
                                PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

                                /* get cursor of reference gate */
                                CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, skew, cursorType, cursorIndex);
                                PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);

                                /* unbind depth cursor */
                                if (null != cursorNode && null != cursorRefNode) {
                                    cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode.getPropertyIndexNode());
                                }

                            }

                        }

                    }
                }

                /* unbind distance cursor from its reference skew */

                /* loop on gate */
                for (int gateId : gateIdSet) {

                    /* loop on skew */
                    Iterator<Integer> skewIterator = skewIdSet.iterator();
                    // The first skew is the reference for distance links. With one gate and three
                    // skews, for example, skews 2 and 3 are each unbound from skew 1.
                    int skewIdRef = skewIterator.next();
                    while (skewIterator.hasNext()) {
                        int skewId = skewIterator.next();

                        /* loop on cursor index */
                        for (int i = 1; i < 3; i++) {

                            /* get distance cursor of reference skew */
                            CursorKey distanceCursorKeyRef = new CursorKey(salvoId, gateId, skewIdRef, EnumDimension.Distance, i);
                            PropertyCursorNode<Double> distanceCursorNodeRef = cursorNodeMap.get(distanceCursorKeyRef);

                            /* get distance cursor of current skew */
                            CursorKey distanceCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Distance, i);
                            PropertyCursorNode<Double> distanceCursorNode = cursorNodeMap.get(distanceCursorKey);

                            /* unbind distance cursor */
                            if (null != distanceCursorNodeRef && null != distanceCursorNode) {
                                // The unbind is called from the reference side here, the reverse
                                // of the gate pass. A bidirectional unbind is expected to undo the
                                // link whichever side starts it.
                                distanceCursorNodeRef.getPropertyIndexNode().unbindBidirectional(distanceCursorNode.getPropertyIndexNode());
                            }

                        }

                    }

                }


            } else {

                /* get gate! */
                Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
                // An empty gate set would make next() throw, so such a salvo is skipped.
                if (gateIdSet.isEmpty()) {
                    continue;
                }

                /* loop on gate */
                Iterator<Integer> gateIterator = gateIdSet.iterator();
                // Without skew, every key uses the install skew from getInstallSkew, and the first
                // gate acts as the reference.
                int gateIdRef = gateIterator.next();
                while (gateIterator.hasNext()) {
                    int gateId = gateIterator.next();

                    /* loop on depth type */
                    EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);
                    for (EnumDimension cursorType : cursorTypeSet) {

                        /* loop on cursor index */
                        for (int cursorIndex : MathUtil.count(3)) {

                            /* get cursor of current gate */
                            CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

                            /* get cursor of reference gate */
                            CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);

                            /* unbind depth cursor */
                            if (null != cursorNode && null != cursorRefNode) {
                                cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode.getPropertyIndexNode());
                            }

                        }

                    }

                }

            }

        }

        /* done ! */
        depthCursorLinked = false;

    }

    /**
     * Binds this view context's probe cursor quantities to the manager's cursor nodes for one
     * salvo, gate and plan. A context that is already registered is left untouched, so its
     * bindings are never doubled.
     */
    private void addViewContext(IIbstViewContext viewContext, int salvoId, int gateId, int numPlan) {

        /* add view context */
        if (!viewContextSet.add(viewContext)) {
            return;
        }

        /* get first increment cursor */
        CursorKey increment1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Increment, 0);
        PropertyCursorNode<Double> increment1CursorNode = cursorNodeMap.get(increment1CursorKey);
        if (null != increment1CursorNode) {

            /* bind increment cursor */
            IBidirectionalDataConverter<Integer, Double> increment1DataConverter = createDataConverter(cursorConverterNodeMap.get(increment1CursorKey));
            // Quantity 6 takes the increment cursor, and each binding gets its own converter built
            // from the converter node under the same key.
            viewContext.getProbeQteCurseur(6).bindBidirectional(increment1CursorNode.getPropertyIndexNode(), increment1DataConverter);

        }

        /* get first scan cursor */
        CursorKey scan1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Scan, 0);
        PropertyCursorNode<Double> scan1CursorNode = cursorNodeMap.get(scan1CursorKey);
        if (null != scan1CursorNode) {

            /* bind scan cursor */
            IBidirectionalDataConverter<Integer, Double> scan1DataConverter = createDataConverter(cursorConverterNodeMap.get(scan1CursorKey));
            viewContext.getProbeQteCurseur(7).bindBidirectional(scan1CursorNode.getPropertyIndexNode(), scan1DataConverter);

        }

        /* bind first shot cursor */
        Rafale rafale = getContext().getRafaleNode(salvoId).getValue();
        // Shot cursors are bound only outside equipment mode and for salvos that are not mono. In
        // relecture with more than one sequence the cursor goes to quantity 2, and otherwise to
        // quantity 3, so exactly one of the two is bound.
        if (!isEquipment() && !ImpactTools.isMono(rafale)) {
            if (isRelecture() && ImpactTools.getSequenceCount(rafale) > 1) {
                CursorKey shot1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Shot, 0);
                IBidirectionalDataConverter<Integer, Double> shot1DataConverter = createDataConverter(cursorConverterNodeMap.get(shot1CursorKey));
                // Unlike the other cursors, the shot node is not null-checked, so a shot cursor
                // must already exist for this key when this branch runs.
                viewContext.getProbeQteCurseur(2).bindBidirectional(cursorNodeMap.get(shot1CursorKey).getPropertyIndexNode(), shot1DataConverter);
            } else {
                CursorKey shot1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Shot, 0);
                IBidirectionalDataConverter<Integer, Double> shot1DataConverter = createDataConverter(cursorConverterNodeMap.get(shot1CursorKey));
                viewContext.getProbeQteCurseur(3).bindBidirectional(cursorNodeMap.get(shot1CursorKey).getPropertyIndexNode(), shot1DataConverter);
            }
        }

        /* get first channel cursor */
        CursorKey channel1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Channel, 0);
        PropertyCursorNode<Double> channel1CursorNode = cursorNodeMap.get(channel1CursorKey);
        if (null != channel1CursorNode) {

            /* bind channel cursor */
            IBidirectionalDataConverter<Integer, Double> channel1DataConverter = createDataConverter(cursorConverterNodeMap.get(channel1CursorKey));
            // Index 0 of a dimension goes to the first probe and index 1 to the second probe, both
            // under the same quantity number. The same pattern is used for channel, soundpath and
            // amplitude.
            viewContext.getProbeQteCurseur(4).bindBidirectional(channel1CursorNode.getPropertyIndexNode(), channel1DataConverter);

        }

        /* get second channel cursor */
        CursorKey channel2CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Channel, 1);
        PropertyCursorNode<Double> channel2CursorNode = cursorNodeMap.get(channel2CursorKey);
        if (null != channel2CursorNode) {

            /* bind channel cursor */
            IBidirectionalDataConverter<Integer, Double> channel2DataConverter = createDataConverter(cursorConverterNodeMap.get(channel2CursorKey));
            viewContext.getProbe2QteCurseur(4).bindBidirectional(channel2CursorNode.getPropertyIndexNode(), channel2DataConverter);

        }

        /* get first depth cursor */
        CursorKey depth1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Soundpath, 0);
        PropertyCursorNode<Double> depth1CursorNode = cursorNodeMap.get(depth1CursorKey);
        if (null != depth1CursorNode) {

            /* bind depth cursor */
            IBidirectionalDataConverter<Integer, Double> depth1DataConverter = createDataConverter(cursorConverterNodeMap.get(depth1CursorKey));
            viewContext.getProbeQteCurseur(10).bindBidirectional(depth1CursorNode.getPropertyIndexNode(), depth1DataConverter);

        }

        /* get second depth cursor */
        CursorKey depth2CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Soundpath, 1);
        PropertyCursorNode<Double> depth2CursorNode = cursorNodeMap.get(depth2CursorKey);
        if (null != depth2CursorNode) {

            /* bind depth cursor */
            IBidirectionalDataConverter<Integer, Double> depth2DataConverter = createDataConverter(cursorConverterNodeMap.get(depth2CursorKey));
            viewContext.getProbe2QteCurseur(10).bindBidirectional(depth2CursorNode.getPropertyIndexNode(), depth2DataConverter);

        }

        /* get first amplitude cursor */
        CursorKey amplitude1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Amplitude, 0);
        PropertyCursorNode<Double> amplitude1CursorNode = cursorNodeMap.get(amplitude1CursorKey);
        if (null != amplitude1CursorNode) {

            /* bind amplitude cursor */
            IBidirectionalDataConverter<Integer, Double> amplitude1DataConverter = createDataConverter(cursorConverterNodeMap.get(amplitude1CursorKey));
            viewContext.getProbeQteCurseur(12).bindBidirectional(amplitude1CursorNode.getPropertyIndexNode(), amplitude1DataConverter);

        }

        /* get second amplitude cursor */
        CursorKey amplitude2CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Amplitude, 1);
        PropertyCursorNode<Double> amplitude2CursorNode = cursorNodeMap.get(amplitude2CursorKey);
        if (null != amplitude2CursorNode) {

            /* bind amplitude cursor */
            IBidirectionalDataConverter<Integer, Double> amplitude2DataConverter = createDataConverter(cursorConverterNodeMap.get(amplitude2CursorKey));
            viewContext.getProbe2QteCurseur(12).bindBidirectional(amplitude2CursorNode.getPropertyIndexNode(), amplitude2DataConverter);

        }
    }

    /**
     * Each probe quantity is unbound only if it was initialized, so reading an uncreated probe
     * cursor is avoided.
     */
    private void unbindBidirectionalSiblings(IIbstViewContext viewContext, int qte) {
        if (viewContext.isProbeQteCurseurInitialized(qte)) {
            viewContext.getProbeQteCurseur(qte).unbindBidirectionalSiblings();
        }
        if (viewContext.isProbe2QteCurseurInitialized(qte)) {
            viewContext.getProbe2QteCurseur(qte).unbindBidirectionalSiblings();
        }
    }

    /**
     * The quantities listed here must match every quantity bound in addViewContext: 2, 3, 4, 6, 7,
     * 10 and 12. A quantity added there but not here would stay bound after release.
     */
    private void releaseAllViewContext() {

        /* loop on every view context */
        for (IIbstViewContext viewContext : viewContextSet) {

            /* unbind view cursors */
            unbindBidirectionalSiblings(viewContext, 6);
            unbindBidirectionalSiblings(viewContext, 7);
            unbindBidirectionalSiblings(viewContext, 3);
            unbindBidirectionalSiblings(viewContext, 2);
            unbindBidirectionalSiblings(viewContext, 4);
            unbindBidirectionalSiblings(viewContext, 10);
            unbindBidirectionalSiblings(viewContext, 12);

        }

        /* clear set */
        viewContextSet.clear();

    }

    private static PropertyCursorNode<Double> createCursorNode(ICursorConverterNode<Double> converterNode) {
        return new PropertyCursorNode<Double>(Double.class, converterNode);
    }

    /**
     * The returned cursor forwards every increment or decrement to the delegate. The new index is
     * converted to a value through the cursor's converter, which is cast to CursorConverter and so
     * must be one.
     */
    private static PropertyCursorNode<Double> createCursorNodeWithDelegate(final ICursorConverterNode<Double> converterNode, final CursorBehaviourUtil.ICursorDelegate delegate) {
        return new PropertyCursorNode<Double>(Double.class, converterNode) {
            @Override
            public CursorBehaviourUtil.ICursorDelegate getDelegate() {
                return delegate;
            }

            @Override
            public int increment(int n) {
                int val = super.increment(n);
                // super runs first, so the delegate receives the value after the step, not before
                // it.
                delegate.changeValue(((CursorConverter) getIndexConverterNode().getValue()).convertForward(getIndexNode().getValue()));
                return val;
            }

            @Override
            public int decrement(int n) {
                int val = super.decrement(n);
                delegate.changeValue(((CursorConverter) getIndexConverterNode().getValue()).convertForward(getIndexNode().getValue()));
                return val;
            }
        };
    }

    private IImpactUnitNode createIncrementCursorUnitNode(PreferencesNode preferencesNode, MotionTrajectoryNode trajectoryNode, ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, RafaleNode rafaleNode) {
        // The increment cursor uses the trajectory's second axis with index 1, and the scan cursor
        // uses the first axis with index 0.
        return new ScanningUnitNode(getContext().getPieceNode(), trajectoryNode.getSecondAxisNode(), transducerReferenceNode, preferencesNode, trajectoryNode.getOrientationNode(), 1);
    }

    private IImpactUnitNode createScanCursorUnitNode(PreferencesNode preferencesNode, MotionTrajectoryNode trajectoryNode, ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, RafaleNode rafaleNode) {
        return new ScanningUnitNode(getContext().getPieceNode(), trajectoryNode.getFirstAxisNode(), transducerReferenceNode, preferencesNode, trajectoryNode.getOrientationNode(), 0);
    }

    private static IImpactUnitNode createShotCursorUnitNode(MotionTrajectoryNode trajectoryNode, ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, RafaleNode rafaleNode, int gateId) {
        TrajectoryAxisNode firstAxisNode = trajectoryNode.getFirstAxisNode();
        /* gate 30 uses the ATFM profile shot unit */
        if (gateId == 30) {
            BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
            return new AtfmProfileShotUnitNode(balayageNode, firstAxisNode, transducerReferenceNode);
        } else {
            return new ShotUnitNode(rafaleNode, firstAxisNode, transducerReferenceNode);
        }
    }

    private static IImpactUnitNode createChannelCursorUnitNode() {
        return new ChannelUnitNode();
    }

}
