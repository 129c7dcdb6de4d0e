/*
 * Keeps a set of cursors (shot, soundpath, depth, distance) consistent while one of them is
 * dragged. A drag reaches an ACursorCallBack through dragOnCursorType, which runs one
 * per-dimension hook, then forwards the value to each matching ICursorLink and asks each matching
 * ICursorSample to re-sample. The concrete behaviours implement those hooks by picking the raypath
 * for the current shot inside their skew's block of the raypath list and converting between time,
 * depth and distance with UVGateAlgo. Each behaviour binds its CursorDelegates at construction,
 * builds its callback last, and undoes both in release, along with any property listeners it
 * added.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.RaypathCursorGrObj2;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the cursor types; the private constructor keeps it from being instantiated from
 * outside.
 */
public final class CursorBehaviourUtil {

    private CursorBehaviourUtil() {
    }

    /**
     * Shared base that stores the delegates and the accepted dimensions, and forwards link and
     * sample registration to whatever callback the subclass puts in callBack. Until a subclass
     * constructor assigns callBack, getCursorCallBack returns null.
     */
    abstract public static class ACursorBehaviour implements ICursorBehaviour {

        final List<EnumDimension> cursorTypes;
        final List<CursorDelegate> delegates;
        /**
         * Assigned by each subclass constructor from buildCallBack, after that subclass has set
         * its own fields.
         */
        ICursorCallBack callBack;

        public ACursorBehaviour(List<CursorDelegate> delegates) {
            this.delegates = delegates;
            // Each delegate gets a back reference to this behaviour, so its changeValue calls
            // reach this behaviour's callback. Release unbinds them.
            this.delegates.forEach(d -> d.bind(this));
            cursorTypes = new ArrayList<>();
            // This runs from the base constructor, before any subclass field is set. Overrides
            // must rely on nothing but constants, as all the shown ones do.
            defineCursorType(cursorTypes);
        }

        @Override
        public void addCursorSample(ICursorSample cursorSample) {
            // Samples live in the callback, so a replaced or released callback loses them.
            getCursorCallBack().addCursorSample(cursorSample);
        }

        @Override
        public void removeCursorSample(ICursorSample cursorSample) {
            getCursorCallBack().removeCursorSample(cursorSample);
        }

        @Override
        public ICursorLink createCursorLink(EnumDimension cursorType) {
            // Creates a link tied to this behaviour whose linkValue replays a value as a
            // single-dimension drag on this behaviour's callback. It takes part in nothing until
            // it is passed to some addCursorLink.
            return new CursorLink(cursorType, this);
        }

        @Override
        public void addCursorLink(ICursorLink cursorLink) {
            getCursorCallBack().addCursorLink(cursorLink);
        }

        @Override
        public void removeCursorLink(ICursorLink cursorLink) {
            getCursorCallBack().removeCursorLink(cursorLink);
        }

        @Override
        public ICursorCallBack getCursorCallBack() {
            return callBack;
        }

        @Override
        public boolean isValidFor(EnumDimension cursorType, EnumDimension cursorType2) {
            // Logical OR: the merged behaviour accepts the pair (Shot, Depth) because Depth is in
            // its list, even though Shot is not.
            return cursorTypes.contains(cursorType) || cursorTypes.contains(cursorType2);
        }

        /**
         * Fills the list of dimensions that isValidFor checks.
         */
        protected abstract void defineCursorType(List<EnumDimension> cursorTypes);

        /**
         * Each subclass calls this as the last step of its constructor and stores the result in
         * callBack.
         */
        protected abstract ICursorCallBack buildCallBack();
    }

    /**
     * Behaviour that keeps soundpath and depth in step along the current shot's raypath. It reads
     * the distance node but never writes it, and it does not accept Shot drags.
     */
    public static class CursorBehaviourMesRef extends ACursorBehaviour {

        private final PropertyCursorNode<Double> shotCursorNode;
        private final PropertyCursorNode<Double> soundpathCursorNode;
        private final PropertyCursorNode<Double> depthCursorNode;
        private final PropertyCursorNode<Double> distanceCursorNode;
        /**
         * Holds skewCount consecutive blocks of equal length, one per skew; skewIndex selects the
         * block this behaviour reads.
         */
        private final IListRONode<RayPath3D> raypathListNode;
        private final int skewCount;
        private final int skewIndex;

        public CursorBehaviourMesRef(PropertyCursorNode<Double> shotCursorNode, PropertyCursorNode<Double> soundpathCursorNode, PropertyCursorNode<Double> depthCursorNode, PropertyCursorNode<Double> distanceCursorNode, IListRONode<RayPath3D> raypathListNode, List<CursorDelegate> delegates, int skewCount, int skewIndex) {
            super(delegates);
            this.shotCursorNode = shotCursorNode;
            this.soundpathCursorNode = soundpathCursorNode;
            this.depthCursorNode = depthCursorNode;
            this.distanceCursorNode = distanceCursorNode;
            this.raypathListNode = raypathListNode;
            this.skewCount = skewCount;
            this.skewIndex = skewIndex;
            // A change of the skip count, the reflection display setting or the raypath count
            // replays the current shot and soundpath through the callback. In this class
            // dragOnShotAndSoundpath is empty, so only the link and sample steps of that replay
            // have any effect.
            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getNbSkipsNode().addPropertyChangeListener("value", listener);
            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getEnumReflexionDisplayNode().addPropertyChangeListener("value", listener);
            raypathListNode.getSizeNode().addPropertyChangeListener("value", listener);
            // Built only after every field is set, because the anonymous callback's initializer at
            // once calls dragOnSoundpath, which reads the cursor nodes and the skew values.
            callBack = buildCallBack();
        }


        /**
         * Field initializers run right after super(delegates) returns and before the rest of the
         * constructor body, so listener is already non-null when the constructor registers it.
         */
        final PropertyChangeListener listener = new PropertyChangeListener() {


            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // The shot is passed as the node's Double value; the pair dispatch truncates it
                // with intValue.
                getCursorCallBack().dragOnCursorType(EnumDimension.Shot, shotCursorNode.getValue(), EnumDimension.Soundpath, soundpathCursorNode.getValue());
            }
        };

        @Override
        public void release() {
            // Removes exactly the three listeners registered in the constructor, then clears the
            // callback's links and samples, then unbinds the delegates so later changeValue calls
            // do nothing.
            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getNbSkipsNode().removePropertyChangeListener("value", listener);
            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getEnumReflexionDisplayNode().removePropertyChangeListener("value", listener);
            raypathListNode.getSizeNode().removePropertyChangeListener("value", listener);
            callBack.release();
            delegates.forEach(d -> d.unBind());
        }

        @Override
        protected void defineCursorType(List<EnumDimension> cursorTypes) {
            cursorTypes.add(EnumDimension.Depth);
            cursorTypes.add(EnumDimension.Distance);
            cursorTypes.add(EnumDimension.Soundpath);
        }

        @Override
        protected ICursorCallBack buildCallBack() {
            return new ACursorCallBack() {

                {
                    // Initial sync at construction: derives the depth cursor from the current
                    // soundpath.
                    dragOnSoundpath(soundpathCursorNode.getValue());
                }


                @Override
                public void sample() {
                    // Re-sampling recomputes depth from the current soundpath.
                    dragOnSoundpath(soundpathCursorNode.getValue());
                }

                @Override
                protected void dragOnScan(double value) {
                    //Nothing todo
                }

                @Override
                protected void dragOnDistance(double value) {
                    //nothing todo
                }

                @Override
                protected void dragOnDepth(double value) {
                    // Index into the flat raypath list is the block start skewIndex * (count /
                    // skewCount) plus the shot. Example: 30 raypaths, skewCount 3, skewIndex 2 and
                    // shot 4 give 2 * 10 + 4 = 24.
                    int valueShotRaw = shotCursorNode.getIndexNode().getValue();
                    int raypathCount = raypathListNode.getSizeNode().getValue();
                    int rayPathIndex = skewIndex * (raypathCount / skewCount) + valueShotRaw;
                    // An index outside the list leaves every cursor unchanged.
                    if (rayPathIndex < 0 || rayPathIndex >= raypathCount)
                        return;
                    RayPath3D raypath = raypathListNode.getValue().get(rayPathIndex);
                    if (raypath != null) {
                        // The dragged depth becomes the time on this raypath that reaches it,
                        // written to the soundpath.
                        double time = UVGateAlgo.computeCartesianTimeFromDepth(raypath, value);
                        soundpathCursorNode.setValue(time);
                    }
                }

                @Override
                protected void dragOnScanAndDistance(double scan, double distance) {
                    //nothing todo
                }

                @Override
                protected void dragOnDepthAndDistance(double valueDepth, double valueDistance) {
                    // Only the depth component moves the soundpath; the distance argument is
                    // ignored.
                    dragOnDepth(valueDepth);
                }

                @Override
                protected void dragOnShot(int value) {
                    int sizeNode = raypathListNode.getSizeNode().getValue();
                    // The shot is first checked against the block length. Without this check a
                    // shot past the block could land in the next skew's block and still pass the
                    // list-size check: with 30 raypaths, skewCount 3 and skewIndex 0, shot 12
                    // gives index 12, which lies in block 1.
                    int shotCount = sizeNode / skewCount;
                    if (value < 0 || value >= shotCount)
                        return;

                    int raypathIndex = skewIndex * (sizeNode / skewCount) + value;
                    if (raypathIndex < 0 || raypathIndex >= sizeNode)
                        return;
                    RayPath3D raypath = raypathListNode.getValue().get(raypathIndex);
                    if (raypath != null) {
                        // Depth stays fixed and the soundpath moves to the time that reaches that
                        // depth on the new shot's raypath.
                        double valueDepth = depthCursorNode.getValue();
                        double time = UVGateAlgo.computeCartesianTimeFromDepth(raypath, valueDepth);
                        soundpathCursorNode.setValue(time);
                    }
                }

                @Override
                protected void dragOnShotAndSoundpath(int shot, double soundpath) {
                    //nothing todo
                }

                @Override
                protected void dragOnSoundpath(double value) {
                    // Uses the same block check as dragOnShot, then derives depth from the
                    // soundpath time on the current shot's raypath.
                    int valueShotRaw = shotCursorNode.getIndexNode().getValue();
                    int sizeNode = raypathListNode.getSizeNode().getValue();
                    int shotCount = sizeNode / skewCount;
                    if (valueShotRaw < 0 || valueShotRaw >= shotCount)
                        return;

                    int raypathIndex = skewIndex * (sizeNode / skewCount) + valueShotRaw;
                    if (raypathIndex < 0 || raypathIndex >= sizeNode)
                        return;
                    RayPath3D raypath = raypathListNode.getValue().get(raypathIndex);
                    if (raypath != null) {
                        double depth = UVGateAlgo.computeCartesianDepth(raypath, value);
                        depthCursorNode.setValue(depth);
                    }
                }

                @Override
                protected void internalRelease() {
                }
            };
        }
    }

    /**
     * Behaviour that also accepts Shot and ShotAngle drags and keeps shot, soundpath, depth and
     * distance consistent. When a dragged depth or distance falls outside the current raypath, it
     * moves the shot to another raypath in the same block.
     */
    public static class CursorBehaviourData extends ACursorBehaviour {

        private final PropertyCursorNode<Double> shotCursorNode;
        private final PropertyCursorNode<Double> soundpathCursorNode;
        private final PropertyCursorNode<Double> depthCursorNode;
        private final PropertyCursorNode<Double> distanceCursorNode;
        private final IListRONode<RayPath3D> raypathListNode;
        /**
         * Read in dragOnShot to decide whether depth (TRUE_DEPTH) or the soundpath stays fixed
         * when the shot changes.
         */
        private final IRONode<CaptureGateUtil.EGateRangeType> rangeGateNode;
        private final int skewCount;
        private final int skewIndex;
        /**
         * Chooses how a distance drag is resolved: along raypath X spans when true, otherwise by
         * picking a raypath at the (distance, depth) point.
         */
        private final boolean isAngled;

        public CursorBehaviourData(PropertyCursorNode<Double> shotCursorNode, PropertyCursorNode<Double> soundpathCursorNode, PropertyCursorNode<Double> depthCursorNode, PropertyCursorNode<Double> distanceCursorNode, IListRONode<RayPath3D> raypathListNode, IRONode<CaptureGateUtil.EGateRangeType> rangeGateNode, List<CursorDelegate> delegates, int skewCount, int skewIndex, boolean isAngled) {
            super(delegates);
            this.shotCursorNode = shotCursorNode;
            this.soundpathCursorNode = soundpathCursorNode;
            this.depthCursorNode = depthCursorNode;
            this.distanceCursorNode = distanceCursorNode;
            this.raypathListNode = raypathListNode;
            this.rangeGateNode = rangeGateNode;
            this.skewCount = skewCount;
            this.skewIndex = skewIndex;
            this.isAngled = isAngled;
            // Registers the same three listeners as the reference behaviour. Here the replay goes
            // through dragOnShotAndSoundpath, which rewrites depth and distance for the current
            // shot.
            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getNbSkipsNode().addPropertyChangeListener("value", listener);
            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getEnumReflexionDisplayNode().addPropertyChangeListener("value", listener);
            raypathListNode.getSizeNode().addPropertyChangeListener("value", listener);
            // Assigned last because the callback's initializer runs dragOnShot and dragOnSoundpath
            // against these fields.
            callBack = buildCallBack();
        }


        final PropertyChangeListener listener = new PropertyChangeListener() {


            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                getCursorCallBack().dragOnCursorType(EnumDimension.Shot, shotCursorNode.getValue(), EnumDimension.Soundpath, soundpathCursorNode.getValue());
            }
        };

        @Override
        public void release() {
            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getNbSkipsNode().removePropertyChangeListener("value", listener);
            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getEnumReflexionDisplayNode().removePropertyChangeListener("value", listener);
            raypathListNode.getSizeNode().removePropertyChangeListener("value", listener);
            callBack.release();
            delegates.forEach(d -> d.unBind());
        }

        @Override
        protected void defineCursorType(List<EnumDimension> cursorTypes) {
            cursorTypes.add(EnumDimension.Depth);
            cursorTypes.add(EnumDimension.Distance);
            cursorTypes.add(EnumDimension.Soundpath);
            cursorTypes.add(EnumDimension.Shot);
            cursorTypes.add(EnumDimension.ShotAngle);
        }

        @Override
        protected ICursorCallBack buildCallBack() {
            return new ACursorCallBack() {

                {
                    // Initial sync in two steps. First the shot aligns distance and either time or
                    // depth according to the gate range type. Then depth and distance are
                    // recomputed from the soundpath, which in TRUE_DEPTH mode was just derived
                    // from the depth.
                    dragOnShot(shotCursorNode.getIndexNode().getValue());
                    dragOnSoundpath(soundpathCursorNode.getValue());
                }


                @Override
                public void sample() {
                    // Re-sampling replays the current shot index through dragOnShot.
                    dragOnShot(shotCursorNode.getIndexNode().getValue());
                }

                @Override
                protected void dragOnShotAndSoundpath(int shot, double soundpath) {
                    int raypathCount = raypathListNode.getSizeNode().getValue();
                    int raypathIndex = skewIndex * (raypathCount / skewCount) + shot;
                    if (raypathIndex < 0 || raypathIndex >= raypathCount)
                        return;
                    RayPath3D raypath = raypathListNode.getValue().get(raypathIndex);
                    // Shot and soundpath are written before the null check, so they update even
                    // when the raypath slot is null; depth and distance change only when a raypath
                    // exists. This path sets the shot node's value, while the others set its index
                    // node.
                    shotCursorNode.setValue((double) shot);
                    soundpathCursorNode.setValue(soundpath);
                    if (raypath != null) {
                        double depth = UVGateAlgo.computeCartesianDepth(raypath, soundpath);
                        double distance = UVGateAlgo.computeCartesianDistance(raypath, soundpath);
                        depthCursorNode.setValue(depth);
                        distanceCursorNode.setValue(distance);
                    }
                }

                @Override
                protected void dragOnDepth(double value) {
                    // A depth inside the current raypath's Z span (start of the first segment to
                    // end of the last) keeps the shot. Otherwise the shot jumps to a covering
                    // raypath in the same block.
                    int valueShotRaw = shotCursorNode.getIndexNode().getValue();
                    int raypathCount = raypathListNode.getSizeNode().getValue();
                    int raypathIndex = skewIndex * (raypathCount / skewCount) + valueShotRaw;
                    if (raypathIndex < 0 || raypathIndex >= raypathCount)
                        return;
                    RayPath3D raypath = raypathListNode.getValue().get(raypathIndex);
                    if (raypath != null) {
                        if (value < raypath.startZ(0) || value > raypath.endZ(raypath.getNbSegments() - 1)) {
                            // depth outside the current raypath: look for the closest raypath covering it
                            int deltaIndexMin = Integer.MAX_VALUE;
                            double deltaDepthMin = Double.POSITIVE_INFINITY;
                            int newRaypathIndex = -1;
                            // This scans only the current skew's block. Only raypaths whose Z span
                            // contains the depth are candidates,
                            // and among them the one whose index is closest to the current one
                            // wins.
                            int firstIndex = skewIndex * (raypathCount / skewCount);
                            // The block holds raypathCount / skewCount raypaths: with 30 raypaths
                            // and skewCount 3, skewIndex 1 scans indices 10 to 19.
                            for (int index = firstIndex; index < firstIndex + raypathCount / skewCount; ++index) {
                                raypath = raypathListNode.getValue().get(index);
                                if (raypath == null || !(value >= raypath.startZ(0) && value <= raypath.endZ(raypath.getNbSegments() - 1)))
                                    continue;
                                int deltaIndex = Math.abs(raypathIndex - index);
                                double deltaDepth = MathUtil.max(0.0,
                                        raypath.startZ(0) - value,
                                        value - raypath.endZ(raypath.getNbSegments() - 1));
                                // The first covering raypath has deltaDepth 0, which beats the
                                // infinite start value and sets deltaDepthMin to 0. After that
                                // only a strictly smaller index distance replaces it, so ties keep
                                // the lower index. Example: current index 15 with covering
                                // raypaths 12 and 18 gives 12.
                                if (deltaDepthMin == 0.0) {
                                    if (deltaIndex < deltaIndexMin) {
                                        deltaDepthMin = deltaDepth;
                                        deltaIndexMin = deltaIndex;
                                        newRaypathIndex = index;
                                    }
                                } else if (deltaDepth < deltaDepthMin) {
                                    deltaDepthMin = deltaDepth;
                                    deltaIndexMin = deltaIndex;
                                    newRaypathIndex = index;
                                }
                            }
                            // When no raypath in the block covers the depth, no cursor is changed.
                            if (newRaypathIndex >= 0) {
                                raypath = raypathListNode.getValue().get(newRaypathIndex);
                                // The time comes from the depth, and the distance then comes from
                                // that time, both on the chosen raypath.
                                double time = UVGateAlgo.computeCartesianTimeFromDepth(raypath, value);
                                double distance = UVGateAlgo.computeCartesianDistance(raypath, time);
                                // The shot index is set to the chosen raypath's shot within this
                                // skew, and the distance and time that go with the dragged
                                // depth are written alongside it.
                                shotCursorNode.getIndexNode().setValue(newRaypathIndex - firstIndex);
                                distanceCursorNode.setValue(distance);
                                soundpathCursorNode.setValue(time);
                            }
                        } else {
                            // Inside the span the shot stays, and distance and time follow the
                            // depth on the current raypath.
                            double time = UVGateAlgo.computeCartesianTimeFromDepth(raypath, value);
                            double distance = UVGateAlgo.computeCartesianDistance(raypath, time);
                            distanceCursorNode.setValue(distance);
                            soundpathCursorNode.setValue(time);
                        }
                    }
                }

                @Override
                protected void dragOnDistance(double value) {
                    // Angled mode uses the same search as dragOnDepth but on the X span; depth is
                    // derived from the distance and time from the depth.
                    if (isAngled) {
                        int valueShotRaw = shotCursorNode.getIndexNode().getValue();
                        int raypathCount = raypathListNode.getSizeNode().getValue();
                        int raypathIndex = skewIndex * (raypathCount / skewCount) + valueShotRaw;
                        if (raypathIndex < 0 || raypathIndex >= raypathCount)
                            return;
                        RayPath3D raypath = raypathListNode.getValue().get(raypathIndex);
                        if (raypath != null) {
                            if (value < raypath.startX(0) || value > raypath.endX(raypath.getNbSegments() - 1)) {
                                // distance outside the current raypath: look for the closest raypath covering it
                                int deltaIndexMin = Integer.MAX_VALUE;
                                double deltaDistanceMin = Double.POSITIVE_INFINITY;
                                int newRaypathIndex = -1;
                                int firstIndex = skewIndex * (raypathCount / skewCount);
                                for (int index = firstIndex; index < firstIndex + raypathCount / skewCount; ++index) {
                                    raypath = raypathListNode.getValue().get(index);
                                    if (raypath == null || !(value >= raypath.startX(0) && value <= raypath.endX(raypath.getNbSegments() - 1)))
                                        continue;
                                    int deltaIndex = Math.abs(raypathIndex - index);
                                    double deltaDistance = MathUtil.max(0.0,
                                            raypath.startX(0) - value,
                                            value - raypath.endX(raypath.getNbSegments() - 1));
                                    // Each accepted candidate contains the value, so deltaDistance
                                    // is 0 for every one of them and the smallest index distance
                                    // decides. Ties keep the lower index, e.g. current 15 with
                                    // covering raypaths 12 and 18 gives 12.
                                    if (deltaDistance == 0.0) {
                                        if (deltaIndex < deltaIndexMin) {
                                            deltaDistanceMin = deltaDistance;
                                            deltaIndexMin = deltaIndex;
                                            newRaypathIndex = index;
                                        }
                                    } else if (deltaDistance < deltaDistanceMin) {
                                        deltaDistanceMin = deltaDistance;
                                        deltaIndexMin = deltaIndex;
                                        newRaypathIndex = index;
                                    }
                                }
                                // When no raypath in the block covers the distance, no cursor is
                                // changed.
                                if (newRaypathIndex >= 0) {
                                    raypath = raypathListNode.getValue().get(newRaypathIndex);
                                    double depth = UVGateAlgo.computeCartesianDepthFromDistance(raypath, value);
                                    double time = UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth);
                                    // As in dragOnDepth, the shot index is the position within the
                                    // block.
                                    shotCursorNode.getIndexNode().setValue(newRaypathIndex - firstIndex);
                                    depthCursorNode.setValue(depth);
                                    soundpathCursorNode.setValue(time);
                                }
                            } else {
                                double depth = UVGateAlgo.computeCartesianDepthFromDistance(raypath, value);
                                double time = UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth);
                                depthCursorNode.setValue(depth);
                                soundpathCursorNode.setValue(time);
                            }
                        }
                    } else {
                        // Non-angled mode keeps the current depth and picks a raypath at the
                        // (distance, depth) point.
                        dragOnDepthAndDistance(depthCursorNode.getValue(), value);
                    }
                }

                @Override
                protected void dragOnDepthAndDistance(double valueDepth, double valueDistance) {
                    // The search bounds are inclusive: with 30 raypaths and skewCount 3, skewIndex
                    // 2 searches indices 20 to 29.
                    int shotCount = raypathListNode.getSizeNode().getValue() / skewCount;
                    int firstRapathIndex = skewIndex * shotCount;
                    int lastRaypathIndex = firstRapathIndex + (shotCount - 1);
                    RaypathCursorGrObj2.Match match = RaypathCursorGrObj2.pickRaypath(raypathListNode.getValue(),
                            firstRapathIndex, lastRaypathIndex, new Point2d(valueDistance, valueDepth));
                    // A negative raypathIndex is treated as no match, and then no cursor changes.
                    if (match.raypathIndex >= 0) {
                        int shot = match.raypathIndex;
                        // Turns the matched list index back into a shot within the block, e.g. 24
                        // % 10 = 4. The match's time becomes the soundpath; the depth and distance
                        // nodes are not rewritten here.
                        shot %= shotCount;
                        soundpathCursorNode.setValue(match.time);
                        shotCursorNode.getIndexNode().setValue(shot);
                    }
                }

                @Override
                protected void dragOnSoundpath(double value) {
                    // The shot is checked only through the resulting list index; depth and
                    // distance both follow the soundpath time on the current raypath.
                    int valueShotRaw = shotCursorNode.getIndexNode().getValue();
                    int sizeNode = raypathListNode.getSizeNode().getValue();
                    int raypathIndex = skewIndex * (sizeNode / skewCount) + valueShotRaw;
                    if (raypathIndex < 0 || raypathIndex >= sizeNode)
                        return;
                    RayPath3D raypath = raypathListNode.getValue().get(raypathIndex);
                    if (raypath != null) {
                        double depth = UVGateAlgo.computeCartesianDepth(raypath, value);
                        double distance = UVGateAlgo.computeCartesianDistance(raypath, value);
                        depthCursorNode.setValue(depth);
                        distanceCursorNode.setValue(distance);
                    }
                }

                @Override
                protected void dragOnShot(int valueShot) {
                    int sizeNode = raypathListNode.getSizeNode().getValue();
                    int shotCount = sizeNode / skewCount;
                    // The block check keeps the shot from crossing into another skew's block, as
                    // in the reference behaviour.
                    if (valueShot < 0 || valueShot >= shotCount)
                        return;
                    int raypathIndex = skewIndex * (sizeNode / skewCount) + valueShot;
                    if (raypathIndex < 0 || raypathIndex >= sizeNode)
                        return;
                    RayPath3D raypath = raypathListNode.getValue().get(raypathIndex);
                    if (raypath != null) {
                        // In TRUE_DEPTH mode the depth stays fixed, and time and distance follow
                        // it. In every other mode the soundpath stays fixed, and depth and
                        // distance follow it.
                        if (rangeGateNode.getValue() == CaptureGateUtil.EGateRangeType.TRUE_DEPTH) {
                            double time = UVGateAlgo.computeCartesianTimeFromDepth(raypath, depthCursorNode.getValue());
                            double distance = UVGateAlgo.computeCartesianDistance(raypath, time);
                            distanceCursorNode.setValue(distance);
                            soundpathCursorNode.setValue(time);
                        } else {
                            double valueSoundPathRaw = soundpathCursorNode.getValue();
                            double depth = UVGateAlgo.computeCartesianDepth(raypath, valueSoundPathRaw);
                            double distance = UVGateAlgo.computeCartesianDistance(raypath, valueSoundPathRaw);
                            distanceCursorNode.setValue(distance);
                            depthCursorNode.setValue(depth);
                        }

                    }
                }

                @Override
                protected void dragOnScan(double value) {
                    //Nothing todo
                }

                @Override
                protected void dragOnScanAndDistance(double scan, double distance) {
                    //Nothing todo
                }

                @Override
                protected void internalRelease() {
                    //nothing todo
                }
            };
        }
    }

    /**
     * Behaviour accepting only depth and distance, whose callback hooks all do nothing. Links and
     * samples registered on it still run, because ACursorCallBack calls them after the empty
     * hooks.
     */
    public static class CursorBehaviourMerged extends ACursorBehaviour {

        final PropertyCursorNode<Double> depthCursorNode;
        final PropertyCursorNode<Double> distanceCursorNode;

        public CursorBehaviourMerged(PropertyCursorNode<Double> depthCursorNode,
                                     PropertyCursorNode<Double> distanceCursorNode, List<CursorDelegate> delegates) {
            super(delegates);
            this.depthCursorNode = depthCursorNode;
            this.distanceCursorNode = distanceCursorNode;
            // No property listeners are registered, so release only clears the callback and
            // unbinds the delegates.
            this.callBack = buildCallBack();
        }

        @Override
        protected void defineCursorType(List<EnumDimension> cursorTypes) {
            cursorTypes.add(EnumDimension.Depth);
            cursorTypes.add(EnumDimension.Distance);
        }

        @Override
        public void release() {
            callBack.release();
            delegates.forEach(d -> d.unBind());
        }

        @Override
        protected ICursorCallBack buildCallBack() {
            return new ACursorCallBack() {

                @Override
                protected void dragOnScan(double value) {
                    //nothing to do
                }

                @Override
                protected void dragOnScanAndDistance(double scan, double distance) {
                    //nothing to do
                }

                @Override
                protected void dragOnSoundpath(double value) {
                    //nothing todo
                }

                @Override
                protected void dragOnShotAndSoundpath(int shot, double soundpath) {
                    //nothing todo
                }

                @Override
                protected void dragOnShot(int value) {
                    //nothing todo
                }

                @Override
                protected void dragOnDistance(double value) {
                    //nothing to do
                }

                @Override
                protected void dragOnDepthAndDistance(double valueDepth, double valueDistance) {
                    //nothing to do
                }

                @Override
                protected void dragOnDepth(double value) {
                    //nothing to do
                }

                @Override
                protected void internalRelease() {
                    // rien
                }

                @Override
                public void sample() {
                }
            };
        }
    }

    /**
     * Base callback that holds the registered links and samples and, after each drag hook, passes
     * the drag on to them. Subclasses supply only the per-dimension hooks, sample and
     * internalRelease.
     */
    abstract public static class ACursorCallBack implements ICursorCallBack {

        /**
         * Plain lists: the same link or sample can be added twice and then runs twice per drag,
         * and remove drops one occurrence.
         */
        private final List<ICursorLink> links = new ArrayList<>();
        private final List<ICursorSample> samples = new ArrayList<>();

        @Override
        final public void addCursorSample(ICursorSample cursorSample) {
            samples.add(cursorSample);
        }

        @Override
        final public void removeCursorSample(ICursorSample cursorSample) {
            samples.remove(cursorSample);
        }

        @Override
        final public void addCursorLink(ICursorLink cursorLink) {
            links.add(cursorLink);
        }

        @Override
        final public void removeCursorLink(ICursorLink cursorLink) {
            links.remove(cursorLink);
        }

        @Override
        final public void release() {
            links.clear();
            samples.clear();
            internalRelease();
        }

        protected abstract void internalRelease();

        @Override
        public void dragOnCursorType(EnumDimension cursorType, Number value) {
            // Shot and ShotAngle share dragOnShot, with the value truncated by intValue (3.7
            // becomes 3). Dimensions not listed reach no hook but are still linked and sampled.
            switch (cursorType) {
                case Depth:
                    dragOnDepth(value.doubleValue());
                    break;
                case Distance:
                    dragOnDistance(value.doubleValue());
                    break;
                case Shot:
                case ShotAngle:
                    dragOnShot(value.intValue());
                    break;
                case Soundpath:
                    dragOnSoundpath(value.doubleValue());
                    break;
                case Scan:
                    dragOnScan(value.doubleValue());
                    break;
                default:
                    break;
            }
            // Links are fed before samples, so linked behaviours have already moved by the time
            // samples re-sample.
            linkCursor(cursorType, value);
            sampleCursor(cursorType, value);
        }

        private void linkCursor(EnumDimension cursorType, Number value) {
            for (ICursorLink cursorLink : links) {
                // Only links created for this exact dimension receive the value. Each forwards it
                // as a single-dimension drag on its own behaviour's callback, which then runs that
                // callback's links and samples in turn.
                if (cursorLink.acceptLink(cursorType))
                    cursorLink.linkValue(value);
            }
        }

        private void sampleCursor(EnumDimension cursorType, Number value) {
            for (ICursorSample cursorSample : samples) {
                // An accepting sample gets only a sample() call; the dragged value is not handed
                // to it.
                if (cursorSample.acceptSample(cursorType))
                    cursorSample.sample();
            }
        }

        @Override
        public void dragOnCursorType(EnumDimension cursorType, Number value, EnumDimension cursorType2, Number value2) {
            // For a recognised pair, one combined hook runs, then both values are linked, then
            // both are sampled, in argument order. Shot with Soundpath and ShotAngle with
            // Soundpath share the same hook.
            if (cursorType == EnumDimension.Shot && cursorType2 == EnumDimension.Soundpath) {
                dragOnShotAndSoundpath(value.intValue(), value2.doubleValue());
                linkCursor(cursorType, value);
                linkCursor(cursorType2, value2);
                sampleCursor(cursorType, value);
                sampleCursor(cursorType2, value2);
            } else if (cursorType == EnumDimension.ShotAngle && cursorType2 == EnumDimension.Soundpath) {
                dragOnShotAndSoundpath(value.intValue(), value2.doubleValue());
                linkCursor(cursorType, value);
                linkCursor(cursorType2, value2);
                sampleCursor(cursorType, value);
                sampleCursor(cursorType2, value2);
            } else if (cursorType == EnumDimension.Depth && cursorType2 == EnumDimension.Distance) {
                dragOnDepthAndDistance(value.doubleValue(), value2.doubleValue());
                linkCursor(cursorType, value);
                linkCursor(cursorType2, value2);
                sampleCursor(cursorType, value);
                sampleCursor(cursorType2, value2);
            } else if (cursorType == EnumDimension.Distance && cursorType2 == EnumDimension.Depth) {
                // Arguments are swapped so the hook always receives the depth first.
                dragOnDepthAndDistance(value2.doubleValue(), value.doubleValue());
                linkCursor(cursorType, value);
                linkCursor(cursorType2, value2);
                sampleCursor(cursorType, value);
                sampleCursor(cursorType2, value2);
            } else if (cursorType == EnumDimension.Distance && cursorType2 == EnumDimension.Scan) {
                // Swapped so the hook always receives the scan first.
                dragOnScanAndDistance(value2.doubleValue(), value.doubleValue());
                linkCursor(cursorType, value);
                linkCursor(cursorType2, value2);
                sampleCursor(cursorType, value);
                sampleCursor(cursorType2, value2);
            } else if (cursorType == EnumDimension.Scan && cursorType2 == EnumDimension.Distance) {
                dragOnScanAndDistance(value.doubleValue(), value2.doubleValue());
                linkCursor(cursorType, value);
                linkCursor(cursorType2, value2);
                sampleCursor(cursorType, value);
                sampleCursor(cursorType2, value2);
            } else {
                // Any other pair becomes two independent single drags, each with its own linking
                // and sampling, first dimension first.
                dragOnCursorType(cursorType, value);
                dragOnCursorType(cursorType2, value2);
            }
        }

        protected abstract void dragOnSoundpath(double value);

        protected abstract void dragOnDepth(double value);

        protected abstract void dragOnDistance(double value);

        protected abstract void dragOnShot(int value);

        protected abstract void dragOnScan(double value);

        protected abstract void dragOnDepthAndDistance(double valueDepth, double valueDistance);

        protected abstract void dragOnShotAndSoundpath(int shot, double soundpath);

        protected abstract void dragOnScanAndDistance(double scan, double distance);

    }

    /**
     * Callback whose every operation does nothing; it keeps no links or samples.
     */
    final public static ICursorCallBack DEFAULT_CALL_BACK = new ICursorCallBack() {

        @Override
        public void dragOnCursorType(EnumDimension cursorType, Number value) {

        }

        @Override
        public void dragOnCursorType(EnumDimension cursorType, Number value, EnumDimension cursorType2, Number value2) {

        }

        @Override
        public void removeCursorLink(ICursorLink cursorLink) {
        }

        @Override
        public void addCursorLink(ICursorLink cursorLink) {
        }

        @Override
        public void release() {
        }

        @Override
        public void removeCursorSample(ICursorSample cursorSample) {
        }

        @Override
        public void addCursorSample(ICursorSample cursorSample) {
        }

        @Override
        public void sample() {
        }
    };

    /**
     * Operations every callback offers: drags of one or two dimensions, re-sampling, registration
     * of links and samples, and release.
     */
    public static interface ICursorCallBack {

        public void dragOnCursorType(EnumDimension cursorType, Number value);

        public void dragOnCursorType(EnumDimension cursorType, Number value, EnumDimension cursorType2, Number value2);

        public void sample();

        public void removeCursorSample(ICursorSample cursorSample);

        public void addCursorSample(ICursorSample cursorSample);

        public void removeCursorLink(ICursorLink cursorLink);

        public void addCursorLink(ICursorLink cursorLink);

        public void release();
    }

    /**
     * Gets a sample() call after each drag of a dimension it accepts.
     */
    public static interface ICursorSample {

        public void sample();

        public boolean acceptSample(EnumDimension cursorType);
    }

    /**
     * Gets the dragged value for each dimension it accepts.
     */
    public static interface ICursorLink {

        public void linkValue(Number value);

        public boolean acceptLink(EnumDimension cursorType);
    }

    /**
     * Drives a group of cursors; isValidFor tells whether a pair of dimensions concerns this
     * behaviour.
     */
    public static interface ICursorBehaviour {

        public ICursorCallBack getCursorCallBack();

        public ICursorLink createCursorLink(EnumDimension cursorType);

        public void addCursorLink(ICursorLink cursorLink);

        public void removeCursorLink(ICursorLink cursorLink);

        public void addCursorSample(ICursorSample cursorSample);

        public void removeCursorSample(ICursorSample cursorSample);

        public void release();

        public boolean isValidFor(EnumDimension cursorType, EnumDimension cursorType2);
    }

    /**
     * Forwards values of one dimension into the behaviour it was created for.
     */
    public static class CursorLink implements ICursorLink {

        private final EnumDimension cursorType;
        private final ICursorBehaviour cursorBehaviour;

        public CursorLink(EnumDimension cursorType, ICursorBehaviour cursorBehaviour) {
            this.cursorType = cursorType;
            this.cursorBehaviour = cursorBehaviour;

        }

        @Override
        public boolean acceptLink(EnumDimension cursorType) {
            return this.cursorType == cursorType;
        }

        @Override
        public void linkValue(Number value) {
            // With a null behaviour the value is dropped.
            if (cursorBehaviour != null)
                cursorBehaviour.getCursorCallBack().dragOnCursorType(cursorType, value);
        }

    }

    public static interface ICursorDelegate {

        public void changeValue(Number value);
    }

    /**
     * Entry point for value changes of one dimension; it has an effect only while bound to a
     * behaviour.
     */
    public static class CursorDelegate implements ICursorDelegate {

        private final EnumDimension cursorType;
        private ICursorBehaviour cursorBehaviour;

        public CursorDelegate(EnumDimension cursorType) {
            this.cursorType = cursorType;
        }

        protected void unBind() {
            // Called from a behaviour's release, so later changes are ignored.
            this.cursorBehaviour = null;
        }

        protected void bind(ICursorBehaviour cursorBehaviour) {
            this.cursorBehaviour = cursorBehaviour;
        }

        @Override
        public void changeValue(Number value) {
            // An unbound delegate drops the value. A bound one sends it as a single-dimension drag
            // through the behaviour's current callback.
            if (cursorBehaviour != null)
                cursorBehaviour.getCursorCallBack().dragOnCursorType(cursorType, value);
        }

    }

}
