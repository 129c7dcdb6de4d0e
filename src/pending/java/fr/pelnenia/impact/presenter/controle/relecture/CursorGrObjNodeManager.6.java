package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Manages the cursor nodes and the bindings that link them together.
public class CursorGrObjNodeManager {

    private final Map<MapKey2<EnumDimension, Integer>, IPropertyValueNode<Double>> cursorRefNodeMap;
    private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;
    private final Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;

    private EnumMecaLinkType mecanicalCursorLinkType = EnumMecaLinkType.WITH_OFFSET;
    private boolean gateCursorLinked = false;

    private final ICursorGrObjNodeContext context;

    private final List<INodeBinding<?>> bindings = new ArrayList<>();

    /**
     * Inputs for relecture-mode depth conversion: the views plus the increment, scan and shot
     * index nodes of one gate.
     */
    public static class SourceContextRel extends ASource {

        Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;
        IRONode<Integer> incrementNode;
        IRONode<Integer> balayageNode;
        IRONode<Integer> shotNode;

        public SourceContextRel(IRONode<Boolean> linearizeNode, IRONode<EnumTypeSynchronisation> synchroNode, Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap, IRONode<Integer> incrementNode, IRONode<Integer> balayageNode, IRONode<Integer> shotNode) {
            super(synchroNode, linearizeNode);
            this.viewContextMap = viewContextMap;
            this.incrementNode = incrementNode;
            this.balayageNode = balayageNode;
            this.shotNode = shotNode;
        }

    }

    /**
     * Inputs for acquisition-mode depth conversion: the gate data accessor, the salvo's sampling
     * period and the gate's shot index node.
     */
    public static class SourceContextAcq extends ASource {

        GateDataAccessor gateDataAccessor;
        double sampling;
        IRONode<Integer> shotNode;

        public SourceContextAcq(IRONode<Boolean> linearizeNode, IRONode<EnumTypeSynchronisation> synchroNode, GateDataAccessor gateDataAccessor, double sampling, IRONode<Integer> shotNode) {
            super(synchroNode, linearizeNode);
            this.gateDataAccessor = gateDataAccessor;
            this.sampling = sampling;
            this.shotNode = shotNode;
        }

    }

    /**
     * Undoes the mechanical links between the first gate's Increment/Scan cursors and the shared
     * reference cursors of each salvo. It is a no-op once the link type is NONE.
     */
    public void unlinkMecanicalCursors() {
        if(mecanicalCursorLinkType == EnumMecaLinkType.NONE) {
            return;
        }
        Set<Integer> salvoIdSet = context.getSalvoIdSet();
        if(salvoIdSet.isEmpty()) {
            return;
        }
        for(int salvoId : salvoIdSet) {
            Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
            if(gateIdSet.isEmpty()) {
                continue;
            }
            Iterator<Integer> gateIterator = gateIdSet.iterator();
            // Only the first gate returned by the set is unlinked, so this relies on that gate
            // being the one that was linked, which depends on the set's iteration order being
            // stable.
            int gateIdRef = gateIterator.next();

            EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(
                    EnumDimension.Increment,
                    EnumDimension.Scan
                   );

            for(EnumDimension cursorType : cursorTypeSet) {
                // Each dimension carries three cursors, at indexes 0 to 2.
                for(int cursorIndex : MathUtil.count(3)) {
                    CursorKey cursorKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
                    PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
                    MapKey2<EnumDimension, Integer> cursorRefKey = new MapKey2<>(cursorType, cursorIndex);
                    IPropertyValueNode<Double> cursorRefNode = cursorRefNodeMap.get(cursorRefKey);
                    if(cursorNode != null && cursorRefNode != null) {
                        cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode);
                    }
                }
            }
        }
        // This is set even when no node pair was found, so a later call returns early.
        mecanicalCursorLinkType = EnumMecaLinkType.NONE;
    }


    /**
     * Binds cursors across gates of each salvo so that moving one moves the others. This is done
     * once: gateCursorLinked prevents stacking duplicate bindings on a second call.
     */
    public void linkGateCursors() {
        if(gateCursorLinked) {
            return;
        }
        Set<Integer> salvoIdSet = context.getSalvoIdSet();
        for(int salvoId : salvoIdSet) {
            Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
            if(gateIdSet.isEmpty()) {
                continue;
            }
            // In an ATFM scan, gates 29 and 30 are bound to each other and to gate 0. Otherwise
            // every gate is bound to the first gate of the set.
            if(ImpactTools.isBalayageATFM(getContext().getRafaleNode(salvoId).getValue())) {
                {
                    for(int cursorIndex : MathUtil.count(3)) {
                        CursorKey cursorKey = new CursorKey(salvoId, 29, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
                        PropertyCursorNode<Double> specimenCursorNode = cursorNodeMap.get(cursorKey);

                        cursorKey = new CursorKey(salvoId, 30, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
                        PropertyCursorNode<Double> profileCursorNode = cursorNodeMap.get(cursorKey);

                        if(specimenCursorNode != null && profileCursorNode != null) {
                            ATFMNode atfmNode = getContext().getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();

                            int spCountOfPizelX = atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelXNode().getValue();
                            double spZoneWidth = atfmNode.getZoneInspectionWidthNode().getValue();
                            double spZoneXOffset = atfmNode.getZoneInspectionXOffsetNode().getValue();

                            int prCountOfPizelX = atfmNode.getZoneProfileFtpInfoNode().getCountOfPixelXNode().getValue();
                            double prZoneWidth = atfmNode.getZoneProfileWidthNode().getValue();
                            double prZoneXOffset = atfmNode.getZoneProfileXOffsetNode().getValue();

                            // Maps a column index between the profile zone and the inspection zone through their physical position
                            IBidirectionalDataConverter<Integer, Integer> bidirectionnalConverter = new IBidirectionalDataConverter<Integer, Integer>() {
                                @Override
                                public Integer getConvertedValue(Integer value) {
                                    // Profile column to inspection column: normalise the index to
                                    // [-0.5, 0.5] across the profile zone, scale to a physical
                                    // position with width and offset, shift into the inspection
                                    // zone's frame, then re-normalise and scale to its pixel
                                    // count. Example: 101 profile pixels, width 10, offset 0, and
                                    // 201 inspection pixels, width 20, offset 0. Index 50 gives
                                    // 0.0, then position 0, then 0.5, then 100.
                                    double output = (1.0 * (double) value / (prCountOfPizelX - 1) - 0.5);
                                    output = output * prZoneWidth + prZoneXOffset - spZoneXOffset;
                                    output = output / spZoneWidth + 0.5;
                                    output = output * (spCountOfPizelX -1);
                                    // The cast truncates toward zero, so a round trip through both
                                    // directions can land one column off. A zone with a single
                                    // pixel makes the divisor zero, and the int cast of the
                                    // resulting infinity or NaN is then clamped or zero.
                                    return (int) output;
                                }

                                @Override
                                public Integer getRawValue(Integer value) {
                                    // This is the exact inverse of getConvertedValue with the two
                                    // zones swapped. Any change to one direction must be mirrored
                                    // here.
                                    double output = ( (double) value / (spCountOfPizelX - 1) - 0.5);
                                    output = output * spZoneWidth + spZoneXOffset - prZoneXOffset;
                                    output = output / prZoneWidth + 0.5;
                                    output = output * (prCountOfPizelX -1);
                                    return (int) output;
                                }
                            };

                            // Shot cursors between gates 29 and 30 need a pixel-column conversion,
                            // because their zones differ in width, offset and resolution.
                            specimenCursorNode.getPropertyIndexNode().bindBidirectional(profileCursorNode.getPropertyIndexNode(), bidirectionnalConverter);


                        }

                        cursorKey = new CursorKey(salvoId, 0, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
                        PropertyCursorNode<Double> gateCursorNode = cursorNodeMap.get(cursorKey);
                        // If either gate 29 or gate 0 has no cursor node, that link is silently
                        // skipped.
                        if(specimenCursorNode != null && gateCursorNode != null) {
                            specimenCursorNode.getPropertyIndexNode().bindBidirectional(gateCursorNode.getPropertyIndexNode());
                        }
                    }

                    EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(
                            EnumDimension.Increment,
                            EnumDimension.Scan
                    );

                    for(EnumDimension cursorType : cursorTypeSet) {
                        for(int cursorIndex : MathUtil.count(3)) {
                            CursorKey cursorKey = new CursorKey(salvoId, 29, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> specimenCursorNode = cursorNodeMap.get(cursorKey);

                            cursorKey = new CursorKey(salvoId, 30, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> profileCursorNode = cursorNodeMap.get(cursorKey);

                            if(specimenCursorNode != null && profileCursorNode != null) {
                                // Increment and Scan are shared axes, so they are bound without
                                // conversion.
                                specimenCursorNode.getPropertyIndexNode().bindBidirectional(profileCursorNode.getPropertyIndexNode());
                            }

                            cursorKey = new CursorKey(salvoId, 0, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> gateCursorNode = cursorNodeMap.get(cursorKey);
                            if(specimenCursorNode != null && gateCursorNode != null) {
                                specimenCursorNode.getPropertyIndexNode().bindBidirectional(gateCursorNode.getPropertyIndexNode());
                            }
                        }
                    }
                }
            }
            else {
                // The first gate is the reference, and every later gate is bound to it. A
                // single-gate salvo therefore binds nothing.
                Iterator<Integer> gateIterator = gateIdSet.iterator();
                int gateIdRef = gateIterator.next();
                while(gateIterator.hasNext()) {
                    int gateId = gateIterator.next();
                    EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(
                            EnumDimension.Increment,
                            EnumDimension.Scan,
                            EnumDimension.Shot,
                            EnumDimension.ShotAngle,
                            EnumDimension.Amplitude
                    );
                    for(EnumDimension cursorType : cursorTypeSet) {
                        for(int cursorIndex : MathUtil.count(3)) {
                            CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
                            CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
                            PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);
                            if(cursorNode != null && cursorRefNode != null) {
                                cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode());
                            }
                        }
                    }
                    // Soundpath is bound through a depth converter rather than 1:1, because the
                    // same depth sits at different sample indexes in different gates.
                    for(int cursorIndex : MathUtil.count(3)) {
                        CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Soundpath, cursorIndex);
                        PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);
                        CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), EnumDimension.Soundpath, cursorIndex);
                        PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);
                        if(cursorNode != null && cursorRefNode != null) {
                            IBidirectionalDataConverter<Integer, Integer> depthDataConverter = buildDataConverter(salvoId, gateId, gateIdRef, getInstallSkew(salvoId), cursorNodeMap, viewContextMap, cursorIndex, context);
                            cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode(), depthDataConverter);
                        }
                    }
                }
            }
        }
        // This is set only after all salvos are processed. An exception part-way leaves the flag
        // false, so a retry would duplicate earlier bindings.
        gateCursorLinked = true;
    }

    /**
     * Builds the converter that maps a Soundpath index on gate gateIdRef to one on gateId. Both
     * sides go through a time value, because gates may have different synchronisations and
     * sampling.
     */
    public IBidirectionalDataConverter<Integer, Integer> buildDataConverter(int salvoId, int gateId, int gateIdRef, int skewId, Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap, Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap, int cursorIndex, ICursorGrObjNodeContext context) {
        INode<Integer> incrementIndexNodeRef = getIndexNode(salvoId, gateIdRef, skewId, EnumDimension.Increment, cursorIndex, cursorNodeMap);
        INode<Integer> scanIndexNodeRef = getIndexNode(salvoId, gateIdRef, skewId, EnumDimension.Scan, cursorIndex, cursorNodeMap);
        INode<Integer> shotIndexNodeRef = getIndexNode(salvoId, gateIdRef, skewId, EnumDimension.Shot, cursorIndex, cursorNodeMap);
        INode<Integer> incrementIndexNode = getIndexNode(salvoId, gateId, skewId, EnumDimension.Increment, cursorIndex, cursorNodeMap);
        INode<Integer> scanIndexNode = getIndexNode(salvoId, gateId, skewId, EnumDimension.Scan, cursorIndex, cursorNodeMap);
        INode<Integer> shotIndexNode = getIndexNode(salvoId, gateId, skewId, EnumDimension.Shot, cursorIndex, cursorNodeMap);
        ICursorConverterNode<Double> depthCursorConverterNodeRef = buildCursorConverterNode(salvoId, gateIdRef, shotIndexNodeRef, context);
        // The non-reference converter is built with the reference gate's shot index node, so both
        // gates convert depth at the reference gate's shot position.
        ICursorConverterNode<Double> depthCursorConverterNode = buildCursorConverterNode(salvoId, gateId, shotIndexNodeRef, context);
        // Kept in bindings so these converter nodes stay reachable for the manager's lifetime.
        bindings.add(depthCursorConverterNodeRef);
        bindings.add(depthCursorConverterNode);
        if(((ModelMode) DefaultContext.getGlobalContext().getModelModeNode().getValue()).isRelecture()) {
            SourceContextRel sourceRef = new SourceContextRel(CaptureIndicationTools.getLinearizeNode(salvoId),
                    CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateIdRef),
                    viewContextMap, incrementIndexNodeRef, scanIndexNodeRef, shotIndexNodeRef);
            SourceContextRel sourceRaw = new SourceContextRel(CaptureIndicationTools.getLinearizeNode(salvoId),
                    CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateId),
                    viewContextMap, incrementIndexNode, scanIndexNode, shotIndexNode);
            // Each algo gets its own synchronisation node and the opposite source, so algoRef maps
            // reference times onto the other gate and algoRaw maps them back.
            AlgoSourceContextRel algoRef = new AlgoSourceContextRel(salvoId, gateId, sourceRef.synchroNode, sourceRaw);
            AlgoSourceContextRel algoRaw = new AlgoSourceContextRel(salvoId, gateId, sourceRaw.synchroNode, sourceRef);
            return new IBidirectionalDataConverter<Integer, Integer>() {

                @Override
                public Integer getConvertedValue(Integer value) {
                    // Converts the reference gate's index to a time, shifts it to the other gate's
                    // synchronisation with algoRef, then converts it back to an index on the other
                    // gate.
                    double tpsSource = (Double) ((CursorConverter) depthCursorConverterNodeRef.getValue()).convertForward(value);
                    double tpsDest = algoRef.compute(tpsSource);
                    return ((CursorConverter) depthCursorConverterNode.getValue()).convertReverse(tpsDest);
                }

                @Override
                public Integer getRawValue(Integer value) {
                    // Reverse path: the other gate's index becomes a time, is shifted back with
                    // algoRaw, and is converted to a reference-gate index.
                    double tpsSource = (Double) ((CursorConverter) depthCursorConverterNode.getValue()).convertForward(value);
                    double tpsDest = algoRaw.compute(tpsSource);
                    return ((CursorConverter) depthCursorConverterNodeRef.getValue()).convertReverse(tpsDest);
                }

            };
        }
        else if(((ModelMode) DefaultContext.getGlobalContext().getModelModeNode().getValue()).isAcquisition()) {
            IModelImpact model = GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, salvoId);
            double sampling = model.getSamplingPeriod();
            GateDataAccessor gateDataAccessor = GekkoUtil.getApplication().getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor();
            SourceContextAcq sourceRef = new SourceContextAcq(CaptureIndicationTools.getLinearizeNode(salvoId),
                    CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateIdRef),
                    gateDataAccessor, sampling, shotIndexNodeRef);
            SourceContextAcq sourceRaw = new SourceContextAcq(CaptureIndicationTools.getLinearizeNode(salvoId),
                    CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateId),
                    gateDataAccessor, sampling, shotIndexNode);

            AlgoSourceContextAcq algoRef = new AlgoSourceContextAcq(salvoId, gateId, sourceRef.synchroNode, sourceRaw);
            AlgoSourceContextAcq algoRaw = new AlgoSourceContextAcq(salvoId, gateId, sourceRaw.synchroNode, sourceRef);
            return new IBidirectionalDataConverter<Integer, Integer>() {

                @Override
                public Integer getConvertedValue(Integer value) {
                    double tpsSource = (Double) ((CursorConverter) depthCursorConverterNodeRef.getValue()).convertForward(value);
                    double tpsDest = algoRef.compute(tpsSource);
                    return ((CursorConverter) depthCursorConverterNode.getValue()).convertReverse(tpsDest);
                }

                @Override
                public Integer getRawValue(Integer value) {
                    double tpsSource = (Double) ((CursorConverter) depthCursorConverterNode.getValue()).convertForward(value);
                    double tpsDest = algoRaw.compute(tpsSource);
                    return ((CursorConverter) depthCursorConverterNodeRef.getValue()).convertReverse(tpsDest);
                }

            };
        }
        // Fallback when the model mode is neither relecture nor acquisition: indexes pass through
        // unchanged.
        return new IBidirectionalDataConverter<Integer, Integer>() {
            @Override
            public Integer getConvertedValue(Integer value) {
                return value;
            }

            @Override
            public Integer getRawValue(Integer value) {
                return value;
            }
        };
    }

    public static INode<Integer> getIndexNode(int salvoId, int gateId, int skewId, EnumDimension cursorType, int cursorIndex, Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap) {
        CursorKey scanCursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, cursorIndex);
        PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(scanCursorKey);
        // A missing cursor yields a detached node holding 0, so converters can still be built but
        // will read index 0 for that dimension.
        return (cursorNode != null) ? cursorNode.getIndexNode() :  NodeFactory.getInstance().createExternalNode(0, false);
    }

}
