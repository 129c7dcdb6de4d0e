package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.ResetNode;

/**
 * Usine des SourceNode, pour un port d'un générateur pour le calcul d'image en balayage electronique.
 *
 */
public class SrcNodePorteBalElecFactory extends SrcNodePorteFactory {

    /**
     * Constructeur
     * @param model Données de simulation.
     * @param resetScanNode Nœud de remise à zero du calcul d'image.
     * @param frameReaderManager  Gestionnaire de réécriture des résultats (dans les deux buffers).
     * @param numRafale Index de la rafale à générer.
     * @param numTimeSlot Index du time-slot à générer.
     * @param idPorte Index du port à générer.
     * @param linearizeNode  Nœud qui contrôle si la génération reordonne ou non les rayons en fonction de leur émission.
     */
    public SrcNodePorteBalElecFactory(IModelImpact model, ResetNode resetScanNode, FrameReaderManager frameReaderManager,
									  int numRafale, int numTimeSlot, int idPorte, IRONode<Boolean> linearizeNode)  {
        // Detector position is fixed to false here, so this constructor always builds a factory
        // whose grid part follows moving detectors.
        super(model, resetScanNode, frameReaderManager, numRafale, numTimeSlot, idPorte, false, linearizeNode);
    }

    /**
     * Constructeur
     * @param model Données de simulation.
     * @param resetScanNode Nœud de remise à zero du calcul d'image.
     * @param frameReaderManager  Gestionnaire de réécriture des résultats (dans les deux buffers).
     * @param numRafale Index de la rafale à générer.
     * @param numTimeSlot Index du time-slot à générer.
     * @param idPorte Index du port à générer.
     * @param fixedPosition true si la position des détecteurs est constante et false sinon.
     * @param linearizeNode  Nœud qui contrôle si la génération reordonne ou non les rayons en fonction de leur émission.
     */
    public SrcNodePorteBalElecFactory(IModelImpact model, ResetNode resetScanNode, FrameReaderManager frameReaderManager,
									  int numRafale, int numTimeSlot, int idPorte, boolean fixedPosition, IRONode<Boolean> linearizeNode)  {
        super(model, resetScanNode, frameReaderManager, numRafale, numTimeSlot, idPorte, fixedPosition, linearizeNode);
    }

    /**
     * Constructeur
     * @param modelProducer Producteur de donnée de simulation.
     * @param resetScanNode Nœud de remise à zero du calcul d'image.
     * @param frameReaderManager  Gestionnaire de réécriture des résultats (dans les deux buffers).
     * @param numRafale Index de la rafale à générer.
     * @param numTimeSlot Index du time-slot à générer.
     * @param idPorte Index du port à générer.
     * @param fixedPosition true si la position des détecteurs est constante et false sinon.
     * @param linearizeNode  Nœud qui contrôle si la génération reordonne ou non les rayons en fonction de leur émission.
     */
    public SrcNodePorteBalElecFactory(IModelImpactProducer modelProducer, ResetNode resetScanNode, FrameReaderManager frameReaderManager,
									  int numRafale, int numTimeSlot, int idPorte, boolean fixedPosition, IRONode<Boolean> linearizeNode)  {
        super(modelProducer, resetScanNode, frameReaderManager, numRafale, numTimeSlot, idPorte, fixedPosition, linearizeNode);
    }

    /**
     * Constructeur
     * @param model Données de simulation.
     * @param resetScanNode Nœud de remise à zero du calcul d'image.
     * @param frameReaderManager  Gestionnaire de réécriture des résultats (dans les deux buffers).
     * @param numRafale Index de la rafale à générer.
     * @param numTimeSlot Index du time-slot à générer.
     * @param idPorte Index du port à générer.
     */
    public SrcNodePorteBalElecFactory(IModelImpact model, ResetNode resetScanNode, FrameReaderManager frameReaderManager,
									  int numRafale, int numTimeSlot, int idPorte)  {
        // Without a linearize node, the parent constructor creates an external node set to false,
        // so this port never reorders its rays.
        super(model, resetScanNode, frameReaderManager, numRafale, numTimeSlot, idPorte, false);
    }

    /**
     * Constructeur
     * @param model Données de simulation.
     * @param resetScanNode Nœud de remise à zero du calcul d'image.
     * @param frameReaderManager  Gestionnaire de réécriture des résultats (dans les deux buffers).
     * @param numRafale Index de la rafale à générer.
     * @param numTimeSlot Index du time-slot à générer.
     * @param idPorte Index du port à générer.
     * @param fixedPosition true si la position des détecteurs est constante et false sinon.
     */
    public SrcNodePorteBalElecFactory(IModelImpact model, ResetNode resetScanNode, FrameReaderManager frameReaderManager,
									  int numRafale, int numTimeSlot, int idPorte, boolean fixedPosition)  {
        super(model, resetScanNode, frameReaderManager, numRafale, numTimeSlot, idPorte, fixedPosition);
    }

    /**
     * Constructeur
     * @param modelProducer Producteur de donnée de simulation.
     * @param resetScanNode Nœud de remise à zero du calcul d'image.
     * @param frameReaderManager  Gestionnaire de réécriture des résultats (dans les deux buffers).
     * @param numRafale Index de la rafale à générer.
     * @param numTimeSlot Index du time-slot à générer.
     * @param idPorte Index du port à générer.
     * @param fixedPosition true si la position des détecteurs est constante et false sinon.
     */
    public SrcNodePorteBalElecFactory(IModelImpactProducer modelProducer, ResetNode resetScanNode, FrameReaderManager frameReaderManager,
									  int numRafale, int numTimeSlot, int idPorte, boolean fixedPosition)  {
        super(modelProducer, resetScanNode, frameReaderManager, numRafale, numTimeSlot, idPorte, fixedPosition);
    }

    @Override
    public ISrcNodeFactory cloneFactory(int idPorte) {
        // The clone keeps the same model producer, reset node and linearize node, and changes only
        // the port index. All cloned ports therefore switch together when the linearize node
        // changes.
        return new SrcNodePorteBalElecFactory(modelProducer, resetScanNode, frameReaderManager, numRafale, numTimeSlot, idPorte, fixedPosition, linearizeNode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IIBSTSrcNode build() {
        // Vérification de l'index du port.
        if (ImpactTools.isDeltaGateId(numPorte) || modelProducer.getModelImpact(numRafale).isSynchronizedGate(numPorte)) {
            // Delta and synchronized ports always use the synchronized ray path, and their signal
            // part ignores the linearize node. Here the rafale model is dereferenced without a
            // null check, unlike the mechanical-scan parent.
            return new IBSTSrcNodeImpact(modelProducer, resetScanNode, new IbstProfilPartFactory(),
					new IbstGridPartBalElecFactory(fixedPosition), new IbstSignalDataPartGateFactory(numPorte),
					new IbstRayPathPartBalElecSynchroFactory(), new IbstFramePartFactory());
        }

        // The choice between ray path factories is made on every build call, not once here, so a
        // later change to the linearize node applies to the next computation without rebuilding
        // this source node.
        final IIbstRayPathPartFactory switchedRayPathPartFactory = new IIbstRayPathPartFactory() {

            // Both factories are created once per source node and reused on each call.
            private final IbstRayPathPartBalElecFactory rayPathPartFactory = new IbstRayPathPartBalElecFactory();
            private final IbstRayPathPartBalElecSynchroFactory rayPathPartSynchoFactory = new IbstRayPathPartBalElecSynchroFactory();

            @Override
            public IIbstRayPathPart build(IImmutableModelImpact model, IIbstGridPart ibstGridPart) {
                // When the node is true, the synchronized ray path is used, which orders rays by
                // emission. When it is false, the plain electronic-scan ray path is used.
                return linearizeNode.getValue() ? rayPathPartSynchoFactory.build(model, ibstGridPart) : rayPathPartFactory.build(model, ibstGridPart);
            }
        };

        // The signal part also receives the linearize node, so that it stays consistent with the
        // ray path chosen above.
        return new IBSTSrcNodeImpact(modelProducer, resetScanNode, new IbstProfilPartFactory(),
				new IbstGridPartBalElecFactory(fixedPosition), new IbstSignalDataPartGateFactory(numPorte, linearizeNode),
				switchedRayPathPartFactory, new IbstFramePartFactory());
    }
}
