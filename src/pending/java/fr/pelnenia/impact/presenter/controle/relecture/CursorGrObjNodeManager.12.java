package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.XYRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.YRRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.YThetaRaypathProjector;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.m2m.hal.settings.data.interfaces.IGate;
import java.util.Map;

import org.jdesktop.beansbinding.Converter;

public class CursorGrObjNodeManager {
    public interface ITypeSynchroSrc {
        EnumTypeSynchronisation getSynchronisation();
    }

    private final Map<CursorKey, IImpactUnitNode> cursorUnitNodeMap;
    private final Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;

    /**
     * Chooses a raypath projector from the view type together with the scanning and increment
     * axes. These axes are derived from the part geometry, the motion trajectory and the
     * inspection face of the salvo's positioning. Only DScanBalMecTpsCumul, TopView and TopViewCyl
     * are supported. A null view type, any other view, or an axis pair that no branch handles
     * throws UnsupportedOperationException.
     */
    public static IRONode<IRaypathProjector> buildRaypathProjectorNode(ViewType viewType, int salvoId,
            ICursorGrObjNodeContext context) {
        // build projector
        IRONode<IRaypathProjector> raypathProjectorNode;
        final GeometrieNode geometrieNode = context.getPieceNode().getGeometrieNode();
        final MotionTrajectoryNode trajectoryNode = context.getMotionNode().getTrajectoryNode();
        final EnumInspectionFaceNode inspectionFaceNode = context.getPositionningNode(salvoId)
                .getEnumInspectionFaceNode();

        boolean scanningAlongX = ImpactTools.isScanningAlongX(geometrieNode.getValue(), trajectoryNode.getValue(),
                inspectionFaceNode.getValue());
        boolean scanningAlongY = ImpactTools.isScanningAlongY(geometrieNode.getValue(), trajectoryNode.getValue(),
                inspectionFaceNode.getValue());
        boolean scanningAlongZ = ImpactTools.isScanningAlongZ(geometrieNode.getValue(), trajectoryNode.getValue(),
                inspectionFaceNode.getValue());
        boolean scanningAlongRadius = ImpactTools.isScanningAlongRadius(geometrieNode.getValue(),
                trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean scanningAlongTheta = ImpactTools.isScanningAlongTheta(geometrieNode.getValue(),
                trajectoryNode.getValue(), inspectionFaceNode.getValue());

        boolean incrementAlongX = ImpactTools.isIncrementAlongX(geometrieNode.getValue(), trajectoryNode.getValue(),
                inspectionFaceNode.getValue());
        boolean incrementAlongY = ImpactTools.isIncrementAlongY(geometrieNode.getValue(), trajectoryNode.getValue(),
                inspectionFaceNode.getValue());
        boolean incrementAlongZ = ImpactTools.isIncrementAlongZ(geometrieNode.getValue(), trajectoryNode.getValue(),
                inspectionFaceNode.getValue());
        boolean incrementAlongRadius = ImpactTools.isIncrementAlongRadius(geometrieNode.getValue(),
                trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean incrementAlongTheta = ImpactTools.isIncrementAlongTheta(geometrieNode.getValue(),
                trajectoryNode.getValue(), inspectionFaceNode.getValue());

        // A null check is needed here because a switch on a null enum would otherwise throw
        // NullPointerException rather than the exception used for the other unsupported cases.
        if (viewType == null) {
            throw new UnsupportedOperationException();
        }
        switch (viewType) {
            // In the D-scan view the order of the axes matters. For example, X scan with Y
            // increment uses a different frame than Y scan with X increment. The branches are
            // tested in order and the first match wins.
            case DScanBalMecTpsCumul -> {
                if (scanningAlongX && incrementAlongY) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE,
                            new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongY && incrementAlongX) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DY, Direction3D.DZ,
                            Direction3D.DX));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongY && incrementAlongZ) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(
                            Direction3D.DX, Direction3D.DY, Direction3D.DZ));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongZ && incrementAlongY) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE,
                            new Orientation3D(Direction3D.DZ, Direction3D.DX, Direction3D.DY));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongTheta && incrementAlongY) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE,
                            new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongY && incrementAlongTheta) {
                    Repere3D rep = Repere3D.ABSOLU;
                    IRaypathProjector raypathProjector = new YRRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongTheta && incrementAlongRadius) {
                    Repere3D rep = Repere3D.ABSOLU;
                    IRaypathProjector raypathProjector = new YThetaRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);

                } else if (scanningAlongRadius && incrementAlongTheta) {
                    Repere3D rep = Repere3D.ABSOLU;
                    IRaypathProjector raypathProjector = new YRRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);

                } else {
                    throw new UnsupportedOperationException();
                }
            }
            // In the top views each axis pair is accepted in either order, so only the pair itself
            // selects the frame.
            case TopViewCyl, TopView -> {
                if (scanningAlongX && incrementAlongY || scanningAlongY && incrementAlongX) {
                    Repere3D rep = Repere3D.ABSOLU;
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongY && incrementAlongZ || scanningAlongZ && incrementAlongY) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DY, Direction3D.DZ,
                            Direction3D.DX));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongTheta && incrementAlongRadius || scanningAlongRadius && incrementAlongTheta) {
                    Repere3D rep = new Repere3D(Point3D.ORIGINE,
                            new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
                    IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else if (scanningAlongTheta && incrementAlongY || scanningAlongY && incrementAlongTheta) {
                    Repere3D rep = Repere3D.ABSOLU;
                    IRaypathProjector raypathProjector = new YThetaRaypathProjector(rep);
                    raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
                } else {
                    throw new UnsupportedOperationException();
                }
            }
            default -> throw new UnsupportedOperationException();
        }
        return raypathProjectorNode;
    }

    /**
     * Only the true B-scan views (shot or electronic scan against time) and the 2D FTP scan carry
     * a raypath.
     */
    private boolean hasRaypath(ViewType viewType) {
        return viewType == ViewType.BScanVrai_Tir_Temps || viewType == ViewType.BScanVrai_BalElec_Temps
                || viewType == ViewType.FTPScan2D;
    }

    /**
     * Every unit-node lookup below builds its key from the salvo's install skew and the extra
     * component 0. A node stored under any other skew or extra component is not found here, and
     * the lookup returns null.
     */
    public IImpactUnitNode getSoundpathUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap
                .get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Soundpath, 0));
    }

    public IImpactUnitNode getFrequencyUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap
                .get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Frequency, 0));
    }

    public IImpactUnitNode getAmpUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Amplitude, 0));
    }

    public IImpactUnitNode getScanningUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Scan, 0));

    }

    public IImpactUnitNode getIncrementUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap
                .get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Increment, 0));

    }

    public IImpactUnitNode getShotUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Shot, 0));

    }

    public IImpactUnitNode getShotAngleUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.ShotAngle, 0));

    }

    public IImpactUnitNode getChannelUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Channel, 0));

    }

    public IImpactUnitNode getDistanceUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Distance, 0));

    }

    public IImpactUnitNode getDepthUnitNode(int salvoId, int gateId) {
        return cursorUnitNodeMap.get(new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Depth, 0));

    }

    /**
     * The step is only computed when both the first cursor node and the unit-type node exist for
     * this salvo, gate and dimension. Otherwise it defaults to 1.0.
     */
    public Double getStepCursor(int salvoId, int gateId, EnumDimension cursorType) {
        if (getFirstCursorNode(salvoId, gateId, getInstallSkew(salvoId), cursorType) != null
                && getCursorUnitTypeNode(salvoId, gateId, cursorType) != null) {
            final Converter<Integer, Double> converter = getFirstCursorNode(salvoId, gateId, getInstallSkew(salvoId),
                    cursorType).getIndexConverterNode().getValue();
            final EnumUnit typeUnit = getCursorUnitTypeNode(salvoId, gateId, cursorType).getValue();
            return getStepSelectedCursor(converter, typeUnit);

        } else {
            return 1.0;
        }
    }

    /**
     * Returns the cursor increment for one index step. A DECIBEL unit always uses a fixed 0.01
     * step, whatever the converter. A CursorConverter is measured between its first two indices,
     * taking the absolute difference, so a decreasing scale still gives a positive step. Any other
     * converter is measured between indices 0 and 1. The step falls back to 1.0 when the converter
     * is null, or when the range has fewer than three indices (minIndex + 1 is not below
     * maxIndex).
     */
    private Double getStepSelectedCursor(Converter<Integer, Double> converter, EnumUnit typeUnit) {
        if (typeUnit == EnumUnit.DECIBEL ) {
            return  0.01;
        }
        if (converter instanceof CursorConverter<?>) {
            final CursorConverter<?> cursorConverter = (CursorConverter<?>) converter;
            final int indexMin = cursorConverter.getMinIndex();
            final int indexMax = cursorConverter.getMaxIndex();
            final int indexNext = indexMin + 1;
            if (indexNext < indexMax) {
                // Example: if index 4 maps to 2.5 and index 5 maps to 2.0, the step is |2.0 - 2.5|
                // = 0.5.
                return Math.abs(((Double) converter.convertForward(indexNext))
                        - ((Double) converter.convertForward(indexMin)));
            }
        } else if (converter != null) {
            return Math.abs(((Double) converter.convertForward(1)) - ((Double) converter.convertForward(0)));
        }
        return 1.0;
    }

    // ====================
    // ASource
    // ====================
    /**
     * Contexte source abstrait
     */
    public abstract static class ASource implements ITypeSynchroSrc {
        final IRONode<EnumTypeSynchronisation> synchroNode;
        final IRONode<Boolean> linearizeNode;

        public ASource(IRONode<EnumTypeSynchronisation> synchroNode, IRONode<Boolean> linearizeNode) {
            this.synchroNode = synchroNode;
            this.linearizeNode = linearizeNode;
        }

        public IRONode<Boolean> getLinearizeNode() {
            return this.linearizeNode;
        }

        @Override
        public final EnumTypeSynchronisation getSynchronisation() {
            return this.synchroNode.getValue();
        }
    }

    // ====================
    // SourceContextRel
    // ====================
    /**
     * Contexte source de relecture
     */
    public static class SourceContextRel extends ASource {
        Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;
        IRONode<Integer> incrementNode;
        IRONode<Integer> balayageNode;
        IRONode<Integer> shotNode;

        public SourceContextRel(IRONode<Boolean> linearizeNode, IRONode<EnumTypeSynchronisation> synchroNode,
                Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap, IRONode<Integer> incrementNode,
                IRONode<Integer> balayageNode, IRONode<Integer> shotNode) {
            super(synchroNode, linearizeNode);
            this.viewContextMap = viewContextMap;
            this.incrementNode = incrementNode;
            this.balayageNode = balayageNode;
            this.shotNode = shotNode;
        }

    }

    // ====================
    // SourceContextAcq
    // ====================
    /**
     * Contexte source d'acquisition
     */
    public static class SourceContextAcq extends ASource {
        GateDataAccessor gateDataAccessor;
        double sampling;
        IRONode<Integer> shotNode;

        public SourceContextAcq(IRONode<Boolean> linearizeNode, IRONode<EnumTypeSynchronisation> synchroNode,
                GateDataAccessor gateDataAccessor, double sampling, IRONode<Integer> shotNode) {
            super(synchroNode, linearizeNode);

            this.gateDataAccessor = gateDataAccessor;
            this.sampling = sampling;
            this.shotNode = shotNode;
        }

    }

    /**
     * Classe pour l'acquisition
     */
    public static class AlgoSourceContextAcq extends AAlgo<SourceContextAcq> {

        public AlgoSourceContextAcq(int salvoId, int gateId, IRONode<EnumTypeSynchronisation> typeSynchroNode,
                SourceContextAcq contextDest) {
            super(salvoId, gateId, typeSynchroNode, contextDest);
        }

        @Override
        protected double computeValueFromNonToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromNonToSynchro(double tpsSourceUs) {
            // This gives a time relative to the synchronizing peak. A source time of 20.0 with a
            // synchro time of 14.0 becomes 6.0.
            return tpsSourceUs - this.getSynchroTime(this.salvoId, this.gateId);
        }

        @Override
        protected double computeValueFromSynchronisanteToNon(double tpsSourceUs) {
            // Leaving synchronizing mode for the non-synchronized mode needs no offset, because
            // both are already on the absolute time base.
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromSynchronisanteToSynchro(double tpsSourceUs) {
            return tpsSourceUs - this.getSynchroTime(this.salvoId, this.gateId);
        }

        @Override
        protected double computeValueFromSynchroToNon(double tpsSourceUs) {
            // This converts back from synchro-relative time: adding the offset undoes the
            // subtraction done by the two conversions into synchro mode.
            return tpsSourceUs + this.getSynchroTime(this.salvoId, this.gateId);
        }

        @Override
        protected double computeValueFromSynchroToSynchro(double tpsSourceUs) {
            return tpsSourceUs;
        }

        /**
         * Returns the absolute synchronization time, in the same unit as the gate starts, for gate
         * gateId of salvo salvoId at the shot held by the destination context. Worked example:
         * gate start 10.0, sampling 0.5 and peak sample index 8 give 10.0 + 0.5 * 8 = 14.0 for one
         * synchronizer, and each further level of the chain adds its own such term.
         */
        protected double getSynchroTime(int salvoId, int gateId) {
            // Recuperation de la rafale
            final Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
                    .getRafalesNode().getListRafaleNode().get(salvoId);
            int synchroId = gateId;
            // An unsynchronized gate has no offset, so the time is 0.0 and the recursion stops
            // here.
            if (!GateTools.isSynchronized(rafale, gateId)) {
                return 0.0;
            }
            synchroId = GateTools.getSynchroId(rafale, gateId);
            // The same shot index is read for every level of the recursion, so all peak and start
            // values come from one shot.
            final int shotIndex = this.contextDest.shotNode.getValue();
            // Gate 31 is the one synchronized gate whose time is not offset by another gate, so it
            // ends the recursion. Every other synchronizing gate adds its own peak time and then
            // recurses on its own synchronizer. The recursion only stops if the chain reaches an
            // unsynchronized gate or gate 31, so a cycle of gates that synchronize on each other
            // would never return.
            if (synchroId == 31) {
                // Cas 1 : on est dans le cas du lin
                if (this.contextDest.getLinearizeNode().getValue() == true) {
                    return 0.0;
                }
                // Cas 2 => termine
                final PeakGateData synchroPeakGateData = this.contextDest.gateDataAccessor.getPeakGateData(salvoId,
                        synchroId);
                final IGate synchroGate = this.contextDest.gateDataAccessor.getGate(salvoId, synchroId);
                final int index = synchroPeakGateData.getPeakSampleIndex(shotIndex);
                return synchroGate.getStart(shotIndex) + this.contextDest.sampling * index;
            } else {

                // Recursivite
                final PeakGateData synchroPeakGateData = this.contextDest.gateDataAccessor.getPeakGateData(salvoId,
                        synchroId);
                final IGate synchroGate = this.contextDest.gateDataAccessor.getGate(salvoId, synchroId);
                final int index = synchroPeakGateData.getPeakSampleIndex(shotIndex);
                final double synchroTime = synchroGate.getStart(shotIndex) + this.contextDest.sampling * index;
                return synchroTime + getSynchroTime(salvoId, synchroId);
            }

        }

    }

}
