/*
 * Builds the image-computation source node for one gate of one salvo by assembling an
 * IBSTSrcNodeImpact from profile, grid, signal-data, ray-path and frame part factories. A delta
 * gate, or a gate the salvo's model marks as synchronized, gets the synchronized ray-path factory
 * and a signal-data factory without the linearize node. Any other gate gets a ray-path factory
 * that picks synchronized or plain paths from linearizeNode, and its signal-data factory also
 * receives that node. Constructors given no node create an external node set to false.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.ResetNode;

/**
 * Usine des SourceNode, pour un port d'un générateur pour le calcul d'image en balayage mécanique.
 *
 */
public class SrcNodePorteFactory extends SrcNodePortesFactory {

    /**
     * Index du time-slot à générer.
     */
    protected final int numTimeSlot;
    /**
     * Switch read by the ray-path factory built for non-synchronized gates and passed to their
     * signal-data factory; a true value selects the synchronized ray-path factory.
     */
    protected final IRONode<Boolean> linearizeNode;

    /**
     * Passes fixedPosition as false to the parent, so detector positions are treated as not
     * constant.
     */
    public SrcNodePorteFactory(IModelImpact model,
                               ResetNode resetScanNode, FrameReaderManager frameReaderManager, int numRafale, int numTimeSlot, int idPorte, IRONode<Boolean> linearizeNode)  {
        super(model, resetScanNode, frameReaderManager, numRafale, idPorte, false);

        this.numTimeSlot = numTimeSlot;

        this.linearizeNode = linearizeNode;
    }

    public SrcNodePorteFactory(IModelImpact model,
                               ResetNode resetScanNode, FrameReaderManager frameReaderManager, int numRafale, int numTimeSlot, int idPorte, boolean fixedPosition, IRONode<Boolean> linearizeNode)  {
        super(model, resetScanNode, frameReaderManager, numRafale, idPorte, fixedPosition);

        this.numTimeSlot = numTimeSlot;

        this.linearizeNode = linearizeNode;
    }

    public SrcNodePorteFactory(IModelImpactProducer modelProducer,
                               ResetNode resetScanNode, FrameReaderManager frameReaderManager, int numRafale, int numTimeSlot, int idPorte, boolean fixedPosition, IRONode<Boolean> linearizeNode)  {
        super(modelProducer, resetScanNode, frameReaderManager, numRafale, idPorte, fixedPosition);

        this.numTimeSlot = numTimeSlot;

        this.linearizeNode = linearizeNode;
    }

    /**
     * These three constructors delegate with a new external node holding false, so the ray-path
     * factory takes the plain path unless that node's value changes.
     */
    public SrcNodePorteFactory(IModelImpact model, ResetNode resetScanNode, FrameReaderManager frameReaderManager, int numRafale, int numTimeSlot, int idPorte)  {
        this(model, resetScanNode, frameReaderManager, numRafale, numTimeSlot, idPorte, NodeFactory.getInstance().createExternalNode(false));
    }

    public SrcNodePorteFactory(IModelImpact model, ResetNode resetScanNode, FrameReaderManager frameReaderManager, int numRafale, int numTimeSlot, int idPorte, boolean fixedPosition)  {
        this(model, resetScanNode, frameReaderManager, numRafale, numTimeSlot, idPorte, fixedPosition, NodeFactory.getInstance().createExternalNode(false));
    }

    public SrcNodePorteFactory(IModelImpactProducer modelProducer, ResetNode resetScanNode, FrameReaderManager frameReaderManager, int numRafale, int numTimeSlot, int idPorte, boolean fixedPosition)  {
        this(modelProducer, resetScanNode, frameReaderManager, numRafale, numTimeSlot, idPorte, fixedPosition, NodeFactory.getInstance().createExternalNode(false));
    }

    /**
     * Keeps the salvo, time slot, fixedPosition and the same linearizeNode reference, so every
     * clone follows one shared switch; only the gate index differs. The clone always uses the
     * producer constructor.
     */
    @Override
    public ISrcNodeFactory cloneFactory(int idPorte) {
        return new SrcNodePorteFactory(modelProducer, resetScanNode, frameReaderManager, numRafale, numTimeSlot, idPorte, fixedPosition, linearizeNode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IIBSTSrcNode build() {
        // Check of gate index
        IModelImpact modelImpact = modelProducer.getModelImpact(numRafale);
        // The null check means a salvo with no model skips the synchronized test, so a non-delta
        // gate then takes the switched path below; for example, an empty salvo 3 with gate 1 still
        // builds a node.
        if (ImpactTools.isDeltaGateId(numPorte) || (modelImpact != null && modelImpact.isSynchronizedGate(numPorte))) {
            return new IBSTSrcNodeImpact(modelProducer, resetScanNode, new IbstProfilPartFactory(),
                    new IbstGridPartFactory(fixedPosition), new IbstSignalDataPartGateFactory(numPorte),
                    new IbstRayPathPartSynchroFactory(), new IbstFramePartFactory());
        }
        // The choice is deferred to each ray-path build call instead of being fixed here, so a
        // later change of linearizeNode affects ray-path parts built after it.
        final IIbstRayPathPartFactory switchedRayPathPartFactory = new IIbstRayPathPartFactory() {

            private final IbstRayPathPartFactory rayPathPartFactory = new IbstRayPathPartFactory();

            private final IbstRayPathPartSynchroFactory rayPathPartSynchoFactory = new IbstRayPathPartSynchroFactory();

            @Override
            public IIbstRayPathPart build(IImmutableModelImpact model, IIbstGridPart ibstGridPart) {
                // True gives the synchronized ray-path part, false the plain one, both built from
                // the same model and grid part.
                return linearizeNode.getValue() ? rayPathPartSynchoFactory.build(model, ibstGridPart) : rayPathPartFactory.build(model, ibstGridPart);
            }
        };
        // The signal-data factory receives linearizeNode here as well, so signal data and ray
        // paths follow the same switch value.
        return new IBSTSrcNodeImpact(modelProducer, resetScanNode, new IbstProfilPartFactory(),
                new IbstGridPartFactory(fixedPosition), new IbstSignalDataPartGateFactory(numPorte, linearizeNode),
                switchedRayPathPartFactory, new IbstFramePartFactory());
    }
}
