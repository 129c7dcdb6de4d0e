package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.ResetNode;

/**
 * Usine des SourceNode, pour un port d'un générateur pour le calcul d'image en appliquant le multi plan focal.
 *
 */
public class SrcNodePorteMultiPlanFactory extends SrcNodePortesFactory {

    /**
     * Index du time-slot à générer.
     */
    protected final int numTimeSlot;

    /**
     * Constructeur
     * @param model Données de simulation.
     * @param resetScanNode Nœud de remise à zero du calcul d'image.
     * @param frameReaderManager  Gestionnaire de réécriture des résultats (dans les deux buffers).
     * @param numRafale Index de la rafale à générer.
     * @param numTimeSlot Index du time-slot à générer.
     * @param idPorte Index du port à générer.
     */
    public SrcNodePorteMultiPlanFactory(IModelImpact model,
										ResetNode resetScanNode, FrameReaderManager frameReaderManager, int numRafale, int numTimeSlot, int idPorte)  {
        // Detector position is fixed to false for this constructor.
        super(model, resetScanNode, frameReaderManager, numRafale, idPorte, false);

        this.numTimeSlot = numTimeSlot;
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
    public SrcNodePorteMultiPlanFactory(IModelImpact model,
										ResetNode resetScanNode, FrameReaderManager frameReaderManager, int numRafale, int numTimeSlot, int idPorte, boolean fixedPosition)  {
        // numTimeSlot is only stored here and is passed on through cloneFactory. It is not used by
        // build.
        super(model, resetScanNode, frameReaderManager, numRafale, idPorte, fixedPosition);

        this.numTimeSlot = numTimeSlot;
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
    public SrcNodePorteMultiPlanFactory(IModelImpactProducer modelProducer,
										ResetNode resetScanNode, FrameReaderManager frameReaderManager, int numRafale, int numTimeSlot, int idPorte, boolean fixedPosition)  {
        super(modelProducer, resetScanNode, frameReaderManager, numRafale, idPorte, fixedPosition);

        this.numTimeSlot = numTimeSlot;
    }

    @Override
	public ISrcNodeFactory cloneFactory(int idPorte) {
		// The clone keeps the time slot and fixed position and changes only the port.
		return new SrcNodePorteMultiPlanFactory(modelProducer, resetScanNode, frameReaderManager, numRafale, numTimeSlot, idPorte, fixedPosition);
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public IIBSTSrcNode build() {
        // Vérification de l'index du port.
        if (ImpactTools.isDeltaGateId(numPorte) || modelProducer.getModelImpact(numRafale).isSynchronizedGate(numPorte)) {
			// Delta and synchronized ports use the synchronized ray path. The rafale model is
			// dereferenced without a null check, so a missing rafale throws here.
			return new IBSTSrcNodeImpact(modelProducer, resetScanNode, new IbstProfilPartFactory(),
					new IbstGridPartMultiPlanFactory(fixedPosition), new IbstSignalDataPartGateFactory(numPorte),
					new IbstRayPathPartSynchroFactory(), new IbstFramePartFactory());
        }

		// Other ports always use the plain ray path. There is no linearize switch in multi-plan
		// mode, and the grid part is always multi-plan.
		return new IBSTSrcNodeImpact(modelProducer, resetScanNode, new IbstProfilPartFactory(),
                new IbstGridPartMultiPlanFactory(fixedPosition), new IbstSignalDataPartGateFactory(numPorte),
        		new IbstRayPathPartFactory(), new IbstFramePartFactory());
	}

}
