/*
 * Base factory for one generator gate: it adds a frame reader manager, a salvo index and a gate
 * index to the model, reset node and fixedPosition kept by SrcNodeFactory. build assembles an
 * IBSTSrcNodeImpact whose signal-data factory is given the frame reader manager, salvo and gate.
 * Between delta or synchronized gates and the others, only the ray-path factory differs.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.ResetNode;

/**
 * Usine des SourceNode, groupant les ports d'un géneraeur.
 *
 */
public class SrcNodePortesFactory extends SrcNodeFactory {

    /**
     * Le gestionnaire de réécriture des paramètres de profils.
     */
    protected final FrameReaderManager frameReaderManager;

    /**
     * Index de la rafale à générer.
     */
    protected final int numRafale;

    /**
     * Index du port à générer.
     */
    protected final int numPorte;

    /**
     * Defaults fixedPosition to false.
     */
    public SrcNodePortesFactory(IModelImpact model,
                                ResetNode resetScanNode, FrameReaderManager frameReaderManager, int numRafale, int idPorte)  {
        this(model, resetScanNode, frameReaderManager, numRafale, idPorte, false);
    }

    public SrcNodePortesFactory(IModelImpact model,
                                ResetNode resetScanNode, FrameReaderManager frameReaderManager, int numRafale, int idPorte, boolean fixedPosition)  {
        super(model, resetScanNode, fixedPosition);

        this.frameReaderManager = frameReaderManager;

        this.numRafale = numRafale;

        this.numPorte = idPorte;
    }

    /**
     * Same as above but with a model producer, which build queries for the salvo's model.
     */
    public SrcNodePortesFactory(IModelImpactProducer modelProducer,
                                ResetNode resetScanNode, FrameReaderManager frameReaderManager, int numRafale, int idPorte, boolean fixedPosition)  {
        super(modelProducer, resetScanNode, fixedPosition);

        this.frameReaderManager = frameReaderManager;

        this.numRafale = numRafale;

        this.numPorte = idPorte;
    }

    /**
     * Copies the frame reader manager, salvo index and fixedPosition, changing only the gate
     * index.
     */
    @Override
    public ISrcNodeFactory cloneFactory(int idPorte) {
        return new SrcNodePortesFactory(modelProducer, resetScanNode, frameReaderManager, numRafale, idPorte, fixedPosition);
    }

    @Override
    public IIBSTSrcNode build() {
        // Check of gate index
        if (ImpactTools.isDeltaGateId(numPorte) || modelProducer.getModelImpact(numRafale).isSynchronizedGate(numPorte)) {
            // Delta gates and gates the salvo's model marks as synchronized use the synchronized
            // ray-path factory.
            return new IBSTSrcNodeImpact(modelProducer, resetScanNode, new IbstProfilPartFactory(),
					new IbstGridPartFactory(fixedPosition), new IbstSignalDataPartGatesFactory(frameReaderManager, numRafale, numPorte), new IbstRayPathPartSynchroFactory(), new IbstFramePartFactory());
        } else {
            // Every other gate uses the plain ray-path factory with the same grid and signal-data
            // factories.
            return new IBSTSrcNodeImpact(modelProducer, resetScanNode, new IbstProfilPartFactory(),
					new IbstGridPartFactory(fixedPosition), new IbstSignalDataPartGatesFactory(frameReaderManager, numRafale, numPorte), new IbstRayPathPartFactory(), new IbstFramePartFactory());
        }

    }
}
