package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.fft.FFTUtil;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.FrequencyCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import java.util.Map;
import java.util.Optional;

public class CursorGrObjNodeManager {

    private final INode<ModelMode> modelModeNode;

    private final Map<MapKey4<Integer, Integer, Integer, Integer>,
            CursorBehaviourUtil.ICursorBehaviour> mapCursorBehaviour;

    public abstract static class ASource implements ITypeSynchroSrc {
        final IRONode<EnumTypeSynchronisation> synchroNode;
        final IRONode<Boolean> linearizeNode;

        public ASource(IRONode<EnumTypeSynchronisation> synchroNode,
                IRONode<Boolean> linearizeNode) {
            this.synchroNode = synchroNode;
            this.linearizeNode = linearizeNode;
        }

        public IRONode<Boolean> getLinearizeNode() {
            return linearizeNode;
        }

        @Override
        public final EnumTypeSynchronisation getSynchronisation() {
            return synchroNode.getValue();
        }
    }

    public static class SourceContextRel extends ASource {
        Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;
        IRONode<Integer> incrementNode;
        IRONode<Integer> balayageNode;
        IRONode<Integer> shotNode;

        public SourceContextRel(IRONode<Boolean> linearizeNode,
                IRONode<EnumTypeSynchronisation> synchroNode,
                Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap,
                IRONode<Integer> incrementNode, IRONode<Integer> balayageNode,
                IRONode<Integer> shotNode) {
            super(synchroNode, linearizeNode);
            this.viewContextMap = viewContextMap;
            this.incrementNode = incrementNode;
            this.balayageNode = balayageNode;
            this.shotNode = shotNode;
        }

    }

    public static class AlgoSourceContextRel
            extends AAlgo<SourceContextRel> {
        public AlgoSourceContextRel(int salvoId, int gateId,
                IRONode<EnumTypeSynchronisation> typeSynchroNode,
                SourceContextRel contextDest) {
            super(salvoId, gateId, typeSynchroNode, contextDest);
        }

        @Override
        protected double computeValueFromNonToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromNonToSynchro(double tpsSourceUs) {
            // Shifts an absolute time onto the synchronized gate's time base: the cumulative
            // synchronization time of this gate is subtracted, e.g. 120 us with a synchro time of
            // 45 us becomes 75 us.
            double tpsMin = getSynchroTime(gateId);
            return (tpsSourceUs - tpsMin);
        }

        /**
         * Temps de synchronisation cumulé de la porte, en remontant la chaîne
         * des portes synchronisantes.
         */
        protected double getSynchroTime(int gateId) {
            final Rafale rafale = DefaultContext.getGlobalContext()
                    .getImpactNode().getCalibrationNode()
                    .getRafalesNode().getListRafaleNode()
                    .get(salvoId);

            int synchroId = gateId;
            double synchroTime;
            IIBSTSrc src;
            int shot;
            int tirIndex;
            int sequenceIndex;
            // A gate without synchronization has no offset; this also ends the recursion for the
            // top of a chain.
            if (!GateTools.isSynchronized(rafale, gateId)) {
                synchroTime = 0.;
                return synchroTime;
            }
            synchroId = GateTools.getSynchroId(rafale, gateId);
            try {
                // Gate 31 as synchronizing gate ends the chain: its own time is returned and the
                // recursion stops there, while any other synchronizing gate adds its own synchro
                // time recursively.
                if (synchroId == 31) {
                    // Throws NullPointerException if the view context map has no entry for this
                    // salvo and synchronizing gate.
                    src = (IIBSTSrc) contextDest.viewContextMap
                            .get(new MapKey2<>(salvoId, synchroId)).
                                    getSourceNode().getInstance();
                    shot = contextDest.shotNode.getValue();
                    // The shot index is split into a shot inside a sequence and a sequence number,
                    // e.g. shot 7 with 3 shots per sequence gives tirIndex 1 and sequenceIndex 2.
                    tirIndex = shot % src.getNbTir();
                    sequenceIndex = shot / src.getNbTir();
                    // When linearization is on, the chain contributes no offset at all, so times
                    // are left unshifted for gate 31.
                    if (contextDest.linearizeNode.getValue()) {
                        return 0.;
                    }
                    synchroTime = src.getTpsMaxTir(
                            contextDest.incrementNode.getValue(),
                            contextDest.balayageNode.getValue(),
                            sequenceIndex, tirIndex);
                    return synchroTime;
                }
                src = (IIBSTSrc) contextDest.viewContextMap
                        .get(new MapKey2<>(salvoId, synchroId))
                        .getSourceNode().getInstance();
                shot = contextDest.shotNode.getValue();
                tirIndex = shot % src.getNbTir();
                sequenceIndex = shot / src.getNbTir();
                synchroTime = src.getTpsMaxTir(
                        contextDest.incrementNode.getValue(),
                        contextDest.balayageNode.getValue(),
                        sequenceIndex, tirIndex);
                // Recursion follows the synchronizing gate upward; each level adds the maximum
                // shot time of its own synchronizing gate, so a chain A to B to 31 sums two
                // offsets. A cycle in the synchro ids would never end.
                synchroTime += getSynchroTime(synchroId);
            } catch (UnavailableInstanceException | InterruptedException ex) {
                // Instance lookup and interruption failures are rethrown unchecked, so compute()
                // callers see a RuntimeException rather than a checked one.
                throw new RuntimeException(ex);
            }
            return synchroTime;
        }

        @Override
        protected double computeValueFromSynchronisanteToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromSynchronisanteToSynchro(double tpsSourceUs) {
            double tpsMin = getSynchroTime(gateId);
            return (tpsSourceUs - tpsMin);
        }

        @Override
        protected double computeValueFromSynchroToNon(double tpsSourceUs) {
            double tpsMin = getSynchroTime(gateId);
            // Inverse of the non-to-synchro shift: the synchro offset is added back so the time
            // returns to the absolute base.
            return (tpsSourceUs + tpsMin);
        }

        @Override
        protected double computeValueFromSynchroToSynchro(double tpsSourceUs) {
            return tpsSourceUs;
        }

    }

    /**
     * Converts a cursor time in microseconds from the source gate's synchronization mode to the
     * destination context's mode. The six hooks cover the three source modes times two destination
     * groups.
     */
    public abstract static class AAlgo<__Destination__ extends ASource> {
        protected int salvoId;
        protected int gateId;
        protected final IRONode<EnumTypeSynchronisation> typeSynchroNode;
        protected final __Destination__ contextDest;

        public AAlgo(int salvoId, int gateId,
                IRONode<EnumTypeSynchronisation> typeSynchroNode,
                __Destination__ contextDest) {
            this.salvoId = salvoId;
            this.gateId = gateId;
            this.typeSynchroNode = typeSynchroNode;
            this.contextDest = contextDest;
        }

        protected abstract double computeValueFromNonToNon(double tpsSourceUs);

        protected abstract double computeValueFromNonToSynchro(double tpsSourceUs);

        protected abstract double computeValueFromSynchronisanteToNon(double tpsSourceUs);

        protected abstract double computeValueFromSynchronisanteToSynchro(double tpsSourceUs);

        protected abstract double computeValueFromSynchroToNon(double tpsSourceUs);

        protected abstract double computeValueFromSynchroToSynchro(double tpsSourceUs);

        /**
         * A SYNCHRONISANTE destination is treated like NON: only a SYNCHRONISEE destination uses
         * the shifted time base. Any new enum value falls into the defaults and throws
         * UnsupportedOperationException.
         */
        public final double compute(double tpsSourceUs) {
            EnumTypeSynchronisation source = typeSynchroNode.getValue();
            EnumTypeSynchronisation dest = contextDest.getSynchronisation();

            switch (source) {
                case NON -> {
                    switch (dest) {
                        case NON, SYNCHRONISANTE -> {
                            return computeValueFromNonToNon(tpsSourceUs);
                        }
                        case SYNCHRONISEE -> {
                            return computeValueFromNonToSynchro(tpsSourceUs);
                        }
                        default -> throw new UnsupportedOperationException();
                    }
                }
                case SYNCHRONISANTE -> {
                    switch (dest) {
                        case NON, SYNCHRONISANTE -> {
                            return computeValueFromSynchronisanteToNon(tpsSourceUs);
                        }
                        case SYNCHRONISEE -> {
                            return computeValueFromSynchronisanteToSynchro(tpsSourceUs);
                        }
                        default -> throw new UnsupportedOperationException();
                    }
                }
                case SYNCHRONISEE -> {
                    switch (dest) {
                        case NON, SYNCHRONISANTE -> {
                            return computeValueFromSynchroToNon(tpsSourceUs);
                        }
                        case SYNCHRONISEE -> {
                            return computeValueFromSynchroToSynchro(tpsSourceUs);
                        }
                        default -> throw new UnsupportedOperationException();
                    }
                }
                default -> throw new UnsupportedOperationException();
            }

        }
    }

    public final Optional<CursorBehaviourUtil.ICursorCallBack> getCursorDataBehaviour(
            int salvoId, int gateId) {
        // Only cursor index 0 at the installed skew is looked up; other cursors need
        // getCursorBehaviour directly.
        return getCursorBehaviour(salvoId, gateId, getInstallSkew(salvoId), 0);
    }

    public final Optional<CursorBehaviourUtil.ICursorCallBack> getCursorBehaviour(int salvoId,
            int gateId, int skewId, int cursorIndex) {
        // Empty Optional when no behaviour is registered for this exact salvo, gate, skew and
        // cursor quadruple.
        CursorBehaviourUtil.ICursorBehaviour behaviourCursorData =
                mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, skewId, cursorIndex));
        if (behaviourCursorData != null) {
            return Optional.of(behaviourCursorData.getCursorCallBack());
        }
        return Optional.empty();
    }

    private static ICursorConverterNode<Double> createFrequencyCursorConverterNode(
            INode<ModelMode> modelModeNode,
            IRONode<Double> startTimeNode,
            IRONode<Double> endTimeNode,
            RafaleNode rafaleNode,
            int salvoId, int gateId) {
        // In Bart server mode the sampling frequency and compression factor are fixed to 1.0 and 1
        // instead of being derived from the salvo and gate, so the converter works in unscaled
        // units.
        if (modelModeNode.getValue().isBartServer()) {
            return new FrequencyCursorConverterNode(startTimeNode, endTimeNode,
                    NodeFactory.getInstance().createExternalNode(1.0),
                    NodeFactory.getInstance().createExternalNode(1));
        } else {
            return new FrequencyCursorConverterNode(startTimeNode, endTimeNode,
                    FFTUtil.computeFechNode(rafaleNode, salvoId, gateId),
                    FFTUtil.computeFactorCompressionNode(rafaleNode));
        }
    }
}
